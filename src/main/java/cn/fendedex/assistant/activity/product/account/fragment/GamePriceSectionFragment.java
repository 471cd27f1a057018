/*
 * Shows a fixed list of five price ranges and reports the one picked. Each row position indexes
 * two parallel arrays, priceStrings for the label shown and priceFormat for the value passed on,
 * so both arrays must keep the same length and order. A tap on a row or on the space view goes to
 * OnPriceSectionSelectedListener, and nothing happens while none is set.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.product.account.adapter.PriceSectionAdapter;
import cn.fendedex.assistant.common.FendedexApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择游戏区间
 * */
public class GamePriceSectionFragment extends BaseFragment implements OnClickListener{

	private View spaceView;
	/**
	 * Labels are built at field initialization, so FendedexApplication.getInstance() must already be
	 * available when the fragment is constructed.
	 */
	private String[] priceStrings = new String[]{FendedexApplication.getInstance().getString(R.string.buxian), "30" + FendedexApplication.getInstance().getString(R.string.yuanyixia), "30-100" + FendedexApplication.getInstance().getString(R.string.yuan), "100-300" + FendedexApplication.getInstance().getString(R.string.yuan), "300" + FendedexApplication.getInstance().getString(R.string.yuanyishang)};
	/**
	 * Same order as priceStrings: "-1" for the first entry, one number for the two open-ended
	 * ranges and a comma-separated pair for bounded ones; e.g. position 2 yields the label
	 * "30-100" plus the R.string.yuan text and the format "30,100".
	 */
	private String[] priceFormat = new String[]{"-1", "30", "30,100", "100,300", "300"};
	private ListView sectionListView;
	private List<String> priceSectionList;
	private OnPriceSectionSelectedListener onPriceSectionSelectedListener;
	private PriceSectionAdapter priceSectionAdapter;
	private Activity activity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Kept as the context for PriceSectionAdapter in onCreateView, which runs after onAttach.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_game_price_section, null);
		
		spaceView = mView.findViewById(R.id.space_view);
		spaceView.setOnClickListener(this);
		
		// A fresh copy of the labels each time the view is created, so the rows line up one-to-one
		// with both arrays.
		priceSectionList = new ArrayList<String>();
		for (int i = 0; i < priceStrings.length; i++) {
			priceSectionList.add(priceStrings[i]);
		}
		sectionListView = (ListView) mView.findViewById(R.id.section_listview);
		priceSectionAdapter = new PriceSectionAdapter(activity, priceSectionList);
		sectionListView.setAdapter(priceSectionAdapter);
		sectionListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (onPriceSectionSelectedListener != null) {
					// The same position picks both the label and its format value.
					onPriceSectionSelectedListener.onPriceSectionSelected(priceStrings[position], priceFormat[position]);
				}
			}
		});
		
		return mView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.space_view:
			if (onPriceSectionSelectedListener != null) {
				onPriceSectionSelectedListener.onOutSpaceClick();
			}
			break;
		}
	}



	public void setOnPriceSectionSelectedListener(
			OnPriceSectionSelectedListener onPriceSectionSelectedListener) {
		this.onPriceSectionSelectedListener = onPriceSectionSelectedListener;
	}

	public interface OnPriceSectionSelectedListener{
		public void onPriceSectionSelected(String priceSection, String priceFormat);
		public void onOutSpaceClick();
	}
	
}
