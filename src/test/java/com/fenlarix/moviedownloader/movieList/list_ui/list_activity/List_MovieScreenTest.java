/*
 * Robolectric tests for the home screen that lists movies or TV shows by category, chosen by its
 * boolean "isMovie" extra. The tests open it, wait for its loading dialog to close, and then check
 * the four section titles and item counts, failed or empty replies, and the intent that a "more"
 * link starts. openHome, openFirstPopular and text are shared with the detail tests, which reach
 * their screens through the home.
 */
package com.fenlarix.moviedownloader.movieList.list_ui.list_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.TmdbTestBase;
import com.fenlarix.moviedownloader.movieList.list_utils.ApiCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class List_MovieScreenTest extends TmdbTestBase {

    /**
     * LISTS and TITLES are parallel: index i pairs a section's heading view with its RecyclerView,
     * in the same order as the title and count arrays of the tests below.
     */
    static final int[] LISTS = {R.id.rvPopular, R.id.rvNowPlaying, R.id.rvUpcoming, R.id.rvTopRated};
    static final int[] TITLES = {R.id.tvTitle1, R.id.tvTitle2, R.id.tvTitle3, R.id.tvTitle4};

    /** Opens the home and waits until the loader it showed closed. */
    static List_MovieScreen openHome(boolean isMovie) {
        Intent intent = new Intent().putExtra("isMovie", isMovie);
        List_MovieScreen home = Robolectric.buildActivity(List_MovieScreen.class, intent).setup().get();
        // The latest dialog is taken right after setup, while the loader is still the newest one.
        // A home that shows no dialog during setup leaves this null, and the wait below then
        // fails.
        Dialog loader = ShadowDialog.getLatestDialog();
        waitFor(() -> !loader.isShowing());
        return home;
    }

    /** Taps the first popular title of the home and opens the detail screen it starts. */
    static <T extends Activity> T openFirstPopular(boolean isMovie, Class<T> detailClass) {
        List_MovieScreen home = openHome(isMovie);
        List_MovieActivityTest.tapFirst(home.findViewById(R.id.rvPopular));
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The detail screen is built from the very intent the home started, so it receives
        // whatever extras the home put in it.
        assertEquals(detailClass.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(detailClass, opened).setup().get();
    }

    static int count(List_MovieScreen home, int list) {
        return ((RecyclerView) home.findViewById(list)).getAdapter().getItemCount();
    }

    /**
     * Reads a view's text as a String; the id must belong to a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void moviesHomeFillsItsFourListsAndClosesTheLoader() {
        List_MovieScreen home = openHome(true);

        assertEquals("Movies", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        String[] titles = {"Popular", "Now Playing", "Upcoming", "Top Rated"};
        // The item count each list is expected to hold once the loader has closed, in LISTS order.
        int[] counts = {20, 3, 3, 4};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], text(home, TITLES[i]));
            assertEquals(counts[i], count(home, LISTS[i]));
        }
    }

    @Test
    public void tvHomeShowsItsFourSections() {
        List_MovieScreen home = openHome(false);

        assertEquals("Tv Shows", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        String[] titles = {"Popular", "On the Air", "Airing Today", "Top Rated"};
        int[] counts = {4, 2, 2, 2};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], text(home, TITLES[i]));
            assertEquals(counts[i], count(home, LISTS[i]));
        }
    }

    @Test
    public void failedRequestsStillCloseTheLoader() {
        // standIn is stopped and ApiCall.baseUrl is pointed at port 1 on the loopback address,
        // where no server is expected, so every request fails. The loader must still close and the
        // lists must stay empty.
        standIn.stop();
        ApiCall.baseUrl = "http://127.0.0.1:1/3/";

        List_MovieScreen home = openHome(true);

        assertFalse(home.isFinishing());
        assertEquals(0, count(home, R.id.rvPopular));
    }

    @Test
    public void listRepliesWithoutResultsStillCloseTheLoader() throws Exception {
        // This reply carries an error status and no results array, so each list gets nothing, yet
        // the loader still has to close.
        answerEveryRequestWith("{\"status_code\":7,\"status_message\":\"Invalid API key\"}");

        List_MovieScreen home = openHome(true);

        assertFalse(home.isFinishing());
        assertEquals(0, count(home, R.id.rvPopular));
    }

    @Test
    public void moreOpensTheFullListWithItsTitleAndType() {
        List_MovieScreen home = openHome(true);

        home.findViewById(R.id.tvMoreUpcoming).performClick();

        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(List_MovieActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("upcoming", more.getStringExtra("type"));
        assertEquals("Upcoming", more.getCharSequenceExtra("title").toString());
        // The default of false makes a missing isMovie extra fail this check.
        assertTrue(more.getBooleanExtra("isMovie", false));
    }
}
