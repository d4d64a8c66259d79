// Stand-in for the direct-entitlement server, which cannot be had here: a small HTTP server on
// localhost, on the port that src/main/assets/settings.properties names. It answers the two paths
// the app calls, SignInWithCredentials (version 1: GET parameters, version 2: a POST XML body) and
// entitlements, refuses every sign-in its caller did not register and lists only the entitlements
// its caller registered.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EntitlementServer {
    public static final int PORT = 8731;
    // the key of the entitlements listed when no one is signed in
    private static final String DEVICE = "";

    private final HttpServer server;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, List<String>> entitlements = new ConcurrentHashMap<>();
    private volatile String[] nextAnswer;
    public volatile String lastRequest;

    public EntitlementServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/ws/SignInWithCredentials", exchange -> answer(exchange, signIn(exchange)));
        server.createContext("/ws/entitlements", exchange -> answer(exchange, entitlements(exchange)));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public void registerAccount(String emailAddress, String password, String token) {
        passwords.put(emailAddress, password);
        tokens.put(emailAddress, token);
    }

    /**
     * @param token the signed-in reader's token, or null for what the device is entitled to.
     */
    public void registerEntitlement(String token, String productId, String type, String subscriberId, String subscriberType) {
        entitlements.computeIfAbsent(token == null ? DEVICE : token, key -> new ArrayList<>()).add(String.format(
                "<entitlement productId=\"%s\" type=\"%s\" subscriberId=\"%s\" subscriberType=\"%s\"/>",
                productId, type, subscriberId, subscriberType));
    }

    /**
     * The next request gets this status and body instead of its answer.
     */
    public void answerNextWith(int status, String body) {
        nextAnswer = new String[] { String.valueOf(status), body };
    }

    private String[] signIn(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String emailAddress = query.get("emailAddress");
        String password = query.get("password");
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = lastRequest.substring(lastRequest.indexOf('\n') + 1);
            emailAddress = element(body, "emailAddress");
            password = element(body, "password");
        }
        if (emailAddress == null || password == null || !password.equals(passwords.get(emailAddress))) {
            return new String[] { "200", "<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\"/>" };
        }
        return new String[] { "200", "<result httpResponseCode=\"200\"><authToken>" + tokens.get(emailAddress)
                + "</authToken></result>" };
    }

    private String[] entitlements(HttpExchange exchange) throws IOException {
        String token = query(exchange).get("authToken");
        if (token != null && !tokens.containsValue(token)) {
            return new String[] { "401", "" };
        }
        return new String[] { "200", "<entitlements>"
                + String.join("", entitlements.getOrDefault(token == null ? DEVICE : token, List.of()))
                + "</entitlements>" };
    }

    private Map<String, String> query(HttpExchange exchange) throws IOException {
        String rawQuery = exchange.getRequestURI().getRawQuery();
        lastRequest = exchange.getRequestMethod() + " " + rawQuery + "\n"
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> parameters = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                parameters.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return parameters;
    }

    private static String element(String xml, String name) {
        Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
        return matcher.find() ? matcher.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&") : null;
    }

    private void answer(HttpExchange exchange, String[] answer) throws IOException {
        if (nextAnswer != null) {
            answer = nextAnswer;
            nextAnswer = null;
        }
        byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
