/*
 * Hosts the 360-account authorisation web page with pull-to-refresh disabled, the share button
 * hidden and a fixed title. When the launching intent sets show_auth_360_fv and carries a
 * non-empty account and password, an Auth360Fv is built with them one second after creation. The
 * page's script calls jsiAuth360 to hand the chosen account back to the caller as a RESULT_OK
 * result.
 */
package cn.fendedex.assistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.widget.Auth360Fv;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

public class FendedexWebAuth360Activity extends BaseWebActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.pullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
		this.btnShare.setVisibility(View.GONE);
		this.tvTitle.setText("授权360账号");
		boolean show_auth_360_fv = getIntent().getBooleanExtra("show_auth_360_fv", false);
		final String account = getIntent().getStringExtra("auth_360_account");
		final String pwd = getIntent().getStringExtra("auth_360_pwd");
		// 打开框
		if(show_auth_360_fv && StringUtil.isNotEmpty(account) && StringUtil.isNotEmpty(pwd)){
			// The one-second delay lets the page's own setup finish before the Auth360Fv is
			// created with this activity as its context.
			new Handler().postDelayed(() -> new Auth360Fv(FendedexWebAuth360Activity.this, account, pwd),1000);
		}
	}

	/**
	 * 授权其他360账号
	 * @param qId
	 * @param qAccount
	 */
	@JavascriptInterface
	public void jsiAuth360(String qId, String qAccount) {
		Intent i = new Intent();
		i.putExtra("qId", qId);
		i.putExtra("qAccount", qAccount);
		// The caller reads the picked account from the qId and qAccount extras of this result.
		setResult(Activity.RESULT_OK, i);
		finish();
	}
}
