/*
 * Feeds a row of similar TV shows to a RecyclerView. Each cell shows the show's name, vote average
 * and a poster loaded by Glide, with a loading indicator toggled by the image request's outcome.
 * updateItems replaces the contents of showList and has DiffUtil notify only the positions that
 * differ, and onBindViewHolder reads the same list by position. Taps are passed to the
 * OnTVShowClickListener supplied with the context at construction.
 */
package com.fenlarix.moviedownloader.movieList.list_adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.movieList.list_model.TVShow;
import com.fenlarix.moviedownloader.movieList.list_utils.OnTVShowClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class SimilarTVAdapter extends RecyclerView.Adapter<SimilarTVAdapter.VideoHolder> {

    /**
     * Given to Glide.with on every bind, so poster requests follow this context's lifecycle.
     */
    Context context;

    public SimilarTVAdapter(OnTVShowClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    OnTVShowClickListener listener;

    /**
     * Mutated in place by updateItems and read by getItemCount and every bind.
     */
    ArrayList<TVShow> showList = new ArrayList<>();

    /**
     * Replaces showList with newShows through DiffUtil. The old contents are copied before
     * clearing so the diff can compare both lists. newShows must not be showList itself.
     */
    public void updateItems (final ArrayList<TVShow> newShows) {
        final ArrayList<TVShow> oldShows = new ArrayList<>(showList);
        showList.clear();
        showList.addAll(newShows);
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldShows.size();
            }

            @Override
            public int getNewListSize() {
                return newShows.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Both checks use equals, so a show that no longer equals its old entry is removed
                // and reinserted rather than rebound in place; old [A, B] and new [A, C] yield one
                // removal and one insertion at position 1.
                return newShows.get(newItemPosition).equals(oldShows.get(oldItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return newShows.get(newItemPosition).equals(oldShows.get(oldItemPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VideoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_similar_tv_show_cell, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, int position) {
        // Final so the click listener below reports exactly this show.
        final TVShow show = showList.get(position);
        holder.similarT.setText(show.getName());
        holder.tvRating.setText(String.valueOf(show.getVoteAverage()));
        // The poster URL is the fixed image base URL plus the show's poster path; a null path is
        // concatenated as the text null.
        Glide.with(context)
                .load("http://image.tmdb.org/t/p/w780" + show.getPosterPath())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Failure shows the indicator and leaves it up; returning false keeps
                        // Glide's default failure handling.
                        holder.avloading.show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Success hides the indicator. Only these callbacks change it, so a
                        // recycled cell shows the previous request's state until the new one
                        // completes.
                        holder.avloading.hide();
                        return false;
                    }
                })
                .into(holder.ivVideo);

        // A fresh listener is set per bind so a recycled view reports its current show.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTVShowClick(show);
            }
        });
    }

    @Override
    public int getItemCount() {
        return showList.size();
    }

    /**
     * Finds the cell's child views once per inflated layout, including the card and image
     * container.
     */
    class VideoHolder extends RecyclerView.ViewHolder {

        LinearLayout card;
        ImageView ivVideo;
        TextView similarT;
        TextView tvRating;
        CardView imageCardView;
        AVLoadingIndicatorView avloading;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            imageCardView = itemView.findViewById(R.id.image_cardView);
            ivVideo = itemView.findViewById(R.id.ivVideo);
            similarT = itemView.findViewById(R.id.similarT);
            tvRating = itemView.findViewById(R.id.tv_Rating);
            avloading = itemView.findViewById(R.id.avloading);
        }
    }
}
