/*
 * Connects the photo view to three models: photo data, stored favorites and praise counts.
 * requestArticle turns the fetched entity into a plain URL list for the view, the favorite calls
 * go straight to FavoriteModel, and requestNum shows the comment count only when it is non-zero.
 * savaSharePic downloads a share image once per title into the cache, while downPic saves a
 * picture under public Pictures and asks the media scanner to index it.
 */
package com.eldero.android.product.base.photobrowse.mvp;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.favorite.mvp.FavoriteModel;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.praise.PariseModel;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.base.praise.PariseRequestCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotoPresenter extends BasePresenterImp<PhotoConstract.View> implements PhotoConstract.Presenter {

    private PhotoModel mPhotoModel = new PhotoModel();
    private FavoriteModel mFavoriteModel = new FavoriteModel();
    private PariseModel mPariseModel = new PariseModel();

    @Override
    public void requestArticle(String kuId, String siteinfoId) {
        mPhotoModel.requestPic(kuId, siteinfoId, new PhotoConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(PhotoEntity photoData) {
                // The loop assumes getPics() is non-null; an empty list yields an empty URL list,
                // and URL order matches the order of the beans.
                List<PhotoEntity.PicsBean> picList = photoData.getPics();
                ArrayList<String> pics = new ArrayList<>();
                for(PhotoEntity.PicsBean picBean : picList){
                    pics.add(picBean.getPicurl());
                }
                view.showPhoto(photoData, pics);
            }

            @Override
            public void requestFailed(String hint) {
                view.toastNoData(hint);
            }
        });
    }

    @Override
    public void queryIsCollection(String infoId) {
        // isCollection returns its answer directly, so the button state is set before this method
        // returns.
        view.showCollectBtn(mFavoriteModel.isCollection(infoId));
    }

    @Override
    public void collectInfo(InfoListEntity.InfoEntity infoEntity) {
        mFavoriteModel.insertCollection(infoEntity);
    }

    @Override
    public void cancleCollection(String infoId) {
        mFavoriteModel.deleteCollection(infoId);
    }

    @Override
    public void requestNum(String infoId, String resourceId, int type) {
        mPariseModel.requestNums(infoId, resourceId,type, new PariseRequestCallback() {
            @Override
            public void requestSuccessed(PariseNumEntity numEntity) {
                String commentnum = numEntity.getCommentnum();
                // A null, empty or "0" count is not passed to the view at all.
                if (commentnum == null || "".equals(commentnum) || "0".equals(commentnum)) {

                } else {
                    view.showCommentNum(numEntity.getCommentnum());
                }
            }

            // Failures of the count request are ignored; the view keeps whatever it showed.
            @Override
            public void requestFailed(String hint) {

            }

            @Override
            public void requestSuccessed() {

            }
        });
    }

    @Override
    public void savaSharePic(String title, String logoUrl) {
        String path = SDCardUtils.getCachePath(Environment.DIRECTORY_PICTURES) + "/share/";
        // For title "News" the file is <cache Pictures dir>/share/News.png, so equal titles share
        // one file.
        String savePath = path + title + ".png";
        File newFile = FileUtils.getFileByPath(savePath);
        // An existing file is reused and nothing is downloaded; the download's own callbacks do
        // nothing either way.
        if (FileUtils.isFileExists(newFile)) {
            return;
        }
        mPhotoModel.saveSharePic(logoUrl,savePath, new PhotoConstract.SavePicCallback() {
            @Override
            public void successed(String path) {

            }

            @Override
            public void failed() {

            }
        });
    }

    @Override
    public void downPic(String picUrl){
        // The file name is a timestamp to the millisecond, so two downloads in the same second
        // get different paths.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.CHINA);
        // The file goes under the public external Pictures folder in a subfolder named after the
        // app package.
        String path = Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + UtilsInit.getContext().getPackageName() + "/" + df.format(new Date()) + ".jpg";
        mPhotoModel.saveSharePic(picUrl,path, new PhotoConstract.SavePicCallback() {
            @Override
            public void successed(String path) {
                try {
                    // From KitKat on only the new file is scanned; older releases get a
                    // media-mounted broadcast for all of external storage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                        File f = new File(path);
                        Uri contentUri = Uri.fromFile(f);
                        mediaScanIntent.setData(contentUri);
                        UtilsInit.getContext().sendBroadcast(mediaScanIntent);
                    } else {
                        UtilsInit.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
                } catch (Exception e) {
                    // A failed broadcast is only printed, and the path toast below is still shown.
                    e.printStackTrace();
                }
                // The path shown is the absolute path reported by PhotoModel, which shadows the
                // path built above.
                view.toastDownMessage("保存路径为：" + path);
            }

            @Override
            public void failed() {
                view.toastDownMessage("保存失败");
            }
        });
    }
}
