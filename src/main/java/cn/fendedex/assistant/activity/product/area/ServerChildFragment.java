/*
 * Shows the servers of one group in a grid and reports the server the user taps. The owner sets
 * the earlier choice with setLastSelectedServerChildId, then calls one of the two loaders for each
 * group. A group id of -1 builds a single local unlimited entry with id -1. Any other id sends a
 * request whose reply arrives in onProcessData. Both requests use the same action code, so their
 * replies are handled alike, and gameServerChilds, shared by the adapter, the click handler and
 * the loaders, is edited in place.
 */
package cn.fendedex.assistant.activity.product.area;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.product.area.adapter.ChildServerAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.area.GameServerChild;
import cn.fendedex.assistant.http.vo.model.area.GameServerChildListModel;
import cn.fendedex.assistant.http.vo.param.area.GameServerChildListByChannelParam;
import cn.fendedex.assistant.http.vo.param.area.GameServerChildListBySubtypeParam;

import java.util.ArrayList;
import java.util.List;

public class ServerChildFragment extends BaseFragment implements OnTaskResultListener {

	/**
	 * Created with this fragment as the result listener, so replies and failures come back through
	 * onProcessData, onCancel and onException.
	 */
	private FendedexHttpService fendedexHttpService = new FendedexHttpService(this);

	/**
	 * Shared by the subtype request and the channel request. onProcessData acts only on this code.
	 */
	private final static int GET_GAME_SERVER_LIST_BY_SUBTYPE_ACTION = 0; //获取某子类型区服

	private OnServerChildSelectedListener onServerChildSelectedListener;

	private List<GameServerChild> gameServerChilds;
	private ChildServerAdapter childServerGridAdapter;

	/**
	 * Id of the server to show as chosen; -1 matches the unlimited entry. It becomes null if the
	 * caller passes a missing extra, and the checks below allow for that.
	 */
	private String lastSelectedServerChildId = "-1";

	private ProgressBar progressBar;
	private GridView gridView;

	private Activity activity;

	public void setLastSelectedServerChildId(String lastSelectedServerChildId) {
		this.lastSelectedServerChildId = lastSelectedServerChildId;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.child_server_fragment, container, false);


		// The list, the adapter and the progress bar are created here, so the loaders below need
		// the view to exist before they run.
		gameServerChilds = new ArrayList<GameServerChild>();
		progressBar = (ProgressBar) v.findViewById(R.id.progress);

		childServerGridAdapter = new ChildServerAdapter(activity, gameServerChilds);

		gridView = ((GridView) v.findViewById(R.id.child_server_gridview));
		gridView.setVisibility(View.VISIBLE);
		gridView.setAdapter(childServerGridAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Taps do nothing until a listener is set. The listener runs before the highlight
				// moves, and SelectServerActivity finishes the screen inside that call.
				if (onServerChildSelectedListener != null) {
					lastSelectedServerChildId = gameServerChilds.get(position).getServer_id();
					onServerChildSelectedListener.onServerChildSelected(gameServerChilds.get(position).getServer_id(), gameServerChilds.get(position).getServer_name());

					// All flags are cleared and then the tapped row is set, so exactly one row is
					// highlighted after the refresh.
					for (GameServerChild gsc : gameServerChilds) {
						gsc.setSelected(false);
					}
					gameServerChilds.get(position).setSelected(true);
					childServerGridAdapter.notifyDataSetChanged();
				}
			}
		});

		return v;
	}

	@Override
	public void onCancel(int action, Object... params) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onProcessData(int action, Object result, Object... params) throws Exception {
		// The progress bar is hidden on every outcome, including a null result.
		progressBar.setVisibility(View.GONE);
		if (action == GET_GAME_SERVER_LIST_BY_SUBTYPE_ACTION) {
			GameServerChildListModel data = (GameServerChildListModel) result;

			// A null model leaves the grid as it was. A null or empty server list clears the grid
			// and shows a toast.
			if (data != null) {
				List<GameServerChild> serverList = data.getServer_list();
				if (serverList != null && serverList.size() > 0) {
					// The list is replaced in place rather than reassigned, because the adapter
					// was built with this same list object.
					gameServerChilds.clear();
					gameServerChilds.addAll(serverList);

					//判断最后一次选中的是那个服，设置为选中
					if (lastSelectedServerChildId != null) {
						for (GameServerChild gsc : gameServerChilds) {
							// The loop stops at the first server whose id matches. When the last
							// id is null, no row is flagged.
							if (lastSelectedServerChildId.equals(gsc.getServer_id())) {
								gsc.setSelected(true);
								break;
							}
						}
					}
					childServerGridAdapter.notifyDataSetChanged();
				} else {
					FendedexApp.toast(R.string.no_area);
					gameServerChilds.clear();
					childServerGridAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
		progressBar.setVisibility(View.GONE);
	}

	public void getGameServerChildList(String game_id, String product_subtype_id, String server_group_id) {
		// For example, group -1 with last server -1 gives one selected row named by
		// R.string.buxian, and with last server 12 the same row appears unselected. No request is
		// sent, so the progress bar is not shown.
		if ("-1".equals(server_group_id)) {
			gameServerChilds.clear();
			//加入默认不限区服
			GameServerChild unLimitGameServerChild = new GameServerChild();
			if ("-1".equals(lastSelectedServerChildId)) {
				unLimitGameServerChild.setSelected(true);
			} else {
				unLimitGameServerChild.setSelected(false);
			}
			unLimitGameServerChild.setServer_id("-1");
			unLimitGameServerChild.setServer_name(getString(R.string.buxian));

			gameServerChilds.add(unLimitGameServerChild);
			childServerGridAdapter.notifyDataSetChanged();
		} else {
			progressBar.setVisibility(View.VISIBLE);

			GameServerChildListBySubtypeParam param = new GameServerChildListBySubtypeParam();
			param.setGame_id(game_id);
			param.setProduct_subtype_id(product_subtype_id);
			param.setServer_group_id(server_group_id);
			// The reply is handled in onProcessData under this action code.
			fendedexHttpService.start(GET_GAME_SERVER_LIST_BY_SUBTYPE_ACTION, "game.get_game_server_list_by_subtype", param, GameServerChildListModel.class);
		}


	}

	public void getGameServerChildListByChannel(String game_id, String package_code, String channel_id, String server_group_id) {
		// Works like getGameServerChildList, except that the unlimited row is named with the
		// literal 不限 and the request passes package and channel instead of subtype.
		if ("-1".equals(server_group_id)) {
			gameServerChilds.clear();
			//加入默认不限区服
			GameServerChild unLimitGameServerChild = new GameServerChild();
			if ("-1".equals(lastSelectedServerChildId)) {
				unLimitGameServerChild.setSelected(true);
			} else {
				unLimitGameServerChild.setSelected(false);
			}
			unLimitGameServerChild.setServer_id("-1");
			unLimitGameServerChild.setServer_name("不限");

			gameServerChilds.add(unLimitGameServerChild);
			childServerGridAdapter.notifyDataSetChanged();
		} else {
			progressBar.setVisibility(View.VISIBLE);

			GameServerChildListByChannelParam param = new GameServerChildListByChannelParam();
			param.setGame_id(game_id);
			param.setPackage_code(package_code);
			param.setChannel_id(channel_id);
			param.setServer_group_id(server_group_id);
			// A different query method with the same action code, so onProcessData treats this
			// reply exactly like the subtype one.
			fendedexHttpService.start(GET_GAME_SERVER_LIST_BY_SUBTYPE_ACTION, "game.get_game_server_list", param, GameServerChildListModel.class);
		}
	}


	//====================== 接口回调处理===============

	public void setOnServerChildSelectedListener(OnServerChildSelectedListener onServerChildSelectedListener) {
		this.onServerChildSelectedListener = onServerChildSelectedListener;
	}

	/**
	 * Implemented by SelectServerActivity, which returns the chosen server to its caller.
	 */
	public interface OnServerChildSelectedListener {
		public void onServerChildSelected(String server_id, String server_name);
	}
}
