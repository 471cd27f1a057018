package cn.fendedex.assistant.activity.publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import java.util.List;

/**
 * 子类型（客户端）名称列表，每行一个名称。
 */
public class SubTypeAdapter extends BaseAdapter {
	private Context context;
	private List<String> nameList;

	public SubTypeAdapter(Context context, List<String> nameList) {
		this.context = context;
		this.nameList = nameList;
	}

	@Override
	public int getCount() {
		return nameList == null ? 0 : nameList.size();
	}

	@Override
	public String getItem(int position) {
		return nameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_type, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(nameList.get(position));
		return convertView;
	}
}
