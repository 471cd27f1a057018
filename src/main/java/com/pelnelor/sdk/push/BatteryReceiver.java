package com.pelnelor.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.pelnelor.sdk.push.status.StatusHolder;

/**
 * Keeps the battery level and charging state in the service's status.
 */
public class BatteryReceiver extends BroadcastReceiver {
	private final MasterService master;

	public BatteryReceiver(MasterService master) {
		this.master = master;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (master.statusHolder == null) {
			master.statusHolder = new StatusHolder(master);
		}
		master.statusHolder.set("battery_level", String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)));
		master.statusHolder.set("charging", String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0));
	}
}
