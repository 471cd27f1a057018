package cn.fendedex.assistant.activity.product.gift.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.fendedex.assistant.activity.product.gift.BaseGiftPackageFragment;

import java.util.ArrayList;

/**
 * 我的礼包分页：页标题取自各 BaseGiftPackageFragment 的 getFragmentTag。
 */
public class GiftPackagePagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragmentList;

	public GiftPackagePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragmentList != null && fragmentList.get(position) != null ? ((BaseGiftPackageFragment) fragmentList.get(position)).getFragmentTag()
				: "";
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
