/*
 * Shows the equipment subtypes for the activity's game in a list and reports the user's choice.
 * onCreateView builds the list over the shared gameTypeList and shows the progress bar. The owner
 * then calls getGameType, which starts a request whose result comes back through onProcessData or
 * onException. Those callbacks refill or mark the list and hide the progress bar. Row taps and
 * taps on the surrounding space are forwarded to the OnTypeSelectedListener set by the owner.
 */
package cn.fendedex.assistant.activity.product.equipment.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.equipment.EquipmentFragment;
import cn.fendedex.assistant.activity.product.recharge.adapter.RechargeChannelAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;
import cn.fendedex.assistant.http.vo.param.product.ProductSubtypeRequestParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 装备类型列表
 */

public class EquipTypeFragment extends BaseFragment implements
        View.OnClickListener, OnTaskResultListener {
	/**
	 * Passed to start() and matched in every callback to recognise this request's result.
	 */
	private final int GET_CHANNEL_LIST_ACTION = 0;
	
	private FendedexHttpService fendedexHttpService;

	private Activity activity;
	private ListView typeListView;
	private RechargeChannelAdapter typeAdapter;
	/**
	 * The same list object is given to the adapter, so it is mutated in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<ProductSubtypeModel.SubtypeInfo> gameTypeList;
	private TextView noDataView;
	private View spaceView;
	private ProgressBar progressBar;

	private OnTypeSelectedListener onTypeSelectedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_coin_type, null);
		fendedexHttpService = new FendedexHttpService(this);
		gameTypeList = new ArrayList<ProductSubtypeModel.SubtypeInfo>();

		typeListView = (ListView) view.findViewById(R.id.channel_listview);
		typeAdapter = new RechargeChannelAdapter(activity, gameTypeList);
		typeListView.setAdapter(typeAdapter);
		// Position indexes gameTypeList directly, so when the "all" entry is present, position 0
		// reports id "-1" with the "all" name.
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (onTypeSelectedListener != null) {
					onTypeSelectedListener.onGameTypeSelected(
							gameTypeList.get(position).getId(), gameTypeList
									.get(position).getName());
				}
			}
		});

		spaceView = view.findViewById(R.id.space_view);
		spaceView.setOnClickListener(this);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		noDataView = (TextView) view.findViewById(R.id.no_data_view);
		// The progress bar stays visible from creation until one of the three task callbacks hides
		// it.
		progressBar.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.space_view:
			if (onTypeSelectedListener != null) {
				onTypeSelectedListener.onOutSpaceClick();
			}
			break;
		}
	}

	/**
	 * Requires that onCreateView has already run, because fendedexHttpService is created there,
	 * and that the host activity is a GameInfoActivity, for the cast.
	 */
	public void getGameType() {
		ProductSubtypeRequestParam param = new ProductSubtypeRequestParam();
		param.setPackage_code("");
		param.setGame_id(((GameInfoActivity) activity).gameId);
		param.setType("2");// type为2时，获取装备子类型列表
		// The model class tells the service how to parse the reply that arrives in onProcessData
		// for this action.
		fendedexHttpService.start(GET_CHANNEL_LIST_ACTION,
				"product.get_product_subtype", param, ProductSubtypeModel.class );
	}

	public void setOnGameTypeSelectedListener(
			OnTypeSelectedListener onTypeSelectedListener) {
		this.onTypeSelectedListener = onTypeSelectedListener;
	}

	/**
	 * Implemented by the owner: one call for a chosen subtype (id and name), one for a tap outside
	 * the list.
	 */
	public interface OnTypeSelectedListener {
		public void onGameTypeSelected(String gameTypeId, String gameTypeName);

		public void onOutSpaceClick();
	}

	@Override
	public void onCancel(int action, Object... params) {
		// A cancelled request only hides the progress bar; the list and the no-data view keep
		// their previous state.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onProcessData(int action, Object data, Object... params)
			throws Exception {
		// Hidden before parsing, so the bar goes away even if the code below throws.
		progressBar.setVisibility(View.GONE);
		switch (action) {
		case GET_CHANNEL_LIST_ACTION: {
			ProductSubtypeModel typeModel = (ProductSubtypeModel) data;
			// A null model or a null equip list leaves the earlier rows and the no-data view as
			// they were.
			if (typeModel != null) {
				List<ProductSubtypeModel.SubtypeInfo> info = typeModel.getEquip();
				if (info != null) {
					// 过滤为空的分类
					gameTypeList.clear();
					for (ProductSubtypeModel.SubtypeInfo subtypeInfo : info) {
						// Only subtypes with a product count above 0 are kept.
						if (subtypeInfo.getProduct_count() > 0) {
							gameTypeList.add(subtypeInfo);
						}
					}
					
					// With exactly one remaining subtype, no "all" entry is added and its name
					// goes into the parent EquipmentFragment's label. With several, "all"
					// with id "-1" is placed first. For example, counts 3, 0 and 5 give the list
					// [all, first, third], and an empty result gives no row.
					if (gameTypeList.size() == 1) {
						// 只有一个类型时直接显示其名称
						EquipmentFragment parent = (EquipmentFragment) getParentFragment();
						// getParentFragment() is null when this fragment is not nested, and the
						// label view may not be set yet; in either case no name is shown.
						if (parent != null && parent.typeContentView != null) {
							parent.typeContentView.setText(gameTypeList.get(0).getName());
						}
					} else if (!gameTypeList.isEmpty()) {
						// 在第一位插入全部选项
						ProductSubtypeModel.SubtypeInfo all = new ProductSubtypeModel.SubtypeInfo();
						all.setId("-1");
						all.setName(this.getString(R.string.quanbu));
						gameTypeList.add(0, all);
					}
					typeAdapter.notifyDataSetChanged();
					// The no-data view shows when no subtype is left.
					noDataView.setVisibility(gameTypeList.isEmpty() ? View.VISIBLE : View.GONE);
				}
			}
		}
			break;
		}
	}

	@Override
	public void onException(int action, Exception ex, Object... params) {
		progressBar.setVisibility(View.GONE);
		switch (action) {
		case GET_CHANNEL_LIST_ACTION: {
			// A failed request shows the no-data view but leaves any rows from an earlier success
			// in the list.
			noDataView.setVisibility(View.VISIBLE);
		}
			break;
		}
	}
}
