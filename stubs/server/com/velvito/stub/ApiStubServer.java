// Stand-in for the app's REST API, used by tests and the app start. JDK HttpServer plus Gson only.
package com.velvito.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small REST stand-in for the app's back end. Serves /api/ (JSON envelopes), /media/ (HLS
 * playlists) and /thumbs/ (generated PNGs) on 127.0.0.1. Data comes from stubs/server/api-data.json
 * (or the file named by the system property stub.data), where "{BASE}" stands for this server's
 * own "http://127.0.0.1:PORT".
 */
public final class ApiStubServer {
    public static final int DEFAULT_PORT = 8787;
    private static final int DEFAULT_LIMIT = 6;
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String HLS_TYPE = "application/vnd.apple.mpegurl";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Map<Integer, ApiStubServer> RUNNING = new HashMap<>();

    private final HttpServer server;
    private final ExecutorService executor;
    private final int port;
    private final String base;
    private final JsonArray batches;
    private final Set<String> hlsIds = new HashSet<>();

    private ApiStubServer(int port) throws IOException {
        String dataFile = System.getProperty("stub.data", "stubs/server/api-data.json");
        JsonObject root = JsonParser.parseString(Files.readString(Path.of(dataFile), StandardCharsets.UTF_8))
                .getAsJsonObject();
        batches = root.getAsJsonArray("batches");
        for (JsonElement b : batches) collectHlsIds(list(b.getAsJsonObject(), "subjects"), hlsIds);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = server.getAddress().getPort();
        base = "http://127.0.0.1:" + this.port;
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/api/", this::handleApi);
        server.createContext("/media/", this::handleMedia);
        server.createContext("/thumbs/", this::handleThumb);
        server.createContext("/", ex -> sendJson(ex, 404, envelope(false, "Not found", null, null)));
        server.start();
    }

    /** Starts a server on the port (0 picks a free one), or returns the one already running there. */
    public static synchronized ApiStubServer start(int port) {
        ApiStubServer running = RUNNING.get(port);
        if (running != null) return running;
        try {
            ApiStubServer s = new ApiStubServer(port);
            RUNNING.put(s.port, s);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException("Could not start stub server on port " + port, e);
        }
    }

    public void stop() {
        synchronized (ApiStubServer.class) {
            RUNNING.remove(port);
        }
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return port;
    }

    /** "http://127.0.0.1:PORT", the value substituted for {BASE}. */
    public String baseUrl() {
        return base;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ApiStubServer s = start(port);
        System.out.println("API stub server listening on " + s.base + "/api/");
        // The HttpServer dispatcher thread is not a daemon, so the JVM runs until killed.
    }

    // ---- /api/ ----

    private void handleApi(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            in.readAllBytes();
        }
        String method = ex.getRequestMethod();
        List<String> seg = segments(ex.getRequestURI().getPath().substring("/api/".length()));
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());

        if (seg.size() == 2 && seg.get(0).equals("keys") && seg.get(1).equals("generate")) {
            sendJson(ex, 403, envelope(false, "Access keys can't be issued by this stand-in server.", null, null));
            return;
        }
        if (seg.size() == 2 && seg.get(0).equals("keys") && seg.get(1).equals("verify")) {
            sendJson(ex, 403, envelope(false, "This key could not be verified.", null, null));
            return;
        }
        if (seg.isEmpty() || !seg.get(0).equals("batches") || seg.size() > 3) {
            sendJson(ex, 404, envelope(false, "Not found", null, null));
            return;
        }
        if (!method.equals("GET") && !method.equals("HEAD")) {
            sendJson(ex, 405, envelope(false, "Method not allowed", null, null));
            return;
        }
        if (seg.size() == 1) {
            listBatches(ex, query);
            return;
        }
        JsonObject batch = findById(batches, seg.get(1));
        if (batch == null) {
            sendJson(ex, 404, envelope(false, "Batch not found", null, null));
            return;
        }
        if (seg.size() == 2) {
            sendJson(ex, 200, envelope(true, null, batchView(batch), null));
        } else if (seg.get(2).equals("subjects")) {
            JsonArray out = new JsonArray();
            for (JsonElement f : list(batch, "subjects")) out.add(summary(f.getAsJsonObject()));
            sendJson(ex, 200, envelope(true, null, out, null));
        } else if (seg.get(2).equals("folder")) {
            folder(ex, batch, query.getOrDefault("path", ""));
        } else {
            sendJson(ex, 404, envelope(false, "Not found", null, null));
        }
    }

    private void listBatches(HttpExchange ex, Map<String, String> query) throws IOException {
        int page = Math.max(1, intParam(query.get("page"), 1));
        int limit = intParam(query.get("limit"), DEFAULT_LIMIT);
        if (limit <= 0) limit = DEFAULT_LIMIT;
        String search = query.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);

        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement e : batches) {
            JsonObject b = e.getAsJsonObject();
            if (search.isEmpty() || b.get("title").getAsString().toLowerCase(Locale.ROOT).contains(search)) {
                matches.add(b);
            }
        }
        JsonArray data = new JsonArray();
        long from = (long) (page - 1) * limit;
        for (long i = from; i < Math.min(from + limit, matches.size()); i++) {
            data.add(batchView(matches.get((int) i)));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("page", page);
        meta.addProperty("limit", limit);
        meta.addProperty("total", matches.size());
        meta.addProperty("totalPages", (matches.size() + limit - 1) / limit);
        sendJson(ex, 200, envelope(true, null, data, meta));
    }

    private void folder(HttpExchange ex, JsonObject batch, String path) throws IOException {
        List<String> ids = segments(path);
        JsonArray children = list(batch, "subjects");
        JsonObject current = null;
        JsonArray trail = new JsonArray();
        for (String id : ids) {
            current = findById(children, id);
            if (current == null) break;
            JsonObject step = new JsonObject();
            step.add("id", current.get("id"));
            step.add("title", current.get("title"));
            trail.add(step);
            children = list(current, "folders");
        }
        if (current == null) {
            sendJson(ex, 404, envelope(false, "Folder not found", null, null));
            return;
        }
        JsonObject out = new JsonObject();
        out.add("id", current.get("id"));
        out.add("title", current.get("title"));
        out.add("thumbnail", current.get("thumbnail"));
        out.add("trail", trail);
        JsonArray folders = new JsonArray();
        for (JsonElement f : list(current, "folders")) folders.add(summary(f.getAsJsonObject()));
        out.add("folders", folders);
        out.add("lectures", list(current, "lectures"));
        out.add("pdfs", list(current, "pdfs"));
        sendJson(ex, 200, envelope(true, null, out, null));
    }

    /** FolderSummaryDto: counts are of direct children only. */
    private static JsonObject summary(JsonObject folder) {
        int lectures = list(folder, "lectures").size();
        int pdfs = list(folder, "pdfs").size();
        JsonObject s = new JsonObject();
        s.add("id", folder.get("id"));
        s.add("title", folder.get("title"));
        s.add("thumbnail", folder.get("thumbnail"));
        s.addProperty("folder_count", list(folder, "folders").size());
        s.addProperty("lecture_count", lectures);
        s.addProperty("pdf_count", pdfs);
        s.addProperty("has_direct_content", lectures + pdfs > 0);
        return s;
    }

    /** The batch as BatchDto, without its subject tree. */
    private static JsonObject batchView(JsonObject batch) {
        JsonObject copy = batch.deepCopy();
        copy.remove("subjects");
        return copy;
    }

    private static JsonObject envelope(boolean success, String message, JsonElement data, JsonElement meta) {
        JsonObject env = new JsonObject();
        env.addProperty("success", success);
        env.addProperty("message", message);
        env.add("data", data);
        env.add("meta", meta);
        return env;
    }

    // ---- /media/ and /thumbs/ ----

    private void handleMedia(HttpExchange ex) throws IOException {
        List<String> seg = segments(ex.getRequestURI().getPath().substring("/media/".length()));
        if (seg.size() == 2 && isHlsLecture(seg.get(0))) {
            switch (seg.get(1)) {
                case "master.m3u8" -> {
                    send(ex, 200, HLS_TYPE, masterPlaylist().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                case "1080p.m3u8", "720p.m3u8", "480p.m3u8" -> {
                    String variant = seg.get(1).substring(0, seg.get(1).indexOf('.'));
                    send(ex, 200, HLS_TYPE, mediaPlaylist(variant).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                default -> { }
            }
        }
        // Segments, progressive files and anything else are deliberately absent.
        send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static String masterPlaylist() {
        return "#EXTM3U\n"
                + "#EXT-X-VERSION:3\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=5000000,RESOLUTION=1920x1080,CODECS=\"avc1.64001f,mp4a.40.2\"\n"
                + "1080p.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2800000,RESOLUTION=1280x720,CODECS=\"avc1.64001f,mp4a.40.2\"\n"
                + "720p.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=1400000,RESOLUTION=854x480,CODECS=\"avc1.64001f,mp4a.40.2\"\n"
                + "480p.m3u8\n";
    }

    private static String mediaPlaylist(String variant) {
        return "#EXTM3U\n"
                + "#EXT-X-VERSION:3\n"
                + "#EXT-X-TARGETDURATION:6\n"
                + "#EXT-X-MEDIA-SEQUENCE:0\n"
                + "#EXT-X-PLAYLIST-TYPE:VOD\n"
                + "#EXTINF:6.000,\n"
                + variant + "/segment0.ts\n"
                + "#EXTINF:4.000,\n"
                + variant + "/segment1.ts\n"
                + "#EXT-X-ENDLIST\n";
    }

    /** True if some lecture in the data has the url {BASE}/media/{id}/master.m3u8. */
    private boolean isHlsLecture(String id) {
        return hlsIds.contains(id);
    }

    /** Collects the ids of lectures whose url is {BASE}/media/{id}/master.m3u8, walking the folder tree. */
    private static void collectHlsIds(JsonArray folders, Set<String> out) {
        for (JsonElement e : folders) {
            JsonObject folder = e.getAsJsonObject();
            for (JsonElement l : list(folder, "lectures")) {
                String id = l.getAsJsonObject().get("id").getAsString();
                if (l.getAsJsonObject().get("url").getAsString().equals("{BASE}/media/" + id + "/master.m3u8")) {
                    out.add(id);
                }
            }
            collectHlsIds(list(folder, "folders"), out);
        }
    }

    private void handleThumb(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/thumbs/".length());
        if (!name.matches("[A-Za-z0-9_.-]+\\.png")) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int h = name.substring(0, name.length() - 4).hashCode();
        int rgb = ((64 + (h & 0x7F)) << 16) | ((64 + ((h >> 8) & 0x7F)) << 8) | (64 + ((h >> 16) & 0x7F));
        BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    // ---- helpers ----

    private void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        String json = GSON.toJson(body).replace("{BASE}", base);
        send(ex, status, JSON_TYPE, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    private static JsonArray list(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject findById(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<String> segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static int intParam(String value, int fallback) {
        try {
            return value == null || value.isBlank() ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
