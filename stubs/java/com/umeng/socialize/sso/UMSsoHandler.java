// Stand-in for the Umeng share SDK 4.x (com.umeng.socialize), which no registry serves: a platform's SSO handler.
// No platform sign-on is started here, so there is never a result to take.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
