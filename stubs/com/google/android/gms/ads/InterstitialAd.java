// Stand-in for the ad service's full-screen ad: there is no ad server, so a load succeeds at once
// and showing the ad logs it and closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Setting the ID again only replaces it in this stub; the real InterstitialAd throws
     * IllegalStateException when its ad unit ID is set twice.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Does nothing while an ad is loaded, so a listener that loads again from onAdLoaded stops.
     */
    public void loadAd(AdRequest adRequest) {
        if (!loaded) {
            loaded = true;
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            Log.i("InterstitialAd", "shown: " + adUnitId);
            loaded = false;
            adListener.onAdClosed();
        }
    }
}
