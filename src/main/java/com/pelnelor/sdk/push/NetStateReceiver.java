/*
 * Broadcast receiver that starts push work through PushAPI.startWork on boot completion, on the
 * SDK daemon action or on a connectivity change. It does so only while SdkService.started is
 * false. A null intent goes to the base ActionReceiver, and other actions are ignored.
 */
package com.pelnelor.sdk.push;

import android.content.Context;
import android.content.Intent;

import com.pelnelor.base.android.service.ActionReceiver;

public class NetStateReceiver extends ActionReceiver {
	private static void startWorkIfAllowed(Context context) {
		if (!SdkService.started) {
			PushAPI.startWork(context);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			super.onReceive(context, intent);
			return;
		}
		if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
			startWorkIfAllowed(context);
			return;
		}

		if (context.getString(PushSDK_R.string.action_tgxpush_daemon()).equals(intent.getAction())) {
			startWorkIfAllowed(context);
			return;
		}

		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
			startWorkIfAllowed(context);
		}
	}
}
