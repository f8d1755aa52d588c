/*
 * Shows a grid of thumbnails for photos packaged under the Gallery113131/gallery_0 asset folder
 * and acts on them. Tapping a thumbnail opens a content activity at that position. Long-pressing
 * offers wallpaper and share items, each carrying the adapter position as its menu item id. For a
 * wallpaper, the activity first obtains external storage write permission, keeping the position in
 * pendingPosition. It then either copies the asset into the public Pictures folder and offers its
 * MediaStore URI through a set-as chooser, or writes the asset straight to WallpaperManager. The
 * wallpaperSetPending flag links those direct writes to WallpaperSetReceiver, which shows a
 * success toast when the wallpaper-changed broadcast arrives; sharing sends a content URI naming
 * the asset.
 */
package com.myapp.Sunflower.WallpaperHd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery113131 extends AndromoActivity implements PhotoClickListener
{
    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy. It reads
     * and clears the outer activity's wallpaperSetPending, so a change that arrives while no
     * direct write is pending shows no toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent)
        {
            if (wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Binds one grid cell per entry of the Gallery113131_photo_index_files array, loading each
     * thumbnail through ThumbnailCache by its asset path.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter
    {
        /**
         * Holds one cell. The outer class's static wallpaperEnabled and shareEnabled flags decide
         * whether a long-press menu is attached at all.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            private PhotoClickListener clickListener = null;
            ImageView thumbnail = null;

            public PhotoViewHolder(final View itemView, final int thumbnailSize, final PhotoClickListener photoClickListener)
            {
                super(itemView);
                clickListener = photoClickListener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled)
                {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Forces a square cell of thumbnailSize pixels, the column width computed in
                    // the activity's onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(final View v)
            {
                if (clickListener != null)
                {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the item is being
                    // removed or rebound; the listener receives that value unchanged.
                    clickListener.onPhotoSelected(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo)
            {
                // The adapter position becomes each menu item's id and the group id names the
                // action (1 for wallpaper, 3 for share), which is how onContextItemSelected
                // recovers both. NO_POSITION is passed through and handled there.
                final int adapterPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }

        }

        private final LayoutInflater inflater;
        private ThumbnailCache imageLoader = null;
        private PhotoClickListener clickListener;
        private int thumbnailSize = 0;
        Resources resources;
        String[] photoFiles;
        /**
         * Resource id read once in the constructor, so the number of cells is fixed by that
         * array's length.
         */
        int photoFilesArrayId = R.array.Gallery113131_photo_index_files;

        public PhotoIndexAdapter(final Context context, final int thumbnailSize, final PhotoClickListener clickListener)
        {
            inflater = LayoutInflater.from(context);
            imageLoader = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
        {
            final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if ((viewHolder != null) && (viewHolder.thumbnail != null))
            {
                // The asset path is the gallery folder plus the array entry, so sun.jpg becomes
                // Gallery113131/gallery_0/sun.jpg. The same string serves as the view tag and the
                // cache key.
                final String assetName = "Gallery113131/gallery_0/" + photoFiles[position];
                final ImageLoadRequest imageLoadRequest = new ImageLoadRequest(viewHolder.thumbnail, assetName);
                viewHolder.thumbnail.setTag(assetName);
                final BitmapDrawable cachedImage = imageLoader.getBitmap(assetName, imageLoadRequest);
                // A non-null result is an already cached drawable, which is shown at once and the
                // tag cleared. Otherwise the view keeps the asset name as its tag, alongside the
                // request handed to getBitmap.
                if (cachedImage != null)
                {
                    viewHolder.thumbnail.setImageDrawable(cachedImage);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
        {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Every cell gets the same thumbnailSize and click listener that were passed to the
            // adapter.
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }
    }

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult matches it to
     * resume the wallpaper action.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_FOR_WALLPAPER = 2;
    /**
     * These flags are static so the nested view holder can read them. When BuildFlags disables
     * wallpaper, the wallpaper menu item is not added and every wallpaper method does nothing.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static AndromoActivity.ParentReachabilityChecker parentChecker = new AndromoActivity.ParentReachabilityChecker();
    /**
     * Request code used by the rationale dialog's positive button; onContextItemSelected sets it
     * to REQUEST_EXTERNAL_STORAGE_FOR_WALLPAPER before the dialog can appear.
     */
    int permissionRequestCode;
    PhotoIndexAdapter adapter;
    /**
     * Single instance paired with registerReceiver in onCreate and unregisterReceiver in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    private Uri copyAssetToPictures(int position, boolean isWallpaper)
    {
        final String assetName = getAssetPath(position);
        if (assetName != "")
        {
            Uri assetUri = Uri.parse(assetName);
            if (assetUri != null)
            {
                String fileName = assetUri.getLastPathSegment();
                String filePrefix = fileName;
                // The extension includes the dot and is taken from the last dot, so sun.jpg and
                // sun.v2.jpg both yield .jpg.
                String filePostfix = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper)
                {
                    filePrefix = "wallpaper";
                    if ((fileName != null) && (!"".equals(fileName)))
                    {
                        filePostfix = fileName.substring(fileName.lastIndexOf("."));
                    }
                    else
                    {
                        filePostfix = ".jpg";
                    }
                }
                else if ((fileName == null) || ("".equals(fileName)))
                {
                    filePrefix = "image";
                    filePostfix = ".jpg";
                }

                // From Froyo on, the public Pictures directory comes from the platform; earlier
                // versions build the same Pictures path under the external storage root.
                final File dir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Sunflower Wallpaper Hd") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                        + File.separator + "Sunflower Wallpaper Hd");
                if (!dir.exists())
                {
                    // If the folder cannot be created, the copy below raises IOException, which is
                    // logged and shown.
                    dir.mkdirs();
                }
                String imagePath = dir.getAbsolutePath();
                if (imagePath != null)
                {
                    imagePath = uniqueFilePath(imagePath, filePrefix, filePostfix);
                }

                Uri fileUri = null;
                File destinationFile = null;

                if (imagePath != null)
                {
                    fileUri = Uri.parse(imagePath);
                    if (fileUri != null)
                    {
                        destinationFile = new File(fileUri.getPath());
                    }
                }

                if (destinationFile != null)
                {
                    try
                    {
                        // Any failure to open or copy the asset lands in the catch below.
                        final AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetName);
                        copyAssetToFile(assetFd, destinationFile);
                        // Asks the media scanner to index the new file so that
                        // findOrInsertMediaUri can later find a MediaStore row for it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    }
                    catch (final IOException e)
                    {
                        // A partial copy is removed, so no MediaStore row is found for it.
                        e.printStackTrace();
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returned whether or not the copy succeeded. After a failure the file has been
                // deleted, so findOrInsertMediaUri finds no row, sees that the file does not
                // exist, and returns null.
                return fileUri;
            }
        }
        return null;
    }

    private static String uniqueFilePath(String path, String filePrefix, String fileExtension)
    {
        String fileName = filePrefix + fileExtension;
        File filePath = new File(path, fileName);
        int index = 0;

        while (filePath.exists())
        {
            fileName = filePrefix + (++index) + fileExtension;
            filePath = new File(path, fileName);
        }

        return "file://" + path + File.separator + fileName;
    }

    /**
     * Resolves a file to its MediaStore images content URI by matching the DATA column against the
     * file's absolute path; a row with id 42 gives EXTERNAL_CONTENT_URI with /42 appended. With no
     * row but an existing file, it inserts a row holding only DATA and returns the new URI. With
     * neither, it returns null.
     */
    private static Uri findOrInsertMediaUri(final Context context, final File file)
    {
        final String filePath = file.getAbsolutePath();
        final ContentResolver contentResolver = context.getContentResolver();
        final Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
        if ((cursor != null) && (cursor.moveToFirst()))
        {
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both the found and not-found branches before returning.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        }
        else
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (file.exists())
            {
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return null;
    }

    /**
     * Copies the asset stream into destinationFile in 8 KB chunks, overwriting any existing file.
     * Any IOException is printed and rethrown so that copyAssetToPictures can delete the partial
     * file.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFd, final File destinationFile) throws IOException
    {
        InputStream inStream = null;
        OutputStream outStream = null;
        try
        {
            final byte[] buffer = new byte[8192];
            inStream = new BufferedInputStream(assetFd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int count;
            while ((count = inStream.read(buffer)) != -1)
            {
                outStream.write(buffer, 0, count);
            }
        }
        catch (final IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // Both streams are closed here whether the copy succeeded or not. Closing the buffered
            // output stream writes its last buffered bytes, which is why a close failure is
            // rethrown too.
            try
            {
                if (inStream != null)
                {
                    inStream.close();
                }
                if (outStream != null)
                {
                    outStream.close();
                }
            }
            catch (final IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset path using the Gallery113131_photo_files array. An empty
     * entry returns the empty string, which every caller checks before using the result.
     */
    private String getAssetPath(int position)
    {
        final String[] photoFileNames = getResources().getStringArray(R.array.Gallery113131_photo_files);
        if (!"".equals(photoFileNames[position]))
        {
            return "Gallery113131/gallery_0/" + photoFileNames[position];
        }
        return "";
    }

    /**
     * Sets the wallpaper for position. On Gingerbread and later, or when
     * WallpaperCompat.useChooser() is true, it goes through setAsWallpaper; otherwise it streams
     * the asset straight to WallpaperManager.
     */
    private void applyWallpaper(int position)
    {
        if (wallpaperEnabled)
        {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperCompat.useChooser()))
            {
                setAsWallpaper(position);
                return;
            }

            final String assetName = getAssetPath(position);

            if (assetName != "")
            {
                try
                {
                    // Raised before setStream so WallpaperSetReceiver shows the success toast for
                    // the resulting wallpaper-changed broadcast. It is reset on failure so that a
                    // later, unrelated change shows no toast.
                    wallpaperSetPending = true;
                    final InputStream assetStream = getResources().getAssets().open(assetName);
                    try
                    {
                        WallpaperManager.getInstance(this).setStream(assetStream);
                    }
                    finally
                    {
                        assetStream.close();
                    }
                    getActivityTitleForAnalytics();
                }
                catch (final IOException e)
                {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the asset to Pictures, resolves its MediaStore URI and offers it through a chooser to
     * apps that accept ACTION_ATTACH_DATA. If no activity can start, WallpaperCompat's fallback or
     * a direct WallpaperManager write is used instead. Nothing happens when no MediaStore URI is
     * obtained.
     */
    private void setAsWallpaper(int position)
    {
        if (wallpaperEnabled)
        {
            final String assetName = getAssetPath(position);
            if (assetName != "")
            {
                // wallpaperEnabled is true inside this branch, so the copy always gets the
                // wallpaper file name.
                final Uri fileUri = copyAssetToPictures(position, wallpaperEnabled);
                final Uri mediaUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
                if (mediaUri != null)
                {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The read and write grants let the receiving app open the MediaStore URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try
                    {
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        if (WallpaperCompat.hasFallback())
                        {
                            WallpaperCompat.showFallback(this);
                        }
                        else
                        {
                            // No chooser target: set the wallpaper directly from the asset
                            try
                            {
                                if (assetName != "")
                                {
                                    // Same pending-flag handshake with WallpaperSetReceiver as in
                                    // applyWallpaper.
                                    wallpaperSetPending = true;
                                    final InputStream assetStream = getResources().getAssets().open(assetName);
                                    try
                                    {
                                        WallpaperManager.getInstance(this).setStream(assetStream);
                                    }
                                    finally
                                    {
                                        assetStream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                }
                            }
                            catch (final IOException ioe)
                            {
                                wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                            catch (final NullPointerException npe)
                            {
                            }
                        }
                    }
                }
            }
        }
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    int themeId;
    /**
     * Set just before a direct WallpaperManager write; cleared by WallpaperSetReceiver or by a
     * failed write.
     */
    private boolean wallpaperSetPending;
    private int itemWidth, columnCount;
    private int layoutType;
    /**
     * pendingPosition holds the photo chosen for wallpaper while the permission request is
     * outstanding, so onRequestPermissionsResult can resume with it.
     */
    private int defaultIndex, pendingPosition;

    public Gallery113131()
    {
        super();
        // -1 means no theme has been chosen yet; onCreate then resolves it through ThemeResolver.
        themeId = -1;
        defaultIndex = -1;
        wallpaperSetPending = false;
        itemWidth = 0;
        columnCount = 0;
        layoutType = 1; // 0 - Linear, 1 - Grid
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Item id NO_POSITION comes from onCreateContextMenu when there is no valid photo, so the
        // superclass handles it.
        if (item.getItemId() == RecyclerView.NO_POSITION)
        {
            return super.onContextItemSelected(item);
        }
        // The group id selects the action and the item id is the adapter position, both set in
        // onCreateContextMenu.
        switch (item.getGroupId())
        {
            case 1:
                if (wallpaperEnabled)
                {
                    // Stored before any prompt because the permission result arrives later in
                    // onRequestPermissionsResult, which reads pendingPosition.
                    permissionRequestCode = REQUEST_EXTERNAL_STORAGE_FOR_WALLPAPER;
                    pendingPosition = item.getItemId();
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        // When a rationale should be shown, a dialog explains the request first.
                        // Only its positive button requests the permission; cancel drops the
                        // action.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            String prompt = getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
                            {
                                @Override
                                public final void onClick(DialogInterface dialog, int which)
                                {
                                    switch (which)
                                    {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery113131.this, new String[]
                                            { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(prompt).setPositiveButton(android.R.string.ok, dialogClickListener)
                                    .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                            return true;
                        }
                        ActivityCompat.requestPermissions(this, new String[]
                        { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_EXTERNAL_STORAGE_FOR_WALLPAPER);
                        return true;
                    }
                    // Permission is already granted, so the wallpaper is applied at once.
                    applyWallpaper(pendingPosition);
                }
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled)
                {
                    final Intent shareIntent;
                    final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("image/jpeg");
                    final String assetName = getAssetPath(item.getItemId());
                    if (assetName != "")
                    {
                        // FileAssetProvider handles such a URI by stripping the leading slash from
                        // its path, which gives back assetName, for example
                        // Gallery113131/gallery_0/sun.jpg.
                        sendIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.myapp.Sunflower.WallpaperHd.provider.FileAssetProvider/" + assetName));
                        shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                    }
                    else
                    {
                        shareIntent = null;
                    }
                    if (shareIntent != null)
                    {
                        startActivity(shareIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver covers the span between
        // the two.
        registerReceiver(wallpaperReceiver, intentFilter);

        if (themeId == -1)
        {
            themeId = ThemeResolver.resolveThemeId(this);
        }
        setToolbarTitle(R.string.Gallery113131_activity_title);
        recyclerView = findViewById(R.id.recycler);
        // Grid setup is skipped entirely when the layout has no R.id.recycler view.
        if (recyclerView != null)
        {
            final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();
            // Aims at about three cells across the shorter side. itemWidth starts at a third of
            // the smaller dimension, the column count is the width divided by it rounded up, and
            // itemWidth then splits the width evenly. On a 1080x1920 screen this gives 360 and 3
            // columns; on 1920x1080 it gives 360, then 5.33 rounded up to 6 columns, and a final
            // width of 320.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemWidth;
            if (columnCount < ((double) display.getWidth() / itemWidth))
            {
                columnCount++;
            }
            itemWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoIndexAdapter(this, itemWidth, this);
            if (layoutType == 1)
            {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }
        findViewById(R.id.contentAdLayout);
        AdManager.isEnabled();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();

        findViewById(R.id.contentAdLayout);
        AdManager.isEnabled();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onPhotoSelected(final int position)
    {
        try
        {
            // The detail activity is looked up by name; if that class is absent, nothing is
            // opened.
            Class<?> activityClass = Class.forName("com.myapp.Sunflower.WallpaperHd.Gallery113131_Content");
            final Intent intent = new Intent(this, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CLEAR_TOP removes any activities above an existing instance of the target, and the
            // grid position travels under index_position.
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException e)
        {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_EXTERNAL_STORAGE_FOR_WALLPAPER:
            {
                // Denial, or a cancelled request with empty grantResults, drops the action
                // silently; a grant resumes with the stored pendingPosition.
                if ((grantResults.length <= 0) || (grantResults[0] != PackageManager.PERMISSION_GRANTED))
                {
                }
                else
                {
                    applyWallpaper(pendingPosition);
                }
                break;
            }
            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery113131_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }
}
