/*
 * Finds the views of a hot-product row once and exposes them as public fields, so an adapter can
 * fill them directly. It has no binding logic of its own. Unlike GoodsProViewHolder it also holds
 * a game icon and a game name, and it has no field for txt_renshouchengbao.
 */
package cn.fendedex.assistant.activity.product.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class HotProViewHolder {
	/**
	 * img_game_icon and txt_game_name are the only fields GoodsProViewHolder does not also have.
	 */
	public SimpleDraweeView img_game_icon;
	public TextView txt_game_name;
	public TextView txt_server_channel;
	public TextView txt_publisher;
	public TextView txt_publish_time;
	public TextView txt_price;
	public TextView txt_xuchongyouhui;
	public TextView txt_zhaohuibaopei;
	public TextView txt_is_fendedex;
	public TextView txt_title;
	public TextView txt_desc;

	public LinearLayout layout_imgs;
	public SimpleDraweeView img_pro_first;
	public SimpleDraweeView img_pro_second;
	public SimpleDraweeView img_pro_third;

	public TextView txt_commend_first;
	public TextView txt_commend_second;
	public TextView txt_commend_third;
	public LinearLayout layout_commend;
	public ImageView img_is_confirm;
	public LinearLayout layout_place;

	/**
	 * findViewById returns null for an id that is missing from the inflated layout, so a field is
	 * only usable when the row's layout contains that id. The lookups run once per inflated view;
	 * storing the holder in the view's tag, as the holders in these adapters are stored, avoids
	 * repeating them on each bind.
	 */
	public HotProViewHolder(View view) {
		img_game_icon = (SimpleDraweeView) view.findViewById(R.id.img_game_icon);
		txt_game_name = (TextView) view.findViewById(R.id.txt_game_name);
		txt_is_fendedex = (TextView) view.findViewById(R.id.txt_is_fendedex);
		layout_place = (LinearLayout) view.findViewById(R.id.layout_place);

		txt_server_channel = (TextView) view.findViewById(R.id.txt_server_channel);
		txt_publisher = (TextView) view.findViewById(R.id.txt_publisher);
		txt_publish_time = (TextView) view.findViewById(R.id.txt_publish_time);
		txt_price = (TextView) view.findViewById(R.id.txt_price);
		txt_xuchongyouhui = (TextView) view.findViewById(R.id.txt_xuchongyouhui);

		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_desc = (TextView) view.findViewById(R.id.txt_desc);

		layout_imgs = (LinearLayout) view.findViewById(R.id.layout_imgs);
		img_pro_first = (SimpleDraweeView) view.findViewById(R.id.img_pro_first);
		img_pro_second = (SimpleDraweeView) view.findViewById(R.id.img_pro_second);
		img_pro_third = (SimpleDraweeView) view.findViewById(R.id.img_pro_third);

		txt_commend_first = (TextView) view.findViewById(R.id.txt_commend_first);
		txt_commend_second = (TextView) view.findViewById(R.id.txt_commend_second);
		txt_commend_third = (TextView) view.findViewById(R.id.txt_commend_third);

		layout_commend = (LinearLayout) view.findViewById(R.id.layout_commend);
		img_is_confirm = (ImageView) view.findViewById(R.id.img_is_confirm);
		txt_zhaohuibaopei = (TextView) view.findViewById(R.id.txt_zhaohuibaopei);
	}
}
