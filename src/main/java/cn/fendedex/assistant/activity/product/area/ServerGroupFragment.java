/*
 * Lists server groups and reports one group id to its listener each time a list loads and each
 * time the user taps a row; in SelectServerActivity that report loads the server grid. The loaders
 * request groups either by subtype or by channel. The reply in onProcessData fills
 * gameServerGroups and highlights the group set through setLastSelectedServerGroupId if it is
 * present, or else the first row, then reports that group. When isShowUnlimitItem is true, an
 * unlimited row with id -1 goes first and the server's groups are appended after it.
 */
package cn.fendedex.assistant.activity.product.area;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.product.area.adapter.GroupServerAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.area.GameServerGroup;
import cn.fendedex.assistant.http.vo.model.area.GameServerGroupListModel;
import cn.fendedex.assistant.http.vo.param.area.GameServerGroupListByChannelParam;
import cn.fendedex.assistant.http.vo.param.area.GameServerGroupListBySubtypeParam;

import java.util.ArrayList;
import java.util.List;

public class ServerGroupFragment extends BaseFragment implements OnTaskResultListener {

	/**
	 * Created in onCreateView, so the loaders must not be called before the view exists.
	 */
	private FendedexHttpService fendedexHttpService;

	/**
	 * Used for both group requests; onProcessData acts only on this code.
	 */
	private final int GET_GAME_SERVER_GROUP_LIST_BY_SUBTYPE_ACTION = 0; //获取某子类型区服组

	private List<GameServerGroup> gameServerGroups;

	private GroupServerAdapter groupServerAdapter;
	private ListView listView;

	private OnServerGroupSelectedListener onGroupSelectedListener;

	private Activity activity;

	/**
	 * When true, the loaders seed the list with the unlimited row, and onProcessData appends to
	 * the list instead of clearing it.
	 */
	private boolean isShowUnlimitItem = false;

	/**
	 * Starts at -1, which matches the unlimited row. A null value makes onProcessData fall back to
	 * the first row.
	 */
	private String lastSelectedServerGroupId = "-1";

	public void setIsShowUnlimitItem(boolean isShowUnlimitItem) {
		this.isShowUnlimitItem = isShowUnlimitItem;
	}

	public void setLastSelectedServerGroupId(String lastSelectedServerGroupId) {
		this.lastSelectedServerGroupId = lastSelectedServerGroupId;
	}

	public void setOnServerGroupSelectedListener(OnServerGroupSelectedListener onGroupSelectedListener) {
		this.onGroupSelectedListener = onGroupSelectedListener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.server_group_fragment, container, false);
		fendedexHttpService = new FendedexHttpService(this);

		gameServerGroups = new ArrayList<GameServerGroup>();

		listView = (ListView) v.findViewById(R.id.lv_area);
		groupServerAdapter = new GroupServerAdapter(activity, gameServerGroups);
		listView.setAdapter(groupServerAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// As in the server grid, taps are ignored until a listener is set, and the
				// listener is told before the highlight moves.
				if (onGroupSelectedListener != null) {
					lastSelectedServerGroupId = gameServerGroups.get(position).getGroup_id();
					onGroupSelectedListener.onServerGroupSelected(gameServerGroups.get(position).getGroup_id());
					for (GameServerGroup gsg : gameServerGroups) {
						gsg.setSelected(false);
					}
					gameServerGroups.get(position).setSelected(true);
					groupServerAdapter.notifyDataSetChanged();
				}
			}
		});

		return v;
	}

	@Override
	public void onCancel(int action, Object... params) {

	}

	@Override
	public void onProcessData(int action, Object result, Object... params) throws Exception {
		if (action == GET_GAME_SERVER_GROUP_LIST_BY_SUBTYPE_ACTION) {
			GameServerGroupListModel data = (GameServerGroupListModel) result;

			if (data != null) {
				List<GameServerGroup> groupList = data.getGroup_list();
				if (groupList != null && groupList.size() > 0) {
					// Keeps the unlimited row the loader added. Replies append to the list, so the
					// list is reset only by the loader before each request.
					if (!isShowUnlimitItem) {
						gameServerGroups.clear();
					}
					gameServerGroups.addAll(groupList);
					// Resets every flag, including the unlimited row's preset one, so that only
					// the row chosen below ends up highlighted.
					for (GameServerGroup gsg : gameServerGroups) {
						gsg.setSelected(false);
					}
					boolean isFindLastSelectedServerGroup = false;
					//判断最后一次选中的是那个区服组，设置为选中
					for (GameServerGroup gsg : gameServerGroups) {
						// For example, with isShowUnlimitItem true and the default id -1, the
						// unlimited row matches and -1 is reported, so the server grid shows only
						// its own unlimited row. With it false, an id of 7 and groups 3 and 5,
						// nothing matches, so group 3 is highlighted and reported.
						if (lastSelectedServerGroupId != null && lastSelectedServerGroupId.equals(gsg.getGroup_id())) {
							gsg.setSelected(true);
							isFindLastSelectedServerGroup = true;
							break;
						}
					}
					if (isFindLastSelectedServerGroup) {
						if (onGroupSelectedListener != null) {
							// Reporting here makes the activity load the servers of the restored
							// group without waiting for a tap.
							onGroupSelectedListener.onServerGroupSelected(lastSelectedServerGroupId);
						}

					} else {
						//没选中，就默认加载第一条
						gameServerGroups.get(0).setSelected(true);
						if (onGroupSelectedListener != null) {
							onGroupSelectedListener.onServerGroupSelected(gameServerGroups.get(0).getGroup_id());
						}
					}
					groupServerAdapter.notifyDataSetChanged();
				} else {
					// Clearing also removes the unlimited row, so a reply with no groups leaves
					// the list empty.
					FendedexApp.toast(R.string.no_area);
					gameServerGroups.clear();
					groupServerAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onException(int action, Exception e, Object... params) {

	}

	public void getGameServerGroupList(String game_id, String product_subtype_id) {
		// The unlimited row appears at once, before the request returns.
		if (isShowUnlimitItem) {
			gameServerGroups.clear();
			//加入默认不限
			GameServerGroup unLimitGsg = new GameServerGroup();
			unLimitGsg.setSelected(true);
			unLimitGsg.setGroup_id("-1");
			unLimitGsg.setGroup_name(getString(R.string.buxian));

			gameServerGroups.add(unLimitGsg);
			groupServerAdapter.notifyDataSetChanged();
		}

		GameServerGroupListBySubtypeParam param = new GameServerGroupListBySubtypeParam();
		param.setGame_id(game_id);
		param.setProduct_subtype_id(product_subtype_id);

		// The reply is handled in onProcessData under this action code.
		fendedexHttpService.start(GET_GAME_SERVER_GROUP_LIST_BY_SUBTYPE_ACTION, "game.get_game_server_group_list_by_subtype", param, GameServerGroupListModel.class);
	}

	public void getGameServerGroupListByChannel(String game_id, String package_code, String channel_id) {
		if (isShowUnlimitItem) {
			gameServerGroups.clear();
			//加入默认不限
			GameServerGroup unLimitGsg = new GameServerGroup();
			unLimitGsg.setSelected(true);
			unLimitGsg.setGroup_id("-1");
			unLimitGsg.setGroup_name(getString(R.string.buxian));

			gameServerGroups.add(unLimitGsg);
			groupServerAdapter.notifyDataSetChanged();
		}

		GameServerGroupListByChannelParam param = new GameServerGroupListByChannelParam();

		param.setPackage_code(package_code);
		param.setGame_id(game_id);
		param.setChannel_id(channel_id);

		// Uses the same action code as the subtype request, so both replies take the same path.
		fendedexHttpService.start(GET_GAME_SERVER_GROUP_LIST_BY_SUBTYPE_ACTION, "game.get_game_server_group_list", param, GameServerGroupListModel.class);
	}


	//====================== 接口回调处理===============

	public interface OnServerGroupSelectedListener {
		public void onServerGroupSelected(String group_id);
	}
}
