// Stand-in for Google Mobile Ads' InterstitialAd: no ad server can be reached here, so an ad never
// becomes loaded, isLoaded() answers false and there is nothing to show or close.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * The listener is dropped, so onAdClosed never fires.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void show() {
    }
}
