// Stand-in for the tina base library's session listener (base.tina.core.net.event), which no registry serves.
package base.tina.core.net.event;

import base.tina.core.net.Session;

public interface SessionListener {
	boolean onHeartbeat(Packet packet, Session session);

	boolean onError(Packet error, Session session);

	boolean isEnabled();

	/** listeners with the same hash code are one listener */
	int getHashCode();

	void onNetworkChange();
}
