/*
 * Renders a list of MyGameDataItem entries as three kinds of rows: a head row, a filter row and
 * product rows. getView picks the row builder from each item's getType(), and getViewTypeCount
 * lets the ListView hand a recycled view only to a row of the same kind. The head row shows or
 * hides its broadcast section from the activity's isShowBroadcast flag on every bind. The filter
 * row's filter layout is hidden. Product rows are filled from a ProductInfoModel and open
 * EquipDetailActivity with that product's id when tapped. The adapter reads the caller's list
 * object directly, so the caller changes that list and then notifies the adapter.
 */
package cn.fendedex.assistant.activity.product.equipment.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.EquipDetailActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class EquipmentListAdapter extends BaseAdapter {

	/**
	 * These values must match what MyGameDataItem.getType() returns, and they must stay within
	 * 0..2, because ListView requires each view type to be below getViewTypeCount().
	 */
	public final static int VIEW_TYPE_HEAD = 0;
	public final static int VIEW_TYPE_FILTER = 1;
	public final static int VIEW_TYPE_PROS = 2;

	/**
	 * Set only when a head row is inflated, so it points at the most recently inflated head view
	 * and a recycled head keeps that reference.
	 */
	public View headView;

	private LayoutInflater inflater;
	private GameInfoActivity mContext;
	private List<MyGameDataItem> datalist;

	public EquipmentListAdapter(GameInfoActivity mContext,
			List<MyGameDataItem> list) {
		this.mContext = mContext;
		this.datalist = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return datalist.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct VIEW_TYPE_* values; adding a row kind means raising
		// this count.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type) {
		case VIEW_TYPE_HEAD:
			return getHeadView(position, convertView, parent);
		case VIEW_TYPE_FILTER:
			return getFilterView(position, convertView, parent);
		case VIEW_TYPE_PROS:
			return getProView(position, convertView, parent);
		}
		// A type outside the three constants returns convertView unchanged, which is null on first
		// use.
		return convertView;
	}

	private View getHeadView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pro_space_head_view,
					null);
			View layout_broadcast = convertView
					.findViewById(R.id.layout_broadcast);
			this.headView = convertView;
			// The tag caches the broadcast view, so a recycled head row can skip findViewById.
			convertView.setTag(layout_broadcast);
			if (mContext.isShowBroadcast) {
				layout_broadcast.setVisibility(View.VISIBLE);
			} else {
				layout_broadcast.setVisibility(View.GONE);
			}
		} else {
			// Visibility is applied again on each bind because isShowBroadcast may have changed
			// since the view was inflated.
			View layout_broadcast = (View) convertView.getTag();
			if (mContext.isShowBroadcast) {
				layout_broadcast.setVisibility(View.VISIBLE);
			} else {
				layout_broadcast.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private View getFilterView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pro_space_filter_view,
					null);
			View layout_filters = convertView
					.findViewById(R.id.layout_account_filter);
			// The filter layout is hidden only at inflation; a recycled filter row keeps it hidden
			// because nothing else here touches it.
			layout_filters.setVisibility(View.GONE);
		}
		return convertView;
	}

	private View getProView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.equipment_list_item, null);
			holder.imageView = (SimpleDraweeView) convertView
					.findViewById(R.id.image_view);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.title_view);
			holder.typeServerView = (TextView) convertView
					.findViewById(R.id.type_server_view);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.price_view);

			holder.turnOverLayout = (LinearLayout) convertView
					.findViewById(R.id.turn_over_layout);
			holder.turnOverView = (TextView) convertView
					.findViewById(R.id.turn_over_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Assumes every product-type item carries a ProductInfoModel; any other data object throws
		// ClassCastException here.
		final ProductInfoModel info = (ProductInfoModel) datalist.get(position)
				.getData();

		// 显示图片
		holder.imageView.setImageResource(R.drawable.default_product);

		// Setting the default drawable first keeps a recycled row from showing the previous
		// product's image when this product has none. The first small image wins over game_pic,
		// and with neither the default remains.
		String[] imgUrls = info.getImgs_small();
		if (imgUrls != null && imgUrls.length > 0) {
			holder.imageView.setImageURI(Uri.parse(imgUrls[0]));
		} else if (info.game_pic != null) {
			holder.imageView.setImageURI(Uri.parse(info.game_pic));
		}

		// 显示标题
		holder.titleView.setText(StringUtil.halfToFull(info.product_title));

		holder.priceView.setText("￥"
				+ StringUtil.getDoubleWithoutPointZero(info.product_price));

		// Produces "<area label>：channel/server", for example "...：A/B" when channel_name is "A"
		// and server_name is "B".
		holder.typeServerView.setText(mContext.getString(R.string.area_service)
				+ "：" + info.channel_name + "/" + info.server_name);

		// Three cases: a positive turnover shows a percentage (12 becomes "...：12%"), -1 shows the
		// no-data text, and 0 or any other negative value shows the no-deal text.
		if (info.turnover > 0) {
			holder.turnOverView.setText(mContext
					.getString(R.string.seven_day_turnover)
					+ "："
					+ info.turnover + "%");
		} else if (info.turnover == -1) {
			holder.turnOverView.setText(mContext
					.getString(R.string.seven_day_turnover)
					+ "："
					+ mContext.getString(R.string.no_data));
		} else {
			holder.turnOverView.setText(mContext
					.getString(R.string.seven_day_no_deal));
		}

		// A new listener is attached on every bind and captures this position's info, so a
		// recycled view opens the product it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 跳转到详情页面
				Intent intent = new Intent(mContext, EquipDetailActivity.class);
				intent.putExtra("product_id", info.product_id);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the child views of one inflated product row, stored as the row's tag.
	 */
	static class ViewHolder {
		SimpleDraweeView imageView;
		TextView titleView;
		TextView typeServerView;
		TextView priceView;

		LinearLayout turnOverLayout;
		TextView turnOverView;

	}

}
