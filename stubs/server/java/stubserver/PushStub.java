package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The push SDK's server (com.pelnelor.sdk.push, MasterService's ws://client.push.example:5226), on the stub's
 * loopback address, port 5226: one JSON object per line both ways, as PushClient writes and reads them.
 * "auth" stores the client ({app, token, tags, filters}) in push_clients; "bind"/"unbind" {uid} add or drop
 * a uid on the connection, and a bind hands over the uid's undelivered messages; "msg" {uid, target, msg}
 * stores a message for target in push_msgs and hands it to the connections bound to target; "hb" is
 * answered with "hb". A message goes out as {"op":"msg","msg_id","uid","msg"} (uid: the user it is for).
 */
final class PushStub {
	static final int PORT = 5226;

	private final StubServer s;
	private final List<Connection> connections = new ArrayList<>();

	private PushStub(StubServer s) {
		this.s = s;
	}

	/** Listens on address:5226 with daemon threads. */
	static void start(StubServer s, InetAddress address) throws IOException {
		PushStub stub = new PushStub(s);
		ServerSocket server = new ServerSocket();
		server.bind(new InetSocketAddress(address, PORT));
		daemon(() -> {
			while (true) {
				try {
					Connection c = stub.new Connection(server.accept());
					daemon(c::run);
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "stub-push");
		t.setDaemon(true);
		t.start();
	}

	private class Connection {
		final Socket socket;
		final Set<Long> uids = new HashSet<>();

		Connection(Socket socket) {
			this.socket = socket;
		}

		void run() {
			synchronized (connections) {
				connections.add(this);
			}
			try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
				String line;
				while ((line = in.readLine()) != null) {
					receive(JsonParser.parseString(line).getAsJsonObject());
				}
			} catch (IOException | RuntimeException e) {
				// the client went away
			} finally {
				synchronized (connections) {
					connections.remove(this);
				}
			}
		}

		private void receive(JsonObject packet) throws IOException {
			String op = packet.has("op") ? packet.get("op").getAsString() : "";
			switch (op) {
				case "auth":
					synchronized (s) {
						JsonObject client = packet.deepCopy();
						client.remove("op");
						s.collection("push_clients").add(client);
					}
					break;
				case "bind":
					synchronized (this) {
						uids.add(packet.get("uid").getAsLong());
					}
					deliver(packet.get("uid").getAsLong());
					break;
				case "unbind":
					synchronized (this) {
						uids.remove(packet.get("uid").getAsLong());
					}
					break;
				case "msg":
					synchronized (s) {
						JsonObject msg = new JsonObject();
						msg.addProperty("msg_id", s.collection("push_msgs").size() + 1);
						msg.add("uid", packet.get("target"));
						msg.add("from", packet.get("uid"));
						msg.add("msg", packet.get("msg"));
						s.collection("push_msgs").add(msg);
					}
					deliver(packet.get("target").getAsLong());
					break;
				case "hb":
					write(packet);
					break;
			}
		}

		synchronized void write(JsonObject packet) throws IOException {
			OutputStream out = socket.getOutputStream();
			out.write((packet + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
	}

	/** Hands uid's undelivered messages to the connections bound to uid, marking them delivered. */
	private void deliver(long uid) {
		List<Connection> bound = new ArrayList<>();
		synchronized (connections) {
			for (Connection c : connections) {
				synchronized (c) {
					if (c.uids.contains(uid)) bound.add(c);
				}
			}
		}
		if (bound.isEmpty()) return;
		synchronized (s) {
			for (JsonElement e : s.collection("push_msgs")) {
				JsonObject m = e.getAsJsonObject();
				if (m.get("uid").getAsLong() != uid || m.has("delivered")) continue;
				JsonObject out = new JsonObject();
				out.addProperty("op", "msg");
				out.add("msg_id", m.get("msg_id"));
				out.add("uid", m.get("uid"));
				out.add("msg", m.get("msg"));
				for (Connection c : bound) {
					try {
						c.write(out);
					} catch (IOException ex) {
						// that connection is closing; the others still get it
					}
				}
				m.addProperty("delivered", true);
			}
		}
	}
}
