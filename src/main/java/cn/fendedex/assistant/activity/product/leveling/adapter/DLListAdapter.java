/*
 * Fills a ListView with three row kinds chosen by each item's getType: a header with a broadcast
 * area, a filter bar, and product rows. Each kind inflates its own layout and reuses convertView.
 * This relies on getViewTypeCount returning 3, so the ListView only passes back a recycled view of
 * the same kind. Product rows bind a ProductInfoModel and open DLDetailActivity with its
 * product_id when tapped. The broadcast area follows the activity's isShowBroadcast flag, which is
 * read each time the header is bound.
 */
package cn.fendedex.assistant.activity.product.leveling.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.DLDetailActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DLListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private GameInfoActivity context;
	private List<MyGameDataItem> datalist;

	/**
	 * Holds the most recently inflated header view; it is null until a header row is first
	 * created.
	 */
	public View headView;
	public static final int VIEW_TYPE_HEAD = 0;
	public static final int VIEW_TYPE_FILTER = 1;
	public static final int VIEW_TYPE_PROS = 2;

	public DLListAdapter(GameInfoActivity context,
			List<MyGameDataItem> datalist) {
		this.context = context;
		this.datalist = datalist;
		inflater = LayoutInflater.from(context);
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
	public int getViewTypeCount() {
		// Must equal the number of row kinds, and every item's getType must be 0, 1 or 2 for
		// ListView recycling to work.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return datalist.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		switch (itemViewType) {
		case VIEW_TYPE_HEAD:
			return getHeadView(position, convertView, parent);
		case VIEW_TYPE_FILTER:
			// 筛选条件
			return getFilterView(position, convertView, parent);
		case VIEW_TYPE_PROS:
			return getProView(position, convertView, parent);
            default:
                // Any other type returns convertView unchanged, which is null when no recycled
                // view is passed.
                return convertView;
		}
	}
	
	class ViewHolder {
		SimpleDraweeView imageView;
		TextView titleView;
		TextView priceView;
		TextView typeServerView;
		TextView typeDLView;
	}
	
	//广播
	private View getHeadView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_pro_space_head_view, null);
			// 头部广播
			View layoutBroadcast = convertView.findViewById(R.id.layout_broadcast);
			headView = convertView;
			// Tagging the broadcast layout lets a reused header skip findViewById.
			convertView.setTag(layoutBroadcast);

			if (context.isShowBroadcast) {
				layoutBroadcast.setVisibility(View.VISIBLE);
			} else {
				layoutBroadcast.setVisibility(View.GONE);
			}
		} else {
			// Visibility is applied again on reuse, so a change to isShowBroadcast shows the next
			// time the header is bound.
			View tag = (View) convertView.getTag();
			if (context.isShowBroadcast) {
				tag.setVisibility(View.VISIBLE);
			} else {
				tag.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	//筛选
	private View getFilterView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pro_space_filter_view, null);
			 //隐藏掉账号的筛选
			View layoutAccountFilter = convertView.findViewById(R.id.layout_account_filter);
			// Hidden once at inflate time; a reused filter view keeps this state, so the reuse
			// branch needs no further work.
			layoutAccountFilter.setVisibility(View.GONE);
			return convertView;
		} else {
			return convertView;
		}
	}

	private View getProView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dl_list_item, null);
			holder.imageView = (SimpleDraweeView) convertView
					.findViewById(R.id.image_view);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.title_view);
			holder.typeServerView = (TextView) convertView
					.findViewById(R.id.type_server_view);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.price_view);
			holder.typeDLView = (TextView) convertView
					.findViewById(R.id.type_dl_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Items of type VIEW_TYPE_PROS must carry a ProductInfoModel as their data, or this cast
		// throws.
		final ProductInfoModel info = (ProductInfoModel) datalist.get(position).getData();

        // Resetting to the default image first stops a recycled row from showing the previous
        // product's picture when game_pic is null.
        holder.imageView.setImageResource(R.drawable.default_product);
		holder.titleView.setText(StringUtil.halfToFull(info.product_title));
		holder.priceView.setText("￥" + StringUtil.getDoubleWithoutPointZero(info.product_price));
		holder.typeServerView.setText(context.getString(R.string.xitongqufu) + info.server_name);
		holder.typeDLView.setText(context.getString(R.string.leveling_mode) + info.product_subtype_name);

        if (info.game_pic != null) {
            Uri uri = Uri.parse(info.game_pic);
            holder.imageView.setImageURI(uri);
        }

		// The listener is set again on every bind and captures this row's info, so a recycled view
		// opens the product it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				Intent intent = new Intent(context, DLDetailActivity.class);
				intent.putExtra("product_id", info.product_id);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

}
