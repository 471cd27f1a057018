/*
 * Shows a sell-process guide page in a WebView and keeps the confirm button disabled until a
 * 5-second countdown has run out and the protocol box is checked. On click, the plain path
 * forwards the incoming extras to AccountPublishActivity. When "support_360_api" is set, the click
 * instead opens a 360 auth web page for a result. The returned qId/qAccount are then checked with
 * the server, and on success Input360VcodeDialog is shown. That dialog's continue callback opens
 * Account360PublishActivity, and its resend callback re-runs the account check. The countdown
 * runnable and the checkbox listener share `seconds` to decide together when the button is
 * enabled.
 */
package cn.fendedex.assistant.activity.publish.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.FendedexWebAuth360Activity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.account.Check360AccountModel;
import cn.fendedex.assistant.http.vo.param.account.Check360AccountParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.NoticeDialog;

/**
 * 账号出售流程
 */
public class AccountPublishGuideActivity extends BaseActivity{
	/**
	 * Request code for the auth page; onActivityResult acts only on a result carrying this code.
	 */
	private final int REQUEST_CODE_AUTH360 = 0x99;
	WebView wv;
	Button btn;
	TextView txt_sll_xieyi;
	CheckBox cb_protocol;
	String gameId;
	String qId, qAccount;
	boolean support360;

	/**
	 * Shared countdown: the runnable decrements it, and the checkbox listener reads it, so the
	 * button unlocks only once it reaches 0 and the box is checked.
	 */
	int seconds = 5;
	Handler handler = new Handler();
	/**
	 * First run comes 500 ms after onCreate, then once a second: with seconds=5 it shows "(5秒)"
	 * and drops to 4, and so on down to "(1秒)" and 0. The sixth run shows the plain label and
	 * stops re-posting, about 5.5 s in.
	 */
	Runnable runnable = new Runnable() {
		@SuppressLint("SetTextI18n")
		@Override
		public void run() {
			if (seconds > 0) {
				btn.setText("我知道了(" + seconds + "秒)");
				seconds--;
				handler.postDelayed(this, 1000);
			} else {
				btn.setText("我知道了");
				// If the box is unchecked at this moment, the checkbox listener enables the button
				// later, when it is ticked.
				if (cb_protocol.isChecked()) {
					btn.setEnabled(true);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_publish_guide);
		setTitle("账号出售流程");

		wv = (WebView) findViewById(R.id.wv);
		btn = (Button) findViewById(R.id.btn);
		cb_protocol = (CheckBox) findViewById(R.id.cb_protocol);
		txt_sll_xieyi = (TextView) findViewById(R.id.txt_sll_xieyi);
		initWebView(wv);

		gameId = getIntent().getStringExtra("game_id");
		support360 = getIntent().getBooleanExtra("support_360_api", false);
		if (support360) {
			findViewById(R.id.layout_sll_service).setVisibility(View.VISIBLE);
			txt_sll_xieyi.setOnClickListener(view -> UILoader.load360ProtocolUrl(AccountPublishGuideActivity.this));
		}
		// A non-empty "descUrl" extra overrides the guide URL from the app config.
		String descUrl = getIntent().getStringExtra("descUrl");
		String url;
		if (StringUtil.isEmpty(descUrl)) {
			url = FendedexAppPrefs.getAppConfigData().sell_process_guide_url;
		} else {
			url = descUrl;
		}
		wv.loadUrl(url);

		btn.setOnClickListener(view -> {
			if (support360) {
				Intent intent = new Intent(AccountPublishGuideActivity.this, FendedexWebAuth360Activity.class);
				String authUrl = FendedexAppPrefs.getAppConfigData().auth_360_account_url;
				// The auth page gets the configured base URL with "/appSell" appended, and its
				// result returns through onActivityResult.
				intent.putExtra("geneUrlWithUid", false);
				intent.putExtra("url", authUrl + "/appSell");
				startActivityForResult(intent, REQUEST_CODE_AUTH360);
			} else {
				Intent intent = new Intent(this, AccountPublishActivity.class);
				// Copies every incoming extra (such as game_id) so the next screen sees the same
				// arguments; finish() removes this guide from the back stack.
				intent.putExtras(getIntent());
				startActivity(intent);
				finish();
			}
		});
		// Re-evaluated on every toggle, so unchecking disables the button again even after the
		// countdown has ended.
		cb_protocol.setOnCheckedChangeListener((compoundButton, b) -> {
			btn.setEnabled(b && seconds <= 0);
		});
		handler.postDelayed(runnable, 500);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(WebView wv) {
		wv.getSettings().setJavaScriptEnabled(true);
		// On a load error, a local asset page with 404.jpg replaces the content and a toast
		// appears; returning false keeps link navigation inside this WebView.
		wv.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				view.loadDataWithBaseURL("file:///android_asset/", "<html><body style='text-align:center;'><br/><img src=\"404.jpg\"></body></html>", "text/html", "utf-8", null);
                FendedexApp.toast(R.string.zairushibai);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The page title replaces the activity title, overwriting "账号出售流程" once the page
				// reports one.
				setTitle(title);
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled or unrelated results; for a matching OK result, `data` is read without
		// a null check.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_AUTH360) {
			qId = data.getStringExtra("qId");
			qAccount = data.getStringExtra("qAccount");
			check360Account();
		}
	}

	/**
	 * Runs after auth and again on every resend from the vcode dialog, using the qId/qAccount
	 * fields set in onActivityResult.
	 */
	private void check360Account() {
		showLoading("校验360账号");
		Check360AccountParam param = new Check360AccountParam();
		param.uid = FendedexAppPrefs.getUid();
		param.qid = qId;
		param.account = qAccount;
		new FendedexHttpService(new OnTaskResultListener() {
			@Override
			public void onProcessData(int requestId, Object result, Object... params) throws Exception {
				destroyLoading();
				Check360AccountModel model = (Check360AccountModel) result;
				// ok leads to the code dialog with the server message. Otherwise, bind_mobile=true
				// shows only a notice, while bind_mobile=false offers a "去绑定" button that opens
				// the configured bind-mobile page.
				if (model.ok) {
					show360VcodeDialog(model.msg);
				} else {
					if (model.bind_mobile) {
						NoticeDialog.makeText(AccountPublishGuideActivity.this, null, model.msg, "我知道了", null).show();
					} else {
						NoticeDialog.makeText(AccountPublishGuideActivity.this, null, model.msg, "去绑定", view -> {
							String bindMobileUrl = FendedexAppPrefs.getAppConfigData().bind_360_mobile_url;
							Intent intent = new Intent(AccountPublishGuideActivity.this, FendedexWebAuth360Activity.class);
							intent.putExtra("geneUrlWithUid", false);
							intent.putExtra("url", bindMobileUrl);
							startActivity(intent);
						}).show();
					}
				}
			}

			@Override
			public void onCancel(int requestId, Object... params) {

			}

			@Override
			public void onException(int requestId, Exception e, Object... params) {
				destroyLoading();
				FendedexApp.toast(e.getMessage());
			}
		}).start("product.check_360_account", param, Check360AccountModel.class);
	}

	private void show360VcodeDialog(String msg) {
		Input360VcodeDialog dialog = new Input360VcodeDialog(this, msg, qId, gameId);
		dialog.setListerner(new Input360VcodeDialog.IListerner() {

			@Override
			public void onResend() {
				check360Account();
			}

			@Override
			public void onContinue() {
				// 跳转下一页
				Intent intent = new Intent(AccountPublishGuideActivity.this, Account360PublishActivity.class);
				intent.putExtras(getIntent());
				// Adds "qid" on top of the forwarded extras for the 360 publish screen.
				intent.putExtra("qid", qId);
				startActivity(intent);
				finish();
			}
		});
		dialog.show();
	}
}
