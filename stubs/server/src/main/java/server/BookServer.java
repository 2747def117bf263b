package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the book server that both programs talk to (it can't be had): the JDK's HTTP server on
 * 127.0.0.1, serving what hreader_lib ({@link HreaderApi}) and the app ({@link AppApi}) ask of it from the
 * {@link Catalogue} it ships and the state it keeps.
 */
public class BookServer {

    /** hreader_lib's setting points at the first port, the app's at the second. */
    public static final int HREADER_PORT = 8090;
    public static final int APP_PORT = 8091;

    private final HttpServer http;

    private BookServer(HttpServer http) {
        this.http = http;
    }

    /** Starts a server on 127.0.0.1:port with a fresh state. */
    public static BookServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BookServer server = new BookServer(http);
        Catalogue catalogue = new Catalogue();
        HreaderApi.register(http, catalogue);
        AppApi.register(http, catalogue);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String[] ports = args.length > 0 ? args : new String[]{"" + HREADER_PORT, "" + APP_PORT};
        for (String port : ports) {
            start(Integer.parseInt(port));
            System.out.println("Book server listening on http://127.0.0.1:" + port);
        }
    }

    /** The query string and, for a form post, the body's fields. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void sendText(HttpExchange exchange, String contentType, String text) throws IOException {
        send(exchange, 200, contentType + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
