package cn.fendedex.assistant;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: lets the main looper and the app's background work (network calls) finish. */
public final class Util {
	private Util() {}

	public static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
