package cn.fendedex.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 五颗星的评分条。打开评分后点第n颗星评n分。
 */
public class StarBar extends LinearLayout implements View.OnClickListener {
    private static final int STAR_COUNT = 5;
    private float rating;
    private boolean ratingEnabled;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setTag(i + 1);
            star.setOnClickListener(this);
            addView(star);
        }
        showRating();
    }

    public void setRatingEnabled(boolean enabled) {
        this.ratingEnabled = enabled;
    }

    public float getRating() {
        return rating;
    }

    @Override
    public void onClick(View v) {
        if (ratingEnabled) {
            rating = (Integer) v.getTag();
            showRating();
        }
    }

    private void showRating() {
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < rating ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }
}
