/*
 * Combines a search fragment, a server-group fragment and a server-child fragment into one server
 * picker for the activity's game. Choosing a group loads that group's children, using the stored
 * gameId and productSubTypeId. A pick from the child list or from search reaches the owner's
 * OnServerSelectedListener as an id and a name. getGameServerGroupList stores both ids and starts
 * the group load. A tap on the space view reports an outside click.
 */
package cn.fendedex.assistant.activity.product.equipment.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.SearchServerFragment;
import cn.fendedex.assistant.activity.product.area.ServerChildFragment;
import cn.fendedex.assistant.activity.product.area.ServerGroupFragment;

public class EquipmentServerFragment extends BaseFragment implements
		View.OnClickListener,
		ServerGroupFragment.OnServerGroupSelectedListener,
		ServerChildFragment.OnServerChildSelectedListener,
		SearchServerFragment.OnServerSearchItemSelectedListener {
	/**
	 * Taken from the activity in onCreateView and replaced by the value passed to
	 * getGameServerGroupList.
	 */
	private String gameId;

	private ServerGroupFragment serverGroupFragment;
	private ServerChildFragment serverChildFragment;
	private SearchServerFragment searchServerFragment;

	private Activity activity;
	private FragmentManager fragmentManager;
	/**
	 * Null until getGameServerGroupList is called; it is passed to search at view creation and to
	 * every child-list load.
	 */
	private String productSubTypeId;

	private OnServerSelectedListener onServerSelectedListener;
	private View spaceView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_server_equipment,
				null);
		gameId = ((GameInfoActivity) activity).gameId;
		fragmentManager = getChildFragmentManager();

		// The fields outlive a destroyed view, so a recreated view does not add the child
		// fragments a second time; the listeners are still registered again below.
		if (searchServerFragment == null) {
			searchServerFragment = new SearchServerFragment();
			fragmentManager
					.beginTransaction()
					.add(R.id.layout_equipment_search_server_fragment,
							searchServerFragment).commit();
		}
		searchServerFragment.setOnServerSearchItemSelectedListener(this);
		// The search fragment gets this game, an empty second id and the current subtype id, which
		// may still be null.
		searchServerFragment.setIds(gameId, "", productSubTypeId);

		if (serverGroupFragment == null) {
			serverGroupFragment = new ServerGroupFragment();
			fragmentManager
					.beginTransaction()
					.add(R.id.layout_equipment_group_server_fragment,
							serverGroupFragment).commit();
		}
		serverGroupFragment.setOnServerGroupSelectedListener(this);
		// Makes the group list show an unlimited entry.
		serverGroupFragment.setIsShowUnlimitItem(true);

		if (serverChildFragment == null) {
			serverChildFragment = new ServerChildFragment();
			fragmentManager
					.beginTransaction()
					.add(R.id.layout_equipment_child_server_fragment,
							serverChildFragment).commit();
		}
		serverChildFragment.setOnServerChildSelectedListener(this);

		spaceView = view.findViewById(R.id.coin_space_view);
		spaceView.setOnClickListener(this);
		return view;
	}

	/**
	 * Stores both ids even when the group fragment does not exist yet, so later group selections
	 * still use them.
	 */
	public void getGameServerGroupList(String gameId, String productSubTypeId) {
		this.gameId = gameId;
		this.productSubTypeId = productSubTypeId;
		if (serverGroupFragment != null) {
			serverGroupFragment.getGameServerGroupList(gameId, productSubTypeId);
		}
	}

	/**
	 * The gameTypeId argument receives productSubTypeId when called from onServerGroupSelected.
	 */
	public void getGameServerChildList(String gameId, String gameTypeId,
			String serverGroupId) {
		if (serverGroupFragment != null) {
			serverChildFragment.getGameServerChildList(gameId, gameTypeId,
					serverGroupId);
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
	public void onServerSearchItemSelected(String serverId, String serverName) {
		if (onServerSelectedListener != null) {
			onServerSelectedListener.onServerSelected(serverId, serverName);
		}
	}

	@Override
	public void onServerGroupSelected(String serverGroupId) {
		getGameServerChildList(gameId, productSubTypeId, serverGroupId);
	}

	@Override
	public void onServerChildSelected(String serverChildId, String serverName) {
		if (onServerSelectedListener != null) {
			onServerSelectedListener.onServerSelected(serverChildId, serverName);
		}
	}

	/**
	 * Resets both lists' remembered selection to "-1". It needs onCreateView to have run first,
	 * since both child fragments are created there.
	 */
	public void clearServerSelectedStatus() {
		serverGroupFragment.setLastSelectedServerGroupId("-1");
		serverChildFragment.setLastSelectedServerChildId("-1");
	}

	public void setOnServerSelectedListener(
			OnServerSelectedListener onServerSelectedListener) {
		this.onServerSelectedListener = onServerSelectedListener;
	}

	/**
	 * Implemented by the owner: one call for a chosen server, from search or the child list, and
	 * one for a tap outside the picker.
	 */
	public interface OnServerSelectedListener {
		public void onServerSelected(String serverChildId, String serverName);

		public void onOutSpaceClick();
	}
}
