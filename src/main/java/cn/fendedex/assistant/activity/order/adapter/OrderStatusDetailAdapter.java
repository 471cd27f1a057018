/*
 * Renders an order's status history as a vertical timeline, one row per entry with its description
 * and time. The first entry is drawn in green with a filled green dot and no line above it. Later
 * entries are gray and join the line above, and the last row drops the line below. The rows follow
 * the order of the given list.
 */
package cn.fendedex.assistant.activity.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.order.GetOrderStatusDetailModel;

import java.util.List;

public class OrderStatusDetailAdapter extends BaseAdapter {
	private List<GetOrderStatusDetailModel.OrderStatusDesc> datas;
	private Context context;
	
	public OrderStatusDetailAdapter(Context context, List<GetOrderStatusDetailModel.OrderStatusDesc> datas) {
		this.context = context;
		this.datas = datas;
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// Views are looked up once in the ViewHolder constructor and kept in the row's tag. Each
		// branch below sets every line, dot and color, because a recycled row may have been the
		// first, middle or last row before.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_status_detail, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		GetOrderStatusDetailModel.OrderStatusDesc newest = datas.get(position);
		// The first row has no upper line and gets the green dot and text. With a single entry,
		// this branch still applies, and its lower line is hidden.
		if(position == 0) {
			holder.view_shangbanxian.setVisibility(View.GONE);
			holder.view_yuandian.setBackgroundResource(R.drawable.shixinyuan_green);
			holder.view_xiabanxian.setVisibility(datas.size() > 1 ? View.VISIBLE : View.GONE);
			holder.txt_desc.setTextColor(Color.rgb(70, 199, 144));
			holder.txt_time.setTextColor(Color.rgb(70, 199, 144));
			holder.txt_desc.setText(newest.getHandel_desc());
		} else if(position + 1 == datas.size()) {
			holder.view_shangbanxian.setVisibility(View.VISIBLE);
			holder.view_yuandian.setBackgroundResource(R.drawable.shixinyuan_gray);
			holder.view_xiabanxian.setVisibility(View.GONE);
			holder.txt_desc.setTextColor(Color.rgb(153, 153, 153));
			holder.txt_time.setTextColor(Color.rgb(153, 153, 153));
		} else {
			holder.view_shangbanxian.setVisibility(View.VISIBLE);
			holder.view_yuandian.setBackgroundResource(R.drawable.shixinyuan_gray);
			holder.view_xiabanxian.setVisibility(View.VISIBLE);
			holder.txt_desc.setTextColor(Color.rgb(153, 153, 153));
			holder.txt_time.setTextColor(Color.rgb(153, 153, 153));
		}
		// The text is set here for every row, whichever branch ran.
		holder.txt_desc.setText(newest.getHandel_desc());
		holder.txt_time.setText(newest.getHandel_time());
		return convertView;
	}

	class ViewHolder {
		View view_shangbanxian;
		View view_yuandian;
		View view_xiabanxian;
		TextView txt_desc;
		TextView txt_time;

		public ViewHolder(View v) {
			view_shangbanxian = v.findViewById(R.id.view_shangbanxian);
			view_yuandian = v.findViewById(R.id.view_yuandian);
			view_xiabanxian = v.findViewById(R.id.view_xiabanxian);
			txt_desc = (TextView)v.findViewById(R.id.txt_desc);
			txt_time = (TextView)v.findViewById(R.id.txt_time);
		}
	}
}
