package cn.fendedex.assistant.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.fendedex.assistant.Util;
import cn.fendedex.assistant.activity.MainActivity;
import cn.fendedex.assistant.http.service.ClientService;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start().reset();
		ShadowLog.stream = System.out;
		ClientService.urlApply();
	}

	@Test
	public void homeFeedShowsSeedData() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Util.settle();
		String texts = texts(main.getWindow().getDecorView());
		System.out.println("TEXTS " + texts);
		android.widget.ListView lv = ((cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView) main.findViewById(cn.fendedex.assistant.R.id.mylistview_pull_refresh_list)).getRefreshableView();
		System.out.println("LIST " + lv.getAdapter().getCount() + " children " + lv.getChildCount() + " h " + lv.getHeight()+" shown "+lv.isShown());
		assertTrue(texts, texts.contains("王者荣耀"));
	}

	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) sb.append('[').append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
	}
}
