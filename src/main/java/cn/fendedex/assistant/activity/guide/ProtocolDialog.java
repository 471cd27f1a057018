/*
 * Shows a full-screen modal dialog with the user policy, loaded into a WebView from the app's
 * bundled assets. The back key and outside touches cannot dismiss it, so only the two buttons
 * close it. Each button dismisses first and then calls the matching Callback method, if a callback
 * has been set by that time.
 */
package cn.fendedex.assistant.activity.guide;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;

/**
 * 用户协议弹框
 * */
public class ProtocolDialog extends AlertDialog{

	BaseActivity activity;
	Callback callback;

	public ProtocolDialog(BaseActivity activity) {
		super(activity, R.style.MyAlertDialog);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_protocol);
		// Blocks the back key and outside taps, so the user must pick OK or cancel.
		setCancelable(false);
		findViewById(R.id.btn_ok).setOnClickListener(view -> {
			dismiss();
			if(callback != null){
				callback.onSubmit();
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(view -> {
			dismiss();
			if(callback != null){
				callback.onCancel();
			}
		});
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.loadUrl("file:///android_asset/policy.html");
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void show() {
		super.show();
		// Applied after super.show(), so the window is stretched to full width and height with no
		// padding around its decor view.
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		attr.gravity = Gravity.CENTER;
		attr.width = WindowManager.LayoutParams.MATCH_PARENT;
		attr.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(attr);

	}

	public interface Callback{
		void onSubmit();
		void onCancel();
	}


}
