package com.pelnelor.sdk.push.db.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The push token and tags of the app domain.
 */
public class DomainTagEntity {
	private String pushToken;
	private List<TagEntity> tags = new ArrayList<TagEntity>();

	public String getPushToken() {
		return pushToken;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	public List<TagEntity> getTags() {
		return tags;
	}

	public void setTags(List<TagEntity> tags) {
		this.tags = tags;
	}
}
