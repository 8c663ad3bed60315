/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
 * Buddha4u calls. It serves a blank ad at once and never fails.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Loaded from loadAd until it is shown; showing it shows nothing. */
public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
