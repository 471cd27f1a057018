/*
 * Coordinates server picking for the coin screen by hosting three child fragments: a search box, a
 * list of server groups and a list of the servers inside a group. Picking a group makes the child
 * list load that group's servers, using the game and subtype ids stored here. Picking a server
 * from the child list or from search is passed up through OnServerSelectedListener, and a click on
 * the blank area is reported as onOutSpaceClick. The host activity must be a GameInfoActivity, and
 * getGameServerGroupList sets the subtype id that later child loads reuse.
 */
package cn.fendedex.assistant.activity.product.coin;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.SearchServerFragment;
import cn.fendedex.assistant.activity.product.SearchServerFragment.OnServerSearchItemSelectedListener;
import cn.fendedex.assistant.activity.product.area.ServerChildFragment;
import cn.fendedex.assistant.activity.product.area.ServerChildFragment.OnServerChildSelectedListener;
import cn.fendedex.assistant.activity.product.area.ServerGroupFragment;
import cn.fendedex.assistant.activity.product.area.ServerGroupFragment.OnServerGroupSelectedListener;

public class CoinServerFragment extends BaseFragment implements OnClickListener, OnServerGroupSelectedListener, OnServerChildSelectedListener,
		OnServerSearchItemSelectedListener {

	private Activity activity;

	private FragmentManager fragmentManager;

	private ServerGroupFragment serverGroupFragment;

	private ServerChildFragment serverChildFragment;

	private SearchServerFragment searchServerFragment;

	/**
	 * Ids reused when a group is picked; productSubTypeId stays null until getGameServerGroupList
	 * sets it.
	 */
	private String gameId, productSubTypeId;

	private View spaceView;

	private OnServerSelectedListener onServerSelectedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_server_coin, null);

		// The cast fails if the fragment is attached to any activity other than GameInfoActivity.
		gameId = ((GameInfoActivity) activity).gameId;
		fragmentManager = getChildFragmentManager();

		// The child fragments live in fields that outlive the view, so each is added once per
		// fragment instance even when the view is rebuilt; their listeners and settings are still
		// reapplied on every call.
		if (searchServerFragment == null) {
			searchServerFragment = new SearchServerFragment();
			fragmentManager.beginTransaction().add(R.id.layout_coin_search_server_fragment, searchServerFragment).commit();
		}
		searchServerFragment.setOnServerSearchItemSelectedListener(this);
		// Search gets the game id, an empty string and whatever subtype id is stored now, which is
		// null before the first getGameServerGroupList call.
		searchServerFragment.setIds(gameId, "", productSubTypeId);

		if (serverGroupFragment == null) {
			serverGroupFragment = new ServerGroupFragment();
			fragmentManager.beginTransaction().add(R.id.layout_coin_group_server_fragment, serverGroupFragment).commit();
		}
		serverGroupFragment.setOnServerGroupSelectedListener(this);
		serverGroupFragment.setIsShowUnlimitItem(true);

		if (serverChildFragment == null) {
			serverChildFragment = new ServerChildFragment();
			fragmentManager.beginTransaction().add(R.id.layout_coin_child_server_fragment, serverChildFragment).commit();
		}
		serverChildFragment.setOnServerChildSelectedListener(this);

		spaceView = (View) view.findViewById(R.id.coin_space_view);
		spaceView.setOnClickListener(this);
		return view;
	}

	public void getGameServerGroupList(String gameId, String productSubTypeId) {
		// The ids are saved first so a later group selection loads children for the same game and
		// subtype; if the group fragment does not exist yet, only the saving happens.
		this.gameId = gameId;
		this.productSubTypeId = productSubTypeId;
		if (serverGroupFragment != null) {
			serverGroupFragment.getGameServerGroupList(gameId, productSubTypeId);
		}
	}

	public void getGameServerChildList(String gameId, String productSubTypeId, String groupId) {
		if (serverGroupFragment != null) {
			serverChildFragment.getGameServerChildList(gameId, productSubTypeId, groupId);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.coin_space_view:

			if (onServerSelectedListener != null) {
				onServerSelectedListener.onOutSpaceClick();
			}

			break;

		}

	}

	@Override
	public void onServerSearchItemSelected(String server_id, String server_name) {
		if (onServerSelectedListener != null) {
			onServerSelectedListener.onServerSelected(server_id, server_name);
		}
	}

	@Override
	public void onServerGroupSelected(String server_group_id) {
		// Routes a group choice to the child list with the ids stored by getGameServerGroupList.
		getGameServerChildList(gameId, productSubTypeId, server_group_id);
	}

	@Override
	public void onServerChildSelected(String server_id, String server_name) {
		if (onServerSelectedListener != null) {
			onServerSelectedListener.onServerSelected(server_id, server_name);
		}
	}

	/**
	 * Passes "-1" as the last selected id to both lists; both fields are set only in onCreateView,
	 * so calling this earlier throws.
	 */
	public void clearServerSelectedStatus() {
		serverGroupFragment.setLastSelectedServerGroupId("-1");
		serverChildFragment.setLastSelectedServerChildId("-1");
	}

	public void setOnServerSelectedListener(OnServerSelectedListener onServerSelectedListener) {
		this.onServerSelectedListener = onServerSelectedListener;
	}

	public interface OnServerSelectedListener {
		public void onServerSelected(String server_id, String server_name);

		public void onOutSpaceClick();
	}
}
