// Stand-in for the fenghj utils library (not served by any registry): the camera intent that
// writes its photo to the given file (through the app's FileProvider from Android 7 on).
package com.fenghj.android.utilslibrary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class IntentUtils {

    public static Intent getCameraIntent(File output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context ctx = UtilsInit.getContext();
            uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", output);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(output);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }
}
