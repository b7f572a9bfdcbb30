// Stand-in for Google Mobile Ads' AdRequest: no ad service is reached here; a request carries nothing.
package com.google.android.gms.ads;

/**
 * Made with new here; the real AdRequest is built through AdRequest.Builder.
 */
public class AdRequest {
}
