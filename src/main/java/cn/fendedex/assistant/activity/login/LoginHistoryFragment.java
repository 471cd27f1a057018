/*
 * Shows the saved SDK login accounts as a list, newest first, with each account shown once.
 * onCreateView merges records from two stores, sorts them by timestamp and removes repeated
 * accounts. It then shows at most five rows and a "more" view that expands the list to every row.
 * The fragment and its inner adapter share one accountList object, so changes made in place become
 * visible after notifyDataSetChanged. Tapping a row passes that row's account string to the
 * listener registered through setOnLoginHistoryItemListener.
 */
package cn.fendedex.assistant.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.database.FendedexSQLiteHelper;
import cn.fendedex.assistant.entity.client.SdkLoginHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class LoginHistoryFragment extends Fragment implements View.OnClickListener {

	/**
	 * The rows on screen. The adapter holds this same list object, so it is only ever changed in
	 * place with clear and addAll, never replaced.
	 */
	public List<SdkLoginHistory> accountList;
	private List<SdkLoginHistory> allAccountList;
	private TextView moreDataView;
	private LoginHistoryAdapter loginHistoryAdapter;
	private ListView historyListView;
	private OnLoginHistoryItemListener loginHistoryItemListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login_account_history, null);

		allAccountList = new ArrayList<SdkLoginHistory>();
		accountList = new ArrayList<SdkLoginHistory>();
		// Records from the helper's store come first, then the LitePal table. A null or empty
		// result from either store is skipped.
		List<SdkLoginHistory> oldList = FendedexSQLiteHelper.getSdkLoginHistory();
		if (oldList != null && oldList.size() > 0) {
			accountList.addAll(oldList);
		}

		// 从数据库获取
		List<SdkLoginHistory> newList = DataSupport.findAll(SdkLoginHistory.class);
		if (newList != null && newList.size() > 0) {
			accountList.addAll(newList);
		}

		// Sorts by descending timestamp. Collections.sort is stable, so records with equal
		// timestamps keep their merge order, with helper records ahead of LitePal ones.
		Collections.sort(accountList, new Comparator<SdkLoginHistory>() {

			@Override
			public int compare(SdkLoginHistory lhs, SdkLoginHistory rhs) {
				if (lhs.getTimestamp() > rhs.getTimestamp()) {
					return -1;
				} else if (lhs.getTimestamp() == rhs.getTimestamp()) {
					return 0;
				} else {
					return 1;
				}
			}
		});

		// Runs after the sort so that the newest record for each account is the one kept. For
		// example, account "a" at timestamps 300 and 100 keeps only the record with 300.
		removeDuplicateWithOrder(accountList);

		moreDataView = (TextView) view.findViewById(R.id.more_data_view);
		moreDataView.setOnClickListener(this);

		// allAccountList keeps the full deduplicated list while accountList shows at most 5 rows.
		// For example, with 8 accounts, rows 1 to 5 are shown and the "more" view is visible;
		// tapping it shows all 8.
		allAccountList.addAll(accountList);
		if (accountList.size() > 5) {
			accountList.clear();
			// The list has more than five entries here, so indices 0 to 4 of allAccountList always
			// exist.
			for (int i = 0; i < 5; i++) {
				accountList.add(allAccountList.get(i));
			}
			moreDataView.setVisibility(View.VISIBLE);
		} else {
			moreDataView.setVisibility(View.GONE);
		}

		historyListView = (ListView) view.findViewById(R.id.history_listview);
		loginHistoryAdapter = new LoginHistoryAdapter(getActivity(), accountList);
		historyListView.setAdapter(loginHistoryAdapter);

		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks are ignored until a listener is set. The position indexes accountList,
				// the same list the adapter draws from.
				if (loginHistoryItemListener != null) {
					loginHistoryItemListener.onLoginHistoryItemClick(accountList.get(position).getAccount());
				}
			}
		});
		return view;
	}

	/**
	 * Keeps the first record for each account string, because HashSet.add returns false for a
	 * repeat. It rebuilds the list in place so the caller's reference stays valid.
	 */
	private void removeDuplicateWithOrder(List<SdkLoginHistory> list) {
		Set<String> set = new HashSet<String>();
		List<SdkLoginHistory> newList = new ArrayList<SdkLoginHistory>();
		for (SdkLoginHistory element : list) {
			if (set.add(element.getAccount())) {
				newList.add(element);
			}
		}
		list.clear();
		list.addAll(newList);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.more_data_view:
			// Expanding only goes one way: the "more" view is hidden and the shared list is
			// refilled with every row.
			moreDataView.setVisibility(View.GONE);
			accountList.clear();
			accountList.addAll(allAccountList);
			loginHistoryAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	public void setOnLoginHistoryItemListener(OnLoginHistoryItemListener loginHistoryItemListener) {
		this.loginHistoryItemListener = loginHistoryItemListener;
	}

	/**
	 * Draws the rows from the list reference it was given, not from a copy.
	 */
	class LoginHistoryAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private List<SdkLoginHistory> accountList;

		public LoginHistoryAdapter(Context context, List<SdkLoginHistory> accountList) {
			this.context = context;
			this.accountList = accountList;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return accountList.size();
		}

		@Override
		public Object getItem(int position) {
			return accountList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Every call inflates a new row, and convertView is not used.
			View view = inflater.inflate(R.layout.login_history_item, null);

			TextView accountView = (TextView) view.findViewById(R.id.history_item_view);
			TextView gameView = (TextView) view.findViewById(R.id.history_game_view);
			TextView timeView = (TextView) view.findViewById(R.id.history_time_view);

			accountView.setText(accountList.get(position).getAccount());

			// The timestamp is read as milliseconds since the epoch and formatted in the default
			// time zone. For example, 0 gives 1970-01-01 in a UTC zone.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
			simpleDateFormat.applyPattern("yyyy-MM-dd");
			timeView.setText(simpleDateFormat.format(new Date(accountList.get(position).getTimestamp())));

			String gameName = accountList.get(position).getGameName();
			// A null or empty game name hides the game label. Otherwise the label shows the login
			// string followed by the name, inside parentheses.
			if (TextUtils.isEmpty(gameName)) {
				gameView.setVisibility(View.GONE);
			} else {
				gameView.setVisibility(View.VISIBLE);
				gameView.setText("(" + getString(R.string.login) + gameName + ")");
				
			}

			return view;
		}

	}

	public interface OnLoginHistoryItemListener {
		public void onLoginHistoryItemClick(String account);
	}

}
