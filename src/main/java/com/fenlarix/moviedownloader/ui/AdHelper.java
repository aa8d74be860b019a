package com.fenlarix.moviedownloader.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlarix.moviedownloader.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * One interstitial shared by the screens: loadIntertialAd loads it, showIntertitial shows it before
 * starting the screen's next activity.
 */
public class AdHelper {

    private static InterstitialAd mInterstitialAd;

    public static void loadIntertialAd(Activity activity) {
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_ads_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Starts intent once the loaded ad is dismissed or fails to show, or at once when none is
     * loaded. An ad is shown once.
     */
    public static void showIntertitial(final Activity activity, final Intent intent) {
        if (mInterstitialAd == null) {
            activity.startActivity(intent);
            return;
        }
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                activity.startActivity(intent);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                activity.startActivity(intent);
            }
        });
        InterstitialAd ad = mInterstitialAd;
        mInterstitialAd = null;
        ad.show(activity);
    }
}
