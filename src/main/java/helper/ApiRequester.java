/*
 * Builds a URL-encoded form from the fields and sends it on a new thread with HttpURLConnection,
 * reading the whole response body as UTF-8 text. Results reach the Callback through a Handler on
 * the context's main looper, so callers may touch views inside onResponse and onFailure. Each call
 * gets its own thread, Handler and connection, so calls share no state.
 */
package helper;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/** Sends form fields to the gateway off the main thread and answers on the main thread. */
public class ApiRequester {

    /** Hears the answer of one request. */
    public interface Callback {
        void onResponse(String body);

        void onFailure(String message);
    }

    /**
     * Returns at once; the callback runs later, on the main thread.
     */
    public void request(Context context, String baseUrl, String endpoint, String method, HashMap<String, String> fields, Callback callback) {
        Handler mainThread = new Handler(context.getMainLooper());
        new Thread(() -> {
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    // Pairs are joined by '&' with none in front, in HashMap order, so field order
                    // is not fixed; spaces become '+', as in a=1&b=x+y.
                    if (form.length() > 0) form.append('&');
                    // A null key or value makes URLEncoder throw NullPointerException, which the
                    // IOException catch does not take.
                    form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(field.getValue(), "UTF-8"));
                }
                // baseUrl and endpoint are joined as they are, so one of them must supply the
                // slash between them.
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + endpoint).openConnection();
                connection.setRequestMethod(method);
                // Required before getOutputStream, which otherwise throws a ProtocolException.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
                // getInputStream throws IOException for an HTTP status of 400 or more, so such an
                // answer goes to onFailure, not onResponse.
                try (InputStream in = connection.getInputStream()) {
                    // The \A delimiter makes next() return the whole stream as one token; an empty
                    // body has no token, hence the hasNext check that gives "".
                    Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                    String body = scanner.hasNext() ? scanner.next() : "";
                    mainThread.post(() -> callback.onResponse(body));
                }
            } catch (IOException e) {
                // Some IOExceptions carry no message; toString still gives the class name, so the
                // failure text is never null.
                String message = e.getMessage() != null ? e.getMessage() : e.toString();
                mainThread.post(() -> callback.onFailure(message));
            }
        }).start();
    }
}
