package com.pelnelor.sdk.push.data.store;

import android.content.Context;

import com.pelnelor.sdk.push.db.bean.AppConfigEntity;

/**
 * The app's push token, tags and receiver, and whether it takes push messages.
 */
public class AppTagStore extends ConfigStore {
	private final String scope;

	public AppTagStore(Context context) {
		super(context);
		scope = "app." + context.getPackageName();
	}

	public AppConfigEntity load() {
		AppConfigEntity entity = new AppConfigEntity();
		entity.setPushToken(get(scope + ".token"));
		entity.setReceiverClass(get(scope + ".receiver"));
		entity.setTags(getTags(scope));
		return entity;
	}

	public void save(AppConfigEntity entity) {
		put(scope + ".token", entity.getPushToken());
		put(scope + ".receiver", entity.getReceiverClass());
		setTags(scope, entity.getTags());
	}

	public void setReceiveMsg(boolean receive) {
		put(scope + ".receive", String.valueOf(receive));
	}

	/** true unless turned off */
	public boolean isReceiveMsg() {
		return !"false".equals(get(scope + ".receive"));
	}
}
