/*
 * Runs MainActivity under Robolectric with the level shadow, starting each test in silence. It
 * checks the start-up screen and its analytics hit, moving between the meter and YouTube with the
 * back stack, the full-screen ad, and the single shared tracker. Screen changes go through the
 * real list click and then run the main looper, so fragment transactions and posted work have
 * finished before each assertion.
 */
package com.zalvoza.soundmeter.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalvoza.soundmeter.R;
import com.zalvoza.soundmeter.ShadowLevelRecorder;
import com.zalvoza.soundmeter.application.AnalyticsApplication;
import com.zalvoza.soundmeter.fragment.HomeFragment;
import com.zalvoza.soundmeter.fragment.YouTubeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLevelRecorder.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startSilent() {
        // Reset first, because level is static and an earlier test may have left it high.
        ShadowLevelRecorder.level = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Advances the main looper clock 500 ms so that delayed work posted during start-up has
        // run before the test body.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private Object shownScreen() {
        // R.id.container is where replaceFragment places screens, so this returns the screen now
        // shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void pickScreen(int position) {
        // The click goes through the ListView's listener, which is MainActivity.onItemClick.
        shadowOf((ListView) activity.findViewById(R.id.lvNavigation)).performItemClick(position);
        // idle commits the fragment transaction; the timed idle then runs delayed work the new
        // screen posted.
        shadowOf(getMainLooper()).idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void startsOnTheMeter() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AnalyticsApplication);
        assertTrue(shownScreen() instanceof HomeFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gauge_view1).getVisibility());
        assertTrue(activity.findViewById(R.id.graph).isShown());
        assertTrue(activity.findViewById(R.id.txtReading).isShown());
        assertTrue(activity.imgCaputer.isShown());
        // Exactly one hit, from onCreate's addGoogleAnalyticsCode. The Tracker stub logs each hit
        // under the tag Tracker, and the ScreenViewBuilder stub's map prints the word screenview.
        assertEquals(1, ShadowLog.getLogsForTag("Tracker").size());
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screenview"));
    }

    @Test
    public void screensListShowsYouTubeAndBackReturnsToTheMeter() throws InterruptedException {
        // Two rows: position 0 is the meter and position 1 is YouTube.
        assertEquals(2, ((ListView) activity.findViewById(R.id.lvNavigation)).getCount());

        pickScreen(1);
        assertTrue(shownScreen() instanceof YouTubeFragment);
        WebView webView = (WebView) activity.findViewById(R.id.webViewYoutube);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("http://www.youtube.com/watch?", shadowOf(webView).getLastLoadedUrl());
        // The meter left behind no longer samples the microphone.
        ShadowLevelRecorder.level = 1000;
        // If the left-behind meter still read its released recorder, ShadowLevelRecorder would
        // throw. The real-time sleep lets any background sampler fire, and idle runs whatever it
        // posted.
        Thread.sleep(600);
        shadowOf(getMainLooper()).idle();
        // Back to silence so the returning meter starts at the same level as start-up.
        ShadowLevelRecorder.level = 0;

        // YouTube went onto the back stack, so back pops it and the meter shows again.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(shownScreen() instanceof HomeFragment);

        // Choosing the meter after YouTube makes the same call as onCreate, so the YouTube entry
        // must not remain on the back stack.
        pickScreen(1);
        pickScreen(0);
        assertTrue(shownScreen() instanceof HomeFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        pickScreen(1);
        // Lifecycle tear-down must get through pause, stop and destroy without an exception while
        // YouTube is shown.
        controller.pause().stop().destroy();
    }

    @Test
    public void fullScreenAdIsShown() {
        // The InterstitialAd stub loads at once, and its show logs only a loaded ad, so this log
        // line shows that a load happened before the show.
        activity.fullScreenAdsShow();
        assertEquals("shown: " + activity.getString(R.string.full_screen_id),
                ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
    }

    @Test
    public void oneTrackerServesTheRunningApplication() {
        // getInstance must be the running application, and getDefaultTracker must hand back the
        // same tracker each time, so every screen's hits go through one tracker.
        AnalyticsApplication application = AnalyticsApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), application);
        assertSame(application.getDefaultTracker(), application.getDefaultTracker());
    }
}
