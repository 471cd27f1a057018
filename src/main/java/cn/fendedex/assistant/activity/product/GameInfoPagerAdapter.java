/*
 * Pager adapter for the game area trade detail pages; each tab is titled with the tag of its
 * BaseProductFragment.
 */
package cn.fendedex.assistant.activity.product;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 游戏区交易详情适配器
 */

public class GameInfoPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragmentList;

	public GameInfoPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public String getPageTitle(int position) {
		// Every non-null entry must be a BaseProductFragment, or the cast throws
		// ClassCastException. A null list or null entry gives an empty title.
		return fragmentList != null&&fragmentList.get(position)!=null ? ((BaseProductFragment)fragmentList.get(position))
				.getFragmentTag() : "";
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
