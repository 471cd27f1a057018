package cn.fendedex.assistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fendedex.assistant.R;

/**
 * 只有一个按钮的提示框, 用法同 Toast: NoticeDialog.makeText(...).show()
 */
public class NoticeDialog extends Dialog {

	private NoticeDialog(Context context, String title, String msg, String btnText, final View.OnClickListener listener) {
		super(context, R.style.MyAlertDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_default_style, null);
		setContentView(view);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		TextView titleView = view.findViewById(R.id.title);
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		((TextView) view.findViewById(R.id.content_text)).setText(msg);
		view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
		Button positiveButton = view.findViewById(R.id.positiveButton);
		positiveButton.setText(TextUtils.isEmpty(btnText) ? "确定" : btnText);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	public static NoticeDialog makeText(Context context, String msg) {
		return new NoticeDialog(context, null, msg, null, null);
	}

	public static NoticeDialog makeText(Context context, String title, String msg, String btnText) {
		return new NoticeDialog(context, title, msg, btnText, null);
	}

	public static NoticeDialog makeText(Context context, String title, String msg, String btnText, View.OnClickListener listener) {
		return new NoticeDialog(context, title, msg, btnText, listener);
	}
}
