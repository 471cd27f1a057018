package com.pelnelor.sdk.push.db.bean;

/**
 * The app's push token and tags, and the receiver class its push messages are sent to.
 */
public class AppConfigEntity extends DomainTagEntity {
	private String receiverClass;

	public String getReceiverClass() {
		return receiverClass;
	}

	public void setReceiverClass(String receiverClass) {
		this.receiverClass = receiverClass;
	}
}
