package com.fenlarix.moviedownloader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenlarix.moviedownloader.movieList.list_utils.ApiCall;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import tmdb.TmdbStandIn;

/** Runs each test against the TMDB stand-in on 127.0.0.1. */
public abstract class TmdbTestBase {

    protected TmdbStandIn standIn;

    @Before
    public void startStandIn() throws Exception {
        standIn = new TmdbStandIn(0);
        ApiCall.baseUrl = standIn.url();
    }

    @After
    public void stopStandIn() {
        standIn.stop();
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
