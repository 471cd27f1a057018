/*
 * Shows a channel's detail page: it reads the channel id from the launching Intent, fetches the
 * channel page from the server and turns the reply into a flat list of typed MyGameDataItem rows
 * that PlaceDetailAdapter draws. onCreate sends the first request behind a loading indicator, and
 * pull-to-refresh repeats the same request without it. Both replies arrive in onProcessData, which
 * clears the shared dataItems list and appends rows in a fixed order: intro (type 0), banner (1),
 * hot-game header (2) and rows (3), product header (4) and products (5). It then notifies the
 * adapter once. A failure ends the loading state and toasts the exception message.
 */
package cn.fendedex.assistant.activity.qudao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.publish.SelectPublishGameActivity;
import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.account.AccountHomeModel;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.param.account.PlaceDetailParam;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道的详情页
 */
public class PlaceDetailActivity extends BaseActivity implements View.OnClickListener, OnTaskResultListener {
    /**
     * 获取渠道详情
     */
    private static final int GET_PLACE_DETAIL_ACTION = 5589898;

    /**
     * The same list is handed to PlaceDetailAdapter in onCreate; onProcessData clears and refills
     * it in place, then calls notifyDataSetChanged so the list shows the new rows.
     */
    private List<MyGameDataItem> dataItems = new ArrayList<>();


    private ImageButton btn_title_bar_kefu;
    private MyListView listView;

    private PlaceDetailAdapter adapter;
    private PullToRefreshMyListView mylistview_pull_refresh_list;
    private LinearLayout layout_help;
    private LinearLayout layout_sell;
    private View noMoreDataView;

    /**
     * Replaced in onCreate by the Intent extra, which is null if the caller did not put one; it is
     * sent as channel_id on every request and also given to the adapter.
     */
    private String channelId = "";
    private String channelName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_detail);

        //初始化参数
        channelId = getIntent().getStringExtra("channelId");
        channelName = getIntent().getStringExtra("channelName");

        //顶部导航栏
        btn_title_bar_kefu = (ImageButton) findViewById(R.id.btn_title_bar_kefu);
        btn_title_bar_kefu.setVisibility(View.GONE);


        layout_sell = (LinearLayout) findViewById(R.id.layout_sell);
        layout_sell.setOnClickListener(this);
        layout_sell.setVisibility(View.VISIBLE);

        layout_help = (LinearLayout) findViewById(R.id.layout_help);
        layout_help.setOnClickListener(this);
        layout_help.setVisibility(View.VISIBLE);

        mylistview_pull_refresh_list = (PullToRefreshMyListView) findViewById(R.id.mylistview_pull_refresh_list);
        listView = mylistview_pull_refresh_list.getRefreshableView();
        mylistview_pull_refresh_list.setScrollingWhileRefreshingEnabled(true);
        // Only a pull down from the top triggers a refresh; each reply rebuilds the whole page, so
        // there is no pull-up paging.
        mylistview_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mylistview_pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<MyListView> refreshView) {
                // Same request as the initial load, but without showLoading, because the
                // pull-to-refresh header shows progress and onRefreshComplete ends it in both
                // result callbacks.
                PlaceDetailParam param = new PlaceDetailParam();
                param.setChannel_id(channelId);
                FendedexHttpService httpService = new FendedexHttpService(PlaceDetailActivity.this);
                httpService.start(GET_PLACE_DETAIL_ACTION, "app.official_channel_page", param, AccountHomeModel.class);
            }
        });

        //无更多数据
        LayoutInflater flater = LayoutInflater.from(this);
        // Inflated with no parent and kept hidden until setHotProView finds at least one product.
        noMoreDataView = flater.inflate(R.layout.no_more_data_layout, null);
        noMoreDataView.setVisibility(View.GONE);
        listView.addFooterView(noMoreDataView);


        adapter = new PlaceDetailAdapter(this, dataItems, channelId);
        listView.setAdapter(adapter);

        // Initial load; showLoading is paired with destroyLoading in both onProcessData and
        // onException.
        PlaceDetailParam param = new PlaceDetailParam();
        param.setChannel_id(channelId);
        showLoading();
        FendedexHttpService httpService = new FendedexHttpService(PlaceDetailActivity.this);
        // This activity is the result listener, and GET_PLACE_DETAIL_ACTION is how onProcessData
        // recognises the reply.
        httpService.start(GET_PLACE_DETAIL_ACTION, "app.official_channel_page", param, AccountHomeModel.class);
    }


    @Override
    public void onClick(View view) {
        // Only layout_sell and layout_help register this listener in onCreate.
        switch (view.getId()) {
            case R.id.layout_sell:
                startActivity(new Intent(this, SelectPublishGameActivity.class));
                break;

            case R.id.layout_help:
                UILoader.loadGuanfangHezuoZhUrl(this);
                break;

        }

    }


    @Override
    public void onProcessData(int action, Object data, Object... param) throws Exception {
        // These run before the switch, so loading and refresh state end for every action and every
        // payload, even an unusable one.
        destroyLoading();
        mylistview_pull_refresh_list.onRefreshComplete();
        switch (action) {
            case GET_PLACE_DETAIL_ACTION:
                // A null or non-AccountHomeModel payload skips the rebuild and leaves the previous
                // rows on screen.
                if (data != null && data instanceof AccountHomeModel) {
                    AccountHomeModel model = (AccountHomeModel) data;
                    //显示标题栏
                    setTitle(getString(R.string._s_guanfangpindao, model.getOfficial_ch_name()));
                    //先清理数据
                    dataItems.clear();
                    //1、-渠道简介
                    setPlaceTagView(model);
                    //2、-大Banner
                    setBannerView(model.getSlide_list());
                    //3、-热门推荐
                    setHotGameView(model.getHot_game_list());
                    //4、-推荐商品
                    setHotProView(model.getRecommend_products());

                    // Only one notify is needed because every row is added to dataItems before
                    // this call.
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 渠道专属
     */
    private void setHotProView(List<ProductInfoModel> data) {
        /**渠道专属*/
        if (data != null && data.size() > 0) {
            // The header and the footer both depend on there being products; an empty or null list
            // adds no rows and hides the footer again after an earlier refresh showed it.
            MyGameDataItem header = new MyGameDataItem();
            header.setType(4);
            header.setData("");
            dataItems.add(header);

            for (ProductInfoModel p : data) {
                MyGameDataItem item = new MyGameDataItem();
                item.setType(5);
                item.setData(p);
                dataItems.add(item);
            }
            //加载无更多数据
            noMoreDataView.setVisibility(View.VISIBLE);

        } else {
            noMoreDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置热门游戏View，最多两行
     */
    private void setHotGameView(List<Game> hotGameList) {
        /**热门游戏*/
        if (hotGameList != null && hotGameList.size() > 0) {
            MyGameDataItem header = new MyGameDataItem();
            header.setType(2);
            header.setData("");
            dataItems.add(header);

            // The row count is ceil(size / 4), capped at 2. For example, 3 games give 1 row, and 9
            // games give 3 rows, capped to 2.
            int row = 0;
            int size = hotGameList.size();
            row += size / 4;
            row += size % 4 == 0 ? 0 : 1;

            if (row > 2) {
                row = 2;
            }

            //4个，只有一行的时候，强制显示两行
            if (row == 1 && hotGameList.size() == 4) {
                row = 2;
            }

            for (int i = 0; i < row; i++) {
                int index = i * 4;
                int index1 = index + 1;
                int index2 = index + 2;
                int index3 = index + 3;

                List<Game> data = new ArrayList<>();
                if (index < size) {
                    data.add(hotGameList.get(index));
                    if (index1 < size) {
                        data.add(hotGameList.get(index1));
                        if (index2 < size) {
                            data.add(hotGameList.get(index2));
                            // The i < 1 check allows a fourth game only in the first row, so a
                            // second row holds at most three games and is always padded and ends
                            // the loop. For example, 8 games give [g0..g3] and then [g4, g5, g6,
                            // null].
                            if (index3 < size && i < 1) {
                                data.add(hotGameList.get(index3));
                            }
                        }
                    }
                }

                //不满一行时补一个空位，并结束
                boolean rowFilled = data.size() == 4;
                // Any row with fewer than four games gets one null entry appended. For example, 2
                // games give [g0, g1, null].
                if (!rowFilled) {
                    data.add(null);
                }

                MyGameDataItem item = new MyGameDataItem();
                item.setType(3);
                item.setData(data);
                dataItems.add(item);

                // A padded row is always the last one, so returning here stops the row loop.
                if (!rowFilled) {
                    return;
                }
            }


        }
    }

    
    /*
     * 设置大Banner
     *
     */
    private void setBannerView(List<BannerByTagModel> bannerByTagModelList) {
        // The whole banner list goes into one row, and no row is added when the list is null or
        // empty.
        if (bannerByTagModelList != null && bannerByTagModelList.size() > 0) {
            MyGameDataItem item = new MyGameDataItem();
            item.setType(1);
            item.setData(bannerByTagModelList);
            dataItems.add(item);
        }
    }


    /*
     * 设置渠道简介
     */
    private void setPlaceTagView(AccountHomeModel model) {
        // Added on every successful reply, even when all other sections are empty, and it carries
        // the full model.
        MyGameDataItem item = new MyGameDataItem();
        item.setType(0);
        item.setData(model);
        dataItems.add(item);
    }

    @Override
    public void onException(int action, Exception e, Object... param) {
        destroyLoading();
        mylistview_pull_refresh_list.onRefreshComplete();
        // Rows from the last successful load stay, because dataItems is changed only in
        // onProcessData.
        FendedexApp.toast(e.getMessage());
    }


    @Override
    public void onCancel(int action, Object... param) {

    }
}
