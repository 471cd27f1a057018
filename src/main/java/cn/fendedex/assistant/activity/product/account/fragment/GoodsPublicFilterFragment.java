/*
 * Shows a filter panel with three single-choice grids for account binding, trade count and seller
 * online time, filled from the product filter model cached by LocalDataHelper. Each grid has its
 * own FragmentPublicFilterAdapter, which holds the selected index. Reset clears all three, and OK
 * turns the selections into a list of key/value filters for the registered listener. Tapping the
 * space outside the panel reports onOutSpaceClick instead. The listener must be set before OK is
 * pressed.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.product.account.adapter.FragmentPublicFilterAdapter;
import cn.fendedex.assistant.entity.product.ProductListFilter;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel;
import cn.fendedex.assistant.util.LocalDataHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsPublicFilterFragment extends BaseFragment implements View.OnClickListener {

	private Activity activity;

	private GridView bindGrid;
	private GridView countGrid;
	private GridView timeGrid;

	private FragmentPublicFilterAdapter bindAdapter;
	private FragmentPublicFilterAdapter countAdapter;
	private FragmentPublicFilterAdapter timeAdapter;

	private View spaceView;

	private Button okBtn;
	private Button resetBtn;

	/**
	 * Receives both the chosen filters and outside taps; the host sets it through
	 * setOnFilterSectionSelectedListener.
	 */
	private OnFilterSectionSelectedListener onFilterSectionSelectedListener;

	/**
	 * Option lists for the three grids, filled by initFilterData. Each stays null if no cached
	 * model exists or its key is absent.
	 */
	private List<ProductFilterModel.ProductFilter.Item> bindList;
	private List<ProductFilterModel.ProductFilter.Item> countList;
	private List<ProductFilterModel.ProductFilter.Item> timeList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_public_filter, null);
		// Must run before the adapters are built, since they take the lists it assigns.
		initFilterData();
		this.spaceView = v.findViewById(R.id.space_view);
		this.spaceView.setOnClickListener(this);
		this.bindGrid = (GridView)v.findViewById(R.id.bind_list);
		this.countGrid = (GridView)v.findViewById(R.id.transaction_count_list);
		this.timeGrid = (GridView)v.findViewById(R.id.time_list);

		this.bindAdapter = new FragmentPublicFilterAdapter(getActivity(), bindList);
		this.countAdapter = new FragmentPublicFilterAdapter(getActivity(), countList);
		this.timeAdapter = new FragmentPublicFilterAdapter(getActivity(), timeList);

		this.bindGrid.setAdapter(bindAdapter);
		this.countGrid.setAdapter(countAdapter);
		this.timeGrid.setAdapter(timeAdapter);

		this.okBtn = (Button)v.findViewById(R.id.ok);
		this.resetBtn = (Button)v.findViewById(R.id.reset);
		this.resetBtn.setOnClickListener(this);
		this.okBtn.setOnClickListener(this);
		return v;
	}

	private void initFilterData(){
		ProductFilterModel filterModel = LocalDataHelper.getProductFilter();
		if(filterModel == null){
			return;
		}
		// Picks the item lists by key; these are the same keys the details page reads from a
		// product's filter list. If a key repeats, its last list is kept.
		List<ProductFilterModel.ProductFilter> filterList = filterModel.getFilter_list();
		for (int i = 0; i < filterList.size(); i++) {
			String key = filterList.get(i).getKey();
			if("account_bind_info".equals(key)){
				bindList = filterList.get(i).getItem_list();
			}else if("trade_count".equals(key)){
				countList = filterList.get(i).getItem_list();
			}else if("seller_online_time".equals(key)){
				timeList = filterList.get(i).getItem_list();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.space_view:
			if(onFilterSectionSelectedListener != null) {
				onFilterSectionSelectedListener.onOutSpaceClick();
			}
			break;
		case R.id.reset:
			// Clears the selection in each grid without notifying the listener; filters apply only
			// on OK.
			bindAdapter.resetIndex();
			countAdapter.resetIndex();
			timeAdapter.resetIndex();
			break;
		case R.id.ok:
			FendedexApp.mtaTrack("app_zhanghao_shaixuan");
			// These are adapter indexes, and only a non-negative one adds a filter, using the
			// value of the item at that position in the matching list. Entries are added in bind,
			// count, time order, so with nothing chosen the list is empty.
			int bind = bindAdapter.getIndex();
			int count = countAdapter.getIndex();
			int time = timeAdapter.getIndex();
			// Passed as the key argument and not changed anywhere in this method.
			String tag = "";
			List<ProductListFilter> productListFilterList = new ArrayList<ProductListFilter>();
			if(bind >= 0){
				String value = bindList.get(bind).getValue();
				ProductListFilter productListFilter = new ProductListFilter();
				productListFilter.setKey("account_bind_info");
				productListFilter.setValue(value);
				productListFilterList.add(productListFilter);
			}
			if(count >= 0){
				String value = countList.get(count).getValue();
				ProductListFilter productListFilter = new ProductListFilter();
				productListFilter.setKey("trade_count");
				productListFilter.setValue(value);
				productListFilterList.add(productListFilter);
			}
			if(time >= 0){
				String value = timeList.get(time).getValue();
				ProductListFilter productListFilter = new ProductListFilter();
				productListFilter.setKey("seller_online_time");
				productListFilter.setValue(value);
				productListFilterList.add(productListFilter);
			}
			this.onFilterSectionSelectedListener.onFilterSectionSelected(tag, productListFilterList);

			break;
		}

	}

	public void setOnFilterSectionSelectedListener(OnFilterSectionSelectedListener onFilterSectionSelectedListener) {
		this.onFilterSectionSelectedListener = onFilterSectionSelectedListener;
	}



	/**
	 * Callback for the host. onFilterSectionSelected gets the tag and the chosen filters on OK;
	 * onOutSpaceClick is called when the space view is tapped.
	 */
	public interface OnFilterSectionSelectedListener {
		void onFilterSectionSelected(String key, List<ProductListFilter> filterList);
		void onOutSpaceClick();
	}
}
