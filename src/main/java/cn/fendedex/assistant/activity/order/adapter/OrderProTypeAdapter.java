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
 * 交易成功订单筛选：所选游戏下的商品类型，每行一个类型名
 */
public class OrderProTypeAdapter extends BaseAdapter {
	private Context context;
	private List<OrderGameProTypeModel.ProType> datas;

	public OrderProTypeAdapter(Context context, List<OrderGameProTypeModel.ProType> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public OrderGameProTypeModel.ProType getItem(int position) {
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
		((TextView) convertView.findViewById(R.id.tv_type_name)).setText(datas.get(position).getProduct_type_name());
		return convertView;
	}
}
