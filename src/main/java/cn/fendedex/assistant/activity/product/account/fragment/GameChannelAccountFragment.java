/*
 * Shows a list of game channels to pick from, with a fixed entry of id "-1" labelled by
 * R.string.quanbu always at the top. onCreateView builds the list with only that entry and shows
 * the progress bar. A later getGameChannel call asks fendedexHttpService for the channels, and the
 * OnTaskResultListener callbacks hide the progress bar and then either refill the list or show the
 * no-data view. Taps on a row or on the space view go to OnChannelSelectedListener and are ignored
 * while none is set.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.product.recharge.adapter.RechargeChannelAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel.SubtypeInfo;
import cn.fendedex.assistant.http.vo.param.product.ProductSubtypeRequestParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择游戏渠道
 * */
public class GameChannelAccountFragment extends BaseFragment implements OnClickListener, OnTaskResultListener{

	/**
	 * Request id passed to fendedexHttpService; onProcessData and onException act only on results
	 * tagged with it.
	 */
	private final int GET_CHANNEL_LIST_ACTION = 0;
	
	private View spaceView;
	/**
	 * Shared by reference with channelAdapter, so changes made here in place appear after
	 * notifyDataSetChanged; index 0 is the "-1" entry.
	 */
	private List<SubtypeInfo> channelList;
	private ListView channelGridView;
	private RechargeChannelAdapter channelAdapter;
	private OnChannelSelectedListener onChannelSelectedListener;
	private FendedexHttpService fendedexHttpService;
	private ProgressBar progressBar;
	private TextView noDataView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_game_channel, null);
		
		fendedexHttpService = new FendedexHttpService(this);
		
		// Seeded with the "-1" entry so the list shows one row before any reply arrives.
		channelList = new ArrayList<SubtypeInfo>();
		SubtypeInfo initSubtypeInfo = new SubtypeInfo();
		initSubtypeInfo.setId("-1");
		initSubtypeInfo.setName(getString(R.string.quanbu));
		channelList.add(initSubtypeInfo);
		
		channelGridView = (ListView) mView.findViewById(R.id.channel_listview);
		channelAdapter = new RechargeChannelAdapter(getActivity(), channelList);
		channelGridView.setAdapter(channelAdapter);
		channelGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes channelList directly because the adapter holds this same list,
				// so tapping the first row reports id "-1".
				if (onChannelSelectedListener != null) {
					onChannelSelectedListener.onChannelSelected(channelList.get(position).getId(), channelList.get(position).getName());
				}
			}
		});
		
		spaceView = mView.findViewById(R.id.space_view);
		spaceView.setOnClickListener(this);
		
		progressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
		noDataView = (TextView) mView.findViewById(R.id.no_data_view);
		
		// Only onCancel, onProcessData and onException hide it, so it keeps spinning until
		// getGameChannel gets an answer.
		progressBar.setVisibility(View.VISIBLE);
		
		return mView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.space_view:
			if (onChannelSelectedListener != null) {
				onChannelSelectedListener.onOutSpaceClick();
			}
			break;
		}
	}
	
	/**
	 * Needs onCreateView to have run, since fendedexHttpService is created there. Sends type "3"
	 * with an empty package code, and the reply comes back under GET_CHANNEL_LIST_ACTION.
	 */
	protected void getGameChannel(String gameId){
		ProductSubtypeRequestParam param = new ProductSubtypeRequestParam();
		param.setPackage_code("");
		param.setGame_id(gameId);
		param.setType("3");
		fendedexHttpService.start(GET_CHANNEL_LIST_ACTION, "product.get_product_subtype", param, ProductSubtypeModel.class);
	}
	
	public void setOnChannelSelectedListener(
			OnChannelSelectedListener onChannelSelectedListener) {
		this.onChannelSelectedListener = onChannelSelectedListener;
	}

	public interface OnChannelSelectedListener{
		public void onChannelSelected(String shopId, String shopName);
		public void onOutSpaceClick();
	}

	@Override
	public void onCancel(int action, Object... params) {
		// Only the spinner is hidden; the rows and the no-data view keep their current state.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onProcessData(int action, Object data, Object... params)
			throws Exception {
		// Hidden for any action, before the action id is checked.
		progressBar.setVisibility(View.GONE);
		if (action == GET_CHANNEL_LIST_ACTION) {
			ProductSubtypeModel productTypeModel = (ProductSubtypeModel) data;
			if (productTypeModel != null) {
				List<SubtypeInfo> tempChannelList = productTypeModel.getAccount();
				// A null model, or a null or empty account list, leaves the current rows and the
				// no-data view as they are.
				if (tempChannelList != null && tempChannelList.size() > 0) {
					// Clearing and re-adding the "-1" entry keeps it at index 0 and stops repeated
					// replies from piling up duplicates; e.g. a reply with two channels gives
					// three rows.
					channelList.clear();
					SubtypeInfo initSubtypeInfo = new SubtypeInfo();
					initSubtypeInfo.setId("-1");
					initSubtypeInfo.setName(getString(R.string.quanbu));
					channelList.add(initSubtypeInfo);
					channelList.addAll(tempChannelList);
					
					// Needed because the list was changed in place rather than replaced.
					channelAdapter.notifyDataSetChanged();
					noDataView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onException(int action, Exception ex, Object... params) {
		progressBar.setVisibility(View.GONE);
		if (action == GET_CHANNEL_LIST_ACTION) {
			// Shows the no-data view but keeps whatever rows are already listed.
			noDataView.setVisibility(View.VISIBLE);
		}
	}
	
}
