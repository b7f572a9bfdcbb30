/*
 * String and intent helpers for file paths. Name and extension are cut from the path text without
 * touching the disk, sizes are formatted for display, and opening a file takes its MIME type from
 * the extension.
 */
package asha.duplicate.fileremove.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class ASHA_FileHelper {

    private static final String[] UNITS = {"KB", "MB", "GB", "TB"};

    public static String getFileName(String path) {
        // With no separator, lastIndexOf gives -1, so the whole path is returned.
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    public static String formatFileSize(long size) {
        // Below 1024 the bare byte count is shown, for example 7 B.
        if (size < 1024) {
            return size + " B";
        }
        double value = size;
        int unit = -1;
        // The loop divides by 1024 once per unit and stops at TB, so 1536 gives 1.50 KB and
        // 68719476736 gives 64.00 GB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, UNITS[unit]);
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }

    public static void openFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), getMimeType(path));
        context.startActivity(intent);
    }

    /** The text after the last dot, in lower case. */
    public static String getExtension(String path) {
        // With no dot, lastIndexOf gives -1, so the whole name comes back, lower-cased.
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    private static String getMimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(path));
        return type == null ? "*/*" : type;
    }
}
