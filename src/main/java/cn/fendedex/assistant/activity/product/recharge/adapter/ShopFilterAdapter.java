/*
 * Binds a list of ShopInfo entries to list rows, one row per shop. getView reuses a recycled row
 * through the ViewHolder stored as its tag. It then fills in the shop name with its self-shop
 * marker, a seven-day turnover line and a grid of badge images loaded from URLs. The adapter reads
 * the list it was given on every call, so a caller that changes that list must call
 * notifyDataSetChanged afterwards.
 */
package cn.fendedex.assistant.activity.product.recharge.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.product.ShopListModel.ShopInfo;
import cn.fendedex.assistant.widget.CYTextView;
import cn.fendedex.assistant.widget.FixGridLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ShopFilterAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Stored as passed in and never replaced, so it must not be null; getCount and getItem read it
	 * on each call.
	 */
	private List<ShopInfo> shopList;
	private LayoutInflater inflater;
	
	public ShopFilterAdapter(Context context, List<ShopInfo> shopList) {
		this.context = context;
		this.shopList = shopList;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return shopList.size();
	}

	@Override
	public ShopInfo getItem(int position) {
		return shopList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows the position, not the shop, when
		// the list changes.
		return position;
	}

	/**
	 * Caches the child views of one inflated row, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		CYTextView tvShopName;
		LinearLayout turnOverLayout;
		TextView turnOverView;
		LinearLayout shopCredibleLayout;
		FixGridLayout fixGridShopCredibleLayout;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.recharge_shopfilter_item, null);
			holder.tvShopName = (CYTextView) convertView.findViewById(R.id.shop_name);
			holder.turnOverLayout = (LinearLayout) convertView.findViewById(R.id.turn_over_layout);
			holder.turnOverView = (TextView) convertView.findViewById(R.id.turn_over_view);
			holder.shopCredibleLayout = (LinearLayout) convertView.findViewById(R.id.shop_credible_layout);
			holder.fixGridShopCredibleLayout = (FixGridLayout) convertView.findViewById(R.id.flags_fix_shop_credible_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopInfo shopInfo = getItem(position);
		holder.tvShopName.setShowSelfShopText(shopInfo.self_shop);
		holder.tvShopName.setText(shopInfo.shop_name);
		// There are three cases. A positive value shows the label, a full-width colon and a
		// percent, so 35 becomes label：35%. Exactly -1 shows the no-data text. Zero or any other
		// negative shows the no-deal text.
		if (shopInfo.turnover > 0) {
			holder.turnOverView.setText(context.getString(R.string.seven_day_turnover) + "：" + shopInfo.turnover + "%");
		} else if (shopInfo.turnover == -1) {
			holder.turnOverView.setText(context.getString(R.string.seven_day_turnover) + "：" + context.getString(R.string.no_data));
		} else {
			holder.turnOverView.setText(R.string.seven_day_no_deal);
		}
		List<String> shopCredibleUrls = shopInfo.shop_credible_imgs;
		if (shopCredibleUrls != null && shopCredibleUrls.size() > 0) {
			// A recycled row may still hold the previous shop's badges, so they are cleared before
			// this shop's are added. Each badge cell is 14dp wide and 12dp tall.
			holder.fixGridShopCredibleLayout.removeAllViews();
			holder.fixGridShopCredibleLayout.setmCellHeight(FendedexApp.dipToPx(12));
		    holder.fixGridShopCredibleLayout.setmCellWidth(FendedexApp.dipToPx(14));
			for (int i = 0; i < shopCredibleUrls.size(); i++) {
				View flagShopCredibleView = inflater.inflate(R.layout.flag_shop_credible_view, null);
				SimpleDraweeView flagShopCredibleImageView = (SimpleDraweeView) flagShopCredibleView.findViewById(R.id.flag_shop_credible_image_view);
				flagShopCredibleImageView.setImageURI(Uri.parse(shopCredibleUrls.get(i)));
				holder.fixGridShopCredibleLayout.addView(flagShopCredibleView);
			}
			holder.shopCredibleLayout.setVisibility(View.VISIBLE);
		} else {
			// GONE here stops a recycled row from still showing badges for a shop that has none.
			holder.shopCredibleLayout.setVisibility(View.GONE);
		}
		return convertView;
	}
}
