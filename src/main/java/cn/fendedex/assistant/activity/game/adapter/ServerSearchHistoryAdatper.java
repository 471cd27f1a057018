package cn.fendedex.assistant.activity.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedList;

/**
 * Shows search history entries, each with a delete button. Deletions are written back to prefs.
 */
public class ServerSearchHistoryAdatper extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private LinkedList<String> gameNameList;
	private Gson gson;
	public ServerSearchHistoryAdatper(Context context,LinkedList<String> gameNameList ){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.gameNameList = gameNameList;
		// One Gson instance serialises the whole list after each deletion.
		gson = new GsonBuilder().create();
	}
	/**
	 * How many items are in the dataset represented by this Adapter.
	 *
	 * @return Count of items.
	 */
	@Override
	public int getCount() {
		return gameNameList.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 *
	 * @param position Position of the item whose data we want within the adapter's
	 *                 data set.
	 * @return The data at the specified position.
	 */
	@Override
	public Object getItem(int position) {
		return gameNameList.get(position);
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 *
	 * @param position The position of the item within the adapter's data set whose row id we want.
	 * @return The id of the item at the specified position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Get a View that displays the data at the specified position in the data set.
	 *
	 * @param position    The position of the item within the adapter's data set of the item whose view
	 *                    we want.
	 * @param convertView The old view; a new one is always inflated here.
	 * @param parent      The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		convertView = inflater.inflate(R.layout.game_search_history_list_item, null);
		TextView textView = (TextView) convertView.findViewById(R.id.text_view);
		ImageView deleteView = (ImageView) convertView.findViewById(R.id.delete_view);
		textView.setText(gameNameList.get(position));
		// The listener captures the position at bind time. notifyDataSetChanged redraws every row,
		// so positions shifted by a removal get fresh listeners.
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order is: remove, save the shorter list as JSON, then redraw. The list is
				// the one passed in, so the caller sees the removal too.
				gameNameList.remove(position);
				FendedexAppPrefs.setServerSearchHistory(gson.toJson(gameNameList));
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
