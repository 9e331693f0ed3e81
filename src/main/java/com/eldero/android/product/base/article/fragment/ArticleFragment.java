package com.eldero.android.product.base.article.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewStub;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.BitmapUtils;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.article.mvp.ArticleContract;
import com.eldero.android.product.base.article.mvp.ArticleEntity;
import com.eldero.android.product.base.article.mvp.ArticlePresenter;
import com.eldero.android.product.base.comment.activity.CommentActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ArticleFragment extends BaseFragment<ArticleContract.Presenter> implements ArticleContract.View,View.OnClickListener {

    /**
     * Keys shared by ArticleActivity's intent extras and this fragment's argument bundle.
     */
    public static final String INFO_ENTITY = "INFO_ENTITY";
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String INFO_TYPE = "INFO_TYPE";
    public static final String VIDEO_URL = "VIDEO_URL";
    public static final String VIDEO_IMG = "VIDEO_IMG";
    public static final String FROM = "FROM";

    @ViewInject(R.id.webview_linearlayout)
    private LinearLayout mLinearLayout;
    @ViewInject(R.id.content_back)
    private ImageView backBtn;
    @ViewInject(R.id.content_progressbarloading)
    private ProgressBar content_progressbar;
    @ViewInject(R.id.font_set)
    private Button setFontBtn;
    @ViewInject(R.id.content_collect)
    private Button collectBtn;
    @ViewInject(R.id.content_share)
    private Button shareBtn;
    @ViewInject(R.id.content_comment)
    private TextView commentBtn;
    @ViewInject(R.id.comment_num_txt)
    private TextView commentNumTxt;
    @ViewInject(R.id.nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.video_viewstub)
    private ViewStub videoVs;
    @ViewInject(R.id.iscommentr1)
    private RelativeLayout commentRl;


    private WebView webView;
    private InfoListEntity.InfoEntity infoEntity;
    /**
     * Starts as an empty entity, so the share button reads a non-null object even before
     * showArticle replaces it.
     */
    private ArticleEntity mArticleEntity = new ArticleEntity();
    private JCVideoPlayerStandard videoView;

    /**
     * Local favourite state. showCollectBtn sets it, and the favourite button flips it at once
     * without waiting for the presenter.
     */
    private boolean isCollection;
    /**
     * Size string passed to the page's doZoom script. font_pos picks it: 0, 1 and 2 give the L, M
     * and S config sizes.
     */
    private String font_size = "";
    private String resourceId;
    private String infotype;
    private String videoUrl;//视频地址
    private String videoImg;//视频封面图
    private String from;

    /**
     * font_pos is the saved choice, stored under "font_pos" with a default of 1. font_choice_pos
     * holds the dialog's pending pick until the user confirms it.
     */
    private int font_pos;
    private int font_choice_pos;
    /**
     * Folder for share images, ending in "/share/". saveDefaultImage sets it at the start of
     * initView.
     */
    private String shareImgPath;

    @Override
    protected int getContentViewId() {
        return R.layout.article_fragment;
    }

    public static ArticleFragment newInstance(InfoListEntity.InfoEntity infoEntity, String resourceId, String infoType, String videoUrl, String videoImg,String from) {
        Bundle args = new Bundle();
        args.putParcelable(INFO_ENTITY, infoEntity);
        args.putString(RESOURCE_ID, resourceId);
        args.putString(INFO_TYPE, infoType);
        args.putString(VIDEO_URL, videoUrl);
        args.putString(VIDEO_IMG, videoImg);
        args.putString(FROM, from);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the WebView and, if a player was inflated, releases every video player.
        // onDestroy runs the same steps again.
        destoryWebView();
        if (videoView != null) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destoryWebView();
        if (videoView != null) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initView() {
        // Runs first so that shareImgPath is set before any share or image download.
        saveDefaultImage();
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getString(FROM);
            infoEntity = bundle.getParcelable(INFO_ENTITY);
            // getString with a default also returns "" when the stored value is null. For example,
            // the first intentArticle overload gives resourceId "" and takes the direct path
            // below.
            resourceId = bundle.getString(RESOURCE_ID, "");
            infotype = bundle.getString(INFO_TYPE, "");
            videoUrl = bundle.getString(VIDEO_URL, "");
            videoImg = bundle.getString(VIDEO_IMG, "");
        }
        // With no resource id, the passed entity is used at once. With one, the views are built
        // only after the presenter calls setInfoDetail.
        if (resourceId == null || "".equals(resourceId)) {
            initBottomView();
            initWebView();
        } else {
            presenter.requestInfoDetail(resourceId);
        }
        // Only type "6" gets the video player, and it stays hidden until showArticle runs.
        if (infotype != null && "6".equals(infotype)) {
            initVideoView();
        }
    }

    private void initBottomView() {
        // Needs a non-null infoEntity. The comment row shows only when the config flag is on and
        // the entity's iscomment equals 1.
        if (BaseConfig.OPEN_COMMENT && infoEntity.getIscomment() == 1) {
            commentRl.setVisibility(View.VISIBLE);
        } else {
            commentRl.setVisibility(View.GONE);
        }
        if (BaseConfig.OPEN_SHARE) {
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            shareBtn.setVisibility(View.GONE);
        }
        // A stored value outside 0 to 2 matches no case and leaves font_size as "".
        font_pos = SPUtils.init().getInt("font_pos",1);
        switch (font_pos) {
            case 0:
                font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                break;
            case 1:
                font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                break;
            case 2:
                font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                break;
        }
        backBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        setFontBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    private void initVideoView() {
        // A ViewStub can be inflated only once, so this method must run at most once per view.
        videoView = (JCVideoPlayerStandard) videoVs.inflate();
        videoView.setVisibility(View.GONE);
        videoView.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        //竖屏播放按钮位置调整
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(60), DensityUtils.dp2px(60));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.setMargins(20,0,0,20);
        videoView.startButton.setLayoutParams(layoutParams);
        videoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Loads a larger cover by swapping "_middle" for "_source" in the URL; for example,
        // "p_middle.jpg" becomes "p_source.jpg".
        XImageUtils.loadNetImage(videoImg.replace("_middle", "_source"), videoView.thumbImageView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The WebView is created in code and added to mLinearLayout, so destoryWebView has to
        // remove it from that same parent.
        webView = new WebView(UtilsInit.getContext());
        mLinearLayout.addView(webView);
        // Some older WebView versions register these interfaces on their own; removing them keeps
        // page script from calling them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLongClickable(true);
        //自定义webview的属性
        WebSettings webSettings = webView.getSettings();
        //不保存密码
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The chooser callbacks are stored in mUploadMessage or uploadMessage, and
        // onActivityResult answers them when the picker returns.
        webView.setWebChromeClient(new WebChromeClient() {

            // The openFileChooser overloads are not part of WebChromeClient's public API. Older
            // WebView versions look them up by name, which is why they carry no @Override. Each
            // one stores the single-Uri callback and opens an image picker.
            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(
                        intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(intent, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                           String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(
                        Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(
                        intent, "File Browser"), FILECHOOSER_RESULTCODE);

            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Any pending multi-file request is answered with null first, so it ends before
                // the new callback replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // If no app can take the intent, the callback is cleared. Returning false
                    // tells WebView that no chooser was shown.
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (Exception e) {
                    uploadMessage = null;
                    Toast.makeText(getActivity(), "打开文件失败", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Runs after every load so the page applies the current font size. It relies on
                // the loaded HTML defining doZoom.
                webView.loadUrl("javascript:doZoom('" + font_size + "')");
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("js://")) {
                    String decodedUrl = "";
                    try {
                        // Any "%" not followed by two hex digits is escaped to "%25", because
                        // URLDecoder throws on a bad escape. For example, "100%&" becomes
                        // "100%25&", which decodes back to "100%&".
                        decodedUrl = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                        decodedUrl = URLDecoder.decode(decodedUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String arg1 = decodedUrl.split("arg1=")[1].split("&arg2")[0];
                    String arg2 = decodedUrl.split("arg2=")[1].split("&arg3")[0];
                    String arg3 = decodedUrl.split("arg3=")[1];
                    WebViewInterfaceMethods method = new WebViewInterfaceMethods(getActivity());
                    method.showImages(arg1, arg2, arg3);
                } else if (url.endsWith(".xls") || url.endsWith(".doc")
                        || url.endsWith(".ppt") || url.endsWith(".pdf")
                        || url.endsWith(".xlsx") || url.endsWith(".docx")
                        || url.endsWith(".pptx") || url.endsWith(".rar")
                        || url.endsWith(".zip")) {
                    // Document and archive links ask for confirmation, then go to an outside app.
                    // If no app can open them, nothing happens.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.article_is_download)
                            .setPositiveButton(R.string.sure, (dialog, which) -> {
                                        dialog.dismiss();
                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                        }
                            }).setNegativeButton(R.string.cancle, (dialog, which) -> {
                                        dialog.dismiss();
                            });
                    builder.show();
                } else if (url.endsWith("jpg") || url.endsWith("png")) {
                    //图片链接不做处理
                } else {
                    // Any other link is handed to an outside app.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // A link that no installed app handles does nothing.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
                // Returns true for every URL, so the WebView never moves away from the loaded
                // article itself.
                return true;
            }

        });
    }

    /**
     * Pending file-chooser callbacks: mUploadMessage serves the older single-Uri path and
     * uploadMessage the Lollipop-and-later path. Each is set to null once it has been answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;
    private final static int FILECHOOSER_RESULTCODE = 200;
    public final static int REQUEST_SELECT_FILE = 100;//5.0文件选择

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On Lollipop and later, only REQUEST_SELECT_FILE is handled and other codes are ignored.
        // Below Lollipop, any code other than FILECHOOSER_RESULTCODE shows the failure toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult gives the chosen Uris, or null when the picker was cancelled.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            // A cancelled or empty result still sends null, so the page's pending request gets an
            // answer.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else
            Toast.makeText(getActivity(), "Failed to Upload Image", Toast.LENGTH_SHORT)
                    .show();
    }

    @Override
    protected void initData() {
        // Favourite state, comment count and article body are requested only when an entity is
        // present. On the resource-id path, setInfoDetail calls this method again once the entity
        // has arrived.
        if (infoEntity != null) {
            presenter.queryIsCollection(infoEntity.getInfoId());
            presenter.requestNum(infoEntity.getInfoId(),infoEntity.getResourceId(),1);
            presenter.requestArticle(infoEntity);
        }
        // Receives the "article" event that ArticleActivity posts on a back press. bindToLifecycle
        // ties the subscription to this fragment's lifecycle.
        RxBus.getInstace().toObservable("article").compose(bindToLifecycle()).subscribe(o -> {
            backPress();
        });
    }

    @Override
    public void setPresenter() {
        presenter = new ArticlePresenter();
    }

    @Override
    public void showArticle(ArticleEntity article, String html) {
        // Keeps the loaded entity for sharing, then enables the bottom buttons and shows the
        // player if there is one.
        mArticleEntity = article;
        content_progressbar.setVisibility(View.GONE);
        setFontBtn.setEnabled(true);
        collectBtn.setEnabled(true);
        shareBtn.setEnabled(true);
        commentBtn.setEnabled(true);
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }
        // Needs initWebView to have run first, because webView is created there.
        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
    }

    @Override
    public void showCollectBtn(boolean isCollection) {
        this.isCollection = isCollection;
        if (isCollection) {
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn_press);
        } else {
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
        }
    }

    @Override
    public void showCommentNum(String commentNum) {
        commentNumTxt.setText(commentNum);
        commentNumTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoDataView(String message) {
        // On failure, the spinner is swapped for the no-data text and any video player is hidden.
        ToastUtils.showShort(message);
        content_progressbar.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setInfoDetail(InfoListEntity.InfoEntity result) {
        // Second half of the resource-id path: builds the views from the fetched entity, then
        // requests its data.
        infoEntity = result;
        initBottomView();
        initWebView();
        initData();
    }

    private void destoryWebView() {
        if (webView != null) {
            // Detaches the WebView from its parent before destroy() is called.
            mLinearLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that DoubleClickUtils reports as a double click are ignored.
        if (DoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.content_back:
                onStop();
                getActivity().finish();
                break;
            case R.id.content_collect:
                // Flips the button and shows the toast right away, and the presenter performs the
                // change. infoEntity must be non-null here.
                if (isCollection) {
                    presenter.cancleCollection(infoEntity.getInfoId());
                    isCollection = false;
                    collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
                    ToastUtils.showShort(R.string.favorite_cancle);
                } else {
                    presenter.collectInfo(infoEntity);
                    isCollection = true;
                    collectBtn.setBackgroundResource(R.drawable.article_collectbtn_press);
                    ToastUtils.showShort(R.string.favorite_success);
                }
                break;
            case R.id.content_comment:
                CommentActivity.intent(getActivity(),infoEntity.getInfoId(),infoEntity.getResourceId(),"1");
                break;
            case R.id.content_share:
                // Starts downloading the share image into the file used below. It does not wait
                // for the download to finish.
                saveImage();
                String url = mArticleEntity.getDownUrl();
                String title = mArticleEntity.getTitle();
                OnekeyShare oks = new OnekeyShare();
                // title标题，微信、QQ和QQ空间等平台使用
                oks.setTitle(title);
                // titleUrl QQ和QQ空间跳转链接
                oks.setTitleUrl(url);
                // text是分享文本，所有平台都需要这个字段
                oks.setText(title + url);
                // Uses the per-info file unless imageurl is empty or "?"; for example, info id 42
                // gives shareImgPath + "42.png". Otherwise it uses the logo written by
                // saveDefaultImage.
                if (infoEntity.getImageurl() != null && !"".equals(infoEntity.getImageurl()) && !"?".equals(infoEntity.getImageurl())) {//该信息有图片
                    oks.setImagePath(shareImgPath + infoEntity.getInfoId() + ".png");
                } else {//若信息无图片则默认分享这个图标
                    oks.setImagePath(shareImgPath + "default.png");
                }
                if (infoEntity.getImageurl() != null) {
                    // imageurl can list several URLs separated by commas; only the first one is
                    // shared by URL.
                    oks.setImageUrl(infoEntity.getImageurl().split(",")[0]);//微博
                }
                // url在微信、易信、人人网和QQ空间使用
                oks.setUrl(url);
                // 启动分享GUI
                oks.setSilent(false);
                oks.show(getActivity());
                break;
            case R.id.font_set:
                // The current choice is copied, so cancelling the dialog leaves font_pos
                // unchanged.
                font_choice_pos = font_pos;
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setSingleChoiceItems(R.array.article_fontsize, font_pos, (dialog, which) -> {
                             font_choice_pos = which;
                        }).setPositiveButton(R.string.sure, (dialog, which) -> {
                            font_pos = font_choice_pos;
                             switch (font_pos) {
                                 case 0:
                                    font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                                    break;
                                 case 1:
                                    font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                                    break;
                                 case 2:
                                    font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                                    break;
                             }
                            // Saves the choice and applies the new size to the page already
                            // loaded.
                            SPUtils.init().put("font_pos",font_pos);
                            webView.loadUrl("javascript:doZoom('" + font_size + "')");
                            dialog.dismiss();
                        }).setNegativeButton(R.string.cancle, (dialog, which) -> {
                            dialog.dismiss();
                        });
                builder.show();
                break;
        }
    }

    //对分享的图片进行下载存储，这样可以解决网络图片无法显示的问题
    private void saveImage() {
        // Downloads the first listed image to shareImgPath + infoId + ".png", unless that file
        // already exists. The callbacks do nothing, so the result is not reported.
        if (infoEntity.getImageurl() != null && !"".equals(infoEntity.getImageurl())) {//该信息有图片
            String[] array = infoEntity.getImageurl().split(",");
            String savePath = shareImgPath + infoEntity.getInfoId() + ".png";
            if (FileUtils.isFileExists(savePath)) {
                return;
            }
            RequestParams params = new RequestParams(array[0]);
            params.setSaveFilePath(savePath);
            x.http().get(params, new Callback.CommonCallback<File>() {
                @Override
                public void onSuccess(File result) {
                }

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

    private void saveDefaultImage() {
        try {
            // Builds the folder path from the cache pictures directory. The app logo is written as
            // default.png only once, and any exception is printed and swallowed.
            shareImgPath = SDCardUtils.getCachePath(Environment.DIRECTORY_PICTURES) + "/share/";
            if (!FileUtils.isFileExists(shareImgPath + "default.png")) {
                Bitmap bp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
                BitmapUtils.save(bp, shareImgPath + "default.png", Bitmap.CompressFormat.PNG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void backPress() {
        // Called when the "article" event arrives.
        intentHome();
    }

    //判断当前用户行为(判断是否从推送信息进入到该界面的)
    private void intentHome() {
        // When the screen was opened from a push, the home screen named by
        // BaseConfig.HOME_PACKAGE_URL in this package is started before this activity finishes.
        if ("push".equals(from)) {
            Intent it = new Intent();
            it.setComponent(new ComponentName(getActivity().getPackageName(), BaseConfig.HOME_PACKAGE_URL));
            startActivity(it);
        }
        getActivity().finish();
    }

}
