/*
 * Connects the home channel presenter, which loads channels from cache or network, with the view
 * that shows them or a toast.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import java.util.List;

/**
 * 首页框架（频道）契约
 */
public interface IndexFrameContract {

    interface View {
        /**
         * @param fromNetwork false为本地缓存结果，true为网络结果
         */
        void showChannelsList(List<IndexFrameEntity.ChannelsBean> channelsList, boolean fromNetwork);

        void showToast(String t);
    }

    interface Presenter {
        void getChannelsList();

        void requestChannelsList();
    }
}
