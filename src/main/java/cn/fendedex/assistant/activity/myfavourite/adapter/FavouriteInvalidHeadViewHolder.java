/*
 * Header row shown above the invalid favourites. It inflates its layout and finds the clear
 * button. Each bind gives that button a click handler that asks the listener passed at
 * construction to clear all invalid entries.
 */
package cn.fendedex.assistant.activity.myfavourite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;

public class FavouriteInvalidHeadViewHolder extends MyRecyclerViewHolder {
	Button btn_clear_invalid;
	IOnClearAllInvalidFavourite listener;

	public FavouriteInvalidHeadViewHolder(BaseActivity activity, ViewGroup parent, IOnClearAllInvalidFavourite listener) {
		super(activity, LayoutInflater.from(activity).inflate(R.layout.item_favourite_invalid_head, parent, false));
		btn_clear_invalid = (Button) view.findViewById(R.id.btn_clear_invalid);
		this.listener = listener;
	}

	@Override
	public void bindViewHolder(final MyGameDataItem data) {
		// The bound item is ignored. The handler only forwards the click, so the listener must be
		// non-null by the time the button is pressed.
		btn_clear_invalid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onClearAllInvalidFavourite();
			}
		});
	}
}
