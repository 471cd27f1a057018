/*
 * Shows the channels of one game, loaded from the product.get_product_subtype service with type 6
 * and the game id read from the hosting GameInfoActivity. The list starts with a single
 * all-channels entry, so it can be used before any data arrives. getGameChannel starts the
 * request, and onProcessData, onException or onCancel then hide the spinner. A tap on a row passes
 * its id and name to the OnChannelSelectedListener, and a tap on the space view passes an outside
 * click, in both cases only if a listener is set.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.recharge.adapter.RechargeChannelAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel.SubtypeInfo;
import cn.fendedex.assistant.http.vo.param.product.ProductSubtypeRequestParam;

import java.util.ArrayList;
import java.util.List;

public class GameChannelDcFragment extends BaseFragment implements OnClickListener, OnTaskResultListener {

	private FendedexHttpService fendedexHttpService;
	/**
	 * Tags the channel request so each result callback can match it by action.
	 */
	private final int GET_CHANNEL_LIST_ACTION = 0;
	/**
	 * Shared with the adapter and changed in place, followed by notifyDataSetChanged, so the
	 * adapter must keep this same instance.
	 */
	private List<SubtypeInfo> channelList;
	private ListView channelGridView;
	private OnChannelSelectedListener onChannelSelectedListener;
	private RechargeChannelAdapter channelAdapter;
	private View spaceView;
	private ProgressBar progressBar;
	private TextView noDataView;
	
	public GameChannelDcFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_channel, null);
		fendedexHttpService = new FendedexHttpService(this);
		channelList = new ArrayList<SubtypeInfo>();
		// Placeholder with id -1 for all channels; it stays if the request returns no dc list.
		SubtypeInfo allChannel = new SubtypeInfo();
		allChannel.setId("-1");
		allChannel.setName(getString(R.string.quanbu));
		channelList.add(allChannel);
		channelGridView = (ListView) view.findViewById(R.id.channel_listview);
		channelAdapter = new RechargeChannelAdapter(getActivity(), channelList);
		channelGridView.setAdapter(channelAdapter);
		channelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (onChannelSelectedListener != null) {
					onChannelSelectedListener.onChannelSelected(channelList.get(position).getId(), channelList.get(position).getName());
				}

			}
		});
		spaceView = view.findViewById(R.id.space_view);
		spaceView.setOnClickListener(this);
		
		progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
		noDataView = (TextView)view.findViewById(R.id.no_data_view);
		// The spinner starts visible, and every request callback hides it again.
		progressBar.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.space_view) {
			if (onChannelSelectedListener != null) {
				onChannelSelectedListener.onOutSpaceClick();
			}
		}
	}

	protected void getGameChannel() {
		ProductSubtypeRequestParam requestParam = new ProductSubtypeRequestParam();
		requestParam.setPackage_code("");
		// The host activity must be a GameInfoActivity, or this cast throws ClassCastException.
		requestParam.setGame_id(((GameInfoActivity)getActivity()).gameId);
		requestParam.setType("6");
		fendedexHttpService.start(GET_CHANNEL_LIST_ACTION, "product.get_product_subtype", requestParam, ProductSubtypeModel.class);
	}

	public interface OnChannelSelectedListener {
		void onChannelSelected(String type_subtype, String type_name);
		void onOutSpaceClick();
	}

	public void setOnChannelSelectedListener(OnChannelSelectedListener onChannelSelectedListener) {
		this.onChannelSelectedListener = onChannelSelectedListener;
	}

	@Override
	public void onCancel(int action, Object... objects) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onProcessData(int action, Object data, Object... objects) throws Exception {
		progressBar.setVisibility(View.GONE);
		switch (action) {
		case GET_CHANNEL_LIST_ACTION:
			ProductSubtypeModel model = (ProductSubtypeModel)data;
			if (model != null) {
				List<SubtypeInfo> dInfos = model.getDc();
				// A null or empty dc list leaves the current entries, placeholder included,
				// untouched.
				if (dInfos != null && dInfos.size() > 0) {
					channelList.clear();
					for (SubtypeInfo dInfo : dInfos) {
						// Only channels with at least one product are kept.
						if (dInfo.getProduct_count() > 0) {
							channelList.add(dInfo);
						}
					}
					// If every channel was filtered out, the list stays empty with no all entry,
					// and the no-data view keeps its current visibility.
					if (channelList.size() < 1) {
						channelAdapter.notifyDataSetChanged();
						return;
					}
					// The all entry goes back in at index 0, so two kept channels give three rows,
					// with the channels at rows 1 and 2.
					SubtypeInfo allChannel = new SubtypeInfo();
					allChannel.setId("-1");
					allChannel.setName(getString(R.string.quanbu));
					channelList.add(0, allChannel);
					channelAdapter.notifyDataSetChanged();
					noDataView.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	@Override
	public void onException(int action, Exception e, Object... objects) {
		progressBar.setVisibility(View.GONE);
		switch (action) {
		case GET_CHANNEL_LIST_ACTION:
			noDataView.setVisibility(View.VISIBLE);
			break;
		}
	}

}
