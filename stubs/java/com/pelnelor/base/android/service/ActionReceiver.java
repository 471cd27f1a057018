// Stand-in for the pelnelor base library's action receiver (com.pelnelor.base.android.service), which no registry serves:
// a broadcast with an int extra "_action" goes to the running ActionServices of this process.
package com.pelnelor.base.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionReceiver extends BroadcastReceiver {
	public ActionReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.hasExtra("_action")) {
			ActionService.dispatch(intent.getIntExtra("_action", -1), intent.getExtras());
		}
	}
}
