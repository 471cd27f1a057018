package cn.fendedex.assistant.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * 文字中的网址可点击, 点击时把网址交给 OnTextClickListener
 */
public class HttpTextView extends TextView {

	private OnTextClickListener mOnTextClickListener;

	public HttpTextView(Context context) {
		super(context);
	}

	public HttpTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTextClickListener(OnTextClickListener listener) {
		mOnTextClickListener = listener;
	}

	public void setUrlText(String text) {
		if (text == null) {
			setText(null);
			return;
		}
		SpannableString value = new SpannableString(text);
		Matcher matcher = Patterns.WEB_URL.matcher(text);
		while (matcher.find()) {
			final String url = matcher.group();
			value.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (mOnTextClickListener != null) {
						mOnTextClickListener.onTextClick(widget, url);
					}
				}
			}, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(value);
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	public interface OnTextClickListener {
		void onTextClick(View view, String url);
	}
}
