/*
 * Holds the detail fields of one movie as Gson reads them. These include nested lists of Genre,
 * ProductionCountry and ProductionCompany objects, each of which carries only a name.
 */
package com.fenlarix.moviedownloader.movieList.list_model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * TMDB's movie details response. A runtime the API leaves null stays 0.
 */
public class MovieDetail {

    @SerializedName("original_title")
    private String originalTitle;
    @SerializedName("overview")
    private String overview;
    /**
     * The list is created along with the object, so a response without this key leaves an empty
     * list rather than null and callers can iterate without a check. The same holds for both
     * production lists.
     */
    @SerializedName("genres")
    private List<Genre> genres = new ArrayList<>();
    @SerializedName("tagline")
    private String tagline;
    @SerializedName("runtime")
    private int runtime;
    @SerializedName("status")
    private String status;
    @SerializedName("production_countries")
    private List<ProductionCountry> productionCountries = new ArrayList<>();
    @SerializedName("production_companies")
    private List<ProductionCompany> productionCompanies = new ArrayList<>();

    public String getOriginalTitle() {
        return originalTitle;
    }

    public String getOverview() {
        return overview;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public String getTagline() {
        return tagline;
    }

    public int getRuntime() {
        return runtime;
    }

    public String getStatus() {
        return status;
    }

    public List<ProductionCountry> getProductionCountries() {
        return productionCountries;
    }

    public List<ProductionCompany> getProductionCompanies() {
        return productionCompanies;
    }
}
