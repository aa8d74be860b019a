/*
 * Shows a paged list of TV shows for one type string in upcommingMovieList and opens a detail
 * screen for a tapped show, with an interstitial ad in front when one is loaded. onCreateView
 * looks up the layout's views and wires that list with TvShowAdapter, a divider and an
 * endless-scroll listener, then loads the first page and requests an ad. getData fetches page
 * pageCounter through ApiCall.getTVShowsList, parses the results array with Gson and appends it to
 * tvShowList. Clicks check mInterstitialAd, which the ad load and the ad callbacks set. The show
 * reaches the detail activity as JSON under the tvShow extra.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.movieList.list_adapter.TvShowAdapter;
import com.fenlarix.moviedownloader.movieList.list_model.TVShow;
import com.fenlarix.moviedownloader.movieList.list_ui.list_activity.List_TVShowDetailActivity;
import com.fenlarix.moviedownloader.movieList.list_utils.ApiCall;
import com.fenlarix.moviedownloader.movieList.list_utils.EndlessScrollRecyclListener;
import com.fenlarix.moviedownloader.movieList.list_utils.OnTVShowClickListener;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TvShowFragment extends Fragment implements OnTVShowClickListener {
    RecyclerView nowPlayingMovieList, popularMovieList, topRatedMovieList, upcommingMovieList;
    /**
     * Accumulates every page received and is never cleared here. Because it lives on the fragment
     * rather than the view, a recreated view can show it again without a new request.
     */
    ArrayList<TVShow> tvShowList = new ArrayList<>();
    /**
     * Sent unchanged with every getData request; onCreateView overwrites it from the arguments
     * when they exist.
     */
    String type;
    TvShowAdapter adapter;
    ProgressBar pbMovies;
    ConstraintLayout constraintLayout;
    /**
     * Starts at 1, so the first request asks for page 1; only the scroll listener changes it
     * afterwards.
     */
    int pageCounter = 1;
    /**
     * Null until a load succeeds, and null again after a load failure or after an ad is dismissed
     * or fails to show; a non-null value routes clicks through the ad first.
     */
    InterstitialAd mInterstitialAd;

    private Boolean isStarted = false;
    private Boolean isVisible = isStarted;
    /**
     * Only events from upcommingMovieList update pageCounter; a report of page 3 from it makes
     * getData ask for page 3. getData runs for every event, and an event from another view reuses
     * the current pageCounter.
     */
    private EndlessScrollRecyclListener scroll = new EndlessScrollRecyclListener() {
        @Override
        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            if (view == upcommingMovieList) {
                pageCounter = page;
            }
            getData();
        }
    };

    /**
     * Keeps type in a field for getData. The system rebuilds fragments through the no-argument
     * constructor, so a recreated instance relies on the arguments that newInstance stores.
     */
    public TvShowFragment(String type) {
        this.type = type;
        tvShowList = new ArrayList<>();

    }

    /**
     * With this constructor type stays null until onCreateView reads it from the arguments.
     */
    public TvShowFragment() {

    }

    /**
     * Stores type under the key type, the same key onCreateView reads, so the value is there again
     * after recreation.
     */
    public static TvShowFragment newInstance(String type) {
        TvShowFragment fragment = new TvShowFragment(type);
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_tv_show_fragment, container, false);
        // The arguments take priority over the constructor value; with no arguments the field is
        // left as it was.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }

        constraintLayout = view.findViewById(R.id.constraintLayout);
        nowPlayingMovieList = view.findViewById(R.id.nowPlayingMovieList);
        popularMovieList = view.findViewById(R.id.popularMovieList);
        topRatedMovieList = view.findViewById(R.id.topRatedMovieList);
        upcommingMovieList = view.findViewById(R.id.upcommingMovieList);
        pbMovies = view.findViewById(R.id.pbMovies);
        // The adapter receives a separate listener, not this fragment; its logic matches
        // onTVShowClick below.
        adapter = new TvShowAdapter(new OnTVShowClickListener() {
            @Override
            public void onTVShowClick(TVShow tvShow) {
                // A loaded ad is shown first and the detail screen waits for the ad callbacks;
                // with no ad the detail activity starts immediately.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(getActivity());
                } else {
                    Gson gson = new Gson();
                    Intent intent = new Intent(getActivity(), List_TVShowDetailActivity.class);
                    intent.putExtra("tvShow", gson.toJson(tvShow));
                    getActivity().startActivity(intent);
                }

                if (mInterstitialAd == null) {
                    return;
                }
                // Attached right after show. Both the dismiss and the failure branch null the ad
                // before launching details, so the tapped show still opens whichever way the ad
                // ends. Later clicks skip the ad until a new load sets the field.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Gson gson = new Gson();
                        Intent intent = new Intent(getActivity(), List_TVShowDetailActivity.class);
                        intent.putExtra("tvShow", gson.toJson(tvShow));
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Gson gson = new Gson();
                        Intent intent = new Intent(getActivity(), List_TVShowDetailActivity.class);
                        intent.putExtra("tvShow", gson.toJson(tvShow));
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
        // A vertical divider, drawn with the divider drawable, goes between rows of the list that
        // shows the shows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
        upcommingMovieList.addItemDecoration(itemDecoration);
        // The vertical layout manager lays the items out; the scroll listener added next drives
        // paging.
        upcommingMovieList.setLayoutManager(new LinearLayoutManager(getActivity()));
        upcommingMovieList.setAdapter(adapter);
        upcommingMovieList.addOnScrollListener(scroll);
        // The first page loads before the ad request, so the list does not wait on the ad. A view
        // made again over pages already loaded shows them as they are.
        if (tvShowList.isEmpty()) {
            getData();
        } else {
            pbMovies.setVisibility(View.GONE);
            adapter.updateItems(tvShowList);
        }
        // Runs on every view creation, so each new view asks for another ad, which replaces
        // mInterstitialAd when it arrives.
        interstitialads();
        return view;
    }

    /**
     * Shows the progress bar and requests page pageCounter of type; the callback parses the
     * response and updates the list.
     */
    public void getData() {
        pbMovies.setVisibility(View.VISIBLE);
        ApiCall.getTVShowsList(type, pageCounter, new ApiCall.ICallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Hidden before parsing, so the bar also goes away when the response cannot be
                    // parsed.
                    pbMovies.setVisibility(View.GONE);
                    JSONObject object = new JSONObject(response);
                    Gson gson = new Gson();
                    // The TypeToken keeps the element type List<TVShow> at runtime, which Gson
                    // needs in order to build TVShow objects rather than generic maps.
                    Type listType = new TypeToken<List<TVShow>>() {
                    }.getType();
                    // A missing results key or malformed JSON throws here, the catch prints it and
                    // tvShowList is left unchanged; an empty array adds nothing.
                    ArrayList<TVShow> tvShows = gson.fromJson(object.getJSONArray("results").toString(), listType);
                    // Appends, so after pages 1 and 2 of 20 shows each the adapter is handed all
                    // 40, not only the newest 20.
                    tvShowList.addAll(tvShows);
                    adapter.updateItems(tvShowList);
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The same ad-then-details flow as the adapter's listener: it shows a loaded ad and opens the
     * show from the ad callbacks, or opens it at once when no ad is loaded.
     */
    @Override
    public void onTVShowClick(TVShow tvShow) {

        if (mInterstitialAd != null) {
            mInterstitialAd.show(getActivity());
        } else {
            Gson gson = new Gson();
            Intent intent = new Intent(getActivity(), List_TVShowDetailActivity.class);
            intent.putExtra("tvShow", gson.toJson(tvShow));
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
                Intent intent = new Intent(getActivity(), List_TVShowDetailActivity.class);
                intent.putExtra("tvShow", gson.toJson(tvShow));
                getActivity().startActivity(intent);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                mInterstitialAd = null;
                Gson gson = new Gson();
                Intent intent = new Intent(getActivity(), List_TVShowDetailActivity.class);
                intent.putExtra("tvShow", gson.toJson(tvShow));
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
     * Starts SDK initialization with a listener that does nothing and loads an interstitial
     * immediately, without waiting for initialization to finish. The ad unit id comes from the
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
                        // Clearing the field makes clicks fall back to opening the detail activity
                        // directly.
                        mInterstitialAd = null;
                    }
                });

    }
}
