// Stand-in for Google Mobile Ads' AdListener: told when an interstitial ad is closed.
package com.google.android.gms.ads;

/**
 * Only onAdClosed here; the real AdListener also has load, open and failure callbacks.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
