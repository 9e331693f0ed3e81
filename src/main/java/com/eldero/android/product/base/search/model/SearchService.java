/*
 * Fetches search results and hot words over xUtils HTTP and hands them to the caller's Handler as
 * Messages. Creating the service starts the hot-word request at once. requestInfoList may be
 * called any number of times, and each call runs its own GET. Each reply is flattened into a plain
 * list and posted with its message code. Only a failed search reports an error; a failed hot-word
 * request posts nothing.
 */
package com.eldero.android.product.base.search.model;

import android.content.Context;
import android.os.Handler;

import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListParserJson;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 搜索请求与热搜词。
 * 检索结果以 what=INFO_LIST 发给handler（obj为ArrayList），失败发 BaseConfig.REQUEST_FAIL；
 * 热搜词以 what=11111 发出（构造时即请求）。
 */
public class SearchService {

    /**
     * Message code for search results; receivers tell it apart from BaseConfig.REQUEST_FAIL and
     * from the hot-word code 11111.
     */
    public static final int INFO_LIST = 222;

    private Handler handler;

    public SearchService(Context context, Handler handler) {
        this.handler = handler;
        requestHotsearch();
    }

    /**
     * 检索：URL不带关键词，关键词作为 keyword 参数加上
     */
    public void requestInfoList(String keyword, String resourceid, int page) {
        // The URL carries the resource id and page; the keyword is added separately as a query
        // parameter instead of being built into the URL.
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getSearchInfoUrl(resourceid, page));
        params.addQueryStringParameter("keyword", keyword);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Merges every parsed entity's info list into one list and skips entities whose
                // info is null; if none has info, an empty list is still posted as INFO_LIST.
                ArrayList<InfoListEntity.InfoEntity> list = new ArrayList<>();
                for (InfoListEntity entity : new InfoListParserJson().parserInfo(result)) {
                    if (entity.getInfo() != null) {
                        list.addAll(entity.getInfo());
                    }
                }
                handler.sendMessage(handler.obtainMessage(INFO_LIST, list));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the message code is posted; the exception is dropped.
                handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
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
     * 热搜词：{"data":[{"name":"..."}]}
     */
    private void requestHotsearch() {
        x.http().get(new RequestParams(BaseRequestUrl.getInstance().getHotsearch()), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Parses the data array by hand; a missing name becomes an empty string.
                List<HotsearchEntity> list = new ArrayList<>();
                // If parsing fails partway, the words read so far are kept and still posted.
                try {
                    JSONArray array = new JSONObject(result).getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        HotsearchEntity entity = new HotsearchEntity();
                        entity.setName(array.getJSONObject(i).optString("name", ""));
                        list.add(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted even after a parse failure, possibly as an empty list.
                handler.sendMessage(handler.obtainMessage(11111, list));
            }

            // A network failure sends no hot-word message at all.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
