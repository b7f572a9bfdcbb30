/*
 * Each public method fixes a MIME type and sends the path as a file URI in EXTRA_STREAM through a
 * chooser. The path is never checked, so a missing file is still offered.
 */
package asha.duplicate.fileremove.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ASHA_ShareHelper {

    public static void image(Context context, String path) {
        share(context, path, "image/*");
    }

    public static void video(Context context, String path) {
        share(context, path, "video/*");
    }

    public static void audio(Context context, String path) {
        share(context, path, "audio/*");
    }

    public static void document(Context context, String path) {
        share(context, path, "text/plain");
    }

    private static void share(Context context, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        // The chooser wraps the send intent, so the real intent travels inside it as EXTRA_INTENT.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
