/*
 * Copies picked images into one fixed file in the app cache.
 */
package com.eldero.android.utils;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 把相册返回的 Uri（content:// 或 file://）的内容复制到应用缓存里的一个文件并返回该文件。
     * 之后的处理可能覆盖这个文件，所以不返回原图本身。读取失败时返回的文件不存在。
     */
    public static File changeTheUri2File(Activity activity, Uri uri) {
        // Fixed name: each call replaces the previous call's file, so a caller must be done with
        // it before the next pick.
        File file = new File(activity.getCacheDir(), "album_pick.jpg");
        // Removes the old copy so a failed read leaves no earlier image behind.
        file.delete();
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in chunks of up to 8192 bytes until read returns -1 at end of stream; for
            // example, a 20000-byte image takes at least three reads.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // Drops a partial copy, so callers can test exists() on the returned file.
            file.delete();
        }
        return file;
    }
}
