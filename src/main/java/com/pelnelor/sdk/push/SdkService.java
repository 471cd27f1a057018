package com.pelnelor.sdk.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app side of the SDK: passes each action it is started with ("_action" and its extras) on to
 * MasterService, starting it the first time.
 */
public class SdkService extends Service {
	public static boolean started = false;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		started = true;
		Intent master = new Intent(this, MasterService.class);
		if (intent != null && intent.getExtras() != null) {
			master.putExtras(intent.getExtras());
		}
		startService(master);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		started = false;
		super.onDestroy();
	}
}
