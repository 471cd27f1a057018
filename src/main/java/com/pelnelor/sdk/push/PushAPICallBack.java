package com.pelnelor.sdk.push;

/**
 * Told of each push message that reaches this process.
 */
public interface PushAPICallBack {
	void onMessage(long uid, String msg);
}
