package com.fenlarix.moviedownloader.movieList.list_ui.list_activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.movieList.list_adapter.CastAdapter;
import com.fenlarix.moviedownloader.movieList.list_adapter.SimilarMovieAdapter;
import com.fenlarix.moviedownloader.movieList.list_adapter.VideoAdapter;
import com.fenlarix.moviedownloader.movieList.list_model.Cast;
import com.fenlarix.moviedownloader.movieList.list_model.Genre;
import com.fenlarix.moviedownloader.movieList.list_model.Movie;
import com.fenlarix.moviedownloader.movieList.list_model.MovieDetail;
import com.fenlarix.moviedownloader.movieList.list_model.ProductionCompany;
import com.fenlarix.moviedownloader.movieList.list_model.ProductionCountry;
import com.fenlarix.moviedownloader.movieList.list_model.VideoModel;
import com.fenlarix.moviedownloader.movieList.list_utils.ApiCall;
import com.fenlarix.moviedownloader.movieList.list_utils.OnMovieClickListener;
import com.fenlarix.moviedownloader.movieList.list_utils.OnVideoClickListener;
import com.fenlarix.moviedownloader.ui.AdHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the details of one movie, passed in as JSON under the "movie" extra. It is its own
 * OnMovieClickListener: onMovieClick reloads this same screen with another movie, while a click in
 * the similar list starts a new instance.
 */
public class List_MovieDetailActivity extends AppCompatActivity implements OnMovieClickListener {

    private static final String TAG = "MovieDetailActivity";
    boolean isMovie = true;
    int height;
    AppBarLayout appbar;
    Button btnDown;
    CastAdapter castAdapter;
    Group castGroup;
    RecyclerView castList;
    TextView castTitle;
    RelativeLayout cmMovie;
    CollapsingToolbarLayout collapsingToolbar;
    Group expandedGroup;
    Guideline guide3;
    Guideline guide4;
    ImageView imageHeader;
    Intent intent;
    MovieDetail mMovieDetail;
    ImageView mStar;
    TextView movieCountry;
    TextView movieCountryTxt;
    TextView movieNm;
    ImageView moviePoster;
    TextView movieProd;
    TextView movieProdTxt;
    TextView movieRdate;
    TextView movieRdateTxt;
    TextView movieStatus;
    TextView movieStatusTxt;
    TextView movieTimeTxt;
    TextView moviedes;
    TextView moviegen;
    TextView noDownloadData;
    TextView moviestar;
    TextView movietag;
    TextView movietime;
    TextView movieyr;
    AVLoadingIndicatorView pbBackdrop;
    AVLoadingIndicatorView pbPoster;
    NestedScrollView scroll;
    Group similarGroup;
    RecyclerView similarList;
    SimilarMovieAdapter similarMovieAdapter;
    TextView similarTitle;
    VideoAdapter videoAdapter;
    Group videoGroup;
    RecyclerView videosList;
    TextView videosTitle;
    RelativeLayout ll_castlist,ll_video;
    LinearLayout ll_download;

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
        setContentView(R.layout.list_activity_movie_detail);
        bannerAd();
        // Loaded here so that AdHelper.showIntertitial can later show it and then start the given
        // intent.
        AdHelper.loadIntertialAd(List_MovieDetailActivity.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.appbar = (AppBarLayout) findViewById(R.id.appbar);
        this.btnDown = (Button) findViewById(R.id.btnDown);
        this.castGroup = (Group) findViewById(R.id.castGroup);
        this.castList = (RecyclerView) findViewById(R.id.castList);
        this.castTitle = (TextView) findViewById(R.id.castTitle);
        this.cmMovie = (RelativeLayout) findViewById(R.id.cmMovie);
        this.collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        this.expandedGroup = (Group) findViewById(R.id.expanded_group);
        this.guide3 = (Guideline) findViewById(R.id.guide3);
        this.guide4 = (Guideline) findViewById(R.id.guide4);
        this.imageHeader = (ImageView) findViewById(R.id.image_header);
        this.mStar = (ImageView) findViewById(R.id.mStar);
        this.movieCountry = (TextView) findViewById(R.id.movieCountry);
        this.movieCountryTxt = (TextView) findViewById(R.id.movieCountryTxt);
        this.movieNm = (TextView) findViewById(R.id.movieNm);
        this.moviePoster = (ImageView) findViewById(R.id.moviePoster);
        this.movieProd = (TextView) findViewById(R.id.movieProd);
        this.movieProdTxt = (TextView) findViewById(R.id.movieProdTxt);
        this.movieRdate = (TextView) findViewById(R.id.movieRdate);
        this.movieRdateTxt = (TextView) findViewById(R.id.movieRdateTxt);
        this.movieStatus = (TextView) findViewById(R.id.movieStatus);
        this.movieStatusTxt = (TextView) findViewById(R.id.movieStatusTxt);
        this.movieTimeTxt = (TextView) findViewById(R.id.movieTimeTxt);
        this.moviedes = (TextView) findViewById(R.id.moviedes);
        this.height = this.moviedes.getLayoutParams().height;
        this.moviegen = (TextView) findViewById(R.id.moviegen);
        this.noDownloadData = (TextView) findViewById(R.id.no_download_data);
        this.moviestar = (TextView) findViewById(R.id.moviestar);
        this.movietag = (TextView) findViewById(R.id.movietag);
        this.movietime = (TextView) findViewById(R.id.movietime);
        this.movieyr = (TextView) findViewById(R.id.movieyr);
        this.pbBackdrop = (AVLoadingIndicatorView) findViewById(R.id.pbBackdrop);
        this.pbPoster = (AVLoadingIndicatorView) findViewById(R.id.pbPoster);
        this.scroll = (NestedScrollView) findViewById(R.id.scroll);
        this.similarGroup = (Group) findViewById(R.id.similarGroup);
        this.similarList = (RecyclerView) findViewById(R.id.similarList);
        this.similarTitle = (TextView) findViewById(R.id.similarTitle);
        this.videoGroup = (Group) findViewById(R.id.videoGroup);
        this.videosList = (RecyclerView) findViewById(R.id.videosList);
        this.videosTitle = (TextView) findViewById(R.id.videosTitle);
        this.ll_castlist = (RelativeLayout) findViewById(R.id.ll_castlist);
        this.ll_video = (RelativeLayout) findViewById(R.id.ll_video);
        this.ll_download = (LinearLayout) findViewById(R.id.ll_download);
        setSupportActionBar(toolbar);
        // The action bar is non-null here only because setSupportActionBar was called just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                List_MovieDetailActivity.this.finish();
            }
        });
        this.mMovieDetail = new MovieDetail();
        // The extra must be a JSON Movie. Its id drives all three API calls.
        String stringExtra = getIntent().getStringExtra("movie");
        Log.d("MOVIEDATAPASS", stringExtra);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so all three lists scroll sideways.
        this.videosList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.castList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.similarList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        // View lookups and layout managers must be in place before setData, which uses them
        // straight away.
        setData(new Gson().fromJson(stringExtra, Movie.class));

        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search uses the trimmed text of the title view. Before the detail response
                // arrives, that is whatever text the view already holds.
                Intent intent = new Intent(List_MovieDetailActivity.this, List_SearchResultActivity.class);
                intent.putExtra("name",movieNm.getText().toString().trim());
                AdHelper.showIntertitial(List_MovieDetailActivity.this,intent);
            }
        });
    }

    private void setData(final Movie movie) {
        // This resets the screen before a load, because onMovieClick reuses it for another movie.
        // The content stays hidden until the detail response makes it visible.
        this.scroll.setVisibility(View.GONE);
        // 33 is View.FOCUS_UP, so this scrolls to the top, together with the scrollTo below.
        this.scroll.fullScroll(33);
        this.scroll.scrollTo(0, 0);
        this.appbar.setExpanded(true);
        // This clears the previous poster so it isn't shown while the new one loads.
        this.moviePoster.setImageResource(0);
        // Adapters are rebuilt on every load, so lists from the previous movie are dropped.
        this.videoAdapter = new VideoAdapter(this, new OnVideoClickListener() {
            public void onVideoClick(String str) {
                List_MovieDetailActivity.watchYoutubeVideo(List_MovieDetailActivity.this, str);
            }
        });
        // A similar movie opens a new instance of this activity through the interstitial helper.
        // It uses the same "movie" JSON key that onCreate reads.
        this.similarMovieAdapter = new SimilarMovieAdapter(new OnMovieClickListener() {
            public void onMovieClick(Movie movie) {
                Gson gson = new Gson();
                Intent intent = new Intent(List_MovieDetailActivity.this, List_MovieDetailActivity.class);
                intent.putExtra("movie", gson.toJson(movie));
                AdHelper.showIntertitial(List_MovieDetailActivity.this,intent);
            }
        }, this);
        this.castAdapter = new CastAdapter(this);
        this.castList.setAdapter(this.castAdapter);
        this.similarList.setAdapter(this.similarMovieAdapter);
        // Cast and similar movies are requested only after the detail response arrives, so the
        // three lists fill in that order.
        ApiCall.getMovieInfo(movie.getId(), new ApiCall.ICallback() {
            public void onResponse(String str) {
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    Gson gson = new Gson();
                    MovieDetail movieDetail = gson.fromJson(str, MovieDetail.class);
                    List_MovieDetailActivity.this.collapsingToolbar.setTitle(movieDetail.getOriginalTitle());
                    List_MovieDetailActivity.this.scroll.setVisibility(View.VISIBLE);
                    // Image paths come from the Movie passed in, not from the detail response.
                    // Returning false leaves the event unconsumed, so Glide still handles the
                    // target itself.
                    Glide.with(List_MovieDetailActivity.this).load("http://image.tmdb.org/t/p/w780" + movie.getPosterPath()).listener(new RequestListener<Drawable>() {
                        public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
                            List_MovieDetailActivity.this.pbPoster.show();
                            return false;
                        }

                        public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
                            List_MovieDetailActivity.this.pbPoster.hide();
                            return false;
                        }
                    }).into(List_MovieDetailActivity.this.moviePoster);
                    Glide.with(List_MovieDetailActivity.this).load("http://image.tmdb.org/t/p/w780" + movie.getBackdropPath()).listener(new RequestListener<Drawable>() {
                        public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
                            List_MovieDetailActivity.this.pbBackdrop.show();
                            return false;
                        }

                        public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
                            List_MovieDetailActivity.this.pbBackdrop.hide();
                            return false;
                        }
                    }).into(List_MovieDetailActivity.this.imageHeader);
                    List_MovieDetailActivity.this.movieNm.setText(movieDetail.getOriginalTitle());
                    List_MovieDetailActivity.this.moviedes.setText(movieDetail.getOverview());
                    // The text is cleared first, since onMovieClick reuses the view. Each genre is
                    // followed by " , ", so Action and Drama give "Action , Drama , ".
                    List_MovieDetailActivity.this.moviegen.setText("");
                    for (int i = 0; i < movieDetail.getGenres().size(); i++) {
                        List_MovieDetailActivity.this.moviegen.append(((Genre) movieDetail.getGenres().get(i)).getName() + " , ");
                    }
                    List_MovieDetailActivity.this.movietag.setText(movieDetail.getTagline());
                    List_MovieDetailActivity.this.movieRdateTxt.setText(movie.getReleaseDate());
                    // For example, runtime 135 gives 2 hours and 15 minutes ("2 Hour 15 Minute"),
                    // and runtime 45 gives 0 hours, so only "45 Minute" is shown.
                    Duration ofMinutes = Duration.ofMinutes(movieDetail.getRuntime());
                    long hours = ofMinutes.toHours() % 24;
                    long minutes = ofMinutes.toMinutes() % 60;
                    if (hours == 0) {
                        List_MovieDetailActivity.this.movieTimeTxt.setText(String.format("%d Minute", new Object[]{Long.valueOf(minutes)}));
                    } else {
                        List_MovieDetailActivity.this.movieTimeTxt.setText(String.format("%d Hour %d Minute", new Object[]{Long.valueOf(hours), Long.valueOf(minutes)}));
                    }
                    List_MovieDetailActivity.this.movieStatusTxt.setText(movieDetail.getStatus());
                    // Countries and companies are cleared and appended in the same way, each
                    // followed by ",".
                    List_MovieDetailActivity.this.movieCountryTxt.setText("");
                    List_MovieDetailActivity.this.movieProdTxt.setText("");
                    for (int i2 = 0; i2 < movieDetail.getProductionCountries().size(); i2++) {
                        List_MovieDetailActivity.this.movieCountryTxt.append(((ProductionCountry) movieDetail.getProductionCountries().get(i2)).getName() + ",");
                    }
                    for (int i3 = 0; i3 < movieDetail.getProductionCompanies().size(); i3++) {
                        List_MovieDetailActivity.this.movieProdTxt.append(((ProductionCompany) movieDetail.getProductionCompanies().get(i3)).getName() + ",");
                    }
                    // Videos are read from the raw JSON, not from MovieDetail. If "videos" or
                    // "results" is missing, getJSONArray throws, and the rest of this block is
                    // skipped, including attaching the video adapter and hiding the download
                    // views.
                    JSONArray jSONArray = jSONObject.getJSONObject("videos").getJSONArray("results");
                    // An empty list hides both the group and its container.
                    if (jSONArray.length() > 0) {
                        List_MovieDetailActivity.this.videoGroup.setVisibility(View.VISIBLE);
                        List_MovieDetailActivity.this.videoAdapter.updateItems((ArrayList) gson.fromJson(jSONArray.toString(), new TypeToken<List<VideoModel>>() {
                        }.getType()));
                    } else {
                        List_MovieDetailActivity.this.videoGroup.setVisibility(View.GONE);
                        List_MovieDetailActivity.this.ll_video.setVisibility(View.GONE);
                    }
                    // The adapter is attached after its items are set, whether or not there were
                    // any.
                    List_MovieDetailActivity.this.videosList.setAdapter(List_MovieDetailActivity.this.videoAdapter);

                    // These views are hidden only when the whole detail response parsed. Downloads
                    // go through ll_download instead.
                    List_MovieDetailActivity.this.noDownloadData.setVisibility(View.GONE);
                    List_MovieDetailActivity.this.btnDown.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs outside the try block, so cast and similar lookups still start when
                // parsing the detail response threw a JSONException.
                ApiCall.getCastList(movie.getId(), new ApiCall.ICallback() {
                    public void onResponse(String str) {
                        try {
                            JSONArray optJSONArray = new JSONObject(str).optJSONArray("cast");
                            // A non-empty cast list shows the group and returns early. Otherwise
                            // (none, or no "cast" at all) the group and its container are hidden.
                            if (optJSONArray != null && optJSONArray.length() > 0) {
                                Gson gson = new Gson();
                                List_MovieDetailActivity.this.castGroup.setVisibility(View.VISIBLE);
                                List_MovieDetailActivity.this.castAdapter.updateItems((ArrayList) gson.fromJson(optJSONArray.toString(), new TypeToken<List<Cast>>() {
                                }.getType()));
                                return;
                            }
                            List_MovieDetailActivity.this.castGroup.setVisibility(View.GONE);
                            List_MovieDetailActivity.this.ll_castlist.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                ApiCall.getSimilarMovie(movie.getId(), new ApiCall.ICallback() {
                    public void onResponse(String str) {
                        try {
                            JSONArray optJSONArray = new JSONObject(str).optJSONArray("results");
                            // An empty or missing similar list hides only the group; there is no
                            // container to hide here.
                            if (optJSONArray != null && optJSONArray.length() > 0) {
                                Gson gson = new Gson();
                                List_MovieDetailActivity.this.similarGroup.setVisibility(View.VISIBLE);
                                List_MovieDetailActivity.this.similarMovieAdapter.updateItems((ArrayList) gson.fromJson(optJSONArray.toString(), new TypeToken<List<Movie>>() {
                                }.getType()));
                                return;
                            }
                            List_MovieDetailActivity.this.similarGroup.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onMovieClick(Movie movie) {
        // This restores the description height and collapses the expanded group before the screen
        // reloads in place.
        this.moviedes.getLayoutParams().height = this.height;
        this.expandedGroup.setVisibility(View.GONE);
        setData(movie);
    }

    /**
     * This tries the YouTube app scheme first. If no activity handles it, it falls back to the web
     * watch URL, whose start is not guarded.
     */
    public static void watchYoutubeVideo(Context context, String str) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:" + str));
        Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://www.youtube.com/watch?v=" + str));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            context.startActivity(intent2);
        }
    }

    /**
     * Loads the banner. Once an ad arrives, the ad view is shown and the textAd placeholder is
     * hidden.
     */
    public void bannerAd(){
        TextView textViewads = findViewById(R.id.textAd);
        final com.google.android.gms.ads.AdView mAdView;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView=(AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The listener is set after loadAd is called.
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
                textViewads.setVisibility(View.GONE);
            }
        });
    }
}
