/*
 * Receives the TVShow that the user picked.
 */
package com.fenlarix.moviedownloader.movieList.list_utils;

import com.fenlarix.moviedownloader.movieList.list_model.TVShow;

public interface OnTVShowClickListener {
    void onTVShowClick(TVShow tvShow);
}
