/*
 * Mutable holder of a paid transaction's amount, id and status; each field is null until its
 * setter runs, and no setter checks its value.
 */
package com.torriren.sslcommerzlibrary.model.response;

/** A paid transaction, handed to the integrating app's listener. */
public class SSLCTransactionInfoModel {

    private String amount;
    private String tranId;
    private String status;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTranId() {
        return tranId;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
