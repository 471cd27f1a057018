/*
 * Left-hand list of server groups. onCreateView only reads the names, ids and selected index from
 * the arguments and inflates the layout, and onResume wires the list to an AreaGroupAdapter and an
 * AreaItemClickListener.
 */
package cn.fendedex.assistant.activity.product.area;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.product.area.adapter.AreaGroupAdapter;

import java.util.ArrayList;

public class AreaFragment extends BaseFragment {

	/** ListView */
	private ListView listView;
	private ArrayList<String> names = new ArrayList<String>();
	ArrayList<Integer> ids = new ArrayList<Integer>();
	private int selectedIndex;
	private Activity activity;
	AreaGroupAdapter adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		names = getArguments().getStringArrayList("list");
		ids = getArguments().getIntegerArrayList("idList");
		selectedIndex = getArguments().getInt("index");
		View rootView = inflater.inflate(R.layout.area_fragment_list,
				container, false);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The list is looked up through the whole activity layout rather than the inflated root,
		// so this works only once the view is attached. Every resume builds a fresh adapter, which
		// resets the highlight to the argument index.
		listView = (ListView) activity.findViewById(R.id.lv_area);
		adapter = new AreaGroupAdapter(getActivity(), names);
		listView.setAdapter(adapter);
		adapter.setSelectedIndex(selectedIndex);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AreaItemClickListener(this));

	}
}
