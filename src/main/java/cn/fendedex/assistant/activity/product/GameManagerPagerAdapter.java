/*
 * Pager adapter for supplied GoodsSoldFragment pages. Tab titles come from a fixed
 * position-to-title mapping, not from the fragments themselves.
 */
package cn.fendedex.assistant.activity.product;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.publish.manager.GoodsSoldFragment;
import cn.fendedex.assistant.common.FendedexApplication;

import java.util.ArrayList;

public class GameManagerPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<GoodsSoldFragment> fragmentList;

	/**
	 * Page positions in tab order. Titles depend only on position, so the fragment list must be
	 * given in this order.
	 */
	private static final int ON_SOLD=0;
	private static final int HAS_SOLD=1;
	private static final int DOWN_SHELF=2;
	private static final int CHECK =3;
	private static final int ALL =4;

	public GameManagerPagerAdapter(FragmentManager fm, ArrayList<GoodsSoldFragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Null entries get an empty title, and so do positions past ALL: a sixth fragment at
		// position 5 falls to the default case.
		if(fragmentList!=null&&fragmentList.get(position)!=null){
			switch (position){
				case ON_SOLD:
					return FendedexApplication.getInstance().getString(R.string.zaishouzhong);
				case HAS_SOLD:
					// This title is a literal string, while the other tabs read string resources
					// through the application instance.
					return "已出售";
				case DOWN_SHELF:
					return FendedexApplication.getInstance().getString(R.string.yixiajia);
				case CHECK:
					return FendedexApplication.getInstance().getString(R.string.shenhezhong);
				case ALL:
					return FendedexApplication.getInstance().getString(R.string.quanbushangpin);
				default:
					return "";
			}
		}else{
			return "";
		}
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
