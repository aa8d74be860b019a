package com.fenlarix.moviedownloader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenlarix.moviedownloader.movieList.list_utils.ApiCall;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import tmdb.TmdbStandIn;

/** Runs each test against the TMDB stand-in on 127.0.0.1. */
public abstract class TmdbTestBase {

    protected TmdbStandIn standIn;
    private HttpServer fixed;

    @Before
    public void startStandIn() throws Exception {
        standIn = new TmdbStandIn(0);
        ApiCall.baseUrl = standIn.url();
    }

    @After
    public void stopStandIn() {
        standIn.stop();
        if (fixed != null) {
            fixed.stop(0);
        }
    }

    /** Points ApiCall at a server on 127.0.0.1 that answers every request 200 with body. */
    protected void answerEveryRequestWith(String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixed.start();
        ApiCall.baseUrl = "http://127.0.0.1:" + fixed.getAddress().getPort() + "/3/";
    }

    /** Lets the main looper run for millis of real time, so that requests made before have answered. */
    public static void waitMillis(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Lets the main looper run (and its clock advance) until done holds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
