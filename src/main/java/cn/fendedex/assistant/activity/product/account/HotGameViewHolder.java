/*
 * Caches the views of four hot-game slots found inside one parent view, so callers can fill each
 * slot's layout, icon, name and second text without repeated lookups. The constructor performs
 * every lookup once, and callers set and read the public fields directly.
 */
package cn.fendedex.assistant.activity.product.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class HotGameViewHolder {

	public RelativeLayout layout_first_hot_game;
	/**
	 * Only the first slot's icon is a SimpleDraweeView, the Fresco view that loads images by
	 * itself; the other three icons are plain ImageViews and the caller must give them their
	 * image.
	 */
	public SimpleDraweeView img_first_icon;
	public TextView txt_first_name;
	public TextView txt_first_dis;

	public RelativeLayout layout_second_hot_game;
	public ImageView img_second_icon;
	public TextView txt_second_name;
	public TextView txt_second_dis;

	public RelativeLayout layout_third_hot_game;
	public ImageView img_third_icon;
	public TextView txt_third_name;
	public TextView txt_third_dis;

	public RelativeLayout layout_forth_hot_game;
	public ImageView img_forth_icon;
	public TextView txt_forth_name;
	public TextView txt_forth_dis;

	/**
	 * Each id is searched only within the given view's hierarchy, and an id absent from it leaves
	 * that field null.
	 */
	public HotGameViewHolder(View view) {
		layout_first_hot_game = view.findViewById(R.id.layout_first_hot_game);
		img_first_icon = view.findViewById(R.id.img_first_icon);
		txt_first_name = view.findViewById(R.id.txt_first_name);
		txt_first_dis = view.findViewById(R.id.txt_first_dis);

		layout_second_hot_game = view.findViewById(R.id.layout_second_hot_game);
		img_second_icon = view.findViewById(R.id.img_second_icon);
		txt_second_name = view.findViewById(R.id.txt_second_name);
		txt_second_dis = view.findViewById(R.id.txt_second_dis);

		layout_third_hot_game = view.findViewById(R.id.layout_third_hot_game);
		img_third_icon = view.findViewById(R.id.img_third_icon);
		txt_third_name = view.findViewById(R.id.txt_third_name);
		txt_third_dis = view.findViewById(R.id.txt_third_dis);

		layout_forth_hot_game = view.findViewById(R.id.layout_forth_hot_game);
		img_forth_icon = view.findViewById(R.id.img_forth_icon);
		txt_forth_name = view.findViewById(R.id.txt_forth_name);
		txt_forth_dis = view.findViewById(R.id.txt_forth_dis);

	}

}
