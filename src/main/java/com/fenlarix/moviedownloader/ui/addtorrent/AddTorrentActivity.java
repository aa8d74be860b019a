package com.fenlarix.moviedownloader.ui.addtorrent;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlarix.moviedownloader.R;

/**
 * Receives the link the user followed on the search page, as the intent's data, and shows it.
 * Adding it to a download is the torrent engine's work, which is not part of this project.
 */
public class AddTorrentActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_torrent);
        TextView tvLink = findViewById(R.id.tvLink);
        tvLink.setText(String.valueOf(getIntent().getData()));
    }
}
