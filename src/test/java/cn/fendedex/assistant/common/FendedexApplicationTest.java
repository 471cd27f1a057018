package cn.fendedex.assistant.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.umeng.socialize.PlatformConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.service.JPushMsgProcesser;
import cn.fendedex.jpush.JPushApplication;

@RunWith(RobolectricTestRunner.class)
public class FendedexApplicationTest {

	@Test
	public void onCreateSetsTheGlobalsAndStartsTheSdks() {
		FendedexApplication app = (FendedexApplication) RuntimeEnvironment.getApplication();
		assertSame(app, FendedexApplication.getInstance());
		assertSame(app, GlobalVars.context);
		assertSame(Looper.getMainLooper(), GlobalVars.globalHandler.getLooper());
		assertNotNull(FendedexApplication.mCache);
		assertNotNull(app.getWindowParams());
		assertTrue(JPushApplication.getPushMessageListener() instanceof JPushMsgProcesser);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof FendeDexExceptionHandler);
		assertEquals(app.getString(R.string.wechat_app_id), PlatformConfig.getWeixinAppId());
	}
}
