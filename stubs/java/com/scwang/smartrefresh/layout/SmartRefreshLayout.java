// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
// A layout around one scrolling content view. It asks for more (OnLoadmoreListener) when the user drags
// up past the end of the content, or, with auto load-more on, when the content scrolls to its end;
// then it waits for finishLoadmore(). After setLoadmoreFinished(true) it asks no more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
	private boolean enableAutoLoadmore = true;
	private boolean loading;
	private boolean loadmoreFinished;
	private OnLoadmoreListener loadmoreListener;
	private float downY;
	private final int touchSlop;
	private final ViewTreeObserver.OnScrollChangedListener scrollListener = () -> {
		if (enableAutoLoadmore && atEnd()) {
			loadmore();
		}
	};

	public SmartRefreshLayout(Context context) {
		this(context, null);
	}

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(scrollListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
		super.onDetachedFromWindow();
	}

	private boolean atEnd() {
		View content = getChildCount() > 0 ? getChildAt(0) : null;
		return content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1);
	}

	private void loadmore() {
		if (!loading && !loadmoreFinished && loadmoreListener != null) {
			loading = true;
			loadmoreListener.onLoadmore(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY - ev.getY() > touchSlop) {
			View content = getChildCount() > 0 ? getChildAt(0) : null;
			if (content == null || !content.canScrollVertically(1)) {
				loadmore();
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public SmartRefreshLayout setEnableAutoLoadmore(boolean enabled) {
		enableAutoLoadmore = enabled;
		return this;
	}

	public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
		loadmoreListener = listener;
		return this;
	}

	@Override
	public SmartRefreshLayout finishLoadmore() {
		loading = false;
		return this;
	}

	@Override
	public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
		loadmoreFinished = finished;
		return this;
	}
}
