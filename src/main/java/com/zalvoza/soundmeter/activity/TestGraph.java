/*
 * Shows an interstitial five seconds after each resume unless the screen is paused first. It keeps
 * its own ad object and request, separate from the private ones BaseActivity creates in
 * super.onCreate, and its fullScreenAdsShow override uses only its own. The layout is set and
 * views are injected before initComponents starts the first ad load.
 */
package com.zalvoza.soundmeter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalvoza.soundmeter.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class TestGraph extends BaseActivity {

    @InjectView(R.id.btnFullScreen)
    Button btnFullScreen;
    private AdRequest adRequest;
    private InterstitialAd mInterstitialAd;
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        ButterKnife.inject(this);
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * doDefault must run first because it creates the ad object that requestNewInterstitial loads.
     */
    private void initComponents() {
        doDefault();
        requestNewInterstitial();

    }

    private void doDefault() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.full_screen_id));

    }

    // Request for ads
    private void requestNewInterstitial() {
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Unlike the base version, this starts no load before checking, so it shows only an ad
     * finished by an earlier request. Each completed load starts another request, and closing does
     * nothing.
     */
    @Override
    public void fullScreenAdsShow() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                requestNewInterstitial();
            }

            @Override
            public void onAdClosed() {
            }

        });
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

        } else {
            Log.e("Soming worng in Full", "");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created on the UI thread, so the runnable runs there. Each resume posts another one, and
        // onPause removes it if it has not fired yet.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fullScreenAdsShow();
            }
        }, 5000);
    }

    @Override
    protected void onPause() {
        // Passing null removes every pending callback on this handler, including the delayed show
        // posted in onResume.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @OnClick(R.id.btnFullScreen)
    public void onClick() {
    }

}
