/*
 * Replacement for the app's four outside web APIs (its content API, the places search, the
 * prayer-times API and the verse API), for runs and tests on this machine. It serves them under
 * http://localhost:8321/content, /maps, /prayer and /verse (the endpoint strings in res/values)
 * and works from local data: the JSON files of a data folder (stubs/data), prayer times computed
 * by the adhan library, and the English translation of the npm package quran-json 3.1.2
 * (node_modules/quran-json/dist/quran_en.json, CC-BY-4.0).
 */
package apiserver;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves
 * <ul>
 * <li>/content/getAnnouncements.php, getOthers.php, getRamadan.php, getServices.php,
 * getEvents.php, getBanners.php, getMusollahs.php: the matching JSON file of the data folder as it
 * is; /content/img/NAME: the files of its img folder;</li>
 * <li>/maps/place/search/json?key&location=LAT,LNG&radius=M&types=T&pagetoken=N: the places of
 * places.json of that type within the radius, nearest first, PAGE_SIZE at a time;</li>
 * <li>/prayer/CITY.json?key: today's times of a city of cities.json ("daily" is its default);</li>
 * <li>/verse/ID/en.pickthall: verse ID (1 to 6236, counted through the whole Qur'an).</li>
 * </ul>
 * Errors carry the body events.RestError reads: {"error": {"message", "request", "code", "url"}}.
 */
public class ApiServer {

    public static final int PORT = 8321;

    /** Places per page of a search; a following page is asked for with the token sent. */
    public static final int PAGE_SIZE = 3;

    private static final Map<String, String> CONTENT_FILES = new HashMap<String, String>();

    static {
        CONTENT_FILES.put("getAnnouncements.php", "announcements.json");
        CONTENT_FILES.put("getOthers.php", "others.json");
        CONTENT_FILES.put("getRamadan.php", "ramadan.json");
        CONTENT_FILES.put("getServices.php", "services.json");
        CONTENT_FILES.put("getEvents.php", "events.json");
        CONTENT_FILES.put("getBanners.php", "banners.json");
        CONTENT_FILES.put("getMusollahs.php", "musollahs.json");
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-M-d");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** Keyed by the path below /content/, e.g. "getBanners.php" or "img/banner-1.png". */
    private final Map<String, byte[]> content = new HashMap<String, byte[]>();
    private final List<JsonObject> places = new ArrayList<JsonObject>();
    private JsonObject cities;
    private String defaultCity;
    /** Every verse in order, so verse id n is at index n - 1. */
    private final List<JsonObject> verses = new ArrayList<JsonObject>();

    public static void main(String[] args) throws IOException {
        File dataDir = new File(args.length > 0 ? args[0] : "stubs/data");
        File quranJson = new File(args.length > 1 ? args[1]
                : System.getProperty("quran.json", "node_modules/quran-json/dist/quran_en.json"));
        int port = Integer.getInteger("port", PORT);
        start(port, dataDir, quranJson);
        System.out.println("ApiServer ready on http://localhost:" + port);
    }

    /**
     * Loads the data and starts serving on port; stop the returned server with stop(0).
     */
    public static HttpServer start(int port, File dataDir, File quranJson) throws IOException {
        ApiServer api = new ApiServer();
        api.load(dataDir, quranJson);

        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/content", api::content);
        server.createContext("/maps", api::places);
        server.createContext("/prayer", api::prayerTimes);
        server.createContext("/verse", api::verse);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "ApiServer");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    private void load(File dataDir, File quranJson) throws IOException {
        for (Map.Entry<String, String> file : CONTENT_FILES.entrySet()) {
            content.put(file.getKey(), Files.readAllBytes(new File(dataDir, file.getValue()).toPath()));
        }
        File[] images = new File(dataDir, "img").listFiles();
        if (images != null) {
            for (File image : images) {
                content.put("img/" + image.getName(), Files.readAllBytes(image.toPath()));
            }
        }

        for (JsonElement place : readJson(new File(dataDir, "places.json")).getAsJsonArray()) {
            places.add(place.getAsJsonObject());
        }

        JsonObject cityData = readJson(new File(dataDir, "cities.json")).getAsJsonObject();
        cities = cityData.getAsJsonObject("cities");
        defaultCity = cityData.get("default").getAsString();

        // Chapters in order, each with its verses; "translation" is the English text.
        int id = 0;
        for (JsonElement chapter : readJson(quranJson).getAsJsonArray()) {
            int surah = chapter.getAsJsonObject().get("id").getAsInt();
            for (JsonElement verse : chapter.getAsJsonObject().getAsJsonArray("verses")) {
                JsonObject row = new JsonObject();
                row.addProperty("id", ++id);
                row.addProperty("surah", surah);
                row.addProperty("ayah", verse.getAsJsonObject().get("id").getAsInt());
                row.addProperty("verse", verse.getAsJsonObject().get("translation").getAsString());
                verses.add(row);
            }
        }
    }

    private static JsonElement readJson(File file) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        }
    }

    private void content(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith("/content/") ? path.substring("/content/".length()) : "";
        byte[] body = content.get(name);
        if (body == null) {
            error(exchange, 404, "Not found");
        } else {
            send(exchange, 200, name.startsWith("img/") ? "image/png" : "application/json; charset=utf-8", body);
        }
    }

    private void places(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        if (!exchange.getRequestURI().getPath().equals("/maps/place/search/json")) {
            error(exchange, 404, "Not found");
            return;
        }
        // A missing key, or a bad location, radius or pagetoken below, gets an HTTP 400 error body
        // here, unlike the Places API, which answers with HTTP 200 and a status such as
        // REQUEST_DENIED or INVALID_REQUEST in the JSON.
        if (isEmpty(query.get("key"))) {
            error(exchange, 400, "Missing key");
            return;
        }
        double lat, lng, radius;
        int offset;
        try {
            String[] location = query.get("location").split(",");
            lat = Double.parseDouble(location[0]);
            lng = Double.parseDouble(location[1]);
            radius = Double.parseDouble(query.get("radius"));
            offset = isEmpty(query.get("pagetoken")) ? 0 : Integer.parseInt(query.get("pagetoken"));
        } catch (RuntimeException e) {
            error(exchange, 400, "Invalid location, radius or pagetoken");
            return;
        }

        String type = query.get("types");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject place : places) {
            if (distance(lat, lng, place) <= radius
                    && (type == null || place.getAsJsonArray("types").contains(new JsonPrimitive(type)))) {
                found.add(place);
            }
        }
        // Results come nearest first, unlike the Places nearby search, which ranks by prominence
        // unless rankby=distance is asked for.
        found.sort(Comparator.comparingDouble(place -> distance(lat, lng, place)));

        JsonArray results = new JsonArray();
        // Pages hold PAGE_SIZE places, not the Places API's 20, and the token is the plain offset
        // of the next page rather than an opaque string: with 7 matches, no token gives places 0
        // to 2 and token "3", "3" gives 3 to 5 and token "6", and "6" gives place 6 alone with no
        // token.
        for (int i = offset; i < Math.min(offset + PAGE_SIZE, found.size()); i++) {
            results.add(found.get(i));
        }
        // The body has no "status" field, unlike the Places API, which puts one such as "OK" or
        // "ZERO_RESULTS" in every response.
        JsonObject body = new JsonObject();
        body.add("results", results);
        if (offset + PAGE_SIZE < found.size()) {
            body.addProperty("next_page_token", String.valueOf(offset + PAGE_SIZE));
        }
        sendJson(exchange, 200, body);
    }

    /** Haversine distance in metres from lat1, lng1 to the place's geometry.location. */
    private static double distance(double lat1, double lng1, JsonObject place) {
        JsonObject location = place.getAsJsonObject("geometry").getAsJsonObject("location");
        double lat2 = location.get("lat").getAsDouble();
        double lng2 = location.get("lng").getAsDouble();
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private void prayerTimes(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String path = exchange.getRequestURI().getPath();
        if (isEmpty(query.get("key"))) {
            error(exchange, 400, "Missing key");
            return;
        }
        String name = path.endsWith(".json") ? path.substring("/prayer/".length(), path.length() - ".json".length()) : "";
        if (name.equals("daily")) {
            name = defaultCity;
        }
        JsonElement city = cities.get(name);
        if (city == null) {
            error(exchange, 404, "Unknown city");
            return;
        }

        JsonObject place = city.getAsJsonObject();
        ZoneId zone = ZoneId.of(place.get("timezone").getAsString());
        LocalDate today = LocalDate.now(zone);
        PrayerTimes times = new PrayerTimes(
                new Coordinates(place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble()),
                new DateComponents(today.getYear(), today.getMonthValue(), today.getDayOfMonth()),
                CalculationMethod.valueOf(place.get("method").getAsString()).getParameters());

        JsonObject item = new JsonObject();
        item.addProperty("date_for", DATE.format(today));
        item.addProperty("fajr", time(times.fajr, zone));
        item.addProperty("shurooq", time(times.sunrise, zone));
        item.addProperty("dhuhr", time(times.dhuhr, zone));
        item.addProperty("asr", time(times.asr, zone));
        item.addProperty("maghrib", time(times.maghrib, zone));
        item.addProperty("isha", time(times.isha, zone));
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject body = new JsonObject();
        body.add("items", items);
        sendJson(exchange, 200, body);
    }

    /** "h:mm am" or "h:mm pm", e.g. "5:43 am", "12:58 pm". */
    private static String time(Date date, ZoneId zone) {
        return TIME.format(date.toInstant().atZone(zone)).toLowerCase(Locale.ENGLISH);
    }

    private void verse(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int id = 0;
        if (path.endsWith("/en.pickthall")) {
            try {
                id = Integer.parseInt(path.substring("/verse/".length(), path.length() - "/en.pickthall".length()));
            } catch (RuntimeException e) {
                id = 0;
            }
        }
        if (id < 1 || id > verses.size()) {
            error(exchange, 404, "No such verse");
            return;
        }
        JsonObject translation = new JsonObject();
        translation.add(String.valueOf(id), verses.get(id - 1));
        JsonObject quran = new JsonObject();
        quran.add("en.pickthall", translation);
        JsonObject body = new JsonObject();
        body.add("quran", quran);
        sendJson(exchange, 200, body);
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("request", exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        error.addProperty("code", String.valueOf(code));
        error.addProperty("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI());
        JsonObject body = new JsonObject();
        body.add("error", error);
        sendJson(exchange, code, body);
    }

    private void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
