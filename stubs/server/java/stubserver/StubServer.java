/*
 * Stub server: a stand-in for the app's remote servers (remote config, app feeds, the catalog API
 * and its icons, click tracking) on this machine. It serves the files of stubs/server/data (found
 * from the working directory) by path on 127.0.0.1, with the token ${server} in text files
 * replaced by its own base URL; /click/<package> answers a redirect to the package's store page.
 * Uses the JDK's HTTP server only.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StubServer {
    private static final String CLICK_PATH = "/click/";
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    private final int requestedPort;
    private final File dataDir = new File("stubs/server/data");
    private HttpServer server;
    private ExecutorService executor;

    /** @param port the port to serve on, 0 for a free one */
    public StubServer(int port) {
        this.requestedPort = port;
    }

    public void start() throws IOException {
        if (!dataDir.isDirectory()) {
            throw new IOException("no data folder " + dataDir.getAbsolutePath() + ": run from the repository root");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(CLICK_PATH) && path.length() > CLICK_PATH.length()) {
            exchange.getResponseHeaders().set("Location", STORE_URL + path.substring(CLICK_PATH.length()));
            exchange.sendResponseHeaders(302, -1);
            return;
        }
        File file = find(path);
        if (file == null) {
            send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String name = file.getName();
        if (name.endsWith(".png")) {
            send(exchange, 200, "image/png", body);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).replace("${server}", getBaseUrl());
            send(exchange, 200, name.endsWith(".html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                    text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The data file at the path, or at the path with ".json" added; null if none, or outside the data folder. */
    private File find(String path) throws IOException {
        String root = dataDir.getCanonicalPath() + File.separator;
        for (String candidate : new String[] { path, path + ".json" }) {
            File file = new File(dataDir, candidate).getCanonicalFile();
            if (file.getPath().startsWith(root) && file.isFile()) {
                return file;
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Serves on the port given (default 8321) until killed. */
    public static void main(String[] args) throws IOException {
        StubServer stubServer = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8321);
        stubServer.start();
        System.out.println("stub server on " + stubServer.getBaseUrl());
    }
}
