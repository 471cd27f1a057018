package cn.fendedex.assistant.http.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.http.base.task.OnTaskResultListenerSimple;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ClientServiceTest {

	@Test
	public void initClientAgainstStubStoresUrlsConfigAndSi() throws Exception {
		StubServer server = StubServer.start();
		server.reset();
		final Object[] result = new Object[1];
		ClientService service = new ClientService(new OnTaskResultListenerSimple() {
			@Override
			public void onProcessData(int action, Object r, Object... params) {
				result[0] = r;
			}

			@Override
			public void onException(int action, Exception e, Object... params) {
				result[0] = e;
			}
		});
		service.initClient();
		service.tasks.get(ClientService.INIT_CLIENT).getTask().waitForCompletion(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Boolean.TRUE, result[0]);
		assertEquals(StubServer.BASE + "/api", FendedexAppPrefs.getServerUrl());
		assertEquals(StubServer.BASE + "/pw", FendedexAppPrefs.getPwServerUrl());
		assertEquals(StubServer.BASE + "/cfg", FendedexAppPrefs.getCfgUrl());
		assertEquals(StubServer.BASE + "/web/help.html", FendedexAppPrefs.getHelpUrl());
		assertEquals(StubServer.BASE + "/image/", GlobalVars.appConfigs.image_server_api);
		assertTrue(FendedexAppPrefs.isSiApplied());
		assertEquals("stub-si-1", FendedexAppPrefs.getSi());
		assertTrue(GlobalVars.initSucceeded);
		assertTrue(server.calls.contains("app.init"));
	}
}
