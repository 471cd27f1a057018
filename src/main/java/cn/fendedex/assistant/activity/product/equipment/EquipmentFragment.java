/*
 * Shows one game's equipment listings as a paged, pull-up-to-load list, with three drop-down
 * panels that filter by channel and server and set a price rule or sort order. Setup is deferred
 * until the fragment is visible and has a view; onInitData then inflates the stub, wires the views
 * and child fragments, and requests page one. Each panel callback rebuilds the shared conditions
 * and orders lists, resets to page 1 and calls getProductList. That call goes through a
 * single-flight gate, and the replies in onProcessData either replace or append rows in dataList.
 * The onScroll handler also moves the activity header and the filter bar as the list's head row
 * scrolls.
 */
package cn.fendedex.assistant.activity.product.equipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.product.BaseProductFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.equipment.adapter.EquipmentListAdapter;
import cn.fendedex.assistant.activity.product.equipment.fragment.EquipTypeFragment;
import cn.fendedex.assistant.activity.product.equipment.fragment.EquipmentServerFragment;
import cn.fendedex.assistant.activity.product.recharge.fragment.RechargeGamePriceSectionFragment;
import cn.fendedex.assistant.activity.publish.coin.GameCoinApiSoldActivity;
import cn.fendedex.assistant.activity.publish.coin.GameCoinSoldActivity;
import cn.fendedex.assistant.activity.publish.equip.EquipPublishActivity;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.entity.product.ProductListCondition;
import cn.fendedex.assistant.entity.product.ProductListOrder;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class EquipmentFragment extends BaseProductFragment implements View.OnClickListener,
        EquipTypeFragment.OnTypeSelectedListener, OnTaskResultListener, RechargeGamePriceSectionFragment.OnPriceSectionSelectedListener,
        EquipmentServerFragment.OnServerSelectedListener, GameInfoActivity.OnKeyBackListener {

    /**
     * Action id passed to fendedexHttpService.start and matched again in onProcessData and
     * onException to route the reply.
     */
    private final int GET_PRODUCT_LIST_ACTION = 0;
    /**
     * Value of currentFilterSelected when no panel is meant to stay open; the out-animation
     * listener then hides all three panels.
     */
    private final int NO_FILTER = 0;
    /**
     * Public and nulled in onDestroyView, so any code that reads it, including onProcessData, must
     * check for null first.
     */
    public TextView typeContentView;

    @Override
    public void onDestroyView() {
        // Clears the field only while it still points at the view inside this fragment's own
        // hierarchy, so the destroyed view tree is not kept through this reference.
        if (typeContentView != null && getView() != null
                && typeContentView == getView().findViewById(R.id.coin_current_type_view)) {
            typeContentView = null;
        }
        super.onDestroyView();
    }
    private PullToRefreshListView mPullRefreshListView;
    private ListView actualListView;
    private ViewStub viewStub;
    private ProgressBar preProgressBar;
    public LinearLayout layout_top;

    private View noMoreDataView;
    /**
     * Records which panel was opened last. outAnimationListener reads it to decide which panels to
     * hide once a slide-out ends.
     */
    private int currentFilterSelected = NO_FILTER;
    private final int CHANNEL_FILTER = 1;
    private final int SERVER_FILTER = 2;
    private final int PRICE_FILTER = 3;

    private FragmentManager fragmentManager;
    private LayoutInflater inflater;
    private LinearLayout coinTypeLayout;
    private RelativeLayout typeOptionButton;
    private ImageView typeArrowView;

    private EquipTypeFragment typeFragment;
    private LinearLayout gameServerLayout;
    private RelativeLayout serverOptionButton;
    private ImageView serverArrowView;
    private TextView serverContentView;


    private EquipmentServerFragment coinServerFragment;
    /**
     * Sent as sel_where on every request. Each selection handler clears it and rebuilds it from
     * the channel, server and price conditions kept below.
     */
    private List<ProductListCondition> conditions;
    private List<ProductListOrder> orders;
    /**
     * Kept apart from conditions so the server and price handlers can add it back after they clear
     * the list; null means no channel filter.
     */
    private ProductListCondition channelCondition;
    private ProductListCondition serverCondition;


    private RechargeGamePriceSectionFragment gamePriceSectionFragment;
    private LinearLayout gamePriceSectionLayout;
    private RelativeLayout priceSectionOptionButton;
    private ImageView priceSectionArrowView;
    private TextView priceSectionContentView;
    /**
     * Cleared by the channel and server handlers, so a price range does not survive a change of
     * channel or server.
     */
    private ProductListCondition priceCondition;

    /**
     * Page number sent as start_no, starting at 1. onProcessData adds one after each non-empty
     * page, so it always holds the next page to ask for.
     */
    private int currentPage = 1;
    /**
     * Used as the page size, as the "page full" test that keeps loading enabled, and as the row
     * threshold for the back-to-top button.
     */
    private int loadCount = 20;
    private EquipmentListAdapter equipmentListAdapter;
    private TranslateAnimation inAnimation, outAnimation;
    /**
     * Only read from the arguments when type is 6. subTypeId is cleared once the user picks a
     * channel, so the server panel's first open no longer applies it.
     */
    String subTypeId, subTypeName, serverId, serverName;
    /**
     * Stays 0 unless type is 6. It is then read with a default of -1, and getProductList sends it
     * only when it is positive.
     */
    int sellerUid;
    private GameInfoActivity activity;
    private FendedexHttpService fendedexHttpService;
    public String gameId;
    public String packageName;
    private TextView txt_desc;
    private Button btn_publish_pro;
    private View publishView;

    private String gameName;
    /**
     * Collects every product loaded since the last page-1 reply; the adapter itself is fed from
     * dataList.
     */
    private List<ProductInfoModel> productInfos;
    private List<ProductInfoModel> tempProductInfos;
    private ImageView upView;
    private String currentChannelName;
    // 是否可见
    private boolean isVisibleToUser = false;
    // 是否加载数据
    private boolean isDataLoaded = false;
    /**
     * Row list handed to the adapter. After a non-empty first page it holds the head row, then the
     * filter row, then one row per product in reply order.
     */
    private List<MyGameDataItem> dataList = new ArrayList<MyGameDataItem>();
    /**
     * True until the server panel is opened for the first time; that first open loads the server
     * list.
     */
    private boolean isFirst = true;
    int type;

    /**
     * Together with onActivityCreated, this ensures onInitData runs once, whichever comes last:
     * the view being created or the fragment becoming visible. isDataLoaded is set before the
     * call, so a second visibility change cannot inflate the stub again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            onInitData();
        }
    }

    public EquipmentFragment() {
    }

    /**
     * Shared by all three panels because one outAnimation instance is reused. When a slide-out
     * ends, it hides every panel except the one named by currentFilterSelected.
     */
    Animation.AnimationListener outAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Example: the channel panel is open and the user taps the server button.
            // currentFilterSelected becomes SERVER_FILTER and the channel panel slides out. When
            // it ends, the channel and price panels are set to GONE, and the server panel, which
            // has just slid in, stays visible.
            if (currentFilterSelected == CHANNEL_FILTER) {
                gameServerLayout.setVisibility(View.GONE);
                gamePriceSectionLayout.setVisibility(View.GONE);
            } else if (currentFilterSelected == SERVER_FILTER) {
                coinTypeLayout.setVisibility(View.GONE);
                gamePriceSectionLayout.setVisibility(View.GONE);
            } else if (currentFilterSelected == PRICE_FILTER) {
                coinTypeLayout.setVisibility(View.GONE);
                gameServerLayout.setVisibility(View.GONE);
            } else {
                coinTypeLayout.setVisibility(View.GONE);
                gameServerLayout.setVisibility(View.GONE);
                gamePriceSectionLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Casts to GameInfoActivity, so attaching to any other activity throws ClassCastException. The
     * field is later used for layout_head, back() and the launch of other screens.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (GameInfoActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates only the lazy shell: a ViewStub plus a progress bar. The real list layout is
     * created later by onInitData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equipment_lazy, null);
        viewStub = (ViewStub) view.findViewById(R.id.viewStub);
        preProgressBar = (ProgressBar) view.findViewById(R.id.preProgressBar);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where setUserVisibleHint(true) arrived before the view existed, which
        // getView() != null blocked there.
        if (isVisibleToUser && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            onInitData();
        }
    }


    /**
     * ViewStub.inflate may run only once, and isDataLoaded keeps this method to a single run. The
     * stub must be inflated before initView looks up the list and filter views by id.
     */
    @Override
    public void onInitData() {
        viewStub.inflate();
        initView();
        currentPage = 1;
        // initView has just put a ratio DESC order in the list; clearing it here means the first
        // request sorts by price ascending.
        orders.clear();
        ProductListOrder order = new ProductListOrder(
                "price", "ASC");
        orders.add(order);
        getProductList();
        FendedexApp.mtaTrackProductList("game_info_tabs", gameId, "yxb");
    }


    /**
     * Reads the launch arguments, builds the HTTP service and the slide animations, attaches the
     * three filter child fragments, and wires the list, its footer, the refresh callbacks and the
     * scroll handling. It requires getArguments() and getView() to be non-null.
     */
    private void initView() {
        Bundle bundle = getArguments();
        packageName = bundle.getString("packageName");
        gameId = bundle.getString("gameId");
        gameName = bundle.getString("gameName");
        type = bundle.getInt("type", 0); // 运营活动用:
        // Only launch type 6 carries a preset channel, server and seller; any other type leaves
        // those fields at their defaults.
        if (6 == type) {
            subTypeId = bundle.getString("subTypeId"); // 游戏频道:
            subTypeName = bundle.getString("subTypeName"); // 游戏频道:
            serverId = bundle.getString("serverId"); // 游戏服务器:
            serverName = bundle.getString("serverName"); // 游戏服务器:
            sellerUid = bundle.getInt("sellerUid", -1); // 卖家账号:
        }
        inflater = LayoutInflater.from(activity);
        fendedexHttpService = new FendedexHttpService(this);

        // Slides a panel down from one full height above its final position to its place, over 200
        // ms.
        inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF,
                0.0f);
        inAnimation.setDuration(200);
        // Slides a panel up by its own height, over 200 ms. The animation does not keep its end
        // state, so outAnimationListener must set the panel to GONE when it finishes.
        outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1);
        outAnimation.setDuration(200);
        outAnimation.setAnimationListener(outAnimationListener);
        // Each child fragment is created and added only when its field is null, and this fragment
        // is registered as its listener every time.
        fragmentManager = getChildFragmentManager();
        // 游戏类型片段:
        if (typeFragment == null) {
            typeFragment = new EquipTypeFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.equipment_game_type_layout, typeFragment).commit();
        }
        typeFragment.setOnGameTypeSelectedListener(this);

        // The panel containers toggled in onClick share ids with the child fragments' containers,
        // so showing or hiding them shows or hides those fragments.
        coinTypeLayout = (LinearLayout) getView().findViewById(R.id.equipment_game_type_layout);
        typeOptionButton = (RelativeLayout) getView().findViewById(R.id.coin_type_option_layout);
        typeOptionButton.setOnClickListener(this);
        typeArrowView = (ImageView) getView().findViewById(R.id.coin_type_arrow_view);
        typeContentView = (TextView) getView().findViewById(R.id.coin_current_type_view);

        // 游戏区服片段:
        if (coinServerFragment == null) {
            coinServerFragment = new EquipmentServerFragment();
            fragmentManager
                    .beginTransaction()
                    .add(R.id.equipment_game_server_layout, coinServerFragment)
                    .commit();
        }
        coinServerFragment.setOnServerSelectedListener(this);
        gameServerLayout = (LinearLayout) getView().findViewById(
                R.id.equipment_game_server_layout);
        serverOptionButton = (RelativeLayout) getView().findViewById(
                R.id.coin_server_option_layout);
        serverOptionButton.setOnClickListener(this);
        serverArrowView = (ImageView) getView().findViewById(
                R.id.coin_server_arrow_view);
        serverContentView = (TextView) getView().findViewById(
                R.id.coin_current_server_view);
        // 游戏价格片段:
        if (gamePriceSectionFragment == null) {
            gamePriceSectionFragment = new RechargeGamePriceSectionFragment();
            fragmentManager
                    .beginTransaction()
                    .add(R.id.equipment_game_price_layout,
                            gamePriceSectionFragment).commit();
        }
        gamePriceSectionFragment
                .setOnPriceSectionSelectedListener(this);
        gamePriceSectionLayout = (LinearLayout) getView().findViewById(
                R.id.equipment_game_price_layout);
        priceSectionOptionButton = (RelativeLayout) getView().findViewById(
                R.id.equipment_price_option_layout);
        priceSectionOptionButton.setOnClickListener(this);
        priceSectionArrowView = (ImageView) getView().findViewById(
                R.id.equipment_price_arrow_view);
        priceSectionContentView = (TextView) getView().findViewById(
                R.id.equipment_price_content_view);
        layout_top = (LinearLayout) getView().findViewById(R.id.layout_top);


        // 取得空页面:
        publishView = LayoutInflater.from(activity).inflate(R.layout.product_publish_view, null);
        // publishView is the empty-state view with a publish button. It stays GONE until a first
        // page comes back with no products, and then onProcessData installs it as the list's empty
        // view.
        txt_desc = (TextView) publishView.findViewById(R.id.txt_desc);
        btn_publish_pro = (Button) publishView.findViewById(R.id.btn_publish_pro);
        txt_desc.setText(activity.getString(R.string.muqianhaimeiyoushangpino, activity.getString(R.string.zhuangbei)));
        btn_publish_pro.setOnClickListener(this);
        publishView.setVisibility(View.GONE);
        // orders and conditions are created here, so any handler that touches them depends on
        // initView having run.
        orders = new ArrayList<ProductListOrder>();
        // 默认排序方式
        ProductListOrder order = new ProductListOrder(
                "ratio", "DESC");
        orders.add(order);
        conditions = new ArrayList<ProductListCondition>();

        productInfos = new ArrayList<ProductInfoModel>();
        // The adapter keeps the dataList instance, so rows must be changed in place (clear/add)
        // and followed by notifyDataSetChanged.
        equipmentListAdapter = new EquipmentListAdapter(activity, dataList);
        upView = (ImageView) getView().findViewById(R.id.up_view);
        upView.setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) getView().findViewById(
                R.id.pull_refresh_list);
        mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
        // Only pull-up loading is active at first. onProcessData switches to DISABLED when a short
        // page shows the end was reached.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        actualListView = mPullRefreshListView.getRefreshableView();

        // The footer is wrapped in a LinearLayout and only its content's visibility is toggled
        // later, so the footer row never has to be removed or added again.
        noMoreDataView = LayoutInflater.from(activity).inflate(
                R.layout.no_more_data_layout, null);
        LinearLayout ll = new LinearLayout(activity);
        ViewGroup.LayoutParams loadingLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll.addView(noMoreDataView, loadingLayoutParams);
        actualListView.addFooterView(ll);
        noMoreDataView.setVisibility(View.GONE);
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down restarts from page 1. onProcessData then rebuilds dataList
                        // from scratch.
                        currentPage = 1;
                        getProductList();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-up loads the page currentPage already points at, since it was
                        // increased after the last successful page.
                        getProductList();
                    }
                });
        // 监听底部ListView逻辑:
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                /****
                 * 根据上一个item判断头部view的位置, 决定浮动布局的位置
                 ****/
                if (equipmentListAdapter != null && equipmentListAdapter.headView != null) {
                    // Example: the head row's top is at screen y = -30 and the status bar is 60
                    // px, so point = 1 - 30 - 60 = -89. With a 300 px layout_head, layout_top is
                    // moved to 300 - 89 = 211.
                    int[] location = {-1, -1};
                    equipmentListAdapter.headView.getLocationOnScreen(location);
                    int point = 1 + location[1] - Utils.getStatusBarHeight(activity);
                    // firstVisibleItem 0 leaves the header in its rest position, 1 makes the
                    // header and filter bar follow the head row, and anything greater pins the
                    // header fully hidden and the filter bar at 0. head_point and filter_point
                    // record the last offsets for other code.
                    if (firstVisibleItem == 1) {
                        moveView(activity.layout_head, point);
                        moveView(layout_top,
                                activity.layout_head.getHeight() - Math.abs(point));
                        head_point = point;
                        filter_point = activity.layout_head.getHeight() - Math.abs(point);
                    } else if (firstVisibleItem > 1) {
                        moveView(activity.layout_head,
                                activity.layout_head.getHeight() * -1);
                        moveView(layout_top, 0);
                        head_point = activity.layout_head.getHeight() * -1;
                        filter_point = 0;
                    } else if (firstVisibleItem == 0) {
                        moveView(activity.layout_head, 0);
                        moveView(layout_top, activity.layout_head.getHeight());
                        head_point = 0;
                        filter_point = activity.layout_head.getHeight();
                    }
                }
                // 回到顶部按钮是否显示
                if (visibleItemCount + firstVisibleItem >= loadCount) {
                    // Example: with 12 as the first visible position and 8 rows on screen, 12 + 8
                    // = 20 reaches loadCount, so the button appears.
                    upView.setVisibility(View.VISIBLE);
                } else {
                    upView.setVisibility(View.GONE);
                }

                // 底部加载控制
                if (totalItemCount >= loadCount) {
                    // Prefetch fires only on the exact frame where the first visible position is
                    // ten rows from the end, and only while more pages may exist. If a request is
                    // already running, getProductList drops this call.
                    if (firstVisibleItem == totalItemCount - 10) {
                        if (mPullRefreshListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                            getProductList();
                        }
                    }
                }
            }
        });
        // The adapter is set after addFooterView, so the footer is part of the list from the
        // start.
        actualListView.setAdapter(equipmentListAdapter);

        // Starting offsets: the filter bar sits right below the header, or at
        // includeTextLinkHeight dp when the activity shows its broadcast bar. The header is placed
        // at the head_point the fragment already holds.
        filter_point = activity.layout_head.getHeight();
        if (activity.isShowBroadcast) {
            filter_point = FendedexApp.dipToPx(includeTextLinkHeight);
        }
        moveView(activity.layout_head, head_point);
        moveView(layout_top, filter_point);

    }

    /**
     * The three panel buttons work as toggles: a tap on an open panel slides it out, and a tap on
     * a closed one slides out whichever others are open, then slides this one in. The arrow icons
     * follow the same state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_operation_btn:
                // Both coin-selling screens are started with REQUESTCODE_TO_SELL_COIN, so a
                // RESULT_OK from either reloads page one in onActivityResult.
                if (activity.is_api_game) {
                    Intent intent = new Intent(activity, GameCoinApiSoldActivity.class);
                    intent.putExtra("gameId", gameId);
                    startActivityForResult(intent, GameInfoActivity.REQUESTCODE_TO_SELL_COIN);
                } else {
                    Intent intent = new Intent(activity, GameCoinSoldActivity.class);
                    intent.putExtra("gameId", gameId);
                    intent.putExtra("index", 0);
                    startActivityForResult(intent, GameInfoActivity.REQUESTCODE_TO_SELL_COIN);
                }
                break;
            case R.id.btn_publish_pro:
                // The publish screen opens only when FendedexApp.loginCheck() returns true;
                // otherwise the tap does nothing here.
                if (FendedexApp.loginCheck()) {
                    Intent i = new Intent(activity, EquipPublishActivity.class);
                    i.putExtra("game_id", gameId);
                    i.putExtra("game_name", gameName);
                    startActivity(i);
                }
                break;
            case R.id.coin_type_option_layout:
                // Closing sets NO_FILTER, so when the slide-out ends the listener hides all
                // panels, this one included.
                if (coinTypeLayout.getVisibility() == View.VISIBLE) {
                    currentFilterSelected = NO_FILTER;
                    coinTypeLayout.startAnimation(outAnimation);
                    typeArrowView.setImageResource(R.drawable.below_btn);
                } else {
                    // Set before starting the other panels' slide-outs, so their end callbacks
                    // keep this panel visible.
                    currentFilterSelected = CHANNEL_FILTER;
                    if (gameServerLayout.getVisibility() == View.VISIBLE) {
                        gameServerLayout.startAnimation(outAnimation);
                        serverArrowView.setImageResource(R.drawable.below_btn);
                    }
                    if (gamePriceSectionLayout.getVisibility() == View.VISIBLE) {
                        gamePriceSectionLayout.startAnimation(outAnimation);
                    }
                    // The channel list is asked for again on every open.
                    typeFragment.getGameType();
                    coinTypeLayout.setVisibility(View.VISIBLE);
                    coinTypeLayout.startAnimation(inAnimation);
                    typeArrowView.setImageResource(R.drawable.red_arrow_up);
                }
                break;
            case R.id.coin_server_option_layout:
                if (gameServerLayout.getVisibility() == View.VISIBLE) {
                    currentFilterSelected = NO_FILTER;
                    gameServerLayout.startAnimation(outAnimation);
                    serverArrowView.setImageResource(R.drawable.below_btn);
                } else {
                    currentFilterSelected = SERVER_FILTER;
                    if (coinTypeLayout.getVisibility() == View.VISIBLE) {
                        coinTypeLayout.startAnimation(outAnimation);
                        typeArrowView.setImageResource(R.drawable.below_btn);
                    }
                    if (gamePriceSectionLayout.getVisibility() == View.VISIBLE) {
                        gamePriceSectionLayout.startAnimation(outAnimation);
                    }
                    // The first time the server panel opens, the channel passed in the arguments
                    // (used for type 6) is applied as a filter, unless a channel has been picked
                    // already. The server list is then loaded for
                    // that channel, or for "-1" (all) when none was given. Later opens reuse the
                    // loaded list.
                    if (isFirst) {
                        // isFirst is cleared before loading, so the server list request is made at
                        // most once for this fragment's lifetime.
                        isFirst = false;
                        if (StringUtil.isNotEmpty(subTypeId)) {
                            typeContentView.setText(subTypeName);
                            channelCondition = new ProductListCondition(
                                    "product_subtype_id", "EQ", subTypeId);
                            conditions.add(channelCondition);
                            coinServerFragment.getGameServerGroupList(gameId, subTypeId);
                        } else {
                            coinServerFragment.getGameServerGroupList(gameId, "-1");
                        }
                    }
                    // Visibility must be set before the in-animation starts, because an animation
                    // on a GONE view is not drawn.
                    gameServerLayout.setVisibility(View.VISIBLE);
                    gameServerLayout.startAnimation(inAnimation);
                    serverArrowView.setImageResource(R.drawable.red_arrow_up);
                }
                break;
            // Unlike the other two panels, opening or closing the price panel does not change its
            // own arrow icon, because that icon shows the current sort direction.
            case R.id.equipment_price_option_layout:
                if (gamePriceSectionLayout.getVisibility() == View.VISIBLE) {
                    currentFilterSelected = NO_FILTER;
                    gamePriceSectionLayout.startAnimation(outAnimation);
                } else {
                    currentFilterSelected = PRICE_FILTER;
                    if (coinTypeLayout.getVisibility() == View.VISIBLE) {
                        coinTypeLayout.startAnimation(outAnimation);
                        typeArrowView.setImageResource(R.drawable.below_btn);
                    }
                    if (gameServerLayout.getVisibility() == View.VISIBLE) {
                        gameServerLayout.startAnimation(outAnimation);
                        serverArrowView.setImageResource(R.drawable.below_btn);
                    }
                    gamePriceSectionLayout.setVisibility(View.VISIBLE);
                    gamePriceSectionLayout.startAnimation(inAnimation);
                }
                break;
            case R.id.up_view:
                try {
                    // Jumps to row 0 and puts the header and filter bar back in the same state the
                    // firstVisibleItem == 0 branch of onScroll sets.
                    actualListView.setSelection(0);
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
     * A cancelled request reopens the gate and drops any waiting page-1 reload, so a later action
     * can start a new request.
     */
    @Override
    public void onCancel(int action, Object... params) {
        isEnableLoad = true;
        pendingReload = false;
        destroyLoading();
        preProgressBar.setVisibility(View.GONE);
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onProcessData(int action, Object o, Object... params)
            throws Exception {
        // Indicators are cleared first on every reply, whatever its action or content.
        destroyLoading();
        preProgressBar.setVisibility(View.GONE);
        mPullRefreshListView.onRefreshComplete();
        switch (action) {
            case GET_PRODUCT_LIST_ACTION:
                isEnableLoad = true;
                // A page-1 request was made while this one ran. This reply is dropped without
                // being applied, and the newer request, with the current filters, is sent instead.
                if (pendingReload) {
                    pendingReload = false;
                    getProductList();
                    break;
                }
                ProductListModel result = (ProductListModel) o;
                // A null result changes nothing, not even the adapter, and loading state only
                // comes from the flags set above.
                if (result != null) {
                    tempProductInfos = result.getGoods_list();
                    if (tempProductInfos != null && tempProductInfos.size() > 0) {
                        // A first page replaces everything. The empty view is removed, and the
                        // head and filter rows are put back at positions 0 and 1 before any
                        // products.
                        if (currentPage == 1) {
                            productInfos.clear();
                            dataList.clear();
                            publishView.setVisibility(View.GONE);
                            mPullRefreshListView.setEmptyView(null);
                            // 加搜索:
                            MyGameDataItem mdi = new MyGameDataItem();
                            mdi.setType(EquipmentListAdapter.VIEW_TYPE_HEAD);
                            mdi.setData(null);
                            dataList.add(mdi);

                            // 筛选栏
                            MyGameDataItem mdif = new MyGameDataItem();
                            mdif.setType(EquipmentListAdapter.VIEW_TYPE_FILTER);
                            mdif.setData(null);
                            dataList.add(mdif);
                        }
                        // Later pages append after the existing rows, so page 2's products follow
                        // page 1's.
                        productInfos.addAll(tempProductInfos);

                        currentChannelName = result.getProduct_subtype_name();
                        for (ProductInfoModel i : tempProductInfos) {
                            MyGameDataItem mdi = new MyGameDataItem();
                            mdi.setType(EquipmentListAdapter.VIEW_TYPE_PROS);
                            mdi.setData(i);
                            dataList.add(mdi);
                        }
                        // Example with loadCount 20: a 20-item page moves currentPage from 1 to 2
                        // and keeps pull-up on. A 15-item page still moves it, but disables
                        // loading and shows the footer.
                        currentPage++;
                        if (tempProductInfos.size() < loadCount) {// 判断已加载完毕:
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                            noMoreDataView.setVisibility(View.VISIBLE);
                        } else {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            noMoreDataView.setVisibility(View.GONE);
                        }

                        // The channel label takes the name from the response unless that name is
                        // empty or the response's subtype id is "0". typeContentView may be null
                        // after onDestroyView.
                        if (typeContentView != null && !TextUtils.isEmpty(currentChannelName) && !"0".equals(result.getProduct_subtype_id())) {
                            typeContentView.setText(currentChannelName);
                        }
                        // After the increment, a value above 2 means a later page was appended, so
                        // the list is nudged 100 px over 2000 ms to show new rows.
                        if (currentPage > 2) {
                            actualListView.smoothScrollBy(100, 2000);
                        }
                    } else if (currentPage == 1) {
                        // An empty first page also removes the head and filter rows and shows
                        // publishView as the list's empty view.
                        dataList.clear();
                        productInfos.clear();
                        publishView.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setEmptyView(publishView);
                        noMoreDataView.setVisibility(View.GONE);
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else if (currentPage > 1) {
                        // An empty later page only ends paging; the rows already loaded stay.
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        noMoreDataView.setVisibility(View.VISIBLE);
                    }
                    equipmentListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * On failure the error message is shown as a toast, the gate reopens, and a waiting page-1
     * reload is sent. currentPage is not changed, so the next pull-up retries the same page.
     */
    @Override
    public void onException(int action, Exception e, Object... params) {
        destroyLoading();
        preProgressBar.setVisibility(View.GONE);
        mPullRefreshListView.onRefreshComplete();
        switch (action) {
            case GET_PRODUCT_LIST_ACTION:
                FendedexApp.toast(e.getMessage());
                isEnableLoad = true;
                if (pendingReload) {
                    pendingReload = false;
                    getProductList();
                }
                break;
        }

    }

    /**
     * Picking a channel rebuilds the filters as channel plus server, drops any price range, resets
     * the sort to price ascending, and resets the price panel, then reloads from page 1.
     */
    @Override
    public void onGameTypeSelected(String channelId, String channelName) {
        currentFilterSelected = NO_FILTER;
        conditions.clear();
        orders.clear();
        // "-1" stands for no channel here: channelCondition is cleared instead of set to an EQ
        // condition.
        if (!"-1".equals(channelId)) {
            channelCondition = new ProductListCondition("product_subtype_id",
                    "EQ", String.valueOf(channelId));
            conditions.add(channelCondition);
        } else {
            channelCondition = null;
        }
        if (serverCondition != null) {
            conditions.add(serverCondition);
        }
        if (priceCondition != null) {
            priceCondition = null;
        }
        priceSectionContentView.setText(R.string.jiage_congdidaogao);
        ProductListOrder order = new ProductListOrder("price", "ASC");
        orders.add(order);
        priceSectionArrowView.setImageResource(R.drawable.indicator_up_icon);
        gamePriceSectionFragment.resetSelected();
        typeContentView.setText(channelName);
        currentChannelName = channelName;
        // Clearing subTypeId keeps a preset channel from the arguments from being applied again if
        // the server panel is opened for the first time later.
        subTypeId = null;
        typeArrowView.setImageResource(R.drawable.below_btn);
        // currentFilterSelected is already NO_FILTER, so when the slide-out ends every panel is
        // hidden.
        coinTypeLayout.startAnimation(outAnimation);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Mode is set back to PULL_FROM_END before the reload, so paging works again after an
        // earlier short page had disabled it.
        currentPage = 1;
        getProductList();
    }

    // 服务器区服选择:
    @Override
    public void onServerSelected(String serverId, String serverName) {
        // Picking a server rebuilds the conditions as server plus channel and drops any price
        // range. The current sort order is kept, and the list reloads from page 1.
        currentFilterSelected = NO_FILTER;
        conditions.clear();
        // "-1" means all servers, so no server condition is sent.
        if (!"-1".equals(serverId)) {
            serverCondition = new ProductListCondition("server_id", "EQ",
                    String.valueOf(serverId));
            conditions.add(serverCondition);
        } else {
            serverCondition = null;
        }
        if (channelCondition != null) {
            conditions.add(channelCondition);
        }
        if (priceCondition != null) {
            priceCondition = null;
        }
        serverContentView.setText(serverName);
        serverArrowView.setImageResource(R.drawable.below_btn);
        gameServerLayout.startAnimation(outAnimation);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        currentPage = 1;
        getProductList();
    }

    /**
     * Values "0" to "4" set only the sort: "0" clears it, 1/2 sort by price ASC/DESC and 3/4 by
     * transactionrate ASC/DESC. Any other value becomes a price condition instead, and the sort
     * stays as it was. Example: "2" gives orders [price DESC] with the down arrow.
     */
    @Override
    public void onPriceSectionSelected(String priceSection, String value) {
        currentFilterSelected = NO_FILTER;
        // The channel and server conditions are put back first, so the price condition added in
        // the last branch comes after them; the old price condition is always dropped.
        conditions.clear();
        if (channelCondition != null) {
            conditions.add(channelCondition);
        }
        if (serverCondition != null) {
            conditions.add(serverCondition);
        }
        // 综合排序
        if ("0".equals(value)) {
            // An empty order list sends no sel_order, so the reply comes back in whatever order
            // the service uses by default.
            orders.clear();
            priceSectionArrowView.setImageResource(R.drawable.indicator_down_icon);
        } else if ("1".equals(value)) {
            orders.clear();
            // 价格低到高
            ProductListOrder order = new ProductListOrder(
                    "price", "ASC");
            orders.add(order);

            priceSectionArrowView.setImageResource(R.drawable.indicator_up_icon);
        } else if ("2".equals(value)) {
            orders.clear();
            // 价格高到低
            ProductListOrder order = new ProductListOrder(
                    "price", "DESC");
            orders.add(order);
            priceSectionArrowView
                    .setImageResource(R.drawable.indicator_down_icon);
        } else if ("3".equals(value)) {
            orders.clear();
            // 销量低到高
            ProductListOrder order = new ProductListOrder(
                    "transactionrate", "ASC");
            orders.add(order);
            priceSectionArrowView.setImageResource(R.drawable.indicator_up_icon);
        } else if ("4".equals(value)) {
            orders.clear();
            // 销量高到低
            ProductListOrder order = new ProductListOrder(
                    "transactionrate", "DESC");
            orders.add(order);
            priceSectionArrowView
                    .setImageResource(R.drawable.indicator_down_icon);
        } else {// 输入框价格选择:
            // "-1" removes the price filter. Any other value is sent as the condition's value,
            // with the operator from getPriceRule.
            if (!"-1".equals(value)) {
                priceCondition = new ProductListCondition(
                        "price", getPriceRule(value),
                        value);
                conditions.add(priceCondition);
            } else {
                priceCondition = null;
            }
            // In the price-value branch the arrow is shown only if some sort order is still
            // active, since it reflects the sort direction.
            if (orders.size() > 0) {
                priceSectionArrowView.setVisibility(View.VISIBLE);
            } else {
                priceSectionArrowView.setVisibility(View.GONE);
            }

        }
        // The panel label is always set to the chosen section text, whichever branch ran.
        priceSectionContentView.setText(priceSection);
        gamePriceSectionLayout.startAnimation(outAnimation);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        currentPage = 1;
        getProductList();

    }

    /**
     * Maps the value string to a comparison operator: "30" gives LT, "500" gives GT, and any other
     * value, null included, gives BETWEEN.
     */
    private String getPriceRule(String value) {
        String rule;
        if ("30".equals(value)) {
            rule = "LT";
        } else if ("500".equals(value)) {
            rule = "GT";
        } else {
            rule = "BETWEEN";
        }
        return rule;
    }

    /**
     * Closes every open panel and resets its arrow. currentFilterSelected is set to NO_FILTER
     * first, so each slide-out end hides all panels.
     */
    @Override
    public void onOutSpaceClick() {
        currentFilterSelected = NO_FILTER;
        if (coinTypeLayout.getVisibility() == View.VISIBLE) {
            typeArrowView.setImageResource(R.drawable.below_btn);
            coinTypeLayout.startAnimation(outAnimation);
        }
        if (gameServerLayout.getVisibility() == View.VISIBLE) {
            serverArrowView.setImageResource(R.drawable.below_btn);
            gameServerLayout.startAnimation(outAnimation);
        }
        if (gamePriceSectionLayout.getVisibility() == View.VISIBLE) {
            priceSectionArrowView.setImageResource(R.drawable.below_btn);
            gamePriceSectionLayout.startAnimation(outAnimation);
        }
    }

    /**
     * Gate for the single in-flight list request. It is cleared in getProductList and set again in
     * onProcessData, onException and onCancel.
     */
    private boolean isEnableLoad = true;
    /**
     * Set only when a page-1 request arrives while the gate is closed; the next reply or error
     * handler consumes it.
     */
    private boolean pendingReload = false;

    /**
     * Only one list request is allowed in flight. The gate closes here and reopens in
     * onProcessData and onException. A scroll prefetch that arrives while it is closed is dropped;
     * a first-page request is remembered and sent once the running one ends, whose reply is discarded.
     */
    void getProductList() {
        // A later-page call made while a request runs is dropped, and the scroll prefetch or the
        // next pull-up asks again.
        if (isEnableLoad) {
            isEnableLoad = false;
            // The blocking loading indicator is shown only for page 1; later pages rely on the
            // list's own pull-up indicator.
            if (currentPage == 1) {
                showLoading();
            }
            ProductListRequestParam param = new ProductListRequestParam();
            param.setPackage_code(packageName);
            param.setGame_id(gameId);
            // The product type id is fixed at "2" for every request from this fragment.
            param.setProduct_type_id("2");
            // sellerUid is only positive when it was passed in for launch type 6 with a value
            // above 0, so the default of -1 and the unset value of 0 are both left out.
            if (sellerUid > 0) {
                param.setSeller_uid(sellerUid);
            }
            // The page number goes straight into start_no, and page_size stays loadCount for every
            // page, so page n follows page n-1 in the service's paging.
            param.setStart_no(currentPage);
            param.setPage_size(loadCount);
            param.setSel_where(conditions);
            param.setSel_order(orders);
            fendedexHttpService.start(GET_PRODUCT_LIST_ACTION,
                    "product.get_product_list", param,
                    ProductListModel.class);
        } else if (currentPage == 1) {
            pendingReload = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored, so the list is only reloaded after a completed
        // sale screen.
        if (resultCode != Activity.RESULT_OK)
            return;
        // REQUESTCODE_TO_SELL_COIN is the request code used by both coin publish screens in onClick.
        // A successful return reloads from the first page.
        if (requestCode == GameInfoActivity.REQUESTCODE_TO_SELL_COIN) {
            // Re-enables paging and restarts at page 1 so the rebuilt list can include the new
            // listing.
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            currentPage = 1;
            getProductList();
        }
    }

    @Override
    public String getFragmentTag() {
        // Uses the "pageTitle" argument when present, else the default equipment title string.
        // getArguments() must be non-null here.
        return getArguments().getString("pageTitle",
                FendedexApplication.getInstance().getString(R.string.zhuangbeidaoju));
    }

    @Override
    public void onKeyBack() {
        // Fields are null-checked because this can be called before initView has run. If any panel
        // is open, back closes the panels; otherwise it goes to the activity's back().
        if ((coinTypeLayout != null && coinTypeLayout.getVisibility() == View.VISIBLE)
                || (gameServerLayout != null && gameServerLayout.getVisibility() == View.VISIBLE)
                || (gamePriceSectionLayout != null && gamePriceSectionLayout.getVisibility() == View.VISIBLE)) {
            onOutSpaceClick();
        } else {
            // Always true once onAttach has succeeded, since that cast would have thrown for any
            // other activity.
            if (activity instanceof GameInfoActivity) {
                activity.back();
            }
        }
    }

    public void reSetAdapter() {
        // Puts the filter bar at a fixed 118 dp offset, records it in filter_point for later use,
        // then redraws the list rows.
        moveView(layout_top, FendedexApp.dipToPx(118));
        filter_point = FendedexApp.dipToPx(118);
        equipmentListAdapter.notifyDataSetChanged();
    }

}
