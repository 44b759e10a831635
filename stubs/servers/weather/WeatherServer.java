/*
 * Stand-in for the weather server the app asks (PrefUtil.weatherUrl, R.string.weather_url by default, used by
 * common.managers.WeatherHelper): plain JVM code on loopback. GET /data/2.5/weather?lat=..&lon=..
 * [&units=metric|imperial] answers {"coord":{..},"weather":[{"id":..}],"main":{"temp":..}}. The
 * weather is worked out from the point: warmer near the equator, the condition from the position,
 * snow instead of rain or drizzle at or below 0 °C. Without units the temperature is in kelvin.
 * Start: WeatherServer.start(port) (0 = any free port; getUrl() gives the address to ask), or
 * main [port] (default 8089, the port of the app's setting). Stop: stop().
 */
package servers.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {
    public static final String PATH = "/data/2.5/weather";
    private static final int[] CONDITIONS = {800, 801, 802, 500, 300, 211, 741, 600};

    private final HttpServer server;

    private WeatherServer(HttpServer server) {
        this.server = server;
    }

    public static WeatherServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, WeatherServer::handle);
        server.start();
        return new WeatherServer(server);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://localhost:" + getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("weather server at " + server.getUrl());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) query.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        int code = 200;
        String body;
        if (!"GET".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())) {
            code = 404;
            body = "{\"cod\":\"404\",\"message\":\"not found\"}";
        } else {
            try {
                body = answer(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")), query.get("units"));
            } catch (RuntimeException e) {
                code = 400;
                body = "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The weather at a point; units "metric" gives °C, "imperial" °F, anything else kelvin.
     */
    static String answer(double lat, double lon, String units) {
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) throw new IllegalArgumentException();
        double celsius = 30 - 0.6 * Math.abs(lat) + 4 * Math.sin(Math.toRadians(lon));
        int id = CONDITIONS[Math.floorMod((int) Math.floor(lat * 7 + lon * 3), CONDITIONS.length)];
        if (celsius <= 0 && (id / 100 == 3 || id / 100 == 5)) id = 600;
        double temp = "metric".equals(units) ? celsius
                : "imperial".equals(units) ? celsius * 9 / 5 + 32 : celsius + 273.15;
        return String.format(Locale.US, "{\"coord\":{\"lat\":%.4f,\"lon\":%.4f},\"weather\":[{\"id\":%d}],\"main\":{\"temp\":%.2f}}",
                lat, lon, id, temp);
    }
}
