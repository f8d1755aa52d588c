package com.myapp.Sunflower.WallpaperHd;

/**
 * Features this build turns on or off.
 */
public final class BuildFlags {

    private BuildFlags() {
    }

    /** This build offers "set as wallpaper". */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
