/*
 * Callback pair for the subscription call: the parsed answer on success, a text message on
 * failure.
 */
package com.torriren.sslcommerzlibrary.viewmodel.listener;

import com.torriren.sslcommerzlibrary.model.response.SSLCConfirmBNPLServiceResponse;

public interface SSLCConfirmBNPLServiceListener {

    void confirmBnplServiceSuccess(SSLCConfirmBNPLServiceResponse sslcConfirmBNPLServiceResponse);

    void confirmBnplServiceFail(String msg);
}
