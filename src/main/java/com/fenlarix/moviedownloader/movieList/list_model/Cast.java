/*
 * Holds one credit as Gson reads it: the performer's name, the role played and a profile image
 * path, each null when its key is absent.
 */
package com.fenlarix.moviedownloader.movieList.list_model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "cast" array of TMDB's credits response.
 */
public class Cast {

    @SerializedName("name")
    private String name;
    @SerializedName("character")
    private String character;
    @SerializedName("profile_path")
    private String profilePath;

    public String getName() {
        return name;
    }

    public String getCharacter() {
        return character;
    }

    public String getProfilePath() {
        return profilePath;
    }
}
