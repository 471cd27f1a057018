package cn.fendedex.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 滑动解锁条: 把滑块拖到最右端松手即解锁, 未到最右端则弹回
 */
public class SlideToUnlockBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

	private OnUnlockListener mOnUnlockListener;

	public SlideToUnlockBar(Context context) {
		this(context, null);
	}

	public SlideToUnlockBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMax(100);
		setOnSeekBarChangeListener(this);
	}

	public void setOnUnlockListener(OnUnlockListener listener) {
		mOnUnlockListener = listener;
	}

	/** 滑块回到起点 */
	public void reset() {
		setProgress(0);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (getProgress() >= getMax() * 95 / 100) {
			setProgress(getMax());
			if (mOnUnlockListener != null) {
				mOnUnlockListener.onUnlock();
			}
		} else {
			reset();
		}
	}

	public interface OnUnlockListener {
		void onUnlock();
	}
}
