// Stand-in for the analytics service's tracker: it logs each hit, as there is no server here.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        // This stub only logs; the real tracker queues the hit for dispatch to the analytics
        // service.
        Log.i("Tracker", trackingId + " " + hit);
    }
}
