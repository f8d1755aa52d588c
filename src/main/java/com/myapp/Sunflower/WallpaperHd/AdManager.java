package com.myapp.Sunflower.WallpaperHd;

/**
 * Stand-in for the ad service, which is not built into this app: ads stay off.
 */
public final class AdManager {

    private AdManager() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
