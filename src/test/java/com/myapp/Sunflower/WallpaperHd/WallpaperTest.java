/*
 * Robolectric tests of "set as wallpaper" from the gallery's long-press menu, with
 * WRITE_EXTERNAL_STORAGE granted, denied or explained by a rationale. Before each test, a legacy
 * media store is installed under MediaStore's authority so that the app's copy in Pictures can be
 * registered by path, and then the gallery starts. The tests check the menu's items, the copied
 * file and the ATTACH_DATA chooser. They also check the permission request and how a grant resumes
 * it, that the rationale requests only on OK, and that with no app for the chooser the wallpaper
 * is set directly with one toast.
 */
package com.myapp.Sunflower.WallpaperHd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.ListAdapter;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Not app code: the media store as a device shows it to an app that targets SDK 28 (legacy
     * storage), which may insert an image row by its file path (_data). Robolectric's own fake media
     * provider refuses _data whatever the target.
     */
    public static class LegacyMediaStore extends ContentProvider {

        /**
         * create(null) opens an in-memory database, so each provider instance starts with no rows.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // _id INTEGER PRIMARY KEY numbers rows from 1, so the first copy's URI ends in /1, as
            // the copy test expects.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT)");
            return true;
        }

        @Override
        public Uri insert(final Uri uri, final ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
            // The caller's projection, selection and order pass straight to the table; there is no
            // grouping or having.
            return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public String getType(final Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override
        public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
            // Nothing is ever deleted; zero rows are reported.
            return 0;
        }

        @Override
        public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
            // Nothing is ever updated; zero rows are reported.
            return 0;
        }
    }

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Application app;
    private Gallery113131 gallery;
    private File folder;

    @Before
    public void openGallery() {
        app = RuntimeEnvironment.getApplication();
        // Installed before the gallery starts, so the app's inserts reach this provider and not
        // Robolectric's own.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        gallery = Robolectric.buildActivity(Gallery113131.class).setup().get();
        // The folder where copies are written, kept so that tests can check both its files and
        // whether it exists at all.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sunflower Wallpaper Hd");
    }

    /**
     * Item 0 of the long-press menu is Set as wallpaper; idling the main looper runs the work that
     * the click posts.
     */
    private void setAsWallpaper(final int position) {
        shadowOf(Screens.longPress(gallery, position)).clickOnItem(0);
        shadowOf(gallery.getMainLooper()).idle();
    }

    /**
     * Position p maps to sunflower_(p+1).jpg; for example, position 1 gives sunflower_2.jpg.
     */
    private byte[] asset(final int position) throws Exception {
        return Screens.assetBytes(app, Screens.PHOTO_FOLDER + "sunflower_" + (position + 1) + ".jpg");
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPhoto() {
        final AlertDialog menu = Screens.longPress(gallery, 2);
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        final ListAdapter items = menu.getListView().getAdapter();
        assertEquals(2, items.getCount());
        final MenuItem wallpaper = (MenuItem) items.getItem(0);
        final MenuItem share = (MenuItem) items.getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
        assertEquals("Share", share.getTitle().toString());
        // The two items share item id 2 and differ only in group id, 1 against 3.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(3, share.getGroupId());
        assertEquals(2, wallpaper.getItemId());
        assertEquals(2, share.getItemId());
    }

    @Test
    public void withPermissionThePhotoIsCopiedAndOfferedToSetAs() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        setAsWallpaper(1);
        assertArrayEquals(asset(1), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Row 1 is the first insert into the fresh LegacyMediaStore, made when the copy was
        // registered by its path.
        assertEquals(Uri.parse("content://media/external/images/media/1"), attach.getData());

        setAsWallpaper(2);
        // A second copy keeps the first one: it gets the numbered name wallpaper1.jpg.
        assertArrayEquals(asset(2), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void withoutPermissionItIsRequestedAndAGrantResumesWithThatPhoto() throws Exception {
        setAsWallpaper(2);
        // The request asks for the write permission alone, and nothing is copied before it is
        // granted.
        assertArrayEquals(new String[] { WRITE }, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        assertFalse(folder.exists());
        // Taking the permission screen off the queue means the later null check sees only the
        // app's own starts.
        shadowOf(gallery).getNextStartedActivity(); // the host's permission screen

        // Request code 2 is the code the app requests with, as the rationale test confirms; a
        // denial copies nothing and starts nothing.
        gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
        assertFalse(folder.exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        shadowOf(app).grantPermissions(WRITE);
        // The grant resumes with photo 2, the one long-pressed before the request, with no new
        // choice needed.
        gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertArrayEquals(asset(2), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void rationaleDialogRequestsOnlyOnOk() {
        // With rationale on, the click shows an explanation dialog instead of requesting at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        setAsWallpaper(0);
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        ((android.support.v7.app.AlertDialog) rationale).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel must lead to no permission request at all.
        shadowOf(gallery.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        setAsWallpaper(0);
        rationale = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) rationale).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(gallery.getMainLooper()).idle();
        // Only OK sends the request, with code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // checkActivities makes startActivity throw when no activity resolves an intent, so the
        // chooser cannot start and the direct path runs.
        shadowOf(app).checkActivities(true);
        setAsWallpaper(0);
        final byte[] photo = asset(0);
        // The system wallpaper must hold the same pixels as the decoded asset.
        assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)
                .sameAs(BitmapFactory.decodeByteArray(photo, 0, photo.length)));

        // The first ACTION_WALLPAPER_CHANGED broadcast brings the success toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(gallery.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(gallery.getMainLooper()).idle();
        // After a second broadcast the count is still one, so only the first change is toasted.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
