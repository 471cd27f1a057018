/*
 * Hosts the user's favourites as ViewPager tabs with a tab strip, each tab a MyFavouriteFragment
 * whose type is its index. There are three tabs, or six when FendedexApp.SHABI_CHANNEL is false.
 * The operation button toggles edit mode on the visible fragment. The shared isEditing flag is
 * reset, and editing cancelled, whenever the page changes. A count request sent in onCreate
 * returns to onProcessData, which selects the first tab that has favourites.
 */
package cn.fendedex.assistant.activity.myfavourite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.myfavourite.adapter.MyFavouriteViewPagerAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.favourite.FavouriteItemCountModel;
import cn.fendedex.assistant.http.vo.param.user.UidParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class MyFavouriteActivity extends BaseActivity implements View.OnClickListener, OnTaskResultListener {
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    private ArrayList<MyFavouriteFragment> fragmentList;
    private MyFavouriteViewPagerAdapter adapter;
    public Button activity_operation_btn;
    private ImageButton btn_title_bar_kefu;
    /**
     * Holds the parsed count response so the tab choice can be made from it.
     */
    private FavouriteItemCountModel itemCount;

    //fragment
    private MyFavouriteFragment accountFragment;
    private MyFavouriteFragment coinFragment;
    private MyFavouriteFragment eqFragment;
    private MyFavouriteFragment dlFragment;
    private MyFavouriteFragment scFragment;
    private MyFavouriteFragment tqqFragment;

    /**
     * Task id passed to start and checked in onProcessData to recognise the count response.
     */
    private final int GET_ITEM_COUNT = 2535324;

    public static void openActivity(Context context) {
        context.startActivity(new Intent(context, MyFavouriteActivity.class));
    }

    /**
     * True while the current fragment is in edit mode; onClick toggles it and the page listener
     * resets it.
     */
    public boolean isEditing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _PFR = "favourite";
        setContentView(R.layout.activity_favourite);
        this.setTitle("我的收藏");

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragmentList = new ArrayList<MyFavouriteFragment>();
        accountFragment = new MyFavouriteFragment();
        // Each type equals the fragment's position in fragmentList, which lets onProcessData
        // select a category by page index 0 to 5.
        accountFragment.setType(0);
        fragmentList.add(accountFragment);
        coinFragment = new MyFavouriteFragment();
        coinFragment.setType(1);
        fragmentList.add(coinFragment);
        eqFragment = new MyFavouriteFragment();
        eqFragment.setType(2);
        fragmentList.add(eqFragment);
        // With the flag true only three pages exist, so onProcessData applies the same check
        // before selecting pages 3 to 5.
        if (!FendedexApp.SHABI_CHANNEL) {
            dlFragment = new MyFavouriteFragment();
            dlFragment.setType(3);
            fragmentList.add(dlFragment);
            scFragment = new MyFavouriteFragment();
            scFragment.setType(4);
            fragmentList.add(scFragment);
            tqqFragment = new MyFavouriteFragment();
            tqqFragment.setType(5);
            fragmentList.add(tqqFragment);
        }

        btn_title_bar_kefu = (ImageButton) findViewById(R.id.btn_title_bar_kefu);
        btn_title_bar_kefu.setVisibility(View.GONE);
        activity_operation_btn = (Button) findViewById(R.id.activity_operation_btn);
        activity_operation_btn.setVisibility(View.VISIBLE);
        activity_operation_btn.setText("管理");
        activity_operation_btn.setOnClickListener(this);

        adapter = new MyFavouriteViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // A limit of size minus one keeps every page alive: 5 with six tabs, 2 with three. This
        // lets the page listener reach every fragment.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Edit mode ends on every loaded fragment, not only the one left, because the
                // previous position is not tracked.
                if (isEditing) {
                    isEditing = false;
                    for (MyFavouriteFragment fragment : fragmentList){
                        // Fragments that have not loaded their data are skipped.
                        if (fragment.isDataLoaded) {
                            fragment.cancelEdit();
                        }
                    }
                    activity_operation_btn.setText("管理");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //获取收藏商品数量
        showLoading();
        UidParam param = new UidParam();
        param.setUid(FendedexAppPrefs.getUid());
        // The response arrives in this activity's own onProcessData, which matches it by
        // GET_ITEM_COUNT.
        new FendedexHttpService(this).start(GET_ITEM_COUNT, "product.my_favorite_count", param, FavouriteItemCountModel.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_operation_btn:
                // XOR with true flips the flag; the branches below then start or end editing.
                isEditing ^= true;
                if (isEditing){
                    // editFavourite returns whether the current page had anything to edit; if not,
                    // the flag is reverted so the button and the state stay in step.
                    if (fragmentList.get(viewPager.getCurrentItem()).editFavourite()) {
                        activity_operation_btn.setText("完成");
                    } else {//没有可编辑数据
                        isEditing = false;
                        activity_operation_btn.setText("管理");
                        FendedexApp.toast("没有可编辑数据");
                    }
                } else {
                    activity_operation_btn.setText("管理");
                    // Only the visible fragment needs cancelling here, because a page change
                    // cancels the others.
                    fragmentList.get(viewPager.getCurrentItem()).cancelEdit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProcessData(int taskId, Object result, Object... attachs) throws Exception {
        destroyLoading();
        if (taskId == GET_ITEM_COUNT) {
            itemCount = (FavouriteItemCountModel) result;
            // A null result leaves the pager on its current page.
            if (itemCount != null) {
                // Categories are tried in tab order and the first with a positive count wins. For
                // example, counts 0, 0, 4 for account, coin and equipment select page 2.
                if (itemCount.getAccount_product_count() > 0) {
                    viewPager.setCurrentItem(0);
                } else if (itemCount.getCoin_product_count() > 0) {
                    viewPager.setCurrentItem(1);
                } else if (itemCount.getEquip_product_count() > 0) {
                    viewPager.setCurrentItem(2);
                } else if (!FendedexApp.SHABI_CHANNEL && itemCount.getDl_product_count() > 0) {
                    viewPager.setCurrentItem(3);
                } else if (!FendedexApp.SHABI_CHANNEL && itemCount.getSc_product_count() > 0) {
                    viewPager.setCurrentItem(4);
                } else if (!FendedexApp.SHABI_CHANNEL && itemCount.getCoupon_product_count() > 0) {
                    viewPager.setCurrentItem(5);
                } else {
                    // When every count is zero the first tab is shown.
                    viewPager.setCurrentItem(0);
                }
            }
        }
    }

    @Override
    public void onException(int taskId, Exception e, Object... attachs) {
        destroyLoading();
        // A failed count request hides the loading state and shows the exception message; the tabs
        // remain usable.
        FendedexApp.toast(e.getMessage());
    }

    @Override
    public void onCancel(int taskId, Object... attachs) {
        // A cancelled request only hides the loading state; no tab is selected.
        destroyLoading();
    }
}
