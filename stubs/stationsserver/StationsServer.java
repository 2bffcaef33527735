package stationsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the outside stations server the app's data comes from (see README). A small HTTP
 * server on 127.0.0.1 and a free port that serves, from stubs/stationsserver/stations.json, the
 * JSON the models' @SerializedName keys describe:
 * <pre>
 *   GET /stations       {"stations":[Station...]}             (ResponseStationList)
 *   GET /categories     {"categories":[Category...]}          (ResponseCategoryList)
 *   GET /last-modified  {"last_modified":long}                (ResponseLastModified)
 *   GET /top            {"stations":[Station...]}             in rank order
 *   GET /stations/{id}  Station with familyRelated{stationsFull, podcastsFull}
 *   GET /stream/{id}.wav  endless-looking raw PCM WAV: a tone of its own per station
 *   GET /logo/{id}.png, /icon/{id}.png, /podcast/{id}.png   plain solid placeholder images
 * </pre>
 * An id that is not in the data file answers 404.
 * Start it with {@code main} (prints the base URL) or in-process with {@link #start()}.
 */
public class StationsServer {

    private static final int SAMPLE_RATE = 22050;
    // About six hours of 16-bit mono audio: long enough to play as a live stream.
    private static final int AUDIO_BYTES = SAMPLE_RATE * 2 * 3600 * 6;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stations-server");
        t.setDaemon(true);
        return t;
    });
    private final JsonObject data;
    private final String baseUrl;

    private StationsServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on 127.0.0.1 and a free port, with the data file. */
    public static StationsServer start() throws IOException {
        return new StationsServer(loadData());
    }

    /** Base URL ending in "/", e.g. http://127.0.0.1:40123/ */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        StationsServer s = start();
        System.out.println(s.getBaseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = StationsServer.class.getResourceAsStream("stations.json");
        if (in == null) {
            String path = System.getProperty("stations.data", "stubs/stationsserver/stations.json");
            in = Files.newInputStream(new File(path).toPath());
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/stations")) {
                JsonObject o = new JsonObject();
                o.add("stations", stations(data.getAsJsonArray("stations"), false));
                sendJson(ex, o);
            } else if (path.equals("/top")) {
                JsonObject o = new JsonObject();
                o.add("stations", stations(byIds(data.getAsJsonArray("top")), false));
                sendJson(ex, o);
            } else if (path.equals("/categories")) {
                JsonObject o = new JsonObject();
                o.add("categories", categories());
                sendJson(ex, o);
            } else if (path.equals("/last-modified")) {
                JsonObject o = new JsonObject();
                o.add("last_modified", data.get("last_modified"));
                sendJson(ex, o);
            } else if (path.startsWith("/stations/")) {
                JsonObject s = findById(data.getAsJsonArray("stations"), path.substring(10));
                if (s == null) {
                    send(ex, 404, "text/plain", "no such station".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendJson(ex, station(s, true));
                }
            } else if (path.matches("/stream/\\d+\\.wav|/(logo|icon|podcast)/\\d+\\.png")) {
                String id = path.replaceAll("\\D", "");
                String kind = path.startsWith("/icon") ? "categories" : path.startsWith("/podcast") ? "podcasts" : "stations";
                if (findById(data.getAsJsonArray(kind), id) == null) {
                    send(ex, 404, "text/plain", ("no such " + kind).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/stream/")) {
                    stream(ex, Integer.parseInt(id));
                } else {
                    send(ex, 200, "image/png", png(Integer.parseInt(id) + (path.startsWith("/icon") ? 1000 : 0)));
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonArray stations(JsonArray source, boolean withFamily) {
        JsonArray out = new JsonArray();
        for (JsonElement e : source) {
            out.add(station(e.getAsJsonObject(), withFamily));
        }
        return out;
    }

    /** A station as the app reads it: its URLs point back at this server. */
    private JsonObject station(JsonObject src, boolean withFamily) {
        JsonObject s = src.deepCopy();
        s.remove("related");
        s.remove("podcasts");
        int id = s.get("id").getAsInt();
        s.addProperty("stream_url", baseUrl + "stream/" + id + ".wav");
        s.addProperty("logo_url", baseUrl + "logo/" + id + ".png");
        if (withFamily) {
            JsonObject family = new JsonObject();
            family.add("stationsFull", stations(byIds(src.getAsJsonArray("related")), false));
            JsonArray podcasts = new JsonArray();
            for (JsonElement pid : src.getAsJsonArray("podcasts")) {
                JsonObject p = findById(data.getAsJsonArray("podcasts"), pid.getAsString()).deepCopy();
                p.addProperty("logo_url", baseUrl + "podcast/" + p.get("id").getAsInt() + ".png");
                podcasts.add(p);
            }
            family.add("podcastsFull", podcasts);
            s.add("familyRelated", family);
        }
        return s;
    }

    private JsonArray categories() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            int id = c.get("id").getAsInt();
            int count = 0;
            for (JsonElement s : data.getAsJsonArray("stations")) {
                for (JsonElement cid : s.getAsJsonObject().getAsJsonArray("categories")) {
                    if (cid.getAsInt() == id) {
                        count++;
                    }
                }
            }
            c.addProperty("stations_count", count);
            c.addProperty("icon", baseUrl + "icon/" + id + ".png");
            out.add(c);
        }
        return out;
    }

    private JsonArray byIds(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject s = findById(data.getAsJsonArray("stations"), id.getAsString());
            if (s != null) {
                out.add(s);
            }
        }
        return out;
    }

    private static JsonObject findById(JsonArray array, String id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void sendJson(HttpExchange ex, JsonElement body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Writes a WAV header and then a sine tone whose pitch depends on the station, until the client goes. */
    private static void stream(HttpExchange ex, int id) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.sendResponseHeaders(200, 44L + AUDIO_BYTES);
        double freq = 220 + 40 * (id % 16);
        try (OutputStream os = ex.getResponseBody()) {
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            header.write("RIFF".getBytes(StandardCharsets.US_ASCII));
            writeLe(header, 36 + AUDIO_BYTES, 4);
            header.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
            writeLe(header, 16, 4);
            writeLe(header, 1, 2);                 // PCM
            writeLe(header, 1, 2);                 // mono
            writeLe(header, SAMPLE_RATE, 4);
            writeLe(header, SAMPLE_RATE * 2, 4);   // byte rate
            writeLe(header, 2, 2);                 // block align
            writeLe(header, 16, 2);                // bits per sample
            header.write("data".getBytes(StandardCharsets.US_ASCII));
            writeLe(header, AUDIO_BYTES, 4);
            os.write(header.toByteArray());
            byte[] chunk = new byte[SAMPLE_RATE / 5 * 2];
            long sample = 0;
            for (int written = 0; written < AUDIO_BYTES; written += chunk.length) {
                for (int i = 0; i < chunk.length; i += 2, sample++) {
                    int v = (int) (Math.sin(2 * Math.PI * freq * sample / SAMPLE_RATE) * 8000);
                    chunk[i] = (byte) v;
                    chunk[i + 1] = (byte) (v >> 8);
                }
                os.write(chunk, 0, Math.min(chunk.length, AUDIO_BYTES - written));
            }
        } catch (IOException gone) {
            // The player closed the connection.
        }
    }

    private static void writeLe(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }

    /** A 48x48 PNG of one solid colour picked from the id. */
    private static byte[] png(int id) throws IOException {
        int size = 48;
        int r = 60 + (id * 67) % 160;
        int g = 60 + (id * 131) % 160;
        int b = 60 + (id * 199) % 160;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0); // filter: none
                for (int x = 0; x < size; x++) {
                    z.write(r);
                    z.write(g);
                    z.write(b);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(size);
        d.writeInt(size);
        d.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(body.length);
        d.write(t);
        d.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt((int) crc.getValue());
    }
}
