// Stand-in for the tina base library's network event (base.tina.core.net.event), which no registry serves:
// a packet read from a session, or the error that ended it.
package base.tina.core.net.event;

public class Packet {
	private final String content;
	private final Throwable error;

	public Packet(String content) {
		this.content = content;
		this.error = null;
	}

	public Packet(Throwable error) {
		this.content = null;
		this.error = error;
	}

	public String getContent() {
		return content;
	}

	public Throwable getError() {
		return error;
	}

	@Override
	public String toString() {
		return error != null ? "Packet[error=" + error + "]" : "Packet[" + content + "]";
	}
}
