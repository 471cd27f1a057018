/*
 * Shows the servers of one server group as a list and marks the preselected one. onCreateView
 * reads the game, subtype, group and service ids from the arguments. It then either fills a single
 * unlimited entry (group "-1") or sends request 0 with this fragment as its HttpCallback.
 * onSuccess copies the reply into the parallel serverNames and serverIds lists, and refreshList
 * hands them to ServerChildAdapter. selectGroup later swaps the group and turns off automatic
 * highlighting, so only the first load preselects a server.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.fendedex.assistant.DensityUtil;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.product.area.adapter.ServerChildAdapter;
import cn.fendedex.assistant.http.HttpRequest;
import cn.fendedex.assistant.http.base.callback.HttpCallback;
import cn.fendedex.assistant.http.vo.model.area.GameServerChild;
import cn.fendedex.assistant.http.vo.model.area.GameServerChildListModel;
import cn.fendedex.assistant.http.vo.param.area.GameServerChildListBySubtypeParam;

import java.util.ArrayList;
import java.util.List;

public class ServerChildFragment extends BaseFragment implements HttpCallback {

	private int type;
	private String packageCode;
	private String selectedGroupId;
	String selectedGroupName;
	private String selectedServerName;
	private String errorMessage;
	String selectedServiceId;
	private String gameId;
	private String productSubtypeId;
	/**
	 * Parallel to serverNames: entry i of each list describes the same server, and every write
	 * path in this class adds to or clears both together.
	 */
	List<String> serverIds;
	List<String> serverNames;
	private ListView listView;
	private ProgressBar progressBar;

	private ServerChildAdapter adapter;
	private Activity activity;
	private HttpRequest request = new HttpRequest(this);
	/**
	 * Cleared by selectGroup and never set back in this class, so only lists loaded before the
	 * first group change get a preselected server.
	 */
	private boolean autoSelect = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.area_right_fragment_list,
				container, false);
		packageCode = getArguments().getString("package_code");
		selectedGroupId = getArguments().getString("select_group_id");
		selectedServiceId = getArguments().getString("select_service_id");
		gameId = getArguments().getString("game_id");
		productSubtypeId = getArguments().getString("product_subtype_id");
		type = getArguments().getInt("type");
		serverNames = new ArrayList<String>();
		serverIds = new ArrayList<String>();
		listView = (ListView) rootView.findViewById(R.id.list);
		listView.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		progressBar.setVisibility(View.GONE);

		adapter = new ServerChildAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ServerChildItemClickListener(this));
		// The spinner stays visible until onSuccess, onFailure, onTaskFinished or refreshList
		// hides it.
		if (progressBar != null)
			progressBar.setVisibility(View.VISIBLE);
		if ("-1".equals(selectedGroupId)) {
			addUnlimitedOption();
			refreshList();
		} else {
			requestServerList(gameId, productSubtypeId, selectedGroupId);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Adds the "-1" unlimited entry with an empty name, but only when type is 0; for any other
	 * type the list gets no unlimited entry.
	 */
	private void addUnlimitedOption() {
		if (type == 0) {
			serverNames.add("");
			serverIds.add("-1");
		}
	}

	private void requestServerList(String gameId, String subtypeId,
			String serviceGroupId) {
		GameServerChildListBySubtypeParam param = new GameServerChildListBySubtypeParam();
		param.setGame_id(gameId);
		param.setProduct_subtype_id(subtypeId);
		param.setServer_group_id(serviceGroupId);
		// Task id 0 is the only id onSuccess handles, so changing it here means changing that
		// switch too.
		request.send(
				0,
				"game.get_game_server_list_by_subtype",
				param, GameServerChildListModel.class);
	}

	public final void selectGroup(String groupId) {
		autoSelect = false;
		selectedGroupId = groupId;
		if ("-1".equals(selectedGroupId)) {
			// Both lists are cleared before the unlimited entry is added, so the old group's
			// servers do not remain next to it.
			serverNames.clear();
			serverIds.clear();
			addUnlimitedOption();
			refreshList();
		} else {
			if (progressBar != null)
				progressBar.setVisibility(View.VISIBLE);
			if (listView != null)
				listView.setVisibility(View.GONE);
			requestServerList(gameId, productSubtypeId, selectedGroupId);
		}
	}

	public final void setListener(OnServerSelectedListener listener) {
		this.listener = listener;
	}

	OnServerSelectedListener listener;

	public static interface OnServerSelectedListener {
		public void onServerSelected(String serverName, String serverId);
	}

	@Override
	public final void onTaskFinished(int taskId) {
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onSuccess(int taskId, Object result) throws Exception {
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
		switch (taskId) {
		case 0:
			GameServerChildListModel list3 = (GameServerChildListModel) result;
			if (list3 == null)
				break;
			List<GameServerChild> array3 = list3.getServer_list();
			// An empty server list shows a message and leaves the previous lists and adapter
			// contents untouched.
			if (array3 == null || array3.size() == 0) {
				errorMessage = "";
				DensityUtil.showMessage(errorMessage);
				break;
			}
			serverNames.clear();
			serverIds.clear();
			for (int i = 0; i < array3.size(); i++) {
				serverNames.add(array3.get(i).getServer_name());
				serverIds.add(array3.get(i).getServer_id());
			}
			refreshList();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onFailure(int taskId, Exception e, Object... attachParam) {
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
	}

	private void refreshList() {
		adapter.setData(serverNames, serverIds);
		int itemPosition = 0;
		// Finds the last index whose id equals selectedServiceId, or 0 if none does: with ids
		// ["101","102"] and service "102" the position is 1, and with service "999" it is 0.
		for (int j = 0; j < serverIds.size(); j++) {
			if (selectedServiceId.equals(serverIds.get(j))) {
				itemPosition = j;
			}
		}
		
			if (!"-1".equals(selectedServiceId) && autoSelect) {
				if (serverNames != null && serverNames.size() != 0) {
					selectedServerName = serverNames.get(itemPosition);
					adapter.setSelectedName(selectedServerName);
					adapter.notifyDataSetChanged();
				}
			}
			
			// A "-1" service is highlighted only for type 0, where index 0 holds the unlimited
			// entry when the group is also "-1".
			if("-1".equals(selectedServiceId)  &&  type==0 && autoSelect){
				selectedServerName = serverNames.get(itemPosition);
				adapter.setSelectedName(selectedServerName);
				adapter.notifyDataSetChanged();
			}
		
		listView.setVisibility(View.VISIBLE);
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
	}
}
