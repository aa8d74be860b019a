/*
 * Shows a home screen of four horizontal rows of either movies or TV shows, chosen by the boolean
 * "isMovie" intent extra (default true). init() builds parallel lists of titles, "more" links,
 * recycler views and adapters, where index i is the same category in every list. The fetch method
 * then sends one page-1 request per category, and each callback fills the adapter at its own
 * index. A modal progress dialog is shown before any request goes out. Each reply sets its slot in
 * flags, and the dialog is dismissed only once all four slots are set.
 */
package com.fenlarix.moviedownloader.movieList.list_ui.list_activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.movieList.list_adapter.SimilarMovieAdapter;
import com.fenlarix.moviedownloader.movieList.list_adapter.SimilarTVAdapter;
import com.fenlarix.moviedownloader.movieList.list_model.Movie;
import com.fenlarix.moviedownloader.movieList.list_model.TVShow;
import com.fenlarix.moviedownloader.movieList.list_utils.ApiCall;
import com.fenlarix.moviedownloader.movieList.list_utils.OnMovieClickListener;
import com.fenlarix.moviedownloader.movieList.list_utils.OnTVShowClickListener;
import com.fenlarix.moviedownloader.ui.AdHelper;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class List_MovieScreen extends AppCompatActivity {
    /**
     * recyclerViews, tvTitle, tvMore, types and the adapter lists are parallel: position i in each
     * refers to the same category row.
     */
    ArrayList<RecyclerView> recyclerViews;
    ArrayList<TextView> tvTitle;
    ArrayList<TextView> tvMore;
    ImageView img_back;
    TextView textViewads;
    public ArrayList<String> types;
    ArrayList<SimilarMovieAdapter> moviesAdapter;
    ArrayList<SimilarTVAdapter> tvShowAdapter;
    AdView mAdView;
    /**
     * One slot per category, set when that category's reply arrives. A reply that then fails to
     * parse still sets its slot.
     */
    boolean[] flags = {false, false, false, false};
    /**
     * Placeholder only; init() overwrites it from the intent before onCreate branches on it.
     */
    boolean isMovie = true;
    SweetAlertDialog pDialog;


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity_movie_screen);
        bannerAd();
        AdHelper.loadIntertialAd(List_MovieScreen.this);
        // The dialog must exist before any fetch starts, because every callback calls
        // stopLoader(), which reads pDialog.
        startLoader();
        init();
        // This reads isMovie after init() has set it. Checked any earlier, it would still hold its
        // default of true and always take the movie path.
        if (isMovie) {
            fetchAndSetMoviesData();
        } else {
            fetchAndSetTvShowsData();
        }

    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        img_back = findViewById(R.id.image_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // When the extra is absent the screen falls back to the movie layout.
        isMovie = getIntent().getBooleanExtra("isMovie", true);
        recyclerViews = new ArrayList<>();
        moviesAdapter = new ArrayList<>();
        tvShowAdapter = new ArrayList<>();
        tvMore = new ArrayList<>();
        types = new ArrayList<>();
        tvTitle = new ArrayList<>();
        // The order of these adds fixes which view belongs to which index. Each list gets exactly
        // four, matching the four types added below.
        tvTitle.add(findViewById(R.id.tvTitle1));
        tvTitle.add(findViewById(R.id.tvTitle2));
        tvTitle.add(findViewById(R.id.tvTitle3));
        tvTitle.add(findViewById(R.id.tvTitle4));
        recyclerViews.add(findViewById(R.id.rvPopular));
        recyclerViews.add(findViewById(R.id.rvNowPlaying));
        recyclerViews.add(findViewById(R.id.rvUpcoming));
        recyclerViews.add(findViewById(R.id.rvTopRated));
        tvMore.add(findViewById(R.id.tvMorePopular));
        tvMore.add(findViewById(R.id.tvMoreNowPlaying));
        tvMore.add(findViewById(R.id.tvMoreUpcoming));
        tvMore.add(findViewById(R.id.tvMoreTopRated));
        // Both branches build the same four-row structure. Only the type keys, titles, adapter
        // class and detail activity differ.
        if (isMovie) {
            toolbar.setTitle("Movies");
            types.add("popular");
            types.add("now_playing");
            types.add("upcoming");
            types.add("top_rated");
            tvTitle.get(0).setText("Popular");
            tvTitle.get(1).setText("Now Playing");
            tvTitle.get(2).setText("Upcoming");
            tvTitle.get(3).setText("Top Rated");
            for (int i = 0; i < types.size(); i++) {
                // A per-iteration copy of the loop index, so each listener captures its own row
                // number rather than the loop variable.
                final int finalI1 = i;
                tvMore.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent detail = new Intent(List_MovieScreen.this, List_MovieActivity.class);
                        detail.putExtra("isMovie", isMovie);
                        detail.putExtra("type", types.get(finalI1));
                        // The title extra is the row's displayed heading, e.g. "Now Playing" for
                        // index 1. types.get(1) supplies "now_playing" as the type.
                        detail.putExtra("title", tvTitle.get(finalI1).getText());
                        // The intent is passed to AdHelper.showIntertitial instead of being
                        // started here, so opening the list goes through the ad helper.
                        AdHelper.showIntertitial(List_MovieScreen.this,detail);
                    }
                });
                moviesAdapter.add(new SimilarMovieAdapter(new OnMovieClickListener() {
                    @Override
                    public void onMovieClick(Movie movie) {
                        Gson gson = new Gson();
                        Intent detail = new Intent(List_MovieScreen.this, List_MovieDetailActivity.class);
                        // The movie is sent as a Gson JSON string, so the detail screen has to
                        // decode it back into the same Movie type.
                        detail.putExtra("movie", gson.toJson(movie));
                      AdHelper.showIntertitial(List_MovieScreen.this,detail);
                    }
                }, this));
                // Each row gets its own horizontal LinearLayoutManager; a layout manager instance
                // can't be shared between RecyclerViews.
                recyclerViews.get(i).setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                recyclerViews.get(i).setAdapter(moviesAdapter.get(i));
            }
        } else {
            toolbar.setTitle("Tv Shows");
            types.add("popular");
            types.add("on_the_air");
            types.add("airing_today");
            types.add("top_rated");
            tvTitle.get(0).setText("Popular");
            tvTitle.get(1).setText("On the Air");
            tvTitle.get(2).setText("Airing Today");
            tvTitle.get(3).setText("Top Rated");
            for (int i = 0; i < types.size(); i++) {
                final int finalI = i;
                tvMore.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent detail = new Intent(List_MovieScreen.this, List_MovieActivity.class);
                        detail.putExtra("isMovie", isMovie);
                        detail.putExtra("type", types.get(finalI));
                        detail.putExtra("title", tvTitle.get(finalI).getText());
                        // Unlike the movie branch, the TV "more" link starts the list screen
                        // directly, without going through AdHelper.
                        startActivity(detail);

                    }
                });
                tvShowAdapter.add(new SimilarTVAdapter(new OnTVShowClickListener() {
                    @Override
                    public void onTVShowClick(TVShow movie) {
                        Gson gson = new Gson();
                        Intent detail = new Intent(List_MovieScreen.this, List_TVShowDetailActivity.class);
                        detail.putExtra("tvShow", gson.toJson(movie));
                        AdHelper.showIntertitial(List_MovieScreen.this,detail);
                    }
                }, this));
                recyclerViews.get(i).setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                recyclerViews.get(i).setAdapter(tvShowAdapter.get(i));
            }
        }
    }

    private void fetchAndSetTvShowsData() {
        for (int i = 0; i < types.size(); i++) {
            final int finalI = i;
            // Requests page 1 of each of the four categories. finalI ties each reply to its row,
            // since replies may come back in any order.
            ApiCall.getTVShowsList(types.get(i), 1, new ApiCall.ICallback() {
                @Override
                public void onResponse(String response) {
                    // The flag is set before parsing, so a malformed reply still counts toward
                    // closing the dialog and can't leave it stuck.
                    flags[finalI] = true;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final Gson gson = new Gson();
                        final Type type = new TypeToken<List<TVShow>>() {
                        }.getType();

                        // The "results" array is serialized back to a string and decoded by Gson
                        // as List<TVShow>, using the TypeToken's generic type.
                        tvShowAdapter.get(finalI).updateItems(gson.fromJson(jsonObject.getJSONArray("results").toString(), type));
                        tvShowAdapter.get(finalI).notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Called after every reply; it only takes effect on whichever reply completes
                    // the fourth flag.
                    stopLoader();
                }
            });
        }
    }

    private void fetchAndSetMoviesData() {
        for (int i = 0; i < types.size(); i++) {
            final int finalI1 = i;
            // Same flow as the TV fetch, but decodes "results" into Movie items. A reply without it
            // throws a JSONException, caught below.
            ApiCall.getMovieList(types.get(i), 1, new ApiCall.ICallback() {
                @Override
                public void onResponse(String response) {
                    // Set before parsing for the same reason as in the TV callback, so a bad reply
                    // still counts toward closing the dialog.
                    flags[finalI1] = true;
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("results");
                        final Gson gson = new Gson();
                        final Type type = new TypeToken<List<Movie>>() {
                        }.getType();
                        moviesAdapter.get(finalI1).updateItems(gson.fromJson(jsonArray.toString(), type));
                        moviesAdapter.get(finalI1).notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    stopLoader();

                }
            });
        }

    }

    /**
     * A non-cancelable progress dialog, so the back button can't dismiss it while rows load.
     */
    public void startLoader() {
        pDialog = new SweetAlertDialog(List_MovieScreen.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public void stopLoader() {
        // All four flags must be set. For example, after replies for rows 0, 2 and 3 the flags are
        // true, false, true, true, so the dialog stays up. If onResponse never runs for some row,
        // it is never dismissed here.
        if (flags[0] && flags[1] && flags[2] && flags[3]) {
            pDialog.dismissWithAnimation();
        }
    }

    // AdMob.....Banner.....
    public void bannerAd() {
        // textAd is a placeholder shown until a banner loads.
        textViewads = findViewById(R.id.textAd);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Once an ad loads, the banner is shown and the placeholder text is removed.
                mAdView.setVisibility(View.VISIBLE);
                textViewads.setVisibility(View.GONE);
            }
        });
    }

    public void handleAdClose() {

    }
}
