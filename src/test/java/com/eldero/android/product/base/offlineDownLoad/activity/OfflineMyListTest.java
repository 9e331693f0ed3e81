package com.eldero.android.product.base.offlineDownLoad.activity;

import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.eldero.android.product.application.AreaD.*;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class OfflineMyListTest {

    @Test
    public void offlinePackages() throws Exception {
        File dir = new File(BaseConfig.OFFLINE_FILEDOWNLOAD);
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        waitText(start(OfflineMyList.class), str(R.string.offline_empty));
        dir.mkdirs();
        new File(dir, "zwfw_20251216.zip").createNewFile(); // a downloaded offline package
        String shown = texts(start(OfflineMyList.class));
        assertFalse(shown.contains(str(R.string.offline_empty)));
        waitText(start(OfflineMyList.class), "zwfw_20251216.zip");
    }
}
