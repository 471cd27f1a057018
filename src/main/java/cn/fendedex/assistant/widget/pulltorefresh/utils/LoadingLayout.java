package cn.fendedex.assistant.widget.pulltorefresh.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新的头部/底部布局: 图标、进度和提示文字, 子类决定拉动时图标的变化
 */
public abstract class LoadingLayout extends FrameLayout {

	protected final ImageView mHeaderImage;
	protected final ProgressBar mHeaderProgress;
	protected final PullToRefreshBase.Mode mMode;
	protected final PullToRefreshBase.Orientation mScrollDirection;
	private final LinearLayout mInnerLayout;
	private final TextView mHeaderText;
	private final int mContentSize;
	private final CharSequence mPullLabel, mReleaseLabel, mRefreshingLabel;

	public LoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;
		mContentSize = Math.round(60 * getResources().getDisplayMetrics().density);

		mInnerLayout = new LinearLayout(context);
		mInnerLayout.setGravity(Gravity.CENTER);
		FrameLayout imageFrame = new FrameLayout(context);
		mHeaderImage = new ImageView(context);
		mHeaderProgress = new ProgressBar(context);
		mHeaderProgress.setVisibility(GONE);
		int iconSize = mContentSize * 2 / 3;
		imageFrame.addView(mHeaderImage, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
		imageFrame.addView(mHeaderProgress, new FrameLayout.LayoutParams(iconSize / 2, iconSize / 2, Gravity.CENTER));
		mInnerLayout.addView(imageFrame);
		mHeaderText = new TextView(context);
		mInnerLayout.addView(mHeaderText);

		final FrameLayout.LayoutParams lp;
		if (scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
			mInnerLayout.setOrientation(LinearLayout.VERTICAL);
			mHeaderText.setEms(1);
			lp = new FrameLayout.LayoutParams(mContentSize, LayoutParams.MATCH_PARENT,
					mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.LEFT : Gravity.RIGHT);
			mPullLabel = context.getString(R.string.pull_to_refresh_horizontal_pull_label);
			mReleaseLabel = context.getString(R.string.pull_to_refresh_horizontal_release_label);
		} else {
			lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, mContentSize,
					mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM);
			if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
				mPullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
				mReleaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
			} else {
				mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
				mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
			}
		}
		mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		addView(mInnerLayout, lp);

		Drawable imageDrawable = getResources().getDrawable(getDefaultDrawableResId());
		mHeaderImage.setImageDrawable(imageDrawable);
		onLoadingDrawableSet(imageDrawable);
		reset();
	}

	/** 提示内容的高度(横向时为宽度), 拉过这个距离松手即刷新 */
	public final int getContentSize() {
		return mContentSize;
	}

	public final void onPull(float scaleOfLayout) {
		onPullImpl(scaleOfLayout);
	}

	public final void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
		pullToRefreshImpl();
	}

	public final void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
		releaseToRefreshImpl();
	}

	public final void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		refreshingImpl();
	}

	public final void reset() {
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setVisibility(VISIBLE);
		resetImpl();
	}

	protected abstract int getDefaultDrawableResId();

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void pullToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void resetImpl();
}
