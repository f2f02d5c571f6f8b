/*
 * Stand-in for the app's server (the group-chat / live-room / feed backend and the OSS object store): a small
 * HTTP server on the loopback address, JDK only, state in memory. The app reaches it through
 * R.string.http_service_url. Run it alone with `java AppServer [port]`; tests start it in-process with start().
 */
package com.dalvadex.sq.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AppServer {

    public static final int PORT = 18080;

    /** One endpoint: the form fields of the request in, the reply (Map, List, String, Number..., or byte[] for a file) out. */
    public interface Endpoint {
        Object answer(Map<String, String> p);
    }

    /** Thrown by an endpoint to answer at once with this HTTP status and body. */
    public static final class Status extends RuntimeException {
        final int code;
        final Object body;

        public Status(int code, Object body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    /** An endpoint's reply sent as an HTML page (for the pages the app opens in a WebView). */
    public static final class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    private static AppServer running;

    private final HttpServer http;
    final Map<String, Endpoint> routes = new HashMap<>();
    final State state = new State();

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        state.base = "http://127.0.0.1:" + http.getAddress().getPort();
        Routes.register(this);
        routes.put(PlaceSearch.PATH, PlaceSearch::answer);
    }

    /** Starts the server once per process on PORT; later calls return the running one. */
    public static synchronized AppServer start() throws IOException {
        if (running == null) {
            running = new AppServer(PORT);
            running.http.start();
            routeOssHere(running.http.getAddress());
        }
        return running;
    }

    /** Sends this JVM's HTTP calls to OSS_HOST and its bucket subdomains, and to AMap's place search, here, as a proxy (the app's OSS SDK has no other way in). */
    private static void routeOssHere(InetSocketAddress here) throws IOException {
        InetSocketAddress places = PlaceSearch.httpsFront(here);
        ProxySelector other = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String h = uri.getHost();
                if (PlaceSearch.HOST.equals(h)) {
                    return List.of(new Proxy(Proxy.Type.HTTP, "https".equals(uri.getScheme()) ? places : here));
                }
                return h != null && h.endsWith(ObjectStore.OSS_HOST) ? List.of(new Proxy(Proxy.Type.HTTP, here))
                        : other != null ? other.select(uri) : List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
    }

    public State state() {
        return state;
    }

    public static void main(String[] args) throws IOException {
        AppServer s = args.length > 0 ? new AppServer(Integer.parseInt(args[0])) : new AppServer(PORT);
        s.http.start();
        System.out.println("AppServer listening on 127.0.0.1:" + s.http.getAddress().getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host != null && host.endsWith("." + ObjectStore.OSS_HOST)) {
            // A virtual-hosted OSS call (bucket.OSS_HOST/key) is served as the path-style /bucket/key.
            uri = URI.create("/" + host.substring(0, host.indexOf('.')) + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        }
        String path = uri.getPath();
        byte[] body = readAll(ex.getRequestBody());
        int code = 200;
        byte[] out;
        String type = "application/json;charset=UTF-8";
        try {
            Endpoint e = routes.get(path);
            if (e != null) {
                Map<String, String> p = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.startsWith("multipart/form-data")) {
                    parseMultipart(body, ct, p);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), p);
                }
                Object reply;
                try {
                    synchronized (state) {
                        reply = e.answer(p);
                    }
                } catch (Status st) {
                    code = st.code;
                    reply = st.body;
                }
                if (reply instanceof Page) {
                    type = "text/html;charset=UTF-8";
                    reply = ((Page) reply).html;
                }
                if (reply instanceof byte[]) {
                    type = "application/octet-stream";
                }
                out = reply instanceof byte[] ? (byte[]) reply : (reply instanceof String ? (String) reply : Json.write(reply)).getBytes(StandardCharsets.UTF_8);
            } else if (ObjectStore.handles(path)) {
                ObjectStore.Reply r = state.objects.handle(ex.getRequestMethod(), uri, ex.getRequestHeaders(), body);
                code = r.code;
                out = r.body;
                type = r.type;
                ex.getResponseHeaders().putAll(r.headers);
            } else {
                code = 404;
                out = Json.write(Json.obj("error", "404", "error_description", "no such endpoint: " + path)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException err) {
            code = 500;
            out = Json.write(Json.obj("error", "500", "error_description", String.valueOf(err))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        spellContentType(ex.getResponseHeaders());
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) {
                os.write(out);
            }
        }
    }

    /**
     * Sends the header as "Content-Type" (the JDK's Headers writes "Content-type"): the OSS SDK's
     * CompleteMultipartUpload parser looks it up by that name. Needs --add-opens jdk.httpserver/com.sun.net.httpserver.
     */
    @SuppressWarnings("unchecked")
    private static void spellContentType(Headers h) {
        try {
            Field f = Headers.class.getDeclaredField("map");
            f.setAccessible(true);
            Map<String, List<String>> m = (Map<String, List<String>>) f.get(h);
            m.put("Content-Type", m.remove("Content-type"));
        } catch (ReflectiveOperationException | RuntimeException e) {
            // not opened: the header stays "Content-type"
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Text parts of a multipart form become fields; file parts are kept under their field name as "file:" + size. */
    static void parseMultipart(byte[] body, String ct, Map<String, String> p) {
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            int n = part.indexOf("name=\"");
            if (h < 0 || n < 0) {
                continue;
            }
            String name = part.substring(n + 6, part.indexOf('"', n + 6));
            String value = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            boolean file = part.substring(0, h).contains("filename=");
            p.put(name, file ? "file:" + value.length() : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** A tiny JSON writer and builders for the replies. */
    public static final class Json {
        public static Map<String, Object> obj(Object... kv) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                m.put((String) kv[i], kv[i + 1]);
            }
            return m;
        }

        public static Map<String, Object> ok(Object... kv) {
            Map<String, Object> m = obj("error", "0", "error_description", "");
            m.putAll(obj(kv));
            return m;
        }

        public static Map<String, Object> fail(String code, String why) {
            return obj("error", code, "error_description", why);
        }

        public static List<Object> list(Iterable<?> items) {
            List<Object> l = new ArrayList<>();
            items.forEach(l::add);
            return l;
        }

        public static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(o, b);
            return b.toString();
        }

        private static void write(Object o, StringBuilder b) {
            if (o == null) {
                b.append("null");
            } else if (o instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) {
                        b.append(',');
                    }
                    first = false;
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (o instanceof Iterable) {
                b.append('[');
                boolean first = true;
                for (Object x : (Iterable<?>) o) {
                    if (!first) {
                        b.append(',');
                    }
                    first = false;
                    write(x, b);
                }
                b.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                b.append(o);
            } else {
                String s = o.toString();
                b.append('"');
                for (char c : s.toCharArray()) {
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            }
        }
    }
}
