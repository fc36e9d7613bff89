/*
 * Stand-in for the link-search service that SmsRestClient posts to, which can't be reached here:
 * a small HTTP server on 127.0.0.1 that answers POST link/search with a JSON array of
 * {name, url, keyword}, the links of a links file (keyword, name and url, tab-separated) whose
 * keyword contains the form's searchTerms.
 * Start it with: java -cp target/classes linksearch.LinkSearchServer PORT [stubs/linksearch/links.tsv]
 */
package linksearch;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class LinkSearchServer {

    public static HttpServer start(int port, Path linksFile) throws IOException {
        List<String> links = Files.readAllLines(linksFile, StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/link/search", exchange -> {
            String terms = "";
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : form.split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2 && URLDecoder.decode(field[0], StandardCharsets.UTF_8).equals("searchTerms")) {
                    terms = URLDecoder.decode(field[1], StandardCharsets.UTF_8);
                }
            }
            StringBuilder json = new StringBuilder("[");
            for (String line : links) {
                String[] link = line.split("\t");
                if (link.length == 3 && link[0].contains(terms)) {
                    json.append(json.length() > 1 ? "," : "").append("{\"name\":").append(quote(link[1]))
                            .append(",\"url\":").append(quote(link[2]))
                            .append(",\"keyword\":").append(quote(link[0])).append('}');
                }
            }
            byte[] body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/linksearch/links.tsv"));
    }
}
