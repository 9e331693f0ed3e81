/*
 * Removes package 11's downloaded files and opens the offline list. The first click on the package
 * downloads it and marks it as downloaded; the second click opens the saved local page in a web
 * view, whose content is then checked.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.net.Uri;
import android.widget.ListView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static com.eldero.android.product.TestSupport.*;
import static com.eldero.android.product.application.ScreenActions.*;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OfflineMyListTest {

    @Test
    public void offlinePackages() throws Exception {
        // listFiles returns null when the folder is missing, so an empty array stands in. Clearing
        // the folder makes the first click start a download rather than open the page.
        File downloaded = new File(BaseConfig.OFFLINE_FILEDOWNLOAD, "11");
        for (File f : downloaded.listFiles() == null ? new File[0] : downloaded.listFiles()) {
            f.delete();
        }
        downloaded.delete();
        OfflineMyList offline = start(OfflineMyList.class);
        waitText(offline, "要闻\n要闻焦点\n首页焦点\n"); // the server's packages, one a column
        ListView packages = offline.findViewById(R.id.offline_lv);
        packages.performItemClick(null, 0, 0);
        waitText(offline, "要闻（已下载）\n要闻焦点\n");
        packages.performItemClick(null, 0, 0);
        // The URL extra points to the downloaded file, which is read from disk through its path.
        Uri page = Uri.parse(opened(WebviewActivity.class).getStringExtra("URL"));
        assertTrue(new String(Files.readAllBytes(new File(page.getPath()).toPath()), "UTF-8").contains("天津地铁新线开通运营"));
    }
}
