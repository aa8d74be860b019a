package com.fenlarix.moviedownloader.movieList.list_utils;

/**
 * Receives the key of the tapped video.
 */
public interface OnVideoClickListener {
    void onVideoClick(String key);
}
