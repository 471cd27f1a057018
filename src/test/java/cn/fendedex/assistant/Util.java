package cn.fendedex.assistant;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

import bolts.Task;

import org.robolectric.RuntimeEnvironment;

import cn.fendedex.assistant.entity.client.MemberInfo;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: let the main looper and the app's background work (network calls) finish; log in the seed user. */
public final class Util {
	private Util() {}

	public static void settle() throws InterruptedException {
		// the app's tasks run on bolts' background pool: wait while it works (up to 20 s, for slow machines)
		ThreadPoolExecutor pool = (ThreadPoolExecutor) Task.BACKGROUND_EXECUTOR;
		for (int round = 0; round < 3 && (round == 0 || pool.getActiveCount() > 0); round++) {
			for (int i = 0; i < 400 && (i < 20 || pool.getActiveCount() > 0); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Installs the app of that package on the device (WeChat com.tencent.mm, QQ com.tencent.mobileqq). */
	public static void install(String packageName) {
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
	}

	/** Stores the stub server's seed user (users.json) as a successful login does. */
	public static void login() {
		MemberInfo user = new MemberInfo();
		user.setUid(10001);
		user.setToken("stub-token-10001");
		user.setNickname("测试用户");
		user.setMobile("13800000000");
		FendedexAppPrefs.setUserInfo(user);
	}
}
