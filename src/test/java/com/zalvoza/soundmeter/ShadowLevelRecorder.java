/*
 * Robolectric shadow of MediaRecorder that tests install through @Config(shadows = ...). It feeds
 * the app an amplitude the test chooses, and it throws on misuse so that tests fail when the app
 * reads a released recorder or stops one that isn't recording.
 */
package com.zalvoza.soundmeter;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The microphone: getMaxAmplitude returns the level that the test sets. As on a device, a
 * released recorder can't be read and only a recording one can be stopped.
 */
@Implements(MediaRecorder.class)
public class ShadowLevelRecorder extends ShadowMediaRecorder {

    /**
     * Volatile, so any thread calling getMaxAmplitude sees the test's latest value. Static, so one
     * value serves every recorder and outlives a test; each test sets it first.
     */
    public static volatile int level;

    @Implementation
    protected int getMaxAmplitude() {
        if (getState() == STATE_RELEASED) {
            throw new IllegalStateException();
        }
        return level;
    }

    @Implementation
    protected void stop() {
        if (getState() != STATE_RECORDING) {
            throw new IllegalStateException();
        }
        // Calling the base shadow after the check keeps its state tracking, which the tests read
        // through getState.
        super.stop();
    }
}
