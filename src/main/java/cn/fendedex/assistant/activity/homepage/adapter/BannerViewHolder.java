/*
 * Looks up five child views of an inflated banner layout once, in the constructor, and keeps them
 * in public fields so the caller can set them up without repeating findViewById.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.ViewFlow;

public class BannerViewHolder {

	public ViewFlow viewflow;
	public View view_space;
	public RadioGroup indicator;
	public ImageView img_close;
	
	public View view_space_bottom;

	public BannerViewHolder(View view) {
		viewflow = (ViewFlow) view.findViewById(R.id.viewflow);
		view_space = view.findViewById(R.id.view_space);
		indicator = (RadioGroup) view.findViewById(R.id.indicator);
		img_close = (ImageView) view.findViewById(R.id.img_close);
		view_space_bottom = view.findViewById(R.id.view_space_bottom);
	}
}
