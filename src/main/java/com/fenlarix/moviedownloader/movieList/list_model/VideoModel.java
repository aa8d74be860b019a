package com.fenlarix.moviedownloader.movieList.list_model;

import com.google.gson.annotations.SerializedName;

/**
 * One TMDB video (a YouTube trailer or clip); its key is the YouTube video id.
 */
public class VideoModel {

    @SerializedName("key")
    private String key;
    @SerializedName("name")
    private String name;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
