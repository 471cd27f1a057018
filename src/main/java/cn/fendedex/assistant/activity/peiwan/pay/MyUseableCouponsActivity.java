/*
 * Builds the coupon chooser list for an order, splitting the passed coupons into usable and
 * unusable groups against the passed order amount. onCreate runs readIntent before setupList,
 * because setupList classifies each coupon using both the coupon list and the amount. setupList
 * puts a header item before the first coupon of each group, sorts the items with CouponComparator,
 * and gives them to CouponListAdapter. The pull-to-refresh list has pulling turned off.
 */
package cn.fendedex.assistant.activity.peiwan.pay;

import android.os.Bundle;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.peiwan.home.HomeItem;
import cn.fendedex.assistant.http.pwvo.model.CouponBySkillModel;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyUseableCouponsActivity extends BaseActivity {

    public static final String EXTRA_COUPONS = "coupons";
    public static final String EXTRA_ORDER_AMOUNT = "orderAmount";

    private List<CouponBySkillModel> coupons; // 优惠券列表
    private int orderAmount = 0; // 订单总金额
    /**
     * Row types: 0 is the usable header, 1 a usable coupon, 2 the unusable header and 3 an
     * unusable coupon.
     */
    private List<HomeItem> items = new ArrayList<HomeItem>();
    /**
     * Both flags make sure each group header is added at most once.
     */
    private boolean hasAddUseableHeader = false;
    private boolean hasAddUsedHeader = false;

    private PullToRefreshMyListView refreshList;
    private MyListView listView;
    private CouponListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_myuseable_coupons);
        setTitle("优惠券选择");

        readIntent();
        setupList();
    }

    private void readIntent() {
        // Null when the extra is absent, which the null check in setupList allows for.
        coupons = (List<CouponBySkillModel>) getIntent().getSerializableExtra(EXTRA_COUPONS);
        orderAmount = getIntent().getIntExtra(EXTRA_ORDER_AMOUNT, 0);
    }

    private void setupList() {
        int enable;

        refreshList = (PullToRefreshMyListView) findViewById(R.id.mylistview_pull_refresh_list);
        refreshList.setMode(PullToRefreshBase.Mode.DISABLED);  //设置是上拉还是下拉，还是禁用
        listView = refreshList.getRefreshableView();

        // A null or empty coupon list leaves items empty, and the adapter still gets set with that
        // empty list.
        if (coupons != null && coupons.size() > 0) {
            for (CouponBySkillModel coupon : coupons) {
                // Reset for each coupon, so a type other than the two below always ends up in the
                // unusable group.
                enable = 0;
                if ("moneyoff".equals(coupon.getCoupon_type())) {
                    // Uses the same units as the caller's unitPrice * quantity: with a limit of
                    // 5000, an amount of 3000 gives 0 and 6000 gives 1.
                    enable = (coupon.getCoupon_price_limit() <= orderAmount ? 1 : 0);
                } else if ("nolimit".equals(coupon.getCoupon_type())) {
                    enable = 1;
                }

                // 生成标题
                if (enable == 1) {
                    if (!hasAddUseableHeader) {
                        HomeItem item = new HomeItem();
                        item.setType(0);
                        item.setData("");
                        items.add(item);
                        hasAddUseableHeader = true;
                    }

                    HomeItem item = new HomeItem();
                    item.setType(1);
                    item.setData(coupon);
                    items.add(item);
                } else {
                    if (!hasAddUsedHeader) {
                        HomeItem item = new HomeItem();
                        item.setType(2);
                        item.setData("");
                        items.add(item);
                        hasAddUsedHeader = true;
                    }

                    HomeItem item = new HomeItem();
                    item.setType(3);
                    item.setData(coupon);
                    items.add(item);
                }
            }

            // Before sorting, items are in server order, with each header at the point where its
            // group first appears; a first coupon that is unusable gives [2, 3, 0, 1]. The final
            // order comes from CouponComparator.
            sortItems();
        }

        adapter = new CouponListAdapter(this, items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void sortItems() {
        Collections.sort(items, new CouponComparator(this));
    }

}
