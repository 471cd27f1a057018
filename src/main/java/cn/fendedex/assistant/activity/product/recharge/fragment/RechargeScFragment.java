/*
 * Shows a paged list of recharge products for one game, and builds it lazily the first time the
 * tab is both visible and has a view. Three child fragments supply channel, price/sort and shop
 * choices. Each of their callbacks rewrites the shared conditions, orders or sellerUid, resets to
 * page one and calls getSCProductList. Results come back through the OnTaskResultListener
 * callbacks, which fill dataList with a head row, a filter row, an optional coupon image row and
 * product rows for the adapter. A scroll listener keeps the activity header and layout_top in step
 * with the list's head view, and it requests the next page as the end of the list nears.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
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
import cn.fendedex.assistant.activity.product.recharge.adapter.RechargeListAdapter;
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

public class RechargeScFragment extends BaseProductFragment implements View.OnClickListener,
        GameChannelScFragment.OnChannelSelectedListener, RechargeGamePriceSectionFragment.OnPriceSectionSelectedListener,
        ShopFilterFragment.OnShopSelectedListener, OnTaskResultListener, GameInfoActivity.OnKeyBackListener {
    /**
     * Action code passed to the HTTP service and compared in every callback, so only list
     * responses touch the paging and loading flags.
     */
    private final int GET_RECHARGE_PRODUCT_LIST_ACTION = 0;

    public String packageName;
    public String gameId;
    public String channelId;
    public String couponDescImageUrl;

    /**
     * When this is 1, the arguments also carry a preset subtype and seller, which initView reads.
     */
    int type = 0;
    String subTypeId;//子类型ID
    String subTypeName;
    /**
     * Sent as seller_uid only when positive. It stays 0 unless type is 1, and it is -1 when type
     * is 1 but the argument is absent, so neither case filters by seller.
     */
    int sellerUid;//商家ID
    String serverId;
    String serverName;

    private FendedexHttpService fendedexHttpService;

    private GameInfoActivity activity;

    /**
     * 1-based page number sent as start_no. It advances after each non-empty page and is reset to
     * 1 by every filter change and by a pull-down.
     */
    private int currentPage = 1;
    /**
     * Page size per request. It is also the row threshold for showing upView and for auto-loading,
     * and any page shorter than this ends paging.
     */
    private int loadCount = 20;

    private boolean isChangeChannel;
    /**
     * Makes onInitData run once, whether setUserVisibleHint or onActivityCreated reaches it first.
     */
    private boolean isDataLoaded;//是否已经获取过数据

    private RelativeLayout channelLayout;
    public GameChannelScFragment gameChannelFragment;
    private LinearLayout gameChannelLayout;

    private RelativeLayout priceLayout;
    private RechargeGamePriceSectionFragment gamePriceSectionFragment;
    private LinearLayout gamePriceSectionLayout;
    public LinearLayout layout_top;

    private RelativeLayout shopOptionLayout;
    public ShopFilterFragment shopFilterFragment;
    private LinearLayout shopFilterLayout;

    private TextView currentChannelView;
    private TextView priceSectionContentView;
    private TextView shopSectionContentView;

    private TranslateAnimation inAnimation;
    private TranslateAnimation outAnimation;

    ImageView priceArrowView;
    private ImageView channelArrowView;
    private ImageView upView;

    private RechargeListAdapter rechargeListAdapter;

    private ListView actualListView;
    private View noMoreDataView;
    private View emptyView;

    PullToRefreshListView mPullRefreshListView;

    private ViewStub viewStub;
    private ProgressBar preProgressBar;

    private String currentChannelName;

    /**
     * Where clauses sent as sel_where. It holds the channel condition, if one is set, plus at most
     * one price condition, because every selection callback clears it before adding.
     */
    private List<ProductListCondition> conditions;
    private ProductListCondition channelCondition;
    private ProductListCondition priceCondition;
    /**
     * Sort clauses sent as sel_order. Both onInitData and onChannelSelected seed it with price
     * ascending.
     */
    List<ProductListOrder> orders;

    private List<ProductInfoModel> productInfos;
    private ProductInfoModel productInfo;

    /**
     * Set once the "-1" channel (all subtypes) is chosen. It lets a server-returned
     * R.string.quanbu name replace the channel label.
     */
    private boolean isSelectedAllSubType = false;
    /**
     * The shop list is fetched only once, after the first non-empty page supplies
     * product_subtype_id.
     */
    private boolean isFirstLoadShop = true;
    /**
     * Row list shared with RechargeListAdapter. Changes made here appear only after
     * notifyDataSetChanged.
     */
    private List<MyGameDataItem> dataList = new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers a tab that becomes visible after its view exists; onActivityCreated covers one
        // that was already visible. The getView check keeps onInitData from running before
        // onCreateView.
        if (isVisibleToUser && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            onInitData();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Only a light shell with a ViewStub and a progress bar is inflated here. The stub is
        // inflated in onInitData, so tabs that are never shown skip building the list.
        View view = inflater.inflate(R.layout.fragment_recharge_sc_lazy, container, false);
        viewStub = (ViewStub) view.findViewById(R.id.viewStub);
        preProgressBar = (ProgressBar) view.findViewById(R.id.preProgressBar);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            onInitData();
        }
    }

    @Override
    public void onInitData() {
        // A ViewStub can be inflated only once, and isDataLoaded ensures this line runs once.
        // initView's view lookups come after this call.
        viewStub.inflate();
        this.initView();
        // Default sort is price ascending, with its label and up arrow kept in agreement.
        priceSectionContentView.setText(R.string.jiage_congdidaogao);
        ProductListOrder order = new ProductListOrder("price", "ASC");
        orders.add(order);
        priceArrowView.setImageResource(R.drawable.indicator_up_icon);
        // When a subtype arrived in the arguments, the very first request is already filtered to
        // it, and its name is shown as the channel label.
        if (StringUtil.isNotEmpty(subTypeId)) {
            currentChannelView.setText(subTypeName);
            channelCondition = new ProductListCondition("product_subtype_id", "EQ", subTypeId);
            conditions.add(channelCondition);
        }
        currentPage = 1;
        this.getSCProductList();
        FendedexApp.mtaTrackProductList("game_info_tabs",gameId,"sc");
    }

    /**
     * Reads the arguments, resets the request lists, builds the dropdown animations, attaches the
     * three child filter fragments and wires the list, its scroll tracking and its footer.
     */
    private void initView() {
        Bundle bundle = this.getArguments();
        packageName = bundle.getString("packageName");
        gameId = bundle.getString("gameId");
        channelId = bundle.getString("channelId");
        couponDescImageUrl = bundle.getString("couponDescImageUrl");

        type = bundle.getInt("type", 0);
        if (1 == type) {
            subTypeId = bundle.getString("subTypeId");
            subTypeName = bundle.getString("subTypeName");
            sellerUid = bundle.getInt("sellerUid", -1);
        }

        // Passing this as the listener routes responses to onProcessData, onException and
        // onCancel.
        fendedexHttpService = new FendedexHttpService(this);

        orders = new ArrayList<>();
        conditions = new ArrayList<>();
        upView = (ImageView) this.getView().findViewById(R.id.sc_up_view);
        upView.setOnClickListener(this);

        // inAnimation slides a view down from one own-height above into place, and outAnimation
        // slides it back up. Both take 200 ms.
        inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        inAnimation.setDuration(200);
        outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        outAnimation.setDuration(200);
        outAnimation.setAnimationListener(outAnimationListener);


        // Each child fragment is created and added only while its field is null, so a container
        // never receives a second instance from this method.
        if (gameChannelFragment == null) {
            gameChannelFragment = new GameChannelScFragment();
            this.getChildFragmentManager().beginTransaction().add(R.id.sc_game_channel_layout, gameChannelFragment).commit();
        }
        gameChannelFragment.setOnChannelSelectedListener(this);
        currentChannelView = (TextView) this.getView().findViewById(R.id.sc_current_channel_view);
        channelArrowView = (ImageView) this.getView().findViewById(R.id.sc_channel_arrow_view);
        priceArrowView = (ImageView) this.getView().findViewById(R.id.sc_price_arrow_view);
        channelLayout = (RelativeLayout) this.getView().findViewById(R.id.sc_channel_option_layout);
        channelLayout.setOnClickListener(this);
        gameChannelLayout = (LinearLayout) this.getView().findViewById(R.id.sc_game_channel_layout);


        if (gamePriceSectionFragment == null) {
            gamePriceSectionFragment = new RechargeGamePriceSectionFragment();
            this.getChildFragmentManager().beginTransaction().add(R.id.sc_game_price_layout, gamePriceSectionFragment).commit();
        }

        layout_top = (LinearLayout) this.getView().findViewById(R.id.layout_top);

        gamePriceSectionFragment.setOnPriceSectionSelectedListener(this);
        gamePriceSectionLayout = (LinearLayout) this.getView().findViewById(R.id.sc_game_price_layout);
        priceSectionContentView = (TextView) this.getView().findViewById(R.id.sc_price_content_view);
        priceLayout = (RelativeLayout) this.getView().findViewById(R.id.sc_price_option_layout);
        priceLayout.setOnClickListener(this);

        if (shopFilterFragment == null) {
            shopFilterFragment = new ShopFilterFragment();
            this.getChildFragmentManager().beginTransaction().add(R.id.sc_shopfilter_layout, shopFilterFragment).commit();
        }
        shopFilterFragment.setOnShopSelectedListener(this);
        shopFilterLayout = (LinearLayout) this.getView().findViewById(R.id.sc_shopfilter_layout);
        shopOptionLayout = (RelativeLayout) this.getView().findViewById(R.id.sc_shop_option_layout);
        shopSectionContentView = (TextView) this.getView().findViewById(R.id.sc_current_shop_view);
        shopOptionLayout.setOnClickListener(this);

        productInfos = new ArrayList<ProductInfoModel>();
        // activity is assigned in onAttach, which runs before this point, so the adapter gets the
        // host activity.
        rechargeListAdapter = new RechargeListAdapter(activity, dataList);

        mPullRefreshListView = (PullToRefreshListView) this.getView().findViewById(R.id.sc_pull_refresh_list);
        mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
        // PULL_FROM_END offers only the pull-up gesture. The callbacks later switch the mode to
        // DISABLED after a short or empty page, and each filter change switches it back.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts from page one. This runs only if the mode ever allows pulling from the
                // start.
                currentPage = 1;
                getSCProductList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page. currentPage was already advanced by the last successful
                // response.
                getSCProductList();
            }

        });

        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // diffHeight is the head row's screen top measured from the bottom of the status
                // bar. For example, a top of -139 with a 60 px status bar gives -139 + 1 - 60 =
                // -198.
                if (rechargeListAdapter != null && rechargeListAdapter.headView != null) {
                    int location[] = {-1, -1};
                    rechargeListAdapter.headView.getLocationOnScreen(location);
                    int diffHeight = location[1] + 1 - Utils.getStatusBarHeight(activity);
                    // With a header 300 px high and diffHeight -120, the header moves by -120 and
                    // layout_top sits at 300 - 120 = 180. head_point and filter_point record these
                    // offsets so initView and the up button can reapply them.
                    if (firstVisibleItem == 1) {
                        moveView(activity.layout_head, diffHeight);
                        moveView(layout_top, activity.layout_head.getHeight() - Math.abs(diffHeight));
                        head_point = diffHeight;
                        filter_point = activity.layout_head.getHeight() - Math.abs(diffHeight);
                    } else if (firstVisibleItem > 1) {
                        moveView(activity.layout_head, activity.layout_head.getHeight() * -1);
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


                // Example: with first visible 12 and 8 visible rows, lastItem is 20, which reaches
                // loadCount and shows the back-to-top button.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem >= loadCount) {
                    upView.setVisibility(View.VISIBLE);
                } else {
                    upView.setVisibility(View.GONE);
                }

                // Auto-loads only when at least one page of rows exists, the first visible index
                // equals exactly total minus 10, and the mode still allows paging. For example,
                // with 43 rows it fires at index 33. Repeat calls during a running request are
                // held off by isEnableLoad.
                if (totalItemCount >= loadCount && firstVisibleItem == totalItemCount - 10
                        && mPullRefreshListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getSCProductList();
                }
            }
        });

        actualListView = mPullRefreshListView.getRefreshableView();
        // 添加无数据时的 footview
        noMoreDataView = LayoutInflater.from(activity).inflate(R.layout.no_more_data_layout, null);
        // The footer is a wrapper layout that stays in the list, so only the inner noMoreDataView
        // is toggled between GONE and VISIBLE.
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(noMoreDataView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actualListView.addFooterView(layout);
        noMoreDataView.setVisibility(View.GONE);

        actualListView.setAdapter(rechargeListAdapter);
        // emptyView is attached to the list only when a response leaves no products.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.include_no_data, null);
        emptyView.setVisibility(View.GONE);

        //保存头部和筛选的初始位置
        filter_point = activity.layout_head.getHeight();
        if (activity.isShowBroadcast) {
            filter_point = FendedexApp.dipToPx(includeTextLinkHeight);
        }
        moveView(activity.layout_head, head_point);
        moveView(layout_top, filter_point);
    }


    @Override
    public void onClick(View v) {
        // Each option bar toggles its own dropdown. Opening one first slides out any other open
        // dropdown, so only one is visible at a time.
        switch (v.getId()) {
            case R.id.sc_channel_option_layout:
                if (gameChannelLayout.getVisibility() == View.VISIBLE) {
                    gameChannelLayout.startAnimation(outAnimation);
                    gameChannelLayout.setVisibility(View.GONE);
                } else {
                    if (gamePriceSectionLayout.getVisibility() == View.VISIBLE) {
                        gamePriceSectionLayout.startAnimation(outAnimation);
                        gamePriceSectionLayout.setVisibility(View.GONE);
                    }

                    if (shopFilterLayout.getVisibility() == View.VISIBLE) {
                        shopFilterLayout.startAnimation(outAnimation);
                        shopFilterLayout.setVisibility(View.GONE);
                    }
                    // The channel list is requested for gameId each time this dropdown opens.
                    gameChannelFragment.getGameChannel(gameId);
                    gameChannelLayout.setVisibility(View.VISIBLE);
                    gameChannelLayout.startAnimation(inAnimation);
                }
                break;
            case R.id.sc_price_option_layout:
                if (gamePriceSectionLayout.getVisibility() == View.VISIBLE) {
                    gamePriceSectionLayout.startAnimation(outAnimation);
                    gamePriceSectionLayout.setVisibility(View.GONE);
                } else {
                    if (gameChannelLayout.getVisibility() == View.VISIBLE) {
                        gameChannelLayout.startAnimation(outAnimation);
                        gameChannelLayout.setVisibility(View.GONE);
                    }

                    if (shopFilterLayout.getVisibility() == View.VISIBLE) {
                        shopFilterLayout.startAnimation(outAnimation);
                        shopFilterLayout.setVisibility(View.GONE);
                    }

                    gamePriceSectionLayout.setVisibility(View.VISIBLE);
                    gamePriceSectionLayout.startAnimation(inAnimation);
                }
                break;
            case R.id.sc_shop_option_layout:
                if (shopFilterLayout.getVisibility() == View.VISIBLE) {
                    shopFilterLayout.startAnimation(outAnimation);
                    shopFilterLayout.setVisibility(View.GONE);
                } else {
                    if (gameChannelLayout.getVisibility() == View.VISIBLE) {
                        gameChannelLayout.startAnimation(outAnimation);
                        gameChannelLayout.setVisibility(View.GONE);
                    }
                    if (gamePriceSectionLayout.getVisibility() == View.VISIBLE) {
                        gamePriceSectionLayout.startAnimation(outAnimation);
                        gamePriceSectionLayout.setVisibility(View.GONE);
                    }
                    shopFilterLayout.setVisibility(View.VISIBLE);
                    shopFilterLayout.startAnimation(inAnimation);
                }
                break;
            case R.id.sc_up_view:
                // Jumps to the first row and puts the header and filter bar back in their resting
                // places. Any exception from these calls is caught and ignored.
                try {
                    actualListView.setSelection(0);
                    head_point = 0;
                    filter_point = activity.layout_head.getHeight();//将头部 下移恢复
                    moveView(activity.layout_head, 0);
                    moveView(layout_top, activity.layout_head.getHeight());
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onChannelSelected(String channelId, String channelName) {
        isChangeChannel = true;
        conditions.clear();
        orders.clear();
        // "-1" means all subtypes. It is still sent as an EQ condition with that value, and it
        // also flags that the server's R.string.quanbu name may replace the label.
        if ("-1".equals(channelId)) {
            isSelectedAllSubType = true;
        }
        channelCondition = new ProductListCondition("product_subtype_id", "EQ", String.valueOf(channelId));
        conditions.add(channelCondition);
        currentChannelView.setText(channelName);
        currentChannelName = channelName;
        channelArrowView.setImageResource(R.drawable.below_btn);
        gameChannelLayout.startAnimation(outAnimation);
        gameChannelLayout.setVisibility(View.GONE);

        priceSectionContentView.setText(R.string.jiage_congdidaogao);
        ProductListOrder order = new ProductListOrder("price", "ASC");
        orders.add(order);
        priceArrowView.setImageResource(R.drawable.indicator_up_icon);
        gamePriceSectionFragment.resetSelected();
        // Paging may have been disabled by a short page, so each new query enables pull-up again
        // before reloading page one.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        currentPage = 1;
        getSCProductList();
    }

    @Override
    public void onPriceSectionSelected(String priceSection, String value) {
        conditions.clear();
        if (channelCondition != null) {
            conditions.add(channelCondition);
        }
        if ("0".equals(value)) {
            //默认
            orders.clear();
            priceArrowView.setImageResource(R.drawable.indicator_down_icon);
        } else if ("1".equals(value)) {
            //从低到高
            orders.clear();
            ProductListOrder order = new ProductListOrder("price", "ASC");
            orders.add(order);
            priceArrowView.setImageResource(R.drawable.indicator_up_icon);
        } else if ("2".equals(value)) {
            //从高到低
            orders.clear();
            ProductListOrder order = new ProductListOrder("price", "DESC");
            orders.add(order);
            priceArrowView.setImageResource(R.drawable.indicator_down_icon);
        } else if ("3".equals(value)) {
            //成交率从低到高
            orders.clear();
            ProductListOrder order = new ProductListOrder("transactionrate", "ASC");
            orders.add(order);
            priceArrowView.setImageResource(R.drawable.indicator_up_icon);
        } else if ("4".equals(value)) {
            //成交率从高到低
            orders.clear();
            ProductListOrder order = new ProductListOrder("transactionrate", "DESC");
            orders.add(order);
            priceArrowView.setImageResource(R.drawable.indicator_down_icon);
        } else {
            // Any other value is a price threshold kept alongside the current sort. "-1" means no
            // price limit, and the arrow stays visible only while a sort is active.
            if (!"-1".equals(value)) {
                // The raw value is sent as given, and getPriceRule chooses the operator: "30"
                // gives LT, "500" gives GT, and anything else gives BETWEEN.
                priceCondition = new ProductListCondition("price", getPriceRule(value), value);
                conditions.add(priceCondition);
            } else {
                priceCondition = null;
            }
            if (orders.size() > 0) {
                priceArrowView.setVisibility(View.VISIBLE);
            } else {
                priceArrowView.setVisibility(View.GONE);
            }
        }
        priceSectionContentView.setText(priceSection);
        gamePriceSectionLayout.startAnimation(outAnimation);
        gamePriceSectionLayout.setVisibility(View.GONE);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        currentPage = 1;
        getSCProductList();
    }

    @Override
    public void onShopSelected(int userId, String userName) {
        sellerUid = userId;
        shopSectionContentView.setText(userName);
        shopFilterLayout.startAnimation(outAnimation);
        shopFilterLayout.setVisibility(View.GONE);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        currentPage = 1;
        getSCProductList();
    }

    @Override
    public void onOutSpaceClick() {
        if (gameChannelLayout.getVisibility() == View.VISIBLE) {
            gameChannelLayout.startAnimation(outAnimation);
            gameChannelLayout.setVisibility(View.GONE);
        }
        if (gamePriceSectionLayout.getVisibility() == View.VISIBLE) {
            gamePriceSectionLayout.startAnimation(outAnimation);
            gamePriceSectionLayout.setVisibility(View.GONE);
        }
        if (shopFilterLayout.getVisibility() == View.VISIBLE) {
            shopFilterLayout.startAnimation(outAnimation);
            shopFilterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a price threshold to a comparison operator for the price condition. Only "30" and "500"
     * are treated as open-ended bounds.
     */
    private String getPriceRule(String value) {
        if ("30".equals(value)) {
            return "LT";
        }
        if ("500".equals(value)) {
            return "GT";
        }
        return "BETWEEN";
    }

    Animation.AnimationListener outAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }
    };

    private boolean isEnableLoad = true;
    private boolean isReloadPending = false;

    /**
     * Only one list request runs at a time. The flag is cleared here and set again by
     * onProcessData, onException or onCancel for this action. A first-page call made while it is
     * false is run once the running request ends; other such calls are ignored.
     */
    void getSCProductList() {
        if (!isEnableLoad) {
            if (currentPage == 1) {
                isReloadPending = true;
            }
            return;
        }
        isEnableLoad = false;

        // Only a first-page load shows the loading indicator. Later pages rely on the
        // pull-to-refresh footer.
        if (currentPage == 1) {
            showLoading();
        }
        ProductListRequestParam param = new ProductListRequestParam();
        param.setPackage_code(packageName);
        param.setGame_id(gameId);
        param.setChannel_id(channelId);

        param.setProduct_type_id("4");
        if (sellerUid > 0) {
            param.setSeller_uid(sellerUid);
        }
        param.setStart_no(currentPage);
        param.setPage_size(loadCount);

        param.setSel_where(conditions);
        param.setSel_order(orders);
        param.setSel_filter(null);

        fendedexHttpService.start(this.GET_RECHARGE_PRODUCT_LIST_ACTION,
                "product.get_product_list",
                param, ProductListModel.class);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means the host must be a GameInfoActivity, or attaching throws
        // ClassCastException. The scroll tracking and back handling use its layout_head,
        // isShowBroadcast and back.
        this.activity = (GameInfoActivity) activity;
    }

    @Override
    public void onCancel(int action, Object... params) {
        destroyLoading();
        preProgressBar.setVisibility(View.GONE);
        mPullRefreshListView.onRefreshComplete();
        if (this.GET_RECHARGE_PRODUCT_LIST_ACTION == action) {
            isEnableLoad = true;
            if (isReloadPending) {
                isReloadPending = false;
                getSCProductList();
            }
        }
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) throws Exception {
        destroyLoading();
        preProgressBar.setVisibility(View.GONE);
        mPullRefreshListView.onRefreshComplete();
        // A first-page request made during this one takes priority. This response was built from
        // the older filters, so it is dropped and the new request is sent instead.
        if (this.GET_RECHARGE_PRODUCT_LIST_ACTION == action) {
            isEnableLoad = true;
            if (isReloadPending) {
                isReloadPending = false;
                getSCProductList();
                return;
            }
            ProductListModel response = (ProductListModel) data;
            if (response != null && response.getGoods_list() != null
                    && response.getGoods_list().size() > 0) {
                currentChannelName = response.getProduct_subtype_name();
                // Page one rebuilds the rows in a fixed order: head, filter, the optional coupon
                // image, and then the products. The scroll listener depends on the head row coming
                // first.
                if (currentPage == 1) {
                    productInfos.clear();
                    dataList.clear();
                    MyGameDataItem topItem = new MyGameDataItem();
                    topItem.setType(RechargeListAdapter.VIEW_TYPE_HEAD);
                    topItem.setData(null);
                    dataList.add(topItem);

                    MyGameDataItem filterItem = new MyGameDataItem();
                    filterItem.setType(RechargeListAdapter.VIEW_TYPE_FILTER);
                    filterItem.setData(null);
                    dataList.add(filterItem);

                    if (StringUtil.isNotEmpty(couponDescImageUrl)) {
                        MyGameDataItem couponDescItem = new MyGameDataItem();
                        couponDescItem.setType(RechargeListAdapter.VIEW_TYPE_IMG_DESC);
                        couponDescItem.setData(couponDescImageUrl);
                        dataList.add(couponDescItem);
                    }
                }
                // After this, currentPage names the next page to request. For example, it is 2
                // after the first page arrives.
                currentPage++;
                for (ProductInfoModel productInfoModel : response.getGoods_list()) {
                    MyGameDataItem item = new MyGameDataItem();
                    item.setType(RechargeListAdapter.VIEW_TYPE_PROS);
                    item.setData(productInfoModel);
                    dataList.add(item);
                }
                productInfos.addAll(response.getGoods_list());

                if (isFirstLoadShop) {
                    shopFilterFragment.getShopListByGameIdAndSubtypeId(gameId, response.getProduct_subtype_id());
                    isFirstLoadShop = false;
                }
                // A page shorter than loadCount is treated as the last one. With 20 rows and then
                // 7 rows, the second response shows the footer and disables paging.
                if (response.getGoods_list().size() < loadCount) {
                    noMoreDataView.setVisibility(View.VISIBLE);
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    noMoreDataView.setVisibility(View.GONE);
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                }

                // The server's subtype name replaces the label unless it is the R.string.quanbu
                // text and the user never chose all subtypes. That keeps a preset subTypeName
                // label in place.
                if (!TextUtils.isEmpty(currentChannelName)
                        && !(getString(R.string.quanbu).equals(currentChannelName) && !isSelectedAllSubType)) {
                    currentChannelView.setText(currentChannelName);
                }

                if (productInfos.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    mPullRefreshListView.setEmptyView(null);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    mPullRefreshListView.setEmptyView(emptyView);
                }

                // currentPage above 2 means a later page was just appended, so the list scrolls
                // 100 px over 2000 ms to bring the new rows into view.
                if (currentPage > 2) {
                    actualListView.smoothScrollBy(100, 2000);
                }
            } else {
                // An empty first page clears every row, including the head and filter rows, and
                // shows emptyView. An empty later page only ends paging and shows the footer.
                if (currentPage == 1) {
                    productInfos.clear();
                    dataList.clear();
                    emptyView.setVisibility(View.VISIBLE);
                    mPullRefreshListView.setEmptyView(emptyView);
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    noMoreDataView.setVisibility(View.GONE);
                } else if (currentPage > 1) {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    noMoreDataView.setVisibility(View.VISIBLE);
                }
            }
            rechargeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        destroyLoading();
        preProgressBar.setVisibility(View.GONE);
        mPullRefreshListView.onRefreshComplete();
        if (this.GET_RECHARGE_PRODUCT_LIST_ACTION == action) {
            // The exception message is shown as a toast, and the flag is released so later loads
            // can run.
            FendedexApp.toast(e.getMessage());
            isEnableLoad = true;
            if (isReloadPending) {
                isReloadPending = false;
                getSCProductList();
            }
        }
    }

    @Override
    public String getFragmentTag() {
        return getArguments().getString("pageTitle",
                FendedexApplication.getInstance().getString(R.string.shouchonghao));
    }

    @Override
    public void onKeyBack() {
        if (shopFilterLayout != null && shopFilterLayout.getVisibility() == View.VISIBLE) {
            onOutSpaceClick();
        } else if (gameChannelLayout != null && gameChannelLayout.getVisibility() == View.VISIBLE) {
            onOutSpaceClick();
        } else {
            if (activity instanceof GameInfoActivity) {
                activity.back();
            }
        }
    }

    public void reSetAdapter() {
        // Puts layout_top at 118 dp converted to pixels and records that in filter_point, so later
        // repositioning starts from it. It then redraws the rows.
        moveView(layout_top, FendedexApp.dipToPx(118));
        filter_point = FendedexApp.dipToPx(118);
        rechargeListAdapter.notifyDataSetChanged();
    }
}
