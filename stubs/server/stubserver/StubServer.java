/*
 * Stand-in for the servers the app names (its news, ads and winners services, the uStream API,
 * the image hosts and the stations' streams): an HTTP server that answers GET and POST with the
 * file <data folder>/<Host>/<path>, the path's trailing slash dropped, or 404 when there is none.
 * The app reaches it as its HTTP proxy (http.proxyHost and http.proxyPort).
 * Run: java stubserver.StubServer <data folder> <port>
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

public class StubServer implements HttpHandler {

    private final File data;
    private final HttpServer server;

    /** Starts serving the data folder on the port; 0 takes a free one. */
    public StubServer(File data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath().replaceFirst("/$", "");
        File file = new File(new File(data, host), path);
        exchange.getRequestBody().close();
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(200, file.length());
        OutputStream out = exchange.getResponseBody();
        Files.copy(file.toPath(), out);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on port " + server.port());
    }
}
