/*
 * Binds GameServerChild entries to rows that each show one trimmed server name, framed one way
 * when the entry is selected and another way when it is not. Selection is read from each entry's
 * isSelected flag, so the owner changes those flags and refreshes the adapter to move the
 * highlight.
 */
package cn.fendedex.assistant.activity.product.area.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.area.GameServerChild;

import java.util.List;

public class ChildServerAdapter extends BaseAdapter {

	private Activity activity;

	private LayoutInflater inflater;

	private List<GameServerChild> gameServerChilds;

	public ChildServerAdapter(Activity activity, List<GameServerChild> gameServerChilds) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.gameServerChilds = gameServerChilds;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return gameServerChilds != null ? gameServerChilds.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return gameServerChilds != null ? gameServerChilds.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		TextView textView;
		// A new row stores its TextView as the tag, and recycled rows read it back instead of
		// searching the layout again.
		if (view == null) {
			view = inflater.inflate(R.layout.child_server_gird_item, null);
			textView = (TextView) view.findViewById(R.id.child_server_name_view);
			view.setTag(textView);
		} else {
			textView = (TextView) view.getTag();
		}
		textView.setText(gameServerChilds.get(i).getServer_name().trim());
		// Both branches set the background, so a recycled row never keeps the frame of the entry
		// it showed before.
		if(gameServerChilds.get(i).isSelected()){
			textView.setBackgroundResource(R.drawable.grey_frame_selected);
		}else{
			textView.setBackgroundResource(R.drawable.grey_frame_normal);
		}
		return view;
	}

}
