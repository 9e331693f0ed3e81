/*
 * Hosts a channel's columns as ViewPager pages with a TabLayout, plus an optional drop-down column
 * manager. The host context must implement HandleHomeListener. onAttach casts to it, and onStart
 * hands this fragment to the host. initData passes "1" to the presenter when havemore is set, and
 * "" otherwise. showColumnList builds one page per entity via FragmentFactory. The drop toggle
 * shows or removes a ColumnManagerFragment in the child container and hides or restores the tabs.
 * The manager's OnChangedListener then keeps the pager in step with additions, removals and moves.
 */
package com.eldero.android.product.base.column.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ColumnScrollFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View {

    public static final String CHANNEL_ID = "CHANNEL_ID";
    public static final String HAVE_MORE = "HAVE_MORE";

    @ViewInject(R.id.column_tl)
    TabLayout columnTl;
    @ViewInject(R.id.column_vp)
    ViewPager columnVp;
    //添加栏目
    @ViewInject(R.id.column_drop_tb)
    ToggleButton dropTb;
    //编辑/完成
    @ViewInject(R.id.column_edit_tb)
    ToggleButton editTb;

    @ViewInject(R.id.column_line)
    View lineView;

    //描述
    @ViewInject(R.id.column_description_tv)
    TextView descriptionTv;
    private ColumnScrollAdapter pagerAdapter;

    private String channelid;
    private boolean havemore;//是否有加号栏目管理的按钮
    private HandleHomeListener mListener;
    /**
     * A new manager is assigned each time the drop toggle opens. The edit toggle calls into it,
     * and the edit toggle is made visible only by hideTablayout, which runs when the manager is
     * opened.
     */
    private ColumnManagerFragment managerFragment;

    public static ColumnScrollFragment newInstance(String chanldId) {
        return newInstance(chanldId,true);
    }

    public static ColumnScrollFragment newInstance(String chanldId, boolean havemore) {
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID, chanldId);
        args.putBoolean(HAVE_MORE, havemore);
        ColumnScrollFragment fragment = new ColumnScrollFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A context that does not implement the interface makes attaching fail with a
            // ClassCastException.
            mListener = (HandleHomeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelid = bundle.getString(CHANNEL_ID, "");
            havemore = bundle.getBoolean(HAVE_MORE, true);
        }
        // Without the add button, the divider next to it is hidden as well.
        dropTb.setVisibility(havemore ? View.VISIBLE : View.GONE);
        lineView.setVisibility(havemore ? View.VISIBLE : View.GONE);
        dropTb.setOnCheckedChangeListener((buttonView, isChecked) -> dropOnClick(isChecked));
        editTb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                descriptionTv.setText(getString(R.string.column_drag_sorting));
                managerFragment.startEditMode();
            } else {
                descriptionTv.setText(getString(R.string.column_switch_text));
                managerFragment.finishEditMode();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the host always holds this fragment again after it returns to
        // the foreground.
        if (mListener != null) {
            mListener.setFragment(this);
        }
    }

    @Override
    protected void initData() {
        // The same value goes to both calls: "1" when the add button is shown, "" otherwise.
        presenter.getAllcolInfo(channelid, havemore ? "1" : "");
        presenter.requestAllcolUrl(channelid, havemore ? "1" : "");
    }

    public void dropOnClick(boolean isDrop) {
        // Edit mode is cleared on both opening and closing. If the edit toggle was on, its
        // listener finishes edit mode on the current manager and resets the description text.
        editTb.setChecked(false);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_up, R.anim.fragment_down);
        if (isDrop) {
            //添加栏目
            if (mListener != null) {
                mListener.hideBottomView();
            }
            hideTablayout();
            // Every opening creates a fresh manager, which loads its own lists. Closing removes
            // the old one.
            managerFragment = ColumnManagerFragment.newInstance(channelid);
            transaction.replace(R.id.column_add_fl, managerFragment);
            managerFragment.setOnChangedListener(new ColumnManagerFragment.OnChangedListener() {
                @Override
                public void addColumn(ColumnEntity.ResourceEntity cvo) {
                    // With no shown column there is no pager yet: build it from this column.
                    if (pagerAdapter == null) {
                        showColumnList(Collections.singletonList(cvo));
                        return;
                    }
                    Fragment fragment = FragmentFactory.getfromClassify(cvo);
                    pagerAdapter.addItem(fragment, cvo.getResourceName());
                }

                @Override
                public void deleteColumn(int position) {
                    // The shown-list index is used directly as the pager index, then the pager
                    // returns to its first page.
                    pagerAdapter.delItem(position);
                    columnVp.setCurrentItem(0);
                }

                @Override
                public void moveColumn(int fromPosition, int toPosition) {
                    // Reorders the pages to match the drag, then returns to the first page.
                    pagerAdapter.sort(fromPosition, toPosition);
                    columnVp.setCurrentItem(0);
                }

            });
            // Tapping a shown column outside edit mode unchecks the drop toggle. That fires
            // dropOnClick(false) to close the manager, and the pager then jumps to the tapped
            // page.
            managerFragment.setOnMineItemClickListener(position -> {
                dropTb.setChecked(false);
                columnVp.setCurrentItem(position);
            });
        } else {
            if (mListener != null) {
                mListener.showBottomView();
            }
            showTablayout();
            if (managerFragment != null) {
                transaction.remove(managerFragment);
            }
        }
        transaction.commit();
    }

    /**
     * Lets the host close an open manager. It returns true only when the manager was open and has
     * now been closed.
     */
    public boolean hideManagerFragment() {
        if (dropTb.isChecked()) {
            dropTb.setChecked(false);
            return true;
        }
        return false;
    }

    private void showTablayout() {
        editTb.setVisibility(View.GONE);
        columnTl.setVisibility(View.VISIBLE);
        descriptionTv.setVisibility(View.GONE);
    }

    private void hideTablayout() {
        editTb.setVisibility(View.VISIBLE);
        descriptionTv.setVisibility(View.VISIBLE);
        columnTl.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> allcolumnLists) {
        List<Fragment> fragmentlist = new ArrayList<>();
        List<String> titileList = new ArrayList<>();
        for (ColumnEntity.ResourceEntity bean : allcolumnLists) {
            Fragment fragment = FragmentFactory.getfromClassify(bean);
            titileList.add(bean.getResourceName());
            fragmentlist.add(fragment);
        }
        // Building is skipped when the fragment is not added, because getChildFragmentManager
        // needs an attached fragment.
        if (isAdded()) {
            pagerAdapter = new ColumnScrollAdapter(getChildFragmentManager(), fragmentlist, titileList);
            columnVp.setAdapter(pagerAdapter);
            columnTl.setupWithViewPager(columnVp);
            // Fewer than five tabs share the width in fixed mode. For example, 4 columns give
            // fixed tabs and 5 give scrolling tabs.
            if (titileList != null && titileList.size() < 5) {
                columnTl.setTabMode(TabLayout.MODE_FIXED);
            } else {
                columnTl.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }
    }

    @Override
    public void showNodataView() {

    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_scorll_fragment;
    }

    /**
     * 与主页交互的接口
     */
    public interface HandleHomeListener {
        /**
         * 将当前Fragment传递到主页
         *
         * @param fragment fragment
         */
        void setFragment(ColumnScrollFragment fragment);

        /**
         * hideBottomView is called when the manager opens, and showBottomView when it closes.
         */
        void hideBottomView();

        void showBottomView();

    }
}
