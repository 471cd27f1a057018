/*
 * On message 3, saves a view-resource record named "view_resources.zip" with the version from
 * setVersion and the current time in milliseconds; other messages are ignored.
 */
package cn.fendedex.assistant.handler;

import android.os.Handler;
import android.os.Message;

import cn.fendedex.assistant.database.FendedexSQLiteHelper;
import cn.fendedex.assistant.entity.client.ViewResourceInfo;

import java.util.Date;

public class ResourceHandler extends Handler {
	private int version;

	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// version stays 0 unless setVersion ran before this message is handled.
		case 3:
			ViewResourceInfo viewResourceInfo = new ViewResourceInfo();
			viewResourceInfo.setFilename("view_resources.zip");
			viewResourceInfo.setVersion(version);
			viewResourceInfo.setUpdateTime(new Date().getTime());

			FendedexSQLiteHelper.setViewResourceInfo(viewResourceInfo);
			break;
		default:
			break;
		}
	}
}
