/*
 * Stand-in for the Blaze content backend the SDK talks to (not the real service): one small HTTP
 * server for local runs and tests. Run: java stubs/BlazeStubServer.java [port] (default 8766).
 *
 *   GET /v1/app-configurations                     stubs/app-configurations.json
 *   GET /v1/{stories|moments|videos}?labels=a,b    items having any of the labels
 *   GET /v1/{stories|moments|videos}?ids=x,y       items with those ids, in the asked order
 *       &maxItems=n                                at most n items
 *   GET /media/<file>                              files from stubs/media
 *
 * Every /v1 request needs a non-empty X-Api-Key header, else 401. Items come from
 * stubs/content/<kind>.tsv; their thumbnail and media names become URLs on this server, and an
 * empty body text (HTML) or CTA column is sent as null.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class BlazeStubServer {
    private static final Path ROOT = Path.of(System.getProperty("stubs.dir", "stubs"));

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8766;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/v1/", BlazeStubServer::api);
        server.createContext("/media/", exchange -> {
            Path file = ROOT.resolve("media").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(file)) send(exchange, 200, Files.readAllBytes(file));
            else send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        System.out.println("BlazeStubServer listening on port " + port);
    }

    private static void api(HttpExchange exchange) throws IOException {
        String apiKey = exchange.getRequestHeaders().getFirst("X-Api-Key");
        if (apiKey == null || apiKey.isBlank()) {
            sendText(exchange, 401, "{\"error\":\"missing API key\"}");
            return;
        }
        String kind = exchange.getRequestURI().getPath().substring("/v1/".length());
        if (kind.equals("app-configurations")) {
            sendText(exchange, 200, Files.readString(ROOT.resolve("app-configurations.json")));
        } else if (kind.matches("stories|moments|videos")) {
            sendText(exchange, 200, items(kind, query(exchange.getRequestURI().getRawQuery()), host(exchange)));
        } else {
            sendText(exchange, 404, "{\"error\":\"unknown path\"}");
        }
    }

    private static String items(String kind, Map<String, String> query, String base) throws IOException {
        List<String[]> rows = Files.readAllLines(ROOT.resolve("content").resolve(kind + ".tsv")).stream()
                .filter(line -> !line.isBlank() && !line.startsWith("#"))
                .map(line -> line.split("\t", -1))
                .collect(Collectors.toList());
        List<String[]> picked = new ArrayList<>();
        if (query.containsKey("ids")) {
            for (String id : query.get("ids").split(",")) {
                rows.stream().filter(row -> row[0].equals(id)).findFirst().ifPresent(picked::add);
            }
        } else {
            List<String> wanted = Arrays.asList(query.getOrDefault("labels", "").split(","));
            for (String[] row : rows) {
                if (Arrays.stream(row[2].split(",")).anyMatch(wanted::contains)) picked.add(row);
            }
        }
        int max = Integer.parseInt(query.getOrDefault("maxItems", String.valueOf(Integer.MAX_VALUE)));
        return picked.stream().limit(max).map(row -> item(row, base)).collect(Collectors.joining(",", "[", "]"));
    }

    private static String item(String[] row, String base) {
        String media = Arrays.stream(row[6].split(" "))
                .map(name -> quote(base + "/media/" + name))
                .collect(Collectors.joining(",", "[", "]"));
        String cta = row[7].isEmpty() ? "null"
                : "{\"type\":" + quote(row[7]) + ",\"text\":" + quote(row[8]) + ",\"url\":" + quote(row[9]) + "}";
        String bodyText = row[10].isEmpty() ? "null" : quote(row[10]);
        return "{\"id\":" + quote(row[0]) + ",\"title\":" + quote(row[1]) + ",\"bodyText\":" + bodyText
                + ",\"thumbnailUrl\":" + quote(base + "/media/" + row[3])
                + ",\"isLive\":" + row[4] + ",\"isRead\":" + row[5]
                + ",\"mediaUrls\":" + media + ",\"cta\":" + cta + "}";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            map.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private static String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort());
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void sendText(HttpExchange exchange, int code, String body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
