package com.myapp.Sunflower.WallpaperHd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private Gallery113131 gallery;
    private RecyclerView grid;

    @Before
    public void openGallery() {
        gallery = Robolectric.buildActivity(Gallery113131.class).setup().get();
        grid = gallery.findViewById(R.id.recycler);
    }

    @Test
    public void everyPhotoHasACellShowingItsOwnThumbnail() throws Exception {
        assertEquals("Sunflower Wallpapers", gallery.getSupportActionBar().getTitle());
        final String[] photos = gallery.getResources().getStringArray(R.array.Gallery113131_photo_index_files);
        assertEquals(photos.length, grid.getChildCount());
        for (int position = 0; position < photos.length; position++) {
            final ImageView thumbnail = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
            Screens.idleUntil(() -> thumbnail.getDrawable() != null);
            assertEquals(Screens.PHOTO_FOLDER + photos[position], Screens.photoShown(thumbnail));
        }
    }
}
