/*
 * Settings-style navigation screen that shows the cache size and sends taps to clearing the cache,
 * the about page, the help guide, sharing and a version check. initData asks the presenter to
 * compute the cache size, which comes back through showCacheSize. A clear request opens a progress
 * dialog held in computePd, and the next size report dismisses it.
 */
package com.eldero.android.product.application.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.AboutUsActivity;
import com.eldero.android.product.application.activity.HelpGuideActivity;
import com.eldero.android.product.application.activity.TuijianActivity;
import com.eldero.android.product.application.mvp.NavigationConstract;
import com.eldero.android.product.application.mvp.NavigationPresenter;
import com.eldero.android.product.base.versionUpdate.CheckVersion;

import org.xutils.view.annotation.ViewInject;

public class NavigationFragment extends BaseFragment<NavigationConstract.Presenter> implements NavigationConstract.View, View.OnClickListener {

    @ViewInject(R.id.cache_size_tv)
    private TextView sizeTv;
    @ViewInject(R.id.navigation_aboutus)
    private TextView aboutusTv;
    @ViewInject(R.id.clear_cache_rl)
    private RelativeLayout clearRl;
    @ViewInject(R.id.navigation_guide)
    private TextView guideTv;
    @ViewInject(R.id.navigation_updata)
    private TextView updataTv;
    @ViewInject(R.id.navigation_share)
    private TextView shareTv;
    /**
     * Created only when a clear starts while the activity has window focus; otherwise it stays
     * null or keeps an earlier dialog.
     */
    private ProgressDialog computePd;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_navigation;
    }

    @Override
    public void initView() {
        // The fragment itself handles clicks for all five views, dispatching on the view id in
        // onClick.
        clearRl.setOnClickListener(this);
        aboutusTv.setOnClickListener(this);
        guideTv.setOnClickListener(this);
        updataTv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter.computeCacheSize();
    }

    @Override
    public void setPresenter() {
        presenter = new NavigationPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_cache_rl:
                // An empty size means there is nothing to clear: the success toast shows at once.
                if (StringUtils.isEmpty(sizeTv.getText().toString())) {
                    ToastUtils.showShort(R.string.navigation_clearcache_success);
                    break;
                }
                // The dialog is shown only when the activity has window focus; the clear runs
                // either way.
                if (getActivity() != null && getActivity().hasWindowFocus()) {
                    computePd = new ProgressDialog(getActivity());
                    computePd.setMessage(getString(R.string.navigation_clearcache_loading));
                    computePd.show();
                }
                presenter.clearCache();
                break;
            case R.id.navigation_aboutus:
                AboutUsActivity.intent(getActivity());
                break;
            case R.id.navigation_guide:
                HelpGuideActivity.intent(getActivity());
                break;
            case R.id.navigation_share:
                startActivity(new Intent(getActivity(), TuijianActivity.class));
                break;
            case R.id.navigation_updata:
                ProgressDialog pd = null;
                // pd stays null without window focus and is passed to CheckVersion either way,
                // along with the literal "about".
                if (getActivity() != null && getActivity().hasWindowFocus()) {
                    pd = new ProgressDialog(getActivity());
                    pd.setMessage(getString(R.string.please_wait));
                    pd.show();
                }
                CheckVersion.getInstance().requestNewVersion("about", getActivity(), pd);
                break;
        }
    }

    @Override
    public void showCacheSize(String size) {
        // The reference is not cleared after dismissing, so later size reports dismiss the same
        // dialog again.
        if (computePd != null) {
            computePd.dismiss();
        }
        sizeTv.setText(size);
    }
}
