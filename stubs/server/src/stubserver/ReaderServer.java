// Stand-in for the app's backend (stub server): the HTTP server (JDK com.sun.net.httpserver) on
// 127.0.0.1. API paths live under /ios like the real base address; images under /img.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Start: {@code ReaderServer s = ReaderServer.start(0)} (0 = a free port), {@code s.baseUrl()}
 * = "http://127.0.0.1:PORT/ios", {@code s.store()} for the state, {@code s.stop()}.
 * Command line: {@code java stubserver.ReaderServer [port]} (default 8087).
 */
public final class ReaderServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private ReaderServer(int port) throws IOException {
        store = new Store(Catalog.load());
        api = new Api(store);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "reader-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static ReaderServer start(int port) throws IOException {
        return new ReaderServer(port);
    }

    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String baseUrl() {
        return root() + "/ios";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ReaderServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8087);
        System.out.println(s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/ios") || path.startsWith("/ios/")) path = path.substring(4);
            if (ex.getRequestHeaders().getFirst("Cookie") == null
                    || !ex.getRequestHeaders().getFirst("Cookie").matches("(.*;)?\\s*dd=.*")) {
                ex.getResponseHeaders().add("Set-Cookie", "dd=" + newDeviceId() + "; Path=/");
            }
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                byte[] png = image(path);
                send(ex, png == null ? 404 : 200, png == null ? "text/plain" : "image/png",
                        png == null ? new byte[0] : png);
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            Api.Request r = new Api.Request(ex.getRequestMethod(), path, params,
                    ex.getRequestHeaders().getFirst("sd"), root());
            Map<String, Object> reply = api.dispatch(r);
            int status = 200;
            if (reply == null) {
                status = 404;
                reply = Api.fail(Store.NOT_FOUND, "接口不存在：" + path);
            }
            if (reply.get(Api.PAGE) instanceof String) {
                send(ex, status, "text/html; charset=UTF-8", ((String) reply.get(Api.PAGE)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, status, "application/json; charset=UTF-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8",
                    Json.write(Api.fail(500, "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private String newDeviceId() {
        return String.format("%016x", random.nextLong());
    }

    /**
     * /img/{cover|special|ad|avatar}/NAME.png: a plain PNG in a colour taken from the name, with a
     * darker band at the bottom; sizes per kind. Null for an unknown kind.
     */
    private byte[] image(String path) {
        return images.computeIfAbsent(path, p -> {
            String[] parts = p.split("/");
            if (parts.length != 4) return null;
            int w, h;
            switch (parts[2]) {
                case "cover": w = 120; h = 160; break;
                case "special": w = 750; h = 240; break;
                case "ad": w = 360; h = 640; break;
                case "avatar": w = 64; h = 64; break;
                default: return null;
            }
            float hue = (parts[3].hashCode() & 0xff) / 255f;
            int color = java.awt.Color.HSBtoRGB(hue, 0.45f, 0.85f);
            int band = java.awt.Color.HSBtoRGB(hue, 0.6f, 0.55f);
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) img.setRGB(x, y, y > h * 3 / 4 ? band : color);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }
}
