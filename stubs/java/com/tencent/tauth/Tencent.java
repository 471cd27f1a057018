// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves.
// There is no QQ app or QQ server here. login() signs in locally so the app's login goes on: it answers,
// on the main thread, the SDK's response JSON (openid, access_token, expires_in) for a QQ identity kept
// per app id in this device's preferences, with a fresh token each time.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
	private static final long EXPIRES_IN = 7776000L;
	private static final Map<String, Tencent> instances = new HashMap<String, Tencent>();

	private final String appId;
	private final Context context;
	private String accessToken;
	private long expireTime;
	private String openId;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context.getApplicationContext();
	}

	public static synchronized Tencent createInstance(String appId, Context context) {
		Tencent t = instances.get(appId);
		if (t == null) {
			t = new Tencent(appId, context);
			instances.put(appId, t);
		}
		return t;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		SharedPreferences sp = context.getSharedPreferences("qq_stub_" + appId, Context.MODE_PRIVATE);
		String id = sp.getString("openid", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			sp.edit().putString("openid", id).apply();
		}
		final JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", id);
			response.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
			response.put("expires_in", String.valueOf(EXPIRES_IN));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
		return 0;
	}

	public void logout(Context context) {
		accessToken = null;
		openId = null;
		expireTime = 0;
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expireTime;
	}

	/** expiresIn: seconds from now */
	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
		expireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/** login() answers directly, so no activity result belongs to it. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
