/*
 * Shows a URL in a pull-to-refresh WebView titled from the starting intent. It handles back, close
 * and downloads. The URL, title and backToMain flag come from intent extras. The page title then
 * replaces the given title once it loads. Back walks the WebView history and closes when there is
 * none left. Closing opens MainActivity first when backToMain is set. A download is handed to an
 * external viewer and marks the page to close when the user returns.
 */
package cn.fendedex.assistant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.WebViewExtend;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshWebView;

public class XianguoAdvWebActivity extends Activity {

    WebView webView;
    ProgressBar progressBar;
    ImageButton backBtn;
    Button closeBtn;
    TextView tvTitle;
    /**
     * Set by the download listener and read in onResume, so the activity closes once the user
     * comes back from the external app.
     */
    boolean closeFlag;
    /**
     * Defaults to false when the extra is missing, in which case closing just finishes and returns
     * to whatever was below.
     */
    boolean backToMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_simple_browser);
        backBtn = (ImageButton) findViewById(R.id.activity_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                back();
            }
        });
        closeBtn = (Button) findViewById(R.id.activity_close_btn);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                close();
            }
        });
        //隐藏客服按钮
        findViewById(R.id.btn_title_bar_kefu).setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        final PullToRefreshWebView pullToRefreshWebView = (PullToRefreshWebView) findViewById(R.id.activity_browser_webview);
        webView = pullToRefreshWebView.getRefreshableView();
        initWebView(webView);
        pullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebViewExtend>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebViewExtend> refreshView) {
                webView.reload();
                // The refresh indicator is dismissed as soon as the reload is requested, not when
                // the page finishes loading.
                pullToRefreshWebView.onRefreshComplete();
            }
        });
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        backToMain = getIntent().getBooleanExtra("backToMain", false);
        tvTitle = (TextView) findViewById(R.id.activity_title);
        tvTitle.setText(title);
        webView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(final WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView instead of passing it to
                // another app.
                return false;
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The new-task flag lets the viewer start in its own task. If no app can
                    // handle the URL, the exception is logged and closeFlag stays false.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    closeFlag = true;
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the title passed in the intent.
                tvTitle.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(newProgress < 100){
                    progressBar.setVisibility(View.VISIBLE);
                }
                // The bar never shows below 5, so a page that has just started loading still shows
                // a visible sliver of progress.
                progressBar.setProgress(newProgress > 5 ? newProgress : 5);
                progressBar.postInvalidate();
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning false leaves console messages to WebView's default handling.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (closeFlag) {
            close();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Back moves through the page history first and only leaves the activity when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }
    }

    private void close() {
        // Only reached through back, the close button or a return after a download. MainActivity
        // is started before finish so the user lands there instead of the previous screen.
        if (backToMain) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

}
