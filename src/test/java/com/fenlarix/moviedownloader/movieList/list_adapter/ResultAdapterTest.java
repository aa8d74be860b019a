/*
 * Checks ResultAdapter against two results parsed with Gson: one verified and one marked nsfw.
 * bind creates a holder with a FrameLayout parent and binds one position. The tests then read the
 * holder's views or tap its card, while the click listener records what it was handed.
 */
package com.fenlarix.moviedownloader.movieList.list_adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import com.fenlarix.moviedownloader.movieList.list_model.AModel;
import com.fenlarix.moviedownloader.ui.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ResultAdapterTest {

    /**
     * Field initializers run again for each test, because JUnit makes a new instance per test
     * method, so selected and selectedPosition start fresh every time.
     */
    final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    /**
     * The second entry has "nsfw" true, and the tests expect it to be shown as not verified.
     */
    final ArrayList<AModel> results = new Gson().fromJson("["
            + "{\"name\":\"Lantern.Tide.1080p\",\"seeder\":120,\"leecher\":8,\"size\":\"2.1 GB\",\"nsfw\":false},"
            + "{\"name\":\"Lantern.Tide.CAM\",\"seeder\":3,\"leecher\":40,\"size\":\"700 MB\",\"nsfw\":true}]",
            new TypeToken<ArrayList<AModel>>() {
            }.getType());
    ArrayList<AModel> selected;
    int selectedPosition = -1;
    /**
     * Records its arguments instead of acting on them, so the tests can assert what a tap hands
     * on.
     */
    final ResultAdapter adapter = new ResultAdapter(activity, results, (data, position) -> {
        selected = data;
        selectedPosition = position;
    });

    ResultAdapter.ViewHolder bind(int position) {
        ResultAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void bindsAResultWithItsVerification() {
        ResultAdapter.ViewHolder verified = bind(0);
        assertEquals("Lantern.Tide.1080p", verified.tvTitle.getText().toString());
        assertEquals("120", verified.tvSeeds.getText().toString());
        assertEquals("8", verified.tvLeeches.getText().toString());
        assertEquals("2.1 GB", verified.tvSize.getText().toString());
        assertEquals("Verified", verified.tvVerified.getText().toString());
        // The verified and unverified labels are expected in two different text colors, checked
        // here and below.
        assertEquals(Color.parseColor("#229954"), verified.tvVerified.getCurrentTextColor());
        assertEquals(Color.BLACK, verified.cardView.getCardBackgroundColor().getDefaultColor());

        ResultAdapter.ViewHolder unverified = bind(1);
        assertEquals("[Not Verified]", unverified.tvVerified.getText().toString());
        assertEquals(Color.parseColor("#A93226"), unverified.tvVerified.getCurrentTextColor());
    }

    @Test
    public void tapHandsTheSelectionOnOnlyWhileANetworkIsUp() {
        bind(1).cardView.performClick();
        // A tap hands on the whole list and the tapped position, not only the tapped item.
        assertEquals(results, selected);
        assertEquals(1, selectedPosition);

        selected = null;
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the test expects no callback and a toast instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        bind(0).cardView.performClick();
        assertNull(selected);
        assertEquals("No Internet connection!", ShadowToast.getTextOfLatestToast());
    }
}
