/*
 * Builds the account-trading home screen as one pull-to-refresh list of typed rows. On start, the
 * cached home model is read on a background thread and shown. The network fetch runs when there is
 * no cache, or when the last fetch is over ten minutes old. onProcessData receives the fetched
 * model, caches it, clears the rows and rebuilds them through setData. Every task callback returns
 * the pull view to PULL_FROM_START so that another pull can start.
 */
package cn.fendedex.assistant.activity.product.account;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Task;
import bolts.TaskCompletionSource;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.activity.product.account.adapter.AccountHomeAdapter;
import cn.fendedex.assistant.activity.publish.SelectPublishGameActivity;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.vo.model.account.AccountHomeModel;
import cn.fendedex.assistant.http.vo.model.account.PlaceModel;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.LocalDataHelper;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:账号主页
 */

public class AccountActivity extends BaseProductActivity implements View.OnClickListener, OnTaskResultListener {



    private ImageButton leftBtn,helpBtn,btn_title_bar_kefu;
    private TextView titleView;
    private AccountHomeAdapter adapter;
    /**
     * Time in milliseconds of the last successful fetch. It is static, so it is shared by every
     * instance and lasts for the whole process. Its start value of 0 makes the first open in a
     * process fetch even when a cache exists.
     */
    public static long lastGetDataTime=0;
    private PullToRefreshMyListView mylistview_pull_refresh_list;
    private MyListView listview_mygame;
    private View noMoreDataView;
    private LinearLayout layout_sell,layout_help;
    /**
     * Last model shown. It is written by the background cache read in initRemoteData and by
     * onProcessData, and read on the UI thread.
     */
    private AccountHomeModel model;


    /**
     * Rows given to the adapter. The set* methods only append to it, so it must be cleared before
     * each rebuild or rows would repeat.
     */
    private List<MyGameDataItem> dataItem = new ArrayList<>();
    /**
     * Banner slides, cleared and refilled on each rebuild so that the banner row always refers to
     * this one list.
     */
    private List<BannerByTagModel> advs = new ArrayList<>();
    @Override
    protected int createContentView(){
        return R.layout.activity_account_home;
    }
    @Override
    protected void initView(){

        titleView = (TextView)findViewById(R.id.activity_title);
        titleView.setText(R.string.zhanghaojiaoyi);

        leftBtn = (ImageButton)findViewById(R.id.activity_back_btn);
        leftBtn.setOnClickListener(this);
        helpBtn = (ImageButton) findViewById(R.id.image_ask);
        helpBtn.setVisibility(View.GONE);
        btn_title_bar_kefu = (ImageButton)findViewById(R.id.btn_title_bar_kefu);
        btn_title_bar_kefu.setVisibility(View.GONE);

        layout_sell = (LinearLayout)findViewById(R.id.layout_sell);
        layout_sell.setOnClickListener(this);
        layout_sell.setVisibility(View.VISIBLE);

        layout_help = (LinearLayout)findViewById(R.id.layout_help);
        layout_help.setOnClickListener(this);
        layout_help.setVisibility(View.VISIBLE);

        mylistview_pull_refresh_list = (PullToRefreshMyListView)findViewById(R.id.mylistview_pull_refresh_list);

        // Together with switching the mode to DISABLED in the refresh listener, this keeps a
        // second pull from starting a duplicate fetch while one is running.
        mylistview_pull_refresh_list.setScrollingWhileRefreshingEnabled(false);
        mylistview_pull_refresh_list.setMode(Mode.PULL_FROM_START);
        mylistview_pull_refresh_list.setOnRefreshListener(base -> {
            new AccountService(AccountActivity.this).getAccountHomeData();
            // onProcessData, onException and onCancel set the mode back to PULL_FROM_START, so a
            // fetch that ends through any of them re-enables pulling.
            mylistview_pull_refresh_list.setMode(Mode.DISABLED);
        });

        listview_mygame = mylistview_pull_refresh_list.getRefreshableView();

        // Footer shown below the rows only when recommended products exist; setHotProView switches
        // it on and off.
        noMoreDataView = getLayoutInflater().inflate(
                R.layout.no_more_data_layout, null);
        noMoreDataView.setVisibility(View.GONE);
        listview_mygame.addFooterView(noMoreDataView);
        adapter = new AccountHomeAdapter(this,dataItem,listview_mygame);
        listview_mygame.setAdapter(adapter);
    }
    @Override
    protected void initRemoteData(){
        // Completed in the finally block, so the UI continuation runs even when reading the cache
        // throws; in that case model stays as it was.
        TaskCompletionSource<Integer> taskCompletionSource=new TaskCompletionSource<>();
        Task.BACKGROUND_EXECUTOR.execute(()->{
            try{
                model = LocalDataHelper.getAccountHomeModel();
            }catch(Exception e){
                e.printStackTrace();
            }finally {
                taskCompletionSource.setResult(1);
            }
        });
        // Runs on the UI thread because it touches views. With a cached model, the rows are shown
        // at once and refetched only if more than 600000 ms (1000*60*10, ten minutes) have passed
        // since the last fetch. With no cached model, a loading indicator covers the wait for the
        // first fetch.
        taskCompletionSource.getTask().continueWith(task -> {
            if(model!=null){
                setData(model);
                if(System.currentTimeMillis()-lastGetDataTime>1000*60*10){
                    new AccountService(this).getAccountHomeData();
                }
            }else{
                showLoading();
                new AccountService(this).getAccountHomeData();
            }
            return null;
        },Task.UI_THREAD_EXECUTOR);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                back();
                break;
            case R.id.image_ask:
                UILoader.loadWebPage(AccountActivity.this,
                        FendedexAppPrefs.getAppWebUrl() + "public/help_buy_process_zh.html",
                        getString(R.string.zhanghaogoumailiucheng));
                break;
            case R.id.layout_help:
                showPopup(layout_help);
                break;
            case R.id.layout_sell:
                    startActivity(new Intent(this,SelectPublishGameActivity.class));
                break;
        }
    }
    @Override
    public void onProcessData(int taskType, Object object, Object... extras) throws Exception{
        // Ending the refresh and re-enabling pulling happen before the task type is checked, so
        // they happen for every result.
        mylistview_pull_refresh_list.onRefreshComplete();
        mylistview_pull_refresh_list.setMode(Mode.PULL_FROM_START);
        // Only this task type carries the home model. A null result just dismisses the loading
        // indicator and keeps the current rows.
        if(taskType== 564656564){
            destroyLoading();
            if(object!=null){
                model = (AccountHomeModel) object;
                // Saving the model and stamping the time before the rebuild means that the next
                // start within ten minutes shows this model without fetching.
                LocalDataHelper.saveAccountHomeData(model);
                lastGetDataTime=System.currentTimeMillis();
                dataItem.clear();
                setData(model);
            }
        }
    }
    /**
     * Appends rows in a fixed order: banner, search, platforms, hot games, hot products. An
     * exception in one step skips the steps after it but keeps the rows already added, and the
     * adapter is still notified.
     */
    private void setData(AccountHomeModel model){
        try {
            setBannerView(model);
            setPlace(model.getOfficial_ch_arr());
            setHotGameView(model);
            setHotProView(model);
        }catch (Exception e){
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Adds a heading row and one row holding the whole platform list. A null or empty list adds
     * neither.
     */
    private void setPlace(List<PlaceModel> model){
        if(model!=null && model.size()>0){

            MyGameDataItem item_one = new MyGameDataItem();
            item_one.setType(AccountHomeAdapter.PLACE_HEAD_TYPE);
            item_one.setData("");
            dataItem.add(item_one);

            /**
             * 分平台展示
             */
            MyGameDataItem item_two = new MyGameDataItem();
            item_two.setType(AccountHomeAdapter.PLACE_VIEW_TYPE);
            item_two.setData(model);
            dataItem.add(item_two);
        }
    }
    private void setHotProView(AccountHomeModel model){
        // Hidden first, so that a rebuild without recommended products does not leave the footer
        // showing from an earlier model.
        noMoreDataView.setVisibility(View.GONE);
        if(model.getRecommend_products()!=null && model.getRecommend_products().size()>0){

            /**
             * 热门
             */
            MyGameDataItem item_one = new MyGameDataItem();
            item_one.setType(AccountHomeAdapter.HOT_PRO_TITLE);
            item_one.setData("");
            dataItem.add(item_one);

            /**
             * 热卖商品
             */
            for(ProductInfoModel productinfomodel:model.getRecommend_products()){
                MyGameDataItem item_two = new MyGameDataItem();
                item_two.setType(AccountHomeAdapter.HOT_PROS);
                item_two.setData(productinfomodel);
                dataItem.add(item_two);
            }
            noMoreDataView.setVisibility(View.VISIBLE);
        }
    }
    private void setHotGameView(AccountHomeModel model){
        if(model.getHot_game_list()!=null && model.getHot_game_list().size()>0){

            /**
             * 热门游戏
             */
            MyGameDataItem item_one = new MyGameDataItem();
            item_one.setType(AccountHomeAdapter.HOT_GAME_TITLE);
            item_one.setData("");
            dataItem.add(item_one);


            /**
             * 热门游戏展示两行
             */
            List list = model.getHot_game_list();
            // Rows needed at four games per row, rounded up, then capped at two. For example, 3
            // games give 1 row, 6 give 2, and 10 give 3, which becomes 2.
            int count = (list.size()/4)+(list.size()%4==0?0:1);
            if(count>2){
                count = 2;
            }
            // Exactly four games fill one row, yet a second row is added. In that row (i=1),
            // single=4 is not below size, so the row holds only null.
            if(count==1 && list.size()==4){
                count = 2;
            }
            int size = list.size();
            int single = 0;
            int num = 0;
            // Only the first row can take four games, since num_three is accepted only while i<1.
            // Any other row takes the games present in its first three slots, appends null and
            // breaks. For example, 3 games give [g0,g1,g2,null]; 6 give [g0..g3] and [g4,g5,null];
            // 10 give [g0..g3] and [g4,g5,g6,null]. So at most seven games are ever placed.
            for(int i=0;i<count;i++){
                single = i*4;
                num = single+1;
                int num_two = num+1;
                int num_three = num_two+1;

                List list2 = new ArrayList<>();
                if(single<size){
                    list2.add(list.get(single));
                    if(num<size){
                        list2.add(list.get(num));
                        if(num_two<size){
                            list2.add(list.get(num_two));
                            if(num_three<size && i<1){
                                list2.add(list.get(num_three));
                                MyGameDataItem item = new MyGameDataItem();
                                item.setType(AccountHomeAdapter.HOT_GAMES);
                                item.setData(list2);
                                dataItem.add(item);
                            }else{
                                list2.add(null);
                                MyGameDataItem item = new MyGameDataItem();
                                item.setType(AccountHomeAdapter.HOT_GAMES);
                                item.setData(list2);
                                dataItem.add(item);
                                break;
                            }
                        }else{
                            list2.add(null);
                            MyGameDataItem item = new MyGameDataItem();
                            item.setType(AccountHomeAdapter.HOT_GAMES);
                            item.setData(list2);
                            dataItem.add(item);
                            break;
                        }
                    }else{
                        list2.add(null);
                        MyGameDataItem item = new MyGameDataItem();
                        item.setType(AccountHomeAdapter.HOT_GAMES);
                        item.setData(list2);
                        dataItem.add(item);
                        break;
                    }
                }else{
                    list2.add(null);
                    MyGameDataItem item = new MyGameDataItem();
                    item.setType(AccountHomeAdapter.HOT_GAMES);
                    item.setData(list2);
                    dataItem.add(item);
                    break;
                }
            }
        }
    }
    /**
     * The banner row is added only when slides exist, but the search row is always added. Every
     * rebuilt list therefore starts with either the banner or the search bar.
     */
    private void setBannerView(AccountHomeModel model){
        if(model.getSlide_list()!=null && model.getSlide_list().size()>0){
            advs.clear();
            advs.addAll(model.getSlide_list());
            /**
             * 广告位
             */
            MyGameDataItem item_one = new MyGameDataItem();
            item_one.setType(AccountHomeAdapter.BANNER_TYPE);
            item_one.setData(advs);
            dataItem.add(item_one);
        }

        MyGameDataItem item_two = new MyGameDataItem();
        item_two.setType(AccountHomeAdapter.SEARCH_TYPE);
        dataItem.add(item_two);
    }
    @Override
    public void onException(int taskType, Exception ex, Object... extras){
        mylistview_pull_refresh_list.onRefreshComplete();
        mylistview_pull_refresh_list.setMode(Mode.PULL_FROM_START);
        // Also dismisses the loading indicator from the first-load path and shows the exception
        // message as a toast. The rows stay as they were.
        destroyLoading();
        FendedexApp.toast(ex.getMessage());
    }
    @Override
    public void onCancel(int taskType, Object... extras){
        // Only ends the refresh and restores pulling; the loading indicator and the rows are left
        // untouched.
        mylistview_pull_refresh_list.onRefreshComplete();
        mylistview_pull_refresh_list.setMode(Mode.PULL_FROM_START);
    }
}
