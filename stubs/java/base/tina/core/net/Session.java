// Stand-in for the tina base library's network session (base.tina.core.net), which no registry serves: one connection to a server.
package base.tina.core.net;

public class Session {
	private final String address;

	public Session(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	@Override
	public String toString() {
		return "Session[" + address + "]";
	}
}
