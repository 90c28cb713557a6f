// Stands in for the app's backend (its real server can't be had): a small HTTP server on the JDK's
// com.sun.net.httpserver that answers every endpoint of com.welrefen.hongbaoshuo.app.api.ApiClient from state kept in
// memory (State, Routes), and serves the files its answers point to (uploaded avatars; images and the update APK,
// which it generates). Start: BackendServer.start(port) / stop(), or main with the port (default 8765).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BackendServer {
    private final HttpServer server;
    private final State state;
    private final Routes routes;

    private BackendServer(int port) throws IOException {
        // Each start builds a new State from the seed file, so a freshly started server holds seed
        // data, not what an earlier server changed.
        state = new State(System.getProperty("backend.seed", "stubs/backend-seed.json"));
        routes = new Routes(state);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
    }

    /** Starts a server with fresh state from the seed file (system property backend.seed, default stubs/backend-seed.json). */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data the server keeps, for tests to look at. */
    public State state() {
        return state;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        BackendServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("[backend] listening on http://127.0.0.1:" + port);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort());
            if (path.startsWith("/static/")) {
                byte[] file;
                synchronized (state) {
                    file = state.files.computeIfAbsent(path, BackendServer::generate);
                }
                reply(ex, file == null ? 404 : 200, path.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : path.endsWith(".png") ? "image/png" : "image/jpeg", file == null ? new byte[0] : file);
                return;
            }
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
            } else if (type.startsWith("application/json") && body.length > 0) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) Json.parse(new String(body, StandardCharsets.UTF_8))).entrySet()) {
                    p.put(e.getKey().toString(), String.valueOf(e.getValue()));
                }
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            String token = ex.getRequestHeaders().getFirst("token");
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            if (token == null && auth.startsWith("Bearer ")) token = auth.substring(7);
            if (token != null) p.putIfAbsent("token", token);
            Object result;
            try {
                synchronized (state) {
                    result = routes.handle(path, p, files);
                }
            } catch (Routes.Fail f) {
                json(ex, f.status, f.code, f.getMessage(), base);
                return;
            }
            if (result == null) {
                json(ex, 404, 404, "not found", base);
            } else if (result instanceof String) {
                reply(ex, 200, "text/html; charset=utf-8", ((String) result).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 200, "application/json; charset=utf-8", Json.write(result, base).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, 500, String.valueOf(e), null);
        } finally {
            ex.close();
        }
    }

    private static void json(HttpExchange ex, int status, int code, String message, String base) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        reply(ex, status, "application/json; charset=utf-8", Json.write(m, base).getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to p; a file part goes to files under its name, and its file name to p under the same name. */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head), content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(headers, "name"), fileName = attribute(headers, "filename");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                files.put(name, bytes);
                p.put(name, fileName);
            } else {
                p.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 4;
        return headers.substring(start, headers.indexOf('"', start));
    }

    /** The images and the update APK that the seed's links name: a plain picture coloured after its path, a
     *  placeholder package. Uploaded files are kept in State.files and never generated. */
    private static byte[] generate(String path) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (path.endsWith(".apk")) {
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    zip.putNextEntry(new ZipEntry("assets/update.txt"));
                    zip.write(("update package " + path).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.matches(".*\\.(png|jpg|jpeg)") && !path.startsWith("/static/avatar/")) {
                BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
                int rgb = new Color(path.hashCode() & 0xffffff).getRGB();
                for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, rgb);
                ImageIO.write(img, path.endsWith(".png") ? "png" : "jpg", out);
            } else {
                return null;
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
