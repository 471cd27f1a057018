package cn.fendedex.assistant;

import android.app.ActivityManager;
import android.content.ComponentName;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Collections;
import java.util.List;

/**
 * ActivityManager under Robolectric lists no running task, where a device lists the app's own in front
 * (the receivers read getRunningTasks(1).get(0)). With no tasks set, this answers the app's task, its
 * launcher activity on top; a test's setTasks still stands.
 */
@Implements(ActivityManager.class)
public class ShadowRunningTasks extends ShadowActivityManager {

	@Implementation
	@Override
	protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
		List<ActivityManager.RunningTaskInfo> tasks = super.getRunningTasks(maxNum);
		if (!tasks.isEmpty()) return tasks;
		ActivityManager.RunningTaskInfo own = new ActivityManager.RunningTaskInfo();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		own.topActivity = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg).getComponent();
		own.baseActivity = own.topActivity;
		return Collections.singletonList(own);
	}
}
