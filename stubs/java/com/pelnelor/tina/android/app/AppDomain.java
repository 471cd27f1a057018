// Stand-in for the pelnelor tina library's app domain (com.pelnelor.tina.android.app), which no registry serves:
// the domain (the group of apps sharing one SDK) this app belongs to.
package com.pelnelor.tina.android.app;

import android.content.Context;

public class AppDomain {
	private static Context context;
	private static String domain;

	public static void init(Context ctx, String appDomain) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		domain = appDomain;
	}

	public static Context getContext() {
		return context;
	}

	public static String getDomain() {
		return domain;
	}
}
