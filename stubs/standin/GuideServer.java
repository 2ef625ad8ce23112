/*
 * Stand-in for the TV-guide web API and the geo-IP service, used because the real ones cannot be
 * reached here. It serves the same routes and JSON shapes on 127.0.0.1, computing every answer at
 * request time from the data in guide.json (channels, their daily slots, a small geo table and the
 * ads config) and the current clock.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GuideServer {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The Authorization value accepted on /tv/ and /apps/ routes. */
    public String key;
    /** The "ads_config" object of guide.json; may be changed before a request. */
    public final JsonObject config;
    /** Every POST received, as "insert/<name> <decoded form>". */
    public final List<String> inserts = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final JsonObject geo;
    private final JsonArray channels;

    private GuideServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.key = data.get("key").getAsString();
        this.config = data.getAsJsonObject("ads_config");
        this.geo = data.getAsJsonObject("geo");
        this.channels = data.getAsJsonArray("channels");
    }

    /** Loads guide.json from the classpath, binds a free port on 127.0.0.1 and starts serving. */
    public static GuideServer start() throws IOException {
        String text;
        try (InputStream in = GuideServer.class.getResourceAsStream("guide.json")) {
            if (in == null) {
                throw new IOException("guide.json not found beside GuideServer");
            }
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        JsonObject data = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        GuideServer guide = new GuideServer(http, data);
        http.createContext("/", guide::handle);
        http.start();
        return guide;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app's clients at this stand-in. */
    public void pointApp() {
        System.setProperty("tvguide.tv.url", baseUrl() + "/tv/");
        System.setProperty("tvguide.apps.url", baseUrl() + "/apps/");
        System.setProperty("tvguide.geo.url", baseUrl());
    }

    public void stop() {
        server.stop(0);
    }

    // ---- request handling -------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            List<String> parts = new ArrayList<>();
            for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
                if (!segment.isEmpty()) {
                    parts.add(decodePath(segment));
                }
            }
            if (method.equals("GET") && parts.equals(List.of("json"))) {
                send(exchange, 200, geoLookup(exchange.getRemoteAddress().getAddress().getHostAddress()));
                return;
            }
            boolean tv = !parts.isEmpty() && parts.get(0).equals("tv");
            boolean apps = !parts.isEmpty() && parts.get(0).equals("apps");
            if ((tv || apps) && !key.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, error("unauthorized"));
                return;
            }
            JsonObject answer = null;
            if (tv && method.equals("GET")) {
                answer = tvRoute(parts.subList(1, parts.size()), LocalDateTime.now());
            } else if (apps && method.equals("POST") && parts.size() == 3 && parts.get(1).equals("insert")
                    && (parts.get(2).equals("user") || parts.get(2).equals("ads-impression"))) {
                answer = recordInsert("insert/" + parts.get(2), exchange);
            }
            if (answer == null) {
                send(exchange, 404, error("not found"));
            } else {
                send(exchange, 200, answer);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, error(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    /** Routes below /tv/{apps_id}/; returns null when nothing matches. */
    private JsonObject tvRoute(List<String> p, LocalDateTime now) {
        if (p.size() == 2 && p.get(1).equals("channels")) {
            return wrap(channelList(null, now));
        }
        if (p.size() == 3 && p.get(1).equals("favorites")) {
            return wrap(channelList(Arrays.asList(p.get(2).split(",")), now));
        }
        if (p.size() == 2 && p.get(1).equals("onair")) {
            JsonArray list = new JsonArray();
            for (JsonElement c : channels) {
                JsonObject current = onAir(c.getAsJsonObject(), now);
                if (current != null) {
                    list.add(current);
                }
            }
            return wrap(list);
        }
        if (p.size() == 2 && p.get(1).equals("today")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : channels) {
                JsonObject c = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("channel_name", str(c, "channel_name"));
                item.addProperty("channel_image", str(c, "channel_image"));
                item.addProperty("channel_nameid", str(c, "channel_nameid"));
                item.add("programmes", programmesOn(c, now.toLocalDate(), now));
                list.add(item);
            }
            return wrap(list);
        }
        if (p.size() == 3 && p.get(1).equals("search")) {
            return wrap(search(p.get(2), now));
        }
        if (p.size() == 2 && p.get(1).equals("ads-config")) {
            return wrap(config);
        }
        if (p.size() == 3 && p.get(2).equals("programmes_allday")) {
            JsonObject c = channelByNameId(p.get(1));
            if (c == null) {
                return null;
            }
            JsonArray days = new JsonArray();
            for (int offset = -1; offset <= 1; offset++) {
                LocalDate day = now.toLocalDate().plusDays(offset);
                JsonObject entry = new JsonObject();
                entry.addProperty("date", day.format(DATE));
                entry.add("programmes", programmesOn(c, day, now));
                days.add(entry);
            }
            return wrap(days);
        }
        return null;
    }

    // ---- answers computed from the data -----------------------------------------------------

    /** Channels in data order; only those whose id is in ids when ids is not null. */
    private JsonArray channelList(List<String> ids, LocalDateTime now) {
        JsonArray list = new JsonArray();
        for (JsonElement e : channels) {
            JsonObject c = e.getAsJsonObject();
            if (ids == null || ids.contains(str(c, "channel_id"))) {
                list.add(channelJson(c, now));
            }
        }
        return list;
    }

    private JsonObject channelJson(JsonObject c, LocalDateTime now) {
        JsonObject out = new JsonObject();
        out.addProperty("channel_id", str(c, "channel_id"));
        out.addProperty("channel_name", str(c, "channel_name"));
        out.addProperty("channel_image", str(c, "channel_image"));
        out.addProperty("channel_nameid", str(c, "channel_nameid"));
        JsonObject current = onAir(c, now);
        out.addProperty("programme_on_air", current == null ? "" : str(current, "programme_title"));
        return out;
    }

    private JsonObject search(String query, LocalDateTime now) {
        String needle = query.toLowerCase(Locale.ROOT);
        JsonArray programmes = new JsonArray();
        JsonArray found = new JsonArray();
        for (JsonElement e : channels) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement prog : programmesOn(c, now.toLocalDate(), now)) {
                if (str(prog.getAsJsonObject(), "programme_title").toLowerCase(Locale.ROOT).contains(needle)) {
                    programmes.add(prog);
                }
            }
            if (str(c, "channel_name").toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(channelJson(c, now));
            }
        }
        JsonObject data = new JsonObject();
        data.add("programme", programmes);
        data.add("channel", found);
        return data;
    }

    /** The channel's slots placed on the given day, each marked on air or not for "now". */
    private JsonArray programmesOn(JsonObject c, LocalDate day, LocalDateTime now) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("slots")) {
            JsonObject slot = e.getAsJsonObject();
            LocalDateTime start = at(day, str(slot, "start"));
            LocalDateTime stop = at(day, str(slot, "stop"));
            JsonObject p = new JsonObject();
            p.addProperty("programme_title", str(slot, "title"));
            p.addProperty("programme_category", str(slot, "category"));
            p.addProperty("programme_desc", str(slot, "desc"));
            p.addProperty("programme_start", start.format(DATE_TIME));
            p.addProperty("programme_stop", stop.format(DATE_TIME));
            p.addProperty("channel_nameid", str(c, "channel_nameid"));
            p.addProperty("channel_name", str(c, "channel_name"));
            p.addProperty("channel_image", str(c, "channel_image"));
            p.addProperty("isonair", !now.isBefore(start) && now.isBefore(stop) ? 1 : 0);
            list.add(p);
        }
        return list;
    }

    /** Today's programme of the channel that is airing now, or null if the slots leave a gap. */
    private JsonObject onAir(JsonObject c, LocalDateTime now) {
        for (JsonElement e : programmesOn(c, now.toLocalDate(), now)) {
            if (e.getAsJsonObject().get("isonair").getAsInt() == 1) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject channelByNameId(String nameId) {
        for (JsonElement e : channels) {
            if (str(e.getAsJsonObject(), "channel_nameid").equals(nameId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject geoLookup(String address) {
        JsonObject out = new JsonObject();
        JsonObject row = geo.has(address) ? geo.getAsJsonObject(address) : null;
        out.addProperty("status", row == null ? "fail" : "success");
        out.addProperty("query", address);
        if (row != null) {
            for (String field : List.of("city", "country", "countryCode", "region", "regionName")) {
                out.addProperty(field, str(row, field));
            }
        }
        return out;
    }

    private JsonObject recordInsert(String name, HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String field = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(field, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        List<String> pairs = new ArrayList<>();
        fields.forEach((field, value) -> pairs.add(field + "=" + value));
        inserts.add(name + " " + String.join("&", pairs));
        System.out.println("stand-in: " + name + " " + fields);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        return answer;
    }

    // ---- small helpers ----------------------------------------------------------------------

    /** "HH:mm" on the given day; "24:00" means the next midnight. */
    private static LocalDateTime at(LocalDate day, String hhmm) {
        if (hhmm.equals("24:00")) {
            return day.plusDays(1).atStartOfDay();
        }
        return day.atTime(LocalTime.parse(hhmm));
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Decodes a path segment; a literal '+' stays a '+'. */
    private static String decodePath(String segment) {
        return URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private static JsonObject error(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("error", message);
        return out;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
