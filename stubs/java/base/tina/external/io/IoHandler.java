// Stand-in for the tina base library's IO handler (base.tina.external.io), which no registry serves:
// a client's sessions report heartbeats and errors through it to the session manager.
package base.tina.external.io;

import base.tina.core.net.Session;
import base.tina.core.net.SessionManager;
import base.tina.core.net.event.Packet;

public class IoHandler {
	private final SessionManager sessionManager;

	public IoHandler(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}

	public void heartbeat(Packet packet, Session session) {
		sessionManager.onHeartbeat(packet, session);
	}

	public void error(Throwable error, Session session) {
		sessionManager.onError(new Packet(error), session);
	}
}
