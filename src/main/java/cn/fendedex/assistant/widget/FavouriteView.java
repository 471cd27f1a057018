package cn.fendedex.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.fendedex.assistant.R;

/**
 * 商品详情底部的收藏按钮: 红色心形"已收藏", 黑色心形"收藏"
 */
public class FavouriteView extends TextView {

	private boolean mFavourite;

	public FavouriteView(Context context) {
		this(context, null);
	}

	public FavouriteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setFavourite(false);
	}

	public boolean isFavourite() {
		return mFavourite;
	}

	public void setFavourite(boolean favourite) {
		mFavourite = favourite;
		setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
				favourite ? R.mipmap.favourite_icon_red : R.mipmap.favourite_icon_black), null, null);
		setText(favourite ? "已收藏" : "收藏");
	}
}
