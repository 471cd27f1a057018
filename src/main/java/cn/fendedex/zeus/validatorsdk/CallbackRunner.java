/*
 * Runs the SDK start-up sequence on the thread it is given. An init request runs first, then a
 * device-info report, then the caller's callback gets the device ID, or fail if init did not
 * succeed.
 */
package cn.fendedex.zeus.validatorsdk;

import cn.fendedex.zeus.validatorsdk.network.request.DeviceInfoRequest;
import cn.fendedex.zeus.validatorsdk.network.request.InitRequest;
import cn.fendedex.zeus.validatorsdk.util.DeviceIdManager;

final class CallbackRunner implements Runnable {
	private final IInitCallback callback;

	CallbackRunner(IInitCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// When init fails the device report is skipped. A null callback means the caller gets no
		// notice either way.
		if (!InitRequest.init()) {
			if (callback != null)
				callback.fail();
			return;
		}

		DeviceInfoRequest.report();
        if(callback != null)
		    callback.succ(DeviceIdManager.getDeviceId());
	}
}
