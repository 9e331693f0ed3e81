// Stand-in for the fenghj utils library (not served by any registry): sampled decoding and saving
// of bitmaps on the real file system.
package com.fenghj.android.utilslibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BitmapUtils {

    /** Decodes the file, sampled down by powers of two to fit maxWidth x maxHeight; null if unreadable. */
    public static Bitmap getBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return save(bitmap, FileUtils.getFileByPath(path), format);
    }

    /** Writes the bitmap to the file (parent directories created); false for a null bitmap. */
    public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
