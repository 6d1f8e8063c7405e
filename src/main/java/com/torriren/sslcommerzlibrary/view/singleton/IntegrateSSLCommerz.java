package com.torriren.sslcommerzlibrary.view.singleton;

import com.torriren.sslcommerzlibrary.viewmodel.listener.SSLCTransactionResponseListener;

/** Where the integrating app sets its listener before it opens the pay-later screen. */
public class IntegrateSSLCommerz {

    public static SSLCTransactionResponseListener sslcTransactionResponseListener;
}
