package cn.fendedex.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 固定格子大小的网格布局: 子控件按行从左到右排, 一行放不下就换行
 */
public class FixGridLayout extends ViewGroup {

	private int mCellWidth;
	private int mCellHeight;
	private int mCellSpacing;

	public FixGridLayout(Context context) {
		super(context);
	}

	public FixGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmCellWidth(int w) {
		mCellWidth = w;
		requestLayout();
	}

	public void setmCellHeight(int h) {
		mCellHeight = h;
		requestLayout();
	}

	public void setCellWidth(int w) {
		setmCellWidth(w);
	}

	public void setCellHeight(int h) {
		setmCellHeight(h);
	}

	public void setCellSpacing(int spacing) {
		mCellSpacing = spacing;
		requestLayout();
	}

	private int getColumns(int width) {
		return Math.max(1, (width - getPaddingLeft() - getPaddingRight() + mCellSpacing) / Math.max(1, mCellWidth + mCellSpacing));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.AT_MOST);
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.AT_MOST);
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(cellWidthSpec, cellHeightSpec);
				count++;
			}
		}
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? getPaddingLeft() + getPaddingRight() + count * (mCellWidth + mCellSpacing)
				: MeasureSpec.getSize(widthMeasureSpec);
		int rows = (count + getColumns(width) - 1) / getColumns(width);
		int height = getPaddingTop() + getPaddingBottom() + rows * mCellHeight + Math.max(0, rows - 1) * mCellSpacing;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columns = getColumns(r - l);
		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int x = getPaddingLeft() + (index % columns) * (mCellWidth + mCellSpacing);
			int y = getPaddingTop() + (index / columns) * (mCellHeight + mCellSpacing);
			int left = x + (mCellWidth - child.getMeasuredWidth()) / 2;
			int top = y + (mCellHeight - child.getMeasuredHeight()) / 2;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			index++;
		}
	}
}
