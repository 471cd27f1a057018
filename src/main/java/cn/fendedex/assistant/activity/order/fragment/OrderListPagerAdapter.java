/*
 * Pager adapter that shows a supplied list of order list fragments as pages and titles each tab
 * with that fragment's own tag.
 */
package cn.fendedex.assistant.activity.order.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class OrderListPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<OrderListFragment> fragmentList;

	public OrderListPagerAdapter(FragmentManager fm,ArrayList<OrderListFragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A null list or a null entry gives an empty title instead of a tag.
		return fragmentList!=null&&fragmentList.get(position) != null ? (fragmentList.get(position).getFragmentTag())
				: "";
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList != null ? fragmentList.get(position) : null;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so the pager asks for no items.
		return fragmentList != null ? fragmentList.size() : 0;
	}
}
