/*
 * Subclasses the support library FileProvider without adding any behaviour.
 */
package com.myapp.Sunflower.WallpaperHd;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
