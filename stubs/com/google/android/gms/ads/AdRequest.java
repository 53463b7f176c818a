/*
 * Stand-in for the ad SDK's request (ads are not rebuilt here): it carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
}
