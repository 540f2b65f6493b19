/*
 * Checks SoundActivity's timed sampling with a real sleep so its timer can fire, then idles the
 * main looper to run what it posted. The first logged value must be the amplitude in decibels
 * against full scale. Tear-down must release the recorder and stop the logging.
 */
package com.zalvoza.soundmeter.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;

import com.zalvoza.soundmeter.ShadowLevelRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLevelRecorder.class)
public class SoundActivityTest {

    @Test
    public void logsTheLevelEveryHalfSecond() throws InterruptedException {
        ActivityController<SoundActivity> controller = Robolectric.buildActivity(SoundActivity.class).setup();
        SoundActivity activity = controller.get();
        assertNotNull(activity.lvNavigation);
        ShadowLevelRecorder.level = 1000;
        activity.callAsynchronousTask();
        Thread.sleep(600);
        shadowOf(getMainLooper()).idle();
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("Db1:").get(0);
        // The expected value is the reading against the largest MediaRecorder amplitude, 32767:
        // 1000 gives 20·log10(0.0305) ≈ −30.3. The log message is parsed as a double so the 1e-9
        // tolerance can apply.
        assertEquals(20 * Math.log10(1000 / 32767.0), Double.parseDouble(log.msg), 1e-9);

        // The private field is read by name; renaming recorder in SoundActivity breaks this test.
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "recorder");
        // A second sleep lets further ticks be scheduled, so destroy has to stop a timer that is
        // already running.
        Thread.sleep(600);
        controller.pause().stop().destroy();
        // After release, the shadow throws if the recorder is read again, so any later tick would
        // fail.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        int logged = ShadowLog.getLogsForTag("Db1:").size();
        // The count stays the same through another tick's time plus idle, so nothing logs after
        // destroy.
        Thread.sleep(600);
        shadowOf(getMainLooper()).idle();
        assertEquals(logged, ShadowLog.getLogsForTag("Db1:").size());
    }
}
