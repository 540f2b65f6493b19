package com.zalvoza.soundmeter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zalvoza.soundmeter.R;
import com.zalvoza.soundmeter.ShadowLevelRecorder;
import com.zalvoza.soundmeter.application.AnalyticsApplication;
import com.zalvoza.soundmeter.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLevelRecorder.class)
public class MainActivityTest {

    @Test
    public void startsOnTheMeter() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(RuntimeEnvironment.getApplication() instanceof AnalyticsApplication);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gauge_view1).getVisibility());
        assertTrue(activity.findViewById(R.id.graph).isShown());
        assertTrue(activity.findViewById(R.id.txtReading).isShown());
        assertTrue(activity.imgCaputer.isShown());
    }
}
