/*
 * Sets up the toolbar from the intent's "title" extra, with an up arrow that simply finishes the
 * activity. On a fresh start it puts a MovieFragment or a TvShowFragment into the container,
 * chosen by the "isMovie" extra, and passes the fragment the intent's "type" string.
 */
package com.fenlarix.moviedownloader.movieList.list_ui.list_activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.fenlarix.moviedownloader.R;
import com.fenlarix.moviedownloader.movieList.list_ui.list_fragment.MovieFragment;
import com.fenlarix.moviedownloader.movieList.list_ui.list_fragment.TvShowFragment;

/**
 * The full, paged list of one section ("type") of movies or TV shows, under the section's "title".
 */
public class List_MovieActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity_movie);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getCharSequenceExtra("title"));
        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar was given the toolbar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After recreation the fragment manager restores the earlier fragment by itself; replacing
        // it again would make a second fragment instance.
        if (savedInstanceState == null) {
            String type = getIntent().getStringExtra("type");
            // An intent without "isMovie" gets the movie fragment.
            Fragment fragment = getIntent().getBooleanExtra("isMovie", true)
                    ? MovieFragment.newInstance(type) : TvShowFragment.newInstance(type);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
