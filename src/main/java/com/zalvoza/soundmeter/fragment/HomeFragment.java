/*
 * Runs a live sound level meter on screen. After inflation, a delayed task finds the views, wires
 * clicks and builds the chart. onResume then starts a microphone MediaRecorder and a Timer that
 * posts a reading to the UI thread every 500 ms. There the peak amplitude becomes decibels for the
 * text, gauge, graph and scale labels. Pause, reload, onPause and stopRecorder tear the recorder
 * and timer down or rebuild them through callAsynchronousTask, with the recorder field and isStop
 * deciding what comes next. Capture plays a sound and shows a snapshot of the layout.
 */
package com.zalvoza.soundmeter.fragment;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalvoza.soundmeter.R;
import com.zalvoza.soundmeter.activity.MainActivity;
import com.zalvoza.soundmeter.customview.GaugeView;
import com.zalvoza.soundmeter.util.StaticUtils;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.Viewport;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    public static String TAG = HomeFragment.class.getSimpleName();
    private TextView txtChangeValues;
    private GaugeView gauge_view1;
    private LineGraphSeries<DataPoint> series;
    private GraphView graph;
    /**
     * X coordinate of the next graph point. Each reading adds 0.5, matching the 500 ms timer
     * period, so X counts seconds since the chart was last built.
     */
    private double lastX = 0.0d;
    private int laty = 70;
    private ImageView imgReload, imgText, imgPause, imgGraph, imgPlay;
    private View rootView;

    private TextView txtReading;
    /**
     * Replaced by a fresh instance on reload and on resume from pause, and null after stopRecorder
     * releases it. RecorderTask compares its own copy against this field to drop ticks from an old
     * recorder.
     */
    private MediaRecorder recorder;
    /**
     * Only the latest Timer is kept; each callAsynchronousTask overwrites it, so the cancel calls
     * reach just that one.
     */
    private Timer timer;

    private SoundPool sounds;
    private int captureSoundId;


    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    private LinearLayout llBottomView, llHomeFragment, linearText;

    @InjectView(R.id.txt120)
    TextView txt120;
    @InjectView(R.id.txt110)
    TextView txt110;
    @InjectView(R.id.txt100)
    TextView txt100;
    @InjectView(R.id.txt90)
    TextView txt90;
    @InjectView(R.id.txt80)
    TextView txt80;
    @InjectView(R.id.txt70)
    TextView txt70;
    @InjectView(R.id.txt60)
    TextView txt60;
    @InjectView(R.id.txt50)
    TextView txt50;
    @InjectView(R.id.txt40)
    TextView txt40;
    @InjectView(R.id.txt30)
    TextView txt30;
    @InjectView(R.id.txt20)
    TextView txt20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // View lookups run 500 ms after the view is created, so members set in initComponents stay
        // null until then. Any exception there is only logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    initComponents();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
        // The scale labels are bound here synchronously, unlike the views found 500 ms later, so
        // textRepresent can color them as soon as the view exists.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    private void initComponents() {
        // Order matters: setChart uses graph, which setReferences looks up.
        setReferences();
        setChart();
    }

    private void setReferences() {
        gauge_view1 = (GaugeView) rootView.findViewById(R.id.gauge_view1);
        gauge_view1.setVisibility(View.VISIBLE);
        txtChangeValues = (TextView) rootView.findViewById(R.id.txtChangeValues);
        graph = (GraphView) rootView.findViewById(R.id.graph);
        imgReload = (ImageView) rootView.findViewById(R.id.imgReload);
        imgText = (ImageView) rootView.findViewById(R.id.imgText);
        imgPause = (ImageView) rootView.findViewById(R.id.imgPause);
        imgGraph = (ImageView) rootView.findViewById(R.id.imgGraph);
        llBottomView = (LinearLayout) rootView.findViewById(R.id.llBottomView);
        linearText = (LinearLayout) rootView.findViewById(R.id.linearText);
        txtReading = (TextView) rootView.findViewById(R.id.txtReading);
        imgPlay = (ImageView) rootView.findViewById(R.id.imgPlay);
        llHomeFragment = (LinearLayout) rootView.findViewById(R.id.llHomeFragment);

        // Sound played on screen capture
        sounds = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        // load is asynchronous and returns the id later passed to play; a capture tapped before
        // loading ends may play nothing.
        captureSoundId = sounds.load(getActivity(), R.raw.song, 1); // in 2nd param u have to pass your desire ringtone

        setListeners();
        // The toggle handlers decide what to do from which icon is visible, so these starting
        // icons must match the recording that onResume starts.
        imgText.setVisibility(View.VISIBLE);
        imgPause.setVisibility(View.VISIBLE);//imgPause
        getReferenceFromMain();
    }

    /**
     * The capture button lives in MainActivity, and its clicks come back through this fragment's
     * onClick. The host must be a MainActivity or the cast throws.
     */
    private void getReferenceFromMain() {
        ((MainActivity) getActivity()).imgCaputer.setOnClickListener(this);
    }

    private void setListeners() {
        imgReload.setOnClickListener(this);
        imgText.setOnClickListener(this);
        imgPause.setOnClickListener(this);
        imgGraph.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
    }

    /**
     * Each call makes and adds a fresh red series, so clickOnimgReload removes the old one first.
     * The viewport is fixed at 0 to 100 on Y and 0 to 60 on X. With half-second steps the first
     * screen holds 120 readings; later points need scrolling because appendData is told not to
     * scroll.
     */
    private void setChart() {
        // Set chart
        series = new LineGraphSeries<DataPoint>();

        series.setColor(Color.RED);
        series.setThickness(2);
        graph.addSeries(series);

// set manual Y bounds
        Viewport viewport = graph.getViewport();
        viewport.setYAxisBoundsManual(true);
        viewport.setMinY(0);
        viewport.setMaxY(100);

// set manual X bounds
        viewport.setXAxisBoundsManual(true);
        viewport.setMinX(0);
        viewport.setMaxX(60);

// enable scaling
        viewport.setScalable(true);
        viewport.setScrollable(true); // enables horizontal scrolling
        graph.getViewport().setScrollable(true);
        graph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.BOTH);
        // Runs on every chart build, including each reload.
        noiserEnable();
    }

    /**
     * Creates a recorder only when none exists, configures it, starts the 500 ms timer, then
     * prepares and starts recording. Every failure is printed and swallowed, so callers never
     * learn whether recording began.
     */
    public void callAsynchronousTask() {
        if (recorder == null)
            recorder = new MediaRecorder();

        try {
            // MediaRecorder needs this order: source, then output format, then encoder, with the
            // output file set before prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            // Ticks run on the Timer thread but only post to the UI thread, and this method runs
            // on the UI thread. So the first reading, though scheduled with no delay, is handled
            // after prepare and start below.
            timer = new Timer();
            timer.scheduleAtFixedRate(new RecorderTask(recorder), 0, 500);

            // Recording is only used for amplitude metering, so the output is discarded
            recorder.setOutputFile("/dev/null");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            try {
                recorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void addEntry(final double amplitudeDb) {
        // Points land at 0, 0.5, 1.0 and so on; appendData does not scroll and keeps at most
        // 5,000,000 points.
        series.appendData(new DataPoint(lastX, amplitudeDb), false, 5000000);
        lastX = lastX + 0.5;
    }

    /**
     * This holds the recorder it was built with. Later reassignments of the fragment's recorder
     * field do not reach a task that is already scheduled, so a tick whose recorder is no longer
     * the fragment's, and may be released, is skipped.
     */
    private class RecorderTask extends TimerTask {
        private MediaRecorder recorder;

        public RecorderTask(MediaRecorder recorder) {
            this.recorder = recorder;
        }

        @Override
        public void run() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Calling..", "....");
                        if (recorder != HomeFragment.this.recorder) {
                            return;
                        }
                        // getMaxAmplitude gives the peak since the previous call. A peak of 32767
                        // gives 20 times log10(32767), about 90.3, shown as 90. A peak of 0 gives
                        // minus infinity, which the int cast turns into Integer.MIN_VALUE.
                        int amplitudeDb = (int) (20 * Math.log10(Math.abs(recorder.getMaxAmplitude())));
                        // Peaks of 0 and 1 both give values not above 0 and are dropped, so
                        // silence leaves the display at its last reading.
                        if (amplitudeDb > 0) {
                            txtReading.setText("" + amplitudeDb);
                            gauge_view1.setTargetValue(amplitudeDb);
                            addEntry(amplitudeDb);
                            textRepresent(amplitudeDb);
                        }


                    }
                });
            }
        }
    }

    /**
     * This toggles. If running, the recorder is reset (which also stops it, and does not throw when
     * pause has already stopped it), released and nulled, and isStop is set.
     * If already stopped, recording starts again.
     */
    public void stopRecorder() {
        if (!isStop) {
            // With no recorder, isStop stays false, so the next call again tries to stop rather
            // than start.
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                timer.cancel();
                recorder = null;
                isStop = true;
            }
        } else {
            callAsynchronousTask();
            isStop = false;

        }
    }

    /**
     * This becomes true only after stopRecorder has released a non-null recorder, and false again
     * when onResume records.
     */
    private boolean isStop = false;

    @Override
    public void onResume() {
        super.onResume();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 5000);
        // Every resume starts recording and clears isStop, which pairs with onPause calling
        // stopRecorder while isStop is false.
        callAsynchronousTask();
        isStop = false;
    }

    @Override
    public void onClick(View v) {
        // Each toggle shows the opposite icon: tapping text shows graph and tapping pause shows
        // play, so the visible icon is the action offered next.
        switch (v.getId()) {
            case R.id.imgCaputer:
                clickOnImageCapture();
                break;
            case R.id.imgReload:
                clickOnimgReload();
                break;
            case R.id.imgText:
                clickOnimgTextAndGraph(imgGraph);
                break;
            case R.id.imgGraph:
                clickOnimgTextAndGraph(imgText);
                break;
            case R.id.imgPause:
                clickOnimgPlayAndPause(imgPlay);
                break;
            case R.id.imgPlay:
                clickOnimgPlayAndPause(imgPause);
                break;

        }
    }

    private void clickOnImageCapture() {
        // Plays the capture sound once at full left and right volume, priority 0, no loop, at 1.5
        // times normal rate.
        sounds.play(captureSoundId, 1, 1, 0, 0, 1.5f);
        // The dialog gets a snapshot of the whole home layout taken at the tap, gauge and chart
        // included.
        StaticUtils.showDialog(getContext(), linearLayoutToBitmap(llHomeFragment));
    }

    private Bitmap linearLayoutToBitmap(LinearLayout linearLayout) {
        Bitmap saveBm;
        linearLayout.setDrawingCacheEnabled(true);
        linearLayout.buildDrawingCache(true);
        // getDrawingCache is read while the cache is still enabled, before it is switched off on
        // the next line.
        saveBm = Bitmap.createBitmap(linearLayout.getDrawingCache());
        linearLayout.setDrawingCacheEnabled(false); // clear drawing cache
        return saveBm;
    }

    /**
     * Only the passed icon stays visible. The branch below reads that visibility, so the order
     * matters. A visible pause icon means recording, so the old recorder is released and a fresh
     * one is started.
     */
    private void clickOnimgPlayAndPause(ImageView imageView) {
        imgPause.setVisibility(View.GONE);
        imgPlay.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        if (imgPause.getVisibility() == View.VISIBLE) {
            // A stopped MediaRecorder must be configured again before it can start, so nulling the
            // field makes callAsynchronousTask build a new one with a new timer.
            recorder.release();
            timer.cancel();
            recorder = null;
            callAsynchronousTask();
        } else if (imgPlay.getVisibility() == View.VISIBLE) {
            // The recorder is kept rather than released so that stopRecorder can later reset and
            // release it.
            recorder.stop();
            timer.cancel();
        }
    }

    private void clickOnimgTextAndGraph(ImageView imageView) {
        imgText.setVisibility(View.GONE);
        imgGraph.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // The text icon is visible after a graph tap; this shows llBottomView and hides
        // linearText, and a visible graph icon does the reverse.
        if (imgText.getVisibility() == View.VISIBLE) {
            linearText.setVisibility(View.GONE);
            llBottomView.setVisibility(View.VISIBLE);
        } else {
            if (imgGraph.getVisibility() == View.VISIBLE) {
                llBottomView.setVisibility(View.GONE);
                linearText.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(getActivity(), "code nothing..", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts the chart over from X = 0. The old series is removed before setChart adds a new one.
     * Replacing the recorder means ticks from the old timer see a different recorder and are
     * skipped.
     */
    private void clickOnimgReload() {
        lastX = 0.0;
        graph.removeSeries(series);
        recorder.reset();
        recorder.release();
        timer.cancel();
        recorder = null;
        setChart();
        callAsynchronousTask();
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled before the labels are cleared below, so no further ticks get
        // scheduled.
        timer.cancel();
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Bands overlap at their edges and the first match wins. So 30 lights txt20, 45 lights txt40,
     * 90 lights txt80 and 121 lights txt120, and readings from 1 to 30 all light txt20.
     */
    private void textRepresent(int db) {
        if (db >= 0 && db <= 20) {
            changeTextColor(txt20);
        } else if (db >= 20 && db <= 30) {
            changeTextColor(txt20);

        } else if (db >= 30 && db <= 40) {
            changeTextColor(txt30);


        } else if (db >= 40 && db <= 50) {
            changeTextColor(txt40);
        } else if (db >= 50 && db <= 60) {
            changeTextColor(txt50);

        } else if (db >= 60 && db <= 70) {
            changeTextColor(txt60);

        } else if (db >= 70 && db <= 80) {
            changeTextColor(txt70);

        } else if (db >= 80 && db <= 90) {
            changeTextColor(txt80);
        } else if (db >= 90 && db <= 100) {
            changeTextColor(txt90);

        } else if (db >= 100 && db <= 110) {
            changeTextColor(txt100);

        } else if (db >= 110 && db <= 120) {
            changeTextColor(txt110);

        } else if (db >= 120) {
            changeTextColor(txt120);

        }
    }

    /**
     * All eleven labels go back to black before one gets the accent color, so one label is
     * highlighted at a time. The labels must be bound and the fragment attached for getResources
     * to work.
     */
    private void changeTextColor(TextView textView) {
        txt20.setTextColor(getResources().getColor(R.color.black));
        txt30.setTextColor(getResources().getColor(R.color.black));
        txt40.setTextColor(getResources().getColor(R.color.black));
        txt50.setTextColor(getResources().getColor(R.color.black));
        txt60.setTextColor(getResources().getColor(R.color.black));
        txt70.setTextColor(getResources().getColor(R.color.black));
        txt80.setTextColor(getResources().getColor(R.color.black));
        txt90.setTextColor(getResources().getColor(R.color.black));
        txt100.setTextColor(getResources().getColor(R.color.black));
        txt110.setTextColor(getResources().getColor(R.color.black));
        txt120.setTextColor(getResources().getColor(R.color.black));
        textView.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void noiserEnable() {
        // setThreadPriority acts on the calling thread, which here is the UI thread running the
        // delayed initComponents.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        short bufferSize = 4096;
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (NoiseSuppressor.isAvailable()) {
            NoiseSuppressor noiseSuppressor = NoiseSuppressor.create(recorder.getAudioSessionId());
            // create returns null when the effect cannot be made, hence the guard; the log line
            // below prints either way.
            if (noiseSuppressor != null) {
                noiseSuppressor.setEnabled(true);
            }
            Log.e("noise is ", ".enable...");
        } else {
            Log.e("noise is ", "Not  enable...");

        }
    }

    @Override
    public void onPause() {
        // stopRecorder is a toggle; called here with isStop false, it releases the recorder while
        // the fragment is paused.
        stopRecorder();
        super.onPause();
    }
}
