/*
 * Shows one item's pictures in a swipeable pager with a position counter, and offers saving the
 * current picture, favouriting, comments and sharing. The item arrives as a Parcelable extra.
 * initData asks the presenter for the picture list, the favourite state and the comment count,
 * which come back through the View callbacks. A from value of "push" changes both how the screen
 * is started and where back leads.
 */
package com.eldero.android.product.base.photobrowse.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.comment.activity.CommentActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.photobrowse.adapter.PhotoPagerAdapter;
import com.eldero.android.product.base.photobrowse.mvp.PhotoConstract;
import com.eldero.android.product.base.photobrowse.mvp.PhotoEntity;
import com.eldero.android.product.base.photobrowse.mvp.PhotoPresenter;
import com.eldero.android.product.config.BaseConfig;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 图集浏览：左右滑动查看图片，点击图片显示/隐藏上下栏；保存当前图片、收藏、评论、分享
 */
public class PhotoBrowseActivity extends BaseActivity<PhotoConstract.Presenter> implements PhotoConstract.View, View.OnClickListener {

    private static final String INFO_ENTITY = "INFO_ENTITY";
    private static final String FROM = "FROM";

    @ViewInject(R.id.photo_viewpager)
    private ViewPager photoVp;
    @ViewInject(R.id.photo_top)
    private LinearLayout topLl;
    @ViewInject(R.id.photo_bottom)
    private LinearLayout bottomLl;
    @ViewInject(R.id.photo_back)
    private TextView backTv;
    @ViewInject(R.id.photo_index_tv)
    private TextView indexTv;
    @ViewInject(R.id.photo_download)
    private TextView downloadTv;
    @ViewInject(R.id.photo_title_tv)
    private TextView titleTv;
    @ViewInject(R.id.photo_comment_rl)
    private RelativeLayout commentRl;
    @ViewInject(R.id.photo_comment)
    private TextView commentTv;
    @ViewInject(R.id.photo_comment_num)
    private TextView commentNumTv;
    @ViewInject(R.id.photo_collect)
    private Button collectBtn;
    @ViewInject(R.id.photo_share)
    private Button shareBtn;

    /**
     * Unparcelled from the Intent in initView and used by every later request; initView assumes
     * the extra is present.
     */
    private InfoListEntity.InfoEntity infoEntity;
    private String from;
    private PhotoPagerAdapter mAdapter;
    /**
     * Mirrors the favourite state last shown on the button; onClick flips it right after calling
     * the presenter.
     */
    private boolean isCollection;
    /**
     * Set from the article data in showPhoto, so sharing before that callback passes null as the
     * link.
     */
    private String shareUrl;

    public static void intent(Context context, InfoListEntity.InfoEntity entity, String from) {
        Intent intent = new Intent(context, PhotoBrowseActivity.class);
        intent.putExtra(INFO_ENTITY, entity);
        intent.putExtra(FROM, from);
        // Opened from a push, the screen is started in a new task, and activities above an
        // existing copy are cleared.
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.photo_browse_activity;
    }

    @Override
    protected void initView() {
        infoEntity = getIntent().getParcelableExtra(INFO_ENTITY);
        from = getIntent().getStringExtra(FROM);
        titleTv.setText(infoEntity.getInfotitle());
        // Comments show only when the build enables them and the item allows them; because
        // iscomment defaults to 1, an item without that value allows comments.
        commentRl.setVisibility(BaseConfig.OPEN_COMMENT && infoEntity.getIscomment() == 1 ? View.VISIBLE : View.GONE);
        shareBtn.setVisibility(BaseConfig.OPEN_SHARE ? View.VISIBLE : View.GONE);
        mAdapter = new PhotoPagerAdapter();
        // 点击图片显示或隐藏上下栏
        mAdapter.setOnTapListener((view, x, y) -> {
            // Both bars take the value derived from the top bar, so they toggle together.
            int visibility = topLl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            topLl.setVisibility(visibility);
            bottomLl.setVisibility(visibility);
        });
        photoVp.setAdapter(mAdapter);
        photoVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so the third page of ten reads "3/10".
                indexTv.setText((position + 1) + "/" + mAdapter.getCount());
            }
        });
        backTv.setOnClickListener(this);
        downloadTv.setOnClickListener(this);
        commentTv.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter.requestArticle(infoEntity.getResourceId(), infoEntity.getInfoId());
        presenter.queryIsCollection(infoEntity.getInfoId());
        // 参数顺序与文章页一致：第一个参数作为titleid发送
        presenter.requestNum(infoEntity.getInfoId(), infoEntity.getResourceId(), 1);
    }

    @Override
    public void setPresenter() {
        presenter = new PhotoPresenter();
    }

    @Override
    public void showPhoto(PhotoEntity photoData, ArrayList<String> pics) {
        shareUrl = photoData.getDownurl();
        mAdapter.setPicList(pics);
        // With no pictures the counter reads "0/0"; otherwise it counts from the pager's current
        // item, usually "1/N".
        indexTv.setText((pics.size() > 0 ? photoVp.getCurrentItem() + 1 : 0) + "/" + pics.size());
        if (pics.size() > 0) {
            // The title and first picture go to the presenter for sharing; the share action later
            // builds a local image path from the same title.
            presenter.savaSharePic(infoEntity.getInfotitle(), pics.get(0));
        }
    }

    @Override
    public void toastNoData(String hint) {
        ToastUtils.showShort(hint);
    }

    @Override
    public void showCollectBtn(boolean isCollection) {
        this.isCollection = isCollection;
        collectBtn.setBackgroundResource(isCollection ? R.drawable.article_collectbtn_press : R.drawable.article_collectbtn);
    }

    @Override
    public void showCommentNum(String commentNum) {
        commentNumTv.setText(commentNum);
        commentNumTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void toastDownMessage(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the last one are dropped before any action runs.
        if (DoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.photo_back:
                onBackPressed();
                break;
            case R.id.photo_download:
                if (mAdapter.getCount() == 0) {
                    return;
                }
                // The URL is read before the permission prompt, so the picture saved is the one
                // showing when the button was pressed.
                String picUrl = mAdapter.getPicList().get(photoVp.getCurrentItem());
                new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted) {
                        presenter.downPic(picUrl);
                    } else {
                        ToastUtils.showShort("保存失败");
                    }
                });
                break;
            case R.id.photo_comment:
                CommentActivity.intent(this, infoEntity.getInfoId(), infoEntity.getResourceId(), "1");
                break;
            case R.id.photo_collect:
                if (isCollection) {
                    presenter.cancleCollection(infoEntity.getInfoId());
                    ToastUtils.showShort(R.string.favorite_cancle);
                } else {
                    presenter.collectInfo(infoEntity);
                    ToastUtils.showShort(R.string.favorite_success);
                }
                // The button flips at once, together with the toast, without waiting for the
                // presenter.
                showCollectBtn(!isCollection);
                break;
            case R.id.photo_share:
                String title = infoEntity.getInfotitle();
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(title);
                oks.setTitleUrl(shareUrl);
                oks.setText(title + shareUrl);
                // The local image path is built from the title under a share folder in the
                // pictures cache; if a first picture exists, its URL is also set.
                oks.setImagePath(SDCardUtils.getCachePath(Environment.DIRECTORY_PICTURES) + "/share/" + title + ".png");
                if (mAdapter.getCount() > 0) {
                    oks.setImageUrl(mAdapter.getPicList().get(0));
                }
                oks.setUrl(shareUrl);
                oks.setSilent(false);
                oks.show(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 从推送进入时返回首页
        if ("push".equals(from)) {
            // The home activity named by BaseConfig.HOME_PACKAGE_URL is started before the normal
            // back handling finishes this screen.
            Intent it = new Intent();
            it.setComponent(new ComponentName(getPackageName(), BaseConfig.HOME_PACKAGE_URL));
            startActivity(it);
        }
        super.onBackPressed();
    }
}
