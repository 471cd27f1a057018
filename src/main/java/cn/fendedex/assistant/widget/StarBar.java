package cn.fendedex.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 评价用的星级条, 整颗星计分
 */
public class StarBar extends RatingBar {

	public StarBar(Context context) {
		this(context, null);
	}

	public StarBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.ratingBarStyle);
		setNumStars(5);
		setStepSize(1f);
		setRatingEnabled(false);
	}

	/** true 时可点击/拖动打分, false 时只显示 */
	public void setRatingEnabled(boolean enabled) {
		setIsIndicator(!enabled);
	}
}
