/*
 * Base activity that prepares a full-screen interstitial ad, reports a screen view to analytics
 * and swaps fragments into the container view. onCreate creates the ad object and starts its first
 * load, and fullScreenAdsShow relies on that object, so subclasses must call super.onCreate first.
 * The shorter replaceFragment overloads fill in false defaults and reach the six-argument version.
 */
package com.zalvoza.soundmeter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.zalvoza.soundmeter.R;
import com.zalvoza.soundmeter.application.AnalyticsApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BaseActivity extends AppCompatActivity {

    private Tracker mTracker;
    private boolean isAnimDisable;
    private AdRequest adRequest;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure while creating or loading the ad is only printed, so the screen still opens
        // without ads.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Order matters: doDefault creates the ad object that requestNewInterstitial then loads into.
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
     * Each finished load and each close starts another load; the ad is shown only if one is
     * already loaded, otherwise an error is logged.
     */
    public void fullScreenAdsShow() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                requestNewInterstitial();
            }

            @Override
            public void onAdClosed() {

                requestNewInterstitial();
            }

        });

        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.e("worng in Full ad", "");
        }

    }


    /**
     * The cast needs the manifest's application class to be AnalyticsApplication; each call sends
     * one screen view hit.
     */
    public void addGoogleAnalyticsCode() {

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    public void replaceFragment(Fragment fragment, String tag, boolean needToAddBackStack, boolean needAnimation) {
        replaceFragment(fragment, tag, needToAddBackStack, needAnimation, false);
    }


    public void replaceFragment(Fragment fragment, String tag, boolean needToAddBackStack, boolean needAnimation, boolean clearStack) {
        replaceFragment(fragment, tag, needToAddBackStack, needAnimation, false, clearStack);

    }

    public void replaceFragment(Fragment fragment, String tag, boolean needToAddBackStack, boolean needAnimation, boolean reverseAnimation, boolean clearStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // With clearStack set, every back stack entry is popped at once, so three stacked
        // fragments leave none.
        if (fm.getBackStackEntryCount() > 0 && clearStack) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }


        // clearStack wins over needToAddBackStack: passing true for both replaces the fragment
        // without recording a back stack entry.
        if (needToAddBackStack && !clearStack) {
            // commitAllowingStateLoss lets the swap run even after state was saved, but then it
            // can be lost when the activity is restored.
            ft.replace(R.id.container, fragment).addToBackStack(tag).commitAllowingStateLoss();
        } else {
            ft.replace(R.id.container, fragment).commitAllowingStateLoss();

        }
    }


}
