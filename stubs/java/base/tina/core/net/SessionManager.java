// Stand-in for the tina base library's session manager (base.tina.core.net), which no registry serves:
// hands session events to its enabled listeners.
package base.tina.core.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import base.tina.core.net.event.Packet;
import base.tina.core.net.event.SessionListener;

public class SessionManager {
	private final List<SessionListener> listeners = new ArrayList<SessionListener>();
	private Context context;

	public synchronized void addListener(SessionListener listener) {
		for (SessionListener l : listeners) {
			if (l.getHashCode() == listener.getHashCode()) {
				return;
			}
		}
		listeners.add(listener);
	}

	public synchronized void removeListener(SessionListener listener) {
		listeners.remove(listener);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	private synchronized List<SessionListener> enabled() {
		List<SessionListener> list = new ArrayList<SessionListener>();
		for (SessionListener l : listeners) {
			if (l.isEnabled()) {
				list.add(l);
			}
		}
		return list;
	}

	public void onHeartbeat(Packet packet, Session session) {
		for (SessionListener l : enabled()) {
			l.onHeartbeat(packet, session);
		}
	}

	public void onError(Packet packet, Session session) {
		for (SessionListener l : enabled()) {
			l.onError(packet, session);
		}
	}

	public void onNetworkChange() {
		for (SessionListener l : enabled()) {
			l.onNetworkChange();
		}
	}
}
