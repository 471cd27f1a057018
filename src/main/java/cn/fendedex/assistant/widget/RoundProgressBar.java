package cn.fendedex.assistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片上传用的圆形进度条: 灰色圆环上画进度弧, 中间显示百分比
 */
public class RoundProgressBar extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mCricleColor = Color.LTGRAY;
	private int mProgressColor = Color.GREEN;
	private int mMax = 100;
	private int mProgress;

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized int getMax() {
		return mMax;
	}

	public synchronized void setMax(int max) {
		if (max > 0) {
			mMax = max;
		}
	}

	public synchronized int getProgress() {
		return mProgress;
	}

	/** 可在上传线程里调用 */
	public synchronized void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(progress, mMax));
		postInvalidate();
	}

	public void setCricleColor(int cricleColor) {
		mCricleColor = cricleColor;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float ringWidth = 4 * getResources().getDisplayMetrics().density;
		float center = Math.min(getWidth(), getHeight()) / 2f;
		float radius = center - ringWidth;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(ringWidth);
		mPaint.setColor(mCricleColor);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
		mOval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
		mPaint.setColor(mProgressColor);
		canvas.drawArc(mOval, -90, 360f * getProgress() / getMax(), false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(0);
		mPaint.setTextSize(radius * 0.6f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(getProgress() * 100 / getMax() + "%", getWidth() / 2f, getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
	}
}
