/*
 * Drives one article screen end to end under Robolectric. It opens article 1001 through
 * InfoScreens and waits until its WebView has been given HTML, then checks link handling, the
 * font-size dialog, the comment badge and comment screen, the share text, and favouriting across a
 * second opening. It ends by opening article 1004 and checking that the video player is shown. The
 * load helper must run before any check on the page, because it fires onPageFinished by hand, and
 * that call is what produces the doZoom javascript URL the assertions read. Most clicks after the
 * first are spaced by TestSupport.idle(600).
 */
package com.eldero.android.product.base.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.InfoScreens;
import com.eldero.android.product.base.comment.activity.CommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /** Opens the article and waits until its page is loaded and finished. */
    private static ShadowWebView load(Activity a) throws Exception {
        // The WebView is found as the first child of the webview_linearlayout container rather
        // than by its own id, so wrapping it in another view would break this cast.
        WebView web = (WebView) ((ViewGroup) a.findViewById(R.id.webview_linearlayout)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        // The HTML arrives asynchronously, so this polls until loadDataWithBaseURL has been
        // called; onPageFinished is then called directly because the shadow WebView does not run a
        // page load that would call it.
        TestSupport.waitUntil(() -> shadow.getLastLoadDataWithBaseURL() != null);
        shadow.getWebViewClient().onPageFinished(web, "");
        return shadow;
    }

    @Test
    public void article() throws Exception {
        Activity a = InfoScreens.open("1001");
        ShadowWebView web = load(a);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("市政府发布新一轮惠民政策"));
        // Before any font choice is made in this test, the finished page is zoomed to 18px.
        assertEquals("javascript:doZoom('18px')", web.getLastLoadedUrl());
        // a link that no installed app handles is kept from the page and nothing opens
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // While checkActivities is on, Robolectric rejects startActivity for intents that no
        // activity resolves, so a true result here shows the client consumed the weixin link
        // itself; the check is turned off again so later intents, such as the share chooser, are
        // not held to it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading((WebView) ((ViewGroup) a.findViewById(R.id.webview_linearlayout)).getChildAt(0), "weixin://dl/chat"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // font size: large
        a.findViewById(R.id.font_set).performClick();
        AlertDialog font = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking item 0 and confirming must give 20px, which the test treats as large.
        font.getListView().performItemClick(null, 0, 0);
        font.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // idle(0) runs the main-looper tasks queued by the dialog so that the new zoom URL is
        // loaded before it is read.
        TestSupport.idle(0);
        assertEquals("javascript:doZoom('20px')", web.getLastLoadedUrl());
        // small, then 取消: OK keeps large
        TestSupport.idle(600);
        a.findViewById(R.id.font_set).performClick();
        font = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 is picked and then cancelled; reopening the dialog and pressing OK with no pick
        // must still apply 20px, so a cancelled pick must not be kept.
        font.getListView().performItemClick(null, 2, 2);
        font.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle(600);
        a.findViewById(R.id.font_set).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(0);
        assertEquals("javascript:doZoom('20px')", web.getLastLoadedUrl());
        // comment count and the comment screen
        TextView badge = (TextView) a.findViewById(R.id.comment_num_txt);
        TestSupport.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertTrue(Integer.parseInt(badge.getText().toString()) >= 2);
        TestSupport.idle(600);
        a.findViewById(R.id.content_comment).performClick();
        Activity comments = TestSupport.next();
        assertEquals(CommentActivity.class, comments.getClass());
        TestSupport.waitText(comments, "惠民政策很实在，点赞！");
        // share: the title and the article's address
        TestSupport.idle(600);
        a.findViewById(R.id.content_share).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is a chooser that wraps the real send intent in EXTRA_INTENT; its
        // text is the title followed directly by the article URL, with no separator.
        assertEquals("天津市发布新一轮惠民政策http://api.example/stub/article/1001.html",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // favourite, kept when the article opens again, then unfavourite
        TestSupport.idle(600);
        a.findViewById(R.id.content_collect).performClick();
        assertEquals("收藏成功", InfoScreens.toast());
        // A new activity for the same article must show the zoom and favourite state that the
        // first activity saved.
        Activity again = InfoScreens.open("1001");
        ShadowWebView web2 = load(again);
        assertEquals("javascript:doZoom('20px')", web2.getLastLoadedUrl());
        View collect = again.findViewById(R.id.content_collect);
        // getCreatedFromResId tells which drawable the background was inflated from, and that is
        // how the pressed and unpressed favourite states are told apart here.
        assertEquals(R.drawable.article_collectbtn_press, shadowOf(collect.getBackground()).getCreatedFromResId());
        TestSupport.idle(600);
        collect.performClick();
        assertEquals("取消收藏", InfoScreens.toast());
        assertEquals(R.drawable.article_collectbtn, shadowOf(collect.getBackground()).getCreatedFromResId());
        // a video article shows its player once loaded
        Activity video = InfoScreens.open("1004");
        load(video);
        // The player sits outside the web container: it is the first child of the container's
        // grandparent, so the lookup walks up two levels.
        JCVideoPlayerStandard player = (JCVideoPlayerStandard) ((ViewGroup) video.findViewById(R.id.webview_linearlayout).getParent().getParent()).getChildAt(0);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("http://api.example/stub/media/city.mp4", player.url);
    }
}
