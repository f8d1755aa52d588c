package android.app.wallpaper;

/**
 * Not app code: an empty class for the host's run. Robolectric's WallpaperManager shadow names this
 * Android 16 class, which android-all for SDK 35 lacks; without it WallpaperManager.getInstance fails.
 */
public final class WallpaperDescription {
}
