// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a WeChat mini program card.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
	private String userName;
	private String path;

	/** url: the page shown where the mini program can't be opened */
	public UMMin(String url) {
		super(url);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return super.toString() + "[userName=" + userName + ", path=" + path + "]";
	}
}
