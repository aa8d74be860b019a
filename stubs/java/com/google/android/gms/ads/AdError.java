/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that is not served here): it serves no ad.
 * Only the members this app calls.
 */
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
