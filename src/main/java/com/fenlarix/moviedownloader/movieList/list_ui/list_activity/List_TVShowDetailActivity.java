/*
 * Shows the full details of one TV show whose summary arrives as a JSON string in the "tvShow"
 * intent extra. onCreate binds the views and calls setData, which clears the screen, installs
 * fresh video, cast and similar-show adapters and requests the show's detail through ApiCall. When
 * the detail response arrives, its callback fills the text and images and then issues three more
 * requests for seasons, cast and similar shows, each updating its own section. The height field is
 * shared between the "more" click handler and onTVShowClick, which collapse and expand the
 * description around calls to setData.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Explode;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.movieList.list_adapter.CastAdapter;
import com.fenlarix.moviedownloader.movieList.list_adapter.SimilarTVAdapter;
import com.fenlarix.moviedownloader.movieList.list_adapter.VideoAdapter;
import com.fenlarix.moviedownloader.movieList.list_model.Cast;
import com.fenlarix.moviedownloader.movieList.list_model.TVShow;
import com.fenlarix.moviedownloader.movieList.list_model.TvShowDetail;
import com.fenlarix.moviedownloader.movieList.list_model.VideoModel;
import com.fenlarix.moviedownloader.movieList.list_utils.ApiCall;
import com.fenlarix.moviedownloader.movieList.list_utils.OnTVShowClickListener;
import com.fenlarix.moviedownloader.movieList.list_utils.OnVideoClickListener;
import com.fenlarix.moviedownloader.movieList.list_utils.TvSeasons;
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

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the TV show detail screen; it also acts as an OnTVShowClickListener, and its
 * onTVShowClick reloads this same screen in place with another show.
 */
public class List_TVShowDetailActivity extends AppCompatActivity implements OnTVShowClickListener {
    Button btnDown;
    TextView movietag,movietime,moviegen,moviestar,moviedes,more,movieTimeTxt,movieyr,movieNm,movieRdateTxt
            ,movieStatusTxt,movieProdTxt,movieCountryTxt,movieRdate,movieStatus,movieProd,movieCountry,similarTitle
            ,videosTitle,castTitle,noDownloadData;
    ImageView moviePoster,imageHeader,mStar;
    AppBarLayout appbar;
    View viewSeason;
    CollapsingToolbarLayout collapsingToolbar;
    Barrier barrier;
    RelativeLayout cmMovie;
    /**
     * Groups toggle whole sections at once: expandedGroup holds the extra fields shown by "more",
     * the others hold the cast, video and similar-show sections that are hidden when their
     * response is empty.
     */
    Group expandedGroup,castGroup,videoGroup,similarGroup;
    /**
     * Collapsed height of the description, read in onCreate, saved again when "more" is tapped,
     * and restored by onTVShowClick.
     */
    public int height;
    Guideline guide3,guide4;
    NestedScrollView scroll;
    CastAdapter castAdapter;
    RecyclerView similarList,castList;
    RelativeLayout ll_cast,ll_video;
    LinearLayout ll_download;
    AVLoadingIndicatorView pbBackdrop,pbPoster;
    VideoAdapter videoAdapter;
    SimilarTVAdapter similarTVAdapter;
    RecyclerView videosList;
    /**
     * Last season data built from the seasons response; replaced on every setData call.
     */
    TvSeasons tvSeasons;
    TvShowDetail tvShowDetail;
    private static final String TAG = "MovieDetailActivity";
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
        setContentView(R.layout.list_activity_tvshow_detail);
        
        // Requests the banner ad and preloads an interstitial before the layout is used, so
        // showIntertitial can later show it ahead of the next screen.
        bannerAd();
        AdHelper.loadIntertialAd(this);
        Toolbar toolbar=findViewById(R.id.toolbar);

        btnDown=findViewById(R.id.btnDown);
        appbar=findViewById(R.id.appbar);
        barrier=findViewById(R.id.barrier);
        castGroup=findViewById(R.id.castGroup);
        castList=findViewById(R.id.castList);
        castTitle=findViewById(R.id.castTitle);
        cmMovie=findViewById(R.id.cmMovie);
        collapsingToolbar=findViewById(R.id.collapsing_toolbar);
        expandedGroup=findViewById(R.id.expanded_group);
        guide3=findViewById(R.id.guide3);
        guide4=findViewById(R.id.guide4);
        imageHeader=findViewById(R.id.image_header);
        mStar=findViewById(R.id.mStar);
        more=findViewById(R.id.more);
        movieCountry=findViewById(R.id.movieCountry);
        movieCountryTxt=findViewById(R.id.movieCountryTxt);
        movieNm=findViewById(R.id.movieNm);
        moviePoster=findViewById(R.id.moviePoster);
        movieProd=findViewById(R.id.movieProd);
        movieProdTxt=findViewById(R.id.movieProdTxt);
        movieRdate=findViewById(R.id.movieRdate);
        movieRdateTxt=findViewById(R.id.movieRdateTxt);
        movieStatus=findViewById(R.id.movieStatus);
        movieStatusTxt=findViewById(R.id.movieStatusTxt);
        movieTimeTxt=findViewById(R.id.movieTimeTxt);
        moviedes=findViewById(R.id.moviedes);
        // Read from the layout params before any text is set, so it holds the description's
        // collapsed height from the XML layout.
        height=moviedes.getLayoutParams().height;
        moviegen=findViewById(R.id.moviegen);
        moviestar=findViewById(R.id.moviestar);
        movietag=findViewById(R.id.movietag);
        movietime=findViewById(R.id.movietime);
        movieyr=findViewById(R.id.movieyr);
        noDownloadData=findViewById(R.id.no_download_data);
        pbBackdrop=findViewById(R.id.pbBackdrop);
        pbPoster=findViewById(R.id.pbPoster);
        scroll=findViewById(R.id.scroll);
        similarGroup=findViewById(R.id.similarGroup);
        similarList=findViewById(R.id.similarList);
        similarTitle=findViewById(R.id.similarTitle);
        videoGroup=findViewById(R.id.videoGroup);
        videosList=findViewById(R.id.videosList);
        videosTitle=findViewById(R.id.videosTitle);
        viewSeason=findViewById(R.id.view_season);
        ll_video=findViewById(R.id.ll_video);
        ll_cast=findViewById(R.id.ll_cast);
        ll_download=findViewById(R.id.ll_download);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvShowDetail=new TvShowDetail();
        // Parsed from the same "tvShow" key that the similar-show click handler writes with
        // Gson.toJson, so both sides must keep the same key and TVShow shape.
        TVShow tVShow = new Gson().fromJson(getIntent().getStringExtra("tvShow"), TVShow.class);
        Log.e("CU---->",tVShow.getId().toString());

        // All three lists scroll horizontally; each needs its layout manager before setData
        // attaches adapters.
        videosList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        castList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        similarList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        setData(tVShow);

        // Expands the description: the transition is started before the layout params and group
        // visibility change, so the change animates over 300 ms with bounds and explode effects.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more.setVisibility(View.GONE);
                ChangeBounds transition=new ChangeBounds();
                TransitionSet transitions=new TransitionSet().addTransition(transition).addTransition(new Explode());
                transitions.setDuration(300);
                TransitionManager.beginDelayedTransition(cmMovie, transitions);
                // Remember the collapsed height so it can be restored, then let the description wrap its content
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) moviedes.getLayoutParams();
                height=params.height;
                params.height= ConstraintLayout.LayoutParams.WRAP_CONTENT;
                expandedGroup.setVisibility(View.VISIBLE);
            }
        });

        // Opens the search results screen for the show's name, passing the intent through AdHelper
        // so an interstitial can appear before it starts.
        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_search=new Intent(List_TVShowDetailActivity.this,List_SearchResultActivity.class);
                intent_search.putExtra("name",tVShow.getName());
                AdHelper.showIntertitial(List_TVShowDetailActivity.this,intent_search);
            }
        });
    }

    /**
     * Resets the screen for a new show and starts the detail request; the scroll view stays hidden
     * until the detail response is handled, and new adapters are created on each call so items
     * from a previous show are not carried over.
     */
    private void setData(final TVShow tVShow){
        scroll.setVisibility(View.GONE);
        // Scrolls back to the top and expands the app bar so a reloaded show starts at the header.
        scroll.fullScroll(View.FOCUS_UP);
        scroll.scrollTo(0,0);
        appbar.setExpanded(true);
        moviePoster.setImageResource(0);
        videoAdapter=new VideoAdapter(this, new OnVideoClickListener() {
            @Override
            public void onVideoClick(String key) {
                watchYoutubeVideo(List_TVShowDetailActivity.this,key);
            }
        });
        // Tapping a similar show starts a new instance of this activity with that show serialized
        // under the "tvShow" key, shown after an interstitial.
        similarTVAdapter=new SimilarTVAdapter(new OnTVShowClickListener() {
            @Override
            public void onTVShowClick(TVShow tVShow) {
                Gson gson = new Gson();
                Intent i=new Intent(List_TVShowDetailActivity.this, List_TVShowDetailActivity.class);
                i.putExtra("tvShow",gson.toJson(tVShow));
                AdHelper.showIntertitial(List_TVShowDetailActivity.this,i);
            }
        },this);
        castAdapter=new CastAdapter(this);
        videosList.setAdapter(videoAdapter);
        castList.setAdapter(castAdapter);
        similarList.setAdapter(similarTVAdapter);
        ApiCall.getTvShowInfo(tVShow.getId(), new ApiCall.ICallback() {
            @Override
            public void onResponse(String response) {
                // Season count sent to the seasons request; stays 1 if JSON parsing fails before
                // "number_of_seasons" is read.
                int i=1;
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    Gson gson = new Gson();
                    // The same response is read twice: Gson maps the typed fields, while the
                    // JSONObject is used for the nested "videos" array and the season count.
                    TvShowDetail tvShowDetail = gson.fromJson(response,TvShowDetail.class);
                    collapsingToolbar.setTitle(tvShowDetail.getOriginalName());
                    scroll.setVisibility(View.VISIBLE);

                    // Poster and backdrop paths come from the passed-in TVShow, not the detail
                    // response, appended to the TMDB w780 image base URL.
                    Glide.with(List_TVShowDetailActivity.this)
                            .load("http://image.tmdb.org/t/p/w780" + tVShow.getPosterPath())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    pbPoster.show();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    pbPoster.hide();
                                    return false;
                                }
                            })
                            .into(moviePoster);
                    Glide.with(List_TVShowDetailActivity.this)
                            .load("http://image.tmdb.org/t/p/w780" + tVShow.getBackdropPath())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    pbBackdrop.show();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    pbBackdrop.hide();
                                    return false;
                                }
                            })
                            .into(imageHeader);

                    movieNm.setText(tvShowDetail.getOriginalName());
                    moviedes.setText(tvShowDetail.getOverview());
                    // Cleared first, since onTVShowClick reuses the view. Each genre gets " , "
                    // after it, so "Drama" and "Comedy" show as "Drama , Comedy , ".
                    moviegen.setText("");
                    for(int l=0;l<tvShowDetail.getGenres().size();l++){
                        moviegen.append(tvShowDetail.getGenres().get(l).getName()+" , ");
                    }
                    // The first air date also comes from the passed-in TVShow rather than the
                    // detail response.
                    movieRdateTxt.setText(tVShow.getFirstAirDate());
                    movieStatusTxt.setText(tvShowDetail.getStatus());
                    // Converted with String.valueOf, so the field's toString form is shown as it
                    // is.
                    movieCountryTxt.setText(String.valueOf(tvShowDetail.getOriginCountry()));
                    movieProdTxt.setText("");
                    // Each company name gets a trailing comma, so "A" and "B" show as "A,B,".
                    for(int k=0;k<tvShowDetail.getProductionCompanies().size();k++){
                        movieProdTxt.append(tvShowDetail.getProductionCompanies().get(k).getName()+",");
                    }

                    JSONArray videosArray=jsonObject.getJSONObject("videos").getJSONArray("results");
                    i=jsonObject.getInt("number_of_seasons");
                    // An empty "results" array hides both the video group and its surrounding
                    // layout; otherwise the array is mapped to VideoModel items with a TypeToken
                    // for the generic list type.
                    if (videosArray.length()>0){
                        videoGroup.setVisibility(View.VISIBLE);
                        Type type = new TypeToken<List<VideoModel>>() {}.getType();
                        videoAdapter.updateItems(gson.fromJson(videosArray.toString(),type));
                    }else{
                        videoGroup.setVisibility(View.GONE);
                        ll_video.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after the try block, so the season section is shown even when the detail
                // JSON failed to parse.
                noDownloadData.setVisibility(View.GONE);
                viewSeason.setVisibility(View.VISIBLE);

                // Copied into a final local because i is reassigned above and an anonymous class
                // can only capture effectively final locals.
                final int finalI = i;
                // Seasons are requested for the number of seasons read from the detail, for
                // example 5 when "number_of_seasons" is 5.
                ApiCall.getTvShowSeasons(tVShow.getId(), i, new ApiCall.ICallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            List_TVShowDetailActivity.this.tvSeasons =new TvSeasons(new JSONObject(response), finalI);
                            tvSeasons.getSeasonArrayList();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                ApiCall.getTVCastList(tVShow.getId(), new ApiCall.ICallback() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // optJSONArray returns null when "cast" is missing, so a missing key
                            // and an empty array both hide the cast section.
                            JSONArray jsonArray = jsonObject.optJSONArray("cast");
                            if (jsonArray != null && jsonArray.length()>0){
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<Cast>>() {}.getType();
                                castGroup.setVisibility(View.VISIBLE);
                                castAdapter.updateItems(gson.fromJson(jsonArray.toString(),type));
                            }else{
                                castGroup.setVisibility(View.GONE);
                                ll_cast.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                ApiCall.getSimilarTVShow(tVShow.getId(), new ApiCall.ICallback() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // Same handling for similar shows, except only the group is hidden
                            // when there are none.
                            JSONArray jsonArray = jsonObject.optJSONArray("results");
                            if (jsonArray != null && jsonArray.length()>0){
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<TVShow>>() {}.getType();
                                similarGroup.setVisibility(View.VISIBLE);
                                similarTVAdapter.updateItems(gson.fromJson(jsonArray.toString(),type));
                            }else{
                                similarGroup.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Collapses the description back to the saved height, shows "more" again and hides the
     * expanded fields before loading the new show, undoing what the "more" click did.
     */
    @Override
    public void onTVShowClick(TVShow tVShow) {
        moviedes.getLayoutParams().height=height;
        more.setVisibility(View.VISIBLE);
        expandedGroup.setVisibility(View.GONE);
        setData(tVShow);
    }
    /**
     * Tries the YouTube app through the vnd.youtube scheme first; if no activity handles it,
     * ActivityNotFoundException is caught and the same video id is opened as a youtube.com watch
     * URL.
     */
    public static void watchYoutubeVideo(Context context, String id){
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }
    /**
     * Initializes the mobile ads SDK with an empty completion listener and loads a banner; the ad
     * view and the "textAd" text view swap visibility only once an ad has loaded.
     */
    public void bannerAd() {
        TextView textViewads = findViewById(R.id.textAd);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        final AdView mAdView = findViewById(R.id.adView);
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
                // On load the banner becomes visible and the placeholder text is hidden; if no ad
                // loads, the placeholder stays.
                mAdView.setVisibility(View.VISIBLE);
                textViewads.setVisibility(View.GONE);
            }
        });
    }

}
