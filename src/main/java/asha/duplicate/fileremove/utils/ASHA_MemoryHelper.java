/*
 * Each call builds a fresh StatFs, so the figures are current at call time. Sizes are block count
 * times block size, in bytes, and the constructor's context is unused.
 */
package asha.duplicate.fileremove.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Figures of internal storage (the data directory) as StatFs reports them.
 */
public class ASHA_MemoryHelper {

    public ASHA_MemoryHelper(Context context) {
    }

    public long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /** The used share of internal storage, in percent. */
    public float getUsedInternalMemoryper() {
        long total = getTotalInternalMemorySize();
        // For example, 64 GB total with 24 GB available gives (64 − 24) × 100 / 64 = 62.5. A zero
        // total makes the float division NaN instead of throwing.
        return (total - getAvailableInternalMemorySize()) * 100f / total;
    }

    public String formatSize(long size) {
        return ASHA_FileHelper.formatFileSize(size);
    }
}
