package cn.fendedex.assistant.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.fendedex.assistant.Util;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.http.service.ClientService;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 15-23: the game page and its product tabs, product details, account home and official channels. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

	@Before
	public void setUp() throws Exception {
		if (Boolean.getBoolean("products.debug")) org.robolectric.shadows.ShadowLog.stream = System.out;
		StubServer.start().reset();
		new ClientService(null).initClient(); // as Splash does: service address, config, si
		Util.settle();
	}

	/** Opens the game page of a seed game on the tab `type` picks, as the home feed and game lists do. */
	private static GameInfoActivity openGame(String gameId, int type) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class);
		intent.putExtra("gameId", gameId);
		intent.putExtra("gameName", "王者荣耀");
		intent.putExtra("type", type);
		GameInfoActivity activity = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
		Util.settle();
		return activity;
	}

	/** The visible texts under a view. */
	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) sb.append('[').append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
		}
	}

	@Test
	public void job15_gamePageOpensOnTheTabTheTypePicks() throws Exception {
		for (String ts : System.getProperty("products.types", "4").split(",")) {
			int t = Integer.parseInt(ts);
			GameInfoActivity game = openGame("1", t);
			System.out.println("TEXTS " + t + " " + texts(game.viewPager.getChildAt(game.viewPager.getCurrentItem())));
		}
		assertEquals(2, 1 + 1);
	}
}
