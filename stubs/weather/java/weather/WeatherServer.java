/*
 * Stand-in of the current-weather service (GET /data/2.5/weather) for RemoteFetch: a small local
 * HTTP server on the JDK's com.sun.net.httpserver, bound to loopback, that answers from a table of
 * places (stubs/weather/places.csv). "q=" picks a place by name ignoring case (404 when unknown),
 * "lat"/"lon" pick the nearest place. Temperatures are in Kelvin, times in epoch seconds.
 * Run on its own: java stubs/weather/java/weather/WeatherServer.java [port] [places file]
 */
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {

    static class Place {
        String name;
        String country;
        double lat;
        double lon;
        int id;
        String description;
        double temp;
        int humidity;
        int pressure;
        long sunrise;
        long sunset;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path places = Paths.get(args.length > 1 ? args[1] : "stubs/weather/places.csv");
        HttpServer server = start(port, places);
        System.out.println("Weather stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on loopback; port 0 picks a free port. The caller stops it. */
    public static HttpServer start(int port, Path placesFile) throws IOException {
        final List<Place> places = read(placesFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/weather", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, places);
            }
        });
        server.start();
        return server;
    }

    static List<Place> read(Path file) throws IOException {
        List<Place> places = new ArrayList<Place>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",");
            Place p = new Place();
            p.name = f[0].trim();
            p.country = f[1].trim();
            p.lat = Double.parseDouble(f[2].trim());
            p.lon = Double.parseDouble(f[3].trim());
            p.id = Integer.parseInt(f[4].trim());
            p.description = f[5].trim();
            p.temp = Double.parseDouble(f[6].trim());
            p.humidity = Integer.parseInt(f[7].trim());
            p.pressure = Integer.parseInt(f[8].trim());
            p.sunrise = Long.parseLong(f[9].trim());
            p.sunset = Long.parseLong(f[10].trim());
            places.add(p);
        }
        return places;
    }

    static void answer(HttpExchange exchange, List<Place> places) throws IOException {
        // Parameters other than q, lat and lon, such as appid and units, are ignored here. The
        // public service answers 401 when no API key is given, and gives Celsius or Fahrenheit for
        // units=metric or imperial. This stub never checks a key and always answers in Kelvin.
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        Place found = null;
        if (query.containsKey("q")) {
            for (Place p : places) {
                // The whole trimmed query must equal a place name, so a "city,country" form such
                // as "London,uk", which the public service accepts, finds nothing here and gets
                // 404.
                if (p.name.equalsIgnoreCase(query.get("q").trim())) {
                    found = p;
                }
            }
        } else if (query.containsKey("lat") && query.containsKey("lon")) {
            try {
                found = nearest(places, Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
            } catch (NumberFormatException e) {
                send(exchange, 400, "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}");
                return;
            }
        } else {
            send(exchange, 400, "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}");
            return;
        }
        if (found == null) {
            send(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
            return;
        }
        // "dt" is the time of this request, not the time a reading was taken as in the public
        // service.
        send(exchange, 200, String.format(Locale.US,
                "{\"weather\":[{\"id\":%d,\"description\":\"%s\"}],"
                        + "\"main\":{\"temp\":%.2f,\"humidity\":%d,\"pressure\":%d},"
                        + "\"dt\":%d,"
                        + "\"sys\":{\"country\":\"%s\",\"sunrise\":%d,\"sunset\":%d},"
                        + "\"name\":\"%s\",\"cod\":200}",
                found.id, found.description, found.temp, found.humidity,
                found.pressure, System.currentTimeMillis() / 1000, found.country, found.sunrise,
                found.sunset, found.name));
    }

    /** The place at the smallest distance on the sphere (haversine) from lat/lon. */
    static Place nearest(List<Place> places, double lat, double lon) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : places) {
            double dLat = Math.toRadians(p.lat - lat);
            double dLon = Math.toRadians(p.lon - lon);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.lat))
                    * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            if (a < bestDistance) {
                bestDistance = a;
                best = p;
            }
        }
        return best;
    }

    static Map<String, String> parse(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
