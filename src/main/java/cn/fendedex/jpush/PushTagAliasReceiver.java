/*
 * Receives JPush's results for alias operations, keeps the base class's handling and logs the
 * whole result message.
 */
package cn.fendedex.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class PushTagAliasReceiver extends JPushMessageReceiver{

	private static final String CLASS_NAME = PushTagAliasReceiver.class.getSimpleName();
	
	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		// The base handler runs first, so its default behaviour is kept before logging.
		super.onAliasOperatorResult(context, jPushMessage);
		Log.i(CLASS_NAME, jPushMessage.toString());
	}
}
