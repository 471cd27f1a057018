/*
 * Keeps an order and a context for a dialog whose onCreate only calls the superclass, so it sets
 * no content view and shows nothing from the order.
 */
package cn.fendedex.assistant.activity.buy.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.fendedex.assistant.http.vo.model.order.OrderModel;

public class PaySuccessDialog extends Dialog {
	
	private OrderModel order;
	private Context context;
	
	public PaySuccessDialog(Context context, int theme,OrderModel order) {
		super(context, theme);
		this.context = context;
		this.order = order;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
