/*
 * Takes a serialized pay model and a package name from the launching intent, hands the model to
 * WeixinPayService.pay, then handles the payment result in onActivityResult. On a result it ends
 * the recorded package's process when that differs from this app, then shows a success float view
 * or a toast and closes the float view, depending on the response code.
 */
package cn.fendedex.assistant.activity.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.floatview.dingdan.DingdanFloatManager;
import cn.fendedex.assistant.floatview.zhanghao.FvAlertAlipaySucc;
import cn.fendedex.assistant.http.service.WeixinPayService;
import cn.fendedex.assistant.http.vo.model.order.PayModel;
import cn.fendedex.assistant.util.AppProcessKiller;

public class WeixinPayTransparentActivity extends Activity {
	String runningPackage;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_transparent);
		PayModel payModel = (PayModel) this.getIntent().getSerializableExtra("pay_model");
		this.runningPackage = this.getIntent().getStringExtra("running_package");
		WeixinPayService.pay(this, null, payModel);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data, or with a code other than 00 to 03, only closes the activity.
		if (data != null) {
			String respCode = data.getExtras().getString("respCode");
			String respMsg = data.getExtras().getString("respMsg");
			Message msg = Message.obtain();
			/* 退出游戏 */
			if (this.runningPackage != null && !this.getPackageName().equals(this.runningPackage)) {
				AppProcessKiller.killProcess(this.runningPackage);
			}
			if ("00".equals(respCode)) {// 成功
				// The view uses the float manager's context rather than this activity, which
				// finishes right after.
				FvAlertAlipaySucc fv = new FvAlertAlipaySucc(DingdanFloatManager.instance.getContext());
				DingdanFloatManager.instance.showFloatView(fv);
				finish();
			} else if ("01".equals(respCode)) {// 支付失败
				this.finish();
				FendedexApp.toast("支付失败了!" + respMsg);
				DingdanFloatManager.instance.closeFloatView();
			} else if ("02".equals(respCode)) {// 交易已被取消
				this.finish();
				FendedexApp.toast("用户取消了支付");
				DingdanFloatManager.instance.closeFloatView();
			} else if ("03".equals(respCode)) {
				this.finish();
				FendedexApp.toast(respMsg);
				DingdanFloatManager.instance.closeFloatView();
			}
		}
		// This also closes the activity for null data and unknown codes.
		this.finish();
	};

}
