/*
 * hasPermission is true only when every listed permission is granted, and also true for an empty
 * array. requestPermission casts the context to Activity, so any other context throws
 * ClassCastException, and the result arrives later in that activity's permission callback.
 */
package asha.duplicate.fileremove.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class ASHA_Permission {

    public static boolean hasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Context context, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }
}
