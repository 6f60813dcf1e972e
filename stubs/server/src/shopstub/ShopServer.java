// Stand-in for the shop's server: the JDK HTTP server in front of Store, plus the calls that only tests make (payment, courier, merchant).
package shopstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {
    private final HttpServer http;
    private final Store store;
    /** What a test has set for the next request to a path: a fault to answer with, or a latch to wait on. */
    private final Map<String, Object> next = new ConcurrentHashMap<>();

    private ShopServer(HttpServer http) {
        this.http = http;
        this.store = new Store("http://localhost:" + http.getAddress().getPort());
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
    }

    /** Starts the server on a port of this machine (0 picks a free one). */
    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(HttpServer.create(new InetSocketAddress(port), 0));
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() { return store.base; }

    public void stop() { http.stop(0); }

    /** The last SMS code sent to a phone (also printed on the console). */
    public String smsCode(String phone) { return store.smsCode(phone); }

    /** The payment service reports an unpaid order paid: status 0 (待付款) becomes 1 (待发货). */
    public void markOrderPaid(int orderId) { store.markOrderPaid(orderId); }

    /** The payment service reports the user's latest black-card purchase paid. */
    public void markBcPaid(int userId) { store.markBcPaid(userId); }

    /** The courier records a shipping event; the first one ships a paid order (status 1 becomes 2, 待收货). */
    public void shipOrder(int orderId, String event) { store.shipOrder(orderId, event); }

    /** The merchant moves an after-sale to a status (0-9, as the app shows them), optionally with a reply. */
    public void setAfterSaleStatus(int afterSaleId, int status, String reply) { store.setAfterSaleStatus(afterSaleId, status, reply); }

    /** The next request to this path (such as /api/order/list) gets this HTTP status and body instead of the store's answer: a failing server or network. */
    public void failNext(String path, int status, String body) { next.put(path, new Object[]{status, body}); }

    /** The next request to this path waits until the returned latch is counted down: an answer still on its way. */
    public CountDownLatch holdNext(String path) {
        CountDownLatch latch = new CountDownLatch(1);
        next.put(path, latch);
        return latch;
    }

    private void handle(HttpExchange ex) throws IOException, InterruptedException {
        String path = ex.getRequestURI().getPath();
        Object set = next.remove(path);
        if (set instanceof CountDownLatch) {
            ((CountDownLatch) set).await(20, TimeUnit.SECONDS);
        } else if (set != null) {
            Object[] fault = (Object[]) set;
            send(ex, (Integer) fault[0], "application/json;charset=utf-8", ((String) fault[1]).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/api/")) {
            byte[] raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject body = new JsonObject();
            Map<String, Store.Part> files = new HashMap<>();
            String reply;
            try {
                if (type != null && type.toLowerCase().startsWith("multipart/")) {
                    multipart(raw, boundary(type), body, files);
                } else if (raw.length > 0) {
                    JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) body = e.getAsJsonObject();
                }
                reply = store.call(path, body, ex.getRequestHeaders().getFirst("fmz-token"), ex.getRequestHeaders().getFirst("fmz-userid"), files);
            } catch (RuntimeException e) {
                reply = "{\"code\":400,\"message\":\"请求格式错误\"}";
            }
            send(ex, 200, "application/json;charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/upload/")) {
            Store.Upload up = store.uploadFile(path);
            if (up != null) {
                send(ex, 200, up.type, up.bytes);
                return;
            }
        } else if ((path.startsWith("/img/") || path.startsWith("/web/")) && !path.contains("..")) {
            InputStream in = ShopServer.class.getResourceAsStream("/shopstub" + path);
            if (in != null) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "text/html;charset=utf-8", readAll(in));
                return;
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static String boundary(String type) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) throw new IllegalArgumentException("no boundary");
        return m.group(1);
    }

    private static String param(String headers, String name) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** Splits a multipart form: text parts go into body, file parts into files. */
    private static void multipart(byte[] data, String boundary, JsonObject body, Map<String, Store.Part> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2, next = indexOf(data, delim, start), head = indexOf(data, gap, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(data, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, head + 4, Math.max(head + 4, next - 2));
            String name = param(headers, "name"), filename = param(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    Store.Part p = new Store.Part();
                    p.filename = filename;
                    p.bytes = content;
                    Matcher m = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(headers);
                    p.type = m.find() ? m.group(1).trim() : null;
                    files.put(name, p);
                } else {
                    body.addProperty(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Runs the server on the port given as args[0] (default 8080) until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop stand-in server at " + s.baseUrl());
        Thread.currentThread().join();
    }
}
