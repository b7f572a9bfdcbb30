/*
 * Width and height come from the current display metrics in pixels, so they swap on rotation.
 * hideStatusBar works only when the context is an Activity; any other context makes the cast
 * throw.
 */
package asha.duplicate.fileremove.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class ASHA_DisplayHelper {

    public static void hideStatusBar(Context context) {
        ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
