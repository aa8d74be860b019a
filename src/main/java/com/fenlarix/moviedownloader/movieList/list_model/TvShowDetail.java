/*
 * Holds one show's detail fields as Gson reads them: the name, overview and status as text, plus
 * genre and production company lists of named objects.
 */
package com.fenlarix.moviedownloader.movieList.list_model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * TMDB's TV show details response. origin_country is a list of country codes.
 */
public class TvShowDetail {

    @SerializedName("original_name")
    private String originalName;
    @SerializedName("overview")
    private String overview;
    @SerializedName("genres")
    private List<Genre> genres = new ArrayList<>();
    @SerializedName("status")
    private String status;
    /**
     * Unlike MovieDetail's production countries, these are plain strings rather than objects with
     * a name. Like every list here, it starts empty, so a missing key leaves it empty rather than
     * null.
     */
    @SerializedName("origin_country")
    private List<String> originCountry = new ArrayList<>();
    @SerializedName("production_companies")
    private List<ProductionCompany> productionCompanies = new ArrayList<>();

    public String getOriginalName() {
        return originalName;
    }

    public String getOverview() {
        return overview;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getOriginCountry() {
        return originCountry;
    }

    public List<ProductionCompany> getProductionCompanies() {
        return productionCompanies;
    }
}
