/*
 * Runs when the process starts, so the ImageLoader singleton configured here is shared by every
 * later screen for the life of the process.
 */
package asha.duplicate.fileremove;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises Universal Image Loader once, before any screen asks it for an image.
 */
public class ASHA_Application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The default configuration is built from this context, and init has to come before any
        // load call on the singleton.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
