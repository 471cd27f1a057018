package cn.fendedex.assistant.http.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.fendedex.assistant.activity.buy.BuyAuthActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.service.TokenExpireReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

	/** Runs validateMessage on a reply with this code; returns the exception's message, or null. */
	private static String failure(int code) {
		try {
			assertTrue(BaseService.validateMessage("{\"code\":" + code + ",\"msg\":\"m" + code + "\",\"data\":{}}"));
			return null;
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	private static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	private static int tokenExpiredBroadcasts() {
		int n = 0;
		for (Intent i : app().getBroadcastIntents()) {
			if ("cn.fendedex.assistant.action.TOKEN_EXPIRED".equals(i.getAction())
					&& TokenExpireReceiver.class.getName().equals(i.getComponent().getClassName())) n++;
		}
		return n;
	}

	@Test
	public void emptyRepliesAreNotValid() throws Exception {
		for (String s : new String[]{null, "", "{}", " [] "}) {
			assertFalse(BaseService.validateMessage(s));
		}
	}

	@Test
	public void codeZeroIsValidAndNonzeroThrowsWithMsg() throws Exception {
		assertNull(failure(0));
		assertEquals("m1", failure(1));
		assertEquals("m499", failure(499));
	}

	@Test
	public void codes500To599BroadcastTokenExpiry() {
		assertEquals("m500", failure(500));
		assertEquals("m599", failure(599));
		assertEquals(2, tokenExpiredBroadcasts());
		failure(499);
		failure(600);
		assertEquals(2, tokenExpiredBroadcasts());
	}

	@Test
	public void codes600And601OpenBuyAuth() {
		for (int code : new int[]{600, 601}) {
			assertEquals("m" + code, failure(code));
			Intent started = app().getNextStartedActivity();
			assertEquals(BuyAuthActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(code, started.getIntExtra("code", 0));
			assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		}
		failure(602);
		assertNull(app().getNextStartedActivity());
	}

	@Test
	public void withoutContextNothingIsSent() {
		GlobalVars.context = null;
		assertEquals("m500", failure(500));
		assertEquals("m600", failure(600));
		assertEquals(0, tokenExpiredBroadcasts());
		assertNull(app().getNextStartedActivity());
	}
}
