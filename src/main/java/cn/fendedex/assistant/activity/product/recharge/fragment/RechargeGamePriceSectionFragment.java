/*
 * Shows a fixed menu of sort orders and price ranges and reports each pick to an
 * OnPriceSectionSelectedListener as a label and its matching format string. onCreateView builds
 * one row per label in priceStrings, with the first row selected. Each click updates the selected
 * flags in two groups and then refreshes the adapter. resetSelected goes back to the first-row
 * state, and a tap on the space view is reported as an outside click.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.product.recharge.adapter.RechargePriceItem;
import cn.fendedex.assistant.activity.product.recharge.adapter.RechargePriceSectionAdapter;
import cn.fendedex.assistant.common.FendedexApplication;

import java.util.ArrayList;
import java.util.List;

public class RechargeGamePriceSectionFragment extends BaseFragment implements OnClickListener {

	private Activity activity;
	private OnPriceSectionSelectedListener onPriceSectionSelectedListener;
	private List<RechargePriceItem> priceSectionList;
	private View spaceView;
	private ListView sectionListView;
	private RechargePriceSectionAdapter priceSectionAdapter;
	/**
	 * priceStrings and priceFormat are parallel arrays: label i is sent with format i, so both
	 * must keep the same length and order. They are built at field init, so the FendedexApplication
	 * instance must exist when the fragment is constructed.
	 */
	private String[] priceStrings = {FendedexApplication.getInstance().getString(R.string.jiage_congdidaogao),
			FendedexApplication.getInstance().getString(R.string.jiage_conggaodaodi),
			FendedexApplication.getInstance().getString(R.string.qitianchengjiaolv_conggaodaodi),
			"30" + FendedexApplication.getInstance().getString(R.string.yuanyixia), "31-100" + FendedexApplication.getInstance().getString(R.string.yuan), "101-300" + FendedexApplication.getInstance().getString(R.string.yuan),
			"301-500" + FendedexApplication.getInstance().getString(R.string.yuan), "500" + FendedexApplication.getInstance().getString(R.string.yuanyishang) };
	/**
	 * The first three entries pair with the sort rows. The rest pair with the price-range rows, a
	 * range being written as low,high bounds such as 31,100 for the 31-100 label.
	 */
	private String[] priceFormat = { "1", "2", "4", "30", "31,100", "101,300", "301,500", "500" };
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so onCreateView can pass it to the adapter as its context.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recharge_game_price_section, null);
		spaceView = view.findViewById(R.id.space_view);
		spaceView.setOnClickListener(this);
		priceSectionList = new ArrayList<RechargePriceItem>();
		for (int i = 0; i < priceStrings.length; i++) {
			RechargePriceItem priceItem = new RechargePriceItem();
			// Only the first row starts selected, the same state resetSelected restores.
			if (i == 0) {
				priceItem.setSelected(true);
			} else {
				priceItem.setSelected(false);
			}
			priceItem.setName(priceStrings[i]);
			priceSectionList.add(priceItem);
		}
		sectionListView = (ListView) view.findViewById(R.id.section_listview);
		priceSectionAdapter = new RechargePriceSectionAdapter(activity, priceSectionList);
		sectionListView.setAdapter(priceSectionAdapter);
		sectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// With no listener set, a tap neither reports anything nor changes which rows are
				// marked.
				if (onPriceSectionSelectedListener != null) {
					onPriceSectionSelectedListener.onPriceSectionSelected(priceStrings[position], priceFormat[position]);
					// Rows 0 to 2 form one group and rows 3 onward another. A pick below 3 clears
					// every row, while a pick at 3 or above clears only rows 3 onward and keeps
					// any selected sort row. For example, with row 1 selected, tapping row 4
					// leaves rows 1 and 4 selected, and then tapping row 2 leaves only row 2.
					if (position < 3) {
						for (RechargePriceItem priceItemRefresh : priceSectionList) {
							priceItemRefresh.setSelected(false);
						}
						priceSectionList.get(position).setSelected(true);
					} else {
						for (int i = 3; i < priceSectionList.size(); i++) {
							priceSectionList.get(i).setSelected(false);
						}
						priceSectionList.get(position).setSelected(true);
					}
					priceSectionAdapter.notifyDataSetChanged();
				}
			}
		});
		return view;
	}

	/**
	 * Must run after onCreateView, because it uses the list and adapter built there. It selects
	 * row 0 and clears every other row, price ranges included.
	 */
	public void resetSelected() {
		for (int i = 0; i < priceSectionList.size(); i++) {
			if (i == 0) {
				priceSectionList.get(i).setSelected(true);
			} else {
				priceSectionList.get(i).setSelected(false);
			}
		}
		priceSectionAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.space_view) {
			if (onPriceSectionSelectedListener != null) {
				onPriceSectionSelectedListener.onOutSpaceClick();
			}
		}
	}

	public interface OnPriceSectionSelectedListener {
		void onPriceSectionSelected(String priceSection, String format);
		void onOutSpaceClick();
	}

	public void setOnPriceSectionSelectedListener(OnPriceSectionSelectedListener onPriceSectionSelectedListener) {
		this.onPriceSectionSelectedListener = onPriceSectionSelectedListener;
	}
}
