/*
 * Serves as the ApiRequester.Callback for pay-later calls: a body is parsed by Gson into
 * SSLCPayLaterResponse for payLaterSuccess, and a failure message goes to payLaterFail. listener
 * must be set before an answer arrives.
 */
package helper;

import android.content.Context;

import com.google.gson.Gson;
import com.torriren.sslcommerzlibrary.model.response.SSLCPayLaterResponse;
import com.torriren.sslcommerzlibrary.viewmodel.listener.SSLCPayLaterListener;

/** Carries a pay-later call (eligibility or transaction) and hands its answer to the listener. */
public class PayLaterHelper implements ApiRequester.Callback {

    public Context context;
    public SSLCPayLaterListener listener;
    public ApiRequester requester = new ApiRequester();

    public PayLaterHelper(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String body) {
        // An empty body gives a null response here, and malformed JSON throws on the main thread.
        listener.payLaterSuccess(new Gson().fromJson(body, SSLCPayLaterResponse.class));
    }

    @Override
    public void onFailure(String message) {
        listener.payLaterFail(message);
    }
}
