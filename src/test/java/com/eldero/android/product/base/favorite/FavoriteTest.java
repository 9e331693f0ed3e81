/*
 * Checks that favouriting an article adds it to FavoriteActivity's list, and that unfavouriting it
 * from the article opened out of that list removes it once the list resumes. toggleFavourite waits
 * until the collect button is enabled and idles 600 ms before clicking, so the same helper both
 * favourites and unfavourites.
 */
package com.eldero.android.product.base.favorite;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.InfoScreens;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    private static void toggleFavourite(Activity article) throws Exception {
        View collect = article.findViewById(R.id.content_collect);
        TestSupport.waitUntil(collect::isEnabled);
        TestSupport.idle(600);
        collect.performClick();
    }

    @Test
    public void favourites() throws Exception {
        toggleFavourite(InfoScreens.open("1024"));
        ActivityController<FavoriteActivity> favourites = Robolectric.buildActivity(FavoriteActivity.class).setup();
        FavoriteActivity a = favourites.get();
        // Text order shows the screen title followed by the favourited article's title.
        assertTrue(TestSupport.texts(a).contains("我的收藏\n居住证办理指南\n"));
        assertEquals(View.GONE, a.findViewById(R.id.favorite_nodata_tv).getVisibility());
        // tap opens the article; unfavoured there, it leaves the list on return
        TestSupport.idle(600);
        ((ListView) a.findViewById(R.id.favorite_list)).performItemClick(null, 0, 0);
        Activity article = TestSupport.next();
        assertEquals(ArticleActivity.class, article.getClass());
        // The list is paused while the article changes the favourite and resumed afterwards, as on
        // a return from the article, so the list must refresh on that resume.
        favourites.pause();
        toggleFavourite(article);
        favourites.resume();
        // idle(0) runs the work queued by the resume before the texts are read.
        TestSupport.idle(0);
        assertFalse(TestSupport.texts(a).contains("居住证办理指南"));
    }
}
