/*
 * Shows the seller's sold orders as five swipeable tabs, each an OrderSoldListFragment filtered by
 * an order status code, and opens on the tab that matches the status passed in the launching
 * intent. initView builds the fragments in a fixed order (2, 4, 6, 5, then -9999 for all orders),
 * hands them to the pager adapter and the tab strip, then selects the starting page. A listener
 * registered through setOnKeyBackListener can take over back handling; otherwise back() is used.
 * The operation button calls UILoader.loadKefuUrl and records an analytics event.
 */
package cn.fendedex.assistant.activity.order;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.order.fragment.OrderSoldListFragment;
import cn.fendedex.assistant.activity.order.fragment.OrderSoldListPagerAdapter;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.profile.BaseProfileActivity;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 出售订单列表
 */
public class OrderSoldActivity extends BaseProfileActivity implements
        View.OnClickListener {

    private PagerSlidingTabStrip pagerSlidingTabStrip;
    public ViewPager viewPager;
    private OrderSoldListPagerAdapter orderListPagerAdapter;
    private ArrayList<OrderSoldListFragment> fragmentList;
    private OrderSoldListFragment successFragment;
    private ImageButton backButton ;
    private Button operaButton;
    /**
     * -9999 means no status filter. It is also the default when the intent carries no
     * order_status_type, which opens the last (all orders) tab.
     */
    private  int orderStatusType = -9999;
    /**
     * Set by setOnKeyBackListener; while it is non-null, onBackPressed calls it instead of back().
     */
    private GameInfoActivity.OnKeyBackListener listener;

    @Override
    protected void initView() {
        setTitle(getString(R.string.maichudingdan));
        backButton = (ImageButton) findViewById(R.id.activity_back_btn);
        backButton.setOnClickListener(this);
        operaButton = (Button) findViewById(R.id.activity_operation_btn);
        backButton.setOnClickListener(this);
        operaButton.setOnClickListener(this);

        this.orderStatusType = getIntent().getIntExtra("order_status_type", -9999);

        // Each fragment's position in this list is its tab index, and the switch below depends on
        // this order: 2→0, 4→1, 6→2, 5→3, -9999→4.
        fragmentList=new ArrayList<OrderSoldListFragment>();
        OrderSoldListFragment waitPayFragment = OrderSoldListFragment.newInstance();
        waitPayFragment.setOrderStatusType(2);
        fragmentList.add(waitPayFragment);
        OrderSoldListFragment waitFillFragment = OrderSoldListFragment.newInstance();
        waitFillFragment.setOrderStatusType(4);
        fragmentList.add(waitFillFragment);
        successFragment=OrderSoldListFragment.newInstance();
        successFragment.setOrderStatusType(6);
        fragmentList.add(successFragment);
        OrderSoldListFragment failFragment=OrderSoldListFragment.newInstance();
        failFragment.setOrderStatusType(5);
        fragmentList.add(failFragment);
        OrderSoldListFragment allOrderFragment=OrderSoldListFragment.newInstance();
        allOrderFragment.setOrderStatusType(-9999);
        fragmentList.add(allOrderFragment);

        viewPager=(ViewPager) findViewById(R.id.viewpager);
        pagerSlidingTabStrip=(PagerSlidingTabStrip)findViewById(R.id.tabs);
        orderListPagerAdapter=new OrderSoldListPagerAdapter(getSupportFragmentManager(),fragmentList);
        // With five fragments the limit is 4, so every tab stays attached and none is recreated
        // when swiping from the first tab to the last.
        viewPager.setOffscreenPageLimit(fragmentList.size()-1);
        viewPager.setAdapter(orderListPagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);

        // 根据订单状态选中对应的标签页
        switch (orderStatusType){
            case 2:
                viewPager.setCurrentItem(0);
                break ;
            case 4:
                viewPager.setCurrentItem(1);
                break ;
            case 6:
                viewPager.setCurrentItem(2);
                break ;
            case 5:
                viewPager.setCurrentItem(3);
                break ;
            // Covers -9999 and any unknown status; for example, 3 opens the all-orders tab at
            // index 4.
            default:
                viewPager.setCurrentItem(4);
                break ;
        }
    }

    @Override
    protected void initLocalData() {

    }

    @Override
    protected void initRemoteData() {

    }

    @Override
    protected int createContentView() {
        return R.layout.activity_myorder_main;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_back_btn:
                back();
                break ;
            case R.id.activity_operation_btn:
                UILoader.loadKefuUrl(this);
                FendedexApp.mtaTrack("order_kefu_shouhou");
                break ;
        }
    }



    @Override
    public void onBackPressed() {
        if(listener != null){
            listener.onKeyBack();
        }else{
            back();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key-down either way. On targets of API level 5 and newer,
        // tracking is started so that the platform's key-up handling calls onBackPressed; older
        // targets call it directly here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getApplicationInfo().targetSdkVersion >= 5) {
                event.startTracking();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only one listener is held: a later call replaces the previous one, and passing null restores
     * back().
     */
    public  void setOnKeyBackListener(GameInfoActivity.OnKeyBackListener listener){
        this.listener = listener;
    }
}
