/*
 * Right-hand server list for the group chosen in AreaSelectActivity. onResume reads the ids from
 * the arguments and binds the list and spinner found in the activity layout. It then either adds
 * the unlimited entry and posts message 18 to AreaRightHandler, or requests the group's servers.
 * The request goes to the subtype endpoint when a subtype id is present and to the channel
 * endpoint otherwise, through a callback object that receives this fragment. selectGroup repeats
 * that choice for a newly picked group and clears autoSelect.
 */
package cn.fendedex.assistant.activity.product.area;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.product.area.adapter.ServerChildAdapter;
import cn.fendedex.assistant.http.HttpRequest;
import cn.fendedex.assistant.http.vo.model.area.GameServerChildListModel;
import cn.fendedex.assistant.http.vo.param.area.GameServerChildListByChannelParam;
import cn.fendedex.assistant.http.vo.param.area.GameServerChildListBySubtypeParam;

import java.util.ArrayList;
import java.util.List;

public class AreaRightFragment extends BaseFragment {

	int type;
	private String packageCode;
	String selectedGroupId;
	String pendingGroupId;
	String selectedServiceId;
	String pendingServerName;
	String serverNameHint;
	private String gameId;
	private String channelId;
	private String productSubtypeId;
	/**
	 * Kept parallel to serverNames; addUnlimitedOption and selectGroup always change both
	 * together.
	 */
	List<String> serverIds;
	List<String> serverNames;
	Activity activity;
	ListView listView;
	ProgressBar progressBar;
	ServerChildAdapter adapter;
	boolean autoSelect = true;
	Handler handler = new AreaRightHandler(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.area_right_fragment_list, container,
				false);
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the lists, adapter and selected group are rebuilt from the
		// arguments each time, replacing a group picked through selectGroup.
		super.onResume();
		packageCode = getArguments().getString("package_code");
		selectedGroupId = getArguments().getString("select_group_id");
		selectedServiceId = getArguments().getString("select_service_id");
		gameId = getArguments().getString("game_id");
		productSubtypeId = getArguments().getString("product_subtype_id");
		channelId = getArguments().getString("channel_id");
		type = getArguments().getInt("type");
		serverNames = new ArrayList<String>();
		serverIds = new ArrayList<String>();
		listView = (ListView) activity.findViewById(R.id.list);
		listView.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) activity.findViewById(R.id.progress);
		progressBar.setVisibility(View.GONE);
		adapter = new ServerChildAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ServerItemClickListener(this));
		if (progressBar != null)
			progressBar.setVisibility(View.VISIBLE);
		if ("-1".equals(selectedGroupId)) {
			addUnlimitedOption();
			// The message goes through the handler's queue, so it is processed after onResume
			// returns rather than inside it.
			handler.sendEmptyMessage(18);
		} else {
			requestServerList();
		}
	}

	private void addUnlimitedOption() {
		if (type == 0) {
			serverNames.add("");
			serverIds.add("-1");
		}
	}

	private void requestServerList() {
		// A non-empty subtype id selects the subtype query; otherwise the package code and channel
		// id identify the servers. Both branches use task id 1000 and a new HttpRequest per call.
		if (!TextUtils.isEmpty(productSubtypeId)) {
			GameServerChildListBySubtypeParam param = new GameServerChildListBySubtypeParam();
			param.setGame_id(gameId);
			param.setProduct_subtype_id(this.productSubtypeId);
			param.setServer_group_id(selectedGroupId);
			HttpRequest request = new HttpRequest(new SubtypeServerCallback(this));
			request.send(
					1000,
					"game.get_game_server_list_by_subtype",
					param, GameServerChildListModel.class);
		} else {
			GameServerChildListByChannelParam param = new GameServerChildListByChannelParam();
			param.setPackage_code(packageCode);
			param.setGame_id(gameId);
			param.setChannel_id(channelId);
			param.setServer_group_id(selectedGroupId);
			HttpRequest request = new HttpRequest(new ChannelServerCallback(this));
			request.send(1000,
					"game.get_game_server_list", param,
					GameServerChildListModel.class);
		}
	}

	public final void selectGroup(String groupId) {
		autoSelect = false;
		selectedGroupId = groupId;
		if ("-1".equals(selectedGroupId)) {
			serverNames.clear();
			serverIds.clear();

			// The adapter is told about the cleared lists before the unlimited entry is added; for
			// a type other than 0 the list then stays empty.
			if (null != adapter) {
				adapter.notifyDataSetChanged();
			}

			addUnlimitedOption();
			handler.sendEmptyMessage(18);
		} else {
			if (progressBar != null)
				progressBar.setVisibility(View.VISIBLE);

			if (listView != null)
				listView.setVisibility(View.GONE);

			requestServerList();
		}
	}
}
