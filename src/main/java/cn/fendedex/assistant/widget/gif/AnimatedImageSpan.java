package cn.fendedex.assistant.widget.gif;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.style.DynamicDrawableSpan;

/**
 * 显示 GIF 表情的 Span: 按每帧时长轮换 AnimatedGifDrawable 的帧
 */
public class AnimatedImageSpan extends DynamicDrawableSpan {

	private final AnimatedGifDrawable mDrawable;
	// 上次换帧后是否画出过: 没画出(文本已换掉或界面已关闭)就停止换帧, 停下的任务存在 mStopped, 再次画出时接着换
	private boolean mDrawn;
	private Runnable mStopped;

	public AnimatedImageSpan(AnimatedGifDrawable d) {
		mDrawable = d;
		if (d.getNumberOfFrames() > 1) {
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!mDrawn) {
						mStopped = this;
						return;
					}
					mDrawn = false;
					mDrawable.nextFrame();
					handler.postDelayed(this, mDrawable.getFrameDuration());
				}
			}, mDrawable.getFrameDuration());
		}
	}

	@Override
	public Drawable getDrawable() {
		return mDrawable.getDrawable();
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		return getDrawable() == null ? 0 : super.getSize(paint, text, start, end, fm);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		if (b == null) {
			return;
		}
		mDrawn = true;
		if (mStopped != null) {
			new Handler().postDelayed(mStopped, mDrawable.getFrameDuration());
			mStopped = null;
		}
		canvas.save();
		int transY = bottom - b.getBounds().bottom - paint.getFontMetricsInt().descent;
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
}
