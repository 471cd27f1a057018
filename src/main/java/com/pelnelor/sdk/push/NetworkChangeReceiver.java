package com.pelnelor.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnelor.sdk.push.status.StatusHolder;

/**
 * Keeps the network state in the service's status; when the network is back, the service connects again.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	private final MasterService master;

	public NetworkChangeReceiver(MasterService master) {
		this.master = master;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		if (master.statusHolder == null) {
			master.statusHolder = new StatusHolder(master);
		}
		master.statusHolder.set("network", connected ? info.getTypeName() : "none");
		if (connected) {
			master.onNetworkChange();
		}
	}
}
