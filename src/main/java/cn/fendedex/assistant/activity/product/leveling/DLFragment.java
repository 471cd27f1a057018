/*
 * Shows one game's product list as a lazily loaded tab of GameInfoActivity. Products are fetched
 * page by page through FendedexHttpService, with a category filter picked in a child
 * DLTypeFragment and a price sort toggle. The first time the tab is both visible and has a view,
 * onInitData inflates the stub, wires the views in initView and requests page 1. Replies arrive in
 * the OnTaskResultListener callbacks, which rebuild dataList for DLListAdapter and release the
 * single-request gate in getProductList. While the list scrolls, the activity's head and the
 * filter bar are moved, and their offsets are kept in head_point and filter_point.
 */
package cn.fendedex.assistant.activity.product.leveling;

import android.app.Activity;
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
import cn.fendedex.assistant.activity.product.leveling.adapter.DLListAdapter;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.entity.product.ProductListCondition;
import cn.fendedex.assistant.entity.product.ProductListOrder;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.game.GameItemInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the listener for filter clicks, category picks from the child type fragment, task
 * results and the host activity's back key.
 */
public class DLFragment extends BaseProductFragment implements View.OnClickListener, DLTypeFragment.OnTypeSelectedListener, OnTaskResultListener, GameInfoActivity.OnKeyBackListener {
    public String packageName;
    public String gameId;
    int type;
    private String gameName;
    public LinearLayout layout_top;
    private GameInfoActivity activity;

    /**
     * Task id passed to fendedexHttpService.start and matched in every result callback, so the
     * callbacks act only on list replies.
     */
    private static final int GET_PRODUCT_LIST_ACTION = 0; //获取产品列表Action
    private static final int NO_FILTER = 0;
    private static final int CHANNEL_FILTER = 1;
    private static final int PRICE_FILTER = 2;
    /**
     * Read by outAnimationListener when the shared out animation ends, to choose which filter
     * panel to hide.
     */
    private int currentFilterSelected = 0;//分类，服区，排序筛选选中状态 0:未选中 1:分类 2:排序
    private ProgressBar preProgressBar;
    private PullToRefreshListView mPullRefreshListView;
    private FendedexHttpService fendedexHttpService;
    private RelativeLayout typeOptionButton;
    private RelativeLayout priceSectionOptionButton;
    private LinearLayout levelingTypeLayout;
    private ImageView typeArrowView;
    public TextView typeContentView; // 显示当前分类名称

    @Override
    public void onDestroyView() {
        // Clears the field only while it still points into this fragment's own view, so the null
        // check in onProcessData skips label updates once the view is gone.
        if (typeContentView != null && getView() != null
                && typeContentView == getView().findViewById(R.id.leveling_current_type_view)) {
            typeContentView = null;
        }
        super.onDestroyView();
    }
    private LinearLayout gamePriceSectionLayout;
    private ImageView priceSectionArrowView;


    private ListView actualListView;
    private View emptyView;
    private View noMoreDataView;
    private TranslateAnimation inAnimation;
    private TranslateAnimation outAnimation;

    private DLTypeFragment typeFragment;
    private List<ProductListOrder> orders;
    private List<ProductListCondition> conditions;
    private ProductListCondition channelCondition; // 过滤的条件
    private List<ProductInfoModel> productInfos;
    private DLListAdapter dlListAdapter;
    private FragmentManager fragmentManager;
    private List<ProductInfoModel> tempProductInfos;
    /**
     * Read from the arguments only when type is 9 (default -1); otherwise it stays 0, and
     * getProductList sends a seller only when it is above 0.
     */
    int sellerUid;
    private String currentChannelName;
    private GameItemInfoModel.CustomizationItem customizationItem;
    private TextView tvCustomizationItem;
    private ImageView upView;
    private ViewStub viewStub;

    /**
     * Flipped on each click of the price option; onClick chooses the next sort order from its
     * current value.
     */
    boolean isSortAsc = true; // 为 true 时当前按价格降序

    /**
     * Next page to request, starting at 1; set back to 1 for every fresh query and incremented
     * after each non-empty page.
     */
    private int currentPage = 1;
    /**
     * Page size sent with each request; a page shorter than this ends paging, and onScroll uses it
     * as the threshold for the back-to-top button and for auto-loading.
     */
    private int loadCount = 20;
    private boolean isVisibleToUser = false;
    /**
     * Makes sure onInitData runs once, whichever of setUserVisibleHint and onActivityCreated comes
     * last.
     */
    private boolean isDataLoaded = false;

    /**
     * Backing list shared with DLListAdapter: on page 1 it holds a head row and a filter row,
     * followed by one row per product.
     */
    private List<MyGameDataItem> dataList = new ArrayList<>();

    private boolean isFirst = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The visibility hint can arrive before the view exists; in that case onActivityCreated
        // starts the load later.
        if (isVisibleToUser && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            onInitData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to a GameInfoActivity; any other host
        // throws ClassCastException here.
        this.activity = (GameInfoActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_leveling_lazy, null);

        viewStub = (ViewStub) contentView.findViewById(R.id.viewStub);
        preProgressBar = (ProgressBar) contentView.findViewById(R.id.preProgressBar);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where the tab was already marked visible before its view was created.
        if (isVisibleToUser && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            onInitData();
        }
    }

    @Override
    public void onInitData() {
        // The stub is inflated before initView, so the getView lookups there run after its layout
        // is in place.
        viewStub.inflate();

        initView();

        // Starts from the first page, which also makes getProductList show its loading state.
        currentPage = 1;
        getProductList();

        FendedexApp.mtaTrackProductList("game_info_tabs", gameId, "dailian");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        Bundle bundle = getArguments();
        packageName = bundle.getString("packageName");
        gameId = bundle.getString("gameId");
        customizationItem = (GameItemInfoModel.CustomizationItem) bundle.getSerializable("customizationItem");
        type = bundle.getInt("type", 0);
        // Type 9 is the only case that reads a seller id from the arguments.
        if (9 == type) {
            sellerUid = bundle.getInt("sellerUid", -1);
        }

        fendedexHttpService = new FendedexHttpService(this);
        // Slides a panel down from one own height above its place; outAnimation below does the
        // reverse, and both last 200 ms.
        inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        inAnimation.setDuration(200);
        outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
        outAnimation.setDuration(200);
        // Views stay VISIBLE while the out animation runs; the listener hides them once it ends.
        outAnimation.setAnimationListener(outAnimationListener);

        fragmentManager = getChildFragmentManager();
        // The child fragment is added only once per fragment instance, but the listener is set
        // again on every call.
        if (typeFragment == null) {
            typeFragment = new DLTypeFragment();
            fragmentManager.beginTransaction().add(R.id.leveling_game_type_layout, typeFragment).commit();
        }
        typeFragment.setOnGameTypeSelectedListener(this);

        levelingTypeLayout = (LinearLayout) getView().findViewById(R.id.leveling_game_type_layout);
        typeOptionButton = (RelativeLayout) getView().findViewById(R.id.leveling_type_option_layout);
        typeOptionButton.setOnClickListener(this);
        typeArrowView = (ImageView) getView().findViewById(R.id.leveling_type_arrow_view);
        typeContentView = (TextView) getView().findViewById(R.id.leveling_current_type_view);

        gamePriceSectionLayout = (LinearLayout) getView().findViewById(R.id.leveling_game_price_layout);
        priceSectionOptionButton = (RelativeLayout) getView().findViewById(R.id.leveling_price_option_layout);
        priceSectionOptionButton.setOnClickListener(this);
        priceSectionArrowView = (ImageView) getView().findViewById(R.id.leveling_price_arrow_view);
        priceSectionArrowView.setVisibility(View.VISIBLE);
        emptyView = getView().findViewById(R.id.empty_view);
        layout_top = (LinearLayout) getView().findViewById(R.id.layout_top);

        orders = new ArrayList<>();
        conditions = new ArrayList<>();
        productInfos = new ArrayList<>();

        //默认按价格升序
        isSortAsc = false;
        ProductListOrder order = new ProductListOrder("price", "ASC");
        orders.add(order);
        priceSectionArrowView.setImageResource(R.drawable.indicator_up_icon);

        // The adapter keeps dataList, so later changes only need notifyDataSetChanged.
        dlListAdapter = new DLListAdapter(activity, dataList);

        upView = (ImageView) getView().findViewById(R.id.up_view);
        upView.setOnClickListener(this);

        tvCustomizationItem = (TextView) getView().findViewById(R.id.tv_customization_item);
        tvCustomizationItem.setOnClickListener(this);

        if (customizationItem != null) {
            tvCustomizationItem.setText(customizationItem.title);
            tvCustomizationItem.setVisibility(View.VISIBLE);
        }

        mPullRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
        // Only pull-up loading is enabled; the refresh handler's pull-down branch still resets to
        // page 1 if that mode is used.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        actualListView = mPullRefreshListView.getRefreshableView();

        noMoreDataView = LayoutInflater.from(activity).inflate(R.layout.no_more_data_layout, null);

        // The no-more-data view is wrapped in a layout added as a list footer, so it can be shown
        // or hidden without changing the footer.
        LinearLayout extraLayout = new LinearLayout(activity);
        extraLayout.addView(noMoreDataView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        actualListView.addFooterView(extraLayout);
        noMoreDataView.setVisibility(View.GONE);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1, and the reply then clears dataList.
                currentPage = 1;
                getProductList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for currentPage, which already points past the last page received.
                getProductList();
            }
        });
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Positions follow the adapter's head view. Example: head top at screen y -60 with
                // a 50 px status bar gives height -60+1-50 = -109; with a 200 px head, layout_head
                // gets -109 and layout_top gets 200-109 = 91.
                if (dlListAdapter != null) {
                    View head = dlListAdapter.headView;
                    if (head != null) {
                        int[] point = new int[]{-1, -1};
                        head.getLocationOnScreen(point);
                        int height = point[1] + 1 - Utils.getStatusBarHeight(activity);

                        if (firstVisibleItem == 1) {
                            moveView(activity.layout_head, height);
                            moveView(layout_top, activity.layout_head.getHeight() - Math.abs(height));
                            head_point = height;
                            filter_point = activity.layout_head.getHeight() - Math.abs(height);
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
                }

                // Back-to-top button appears once the last visible position reaches loadCount.
                // Example: first 15 plus 6 visible gives 21 >= 20.
                if (firstVisibleItem + visibleItemCount >= loadCount) {
                    upView.setVisibility(View.VISIBLE);
                } else {
                    upView.setVisibility(View.GONE);
                }
                // Auto-loads when the first visible row is ten rows from the end. Example: 42 rows
                // triggers at first visible 32; the mode check stops this after the last page, and
                // getProductList ignores repeat calls while a request runs.
                if (totalItemCount >= loadCount && (firstVisibleItem == totalItemCount - 10)) {
                    if (mPullRefreshListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                        getProductList();
                    }
                }
            }
        });
        actualListView.setAdapter(dlListAdapter);

        // Starts the filter bar below the full head and applies the stored head offset.
        filter_point = activity.layout_head.getHeight();
        moveView(activity.layout_head, head_point);
        moveView(layout_top, filter_point);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leveling_price_option_layout: //排序
                //重置list
                orders.clear();
                priceSectionArrowView.setVisibility(View.VISIBLE);
                // Value true sends ASC with the up icon and sets it false; value false sends DESC
                // with the down icon and sets it true.
                if (isSortAsc) {
                    isSortAsc = false;

                    ProductListOrder order = new ProductListOrder("price", "ASC");
                    orders.add(order);
                    priceSectionArrowView.setImageResource(R.drawable.indicator_up_icon);
                } else {
                    isSortAsc = true;
                    ProductListOrder order = new ProductListOrder("price", "DESC");
                    orders.add(order);
                    priceSectionArrowView.setImageResource(R.drawable.indicator_down_icon);
                }
                // A new sort can follow a finished last page, so paging is turned back on before
                // page 1 is requested.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                currentPage = 1;
                getProductList();
                break;
            case R.id.leveling_type_option_layout://分类
                // Closing sets NO_FILTER, so the out animation's end hides both panels.
                if (levelingTypeLayout.getVisibility() == View.VISIBLE) { // 分类区已打开
                    currentFilterSelected = NO_FILTER;
                    levelingTypeLayout.startAnimation(outAnimation);
                    typeArrowView.setImageResource(R.drawable.below_btn);
                } else {
                    currentFilterSelected = CHANNEL_FILTER;
                    // With CHANNEL_FILTER set, the shared out animation's end hides only the price
                    // panel while the type panel opens.
                    if (gamePriceSectionLayout.getVisibility() == View.VISIBLE) { // 价格区已打开
                        gamePriceSectionLayout.startAnimation(outAnimation);
                        priceSectionArrowView.setImageResource(R.drawable.below_btn);
                    }
                    // Asks the child fragment for the categories each time the panel opens.
                    typeFragment.getGameType();
                    levelingTypeLayout.setVisibility(View.VISIBLE);
                    levelingTypeLayout.startAnimation(inAnimation);
                    typeArrowView.setImageResource(R.drawable.red_arrow_up);
                }
                break;
            case R.id.tv_customization_item:
                if (customizationItem != null) {
                    UILoader.loadWebPage(activity, customizationItem.url);
                }
                break;
            case R.id.up_view:
                // Jumps to the first row and restores the offsets that onScroll uses for
                // firstVisibleItem 0.
                try {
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
     * 筛选区的消失动画监听
     */
    Animation.AnimationListener outAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (currentFilterSelected == CHANNEL_FILTER) {
                gamePriceSectionLayout.setVisibility(View.GONE);
            } else if (currentFilterSelected == PRICE_FILTER) {
                levelingTypeLayout.setVisibility(View.GONE);
            } else {
                levelingTypeLayout.setVisibility(View.GONE);
                gamePriceSectionLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    @Override
    public void onCancel(int taskDataId, Object... attachment) {
        preProgressBar.setVisibility(View.GONE);
        mPullRefreshListView.onRefreshComplete();
        // Reopens the request gate but drops any queued page-1 reload, unlike onProcessData and
        // onException, which run it.
        if (taskDataId == GET_PRODUCT_LIST_ACTION) {
            isEnableLoad = true;
            isReloadPending = false;
        }
    }

    @Override
    public void onProcessData(int taskDataId, Object resultObj, Object... attachment) throws Exception {
        preProgressBar.setVisibility(View.GONE);
        mPullRefreshListView.onRefreshComplete();
        destroyLoading();
        switch (taskDataId) {
            case GET_PRODUCT_LIST_ACTION:
                isEnableLoad = true;
                // A page-1 query was asked for while this request ran, so this reply is dropped
                // and the query is sent now.
                if (isReloadPending) {
                    isReloadPending = false;
                    getProductList();
                    break;
                }

                ProductListModel productListModel = (ProductListModel) resultObj;
                if (productListModel != null) {
                    tempProductInfos = productListModel.getGoods_list();
                    if (tempProductInfos != null && tempProductInfos.size() > 0) {
                        // Page 1 replaces the list, adding the head and filter rows first so
                        // products start at position 2.
                        if (currentPage == 1) {
                            productInfos.clear();
                            dataList.clear();
                            emptyView.setVisibility(View.GONE);
                            mPullRefreshListView.setEmptyView(null);

                            {
                                MyGameDataItem dataItem = new MyGameDataItem();
                                dataItem.setType(DLListAdapter.VIEW_TYPE_HEAD);
                                dataItem.setData(null);
                                dataList.add(dataItem);
                            }
                            {
                                MyGameDataItem dataItem = new MyGameDataItem();
                                dataItem.setType(DLListAdapter.VIEW_TYPE_FILTER);
                                dataItem.setData(null);
                                dataList.add(dataItem);
                            }
                        }

                        productInfos.addAll(tempProductInfos);

                        currentChannelName = productListModel.getProduct_subtype_name();

                        for (ProductInfoModel productInfoModel : tempProductInfos) {
                            MyGameDataItem dataItem = new MyGameDataItem();
                            dataItem.setType(DLListAdapter.VIEW_TYPE_PROS);
                            dataItem.setData(productInfoModel);
                            dataList.add(dataItem);
                        }

                        // Example: page 1 with 20 items gives 22 rows and currentPage 2; a page 2
                        // with 7 items gives 29 rows, currentPage 3, and paging switches off.
                        currentPage++;

                        // A short page is taken as the last one, so pull-up and scroll
                        // auto-loading stop.
                        if (tempProductInfos.size() < loadCount) {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        }
                        // 设置显示区的文本textView
                        if (typeContentView != null && !TextUtils.isEmpty(currentChannelName) && !"0".equals(productListModel.getProduct_subtype_id())) { // 排除主频道
                            typeContentView.setText(currentChannelName);
                        }

                        // Runs on every page after the first: scrolls 100 px over 2000 ms to
                        // reveal the rows just added.
                        if (currentPage > 2) {
                            actualListView.smoothScrollBy(100, 2000);
                        }
                    } else {
                        // An empty first page clears the list and shows the empty view; an empty
                        // later page only ends paging and shows the footer.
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

                    // Runs only when the reply model is not null; a null model leaves the list
                    // unchanged.
                    dlListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onException(int taskDataId, Exception e, Object... attachment) {
        preProgressBar.setVisibility(View.GONE);
        destroyLoading();

        mPullRefreshListView.onRefreshComplete();

        switch (taskDataId) {
            case GET_PRODUCT_LIST_ACTION:
                // Shows the exception's message, then reopens the gate and runs any queued page-1
                // reload.
                FendedexApp.toast(e.getMessage());
                isEnableLoad = true;
                if (isReloadPending) {
                    isReloadPending = false;
                    getProductList();
                }
                break;
        }
    }

    /**
     * 游戏分类项被选中的回调
     */
    @Override
    public void onGameTypeSelected(String typeId, String typeName) {
        currentFilterSelected = NO_FILTER;
        conditions.clear();

        // Id "-1" removes the category condition; any other id becomes a product_subtype_id EQ
        // condition, replacing the previous one.
        if (!"-1".equals(typeId)) {
            channelCondition = new ProductListCondition("product_subtype_id", "EQ", String.valueOf(typeId));
            conditions.add(channelCondition);
        } else {
            channelCondition = null;
        }
        typeContentView.setText(typeName);
        currentChannelName = typeName;
        typeArrowView.setImageResource(R.drawable.below_btn);
        // currentFilterSelected is NO_FILTER here, so the animation end hides both panels.
        levelingTypeLayout.startAnimation(outAnimation);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        currentPage = 1;
        getProductList();
    }

    @Override
    public void onOutSpaceClick() {
        // Setting NO_FILTER first makes each out animation end hide both panels.
        currentFilterSelected = NO_FILTER;
        if (levelingTypeLayout.getVisibility() == View.VISIBLE) {
            typeArrowView.setImageResource(R.drawable.below_btn);
            levelingTypeLayout.startAnimation(outAnimation);
        }
        if (gamePriceSectionLayout.getVisibility() == View.VISIBLE) {
            priceSectionArrowView.setImageResource(R.drawable.below_btn);
            gamePriceSectionLayout.startAnimation(outAnimation);
        }
    }

    private boolean isEnableLoad = true;
    private boolean isReloadPending = false;

    /**
     * Only one list request runs at a time. isEnableLoad is cleared here and set back to true only
     * in onProcessData, onException and onCancel. A page-1 request made meanwhile is run once the
     * running request ends, and that request's reply is dropped.
     */
    void getProductList() {
        // While a request runs, a page-1 call is queued for later; calls for other pages are
        // dropped, since scroll events repeat.
        if (!isEnableLoad) {
            if (currentPage == 1) {
                isReloadPending = true;
            }
            return;
        }
        isEnableLoad = false;

        // The loading state is shown only for page 1; later pages rely on the pull-to-refresh
        // footer.
        if(currentPage == 1){
            showLoading();
        }

        ProductListRequestParam productListRequestParam = new ProductListRequestParam();
        productListRequestParam.setPackage_code(packageName);
        productListRequestParam.setGame_id(gameId);
        productListRequestParam.setProduct_type_id("7");

        // sellerUid is still 0 unless type 9 gave an id above 0.
        if (sellerUid > 0) {
            productListRequestParam.setSeller_uid(sellerUid);
        }

        // start_no is the 1-based page number, not a row offset.
        productListRequestParam.setStart_no(currentPage);
        productListRequestParam.setPage_size(loadCount);

        productListRequestParam.setSel_where(conditions);
        productListRequestParam.setSel_order(orders);

        fendedexHttpService.start(GET_PRODUCT_LIST_ACTION, "product.get_product_list", productListRequestParam,
                ProductListModel.class);
    }

    @Override
    public String getFragmentTag() {
        // Uses the pageTitle argument, falling back to the app's string resource when it is
        // absent.
        return getArguments().getString("pageTitle", FendedexApplication.getInstance().getString(R.string.dailian));
    }

    @Override
    public void onKeyBack() {
        // Back first closes any open filter panel and goes back only when none is open.
        if ((levelingTypeLayout != null && levelingTypeLayout.getVisibility() == View.VISIBLE)
                || (gamePriceSectionLayout != null && gamePriceSectionLayout.getVisibility() == View.VISIBLE)) {
            onOutSpaceClick();
        } else {
            // The field is typed GameInfoActivity, so this check is false only while it is null.
            if (activity instanceof GameInfoActivity) {
                activity.back();
            }
        }
    }

    // 重置筛选栏位置并刷新列表
    public void reSetAdapter(){
        // Puts the filter bar at a fixed 118 dp offset and stores it in filter_point; head_point
        // is left as it was.
        moveView(layout_top, FendedexApp.dipToPx(118));
        filter_point = FendedexApp.dipToPx(118);
        dlListAdapter.notifyDataSetChanged();
    }
}
