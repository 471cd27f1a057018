/*
 * Draws the pull-to-refresh header by scaling a logo image through a matrix as the pull grows,
 * then swapping to a second drawable and showing the progress indicator once the pull passes a
 * threshold or refreshing starts. The header image, progress view and scroll direction are
 * inherited fields; the hooks here only set the image matrix, drawable and visibility. Each hook
 * ends with horizontalSet, so in horizontal orientation the image and progress view stay hidden
 * whatever the hook set. The pivot fields stay 0 until onLoadingDrawableSet runs with a non-null
 * drawable.
 */
package cn.fendedex.assistant.widget.pulltorefresh.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 *  自定义头部加载刷新
 */
public class CustomLoadingLayout extends LoadingLayout {

	private float mRotationPivotX, mRotationPivotY;
	private final boolean mRotateDrawableWhilePulling;
	private final Matrix mHeaderImageMatrix;

	public CustomLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		// When the attribute is absent this defaults to true, which selects the 90-degree pull
		// mapping in onPullImpl.
		mRotateDrawableWhilePulling = attrs.getBoolean(15, true);

		// The MATRIX scale type is needed for the matrix passed to setImageMatrix to take effect.
		mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
		mHeaderImageMatrix = new Matrix();
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);
		horizontalSet();
	}

	private void horizontalSet() {
		if (mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
			mHeaderImage.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadingDrawableSet(Drawable imageDrawable) {
		if (null != imageDrawable) {
			// The pivot is half the logo's intrinsic width and height, whichever drawable was
			// passed in.
			mRotationPivotX = Math.round(getResources()
					.getDrawable(R.drawable.pull_to_refresh_logo)
					.getIntrinsicWidth() / 2f);
			mRotationPivotY = Math.round(getResources()
					.getDrawable(R.drawable.pull_to_refresh_logo)
					.getIntrinsicHeight() / 2f);
		}
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		final float angle;
		// With rotation on, a scaleOfLayout of 0.5 gives angle 45. With it off, the angle stays 0
		// up to half the pull and rises to 180 at a full pull.
		if (mRotateDrawableWhilePulling) {
			angle = scaleOfLayout * 90f;
		} else {
			angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
		}

		// The angle maps to a 0 to 1 factor, so with the 90-degree mapping the factor reaches 0.4
		// at scaleOfLayout 0.8 and 0.5 at 1.0.
		double scale = angle / 180.0F;

		// Below 0.4 the logo narrows and grows taller as the pull grows: a factor of 0.25 gives a
		// 0.35 x scale and a 0.67 y scale.
		if (scale < 0.40) {
			mHeaderImageMatrix.setScale(0.60F - (float) scale,
					0.42F + (float) scale, mRotationPivotX, mRotationPivotY);
			mHeaderImage.setImageMatrix(mHeaderImageMatrix);
			mHeaderImage.setImageDrawable(getResources().getDrawable(
					R.drawable.pull_to_refresh_logo));
			mHeaderProgress.setVisibility(View.GONE);
		} else if (scale >= 0.40 && scale <= 0.50) {

			mHeaderImageMatrix
					.setScale(0.40F * 0.5F, 0.82F, mRotationPivotX,
							mRotationPivotY);
			mHeaderImage.setImageMatrix(mHeaderImageMatrix);
			mHeaderImage.setImageDrawable(getResources().getDrawable(
					R.drawable.pull_to_refresh_logo));
			mHeaderProgress.setVisibility(View.GONE);
		} else {
			// Past 0.5 the logo becomes the second drawable at half size with the progress view
			// shown, which is the same state refreshingImpl sets.
			mHeaderImage.setImageDrawable(getResources().getDrawable(
					R.drawable.pull_to_refresh_8868));
			mHeaderImageMatrix.setScale(0.5f, 0.5f, mRotationPivotX,
					mRotationPivotY);
			mHeaderImage.setImageMatrix(mHeaderImageMatrix);
			mHeaderProgress.setVisibility(View.VISIBLE);
		}
		horizontalSet();
	}

	@Override
	protected void refreshingImpl() {
		// Refreshing shows the same half-size second drawable and progress view as the largest
		// pull in onPullImpl.
		mHeaderImageMatrix.setScale(0.5f, 0.5f, mRotationPivotX, mRotationPivotY);
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);
		mHeaderImage.setImageDrawable(getResources().getDrawable(
				R.drawable.pull_to_refresh_8868));
		mHeaderProgress.setVisibility(View.VISIBLE);
		horizontalSet();
	}

	@Override
	protected void resetImpl() {
		mHeaderProgress.setVisibility(View.GONE);
		resetImageRotation();
		horizontalSet();
	}

	private void resetImageRotation() {
		if (null != mHeaderImageMatrix) {
			// Only the matrix is reset to half size here, so the drawable last set by onPullImpl
			// or refreshingImpl stays in place.
			mHeaderImageMatrix.setScale(0.5f, 0.5f, mRotationPivotX, mRotationPivotY);
			mHeaderImage.setImageMatrix(mHeaderImageMatrix);
		}
		horizontalSet();
	}

	@Override
	protected void pullToRefreshImpl() {
		horizontalSet();
	}

	@Override
	protected void releaseToRefreshImpl() {
		horizontalSet();
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.pull_to_refresh_logo;
	}

}
