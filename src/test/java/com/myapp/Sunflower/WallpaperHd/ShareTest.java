/*
 * Robolectric tests of sharing a photo and of the two content providers behind it. The share tests
 * long-press the gallery's second photo and pick Share. They then check the chooser and its
 * ACTION_SEND intent, or check that nothing starts when that photo's file name is empty. The
 * provider tests read the photo through the asset provider's content URI, both by query and by
 * descriptor, and check the message for an unknown asset. They also read a copy in the Pictures
 * folder back through the FileProvider.
 */
package com.myapp.Sunflower.WallpaperHd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The second photo's asset path, at position 1, which both share tests long-press.
     */
    private static final String PHOTO = Screens.PHOTO_FOLDER + "sunflower_2.jpg";
    /**
     * The asset provider's authority; the asset path follows it unchanged, so PHOTO_URI's path is
     * the asset's own path.
     */
    private static final String ASSETS = "content://com.myapp.Sunflower.WallpaperHd.provider.FileAssetProvider/";
    private static final Uri PHOTO_URI = Uri.parse(ASSETS + PHOTO);

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * The raw asset bytes, used as the expected value in every byte comparison below.
     */
    private byte[] photoBytes() throws Exception {
        return Screens.assetBytes(app, PHOTO);
    }

    private static byte[] read(final AssetFileDescriptor descriptor) throws Exception {
        try (InputStream stream = descriptor.createInputStream()) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void shareSendsThePhotoThroughTheAssetProvider() {
        final Gallery113131 gallery = Robolectric.buildActivity(Gallery113131.class).setup().get();
        // Item 1 of the long-press menu is Share; item 0 is Set as wallpaper.
        shadowOf(Screens.longPress(gallery, 1)).clickOnItem(1);
        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the actual send intent in EXTRA_INTENT.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(PHOTO_URI, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareOfAPhotoWithNoFileStartsNothing() {
        final ActivityController<Gallery113131> controller = Robolectric.buildActivity(Gallery113131.class);
        // The resources are swapped before setup(), so the gallery's onCreate already reads the
        // altered array.
        final Resources real = controller.get().getResources();
        // The gallery's resources, with the second photo's file entry left empty. The entry is a new
        // String, as one read from resources is, not the interned "" literal.
        ReflectionHelpers.setField(controller.get(), "mResources",
                new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public String[] getStringArray(final int id) {
                        final String[] items = super.getStringArray(id);
                        // Only the photo file array changes; the index array that makes the cells
                        // stays whole, so cell 1 still exists to long-press.
                        if (id == R.array.Gallery113131_photo_files) {
                            items[1] = new String();
                        }
                        return items;
                    }
                });
        final Gallery113131 gallery = controller.setup().get();
        shadowOf(Screens.longPress(gallery, 1)).clickOnItem(1);
        // null means no activity was started: the share was dropped rather than sent with an empty
        // path.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void assetProviderServesThePhotoToOtherApps() throws Exception {
        // The provider must be exported for other apps to reach it.
        assertTrue(app.getPackageManager().resolveContentProvider(PHOTO_URI.getAuthority(), 0).exported);
        try (Cursor cursor = resolver.query(PHOTO_URI, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("sunflower_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // SIZE must equal the asset's byte length.
            assertEquals(photoBytes().length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        assertArrayEquals(photoBytes(), read(resolver.openAssetFileDescriptor(PHOTO_URI, "r")));
        assertArrayEquals(photoBytes(), read(resolver.openTypedAssetFileDescriptor(PHOTO_URI, "image/*", null)));
    }

    @Test
    public void assetProviderReportsAnUnknownAssetWithItsUri() {
        final Uri missing = Uri.parse(ASSETS + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (final FileNotFoundException e) {
            // The message must name the whole content URI that could not be opened.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }

    @Test
    public void fileProviderServesACopyInThePicturesFolder() throws Exception {
        // On a device, Pictures lies under the external storage root; the host keeps the two apart.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The same folder that WallpaperTest expects its wallpaper copies in.
        final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sunflower Wallpaper Hd");
        // mkdirs returns true only when it creates the folder, so this also shows the folder was
        // absent before.
        assertTrue(folder.mkdirs());
        final File copy = new File(folder, "wallpaper.jpg");
        Files.write(copy.toPath(), photoBytes());

        // The app's FileProvider authority; getUriForFile throws IllegalArgumentException for a
        // file outside the provider's configured paths.
        final Uri uri = FileProvider.getUriForFile(app, "com.myapp.Sunflower.WallpaperHd.fileprovider", copy);
        try (InputStream stream = resolver.openInputStream(uri)) {
            assertArrayEquals(photoBytes(), stream.readAllBytes());
        }
    }
}
