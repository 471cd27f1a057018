package cn.fendedex.assistant.widget.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 看大图用的 Fresco 图片控件: 双指缩放, 双击放大/还原, 放大后可拖动, 可旋转
 */
public class PhotoDraweeView extends SimpleDraweeView {

	private static final float MAX_SCALE = 3f;

	private final Matrix mMatrix = new Matrix();
	private float mScale = 1f, mTranslateX, mTranslateY, mRotation;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public PhotoDraweeView(Context context) {
		super(context);
		init();
	}

	public PhotoDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
				updateMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				mScale = mScale > 1f ? 1f : MAX_SCALE / 1.5f;
				updateMatrix();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mScale <= 1f) {
					return false;
				}
				mTranslateX -= distanceX;
				mTranslateY -= distanceY;
				updateMatrix();
				return true;
			}
		});
	}

	/** 按网址显示图片, resizeOptions 不为空时按该尺寸解码 */
	public void setImageUri(String url, ResizeOptions resizeOptions) {
		setController(Fresco.newDraweeControllerBuilder()
				.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(resizeOptions).build())
				.setOldController(getController())
				.build());
	}

	/** 旋转到 degrees 度(绕中心) */
	public void setRotationTo(float degrees) {
		mRotation = degrees % 360;
		updateMatrix();
	}

	private void updateMatrix() {
		float maxX = getWidth() * (mScale - 1) / 2, maxY = getHeight() * (mScale - 1) / 2;
		mTranslateX = Math.max(-maxX, Math.min(maxX, mTranslateX));
		mTranslateY = Math.max(-maxY, Math.min(maxY, mTranslateY));
		mMatrix.reset();
		mMatrix.postRotate(mRotation, getWidth() / 2f, getHeight() / 2f);
		mMatrix.postScale(mScale, mScale, getWidth() / 2f, getHeight() / 2f);
		mMatrix.postTranslate(mTranslateX, mTranslateY);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// 放大后拖动图片, 不让外层 ViewPager 翻页
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = canvas.save();
		canvas.concat(mMatrix);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
