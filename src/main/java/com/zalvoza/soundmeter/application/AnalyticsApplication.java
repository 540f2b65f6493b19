/*
 * Stores itself in a static field at startup and lazily creates one analytics tracker that every
 * caller of getDefaultTracker shares.
 */
package com.zalvoza.soundmeter.application;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {
    private Tracker mTracker;
    private static AnalyticsApplication analyticsApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        analyticsApplication = this;
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     *
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // synchronized stops two threads from both seeing null and each creating a tracker.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-XXXXXXXX-X");
        }
        return mTracker;
    }

    public static AnalyticsApplication getInstance() {
        return analyticsApplication;
    }
}
