/*
 * Shows the server's offline packages as plain text rows and marks those already unpacked on disk.
 * A package counts as downloaded when its folder under OFFLINE_FILEDOWNLOAD exists. Tapping a
 * downloaded package opens its index.html in the in-app web view; tapping any other package asks
 * the presenter to download it. After a download ends, the labels are rebuilt from the same list
 * so the new state shows.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.offlineDownLoad.mvp.OfflineConstract;
import com.eldero.android.product.base.offlineDownLoad.mvp.OfflinePresenter;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的离线：列出服务端的离线包并标出已下载的；点击未下载的下载并解压，点击已下载的在应用内浏览器打开其首页
 */
public class OfflineMyList extends BaseActivity<OfflineConstract.Presenter> implements OfflineConstract.View {

    @ViewInject(R.id.offline_lv)
    private ListView offlineLv;
    @ViewInject(R.id.offline_empty_tv)
    private TextView emptyTv;

    /**
     * Kept in the same order as the adapter's labels, so a tapped position indexes both.
     */
    private List<ColumnEntity.ResourceEntity> offlineList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_offline_my_list;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.offline_title);
        offlineLv.setEmptyView(emptyTv);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        offlineLv.setAdapter(mAdapter);
        offlineLv.setOnItemClickListener((parent, view, position, id) -> {
            ColumnEntity.ResourceEntity entity = offlineList.get(position);
            File dir = new File(BaseConfig.OFFLINE_FILEDOWNLOAD, entity.getResourceId());
            // The folder is checked again at tap time, so a package unpacked after the list was
            // drawn opens directly.
            if (dir.exists()) {
                WebviewActivity.intentActivity(this, Uri.fromFile(new File(dir, "index.html")).toString(), entity.getResourceName(), "0", "0");
            } else {
                presenter.download(entity.getResourceId());
            }
        });
    }

    @Override
    protected void initData() {
        presenter.requestList();
    }

    @Override
    public void setPresenter() {
        presenter = new OfflinePresenter();
    }

    @Override
    public void showList(List<ColumnEntity.ResourceEntity> list) {
        // The list is replaced, not appended. When it is empty, the adapter is empty and the
        // empty-text view shows instead.
        offlineList = list;
        mAdapter.clear();
        for (ColumnEntity.ResourceEntity entity : list) {
            boolean downloaded = new File(BaseConfig.OFFLINE_FILEDOWNLOAD, entity.getResourceId()).exists();
            mAdapter.add(downloaded ? getString(R.string.offline_downloaded, entity.getResourceName()) : entity.getResourceName());
        }
    }

    @Override
    public void showDownload(String message) {
        ToastUtils.showShort(message);
        // Redrawing the stored list checks each folder again, so a successful unzip changes that
        // row's label without a new request.
        showList(offlineList);
    }

    @Override
    public void showToast(String t) {
        ToastUtils.showShort(t);
    }
}
