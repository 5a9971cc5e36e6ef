// Stand-in for the app's backend, which can't be had: a small working replacement server on this
// machine's loopback that stores what the app sends and answers from what it stored. See
// README.md beside this folder for how to start it and the paths it serves.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the server: {@code start(port)} / {@code stop()} from a test, or {@code main} from the
 * command line ({@code --port N}, {@code --data FILE}; or the system properties backend.port and
 * backend.data). It listens on 127.0.0.1 only.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8099;

    /** A request handler; groups are the path's captured parts. */
    interface Handler {
        void handle(Http http, String[] groups) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    /** The routes of all areas; each area class adds its own. */
    static final class Router {
        private final List<Route> routes = new ArrayList<>();

        void add(String method, String regex, Handler handler) {
            routes.add(new Route(method, regex, handler));
        }
    }

    private static BackendServer running;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Router router = new Router();

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        LegacyApi.register(router);
        SampleApi.register(router);
        SocialApi.register(router);
        UsersApi.register(router);
        LeaderboardApi.register(router);
        PhotosApi.register(router);
        AssetsApi.register(router);
        PurchaseApi.register(router);
        DeviceApi.register(router);
        AdminApi.register(router);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
    }

    /** Starts a server with an empty in-memory store; port 0 picks a free port (see port()). */
    public static synchronized BackendServer start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts a server whose store is kept in dataFile (null: memory only). */
    public static synchronized BackendServer start(int port, Path dataFile) throws IOException {
        if (running != null) {
            throw new IllegalStateException("backend already running on port " + running.port());
        }
        BackendServer backend = new BackendServer(port, Store.open(dataFile));
        backend.server.start();
        running = backend;
        return backend;
    }

    /** Stops the running server, if any. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /** The port the server listens on. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's network configuration is pointed at. */
    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + port();
    }

    public Store store() {
        return store;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Http http = new Http(exchange, store, path);
        try {
            boolean pathKnown = false;
            for (Route route : router.routes) {
                Matcher m = route.pattern.matcher(path);
                if (!m.matches()) {
                    continue;
                }
                pathKnown = true;
                if (!route.method.equals(http.method)) {
                    continue;
                }
                String[] groups = new String[m.groupCount()];
                for (int i = 0; i < groups.length; i++) {
                    groups[i] = m.group(i + 1);
                }
                // One request at a time works on the store, so each one sees a consistent state.
                synchronized (store) {
                    route.handler.handle(http, groups);
                }
                return;
            }
            if (pathKnown) {
                http.apiError(405, "METHOD_NOT_ALLOWED", http.method + " not allowed on " + path);
            } else {
                http.apiError(404, "NOT_FOUND", "no resource at " + path);
            }
        } catch (Exception e) {
            System.err.println("backend: " + http.method + " " + path + " failed: " + e);
            e.printStackTrace();
            try {
                http.apiError(500, "UNEXPECTED", String.valueOf(e));
            } catch (IOException | RuntimeException ignored) {
                exchange.close();
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("backend.port", DEFAULT_PORT);
        String data = System.getProperty("backend.data");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port") && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if (args[i].equals("--data") && i + 1 < args.length) {
                data = args[++i];
            } else {
                System.err.println("usage: BackendServer [--port N] [--data FILE]");
                System.exit(2);
            }
        }
        BackendServer backend = start(port, data == null ? null : Paths.get(data));
        System.out.println("backend listening on " + backend.baseUrl() + (data == null ? " (memory only)" : " (data in " + data + ")"));
    }
}
