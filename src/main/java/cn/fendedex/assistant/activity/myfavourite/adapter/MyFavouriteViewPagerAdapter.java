/*
 * Supplies favourites fragments to a ViewPager from a fixed list, one page per fragment. Each
 * page's title is taken from the fragment's own tag string.
 */
package cn.fendedex.assistant.activity.myfavourite.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.fendedex.assistant.activity.myfavourite.MyFavouriteFragment;

import java.util.ArrayList;

public class MyFavouriteViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<MyFavouriteFragment> fragmentList;

    public MyFavouriteViewPagerAdapter(FragmentManager fm, ArrayList<MyFavouriteFragment> fragments) {
        super(fm);
        this.fragmentList = fragments;
    }

    @Override
    public String getPageTitle(int position) {
        // A null list or a null entry gives an empty title instead of failing.
        if (fragmentList == null || fragmentList.get(position) == null)
            return "";
        return fragmentList.get(position).getFragmentTag();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList == null ? null : fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
