package com.fenlarix.moviedownloader.movieList.list_utils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The seasons of a show, read from the response of ApiCall.getTvShowSeasons, which holds season i
 * under "season/i". A season the response lacks is left out.
 */
public class TvSeasons {

    private final ArrayList<JSONObject> seasonArrayList = new ArrayList<>();

    public TvSeasons(JSONObject response, int seasons) {
        for (int i = 1; i <= seasons; i++) {
            JSONObject season = response.optJSONObject("season/" + i);
            if (season != null) {
                seasonArrayList.add(season);
            }
        }
    }

    public ArrayList<JSONObject> getSeasonArrayList() {
        return seasonArrayList;
    }
}
