// Stand-in for the club site's feed: serves the news XML, the comments XML of each news item and
// the images that the sample data names, from the folder named by the system property "feed.dir"
// (default stubs/data/feed), on http://127.0.0.1:8089/<path>. A missing file gives 404.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FeedServer {

    public static final int PORT = 8089;

    /** Set once a server is up, seen by every class loader of this JVM (tests may have several). */
    private static final String RUNNING_PROPERTY = "stubs.feedserver.running";

    private static boolean started;

    private FeedServer() {
    }

    /** Starts the server once per JVM, on daemon threads; later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        final File root = new File(System.getProperty("feed.dir", "stubs/data/feed")).getAbsoluteFile();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
        } catch (BindException e) {
            if (System.getProperty(RUNNING_PROPERTY) != null) {
                started = true;
                return;
            }
            throw new IllegalStateException("Port " + PORT + " is taken", e);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the feed server", e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(root, exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "feed-server");
                thread.setDaemon(true);
                return thread;
            }
        }));
        // HttpServer's dispatcher thread takes the daemon flag of the thread that starts it, so
        // it is started from a daemon thread: a running server never keeps the JVM alive.
        final HttpServer starting = server;
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                starting.start();
            }
        }, "feed-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.setProperty(RUNNING_PROPERTY, root.getPath());
        started = true;
    }

    private static void serve(File root, HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            File file = new File(root, path).getCanonicalFile();
            boolean inside = file.getPath().startsWith(root.getCanonicalPath() + File.separator);
            String method = exchange.getRequestMethod();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                exchange.sendResponseHeaders(405, -1);
            } else if (!inside || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
                if (method.equals("HEAD")) {
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".xml")) {
            return "text/xml; charset=utf-8";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }
}
