/*
 * Connects the two buttons of the activity_main layout to openHome, which starts List_MovieScreen
 * with a boolean "isMovie" extra: true from btnMovies and false from btnTvShows. The activity
 * keeps no state and does not finish itself, so going back returns here.
 */
package com.fenlarix.moviedownloader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.movieList.list_ui.list_activity.List_MovieScreen;

/**
 * The launcher: opens the Movies home or the TV home.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnMovies).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHome(true);
            }
        });
        findViewById(R.id.btnTvShows).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHome(false);
            }
        });
    }

    private void openHome(boolean isMovie) {
        // List_MovieScreen is the explicit target, and the intent carries only this one extra.
        startActivity(new Intent(this, List_MovieScreen.class).putExtra("isMovie", isMovie));
    }
}
