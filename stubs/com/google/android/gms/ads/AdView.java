/*
 * Stand-in for the ad SDK's banner view (ads are not rebuilt here): it takes its place in a layout
 * and logs each request, which finds no ad network and so loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the request and never fetches or draws an ad, whereas the SDK's banner loads one
     * asynchronously and displays it.
     */
    public void loadAd(AdRequest request) {
        Log.d("Ads", "Banner requested; no ad network, nothing loaded.");
    }
}
