/*
 * Robolectric tests for the web search step that sits between a movie's download row and
 * AddTorrentActivity. The class shadows every WebView with RecordingWebView to see each URL and
 * script that is loaded. It drives the page callbacks by hand and advances the main looper's clock
 * to check when the wait dialog closes and the page is shown. The second test leaves the screen
 * during that wait and checks that the dialog closes and the page is never revealed.
 */
package com.fenlarix.moviedownloader.movieList.list_ui.list_activity;

import static com.fenlarix.moviedownloader.movieList.list_ui.list_activity.List_MovieScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.TmdbTestBase;
import com.fenlarix.moviedownloader.ui.addtorrent.AddTorrentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = List_SearchResultActivityTest.RecordingWebView.class)
public class List_SearchResultActivityTest extends TmdbTestBase {

    /** Keeps every URL and script the WebView is given. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Holds every URL passed to loadUrl, in order, including javascript: scripts. Each WebView
         * has its own shadow and so its own list.
         */
        final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            // The call is passed on so that getLastLoadedUrl and the rest of ShadowWebView still
            // see the URL.
            super.loadUrl(url);
        }
    }

    @Test
    public void downloadRowSearchesTheTitleAndAFollowedLinkOpensAddTorrent() {
        List_MovieDetailActivity detail = List_MovieDetailActivityTest.open("{\"id\":101,\"title\":\"The Lantern Tide\"}");
        // The title must be filled before the download row is tapped, since that name is what the
        // search carries in its "name" extra.
        waitFor(() -> !text(detail, R.id.movieNm).isEmpty());
        detail.findViewById(R.id.ll_download).performClick();
        Intent search = shadowOf(detail).getNextStartedActivity();
        assertEquals("The Lantern Tide", search.getStringExtra("name"));

        List_SearchResultActivity activity = Robolectric.buildActivity(List_SearchResultActivity.class, search).setup().get();
        WebView webView = activity.findViewById(R.id.ll_webview);
        RecordingWebView page = Shadow.extract(webView);
        // Taken right after setup, while the wait dialog is the latest one shown.
        Dialog wait = ShadowDialog.getLatestDialog();
        // Robolectric's WebView loads no page and calls no WebViewClient callback, so the test
        // finishes the page itself. This is what makes the activity inject its scripts.
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());

        // The first script writes the title into the page's query field, and another must click
        // the search button by dispatching an event.
        assertTrue(page.loaded.contains("javascript: (function(){document.getElementById('query').value =\"The Lantern Tide\";})();"));
        assertTrue(page.loaded.stream().anyMatch(s -> s.contains("getElementById('btn-search')") && s.contains("dispatchEvent(e)")));
        // The dialog must still be showing after 8900 ms and be gone 200 ms later. So the delay
        // before it closes and the page is shown lies between 8900 and 9100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8900));
        assertTrue(wait.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(wait.isShowing());
        assertEquals(View.VISIBLE, webView.getVisibility());

        String magnet = "magnet:?xt=urn:btih:0123456789abcdef&dn=The+Lantern+Tide";
        // A magnet link followed in the page must be taken over (true) and handed to
        // AddTorrentActivity as the intent's data, which that screen then shows in tvLink.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, request(magnet)));
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTorrentActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(magnet, add.getDataString());
        AddTorrentActivity torrent = Robolectric.buildActivity(AddTorrentActivity.class, add).setup().get();
        assertEquals(magnet, text(torrent, R.id.tvLink));
    }

    @Test
    public void leavingDuringTheWaitClosesItsDialog() {
        Intent search = new Intent().putExtra("name", "Paper Comets");
        ActivityController<List_SearchResultActivity> controller = Robolectric.buildActivity(List_SearchResultActivity.class, search).setup();
        WebView webView = controller.get().findViewById(R.id.ll_webview);
        RecordingWebView page = Shadow.extract(webView);
        Dialog wait = ShadowDialog.getLatestDialog();
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());

        // Leaving takes the activity through pause, stop and destroy while that delay is still
        // running.
        controller.pause().stop().destroy();

        assertFalse(wait.isShowing());
        // 9100 ms is past the delay found in the first test, yet the page must still be INVISIBLE,
        // so the delayed step must not reveal a page whose screen is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9100));
        assertEquals(View.INVISIBLE, webView.getVisibility());
    }

    /**
     * A minimal request for the given URL: a main-frame GET with a user gesture, no redirect and
     * no headers, which is enough for shouldOverrideUrlLoading.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
