/*
 * A stand-in, not the real weather host (api.openweathermap.org) nor the real theme server
 * (themes.example.com): it serves both over HTTP on a free loopback port, for the tests and for
 * the README's start command. The app keeps its real URLs; useAsProxy() routes them here.
 * Answers are computed per request from its own small tables.
 */
package app.theme.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {
    private record City(int id, String name, String country, double lat, double lon, long population) {}
    private record Theme(String pkg, String title, String keyword, int dayOffset) {}
    private record Reply(int code, String body) {}
    private record Sample(double temp, int humidity, int pressure, double wind, int deg, String[] sky, int clouds,
            double rain) {
        String skyJson() {
            return String.format("{\"id\":%s,\"main\":%s,\"description\":%s,\"icon\":%s}",
                    sky[0], str(sky[1]), str(sky[2]), str(sky[3]));
        }
    }

    private static final int PAGE_SIZE = 6;
    private static final List<City> CITIES = List.of(
            new City(2988507, "Paris", "FR", 48.8534, 2.3488, 2138551),
            new City(2643743, "London", "GB", 51.5085, -0.1257, 7556900),
            new City(2950159, "Berlin", "DE", 52.5244, 13.4105, 3426354),
            new City(3117735, "Madrid", "ES", 40.4165, -3.7026, 3255944),
            new City(5128581, "New York", "US", 40.7143, -74.006, 8175133),
            new City(1850147, "Tokyo", "JP", 35.6895, 139.6917, 8336599),
            new City(2995469, "Marseille", "FR", 43.2965, 5.3698, 794811));
    private static final Map<Integer, List<Theme>> THEMES = Map.of(
            101, List.of(
                    new Theme("app.theme.sunset.beach", "Sunset Beach", "beach", 1),
                    new Theme("app.theme.morning.dew", "Morning Dew", "nature", 0),
                    new Theme("app.theme.city.lights", "City Lights", "city", -3),
                    new Theme("app.theme.blue.ocean", "Blue Ocean", "ocean", -10),
                    new Theme("app.theme.autumn.leaves", "Autumn Leaves", "autumn", -17),
                    new Theme("app.theme.neon.night", "Neon Night", "neon", -24),
                    new Theme("app.theme.snow.peak", "Snow Peak", "winter", -31),
                    new Theme("app.theme.green.forest", "Green Forest", "forest", -45)),
            102, List.of(
                    new Theme("app.theme.retro.clock", "Retro Clock", "clock", 2),
                    new Theme("app.theme.gold.watch", "Gold Watch", "watch", -5),
                    new Theme("app.theme.minimal.dial", "Minimal Dial", "minimal", -20)));
    private static final Map<String, String> HOME_PKGS =
            Map.of("app.theme.the.yellow.car.rotatewatch", "app.selravio.launcher");
    private static final String[][] SKIES = {
            {"800", "Clear", "clear sky", "01d"}, {"801", "Clouds", "few clouds", "02d"},
            {"500", "Rain", "light rain", "10d"}};

    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    private final Map<Integer, Integer> clicks = new ConcurrentHashMap<>();
    private final HttpServer server;

    private StubServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
    }

    public static StubServer start() {
        try {
            StubServer stub = new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind the stub server", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() {
        server.stop(0);
    }

    public int clicks(int postId) {
        return clicks.getOrDefault(postId, 0);
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        requests.add(uri.toString());
        String host = uri.getHost() != null ? uri.getHost()
                : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        Reply reply;
        try {
            Map<String, String> q = query(uri.getRawQuery());
            reply = host.equals("api.openweathermap.org") ? weather(uri.getPath(), q)
                    : host.equals("themes.example.com") ? themes(uri.getPath(), q) : null;
        } catch (RuntimeException e) {
            reply = new Reply(500, "{\"err\":1}");
        }
        if (reply == null) reply = new Reply(404, "{\"err\":1}");
        byte[] bytes = reply.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code(), bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.putIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return map;
    }

    private Reply themes(String path, Map<String, String> q) {
        switch (path) {
            case "/api/themes": {
                int post = toInt(q.get("postid"), -1), page = toInt(q.get("page"), 0);
                List<Theme> all = THEMES.getOrDefault(post, List.of());
                StringBuilder data = new StringBuilder();
                int end = Math.min(all.size(), (page + 1) * PAGE_SIZE);
                for (int i = page * PAGE_SIZE; page >= 0 && i < end; i++) {
                    Theme t = all.get(i);
                    data.append(data.length() > 0 ? "," : "").append(String.format(
                            "{\"n\":%s,\"d\":%s,\"k\":%s,\"t\":%s,\"id\":\"%d\",\"cin\":%s,\"zip\":%s}",
                            str(t.pkg()), str(t.title()), str(t.keyword()),
                            str(LocalDate.now().plusDays(t.dayOffset()).toString()), post * 100 + i + 1,
                            str("http://themes.example.com/icons/" + t.pkg() + ".png"),
                            str("http://themes.example.com/zip/" + t.pkg() + ".zip")));
                }
                return new Reply(200, "{\"data\":[" + data + "],\"len\":" + all.size() + ",\"err\":0}");
            }
            case "/api/click":
                clicks.merge(toInt(q.get("postid"), -1), 1, Integer::sum);
                return new Reply(200, "{\"err\":0}");
            case "/api/report":
                reports.add(q.getOrDefault("event", "") + "|" + q.getOrDefault("pkg", ""));
                return new Reply(200, "{\"err\":0}");
            case "/api/homepkg": {
                String home = HOME_PKGS.get(q.getOrDefault("pkg", ""));
                return home == null ? null : new Reply(200, "{\"homepkg\":" + str(home) + "}");
            }
            default:
                return null;
        }
    }

    /**
     * Any appid or other key in the query is ignored: this stub never checks one, unlike the real
     * weather service, which refuses a request without a valid key.
     */
    private Reply weather(String path, Map<String, String> q) {
        String units = q.getOrDefault("units", "standard");
        if (path.equals("/data/2.5/find")) {
            String prefix = q.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
            List<City> found = "accurate".equals(q.get("type")) ? nearest(q, toInt(q.get("cnt"), 3))
                    : CITIES.stream().filter(c -> !prefix.isEmpty()
                            && c.name().toLowerCase(Locale.ROOT).startsWith(prefix)).toList();
            StringBuilder list = new StringBuilder();
            for (City c : found) list.append(list.length() > 0 ? "," : "").append(current(c, units));
            return new Reply(200, "{\"cod\":\"200\",\"message\":" + str(q.getOrDefault("type", "like"))
                    + ",\"count\":" + found.size() + ",\"list\":[" + list + "]}");
        }
        if (!path.equals("/data/2.5/weather") && !path.equals("/data/2.5/forecast/daily")) return null;
        int id = toInt(q.get("id"), -1);
        City city = CITIES.stream().filter(c -> c.id() == id).findFirst().orElse(null);
        if (city == null) return new Reply(404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
        if (path.equals("/data/2.5/weather")) return new Reply(200, current(city, units));
        // WeatherLib's daily parser reads "clouds" as a plain int and speed/deg at the entry's top level.
        int cnt = Math.max(1, Math.min(16, toInt(q.get("cnt"), 7)));
        StringBuilder list = new StringBuilder();
        for (int day = 0; day < cnt; day++) {
            Sample s = sample(city, day, units);
            list.append(day > 0 ? "," : "").append(String.format(Locale.ROOT, "{\"dt\":%d,\"temp\":{\"day\":%.1f,"
                    + "\"min\":%.1f,\"max\":%.1f,\"night\":%.1f,\"eve\":%.1f,\"morn\":%.1f},\"pressure\":%d,"
                    + "\"humidity\":%d,\"weather\":[%s],\"speed\":%.1f,\"deg\":%d,\"clouds\":%d%s}",
                    midnightUtc() + day * 86400L, s.temp(), s.temp() - 4, s.temp() + 3, s.temp() - 3, s.temp() + 1,
                    s.temp() - 2, s.pressure(), s.humidity(), s.skyJson(), s.wind(), s.deg(), s.clouds(),
                    s.rain() > 0 ? ",\"rain\":" + s.rain() : ""));
        }
        return new Reply(200, String.format(Locale.ROOT, "{\"cod\":\"200\",\"message\":0,\"city\":{\"id\":%d,"
                + "\"name\":%s,\"coord\":{\"lon\":%s,\"lat\":%s},\"country\":%s,\"population\":%d},"
                + "\"cnt\":%d,\"list\":[%s]}", city.id(), str(city.name()), city.lon(), city.lat(),
                str(city.country()), city.population(), cnt, list));
    }

    // One city's current weather; also the shape of each /find entry (WeatherLib reads id via getString).
    private static String current(City c, String units) {
        Sample s = sample(c, 0, units);
        // Sunrise here is 06:00 UTC shifted by longitude at 240 s per degree, so Tokyo at 139.69
        // gets sunrise 33,526 s earlier. Latitude and date play no part, unlike the real service,
        // whose sunrise and sunset follow place and season.
        long sunrise = midnightUtc() + 6 * 3600 - Math.round(c.lon() * 240);
        return String.format(Locale.ROOT, "{\"coord\":{\"lon\":%s,\"lat\":%s},\"weather\":[%s],"
                + "\"base\":\"stations\",\"main\":{\"temp\":%.1f,\"pressure\":%d,\"humidity\":%d,"
                + "\"temp_min\":%.1f,\"temp_max\":%.1f},\"wind\":{\"speed\":%.1f,\"deg\":%d},"
                + "\"clouds\":{\"all\":%d},%s\"dt\":%d,\"sys\":{\"country\":%s,\"sunrise\":%d,\"sunset\":%d},"
                + "\"id\":%d,\"name\":%s,\"cod\":200}",
                c.lon(), c.lat(), s.skyJson(), s.temp(), s.pressure(), s.humidity(), s.temp() - 2, s.temp() + 2,
                s.wind(), s.deg(), s.clouds(), s.rain() > 0 ? "\"rain\":{\"3h\":" + s.rain() + "}," : "",
                System.currentTimeMillis() / 1000, str(c.country()), sunrise, sunrise + 12 * 3600, c.id(),
                str(c.name()));
    }

    /**
     * Values come from the city id and day, not from any measurement. For Paris on day 0, k mod 7
     * is 4, so the temperature is 28 − 0.4 × 48.85 + 4 ≈ 12.5 °C. k mod 3 is 0, which picks the
     * clear sky.
     */
    private static Sample sample(City c, int day, String units) {
        int k = c.id() + day;
        double celsius = 28 - 0.4 * Math.abs(c.lat()) + k % 7;
        double temp = units.equals("metric") ? celsius
                : units.equals("imperial") ? celsius * 9 / 5 + 32 : celsius + 273.15;
        String[] sky = SKIES[k % 3];
        return new Sample(temp, 40 + (c.id() + 7 * day) % 50, 1000 + (c.id() + 3 * day) % 30,
                (1 + k % 9 * 0.5) * (units.equals("imperial") ? 2.237 : 1), (c.id() * 7 + day * 45) % 360, sky,
                sky[0].equals("800") ? 0 : sky[0].equals("801") ? 20 : 75,
                sky[0].equals("500") ? 0.5 + k % 5 * 0.5 : 0);
    }

    private static long midnightUtc() {
        return LocalDate.now(ZoneOffset.UTC).toEpochDay() * 86400;
    }

    private static List<City> nearest(Map<String, String> q, int count) {
        try { // nearest first, by great-circle distance
            double lat = Math.toRadians(Double.parseDouble(q.get("lat")));
            double lon = Math.toRadians(Double.parseDouble(q.get("lon")));
            return CITIES.stream().sorted(Comparator.comparingDouble(c -> {
                double dLat = Math.toRadians(c.lat()) - lat, dLon = Math.toRadians(c.lon()) - lon;
                return Math.pow(Math.sin(dLat / 2), 2)
                        + Math.cos(lat) * Math.cos(Math.toRadians(c.lat())) * Math.pow(Math.sin(dLon / 2), 2);
            })).limit(Math.max(0, count)).toList();
        } catch (NullPointerException | NumberFormatException e) {
            return List.of();
        }
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
