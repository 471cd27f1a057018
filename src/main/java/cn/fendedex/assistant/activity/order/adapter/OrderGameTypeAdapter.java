package cn.fendedex.assistant.activity.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.order.OrderGameProTypeModel;

import java.util.List;

/**
 * 交易成功订单筛选：游戏列表，每行一个游戏名
 */
public class OrderGameTypeAdapter extends BaseAdapter {
	private List<OrderGameProTypeModel> datas;
	private Context context;

	public OrderGameTypeAdapter(List<OrderGameProTypeModel> datas, Context context) {
		this.datas = datas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public OrderGameProTypeModel getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_filter_type, null);
		}
		((TextView) convertView.findViewById(R.id.tv_type_name)).setText(datas.get(position).getGame_name());
		return convertView;
	}
}
