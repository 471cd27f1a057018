package cn.fendedex.assistant.activity.peiwan.home;

import java.util.Comparator;

/**
 * 首页各行按type从小到大排：轮播、优惠券、导航、推荐分类。同type的行保持加入时的顺序。
 */
class HomeItemComparator implements Comparator<HomeItem> {
    private final PwHomeFragment fragment;

    HomeItemComparator(PwHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(HomeItem lhs, HomeItem rhs) {
        return lhs.getType() - rhs.getType();
    }
}
