/*
 * Runs the pay-later screen of the payment SDK. It takes the gateway response from the intent,
 * shows a blocking progress dialog and posts a check to "sslbnpl/check-enable", whose callback
 * fills the credit bar, balances, expiry and due section and enables or disables the confirm
 * button. The confirm button opens a yes/no dialog that leads to confirmTransaction, which posts
 * "sslbnpl/transaction" and, on success, reports to
 * IntegrateSSLCommerz.sslcTransactionResponseListener and finishes with RESULT_OK. If the check
 * reports no active or an expired subscription, a second dialog offers subscribing through
 * "sslbnpl/subscription" or leaving. All three requests send the same six fields: the credentials
 * read through SdkUtils plus the session key of mainResponse.
 */
package com.torriren.sslcommerzlibrary.view.activity;

import common.SdkUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.torriren.sslcommerzlibrary.R;
import com.torriren.sslcommerzlibrary.model.response.SSLCConfirmBNPLServiceResponse;
import com.torriren.sslcommerzlibrary.model.response.SSLCPayLaterResponse;
import com.torriren.sslcommerzlibrary.model.response.SSLCSdkMainResponseModel;
import com.torriren.sslcommerzlibrary.model.response.SSLCTransactionInfoModel;
import com.torriren.sslcommerzlibrary.model.util.SSLCEnums;
import com.torriren.sslcommerzlibrary.view.custom.SSLCCustomTextView;
import com.torriren.sslcommerzlibrary.view.singleton.IntegrateSSLCommerz;
import com.torriren.sslcommerzlibrary.viewmodel.listener.SSLCConfirmBNPLServiceListener;
import com.torriren.sslcommerzlibrary.viewmodel.listener.SSLCPayLaterListener;

import helper.BnplSubscriptionHelper;
import helper.PayLaterHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SSLPayLaterActivitySSLC extends SSLCBaseActivity {

    /**
     * These views are bound in onCreate and are later rewritten only by the check-enable callback.
     */
    public TextView remainingCreditView, totalCreditView, expiryDateView, payLaterAmountView, dueAmountView, payBeforeView;
    public TextView confirmButton;
    /**
     * mainResponse is parsed from the "main_response" extra, and its session key, amount,
     * transaction id and active colour are read by every request and by the success result. It is
     * assigned only in onCreate, so it must be set before any helper request runs.
     */
    public SSLCSdkMainResponseModel mainResponse;
    public ProgressBar progressBar;
    public TextView messageView;
    public View dividerView;
    public LinearLayout dueLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sslpay_later_sslc);
        this.remainingCreditView = findViewById(R.id.tvRemainingCredit);
        this.totalCreditView = findViewById(R.id.tvTotalCredit);
        this.expiryDateView = findViewById(R.id.tvExpiryDate);
        this.dueLayout = findViewById(R.id.layout4);
        this.payLaterAmountView = findViewById(R.id.tvPayLaterAmount);
        this.dueAmountView = findViewById(R.id.tvDueAmount);
        this.payBeforeView = findViewById(R.id.tvPayBefore);
        this.confirmButton = findViewById(R.id.btnConfirmPayLater);
        this.progressBar = findViewById(R.id.progressBar);
        this.messageView = findViewById(R.id.textView8);
        TextView contactHelpline = findViewById(R.id.textView13);
        TextView supportHours = findViewById(R.id.textView14);
        TextView contactEmail = findViewById(R.id.textView16);
        View dividerAbove = findViewById(R.id.divider3);
        ConstraintLayout container1 = findViewById(R.id.container1);
        ConstraintLayout container2 = findViewById(R.id.container2);
        this.dividerView = findViewById(R.id.divider);

        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // progressDialog and context are inherited. The dialog is created only if none exists yet,
        // so the base class's instance is reused when present. It is made non-cancelable so the
        // user cannot dismiss it while the check runs, and both listener callbacks dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, R.style.alertDialogStyle);
            progressDialog.setProgress(0);
        }
        progressDialog.setMessage("Loading...");
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        contactEmail.setMovementMethod(LinkMovementMethod.getInstance());

        Bundle bundle = getIntent().getExtras();
        // mainResponse is filled only when the intent carries "main_response" as a JSON string.
        // The lines below dereference it without a check, so callers must always supply this
        // extra.
        if (getIntent().hasExtra("main_response")) {
            mainResponse = new SSLCSdkMainResponseModel();
            mainResponse = mainResponse.fromJSON(bundle.getString("main_response"));
        }
        // The colour value is expected as hex digits with no leading '#', which is added here.
        // An empty or missing colour falls back to the primary colour, as in the due block below.
        if (mainResponse.getActiveColor() != null && !mainResponse.getActiveColor().isEmpty())
            confirmButton.setBackgroundColor(Color.parseColor("#" + mainResponse.getActiveColor()));
        else
            confirmButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // The helper is given the activity as its context and is passed as the last argument of
        // request. The offline branch below calls its listener directly, so the listener has to be
        // assigned before the request is sent.
        PayLaterHelper payLaterHelper = new PayLaterHelper(SSLPayLaterActivitySSLC.this);
        String MSISDN = SdkUtils.getMsisdn(getApplicationContext());
        String REGISTERED_ID = SdkUtils.getRegisteredId(getApplicationContext());
        String ENCRYPTED_KEY = SdkUtils.getEncryptionKey(getApplicationContext());
        String TOKEN = SdkUtils.getToken(getApplicationContext());
        String SESSION_KEY = mainResponse.getSessionkey();
        payLaterHelper.listener = new SSLCPayLaterListener() {
            @Override
            public void payLaterSuccess(SSLCPayLaterResponse sslcPayLaterResponse) {
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // The server status is compared case-insensitively with the lowercased enum name
                // SUCCESS. Any other status takes the toast-and-disable branch at the bottom.
                if (sslcPayLaterResponse.getData().getStatus().equalsIgnoreCase(SSLCEnums.StatusType.SUCCESS.name().toLowerCase())) {

                    // Both balances arrive as strings and are parsed as doubles, so a non-numeric
                    // value throws NumberFormatException. For example, "2500" and "10000" give
                    // 0.25 × 100, which becomes 25. The cast truncates toward zero, so 33.9
                    // becomes 33. A limit of "0" produces Infinity, which casts to
                    // Integer.MAX_VALUE, or NaN, which casts to 0.
                    int progress = (int) ((Double.parseDouble(sslcPayLaterResponse.getData().getData().getAvailableBalance()) / Double.parseDouble(sslcPayLaterResponse.getData().getData().getCreditLimit())) * 100);
                    progressBar.setProgress(progress);
                    remainingCreditView.setText(sslcPayLaterResponse.getData().getData().getAvailableBalance());
                    totalCreditView.setText(sslcPayLaterResponse.getData().getData().getCreditLimit());
                    // The expiry line is written only when a date is present. If formatDate cannot
                    // parse it, the text ends after the colon.
                    if (sslcPayLaterResponse.getData().getData().getSubscriptionExiryDt() != null) {
                        expiryDateView.setText("Subscription will expire on: " + formatDate(sslcPayLaterResponse.getData().getData().getSubscriptionExiryDt()));
                    }
                    payLaterAmountView.setText(SdkUtils.formatAmount(mainResponse.getAmount()));
                    // Either subscription status opens the subscribe dialog over the screen. The
                    // code after this still runs, so the balances and button state are set behind
                    // the dialog.
                    if (sslcPayLaterResponse.getData().getData().getBnplStatus().equals("no_active") || sslcPayLaterResponse.getData().getData().getBnplStatus().equals("subscription_expired")) {
                        showConfirmBnplDialog();
                    }
                    // Any value other than the exact string "yes" blocks the payment. Only
                    // "transaction_amount_more" chooses the cart-exceeds message; every other
                    // reason falls to the due-expired message.
                    if (!sslcPayLaterResponse.getData().getData().getIsAllowTrans().equals("yes")) {
                        if (sslcPayLaterResponse.getData().getData().getTransNotPossible().equals("transaction_amount_more")) {

                            messageView.setText(R.string.sorry_your_cart_amount_exceeds);
                        } else {
                            messageView.setText(R.string.ssl_sorry_due_expired);
                        }
                        messageView.setTextColor(Color.RED);
                        confirmButton.setEnabled(false);
                        confirmButton.setBackgroundColor(Color.GRAY);
                        confirmButton.setTextColor(Color.BLACK);

                    }
                    // An outstanding due bill restores the button only when the transaction is
                    // allowed, so the not-allowed block above keeps it disabled.
                    if (sslcPayLaterResponse.getData().getData().getIsDue().equals("yes")) {
                        dividerView.setVisibility(View.VISIBLE);
                        dueLayout.setVisibility(View.VISIBLE);
                        dueAmountView.setText(sslcPayLaterResponse.getData().getData().getDueBillAmt());
                        payBeforeView.setText("Pay before: " + sslcPayLaterResponse.getData().getData().getDueDateToPay());
                        if (sslcPayLaterResponse.getData().getData().getIsAllowTrans().equals("yes")) {
                            confirmButton.setEnabled(true);
                            if (mainResponse.getActiveColor() != null && !mainResponse.getActiveColor().isEmpty())
                                confirmButton.setBackgroundColor(Color.parseColor("#" + mainResponse.getActiveColor()));
                            else
                                confirmButton.setBackgroundColor(ContextCompat.getColor(SSLPayLaterActivitySSLC.this, R.color.colorPrimary));
                            confirmButton.setTextColor(Color.WHITE);
                        }
                    } else {
                        // Without a due bill, the divider and due section are hidden, and the
                        // button keeps whatever state the blocks above gave it.
                        dividerView.setVisibility(View.GONE);
                        dueLayout.setVisibility(View.GONE);
                    }

                } else {
                    // On a non-success status, the server's reason is shown and the button is
                    // greyed out, so no transaction can be started from this screen.
                    Toast.makeText(getApplicationContext(), sslcPayLaterResponse.getData().getReason(), Toast.LENGTH_SHORT).show();
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundColor(Color.GRAY);
                    confirmButton.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void payLaterFail(String msg) {
                // This callback also receives the offline message from the else branch below. That
                // message is not displayed here; the only visible effect is the disabled, grey
                // button.
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(Color.GRAY);
                confirmButton.setTextColor(Color.BLACK);


            }
        };
        // The same six keys are built again in confirmTransaction and subscribeBnpl. The session
        // key is the only value taken from this screen's data; the rest are read from SdkUtils.
        HashMap<String, String> apiDataMap = new HashMap<>();
        apiDataMap.put("phone", MSISDN);
        apiDataMap.put("reg_id", REGISTERED_ID);
        apiDataMap.put("enc_key", ENCRYPTED_KEY);
        apiDataMap.put("token", TOKEN);
        apiDataMap.put("gw_session_key", SESSION_KEY);
        apiDataMap.put("lang", SdkUtils.getLanguage(payLaterHelper.context));
        if (SdkUtils.isNetworkAvailable(payLaterHelper.context)) {
            // Only an environment value of exactly "LIVE" selects the production base URL; any
            // other value goes to the sandbox. The endpoint path is passed separately from the
            // base URL.
            payLaterHelper.requester.request(payLaterHelper.context, SdkUtils.getEnvironment(payLaterHelper.context).equals("LIVE") ? "https://api.gateway.example/securepay/api.php/" : "https://sandbox.gateway.example/securepay/api.php/", "sslbnpl/check-enable", "POST", apiDataMap, payLaterHelper);

        } else {
            payLaterHelper.listener.payLaterFail(payLaterHelper.context.getResources().getString(R.string.ssl_internet_connection));
        }
    }

    /**
     * Reads the date with the pattern yyyy-MM-dd and rewrites it as a two-digit day, an
     * abbreviated month name and a four-digit year. The month text follows the device's default
     * locale because no Locale is passed. On a ParseException it returns the empty string it
     * started with.
     */
    private String formatDate(String subscriptionExiryDt) {
        String formattedDate = "";
        try {
            // Parse the input date
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = inputFormat.parse(subscriptionExiryDt);

            // Format the date to the desired output format
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
            formattedDate = outputFormat.format(date);

            // Writes the result to standard output only; it does not change the returned value.
            System.out.println("Formatted Date: " + formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * The signature matches DialogInterface.OnClickListener, so setupViews can pass it as the
     * positive button by method reference. The yes/no dialog is cancelled first so that the
     * progress dialog replaces it. This helper gets the application context, not the activity.
     */
    private void confirmTransaction(DialogInterface dialog, int id) {
        dialog.cancel();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, R.style.alertDialogStyle);
            progressDialog.setProgress(0);
        }
        progressDialog.setMessage("Processing...");
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        PayLaterHelper payLaterHelper = new PayLaterHelper(getApplicationContext());
        String MSISDN = SdkUtils.getMsisdn(getApplicationContext());
        String REGISTERED_ID = SdkUtils.getRegisteredId(getApplicationContext());
        String ENCRYPTED_KEY = SdkUtils.getEncryptionKey(getApplicationContext());
        String TOKEN = SdkUtils.getToken(getApplicationContext());
        String SESSION_KEY = mainResponse.getSessionkey();
        payLaterHelper.listener = new SSLCPayLaterListener() {
            @Override
            public void payLaterSuccess(SSLCPayLaterResponse sslcPayLaterResponse) {
                // Success shows the server's msgToDisplay in the custom toast layout. It then
                // reports the amount and transaction id from mainResponse, together with the
                // server status, before the progress dialog is closed and the activity finishes.
                if (sslcPayLaterResponse.getData().getStatus().equalsIgnoreCase(SSLCEnums.StatusType.SUCCESS.name().toLowerCase())) {
                    String text = sslcPayLaterResponse.getData().getData().getMsgToDisplay();
                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_LONG);
                    LayoutInflater inflater =
                            (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.custom_toast_layout_sslc, null);
                    TextView textView = layout.findViewById(R.id.toastText);
                    textView.setText(text);
                    toast.setView(layout);
                    toast.show();
                    SSLCTransactionInfoModel sslcTransactionInfoModel = new SSLCTransactionInfoModel();
                    sslcTransactionInfoModel.setAmount(mainResponse.getAmount());
                    sslcTransactionInfoModel.setTranId(mainResponse.getTranId());
                    sslcTransactionInfoModel.setStatus(sslcPayLaterResponse.getData().getStatus());
                    // The static listener is called unguarded, so the integrating app must
                    // register it before this screen opens. It is notified before setResult and
                    // finish.
                    IntegrateSSLCommerz.sslcTransactionResponseListener.transactionSuccess(sslcTransactionInfoModel);

                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // The original intent is returned as the result data with RESULT_OK, and the
                    // screen closes.
                    setResult(RESULT_OK, getIntent());
                    finish();

                }
                else
                {
                    // On a non-success status, the generic failure text is used unless the server
                    // sent a non-empty reason. The activity stays open and the button stays
                    // enabled, so the user can retry.
                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    String message = getString(R.string.ssl_transaction_failed);
                    if (sslcPayLaterResponse.getData().getReason() != null && !sslcPayLaterResponse.getData().getReason().isEmpty())
                    {
                        message = sslcPayLaterResponse.getData().getReason();
                    }
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void payLaterFail(String msg) {
                Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                LayoutInflater inflater =
                        (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.custom_toast_layout_sslc, null);
                TextView textView = layout.findViewById(R.id.toastText);
                textView.setText(msg);
                toast.setView(layout);
                toast.show();

                if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

            }
        };

        HashMap<String, String> apiDataMap = new HashMap<>();
        apiDataMap.put("phone", MSISDN);
        apiDataMap.put("reg_id", REGISTERED_ID);
        apiDataMap.put("enc_key", ENCRYPTED_KEY);
        apiDataMap.put("token", TOKEN);
        apiDataMap.put("gw_session_key", SESSION_KEY);
        apiDataMap.put("lang", SdkUtils.getLanguage(payLaterHelper.context));
        if (SdkUtils.isNetworkAvailable(payLaterHelper.context)) {
            // This sends the same fields as the check request; only the endpoint path
            // "sslbnpl/transaction" differs.
            payLaterHelper.requester.request(payLaterHelper.context, SdkUtils.getEnvironment(payLaterHelper.context).equals("LIVE") ? "https://api.gateway.example/securepay/api.php/" : "https://sandbox.gateway.example/securepay/api.php/", "sslbnpl/transaction", "POST", apiDataMap, payLaterHelper);
        } else {
            payLaterHelper.listener.payLaterFail(payLaterHelper.context.getResources().getString(R.string.ssl_internet_connection));
        }
    }

    @Override
    public final void setupViews() {
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.ssl_sdk_pay_later));
        }
        // Each tap builds a new confirmation dialog. Only the positive answer reaches
        // confirmTransaction; the negative answer just cancels the dialog.
        confirmButton.setOnClickListener(v -> {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(SSLPayLaterActivitySSLC.this);
            alertDialog.setMessage(R.string.ssl_do_you_want_to_proceed);
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton(R.string.ssl_yes, this::confirmTransaction);
            alertDialog.setNegativeButton(R.string.ssl_no, (dialog, id) -> dialog.cancel());

            AlertDialog alert = alertDialog.create();
            alert.show();
        });
    }

    /**
     * A plain Dialog with two custom text views. "No" closes both the dialog and the activity
     * without setting a result. "Yes" hands the dialog to subscribeBnpl, which dismisses it only
     * on a successful subscription.
     */
    public final void showConfirmBnplDialog() {
        final Dialog confirmBnplDialog = new Dialog(this);
        confirmBnplDialog.setContentView(R.layout.dialog_confirm_bnpl_service);
        SSLCCustomTextView tvYes = confirmBnplDialog.findViewById(R.id.tvYes);

        SSLCCustomTextView tvNo = confirmBnplDialog.findViewById(R.id.tvNo);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmBnplDialog.dismiss();
                finish();
            }
        });

        tvYes.setOnClickListener(v -> {
            subscribeBnpl(confirmBnplDialog, v);
        });
        confirmBnplDialog.show();
    }

    /**
     * Posts the subscription request with the same six fields as the other calls. The dialog is
     * passed in so the success callback can close it.
     */
    private void subscribeBnpl(Dialog confirmBnplDialog, View v) {
        BnplSubscriptionHelper subscriptionHelper = new BnplSubscriptionHelper(getApplicationContext());
        String MSISDN = SdkUtils.getMsisdn(getApplicationContext());
        String REGISTERED_ID = SdkUtils.getRegisteredId(getApplicationContext());
        String ENCRYPTED_KEY = SdkUtils.getEncryptionKey(getApplicationContext());
        String TOKEN = SdkUtils.getToken(getApplicationContext());
        String SESSION_KEY = mainResponse.getSessionkey();
        subscriptionHelper.listener = new SSLCConfirmBNPLServiceListener() {
            @Override
            public void confirmBnplServiceSuccess(SSLCConfirmBNPLServiceResponse sslcConfirmBNPLServiceResponse) {
                // getData is checked for null before its status is read. On success, the dialog
                // only closes; the credit details already on screen are left as they were.
                if (sslcConfirmBNPLServiceResponse.getData() != null && sslcConfirmBNPLServiceResponse.getData().getStatus().equalsIgnoreCase(SSLCEnums.StatusType.SUCCESS.name().toLowerCase())) {
                    Toast.makeText(getApplicationContext(), sslcConfirmBNPLServiceResponse.getData().getMsgToDisplay(), Toast.LENGTH_SHORT).show();
                    confirmBnplDialog.dismiss();
                } else {
                    // The server's reason is shown when data and reason are both present;
                    // otherwise the generic error string is used. The dialog stays open, so the
                    // user can press Yes again or choose No.
                    if (sslcConfirmBNPLServiceResponse.getData() != null && sslcConfirmBNPLServiceResponse.getData().getReason() != null)
                        Toast.makeText(getApplicationContext(), sslcConfirmBNPLServiceResponse.getData().getReason(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getApplicationContext(), getString(R.string.ssl_something_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void confirmBnplServiceFail(String msg) {
                // This callback handles both request failures and the offline branch below. It
                // only shows the message, and the dialog stays open.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        HashMap<String, String> apiDataMap = new HashMap<>();
        apiDataMap.put("phone", MSISDN);
        apiDataMap.put("reg_id", REGISTERED_ID);
        apiDataMap.put("enc_key", ENCRYPTED_KEY);
        apiDataMap.put("token", TOKEN);
        apiDataMap.put("gw_session_key", SESSION_KEY);
        apiDataMap.put("lang", SdkUtils.getLanguage(subscriptionHelper.context));
        if (SdkUtils.isNetworkAvailable(subscriptionHelper.context)) {
            // The same LIVE-or-sandbox base URL choice is made here, with the endpoint path
            // "sslbnpl/subscription".
            subscriptionHelper.requester.request(subscriptionHelper.context, SdkUtils.getEnvironment(subscriptionHelper.context).equals("LIVE") ? "https://api.gateway.example/securepay/api.php/" : "https://sandbox.gateway.example/securepay/api.php/", "sslbnpl/subscription", "POST", apiDataMap, subscriptionHelper);
        } else {
            subscriptionHelper.listener.confirmBnplServiceFail(subscriptionHelper.context.getResources().getString(R.string.ssl_internet_connection));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without calling setResult. Every other menu
        // item is passed on to the base implementation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
