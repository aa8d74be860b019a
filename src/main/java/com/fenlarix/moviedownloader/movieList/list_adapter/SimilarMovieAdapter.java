/*
 * Feeds a row of similar movies to a RecyclerView. Each cell shows the title, vote average and a
 * poster loaded by Glide, with a loading indicator driven by the image request's result.
 * updateItems swaps the contents of movieList and lets DiffUtil dispatch only the differences, and
 * onBindViewHolder reads cells back from that list by position. Taps are forwarded to the
 * OnMovieClickListener passed in with the context at construction.
 */
package com.fenlarix.moviedownloader.movieList.list_adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.movieList.list_model.Movie;
import com.fenlarix.moviedownloader.movieList.list_utils.OnMovieClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class SimilarMovieAdapter extends RecyclerView.Adapter<SimilarMovieAdapter.VideoHolder> {

    /**
     * Used for every Glide.with call, tying poster loads to this context's lifecycle.
     */
    Context context;

    public SimilarMovieAdapter(OnMovieClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    OnMovieClickListener listener;

    /**
     * The single list instance mutated in place by updateItems and read by every bind.
     */
    ArrayList<Movie> movieList = new ArrayList<>();

    /**
     * Replaces movieList with newMovies through DiffUtil. The old contents are copied before
     * clearing so the diff has both lists. newMovies must not be movieList itself.
     */
    public void updateItems (final ArrayList<Movie> newMovies) {
        final ArrayList<Movie> oldMovies = new ArrayList<>(movieList);
        movieList.clear();
        movieList.addAll(newMovies);
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldMovies.size();
            }

            @Override
            public int getNewListSize() {
                return newMovies.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Identity and contents both use equals, so DiffUtil never reports a change in
                // place; for example, old [A, B] and new [B] yield one removal at position 0.
                return newMovies.get(newItemPosition).equals(oldMovies.get(oldItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return newMovies.get(newItemPosition).equals(oldMovies.get(oldItemPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VideoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_similar_movie_cell, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, int position) {
        // Final so the click listener reports the movie bound here, not whatever the holder shows
        // later.
        final Movie movie = movieList.get(position);
        holder.similarT.setText(movie.getTitle());
        holder.tvRating.setText(String.valueOf(movie.getVoteAverage()));
        // Each bind writes the full poster URL to the debug log under this tag.
        Log.d("IMAGEURL", "http://image.tmdb.org/t/p/w780" + movie.getPosterPath());
        Glide.with(context)
                .load("http://image.tmdb.org/t/p/w780" + movie.getPosterPath())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the indicator is shown and stays up, since no retry is made
                        // here; returning false leaves Glide's own failure handling in place.
                        holder.avloading.show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Hidden once the poster arrives. These two callbacks are the only places
                        // that change the indicator, so a recycled cell keeps its last state until
                        // its new request finishes.
                        holder.avloading.hide();
                        return false;
                    }
                })
                .into(holder.ivVideo);

        // Replaces the previous click listener when views are recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMovieClick(movie);
            }
        });
    }

    @Override
    public int getItemCount() {
        return movieList.size();
    }

    /**
     * Caches the cell's child views, found once when the holder is created.
     */
    class VideoHolder extends RecyclerView.ViewHolder {

        LinearLayout card;
        ImageView ivVideo;
        TextView similarT;
        TextView tvRating;
        AVLoadingIndicatorView avloading;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            ivVideo = itemView.findViewById(R.id.ivVideo);
            similarT = itemView.findViewById(R.id.similarT);
            tvRating = itemView.findViewById(R.id.tv_Rating);
            avloading = itemView.findViewById(R.id.avloading);
        }
    }
}
