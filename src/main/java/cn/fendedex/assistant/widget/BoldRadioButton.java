/*
 * Radio button whose text is drawn in fake bold while checked and plain otherwise, toggled by a
 * checked-change listener set in the constructor.
 */
package cn.fendedex.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

public class BoldRadioButton extends RadioButton {
	public BoldRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Any later setOnCheckedChangeListener call replaces this listener.
		setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					buttonView.getPaint().setFakeBoldText(true); // 加粗
				} else {
					buttonView.getPaint().setFakeBoldText(false); // 取消加粗
				}
			}
		});
	}

}
