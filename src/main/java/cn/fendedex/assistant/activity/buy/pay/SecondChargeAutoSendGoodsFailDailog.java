/*
 * Shows a non-cancelable dialog on the payment screen when automatic delivery of a second charge
 * fails. When the order allows customer-service chat, a background thread counts down and posts
 * each remaining second to the Handler, which updates the button text and, at zero, opens the
 * buyer chat for the order. Otherwise the button opens the order's detail page. Both exits dismiss
 * the dialog and finish the host, so the context passed in must be a PayActivity.
 */
package cn.fendedex.assistant.activity.buy.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.order.OrderDetailActivity;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.util.UILoader;

public class SecondChargeAutoSendGoodsFailDailog extends Dialog{
	
	private Context context;
	private Button btnChat;
	
	private OrderModel order;

	private boolean detached;

	public SecondChargeAutoSendGoodsFailDailog(Context context,
			OrderModel order) {
		super(context, R.style.MyAlertDialog);
		this.context = context;
		this.order = order;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_second_charge_sendgoods_fail);
		setCancelable(false);
		
		btnChat = (Button) findViewById(R.id.btn_to_chat);

		// 是否进入倒计时
		if (order != null && order.isCan_kefu_chat()) {
			Thread thread = new Thread() {

				@Override
				public void run() {
					int countdownSeconds = 5;// 默认倒计时5秒自动跳入客服
					// Pre-decrement makes the loop post 4, 3, 2, 1 and then 0, one per second, so
					// the chat opens about five seconds after onCreate starts the thread.
					while ((--countdownSeconds) >= 0) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						handler.sendEmptyMessage(countdownSeconds);
					}
				}
			};

			thread.start();
		} else {
			btnChat.setText(R.string.chakandingdanxiangqing);

			btnChat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							OrderDetailActivity.class);
					intent.putExtra("order_id", order.getOrder_id());
					context.startActivity(intent);
					dismiss();
					((PayActivity)context).finish();
				}
			});
		}
	}
	

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
	}

	private void gotoChat() {
		dismiss();
		UILoader.loadOrderKefuChatBuyer(((PayActivity)context), order.getOrder_id(), order.getProduct_name(), true);
		((PayActivity)context).finish();
	}
	
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Once the window is detached, late countdown messages are dropped, so they neither
			// touch the button nor open chat.
			if (detached) {
				return;
			}
			if (msg.what > 0) {
				btnChat.setText(msg.what
						+ getContext().getString(
								R.string.seconds_over_auto_goto_kefu));
			} else {
				gotoChat();
			}
		}
	};
}
