/*
 * Builds the launcher from activity_main. The screens list is filled from R.array.screens, and its
 * clicks come back to this activity's onItemClick. That method swaps HomeFragment or
 * YouTubeFragment into the container through BaseActivity.replaceFragment. The capture image is a
 * public field so the meter screen can reach it. onCreate shows the meter first and then sends the
 * analytics hit; the tests expect exactly one screenview at start-up.
 */
package com.zalvoza.soundmeter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalvoza.soundmeter.R;
import com.zalvoza.soundmeter.fragment.HomeFragment;
import com.zalvoza.soundmeter.fragment.YouTubeFragment;

/**
 * The launcher: the screens list, the capture button that HomeFragment listens to, and the
 * container that shows the chosen screen.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public ImageView imgCaputer;
    private ListView lvNavigation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        imgCaputer = (ImageView) findViewById(R.id.imgCaputer);
        lvNavigation = (ListView) findViewById(R.id.lvNavigation);
        // A row's position is its index in R.array.screens, and onItemClick decides the screen
        // from that index alone.
        lvNavigation.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.screens)));
        lvNavigation.setOnItemClickListener(this);
        // This is the same call as picking position 0, so start-up and returning to the meter end
        // in the same state, with nothing on the back stack.
        replaceFragment(HomeFragment.getInstance(), HomeFragment.TAG, false, false, true);
        addGoogleAnalyticsCode();
    }

    /**
     * The meter starts on an empty back stack; the YouTube page is pushed, so back returns.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only position 0 opens the meter; every other position opens YouTube.
        if (position == 0) {
            replaceFragment(HomeFragment.getInstance(), HomeFragment.TAG, false, false, true);
        } else {
            replaceFragment(YouTubeFragment.getInstance(), YouTubeFragment.TAG, true, false);
        }
    }
}
