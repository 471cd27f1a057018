package cn.fendedex.assistant;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bolts.Task;

import org.robolectric.RuntimeEnvironment;

import cn.fendedex.assistant.activity.FendedexWebAuth360Activity;
import cn.fendedex.assistant.entity.client.MemberInfo;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshWebView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: let the main looper and the app's background work (network calls) finish; tap a control as a user does; log in the seed user; fill in the 360 pages. */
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

	/**
	 * Taps a control as a user does: scrolls it into view where its screen scrolls, fails when it lies outside the window,
	 * has no size or shows no word or image, then clicks it.
	 */
	public static void tap(View control) {
		String name = control.getId() == View.NO_ID ? control.toString() : control.getResources().getResourceEntryName(control.getId());
		assertTrue(name + " is not shown", control.isShown());
		control.requestRectangleOnScreen(new Rect(control.getScrollX(), control.getScrollY(), control.getScrollX() + control.getWidth(), control.getScrollY() + control.getHeight()), true); // the rectangle is in the control's content coordinates (a centred one-line text scrolls its content)
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(name + " has no size", control.getWidth() > 0 && control.getHeight() > 0);
		assertTrue(name + " lies outside the window", control.getGlobalVisibleRect(new Rect()));
		assertTrue(name + " shows no word or image", showsSomething(control));
		control.performClick();
	}

	private static boolean showsSomething(View v) {
		if (v.getVisibility() != View.VISIBLE) return false;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			for (Object d : t.getCompoundDrawables()) if (d != null) return true;
			if (v instanceof CompoundButton && ((CompoundButton) v).getButtonDrawable() != null) return true; // a check box shows its box
			return t.getText().length() > 0 || t.getHint() != null && t.getHint().length() > 0;
		}
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) return true;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (showsSomething(((ViewGroup) v).getChildAt(i))) return true;
		}
		return v.getBackground() != null && !(v instanceof ViewGroup);
	}

	/** Installs the app of that package on the device (WeChat com.tencent.mm, QQ com.tencent.mobileqq). */
	public static void install(String packageName) {
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
	}

	/**
	 * The user fills in the stub's 360 page that the web screen loaded (auth360.html, reg360.html) and taps its button. The
	 * host's web view runs no script, so this does what the page's script does: sends the form the way the page sends it
	 * to 360's side (its account360 request) and hands the qid and account of the answer to the page's JS object.
	 */
	public static void fill360(FendedexWebAuth360Activity page, String account, String mobile) throws Exception {
		WebView view = ((PullToRefreshWebView) page.findViewById(R.id.activity_browser_webview)).getRefreshableView();
		URL url = new URL(shadowOf(view).getLastLoadedUrl());
		String script;
		try (InputStream in = url.openStream()) {
			script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher open = Pattern.compile("x\\.open\\('(GET|POST)', '(account360[^']*)'").matcher(script);
		assertTrue(script, open.find() && script.contains("jsiAuth360(a.qid, a.account)"));
		boolean post = open.group(1).equals("POST");
		HttpURLConnection c = (HttpURLConnection) new URL(url, open.group(2) + (post ? "" : URLEncoder.encode(account, "UTF-8"))).openConnection();
		if (post) {
			c.setDoOutput(true);
			c.getOutputStream().write(("account=" + URLEncoder.encode(account, "UTF-8") + "&mobile=" + mobile).getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			JsonObject a = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			assertTrue(a.toString(), a.has("qid"));
			page.jsiAuth360(a.get("qid").getAsString(), a.get("account").getAsString());
		}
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
