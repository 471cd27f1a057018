// Stand-in for the Umeng share SDK 4.x (com.umeng.socialize), which no registry serves: its share listener.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
	public interface SnsPostListener {
		void onStart();

		/** stCode 200 means shared */
		void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
	}
}
