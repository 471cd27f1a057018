/*
 * Shows vote options as grid cells with each option's name. Each cell gets a selected or a normal
 * framed background based on the option's isSelected flag at bind time. Changing an item's flag
 * and notifying the adapter therefore redraws its frame.
 */
package cn.fendedex.assistant.activity.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;

import java.util.List;

/**
 * 投票选项列表适配器
 */
public class VoteOptionsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<VoteOptionItem> voteOptionList;

	public VoteOptionsAdapter(Context context, List<VoteOptionItem> voteOptionList) {
		this.context = context;
		this.voteOptionList = voteOptionList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return voteOptionList.size();
	}

	@Override
	public Object getItem(int i) {
		return voteOptionList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// A fresh cell is inflated on every call and convertView is not reused, so no background
		// or text from another option can carry over.
		View view = inflater.inflate(R.layout.vote_option_gird_item, null);
		TextView voteOptionNameView = (TextView) view.findViewById(R.id.vote_option_name_view);
		voteOptionNameView.setText(voteOptionList.get(i).getOptionName());
		if (voteOptionList.get(i).isSelected()) {
			voteOptionNameView.setBackgroundResource(R.drawable.grey_frame_selected);
		} else {
			voteOptionNameView.setBackgroundResource(R.drawable.grey_frame_normal);
		}
		return view;
	}

}
