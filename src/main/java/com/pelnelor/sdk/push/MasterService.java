/*
 * Background service that owns the push connection: it builds, reconnects and tears down a
 * PushClient and forwards numbered commands, delivered as Bundles, to it. Session events reach it
 * through the SessionListener callbacks once onCreate adds it to sessionManager. onCreate also
 * registers the battery and connectivity receivers, and onNetworkChange leads back to
 * ensureClient. tryConnect throttles attempts and stores the URL that the next PushClient is built
 * with. When the last binding goes, the client is stopped and released and the service stops
 * itself, while onDestroy ends the whole process.
 */
package com.pelnelor.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import base.tina.core.log.Logger;
import base.tina.core.net.Session;
import base.tina.core.net.event.Packet;
import base.tina.core.net.event.SessionListener;
import base.tina.external.io.IoHandler;
import base.tina.external.io.state.ConnectionState;

import com.pelnelor.base.android.service.ActionReceiver;
import com.pelnelor.base.android.service.ActionService;
import com.pelnelor.sdk.push.core.PushClient;
import com.pelnelor.sdk.push.status.StatusHolder;
import com.pelnelor.sdk.push.util.PushUtil;
import com.pelnelor.tina.android.app.AppDomain;

public class MasterService extends ActionService implements SessionListener {
	/**
	 * Static so one ActionReceiver serves every service instance in the process;
	 * getCommandReceiver creates it lazily.
	 */
	private static BroadcastReceiver commandReceiver;
	private static BroadcastReceiver netStateReceiver;
	PushClient client;
	private int hashCode;
	BatteryReceiver batteryReceiver;
	/**
	 * Throttle state for tryConnect. Nothing in this class clears blocked, so once it is set every
	 * later tryConnect returns false.
	 */
	boolean blocked = false;
	int retryCount = 0;
	long lastRetryTime = -1L;
	StatusHolder statusHolder;
	String serverUrl;

	/**
	 * Checks again inside the class lock so that two threads entering together do not both create
	 * a receiver.
	 */
	private static BroadcastReceiver getCommandReceiver() {
		if (commandReceiver == null) {
			synchronized (MasterService.class) {
				if (commandReceiver == null)
					commandReceiver = new ActionReceiver();
			}
		}

		return commandReceiver;
	}

	/**
	 * Every command except 11 is dropped while no client exists yet. getLong returns 0, not -1,
	 * when "_uid" is missing from a non-null Bundle, so the -1 defaults survive only a null
	 * Bundle; "_target" alone passes -1 explicitly.
	 */
	@Override
	protected final void onActionReceive(int action, Bundle msgBody) {
		Logger.debug("pushsdk", "onActionReceive cmd:" + action);
		switch (action) {
		case 11:
			System.out.println("ACTION_START_WORK");
			ensureClient();
			break;
		case 12:
			if (this.client != null)
				this.client.stopWork();
			break;
		case 23:
			long appid = -1L;

			if (msgBody != null) {
				appid = msgBody.getLong("_uid");
			}
			if (this.client != null) {
				this.client.unbind(appid);
			}
			break;
		case 13:
			long ver = -1L;

			if (msgBody != null) {
				ver = msgBody.getLong("_uid");
			}
			if (this.client != null) {
				this.client.bind(ver);
			}
			break;
		case 26:
			long uid = -1L;
			long target = -1L;

			String msg = "";
			if (msgBody != null) {
				uid = msgBody.getLong("_uid");
				target = msgBody.getLong("_target", -1L);
				msg = msgBody.getString("_msg");
			}
			if (this.client != null) {
				this.client.sendMessage(uid, target, msg);
			}
			break;

		case 17:
			if (this.client != null)
				this.client.reconnect(-1);
			break;
		}
	}

	/**
	 * Only logs each heartbeat and returns true; nothing else reacts to it here.
	 */
	@Override
	public final boolean onHeartbeat(Packet packet, Session iotSession) {
		Logger.info("TGX_MA", "HR:" + packet.toString());

		return true;
	}

	// refuses further attempts after more than 3 retries within 900 ms
	public final boolean tryConnect(String url) {
		boolean b = false;
		if (!this.blocked) {
			long now = System.currentTimeMillis();
			// Example: attempts at 0, 300, 600 and 800 ms leave retryCount at 0, 1, 2 and 3, and
			// all succeed. A fifth at 850 ms makes it 4, sets blocked and fails. lastRetryTime
			// moves only on a reset, so the window runs from the last reset and does not slide.
			if (now > this.lastRetryTime + 900L) {
				this.lastRetryTime = now;
				this.retryCount = 0;
			} else {
				this.retryCount += 1;
				if (this.retryCount > 3) {
					this.blocked = true;
					return b;
				}

			}

			// Only an accepted attempt replaces serverUrl. It takes effect when ensureClient next
			// builds a PushClient, not on the client already running.
			this.serverUrl = url;
			b = true;
		}

		return b;
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	public final boolean onError(Packet error, Session iotSession) {
		Logger.error("TGX_MA", "EC:" + error.toString(), error.getError());

		return true;
	}

	/**
	 * Returns the identity hash captured once in onCreate.
	 */
	@Override
	public final int getHashCode() {
		return this.hashCode;
	}

	@Override
	public final void onNetworkChange() {
		System.out.println("onNetworkChange");
		ensureClient();
	}

	@Override
	protected final String getClientPermission() {
		return getString(PushSDK_R.string.permission_client());
	}

	@Override
	protected final String getServicePermission() {
		return getString(PushSDK_R.string.permission_service());
	}

	// a running client is kept while its state is unknown or it is still connecting
	public final void ensureClient() {
		// An old client is stopped and released before it is replaced. connect is called whether
		// the client was kept or rebuilt, so a kept client is asked to connect again.
		if ((this.client == null) || (!this.client.isRunning())
				|| (!ConnectionState.UNKNOWN.equals(this.client.getState()) && !this.client.isConnecting())) {
			if (this.client != null) {
				this.client.stop();
				this.client.release();
			}
			// Each rebuilt client gets a fresh IoHandler over the service's sessionManager and the
			// last URL accepted by tryConnect.
			IoHandler handler = new IoHandler(this.sessionManager);

			this.client = new PushClient(this.serverUrl, handler, this);

			System.out.println("new client" + Thread.currentThread());
		}
		if (this.client != null)
			this.client.connect();
	}

	/**
	 * AppDomain.init runs before super.onCreate, so it is already set while the base service
	 * initialises.
	 */
	@Override
	public void onCreate() {
		AppDomain.init(this, getString(PushSDK_R.string.sdk_app_domain()));
		super.onCreate();

		// Captured once so getHashCode reports a fixed value for this instance.
		this.hashCode = hashCode();
		this.sessionManager.addListener(this);
		this.sessionManager.setContext(getApplicationContext());

		// Default endpoint; an accepted tryConnect replaces it before the next client is built.
		this.serverUrl = "ws://client.push.example:5226";
		this.batteryReceiver = new BatteryReceiver(this);
		IntentFilter batteryFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
		registerReceiver(this.batteryReceiver, batteryFilter);

		// The command receiver is registered for the connectivity action, as is netStateReceiver
		// below, so one connectivity broadcast reaches both.
		IntentFilter commandFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(getCommandReceiver(), commandFilter);

		// Built only on the first onCreate in the process and reused afterwards.
		if (netStateReceiver == null) {
			netStateReceiver = new NetworkChangeReceiver(this);
		}

		IntentFilter netStateFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(netStateReceiver, netStateFilter);
	}

	/**
	 * Unregisters the battery and command receivers and then calls System.exit(0). That ends the
	 * whole process, so all static state, including the receivers, is lost.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(this.batteryReceiver);
		this.batteryReceiver = null;

		if (commandReceiver != null) {
			unregisterReceiver(commandReceiver);
		}

		System.exit(0);
	}

	/**
	 * getBindCount comes from the base service. At zero, the client is torn down and the service
	 * stops itself. Returning true makes Android call onRebind for later bindings.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		if (getBindCount() == 0) {
			if (this.client != null) {
				this.client.stop();
				this.client.release();
			}
			this.client = null;
			stopSelf();
		}
		return true;
	}

	@Override
	protected final String getAppId() {
		return PushUtil.getAuthority(getApplicationContext());
	}
}
