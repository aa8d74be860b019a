/*
 * Shows the detail screen for one movie, which arrives as Gson JSON in the "movie" extra. onCreate
 * binds the views, sets up the banner and interstitial ad helpers, and passes the parsed Movie to
 * setData. setData resets the screen and requests the movie info by id. Only after that response
 * is handled does it request the cast and the similar movies. Each response fills text views or an
 * adapter, and shows or hides its section depending on whether its list is empty. Trailer taps go
 * to watchYoutubeVideo, while similar-movie and download taps build an Intent and hand it to
 * AdHelper.showIntertitial.
 */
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
import com.fenlarix.moviedownloader.movieList.list_model.Movie;
import com.fenlarix.moviedownloader.movieList.list_model.MovieDetail;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMovieClickListener so that onMovieClick can reload this same screen with another
 * movie instead of starting a new activity.
 */
public class List_MovieDetailActivity extends AppCompatActivity implements OnMovieClickListener {

    private static final String TAG = "MovieDetailActivity";
    boolean isMovie = true;
    /**
     * Layout height of the description view, read in onCreate before any data is set; onMovieClick
     * writes it back so that a reloaded movie starts from the layout's original height.
     */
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
        // Both ad helpers are called right after the layout is inflated, because bannerAd looks up
        // its views by id.
        bannerAd();
        AdHelper.loadIntertialAd(List_MovieDetailActivity.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.appbar = findViewById(R.id.appbar);
        this.btnDown = findViewById(R.id.btnDown);
        this.castGroup = findViewById(R.id.castGroup);
        this.castList = findViewById(R.id.castList);
        this.castTitle = findViewById(R.id.castTitle);
        this.cmMovie = findViewById(R.id.cmMovie);
        this.collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        this.expandedGroup = findViewById(R.id.expanded_group);
        this.guide3 = findViewById(R.id.guide3);
        this.guide4 = findViewById(R.id.guide4);
        this.imageHeader = findViewById(R.id.image_header);
        this.mStar = findViewById(R.id.mStar);
        this.movieCountry = findViewById(R.id.movieCountry);
        this.movieCountryTxt = findViewById(R.id.movieCountryTxt);
        this.movieNm = findViewById(R.id.movieNm);
        this.moviePoster = findViewById(R.id.moviePoster);
        this.movieProd = findViewById(R.id.movieProd);
        this.movieProdTxt = findViewById(R.id.movieProdTxt);
        this.movieRdate = findViewById(R.id.movieRdate);
        this.movieRdateTxt = findViewById(R.id.movieRdateTxt);
        this.movieStatus = findViewById(R.id.movieStatus);
        this.movieStatusTxt = findViewById(R.id.movieStatusTxt);
        this.movieTimeTxt = findViewById(R.id.movieTimeTxt);
        this.moviedes = findViewById(R.id.moviedes);
        // Read straight after the lookup and before setData runs, so it holds the height given in
        // the layout rather than one changed later.
        this.height = this.moviedes.getLayoutParams().height;
        this.moviegen = findViewById(R.id.moviegen);
        this.noDownloadData = findViewById(R.id.no_download_data);
        this.moviestar = findViewById(R.id.moviestar);
        this.movietag = findViewById(R.id.movietag);
        this.movietime = findViewById(R.id.movietime);
        this.movieyr = findViewById(R.id.movieyr);
        this.pbBackdrop = findViewById(R.id.pbBackdrop);
        this.pbPoster = findViewById(R.id.pbPoster);
        this.scroll = findViewById(R.id.scroll);
        this.similarGroup = findViewById(R.id.similarGroup);
        this.similarList = findViewById(R.id.similarList);
        this.similarTitle = findViewById(R.id.similarTitle);
        this.videoGroup = findViewById(R.id.videoGroup);
        this.videosList = findViewById(R.id.videosList);
        this.videosTitle = findViewById(R.id.videosTitle);
        this.ll_castlist = findViewById(R.id.ll_castlist);
        this.ll_video = findViewById(R.id.ll_video);
        this.ll_download = findViewById(R.id.ll_download);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow only finishes this activity, returning to whichever screen started
        // it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        this.mMovieDetail = new MovieDetail();
        // The extra holds a Movie serialised with Gson, in the same shape the similar-movie click
        // in setData writes, and it is parsed back into a Movie below.
        String movieJson = getIntent().getStringExtra("movie");
        Log.d("MOVIEDATAPASS", movieJson);
        // All three lists scroll sideways. Layout managers are set once here, while setData builds
        // new adapters on every load.
        this.videosList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.castList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.similarList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        setData(new Gson().fromJson(movieJson, Movie.class));

        // Sends whatever movieNm shows, trimmed, as the "name" extra. That view is only filled by
        // the info response, so a tap before the response arrives sends the view's earlier text.
        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(List_MovieDetailActivity.this, List_SearchResultActivity.class);
                intent.putExtra("name",movieNm.getText().toString().trim());
                AdHelper.showIntertitial(List_MovieDetailActivity.this,intent);
            }
        });
    }

    /**
     * Resets the screen for the given movie, builds fresh adapters and requests its details by id;
     * everything shown afterwards is filled in from response callbacks.
     */
    private void setData(final Movie movie) {
        // The content stays hidden until the info response makes it visible. It is scrolled to the
        // top and the app bar expanded so that a reloaded movie starts at the top.
        this.scroll.setVisibility(View.GONE);
        this.scroll.fullScroll(View.FOCUS_UP);
        this.scroll.scrollTo(0, 0);
        this.appbar.setExpanded(true);
        // Clears the previous poster so it does not stay on screen while the new one loads.
        this.moviePoster.setImageResource(0);
        // New adapters on every call drop the items of a previously shown movie. The video adapter
        // is attached to its list only once the info response arrives.
        this.videoAdapter = new VideoAdapter(this, new OnVideoClickListener() {
            public void onVideoClick(String key) {
                watchYoutubeVideo(List_MovieDetailActivity.this, key);
            }
        });
        // A similar-movie tap opens another instance of this activity, carrying the tapped Movie
        // as JSON under the same "movie" key that onCreate reads.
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
        // The cast and similar requests are nested inside this callback. They are issued only
        // after the info response has been handled, even when parsing it threw and was caught.
        ApiCall.getMovieInfo(movie.getId(), new ApiCall.ICallback() {
            public void onResponse(String response) {
                try {
                    // Built first, so a body that is not a JSON object throws before any view
                    // changes, and the content stays hidden.
                    JSONObject jsonObject = new JSONObject(response);
                    Gson gson = new Gson();
                    // Gson maps the same body onto MovieDetail for the text fields, while the raw
                    // JSONObject is kept for reading the videos array below.
                    MovieDetail movieDetail = gson.fromJson(response, MovieDetail.class);
                    collapsingToolbar.setTitle(movieDetail.getOriginalTitle());
                    scroll.setVisibility(View.VISIBLE);
                    // The poster and backdrop paths come from the Movie passed in, not from the
                    // detail response. Returning false lets Glide still place the image, or handle
                    // the error, on the view. The indicator is shown on failure and hidden on
                    // success.
                    Glide.with(List_MovieDetailActivity.this).load("http://image.tmdb.org/t/p/w780" + movie.getPosterPath()).listener(new RequestListener<Drawable>() {
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            pbPoster.show();
                            return false;
                        }

                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            pbPoster.hide();
                            return false;
                        }
                    }).into(moviePoster);
                    Glide.with(List_MovieDetailActivity.this).load("http://image.tmdb.org/t/p/w780" + movie.getBackdropPath()).listener(new RequestListener<Drawable>() {
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            pbBackdrop.show();
                            return false;
                        }

                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            pbBackdrop.hide();
                            return false;
                        }
                    }).into(imageHeader);
                    movieNm.setText(movieDetail.getOriginalTitle());
                    moviedes.setText(movieDetail.getOverview());
                    // The text is cleared first, since onMovieClick reuses the view. Each genre is
                    // followed by " , ", so Action and Drama give "Action , Drama , ".
                    moviegen.setText("");
                    for (int i = 0; i < movieDetail.getGenres().size(); i++) {
                        moviegen.append(movieDetail.getGenres().get(i).getName() + " , ");
                    }
                    movietag.setText(movieDetail.getTagline());
                    movieRdateTxt.setText(movie.getReleaseDate());
                    // For a runtime of 135, toHours gives 2 and toMinutes % 60 gives 15, so the
                    // text is "2 Hour 15 Minute". A runtime of 45 gives 0 hours and takes the
                    // first branch, giving "45 Minute".
                    Duration runtime = Duration.ofMinutes(movieDetail.getRuntime());
                    long hours = runtime.toHours() % 24;
                    long minutes = runtime.toMinutes() % 60;
                    if (hours == 0) {
                        movieTimeTxt.setText(String.format("%d Minute", minutes));
                    } else {
                        movieTimeTxt.setText(String.format("%d Hour %d Minute", hours, minutes));
                    }
                    movieStatusTxt.setText(movieDetail.getStatus());
                    // Countries and companies are cleared and appended in the same way, each
                    // followed by ",".
                    movieCountryTxt.setText("");
                    movieProdTxt.setText("");
                    for (int i = 0; i < movieDetail.getProductionCountries().size(); i++) {
                        movieCountryTxt.append(movieDetail.getProductionCountries().get(i).getName() + ",");
                    }
                    for (int i = 0; i < movieDetail.getProductionCompanies().size(); i++) {
                        movieProdTxt.append(movieDetail.getProductionCompanies().get(i).getName() + ",");
                    }
                    // getJSONObject and getJSONArray throw JSONException if "videos" or "results"
                    // is missing. The catch then skips the rest of this block, including hiding
                    // the no-download text and the button, but the texts set above remain.
                    JSONArray videosArray = jsonObject.getJSONObject("videos").getJSONArray("results");
                    if (videosArray.length() > 0) {
                        videoGroup.setVisibility(View.VISIBLE);
                        // The anonymous TypeToken subclass gives Gson the generic List<VideoModel>
                        // type, which a plain class literal cannot express.
                        videoAdapter.updateItems(gson.fromJson(videosArray.toString(), new TypeToken<List<VideoModel>>() {
                        }.getType()));
                    } else {
                        videoGroup.setVisibility(View.GONE);
                        ll_video.setVisibility(View.GONE);
                    }
                    // Attached in both branches, so with no videos the list gets the new, empty
                    // adapter.
                    videosList.setAdapter(videoAdapter);

                    // Reached only when the whole info response parsed without an exception.
                    noDownloadData.setVisibility(View.GONE);
                    btnDown.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The cast and similar requests are independent of each other, and each callback
                // only touches its own section's views.
                ApiCall.getCastList(movie.getId(), new ApiCall.ICallback() {
                    public void onResponse(String response) {
                        try {
                            // optJSONArray returns null instead of throwing, so the catch only
                            // covers a body that is not a JSON object.
                            JSONArray jsonArray = new JSONObject(response).optJSONArray("cast");
                            // A non-empty cast list shows the group and returns early. Otherwise
                            // (none, or no "cast" at all) the group and its container are hidden.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                Gson gson = new Gson();
                                castGroup.setVisibility(View.VISIBLE);
                                castAdapter.updateItems(gson.fromJson(jsonArray.toString(), new TypeToken<List<Cast>>() {
                                }.getType()));
                                return;
                            }
                            castGroup.setVisibility(View.GONE);
                            ll_castlist.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                ApiCall.getSimilarMovie(movie.getId(), new ApiCall.ICallback() {
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONObject(response).optJSONArray("results");
                            // An empty or missing similar list hides only the group; there is no
                            // container to hide here.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                Gson gson = new Gson();
                                similarGroup.setVisibility(View.VISIBLE);
                                // TypeToken<List<Movie>> lets the same Movie class used for the
                                // intent extra describe each similar entry, so a tapped item can
                                // be serialised straight back into a "movie" extra.
                                similarMovieAdapter.updateItems(gson.fromJson(jsonArray.toString(), new TypeToken<List<Movie>>() {
                                }.getType()));
                                return;
                            }
                            similarGroup.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Restores the description height captured in onCreate and hides the expanded group before
     * setData refills the screen for the given movie in this same activity.
     */
    @Override
    public void onMovieClick(Movie movie) {
        this.moviedes.getLayoutParams().height = this.height;
        this.expandedGroup.setVisibility(View.GONE);
        setData(movie);
    }

    /**
     * Static and taking any Context, so adapters or other screens can call it without this
     * activity.
     */
    public static void watchYoutubeVideo(Context context, String id) {
        // Both intents are built up front. The vnd.youtube scheme is tried first; if no installed
        // activity accepts it, startActivity throws ActivityNotFoundException and the web watch
        // address is opened instead.
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    /**
     * Sets up Mobile Ads and requests a banner for adView; the textAd placeholder stays visible
     * until a banner loads.
     */
    public void bannerAd(){
        TextView textViewads = findViewById(R.id.textAd);
        final AdView mAdView;
        // The completion callback is empty, so the banner request below is issued without waiting
        // for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView=findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Only onAdLoaded changes anything: it shows the banner and hides the placeholder text.
        // onAdOpened just calls through to super.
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
