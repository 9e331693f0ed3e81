/*
 * Supplies the home channel list to the view from two sources: the JSON last saved in SPUtils, and
 * a GET request to the channel URL. Both paths parse through parseChannels. The network path saves
 * the raw response to SPUtils only after it parses, so the next cached read gives back that same
 * list.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页频道：本地缓存（SPUtils中保存的上次返回的json）与网络请求。
 * Each call hands the view a new list, because HomeCenterFragment keeps and later clears it.
 */
public class IndexFramePresenter extends BasePresenterImp<IndexFrameContract.View> implements IndexFrameContract.Presenter {

    /**
     * SPUtils key under which the last parsed network response is stored as raw JSON.
     */
    private static final String CHANNELS_JSON = "index_channels_json";

    @Override
    public void getChannelsList() {
        // Starts as an empty list so that cached JSON that fails to parse still gives the view an
        // empty list, with fromNetwork false.
        List<IndexFrameEntity.ChannelsBean> list = new ArrayList<>();
        try {
            // With nothing cached, the default "" makes parseChannels return an empty list without
            // parsing.
            list = parseChannels(SPUtils.init().getString(CHANNELS_JSON, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.showChannelsList(list, false);
    }

    @Override
    public void requestChannelsList() {
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getChannleUrl());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<IndexFrameEntity.ChannelsBean> list;
                try {
                    list = parseChannels(result);
                } catch (JSONException e) {
                    // A response that is not valid channel JSON takes the same error path as a
                    // failed request, so the user sees the data error toast and the cache keeps
                    // its previous contents.
                    onError(e, true);
                    return;
                }
                // Written before the view is updated, and only for responses that parsed, so
                // getChannelsList can read it back later.
                SPUtils.init().put(CHANNELS_JSON, result);
                // The view is checked for null here and in onError before use, since these
                // callbacks run only after the request completes.
                if (view != null) {
                    view.showChannelsList(list, true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (view != null) {
                    view.showToast(UtilsInit.getContext().getResources().getString(R.string.data_error));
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
     * Missing keys become "" so that FragmentFactory's switches never meet null. An empty json
     * (nothing cached yet) gives an empty list.
     */
    private List<IndexFrameEntity.ChannelsBean> parseChannels(String json) throws JSONException {
        List<IndexFrameEntity.ChannelsBean> list = new ArrayList<>();
        if ("".equals(json)) {
            return list;
        }
        // A missing "channels" key or text that is not a JSON object throws JSONException to the
        // caller. Example: {"channels":[{"id":"3","name":"News"}]} yields one bean with id "3",
        // name "News" and the other nine fields "".
        JSONArray array = new JSONObject(json).getJSONArray("channels");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            IndexFrameEntity.ChannelsBean bean = new IndexFrameEntity.ChannelsBean();
            bean.setId(obj.optString("id"));
            bean.setName(obj.optString("name"));
            bean.setType(obj.optString("type"));
            bean.setChanneltype(obj.optString("channeltype"));
            bean.setColtype(obj.optString("coltype"));
            bean.setCommontype(obj.optString("commontype"));
            bean.setInventtype(obj.optString("inventtype"));
            bean.setIssearch(obj.optString("issearch"));
            bean.setBannerid(obj.optString("bannerid"));
            bean.setLightappurl(obj.optString("lightappurl"));
            bean.setFirstpic(obj.optString("firstpic"));
            list.add(bean);
        }
        return list;
    }
}
