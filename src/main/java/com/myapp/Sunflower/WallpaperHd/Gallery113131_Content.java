/*
 * Shows one bundled photo full-screen. onCreate lets the base class lay out the screen and set up
 * the action bar, then picks a file name from a resource array by the index_position extra and
 * decodes that asset into the photo view. The remaining overrides answer the base class's
 * questions; isParentReachable asks the shared checker about the parent class names listed in
 * resources.
 */
package com.myapp.Sunflower.WallpaperHd;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Detail screen: the gallery's photo at the "index_position" extra. Its parent is the gallery.
 */
public class Gallery113131_Content extends AndromoActivity {

    /**
     * The checker holds no state, so one static instance serves every instance of this screen.
     */
    private static AndromoActivity.ParentReachabilityChecker parentChecker = new AndromoActivity.ParentReachabilityChecker();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // super.onCreate must run first: it calls setContentView(), and findViewById(R.id.photo)
        // below finds the view only after that.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery113131_activity_title);
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery113131_photo_files);
        final int position = getIntent().getIntExtra("index_position", 0);
        // try-with-resources closes the asset stream whether decoding succeeds or fails.
        try (InputStream stream = getAssets().open("Gallery113131/gallery_0/" + photoFiles[position])) {
            ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(stream));
        } catch (final IOException e) {
            // the photo stays blank
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery113131_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }
}
