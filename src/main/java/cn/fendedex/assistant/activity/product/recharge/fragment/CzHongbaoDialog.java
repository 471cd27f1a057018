/*
 * A dialog in the MyAlertDialog style that shows the dialog_cz_hongbao layout with its own pop-up
 * animation and dismisses itself when the close button is tapped.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.fendedex.assistant.R;

//抢充值红包dialog
public class CzHongbaoDialog extends Dialog {

	public CzHongbaoDialog(Context context) {
		super(context, R.style.MyAlertDialog);
	}

	/**
	 * Null until setOnCzHongbaoButtonClickListener stores a listener here.
	 */
	OnCzHongbaoButtonClickListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cz_hongbao);

		Window win = getWindow();
		win.setWindowAnimations(R.style.dialog_animation_cz_hongbao); // 设置窗口弹出动画

		// Only the close button is wired here, and a tap on it just dismisses the dialog.
		findViewById(R.id.ibt_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOnCzHongbaoButtonClickListener(OnCzHongbaoButtonClickListener listener) {
		this.listener = listener;
	}

	interface OnCzHongbaoButtonClickListener {
		void onClick();
	}
}
