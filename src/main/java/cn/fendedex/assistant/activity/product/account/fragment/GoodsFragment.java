/*
 * Shows a game's paged goods list inside GameInfoActivity, lazily building its content view the
 * first time the page is both visible and created, then fetching pages through
 * FendedexHttpService. Four child fragments act as drop-down filter panels for channel, server,
 * price and advanced filters, and four toggle buttons add quick flag filters. Each pick calls back
 * here, rebuilds the `conditions` list from the kept condition fields and reloads from page 1.
 * Replies arrive in `onProcessData`, `onException` or `onCancel`, which append rows to `dataList`
 * or show an empty view. A busy flag lets only one list request run at a time. Scrolling moves the
 * activity header and the filter bar through `moveView`.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.product.BaseProductFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.AccountSearchActivity;
import cn.fendedex.assistant.activity.product.account.adapter.GoodsGridAdapter;
import cn.fendedex.assistant.activity.publish.account.SelectProductSubTypeActivity;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.entity.product.ProductListCondition;
import cn.fendedex.assistant.entity.product.ProductListFilter;
import cn.fendedex.assistant.entity.product.ProductListOrder;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GoodsFragment extends BaseProductFragment implements OnClickListener, GameChannelAccountFragment.OnChannelSelectedListener, GamePriceSectionFragment.OnPriceSectionSelectedListener, GameServerAccountFragment.OnServerSelectedListener,
        GoodsPublicFilterFragment.OnFilterSectionSelectedListener, GameInfoActivity.OnKeyBackListener, OnTaskResultListener, AbsListView.OnScrollListener {

    /**
     * Request id passed to FendedexHttpService.start; each result callback acts on list state only
     * when its reqId equals this value.
     */
    private final int GET_PRODUCT_LIST_ACTION = 0;
    /**
     * Request code for AccountSearchActivity, matched in onActivityResult to read back the
     * "searchKey" extra.
     */
    private final int SEARCH_REQUEST_CODE = 153;

    public String packageName;
    public String gameId;
    private String gameName;//游戏名
    private String searchKey;//搜索关键字
    int type;//4，商品详情进来
    String subTypeId;//角色名id
    String subTypeName;//角色名
    String serverId;//区服id
    String serverName;//区服名称

    /**
     * Read from the arguments only when type is 4, where the default is -1; getProductList sends
     * it only when it is above 0, so 0 and -1 both mean no seller restriction.
     */
    int sellerUid;//卖家id

    /**
     * Where-clauses sent as sel_where. The channel, server and price pick handlers clear it and
     * re-add the kept condition fields, so the list holds at most one condition of each kind.
     */
    private List<ProductListCondition> conditions;
    private List<ProductListOrder> orders;
    private List<ProductListFilter> filters;

    private ImageView upView;

    public LinearLayout layout_top;

    private TextView tvSearch;
    private RelativeLayout layoutSearch;
    private RelativeLayout channelOptionButton;
    private ImageView channelArrowView;
    private TextView channelContentView;
    private LinearLayout gameChannelLayout;
    private GameChannelAccountFragment gameChannelFragment;
    private RelativeLayout serverOptionButton;
    private ImageView serverArrowView;
    private TextView serverContentView;
    private LinearLayout gameServerLayout;
    private GameServerAccountFragment gameServerFragment;
    private RelativeLayout priceSectionOptionButton;
    private ImageView priceSectionArrowView;
    private TextView priceSectionContentView;
    private LinearLayout gamePriceSectionLayout;
    private GamePriceSectionFragment gamePriceSectionFragment;
    private RelativeLayout filterSectionOptionButton;
    private ImageView filterSectionArrowView;
    private TextView filterSectionContentView;
    private LinearLayout filterSectionLayout;
    private GoodsPublicFilterFragment filterFragment;

    /**
     * Values for currentFilterSelected naming which drop-down panel is open. outAnimationListener
     * reads them to decide which panels to hide once a collapse animation ends.
     */
    private final int NO_FILTER = 0;
    private final int CHANNEL_FILTER = 1;
    private final int SERVER_FILTER = 2;
    private final int PRICE_FILTER = 3;
    private final int FILTER_FILTER = 4;

    /**
     * Shared slide animations: inAnimation drops a panel down from one full height above its
     * place, and outAnimation lifts it back up. Both take 200 ms.
     */
    private TranslateAnimation inAnimation;
    private TranslateAnimation outAnimation;

    private FragmentManager fragmentManager;
    private FendedexHttpService fendedexHttpService;

    /**
     * Must be set before outAnimation starts, because the animation's end listener reads it to
     * keep the newly opened panel visible and hide the rest.
     */
    private int currentFilterSelected = NO_FILTER;
    private boolean isSortDesc = true;
    private String currentChannelName;
    /**
     * Page number sent as start_no. Set to 1 before a fresh load and raised by one after each
     * non-empty page is applied.
     */
    int currentPage = 1;
    /**
     * Page size sent with every request. A reply shorter than this marks the last page, and
     * onScroll uses it as the threshold for the back-to-top button and for loading more.
     */
    private int loadCount = 20;
    private List<ProductInfoModel> productInfos;
    private GoodsGridAdapter goodsGridAdapter;
    public PullToRefreshMyListView mPullRefreshGridView;
    private MyListView mGridView;
    private View noMoreDataView;
    private View noMoreSearchDataView;
    /**
     * Latest pick of each filter kind, kept apart from `conditions` so the list can be cleared and
     * rebuilt without losing the other two. Null means no condition of that kind.
     */
    private ProductListCondition channelCondition;
    private ProductListCondition serverCondition;
    private ProductListCondition priceCondition;

    private View publishView;
    private Button btn_publish_pro;
    private Button btn_clear_filter;

    private TextView txt_desc;

    //弹窗查询条件
    private int isOfficial;//是否是自营
    /**
     * Quick filter flags, each 0 or 1, toggled by onFilterRbClickListener and sent as request
     * params. Any nonzero value counts as set in isHaveFilterData.
     */
    private int isKfjt;//是否支持客服截图
    private int isXcyh;//是否享受鲸团优惠
    private int isZhbp;//是否支持找回包赔

    //观察证该Fragment是否是可见的
    private boolean isVisibleToUser = false;
    //判断该Fragment是否已经加载数据,第一次加载必须保证该Fragment已经可见而且资源没有被回收
    private boolean isDataLoaded = false;

    private boolean isSelectedAllSubType = false;//是否选择了所有角色,如果是第一次进入查询的“全部”将不采用选择的名字显示

    /**
     * Adapter rows: on page 1 a head row and a filter row come first, then one row per product. It
     * is changed in place and then notifyDataSetChanged is called.
     */
    private List<MyGameDataItem> dataList = new ArrayList<>();

    private ProgressBar preProgressBar;/**控制改Fragment懒加载的进度条**/
    /**
     * Holds the real content layout. ViewStub.inflate replaces the stub in its parent, so it can
     * run only once, which the isDataLoaded guard ensures.
     */
    private ViewStub viewStub;

    /**
     * Fragment页面可见时调用该方法,在此触发懒加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Covers the case where the page becomes visible after its view exists; onActivityCreated
        // covers the case where it was already visible before the view was made.
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // getView() is null before onCreateView, so a visibility change that early only records
        // the flag and leaves loading to onActivityCreated.
        if (isVisibleToUser && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            onInitData();
        }
    }

    /**
     * Host activity, cast in onAttach. Attaching to any other activity type throws
     * ClassCastException there.
     */
    private GameInfoActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (GameInfoActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only a stub and a progress bar, so hidden tabs stay light until onInitData
        // inflates the real content.
        View view = inflater.inflate(R.layout.goods_fragment_lazy, null);
        viewStub = (ViewStub) view.findViewById(R.id.viewStub);
        preProgressBar = (ProgressBar) view.findViewById(R.id.preProgressBar);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Same guard as setUserVisibleHint. Whichever of the two runs first with a view present
        // and visible loads the data; the flag stops the other from loading again.
        if (isVisibleToUser && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            onInitData();
        }
    }

    @Override
    public void onInitData() {
        // Must run before initView, which looks up its views through getView() after the stub has
        // been inflated.
        viewStub.inflate();
        initView();
        // FragmentTransaction.commit in initView is asynchronous. Posting this call 500 ms later
        // moves the first server group request, with "-1" as the channel, after those commits.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gameServerFragment.getGameServerGroupList(gameId, "-1");
            }
        }, 500);
        // These conditions have to be added after initView, which replaces `conditions` with a new
        // empty list and reads subTypeId and serverId from the arguments.
        if (StringUtil.isNotEmpty(subTypeId)) {
            channelContentView.setText(subTypeName);
            channelCondition = new ProductListCondition("product_subtype_id", "EQ", subTypeId);
            conditions.add(channelCondition);
        }
        if (StringUtil.isNotEmpty(serverId)) {
            serverContentView.setText(serverName);
            serverCondition = new ProductListCondition("server_id", "EQ", serverId);
            conditions.add(serverCondition);
        }
        // Starts at page 1 so the first reply rebuilds dataList with the head and filter rows.
        currentPage = 1;
        getProductList();
        FendedexApp.mtaTrackProductList("game_info_tabs", gameId, "zh");
    }

    private void initView() {
        // Throws NullPointerException if the fragment was created without arguments, since every
        // field below is read from this bundle.
        Bundle bundle = getArguments();
        packageName = bundle.getString("packageName");
        gameId = bundle.getString("gameId");
        gameName = bundle.getString("gameName");
        type = bundle.getInt("type", 0);
        // Only type 4 carries preset filters. For example, type 4 with "official" true starts with
        // isOfficial at 1, so the official button is drawn as checked and the flag is sent with
        // the first request.
        if (4 == type) {
            subTypeId = bundle.getString("subTypeId");
            subTypeName = bundle.getString("subTypeName");
            serverId = bundle.getString("serverId");
            serverName = bundle.getString("serverName");
            sellerUid = bundle.getInt("sellerUid", -1);
            searchKey = bundle.getString("searchKey");
            boolean official = bundle.getBoolean("official");
            if (official) {
                isOfficial = 1;
            }
        }
        // Quick filter buttons share one listener, which toggles the matching flag and reloads.
        // switchFilterRb then paints their starting state from the flags read above.
        rbOfficial = (TextView) getView().findViewById(R.id.rb_official);
        rbKfjt = (TextView) getView().findViewById(R.id.rb_kfjt);
        rbXcyh = (TextView) getView().findViewById(R.id.rb_xcyh);
        rbZhbp = (TextView) getView().findViewById(R.id.rb_zhbp);

        rbOfficial.setOnClickListener(onFilterRbClickListener);
        rbKfjt.setOnClickListener(onFilterRbClickListener);
        rbXcyh.setOnClickListener(onFilterRbClickListener);
        rbZhbp.setOnClickListener(onFilterRbClickListener);
        switchFilterRb();

        upView = (ImageView) getView().findViewById(R.id.up_view);
        upView.setOnClickListener(this);

        // The from and to Y values are fractions of the view's own height, so -1.0 means one full
        // height above its laid-out place.
        inAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        inAnimation.setDuration(200);

        outAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        outAnimation.setDuration(200);
        // Only the collapse animation has a listener. Hiding panels at its end lets the slide-up
        // finish before they leave the layout.
        outAnimation.setAnimationListener(outAnimationListener);

        // Child manager, so the filter fragments live inside this fragment. The null checks below
        // stop them from being added twice if initView runs again.
        fragmentManager = getChildFragmentManager();
        fendedexHttpService = new FendedexHttpService(this);
        // 游戏分区筛选区域的设置
        if (gameChannelFragment == null) {
            gameChannelFragment = new GameChannelAccountFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.account_game_channel_layout, gameChannelFragment);
            fragmentTransaction.commit();
        }
        gameChannelFragment.setOnChannelSelectedListener(this);
        gameChannelLayout = (LinearLayout) getView().findViewById(R.id.account_game_channel_layout);
        channelOptionButton = (RelativeLayout) getView().findViewById(R.id.account_channel_option_layout);
        channelOptionButton.setOnClickListener(this);
        channelArrowView = (ImageView) getView().findViewById(R.id.account_channel_arrow_view);
        channelContentView = (TextView) getView().findViewById(R.id.account_current_channel_view);

        layout_top = (LinearLayout) getView().findViewById(R.id.layout_top);
        // When the activity shows its broadcast bar, the filter bar is moved down by 118 dp;
        // reSetAdapter applies the same offset.
        if (activity.isShowBroadcast) {
            moveView(layout_top, FendedexApp.dipToPx(118));
        }
        // 游戏区服筛选区域的设置
        if (gameServerFragment == null) {
            gameServerFragment = new GameServerAccountFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.account_game_server_layout, gameServerFragment);
            fragmentTransaction.commit();
        }
        gameServerFragment.setOnServerSelectedListener(this);
        gameServerLayout = (LinearLayout) getView().findViewById(R.id.account_game_server_layout);
        serverOptionButton = (RelativeLayout) getView().findViewById(R.id.account_server_option_layout);
        serverOptionButton.setOnClickListener(this);
        serverArrowView = (ImageView) getView().findViewById(R.id.account_server_arrow_view);
        serverContentView = (TextView) getView().findViewById(R.id.account_current_server_view);
        // 游戏商品价格筛选区域的设置
        if (gamePriceSectionFragment == null) {
            gamePriceSectionFragment = new GamePriceSectionFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.account_game_price_layout, gamePriceSectionFragment);
            fragmentTransaction.commit();
        }
        gamePriceSectionFragment.setOnPriceSectionSelectedListener(this);
        gamePriceSectionLayout = (LinearLayout) getView().findViewById(R.id.account_game_price_layout);
        priceSectionOptionButton = (RelativeLayout) getView().findViewById(R.id.account_price_option_layout);
        priceSectionOptionButton.setOnClickListener(this);
        priceSectionArrowView = (ImageView) getView().findViewById(R.id.account_price_arrow_view);
        priceSectionContentView = (TextView) getView().findViewById(R.id.account_price_content_view);

        if (filterFragment == null) {
            filterFragment = new GoodsPublicFilterFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.account_game_filter_layout, filterFragment);
            fragmentTransaction.commit();
        }
        filterFragment.setOnFilterSectionSelectedListener(this);
        filterSectionLayout = (LinearLayout) getView().findViewById(R.id.account_game_filter_layout);
        filterSectionOptionButton = (RelativeLayout) getView().findViewById(R.id.account_filter_option_layout);
        filterSectionOptionButton.setOnClickListener(this);
        filterSectionArrowView = (ImageView) getView().findViewById(R.id.account_filter_arrow_view);
        filterSectionContentView = (TextView) getView().findViewById(R.id.account_filter_content_view);

        tvSearch = (TextView) getView().findViewById(R.id.tv_search);
        layoutSearch = (RelativeLayout) getView().findViewById(R.id.layout_search);
        layoutSearch.setOnClickListener(this);

        // An empty key shows the default search hint string instead of a blank box.
        if (StringUtil.isEmpty(searchKey)) {
            tvSearch.setText(R.string.sousuo);
        } else {
            tvSearch.setText(searchKey);
        }

        // Fresh lists on each call, so any conditions added before initView are lost; onInitData
        // adds its preset conditions afterwards for that reason.
        productInfos = new ArrayList<ProductInfoModel>();
        orders = new ArrayList<ProductListOrder>();
        conditions = new ArrayList<>();

        mPullRefreshGridView = (PullToRefreshMyListView) getView().findViewById(R.id.pull_refresh_grid);
        mGridView = mPullRefreshGridView.getRefreshableView();
        // Only pull-up is enabled, so the pull-down handler below runs only if the mode is changed
        // elsewhere.
        mPullRefreshGridView.setMode(Mode.PULL_FROM_END);

        mPullRefreshGridView.setScrollingWhileRefreshingEnabled(true);

        noMoreDataView = LayoutInflater.from(activity).inflate(R.layout.no_more_data_layout, null);
        noMoreSearchDataView = LayoutInflater.from(activity).inflate(R.layout.no_more_data_account_search_layout, null);
        // Both "no more" views share one footer container so that one of them, or neither, can be
        // shown without changing the footer list.
        LinearLayout footLinearLayout = new LinearLayout(activity);
        footLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footLinearLayout.addView(noMoreDataView, layoutParams);
        footLinearLayout.addView(noMoreSearchDataView, layoutParams);
        mGridView.addFooterView(footLinearLayout);

        noMoreDataView.setVisibility(View.GONE);
        noMoreSearchDataView.setVisibility(View.GONE);
        // The search variant of the "no more data" footer doubles as a button that clears every
        // filter and reloads.
        noMoreSearchDataView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reSetFilterData();
            }
        });
        mGridView.setOnScrollListener(this);

        mPullRefreshGridView.setOnRefreshListener(new OnRefreshListener2<MyListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyListView> refreshView) {
                // Pull-down restarts from page 1, while pull-up keeps currentPage, which
                // onProcessData has already moved to the next page.
                currentPage = 1;
                getProductList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyListView> refreshView) {
                getProductList();
            }
        });
        // Empty-state view. onProcessData and onException install it as the list's empty view when
        // page 1 has nothing to show.
        publishView = LayoutInflater.from(activity).inflate(R.layout.product_publish_view, null);
        txt_desc = (TextView) publishView.findViewById(R.id.txt_desc);
        btn_publish_pro = (Button) publishView.findViewById(R.id.btn_publish_pro);
        btn_publish_pro.setOnClickListener(this);

        btn_clear_filter = (Button) publishView.findViewById(R.id.btn_clear_filter);
        btn_clear_filter.setOnClickListener(this);
        publishView.setVisibility(View.GONE);

        // The adapter is given dataList, which onProcessData fills later. Nothing is requested
        // until onInitData calls getProductList.
        goodsGridAdapter = new GoodsGridAdapter(activity, dataList);
        mGridView.setAdapter(goodsGridAdapter);

        // Filter bar offset: the header's current height, or includeTextLinkHeight converted from
        // dp when the broadcast bar is shown.
        filter_point = activity.layout_head.getHeight();
        if (activity.isShowBroadcast) {
            filter_point = FendedexApp.dipToPx(includeTextLinkHeight);
        }
        // Reapplies the stored head_point and filter_point so both bars start where the last
        // scroll left them.
        moveView(activity.layout_head, head_point);
        moveView(layout_top, filter_point);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the activity for request code 4 returns, the list is reloaded from page 1 half a
        // second later, whatever the result code.
        if (requestCode == 4) {
            // Timer runs on a background thread, so the reload is posted back to the UI thread
            // before it touches views or state.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshGridView.setMode(Mode.PULL_FROM_END);
                            currentPage = 1;
                            getProductList();
                        }
                    });
                }
            }, 500);
        } else if (requestCode == SEARCH_REQUEST_CODE) {
            // A null intent, such as when the search screen is closed without a result, leaves the
            // current key and list untouched.
            if (data != null) {
                String search = data.getStringExtra("searchKey");
                searchKey = search;
                // An empty returned key clears the search. getProductList then uses the plain list
                // method instead of "product.search".
                if (StringUtil.isEmpty(search)) {
                    tvSearch.setText(R.string.sousuo);
                } else {
                    tvSearch.setText(search);
                }
                currentPage = 1;
                getProductList();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each filter case toggles its own panel. Opening one sets currentFilterSelected first,
        // then collapses any other open panel, so the end listener hides those and keeps the new
        // one.
        switch (v.getId()) {
            case R.id.layout_search:
                Intent serviceIntent = new Intent(activity, AccountSearchActivity.class);
                startActivityForResult(serviceIntent, SEARCH_REQUEST_CODE);
                FendedexApp.mtaTrack("zh_search");
                break;
            case R.id.account_channel_option_layout:
                // Tapping the open panel's header closes it. NO_FILTER makes the end listener hide
                // every panel.
                if (gameChannelLayout.getVisibility() == View.VISIBLE) {
                    currentFilterSelected = NO_FILTER;
                    gameChannelLayout.startAnimation(outAnimation);
                    channelArrowView.setImageResource(R.drawable.below_btn);
                } else {
                    currentFilterSelected = CHANNEL_FILTER;
                    if (gameServerLayout.getVisibility() == View.VISIBLE) {
                        gameServerLayout.startAnimation(outAnimation);
                        serverArrowView.setImageResource(R.drawable.below_btn);
                    }
                    if (gamePriceSectionLayout.getVisibility() == View.VISIBLE) {
                        gamePriceSectionLayout.startAnimation(outAnimation);
                        priceSectionArrowView.setImageResource(R.drawable.below_btn);
                    }
                    if (filterSectionLayout.getVisibility() == View.VISIBLE) {
                        filterSectionLayout.startAnimation(outAnimation);
                        filterSectionArrowView.setImageResource(R.drawable.below_btn);
                    }
                    // Channel options are requested again each time the panel is opened. The
                    // server panel's list is loaded instead in onInitData and onChannelSelected.
                    gameChannelFragment.getGameChannel(gameId);
                    gameChannelLayout.setVisibility(View.VISIBLE);
                    gameChannelLayout.startAnimation(inAnimation);
                    channelArrowView.setImageResource(R.drawable.red_arrow_up);
                }
                break;
            case R.id.account_server_option_layout:
                if (gameServerLayout.getVisibility() == View.VISIBLE) {
                    currentFilterSelected = NO_FILTER;
                    gameServerLayout.startAnimation(outAnimation);
                    serverArrowView.setImageResource(R.drawable.below_btn);
                } else {
                    currentFilterSelected = SERVER_FILTER;
                    if (gameChannelLayout.getVisibility() == View.VISIBLE) {
                        gameChannelLayout.startAnimation(outAnimation);
                        channelArrowView.setImageResource(R.drawable.below_btn);
                    }
                    if (gamePriceSectionLayout.getVisibility() == View.VISIBLE) {
                        gamePriceSectionLayout.startAnimation(outAnimation);
                        priceSectionArrowView.setImageResource(R.drawable.below_btn);
                    }
                    if (filterSectionLayout.getVisibility() == View.VISIBLE) {
                        filterSectionLayout.startAnimation(outAnimation);
                        filterSectionArrowView.setImageResource(R.drawable.below_btn);
                    }
                    gameServerLayout.setVisibility(View.VISIBLE);
                    gameServerLayout.startAnimation(inAnimation);
                    serverArrowView.setImageResource(R.drawable.red_arrow_up);
                }
                break;
            case R.id.account_price_option_layout:
                if (gamePriceSectionLayout.getVisibility() == View.VISIBLE) {
                    currentFilterSelected = NO_FILTER;
                    gamePriceSectionLayout.startAnimation(outAnimation);
                    priceSectionArrowView.setImageResource(R.drawable.below_btn);
                } else {
                    currentFilterSelected = PRICE_FILTER;
                    if (gameChannelLayout.getVisibility() == View.VISIBLE) {
                        gameChannelLayout.startAnimation(outAnimation);
                        channelArrowView.setImageResource(R.drawable.below_btn);
                    }
                    if (gameServerLayout.getVisibility() == View.VISIBLE) {
                        gameServerLayout.startAnimation(outAnimation);
                        serverArrowView.setImageResource(R.drawable.below_btn);
                    }
                    if (filterSectionLayout.getVisibility() == View.VISIBLE) {
                        filterSectionLayout.startAnimation(outAnimation);
                        filterSectionArrowView.setImageResource(R.drawable.below_btn);
                    }
                    gamePriceSectionLayout.setVisibility(View.VISIBLE);
                    gamePriceSectionLayout.startAnimation(inAnimation);
                    priceSectionArrowView.setImageResource(R.drawable.red_arrow_up);
                }
                break;
            case R.id.account_filter_option_layout:
                if (filterSectionLayout.getVisibility() == View.VISIBLE) {
                    currentFilterSelected = NO_FILTER;
                    filterSectionLayout.startAnimation(outAnimation);
                    filterSectionArrowView.setImageResource(R.drawable.below_btn);
                } else {
                    currentFilterSelected = FILTER_FILTER;
                    if (gameChannelLayout.getVisibility() == View.VISIBLE) {
                        gameChannelLayout.startAnimation(outAnimation);
                        channelArrowView.setImageResource(R.drawable.below_btn);
                    }
                    if (gameServerLayout.getVisibility() == View.VISIBLE) {
                        gameServerLayout.startAnimation(outAnimation);
                        serverArrowView.setImageResource(R.drawable.below_btn);
                    }
                    if (gamePriceSectionLayout.getVisibility() == View.VISIBLE) {
                        gamePriceSectionLayout.startAnimation(outAnimation);
                        priceSectionArrowView.setImageResource(R.drawable.below_btn);
                    }
                    filterSectionLayout.setVisibility(View.VISIBLE);
                    filterSectionLayout.startAnimation(inAnimation);
                    filterSectionArrowView.setImageResource(R.drawable.red_arrow_up);
                }
                break;
            // Publishing requires a logged-in user. When loginCheck returns false, nothing more
            // happens here.
            case R.id.btn_publish_pro:
                if (FendedexApp.loginCheck()) {
                    Intent intent = new Intent(activity, SelectProductSubTypeActivity.class);
                    intent.putExtra("game_id", gameId);
                    intent.putExtra("game_name", gameName);
                    startActivity(intent);
                }
                break;
            case R.id.btn_clear_filter:
                reSetFilterData();
                break;
            // Jumps to the top and resets the head and filter bar offsets to the same values
            // onScroll uses at position 0. Any exception is ignored so the tap cannot crash the
            // page.
            case R.id.up_view:
                try {
                    mGridView.setSelection(0);
                    head_point = 0;
                    filter_point = activity.layout_head.getHeight();
                    moveView(activity.layout_head, 0);
                    moveView(layout_top, activity.layout_head.getHeight());
                } catch (Exception e) {
                }
                break;
        }
    }


    /**
     * Called by the channel panel. Picking a channel drops the server pick, since servers are
     * reloaded for the new channel below, and keeps the price pick.
     */
    @Override
    public void onChannelSelected(String channelId, String channelName) {
        currentFilterSelected = NO_FILTER;
        conditions.clear();
        // "-1" still becomes a channel condition with value "-1". The flag only lets onProcessData
        // show the server's subtype name even when it equals the "all" label.
        if ("-1".equals(channelId)) {
            isSelectedAllSubType = true;
        } else {
            isSelectedAllSubType = false;
        }
        channelCondition = new ProductListCondition("product_subtype_id", "EQ", String.valueOf(channelId));
        conditions.add(channelCondition);
        // Only the kept server is cleared here; `conditions` was already emptied above, so the old
        // server condition is not re-added.
        if (serverCondition != null) {
            serverCondition = null;
            serverId = null;
            serverContentView.setText(R.string.xuanzhequfu);
        }
        if (priceCondition != null) {
            conditions.add(priceCondition);
        }
        channelContentView.setText(channelName);
        currentChannelName = channelName;
        channelArrowView.setImageResource(R.drawable.below_btn);
        gameChannelLayout.startAnimation(outAnimation);
        mPullRefreshGridView.setMode(Mode.PULL_FROM_END);
        currentPage = 1;
        getProductList();
        // The old server highlight is cleared before the server groups for the chosen channel are
        // requested with the activity's gameId.
        gameServerFragment.clearServerSelectedStatus();
        gameServerFragment.getGameServerGroupList(activity.gameId, channelId);
    }

    @Override
    public void onServerSelected(String serverId, String serverName) {
        currentFilterSelected = NO_FILTER;
        // Rebuilt from scratch: the new server pick, or none for "-1", then the kept channel and
        // price conditions.
        conditions.clear();
        if (!"-1".equals(serverId)) {
            serverCondition = new ProductListCondition("server_id", "EQ", String.valueOf(serverId));
            conditions.add(serverCondition);
        } else {
            serverCondition = null;
        }
        if (channelCondition != null) {
            conditions.add(channelCondition);
        }
        if (priceCondition != null) {
            conditions.add(priceCondition);
        }
        serverContentView.setText(serverName);
        serverArrowView.setImageResource(R.drawable.below_btn);
        gameServerLayout.startAnimation(outAnimation);
        mPullRefreshGridView.setMode(Mode.PULL_FROM_END);
        currentPage = 1;
        getProductList();
    }

    @Override
    public void onPriceSectionSelected(String priceSectionName, String priceSectionValue) {
        currentFilterSelected = NO_FILTER;
        // "-1" means any price and removes the price condition. Otherwise the operator comes from
        // getPriceRule, and the kept server and channel conditions are re-added.
        conditions.clear();
        if (!"-1".equals(priceSectionValue)) {
            priceCondition = new ProductListCondition("price", this.getPriceRule(priceSectionValue), priceSectionValue);
            conditions.add(priceCondition);
        } else {
            priceCondition = null;
        }
        if (serverCondition != null) {
            conditions.add(serverCondition);
        }
        if (channelCondition != null) {
            conditions.add(channelCondition);
        }
        priceSectionContentView.setText(priceSectionName);
        priceSectionArrowView.setImageResource(R.drawable.below_btn);
        gamePriceSectionLayout.startAnimation(outAnimation);
        mPullRefreshGridView.setMode(Mode.PULL_FROM_END);
        currentPage = 1;
        getProductList();
    }

    @Override
    public void onFilterSectionSelected(String sectionName, List<ProductListFilter> filters) {
        this.currentFilterSelected = NO_FILTER;
        filterSectionArrowView.setImageResource(R.drawable.below_btn);
        filterSectionLayout.startAnimation(outAnimation);

        // Replaces the whole advanced filter list with the one the panel supplies. It is sent as
        // sel_filter on the next request.
        this.filters = filters;
        refreshProductList();
    }

    /**
     * Updates the background and text color of the quick filter buttons
     * according to their current state
     */
    private void switchFilterRb() {
        // Each button is drawn as checked only when its flag equals exactly 1.
        changeColor(rbOfficial, isOfficial == 1);
        changeColor(rbKfjt, isKfjt == 1);
        changeColor(rbXcyh, isXcyh == 1);
        changeColor(rbZhbp, isZhbp == 1);
    }

    /**
     * A true value gives the checked background and highlight text color; false gives the gray
     * background and text color.
     */
    private void changeColor(TextView rb, boolean b) {
        if (b) {
            rb.setBackgroundResource(R.drawable.btn_product_filter_checked);
            rb.setTextColor(0xfff14118);
        } else {
            rb.setBackgroundResource(R.drawable.btn_gray_enabled);
            rb.setTextColor(0xff646464);
        }
    }

    /**
     * Shared reload path for the quick toggles and the advanced filter: repaint the toggles,
     * reenable pull-up loading (which a short last page disables) and refetch page 1.
     */
    private void refreshProductList() {
        switchFilterRb();

        mPullRefreshGridView.setMode(Mode.PULL_FROM_END);
        currentPage = 1;
        getProductList();
    }

    @Override
    public void onOutSpaceClick() {
        // Every open panel slides up. With NO_FILTER set first, the end listener then hides all
        // four.
        this.currentFilterSelected = NO_FILTER;
        if (gameChannelLayout.getVisibility() == View.VISIBLE) {
            channelArrowView.setImageResource(R.drawable.below_btn);
            gameChannelLayout.startAnimation(outAnimation);
        }

        if (gameServerLayout.getVisibility() == View.VISIBLE) {
            serverArrowView.setImageResource(R.drawable.below_btn);
            gameServerLayout.startAnimation(outAnimation);
        }

        if (gamePriceSectionLayout.getVisibility() == View.VISIBLE) {
            priceSectionArrowView.setImageResource(R.drawable.below_btn);
            gamePriceSectionLayout.startAnimation(outAnimation);
        }

        if (filterSectionLayout.getVisibility() == View.VISIBLE) {
            filterSectionArrowView.setImageResource(R.drawable.below_btn);
            filterSectionLayout.startAnimation(outAnimation);
        }
    }

    @Override
    public void onKeyBack() {
        // Back first closes any open filter panel and leaves the screen only when none is open.
        // The null checks cover a back press before initView has run.
        if (gameChannelLayout != null && gameChannelLayout.getVisibility() == View.VISIBLE) {
            onOutSpaceClick();
        } else if (gameServerLayout != null && gameServerLayout.getVisibility() == View.VISIBLE) {
            onOutSpaceClick();
        } else if (gamePriceSectionLayout != null && gamePriceSectionLayout.getVisibility() == View.VISIBLE) {
            onOutSpaceClick();
        } else if (filterSectionLayout != null && filterSectionLayout.getVisibility() == View.VISIBLE) {
            onOutSpaceClick();
        } else {
            if (activity instanceof GameInfoActivity) {
                activity.back();
            }
        }
    }

    /**
     * Busy flag for list requests. The three result callbacks set it back to true for
     * GET_PRODUCT_LIST_ACTION.
     */
    private boolean isEnableLoad = true;
    /**
     * Set when a page 1 load is asked for while a request is running. The result callbacks then
     * resend it at once.
     */
    private boolean pendingReload = false;

    /**
     * isEnableLoad lets at most one list request run at a time. It is reset only when a
     * GET_PRODUCT_LIST_ACTION response, exception or cancel comes back. A first-page request made
     * meanwhile is sent once the running one ends, whose reply is then dropped.
     */
    void getProductList() {
        if (isEnableLoad) {
            isEnableLoad = false;
            // A fresh load jumps to the top and shows the loading view. Later pages load quietly
            // below the existing rows.
            if (currentPage == 1) {
                mGridView.setSelection(0);

                showLoading();
            }

            ProductListRequestParam params = new ProductListRequestParam();
            params.setPackage_code(packageName);
            params.setGame_id(gameId);
            params.setProduct_type_id("3");
            // Sent only for a positive id, so the default 0 and the argument fallback -1 leave it
            // out.
            if (sellerUid > 0) {
                params.setSeller_uid(sellerUid);
            }
            // start_no holds the page number, not a row offset. For example, page 3 with page_size
            // 20 asks for the rows after the first 40.
            params.setStart_no(currentPage);
            params.setPage_size(loadCount);
            params.setSel_where(conditions);
            params.setSel_order(orders);
            params.setSel_filter(filters);
            params.setIs_official(isOfficial);
            params.setIs_support_kefu_screen(isKfjt);
            params.setXc_promotion(isXcyh);//是否享受鲸团优惠
            params.setGet_back_return_money(isZhbp);//是否支持找回包赔
            params.setKey_word(searchKey);

            // A non-empty search key switches the endpoint to "product.search". The key is sent as
            // key_word in both cases.
            String method = "product.get_product_list";
            if (StringUtil.isNotEmpty(searchKey)) {
                method = "product.search";
            }
            fendedexHttpService.start(GET_PRODUCT_LIST_ACTION, method, params, ProductListModel.class);
        } else if (currentPage == 1) {
            // A page 2 or later request made while busy is simply dropped. onScroll asks again on
            // a later scroll event.
            pendingReload = true;
        }
    }

    private String getPriceRule(String price) {
        // Maps the price panel's value to the condition operator: "30" gives "LT", "300" gives
        // "GT", and any other value gives "BETWEEN", with the value itself passed as the condition
        // value.
        if ("30".equals(price)) {
            return "LT";
        } else if ("300".equals(price)) {
            return "GT";
        } else {
            return "BETWEEN";
        }
    }

    TextView rbOfficial;
    TextView rbKfjt;
    TextView rbXcyh;
    TextView rbZhbp;

    /**
     * Shared by the four quick filter buttons. Each tap flips its flag between 0 and 1 and reloads
     * from page 1.
     */
    View.OnClickListener onFilterRbClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rb_official:
                    // Any nonzero value becomes 0 and 0 becomes 1, so the flag stays within 0 and
                    // 1.
                    isOfficial = isOfficial != 0 ? 0 : 1;
                    break;
                case R.id.rb_kfjt:
                    isKfjt = isKfjt != 0 ? 0 : 1;
                    break;
                case R.id.rb_xcyh:
                    isXcyh = isXcyh != 0 ? 0 : 1;
                    break;
                case R.id.rb_zhbp:
                    isZhbp = isZhbp != 0 ? 0 : 1;
                    break;
            }

            refreshProductList();
        }
    };

    // 收起动画结束后隐藏除当前选中项以外的筛选区域
    Animation.AnimationListener outAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        // One listener serves every panel that plays outAnimation. It keeps visible only the panel
        // named by currentFilterSelected and sets the other three to GONE.
        @Override
        public void onAnimationEnd(Animation animation) {
            if (currentFilterSelected == CHANNEL_FILTER) {
                gameServerLayout.setVisibility(View.GONE);
                gamePriceSectionLayout.setVisibility(View.GONE);
                filterSectionLayout.setVisibility(View.GONE);
            } else if (currentFilterSelected == SERVER_FILTER) {
                gameChannelLayout.setVisibility(View.GONE);
                gamePriceSectionLayout.setVisibility(View.GONE);
                filterSectionLayout.setVisibility(View.GONE);
            } else if (currentFilterSelected == PRICE_FILTER) {
                gameChannelLayout.setVisibility(View.GONE);
                gameServerLayout.setVisibility(View.GONE);
                filterSectionLayout.setVisibility(View.GONE);
            } else if (currentFilterSelected == FILTER_FILTER) {
                gameChannelLayout.setVisibility(View.GONE);
                gameServerLayout.setVisibility(View.GONE);
                gamePriceSectionLayout.setVisibility(View.GONE);
            } else {
                // NO_FILTER and any other value hide all four panels, which is how a plain close
                // ends.
                gameChannelLayout.setVisibility(View.GONE);
                gameServerLayout.setVisibility(View.GONE);
                gamePriceSectionLayout.setVisibility(View.GONE);
                filterSectionLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    @Override
    public void onCancel(int reqId, Object... params) {
        // A cancelled list request ends like a failed one, so later requests can still be sent.
        destroyLoading();
        preProgressBar.setVisibility(View.GONE);
        mPullRefreshGridView.onRefreshComplete();
        // Other request ids only hide the loading views here and leave the busy flag untouched.
        if (reqId == GET_PRODUCT_LIST_ACTION) {
            isEnableLoad = true;
            if (pendingReload) {
                pendingReload = false;
                getProductList();
            }
        }
    }

    @Override
    public void onProcessData(int reqId, Object resp, Object... params) throws Exception {
        destroyLoading();
        preProgressBar.setVisibility(View.GONE);
        mPullRefreshGridView.onRefreshComplete();
        // A page 1 reload queued while this request ran is sent now, and this reply is skipped.
        // Otherwise it would be applied with currentPage already reset to 1 and take the place of
        // the newer filter's results.
        if (reqId == GET_PRODUCT_LIST_ACTION) {
            isEnableLoad = true;
            if (pendingReload) {
                pendingReload = false;
                getProductList();
                return;
            }
            // A null reply, a null goods list and an empty goods list all take the empty branch
            // below.
            ProductListModel productInfoResponse = (ProductListModel) resp;
            if (productInfoResponse != null && productInfoResponse.getGoods_list() != null && productInfoResponse.getGoods_list().size() > 0) {
                publishView.setVisibility(View.GONE);
                mPullRefreshGridView.setEmptyView(null);

                // Page 1 rebuilds the rows from nothing, with the head row and the filter row
                // first. Later pages only append goods rows.
                if (currentPage == 1) {
                    dataList.clear();
                    MyGameDataItem itemTopView = new MyGameDataItem();
                    itemTopView.setType(GoodsGridAdapter.VIEW_TYPE_HEAD);
                    itemTopView.setData(null);
                    dataList.add(itemTopView);
                    MyGameDataItem itemTopClick = new MyGameDataItem();
                    itemTopClick.setType(GoodsGridAdapter.VIEW_TYPE_FILTER);
                    itemTopClick.setData(null);
                    dataList.add(itemTopClick);
                }
                for (ProductInfoModel item : productInfoResponse.getGoods_list()) {
                    MyGameDataItem goodsItem = new MyGameDataItem();
                    goodsItem.setType(GoodsGridAdapter.VIEW_TYPE_PROS);
                    goodsItem.setData(item);
                    dataList.add(goodsItem);
                }
                // Raised only after a non-empty page, so the next pull-up or scroll load asks for
                // the following page.
                currentPage++;
                // A short page is the last one. For example, 7 goods with loadCount 20 show the
                // "no more" footer matching the search state and disable loading; exactly 20 keep
                // pull-up enabled.
                if (productInfoResponse.getGoods_list().size() < loadCount) {
                    if (StringUtil.isEmpty(searchKey)) {
                        noMoreDataView.setVisibility(View.VISIBLE);
                        noMoreSearchDataView.setVisibility(View.GONE);
                    } else {
                        noMoreDataView.setVisibility(View.GONE);
                        noMoreSearchDataView.setVisibility(View.VISIBLE);
                    }
                    mPullRefreshGridView.setMode(Mode.DISABLED);
                } else {
                    noMoreDataView.setVisibility(View.GONE);
                    noMoreSearchDataView.setVisibility(View.GONE);
                    mPullRefreshGridView.setMode(Mode.PULL_FROM_END);
                }

                // The reply's subtype name relabels the channel button unless it is empty, or
                // unless it equals the "all" label when the user did not choose all. In that case
                // the preset or placeholder text stays.
                currentChannelName = productInfoResponse.getProduct_subtype_name();
                if (!TextUtils.isEmpty(currentChannelName) && (!getString(R.string.quanbu).equals(currentChannelName) || isSelectedAllSubType)) {
                    channelContentView.setText(currentChannelName);
                    // The kept channel condition is rebuilt from the reply's subtype id, so the
                    // next rebuild of `conditions` uses the id the server reported.
                    channelCondition = new ProductListCondition("product_subtype_id", "EQ", String.valueOf(productInfoResponse.getProduct_subtype_id()));
                }
                // After the increment, a value above 2 means at least a second page was appended.
                // The list then scrolls 150 pixels over 2000 ms to show new rows.
                if (currentPage > 2) {
                    mGridView.smoothScrollBy(150, 2000);
                }
            } else {
                // An empty first page clears all rows and shows the empty view. Its text and the
                // clear-filter button depend on whether any filter or search is active.
                if (currentPage == 1) {
                    dataList.clear();
                    productInfos.clear();
                    publishView.setVisibility(View.VISIBLE);
                    mPullRefreshGridView.setEmptyView(publishView);
                    mPullRefreshGridView.setMode(Mode.DISABLED);
                    noMoreDataView.setVisibility(View.GONE);
                    // With a filter active, the empty view shows a clear-filter button and a
                    // toast. Without one, it shows the generic "no goods yet" text built from the
                    // account string.
                    if (isHaveFilterData()) {
                        txt_desc.setText("没有找到商品额~");
                        btn_clear_filter.setVisibility(View.VISIBLE);
                        FendedexApp.toast("无匹配结果，请重新查找");
                    } else {
                        txt_desc.setText(activity.getString(R.string.muqianhaimeiyoushangpino, activity.getString(R.string.account)));
                        btn_clear_filter.setVisibility(View.GONE);
                    }

                } else if (currentPage > 1) {
                    // An empty later page means the previous page was exactly full. The footer is
                    // shown and further loading stops.
                    noMoreDataView.setVisibility(View.VISIBLE);
                    mPullRefreshGridView.setMode(Mode.DISABLED);
                }
            }
            // Runs for every list reply, including the empty cases, so the adapter always reflects
            // the rebuilt or extended dataList.
            goodsGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onException(int reqId, Exception ex, Object... params) {
        destroyLoading();
        preProgressBar.setVisibility(View.GONE);
        mPullRefreshGridView.onRefreshComplete();
        if (reqId == GET_PRODUCT_LIST_ACTION) {
            // On a failed first load the empty view is shown. Already loaded rows, page number and
            // mode are left as they were.
            if (productInfos.size() == 0 && currentPage == 1) {
                publishView.setVisibility(View.VISIBLE);
                mPullRefreshGridView.setEmptyView(publishView);
            }

            isEnableLoad = true;
            if (pendingReload) {
                pendingReload = false;
                getProductList();
            }
        }
    }

    @Override
    public String getFragmentTag() {
        // Uses the "pageTitle" argument, or the account string when that key is absent.
        Bundle arguments = getArguments();
        return arguments.getString("pageTitle", FendedexApplication.getInstance().getString(R.string.account));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scrolling moves both bars only once the adapter has created its head view. Before that
        // only the back-to-top and load-more checks run.
        if (goodsGridAdapter != null && goodsGridAdapter.headView != null) {
            //当顶部为头部布局时，会有一段HeadHeigt的布局高度漏出，加1后隐藏
            int[] location = new int[]{-1, -1};
            goodsGridAdapter.headView.getLocationOnScreen(location);
            // Head view's top relative to the area below the status bar, plus 1 pixel. For
            // example, a 60 px status bar and a head top at screen y -40 give -40 + 1 - 60 = -99.
            int yAdd = location[1] + 1 - Utils.getStatusBarHeight(activity);

            // At position 1 the header follows the head view by yAdd, and the filter bar sits that
            // far below the header's full height. For example, with a 200 px header and yAdd -99,
            // the bar moves to 101.
            if (firstVisibleItem == 1) {
                moveView(activity.layout_head, yAdd);
                moveView(layout_top, activity.layout_head.getHeight() - Math.abs(yAdd));

                head_point = yAdd;
                filter_point = activity.layout_head.getHeight() - Math.abs(yAdd);
            } else if (firstVisibleItem > 1) {
                // Beyond position 1 the header is pushed fully up and the filter bar pinned at 0.
                // The values are stored so initView and the back-to-top tap can restore them.
                head_point = activity.layout_head.getHeight() * -1;
                filter_point = 0;
                moveView(activity.layout_head, activity.layout_head.getHeight() * -1);
                moveView(layout_top, 0);
            } else if (firstVisibleItem == 0) {
                // At the top the header is back at 0 and the filter bar sits just below it.
                head_point = 0;
                filter_point = activity.layout_head.getHeight();
                moveView(activity.layout_head, 0);
                moveView(layout_top, activity.layout_head.getHeight());
            }
        }

        // The back-to-top button appears once the last visible position reaches loadCount. For
        // example, first 15 plus 6 visible gives 21, which is at least 20.
        if (visibleItemCount + firstVisibleItem >= loadCount) {
            upView.setVisibility(View.VISIBLE);
        } else {
            upView.setVisibility(View.GONE);
        }
        //滚动到底部重新加载
        if (totalItemCount >= loadCount && (firstVisibleItem == totalItemCount - 10) && mPullRefreshGridView.getMode() == Mode.PULL_FROM_END) {
            // Loads more only when the first visible row is exactly ten before the row count, the
            // list has at least loadCount rows and pull-up is enabled. For example, with 42 rows
            // it fires when row 32 comes to the top. A busy call here is dropped by
            // getProductList.
            getProductList();
        }
    }


    /**
     * 是否筛选了数据
     */
    private boolean isHaveFilterData() {
        // Any where-clause, order, advanced filter, search key or quick flag counts as a filter.
        // Page 1's empty view uses this to offer the clear-filter button.
        if (conditions != null && conditions.size() > 0) {
            return true;
        } else if (orders != null && orders.size() > 0) {
            return true;
        } else if (filters != null && filters.size() > 0) {
            return true;
        } else if (StringUtil.isNotEmpty(searchKey)) {
            return true;
        } else if (isOfficial > 0 || isKfjt > 0 || isXcyh > 0 || isZhbp > 0) {
            return true;
        }
        return false;
    }

    /**
     * 清空所有筛选
     */
    private void reSetFilterData() {
        if (conditions != null) {
            // This also drops the price and server conditions, since all live in this list. The
            // kept condition fields go too, so a later pick does not add them back.
            conditions.clear();// 商品类型的筛选
            channelCondition = null;
            serverCondition = null;
            priceCondition = null;
            serverContentView.setText(R.string.xuanzhequfu);
            channelContentView.setText(R.string.select_channel);
        }

        // Orders are cleared and the price label is reset to its default text, but priceCondition
        // is already dropped above along with the other conditions.
        if (orders != null) {
            orders.clear();// 价格的筛选
            priceSectionContentView.setText(R.string.price);
        }

        // Clears the advanced filter list object received in onFilterSectionSelected in place,
        // rather than setting the field to null.
        if (filters != null) {
            filters.clear();// 高级筛选的选择项
        }
        // The search key becomes empty rather than null. StringUtil.isEmpty treats both alike in
        // this class, so the plain list method is used again.
        searchKey = "";
        tvSearch.setText(R.string.sousuo);
        isOfficial = 0;
        isKfjt = 0;
        isXcyh = 0;
        isZhbp = 0;
        switchFilterRb();

        // The reload keeps the current pull mode. When a filter is active, the empty-state path
        // that offers this reset has already set the mode to DISABLED.
        currentPage = 1;
        getProductList();
    }

    public void reSetAdapter() {
        // Puts the filter bar back at the 118 dp broadcast offset, stores it in filter_point for
        // later restores, and redraws the rows.
        moveView(layout_top, FendedexApp.dipToPx(118));
        filter_point = FendedexApp.dipToPx(118);
        goodsGridAdapter.notifyDataSetChanged();
    }


}
