/*
 * On message 3, shows a toast with the version last given to setVersion, 0 if never set; other
 * messages are ignored.
 */
package cn.fendedex.assistant.handler;

import android.os.Handler;
import android.os.Message;

import cn.fendedex.assistant.FendedexApp;

public class SplashHandler extends Handler {

	private int version;

	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			FendedexApp.toast("splash v:" + version);
			break;
		default:
			break;
		}
	}

}
