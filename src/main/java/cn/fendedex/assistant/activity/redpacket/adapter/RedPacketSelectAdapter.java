/*
 * Renders red packets for selection, each row showing value, title, constraints and end time. The
 * outer frame is drawn red when the model reports isSelected, and the inner background is chosen
 * by the packet type. The adapter only reads selection state and never changes it, so whatever
 * flips isSelected must refresh the list for the frame to follow. Views are looked up once per
 * inflated row and cached in a ViewHolder tag.
 */
package cn.fendedex.assistant.activity.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;

import java.util.List;

public class RedPacketSelectAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<RedPacketItemModel> redPacketItemModels;
	private Context context;

	public RedPacketSelectAdapter(Context context, List<RedPacketItemModel> redPacketItemModels) {
		this.context = context;
		this.redPacketItemModels = redPacketItemModels;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks getItem or getView for a position.
		return redPacketItemModels == null ? 0 : redPacketItemModels.size();
	}

	@Override
	public Object getItem(int position) {
		return redPacketItemModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null root means the layout_ attributes on the row's top view are
			// not applied.
			convertView = inflater.inflate(R.layout.red_packet_select_item, null);
			viewHolder.containLayout = (RelativeLayout) convertView.findViewById(R.id.contain_layout);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title_view);
			viewHolder.valueView = (TextView) convertView.findViewById(R.id.value_view);
			viewHolder.descView = (TextView) convertView.findViewById(R.id.description_view);
			viewHolder.deadLineView = (TextView) convertView.findViewById(R.id.dead_line_view);
			viewHolder.redPacketLayout = (LinearLayout) convertView.findViewById(R.id.red_packet_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set a background because rows are recycled; without the else, a reused
		// view would keep the red frame of an earlier selected row.
		if (redPacketItemModels.get(position).isSelected()) {
			viewHolder.containLayout.setBackgroundResource(R.drawable.circle_corner_frame_red);
		} else {
			viewHolder.containLayout.setBackgroundResource(R.drawable.circle_corner_frame_none);
		}

		// Type 1 and type 2 each get their own drawable, and any other type value falls back to
		// red_packet_icon.
		if (redPacketItemModels.get(position).getType() == 1) {
			viewHolder.redPacketLayout.setBackgroundResource(R.drawable.normal_redpacket);
		} else if (redPacketItemModels.get(position).getType() == 2) {
			viewHolder.redPacketLayout.setBackgroundResource(R.drawable.man_jian_redpacket);
		} else {
			viewHolder.redPacketLayout.setBackgroundResource(R.drawable.red_packet_icon);
		}

		viewHolder.valueView.setText(String.valueOf(redPacketItemModels.get(position).getDenomination()));
		viewHolder.titleView.setText(redPacketItemModels.get(position).getTitle());
		viewHolder.descView.setText(redPacketItemModels.get(position).getConstraints());
		viewHolder.deadLineView.setText(redPacketItemModels.get(position).getEnd_time());
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; its fields are filled once when a row is
	 * first inflated.
	 */
	static class ViewHolder {
		RelativeLayout containLayout;
		TextView titleView, valueView, descView, deadLineView;
		LinearLayout redPacketLayout;
	}

}
