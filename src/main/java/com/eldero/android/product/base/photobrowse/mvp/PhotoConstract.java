/*
 * Defines how the photo album screen's view and presenter talk. The view hands the presenter ids,
 * an entity or URLs. The two callback interfaces carry the asynchronous results back:
 * RequestDataCallback for the loaded album and SavePicCallback for a saved picture's path. The
 * presenter then drives the view to show photos, the collect state, the comment count or a toast.
 */
package com.eldero.android.product.base.photobrowse.mvp;

import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;

public interface PhotoConstract {

    interface View {
        void showPhoto(PhotoEntity photoData, ArrayList<String> pics);

        void toastNoData(String hint);

        void showCollectBtn(boolean isCollection);

        void showCommentNum(String commentNum);

        void toastDownMessage(String message);
    }

    interface Presenter {
        void requestArticle(String kuId, String siteinfoId);

        void queryIsCollection(String infoId);

        void collectInfo(InfoListEntity.InfoEntity infoEntity);

        void cancleCollection(String infoId);

        void requestNum(String infoId, String resourceId, int type);

        void savaSharePic(String title, String logoUrl);

        void downPic(String picUrl);
    }

    interface RequestDataCallback {
        void requestSuccessed(PhotoEntity photoData);

        void requestFailed(String hint);
    }

    interface SavePicCallback {
        /**
         * path is the saved picture's location; failed() carries no reason.
         */
        void successed(String path);

        void failed();
    }
}
