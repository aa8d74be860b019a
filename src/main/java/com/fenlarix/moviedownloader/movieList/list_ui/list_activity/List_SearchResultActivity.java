/*
 * Opens a fixed search web page in a WebView and, once a page finishes loading, injects scripts
 * that fill the query box with the "name" intent extra and click the search button. The same
 * scripts hide parts of the page and relabel the first torrent element "Download". Any navigation
 * the page itself starts is cancelled and handed to AddTorrentActivity as intent data, via
 * AdHelper. A progress dialog hides the wait until a delayed task on handler dismisses it. A touch
 * listener pins the horizontal position of drag gestures.
 */
package com.fenlarix.moviedownloader.movieList.list_ui.list_activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.ui.AdHelper;
import com.fenlarix.moviedownloader.ui.addtorrent.AddTorrentActivity;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import org.json.JSONObject;

public class List_SearchResultActivity extends AppCompatActivity {
    WebView ll_webview;
    ImageView img_back;
    TextView textViewads;
    SweetAlertDialog pDialog;
    AdView mAdView;
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so the
     * delayed task runs on the UI thread.
     */
    Handler handler = new Handler();
    String url = "https://snowfl.com/";
    /**
     * Read from the "name" extra and used both as the toolbar title and as the search text
     * injected into the page.
     */
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity_search_result);
        init();
        // init() must come first so the WebViewClient is installed before SetupWebUrl starts
        // loading. Otherwise the first onPageFinished would go to no client.
        SetupWebUrl();
        // loadAd
        AdHelper.loadIntertialAd(List_SearchResultActivity.this);
        bannerAd();

        Toolbar toolbar = findViewById(R.id.toolbar);
        img_back = findViewById(R.id.image_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // This is created after the load has already started. It relies on page callbacks arriving
        // after onCreate returns, when pDialog and title are already set.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Wait");
        pDialog.setContentText("Please Wait While Fetching Data");
        pDialog.setCancelable(false);
        pDialog.show();
        title = getIntent().getStringExtra("name");
        toolbar.setTitle(title);
    }

    public void init() {

        ll_webview = findViewById(R.id.ll_webview);
        ll_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Intent detail = new Intent(List_SearchResultActivity.this, AddTorrentActivity.class);
                detail.setData(Uri.parse(request.getUrl().toString()));
                AdHelper.showIntertitial(List_SearchResultActivity.this,detail);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // the title is passed as a quoted JS string literal so quotes in it can't break the script
                ll_webview.loadUrl("javascript: (function(){" +
                        "document.getElementById('query').value =" + JSONObject.quote(title) + ";})();");

                // Builds and dispatches an HTMLEvents click on the search button, so the page's
                // own handlers run as if it had been tapped.
                ll_webview.loadUrl("javascript:(function(){" +
                        "l=document.getElementById('btn-search');" +
                        "e=document.createEvent('HTMLEvents');" +
                        "e.initEvent('click',true,true);" +
                        "l.dispatchEvent(e);" +
                        "})()");

                // Each of these scripts targets only the first element of its class ([0]). If no
                // such element exists, that script throws inside the page and the others still
                // run.
                ll_webview.loadUrl("javascript:(function() { " +
                        "document.getElementsByClassName('navbar navbar-default navbar-fixed-top')[0].style.display='none'; " +
                        "})()");

                ll_webview.loadUrl("javascript:(function() { " +
                        "document.getElementsByClassName('source')[0].style.display='none'; " +
                        "})()");
                ll_webview.loadUrl("javascript:(function() { " +
                        "document.getElementsByClassName('age-wrap')[0].style.display='none'; " +
                        "})()");

                // Only the first 'torrent' element is recoloured, padded and relabeled "Download";
                // any further results keep their page styling.
                ll_webview.loadUrl("javascript:(function() { " +
                        "document.getElementsByClassName('torrent')[0].style.color='#000000'; " +
                        "})()");
                ll_webview.loadUrl("javascript:(function() { " +
                        "document.getElementsByClassName('torrent')[0].style.background='#81acfd'; " +
                        "})()");
                ll_webview.loadUrl("javascript:(function() { " +
                        "document.getElementsByClassName('torrent')[0].style.padding = '3px'; " +
                        "})()");
                ll_webview.loadUrl("javascript:(function() { " +
                        "document.getElementsByClassName('torrent')[0].innerHTML='Download'; " +
                        "})()");


                // The dialog stays up and the page stays unshown for a fixed 9000 ms after load,
                // whether or not the search has finished, unless the screen is destroyed first.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        pDialog.dismiss();
                        ll_webview.setVisibility(View.VISIBLE);
                    }
                }, 9000);

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The wait ends with the screen, so its dialog isn't left behind on a gone window.
        handler.removeCallbacksAndMessages(null);
        // Also dismisses the dialog when the delayed task never ran.
        pDialog.dismiss();
        super.onDestroy();
    }

    public void SetupWebUrl() {
        ll_webview.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript must be enabled, or the javascript: scripts injected in onPageFinished would
        // do nothing.
        ll_webview.getSettings().setJavaScriptEnabled(true);
        ll_webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        ll_webview.setHorizontalScrollBarEnabled(false);
        ll_webview.loadUrl(url);
        ll_webview.getSettings().setLoadWithOverviewMode(true);
        ll_webview.getSettings().setUseWideViewPort(true);
        ll_webview.setOnTouchListener(new View.OnTouchListener() {
            // Holds the x position of the current gesture's ACTION_DOWN; later events of that
            // gesture reuse it.
            float m_downX;

            public boolean onTouch(View v, MotionEvent event) {
                // Consuming multi-pointer events keeps gestures such as pinch-zoom from reaching
                // the WebView.
                if (event.getPointerCount() > 1) {
                    //Multi touch detected
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // save the x
                        m_downX = event.getX();
                    }
                    break;

                    // CANCEL and UP fall through to MOVE, so all three get the same x reset.
                    case MotionEvent.ACTION_CANCEL:

                    case MotionEvent.ACTION_UP:

                    case MotionEvent.ACTION_MOVE: {
                        // set x so that it doesn't move
                        event.setLocation(m_downX, event.getY());
                    }
                    break;
                }

                // Returning false lets the WebView handle the event it was given, with x adjusted
                // where a case above matched.
                return false;
            }
        });
    }

    // AdMob.....Banner.....
    public void bannerAd() {
        // textAd is a placeholder shown until the banner loads; onAdLoaded below swaps one for the
        // other.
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
                mAdView.setVisibility(View.VISIBLE);
                textViewads.setVisibility(View.GONE);
            }
        });
    }
}
