/*
 * Loads the push-message list and caches the raw body of the last non-empty refresh in SPUtils, so
 * queryInfoList can show it before the network answers. Both requests go through requestList, and
 * type decides whether results reach the refresh or the load-more view methods. Parsing reuses the
 * info-list JSON parser and flattens every column's items into one list.
 */
package com.eldero.android.product.base.message.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListParserJson;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 推送列表：先显示上次刷新保存的列表，再请求服务器。
 * 刷新 type 1（sendtime为空），加载更多 type 2（sendtime为最后一条的time）。
 */
public class MessagePresenter extends BasePresenterImp<MessageConstract.View> implements MessageConstract.Presenter {

    private static final String CACHE_KEY = "pushlist_cache";

    @Override
    public void queryInfoList() {
        List<InfoListEntity.InfoEntity> list = parserList(SPUtils.init().getString(CACHE_KEY, ""));
        if (list.size() > 0) {
            view.showRefreshList(list);
        }
    }

    @Override
    public void requestRefresh() {
        requestList("", 1);
    }

    @Override
    public void requestMore(String time) {
        requestList(time, 2);
    }

    private void requestList(String sendtime, final int type) {
        String url = BaseRequestUrl.getInstance().getMessageUrl(sendtime, "", type);
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty parsed list counts as a failure for both types, so an error body or a
                // page with no items shows the error state instead of clearing the screen.
                List<InfoListEntity.InfoEntity> list = parserList(result);
                if (type == 1) {
                    if (list.size() > 0) {
                        // Only a non-empty refresh overwrites the cache. The raw body is stored so
                        // that queryInfoList can parse it with the same method.
                        SPUtils.init().put(CACHE_KEY, result);
                        view.showRefreshList(list);
                    } else {
                        view.showRefreshError();
                    }
                } else {
                    if (list.size() > 0) {
                        view.showMoreInfoList(list);
                    } else {
                        view.showMoreError();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (type == 1) {
                    view.showRefreshError();
                } else {
                    view.showMoreError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 各栏目下的条目合成一个列表；无法解析或错误回复得到空列表
     */
    private List<InfoListEntity.InfoEntity> parserList(String json) {
        List<InfoListEntity.InfoEntity> list = new ArrayList<>();
        for (InfoListEntity entity : new InfoListParserJson().parserInfo(json)) {
            // Entities without items, such as an error entity that holds only a message, are
            // skipped.
            if (entity.getInfo() != null) {
                list.addAll(entity.getInfo());
            }
        }
        return list;
    }
}
