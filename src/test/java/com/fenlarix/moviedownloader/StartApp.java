/*
 * Runs the launcher under Robolectric, with ApiCall pointed at the local TMDB server that
 * TmdbTestBase starts. It follows the Movies tap into List_MovieScreen and waits until the latest
 * dialog is no longer showing. It then prints the toolbar title, and for each of the four home
 * lists it prints the heading followed by every item's title.
 */
package com.fenlarix.moviedownloader;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlarix.moviedownloader.movieList.list_ui.list_activity.List_MovieScreen;
import com.fenlarix.moviedownloader.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (see README): the launcher in Robolectric against the TMDB stand-in; taps "Movies" and
 * prints the home once its lists loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends TmdbTestBase {

    @Test
    public void start() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        launcher.findViewById(R.id.btnMovies).performClick();
        // Robolectric records started activities instead of launching them, so the home is built
        // from the recorded intent and taken through setup.
        android.app.Activity home = Robolectric.buildActivity(List_MovieScreen.class,
                Shadows.shadowOf(launcher).getNextStartedActivity()).setup().get();
        // The dialog closing is taken as the sign that the lists have loaded; waitFor fails the
        // test after 20 seconds.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        System.out.println(((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        // The two arrays pair by index: heading i belongs to list i.
        int[] titles = {R.id.tvTitle1, R.id.tvTitle2, R.id.tvTitle3, R.id.tvTitle4};
        int[] lists = {R.id.rvPopular, R.id.rvNowPlaying, R.id.rvUpcoming, R.id.rvTopRated};
        for (int i = 0; i < 4; i++) {
            RecyclerView list = home.findViewById(lists[i]);
            StringBuilder line = new StringBuilder(((TextView) home.findViewById(titles[i])).getText() + ":");
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                // A holder is made and bound directly for each position, so every item is read,
                // not only the cells laid out on screen.
                RecyclerView.ViewHolder cell = list.getAdapter().createViewHolder(list, 0);
                list.getAdapter().bindViewHolder(cell, position);
                line.append(position == 0 ? " " : ", ").append(((TextView) cell.itemView.findViewById(R.id.similarT)).getText());
            }
            System.out.println(line);
        }
    }
}
