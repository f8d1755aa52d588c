package com.myapp.Sunflower.WallpaperHd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers for the start and the tests: waiting on the host's main looper for background work,
 * telling which bundled photo an ImageView shows, and long-pressing a photo of the gallery.
 */
final class Screens {

    static final String PHOTO_FOLDER = "Gallery113131/gallery_0/";

    private Screens() {
    }

    static void idleUntil(final BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static byte[] assetBytes(final Context context, final String assetName) throws IOException {
        try (InputStream stream = context.getAssets().open(assetName)) {
            return stream.readAllBytes();
        }
    }

    /** The asset whose decoded pixels the view shows, or null. */
    static String photoShown(final ImageView view) throws IOException {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        final Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        final AssetManager assets = view.getContext().getAssets();
        for (final String name : assets.list(PHOTO_FOLDER.substring(0, PHOTO_FOLDER.length() - 1))) {
            try (InputStream stream = assets.open(PHOTO_FOLDER + name)) {
                if (shown.sameAs(BitmapFactory.decodeStream(stream))) {
                    return PHOTO_FOLDER + name;
                }
            }
        }
        return null;
    }

    /** Long-presses the gallery's photo and returns its context menu, shown as a dialog. */
    static AlertDialog longPress(final Activity gallery, final int position) {
        final RecyclerView grid = gallery.findViewById(R.id.recycler);
        grid.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
