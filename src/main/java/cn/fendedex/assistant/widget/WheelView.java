package cn.fendedex.assistant.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 上下各留 offset 个空位, 中间一行为选中项, 停止滚动后对齐到最近的一项
 */
public class WheelView extends ScrollView {

	private final LinearLayout mViews;
	private final List<String> mItems = new ArrayList<>();
	private int mOffset = 1;
	private int mItemHeight = 0;
	private int mSelectedIndex = 0;

	private final Runnable mScrollerTask = new Runnable() {
		private int lastScrollY = -1;

		@Override
		public void run() {
			if (lastScrollY != getScrollY()) {
				lastScrollY = getScrollY();
				postDelayed(this, 50);
				return;
			}
			lastScrollY = -1;
			if (mItemHeight == 0) {
				return;
			}
			int index = Math.round(getScrollY() / (float) mItemHeight);
			if (getScrollY() != index * mItemHeight) {
				smoothScrollTo(0, index * mItemHeight);
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		mViews = new LinearLayout(context);
		mViews.setOrientation(LinearLayout.VERTICAL);
		addView(mViews);
	}

	public void setOffset(int offset) {
		mOffset = offset;
	}

	public void setItems(List<String> list) {
		mItems.clear();
		mItems.addAll(list);
		mViews.removeAllViews();
		for (int i = 0; i < mOffset; i++) {
			mViews.addView(createView(""));
		}
		for (String item : mItems) {
			mViews.addView(createView(item));
		}
		for (int i = 0; i < mOffset; i++) {
			mViews.addView(createView(""));
		}
		View first = mViews.getChildAt(0);
		first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		mItemHeight = first.getMeasuredHeight();
		int height = mItemHeight * (mOffset * 2 + 1);
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, height);
		} else {
			lp.height = height;
		}
		setLayoutParams(lp);
		scrollTo(0, 0);
		refreshItemView(0);
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = Math.round(15 * getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		return tv;
	}

	/** 选中第 position 项(不含上下空位) */
	public void setSeletion(final int position) {
		mSelectedIndex = position;
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(0, position * mItemHeight);
			}
		});
		refreshItemView(position * mItemHeight);
	}

	public String getSeletedItem() {
		return mItems.isEmpty() ? null : mItems.get(mSelectedIndex);
	}

	public int getSeletedIndex() {
		return mSelectedIndex;
	}

	private void refreshItemView(int scrollY) {
		if (mItemHeight == 0 || mItems.isEmpty()) {
			return;
		}
		mSelectedIndex = Math.max(0, Math.min(mItems.size() - 1, Math.round(scrollY / (float) mItemHeight)));
		for (int i = 0; i < mViews.getChildCount(); i++) {
			((TextView) mViews.getChildAt(i)).setTextColor(i == mSelectedIndex + mOffset ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			removeCallbacks(mScrollerTask);
			postDelayed(mScrollerTask, 50);
		}
		return super.onTouchEvent(ev);
	}
}
