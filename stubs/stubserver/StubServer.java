/*
 * Stand-in for the servers the SDK and the game talk to (accounts, payment, analytics, heartbeat,
 * ad tracking, config and the game's CDN). The real ones are the maker's and never reachable here:
 * this is a plain JDK HTTP server on 127.0.0.1 that answers the paths the code calls, computing its
 * answers from the requests, and keeps every request it got so that a run can show what was sent.
 * Plain HTTP on port 80 and HTTPS on port 443 (its own certificate, see pom.xml): the settings in
 * assets name http://127.0.0.1/, and the test JVM's hosts file maps the .example hosts that the code
 * names without a setting to 127.0.0.1.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    public static final String BASE = "http://127.0.0.1/";

    /** One received request. */
    public static final class Request {
        public final String host;
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Request(HttpExchange ex, byte[] body) {
            this.host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getRawPath();
            this.query = ex.getRequestURI().getRawQuery();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            this.body = body;
        }

        /** The body as text, un-gzipped when it was sent gzipped. */
        public String text() {
            try {
                if (body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
                    return new String(readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body))),
                            StandardCharsets.UTF_8);
                }
            } catch (IOException ignored) {
            }
            return new String(body, StandardCharsets.UTF_8);
        }

        /** Query parameters, and form parameters of a url-encoded body. */
        public Map<String, String> params() {
            Map<String, String> map = new LinkedHashMap<>();
            decode(query, map);
            String type = headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                decode(text(), map);
            }
            return map;
        }

        public String param(String name) {
            return params().get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query);
        }
    }

    /** A reply. */
    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers the requests under one path. */
    public interface Route {
        Response handle(Request request) throws IOException;
    }

    private static StubServer sInstance;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Request> received = new CopyOnWriteArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();

    /** Starts the server once for this JVM (later calls return the running one). */
    public static synchronized StubServer start() {
        if (sInstance == null) {
            StubServer server = new StubServer();
            try {
                server.listen();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server could not start", e);
            }
            sInstance = server;
        }
        return sInstance;
    }

    private void listen() throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 50);
        servers.add(http);
        String keyStore = System.getProperty("stubserver.keystore");
        if (keyStore != null) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls(keyStore)));
            servers.add(https);
        }
        for (HttpServer server : servers) {
            server.createContext("/", this::serve);
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        new StubRoutes().register(this);
    }

    private static SSLContext tls(String keyStore) throws Exception {
        char[] password = System.getProperty("stubserver.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Serves every request whose path starts with {@code prefix} (the longest prefix wins). */
    public void route(String prefix, Route route) {
        routes.put(prefix, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        Request request = new Request(ex, readAll(ex.getRequestBody()));
        received.add(request);
        synchronized (received) {
            received.notifyAll();
        }
        Response response;
        Route route = null;
        String best = null;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (request.path.startsWith(e.getKey()) && (best == null || e.getKey().length() > best.length())) {
                best = e.getKey();
                route = e.getValue();
            }
        }
        try {
            response = route == null ? Response.text(404, "no such path") : route.handle(request);
        } catch (RuntimeException e) {
            response = Response.text(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", response.contentType);
        ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(response.body);
        }
    }

    /** Every request received so far whose path starts with {@code prefix}. */
    public List<Request> requests(String prefix) {
        List<Request> list = new ArrayList<>();
        for (Request r : received) {
            if (r.path.startsWith(prefix)) {
                list.add(r);
            }
        }
        return list;
    }

    /** Waits up to {@code millis} for a request under {@code prefix}; returns the first one, or null. */
    public Request await(String prefix, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (received) {
            while (true) {
                List<Request> list = requests(prefix);
                if (!list.isEmpty()) {
                    return list.get(0);
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    /** Forgets the requests received so far. */
    public void clear() {
        received.clear();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void decode(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
