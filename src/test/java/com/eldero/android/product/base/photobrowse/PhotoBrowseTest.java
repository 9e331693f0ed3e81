/*
 * Opens gallery 1002 and turns to the second picture. It then saves that picture, marks the
 * gallery as a favourite, shares it, and opens its comments. Finally it shows that an info without
 * pictures gives a 0/0 counter.
 */
package com.eldero.android.product.base.photobrowse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.InfoScreens;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowseTest {

    @Test
    public void gallery() throws Exception {
        Activity a = InfoScreens.open("1002");
        assertEquals(PhotoBrowseActivity.class, a.getClass());
        // The counter reads current over total pictures, starting at 1/4.
        TestSupport.waitText(a, "1/4");
        assertTrue(TestSupport.texts(a).contains("海河沿岸夜景图集"));
        ViewPager pager = (ViewPager) a.findViewById(R.id.photo_viewpager);
        // Passing false turns the page without a smooth scroll, so the counter updates at once.
        pager.setCurrentItem(1, false);
        assertTrue(TestSupport.texts(a).contains("2/4"));
        // save the picture shown
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.photo_download).performClick();
        TestSupport.waitUntil(() -> String.valueOf(InfoScreens.toast()).startsWith("保存路径为："));
        // The saved file's path is the toast text after the prefix.
        File saved = new File(InfoScreens.toast().substring("保存路径为：".length()));
        assertTrue(saved.length() > 0);
        // favourite
        TestSupport.idle(600);
        View collect = a.findViewById(R.id.photo_collect);
        collect.performClick();
        assertEquals("收藏成功", InfoScreens.toast());
        assertEquals(R.drawable.article_collectbtn_press, shadowOf(collect.getBackground()).getCreatedFromResId());
        // share: the title and the gallery's address
        TestSupport.idle(600);
        a.findViewById(R.id.photo_share).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The share starts a chooser; the real intent sits in EXTRA_INTENT, and its text is the
        // title followed directly by the gallery's address.
        assertEquals("海河沿岸夜景图集http://api.example/stub/article/1002.html",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // comment count and the comments
        TextView count = (TextView) a.findViewById(R.id.photo_comment_num);
        TestSupport.waitUntil(() -> count.getVisibility() == View.VISIBLE);
        assertTrue(Integer.parseInt(count.getText().toString()) >= 1);
        TestSupport.idle(600);
        a.findViewById(R.id.photo_comment).performClick();
        // next() returns the activity the comment button started.
        TestSupport.waitText(TestSupport.next(), "夜景太美了。");
        // a gallery without pictures shows none
        InfoListEntity.InfoEntity plain = new InfoListEntity.InfoEntity();
        plain.setInfoId("1001");
        plain.setInfotitle("天津市发布新一轮惠民政策");
        // Info 1001 is given with no picture list.
        PhotoBrowseActivity.intent(a, plain, "");
        TestSupport.waitText(TestSupport.next(), "0/0");
    }
}
