/*
 * Shows torrent search results from the AModel list given at construction, one card per entry with
 * name, seed and leech counts, size and a verified label. Tapping a card checks for an active
 * network. With one, it passes the whole list and the tapped position to the onSelection callback;
 * without one, it shows a toast. The list is held by reference and never diffed, so changes to it
 * appear only after the caller notifies the adapter.
 */
package com.fenlarix.moviedownloader.movieList.list_adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.movieList.list_model.AModel;
import com.fenlarix.moviedownloader.movieList.list_model.Torrent;

import java.util.ArrayList;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {

    View v;
    public static ArrayList<Torrent> modelArrayList;
    onSelection getSelection;
    LayoutInflater inflater;
    Activity c;
    /**
     * Held by reference, not copied; getItemCount and every bind read it directly.
     */
    public ArrayList<AModel> fData;

    /**
     * Receives the full result list plus the tapped index, so the receiver looks the item up
     * itself.
     */
    public interface onSelection {
        void getSelectedItemdata(ArrayList<AModel> data, int actualposition);
    }

    public ResultAdapter(Activity c, ArrayList<AModel> fData, onSelection getSelection) {
        this.c = c;
        this.fData = fData;
        // Built once from the activity and reused for every inflated cell.
        inflater = LayoutInflater.from(c);
        this.getSelection = getSelection;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        v = inflater.inflate(R.layout.list_result_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.tvTitle.setText(fData.get(i).getName());
        // Appending an empty string turns the numeric counts into text for setText.
        viewHolder.tvSeeds.setText(fData.get(i).getSeeder() + "");
        viewHolder.tvLeeches.setText(fData.get(i).getLeecher() + "");
        viewHolder.tvSize.setText(fData.get(i).getSize());

        String string = "";
        // getNsfw picks the label. True shows the not-verified text in one color, and false shows
        // Verified in another.
        if (fData.get(i).getNsfw()) {
            viewHolder.tvVerified.setTextColor(Color.parseColor("#A93226"));
            string = "[Not Verified]";
        } else {
            viewHolder.tvVerified.setTextColor(Color.parseColor("#229954"));
            string = "Verified";
        }

        viewHolder.tvVerified.setText(string);

        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Network state is read at tap time, not at bind time, so the callback fires only
                // when getActiveNetworkInfo returns a network.
                ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

                if (connectivityManager.getActiveNetworkInfo() != null) {
                    // i is the position captured when this cell was bound.
                    getSelection.getSelectedItemdata(fData, i);
                } else {
                    Toast.makeText(c, "No Internet connection!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The card background is set again on every bind.
        viewHolder.cardView.setCardBackgroundColor(c.getColor(R.color.black));
    }

    public void afterClick(int i) {
    }

    @Override
    public int getItemCount() {
        return fData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView tvTitle, tvSeeds, tvLeeches, tvSize, tvVerified;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSeeds = itemView.findViewById(R.id.tvSeeds);
            tvLeeches = itemView.findViewById(R.id.tvLeeches);
            tvSize = itemView.findViewById(R.id.tvSize);
            tvVerified = itemView.findViewById(R.id.tvVerified);
        }
    }
}
