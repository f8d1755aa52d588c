/*
 * Serves files packaged in the app's assets through a read-only content provider, where the URI
 * path minus its leading slash names the asset. onCreate caches the AssetManager that the read
 * paths share: openAssetFile, openTypedAssetFile and query. Each of these opens the named asset
 * with openFd. query opens it only to learn its length for a one-row metadata cursor. Every URI is
 * typed image/jpeg, and the write operations change nothing, reporting zero rows or a null URI.
 */
package com.myapp.Sunflower.WallpaperHd;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Cached from the context in onCreate and shared by every read path below.
     */
    private AssetManager assetManager;

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(final Uri uri) {
        // Fixed MIME type for every URI, matching the value query puts in its MIME_TYPE column.
        return "image/jpeg";
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        // Drops the leading slash so the path maps to an asset name: a URI path of
        // /Gallery113131/gallery_0/a.jpg opens asset Gallery113131/gallery_0/a.jpg. The mode
        // argument is not consulted.
        final String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                // An IOException here, for example when no such asset exists, ends in the
                // FileNotFoundException below, the only checked exception this override declares.
                return assetManager.openFd(fileName);
            } catch (final IOException e) {
                // reported as FileNotFoundException below
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts)
            throws FileNotFoundException {
        // Same lookup as openAssetFile; mimeTypeFilter and opts have no effect on which asset is
        // returned.
        final String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                return assetManager.openFd(fileName);
            } catch (final IOException e) {
                // reported as FileNotFoundException below
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        // The asset is opened only to read its length, and the descriptor is closed in finally; a
        // failed open leaves fileLength at 0.
        final String fileName = uri.getPath().substring(1);
        long fileLength = 0;
        if (fileName != null) {
            AssetFileDescriptor fd = null;
            try {
                fd = assetManager.openFd(fileName);
                if (fd != null) {
                    fileLength = fd.getLength();
                }
            } catch (final IOException e) {
                // size stays unknown
            }
            finally {
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (final IOException e) {
                    }
                }
            }
        }
        // The size column is only reported when the length is known
        final String[] columns = fileLength == 0 ? new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA }
                : new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        // Builds a single-row cursor in which display name and DATA both hold the last path
        // segment (a.jpg for .../gallery_0/a.jpg) and the MIME type is image/jpeg. A length of,
        // say, 51234 adds SIZE between name and type. projection, selection and sortOrder are not
        // applied.
        final MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(fileLength == 0 ? new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } : new Object[] {
                uri.getLastPathSegment(), fileLength, "image/jpeg", uri.getLastPathSegment() });
        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }

    /**
     * Formats the unable_to_open_file string resource with the URI as its argument.
     */
    private static String buildErrorMessage(final Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
