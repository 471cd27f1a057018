package cn.fendedex.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开收起的介绍文字: 默认显示 3 行, 点击展开全部, 再点收起
 */
public class TextViewUpDown extends TextView implements View.OnClickListener {

	private static final int COLLAPSED_LINES = 3;
	private boolean mExpanded = false;

	public TextViewUpDown(Context context) {
		this(context, null);
	}

	public TextViewUpDown(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(COLLAPSED_LINES);
		setOnClickListener(this);
	}

	public void setDesc(CharSequence text, BufferType type) {
		mExpanded = false;
		setMaxLines(COLLAPSED_LINES);
		setText(text, type);
	}

	@Override
	public void onClick(View v) {
		mExpanded = !mExpanded;
		setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
	}
}
