/*
 * Hosts an Apache Cordova web view inside a fragment, set up by arguments that newInstance builds,
 * with a title bar for back, close and refresh. onCreateView parses the Cordova config and builds
 * the web view and its plugin manager, with this fragment as the CordovaInterface. initView then
 * reads the arguments, wires the bar and loads the URL. Links other than the page ending in
 * rebellion/index.html open in a new WebviewDiyActivity. A load error records the failing URL and
 * shows an error layer when the page finishes; refresh, or a resume with BaseConfig.isReload set,
 * retries that URL, and results of activities started by plugins go back to the plugin in
 * activityResultCallback.
 */
package com.eldero.android.product.application.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.jssdklib.intent.MyDownLoadListener;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.WebviewDiyActivity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class WebViewDIYFragment extends Fragment implements CordovaInterface{

    protected CordovaInterfaceImpl cordovaInterface;

    protected CordovaPreferences preferences;

    protected ArrayList<PluginEntry> pluginEntries;

    protected CordovaWebView myCordovaWebView;

    private SystemWebView webView;


    /**
     * The plugin that receives the next onActivityResult; set by startActivityForResult or
     * setActivityResultCallback, and never cleared here afterwards.
     */
    protected CordovaPlugin activityResultCallback = null;

    /**
     * keepRunning is cleared when a plugin starts an activity for a result, and this field saves
     * its value from before that.
     */
    protected boolean activityResultKeepRunning;

    protected boolean keepRunning = true;

    /**
     * Returned to plugins by getThreadPool for background work.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();


    private TextView title_txt;
    private RelativeLayout close_r1;
    /**
     * Set by onReceivedError and cleared before each retry; onPageFinished reads it to show or
     * hide the error layer.
     */
    private boolean isError = false;
    /**
     * Last failing URL; when it is null or empty, a retry reloads the current page instead.
     */
    private String reloadUrl;
    private RelativeLayout errorRl;

    private String loadUrl = "";
    private String title = "";
    /**
     * isgoback "1" makes the back button close the activity at once; topType "1" hides the title
     * bar.
     */
    private String isgoback = "";
    private String topType = "";

    private boolean hasShare = false;
    private String shareTitle = "";
    private String shareText = "";
    private String shareUrl = "";
    private String imagePath = "";
    private String imageUrl = "";

    /**
     * Argument keys shared by newInstance and initView.
     */
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    public static final String ISGOBACK = "ISGOBACK";
    public static final String TOP_TYOE = "TOP_TYOE";
    public static final String HAS_SHARE = "HAS_SHARE";
    public static final String SHARE_TITLE = "SHARE_TITLE";
    public static final String SHARE_TEXT = "SHARE_TEXT";
    public static final String SHARE_URL = "SHARE_URL";
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String IMAGE_URL = "IMAGE_URL";

    /**
     * Short form with sharing off and every share field empty.
     */
    public static WebViewDIYFragment newInstance(String url, String title, String isgoback, String topType){
        return newInstance(url,title,isgoback,topType,false,"","","","","");
    }

    public static WebViewDIYFragment newInstance(String url, String title, String isgoback, String topType,
                                                 boolean hasShare,String shareTitle,String shareText,String shareUrl,String imagePath,String imageUrl) {
        Bundle arg = new Bundle();
        arg.putString(URL,url);
        arg.putString(TITLE,title);
        arg.putString(ISGOBACK,isgoback);
        arg.putString(TOP_TYOE,topType);

        arg.putBoolean(HAS_SHARE,hasShare);
        arg.putString(SHARE_TITLE,shareTitle);
        arg.putString(SHARE_TEXT,shareText);
        arg.putString(SHARE_URL,shareUrl);
        arg.putString(IMAGE_PATH,imagePath);
        arg.putString(IMAGE_URL,imageUrl);

        WebViewDIYFragment fragment = new WebViewDIYFragment();
        fragment.setArguments(arg);

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // BaseConfig.isReload is a shared static flag; it is cleared before retrying so one raised
        // flag causes one reload.
        if (BaseConfig.isReload){
            BaseConfig.isReload = false;
            isError = false;
            if (null == reloadUrl || "".equals(reloadUrl)){
                webView.reload();
            }else{
                webView.loadUrl(reloadUrl);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater's context is wrapped so that views inflated here can reach this fragment as
        // a CordovaInterface.
        inflater = inflater.cloneInContext(new CordovaContext(getActivity(), this));

        View view = inflater.inflate(R.layout.jssdk_webview, container, false);

        cordovaInterface = new CordovaInterfaceImpl(getActivity());

        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }

        webView = (SystemWebView) view.findViewById(R.id.cordova_webview);

        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        // The launching activity's extras are layered over the config preferences, then the user
        // agent suffix is set.
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        preferences.set("AppendUserAgent", "eldero_1.4.2");

        pluginEntries = parser.getPluginEntries();

        myCordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(webView));

        // init runs only once per web view. onCordovaInit needs the plugin manager that init
        // creates. Plugins get this fragment as their CordovaInterface, so the results of the
        // activities they start come back to them through onActivityResult.
        if (!myCordovaWebView.isInitialized()) {
            myCordovaWebView.init(this, pluginEntries, preferences);
        }
        cordovaInterface.onCordovaInit(myCordovaWebView.getPluginManager());

        initView(view);

        return view;
    }

    protected void initView(View view) {

        Bundle bundle = getArguments();

        if (null != bundle){
            loadUrl = bundle.getString(URL);
            title = bundle.getString(TITLE);
            isgoback = bundle.getString(ISGOBACK);
            topType = bundle.getString(TOP_TYOE);

            hasShare = bundle.getBoolean(HAS_SHARE,false);
            shareTitle = bundle.getString(SHARE_TITLE);
            shareText = bundle.getString(SHARE_TEXT);
            shareUrl = bundle.getString(SHARE_URL);
            imagePath = bundle.getString(IMAGE_PATH);
            imageUrl = bundle.getString(IMAGE_URL);
        }

        errorRl = (RelativeLayout) view.findViewById(R.id.error_rl);
        // The error view is added inside errorRl, whose visibility onPageFinished switches.
        errorRl.addView(LayoutInflater.from(getActivity()).inflate(R.layout.jssdk_webview_errorview,errorRl,false));

        RelativeLayout topLayout = (RelativeLayout) view.findViewById(R.id.top_rl);

        if ("1".equals(topType)){
            topLayout.setVisibility(View.GONE);
        }else{
            topLayout.setVisibility(View.VISIBLE);
        }


        view.findViewById(R.id.view_status_bar_place).setVisibility(View.GONE);


        close_r1 = (RelativeLayout) view.findViewById(R.id.top_close_r1);

        title_txt = (TextView) view.findViewById(R.id.webview_title);
        title_txt.setText(title);


        close_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        view.findViewById(R.id.top_refresh_r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isError = false;
                if (null == reloadUrl || "".equals(reloadUrl)){
                    webView.reload();
                }else{
                    webView.loadUrl(reloadUrl);
                }
            }
        });

        view.findViewById(R.id.top_back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unless isgoback is "1", back first walks the web history and closes the activity
                // only when there is none.
                if (!"1".equals(isgoback)){
                    if (webView.canGoBack()){
                        webView.goBack();
                        return;
                    }
                }
                getActivity().finish();
            }
        });

        // 自定义的ViewClient
        myCordovaWebView.getView().requestFocusFromTouch();

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        // The client extends Cordova's SystemWebViewClient and is given the engine, so Cordova's
        // own page handling still runs through the super calls.
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) myCordovaWebView.getEngine()));
        webView.setDownloadListener(new MyDownLoadListener(getActivity()));

        // Nothing is loaded when the URL argument is missing or empty.
        if (null != loadUrl && !"".equals(loadUrl)){
            webView.loadUrl(loadUrl);
        }
    }

    /**
     * 自定义的WebViewClient，除首页外的链接在新页面中打开
     */
    private class MyWebViewClient extends SystemWebViewClient {
        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Only the page ending in rebellion/index.html stays in this web view. Returning true
            // stops the load of any other URL, which opens in a new activity with an empty title
            // and top type "0" instead.
            if (url.endsWith("rebellion/index.html")) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                WebviewDiyActivity.intentActivity(getActivity(), url, "", "", "0");

                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view,url);
            if (isError) {
                errorRl.setVisibility(View.VISIBLE);
            } else {
                errorRl.setVisibility(View.GONE);
            }
            if (null == view)
                return;

            if (view.canGoBack()) {
                close_r1.setVisibility(View.VISIBLE);
            } else {
                close_r1.setVisibility(View.INVISIBLE);
            }

            if (TextUtils.isEmpty(title)) {
                title_txt.setText(view.getTitle());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            reloadUrl = failingUrl;
            isError = true;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets Cordova tear down the web view and its plugins.
        myCordovaWebView.handleDestroy();
    }

    /**
     * 分享
     */
    private void onMenuShare() {
        // Opens the share sheet with the share arguments, using the local imagePath when it is set
        // and imageUrl otherwise; setSilent(false) shows the sheet rather than sharing directly.
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(shareTitle);
        oks.setTitleUrl(shareUrl);
        oks.setText(shareText);
        if (null != imagePath && !"".equals(imagePath)) {
            oks.setImagePath(imagePath);
        }else{
            oks.setImageUrl(imageUrl);
        }
        oks.setUrl(shareUrl);
        // 是否直接分享
        oks.setSilent(false);

        oks.show(getActivity());
    }




    /**
     * Context wrapper that forwards the Cordova calls for result, activity, message and thread
     * pool to the given interface, here this fragment.
     */
    private class CordovaContext extends ContextWrapper implements CordovaInterface {

        CordovaInterface cordova;

        public CordovaContext(Context base, CordovaInterface cordova) {
            super(base);
            this.cordova = cordova;
        }

        @Override
        public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
            this.cordova.startActivityForResult(command, intent, requestCode);
        }

        @Override
        public void setActivityResultCallback(CordovaPlugin plugin) {
            this.cordova.setActivityResultCallback(plugin);
        }

        @Override
        public Activity getActivity() {
            return this.cordova.getActivity();
        }

        @Override
        public Object onMessage(String id, Object data) {
            return this.cordova.onMessage(id, data);
        }

        @Override
        public ExecutorService getThreadPool() {
            return this.cordova.getThreadPool();
        }

        @Override
        public boolean hasPermission(String permission){
            return false;
        }
        @Override
        public void requestPermission(CordovaPlugin plugin, int requestCode, String permission){

        }
        @Override
        public  void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions){

        }
    }

    /**
     * Records the plugin as the result target and saves keepRunning; a non-null plugin clears
     * keepRunning before the activity starts.
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        activityResultCallback = command;
        activityResultKeepRunning = this.keepRunning;
        if (command != null) {
            this.keepRunning = false;
        }

        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public boolean hasPermission(String permission){
        return false;
    }
    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission){

    }
    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions){

    }

    /**
     * Passes every result to the stored plugin, whatever the request code; with no plugin stored,
     * the result goes nowhere.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CordovaPlugin callback = activityResultCallback;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

}
