/*
 * Robolectric tests of the gallery screen. Before each test, Gallery113131 is started with
 * setup(), which runs it to the resumed state, and its RecyclerView is kept. One test checks the
 * title, that there is no up arrow, and that each cell's thumbnail decodes to the matching asset.
 * The other taps a cell and checks the intent that starts the detail screen. It then starts that
 * screen from the intent and checks its photo, its up arrow and that Up finishes it.
 */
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
        assertEquals("the top screen has no up arrow", 0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        final String[] photos = gallery.getResources().getStringArray(R.array.Gallery113131_photo_index_files);
        // getChildCount counts the cells that are laid out, so it equals the photo count only
        // while every cell fits on the host's screen.
        assertEquals(photos.length, grid.getChildCount());
        for (int position = 0; position < photos.length; position++) {
            final ImageView thumbnail = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
            // Thumbnails are decoded on ThumbnailCache's background thread and arrive through a
            // post to the main looper, so the looper is idled until the drawable appears.
            Screens.idleUntil(() -> thumbnail.getDrawable() != null);
            assertEquals(Screens.PHOTO_FOLDER + photos[position], Screens.photoShown(thumbnail));
        }
    }

    @Test
    public void tapOpensThatPhotoAndUpReturnsToTheGallery() throws Exception {
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        final Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery113131_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        final Gallery113131_Content detail = Robolectric.buildActivity(Gallery113131_Content.class, started).setup().get();
        // Position 1 is the second photo, whose file is sunflower_2.jpg.
        assertEquals(Screens.PHOTO_FOLDER + "sunflower_2.jpg", Screens.photoShown(detail.findViewById(R.id.photo)));
        assertTrue(detail.getSupportActionBar().isShowing());
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }
}
