/*
 * Stand-in for the ad SDK's interstitial (ads are not rebuilt here): it logs each request, which
 * finds no ad network, so it is never loaded and never shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        Log.d("Ads", "Interstitial requested; no ad network, nothing loaded.");
    }

    /**
     * Always false here, so Gads never reaches show(); the SDK's interstitial reports true once an
     * ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Empty body, unlike the SDK, which opens the loaded ad full screen.
     */
    public void show() {
    }
}
