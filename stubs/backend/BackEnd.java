/*
 * Stand-in for the app's back end, which cannot be had here: a small working server on the JDK's
 * com.sun.net.httpserver. Wordpack downloads (a token per request, bound to a JSESSIONID cookie, and the
 * wordpack's files zipped from the folder given at start) and PayPal's express-checkout call.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackEnd {
    private final File wordpacks;
    /** Download token -> {wordpack id, session cookie}. */
    private final Map<String, String[]> tokens = new ConcurrentHashMap<String, String[]>();
    /** The query of the last express-checkout call. */
    public volatile Map<String, String> lastCheckout;

    public BackEnd(String host, int port, File wordpacks) throws IOException {
        this.wordpacks = wordpacks;
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/wordpack/", this::createToken);
        server.createContext("/wp/downloadzip/", this::download);
        server.createContext("/mwb/wordpacks/set-express-checkout", this::setExpressCheckout);
        server.start();
    }

    private void createToken(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        if (parts.length != 4 || !parts[3].equals("create-download-token") || !new File(wordpacks, parts[2]).isDirectory()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        String token = UUID.randomUUID().toString();
        String session = "JSESSIONID=" + UUID.randomUUID();
        tokens.put(token, new String[] {parts[2], session});
        exchange.getResponseHeaders().add("Set-Cookie", session + "; Path=/");
        send(exchange, 200, ("{\"token\":\"" + token + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        String[] grant = tokens.remove(exchange.getRequestURI().getPath().substring("/wp/downloadzip/".length()));
        if (grant == null || !grant[1].equals(exchange.getRequestHeaders().getFirst("Cookie"))) {
            send(exchange, 403, new byte[0]);
            return;
        }
        Path folder = new File(wordpacks, grant[0]).toPath();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(folder)) {
            for (Path file : walk.filter(Files::isRegularFile).collect(Collectors.toList())) {
                zip.putNextEntry(new ZipEntry(folder.getParent().relativize(file).toString().replace(File.separatorChar, '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        send(exchange, 200, bytes.toByteArray());
    }

    private void setExpressCheckout(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        lastCheckout = query;
        String wordpackId = query.get("wordpackId");
        String answer = wordpackId == null || wordpackId.isEmpty()
                ? "{\"ACK\":\"Failure\"}" : "{\"TOKEN\":\"EC-" + UUID.randomUUID() + "\"}";
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
