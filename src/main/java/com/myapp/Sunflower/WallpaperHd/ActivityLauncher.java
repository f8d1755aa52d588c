/*
 * Starts the screen an intent names from the given activity through one static call; the private
 * constructor keeps the class from being instantiated.
 */
package com.myapp.Sunflower.WallpaperHd;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
    }
}
