/*
 * Shows a single web page in a pull-to-refresh WebView, with a title bar, a progress bar, back and
 * close buttons and an optional share button. The activity itself is exposed to page scripts as
 * FendedexAppJsInterface. onCreate reads the intent extras, wires the views and hands the start
 * URL to loadUrl, which records its host in trustedHost before loading. On each page start the
 * WebViewClient recomputes trustedPage from that host and the app web URL host. The bridge methods
 * jsiGetUserInfo, jsiOpenActivity and jsiCallWeixinPay return early while trustedPage is false.
 * Navigation, downloads, file choosing, the fendedex_screen screen mode and share callbacks are
 * handled by the anonymous clients built in initWebView.
 */
package cn.fendedex.assistant.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Set;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.client.MemberInfo;
import cn.fendedex.assistant.http.base.ClientParam;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.vo.param.other.GetShareCodeParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.ShareUtils;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.codec.MD5;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;
import cn.fendedex.assistant.util.log.Logger;
import cn.fendedex.assistant.widget.WebViewExtend;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshWebView;
import cn.fendedex.assistant.wxapi.WXPayEntryActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebActivity extends BaseActivity {

    WebView webView;

    PullToRefreshWebView pullToRefreshWebView;

    TextView tvTitle;

    RelativeLayout layoutTopBar;

    ImageButton backBtn;

    Button closeBtn;

    ProgressBar progressBar;

    ImageButton btnShare;

    /**
     * When true, which is the default when the extra is absent, loadUrl passes the URL through
     * UILoader.geneUrlWithUid before loading it.
     */
    boolean geneUrlWithUid;

    /**
     * Read by setPullToRefreshWebViewMode and changed by checkUrlAndSetRefreshMode. The value set
     * by a URL marker stays in force for later pages until another marker appears.
     */
    protected boolean enablePullToRefresh = true;

    /**
     * Only close reads this. When backToMain is false, a true value makes close report
     * RESULT_CANCELED to the caller.
     */
    boolean setResult;

    /**
     * Single-URI callback stored by openFileChooser. onActivityResult answers it once and then
     * clears it.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Multi-URI callback stored by onShowFileChooser. onActivityResult prefers it over
     * mUploadMessage, and onActivityResultAboveL clears it after use.
     */
    private ValueCallback<Uri[]> mUploadMessageAboveL;

    /**
     * Request code that links the chooser started by openImageChooserActivity to its branch in
     * onActivityResult. Results with other codes only reach the share SDK.
     */
    private final static int FILECHOOSER_RESULTCODE = 10000;

    private volatile boolean trustedPage;

    /**
     * Host of the last URL passed to loadUrl. Together with the app web URL host, these are the
     * only two hosts that isTrustedUrl accepts.
     */
    private volatile String trustedHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_simple_browser);

        // url and title may be null. A null url makes loadUrl return without loading anything.
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        setResult = getIntent().getBooleanExtra("setResult", false);
        // Defaults to true, so URLs are rewritten by UILoader.geneUrlWithUid unless the caller
        // passes false.
        geneUrlWithUid = getIntent().getBooleanExtra("geneUrlWithUid", true);
        String shareDesc = getIntent().getStringExtra("shareDesc");
        String shareLogo = getIntent().getStringExtra("shareLogo");

        layoutTopBar = (RelativeLayout) findViewById(R.id.layout_top_bar);

        tvTitle = (TextView) findViewById(R.id.activity_title);
        tvTitle.setText(title);

        backBtn = (ImageButton) findViewById(R.id.activity_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        closeBtn = (Button) findViewById(R.id.activity_close_btn);
        // The close button is always shown. It finishes the screen without walking back through
        // WebView history.
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        ImageButton kefuBtn = (ImageButton) findViewById(R.id.btn_title_bar_kefu);
        kefuBtn.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        /**
         * 下拉刷新
         */
        pullToRefreshWebView = (PullToRefreshWebView) findViewById(R.id.activity_browser_webview);

        // Applied before the inner WebView is taken, so the initial mode reflects
        // enablePullToRefresh, which a subclass may have set when its fields were initialised.
        setPullToRefreshWebViewMode();

        // The inner WebView is what gets configured and loaded. pullToRefreshWebView only wraps it
        // to provide the pull gesture.
        webView = pullToRefreshWebView.getRefreshableView();
        initWebView(webView);

        pullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebViewExtend>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebViewExtend> refreshView) {
                // onRefreshComplete runs right after the reload is requested, so the indicator
                // hides without waiting for the page to finish.
                webView.reload();
                pullToRefreshWebView.onRefreshComplete();
            }
        });

        btnShare = (ImageButton) findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button uses the extras captured at creation (url, shareDesc, title),
                // not the page currently displayed. After in-page navigation it still shares the
                // start URL.
                GetShareCodeParam param = new GetShareCodeParam();
                param.setType(2);
                param.setDesc(shareDesc);
                param.setTitle(title);
                param.setUrl(url);

                ShareUtils.share(BaseWebActivity.this, null, url, shareDesc, title,
                        shareLogo, param);
            }
        });
        // Shown only in the main app and only when shareDesc is non-empty. Otherwise its
        // visibility stays as the layout defines it.
        if (FendedexApp.isMainApp() && StringUtil.isNotEmpty(shareDesc)) {
            btnShare.setVisibility(View.VISIBLE);
        }

        // Loading happens last, so the views, listeners and title are in place before the first
        // client callback fires.
        loadUrl(url);
    }


    /**
     * 解析url, 处理是否需要关闭下拉刷新等
     */
    private void checkUrlAndSetRefreshMode(String url) {
        // This is a substring test on the whole URL, so the marker may appear anywhere: a query
        // such as ?disablePullToRefresh=1 turns the gesture off. The disable marker wins when both
        // markers appear, and a URL with neither marker leaves the current mode unchanged.
        if (url.contains("disablePullToRefresh")) {
            enablePullToRefresh = false;
            setPullToRefreshWebViewMode();
        } else if (url.contains("enablePullToRefresh")) {
            enablePullToRefresh = true;
            setPullToRefreshWebViewMode();
        }
    }

    /**
     * The null check covers calls made before onCreate has found the view.
     */
    private void setPullToRefreshWebViewMode() {
        if (pullToRefreshWebView != null) {
            pullToRefreshWebView.setMode(enablePullToRefresh ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView webView) {
        final WebSettings webSettings = webView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);// 设置使用够执行JS脚本
        if (Build.VERSION.SDK_INT >= 21) {
            // The mixed-content setting only exists from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setUserAgentString(FendedexApp.getWebUserAgent());
        webSettings.setGeolocationEnabled(true);// 设置使用够获取地理位置
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Makes every @JavascriptInterface method of this activity callable from any page loaded
        // in this WebView. Methods that depend on the page's origin check trustedPage themselves.
        webView.addJavascriptInterface(this, "FendedexAppJsInterface");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.info("BaseWebActivity", "shouldOverrideUrlLoading", url);
                if (url.startsWith("http://")
                        || url.startsWith("https://")
                        || url.contains("ipaynow.cn")) {
                    // Only URLs that stay inside the WebView update the pull-to-refresh mode.
                    checkUrlAndSetRefreshMode(url);
                    return false;
                } else if (url.startsWith("fendedex://")) {
                    // Jugame协议处理
                    UILoader.loadWebPage(BaseWebActivity.this, url);
                    return true;
                } else {
                    // 其他协议交给外部应用处理
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        if (url.startsWith("weixin://")) {
                            FendedexApp.toast(R.string.weijianchedaoweixin);
                        }
                    }
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recomputed on every navigation that starts a page. A bridge call made while a
                // page from another host is loading therefore sees false.
                trustedPage = isTrustedUrl(url);

                if (url != null && url.startsWith("http")) {
                    // Network images are held back during loading so text and layout appear first.
                    // onPageFinished lifts the block.
                    webSettings.setBlockNetworkImage(true);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // The block is lifted for every URL, not only http ones, so the flag never
                    // stays set after a load finishes.
                    webSettings.setBlockNetworkImage(false);
                    if(!webSettings.getLoadsImagesAutomatically()) {
                        webSettings.setLoadsImagesAutomatically(true);// 设置自动加载图
                    }
                    String fendedexAppScreen;
                    // A missing parameter is mapped to "0", so the switch falls to the default
                    // case: title bar shown, portrait. Every finished page resets the mode, so
                    // moving from a fendedex_screen=1 page to one without the parameter restores
                    // the bar and portrait orientation.
                    fendedexAppScreen = Uri.parse(url).getQueryParameter("fendedex_screen");
                    if (fendedexAppScreen == null) {
                        fendedexAppScreen = "0";
                    }
                    switch (fendedexAppScreen) {
                        case "1":
                            //隐藏标题栏，横屏
                            switchToFullScreen(true, true);
                            break;
                        case "2":
                            //隐藏标题栏，竖屏
                            switchToFullScreen(true, false);
                            break;
                        case "3":
                            //显示标题，横屏
                            switchToFullScreen(false, true);
                            break;
                        default:
                            switchToFullScreen(false, false);
                    }
                    // Only the presence of a cookie is logged, never its value.
                    CookieSyncManager.createInstance(FendedexApp.getContext());
                    String cookie = CookieManager.getInstance().getCookie(url);
                    Logger.info("onPageFinished", "cookie", cookie == null ? "none" : "present");
                } catch (Exception e) {
                    // Any exception, for example from parsing a null url, is printed here, and
                    // super.onPageFinished still runs afterwards.
                    e.printStackTrace();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.loadDataWithBaseURL("file:///android_asset/", "<html><body style='text-align:center;'><br/>"
                        + "<img src=\"404.jpg\">" +
                        "</body></html>", "text/html", "utf-8", null);
                FendedexApp.toast(R.string.zairushibai);
            }

            @Override
            public void onReceivedSslError(final WebView view,
                                           final SslErrorHandler handler, final SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }
        });// 设置不调用系统浏览器

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    // Only paths ending in .apk are downloaded inside the app. Anything else goes
                    // to a VIEW intent for another app. getPath can return null for an opaque URI;
                    // the resulting exception is caught and shows the failure toast.
                    if (!uri.getPath().endsWith(".apk")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // On Wi-Fi the APK download is queued at once. Otherwise
                        // showDownLoadTipDialog is called instead of starting the download.
                        if (APNUtil.isWifiNetworkAvailable(BaseWebActivity.this)) {
                            DownLoadFileUtils.addDownLoad(null, null,
                                    url, BaseWebActivity.this);
                        } else {
                            DownLoadFileUtils.showDownLoadTipDialog(BaseWebActivity.this, null,
                                    null, url);
                        }
                    }
                } catch (Exception e) {
                    FendedexApp.toast(R.string.tianjiaxiazaishibai);
                    e.printStackTrace();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the title extra that was shown at creation.
                tvTitle.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Values up to 5 are displayed as 5 so the bar moves immediately: 2 shows 5, 40
                // shows 40. At 100 the bar is set to 100 and then hidden by the check below, so it
                // ends invisible even if 100 is the first value received.
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                if (newProgress > 5) {
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setProgress(5);// 进度条先动5%
                }

                progressBar.postInvalidate();

                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Console messages of every level are logged through Logger.error.
                String message = consoleMessage.message();
                Logger.error(CLASS_NAME, "onConsoleMessage", message);
                return super.onConsoleMessage(consoleMessage);
            }

            // 文件选择回调（无 onShowFileChooser 时使用）
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // The callback is stored before the chooser starts so onActivityResult can find
                // it. The capture argument is ignored. This method has no @Override because
                // WebChromeClient's public API does not declare it.
                mUploadMessage = uploadMsg;
                openImageChooserActivity(acceptType);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser( WebView webView,
                                              ValueCallback<Uri[]> filePathCallback,
                                              FileChooserParams fileChooserParams ) {
                mUploadMessageAboveL = filePathCallback;
                String acceptType = "image/*";
                if (fileChooserParams != null
                        && fileChooserParams.getAcceptTypes() != null
                        && fileChooserParams.getAcceptTypes().length > 0) {
                    acceptType = fileChooserParams.getAcceptTypes()[0];
                }
                openImageChooserActivity(acceptType);
                return true;
            }
        });
    }

    private void openImageChooserActivity(String acceptType) {
        Intent i = new Intent( Intent.ACTION_GET_CONTENT );
        i.addCategory( Intent.CATEGORY_OPENABLE );
        i.setType( TextUtils.isEmpty(acceptType) ? "image/*" : acceptType );
        startActivityForResult( Intent.createChooser( i, "File Chooser" ), FILECHOOSER_RESULTCODE );
    }

    private boolean isTrustedUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        String appWebUrl = FendedexAppPrefs.getAppWebUrl();
        // trustedHost is null before the first loadUrl; equalsIgnoreCase(null) returns false, so
        // only the app web URL host can match then.
        return (appWebUrl != null && host.equalsIgnoreCase(Uri.parse(appWebUrl).getHost()))
                || host.equalsIgnoreCase(trustedHost);
    }

    protected void loadUrl(String url) {
        // A null url is ignored, and trustedHost and the displayed page stay as they were.
        if (url == null) {
            return;
        }
        // trustedHost comes from the caller's URL before geneUrlWithUid rewrites it. If the
        // rewrite changed the host, the loaded page would not match trustedHost.
        trustedHost = Uri.parse(url).getHost();
        // Refresh markers are checked here as well because programmatic loads do not pass through
        // shouldOverrideUrlLoading.
        checkUrlAndSetRefreshMode(url);
        Logger.info("BaseWebActivity", "loadUrl", url);
        if (geneUrlWithUid) {
            String geneUrl = UILoader.geneUrlWithUid(url);
            Logger.info("BaseWebActivity", "geneUrl", geneUrl);
            webView.loadUrl(geneUrl);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the activity resumes on a URL containing login.html and a token is now stored, the
        // page's global jsiLoginSuccess function is called so the page can react to that token.
        if (webView.getUrl() != null && webView.getUrl().contains("login.html")) {
            if (StringUtil.isNotEmpty(FendedexAppPrefs.getToken())) {
                webView.loadUrl("javascript:jsiLoginSuccess()");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // Forwarded for every request code, before the chooser branch, so the share SDK receives
        // the results of activities it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Returns early when no callback is waiting, for example on a second result for the
            // same chooser.
            if (null == mUploadMessage && null == mUploadMessageAboveL) return;
            // Use MainActivity.RESULT_OK if you're implementing WebView inside Fragment
            // Use RESULT_OK only if you're implementing WebView inside an Activity
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // When both callbacks are set, only mUploadMessageAboveL is answered here, and
            // mUploadMessage keeps its value.
            if (mUploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                // Cleared after delivery so a later result cannot answer the same callback again.
                mUploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadMessageAboveL == null) {
            return;
        }

        Uri[] results = null;
        // A cancelled result, or one with no intent, leaves results null, which tells the WebView
        // that no file was chosen.
        if (resultCode == RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            // The data string overrides clip data. When both are present, two clip items plus a
            // data string yield a single Uri parsed from the data string.
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }

        mUploadMessageAboveL.onReceiveValue(results);
        mUploadMessageAboveL = null;
    }

    /**
     * Js接口提供方法开始
     */
    @JavascriptInterface
    public void jsiShowToast(final String msg) {
        FendedexApp.toast(msg);
    }

    @JavascriptInterface
    public void jsiShowLoading(final String msg) {
        showLoading(msg);
    }

    @JavascriptInterface
    public void jsiDestroyLoading() {
        destroyLoading();
    }

    @JavascriptInterface
    public String jsiGetUserInfo() {
        // Returns an empty string instead of JSON when the current page's host fails isTrustedUrl
        // or FendedexApp.loginCheck() is false. Callers must therefore handle a reply that is not
        // JSON.
        if (!trustedPage || !FendedexApp.loginCheck()) {
            return "";
        }
        JSONObject userObj = new JSONObject();
        MemberInfo member = FendedexAppPrefs.getUserInfo();
        try {
            userObj.put("uid", member.getUid());
            userObj.put("mobile", member.getMobile());
            userObj.put("qq", member.getQq());
            // md5str is MD5.encode applied to a fixed prefix, the uid and the package name string,
            // concatenated in that order. If any put throws, the partly filled object is still
            // returned.
            userObj.put("md5str", MD5.encode("8868" + member.getUid() + "cn.fendedex.assistant"));
        } catch (JSONException e) {
            Logger.error("FendedexClientJSBridge", "getUserInfo", "获取用户信息异常");
        }
        return userObj.toString();
    }

    /**
     * 获取App信息
     */
    @JavascriptInterface
    public String jsiGetAppInfo() {
        try {
            ClientParam clientInfo = new ClientParam();
            // serializeNulls writes null-valued fields as null instead of omitting them, so the
            // page sees every ClientParam field name.
            Gson gson = new GsonBuilder().serializeNulls().create();
            return gson.toJson(clientInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 复制到粘贴板
     */
    @JavascriptInterface
    public void jsiCopy(String text) {
        try {
            // Null or empty text is ignored. Otherwise the trimmed text is copied, so "  abc \n"
            // becomes "abc".
            if (StringUtil.isEmpty(text)) {
                return;
            }
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText(null, text.trim()));
            FendedexApp.toast(R.string.copy_success);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开web页面
     */
    @JavascriptInterface
    public void jsiOpenUrl(String params) {
        try {
            // params must be a JSON object with title and url keys. getString throws for a missing
            // key, which the catch prints; an empty value makes the method return silently.
            JSONObject jsonobj = new JSONObject(params);
            String title = jsonobj.getString("title");
            String url = jsonobj.getString("url");
            if (StringUtil.isEmpty(title) || StringUtil.isEmpty(url)) {
                return;
            }
            UILoader.loadWebPage(this, url, title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭窗口
     */
    @JavascriptInterface
    public void jsiClose() {
        // Calls finish directly instead of close, so backToMain and setResult are not applied.
        finish();
    }

    /**
     * h5打开原生页面
     */
    @JavascriptInterface
    public void jsiOpenActivity(String uri) {
        if (!trustedPage) {
            return;
        }
        try {
            Uri cmdUri = Uri.parse(uri);
            String activityName = cmdUri.getHost();
            String scheme = cmdUri.getScheme();
            String packageName = "cn.fendedex.assistant.activity";
            if ("fendedex".equals(scheme)) {
                // Class.forName throws when no class with that name exists. The outer catch logs
                // the message and nothing is started.
                Class<?> activityClass = Class
                        .forName(packageName + "." + activityName);
                Intent intent = new Intent();
                intent.setClass(BaseWebActivity.this, activityClass);
                Set<String> queryParameterNames = cmdUri
                        .getQueryParameterNames();
                String key;
                String value;
                for (String queryParameterName : queryParameterNames) {
                    key = queryParameterName;
                    value = cmdUri.getQueryParameter(queryParameterName);
                    try {
                        // A value starting with an underscore is parsed as an int from the text
                        // after it. If parsing fails, as with _abc, the raw string, underscore
                        // included, is stored instead.
                        if (value.startsWith("_")) {
                            // 数值
                            intent.putExtra(key, Integer.parseInt(value
                                    .substring(1)));
                        } else {
                            intent.putExtra(key, value);
                        }
                    } catch (Exception e) {
                        intent.putExtra(key, value);
                    }
                }
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error("BaseWebActivity", "jsiOpenActivity", e.getMessage());
        }
    }
    /**
     * 分享
     *
     * @param param
     */
    @JavascriptInterface
    public void jsiShare(final String param) {
        // The work is posted to GlobalVars.globalHandler rather than run on the bridge thread.
        // Missing keys fall back to public/logo128.png under the app web URL, the app name, an
        // empty description and the app web URL.
        GlobalVars.globalHandler.post(() -> {
            try {
                JSONObject jsonobj = new JSONObject(param);
                String imageUrl = jsonobj.optString("picPath", FendedexAppPrefs
                        .getAppWebUrl()
                        + "public/logo128.png");
                String title = jsonobj.optString("title", getString(R.string.app_name));
                String description = jsonobj.optString("content", "");
                String url = jsonobj.optString("skipUrl", FendedexAppPrefs.getAppWebUrl());
                GetShareCodeParam shareParam = new GetShareCodeParam();
                shareParam.setType(2);
                shareParam.setTitle(title);
                shareParam.setDesc(description);
                shareParam.setIcon(imageUrl);
                shareParam.setUrl(url);
                // umShareListener is passed here, so a successful share calls the page's
                // shareSuccess function. The toolbar share button in onCreate passes null instead.
                ShareUtils.share(BaseWebActivity.this, umShareListener, url, description, title,
                        imageUrl, shareParam);
            } catch (Exception e) {
                Logger.error("BaseWebActivity", "share", e.getMessage());
            }
        });
    }

    @JavascriptInterface
    public void jsiWxMinShare(final String userName,
                              final String imageUrl,
                              final String title,
                              final String content,
                              final String path) {
        // The install check runs on the bridge thread before anything is posted, so a missing app
        // produces only a toast.
        if (!Utils.isWeixinAvilible(BaseWebActivity.this)) {
            FendedexApp.toast("您没有安装微信");
            return;
        }

        GlobalVars.globalHandler.post(() -> {
            try {
                // The URL given to the UMMin constructor is fixed and does not depend on any
                // argument. The page supplies the thumbnail URL, title, description, userName and
                // path.
                UMMin uMMin = new UMMin("https://m.shop-site.example");
                uMMin.setThumb(new UMImage(BaseWebActivity.this, imageUrl));
                uMMin.setTitle(title);
                uMMin.setDescription(content);
                uMMin.setUserName(userName);
                uMMin.setPath(path);

                ShareAction shareAction = new ShareAction(BaseWebActivity.this);
                shareAction.withMedia(uMMin);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                shareAction.setCallback(umShareListener);
                shareAction.share();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shared by jsiShare and jsiWxMinShare. onStart shows the loading dialog, and the success,
     * error and cancel callbacks each dismiss it; only success calls back into the page.
     */
    protected UMShareListener umShareListener = new UMShareListener() {
        /**
         * @desc 分享开始的回调
         */

        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            showLoading("分享中...");
        }

        /**
         * @desc 分享成功的回调
         * @param share_media 平台名称
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            destroyLoading();
            String shareName = share_media.toString();
            // The platform's toString value is inserted as a single-quoted JavaScript argument, so
            // the page must define a global shareSuccess function.
            webView.loadUrl("javascript:shareSuccess('" + shareName + "')");
        }

        /**
         * @desc 分享失败的回调
         * @param share_media 平台名称
         * @param throwable 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            destroyLoading();
        }

        /**
         * @desc 分享取消的回调
         * @param share_media 平台名称
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            destroyLoading();
        }
    };

    @JavascriptInterface
    public void jsiCallWeixinPay(String appid, String partnerid, String prepayid, String packageName,
                                 String noncestr, String timestamp, String sign) {
        // Requires trustedPage and an installed app. The seven arguments are copied unchanged into
        // a PayReq, so signing must be done before this call; nothing is computed here.
        if (!trustedPage) {
            return;
        }
        if (!Utils.isWeixinAvilible(BaseWebActivity.this)) {
            FendedexApp.toast("您没有安装微信");
            return;
        }

        GlobalVars.globalHandler.post(() -> {
            try {
                IWXAPI api = WXAPIFactory.createWXAPI(BaseWebActivity.this, null);
                // The app id sent by the page is registered on a fresh API instance for every
                // call.
                api.registerApp(appid);
                PayReq request = new PayReq();
                request.appId = appid;
                request.partnerId = partnerid;
                request.prepayId = prepayid;
                request.packageValue = packageName;
                request.nonceStr = noncestr;
                request.timeStamp = timestamp;
                request.sign = sign;
                api.sendReq(request);
                // The static flag on WXPayEntryActivity is set to false after sendReq returns
                // normally, and to true when building or sending the request threw.
                WXPayEntryActivity.RETURN_TO_PAY = false;
            } catch (Exception e) {
                WXPayEntryActivity.RETURN_TO_PAY = true;
                e.printStackTrace();
            }
        });
    }
    /**
     * Js接口提供方法结束
     */

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // The hardware back key and the toolbar back button walk WebView history and close only
        // when no history is left. The close button skips history entirely.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }
    }

    protected void close() {

        // backToMain is an inherited field. When it is true, MainActivity is started before
        // finishing and setResult is not consulted; when it is false and setResult is true, the
        // caller receives RESULT_CANCELED.
        if (backToMain) {
            startActivity(new Intent(BaseWebActivity.this, MainActivity.class));
        }else if(setResult){
            setResult(RESULT_CANCELED);
        }
        finish();

    }

    /**
     * 切换全屏
     * @param isFullScreen
     */
    private void switchToFullScreen(boolean isFullScreen, boolean isLandscape) {
        if (isFullScreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // FLAG_FULLSCREEN is set in the window attributes and FLAG_LAYOUT_NO_LIMITS is added;
            // the other branch reverses both and shows the title bar again, so the two modes are
            // exact opposites.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            layoutTopBar.setVisibility(View.GONE);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            layoutTopBar.setVisibility(View.VISIBLE);
        }

        // Orientation is forced to landscape or portrait on each call and is never left to the
        // sensor, so each page that finishes without an exception locks the orientation.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
