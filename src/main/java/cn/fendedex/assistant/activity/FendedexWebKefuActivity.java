/*
 * Shows a web page through BaseWebActivity, clearing enablePullToRefresh before the base onCreate
 * runs; close just defers to the base.
 */
package cn.fendedex.assistant.activity;

import android.os.Bundle;

public class FendedexWebKefuActivity extends BaseWebActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enablePullToRefresh = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void close() {
		super.close();
	}
}
