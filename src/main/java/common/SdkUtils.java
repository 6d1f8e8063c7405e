/*
 * Reads the customer's values from the private sslc_sdk SharedPreferences file. Each getter names
 * one key and the fallback returned when that key was never stored. It also offers a connectivity
 * check and a two-decimal amount formatter.
 */
package common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/** The customer's values that the integrating app stores for the library, and small helpers. */
public class SdkUtils {

    /** The SharedPreferences file that holds them. */
    private static final String PREFERENCES = "sslc_sdk";

    /**
     * Opens the file on every call; getString returns defaultValue only when the key is absent.
     */
    private static String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static String getMsisdn(Context context) {
        // Gives an empty string, not null, when msisdn was never stored; the other three getters
        // below fall back the same way.
        return get(context, "msisdn", "");
    }

    public static String getRegisteredId(Context context) {
        return get(context, "reg_id", "");
    }

    public static String getEncryptionKey(Context context) {
        return get(context, "enc_key", "");
    }

    public static String getToken(Context context) {
        return get(context, "token", "");
    }

    public static String getLanguage(Context context) {
        return get(context, "lang", "en");
    }

    /** "LIVE" for the live gateway; anything else means the sandbox. */
    public static String getEnvironment(Context context) {
        return get(context, "environment", "SANDBOX");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which the null check turns
        // into false.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static String formatAmount(String amount) {
        // Always uses a dot and two decimals whatever the device locale: "1200" gives "1200.00",
        // "7.5" gives "7.50". A non-numeric string throws NumberFormatException and null throws
        // NullPointerException.
        return String.format(Locale.US, "%.2f", Double.parseDouble(amount));
    }
}
