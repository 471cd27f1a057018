/*
 * Hosts five GoodsSoldFragment pages, one per status type 0 to 4, in a ViewPager with a tab strip,
 * opening on the tab given by the "position" extra. initViews reads that extra, sets the title,
 * builds the pages through initData and sets up the issue button. Each page loads its own list
 * when it becomes visible. The layout, listener and data hooks required by BaseProductActivity are
 * provided, and only the layout one does anything.
 */
package cn.fendedex.assistant.activity.product.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.activity.product.GameManagerPagerAdapter;
import cn.fendedex.assistant.service.PushDataHandler;
import cn.fendedex.assistant.widget.PagerSlidingTabStrip;
import cn.fendedex.assistant.widget.TitleBar;

import java.util.ArrayList;

public class MyGoodsManagerActivity extends BaseProductActivity implements View.OnClickListener {
	private PagerSlidingTabStrip tabStrip;
	private GameManagerPagerAdapter pagerAdapter;
	ArrayList<Fragment> fragments;
    public GoodsSoldFragment soldFragment;
    private GoodsSoldFragment onShelfFragment;
    private GoodsSoldFragment pendingFragment;
    private GoodsSoldFragment finishedFragment;
    private GoodsSoldFragment closedFragment;
    public ViewPager viewPager;
    private TextView issueButton;
    /**
     * Stays 0 when the intent has no extras or no "position" key.
     */
    private int initialTab;
	
    TranslateAnimation noticeAnimation;
    LinearLayout noticeLayout;
    RelativeLayout textLayout;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_game_manager_info;
	}

	@Override
	protected final void initListeners() {
	}

	@Override
	protected final void loadData() {
	}
	
	@Override
	protected final void initViews() {
		//取得初始显示的tab位置
		if(getIntent().getExtras()!=null)
		    initialTab = getIntent().getExtras().getInt("position", 0);
		
		new TitleBar(this, "商品管理");
		initData();
		
		noticeLayout = (LinearLayout) findViewById(R.id.ll_fargment_notice);
		textLayout = (RelativeLayout) findViewById(R.id.rl_text);
		issueButton = (TextView) findViewById(R.id.btn_issue);
		issueButton.setVisibility(View.VISIBLE);
		issueButton.setText("没收到钱？");
		issueButton.setTextColor(getResources().getColor(R.color.gray));
		// The issue button gets its own listener, built with this activity.
		issueButton.setOnClickListener(new IssueClickListener(this));
	}
	
	private void initData() {
		fragments = new ArrayList<Fragment>();
		PushDataHandler.hasNewMessage = false;
		// Each constructor argument is that page's status type, and the list order matches it, so
		// tab index equals status type.
		soldFragment = new GoodsSoldFragment(0);
		onShelfFragment = new GoodsSoldFragment(1);
		pendingFragment = new GoodsSoldFragment(2);
		finishedFragment = new GoodsSoldFragment(3);
		closedFragment = new GoodsSoldFragment(4);
		
		fragments.add(soldFragment);
		fragments.add(onShelfFragment);
		fragments.add(pendingFragment);
		fragments.add(finishedFragment);
		fragments.add(closedFragment);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pagerAdapter = new GameManagerPagerAdapter(getSupportFragmentManager(),fragments);
		// With five pages the limit is 4, so every page is kept alive. Returning to a tab then
		// goes through the fragment's refresh path instead of creating its list again.
		viewPager.setOffscreenPageLimit(fragments.size()-1); //缓存的viewpager个数
		viewPager.setAdapter(pagerAdapter);
		tabStrip.a(viewPager);
		// The page change listener's callbacks are all empty, so tab changes trigger nothing here.
		tabStrip.a = pageChangeListener;
		viewPager.setCurrentItem(initialTab);
		
		// Slides from one full own height above into place on the Y axis, over 800 ms; it is built
		// here but not started.
		noticeAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		noticeAnimation.setDuration(800);
	}
	
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only a click on R.id.view does anything: it hides the notice layout.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view:
			noticeLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
	}
}
