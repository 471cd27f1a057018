/*
 * Shows the user's goods in five swipeable pages, one GoodsSoldFragment per page, built with tab
 * indices 0 to 4 and paired with a sliding tab strip. initView reads an optional "position" extra
 * and then initViewPager creates the fragments, adapter and tabs and opens that page. A help
 * button shows or hides a notice panel, sliding it in when shown. Fragments call refreshView after
 * shelving a product so the screen jumps to a given tab and reloads that tab's list from its first
 * page.
 */
package cn.fendedex.assistant.activity.publish.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.order.fragment.OrderListFragment;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.activity.product.GameManagerPagerAdapter;
import cn.fendedex.assistant.service.PushDataHandler;
import cn.fendedex.assistant.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * @Description: 商品管理
 */
public class GoodsManagerActivity extends BaseProductActivity implements OnClickListener {
    private RelativeLayout rl_text;
    private LinearLayout ll_fargment_notice;
    private ImageButton askBtn;
    private TranslateAnimation inAnimation;
    public static final int REFRESH_GOODS_LIST = 4;
    public static final int REQUESTCODE_TO_SELL_COIN = 5;
    private GameManagerPagerAdapter gameManagerPagerAdapter;
    public GoodsSoldFragment soldFragment;
    private GoodsSoldFragment hasSoldFragment; //已出售
    private GoodsSoldFragment downShelfFragment; //已下架
    private GoodsSoldFragment checkFragment; //审核中
    private GoodsSoldFragment allFragment; //全部商品
    public ViewPager viewPager;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ArrayList<GoodsSoldFragment> fragmentList;
    /**
     * Page opened at start; stays 0 when the intent has no extras or no "position" key.
     */
    private int position;

    @Override
    protected int createContentView() {
        return R.layout.activity_game_manager_info;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    protected void initLocalData() {
    }

    @Override
    protected void initRemoteData() {
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.activity_title)).setText("商品管理");
        ((ImageButton) findViewById(R.id.activity_back_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getExtras() is null when the intent carries no extras, so it must be checked before
        // getInt.
        if (getIntent().getExtras() != null) {
            position = getIntent().getExtras().getInt("position", 0);
        }
        // Must exist before initViewPager, because initFragment appends to it.
        fragmentList = new ArrayList<>();
        initViewPager();
    }

    private void initViewPager() {
        // Clears the static PushDataHandler flag each time this pager is built.
        PushDataHandler.HAS_ANY_PRPDUCT_MSG = false;
        initFragment();
        viewPager = findViewById(R.id.viewpager);
        pagerSlidingTabStrip = findViewById(R.id.tabs);
        gameManagerPagerAdapter = new GameManagerPagerAdapter(getSupportFragmentManager(), fragmentList);
        // A limit of size - 1 (4 here) keeps all five pages alive, so a page's list and paging
        // state survive swiping away and refreshView can reach any page.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        viewPager.setAdapter(gameManagerPagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setOnPageChangeListener(onPageChangeListener);
        // Runs after setAdapter so the requested page exists; ViewPager clamps an out-of-range
        // position to the first or last page.
        viewPager.setCurrentItem(position);

        // Moves the view vertically from one of its own heights above its place (-1) down to its
        // place (0), i.e. a slide-down over 800 ms.
        inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        inAnimation.setDuration(800);
        ll_fargment_notice = findViewById(R.id.ll_fargment_notice);
        rl_text = findViewById(R.id.rl_text);
        askBtn = (ImageButton) findViewById(R.id.image_ask);
        askBtn.setVisibility(View.VISIBLE);
        askBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only showing the panel plays the animation; hiding it is immediate.
                if (ll_fargment_notice.getVisibility() == View.VISIBLE) {
                    ll_fargment_notice.setVisibility(View.GONE);
                } else {
                    ll_fargment_notice.setVisibility(View.VISIBLE);
                    rl_text.startAnimation(inAnimation);
                }
            }
        });
    }

    /**
     * Each constructor argument is the tab index the fragment maps to a server status, and the add
     * order must match it, because refreshView uses one number as both the page index and the list
     * index.
     */
    private void initFragment() {
        soldFragment = new GoodsSoldFragment(0);
        hasSoldFragment = new GoodsSoldFragment(1);
        downShelfFragment = new GoodsSoldFragment(2);
        checkFragment = new GoodsSoldFragment(3);
        allFragment = new GoodsSoldFragment(4);

        fragmentList.add(soldFragment);
        fragmentList.add(hasSoldFragment);
        fragmentList.add(downShelfFragment);
        fragmentList.add(checkFragment);
        fragmentList.add(allFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the notice panel; clicks on any other id are ignored.
            case R.id.view:
                ll_fargment_notice.setVisibility(View.GONE);
                break;
        }
    }


    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            boolean b = true;
			if ((Fragment) fragmentList.get(arg0) instanceof OrderListFragment) {
				b = true;
			} else {
				b = false;
			}

        }

    };

    /**
     * 刷新页面
     */
    public void refreshView(int position) {
        // Example: refreshView(3) shows the under-review tab, resets that fragment to page 1 so
        // the next load replaces its list, then starts its delayed refresh.
        viewPager.setCurrentItem(position);
        fragmentList.get(position).pageIndex = 1;
        fragmentList.get(position).refreshList();
    }
}
