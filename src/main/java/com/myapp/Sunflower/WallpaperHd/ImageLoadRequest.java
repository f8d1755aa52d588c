package com.myapp.Sunflower.WallpaperHd;

import android.widget.ImageView;

/**
 * A thumbnail that an ImageView waits for: ThumbnailCache sets it on the view once it is decoded.
 */
public final class ImageLoadRequest {

    final ImageView imageView;
    final String assetName;

    public ImageLoadRequest(final ImageView imageView, final String assetName) {
        this.imageView = imageView;
        this.assetName = assetName;
    }
}
