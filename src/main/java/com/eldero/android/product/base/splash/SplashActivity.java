/*
 * Launch screen that shows a cached splash ad image, or a default background when none is cached,
 * and walks the user through the consent dialogs on first runs. It then moves to HomeSlideActivity
 * when a progress countdown ends or the skip area is tapped. SplashPresenter reports the local
 * image, the splash config and download results back through the View methods. Progress through
 * the dialogs is stored in SPUtils under isFirstPop and hasknow, so a later launch skips what was
 * already accepted. The lifecycle methods share myCount and cancel or restart it.
 */
package com.eldero.android.product.base.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.platform.widget.RoundProgressBar;
import com.eldero.android.product.R;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

/**
 * Launch order: privacy dialog (until accepted), then the permission notice (until acknowledged),
 * then the READ_PHONE_STATE request, then the 4 s countdown and splash request, then the home
 * screen, which runs the version check (this screen closes itself, which would drop its dialog).
 */
public class SplashActivity extends BaseActivity<SplashConstract.Preserent> implements SplashConstract.View{

    @ViewInject(R.id.splash_bg_iv)
    private ImageView bgIv;

    /**
     * Skip area. initView hides it and it is shown only once the countdown starts, so it cannot be
     * used while a dialog is pending.
     */
    @ViewInject(R.id.splash_jump_rl)
    private RelativeLayout jumpRl;

    /**
     * Moves forward by one on each countdown tick and is set to 100 when the countdown ends.
     */
    @ViewInject(R.id.splash_round_pb)
    private RoundProgressBar mRoundProgressBar;

    @ViewInject(R.id.splash_title_tv)
    private TextView titleTv;

    @ViewInject(R.id.splash_download_iv)
    private ImageView downloadIv;

    private RxPermissions rxPermissions;
    /**
     * Null until requestPermissions starts the first countdown, and onRestart relies on that to
     * decide whether to start a new one.
     */
    private MyCount myCount;
    /**
     * Empty until showSplash reads the first picture's link, and gotolinkOnClick ignores taps
     * while it is null or empty.
     */
    private String linkUrl = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    public void setPresenter() {
        presenter = new SplashPresenter();
    }

    @Override
    protected void initView() {
        mViewStatusBarPlace.setVisibility(View.GONE);
        setStatusBar(false, -1);
        rxPermissions = new RxPermissions(this);
        jumpRl.setVisibility(View.GONE);
        // Shows the cached image at once, before any network call, because requestSplash runs only
        // at the end of the dialog chain.
        presenter.getLocalPic();
        // Subscribes once here, and the binding lasts for the activity's lifecycle.
        downloadIvOnClick();
    }

    @Override
    protected void initData() {
        popPrivacyAgreement();
    }

    private void requestSplash(){
        presenter.requestSplash();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //是否第一次完全启动
        if (!SPUtils.init().getBoolean("isFirstPop", true)){
            // isFirstPop is false once the privacy agreement has been accepted, which is the only
            // case in which a countdown can exist. Cancelling it stops the home screen from
            // opening while this screen is in the background.
            if (myCount != null){
                myCount.cancel();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The countdown that onStop cancelled starts again, so the home screen still follows.
        if (myCount != null){
            // The new timer runs the full 4 s and its progress counts up from zero again, because
            // onStop already cancelled the old one.
            myCount = new MyCount(4 * 1000, 40, this);
            myCount.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from starting the home screen after this screen is gone.
        if (myCount != null){
            myCount.cancel();
        }
        // Stops the pending splash request or image download.
        presenter.cancleRequest();
        bgIv = null;
    }

    /**
     * 时间跳转
     */
    public void jumpRlOnClick(View view){
        // Cancelled first so that the timer's onFinish does not open the home screen a second
        // time.
        if (myCount != null){
            myCount.cancel();
        }
        intentNext();
    }

    /**
     * 下载广告图
     */
    public void downloadIvOnClick(){
        RxView.clicks(downloadIv)
                .compose(bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(rxPermissions.ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(granted -> {
                    if (granted){
                        presenter.downloadPic();
                    }else{
                        ToastUtils.showShort("您没有授权，请在设置中打开授权");
                    }
                });

    }

    /**
     * 闪屏广告跳转
     */
    public void gotolinkOnClick(View view){
        // Nothing happens until showSplash has stored a link. After finish, onDestroy cancels the
        // countdown.
        if (linkUrl != null && !"".equals(linkUrl)){
            // Home goes beneath the ad page, and this screen closes.
            startActivity(new Intent(this, HomeSlideActivity.class));
            WebviewActivity.intentActivity(this, linkUrl, "", "", "0");
            finish();
        }
    }

    @Override
    public void showLocalPic(String picUrl) {
        // Called with the cached path at start, then with the saved path, or null, after a
        // download.
        if (picUrl != null && !"".equals(picUrl)){
            downloadIv.setVisibility(View.VISIBLE);
            // The cache file keeps the same path when it is replaced, so the in-memory image cache
            // is cleared before loading.
            XImageUtils.clearMemCache();
            XImageUtils.loadNetImage(picUrl, bgIv);
        }else{
            downloadIv.setVisibility(View.GONE);
            //加载本地默认闪屏广告图
            bgIv.setImageDrawable(null);
            getWindow().setBackgroundDrawableResource(R.drawable.splash_defaule_bg);
        }
    }

    @Override
    public void showSplash(SplashEntity entity) {
        // A response without pictures leaves the screen and linkUrl as they were.
        if (entity.getPics() == null || entity.getPics().isEmpty()) {
            return;
        }
        // Only the first picture is used, which is the same one the model downloads.
        SplashEntity.PicsBean pic = entity.getPics().get(0);
        linkUrl = pic.getLink();
        if (pic.getText() != null && !"".equals(pic.getText())){
            titleTv.setText(pic.getText());
            // The caption fades in over 500 ms.
            AnimationSet animationSets = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
            alphaAnimation.setDuration(500);
            animationSets.addAnimation(alphaAnimation);
            titleTv.startAnimation(animationSets);
        }
    }

    @Override
    public void downloadSuccess() {
        Snackbar.make(downloadIv, "图片已保存", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void downloadFailed() {
        Snackbar.make(downloadIv, "图片保存失败", Snackbar.LENGTH_SHORT).show();
    }

    private void intentNext(){
        startActivity(new Intent(this, HomeSlideActivity.class));
        finish();
    }

    private void popPrivacyAgreement(){
        //是否首次弹出隐私协议
        if (SPUtils.init().getBoolean("isFirstPop", true)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View mView = LayoutInflater.from(this).inflate(R.layout.dialog_user_agreement,null);
            TextView dialogMessage = (TextView) mView.findViewById(R.id.tv_message);
            dialogMessage.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString tip = new SpannableString(getResources().getString(R.string.splash_tip));
            // Tapping either span opens the matching agreement page, and DoubleClickUtils drops
            // rapid repeated taps so the page does not open twice.
            ClickableSpan userAgreementSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (DoubleClickUtils.isDoubleClick()){
                        return;
                    }
                    WebviewActivity.intentActivity(SplashActivity.this,
                            "http://portal.example/privacyservices/yhfwxy.html", "", "0", "0");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.tip_color));
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan privacyPolicySpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (DoubleClickUtils.isDoubleClick()){
                        return;
                    }
                    WebviewActivity.intentActivity(SplashActivity.this,
                            "http://portal.example/privacyservices/yhyszc.html", "", "0", "0");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.tip_color));
                    ds.setUnderlineText(false);
                }
            };
            // The offsets are character positions in the splash_tip string, with the end
            // exclusive. They must change whenever that text changes, and setSpan throws if an end
            // goes past the text length.
            tip.setSpan(userAgreementSpan, 71, 79, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tip.setSpan(privacyPolicySpan, 80, 88, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            dialogMessage.setText(tip);
            builder.setView(mView);
            AlertDialog mAlertDialog = builder.create();
            mAlertDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_dialog_user));
            // Neither back nor an outside tap closes the dialog, so only agree or cancel moves
            // things on.
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.setCancelable(false);
            mAlertDialog.show();
            // Sized after show(): a 1080 px wide screen gives 810 px by 972 px.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            android.view.WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
            lp.width = (int) (screenWidth * 0.75F);
            lp.height = (int) (screenWidth * 0.75F * 1.2F);
            mAlertDialog.getWindow().setAttributes(lp);
            TextView sureBtn = (TextView) mView.findViewById(R.id.tv_agree);
            TextView cancelBtn = (TextView) mView.findViewById(R.id.tv_cancel);
            // The flag is stored before nextHandle, so a restart during the next dialog does not
            // show this one again.
            sureBtn.setOnClickListener(view -> {
                //存入数据
                SPUtils.init().put("isFirstPop", false);
                nextHandle();
                mAlertDialog.dismiss();
            });
            // Declining closes this screen and keeps the flag true, so the agreement appears again
            // on the next launch.
            cancelBtn.setOnClickListener(v -> {
                SPUtils.init().put("isFirstPop", true);
                mAlertDialog.dismiss();
                finish();
            });
        }else{
            nextHandle();
        }
    }

    @SuppressLint("CheckResult")
    private void nextHandle(){
        // 没有确认提示
        // Shown until acknowledged. The only button is agree, and the dialog cannot be dismissed
        // any other way.
        if(!SPUtils.init().getBoolean("hasknow",false)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View mView = LayoutInflater.from(this).inflate(R.layout.dialog_authen_agreement,null);
            TextView dialogTitle = (TextView) mView.findViewById(R.id.tv_title);
            dialogTitle.setText("示例应用使用权限说明提示");
            TextView dialogMessage = (TextView) mView.findViewById(R.id.tv_message);
            dialogMessage.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString tip = new SpannableString(getResources().getString(R.string.permissions_tip));
            dialogMessage.setText(tip);
            builder.setView(mView);
            AlertDialog mAlertDialog = builder.create();
            mAlertDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_dialog_user));
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.setCancelable(false);
            mAlertDialog.show();
            // Taller than the privacy dialog: on a 1080 px screen it is 810 px by 1053 px.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            android.view.WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
            lp.width = (int) (screenWidth * 0.75F);
            lp.height = (int) (screenWidth * 0.75F * 1.3F);
            mAlertDialog.getWindow().setAttributes(lp);
            TextView sureBtn = (TextView) mView.findViewById(R.id.tv_agree);
            // Stores the acknowledgement, then requests the permission, and closes the dialog
            // last.
            sureBtn.setOnClickListener(view -> {
                //存入数据
                SPUtils.init().putBoolean("hasknow", true);
                requestPermissions();
                mAlertDialog.dismiss();
            });
        }else{
            requestPermissions();
        }
    }

    @SuppressLint("CheckResult")
    private void requestPermissions(){
        // The result does not gate the flow: whether the permission is granted or denied, the skip
        // area appears, the countdown starts and the splash config is requested.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(granted -> {
                    if (granted) {
                        SPUtils.init().putBoolean(Manifest.permission.READ_PHONE_STATE, false);
                    }
                    jumpRl.setVisibility(View.VISIBLE);
                    // 4000 ms at 40 ms intervals gives about 100 ticks, so the progress bar gets
                    // close to 100 just before onFinish sets it.
                    myCount = new MyCount(4 * 1000, 40, this);
                    myCount.start();
                    requestSplash();
                });
    }

    /**
     * Static and holding only a weak reference, so a pending timer does not keep the activity
     * alive; once the activity is collected, ticks and finish do nothing.
     */
    private static class MyCount extends CountDownTimer {

        private int progress = 0;
        private WeakReference<SplashActivity> mActivity;

        MyCount(long millisInFuture, long countDownInterval, SplashActivity activity) {
            super(millisInFuture, countDownInterval);
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mActivity.get() != null) {
                // progress is counted per tick rather than taken from millisUntilFinished, so
                // missed ticks leave it below 100 until onFinish.
                progress = progress + 1;
                mActivity.get().mRoundProgressBar.setProgress(progress);
            }
        }

        @Override
        public void onFinish() {
            if (mActivity.get() != null) {
                mActivity.get().mRoundProgressBar.setProgress(100);
                mActivity.get().intentNext();
            }
        }
    }
}
