package cn.fendedex.assistant.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.fendedex.assistant.R;

/**
 * 加载中对话框: 转圈和一行提示文字
 */
public class LoadingDialog extends Dialog {

	private final TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.util_loading_dialog);
		messageView = (TextView) findViewById(R.id.txt_msg);
		setCanceledOnTouchOutside(false);
	}

	public void setDialogCancelable(boolean cancelable) {
		setCancelable(cancelable);
	}

	public void show(int resId) {
		show(getContext().getString(resId));
	}

	public void show(String msg) {
		messageView.setText(msg);
		show();
	}

	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
		}
	}
}
