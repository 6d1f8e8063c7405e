/*
 * Stand-in for the pay-later gateway, which can't be had here: a JDK-only HTTPS server on
 * 127.0.0.1:443 (the hosts file beside it points both gateway names there) that answers the
 * screen's sslbnpl calls from the state in its data file. As root, after a build:
 *   java stubs/GatewayStub.java stubs/gateway-data.txt target/gateway.p12 changeit
 *
 * Data file: one record a line, fields split by blanks, '#' starts a comment, '-' means no date.
 *   account <phone> <credit limit> <available balance> <subscription expiry yyyy-MM-dd> <due bill amount> <pay before yyyy-MM-dd>
 *   session <gateway session key> <amount>
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GatewayStub {

    private static final String PATH = "/securepay/api.php/sslbnpl/";

    static class Account {
        BigDecimal creditLimit, balance, due;
        LocalDate expiry, payBefore;
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, BigDecimal> sessions = new HashMap<>();

    public static void main(String[] args) throws Exception {
        start(Files.readAllLines(Paths.get(args[0])), args[1], args[2]);
    }

    /** Starts the stand-in with the given data lines and the key store that holds its certificate. */
    public static HttpsServer start(List<String> data, String keyStore, String password) throws Exception {
        GatewayStub stub = new GatewayStub();
        for (String line : data) {
            String[] field = line.replaceAll("#.*", "").trim().split("\\s+");
            if (field[0].equals("account")) {
                Account account = new Account();
                account.creditLimit = new BigDecimal(field[2]);
                account.balance = new BigDecimal(field[3]);
                account.expiry = date(field[4]);
                account.due = new BigDecimal(field[5]);
                account.payBefore = date(field[6]);
                stub.accounts.put(field[1], account);
            } else if (field[0].equals("session")) {
                stub.sessions.put(field[1], new BigDecimal(field[2]));
            }
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, password.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(store, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext(PATH, stub::handle);
        server.start();
        return server;
    }

    private static LocalDate date(String text) {
        return text.equals("-") ? null : LocalDate.parse(text);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        String endpoint = exchange.getRequestURI().getPath().substring(PATH.length());
        String answer = exchange.getRequestMethod().equals("POST") ? answer(endpoint, form) : null;
        byte[] bytes = (answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String endpoint, Map<String, String> form) {
        Account account = accounts.get(form.get("phone"));
        BigDecimal amount = sessions.get(form.get("gw_session_key"));
        if (account == null) return failed("No pay-later account for this phone number");
        if (amount == null) return failed("Unknown gateway session");
        LocalDate today = LocalDate.now();
        String bnplStatus = account.expiry == null ? "no_active"
                : account.expiry.isBefore(today) ? "subscription_expired" : "active";
        boolean due = account.due.signum() > 0;
        boolean dueExpired = due && account.payBefore != null && account.payBefore.isBefore(today);
        String notPossible = amount.compareTo(account.balance) > 0 ? "transaction_amount_more"
                : dueExpired ? "due_date_expired" : bnplStatus.equals("active") ? "" : bnplStatus;
        switch (endpoint) {
            case "check-enable":
                return json("data", json("status", "success", "data", json(
                        "available_balance", account.balance, "credit_limit", account.creditLimit,
                        "subscription_exiry_dt", account.expiry, "bnpl_status", bnplStatus,
                        "is_allow_trans", notPossible.isEmpty() ? "yes" : "no", "trans_not_possible", notPossible,
                        "is_due", due ? "yes" : "no", "due_bill_amt", account.due, "due_date_to_pay", account.payBefore)));
            case "transaction":
                if (!notPossible.isEmpty()) return failed("Transaction not allowed: " + notPossible);
                account.balance = account.balance.subtract(amount);
                account.due = account.due.add(amount);
                if (account.payBefore == null) account.payBefore = today.plusMonths(1);
                return json("data", json("status", "success", "data", json("msg_to_display",
                        "Paid " + amount + " with pay later. Pay before " + account.payBefore + ".")));
            case "subscription":
                account.expiry = today.plusYears(1);
                return json("data", json("status", "success",
                        "msg_to_display", "Pay later is active until " + account.expiry + "."));
            default:
                return null;
        }
    }

    private static String failed(String reason) {
        return json("data", json("status", "failed", "reason", reason));
    }

    /** A JSON object of names and values; object values stay as they are, null ones are left out. */
    private static String json(Object... namesAndValues) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            if (value == null) continue;
            if (out.length() > 1) out.append(',');
            String text = value.toString();
            out.append('"').append(namesAndValues[i]).append("\":")
                    .append(text.startsWith("{") ? text : '"' + text.replace("\"", "\\\"") + '"');
        }
        return out.append('}').toString();
    }
}
