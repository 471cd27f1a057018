// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves in this form.
// No Alipay app or service is reachable here, so every payment ends unpaid: the answer is the SDK's
// "user cancelled" result string (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Blocking call, as in the SDK; answers "cancelled", nothing is paid. */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
