/*
 * Provides a base activity built on a DrawerLayout and wraps opening, closing and checking the
 * start-side drawer. Subclasses put their own fragments into the content and menu containers.
 */
package com.eldero.android.product.base.indexFrame.slidingMenu;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;

import org.xutils.view.annotation.ViewInject;

/**
 * 侧滑菜单页：DrawerLayout承载，内容层放在slide_content_fl，菜单层放在slide_menu_fl（从左侧滑出）。
 */
public abstract class SlideMenuActivity extends BaseActivity {

    @ViewInject(R.id.slide_drawer)
    private DrawerLayout mDrawerLayout;

    @Override
    protected int getContentViewId() {
        return R.layout.slide_menu_activity;
    }

    /**
     * 打开菜单
     */
    public void showMenu() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * 关闭菜单，显示内容层
     */
    public void showContent() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * True while the start drawer is open; HomeSlideActivity uses it to let back close the menu
     * first.
     */
    public boolean isMenuShowing() {
        return mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }
}
