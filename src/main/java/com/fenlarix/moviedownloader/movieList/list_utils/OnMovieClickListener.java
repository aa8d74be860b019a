/*
 * Receives the Movie that the user picked.
 */
package com.fenlarix.moviedownloader.movieList.list_utils;

import com.fenlarix.moviedownloader.movieList.list_model.Movie;

public interface OnMovieClickListener {
    void onMovieClick(Movie movie);
}
