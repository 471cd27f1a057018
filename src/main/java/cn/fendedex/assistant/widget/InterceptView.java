package cn.fendedex.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 查看模式用的容器: 开启拦截后, 里面的控件收不到点击和输入
 */
public class InterceptView extends LinearLayout {

	private boolean mIntercept = false;

	public InterceptView(Context context) {
		super(context);
	}

	public InterceptView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIntercept(boolean intercept) {
		mIntercept = intercept;
	}

	public void enableIntercept() {
		setIntercept(true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mIntercept || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mIntercept || super.onTouchEvent(event);
	}
}
