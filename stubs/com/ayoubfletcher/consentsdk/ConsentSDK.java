// Stand-in for the consent library ConsentSDK: no consent server can be reached here. The user is
// outside the EEA unless a test's own call says otherwise; checkConsent shows a plain dialog and
// calls back at once, as a user who has answered the form.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {

    private static boolean userLocationWithinEea;

    private final Context context;
    private final String privacyPolicy;

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {

        public static Dialog dialog;

        private final Context context;
        private String privacyPolicy;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
            return this;
        }

        /**
         * The id is ignored here; the real library passes publisher ids to its consent-status
         * request.
         */
        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(context, privacyPolicy);
        }
    }

    private ConsentSDK(Context context, String privacyPolicy) {
        this.context = context;
        this.privacyPolicy = privacyPolicy;
    }

    /** For tests only: where the user is taken to be. */
    public static void setUserLocationWithinEea(boolean withinEea) {
        userLocationWithinEea = withinEea;
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return userLocationWithinEea;
    }

    public void checkConsent(ConsentCallback callback) {
        Builder.dialog = new AlertDialog.Builder(context)
                .setTitle("Consent")
                .setMessage("Ads in this app are shown under " + privacyPolicy)
                .create();
        Builder.dialog.show();
        callback.onResult(userLocationWithinEea);
    }

    /**
     * Always a bare request here; the real one adds a non-personalised-ads extra when personalised
     * ads were declined.
     */
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }
}
