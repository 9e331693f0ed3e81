/*
 * Builds the home screen on SlideMenuActivity's drawer, with HomeCenterFragment in the content
 * area and ProductMineFragment in the slide-out menu. It takes callbacks from ColumnScrollFragment
 * to register that fragment and to hide or show the home bottom bar. The registered fragment is
 * then used when handling back. At startup it also asks CheckVersion for a new version.
 */
package com.eldero.android.product.base.indexFrame.activity;

import com.eldero.android.product.R;
import com.eldero.android.product.application.fragment.HomeCenterFragment;
import com.eldero.android.product.application.fragment.ProductMineFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.base.versionUpdate.CheckVersion;

/**
 * 首页：内容层为HomeCenterFragment，侧滑菜单为ProductMineFragment。
 * Its class name is BaseConfig.HOME_PACKAGE_URL.
 */
public class HomeSlideActivity extends SlideMenuActivity implements ColumnScrollFragment.HandleHomeListener {

    /**
     * Kept so the bottom-bar callbacks can reach the fragment added in initView.
     */
    private HomeCenterFragment homeCenterFragment;
    /**
     * The ColumnScrollFragment that started last; back closes its column manager first.
     */
    private ColumnScrollFragment columnScrollFragment;

    @Override
    protected void initView() {
        homeCenterFragment = new HomeCenterFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.slide_content_fl, homeCenterFragment)
                .add(R.id.slide_menu_fl, new ProductMineFragment())
                .commit();
    }

    @Override
    protected void initData() {
        // 启动时检查新版本（闪屏页会自行关闭，所以在首页弹出）
        CheckVersion.getInstance().requestNewVersion("splash", this, null);
    }

    @Override
    public void setPresenter() {

    }

    @Override
    public void setFragment(ColumnScrollFragment fragment) {
        columnScrollFragment = fragment;
    }

    @Override
    public void hideBottomView() {
        homeCenterFragment.HideHomeBottom();
    }

    @Override
    public void showBottomView() {
        homeCenterFragment.showHomeBottom();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu, then lets the registered column fragment close its
        // manager (a true return means it did), and only then falls through to the default
        // behavior.
        if (isMenuShowing()) {
            showContent();
            return;
        }
        if (columnScrollFragment != null && columnScrollFragment.hideManagerFragment()) {
            return;
        }
        super.onBackPressed();
    }
}
