/*
 * Tests three column list layouts opened through InfoScreens.channel against the stub server: a
 * staggered image list for column 105, a column with a banner and per-sub-column sections for 106,
 * and a card list for 107. Each screen is checked through the newline-joined visible texts from
 * TestSupport.texts, and waitText or waitUntil polls until the asynchronous load shows them.
 */
package com.eldero.android.product.base.columnwithinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.InfoScreens;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColumnListsTest {

    @Test
    public void staggeredColumnAndCardLists() throws Exception {
        TestSupport.server();
        Activity staggered = InfoScreens.channel("105", "2", "4", "", "", "0");
        TestSupport.waitText(staggered, "古文化街图集");
        // The two gallery titles must appear next to each other in this text order.
        assertTrue(TestSupport.texts(staggered).contains("海河沿岸夜景图集\n津门故里图集\n"));
        TestSupport.settle();
        assertNull(ShadowToast.getTextOfLatestToast()); // no next page asked for on open
        // banner of the first sub-column, then each sub-column's name with "more" and its latest items
        Activity column = InfoScreens.channel("106", "1", "", "2", "", "0");
        TestSupport.waitText(column, "天津市发布新一轮惠民政策");
        TestSupport.waitUntil(() -> TestSupport.texts(column).startsWith("栏目106\n夏季防汛安全须知\n政务动态\n更多\n天津市发布新一轮惠民政策\n"));
        ArrayList<View> more = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects every view whose text contains 更多; the first one found
        // belongs to the first section, 政务动态.
        column.getWindow().getDecorView().findViewsWithText(more, "更多", View.FIND_VIEWS_WITH_TEXT);
        more.get(0).performClick();
        Intent sub = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent carries the sub-column in a bundle under BUNDLE_COLUMN, and its id
        // 1061 ties the first more button to 106's first sub-column.
        ColumnEntity.ResourceEntity entity = sub.getBundleExtra(WrapFragmentActivity.BUNDLE_COLUMN).getParcelable(WrapFragmentActivity.COLUMN_ENTITY);
        assertEquals("1061", entity.getResourceId());
        Activity card = InfoScreens.channel("107", "1", "", "3", "", "0");
        TestSupport.waitText(card, "公积金提取新规解读");
        assertTrue(TestSupport.texts(card).startsWith("栏目107\n公积金\n更多\n公积金提取新规解读\n"));
    }
}
