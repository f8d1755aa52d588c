package com.myapp.Sunflower.WallpaperHd;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Finds the theme resource a screen runs with: the activity's own from the manifest, else the
 * application's.
 */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    public static int resolveThemeId(final Context context) {
        if (context instanceof Activity) {
            try {
                return context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
            } catch (final PackageManager.NameNotFoundException e) {
                // falls back to the application's theme
            }
        }
        return context.getApplicationInfo().theme;
    }
}
