/*
 * Shows a cast list in a RecyclerView, each cell holding a person's name, character and a circular
 * profile image loaded with Glide. Callers push a new list through updateItems, which swaps the
 * contents of castList and lets DiffUtil notify the adapter of only the positions that differ.
 * RecyclerView then calls onCreateViewHolder and onBindViewHolder, which read from that same list
 * by position. The Context given at construction is what every Glide request is tied to.
 */
package com.fenlarix.moviedownloader.movieList.list_adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.movieList.list_model.Cast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CastAdapter extends RecyclerView.Adapter<CastAdapter.CastHolder> {

    /**
     * Passed to Glide.with on every bind, so image requests follow this context's lifecycle.
     */
    Context context;

    /**
     * Backing list for getItemCount and onBindViewHolder; updateItems mutates this same instance
     * rather than replacing it.
     */
    ArrayList<Cast> castList = new ArrayList<>();

    public CastAdapter(Context context) {
        this.context = context;
    }

    public interface OnVideoClickListener {
        void onVideoClick(String video);
    }

    /**
     * Copies the current items first, because castList is cleared before the diff runs. The new
     * items are in place before dispatchUpdatesTo, so the rebinds it triggers read the new data.
     * For example, old [A, B] and new [A, C, B] yield one insertion at position 1.
     */
    public void updateItems (final ArrayList<Cast> newCasts) {
        final ArrayList<Cast> oldCasts = new ArrayList<>(castList);
        castList.clear();
        castList.addAll(newCasts);
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldCasts.size();
            }

            @Override
            public int getNewListSize() {
                return newCasts.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Items are matched only by equals, so an entry that equals no old one is treated
                // as removed and inserted, never as changed in place.
                return newCasts.get(newItemPosition).equals(oldCasts.get(oldItemPosition));

            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return newCasts.get(newItemPosition).equals(oldCasts.get(oldItemPosition));
            }
        }).dispatchUpdatesTo(this);

    }

    @Override
    public CastHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CastHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_cast_cell, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final CastHolder holder, int position) {

        holder.cName.setText(castList.get(position).getName());
        holder.charactertext.setText(castList.get(position).getCharacter());
        // The profile path is appended to a fixed image base URL; a null path is concatenated as
        // the text null.
        Glide.with(context)
                .load("http://image.tmdb.org/t/p/w780" + castList.get(position).getProfilePath())
                .error(R.drawable.ic_user)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Sets the fallback icon directly; returning false still lets Glide apply
                        // its own error drawable, which is the same icon.
                        holder.castImage.setImageResource(R.drawable.ic_user);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(holder.castImage);
    }

    @Override
    public int getItemCount() {
        return castList.size();
    }

    /**
     * Looks up the three child views once per inflated cell so binds skip findViewById.
     */
    class CastHolder extends RecyclerView.ViewHolder {

        TextView cName;
        TextView charactertext;
        CircleImageView castImage;

        public CastHolder(@NonNull View itemView) {
            super(itemView);
            cName = itemView.findViewById(R.id.cName);
            charactertext = itemView.findViewById(R.id.charactertext);
            castImage = itemView.findViewById(R.id.castImage);
        }
    }

}
