/*
 * Catches throwables that reach no other handler, once this instance is installed as the
 * process-wide default. It writes the message and stack frames to the file log. For an
 * OutOfMemoryError it also schedules a relaunch of the splash screen one second ahead. It then
 * passes the throwable to the handler that was installed before it and exits the app. init must
 * run before any crash, because it supplies the context and saves the earlier handler.
 */
package cn.fendedex.assistant.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.fendedex.assistant.activity.SplashActivity;
import cn.fendedex.assistant.util.log.FileLogger;
import cn.fendedex.assistant.util.log.LogType;

public class FendeDexExceptionHandler implements Thread.UncaughtExceptionHandler{
	private Context mContext;
	private boolean isResetApp = false;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private static FendeDexExceptionHandler instance;

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// getMessage can return null, and then the logged text starts with the word null followed
		// by one line per frame.
		String error = ex.getMessage();
		StackTraceElement[] stacks = ex.getStackTrace();
		for (int i=0;i<stacks.length;i++){
			error += "\n"+stacks[i].toString();
		}
		FileLogger.writeLog(error,LogType.ERROR);
		dealException(thread, ex);
	}
	
	/**
	 * Creates the shared instance lazily on the first call.
	 */
	public static FendeDexExceptionHandler getInstance(){
		if(instance == null)
			instance = new FendeDexExceptionHandler();
		return instance;
	}
	
	public void init(Context context) {
		mContext = context;
		// The earlier handler is saved before this instance replaces it, so dealException can
		// still forward the crash to it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	public void dealException(Thread thread, Throwable ex){
		if(ex != null){
			if (ex instanceof OutOfMemoryError) {
				isResetApp = true;
			}
		}
		new Thread() {
			public void run() {
				Looper.prepare();
				if(mContext == null){
					Looper.loop();
					return;
				}
				Looper.loop();
			}
		}.start();
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// After an OutOfMemoryError, schedule a restart of the app one second later
		if (isResetApp) {
			Intent intent = new Intent(mContext.getApplicationContext(),
					SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(
					mContext.getApplicationContext(), 0, intent,
					PendingIntent.FLAG_IMMUTABLE);
			((AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE)).set(
					AlarmManager.RTC, System.currentTimeMillis() + 1000L,
					pendingIntent);
		}
		mDefaultHandler.uncaughtException(thread, ex);
		killProcess();
	}
	
	public void killProcess(){
		FendedexApplication.getInstance().exitApp();
    }

}
