/*
 * Stand-in for the video site's player-config server (https://player.vimeo.com/video/<id>/config),
 * which can't be had here. It serves HTTPS on 127.0.0.1:443 with the certificate in the store that
 * javax.net.ssl.trustStore names, and builds each config from the video files it is given: a folder
 * per video id holding files named WIDTHxHEIGHT.mp4. An id it does not hold answers 404.
 */
package playerconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PlayerConfigServer {
    private static final Pattern CONFIG = Pattern.compile("/video/([^/]+)/config");
    private static final Pattern FILE = Pattern.compile("/video/([^/]+)/(([0-9]+)x([0-9]+)\\.mp4)");

    /** Starts serving the video folders under videos; stop the returned server when done. */
    public static HttpsServer start(final File videos) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/video/", exchange -> answer(exchange, videos));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File videos) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher config = CONFIG.matcher(path);
        Matcher file = FILE.matcher(path);
        // The context is /video/, so the rest of the path is <id>/config or <id>/<file>.
        File requested = new File(videos, path.substring("/video/".length()));
        if (config.matches() && requested.getParentFile().isDirectory()) {
            send(exchange, 200, "application/json", config(config.group(1), requested.getParentFile()).getBytes(StandardCharsets.UTF_8));
        } else if (file.matches() && requested.isFile()) {
            send(exchange, 200, "video/mp4", Files.readAllBytes(requested.toPath()));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The files' progressive entries; a folder with no video file gives a config without them. */
    private static String config(String id, File folder) {
        String[] names = folder.list();
        Arrays.sort(names);
        StringBuilder progressive = new StringBuilder();
        for (String name : names) {
            Matcher file = FILE.matcher("/video/" + id + "/" + name);
            if (!file.matches()) continue;
            // Each entry has only a url, width and height, and its url points back at this server.
            // The progressive entries in Vimeo's own configs carry more fields, such as quality
            // and fps, and point at separate video hosts.
            progressive.append(progressive.length() == 0 ? "" : ",")
                    .append("{\"url\":\"https://player.vimeo.com/video/").append(id).append('/').append(name)
                    .append("\",\"width\":").append(file.group(3)).append(",\"height\":").append(file.group(4)).append('}');
        }
        // Only progressive files are built. Vimeo's configs also list hls and dash streams.
        String files = progressive.length() == 0 ? "{}" : "{\"progressive\":[" + progressive + "]}";
        return "{\"request\":{\"files\":" + files + "}}";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
