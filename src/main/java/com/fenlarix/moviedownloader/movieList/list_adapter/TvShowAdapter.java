/*
 * Shows TV shows in a RecyclerView as cards with first air date, name, vote average and a
 * Glide-loaded poster, and reports taps to an OnTVShowClickListener. updateItems replaces the
 * contents of the shows list and uses DiffUtil to notify only the changed positions.
 * onBindViewHolder then reads each cell from that list. The listener and context come from the
 * constructor and are read again on every bind and tap.
 */
package com.fenlarix.moviedownloader.movieList.list_adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import java.util.ArrayList;

public class TvShowAdapter extends RecyclerView.Adapter<TvShowAdapter.TVShowHolder> {

    /**
     * Public, so callers can swap the tap receiver after construction; each tap reads this field
     * when it happens.
     */
    public OnTVShowClickListener listener;

    /**
     * Passed to Glide.with on every bind, tying poster loads to its lifecycle.
     */
    Context context;

    public TvShowAdapter(OnTVShowClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * The one backing list; updateItems clears and refills this instance rather than assigning a
     * new one.
     */
    ArrayList<TVShow> shows = new ArrayList<>();

    /**
     * Swaps in newShows and lets DiffUtil dispatch only the changes. The old list is copied before
     * clearing, because clearing first would leave nothing to compare. newShows must not be the
     * shows list itself.
     */
    public void updateItems (final ArrayList<TVShow> newShows) {

        final ArrayList<TVShow> oldShows = new ArrayList<>(shows);
        shows.clear();
        shows.addAll(newShows);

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
                // Items and contents are both compared by equals, so DiffUtil reports only
                // insertions, removals and moves, never in-place changes.
                return newShows.get(newItemPosition).equals(oldShows.get(oldItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return newShows.get(newItemPosition).equals(oldShows.get(oldItemPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    @Override
    public TVShowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TVShowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_tv_show_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(TVShowHolder holder, int position) {
        // Final so the click listener reports this exact show even after the holder is reused.
        final TVShow show = shows.get(position);
        holder.mDate.setText(show.getFirstAirDate());
        holder.mName.setText(show.getName());
        // String.valueOf converts the numeric average to text before display.
        holder.mStar.setText(String.valueOf(show.getVoteAverage()));
        // Both callbacks only return false, so Glide handles success and failure as it would with
        // no listener.
        Glide.with(context)
                .load("http://image.tmdb.org/t/p/w780" + show.getPosterPath())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })

                .into(holder.mimage);

        // Set again on every bind, replacing the listener from the view's earlier position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTVShowClick(show);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shows.size();
    }

    /**
     * Looks up the card's child views once when the holder is created.
     */
    class TVShowHolder extends RecyclerView.ViewHolder {

        CardView imageCardView;
        TextView mDate;
        TextView mName;
        TextView mStar;
        ImageView mimage;

        public TVShowHolder(@NonNull View itemView) {
            super(itemView);
            imageCardView = itemView.findViewById(R.id.image_cardView);
            mDate = itemView.findViewById(R.id.mDate);
            mName = itemView.findViewById(R.id.mName);
            mStar = itemView.findViewById(R.id.mStar);
            mimage = itemView.findViewById(R.id.mimage);
        }
    }
}
