/*
 * Binds message-center entries to rows showing title, brief and creation time, and greys the text
 * of entries already read. A shared checkMode flag shows or hides each row's checkbox.
 * setCheckVisibible flips that flag and makes the visible rows rebind. Ticking a box writes the
 * state onto the model object, so selections live in the list passed in and survive row recycling.
 */
package cn.fendedex.assistant.activity.message.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterModel;
import cn.fendedex.assistant.util.ViewHolder;

import java.util.List;

public class MessageCenterAdapter  extends BaseAdapter {

	private Activity mActivity;
	private List<MessageCenterModel> listItems;
	private boolean checkMode = false; //是否可以多选模式
	
	
	public  MessageCenterAdapter(Activity mActivity, List<MessageCenterModel> listItems) {
		this.mActivity = mActivity;
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty one.
		return listItems == null ? 0 :listItems.size();
	}

	@Override
	public MessageCenterModel getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a missing row is inflated. A recycled convertView is reused and each field
			// below is set again, so nothing from its previous item stays visible.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.message_center_item, null);
		}
		TextView titleView = ViewHolder.get(convertView, R.id.title);
		TextView contentView = ViewHolder.get(convertView, R.id.content);
		TextView timeView = ViewHolder.get(convertView, R.id.time);
		final CheckBox mCheckBox=ViewHolder.get(convertView, R.id.check);
		
		//是否是可以多选模式
		if(checkMode){
			mCheckBox.setVisibility(View.VISIBLE);
		}else{
			mCheckBox.setVisibility(View.GONE);
		}
		final MessageCenterModel model=getItem(position);
		//是否有选中
		mCheckBox.setChecked(model.isChecked());
		
		//是否已读
		if (model.getIs_readed() == 0) {
			titleView.setTextColor(Color.BLACK);
			contentView.setTextColor(Color.BLACK);
		} else {
			titleView.setTextColor(Color.GRAY);
			contentView.setTextColor(Color.GRAY);
		}
		titleView.setText(model.getTitle());
		contentView.setText(model.getBrief());
		timeView.setText(model.getCreate_time());
		
		// A new listener is set on each bind, so a click updates the model for the current
		// position and not the item the recycled view showed before. When onClick runs, the box
		// has already toggled, so isChecked() is the new state.
		mCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				model.setChecked(mCheckBox.isChecked());
			}
		});
		return convertView;
	}
	
	public void setCheckVisibible(boolean checkMode){
		this.checkMode=checkMode;
		notifyDataSetChanged();
	}

}
