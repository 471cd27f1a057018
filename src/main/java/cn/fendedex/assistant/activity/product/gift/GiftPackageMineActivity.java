/*
 * Hosts the user's own gift screen: two fragments in a ViewPager with a sliding tab strip. The
 * taken list is page 0 and the wait list is page 1. The "type" intent extra picks the opening
 * page.
 */
package cn.fendedex.assistant.activity.product.gift;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.product.gift.adapter.GiftPackagePagerAdapter;
import cn.fendedex.assistant.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class GiftPackageMineActivity extends BaseActivity implements View.OnClickListener{
    public static final int WAIT_LIST_TAB = 1;
    public static final int TAKEN_LIST_TAB = 2;

    private TextView titleView;
    private ImageButton backButton;

    private GiftPackageWaitFragment giftPackageWaitFragment;
    private GiftPackageTakenFragment giftPackageTakenFragment;
    private ArrayList<Fragment> fragmentList;
    private PagerSlidingTabStrip pagerSlidingTabStrip; //标题导航
    private ViewPager viewPager;
    private GiftPackagePagerAdapter gameInfoPagerAdapter;
    private int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_package_mine);
        titleView = (TextView)findViewById(R.id.activity_title);
        titleView.setText("我的礼包");

        backButton = (ImageButton)findViewById(R.id.activity_back_btn);
        backButton.setOnClickListener(this);
        fragmentList = new ArrayList<Fragment>();
        giftPackageWaitFragment = new GiftPackageWaitFragment();
        giftPackageTakenFragment = new GiftPackageTakenFragment();
        // Order sets the page indexes: taken is 0 and wait is 1. The setCurrentItem(1) below
        // depends on this.
        fragmentList.add(giftPackageTakenFragment);
        fragmentList.add(giftPackageWaitFragment);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        gameInfoPagerAdapter = new GiftPackagePagerAdapter(getSupportFragmentManager(),
                fragmentList);
        // With two pages, a limit of 1 keeps both fragments alive, so switching tabs does not
        // recreate the other one.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        viewPager.setAdapter(gameInfoPagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);

        // Only WAIT_LIST_TAB moves to page 1. The default 0 and TAKEN_LIST_TAB (2) both stay on
        // page 0.
        type = getIntent().getIntExtra("type", 0);
        if(type == GiftPackageMineActivity.WAIT_LIST_TAB){
            viewPager.setCurrentItem(1);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_back_btn:
                finish();
        }
    }
}
