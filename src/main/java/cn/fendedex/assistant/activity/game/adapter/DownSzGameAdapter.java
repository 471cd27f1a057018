/*
 * Backs a list view with two kinds of row taken from a list of MyGameDataItem: game rows built
 * from a HomepageModel.LocalGame, and a fixed description row. getView picks the builder from each
 * item's type, and game rows reuse recycled views through a ViewHolder kept in the view's tag. A
 * game row shows its download button only when FendedexApp.DOWNLOAD is on and the game has a
 * non-empty download URL. Tapping the button starts the download directly when Wi-Fi is available
 * and shows a tip dialog otherwise.
 */
package cn.fendedex.assistant.activity.game.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.vo.model.other.HomepageModel;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DownSzGameAdapter extends BaseAdapter {

	private List<MyGameDataItem> datalist;
	public static final int GAME_ITEM = 0;
	public static final int GAME_DESC = 1;

	private LayoutInflater inflater;
	private Activity context;

	public DownSzGameAdapter(Activity context, List<MyGameDataItem> datalist) {
		super();
		this.datalist = datalist;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemViewType(int position) {
		// The stored type must be GAME_ITEM or GAME_DESC, because getViewTypeCount declares only
		// two kinds and the list recycles views by this value.
		return datalist.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {

		return 2;
	}

	@Override
	public int getCount() {

		return datalist.size();
	}

	@Override
	public Object getItem(int position) {

		return datalist.get(position).getData();
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		switch (getItemViewType(position)) {
		case GAME_ITEM:
			result = getGameItemView(position, convertView, parent);
			break;
		case GAME_DESC:
			result = getGameDescView(position, convertView, parent);
			break;
		default:
			break;
		}
		return result;
	}

	private View getGameItemView(int position, View convertView,
			ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_download_sz_game, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The cast holds only if every GAME_ITEM entry carries a LocalGame as its data.
		final HomepageModel.LocalGame game = (HomepageModel.LocalGame) datalist
				.get(position).getData();
		// The image is cleared when there is no picture, so a recycled row does not keep the
		// previous game's icon.
		if (game.getGame_pic() != null && !game.getGame_pic().equals("")) {
			holder.img_game.setImageURI(Uri.parse(game.getGame_pic()));
		} else {
			holder.img_game.setImageURI((Uri) null);
		}
		holder.txt_game_name.setText(game.getGame_name());
		holder.txt_game_type.setText(game.getMiddle_txt());

		// true to show download button
		if (FendedexApp.DOWNLOAD && game.getDownload_url() != null
				&& !game.getDownload_url().equals("")) {
			holder.btn_start_down.setVisibility(View.VISIBLE);

			// The listener is set again on every bind so that it captures this row's game rather
			// than the one the recycled view last showed.
			holder.btn_start_down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(APNUtil.isWifiNetworkAvailable(context))
					{
						DownLoadFileUtils.addDownLoad(game.getGame_name(), game.getGame_pic(), game.getDownload_url().trim(), context);
					}
					else
					{
						// Off Wi-Fi, the dialog receives the same name, picture and trimmed URL
						// that addDownLoad would get.
						DownLoadFileUtils.showDownLoadTipDialog(context, game.getGame_name(), game.getGame_pic(), game.getDownload_url().trim());
					}
				}
			});

		} else {
			// Hiding the button is needed because a recycled view may still show it from an
			// earlier game.
			holder.btn_start_down.setVisibility(View.GONE);
		}

		return convertView;
	}

	private View getGameDescView(int position, View convertView,
			ViewGroup parent) {

		// The description row holds no per-item data, so a recycled view is returned unchanged.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_down_sz_game_desc, null);
		}

		return convertView;
	}

	/**
	 * Caches the four child views so each rebind skips the findViewById lookups.
	 */
	public class ViewHolder {
		SimpleDraweeView img_game;
		TextView txt_game_name;
		TextView txt_game_type;
		Button btn_start_down;

		public ViewHolder(View view) {

			img_game = (SimpleDraweeView) view.findViewById(R.id.img_game);
			txt_game_name = (TextView) view.findViewById(R.id.txt_game_name);
			txt_game_type = (TextView) view.findViewById(R.id.txt_game_type);
			btn_start_down = (Button) view.findViewById(R.id.btn_start_down);
		}

	}
}
