/*
 * Shows a list of shops that the host fills by calling getShopListByGameIdAndSubtypeId, and
 * reports the user's choice through OnShopSelectedListener. onCreateView must run first, because
 * it creates the HTTP service, the adapter and the list that request results go into. The fragment
 * is its own result listener, so onProcessData and onException switch between the progress bar,
 * the list layout and the no-data text. The adapter and onProcessData share one shopList instance,
 * which is cleared and refilled in place so that notifyDataSetChanged shows the new rows. Row
 * taps, the clear button and taps on the outer space view all go to the same listener.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.product.recharge.adapter.ShopFilterAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.ShopListModel;
import cn.fendedex.assistant.http.vo.param.product.ShopListParam;

import java.util.ArrayList;
import java.util.List;

public class ShopFilterFragment extends BaseFragment implements View.OnClickListener,
		OnTaskResultListener {

	/**
	 * Area outside the list; a tap on it is forwarded to the listener's onOutSpaceClick.
	 */
	private View spaceView;
	private LinearLayout shopListLayout;
	private ListView listView;

	// 存放服务器返回数据的容器
	private List<ShopListModel.ShopInfo> shopList;

	// 店铺列表适配器
	private ShopFilterAdapter shopFilterAdapter;

	/**
	 * Created in onCreateView with this fragment as the result listener, so onCreateView must have
	 * run before a request is started.
	 */
	private FendedexHttpService httpService;

	// 加载数据圈圈
	private ProgressBar progressBar;

	private TextView noDataView;
	
	// 用户选择店铺的回调
	private OnShopSelectedListener onShopSelectedListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_filter, null);

		httpService = new FendedexHttpService(this);

		spaceView = view.findViewById(R.id.space_view);
		spaceView.setOnClickListener(this);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		noDataView = (TextView) view.findViewById(R.id.no_data_view);

		shopListLayout = (LinearLayout) view.findViewById(R.id.shoplist_layout);
		Button clearBtn = (Button) view.findViewById(R.id.clear_button);
		clearBtn.setOnClickListener(this);
		// The fragment starts in the loading state: only the progress bar is visible until a
		// result or an error arrives.
		noDataView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		shopListLayout.setVisibility(View.GONE);

		// The adapter receives this same list object, so later code must change it in place rather
		// than replace it, or the adapter would keep showing the old rows.
		shopList = new ArrayList<ShopListModel.ShopInfo>();
		shopFilterAdapter = new ShopFilterAdapter(getActivity(), shopList);

		listView = (ListView) view.findViewById(R.id.shop_listview);
		listView.setAdapter(shopFilterAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (onShopSelectedListener != null) {
					// position indexes shopList directly, which matches the adapter's rows because
					// both share this list.
					ShopListModel.ShopInfo shopInfo = shopList.get(position);
					onShopSelectedListener.onShopSelected(shopInfo.uid, shopInfo.shop_name);
				}
			}
		});

		return view;
	}
	
	/**
	 * 根据游戏id和子类型id请求店铺列表
	 * @param gameId
	 * @param subtypeId
	 */
	public void getShopListByGameIdAndSubtypeId(String gameId,String subtypeId) {
		ShopListParam shopListParam = new ShopListParam();
		shopListParam.setGame_id(gameId);
		// The product type id is fixed here; only the game and subtype ids come from the caller.
		shopListParam.setProduct_type_id("4");
		shopListParam.setProduct_subtype_id(subtypeId);
		// Action id 1000 is passed through to the callbacks, which ignore it; the response is
		// parsed as ShopListModel and handed to onProcessData.
		httpService.start(1000,
				"product.get_sell_shops", shopListParam, ShopListModel.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.space_view:
			if (onShopSelectedListener != null) {
				onShopSelectedListener.onOutSpaceClick();
			}
			break;
		case R.id.clear_button:
			if (onShopSelectedListener != null) {
				// Clearing the filter reports shop id -1 with a fixed title instead of a real
				// shop.
				onShopSelectedListener.onShopSelected(-1, "自营/店铺");
			}
			break;
		default:
			break;
		}
	}
	
	public void setOnShopSelectedListener(OnShopSelectedListener onShopSelectedListener) {
		this.onShopSelectedListener = onShopSelectedListener;
	}

	@Override
	public void onProcessData(int actionId, Object data, Object... params)
			throws Exception {
		progressBar.setVisibility(View.GONE);
		ShopListModel model = (ShopListModel) data;
		// A null model, a null shop list and an empty shop list all take the no-data branch. For
		// example, a response with 0 shops shows noDataView and empties the list.
		if (model != null && model.getShops() != null && model.getShops().size() > 0) {
			noDataView.setVisibility(View.GONE);
			shopListLayout.setVisibility(View.VISIBLE);
			shopList.clear();
			shopList.addAll(model.getShops());
			shopFilterAdapter.notifyDataSetChanged();
		} else {
			noDataView.setVisibility(View.VISIBLE);
			shopListLayout.setVisibility(View.GONE);
			// The list is still cleared here so that rows from an earlier request do not stay in
			// the adapter.
			shopList.clear();
			shopFilterAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onException(int actionId, Exception e, Object... params) {
		progressBar.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
		shopListLayout.setVisibility(View.GONE);
		// On failure the old shopList content stays in the adapter, but its layout is hidden and
		// only the error message is shown.
		FendedexApp.toast(e.getMessage());
	}

	@Override
	public void onCancel(int actionId, Object... params) {

	}
	
	/**
	 * Implemented by the host; onShopSelected receives -1 when the filter is cleared.
	 */
	public interface OnShopSelectedListener {
		void onShopSelected(int shopId,String shopTitle);
		void onOutSpaceClick();
	}

}
