/*
 * Robolectric tests for the TV show detail screen, mirroring the movie detail tests. One reaches
 * the screen from the TV home and checks the filled details, the loaded seasons, the expanding
 * description and the trailer intent. The other reloads another show in place through
 * onTVShowClick. They reuse the count and text helpers of the movie tests, and the show travels as
 * JSON in the "tvShow" extra.
 */
package com.fenlarix.moviedownloader.movieList.list_ui.list_activity;

import static com.fenlarix.moviedownloader.movieList.list_ui.list_activity.List_MovieActivityTest.tapFirst;
import static com.fenlarix.moviedownloader.movieList.list_ui.list_activity.List_MovieDetailActivityTest.count;
import static com.fenlarix.moviedownloader.movieList.list_ui.list_activity.List_MovieScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.TmdbTestBase;
import com.fenlarix.moviedownloader.movieList.list_model.TVShow;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class List_TVShowDetailActivityTest extends TmdbTestBase {

    @Test
    public void showFromTheTvHomeShowsItsDetailsSeasonsAndExpandsItsDescription() {
        List_TVShowDetailActivity detail = List_MovieScreenTest.openFirstPopular(false, List_TVShowDetailActivity.class);

        // tvSeasons is read straight from the activity and is null until the seasons arrive, so it
        // is part of the wait along with the cast and similar counts.
        waitFor(() -> detail.tvSeasons != null && count(detail, R.id.castList) == 2 && count(detail, R.id.similarList) == 1);
        assertEquals("Harbour Nine", text(detail, R.id.movieNm));
        assertEquals("Crime , Drama , ", text(detail, R.id.moviegen));
        assertEquals("2020-09-14", text(detail, R.id.movieRdateTxt));
        assertEquals("Returning Series", text(detail, R.id.movieStatusTxt));
        // Unlike the movie screen's comma-joined country names, the show's origin countries are
        // expected in bracketed list form, "[GB]".
        assertEquals("[GB]", text(detail, R.id.movieCountryTxt));
        assertEquals("Tidewater Television,", text(detail, R.id.movieProdTxt));
        assertEquals(1, count(detail, R.id.videosList));
        assertEquals(2, detail.tvSeasons.getSeasonArrayList().size());
        // Seasons are JSON objects, and the second one, at index 1, must hold six entries in its
        // "episodes" array.
        assertEquals(6, detail.tvSeasons.getSeasonArrayList().get(1).optJSONArray("episodes").length());

        // Tapping more must hide that link, show the expanded group and let the description grow
        // to WRAP_CONTENT.
        detail.findViewById(R.id.more).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.more).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.expanded_group).getVisibility());
        assertEquals(ConstraintLayout.LayoutParams.WRAP_CONTENT, detail.findViewById(R.id.moviedes).getLayoutParams().height);

        tapFirst(detail.findViewById(R.id.videosList));
        assertEquals("vnd.youtube:h9Trailer01", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void reloadingInPlaceShowsOnlyTheNewShowAndItsSections() {
        Intent intent = new Intent().putExtra("tvShow", "{\"id\":202,\"name\":\"The Weather Clerks\"}");
        List_TVShowDetailActivity detail = Robolectric.buildActivity(List_TVShowDetailActivity.class, intent).setup().get();
        // The description's collapsed height before the reload, to compare with the height after
        // it.
        int collapsed = detail.findViewById(R.id.moviedes).getLayoutParams().height;
        waitFor(() -> count(detail, R.id.similarList) == 1 && detail.findViewById(R.id.ll_cast).getVisibility() == View.GONE);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_video).getVisibility());

        // Called on the open screen, so the same activity switches from id 202, which showed no
        // cast or trailers, to id 201, and those sections must turn VISIBLE again.
        detail.onTVShowClick(new Gson().fromJson("{\"id\":201,\"name\":\"Harbour Nine\"}", TVShow.class));

        waitFor(() -> count(detail, R.id.castList) == 2);
        assertEquals("Crime , Drama , ", text(detail, R.id.moviegen));
        assertEquals("Tidewater Television,", text(detail, R.id.movieProdTxt));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_video).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_cast).getVisibility());
        assertEquals(collapsed, detail.findViewById(R.id.moviedes).getLayoutParams().height);
    }
}
