/*
 * Hosts an in-app web page. onCreate reads the url, the title and three display flags from the
 * launching intent's extras. It wires the toolbar buttons, the share button and the WebView
 * callbacks to helper classes that are each given this activity, then loads the url. The hardware
 * back key walks the WebView's history before it leaves the activity. Results from other
 * activities are passed on to the share service's SSO handler, and getDomainUrl is a static lookup
 * from a domain fragment to a forum address.
 */
package cn.fendedex.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.ShareHelper;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.log.LogUtil;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class FendedexWebActivity extends BaseActivity {

    /**
     * Package-visible, like progressBar and showProgress, so the listener and client classes that
     * are given this activity can reach them.
     */
    WebView webView;
    /**
     * Shared by every instance and filled once by the static block; keys are domain fragments
     * tested against a url, and values are the addresses getDomainUrl returns.
     */
    static Map<String, String> domainMap = new HashMap<String, String>();
    private final static String TAG = FendedexWebActivity.class.getSimpleName();
    private LinearLayout navThirdLayout;
    private ImageButton backButton;
    ImageButton browserBackButton, browserForwardButton;
    private ImageButton browserRefreshButton;
    ProgressBar progressBar;
    ImageButton shareButton;
    Map<String, String> headers = new HashMap<String, String>();

    static {
        domainMap.put("ptbus.com", "http://bbs.ptbus.com");
        domainMap.put("996.com", "http://bbs.996.com");
    }

    private boolean showNav;
    private boolean showShare;
    boolean showProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_simple_browser);
        //初始化控件
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        // getExtras() must not be null here, because the launching intent has to carry at least
        // url and title or the getString calls below fail.
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("url");
        String title = bundle.getString("title");

        // With these defaults, an intent that carries only url and title gets a page with no
        // navigation bar, no share button and a visible progress bar.
        this.showNav = bundle.getBoolean("showNav", false);
        this.showShare = bundle.getBoolean("showShare", false);
        this.showProgress = bundle.getBoolean("showProgress", true);

        if (showShare) {
            shareButton.setVisibility(View.VISIBLE);
            // The share link is built once from the starting url, so later navigation inside the
            // WebView does not change what is shared.
            String shareUrl = ShareHelper.getShareUrl(4, url);
            shareButton.setOnClickListener(new ShareClickListener(this, shareUrl, title));
        }

        navThirdLayout = (LinearLayout) findViewById(R.id.nav_third);
        if (!showNav) {
            navThirdLayout.setVisibility(View.GONE);
        }

        TextView titleTxt = (TextView) findViewById(R.id.activity_title);
        titleTxt.setText(title);

        webView = (WebView) findViewById(R.id.activity_browser_webview);
        WebView browser = (WebView) webView;

        //激活JavaScript
        browser.getSettings().setJavaScriptEnabled(true);
        // DOM storage is enabled alongside JavaScript so pages that keep state in web storage keep
        // working.
        browser.getSettings().setDomStorageEnabled(true);

        //WebView加载web资源
        PageWebViewClient pageClient = new PageWebViewClient(this);
        browser.setWebViewClient(pageClient);

        DownloadListenerImpl downloadListener = new DownloadListenerImpl(this);
        browser.setDownloadListener(downloadListener);

        browser.setWebChromeClient(new PageChromeClient(this));

        backButton = (ImageButton) findViewById(R.id.activity_back_btn);
        backButton.setOnClickListener(new BackClickListener(this));

        //返回前一个页面
        browserBackButton = (ImageButton) findViewById(R.id.activity_browser_back_btn);
        browserBackButton.setOnClickListener(new BrowserBackClickListener(this));
        browserForwardButton = (ImageButton) findViewById(R.id.activity_browser_forward_btn);
        browserForwardButton.setOnClickListener(new BrowserForwardClickListener(this));
        browserRefreshButton = (ImageButton) findViewById(R.id.activity_browser_refresh_btn);
        browserRefreshButton.setOnClickListener(new RefreshClickListener(this));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        if (!showProgress) {
            progressBar.setVisibility(View.GONE);
        }

        LogUtil.log();
        //加载需要显示的网页;
        browser.loadUrl(url);
    }

    // Returns the forum address mapped to the first domain key the url matches, or null
    static String getDomainUrl(String url) {
        String domainUrl;
        for (String domain : domainMap.keySet()) {
            domainUrl = domainMap.get(domain);
            if (StringUtil.contains(url, domain)) {
                return domainUrl;
            }
        }
        domainUrl = null;
        return domainUrl;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops WebView history: after following two links it takes two presses to
        // return to the start page and a third to leave the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();//返回上个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);//退出WebView

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for every result whatever its resultCode, and only request codes for which the
        // share service has an SSO handler are forwarded so its login flow can finish.
        UMSsoHandler ssoHandler = ShareHelper.socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
