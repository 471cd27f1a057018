// Stand-in for the pay200 TopSdk (com.pay200.topsdk), which no registry serves.
// No pay page can be opened here: open() pays nothing and reports the failure to the activity when it is a TopSdkListener.
package com.pay200.topsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class TopSdk {
	public static void open(final Activity activity, String serviceUrl, String key, Map<String, String> params) {
		if (activity instanceof TopSdkListener) {
			new Handler(Looper.getMainLooper()).post(() -> ((TopSdkListener) activity).onErrorMsg("支付未完成"));
		}
	}
}
