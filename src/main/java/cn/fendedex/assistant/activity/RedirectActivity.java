/*
 * Routes an incoming intent and closes at once. An SDK flag, a data URI or neither selects SDK,
 * web-link or push handling. Each path starts SplashActivity carrying the intent data when
 * GlobalVars.mainActivity is null, and otherwise hands the data straight to UILoader.
 */
package cn.fendedex.assistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.UILoader;

public class RedirectActivity extends Activity {
	Uri uri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The SDK flag is tested first, so an intent carrying both the flag and a URI is treated
		// as an SDK call.
		if(getIntent().getBooleanExtra("FromFendedexSdk", false)) {
			doSdkBusiness(getIntent());
		} else {
			uri = getIntent().getData();
			if(uri != null) {
				doWebBusiness();
			} else {
				doPushMessageBusiness();
			}
		}

		// Runs after every branch, so this activity never stays on screen.
		this.finish();
	}

	private void doSdkBusiness(Intent intent) {
		// A null mainActivity is taken as the app not running yet, so the extras are forwarded
		// through SplashActivity.
		if(GlobalVars.mainActivity == null) {
			Intent intent2 = new Intent(RedirectActivity.this, SplashActivity.class);
			intent2.putExtras(intent);
			startActivity(intent2);
		} else {
			UILoader.processSdkData(RedirectActivity.this, intent);
		}
	}

	private void doWebBusiness() {
		if(GlobalVars.mainActivity == null) {
			Intent intent = new Intent(this, SplashActivity.class);
			intent.setData(uri);
			startActivity(intent);
		} else {
			UILoader.processWebData(this, uri);
		}
	}

	private void doPushMessageBusiness()	 {
		if(GlobalVars.mainActivity == null) {
			Intent intent = new Intent(this, SplashActivity.class);
			intent.putExtras(getIntent());
			startActivity(intent);
		} else {
			UILoader.processPushMessageBusiness(this);
		}
	}
}
