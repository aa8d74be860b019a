/*
 * Lists movies in a RecyclerView as cards with release date, title, vote average and a poster
 * loaded by Glide, and reports taps to the OnMovieClickListener supplied at construction.
 * updateItems replaces the contents of the movies list and uses DiffUtil to notify only the
 * changed positions. onBindViewHolder then reads from that list by position. Both constructor
 * arguments are needed before any cell is bound, since binds call Glide with the context and
 * clicks call the listener.
 */
package com.fenlarix.moviedownloader.movieList.list_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.movieList.list_model.Movie;
import com.fenlarix.moviedownloader.movieList.list_utils.OnMovieClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieHolder> {

    public MovieAdapter(OnMovieClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Called with the bound Movie when its cell is tapped.
     */
    OnMovieClickListener listener;

    ArrayList<Movie> movies = new ArrayList<>();

    Context context;

    /**
     * Snapshots the old items before clearing, then fills movies with newMovies before
     * dispatching, so the notifications and the rebinds they cause see the new list. Items and
     * contents are both compared by equals, so a movie that no longer equals its old entry appears
     * as a removal plus an insertion.
     */
    public void updateItems (final ArrayList<Movie> newMovies) {
        final ArrayList<Movie> oldMovies = new ArrayList<>(movies);
        movies.clear();
        movies.addAll(newMovies);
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
                return newMovies.get(newItemPosition).equals(oldMovies.get(oldItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return newMovies.get(newItemPosition).equals(oldMovies.get(oldItemPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    @Override
    public MovieHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MovieHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_movie_cell, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MovieHolder holder, int position) {

        // Final so the click listener below reports this exact Movie object.
        final Movie moviedata = movies.get(position);

        holder.mDate.setText(moviedata.getReleaseDate());

        holder.mName.setText(moviedata.getTitle());

        // String.valueOf turns the numeric average into text before it is shown.
        holder.mStar.setText(String.valueOf(moviedata.getVoteAverage()));

        // The poster URL is the fixed image base URL plus the movie's poster path; no error
        // drawable is configured for this request.
        Glide.with(context)
                .load("http://image.tmdb.org/t/p/w780" + moviedata.getPosterPath())
                .into(holder.mimage);

        // A new listener is set on every bind, replacing the one left from the view's previous
        // position when it is recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMovieClick(moviedata);
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    /**
     * Looks up the card's child views once per inflated cell.
     */
    class MovieHolder extends RecyclerView.ViewHolder {

        CardView imageCardView;
        TextView mDate;
        TextView mName;
        TextView mStar;
        ImageView mimage;

        public MovieHolder(@NonNull View itemview) {
            super(itemview);
            imageCardView = itemView.findViewById(R.id.image_cardView);
            mDate = itemView.findViewById(R.id.mDate);
            mName = itemView.findViewById(R.id.mName);
            mStar = itemView.findViewById(R.id.mStar);
            mimage = itemView.findViewById(R.id.mimage);
        }
    }

}
