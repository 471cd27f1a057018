/*
 * Handles JPush broadcasts. A newly issued registration ID is only logged. The text of a custom
 * message is passed to the listener held by JPushApplication, and the message is then reported as
 * opened. Any other action is logged.
 */
package cn.fendedex.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class PushMsgReceiver extends BroadcastReceiver{

	private static final String CLASS_NAME = PushMsgReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras(); 
		if(JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())){
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.i(CLASS_NAME, "接收Registration Id : " + regId);
		}else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())){
			try {
				String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				// Any exception thrown while fetching or running the listener is caught and
				// printed, so the opened report below still runs.
				JPushApplication.getPushMessageListener().onProcess(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the try block whatever the listener did, so each received custom message
			// is reported once.
			JPushInterface.reportNotificationOpened(context, bundle.getString("cn.jpush.android.MSG_ID"));
		}else{
			Log.i(CLASS_NAME, "action:" + intent.getAction());
		}
	}
}
