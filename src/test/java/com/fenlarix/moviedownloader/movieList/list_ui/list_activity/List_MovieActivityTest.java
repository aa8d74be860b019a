/*
 * Drives List_MovieActivity with intents like the ones other screens send, against the local TMDB
 * server that TmdbTestBase starts. It checks the toolbar title, paging, reloading after
 * recreation, that items are not doubled when the list's view is made again, and the opening of
 * detail screens. open and controller build the activity through setup, leaveAndComeBack and
 * tapFirst are the shared steps, and count comes from List_MovieDetailActivityTest.
 */
package com.fenlarix.moviedownloader.movieList.list_ui.list_activity;

import static com.fenlarix.moviedownloader.movieList.list_ui.list_activity.List_MovieDetailActivityTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.TmdbTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class List_MovieActivityTest extends TmdbTestBase {

    static List_MovieActivity open(boolean isMovie, String type, String title) {
        return controller(isMovie, type, title).get();
    }

    static ActivityController<List_MovieActivity> controller(boolean isMovie, String type, String title) {
        Intent intent = new Intent().putExtra("isMovie", isMovie).putExtra("type", type).putExtra("title", title);
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(List_MovieActivity.class, intent).setup();
    }

    /** Puts another fragment over the list and goes back, so the list's view is made again. */
    static void leaveAndComeBack(List_MovieActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.container, new Fragment()).addToBackStack(null).commit();
        // The replace must be carried out before the pop; otherwise the back stack has no entry
        // yet and popBackStackImmediate finds nothing to pop.
        manager.executePendingTransactions();
        manager.popBackStackImmediate();
    }

    static void tapFirst(RecyclerView list) {
        // A view holder exists only after layout, so the test waits for one before clicking.
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void fullMovieListLoadsTheNextPageAtItsEndAndOpensADetail() {
        List_MovieActivity activity = open(true, "popular", "Popular");
        RecyclerView list = activity.findViewById(R.id.rvMovieList);

        assertEquals("Popular", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // The first page holds 20 movies. Scrolling to the last one brings the end within the
        // scroll listener's threshold, and the list is expected to grow to 24.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 24);

        tapFirst(list);
        // Robolectric only records the started activity, so the test reads the intent to check its
        // target and the JSON in its "movie" extra.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(List_MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("movie").contains("\"title\":\"The Lantern Tide\""));
    }

    @Test
    public void recreatedFullListsLoadTheirOwnTypeAgain() {
        ActivityController<List_MovieActivity> movies = controller(true, "upcoming", "Upcoming");
        ActivityController<List_MovieActivity> shows = controller(false, "on_the_air", "On the Air");

        // recreate passes saved state, so the fragments come back through the fragment manager and
        // must still load their own type.
        movies.recreate();
        shows.recreate();

        // 3 and 2 are the item counts the local server gives for "upcoming" movies and
        // "on_the_air" shows.
        waitFor(() -> count(movies.get(), R.id.rvMovieList) == 3 && count(shows.get(), R.id.upcommingMovieList) == 2);
    }

    @Test
    public void fullListsShownAgainKeepTheirItemsOnce() {
        List_MovieActivity movies = open(true, "popular", "Popular");
        List_MovieActivity shows = open(false, "popular", "Popular");
        waitFor(() -> count(movies, R.id.rvMovieList) == 20 && count(shows, R.id.upcommingMovieList) == 4);

        leaveAndComeBack(movies);
        leaveAndComeBack(shows);

        // A fixed wait, since the test checks that nothing more arrives: any repeated request
        // would have answered within this time and added duplicates.
        waitMillis(1500);
        assertEquals(20, count(movies, R.id.rvMovieList));
        assertEquals(4, count(shows, R.id.upcommingMovieList));
    }

    @Test
    public void fullTvListShowsItsShowsAndOpensADetail() {
        List_MovieActivity activity = open(false, "on_the_air", "On the Air");
        RecyclerView list = activity.findViewById(R.id.upcommingMovieList);

        waitFor(() -> list.getAdapter().getItemCount() == 2);

        tapFirst(list);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(List_TVShowDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A TVShow goes out under "tvShow", with its title under the "name" key rather than
        // "title".
        assertTrue(detail.getStringExtra("tvShow").contains("\"name\":\"Harbour Nine\""));
    }
}
