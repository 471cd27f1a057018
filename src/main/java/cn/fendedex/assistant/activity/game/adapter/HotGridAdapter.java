/*
 * Binds a list of hot-search entries to grid cells, each showing a game picture and a name. The
 * activity supplies the inflater context, and the list reference is kept as given and read on
 * every call.
 */
package cn.fendedex.assistant.activity.game.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.http.vo.model.game.HotSearchKey;
import cn.fendedex.assistant.util.ViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HotGridAdapter extends BaseAdapter {
	BaseActivity mActivity;
	List<HotSearchKey> list;
	
	public HotGridAdapter(BaseActivity activity, List<HotSearchKey> list) {
		this.mActivity = activity;
		this.list = list;	
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid never asks getItem or getView for a
		// position, and those methods need no null check of their own.
		return list == null ? 0 : list.size();
	}

	@Override
	public HotSearchKey getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled cell is offered. A reused cell is rebound below, so its
		// picture and name always come from the current position.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_search_hot_grid, null);
		}
		SimpleDraweeView sdvPic = (SimpleDraweeView) ViewHolder.get(convertView, R.id.sdv_game_pic);
		TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_game_name);
		HotSearchKey data = getItem(position);
		sdvPic.setImageURI(data.game_pic);
		tvName.setText(data.game_name);
		 
		return convertView;
	}
	
	private void toGameInfo(String game_id, String game_name) {
		Intent intent = new Intent(mActivity, GameInfoActivity.class);
		intent.putExtra("gameId", game_id);
		intent.putExtra("gameName", game_name);
		mActivity.startActivity(intent);
	}
}
