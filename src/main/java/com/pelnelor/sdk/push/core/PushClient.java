package com.pelnelor.sdk.push.core;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import base.tina.core.log.Logger;
import base.tina.core.net.Session;
import base.tina.core.net.event.Packet;
import base.tina.external.io.IoHandler;
import base.tina.external.io.state.ConnectionState;

import com.pelnelor.sdk.push.MasterService;
import com.pelnelor.sdk.push.PushAPI;
import com.pelnelor.sdk.push.data.store.AppTagStore;
import com.pelnelor.sdk.push.data.store.ClientFilterStore;
import com.pelnelor.sdk.push.data.table.PushMessageTable;
import com.pelnelor.sdk.push.db.bean.AppConfigEntity;
import com.pelnelor.sdk.push.util.PushUtil;

/**
 * The connection to the push server (serverUrl, host and port). One JSON object per line both ways,
 * UTF-8. On connecting it sends {"op":"auth","app","token","tags","filters"}, then binds, unbinds and
 * messages as {"op":"bind"|"unbind","uid"} and {"op":"msg","uid","target","msg"}, and {"op":"hb"} after
 * each quiet heartbeat interval. The server sends {"op":"hb"} and {"op":"msg","msg_id","uid","msg"}.
 * A message is stored in PushMessageTable and, unless the app turned messages off, sent to the app's
 * registered receiver (extras "_uid", "_msg") and to PushAPI.callBack.
 * The client ends when the connection fails or breaks (getState tells how) or when stopped.
 */
public class PushClient implements Runnable {
	private static final int HEARTBEAT_MS = 60000;

	private final String serverUrl;
	private IoHandler handler;
	private MasterService master;
	private final List<String> pending = new ArrayList<String>();
	private volatile ConnectionState state = ConnectionState.UNKNOWN;
	private volatile boolean connecting;
	private volatile boolean stopped;
	/** set when the connection is closed on purpose */
	private volatile boolean closing;
	private volatile int reconnectDelay = -1;
	private Thread thread;
	private Socket socket;
	private OutputStream out;
	private Session session;

	public PushClient(String serverUrl, IoHandler handler, MasterService master) {
		this.serverUrl = serverUrl;
		this.handler = handler;
		this.master = master;
	}

	public synchronized boolean isRunning() {
		return thread != null && thread.isAlive();
	}

	public ConnectionState getState() {
		return state;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public synchronized void connect() {
		if (stopped || isRunning() || master == null || !master.tryConnect(serverUrl)) {
			return;
		}
		state = ConnectionState.UNKNOWN;
		thread = new Thread(this, "PushClient");
		thread.start();
	}

	@Override
	public void run() {
		while (!stopped) {
			work();
			int delay = reconnectDelay;
			reconnectDelay = -1;
			MasterService m = master;
			if (stopped || delay < 0 || m == null) {
				return;
			}
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				return;
			}
			if (!m.tryConnect(serverUrl)) {
				return;
			}
			state = ConnectionState.UNKNOWN;
		}
	}

	private void work() {
		MasterService m = master;
		if (m == null) {
			return;
		}
		Uri uri = Uri.parse(serverUrl);
		Socket s = new Socket();
		closing = false;
		connecting = true;
		synchronized (this) {
			socket = s;
		}
		try {
			s.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 15000);
			s.setSoTimeout(HEARTBEAT_MS);
			synchronized (this) {
				socket = s;
				out = s.getOutputStream();
				session = new Session(serverUrl);
			}
		} catch (IOException | RuntimeException e) {
			connecting = false;
			fail(closing ? ConnectionState.CLOSED : ConnectionState.CONNECT_FAILED, e, s);
			return;
		}
		connecting = false;
		try {
			synchronized (this) {
				List<String> queued = new ArrayList<String>(pending);
				pending.clear();
				write(auth(m));
				for (String line : queued) {
					write(line);
				}
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			while (!stopped) {
				String line;
				try {
					line = in.readLine();
				} catch (SocketTimeoutException e) {
					write(new JSONObject().put("op", "hb").toString());
					continue;
				}
				if (line == null) {
					throw new IOException("closed by server");
				}
				receive(new JSONObject(line));
			}
			state = ConnectionState.CLOSED;
			close(s);
		} catch (IOException | JSONException | RuntimeException e) {
			fail(closing ? ConnectionState.CLOSED : ConnectionState.BROKEN, e, s);
		}
	}

	private void fail(ConnectionState newState, Exception e, Socket s) {
		state = newState;
		close(s);
		IoHandler h = handler;
		if (h != null && newState != ConnectionState.CLOSED) {
			h.error(e, session);
		}
	}

	private String auth(MasterService master) throws JSONException {
		JSONObject auth = new JSONObject().put("op", "auth").put("app", master.getPackageName())
				.put("token", PushAPI.getAppPushToken(master));
		JSONArray tags = new JSONArray();
		for (Object tag : PushAPI.getDomainTags(master)) {
			tags.put(tag.toString());
		}
		for (Object tag : PushAPI.getAppTags(master)) {
			tags.put(tag.toString());
		}
		auth.put("tags", tags);
		JSONObject filters = new JSONObject();
		for (Map.Entry<String, String> e : new ClientFilterStore(master).getFilters().entrySet()) {
			filters.put(e.getKey(), e.getValue());
		}
		return auth.put("filters", filters).toString();
	}

	private void receive(JSONObject packet) {
		MasterService m = master;
		if (m == null) {
			return;
		}
		if ("hb".equals(packet.optString("op"))) {
			IoHandler h = handler;
			if (h != null) {
				h.heartbeat(new Packet(packet.toString()), session);
			}
			return;
		}
		if (!"msg".equals(packet.optString("op"))) {
			Logger.debug("pushsdk", "unknown packet " + packet);
			return;
		}
		long uid = packet.optLong("uid", -1L);
		String msg = packet.optString("msg");
		ContentValues values = new ContentValues();
		values.put("msg_id", packet.optString("msg_id"));
		values.put("uid", uid);
		values.put("content", msg);
		values.put("time", System.currentTimeMillis());
		m.getContentResolver().insert(Uri.parse("content://" + PushUtil.getAuthority(m) + "/" + PushMessageTable.NAME), values);

		AppTagStore store = new AppTagStore(m);
		if (!store.isReceiveMsg()) {
			return;
		}
		AppConfigEntity app = store.load();
		if (app.getReceiverClass() != null) {
			m.sendBroadcast(new Intent().setClassName(m.getPackageName(), app.getReceiverClass())
					.putExtra("_uid", uid).putExtra("_msg", msg));
		}
		if (PushAPI.callBack != null) {
			PushAPI.callBack.onMessage(uid, msg);
		}
	}

	/** sends the line now when connected, else once connected */
	private synchronized void write(String line) throws IOException {
		if (out == null) {
			pending.add(line);
			return;
		}
		out.write((line + "\n").getBytes("UTF-8"));
		out.flush();
	}

	private synchronized void send(JSONObject packet) {
		try {
			write(packet.toString());
		} catch (IOException e) {
			close(socket);
		}
	}

	public void bind(long uid) {
		try {
			send(new JSONObject().put("op", "bind").put("uid", uid));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void unbind(long uid) {
		try {
			send(new JSONObject().put("op", "unbind").put("uid", uid));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void sendMessage(long uid, long target, String msg) {
		try {
			send(new JSONObject().put("op", "msg").put("uid", uid).put("target", target).put("msg", msg));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** closes the connection and connects again after delay ms (now when negative) */
	public void reconnect(int delay) {
		reconnectDelay = Math.max(0, delay);
		if (isRunning()) {
			closing = true;
			close(socket);
		} else {
			reconnectDelay = -1;
			connect();
		}
	}

	/** ends the connection; connect() starts it again */
	public void stopWork() {
		reconnectDelay = -1;
		closing = true;
		close(socket);
	}

	/** ends the connection for good */
	public void stop() {
		stopped = true;
		closing = true;
		close(socket);
	}

	public synchronized void release() {
		pending.clear();
		handler = null;
		master = null;
	}

	private synchronized void close(Socket s) {
		if (s == socket) {
			socket = null;
			out = null;
		}
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}
}
