/*
 * Launches the activity the manifest names as launcher under Robolectric, after giving the
 * shadowed system fixed storage figures and both storage permissions, so that its first lifecycle
 * calls already see them. It then runs the main looper until the photo view holds a drawable,
 * prints the storage readouts and the arc bar's value, and saves a PNG of the window. Nothing is
 * asserted, so the run fails only if a step throws.
 */
package asha.duplicate.fileremove;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the app as Android does, with Robolectric as the host: mvn -q test -Dtest=StartApp
 * The host's part only: the device's storage figures and the user's grant of storage access.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 64 GiB device with 24 GiB free, in blocks of 4 KiB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_777_216, 6_291_456, 6_291_456);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The intent comes from the manifest's launcher entry; with none it is null, and the next
        // statement throws NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the lifecycle through resume and makes the window visible, which lays out
        // the decor view and gives it the size the bitmap below needs.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ImageView photo = activity.findViewById(R.id.iv_photo);
        // At most 100 rounds of 50 ms, about 5 s, each running tasks posted to the main thread; a
        // photo that never arrives ends the wait without failing.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Started: " + launcher.getSimpleName());
        System.out.println("Total: " + ((TextView) activity.findViewById(R.id.tv_total)).getText());
        System.out.println("Free:  " + ((TextView) activity.findViewById(R.id.tv_free)).getText());
        System.out.println("Used:  " + ((ASHA_ColorArcProgressBar) activity.findViewById(R.id.bar_storage))
                .getCurrentValues() + " %");

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
