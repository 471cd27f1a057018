/*
 * Public entry point of the validator SDK. init stores the context and server URL, fills the
 * system-property cache, then queues a CallbackRunner on the background runner. isNewDevice reads
 * a flag from SdkConfig.
 */
package cn.fendedex.zeus.validatorsdk;

import android.content.Context;

import cn.fendedex.zeus.validatorsdk.device.SystemProperties;
import cn.fendedex.zeus.validatorsdk.util.BackgroundRunner;
import cn.fendedex.zeus.validatorsdk.util.SdkConfig;

public final class ZAgent {
	/**
	 * 初始化
	 * @param context
	 */
	public static synchronized void init(Context context, String serverUrl, IInitCallback callback) {
		// Every exception here is swallowed, so if setup throws before the runner is queued, the
		// callback is never called.
		try {
			SdkConfig.init(context, serverUrl);
			// Runs getprop on the calling thread, so the SystemProperties cache is filled before
			// the runner is queued.
			SystemProperties.loadProperties();
			BackgroundRunner.execute(new CallbackRunner(callback));
		} catch (Exception e) {
			// nothing;
		}
	}

    /**
     * 是否是新设备
     * @return
     */
    public static Boolean isNewDevice(){
        // Returns the SdkConfig.enabled flag as it is, auto-boxed to Boolean.
        return SdkConfig.enabled;
    }
}
