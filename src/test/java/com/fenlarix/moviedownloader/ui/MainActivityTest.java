/*
 * Checks that the main screen's two buttons both start List_MovieScreen, the movies button with
 * isMovie true and the TV button with isMovie false.
 */
package com.fenlarix.moviedownloader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.movieList.list_ui.list_activity.List_MovieScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenTheMoviesAndTheTvHome() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.findViewById(R.id.btnMovies).performClick();
        Intent movies = shadowOf(activity).getNextStartedActivity();
        assertEquals(List_MovieScreen.class.getName(), movies.getComponent().getClassName());
        // Each default given to getBooleanExtra is the opposite of the expected value, so a
        // missing extra fails the check.
        assertTrue(movies.getBooleanExtra("isMovie", false));

        activity.findViewById(R.id.btnTvShows).performClick();
        Intent tv = shadowOf(activity).getNextStartedActivity();
        assertEquals(List_MovieScreen.class.getName(), tv.getComponent().getClassName());
        assertFalse(tv.getBooleanExtra("isMovie", true));
    }
}
