/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that is not served here): it serves no ad.
 * Only the members this app calls.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
