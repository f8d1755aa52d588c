package com.myapp.Sunflower.WallpaperHd;

/**
 * Told when a photo of the gallery is tapped.
 */
public interface PhotoClickListener {

    void onPhotoSelected(int position);
}
