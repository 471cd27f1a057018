package cn.fendedex.assistant.activity.peiwan.pay;

import cn.fendedex.assistant.activity.peiwan.home.HomeItem;

import java.util.Comparator;

/**
 * 按type排：可用标题、可用券、不可用标题、不可用券。同type保持原顺序。
 */
class CouponComparator implements Comparator<HomeItem> {
    private final MyUseableCouponsActivity activity;

    CouponComparator(MyUseableCouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(HomeItem lhs, HomeItem rhs) {
        return lhs.getType() - rhs.getType();
    }
}
