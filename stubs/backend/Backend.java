/*
 * Stand-in for the downloadsho app's PHP backend, which can't be had. It is written only from the
 * calls the app makes (Retrofit/ApiService.java): form-encoded POSTs to register.php,
 * activeDeveloperBox.php, commercialsList.php and serviceList.php, plus GET /media/NAME for the
 * images and clips the commercials point at. Every answer comes from the plain files in data/.
 *
 * Run from the repo root:  java stubs/backend/Backend.java [port]   (default 8088)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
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
import java.util.concurrent.Executors;

public class Backend {
    static final Path data = Path.of("stubs/backend/data");
    static final Path media = Path.of("stubs/backend/media");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : "8088");

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Backend::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                serveMedia(ex, path.substring("/media/".length()));
            } else {
                Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                switch (path) {
                    case "/register.php" -> register(ex, form.getOrDefault("PhoneNumber", "").trim());
                    case "/activeDeveloperBox.php" -> {
                        boolean on = Files.readString(data.resolve("devbox.txt")).trim().equalsIgnoreCase("on");
                        send(ex, 200, "text/plain", on ? "ActiveDevBox" : "InactiveDevBox");
                    }
                    case "/commercialsList.php" -> commercials(ex, form.getOrDefault("ComType", ""));
                    case "/serviceList.php" -> services(ex, form.getOrDefault("listService", ""));
                    default -> send(ex, 404, "text/plain", "Not found");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "Server error");
        } finally {
            ex.close();
        }
    }

    static synchronized void register(HttpExchange ex, String phone) throws IOException {
        Path users = data.resolve("users.txt");
        List<String> known = Files.exists(users) ? Files.readAllLines(users, StandardCharsets.UTF_8) : new ArrayList<>();
        if (known.stream().anyMatch(line -> line.trim().equals(phone))) {
            send(ex, 200, "text/plain", "Login");
            return;
        }
        known.add(phone);
        Files.write(users, known, StandardCharsets.UTF_8);
        send(ex, 200, "text/plain", "Register");
    }

    static void commercials(HttpExchange ex, String type) throws IOException {
        String self = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        List<String> items = new ArrayList<>();
        for (String[] row : readTsv("commercials.tsv", 4)) {
            if (row[0].equals(type)) {
                items.add(object("title", row[1], "comURL", self + row[2], "comLinkTo", row[3]));
            }
        }
        send(ex, 200, "application/json", "[" + String.join(",", items) + "]");
    }

    static void services(HttpExchange ex, String request) throws IOException {
        List<String> items = new ArrayList<>();
        if (request.equals("getList")) {
            for (String[] row : readTsv("services.tsv", 4)) {
                items.add(object("title", row[0], "linkTo", row[1], "show", row[2], "message", row[3]));
            }
        }
        send(ex, 200, "application/json", "[" + String.join(",", items) + "]");
    }

    static void serveMedia(HttpExchange ex, String name) throws IOException {
        Path file = media.resolve(name);
        if (!Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "Not found");
            return;
        }
        byte[] body = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4" : "image/png");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    /** Rows of a tab-separated data file; blank lines and lines starting with # are skipped. */
    static List<String[]> readTsv(String name, int columns) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(name), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] row = Arrays.copyOf(line.split("\t", -1), columns);
            Arrays.setAll(row, i -> row[i] == null ? "" : row[i].trim());
            rows.add(row);
        }
        return rows;
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** A JSON object of string fields, given as name, value, name, value, ... */
    static String object(String... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
        }
        return sb.append('}').toString();
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                default -> sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return sb.append('"').toString();
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
