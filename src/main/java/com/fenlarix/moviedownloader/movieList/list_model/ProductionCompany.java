/*
 * Holds a production company's name, which Gson reads from the "name" key.
 */
package com.fenlarix.moviedownloader.movieList.list_model;

import com.google.gson.annotations.SerializedName;

public class ProductionCompany {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
