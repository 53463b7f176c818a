/*
 * Wraps the ad SDK for the screens. Banners load straight into a given view. The interstitial must
 * be created and requested through initialInterstitialAd before loadInterstitialAds can show it,
 * and until it reports loaded a call only logs.
 */
package com.jalvofen.muteme;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The screens' ad helper: a banner per screen and one interstitial, shown once it has loaded.
 */
public class Gads {
    private static final String TAG = "Gads";
    private InterstitialAd interstitialAd;

    public Gads(Context context) {
    }

    public void loadBannerAd(Context context, AdView adView) {
        adView.loadAd(new AdRequest());
    }

    public void initialInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.loadAd(new AdRequest());
    }

    public void loadInterstitialAds() {
        // The null check covers calls made before initialInterstitialAd.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d(TAG, "The interstitial wasn't loaded yet.");
        }
    }
}
