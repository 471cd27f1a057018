package cn.fendedex.assistant.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fendedex.assistant.R;

/**
 * 提示对话框: 标题、内容、左右两个按钮；点击按钮先回调监听(可为null)再关闭
 */
public class AlterDialog extends Dialog {

	public interface OnClickListener {
		void onClick(View view);
	}

	private final TextView titleView;
	private final TextView contentView;
	private final Button leftButton;
	private final Button rightButton;

	public AlterDialog(Context context) {
		super(context, R.style.MyAlertDialog);
		setContentView(R.layout.util_alter_dialog);
		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content_text);
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		setButtonLeftOnClickListener(null);
		setButtonRightOnClickListener(null);
	}

	public AlterDialog setTitleText(int resId) {
		return setTitleText(getContext().getString(resId));
	}

	public AlterDialog setTitleText(String text) {
		titleView.setText(text);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public AlterDialog setContentText(int resId) {
		return setContentText(getContext().getString(resId));
	}

	public AlterDialog setContentText(String text) {
		contentView.setText(text);
		return this;
	}

	public AlterDialog setButtonLeftText(int resId) {
		return setButtonLeftText(getContext().getString(resId));
	}

	public AlterDialog setButtonLeftText(String text) {
		leftButton.setText(text);
		return this;
	}

	public AlterDialog setButtonRightText(int resId) {
		return setButtonRightText(getContext().getString(resId));
	}

	public AlterDialog setButtonRightText(String text) {
		rightButton.setText(text);
		return this;
	}

	public AlterDialog setButtonLeftOnClickListener(OnClickListener listener) {
		leftButton.setOnClickListener(wrap(listener));
		return this;
	}

	public AlterDialog setButtonRightOnClickListener(OnClickListener listener) {
		rightButton.setOnClickListener(wrap(listener));
		return this;
	}

	public AlterDialog setButtonLeftVisibility(int visibility) {
		leftButton.setVisibility(visibility);
		return this;
	}

	public AlterDialog setButtonRightVisibility(int visibility) {
		rightButton.setVisibility(visibility);
		return this;
	}

	private View.OnClickListener wrap(final OnClickListener listener) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dismiss();
			}
		};
	}
}
