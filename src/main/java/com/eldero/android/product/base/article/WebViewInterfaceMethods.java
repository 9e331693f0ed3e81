/*
 * Opens a full-screen dialog with a ViewPager over every image of an article, starting at the
 * tapped image; tapping any image closes the dialog.
 */
package com.eldero.android.product.base.article;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;

import com.eldero.android.product.base.photobrowse.adapter.PhotoPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 文章页面里点击图片：全屏浏览文中所有图片，从点击的那张开始，点击图片关闭
 */
public class WebViewInterfaceMethods {

    private Activity activity;

    public WebViewInterfaceMethods(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param arg1 文中所有图片地址，以";"分隔
     * @param arg2 点击的图片地址
     * @param arg3 "副标题;标题"
     */
    public void showImages(String arg1, String arg2, String arg3) {
        // For example "a.jpg;b.jpg;" splits into [a.jpg, b.jpg], since Java's split drops trailing
        // empty strings.
        ArrayList<String> pics = new ArrayList<>(Arrays.asList(arg1.split(";")));
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter();
        // Tap handler for every page; it dismisses the dialog that this method created.
        adapter.setOnTapListener((view, x, y) -> dialog.dismiss());
        adapter.setPicList(pics);
        pager.setAdapter(adapter);
        // If the tapped URL is not in the list, indexOf gives -1, which ViewPager clamps to the
        // first page.
        pager.setCurrentItem(pics.indexOf(arg2));
        dialog.setContentView(pager);
        dialog.show();
    }
}
