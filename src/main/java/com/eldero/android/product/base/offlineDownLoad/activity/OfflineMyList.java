package com.eldero.android.product.base.offlineDownLoad.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的离线：列出离线下载目录中的离线包
 */
public class OfflineMyList extends BaseActivity {

    @ViewInject(R.id.offline_lv)
    private ListView offlineLv;
    @ViewInject(R.id.offline_empty_tv)
    private TextView emptyTv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_offline_my_list;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.offline_title);
        offlineLv.setEmptyView(emptyTv);
    }

    @Override
    protected void initData() {
        List<String> names = new ArrayList<>();
        File[] files = new File(BaseConfig.OFFLINE_FILEDOWNLOAD).listFiles();
        if (files != null) {
            for (File file : files) {
                names.add(file.getName());
            }
        }
        offlineLv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void setPresenter() {

    }
}
