/*
 * Binds GameServerGroup entries to list rows that show the group name. The selected group gets a
 * visible left color view, a white background and its own text color, while every other group gets
 * the list background color and the normal text color. Selection is read from each entry's
 * isSelected flag, so the owner updates those flags and refreshes the adapter to move the
 * highlight.
 */
package cn.fendedex.assistant.activity.product.area.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.area.GameServerGroup;
import cn.fendedex.assistant.util.ViewHolder;

import java.util.List;

public class GroupServerAdapter extends BaseAdapter {

	private Activity activity;

	private List<GameServerGroup> gameServerGroups;

	public GroupServerAdapter(Activity activity, List<GameServerGroup> gameServerGroups) {
		this.activity = activity;
		this.gameServerGroups = gameServerGroups;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, which keeps getView from indexing into it.
		return gameServerGroups == null ? 0 : gameServerGroups.size();
	}

	@Override
	public Object getItem(int i) {
		return gameServerGroups == null ? null : gameServerGroups.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.group_server_list_item, null);
		}
		
		// The three views are fetched through ViewHolder.get on every call, for new and recycled
		// rows alike.
		TextView groupServerNameView = ViewHolder.get(view, R.id.group_server_name_view);
		TextView lefeColorView = ViewHolder.get(view, R.id.group_server_left_color_view);
		LinearLayout group_server_list_item_layout = ViewHolder.get(view, R.id.group_server_list_item_layout);

		groupServerNameView.setText(gameServerGroups.get(i).getGroup_name());

		// Each branch sets visibility, background and text color together, so a recycled row
		// carries nothing over from the group it showed before.
		if (gameServerGroups.get(i).isSelected()) {
			lefeColorView.setVisibility(View.VISIBLE);
			group_server_list_item_layout.setBackgroundColor(activity.getResources().getColor(R.color.white));
			groupServerNameView.setTextColor(activity.getResources().getColor(R.color.area_list_bg_text));
		} else {
			lefeColorView.setVisibility(View.GONE);
			group_server_list_item_layout.setBackgroundColor(activity.getResources().getColor(R.color.area_list_bg));
			groupServerNameView.setTextColor(activity.getResources().getColor(R.color.text_color));
		}

		return view;

	}

}
