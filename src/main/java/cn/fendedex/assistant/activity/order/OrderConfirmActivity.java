/*
 * Shows the order confirmation layout; beyond the base class setup it has no logic of its own.
 */
package cn.fendedex.assistant.activity.order;

import android.os.Bundle;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;

/**
 * 订单确认页面
 *
 */
public class OrderConfirmActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);
	}
}
