/*
 * Test helpers that prepare what an activity reads as it starts (files on external storage, the
 * device's storage figures and the storage grants), then run the main looper until results posted
 * by background work show up. All waits share one polling loop of 50 ms steps that fails the test
 * with "timed out" after 10 s.
 */
package asha.duplicate.fileremove;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

/** What the tests share: files on external storage, the host's part of a start, waiting. */
final class Support {

    static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Support() {
    }

    /**
     * The path is relative to external storage; missing folders are made and an existing file is
     * overwritten.
     */
    static File write(String path, String content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** The launcher screen on a 64 GiB device with 24 GiB free, storage access granted or not. */
    static ASHA_MainActivity startMain(boolean granted) {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_777_216, 6_291_456, 6_291_456);
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(ASHA_MainActivity.class).setup().get();
    }

    /** Waits for the next activity that this one starts. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // A one-element array lets the lambda hand the intent out, since captured locals must stay
        // unchanged.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields a later start.
        waitUntil(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs the main looper, as background work finishes, until the condition holds (10 s at most). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            Thread.sleep(50);
            // Advances the main looper's clock by 50 ms and runs the tasks due in that time; 200
            // rounds make the 10 s limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            met = condition.getAsBoolean();
        }
        assertTrue("timed out", met);
    }
}
