/*
 * Shows a paged vertical list of movies for one type string and opens a detail screen for a tapped
 * movie, with an interstitial ad in front when one is loaded. onCreateView wires the RecyclerView,
 * the adapter and an endless-scroll listener, then starts getData and the ad load. Each scroll
 * event sets pageCounter and calls getData, which fetches that page through ApiCall, parses its
 * results array with Gson and appends it to movieList. Clicks read mInterstitialAd, which only the
 * ad load and the ad callbacks write. The movie reaches the detail activity as a JSON string under
 * the movie extra.
 */
package com.fenlarix.moviedownloader.movieList.list_ui.list_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.movieList.list_adapter.MovieAdapter;
import com.fenlarix.moviedownloader.movieList.list_model.Movie;
import com.fenlarix.moviedownloader.movieList.list_ui.list_activity.List_MovieDetailActivity;
import com.fenlarix.moviedownloader.movieList.list_utils.ApiCall;
import com.fenlarix.moviedownloader.movieList.list_utils.EndlessScrollRecyclListener;
import com.fenlarix.moviedownloader.movieList.list_utils.OnMovieClickListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MovieFragment extends Fragment implements OnMovieClickListener {

    RecyclerView rvMovieList;
    /**
     * Grows by one page per successful response and is never cleared here, so it holds every page
     * fetched so far. As a field it outlives the view, which lets onCreateView show it again
     * without a new request.
     */
    ArrayList<Movie> movieList = new ArrayList<>();
    MovieAdapter adapter;
    ProgressBar pbMovies;
    /**
     * Passed unchanged to ApiCall.getMovieList; the constructor sets it, and onCreateView
     * overwrites it from the arguments when they exist.
     */
    String type;
    /**
     * Page number that getData requests; it starts at 1, so the first request asks for page 1, and
     * it changes only through the scroll listener.
     */
    int pageCounter = 1;
    private static final String TAG = "MOVIE_FRAGMENT";
    /**
     * Null until a load succeeds, and null again after a failed load, a dismissed ad or an ad that
     * failed to show; while it is non-null, clicks show the ad before opening details.
     */
    InterstitialAd mInterstitialAd;
    /**
     * For example, a report of page 2 from rvMovieList sets pageCounter to 2, so getData asks for
     * the second page. getData runs for any view, and an event from another view reuses the
     * current pageCounter.
     */
    private EndlessScrollRecyclListener scroll = new EndlessScrollRecyclListener() {
        @Override
        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            if (view == rvMovieList) {
                pageCounter = page;
            }
            getData();
        }
    };

    /**
     * getData appends to movieList and sends type with each request. A fragment the system
     * recreates reads type from its arguments instead.
     */
    public MovieFragment(String type) {
        this.type = type;
        movieList = new ArrayList<>();
    }

    /**
     * Used when the system recreates the fragment; type then comes from the arguments.
     */
    public MovieFragment() {

    }

    /**
     * Puts type into the arguments under the key type as well as into the field. Arguments survive
     * recreation and onCreateView reads that same key, so the two keys must match.
     */
    public static MovieFragment newInstance(String type) {
        MovieFragment fragment = new MovieFragment(type);
        Bundle args = new Bundle();
        args.putString("type", type);

        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.list_movie_fragment, container, false);
        // The arguments override the constructor value. Without arguments the field keeps what the
        // constructor set, which is null with the no-argument constructor.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        pbMovies = convertView.findViewById(R.id.pbMovies);
        rvMovieList = convertView.findViewById(R.id.rvMovieList);

        // The adapter gets its own listener rather than this fragment; it follows the same
        // ad-then-details flow as onMovieClick below.
        adapter = new MovieAdapter(new OnMovieClickListener() {
            @Override
            public void onMovieClick(Movie movie) {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(getActivity());
                } else {
                    Gson gson = new Gson();
                    Intent intent = new Intent(getActivity(), List_MovieDetailActivity.class);
                    intent.putExtra("movie", gson.toJson(movie));
                    getActivity().startActivity(intent);
                }

                if (mInterstitialAd == null) {
                    return;
                }
                // The callback is attached right after show. Both the dismiss branch and the
                // failure branch clear the ad and then open details, so the tapped movie reaches
                // the detail screen whichever way the ad ends. The next click then goes straight
                // there until another load sets the field.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Gson gson = new Gson();
                        Intent intent = new Intent(getActivity(), List_MovieDetailActivity.class);
                        intent.putExtra("movie", gson.toJson(movie));
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Gson gson = new Gson();
                        Intent intent = new Intent(getActivity(), List_MovieDetailActivity.class);
                        intent.putExtra("movie", gson.toJson(movie));
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });

            }
        }, getContext());
        rvMovieList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMovieList.setAdapter(adapter);
        rvMovieList.addOnScrollListener(scroll);

        // The first page loads here, unless the view is made again over pages already loaded,
        // which are shown as they are. The ad load then runs on its own, so early clicks may find
        // no ad yet.
        if (movieList.isEmpty()) {
            getData();
        } else {
            pbMovies.setVisibility(View.GONE);
            adapter.updateItems(movieList);
        }
        // Runs on every view creation, so each new view requests a fresh ad, which replaces
        // mInterstitialAd when it arrives.
        interstitialads();
        return convertView;
    }

    /**
     * Shows the progress bar and asks ApiCall for page pageCounter of type; the callback does the
     * parsing and the list update.
     */
    public void getData() {
        pbMovies.setVisibility(View.VISIBLE);
        ApiCall.getMovieList(type, pageCounter, new ApiCall.ICallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The bar is hidden before parsing, so it also disappears when the body cannot
                    // be parsed.
                    pbMovies.setVisibility(View.GONE);
                    JSONObject object = new JSONObject(response);
                    Gson gson = new Gson();
                    // Only the results array is read. A missing key or a malformed body throws,
                    // the catch below prints it and movieList stays as it was; an empty array adds
                    // nothing.
                    ArrayList<Movie> movies = gson.fromJson(object.getJSONArray("results").toString(), new TypeToken<List<Movie>>() {
                    }.getType());
                    // Appends rather than replaces: after two pages of 20 items each, the list
                    // holds 40 and the adapter receives all 40.
                    movieList.addAll(movies);
                    adapter.updateItems(movieList);
                    adapter.notifyDataSetChanged();

                    Log.e(TAG, "onResponse: "+movies.size());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The same flow as the adapter's listener: it shows a loaded ad and opens details from the ad
     * callbacks, or opens details at once when no ad is loaded.
     */
    @Override
    public void onMovieClick(Movie movie) {

        if (mInterstitialAd != null) {
            mInterstitialAd.show(getActivity());
        } else {
            Gson gson = new Gson();
            Intent intent = new Intent(getActivity(), List_MovieDetailActivity.class);
            intent.putExtra("movie", gson.toJson(movie));
            getActivity().startActivity(intent);
        }

        if (mInterstitialAd == null) {
            return;
        }
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                mInterstitialAd = null;
                Gson gson = new Gson();
                Intent intent = new Intent(getActivity(), List_MovieDetailActivity.class);
                intent.putExtra("movie", gson.toJson(movie));
                getActivity().startActivity(intent);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                mInterstitialAd = null;
                Gson gson = new Gson();
                Intent intent = new Intent(getActivity(), List_MovieDetailActivity.class);
                intent.putExtra("movie", gson.toJson(movie));
                getActivity().startActivity(intent);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                Log.d("TAG", "The ad was shown.");
            }
        });
    }

    /**
     * Starts SDK initialization with an empty completion listener, then loads an interstitial
     * straight away without waiting for initialization to finish. The ad unit id comes from the
     * interstitial_ads_id string resource.
     */
    public void interstitialads() {

        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getActivity(), getResources().getString(R.string.interstitial_ads_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("TAG", loadAdError.getMessage());
                        // With the field cleared, clicks fall back to opening details directly.
                        mInterstitialAd = null;
                    }
                });

    }
}
