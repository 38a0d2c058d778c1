// Stand-in for the app's API server, which can't be had: the HTTP side. Serves http://HOST/<Module>/<Method>
// (parameters from the query and from a form body), keeps the caller's session in a cookie, and takes
// uploads at /objects/<key> (PUT or POST) that it serves back there (GET).
package serverstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    private static ApiServer running;

    private final Model model = new Model();
    private final Api api = new Api(model);
    private HttpServer server;
    private ExecutorService executor;

    /** Starts the stand-in on the port; returns the one already running in this class loader, if any.
     *  If the port is already bound (say by the stand-in of another class loader), returns an idle instance. */
    public static synchronized ApiServer start(int port) {
        if (running != null) {
            return running;
        }
        ApiServer s = new ApiServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress(port), 0);
        } catch (BindException e) {
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "serverstandin");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        running = s;
        return s;
    }

    public void stop() {
        synchronized (ApiServer.class) {
            if (server != null) {
                server.stop(0);
                executor.shutdownNow();
                server = null;
            }
            if (running == this) {
                running = null;
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        if (start(port).server == null) {
            throw new IllegalStateException("port " + port + " is already in use");
        }
        System.out.println("API stand-in listening on port " + port);
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] parts = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").split("/+");
            byte[] body = readAll(ex.getRequestBody());
            if (parts.length == 2 && parts[0].equalsIgnoreCase("objects")) {
                serveObject(ex, parts[1], body);
                return;
            }
            Map<String, List<String>> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.contains("form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "localhost:" + ex.getLocalAddress().getPort();
            }
            Api.Call call = new Api.Call(params, "http://" + host, cookie(ex, "sid"));
            Api.Reply reply;
            synchronized (model) {
                reply = parts.length == 2 ? api.call(parts[0], parts[1], call)
                        : new Api.Reply(404, Api.error("no such method"));
            }
            if (call.newSession != null) {
                ex.getResponseHeaders().add("Set-Cookie", "sid=" + call.newSession + "; Path=/; HttpOnly");
            }
            send(ex, reply.status, "application/json; charset=utf-8",
                    Api.GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    Api.GSON.toJson(Api.error(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The upload target and download URL of a file whose key UserV2/GetObjectUploadToken handed out. */
    private void serveObject(HttpExchange ex, String key, byte[] body) throws IOException {
        boolean upload = ex.getRequestMethod().equals("PUT") || ex.getRequestMethod().equals("POST");
        Model.StoredObject obj;
        synchronized (model) {
            obj = model.objects.get(key);
            if (obj != null && upload) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                obj.contentType = type != null ? type : "application/octet-stream";
                obj.bytes = body;
            }
        }
        if (obj != null && upload) {
            send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        } else if (obj != null && obj.bytes != null && ex.getRequestMethod().equals("GET")) {
            send(ex, 200, obj.contentType, obj.bytes);
        } else {
            send(ex, 404, "text/plain", "no such object".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Adds the pairs of an x-www-form-urlencoded string; names are kept lower-case, repeated names make lists. */
    private static void parseForm(String form, Map<String, List<String>> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").toLowerCase();
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String c : header.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }
}
