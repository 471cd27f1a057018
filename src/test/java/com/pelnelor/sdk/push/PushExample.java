package com.pelnelor.sdk.push;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example of the push SDK's caller against the stub server's push endpoint: start the work, register the
 * app's receiver and a callback, bind a uid, and print the message the server holds for it.
 * Run: mvn -q -B test -Dtest=PushExample -Dtest.quiet=false -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PushExample {
	/** The app's receiver of push messages (extras "_uid", "_msg"). */
	public static class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("receiver: " + intent.getStringExtra("_msg"));
		}
	}

	@Test
	public void run() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		final CountDownLatch received = new CountDownLatch(1);

		// The caller's part.
		PushAPI.startWork(app);
		PushAPI.registerReceiver(app, MessageReceiver.class);
		// The SDK's broadcast names that class: the app declares it (its manifest, here the host's registration).
		app.registerReceiver(new MessageReceiver(), new IntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		PushAPI.setCallBack((uid, msg) -> {
			System.out.println("push message for uid " + uid + ": " + msg);
			received.countDown();
		});
		app.startService(new Intent(app, SdkService.class).putExtra("_action", 13).putExtra("_uid", 10001L)); // bind uid 10001

		// The host's part: run the services started so far, one instance each, as Android would.
		Map<String, ServiceController<? extends Service>> services = new HashMap<>();
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
			String name = next.getComponent().getClassName();
			if (!services.containsKey(name)) services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create());
			services.get(name).withIntent(next).startCommand(0, 0);
		}
		if (!received.await(10, TimeUnit.SECONDS)) System.out.println("no push message arrived");
		shadowOf(Looper.getMainLooper()).idle(); // the broadcast reaches the receiver on the main thread
	}
}
