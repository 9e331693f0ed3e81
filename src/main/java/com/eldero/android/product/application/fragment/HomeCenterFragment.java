/*
 * Hosts the home screen's channel pages. The presenter is asked for the channel list in initData,
 * and showChannelsList splits the result into at most five bottom tabs, with channels beyond the
 * fourth moved to an overflow list when there are more than five. Each tab creates its page
 * fragment through FragmentFactory on first selection and afterwards only hides and shows it. A
 * single channel skips the tab bar and shows its page directly, while the progress bar and reload
 * text track whether any channels have arrived.
 */
package com.eldero.android.product.application.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.BarUtils;
import com.fenghj.android.utilslibrary.OsUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameContract;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFramePresenter;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.view.HomeMoreDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 主页第二层
 */
public class HomeCenterFragment extends BaseFragment<IndexFrameContract.Presenter> implements IndexFrameContract.View{

    /**
     * Fills the status bar area; setStatusBar colors it, and below KitKat it is hidden.
     */
    @ViewInject(R.id.view_status_bar_place)
    public View mViewStatusBarPlace;
    @ViewInject(R.id.general_toolbar)
    private Toolbar mToolbar;
    @ViewInject(R.id.home_tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.home_progressbar)
    private ProgressBar homePb;
    @ViewInject(R.id.home_reload_tv)
    private TextView reloadTv;
    @ViewInject(R.id.home_bottom_ll)
    private LinearLayout bottomLl;

    /**
     * Page fragments for tab tags 0 to 4, each null until its tab is first selected and reset to
     * null when a network list arrives.
     */
    private Fragment f1;
    private Fragment f2;
    private Fragment f3;
    private Fragment f4;
    private Fragment f5;
    /**
     * Channels behind the tabs; when more than five arrive, only the first four stay here and the
     * rest go to moreChannelsList.
     */
    private List<IndexFrameEntity.ChannelsBean> channelsList = new ArrayList<>();
    private List<IndexFrameEntity.ChannelsBean> moreChannelsList = new ArrayList<>();

    /**
     * When dark status bar text is requested, it tries MIUI, then Flyme, then the stock API on M
     * and above. Only if none of these applies is -1 swapped for LTGRAY. -1 is opaque white as a
     * color int, so initView's call gives a white strip when a dark-text mode was set, and light
     * gray otherwise.
     */
    protected void setStatusBar(boolean darkStatusBar, int backDarkColor) {
        if (darkStatusBar) { // 状态栏文字黑色--修改状态栏文字颜色
            if (OsUtils.isMIUI()) {
                BarUtils.setStatusBarModeByMIUI(getActivity(), true);
            }else if (OsUtils.isFlyme()) {
                BarUtils.setStatusBarModeByFlyme(getActivity(), true);
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BarUtils.setStatusBarMode(getActivity(), true);
            }else if (backDarkColor == -1) {
                backDarkColor  = Color.LTGRAY;
            }
        }
        setStatusBarPlaceColor(backDarkColor);
    }

    private void setStatusBarPlaceColor(int color) {
        if(mViewStatusBarPlace != null) {
            mViewStatusBarPlace.setBackgroundColor(color);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.frament_home_center;
    }

    @Override
    public void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Below KitKat the status bar placeholder is hidden instead of colored.
            setStatusBar(true, -1);
        }else {
            if (mViewStatusBarPlace != null) {
                mViewStatusBarPlace.setVisibility(View.GONE);
            }
        }

        mToolbar.inflateMenu(R.menu.menu_home);
        mToolbar.setNavigationOnClickListener(view -> {
            // The isAdded check avoids acting after detach; the cast requires the host activity to
            // be a SlideMenuActivity.
            if (getActivity() != null && isAdded()) {
                ((SlideMenuActivity)getActivity()).showMenu();
            }
        });

        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.toolbar_search) {
                startActivity(new Intent(getActivity(), SearchInfoActivity.class));
            }

            // Every menu click is reported as consumed, including items other than search.
            return true;
        });

        // Posted so the lookup runs after the toolbar has built its menu item views; the search
        // view's long click is then replaced by a listener that consumes nothing, and if the view
        // is still missing nothing changes.
        new Handler().post(() -> {
            View view = mToolbar.findViewById(R.id.toolbar_search);
            if (view != null) {
                view.setOnLongClickListener(v -> false);
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the slot number set in initTabLayout. Every created page is hidden
                // first, then only the chosen page is shown or added, so one page is visible after
                // the commit.
                int position = (int) tab.getTag();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (f1 != null) {
                    transaction.hide(f1);
                }

                if (f2 != null) {
                    transaction.hide(f2);
                }

                if (f3 != null) {
                    transaction.hide(f3);
                }

                if (f4 != null) {
                    transaction.hide(f4);
                }

                if (f5 != null) {
                    transaction.hide(f5);
                }

                switch (position) {
                    case 0:
                        if (f1 == null) {
                            // The first selection builds the page from the channel at the same
                            // index and adds it with the slot number as its tag.
                            f1 = FragmentFactory.getFromIndexFrame(channelsList.get(0));
                            transaction.add(R.id.product_home_fl, f1, "1");
                        }else {
                            transaction.show(f1);
                        }
                        transaction.commit();
                        break;
                    case 1:
                        if (f2 == null) {
                            f2 = FragmentFactory.getFromIndexFrame(channelsList.get(1));
                            transaction.add(R.id.product_home_fl, f2, "2");
                        }else {
                            transaction.show(f2);
                        }
                        transaction.commit();
                        break;
                    case 2:
                        if (f3 == null) {
                            f3 = FragmentFactory.getFromIndexFrame(channelsList.get(2));
                            transaction.add(R.id.product_home_fl, f3, "3");
                        }else {
                            transaction.show(f3);
                        }
                        transaction.commit();
                        break;
                    case 3:
                        if (f4 == null) {
                            f4 = FragmentFactory.getFromIndexFrame(channelsList.get(3));
                            transaction.add(R.id.product_home_fl, f4, "4");
                        }else {
                            transaction.show(f4);
                        }
                        transaction.commit();
                        break;
                    case 4:
                        // Slot 4 has two roles. With overflow channels it is the more tab, which
                        // opens the dialog sized by the bottom bar's height and never commits, so
                        // the hides are dropped and the current page stays visible. With exactly
                        // five channels it is the fifth channel's page.
                        if (moreChannelsList != null && moreChannelsList.size() > 0) {
                            new HomeMoreDialog(getActivity(), moreChannelsList, bottomLl.getHeight()).show();
                        }else {
                            if (f5 == null) {
                                f5 = FragmentFactory.getFromIndexFrame(channelsList.get(4));
                                transaction.add(R.id.product_home_fl, f5, "5");
                            }else {
                                transaction.show(f5);
                            }
                            transaction.commit();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the already selected more tab does not call onTabSelected again, so the
                // dialog is reopened here.
                int position = (int) tab.getTag();
                if (position == 4 && moreChannelsList != null && moreChannelsList.size() > 0) {
                    new HomeMoreDialog(getActivity(), moreChannelsList, bottomLl.getHeight()).show();
                }
            }
        });

        // Reload swaps the retry text for the progress bar and asks the presenter for the list
        // again.
        reloadTv.setOnClickListener(view -> {
            homePb.setVisibility(View.VISIBLE);
            reloadTv.setVisibility(View.GONE);
            presenter.requestChannelsList();
        });
    }

    /**
     * Builds one custom tab per entry of channelsList, tagged with its index, and selects the
     * first so that onTabSelected creates its page. For example, seven channels give tabs tagged 0
     * to 3 plus a more tab tagged 4 that holds channels 4 to 6. With overflow the list has only
     * four entries, so tag 4 never collides.
     */
    private void initTabLayout() {
        bottomLl.setVisibility(View.VISIBLE);
        // Earlier tabs are dropped so a second list does not stack tabs on the first.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < channelsList.size(); i++) {
            IndexFrameEntity.ChannelsBean channelsBean = channelsList.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_home_tab, mTabLayout, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.tab_iv);
            TextView tabTv = (TextView) view.findViewById(R.id.tab_tv);

            loadTabImg(imageView, channelsBean.getFirstpic());
            tabTv.setText(channelsBean.getName());
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(view);
            tab.setTag(i);
            mTabLayout.addTab(tab, i == 0);
        }

        if (moreChannelsList != null && moreChannelsList.size() > 0) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_home_tab, mTabLayout, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.tab_iv);
            TextView tabTv = (TextView) view.findViewById(R.id.tab_tv);
            // The more tab uses a local icon, tinted like the channel icons.
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_home_tab_more);
            tintTabImg(drawable, imageView);
            tabTv.setText("更多");
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(view);
            tab.setTag(4);
            mTabLayout.addTab(tab);
        }
    }

    @Override
    public void initData() {
        // The presenter is asked twice; showChannelsList handles the cached result and the network
        // result differently through its fromNetwork flag.
        presenter.getChannelsList();
        presenter.requestChannelsList();
    }

    @Override
    public void setPresenter() {
        presenter = new IndexFramePresenter();
    }

    @Override
    public void showChannelsList(List<IndexFrameEntity.ChannelsBean> channelsList, boolean fromNetwork) {
        // The parameter shadows the field; both field lists are cleared before the new data is
        // split, and the field may then take the argument's list itself.
        moreChannelsList.clear();
        this.channelsList.clear();

        // For the network result, every tab's fragment is removed so the tabs are recreated from
        // the new channel data. An empty result shows reload. For the cached result an empty
        // result keeps the progress bar instead.
        if (fromNetwork) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            for (Fragment f : new Fragment[]{f1, f2, f3, f4, f5}) {
                if (f != null) {
                    transaction.remove(f);
                }
            }
            transaction.commit();
            // Nulling the slots makes the next selection build fresh pages from the new channels.
            f1 = f2 = f3 = f4 = f5 = null;

            if (channelsList != null && channelsList.size() > 0) {
                homePb.setVisibility(View.GONE);
                reloadTv.setVisibility(View.GONE);
            }else {
                homePb.setVisibility(View.GONE);
                reloadTv.setVisibility(View.VISIBLE);
            }
        }else {
            if (channelsList != null && channelsList.size() > 0) {
                homePb.setVisibility(View.GONE);
                reloadTv.setVisibility(View.GONE);
            }else {
                homePb.setVisibility(View.VISIBLE);
                reloadTv.setVisibility(View.GONE);
            }
        }

        // With zero or one channel the tab bar is hidden; a single channel goes straight into slot
        // f1 with no tab selection involved.
        if (channelsList == null || channelsList.size() <= 1) {
            bottomLl.setVisibility(View.GONE);

            if (channelsList != null && channelsList.size() == 1) {
                this.channelsList = channelsList;
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (f1 != null) {
                    transaction.hide(f1);
                }

                // If f1 already exists it is hidden and shown again in the same transaction, so it
                // stays visible.
                if (f1 == null) {
                    f1 = FragmentFactory.getFromIndexFrame(this.channelsList.get(0));
                    transaction.add(R.id.product_home_fl, f1, "1");
                }else {
                    transaction.show(f1);
                }
                transaction.commit();
            }
        }else {
            // For more than five channels, indices 0 to 3 become tabs and index 4 onward go to the
            // overflow; for example, six channels give four tabs and two overflow entries. From
            // two to five channels, all become tabs.
            if (channelsList.size() > 5) {
                for (int i = 0; i < channelsList.size(); i++) {
                    if (i >= 4) {
                        moreChannelsList.add(channelsList.get(i));
                    }else {
                        this.channelsList.add(channelsList.get(i));
                    }
                }
            }else {
                this.channelsList = channelsList;
            }
            initTabLayout();
        }
    }

    private void loadTabImg(ImageView imageView, String url) {
        // Only a successful load is tinted and shown; on error or cancellation the image view
        // keeps what the layout gave it.
        XImageUtils.loadNetImage(url, imageView, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                tintTabImg(drawable, imageView);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Tints the icon with the theme color when selected or pressed and a fixed color otherwise.
     * The empty state set matches every state, so it must come last, because a ColorStateList uses
     * the first spec that matches.
     */
    private void tintTabImg(Drawable drawable, ImageView imageView) {
        int[] colors = new int[]{ContextCompat.getColor(getActivity(), R.color.app_theme_color),
                ContextCompat.getColor(getActivity(), R.color.app_theme_color), Color.parseColor("#A0998E")};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_pressed};
        states[2] = new int[]{};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(states[0], drawable);
        stateListDrawable.addState(states[1], drawable);
        stateListDrawable.addState(states[2], drawable);
        Drawable.ConstantState constantState = stateListDrawable.getConstantState();
        // mutate gives this wrapper its own state, so tinting it leaves other drawables from the
        // same resource unchanged.
        Drawable wrapDrawable = DrawableCompat.wrap(constantState != null ? constantState.newDrawable() : stateListDrawable).mutate();
        DrawableCompat.setTintList(wrapDrawable, colorStateList);
        imageView.setImageDrawable(wrapDrawable);
    }

    @Override
    public void showToast(String t) {
        // After a presenter message, both indicators stay hidden if channels are already shown;
        // otherwise reload replaces the progress bar so the user can retry.
        if (channelsList != null && channelsList.size() > 0) {
            homePb.setVisibility(View.GONE);
            reloadTv.setVisibility(View.GONE);
        }else {
            homePb.setVisibility(View.GONE);
            reloadTv.setVisibility(View.VISIBLE);
        }

        ToastUtils.showShort(t);
    }

    public void HideHomeBottom() {
        if (getActivity() != null && isAdded()) {
            // It acts only when the tab bar is in use, that is with more than one channel, so a
            // single-channel screen keeps its bar hidden.
            if (channelsList != null && channelsList.size() > 1) {
                bottomLl.setVisibility(View.GONE);
                bottomLl.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_bottom_down));
            }
        }
    }

    public void showHomeBottom() {
        if (getActivity() != null && isAdded()) {
            // It uses the same guard as HideHomeBottom, so the bar is never shown for zero or one
            // channel.
            if (channelsList != null && channelsList.size() > 1) {
                bottomLl.setVisibility(View.VISIBLE);
                bottomLl.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_bottom_up));
            }
        }
    }
}
