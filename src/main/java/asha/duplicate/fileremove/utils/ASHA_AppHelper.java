/*
 * Builds two intents about the app itself: a share chooser carrying a store link made from the
 * package name, and a market link to its store page.
 */
package asha.duplicate.fileremove.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ASHA_AppHelper {

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Find and remove duplicate files with this app: "
                + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share app"));
    }

    public static void rateApp(Context context) {
        // The intent is started with no chooser and no catch, so a device with nothing that
        // handles the market scheme throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
