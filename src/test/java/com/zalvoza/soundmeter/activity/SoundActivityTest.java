package com.zalvoza.soundmeter.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.zalvoza.soundmeter.ShadowLevelRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLevelRecorder.class)
public class SoundActivityTest {

    @Test
    public void logsTheLevelEveryHalfSecond() throws InterruptedException {
        SoundActivity activity = Robolectric.setupActivity(SoundActivity.class);
        assertNotNull(activity.lvNavigation);
        ShadowLevelRecorder.level = 1000;
        activity.callAsynchronousTask();
        Thread.sleep(600);
        shadowOf(getMainLooper()).idle();
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("Db1:").get(0);
        assertEquals(20 * Math.log10(1000 / 32767.0), Double.parseDouble(log.msg), 1e-9);
    }
}
