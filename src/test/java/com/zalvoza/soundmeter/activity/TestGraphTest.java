/*
 * Checks TestGraph's timed full-screen ad in looper time alone, with no real sleep. The ad must
 * appear exactly 5 s after the first resume, and a second resume must not show another ad before
 * the test's 5 s are up.
 */
package com.zalvoza.soundmeter.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TestGraphTest {

    @Test
    public void showsItsAdFiveSecondsAfterResume() {
        ActivityController<TestGraph> controller = Robolectric.buildActivity(TestGraph.class).setup();
        assertNotNull(controller.get().btnFullScreen);
        // 4900 ms is just short of the 5000 ms delay; the next 100 ms reaches it exactly.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        // After pause and resume, 5 s more passes. The stub shows only a loaded ad and clears
        // loaded after showing, so the count stays at 1. The test also expects one log under the
        // tag Soming worng in Full by then.
        controller.pause().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(1, ShadowLog.getLogsForTag("Soming worng in Full").size());
    }
}
