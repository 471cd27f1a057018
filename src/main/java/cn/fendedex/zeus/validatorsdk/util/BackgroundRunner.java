package cn.fendedex.zeus.validatorsdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程，依次执行任务
 */
public final class BackgroundRunner {
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
