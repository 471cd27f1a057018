// Stand-in for the tina base library's connection state (base.tina.external.io.state), which no registry serves.
// UNKNOWN: nothing has gone wrong with the connection (yet); the others say how it ended.
package base.tina.external.io.state;

public enum ConnectionState {
	UNKNOWN, CONNECT_FAILED, BROKEN, CLOSED
}
