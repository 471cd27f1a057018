// Stand-in for the JPush SDK (cn.jpush.android), which no registry serves.
// There is no JPush server here. The registration id is made once and kept in this device's preferences;
// the alias is kept there too. The SDK's broadcasts go to this app's receivers as in the SDK (receivers
// declared with intent filters for these actions): ACTION_REGISTRATION_ID when the id is made,
// ACTION_RECEIVE_MESSAGE with the result of an alias operation, and ACTION_MESSAGE_RECEIVED for a pushed
// custom message, which reaches the stand-in through receiveMessage (the push channel's end).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE);
	}

	private static void send(Context context, Intent intent) {
		if (debug) {
			Log.d("JPush", "broadcast " + intent + " " + intent.getExtras());
		}
		context.sendBroadcast(intent.setPackage(context.getPackageName()));
	}

	private static boolean debug;

	public static void setDebugMode(boolean enable) {
		debug = enable;
	}

	/** Registers this device: makes the registration id on the first start. */
	public static void init(Context context) {
		getRegistrationID(context);
	}

	public static synchronized String getRegistrationID(Context context) {
		String id = prefs(context).getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
			prefs(context).edit().putString("registration_id", id).commit();
			send(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, id));
		}
		return id;
	}

	public static void setAlias(Context context, int sequence, String alias) {
		prefs(context).edit().putString("alias", alias).apply();
		send(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra("alias", alias).putExtra("sequence", sequence));
	}

	public static void deleteAlias(Context context, int sequence) {
		prefs(context).edit().remove("alias").apply();
		send(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra("sequence", sequence));
	}

	/** The push channel's end: a custom message for this device reaches the app's receivers. */
	public static void receiveMessage(Context context, String message) {
		send(context, new Intent(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_MESSAGE, message)
				.putExtra(EXTRA_MSG_ID, UUID.randomUUID().toString()));
	}

	/** Session statistics of the SDK: nothing to report without its server. */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void reportNotificationOpened(Context context, String msgId) {
	}
}
