/*
 * Microphone level meter: callAsynchronousTask sets up a MediaRecorder that writes to /dev/null
 * and starts a timer. Every 500 ms the timer reads the peak amplitude on the UI thread and logs it
 * in decibels. The recorder field is shared by the activity and each RecorderTask. onDestroy
 * releases the recorder, cancels the timer and clears the field so late ticks stop.
 */
package com.zalvoza.soundmeter.activity;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalvoza.soundmeter.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for reading microphone level; the recorder is created lazily, reused across calls and
 * released in onDestroy.
 */
public class SoundActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private MediaRecorder recorder = null;
    private Timer timer;
    @InjectView(R.id.lvNavigation)
    public ListView lvNavigation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initComponents() {

        setListeners();

    }

    private void setListeners() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {

    }


    private void clickOnTxtStart() {
        Toast.makeText(getApplicationContext(), "Click on Start.", Toast.LENGTH_LONG).show();
    }

    public void callAsynchronousTask() {

        // Reuses the recorder from an earlier call instead of creating a second one.
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        // MediaRecorder needs the source, then the format, then the encoder, and the output file
        // before prepare; these calls keep that order.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        timer = new Timer();
        // Ticks start at once and repeat every 500 ms, and each task keeps the recorder it was
        // given so run can compare it with the field.
        timer.scheduleAtFixedRate(new RecorderTask(recorder), 0, 500);

        // Writing to /dev/null discards the audio, since only the amplitude readings are used.
        recorder.setOutputFile("/dev/null");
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

    // Periodically samples the recorder's amplitude and logs it in decibels
    private class RecorderTask extends TimerTask {
        private MediaRecorder recorder;

        public RecorderTask(MediaRecorder recorder) {
            this.recorder = recorder;
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable()  {
                @Override
                public void run() {
                    // A tick queued before onDestroy released its recorder is skipped.
                    if (recorder != SoundActivity.this.recorder) {
                        return;
                    }

                    // getMaxAmplitude returns the peak since its previous call, so each value
                    // covers about one 500 ms interval.
                    int amplitude = recorder.getMaxAmplitude();


                    // Full scale 32767 gives 0 dB and 3277 gives about -20 dB, so readings never
                    // go above 0. An amplitude of 0 gives negative infinity.
                    double db = 20 * Math.log10((double) amplitude / 32767);

                    Log.i("Db1:", "" + db);

                }
            });
        }
    }

    private void clickOnStop() {
        Toast.makeText(getApplicationContext(), "Click on Stop.", Toast.LENGTH_LONG).show();
        // Needs a started recorder; before callAsynchronousTask runs the field is null.
        recorder.stop();
    }

    @Override
    protected void onDestroy() {
        if (recorder != null) {
            recorder.release();
            // Cancelling stops new ticks from the timer thread.
            timer.cancel();
            recorder = null;
        }
        super.onDestroy();
    }



}
