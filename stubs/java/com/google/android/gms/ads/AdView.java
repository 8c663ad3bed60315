/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
 * Buddha4u calls. It serves a blank ad at once and never fails.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner that loads and draws nothing. */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
