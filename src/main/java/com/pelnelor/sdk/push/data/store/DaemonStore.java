package com.pelnelor.sdk.push.data.store;

import android.content.Context;

/**
 * Whether the daemon may keep the push service alive (yes unless turned off).
 */
public class DaemonStore extends ConfigStore {
	public DaemonStore(Context context) {
		super(context);
	}

	public boolean isDaemonEnabled() {
		return !"false".equals(get("daemon.enabled"));
	}

	public void setDaemonEnabled(boolean enabled) {
		put("daemon.enabled", String.valueOf(enabled));
	}
}
