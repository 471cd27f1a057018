// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves.
// share() records what was shared (getShared()) and answers the listener as Umeng does when the
// platform's app has shared it: onStart, then onResult, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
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
		shared.add(p + " " + media);
		final UMShareListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			l.onStart(p);
			l.onResult(p);
		});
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
