package com.pelnelor.sdk.push.core;

/**
 * Keeps the push service alive: every interval seconds it broadcasts the daemon action to the
 * given receiver (package/class) with the system's "am" tool, which starts the work again if it stopped.
 */
public final class TgxDaemon {
	private static Thread daemon;

	public static synchronized void start(final String action, final String component, final int interval) {
		if (daemon != null && daemon.isAlive()) {
			return;
		}
		daemon = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(interval * 1000L);
					Runtime.getRuntime().exec(new String[] { "am", "broadcast", "-a", action, "-n", component }).waitFor();
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					// no am here: try again next time
				}
			}
		}, "TgxDaemon");
		daemon.setDaemon(true);
		daemon.start();
	}
}
