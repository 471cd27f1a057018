/*
 * Feeds a fixed list of fragments to a ViewPager, taking each tab title from the fragment's
 * getFragmentTag. A null list yields zero pages.
 */
package cn.fendedex.assistant.activity.redpacket.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.fendedex.assistant.activity.redpacket.fragment.BaseRedpacketFragment;

import java.util.ArrayList;

/**
 * FragmentPagerAdapter
 */
public class RedpacketPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragmentList;

	public RedpacketPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Every non-null entry must be a BaseRedpacketFragment, or this cast throws
		// ClassCastException; a null entry gets an empty title.
		return fragmentList != null && fragmentList.get(position) != null ? ((BaseRedpacketFragment) fragmentList.get(position)).getFragmentTag() : "";
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList != null ? fragmentList.get(position) : null;
	}

	@Override
	public int getCount() {
		return fragmentList != null ? fragmentList.size() : 0;
	}

}
