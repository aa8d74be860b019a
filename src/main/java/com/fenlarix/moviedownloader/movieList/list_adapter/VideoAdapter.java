/*
 * Keeps its own list of videos and shows each as a cell with the video's name and a thumbnail,
 * which Glide fetches from an address built on the video's key. updateItems swaps the list's
 * contents and lets DiffUtil turn the change into insert, remove and change notifications on this
 * adapter. onCreateViewHolder inflates one cell layout, whose two views VideoHolder looks up once.
 * onBindViewHolder fills those views for a position and sets a click listener that hands the key
 * to the OnVideoClickListener given at construction.
 */
package com.fenlarix.moviedownloader.movieList.list_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.movieList.list_model.VideoModel;
import com.fenlarix.moviedownloader.movieList.list_utils.OnVideoClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Cells for a title's videos with their name and YouTube thumbnail. A tap reports the video's key.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    /**
     * Used only to start Glide requests; the cells are inflated with the parent view's context
     * instead.
     */
    Context context;

    OnVideoClickListener listener;

    /**
     * The adapter's only data. updateItems changes this one list in place rather than replacing
     * it, so getItemCount and onBindViewHolder always read the current contents.
     */
    ArrayList<VideoModel> videoList = new ArrayList<>();

    public VideoAdapter(Context context, OnVideoClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces videoList with newVideos through DiffUtil. newVideos must not be videoList itself.
     */
    public void updateItems (final ArrayList<VideoModel> newVideos) {
        // The snapshot is needed because the callback below asks for old items after videoList has
        // already been cleared and refilled.
        final ArrayList<VideoModel> oldVideos = new ArrayList<>(videoList);
        videoList.clear();
        videoList.addAll(newVideos);
        // calculateDiff runs synchronously here. dispatchUpdatesTo comes after videoList already
        // holds the new items, so RecyclerView sees data that matches the notifications it
        // receives. Example: old [A, B] and new [B, C], with B the same object, give a removal of
        // A and an insertion of C.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldVideos.size();
            }

            @Override
            public int getNewListSize() {
                return newVideos.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Identity and content use the same test, so a matched pair is never reported as
                // changed.
                return newVideos.get(newItemPosition).equals(oldVideos.get(oldItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return newVideos.get(newItemPosition).equals(oldVideos.get(oldItemPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the cell to its parent itself; the
        // parent is still passed so that the layout params of the cell's root apply.
        return new VideoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_video_cell, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        final VideoModel video = videoList.get(position);
        holder.videoName.setText(video.getName());
        // Loading into a recycled holder's ImageView replaces Glide's earlier request for that
        // view, so a thumbnail from a previous position is not left behind.
        Glide.with(context)
                .load("https://img.youtube.com/vi/" + video.getKey() + "/0.jpg")
                .into(holder.videoImage);

        // The listener is set again on every bind and captures this position's video, so a reused
        // cell reports the key of the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVideoClick(video.getKey());
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    class VideoHolder extends RecyclerView.ViewHolder {

        ImageView videoImage;
        TextView videoName;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            videoImage = itemView.findViewById(R.id.videoImage);
            videoName = itemView.findViewById(R.id.videoName);
        }
    }
}
