/*
 * Drives a list of mixed rows from MyGameDataItem entries, where each entry's getType picks one of
 * three layouts. The head row shows or hides its broadcast area from the activity's
 * isShowBroadcast flag, the filter row forces its filter layout visible, and product rows are
 * bound through GoodsProViewHolder. Tapping a product row records a tracking event and then opens
 * GoodsInfoActivity with that product's id. The most recently inflated head view is kept in the
 * public headView field.
 */
package cn.fendedex.assistant.activity.product.account.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;

import java.util.List;

public class GoodsGridAdapter extends BaseAdapter {
	/**
	 * These values must match what MyGameDataItem.getType returns and stay below getViewTypeCount,
	 * because the framework uses them as indexes into its recycled-view pools.
	 */
	public final static int	                VIEW_TYPE_HEAD		= 0;
	public final static int	                VIEW_TYPE_FILTER	= 1;
	public final static int	                VIEW_TYPE_PROS		= 2;

	private LayoutInflater	                inflater;
	private List<MyGameDataItem>	        datalist;
	private GameInfoActivity	                mContext;
	public View	headView;

	public GoodsGridAdapter(GameInfoActivity context, List<MyGameDataItem> datalist) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int i) {
		return datalist.get(i);
	}

	/**
	 * Three matches the three VIEW_TYPE constants; a type outside 0..2 would break the framework's
	 * view recycling.
	 */
	public int getViewTypeCount()
	{
		return 3;
	}

	@Override
	public int getItemViewType(int i)
	{
		return datalist.get(i).getType();
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		int type = getItemViewType(i);
		switch (type)
		{
			case VIEW_TYPE_HEAD:
				return getHeadView(i, view, viewGroup);
			case VIEW_TYPE_FILTER:
				return getFilterView(i, view, viewGroup);
			case VIEW_TYPE_PROS:
				return getProView(i, view, viewGroup);
		}
		// A type outside the three cases returns the passed-in view unchanged, which may be null.
		return view;
	}

	private View getHeadView(int i, View view, ViewGroup viewGroup)
	{

		if (view == null)
		{
			view = inflater.inflate(R.layout.item_pro_space_head_view, null);
			// 轮播广告View
			View mLayoutBroadcast = view.findViewById(R.id.layout_broadcast);

			headView=view;
			// The broadcast layout is stored as the tag so later binds can toggle it without
			// searching the tree again.
			headView.setTag(mLayoutBroadcast);
			if (mContext.isShowBroadcast)
			{
				mLayoutBroadcast.setVisibility(View.VISIBLE);
			} else
			{
				mLayoutBroadcast.setVisibility(View.GONE);
			}
		} else
		{
			// The flag is read again on every bind, so a change to isShowBroadcast shows up after
			// notifyDataSetChanged.
			View mLayoutBroadcast =  (View)view.getTag();
			if (mContext.isShowBroadcast)
			{
				mLayoutBroadcast.setVisibility(View.VISIBLE);
			} else
			{
				mLayoutBroadcast.setVisibility(View.GONE);
			}
		}

		return view;
	}

	private View getFilterView(int i, View view, ViewGroup viewGroup)
	{
		if (view == null)
		{
			view = inflater.inflate(R.layout.item_pro_space_filter_view, null);
			View mLayoutAccountFilter = view.findViewById(R.id.layout_account_filter);
			// The filter layout is made visible only on first inflation; a recycled filter view is
			// returned as it is.
			mLayoutAccountFilter.setVisibility(View.VISIBLE);

			return view;
		}

		return view;
	}

	private View getProView(int i, View view, ViewGroup viewGroup)
	{
		GoodsProViewHolder vh = null;
		if (view == null)
		{
			view = inflater.inflate(R.layout.item_account_pro_list, null);
			vh = new GoodsProViewHolder(mContext, view);
			view.setTag(vh);
		} else
		{
			vh = (GoodsProViewHolder) view.getTag();
		}

		// The cast assumes that entries of type VIEW_TYPE_PROS carry a ProductInfoModel as their
		// data.
		final ProductInfoModel data = (ProductInfoModel) datalist.get(i).getData();

		vh.updateView(data);

		// 点击进入账号详情
		view.setOnClickListener((clickview)->{
			// data is final, so the lambda captures this row's product; the tracking event is sent
			// before the activity starts.
			FendedexApp.mtaTrack("click_zhanghaodetail");
			Intent intent = new Intent(clickview.getContext(), GoodsInfoActivity.class);
			intent.putExtra("product_id", data.product_id);
			mContext.startActivity(intent);
		});

		return view;
	}
}
