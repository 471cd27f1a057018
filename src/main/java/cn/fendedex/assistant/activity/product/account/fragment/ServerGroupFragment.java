/*
 * Shows the server group names passed in the "list" argument and highlights the entry at "index".
 * Item clicks go to ServerGroupItemClickListener with this fragment, and the ids from "idList"
 * stay parallel to the names.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.product.area.adapter.AreaGroupAdapter;

import java.util.ArrayList;

public class ServerGroupFragment extends BaseFragment {
	/** ListView */
	private ListView listView;
	private ArrayList<String> names = new ArrayList<String>();
	ArrayList<String> ids = new ArrayList<String>();
	private int selectedIndex;
	AreaGroupAdapter adapter;

	public final void setListener(OnGroupSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// These replace the field initializers; Bundle returns null for a missing key, so names
		// and ids are null when the caller omits those keys.
		names = getArguments().getStringArrayList("list");
		ids = getArguments().getStringArrayList("idList");
		selectedIndex = getArguments().getInt("index");
		View rootView = inflater
				.inflate(R.layout.area_fragment_list, container, false);
		listView = (ListView) rootView.findViewById(R.id.lv_area);
		adapter = new AreaGroupAdapter(getActivity(), names);
		listView.setAdapter(adapter);
		// The selection index is set after setAdapter, and notifyDataSetChanged then redraws the
		// rows with it.
		adapter.setSelectedIndex(selectedIndex);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new ServerGroupItemClickListener(this));
		return rootView;
	}

	OnGroupSelectedListener listener;

	/**
	 * Receives the id of the group chosen in this list.
	 */
	public static interface OnGroupSelectedListener {
		public void onGroupSelected(String groupId);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
