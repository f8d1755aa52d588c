package com.myapp.Sunflower.WallpaperHd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the gallery's decoded thumbnails in memory and decodes missing ones from the assets off the
 * main thread.
 */
public final class ThumbnailCache {

    private static ThumbnailCache instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /** Sized in kilobytes: an eighth of the memory the VM may use. */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(
            (int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(final String assetName, final BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount() / 1024;
        }
    };

    private ThumbnailCache(final Context context) {
        this.context = context;
    }

    public static synchronized ThumbnailCache getInstance(final Context context) {
        if (instance == null) {
            instance = new ThumbnailCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail, or null after starting a background load that caches it and sets
     * it on the request's view if the view's tag still names that asset.
     */
    public BitmapDrawable getBitmap(final String assetName, final ImageLoadRequest request) {
        final BitmapDrawable cached = cache.get(assetName);
        if (cached != null) {
            return cached;
        }
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetName);
                if (drawable == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cache.put(assetName, drawable);
                        // A recycled view may wait for another photo by now.
                        if (request.assetName.equals(request.imageView.getTag())) {
                            request.imageView.setImageDrawable(drawable);
                        }
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(final String assetName) {
        try (InputStream stream = context.getAssets().open(assetName)) {
            final Bitmap bitmap = BitmapFactory.decodeStream(stream);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (final IOException e) {
            // the cell stays empty
            return null;
        }
    }
}
