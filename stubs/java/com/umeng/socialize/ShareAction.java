// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves.
// share() answers the listener from the request and the device, as Umeng does, on the main thread:
// onStart, then onError when no platform or no media (or a media without url) is given, or when the
// platform's app is not installed (PackageManager; error 2008), else onResult, and getShared()
// records what was shared.
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {
	private static final List<String> shared = Collections.synchronizedList(new ArrayList<String>());

	private final Activity activity;
	private BaseMediaObject media;
	private SHARE_MEDIA platform;
	private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	/** What was shared so far, one "PLATFORM media" line per share. */
	public static List<String> getShared() {
		return new ArrayList<String>(shared);
	}

	public ShareAction withMedia(BaseMediaObject media) {
		this.media = media;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		this.displayList = list;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public void share() {
		final SHARE_MEDIA p = platform;
		final String error = p == null ? "错误码：2003 错误信息：分享失败 没有选择分享平台"
				: media == null || media.toUrl() == null || media.toUrl().isEmpty() ? "错误码：2003 错误信息：分享失败 分享内容为空"
				: !installed(p == SHARE_MEDIA.WEIXIN || p == SHARE_MEDIA.WEIXIN_CIRCLE ? "com.tencent.mm" : "com.tencent.mobileqq")
				? "错误码：2008 错误信息：没有安装应用" : null;
		if (error == null) {
			shared.add(p + " " + media);
		}
		final UMShareListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			l.onStart(p);
			if (error != null) {
				l.onError(p, new Throwable(error));
			} else {
				l.onResult(p);
			}
		});
	}

	private boolean installed(String packageName) {
		try {
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Shows the share board: the platforms of the display list; picking one shares there. */
	public void open() {
		String[] names = new String[displayList.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = displayList[i].getShowWord();
		}
		new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
			platform = displayList[which];
			share();
		}).show();
	}
}
