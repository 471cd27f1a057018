/*
 * Holds process-wide SDK state in static fields. init must succeed before code that reads context,
 * such as DeviceIdManager, runs.
 */
package cn.fendedex.zeus.validatorsdk.util;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import cn.fendedex.zeus.validatorsdk.network.request.DeviceInfoRequest;
import cn.fendedex.zeus.validatorsdk.network.request.InitRequest;

/**
 * 全局变量
 */
public final class SdkConfig {
	public static Context context;
	public static Handler handler;
	
	public static Boolean enabled;
	
	//存储地址
	public static volatile List<String> storagePaths;
	//设备标识
	public static volatile String deviceId;
        
        

	public synchronized static boolean init(Context ctx, String serverUrl) {
            
		if (ctx == null) {
                    return false;
		}
		
            // The application context is stored instead of ctx itself, and the handler posts to
            // the main thread's looper.
            context = ctx.getApplicationContext();
		
            if (context != null) {
                handler = new Handler(context.getMainLooper());
            }
            
            // The same URL is given to both request types as is, with no check for null.
            InitRequest.serverUrl = serverUrl;
            DeviceInfoRequest.serverUrl = serverUrl;
		
            return true;
            }
}
