package com.torriren.sslcommerzlibrary.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sun.net.httpserver.HttpsServer;
import com.torriren.sslcommerzlibrary.R;
import com.torriren.sslcommerzlibrary.model.response.SSLCTransactionInfoModel;
import com.torriren.sslcommerzlibrary.view.singleton.IntegrateSSLCommerz;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubs.GatewayStub;

/** Opens the screen as an integrating app does, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
// The stand-in runs in this JVM, and its JDK TLS server fails to start with Conscrypt installed.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SSLPayLaterActivitySSLCTest {

    /**
     * Stored as msisdn in open(); account lines are keyed on it, so a line under another number is
     * unknown to the server.
     */
    private static final String PHONE = "01711000001";
    /**
     * Limit 10000, balance 2500, expiry 2099-12-31, no due and no pay-before date: the server
     * reports bnpl_status active and an empty trans_not_possible, because 1200 is within 2500.
     */
    private static final String ACTIVE = "account " + PHONE + " 10000 2500 2099-12-31 0 -";
    /**
     * Balance 5000 covers 1200, but the due of 700 has a pay-before date already past, so
     * trans_not_possible becomes due_date_expired.
     */
    private static final String DUE_EXPIRED = "account " + PHONE + " 10000 5000 2099-12-31 700 2000-01-31";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in tests that never start a server, which is why stopGateway checks for null.
     */
    private HttpsServer gateway;

    @After
    public void stopGateway() {
        // A delay of 0 stops at once and frees the port for the next test.
        if (gateway != null) gateway.stop(0);
    }

    /** Starts the stand-in with one account and the session that the screen is opened with. */
    private void startGateway(String account) throws Exception {
        // The trust store named by the system properties is also loaded as the server's PKCS12 key
        // store, so that one file holds the server's key and is what the JDK's HTTPS client
        // trusts.
        gateway = GatewayStub.start(Arrays.asList(account, "session S-1 1200"),
                System.getProperty("javax.net.ssl.trustStore"), System.getProperty("javax.net.ssl.trustStorePassword"));
    }

    private SSLPayLaterActivitySSLC open() throws InterruptedException {
        // Hex digits without '#', as SSLCSdkMainResponseModel expects.
        return open("2E7D32");
    }

    private SSLPayLaterActivitySSLC open(String activeColor) throws InterruptedException {
        // Keys match the SdkUtils getters; apply() updates the in-memory values at once, so the
        // screen sees them. environment is left unset, so getEnvironment gives SANDBOX.
        app.getSharedPreferences("sslc_sdk", Context.MODE_PRIVATE).edit().putString("msisdn", PHONE)
                .putString("reg_id", "R-1").putString("enc_key", "E-1").putString("token", "T-1").apply();
        // Field names follow SSLCSdkMainResponseModel's serialized names; sessionkey S-1 matches
        // the session line, so the server finds the amount 1200.
        Intent intent = new Intent(app, SSLPayLaterActivitySSLC.class).putExtra("main_response",
                "{\"sessionkey\":\"S-1\",\"amount\":\"1200\",\"tran_id\":\"TX-1\",\"active_color\":\"" + activeColor + "\"}");
        // setup() takes the screen through onCreate, onPostCreate and onResume, so setupViews has
        // run before it returns.
        SSLPayLaterActivitySSLC activity = Robolectric.buildActivity(SSLPayLaterActivitySSLC.class, intent).setup().get();
        // The hidden progress dialog is the sign that the first answer, if any, has been handled.
        await(() -> !activity.progressDialog.isShowing());
        return activity;
    }

    /** Lets the main thread take the gateway's answer until done, for ten seconds at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms make the ten seconds; the sleep lets the request thread progress,
        // and idle() runs what it posted, since Robolectric's main looper runs posted tasks only
        // when told.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // Checked again after the loop so that a condition met on the last idle still passes.
        assertTrue("no answer in time", done.getAsBoolean());
    }

    private static void assertDisabled(TextView button) {
        assertFalse(button.isEnabled());
        // A disabled button must also be painted gray; the cast fails if the background is not a
        // ColorDrawable.
        assertEquals(Color.GRAY, ((ColorDrawable) button.getBackground()).getColor());
    }

    /** Taps the confirm button and answers its prompt with the given button. */
    private static void confirm(SSLPayLaterActivitySSLC activity, int answer) throws InterruptedException {
        assertTrue(activity.confirmButton.isEnabled());
        activity.confirmButton.performClick();
        // The prompt is expected to be an AlertDialog, the latest dialog Robolectric recorded.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // answer is a DialogInterface button constant, such as BUTTON_POSITIVE or BUTTON_NEGATIVE.
        prompt.getButton(answer).performClick();
        // Runs the posted dismissal before the prompt is checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        // The wait lasts only while the progress dialog shows, so it also serves answers that
        // start no call.
        await(() -> !activity.progressDialog.isShowing());
    }

    private static String customToastText() {
        // Reads the text from the toast's own layout, for toasts that carry a custom view rather
        // than plain text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
    }

    @Test
    public void withoutNetworkTheConfirmButtonIsDisabled() throws Exception {
        // A null active network makes SdkUtils.isNetworkAvailable return false; no server is
        // started in this test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertDisabled(open().confirmButton);
    }

    @Test
    public void toolbarShowsTitleAndBackArrowClosesScreen() throws Exception {
        // Without a network no call is awaited, so only the toolbar is checked.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SSLPayLaterActivitySSLC activity = open();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Pay Later", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        // android.R.id.home is the menu id that the back arrow sends.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openingShowsTheCreditSummary() throws Exception {
        startGateway(ACTIVE);
        SSLPayLaterActivitySSLC activity = open();
        // 25 is 2500 of 10000 as a whole percent.
        assertEquals(25, activity.progressBar.getProgress());
        assertEquals("2500", activity.remainingCreditView.getText().toString());
        assertEquals("10000", activity.totalCreditView.getText().toString());
        // The server's 2099-12-31 is shown as day, short month and year.
        assertEquals("Subscription will expire on: 31 Dec 2099", activity.expiryDateView.getText().toString());
        // The session amount with two decimals, as formatAmount("1200") gives "1200.00".
        assertEquals("1200.00", activity.payLaterAmountView.getText().toString());
        // Due 0 makes the server send is_due no, so the due block stays hidden.
        assertEquals(View.GONE, activity.dueLayout.getVisibility());
        assertTrue(activity.confirmButton.isEnabled());
    }

    @Test
    public void cartAmountOverTheBalanceDisablesTheButton() throws Exception {
        // Balance 300 is below 1200, so the server sets trans_not_possible to
        // transaction_amount_more, expected here as the red exceeds message.
        startGateway("account " + PHONE + " 10000 300 2099-12-31 0 -");
        SSLPayLaterActivitySSLC activity = open();
        assertEquals(app.getString(R.string.sorry_your_cart_amount_exceeds), activity.messageView.getText().toString());
        assertEquals(Color.RED, activity.messageView.getCurrentTextColor());
        assertDisabled(activity.confirmButton);
    }

    @Test
    public void expiredDueBillShowsTheDueBlockAndKeepsTheButtonDisabled() throws Exception {
        startGateway(DUE_EXPIRED);
        SSLPayLaterActivitySSLC activity = open();
        assertEquals(app.getString(R.string.ssl_sorry_due_expired), activity.messageView.getText().toString());
        assertEquals(View.VISIBLE, activity.dueLayout.getVisibility());
        // Amount and pay-before date appear as the server sent them, without reformatting.
        assertEquals("700", activity.dueAmountView.getText().toString());
        assertEquals("Pay before: 2000-01-31", activity.payBeforeView.getText().toString());
        assertDisabled(activity.confirmButton);
    }

    @Test
    public void emptyActiveColorFallsBackToThePrimaryColor() throws Exception {
        startGateway(ACTIVE);
        // An empty active_color is expected to fall back to colorPrimary.
        TextView button = open("").confirmButton;
        assertEquals(app.getColor(R.color.colorPrimary), ((ColorDrawable) button.getBackground()).getColor());
    }

    @Test
    public void unknownPhoneToastsTheReason() throws Exception {
        // Under another number the server answers failed with this reason, and the toast is
        // expected to show it verbatim.
        startGateway("account 01799999999 10000 2500 2099-12-31 0 -");
        SSLPayLaterActivitySSLC activity = open();
        assertEquals("No pay-later account for this phone number", ShadowToast.getTextOfLatestToast());
        assertDisabled(activity.confirmButton);
    }

    @Test
    public void noSubscriptionAsksAndYesSubscribes() throws Exception {
        // Expiry "-" means no date, so the server reports no_active; Yes sends the subscription
        // call, which sets expiry a year ahead and answers "Pay later is active until <date>.".
        startGateway("account " + PHONE + " 5000 5000 - 0 -");
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvYes).performClick();
        await(() -> !dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Pay later is active until"));
    }

    @Test
    public void noSubscriptionAndNoClosesTheScreen() throws Exception {
        // An expiry in the past gives subscription_expired; No is expected to close the screen.
        startGateway("account " + PHONE + " 5000 5000 2000-01-31 0 -");
        SSLPayLaterActivitySSLC activity = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payLaterReachesTheAppAndFinishes() throws Exception {
        startGateway(ACTIVE);
        SSLPayLaterActivitySSLC activity = open();
        // A one-element array so the lambda can store the model it receives.
        SSLCTransactionInfoModel[] paid = new SSLCTransactionInfoModel[1];
        // Set after opening and before paying; the static field is where the screen reports the
        // payment.
        IntegrateSSLCommerz.sslcTransactionResponseListener = info -> paid[0] = info;
        // Declining the prompt is expected to neither pay nor close the screen.
        confirm(activity, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        confirm(activity, DialogInterface.BUTTON_POSITIVE);
        // The server's message "Paid 1200 with pay later. Pay before <date>." is shown in the
        // custom toast; BigDecimal "1200" prints without decimals.
        assertTrue(customToastText().startsWith("Paid 1200 with pay later"));
        assertEquals("1200", paid[0].getAmount());
        assertEquals("TX-1", paid[0].getTranId());
        assertEquals("success", paid[0].getStatus());
        // The screen is expected to return RESULT_OK and finish after reporting.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rejectedTransactionToastsTheReasonAndStays() throws Exception {
        startGateway(ACTIVE);
        SSLPayLaterActivitySSLC activity = open();
        // Restarting with DUE_EXPIRED makes a screen opened in an allowed state meet a refusal:
        // failed with "Transaction not allowed: due_date_expired".
        gateway.stop(0);
        startGateway(DUE_EXPIRED);
        confirm(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Transaction not allowed: due_date_expired", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedTransactionCallShowsTheMessage() throws Exception {
        startGateway(ACTIVE);
        SSLPayLaterActivitySSLC activity = open();
        // With no server the connection fails, and onFailure carries the exception's message or
        // its toString, which is never empty; hence only non-emptiness is checked.
        gateway.stop(0);
        confirm(activity, DialogInterface.BUTTON_POSITIVE);
        assertFalse(customToastText().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
