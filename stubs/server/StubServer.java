package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stand-in for the app's API server, on the JDK's own HTTP server, bound to 127.0.0.1 on a free
 * port. It serves the v1_1 API (host + "/v1_1/group/action", reply {"code","message","data"},
 * success 10000), the older *.php API (reply {"code":200,"data":{…,"ret_code":…}}, a token error
 * as {"code":205 or 216,"message"}, matched by its last two path segments whatever comes before them) and the images its data names
 * (host + "/img/…": an image uploaded through {@link Store#putImage}, else a plain placeholder
 * made in code).
 * <p>
 * Endpoints live in the classes of this package whose name ends in "Api" (one per API group or
 * group of screens); each static method annotated {@link Route} and taking a {@link Call} serves one
 * path. A new class is found at start, so adding endpoints touches no other file.
 */
public final class StubServer {

    public static final int SUCCESS = 10000;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static String baseUrl;
    private static Store store;
    private static final Map<String, Method> ROUTES = new HashMap<>();

    private StubServer() {
    }

    /**
     * Starts the server once per class loader and returns its base URL,
     * "http://127.0.0.1:PORT" (no trailing slash); later calls return the same URL.
     */
    public static synchronized String start() {
        if (baseUrl != null) {
            return baseUrl;
        }
        store = Store.load();
        findRoutes();
        final HttpServer[] server = new HttpServer[1];
        final IOException[] failure = new IOException[1];
        // Started from a daemon thread, so the server's own threads are daemons too and never
        // keep the JVM alive.
        Thread starter = new Thread(() -> {
            try {
                HttpServer s = HttpServer.create(
                        new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.createContext("/", StubServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
                server[0] = s;
            } catch (IOException e) {
                failure[0] = e;
            }
        }, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (server[0] == null) {
            throw new IllegalStateException("stub server did not start", failure[0]);
        }
        baseUrl = "http://127.0.0.1:" + server[0].getAddress().getPort();
        return baseUrl;
    }

    /** The server's data, for a test that sets up a case the seed does not hold. */
    public static synchronized Store store() {
        start();
        return store;
    }

    // ---- endpoints ----

    private static void findRoutes() {
        for (String name : classNames()) {
            if (!name.endsWith("Api")) {
                continue;
            }
            Class<?> c;
            try {
                c = Class.forName("server." + name, true, StubServer.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Method m : c.getDeclaredMethods()) {
                Route r = m.getAnnotation(Route.class);
                if (r == null || !Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                m.setAccessible(true);
                if (ROUTES.put(r.value(), m) != null) {
                    throw new IllegalStateException("two handlers for " + r.value());
                }
            }
        }
    }

    /** Simple names of the classes in this package, from the directory or jar holding them. */
    private static List<String> classNames() {
        List<String> names = new ArrayList<>();
        URL self = StubServer.class.getResource("StubServer.class");
        try {
            if (self != null && "file".equals(self.getProtocol())) {
                File[] files = new File(self.toURI()).getParentFile().listFiles();
                if (files != null) {
                    for (File f : files) {
                        addClassName(names, f.getName());
                    }
                }
            } else if (self != null && "jar".equals(self.getProtocol())) {
                JarFile jar = ((JarURLConnection) self.openConnection()).getJarFile();
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String n = entries.nextElement().getName();
                    if (n.startsWith("server/") && n.indexOf('/', 7) < 0) {
                        addClassName(names, n.substring(7));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot list the server's classes", e);
        }
        return names;
    }

    private static void addClassName(List<String> names, String file) {
        if (file.endsWith(".class") && !file.contains("$")) {
            names.add(file.substring(0, file.length() - 6));
        }
    }

    // ---- requests ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/img/")) {
                byte[] uploaded = store.image(path);
                if (uploaded != null) {
                    send(ex, 200, "application/octet-stream", uploaded);
                } else {
                    send(ex, 200, "image/png", Images.png(path));
                }
                return;
            }
            boolean php = path.endsWith(".php");
            String key;
            int v = path.indexOf("/v1_1/");
            if (php) {
                String[] parts = path.split("/");
                key = parts.length >= 2 ? parts[parts.length - 2] + "/" + parts[parts.length - 1] : path;
            } else if (v >= 0) {
                key = path.substring(v + "/v1_1/".length());
            } else {
                key = path.substring(1);
            }
            Method m = ROUTES.get(key);
            if (m == null) {
                send(ex, 404, "text/plain; charset=utf-8",
                        ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"),
                    ex.getRemoteAddress().getAddress().getHostAddress(), store, baseUrl);
            JsonObject reply = new JsonObject();
            try {
                Object data = m.invoke(null, call);
                if (m.getAnnotation(Route.class).raw()) {
                    send(ex, 200, "application/json; charset=utf-8",
                            GSON.toJson(call.out(data)).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (php) {
                    reply.addProperty("code", 200);
                    reply.add("data", call.out(data));
                } else {
                    reply.addProperty("code", SUCCESS);
                    reply.addProperty("message", "success");
                    reply.add("data", call.out(data));
                }
            } catch (InvocationTargetException e) {
                if (!(e.getCause() instanceof ApiError)) {
                    throw e.getCause();
                }
                ApiError err = (ApiError) e.getCause();
                // The older screens take a token error from the envelope's code
                // (login/AccessTokenManager.handleCodeErr: 205 refresh, 216 log in again).
                boolean tokenError = err.code == ApiError.TOKEN_EXPIRED || err.code == ApiError.TOKEN_INVALID;
                if (php && !tokenError) {
                    JsonObject data = new JsonObject();
                    data.addProperty("ret_code", err.code);
                    data.addProperty("ret_msg", err.getMessage());
                    reply.addProperty("code", 200);
                    reply.add("data", data);
                } else {
                    reply.addProperty("code", err.code);
                    reply.addProperty("message", err.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=utf-8",
                    GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static JsonElement toJson(Object o) {
        return o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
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

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
