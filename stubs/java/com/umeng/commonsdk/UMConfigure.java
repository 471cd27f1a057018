// Stand-in for the Umeng common SDK (com.umeng.commonsdk), which no registry serves: its set-up.
// There is no Umeng server here, so there is nothing to set up or report.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
	public static final int DEVICE_TYPE_PHONE = 1;

	public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
	}
}
