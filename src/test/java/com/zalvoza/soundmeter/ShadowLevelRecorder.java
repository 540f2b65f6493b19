package com.zalvoza.soundmeter;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The microphone: getMaxAmplitude returns the level that the test sets.
 */
@Implements(MediaRecorder.class)
public class ShadowLevelRecorder extends ShadowMediaRecorder {

    public static volatile int level;

    @Implementation
    protected int getMaxAmplitude() {
        return level;
    }
}
