/*
 * Holds one search result as Gson reads it, from JSON keys named exactly like the fields. An
 * absent count stays 0, and an absent name or size stays null.
 */
package com.fenlarix.moviedownloader.movieList.list_model;

import com.google.gson.annotations.SerializedName;

/**
 * One torrent search result. nsfw true means the result is not verified.
 */
public class AModel {

    @SerializedName("name")
    private String name;
    @SerializedName("seeder")
    private int seeder;
    @SerializedName("leecher")
    private int leecher;
    @SerializedName("size")
    private String size;
    /**
     * An absent "nsfw" key leaves false.
     */
    @SerializedName("nsfw")
    private boolean nsfw;

    public String getName() {
        return name;
    }

    public int getSeeder() {
        return seeder;
    }

    public int getLeecher() {
        return leecher;
    }

    public String getSize() {
        return size;
    }

    public boolean getNsfw() {
        return nsfw;
    }
}
