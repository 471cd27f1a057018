/*
 * Supplies the rows of a list shown in GameInfoActivity and mixes three row kinds, chosen by each
 * MyGameDataItem's type: a head row with a broadcast area, a filter row whose account filter is
 * hidden, and product rows. getView dispatches on getItemViewType to one builder per kind. Each
 * builder reuses convertView when one is given, so the list must only hand back views of the same
 * type. Product rows read a ProductInfoModel from the item, show its title, price, server,
 * turnover and a coins-per-yuan ratio, and open CoinDetailActivity with the product id when
 * tapped.
 */
package cn.fendedex.assistant.activity.product.coin.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.CoinDetailActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.List;

public class CoinListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MyGameDataItem> datalist;
	private GameInfoActivity context;

	public CoinListAdapter(GameInfoActivity context, List<MyGameDataItem> data) {
		this.context = context;
		this.datalist = data;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	public static final int VIEW_TYPE_HEAD = 0;
	public static final int VIEW_TYPE_FILTER = 1;
	public static final int VIEW_TYPE_PROS = 2;

	@Override
	public int getItemViewType(int position) {
		// Must return 0, 1 or 2 to match the constants above; any other type matches no case in
		// getView, which then returns convertView as given.
		return datalist.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		int type = getItemViewType(position);
		switch (type) {
			case VIEW_TYPE_HEAD :
				item = getHeadView(position, convertView, parent);
				break;
			case VIEW_TYPE_FILTER :
				item = getFilterView(position, convertView, parent);
				break;
			case VIEW_TYPE_PROS :
				item = getProView(position, convertView, parent);
				break;
		}

		return item;
	}

	/**
	 * Set only when a head view is freshly inflated, so it holds the most recently inflated head
	 * row.
	 */
	public View headView;

	private View getHeadView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pro_space_head_view, null);
			
			View layout = convertView.findViewById(R.id.layout_broadcast);
			headView = convertView;
			// The tag keeps the broadcast layout so a reused head view skips findViewById.
			// Visibility is applied on both paths, so a change to isShowBroadcast takes effect the
			// next time the list redraws this row.
			convertView.setTag(layout);
			if (context.isShowBroadcast) {
				layout.setVisibility(View.VISIBLE);
			}
			else {
				layout.setVisibility(View.GONE);
			}
		}
		else {
			View layout = (View) convertView.getTag();
			if (context.isShowBroadcast) {
				layout.setVisibility(View.VISIBLE);
			}
			else {
				layout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private View getFilterView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pro_space_filter_view, null);
			View layout = convertView.findViewById(R.id.layout_account_filter);
			// The filter is hidden once at inflation, and nothing here shows it again, so reused
			// filter views stay hidden.
			layout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Cached child views of a product row, stored in the row's tag so reuse avoids repeated
	 * lookups.
	 */
	static class ViewHolder {
		public SimpleDraweeView imageView;
		public TextView titleView;
		public TextView ratioView;
		public TextView typeServerView;
		public TextView priceView;
		public LinearLayout turnOverLayout;
		public TextView turnOverView;
	}

	private View getProView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.gold_list_item, null);

			holder.imageView = (SimpleDraweeView) view.findViewById(R.id.image_view);
			holder.titleView = (TextView) view.findViewById(R.id.title_view);
			holder.ratioView = (TextView) view.findViewById(R.id.ratio_view);

			holder.typeServerView = (TextView) view.findViewById(R.id.type_server_view);
			holder.priceView = (TextView) view.findViewById(R.id.price_view);
			holder.turnOverLayout = (LinearLayout) view.findViewById(R.id.turn_over_layout);
			holder.turnOverView = (TextView) view.findViewById(R.id.turn_over_view);

			view.setTag(holder);
		}
		else {
			holder = (ViewHolder) view.getTag();
		}

		final ProductInfoModel info = (ProductInfoModel) datalist.get(position).getData();

		// Resetting to the default image first keeps a reused row from showing the previous
		// product's picture when game_pic is null.
		holder.imageView.setImageResource(R.drawable.default_product);

		holder.titleView.setText(StringUtil.halfToFull(info.product_title));
		holder.priceView.setText("￥" + StringUtil.getDoubleWithoutPointZero(info.product_price));
		holder.typeServerView.setText(context.getString(R.string.fuwuqi_m) + info.channel_name + "/" + info.server_name);

		// A positive turnover shows as a percentage, -1 shows the no-data text, and 0 or any other
		// negative value shows the no-deal text.
		if (info.turnover > 0) {
			holder.turnOverView.setText(context.getString(R.string.seven_day_turnover) + "：" + info.turnover + "%");
		}
		else if (info.turnover == -1) {
			holder.turnOverView.setText(context.getString(R.string.seven_day_turnover) + "：" + context.getString(R.string.no_data));
		}
		else {
			holder.turnOverView.setText(context.getString(R.string.seven_day_no_deal));
		}
		//计算比率
		int coin = info.coin_count;
		double price = info.product_price;

		// A zero price skips the division and shows 0.
		if (price != 0) {
			double ratio = coin / price;
			// The remainder is a floating-point test. When the division is exact, a ratio below
			// 10000 is cut to an int, so coin 5000 at price 10 shows 500. When it is not exact,
			// the ratio is rounded to two places, so coin 1000 at price 3 shows 333.33. Ratios of
			// 10000 and above are scaled the same way in both branches.
			if (coin % price == 0) {
				if (ratio < 10000) {
					holder.ratioView.setText(context.getString(R.string.one_yuan_get) + (int) ratio + info.product_subtype_name);
				}
				else if (ratio < 100000000) {
					// The ratio is scaled into wan, rounded half-up to two places, then turned
					// back into a double so trailing zeros drop. Coin 250000 at price 10 gives a
					// ratio of 25000, which shows as 2.5 followed by the wan string.
					holder.ratioView.setText(context.getString(R.string.one_yuan_get) + new BigDecimal(ratio / 10000.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + context.getString(R.string.wan) + info.product_subtype_name);
				}
				else {
					holder.ratioView.setText(context.getString(R.string.one_yuan_get) + new BigDecimal(ratio / 100000000.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + context.getString(R.string.yi) + info.product_subtype_name);
				}
			}
			else {
				if (ratio < 10000) {
					holder.ratioView.setText(context.getString(R.string.one_yuan_get) + new BigDecimal(ratio).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + info.product_subtype_name);
				}
				else if (ratio < 100000000) {
					holder.ratioView.setText(context.getString(R.string.one_yuan_get) + new BigDecimal(ratio / 10000.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + context.getString(R.string.wan) + info.product_subtype_name);
				}
				else {
					holder.ratioView.setText(context.getString(R.string.one_yuan_get) + new BigDecimal(ratio / 100000000.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + context.getString(R.string.yi) + info.product_subtype_name);
				}
			}
		}
		else {
			holder.ratioView.setText(context.getString(R.string.one_yuan_get) + "0" + info.product_subtype_name);
		}

		if (info.game_pic != null)
			holder.imageView.setImageURI(Uri.parse(info.game_pic));

		// The listener is replaced on every bind and captures the final info, so a tap opens the
		// product now bound to the row, not one from an earlier use of the view.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CoinDetailActivity.class);
				intent.putExtra("product_id", info.product_id);
				context.startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// This must equal the number of row kinds returned by getItemViewType, so reused views
		// only go back to rows of their own kind.
		return 3;
	}
}
