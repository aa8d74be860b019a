/*
 * Builds each TMDB request as a path plus extra query parameters. get appends both to baseUrl
 * together with the api_key parameter, then runs the HTTP GET on a shared thread pool. The body is
 * read whole as UTF-8 text and goes back to the caller's ICallback through a Handler on the main
 * looper, while failures are only logged under TAG. baseUrl and apiKey are read when each request
 * is made, so changing them affects only later requests.
 */
package com.fenlarix.moviedownloader.movieList.list_utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to TMDB's v3 API. Each call runs off the main thread and hands the body to its callback
 * on the main thread. A failed request hands on an empty text, which the callers fail to parse.
 */
public class ApiCall {

    private static final String TAG = "ApiCall";

    /**
     * The API's address and key: TMDB's by default; the tests and the start point them at a
     * stand-in.
     */
    public static String baseUrl = "https://api.themoviedb.org/3/";
    public static String apiKey = "";

    /**
     * A cached pool makes a new thread when none is idle, so requests run side by side and
     * callbacks arrive in the order the requests finish, not the order they were made.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Called on the main thread with the whole body, or with an empty text when the request failed
     * or was not answered with 200.
     */
    public interface ICallback {
        void onResponse(String response);
    }

    public static void getMovieList(String type, int page, ICallback callback) {
        get("movie/" + type, "&page=" + page, callback);
    }

    public static void getMovieInfo(int id, ICallback callback) {
        get("movie/" + id, "&append_to_response=videos", callback);
    }

    public static void getCastList(int id, ICallback callback) {
        get("movie/" + id + "/credits", "", callback);
    }

    public static void getSimilarMovie(int id, ICallback callback) {
        get("movie/" + id + "/similar", "", callback);
    }

    public static void getTVShowsList(String type, int page, ICallback callback) {
        get("tv/" + type, "&page=" + page, callback);
    }

    public static void getTvShowInfo(int id, ICallback callback) {
        get("tv/" + id, "&append_to_response=videos", callback);
    }

    /**
     * The show's details with each of its seasons appended, under "season/1" to "season/N".
     */
    public static void getTvShowSeasons(int id, int seasons, ICallback callback) {
        StringBuilder append = new StringBuilder();
        for (int i = 1; i <= seasons; i++) {
            // There is no comma before the first entry: for seasons = 3 the loop gives
            // "season/1,season/2,season/3". For 0 or less the loop does not run, and the parameter
            // is left with no value.
            append.append(i == 1 ? "" : ",").append("season/").append(i);
        }
        get("tv/" + id, "&append_to_response=" + append, callback);
    }

    public static void getTVCastList(int id, ICallback callback) {
        get("tv/" + id + "/credits", "", callback);
    }

    public static void getSimilarTVShow(int id, ICallback callback) {
        get("tv/" + id + "/similar", "", callback);
    }

    private static void get(String path, String query, ICallback callback) {
        // For getMovieList("popular", 2, cb) this is baseUrl + "movie/popular?api_key=" + apiKey +
        // "&page=2". Each non-empty extra starts with "&" because api_key opens the query.
        final String url = baseUrl + path + "?api_key=" + apiKey + query;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = "";
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Only 200 counts as success; any other code leaves body empty and is logged.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        body = read(connection.getInputStream());
                    } else {
                        Log.e(TAG, url + " answered " + connection.getResponseCode());
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    // Connection and read errors land here and also leave body empty; the callback
                    // still runs below.
                    Log.e(TAG, url + " failed", e);
                }
                // A final copy is needed because the anonymous Runnable can only capture
                // effectively final locals.
                final String response = body;
                // Posting to the main looper lets callbacks update views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response);
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        // try-with-resources closes the stream even when a read throws.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
            // across two 8192-byte reads is not broken.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
