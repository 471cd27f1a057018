/*
 * Shows coupon products in a pull-to-refresh list that loads one page at a time from the HTTP
 * service, with a rotating banner above it and filters for game, general-only coupons, price order
 * and price range. Each filter change updates shared fields (orders, priceCondition,
 * isGeneralCoupon, the selected game), puts the list back into start-only mode and calls
 * setRefreshing, relying on the pull-down callback to reset currentPage to 1 and call
 * getProductList. getProductList builds the request from those fields. Its callback replaces or
 * appends rows, advances the page and picks the list mode from the page size. A sequence number
 * drops stale responses.
 */
package cn.fendedex.assistant.activity.product.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.buy.CouponDetailActivity;
import cn.fendedex.assistant.activity.game.Game8868Activity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.homepage.adapter.ViewFlowAdapter;
import cn.fendedex.assistant.activity.product.coupon.adapter.CouponListAdapter;
import cn.fendedex.assistant.entity.product.ProductListCondition;
import cn.fendedex.assistant.entity.product.ProductListOrder;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.OtherService;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.ViewFlow;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity {
    /**
     * Static, so the flag is shared by every instance of this activity for the life of the
     * process: once the banner is closed, later instances skip the banner fetch and the timer
     * calls in onResume and onPause.
     */
    private static boolean showBanner = true;
    @BindView(R.id.layout_banner)
    RelativeLayout layout_banner;
    @BindView(R.id.viewflow)
    ViewFlow viewflow;
    @BindView(R.id.indicator)
    RadioGroup indicator;

    @BindView(R.id.general_view)
    TextView generalView;
    @BindView(R.id.general_layout)
    RelativeLayout generalLayout;

    @BindView(R.id.current_game_view)
    TextView currentGameView;
    @BindView(R.id.game_option_layout)
    RelativeLayout gameOptionLayout;

    @BindView(R.id.price_content_view)
    TextView priceOrderContentView;
    @BindView(R.id.price_arrow_view)
    ImageView priceArrowView;
    @BindView(R.id.price_option_layout)
    RelativeLayout priceOptionLayout;

    @BindView(R.id.price_between_view)
    TextView priceBetweenContentView;
    @BindView(R.id.price_between_arrow_view)
    ImageView priceBetweenArrowView;
    @BindView(R.id.price_between_option_layout)
    RelativeLayout priceBetweenOptionLayout;

    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    /**
     * The ListView inside the pull-to-refresh wrapper; the no-more-data footer is attached to it.
     */
    private ListView actualListView;

    private List<BannerByTagModel> advs;

    private CouponListAdapter couponListAdapter;

    /**
     * currentPage is the next page to request, starting at 1 and advanced after each successful
     * response. loadCount is both the page size and the threshold for "last page": a response
     * shorter than it ends paging.
     */
    private int currentPage = 1, loadCount = 20;
    /**
     * Toggled only between 0 and 1 and sent unchanged as the request's general-coupon flag.
     */
    private int isGeneralCoupon;  // 0全部，1-只看通用券

    String selectedGameId, selectedGameName;

    /**
     * Holds at most one price sort entry, replaced on each order choice; when it is empty, no sort
     * is sent.
     */
    private List<ProductListOrder> orders = new ArrayList<>();
    /**
     * Rebuilt from priceCondition at the start of every request.
     */
    private List<ProductListCondition> conditions = new ArrayList<>();
    /**
     * The single original_price filter, set from the "price" intent extra or the range popup; null
     * means no price filter.
     */
    private ProductListCondition priceCondition;
    boolean isSortAsc;
    /**
     * Ensures the empty view is inflated and attached only once per activity.
     */
    boolean isSetEmptyView;

    /**
     * productInfos and dataList are cleared together on page 1 and appended from the same goods
     * list in the same order, so a product's index is the same in both.
     */
    private List<ProductInfoModel> productInfos = new ArrayList<>();
    private List<MyGameDataItem> dataList = new ArrayList<MyGameDataItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        setTitle("淘券券商品");

        // The popups are created before binding, but their listeners touch bound views only when a
        // choice is made, long after bind has run.
        popupOrder = new CouponPriceOrderPopup(this);
        popupOrder.setOnCouponPriceOrderChangeListener(orderListener);

        popupBetween = new CouponPriceBetweenPopup(this);
        popupBetween.setOnCouponPriceBetweenChangeListener(betweenListener);

        // Must run before the bound views are used below, or mPullRefreshListView would still be
        // null.
        ButterKnife.bind(this);

        mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
        // Start-only at first; BOTH, which enables pull-up and the early load, is switched on only
        // after a full page arrives.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        actualListView = mPullRefreshListView.getRefreshableView();
        // Footer shown when the end is reached and no more pages exist; hidden until then.
        noMoreDataView = LayoutInflater.from(this).inflate(R.layout.no_more_data_layout, null);
        actualListView.addFooterView(noMoreDataView);
        noMoreDataView.setVisibility(View.GONE);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from page 1, which also passes the in-flight guard
                // in getProductList.
                currentPage = 1;
                getProductList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up continues from currentPage, which the last successful response already
                // advanced.
                getProductList();
            }
        });

        mPullRefreshListView.setOnScrollToTheEndListener(new PullToRefreshBase.OnScrollToTheEndListener() {
            @Override
            public void onScrollToTheEnd() {
                Adapter adapter = actualListView.getAdapter();
                // Start-only mode means the last page was short, so reaching the end of a
                // non-empty list means there is no more data.
                if (mPullRefreshListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START
                        && adapter != null && !adapter.isEmpty()) {
                    noMoreDataView.setVisibility(View.VISIBLE);
                } else {
                    noMoreDataView.setVisibility(View.GONE);
                }
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Product rows are indexed from position 1, so position 1 opens productInfos[0];
                // any position past productInfos.size() is ignored.
                if (position > productInfos.size()) {
                    return;
                }
                Intent intent = new Intent(CouponActivity.this, CouponDetailActivity.class);
                intent.putExtra("product_id", productInfos.get(position - 1).product_id);
                startActivity(intent);
            }
        });

        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // No early loading until the list holds at least one page's worth of rows.
                if (totalItemCount < loadCount) {
                    return;
                }
                // Loads the next page early when the first visible row is exactly 10 rows before
                // the end and more pages may exist. For example, with 20 rows it fires at
                // firstVisibleItem 10; the in-flight guard blocks repeats while that request runs.
                if (firstVisibleItem == totalItemCount - 10 && mPullRefreshListView.getMode() == PullToRefreshBase.Mode.BOTH) {
                    getProductList();
                }
            }
        });

        couponListAdapter = new CouponListAdapter(this, dataList);
        mPullRefreshListView.setAdapter(couponListAdapter);

        // Reads the intent extras before the first refresh so the first request already uses them.
        initData();
        // Starts the first load 200 ms after creation through the refresh path rather than by
        // calling getProductList directly.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullRefreshListView.setRefreshing();
            }
        }, 200);
        // The banner loads on its own, independent of the product list.
        getBannerData();
    }

    private void initData() {
        try {
            selectedGameId = getIntent().getStringExtra("gameId");
            selectedGameName = getIntent().getStringExtra("gameName");
            String general = getIntent().getStringExtra("general");
            // Any non-null "general" extra, whatever its value, turns on the general-only filter.
            isGeneralCoupon = general == null ? 0 : 1;

            if (StringUtil.isNotEmpty(selectedGameName)) {
                currentGameView.setText(selectedGameName);
            }

            // Brings the label colour into line with the flag read from the intent.
            changeGerenalViewColor();

            String price = getIntent().getStringExtra("price");
            // Used only when a comma appears after the first character: "10,20" becomes BETWEEN
            // 10,20, while "10" or ",20" sets no filter.
            if (price != null && price.indexOf(",") > 0) {
                priceCondition = new ProductListCondition("original_price", "BETWEEN", price);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer restarts only if the banner loaded children and has not been closed.
        if (viewflow != null && viewflow.getChildCount() > 0 && showBanner)
            viewflow.startAutoFlowTimer();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewflow != null && viewflow.getChildCount() > 0 && showBanner)
            viewflow.stopAutoFlowTimer();
    }

    @OnClick(R.id.img_banner_delete)
    public void onClick_delBanner() {
        layout_banner.setVisibility(View.GONE);
        // Also stops banner fetching in later instances, since the flag is static.
        showBanner = false;
        viewflow.stopAutoFlowTimer();
    }

    @OnClick(R.id.game_option_layout)
    public void onClick_game() {
        Intent intent = new Intent(this, Game8868Activity.class);
        intent.putExtra("checkMode", true);
        // Request code 1 is the one handled in onActivityResult.
        startActivityForResult(intent, 1);
    }


    CouponPriceOrderPopup popupOrder;
    /**
     * Options 1 and 2 sort by price descending and ascending; any other option leaves orders
     * empty, which means no sort.
     */
    CouponPriceOrderPopup.OnCouponPriceOrderChangeListener orderListener = new CouponPriceOrderPopup.OnCouponPriceOrderChangeListener() {
        @Override
        public void onChange(int option, String text) {
            popupOrder.dismiss();
            // Cleared first so that orders never holds more than one entry.
            orders.clear();
            switch (option) {
                case 1:  // 价格从高到低
                    ProductListOrder order = new ProductListOrder("price", "DESC");
                    orders.add(order);
                    break;
                case 2:  // 价格从低到高
                    order = new ProductListOrder("price", "ASC");
                    orders.add(order);
                    break;
            }
            priceOrderContentView.setText(text);
            // Start-only mode makes the refresh go through the pull-down path and keeps bottom
            // loading off until a full page returns.
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mPullRefreshListView.setRefreshing();
        }
    };

    CouponPriceBetweenPopup popupBetween;
    /**
     * Maps options 1 to 6 to fixed original_price filters; for example, option 3 gives BETWEEN
     * "20,50". Any other option clears the filter.
     */
    CouponPriceBetweenPopup.OnCouponPriceBetweenChangeListener betweenListener = new CouponPriceBetweenPopup.OnCouponPriceBetweenChangeListener() {
        @Override
        public void onChange(int option, String text) {
            popupBetween.dismiss();
            switch (option) {
                case 1:
                    priceCondition = new ProductListCondition("original_price", "LT", "10");
                    break;
                case 2:
                    priceCondition = new ProductListCondition("original_price", "BETWEEN", "10,20");
                    break;
                case 3:
                    priceCondition = new ProductListCondition("original_price", "BETWEEN", "20,50");
                    break;
                case 4:
                    priceCondition = new ProductListCondition("original_price", "BETWEEN", "50,100");
                    break;
                case 5:
                    priceCondition = new ProductListCondition("original_price", "BETWEEN", "100,500");
                    break;
                case 6:
                    priceCondition = new ProductListCondition("original_price", "GT", "500");
                    break;
                default:
                    priceCondition = null;
                    break;
            }
            priceBetweenContentView.setText(text);
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mPullRefreshListView.setRefreshing();
        }
    };

    private void changePriceBetween(int option) {

    }

    @OnClick(R.id.price_option_layout)
    public void onClick_priceOrder() {
        // Each popup handler dismisses the other first, so at most one popup is open at a time.
        popupBetween.dismiss();
        popupOrder.showAsDropDown(priceOptionLayout);
    }

    @OnClick({R.id.price_between_option_layout})
    public void onClick_priceBetween() {
        popupOrder.dismiss();
        popupBetween.showAsDropDown(priceOptionLayout);
    }


    @OnClick({R.id.general_layout})
    public void onClick_general() {
        popupBetween.dismiss();
        popupOrder.dismiss();

        // Flips between 0 and 1, then refreshes from page 1 with the new value.
        isGeneralCoupon = isGeneralCoupon == 0 ? 1 : 0;
        changeGerenalViewColor();
        // 刷新
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setRefreshing();
    }

    private void changeGerenalViewColor() {
        // Any nonzero value uses the highlight colour; 0 uses the default text colour.
        if (isGeneralCoupon > 0) {
            generalView.setTextColor(0xffff3333);
        } else {
            generalView.setTextColor(0xff333333);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled game choice leaves the current game and the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:  // 选择游戏
                    selectedGameId = data.getStringExtra("gameId");
                    selectedGameName = data.getStringExtra("gameName");
                    currentGameView.setText(selectedGameName);

                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mPullRefreshListView.setRefreshing();
                    break;
            }
        }
    }

    private View noMoreDataView;


    /**
     * 获取banner数据
     */
    private void getBannerData() {
        // Once the banner has been closed, no request is made at all.
        if (!showBanner)
            return;
        new OtherService(new OnTaskResultListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onProcessData(int nTaskId, Object data, Object... param) throws Exception {
                if (data != null) {
                    advs = (List<BannerByTagModel>) data;
                    if (advs != null && advs.size() > 0) {
                        viewflow.setAdapter(new ViewFlowAdapter(CouponActivity.this, advs, "coupon_product_banner"));
                        // The side buffer is set to the banner count.
                        viewflow.setmSideBuffer(advs.size());
                        viewflow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

                            @Override
                            public void onSwitched(View view, int position) {
                                // Maps the carousel's running position to a banner index; with 3
                                // banners, position 3001 checks 1.
                                indicator.check(position % advs.size());
                            }
                        });

                        Utils.setIndicatorIcon(indicator, advs.size(), CouponActivity.this);
                        // A single banner is shown without rotation or the auto timer.
                        if (advs.size() > 1) {
                            // Starting at a multiple of the count selects the first banner: 3
                            // banners gives 3000, and 3000 % 3 = 0.
                            viewflow.setSelection(advs.size() * 1000);
                            // Switches banners every 6000 ms.
                            viewflow.setTimeSpan(6000);
                            viewflow.startAutoFlowTimer();
                        }
                        layout_banner.setVisibility(View.VISIBLE);
                    } else {
                        layout_banner.setVisibility(View.GONE);
                        viewflow.stopAutoFlowTimer();
                    }
                }
            }

            @Override
            public void onCancel(int nTaskId, Object... param) {

            }

            @Override
            public void onException(int nTaskId, Exception e, Object... param) {

            }
        }).getAdvCouponProduct();
    }

    /**
     * 获取产品列表信息
     */
    private boolean isEnableLoad = true;
    /**
     * Incremented for each request that passes the guard. Callbacks whose captured value no longer
     * matches are ignored, so when a page-1 reload overlaps an older request, only the newer
     * result is applied.
     */
    private int requestSeq;

    void getProductList() {
        // Only one request runs at a time, except that a page-1 reload replaces any request in
        // flight. The flag is set back to true on success and on exception.
        if (isEnableLoad || currentPage == 1) {
            isEnableLoad = false;
        } else {
            return;
        }
        final int seq = ++requestSeq;

        ProductListRequestParam param = new ProductListRequestParam();
        param.setGame_id(selectedGameId);
        param.setProduct_type_id("8");
        // Sends the page number, not a row offset.
        param.setStart_no(currentPage);
        param.setPage_size(loadCount);
        param.setSel_order(orders);
        param.setIs_general_coupon(isGeneralCoupon);

        // 筛选
        conditions.clear();
        // Rebuilding the list each time means at most one condition is sent.
        if (priceCondition != null) {
            conditions.add(priceCondition);
        }
        param.setSel_where(conditions);

        new FendedexHttpService(new OnTaskResultListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onProcessData(int nTaskId, Object data, Object... param) throws Exception {
                // A stale callback also leaves isEnableLoad alone; the newest request resets it.
                if (seq != requestSeq) {
                    return;
                }
                mPullRefreshListView.onRefreshComplete();
                ProductListModel resultVo = (ProductListModel) data;
                if (resultVo != null) {
                    List<ProductInfoModel> goods_list = resultVo.getGoods_list();
                    // Page 1 replaces the existing rows; later pages append.
                    if (currentPage == 1) {
                        productInfos.clear();
                        dataList.clear();
                    }
                    productInfos.addAll(goods_list);
                    currentPage++;
                    // A short page marks the end. With a page size of 20, 7 items switch the list
                    // to start-only mode, while exactly 20 enables BOTH, and with it pull-up and
                    // the early load.
                    if (goods_list.size() < loadCount) {
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }


                    // Iterates the same goods list that was added to productInfos, keeping the two
                    // lists aligned.
                    for (ProductInfoModel product : resultVo.getGoods_list()) {
                        MyGameDataItem item = new MyGameDataItem();
                        item.setType(CouponListAdapter.VIEW_TYPE_PROS);
                        item.setData(product);
                        dataList.add(item);
                    }
                    couponListAdapter.notifyDataSetChanged();
                }
                // Attached hidden and only once, when the first response leaves the list with no
                // products.
                if (productInfos.size() == 0 && !isSetEmptyView) {
                    isSetEmptyView = true;
                    // 没有数据返回
                    View emptyView = getLayoutInflater().inflate(
                            R.layout.empty_view, null);
                    ImageView imagev = (ImageView) emptyView.findViewById(R.id.image);
                    imagev.setImageResource(R.drawable.novoucher);
                    TextView textView = (TextView) emptyView.findViewById(R.id.text1);
                    textView.setText("很遗憾，目前没有代金券商品");
                    emptyView.setVisibility(View.GONE);
                    mPullRefreshListView.setEmptyView(emptyView);
                }

                // Reopens the guard even when the response data was null.
                isEnableLoad = true;
            }

            @Override
            public void onException(int nTaskId, Exception e, Object... param) {
                if (seq != requestSeq) {
                    return;
                }
                mPullRefreshListView.onRefreshComplete();
                isEnableLoad = true;
                // Shows the exception message as a toast.
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int nTaskId, Object... param) {
            }
        }).start("product.get_product_list", param, ProductListModel.class);
    }
}
