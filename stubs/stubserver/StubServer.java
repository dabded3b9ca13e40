// Stands in for the app's own server (R.string.SERVER_URL): the data API, the three forms, the
// licence checks (which always refuse), POI pictures, the news feed and the web pages, all served
// from stubserver/data/*.json on the class path. Form submissions are kept as files in SUBMISSIONS.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    /** One JSON file per accepted form, named <millis>-<seq>-<form>.json (form: submit_event ...). */
    public static final Path SUBMISSIONS = Paths.get("target", "stubserver", "submissions");
    static final Gson GSON = new Gson();
    static final AtomicInteger SEQ = new AtomicInteger();
    static final String SIGNED = "api/startup|play-purchase/verify-purchase|activate\\.php|check_config|important|(poi|cities|events|route_(west|east)_[ab])\\.php";
    static final String POSTS = "play-purchase/verify-purchase|activate\\.php|check_config|important|submit_\\w+\\.php";
    static final Map<String, List<String>> REQUIRED = Map.of(
            "submit_event", List.of("date_from", "event_name", "event_city", "event_state", "email"),
            "submit_feedback", List.of("your_name", "subject", "description", "email"),
            "submit_travel_report", List.of("your_name", "subject", "description", "latitude", "longtitude", "email"));

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8066;
        start(port);
        System.out.println("Stub server on http://localhost:" + port + "/, submissions in " + SUBMISSIONS.toAbsolutePath());
    }

    /** Starts serving on localhost; stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", x -> {
            try { handle(x); } catch (Exception e) { send(x, 500, "text/plain", String.valueOf(e).getBytes(UTF_8)); }
        });
        s.start();
        return s;
    }

    /** The accepted submissions of one form ("submit_event", "submit_feedback", "submit_travel_report"), oldest first. */
    public static List<Map<String, String>> submissions(String form) throws IOException {
        List<Map<String, String>> l = new ArrayList<>();
        if (!Files.isDirectory(SUBMISSIONS)) return l;
        try (Stream<Path> files = Files.list(SUBMISSIONS)) {
            for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith("-" + form + ".json")).sorted()::iterator)
                l.add(GSON.fromJson(Files.readString(f), new TypeToken<Map<String, String>>() {}.getType()));
        }
        return l;
    }

    static void handle(HttpExchange x) throws Exception {
        String p = x.getRequestURI().getPath().substring(1), base = "http://" + x.getRequestHeaders().getFirst("Host") + "/";
        Map<String, String> q = form(x.getRequestURI().getRawQuery());
        byte[] body = x.getRequestBody().readAllBytes();
        if (p.matches(POSTS) != x.getRequestMethod().equals("POST")) { json(x, 405, error("method not allowed")); return; }
        // The app signs these with c = SHA-1 of "<last path segment up to its first dot>-<date in Los Angeles>".
        if (p.matches(SIGNED) && !hash(p.substring(p.lastIndexOf('/') + 1).split("\\.")[0]).equals(q.get("c"))) { json(x, 403, error("bad signature")); return; }
        JsonObject site = load("site.json").getAsJsonObject();
        switch (p) {
            case "api/startup": {
                JsonObject s = site.getAsJsonObject("startup");
                // A test may set the message's url with the system property stubserver.startupUrl.
                s.addProperty("url", expand(System.getProperty("stubserver.startupUrl", s.get("url").getAsString()), base));
                json(x, 200, s); return;
            }
            case "cities.php": json(x, 200, load("cities.json")); return;
            case "poi.php": json(x, 200, load("pois.json")); return;
            case "events.php": {
                JsonArray a = load("events.json").getAsJsonArray();
                for (JsonElement e : a) e.getAsJsonObject().addProperty("url", expand(e.getAsJsonObject().get("url").getAsString(), base));
                json(x, 200, a); return;
            }
            case "route_west_a.php": case "route_west_b.php": case "route_east_a.php": case "route_east_b.php":
                json(x, 200, route(p.contains("west"), p.endsWith("a.php") ? "A" : "B")); return;
            case "important": json(x, 200, site.get("important")); return;
            case "check_config": json(x, 200, Map.of("test_enabled", site.get("test_mode").getAsBoolean() ? "1" : "")); return;
            // Licence checks: no purchase or activation code is ever accepted here.
            case "play-purchase/verify-purchase":
                json(x, 200, Map.of("success", true, "verified", false, "refunded", false, "error", "Purchase could not be verified")); return;
            case "activate.php": json(x, 200, Map.of("success", "0", "reason", "nonexistent", "error", "Invalid activation code")); return;
            case "submit_event.php": case "submit_feedback.php": case "submit_travel_report.php": submit(x, p.replace(".php", ""), body); return;
            case "feed": send(x, 200, "application/rss+xml; charset=utf-8", rss(site, base).getBytes(UTF_8)); return;
        }
        if (p.startsWith("images/")) {
            // Picasso asks for images/?c=<hash of name>&name=<name>; the feed links images/<name>.
            String name = q.getOrDefault("name", p.substring(7));
            if (name.isEmpty()) { json(x, 404, error("no image name")); return; }
            if (q.containsKey("c") && !hash(name).equals(q.get("c"))) { json(x, 403, error("bad signature")); return; }
            send(x, 200, "image/png", png(name, "small".equals(q.get("size")) ? 80 : 320)); return;
        }
        JsonArray page = p.startsWith("pages/") && site.getAsJsonObject("pages").has(p.substring(6)) ? site.getAsJsonObject("pages").getAsJsonArray(p.substring(6)) : null;
        if (page == null) { json(x, 404, error("not found: " + p)); return; }
        String t = page.get(0).getAsString();
        // A page entry in site.json is a pair: its title, then the HTML placed after the heading.
        send(x, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t + "</h1>" + page.get(1).getAsString() + "</body></html>").getBytes(UTF_8));
    }

    static void submit(HttpExchange x, String name, byte[] body) throws IOException {
        String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> f = ct.startsWith("multipart/") ? multipart(ct, body) : form(new String(body, UTF_8));
        for (String k : REQUIRED.get(name))
            if (f.getOrDefault(k, "").isBlank()) { json(x, 400, Map.of("success", "0", "error", "Missing field: " + k)); return; }
        Files.createDirectories(SUBMISSIONS);
        // The zero-padded sequence keeps files written in the same millisecond in order when
        // sorted as text, as submissions() sorts them to return the oldest first.
        String file = String.format("%d-%05d-%s.json", System.currentTimeMillis(), SEQ.incrementAndGet(), name);
        Files.writeString(SUBMISSIONS.resolve(file), GSON.toJson(f));
        json(x, 200, Map.of("success", "1", "message", "Thank you, we received it.", "id", file));
    }

    /** Waypoints of waypoints.json on route A or B (points marked with the other letter left out), reversed for east. */
    static JsonArray route(boolean west, String ab) {
        List<double[]> pts = new ArrayList<>();
        for (JsonElement e : load("waypoints.json").getAsJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            if (a.size() < 3 || a.get(2).getAsString().equals(ab)) pts.add(new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble()});
        }
        if (!west) java.util.Collections.reverse(pts);
        JsonArray r = new JsonArray();
        for (int i = 0; i < pts.size(); i++) {
            // Each heading is the initial great-circle bearing from a point to the next, rounded
            // into 0..359; for example a=(0,0), b=(0,1) gives atan2(positive, 0) = 90, so due east
            // is 90.
            int j = i + 1 < pts.size() ? i : i - 1;  // the last point keeps the heading it arrived with
            double[] a = pts.get(j), b = pts.get(j + 1);
            double f1 = Math.toRadians(a[0]), f2 = Math.toRadians(b[0]), dl = Math.toRadians(b[1] - a[1]);
            double h = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(f2), Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl)));
            JsonObject w = new JsonObject();
            w.addProperty("id", i + 1);
            w.addProperty("latitude", pts.get(i)[0]);
            w.addProperty("longtitude", pts.get(i)[1]);
            w.addProperty("heading", (int) Math.round(h + 360) % 360);
            r.add(w);
        }
        return r;
    }

    static String rss(JsonObject site, String base) {
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>Route 66 news</title><link>" + base + "</link><description>News from the road</description>");
        for (JsonElement e : site.getAsJsonArray("feed")) {
            JsonObject i = e.getAsJsonObject();
            String img = base + "images/" + i.get("image").getAsString();
            s.append("\n<item><title>").append(esc(i.get("title").getAsString())).append("</title><link>").append(base).append("pages/").append(i.get("page").getAsString())
             .append("</link><guid>").append(base).append("pages/").append(i.get("page").getAsString()).append("</guid><pubDate>")
             .append(DateTimeFormatter.RFC_1123_DATE_TIME.format(LocalDate.parse(i.get("date").getAsString()).atTime(12, 0).atOffset(ZoneOffset.UTC))).append("</pubDate>");
            for (JsonElement c : i.getAsJsonArray("category")) s.append("<category>").append(esc(c.getAsString())).append("</category>");
            s.append("<media:thumbnail url=\"").append(img).append("\" width=\"320\" height=\"200\"/><media:thumbnail url=\"").append(img).append("?size=small\" width=\"80\" height=\"50\"/></item>");
        }
        return s.append("\n</channel></rss>\n").toString();
    }

    /**
     * Pictures are made up: one solid colour picked from the name's hash, 8:5 in shape, so 320
     * gives 320x200 and 80 gives 80x50, the sizes the feed's thumbnails announce.
     */
    static byte[] png(String name, int w) throws IOException {
        BufferedImage img = new BufferedImage(w, w * 5 / 8, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    static String hash(String id) throws Exception {
        String s = id + "-" + LocalDate.now(ZoneId.of("America/Los_Angeles"));
        return String.format("%040X", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(s.getBytes(UTF_8))));
    }

    static JsonElement load(String name) {
        try (InputStreamReader r = new InputStreamReader(StubServer.class.getResourceAsStream("data/" + name), UTF_8)) {
            return GSON.fromJson(r, JsonElement.class);
        } catch (IOException e) { throw new RuntimeException(e); }
    }

    static String expand(String url, String base) { return url.isBlank() || url.startsWith("http") ? url : base + url; }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;"); }

    static Map<String, String> error(String m) { return Map.of("error", m); }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null) for (String kv : s.split("&")) if (!kv.isEmpty()) {
            String[] a = kv.split("=", 2);
            m.put(URLDecoder.decode(a[0], UTF_8), a.length > 1 ? URLDecoder.decode(a[1], UTF_8) : "");
        }
        return m;
    }

    static Map<String, String> multipart(String ct, byte[] body) {
        Map<String, String> m = new LinkedHashMap<>();
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int i = part.indexOf("\r\n\r\n");
            Matcher n = Pattern.compile("(?:^|[; ])name=\"([^\"]*)\"").matcher(i < 0 ? "" : part.substring(0, i));
            // The body is split as ISO-8859-1 so each byte stays one char; the value's bytes are
            // then read as UTF-8, without the CRLF before the next boundary.
            if (n.find()) m.put(n.group(1), new String(part.substring(i + 4, Math.max(i + 4, part.length() - 2)).getBytes(ISO_8859_1), UTF_8));
        }
        return m;
    }

    static void json(HttpExchange x, int code, Object o) throws IOException {
        send(x, code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(UTF_8));
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length);
        try (OutputStream o = x.getResponseBody()) { o.write(b); }
    }
}
