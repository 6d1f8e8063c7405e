/*
 * Serves as the ApiRequester.Callback for the subscription call: a body is parsed by Gson into
 * SSLCConfirmBNPLServiceResponse for the success method, and a failure message is passed on as it
 * is. listener must be set before an answer arrives.
 */
package helper;

import android.content.Context;

import com.google.gson.Gson;
import com.torriren.sslcommerzlibrary.model.response.SSLCConfirmBNPLServiceResponse;
import com.torriren.sslcommerzlibrary.viewmodel.listener.SSLCConfirmBNPLServiceListener;

/** Carries the subscription call and hands its answer to the listener. */
public class BnplSubscriptionHelper implements ApiRequester.Callback {

    public Context context;
    public SSLCConfirmBNPLServiceListener listener;
    public ApiRequester requester = new ApiRequester();

    public BnplSubscriptionHelper(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String body) {
        // An empty body makes Gson return null, which reaches the listener; malformed JSON throws
        // JsonSyntaxException on the main thread.
        listener.confirmBnplServiceSuccess(new Gson().fromJson(body, SSLCConfirmBNPLServiceResponse.class));
    }

    @Override
    public void onFailure(String message) {
        listener.confirmBnplServiceFail(message);
    }
}
