package cn.fendedex.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 下拉刷新网页(PullToRefreshWebView)里的 WebView
 */
public class WebViewExtend extends WebView {

	public WebViewExtend(Context context) {
		super(context);
	}

	public WebViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
