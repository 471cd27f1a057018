package cn.fendedex.zeus.validatorsdk;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.fendedex.assistant.common.ServiceConst;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example of the zeus device validator's caller against the stub server: ZAgent.init with the app's
 * validator address, printing the device id it reports and whether the server saw a new device.
 * Run: mvn -q -B test -Dtest=ZAgentExample -Dtest.quiet=false -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ZAgentExample {
	@Test
	public void run() throws Exception {
		StubServer.start();
		final CountDownLatch done = new CountDownLatch(1);

		// The caller's part.
		ZAgent.init(RuntimeEnvironment.getApplication(), ServiceConst.ZAGENT_URL, new IInitCallback() {
			@Override
			public void succ(String deviceId) {
				System.out.println("device id: " + deviceId + ", new device: " + ZAgent.isNewDevice());
				done.countDown();
			}

			@Override
			public void fail() {
				System.out.println("init failed");
				done.countDown();
			}
		});

		// The host's part: run the main looper while the SDK works in the background.
		for (int i = 0; i < 100 && done.getCount() > 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			done.await(100, TimeUnit.MILLISECONDS);
		}
	}
}
