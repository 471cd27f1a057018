package cn.fendedex.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager 的标签栏 (com.astuetz 的 PagerSlidingTabStrip)
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

	public PagerSlidingTabStrip(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
