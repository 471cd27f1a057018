/*
 * Loads the coin subtypes of the current game from the server and lists them for the user to pick
 * one. getGameType sends the request through FendedexHttpService, which answers through
 * onProcessData, onException or onCancel. A successful result keeps only subtypes that have
 * products, adds a combined entry when more than one remains, and refreshes the list. A row click
 * passes that row's id and name to OnTypeSelectedListener, and a click on the blank area reports
 * onOutSpaceClick. onCreateView must run before getGameType, because the service and the list are
 * created there.
 */
package cn.fendedex.assistant.activity.product.coin;

import android.app.Activity;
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
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.recharge.adapter.RechargeChannelAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel.SubtypeInfo;
import cn.fendedex.assistant.http.vo.param.product.ProductSubtypeRequestParam;

import java.util.ArrayList;
import java.util.List;

public class CoinTypeFragment extends BaseFragment implements OnClickListener, OnTaskResultListener {

	private FendedexHttpService fendedexHttpService;

	private ListView typeListView;

	private RechargeChannelAdapter typeAdapter;

	private List<SubtypeInfo> gameTypeList;

	private TextView noDataView;

	private ProgressBar progressBar;

	private View spaceView;

	private Activity activity;

	/**
	 * Tags the request so the callbacks can tell which call a result belongs to; it is the only
	 * action this fragment starts.
	 */
	private final int GET_CHANNEL_LIST_ACTION = 0;

	private OnTypeSelectedListener onTypeSelectedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_game_coin_type, null);
		fendedexHttpService = new FendedexHttpService(this);
		// This same list object is handed to the adapter below and is later rebuilt in place
		// before notifyDataSetChanged is called.
		gameTypeList = new ArrayList<SubtypeInfo>();
		typeListView = (ListView) view.findViewById(R.id.channel_listview);
		typeAdapter = new RechargeChannelAdapter(activity, gameTypeList);
		typeListView.setAdapter(typeAdapter);
		typeListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// The position indexes gameTypeList directly, so when several types are listed,
				// position 0 is the "-1" combined entry.
				if (onTypeSelectedListener != null) {
					onTypeSelectedListener.onGameTypeSelected(gameTypeList.get(position).getId(), gameTypeList
							.get(position).getName());
				}
			}
		});
		spaceView = (View) view.findViewById(R.id.space_view);
		spaceView.setOnClickListener(this);

		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		noDataView = (TextView) view.findViewById(R.id.no_data_view);
		// The spinner shows from creation until one of the three callbacks hides it.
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

	public void getGameType() {
		ProductSubtypeRequestParam param = new ProductSubtypeRequestParam();
		param.setPackage_code("");
		// The game id comes from the host activity, so this call needs the fragment attached to a
		// GameInfoActivity.
		param.setGame_id(((GameInfoActivity) activity).gameId);
		param.setType("1");
		fendedexHttpService.start(GET_CHANNEL_LIST_ACTION, "product.get_product_subtype", param,
				ProductSubtypeModel.class);
	}

	@Override
	public void onCancel(int action, Object... obj) {
		// A cancelled request only hides the spinner; the list and the no-data view stay as they
		// were.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onProcessData(int action, Object actionResult, Object... obj) throws Exception {
		progressBar.setVisibility(View.GONE);
		switch (action) {
		case GET_CHANNEL_LIST_ACTION:
			ProductSubtypeModel productSubtypeModel = (ProductSubtypeModel) actionResult;
			// If the model or its coin list is null, the previous rows and the no-data state are
			// left untouched.
			if (productSubtypeModel != null) {
				List<SubtypeInfo> gameTypes = productSubtypeModel.getCoin();
				if (gameTypes != null) {
					gameTypeList.clear();
					for (SubtypeInfo type : gameTypes) {
						// Subtypes with a product count of zero or below are dropped; for example,
						// counts of 4, 0 and 1 keep two entries.
						if (type.getProduct_count() > 0) {
							gameTypeList.add(type);
						}
					}
					// Exactly one type: its name goes straight into the parent CoinFragment's typeContentView,
					// and no combined entry is added. Several types: an entry with id "-1"
					// and the R.string.quanbu label goes first. For example, two kept types give
					// three rows.
					if(gameTypeList.size() == 1){
						// getParentFragment is null when the fragment is not nested, so the text
						// is set only when both the parent and its typeContentView exist.
						CoinFragment parent = (CoinFragment) getParentFragment();
						if(parent != null && parent.typeContentView != null) {
							parent.typeContentView.setText(gameTypeList.get(0).getName());
						}
					}else if(!gameTypeList.isEmpty()){
						SubtypeInfo info = new SubtypeInfo();
						info.setId("-1");
						info.setName(getString(R.string.quanbu));
						gameTypeList.add(0, info);
					}
					// Refresh runs after the combined entry is inserted, so the adapter sees the
					// final order in one pass.
					typeAdapter.notifyDataSetChanged();
					// The no-data view shows when no type is left.
					noDataView.setVisibility(gameTypeList.isEmpty() ? View.VISIBLE : View.GONE);
				}

			}
			break;
		}

	}

	@Override
	public void onException(int action, Exception e, Object... obj) {
		progressBar.setVisibility(View.GONE);
		switch (action) {
		case GET_CHANNEL_LIST_ACTION:
			// A failed request shows the no-data view but leaves any rows from an earlier result
			// in the list.
			noDataView.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void setOnGameTypeSelectedListener(OnTypeSelectedListener onTypeSelectedListener) {
		this.onTypeSelectedListener = onTypeSelectedListener;
	}

	public interface OnTypeSelectedListener {
		public void onGameTypeSelected(String type_id, String type_name);

		public void onOutSpaceClick();
	}
}
