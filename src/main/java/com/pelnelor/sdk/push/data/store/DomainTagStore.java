package com.pelnelor.sdk.push.data.store;

import android.content.Context;

import com.pelnelor.sdk.push.PushSDK_R;
import com.pelnelor.sdk.push.db.bean.DomainTagEntity;

/**
 * The push token and tags of the app's domain.
 */
public class DomainTagStore extends ConfigStore {
	private final String scope;

	public DomainTagStore(Context context) {
		super(context);
		scope = "domain." + context.getString(PushSDK_R.string.sdk_app_domain());
	}

	public DomainTagEntity load() {
		DomainTagEntity entity = new DomainTagEntity();
		entity.setPushToken(get(scope + ".token"));
		entity.setTags(getTags(scope));
		return entity;
	}

	public void save(DomainTagEntity entity) {
		put(scope + ".token", entity.getPushToken());
		setTags(scope, entity.getTags());
	}
}
