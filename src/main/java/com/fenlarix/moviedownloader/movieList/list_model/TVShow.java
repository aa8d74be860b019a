/*
 * Holds one show's list fields as Gson reads them. The title sits under "name" and the date under
 * "first_air_date", unlike Movie's "title" and "release_date".
 */
package com.fenlarix.moviedownloader.movieList.list_model;

import com.google.gson.annotations.SerializedName;

/**
 * One TV show of a TMDB list. Passed on to the detail screen as Gson JSON under "tvShow".
 */
public class TVShow {

    /**
     * Boxed, so a show without "id" gives null, and unboxing that into an int throws.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("first_air_date")
    private String firstAirDate;
    /**
     * An absent "vote_average" stays 0.0.
     */
    @SerializedName("vote_average")
    private double voteAverage;
    @SerializedName("poster_path")
    private String posterPath;
    @SerializedName("backdrop_path")
    private String backdropPath;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstAirDate() {
        return firstAirDate;
    }

    public double getVoteAverage() {
        return voteAverage;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getBackdropPath() {
        return backdropPath;
    }
}
