// Stand-in for the pelnelor base library's action service (com.pelnelor.base.android.service), which no registry serves.
// A service driven by numbered actions: an intent's int extra "_action" (with the intent's extras as the
// body) reaches onActionReceive, whether it starts the service or is broadcast to an ActionReceiver.
package com.pelnelor.base.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import base.tina.core.net.SessionManager;

public abstract class ActionService extends Service {
	private static final List<ActionService> running = new ArrayList<ActionService>();

	protected final SessionManager sessionManager = new SessionManager();
	private final IBinder binder = new Binder();
	private int bindCount;

	protected abstract void onActionReceive(int action, Bundle msgBody);

	/** permission a client needs to send actions */
	protected abstract String getClientPermission();

	/** permission the service holds */
	protected abstract String getServicePermission();

	protected abstract String getAppId();

	public int getBindCount() {
		return bindCount;
	}

	static void dispatch(int action, Bundle msgBody) {
		List<ActionService> services;
		synchronized (running) {
			services = new ArrayList<ActionService>(running);
		}
		for (ActionService s : services) {
			s.onActionReceive(action, msgBody);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		synchronized (running) {
			running.add(this);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra("_action")) {
			onActionReceive(intent.getIntExtra("_action", -1), intent.getExtras());
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		bindCount++;
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		bindCount--;
		return true;
	}

	@Override
	public void onDestroy() {
		synchronized (running) {
			running.remove(this);
		}
		super.onDestroy();
	}
}
