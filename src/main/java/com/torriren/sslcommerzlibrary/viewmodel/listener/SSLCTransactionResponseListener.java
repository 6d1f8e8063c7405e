package com.torriren.sslcommerzlibrary.viewmodel.listener;

import com.torriren.sslcommerzlibrary.model.response.SSLCTransactionInfoModel;

/** Implemented by the integrating app to hear of a paid transaction. */
public interface SSLCTransactionResponseListener {

    void transactionSuccess(SSLCTransactionInfoModel sslcTransactionInfoModel);
}
