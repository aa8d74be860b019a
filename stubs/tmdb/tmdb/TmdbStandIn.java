/*
 * Stand-in for TMDB's v3 web API (a server that can't be had here). It serves the requests ApiCall
 * makes, computed from titles.json beside it, a small file of made-up movies and TV shows: the
 * lists in pages of 20, details by id (with appended videos and seasons), credits, similar titles,
 * and TMDB's 404 for an unknown id or path. Listens on 127.0.0.1 only.
 * Alone (port 8089): mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=tmdb.TmdbStandIn
 */
package tmdb;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class TmdbStandIn {

    private static final int PAGE_SIZE = 20;

    private final JsonObject data;
    private final HttpServer server;

    /** Starts serving on 127.0.0.1; port 0 takes a free one. */
    public TmdbStandIn(int port) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                TmdbStandIn.class.getResourceAsStream("titles.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/3/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The base address to give ApiCall. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/3/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/3/".length()).split("/");
        // Only page and append_to_response are read from the query, and no api_key is checked.
        // TMDB, by contrast, answers a missing or invalid key with HTTP 401 and status_code 7.
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject body = null;
        if (path.length >= 2 && data.has(path[0])) {
            JsonArray titles = data.getAsJsonArray(path[0]);
            if (!path[1].matches("\\d+")) {
                body = path.length == 2 ? list(path[0], titles, path[1], query.get("page")) : null;
            } else {
                JsonObject title = find(titles, Integer.parseInt(path[1]));
                if (title != null && path.length == 2) {
                    body = detail(path[0], title, query.getOrDefault("append_to_response", ""));
                } else if (title != null && path.length == 3 && path[2].equals("credits")) {
                    body = credits(title);
                } else if (title != null && path.length == 3 && path[2].equals("similar")) {
                    // Similar titles always come back as page 1 whatever page is asked for,
                    // whereas TMDB pages them by the page parameter.
                    body = page(path[0], titles, array(title, "similar"), 1);
                }
            }
        }
        int status = body == null ? 404 : 200;
        if (body == null) {
            body = new JsonObject();
            body.addProperty("success", false);
            body.addProperty("status_code", 34);
            body.addProperty("status_message", "The resource you requested could not be found.");
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** The titles whose "lists" name the list, or null (404) when none does. */
    private JsonObject list(String kind, JsonArray titles, String name, String page) {
        JsonArray members = new JsonArray();
        for (JsonElement title : titles) {
            if (array(title.getAsJsonObject(), "lists").contains(new JsonPrimitive(name))) {
                members.add(title.getAsJsonObject().get("id"));
            }
        }
        return members.size() == 0 ? null : page(kind, titles, members, page == null ? 1 : Integer.parseInt(page));
    }

    private JsonObject page(String kind, JsonArray titles, JsonArray ids, int page) {
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(ids.size(), page * PAGE_SIZE); i++) {
            results.add(summary(kind, find(titles, ids.get(i).getAsInt())));
        }
        JsonObject body = new JsonObject();
        body.addProperty("page", page);
        body.add("results", results);
        body.addProperty("total_pages", (ids.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        body.addProperty("total_results", ids.size());
        return body;
    }

    private static JsonObject summary(String kind, JsonObject title) {
        JsonObject summary = new JsonObject();
        int id = title.get("id").getAsInt();
        summary.addProperty("id", id);
        String name = kind.equals("movie") ? "title" : "name";
        String date = kind.equals("movie") ? "release_date" : "first_air_date";
        summary.add(name, title.get(name));
        summary.add(date, title.get(date));
        summary.add("vote_average", title.get("vote_average"));
        summary.addProperty("overview", text(title, "overview"));
        // Image paths are made from the id alone and name no real image, whereas TMDB gives each
        // title its own paths or null.
        summary.addProperty("poster_path", "/poster" + id + ".jpg");
        summary.addProperty("backdrop_path", "/backdrop" + id + ".jpg");
        return summary;
    }

    private JsonObject detail(String kind, JsonObject title, String append) {
        JsonObject detail = summary(kind, title);
        String name = kind.equals("movie") ? "title" : "name";
        detail.add("original_" + name, title.get(name));
        detail.addProperty("status", title.has("status") ? text(title, "status") : "Released");
        detail.add("genres", named(array(title, "genres")));
        detail.add("production_companies", named(array(title, "companies")));
        if (kind.equals("movie")) {
            detail.addProperty("tagline", text(title, "tagline"));
            detail.add("runtime", title.get("runtime"));
            JsonArray countries = new JsonArray();
            for (JsonElement country : array(title, "countries")) {
                JsonObject item = new JsonObject();
                item.add("iso_3166_1", country.getAsJsonArray().get(0));
                item.add("name", country.getAsJsonArray().get(1));
                countries.add(item);
            }
            detail.add("production_countries", countries);
        } else {
            detail.add("origin_country", array(title, "origin_country"));
            detail.addProperty("number_of_seasons", array(title, "seasons").size());
        }
        List<String> appended = Arrays.asList(append.split(","));
        if (appended.contains("videos")) {
            JsonArray videos = new JsonArray();
            for (JsonElement video : array(title, "videos")) {
                JsonObject item = new JsonObject();
                item.add("key", video.getAsJsonArray().get(0));
                item.add("name", video.getAsJsonArray().get(1));
                item.addProperty("site", "YouTube");
                videos.add(item);
            }
            JsonObject results = new JsonObject();
            results.add("results", videos);
            detail.add("videos", results);
        }
        JsonArray seasons = array(title, "seasons");
        for (int number = 1; number <= seasons.size(); number++) {
            if (appended.contains("season/" + number)) {
                JsonObject season = new JsonObject();
                season.addProperty("season_number", number);
                season.addProperty("name", "Season " + number);
                JsonArray episodes = new JsonArray();
                for (int episode = 1; episode <= seasons.get(number - 1).getAsInt(); episode++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("episode_number", episode);
                    item.addProperty("name", "Episode " + episode);
                    episodes.add(item);
                }
                season.add("episodes", episodes);
                detail.add("season/" + number, season);
            }
        }
        return detail;
    }

    private static JsonObject credits(JsonObject title) {
        JsonArray cast = new JsonArray();
        for (JsonElement member : array(title, "cast")) {
            JsonObject item = new JsonObject();
            item.add("name", member.getAsJsonArray().get(0));
            item.add("character", member.getAsJsonArray().get(1));
            // profile_path is always null here, whereas TMDB gives a path for cast members who
            // have a picture.
            item.add("profile_path", null);
            cast.add(item);
        }
        JsonObject credits = new JsonObject();
        credits.add("id", title.get("id"));
        credits.add("cast", cast);
        return credits;
    }

    /** Names as TMDB's {id, name} objects, numbered in order. */
    private static JsonArray named(JsonArray names) {
        JsonArray named = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            JsonObject item = new JsonObject();
            // Ids simply run 1, 2, and so on within each title, whereas in TMDB a genre or company
            // keeps the same id across all titles.
            item.addProperty("id", i + 1);
            item.add("name", names.get(i));
            named.add(item);
        }
        return named;
    }

    private static JsonObject find(JsonArray titles, int id) {
        for (JsonElement title : titles) {
            if (title.getAsJsonObject().get("id").getAsInt() == id) {
                return title.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject title, String key) {
        return title.has(key) ? title.getAsJsonArray(key) : new JsonArray();
    }

    private static String text(JsonObject title, String key) {
        return title.has(key) ? title.get(key).getAsString() : "";
    }

    public static void main(String[] args) throws IOException {
        TmdbStandIn standIn = new TmdbStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("TMDB stand-in at " + standIn.url());
    }
}
