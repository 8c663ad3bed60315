/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
 * Buddha4u calls. It serves a blank ad at once and never fails.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
