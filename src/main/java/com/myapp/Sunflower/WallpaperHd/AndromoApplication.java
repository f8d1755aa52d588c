package com.myapp.Sunflower.WallpaperHd;

import android.app.Application;

/**
 * The app's Application, named in the manifest. Code without a Context of its own, such as
 * FileAssetProvider's error message, reaches the app's resources through getInstance().
 */
public class AndromoApplication extends Application {

    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
