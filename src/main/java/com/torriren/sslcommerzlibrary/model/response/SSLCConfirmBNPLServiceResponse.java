/*
 * Gson target for the subscription call's JSON, where data wraps status, msg_to_display and
 * reason; a key missing from the JSON leaves its field null.
 */
package com.torriren.sslcommerzlibrary.model.response;

import com.google.gson.annotations.SerializedName;

/** The gateway's answer to a subscription request. */
public class SSLCConfirmBNPLServiceResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String status;
        /**
         * The annotation value must match the JSON key exactly, or the field stays null.
         */
        @SerializedName("msg_to_display")
        private String msgToDisplay;
        private String reason;

        public String getStatus() {
            return status;
        }

        public String getMsgToDisplay() {
            return msgToDisplay;
        }

        public String getReason() {
            return reason;
        }
    }
}
