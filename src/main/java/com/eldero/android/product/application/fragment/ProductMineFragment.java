/*
 * Shows the user's profile screen and sends each tap to a feature screen, a login screen, logout
 * or an avatar change. The presenter is created in setPresenter and asked for user info in
 * initData. It is asked again in onResume after a login elsewhere, and it answers through
 * setUserInfo and showAvatar. The logout button's visibility doubles as the login state: GONE
 * means signed out, so subscribe and avatar taps open a login screen, while VISIBLE lets them read
 * mUserInfoEntity. An avatar change goes from showDialog through a camera or gallery activity to
 * onActivityResult, which uploads the file under a wait dialog that showAvatar closes.
 */
package com.eldero.android.product.application.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.IntentUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.application.mvp.MineConstract;
import com.eldero.android.product.application.mvp.MinePresenter;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserSocialLogin;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.eldero.android.utils.FileUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Mine首页
 * 收藏
 * 订阅
 * 意见反馈
 * 设置
 */

public class ProductMineFragment extends BaseFragment<MineConstract.Presenter> implements MineConstract.View,View.OnClickListener{

    /**
     * Tapping this area opens a login screen when signed out, or the photo source chooser when
     * signed in.
     */
    @ViewInject(R.id.user_avatar_linear)
    private LinearLayout avatarLinear;

    @ViewInject(R.id.mine_myfavor_tv)
    private TextView myfavorTv;
    @ViewInject(R.id.mine_subscribe_tv)
    private TextView subscribeTv;
    @ViewInject(R.id.mine_message_tv)
    private TextView messageTv;

    @ViewInject(R.id.mine_offlinedownload_tv)
    private TextView offlineTv;
    @ViewInject(R.id.mine_feedback_tv)
    private TextView feedbackTv;
    @ViewInject(R.id.mine_setting_tv)
    private TextView settingTv;

    /**
     * Its visibility serves as the login state that onClick reads; setUserInfo shows it and a
     * confirmed logout hides it.
     */
    @ViewInject(R.id.home_right_logout)
    private Button logoutBtn;

    @ViewInject(R.id.home_right_user_name)
    private TextView user_name;

    @ViewInject(R.id.mine_user_avatar)
    private ImageView avatarImg;


    /**
     * Set only by setUserInfo; subscribe, logout and upload read its login id or type, so they
     * need setUserInfo to have run first.
     */
    private UserInfoEntity mUserInfoEntity;

    /**
     * Read from shared preferences in initData, with "1" as the default when nothing is stored;
     * intentLogin picks the login screen from it.
     */
    private String logintype;


    @Override
    protected int getContentViewId() {
        return R.layout.product_mine_fragment;
    }

    @Override
    protected void initView() {

        // Every clickable row is routed to this fragment's onClick, which switches on the view id.
        avatarLinear.setOnClickListener(this);

        logoutBtn.setOnClickListener(this);
        subscribeTv.setOnClickListener(this);
        myfavorTv.setOnClickListener(this);
        messageTv.setOnClickListener(this);

        offlineTv.setOnClickListener(this);
        feedbackTv.setOnClickListener(this);
        settingTv.setOnClickListener(this);

    }

    @Override
    protected void initData() {


        // The reply arrives through setUserInfo, which fills the header.
        presenter.queryUserInfo();

        logintype = SPUtils.init().getString("login_type", "1");

    }

    @Override
    public void setPresenter() {
        presenter = new MinePresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // UserPresenter.doLogin is a shared static flag; clearing it before re-querying gives one
        // refresh per raised flag rather than one per resume.
        if (UserPresenter.doLogin) {
            UserPresenter.doLogin = false;
            presenter.queryUserInfo();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_myfavor_tv:
                startActivity(new Intent(getActivity(), FavoriteActivity.class));
                break;
            case R.id.mine_subscribe_tv:
                // A GONE logout button means no user is loaded, so the login screen is opened
                // instead of the subscription list, which needs a login id.
                if(logoutBtn.getVisibility() == View.GONE){
                    intentLogin();
                }else{
                    SubscribeMyListActivity.intent(getActivity(),mUserInfoEntity.getLoginid());
                }

                break;
            case R.id.mine_message_tv:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.mine_offlinedownload_tv:
                startActivity(new Intent(getActivity(), OfflineMyList.class));
                break;
            case R.id.mine_feedback_tv:
                startActivity(new Intent(getActivity(), OpinionActivity.class));
                break;
            case R.id.mine_setting_tv:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.home_right_logout:
                // Logout runs only after the user confirms in this dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.mine_logout_title)
                        .setMessage(R.string.mine_logout_message)
                        .setPositiveButton(R.string.sure,(dialog,which)->{

                            // The header is reset locally right after the presenter is asked to
                            // log out, without waiting for a reply, so the next avatar or
                            // subscribe tap goes to login.
                            presenter.loginout(mUserInfoEntity.getType());
                            logoutBtn.setVisibility(View.GONE);
                            avatarImg.setImageResource(R.drawable.mine_user_avatar);
                            user_name.setText("立即登录");
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.cancle, (dialog,which) -> {
                            dialog.dismiss();
                        })
                        .show();
                break;
            case R.id.user_avatar_linear:
                if(logoutBtn.getVisibility() == View.GONE){
                    intentLogin();
                }else{
                    showDialog();
                }

                break;
        }
    }

    /**
     * Chooses the login activity from the stored login type; for example, the default "1" opens
     * UserPhoneLogin and "4" opens UserGroupLogin.
     */
    private void intentLogin() {
        Intent intent = new Intent();
        if ("2".equals(logintype)) {
            intent.setClass(getActivity(), UserCommonLogin.class); //通用登录
        } else if ("1".equals(logintype)) {
            intent.setClass(getActivity(), UserPhoneLogin.class); //手机登录
        } else if ("3".equals(logintype)) {
            intent.setClass(getActivity(), UserSocialLogin.class); //三方登录
        } else if ("4".equals(logintype)) {
            intent.setClass(getActivity(), UserGroupLogin.class);
        }
        startActivity(intent);
    }

    /**
     * Called with the queried user; showing the logout button marks the fragment as logged in for
     * later taps.
     */
    @Override
    public void setUserInfo(UserInfoEntity userInfoEntity) {

        mUserInfoEntity = userInfoEntity;

        logoutBtn.setVisibility(View.VISIBLE);
        user_name.setText(userInfoEntity.getName());
        loadAvatar(userInfoEntity.getHeadurl(), avatarImg);

    }

    /**
     * Called after an upload; reloads the image from the new URL and closes the wait dialog if
     * showWaitDialog created one.
     */
    @Override
    public void showAvatar(String avatarUrl) {

        loadAvatar(avatarUrl, avatarImg);
        if (null != waitDialog) {
            waitDialog.dismiss();
        }
        ToastUtils.showShort(R.string.uploadhead_success);
    }

    /**
     * Binds the URL into the view through the xUtils image loader, cropped to a circle; a failed
     * load shows the default avatar drawable.
     */
    private void loadAvatar(String avatarUrl, ImageView imageView) {
        ImageOptions options = new ImageOptions.Builder()
                .setCircular(true)
                .setFailureDrawableId(R.drawable.mine_user_avatar)
                .setCrop(true)
                .setFadeIn(true)
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(imageView, avatarUrl, options);
    }





    /**
     * Created by showWaitDialog before an upload and dismissed by showAvatar.
     */
    private ProgressDialog waitDialog;
    /**
     * Absolute path the camera is asked to write the photo to, kept until onActivityResult reads
     * it back for request code 1.
     */
    private String fileName;

    /**
     * Shows a bottom sheet with camera, gallery and cancel choices, stretched to the full screen
     * width.
     */
    public void showDialog() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The dialog window is needed to set the custom content, so without one nothing is shown.
        if (window == null) {
            return;
        }
        // The content is set after show() because AlertDialog installs its own layout when shown,
        // which would replace an earlier setContentView.
        dialog.show();
        window.setContentView(R.layout.submit_choose_bottom_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager windowManager = getActivity().getWindowManager();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        //设置宽度为屏幕宽度
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        //设置窗口的进入和退出动画效果
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(layoutParams);
        // Each click asks for camera and storage permission, and ensure emits true only if both
        // are granted; bindToLifecycle ties the subscription to the fragment's lifecycle.
        RxView.clicks(window.findViewById(R.id.takephoto))
                .compose(bindToLifecycle())
                .compose(rxPermissions.ensure(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(granted -> {
                    dialog.dismiss();
                    if (granted) {
                        File cacheDirectory = SDCardUtils.getCacheDirectory(Environment.DIRECTORY_PICTURES);
                        if (cacheDirectory == null) {
                            return;
                        }
                        // A millisecond timestamp names the file, as in <pictures
                        // cache>/<millis>.jpg, so each capture gets a new path.
                        fileName = cacheDirectory.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                        // Request code 1 marks a camera capture for onActivityResult.
                        startActivityForResult(IntentUtils.getCameraIntent(new File(fileName)), 1);
                    } else {
                        ToastUtils.showShort("相机权限申请失败");
                    }

                });
        // The gallery needs only storage permission; request code 2 marks a picked image.
        RxView.clicks(window.findViewById(R.id.album))
                .compose(bindToLifecycle())
                .compose(rxPermissions.ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(granted -> {
                    dialog.dismiss();
                    if (granted) {
                        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pickIntent, 2);// 选择图片
                    } else {
                        ToastUtils.showShort("您没有授权，请在设置中打开授权");
                    }

                });
        window.findViewById(R.id.cancle).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Shows the upload progress dialog only when the activity window has focus; otherwise
     * waitDialog keeps its earlier value, which showAvatar null-checks.
     */
    public void showWaitDialog() {
        if (getActivity().hasWindowFocus()) {
            waitDialog = new ProgressDialog(getActivity());
            waitDialog.setMessage(getString(R.string.please_wait_uploadhead));
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();
        }
    }


    /**
     * Uploads the chosen image. Code 2 resolves the gallery URI to a file, and code 1 reuses
     * fileName written by the camera. A cancelled result or a missing file does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception in here, such as one from URI conversion, is printed rather than passed
        // on.
        try {
            if (resultCode == Activity.RESULT_OK && requestCode == 2) {
                Uri uri = data.getData();
                if (null != uri) {
                    File head = FileUtil.changeTheUri2File(getActivity(), uri);
                    if (head.exists()) {
                        showWaitDialog();
                        presenter.uploadHeadpic(mUserInfoEntity.getLoginid(), head);
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
                File file = new File(fileName);
                if (file.exists()) {
                    showWaitDialog();
                    presenter.uploadHeadpic(mUserInfoEntity.getLoginid(), file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
