/*
 * Drives HomeFragment inside a real MainActivity, feeding amplitudes through ShadowLevelRecorder.
 * It reads the results from the reading text, the gauge, the table rows and the graph series. The
 * private fields recorder and sounds and the private method textRepresent are reached by name
 * through ReflectionHelpers, so renaming them in HomeFragment breaks these tests. ShadowEffect
 * records each AudioEffect the fragment makes so that its noise suppressor can be inspected.
 */
package com.zalvoza.soundmeter.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Parcel;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.Series;
import com.zalvoza.soundmeter.R;
import com.zalvoza.soundmeter.ShadowLevelRecorder;
import com.zalvoza.soundmeter.activity.MainActivity;
import com.zalvoza.soundmeter.customview.GaugeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Iterator;
import java.util.UUID;

/**
 * Both shadows apply to every test, because start-up already creates the recorder and the noise
 * suppressor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLevelRecorder.class, HomeFragmentTest.ShadowEffect.class})
public class HomeFragmentTest {

    /** Keeps the audio effects made on SDK 35, whose native setup Robolectric's shadow misses. */
    @Implements(AudioEffect.class)
    public static class ShadowEffect extends ShadowAudioEffect {
        /**
         * Static, so it would collect effects across tests; startSilent clears it before each one.
         */
        static final List<AudioEffect> made = new ArrayList<>();
        @RealObject
        private AudioEffect effect;

        /**
         * Returning 0 reports success for the native setup. Effects are kept in creation order,
         * and the tests treat index 0 as the first one made.
         */
        @Implementation
        protected int native_setup(Object weakThis, String type, String uuid, int priority, int session,
                int deviceType, String deviceAddress, int[] id, Object[] desc, Parcel attribution,
                boolean probe) {
            made.add(effect);
            return 0;
        }
    }

    // Eleven rows, from txt20 to txt120 in order; assertLitRow expects exactly one of them in
    // colorAccent.
    private static final int[] ROWS = {R.id.txt20, R.id.txt30, R.id.txt40, R.id.txt50, R.id.txt60,
            R.id.txt70, R.id.txt80, R.id.txt90, R.id.txt100, R.id.txt110, R.id.txt120};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HomeFragment fragment;

    @Before
    public void startSilent() {
        ShadowEffect.made.clear();
        // Registers a noise-suppressor descriptor so that effect queries list one and the fragment
        // can create it. A random UUID keeps the descriptor distinct.
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_NS.toString(),
                UUID.randomUUID().toString(), AudioEffect.EFFECT_PRE_PROCESSING, "ns", "test"));
        ShadowLevelRecorder.level = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // The meter is the container's screen after start-up, so the cast holds.
        fragment = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The microphone hears the amplitude for a tick or two. */
    private void hear(int amplitude) throws InterruptedException {
        // 600 ms of real time is longer than the 500 ms tick, so at least one sample sees the
        // amplitude; idle then runs what the sampler posted to the main thread.
        ShadowLevelRecorder.level = amplitude;
        Thread.sleep(600);
        shadowOf(getMainLooper()).idle();
    }

    private String reading() {
        return ((TextView) activity.findViewById(R.id.txtReading)).getText().toString();
    }

    private MediaRecorder recorder() {
        // Read again on every call, because play, reload and resume can swap in a new recorder.
        return ReflectionHelpers.getField(fragment, "recorder");
    }

    private int state(MediaRecorder recorder) {
        return ((ShadowMediaRecorder) shadowOf(recorder)).getState();
    }

    private boolean shown(int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Series<DataPoint> series() {
        // Index 0, because reload must leave exactly one series.
        return ((GraphView) activity.findViewById(R.id.graph)).getSeries().get(0);
    }

    private void assertLitRow(int litId) {
        for (int id : ROWS) {
            // getColor resolves the color resource to the ARGB value that the TextView reports.
            int color = id == litId ? R.color.colorAccent : R.color.black;
            assertEquals(activity.getResources().getColor(color),
                    ((TextView) activity.findViewById(id)).getCurrentTextColor());
        }
    }

    @Test
    public void showsTheLevelEveryHalfSecond() throws InterruptedException {
        // 1000 reads 60 because 20·log10(1000) = 60. Rows include their upper end point, so 60
        // lights txt50.
        hear(1000);
        assertEquals("60", reading());
        assertEquals(60f, ((GaugeView) activity.findViewById(R.id.gauge_view1)).getTargetValue(), 0);
        assertLitRow(R.id.txt50);
        hear(100);
        // 100 reads 40 because 20·log10(100) = 40, which lights txt30.
        assertEquals("40", reading());
        assertLitRow(R.id.txt30);
        // One point per tick, with x going 0, 0.5, 1 and so on. The last point carries the latest
        // reading, 40. The range 0 to 100 covers every x these few ticks can reach.
        Iterator<DataPoint> points = series().getValues(0, 100);
        double x = 0;
        DataPoint point = null;
        while (points.hasNext()) {
            point = points.next();
            assertEquals(x, point.getX(), 0);
            x += 0.5;
        }
        assertEquals(40, point.getY(), 0);
        assertEquals(40f, ((GaugeView) activity.findViewById(R.id.gauge_view1)).getTargetValue(), 0);

        // Index 0 takes the noise suppressor to be the first effect the fragment creates; the cast
        // fails if some other effect came first.
        NoiseSuppressor suppressor = (NoiseSuppressor) ShadowEffect.made.get(0);
        assertTrue(suppressor.getEnabled());
    }

    @Test
    public void tableRowsShareTheirEndPointsAndTheFirstMatchWins() {
        // Each pair is a dB value and the row it must light. Row txtN takes N+1 through N+10, so
        // 31 and 40 light txt30, 60 lights txt50 and 61 lights txt60. txt20 also takes everything
        // down to 0, and txt120 takes anything above 120.
        int[][] dbToRow = {{0, R.id.txt20}, {20, R.id.txt20}, {30, R.id.txt20}, {31, R.id.txt30},
                {40, R.id.txt30}, {60, R.id.txt50}, {61, R.id.txt60}, {110, R.id.txt100},
                {120, R.id.txt110}, {121, R.id.txt120}};
        for (int[] pair : dbToRow) {
            // textRepresent is private, so it is called by name with an int; renaming it or
            // changing its parameter type breaks this test.
            ReflectionHelpers.callInstanceMethod(fragment, "textRepresent",
                    ClassParameter.from(int.class, pair[0]));
            assertLitRow(pair[1]);
        }
    }

    @Test
    public void pauseStopsAndPlayRecordsAgain() throws InterruptedException {
        hear(100);
        MediaRecorder first = recorder();
        activity.findViewById(R.id.imgPause).performClick();
        shadowOf(getMainLooper()).idle();
        // Pause keeps the same recorder but puts it back in its initial state; it is released only
        // when play is pressed.
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, state(first));
        assertTrue(shown(R.id.imgPlay) && !shown(R.id.imgPause));
        hear(1000);
        // The reading stays at 40 because nothing is sampled while paused, so the louder input
        // never reaches the reading.
        assertEquals("40", reading());

        activity.findViewById(R.id.imgPlay).performClick();
        // Play releases the paused recorder and records with a new one, so code holding the old
        // reference must read the field again.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, state(first));
        assertNotSame(first, recorder());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, state(recorder()));
        assertTrue(shown(R.id.imgPause) && !shown(R.id.imgPlay));
        hear(1000);
        assertEquals("60", reading());

        activity.findViewById(R.id.imgPause).performClick();
        // An activity pause and resume in between can replace the recorder, so play must release
        // whichever recorder the fragment holds after the resume.
        controller.pause().resume();
        MediaRecorder resumed = recorder();
        activity.findViewById(R.id.imgPlay).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, state(resumed));
    }

    @Test
    public void textAndGraphIconsSwapTheViews() {
        // The graph area llBottomView shows first, and the text table linearText is hidden.
        assertTrue(shown(R.id.llBottomView) && !shown(R.id.linearText));
        // Each icon hides itself and shows the other, so exactly one of imgText and imgGraph is
        // visible at a time.
        activity.findViewById(R.id.imgText).performClick();
        assertTrue(shown(R.id.linearText) && !shown(R.id.llBottomView));
        assertTrue(shown(R.id.imgGraph) && !shown(R.id.imgText));

        activity.findViewById(R.id.imgGraph).performClick();
        assertTrue(shown(R.id.llBottomView) && !shown(R.id.linearText));
        assertTrue(shown(R.id.imgText) && !shown(R.id.imgGraph));
    }

    @Test
    public void reloadRestartsTheGraphAndTheRecorder() throws InterruptedException {
        // Two rounds give the old series points to discard.
        hear(1000);
        hear(1000);
        Series<DataPoint> old = series();
        MediaRecorder first = recorder();
        activity.findViewById(R.id.imgReload).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, state(first));
        // A single series means reload removes the old one instead of adding a new one beside it.
        assertEquals(1, ((GraphView) activity.findViewById(R.id.graph)).getSeries().size());
        assertNotSame(old, series());
        assertNotSame(first, recorder());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, state(recorder()));

        // x restarts at 0 on the new series; if a second tick came, its point sits at 0.5.
        hear(1000);
        Iterator<DataPoint> points = series().getValues(0, 100);
        assertEquals(0, points.next().getX(), 0);
        assertTrue(!points.hasNext() || points.next().getX() == 0.5);
    }

    @Test
    public void captureSoundsAndShowsTheMeter() {
        activity.imgCaputer.performClick();
        // The private SoundPool field is read by name so the played sound can be checked.
        SoundPool sounds = ReflectionHelpers.getField(fragment, "sounds");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.song));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's view is the ImageView that StaticUtils.showDialog builds, so its drawable
        // holds the captured bitmap.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) shadowOf(dialog).getView()).getDrawable()).getBitmap();
        View meter = activity.findViewById(R.id.llHomeFragment);
        // The bitmap matches llHomeFragment's laid-out size, so the capture is of that view.
        assertEquals(meter.getWidth(), bitmap.getWidth());
        assertEquals(meter.getHeight(), bitmap.getHeight());
    }

    @Test
    public void leavingReleasesTheMicAndComingBackRecords() throws InterruptedException {
        int[] amplitudes = {100, 1000};
        String[] readings = {"40", "60"};
        // Two rounds with the amplitudes swapped: the second round proves that resume records
        // again, and each pause is followed by a level that differs from the reading.
        for (int round = 0; round < 2; round++) {
            hear(amplitudes[round]);
            assertEquals(readings[round], reading());
            MediaRecorder recording = recorder();
            // Ticks queued before the pause run after it.
            Thread.sleep(600);
            controller.pause();
            // An activity pause releases the recorder, unlike the pause button, which only returns
            // it to its initial state.
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, state(recording));
            // The other amplitude plays while paused, but the reading must not change. A tick
            // reading the released recorder would make the shadow throw.
            hear(amplitudes[1 - round]);
            assertEquals(readings[round], reading());
            controller.resume();
        }
    }
}
