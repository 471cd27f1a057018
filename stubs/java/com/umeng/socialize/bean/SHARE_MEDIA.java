// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信"),
	WEIXIN_CIRCLE("微信朋友圈"),
	QQ("QQ"),
	QZONE("QQ空间");

	final String showWord;

	SHARE_MEDIA(String showWord) {
		this.showWord = showWord;
	}

	public String getShowWord() {
		return showWord;
	}
}
