package com.myapp.Sunflower.WallpaperHd;

import android.app.Activity;

/**
 * How this build sets a wallpaper: through the "Set as" chooser, with no fallback screen of its own
 * when no app takes the chooser, so the gallery then sets the wallpaper directly.
 */
public final class WallpaperCompat {

    private WallpaperCompat() {
    }

    public static boolean useChooser() {
        return true;
    }

    public static boolean hasFallback() {
        return false;
    }

    /** Never called in this build, as hasFallback() is false. */
    public static void showFallback(final Activity activity) {
    }
}
