package cn.fendedex.assistant.widget.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * GIF 表情: 把 GIF 解成逐帧图片, 每换一帧通知 UpdateListener 重绘
 */
public class AnimatedGifDrawable extends AnimationDrawable {

	private static final int FRAME_DURATION = 100;

	private int mCurrentIndex = 0;
	private final UpdateListener mListener;

	public AnimatedGifDrawable(InputStream source, UpdateListener listener) {
		mListener = listener;
		Movie movie = Movie.decodeStream(source);
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		int duration = Math.max(movie.duration(), 1);
		for (int time = 0; time < duration; time += FRAME_DURATION) {
			Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
			movie.setTime(time);
			movie.draw(new Canvas(bitmap), 0, 0);
			BitmapDrawable drawable = new BitmapDrawable(null, bitmap);
			drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			addFrame(drawable, Math.min(FRAME_DURATION, duration - time));
			if (time == 0) {
				setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			}
		}
	}

	/** 切到下一帧 */
	public void nextFrame() {
		if (getNumberOfFrames() == 0) {
			return;
		}
		mCurrentIndex = (mCurrentIndex + 1) % getNumberOfFrames();
		if (mListener != null) {
			mListener.update();
		}
	}

	/** 当前帧的显示时长 */
	public int getFrameDuration() {
		return getNumberOfFrames() == 0 ? 0 : getDuration(mCurrentIndex);
	}

	/** 当前帧, 解码失败时为 null */
	public Drawable getDrawable() {
		return getNumberOfFrames() == 0 ? null : getFrame(mCurrentIndex);
	}

	public interface UpdateListener {
		void update();
	}
}
