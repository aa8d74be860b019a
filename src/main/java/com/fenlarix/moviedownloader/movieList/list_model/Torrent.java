package com.fenlarix.moviedownloader.movieList.list_model;

/**
 * A torrent of the larger program; here only the element type of ResultAdapter.modelArrayList.
 */
public class Torrent {
}
