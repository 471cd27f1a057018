// Stand-in for the JPush SDK (cn.jpush.android), which no registry serves: the receiver of alias operation results.
// JPushInterface sends them as a broadcast with action JPushInterface.ACTION_RECEIVE_MESSAGE to this package.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
			onAliasOperatorResult(context, new JPushMessage(intent.getStringExtra("alias"),
					intent.getIntExtra("sequence", 0), intent.getIntExtra("code", 0)));
		}
	}

	public void onAliasOperatorResult(Context context, JPushMessage message) {
	}
}
