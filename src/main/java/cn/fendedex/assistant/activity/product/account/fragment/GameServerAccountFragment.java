/*
 * Hosts three child fragments for picking a game server: a search fragment, a server group list
 * and a list of the chosen group's child servers. Picking a group asks the child list to load that
 * group's servers, and picking either a child server or a search result reaches
 * OnServerSelectedListener as the same onServerSelected call. The gameId and productSubTypeId
 * stored by getGameServerGroupList are reused for later child loads, and taps on the space view
 * are forwarded as onOutSpaceClick.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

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

/**
 * 选择游戏服务器
 * */
public class GameServerAccountFragment extends BaseFragment implements OnClickListener, OnServerGroupSelectedListener, OnServerChildSelectedListener, OnServerSearchItemSelectedListener{

	private View spaceView;
	private Activity activity;
	private ServerGroupFragment serverGroupFragment;
	private ServerChildFragment serverChildFragment;
	private FragmentManager fragmentManager;
	private String gameId, productSubTypeId;
	private SearchServerFragment searchServerFragment;
	
	private OnServerSelectedListener onServerSelectedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_game_server_account, null);
		
		// The host activity must be a GameInfoActivity; its gameId is read here and can later be
		// replaced by getGameServerGroupList.
		gameId = ((GameInfoActivity)activity).gameId;
		
		fragmentManager = getChildFragmentManager();
		// Each child fragment is created and added only while its field is null, so a recreated
		// view reuses the same instances and only re-registers listeners.
		if (searchServerFragment == null) {
			searchServerFragment = new SearchServerFragment();
			fragmentManager.beginTransaction().add(R.id.layout_fragment, searchServerFragment).commit();
		}
		searchServerFragment.setOnServerSearchItemSelectedListener(this);
		// productSubTypeId stays null until getGameServerGroupList sets it, and the middle id is
		// passed as an empty string in both setIds calls.
		searchServerFragment.setIds(gameId, "", productSubTypeId);
		
		if (serverGroupFragment == null) {
			serverGroupFragment = new ServerGroupFragment();
			fragmentManager.beginTransaction().add(R.id.layout_account_group_fragment, serverGroupFragment).commit();
		}
		serverGroupFragment.setOnServerGroupSelectedListener(this);
		serverGroupFragment.setIsShowUnlimitItem(true);
		
		if (serverChildFragment == null) {
			serverChildFragment = new ServerChildFragment();
			fragmentManager.beginTransaction().add(R.id.layout_account_child_server_fragment, serverChildFragment).commit();
		}
		serverChildFragment.setOnServerChildSelectedListener(this);
		
		spaceView = mView.findViewById(R.id.space_view);
		spaceView.setOnClickListener(this);
		return mView;
	}
	
	public void getGameServerGroupList(String gameId, String productSubTypeId){
		// Stored so onServerGroupSelected can load child servers for the same game and subtype; a
		// call made before onCreateView only stores the ids, and onCreateView then replaces gameId
		// with the activity's.
		this.gameId = gameId;
		this.productSubTypeId = productSubTypeId;
		if (searchServerFragment != null) {
			searchServerFragment.setIds(gameId, "", productSubTypeId);
		}
		if (serverGroupFragment != null) {
			serverGroupFragment.getGameServerGroupList(gameId, productSubTypeId);
		}
	
	}
	
	public void getGameServerChildList(String gameId, String productSubTypeId, String serverGroupId){
		if (serverGroupFragment != null) {
			serverChildFragment.getGameServerChildList(gameId, productSubTypeId, serverGroupId);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.space_view:
			if (onServerSelectedListener != null) {
				onServerSelectedListener.onOutSpaceClick();
			}
			break;
		}
	}

	@Override
	public void onServerGroupSelected(String serverGroupId) {
		// Loads the group's servers using the gameId and productSubTypeId last stored in this
		// fragment.
		getGameServerChildList(gameId, productSubTypeId, serverGroupId);
	}

	@Override
	public void onServerChildSelected(String serverChildId, String serverChildName) {
		if (onServerSelectedListener != null) {
			onServerSelectedListener.onServerSelected(serverChildId, serverChildName);
		}
	}
	
	@Override
	public void onServerSearchItemSelected(String serverId, String serverName) {
		if (onServerSelectedListener != null) {
			onServerSelectedListener.onServerSelected(serverId, serverName);
		}
	}
	
	public void clearServerSelectedStatus(){
		// Needs onCreateView to have created both child fragments, or these fields are null; "-1"
		// is written as the last selected id of each.
		serverGroupFragment.setLastSelectedServerGroupId("-1");
		serverChildFragment.setLastSelectedServerChildId("-1");
	}

	public void setOnServerSelectedListener(
			OnServerSelectedListener onServerSelectedListener) {
		this.onServerSelectedListener = onServerSelectedListener;
	}

	public interface OnServerSelectedListener{
		public void onServerSelected(String serverId, String serverName);
		public void onOutSpaceClick();
	}

}
