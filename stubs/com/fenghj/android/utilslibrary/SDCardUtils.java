// Stand-in for the fenghj utils library (not served by any registry): the app's cache directory
// on external storage (null when there is none).
package com.fenghj.android.utilslibrary;

import java.io.File;

public final class SDCardUtils {

    /** The cache root, or its sub-directory `type` (created); null without external storage. */
    public static File getCacheDirectory(String type) {
        File root = UtilsInit.getContext().getExternalCacheDir();
        if (root == null || StringUtils.isEmpty(type)) {
            return root;
        }
        File dir = new File(root, type);
        dir.mkdirs();
        return dir;
    }

    /** "&lt;cache root&gt;/" + type; "" without external storage. */
    public static String getCachePath(String type) {
        File root = UtilsInit.getContext().getExternalCacheDir();
        if (root == null) {
            return "";
        }
        return root.getPath() + "/" + type;
    }
}
