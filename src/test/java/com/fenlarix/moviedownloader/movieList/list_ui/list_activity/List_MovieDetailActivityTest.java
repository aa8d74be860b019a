/*
 * Robolectric tests for the movie detail screen. Each test opens List_MovieDetailActivity with a
 * movie as JSON in its "movie" extra, either by way of the movies home or directly. It waits on
 * the screen's lists and section visibility, then checks the filled text, the intents that its
 * rows start, reloading another movie in place, and replies that lack data. The static helpers
 * open and count are also used by the search and TV detail tests in this package.
 */
package com.fenlarix.moviedownloader.movieList.list_ui.list_activity;

import static com.fenlarix.moviedownloader.movieList.list_ui.list_activity.List_MovieActivityTest.tapFirst;
import static com.fenlarix.moviedownloader.movieList.list_ui.list_activity.List_MovieScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.TmdbTestBase;
import com.fenlarix.moviedownloader.movieList.list_model.Movie;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class List_MovieDetailActivityTest extends TmdbTestBase {

    /**
     * Builds the activity from an intent whose "movie" extra is the raw JSON string, then runs
     * setup, which takes it through create, start, post-create, resume and visible. The tests pass
     * only an id and a title, so every other detail checked later has to come from what the screen
     * loads itself.
     */
    static List_MovieDetailActivity open(String movieJson) {
        Intent intent = new Intent().putExtra("movie", movieJson);
        return Robolectric.buildActivity(List_MovieDetailActivity.class, intent).setup().get();
    }

    /**
     * Returns the item count of the adapter on the RecyclerView with the given id. The view must
     * be a RecyclerView that already has an adapter. The parameter is a plain Activity so that the
     * TV detail test can use this helper too.
     */
    static int count(android.app.Activity detail, int list) {
        return ((RecyclerView) detail.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void movieFromTheHomeShowsItsDetailsTrailersCastAndSimilar() {
        List_MovieDetailActivity detail = List_MovieScreenTest.openFirstPopular(true, List_MovieDetailActivity.class);

        // Cast and similar both reaching two items is what the text checks below wait for, so they
        // run only once those replies have been applied.
        waitFor(() -> count(detail, R.id.castList) == 2 && count(detail, R.id.similarList) == 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.scroll).getVisibility());
        assertEquals("The Lantern Tide", text(detail, R.id.movieNm));
        assertTrue(text(detail, R.id.moviedes).startsWith("A harbour pilot"));
        // Genres are expected to be joined with " , " and to keep a trailing separator, so two
        // genres give "Action , Drama , ". Countries and companies below are joined with "," and
        // keep a trailing comma in the same way.
        assertEquals("Action , Drama , ", text(detail, R.id.moviegen));
        assertEquals("Every light calls something home.", text(detail, R.id.movietag));
        assertEquals("2021-04-09", text(detail, R.id.movieRdateTxt));
        // The runtime is expected as hours and minutes. The next test expects "45 Minute" alone,
        // with no zero-hour part.
        assertEquals("2 Hour 15 Minute", text(detail, R.id.movieTimeTxt));
        assertEquals("Released", text(detail, R.id.movieStatusTxt));
        assertEquals("United Kingdom,Ireland,", text(detail, R.id.movieCountryTxt));
        assertEquals("Harbor Light Pictures,Northgate Films,", text(detail, R.id.movieProdTxt));
        assertEquals(2, count(detail, R.id.videosList));

        tapFirst(detail.findViewById(R.id.videosList));
        // Tapping the first trailer must start an intent whose data is a vnd.youtube: URI built
        // from the video key.
        assertEquals("vnd.youtube:ltTrailer01", shadowOf(detail).getNextStartedActivity().getDataString());

        tapFirst(detail.findViewById(R.id.similarList));
        // A similar title opens another List_MovieDetailActivity, and its JSON travels in the same
        // "movie" extra that open uses, here for id 102.
        Intent similar = shadowOf(detail).getNextStartedActivity();
        assertEquals(List_MovieDetailActivity.class.getName(), similar.getComponent().getClassName());
        assertTrue(similar.getStringExtra("movie").contains("\"id\":102"));
    }

    @Test
    public void shortMovieWithoutTrailersOrCastHidesThoseSections() {
        List_MovieDetailActivity detail = open("{\"id\":102,\"title\":\"Paper Comets\"}");

        // Cast and similar are requested together, so either may answer first.
        waitFor(() -> count(detail, R.id.similarList) == 1 && detail.findViewById(R.id.ll_castlist).getVisibility() == View.GONE);
        assertEquals("45 Minute", text(detail, R.id.movieTimeTxt));
        // No trailers and no cast were given for this title, so both the row and the group view of
        // each section must be GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_video).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.videoGroup).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_castlist).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.castGroup).getVisibility());
    }

    @Test
    public void reloadingInPlaceShowsOnlyTheNewMovieAndItsSections() {
        List_MovieDetailActivity detail = open("{\"id\":102,\"title\":\"Paper Comets\"}");
        // The description's height before any reload is kept, to check that the reload leaves it
        // at the same collapsed value.
        int collapsed = detail.findViewById(R.id.moviedes).getLayoutParams().height;
        waitFor(() -> count(detail, R.id.similarList) == 1 && detail.findViewById(R.id.ll_castlist).getVisibility() == View.GONE);

        // onMovieClick is called directly on the open screen, so the same activity loads id 101
        // instead of starting a new one. Id 102 showed no cast and no trailers, so those sections
        // must come back VISIBLE.
        detail.onMovieClick(new Gson().fromJson("{\"id\":101,\"title\":\"The Lantern Tide\"}", Movie.class));

        waitFor(() -> count(detail, R.id.castList) == 2 && count(detail, R.id.similarList) == 2);
        assertEquals("Action , Drama , ", text(detail, R.id.moviegen));
        assertEquals("United Kingdom,Ireland,", text(detail, R.id.movieCountryTxt));
        assertEquals("Harbor Light Pictures,Northgate Films,", text(detail, R.id.movieProdTxt));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_video).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_castlist).getVisibility());
        assertEquals(collapsed, detail.findViewById(R.id.moviedes).getLayoutParams().height);
    }

    @Test
    public void repliesWithoutCastOrSimilarHideThoseSections() throws Exception {
        // The reply set here holds neither a "cast" nor a "results" array. The screen must then
        // hide the cast and similar sections rather than finish.
        answerEveryRequestWith("{\"id\":102,\"runtime\":45,\"genres\":[],\"production_countries\":[],"
                + "\"production_companies\":[],\"videos\":{\"results\":[]}}");
        List_MovieDetailActivity detail = open("{\"id\":102,\"title\":\"Paper Comets\"}");

        // There is no item count to wait for, so a fixed 1.5 s is allowed for the replies before
        // the checks.
        waitMillis(1500);
        assertFalse(detail.isFinishing());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_castlist).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.similarGroup).getVisibility());
    }

    @Test
    public void unknownMovieLeavesTheScreenHiddenWithoutCrashing() {
        // Id 999 is expected to get no details, so the scroll view that holds them must stay GONE
        // while the activity keeps running.
        List_MovieDetailActivity detail = open("{\"id\":999,\"title\":\"Nowhere\"}");

        waitMillis(1500);
        assertFalse(detail.isFinishing());
        assertEquals(View.GONE, detail.findViewById(R.id.scroll).getVisibility());
    }
}
