// Stand-in for the novel server (catalog, chapters, resources, comments, sync, pay preview): a small working
// replacement on 127.0.0.1 (JDK HttpServer, port 0). Each route computes its answer from the request and the
// data files under stubs/novelserver/data (read from the class path as novelserver/data/...), except the fixed
// search, personal-centre and content pages (ScreenRoutes).
package novelserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class NovelServer {

    /** Answers one request: query and form parameters in, body bytes out (null answers 404). */
    public interface Route {
        byte[] answer(Map<String, String> params, byte[] body) throws Exception;
    }

    private final HttpServer http;

    private NovelServer(HttpServer http) {
        this.http = http;
    }

    public static NovelServer start() throws Exception {
        NovelServer server = new NovelServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        // each area registers its routes here
        CommentRoutes.register(server);
        ScreenRoutes.register(server);
        PayRoutes.register(server);
        DownloadRoutes.register(server);
        DataRoutes.register(server);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route route) {
        http.createContext(path, exchange -> {
            try {
                byte[] body = readAll(exchange.getRequestBody());
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                params.computeIfAbsent("Range", k -> exchange.getRequestHeaders().getFirst(k)); // ranged downloads
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
                }
                byte[] out = route.answer(params, body);
                exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
                if (out != null) {
                    try (OutputStream os = exchange.getResponseBody()) {
                        os.write(out);
                    }
                }
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
    }

    /** A data file under stubs/novelserver/data, or null. */
    public static byte[] data(String name) throws Exception {
        try (InputStream in = NovelServer.class.getResourceAsStream("data/" + name)) {
            return in == null ? null : readAll(in);
        }
    }

    static Map<String, String> parse(String query) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
