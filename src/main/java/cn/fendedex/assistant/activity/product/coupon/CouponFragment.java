/*
 * Shows one game's coupon products as a paged list inside a tab of GameInfoActivity, loading
 * lazily the first time the tab is visible and has a view. onInitData inflates the stub layout,
 * wires a price-order popup, an original-price-range popup and the pull-to-refresh list, then
 * calls getProductList. getProductList builds each request from currentPage, loadCount, orders and
 * priceCondition, and appends the results to dataList, which the adapter shares. Only one request
 * runs at a time through isEnableLoad, and replies are dropped when their captured sequence number
 * no longer equals requestSeq. Scroll callbacks shift the activity's header and the filter bar as
 * the list's head row scrolls away.
 */
package cn.fendedex.assistant.activity.product.coupon;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import cn.fendedex.assistant.activity.product.coupon.adapter.CouponListAdapter;
import cn.fendedex.assistant.entity.product.ProductListCondition;
import cn.fendedex.assistant.entity.product.ProductListOrder;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseProductFragment {

	/**
	 * Set in onAttach by a cast, so attaching this fragment to any other activity type throws
	 * ClassCastException.
	 */
	private GameInfoActivity activity;

	public LinearLayout layout_top;// 筛选布局

	private ProgressBar preProgressBar;
	private ViewStub viewStub;

	/**
	 * 1-based page number sent as start_no; reset to 1 for a fresh list and advanced only after a
	 * page that returned items.
	 */
	private int currentPage = 1;
	/**
	 * Page size for every request; a reply shorter than this is treated as the last page.
	 */
	private int loadCount = 20;

	public String gameId;

	boolean isSetEmptyView;

	/**
	 * Holds no order (default) or exactly one price order, rebuilt each time the order popup
	 * reports a choice.
	 */
	private List<ProductListOrder> orders = new ArrayList<>();
	/**
	 * Cleared and refilled from priceCondition on every request, so it holds zero or one
	 * condition.
	 */
	private List<ProductListCondition> conditions = new ArrayList<>();

	/**
	 * Holds the products in the same order as the product rows of dataList and is cleared together
	 * with it on a first page.
	 */
	private List<ProductInfoModel> productInfos = new ArrayList<>();
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private CouponListAdapter couponListAdapter;

	/**
	 * Together with isDataLoaded this makes loading happen once; both setUserVisibleHint and
	 * onActivityCreated check it because either can come first.
	 */
	private boolean isVisibleToUser = false;
	private boolean isDataLoaded = false;
	/**
	 * On a non-empty first page the rows are a head row, a filter row, then one row per product.
	 */
	private List<MyGameDataItem> dataList = new ArrayList<>();//ListView总的数据源

	CouponPriceOrderPopup popupOrder;
	CouponPriceBetweenPopup popupBetween;

	@Override
	public String getFragmentTag() {
		// Needs non-null arguments; a missing "pageTitle" key falls back to the default title.
		return getArguments().getString("pageTitle", "淘券券");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		this.isVisibleToUser = isVisibleToUser;

		// 在这里去加载数据
		if (isVisibleToUser && getView() != null && !isDataLoaded) {
			// The flag is set before loading so a later visibility change cannot inflate the
			// ViewStub a second time, which would throw.
			isDataLoaded = true;
			onInitData();
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (GameInfoActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_coupon_lazy, null);
		viewStub = (ViewStub) view.findViewById(R.id.viewStub);
		preProgressBar = (ProgressBar) view.findViewById(R.id.preProgressBar);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Covers the case where the tab became visible before its view existed, so
		// setUserVisibleHint skipped the load.
		if (isVisibleToUser && getView() != null && !isDataLoaded) {
			isDataLoaded = true;
			onInitData();
		}

	}

	@Override
	public void onInitData() {
		// The list layout exists only after this inflate, so initView must run after it.
		viewStub.inflate();

		initView();

		currentPage = 1;
		// Read here, so refreshes and filter changes all use the game id given in the arguments.
		gameId = getArguments().getString("gameId");
		getProductList();

		// Records a tracking event for opening this list with the game id.
		FendedexApp.mtaTrackProductList("game_info_tabs", gameId, "coupon");
	}

	ImageView priceArrowView;
	TextView priceContentView;
	RelativeLayout priceOptionLayout;


	TextView priceBetweenContentView;
	ImageView priceBetweenArrowView;
	RelativeLayout priceBetweenOptionLayout ;


	private void initView() {
		popupOrder = new CouponPriceOrderPopup(activity);
		popupOrder.setOnCouponPriceOrderChangeListener(orderListener);

		popupBetween = new CouponPriceBetweenPopup(activity);
		popupBetween.setOnCouponPriceBetweenChangeListener(betweenListener);

		priceContentView = (TextView) getView().findViewById(R.id.price_content_view);
		priceArrowView = (ImageView) getView().findViewById(R.id.price_arrow_view);
		priceOptionLayout = (RelativeLayout) getView().findViewById(R.id.price_option_layout);
		// Dismisses the other popup first so at most one dropdown is open.
		priceOptionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupBetween.dismiss();
				popupOrder.showAsDropDown(priceOptionLayout);
			}
		});

		priceBetweenContentView =  (TextView) getView().findViewById(R.id.price_between_view);
		priceBetweenArrowView = (ImageView) getView().findViewById(R.id.price_between_arrow_view);
		priceBetweenOptionLayout = (RelativeLayout) getView().findViewById(R.id.price_between_option_layout);
		priceBetweenOptionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupOrder.dismiss();
				popupBetween.showAsDropDown(priceOptionLayout);
			}
		});

        mPullRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
        // PULL_FROM_END means only a pull-up triggers loading, and that path keeps currentPage so
        // it fetches the next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		actualListView = mPullRefreshListView.getRefreshableView();
		// Footer is added once and hidden; responses show it when the last page is reached.
		noMoreDataView = LayoutInflater.from(activity).inflate(R.layout.no_more_data_layout,null);
		actualListView.addFooterView(noMoreDataView);
		noMoreDataView.setVisibility(View.GONE);

        layout_top = (LinearLayout) getView().findViewById(R.id.layout_top);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                getProductList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getProductList();
            }
        });
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Repositioning needs the adapter's head view, so nothing moves until the adapter
                // has created it.
                if (couponListAdapter != null && couponListAdapter.headView != null) {
                    int[] location = {-1, -1};
                    couponListAdapter.headView.getLocationOnScreen(location);// 获取头部视图在屏幕上的位置

                    // Head view top below the status bar, plus one; e.g. head top at screen y 100
                    // with a 60 px status bar gives 41.
                    int headOffset = location[1] + 1 - Utils.getStatusBarHeight(activity);

                    if (firstVisibleItem == 1) {

                        // With height 300 and headOffset -120, the header moves by -120 and the
                        // filter bar sits at 300 - 120 = 180.
                        moveView(activity.layout_head, headOffset);
                        moveView(layout_top, activity.layout_head.getHeight() - Math.abs(headOffset));

                        // Remembered positions, reapplied by initView and overwritten by
                        // reSetAdapter.
                        head_point = headOffset;
                        filter_point = activity.layout_head.getHeight() - Math.abs(headOffset);

                    } else if (firstVisibleItem > 1) {

                        // Further down the list the header is pushed fully above, by its own
                        // height, and the filter bar is pinned at 0.
                        moveView(activity.layout_head, activity.layout_head.getHeight() * -1);
                        moveView(layout_top, 0);

                        head_point = activity.layout_head.getHeight() * -1;
                        filter_point = 0;

                    } else if (firstVisibleItem == 0) {

                        // At the top the header rests at 0 and the filter bar sits just below it.
                        moveView(activity.layout_head, 0);
                        moveView(layout_top, activity.layout_head.getHeight());

                        head_point = 0;
                        filter_point = activity.layout_head.getHeight();

                    }

                }

                // Prefetches when the first visible row is 10 from the end, only in BOTH mode and
                // with at least loadCount rows; e.g. 42 rows fire at firstVisibleItem 32.
                if (totalItemCount >= loadCount) {
                    if (firstVisibleItem == (totalItemCount - 10) && mPullRefreshListView.getMode() == PullToRefreshBase.Mode.BOTH) {
                        getProductList();
                    }
                }
            }
        });

		couponListAdapter = new CouponListAdapter(activity, dataList);
		actualListView.setAdapter(couponListAdapter);

		// The filter bar starts under the header, or at a fixed dp height when the activity shows
		// its broadcast bar.
		filter_point = activity.layout_head.getHeight();
		if (activity.isShowBroadcast) {
			filter_point = FendedexApp.dipToPx(this.includeTextLinkHeight);
		}
		moveView(activity.layout_head, head_point);
		moveView(layout_top, filter_point);
	}

	/**
	 * Position 0 leaves orders empty for default order, 1 sorts price descending, 2 ascending; any
	 * other position also leaves it empty.
	 */
	CouponPriceOrderPopup.OnCouponPriceOrderChangeListener orderListener = new CouponPriceOrderPopup.OnCouponPriceOrderChangeListener() {
		@Override
		public void onChange(int position, String orderTitle) {
			popupOrder.dismiss();
			orders.clear();
			switch (position) {
				case 0:
					//默认
					break;
				case 1:
					ProductListOrder productListOrderDown = new ProductListOrder("price","DESC");
					orders.add(productListOrderDown);
					break;
				case 2:
					ProductListOrder productListOrderUp = new ProductListOrder("price","ASC");
					orders.add(productListOrderUp);
					break;
			}


			priceContentView.setText(orderTitle);
			// Restores paging in case the previous list had already reached its last page and set
			// DISABLED.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			//排序时，默认是第一页
			currentPage = 1;
			// The bump makes any pending request's callbacks see a mismatched seq and return, and
			// reopening the flag lets the new request start at once.
			requestSeq++;
			isEnableLoad = true;
			getProductList();

		}
	};

	/**
	 * Null means no price filter; read by getProductList on each request.
	 */
	private ProductListCondition priceCondition;
	CouponPriceBetweenPopup.OnCouponPriceBetweenChangeListener betweenListener = new CouponPriceBetweenPopup.OnCouponPriceBetweenChangeListener() {
		@Override
		public void onChange(int position, String betweenTitle) {
			popupBetween.dismiss();
			// Position 0 and any unknown position clear the filter, while 1 to 6 pick an
			// original_price rule, e.g. 3 gives BETWEEN "20,50".
			switch (position) {
				case 0:
				default:
					//不限
					priceCondition = null;
					break;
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

			}

			priceBetweenContentView.setText(betweenTitle);

			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			//筛选时，默认是第一页
			currentPage = 1;
			// Same superseding step as the order listener: stale replies are ignored and the new
			// request is not blocked.
			requestSeq++;
			isEnableLoad = true;
			getProductList();

		}
	};

	/**
	 * Allows only one list request at a time. Calls made while one is pending are dropped, not
	 * queued, except a filter change, which supersedes the pending request.
	 */
	private boolean isEnableLoad = true;
	private int requestSeq = 0;
	private View noMoreDataView;

	/**
	 * Returns at once while another request is pending; otherwise sends one page request and
	 * applies the reply in the callbacks.
	 */
	void getProductList() {
		if(!isEnableLoad)
			return;
		isEnableLoad = false;
		// Captured so the callbacks can tell whether a filter or order change happened after this
		// request began.
		final int seq = requestSeq;
		if(currentPage == 1){
			// The full loading indicator is shown only for a first page; later pages rely on the
			// pull-to-refresh footer.
			showLoading();
		}

		ProductListRequestParam param = new ProductListRequestParam();
		param.setGame_id(gameId);
		param.setProduct_type_id("8");
		// start_no carries the 1-based page number, not an item offset.
		param.setStart_no(currentPage);
		param.setPage_size(loadCount);
		param.setSel_order(orders);

		// Rebuilt every call so a cleared priceCondition does not linger from an earlier request.
		conditions.clear();
		if (priceCondition != null) {
			conditions.add(priceCondition);
		}
		param.setSel_where(conditions);



		new FendedexHttpService(new OnTaskResultListener() {

			@Override
			public void onProcessData(int requestCode, Object result, Object... args) throws Exception {
				// A stale reply leaves isEnableLoad alone because the newer request now owns it.
				if (seq != requestSeq) {
					return;
				}
				isEnableLoad = true;

				destroyLoading();
				preProgressBar.setVisibility(View.GONE);
				mPullRefreshListView.onRefreshComplete();

				ProductListModel productListModel = (ProductListModel) result;


				if (productListModel != null && productListModel.getGoods_list() != null && productListModel.getGoods_list().size() > 0) {
					// A first page replaces all rows and re-adds the head and filter rows ahead of
					// the products.
					if(currentPage == 1){
						productInfos.clear();
						dataList.clear();
						MyGameDataItem headItem = new MyGameDataItem();
						headItem.setType(CouponListAdapter.VIEW_TYPE_HEAD);
						headItem.setData(null);
						dataList.add(headItem);
						MyGameDataItem lineItem = new MyGameDataItem();
						lineItem.setType(CouponListAdapter.VIEW_TYPE_FILTER);
						lineItem.setData(null);
						dataList.add(lineItem);

					}
					productInfos.addAll(productListModel.getGoods_list());

					for(ProductInfoModel productInfoModel : productListModel.getGoods_list()){
						MyGameDataItem productItem = new MyGameDataItem();
						productItem.setType(CouponListAdapter.VIEW_TYPE_PROS);
						productItem.setData(productInfoModel);
						dataList.add(productItem);
					}

					// Advanced only after a non-empty page, so an empty or failed reply leaves the
					// same page to retry.
					currentPage++;

					// A short page, e.g. 13 items with loadCount 20, ends paging and shows the
					// footer.
					if (productListModel.getGoods_list().size() < loadCount) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
						noMoreDataView.setVisibility(View.VISIBLE);
					} else {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						noMoreDataView.setVisibility(View.GONE);
					}
				} else {
					//第一页没有数据
					if (currentPage == 1) {
						// An empty first page also drops the head and filter rows and shows a
						// freshly inflated empty view instead.
						dataList.clear();
						productInfos.clear();
						View mNoDateView = activity.getLayoutInflater().inflate(R.layout.include_no_data, null);
						mNoDateView.setVisibility(View.VISIBLE);
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
						mPullRefreshListView.setEmptyView(mNoDateView);
						noMoreDataView.setVisibility(View.GONE);
					} else if (currentPage > 1) {
						// An empty later page keeps the loaded rows and just ends paging.
						noMoreDataView.setVisibility(View.VISIBLE);
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				}
				// Runs after every branch so cleared or appended rows are drawn.
				couponListAdapter.notifyDataSetChanged();

			}

			@Override
			public void onException(int reqeustCode, Exception e, Object... args) {
				if (seq != requestSeq) {
					return;
				}
				destroyLoading();
				preProgressBar.setVisibility(View.GONE);
				mPullRefreshListView.onRefreshComplete();
				// currentPage is unchanged on failure, so the next pull asks for the same page
				// again.
				isEnableLoad = true;
				FendedexApp.toast(e.getMessage());
			}

			@Override
			public void onCancel(int reqeustCode, Object... args) {

			}
		}).start("product.get_product_list", param, ProductListModel.class);

	}

	/**
	 * Places the filter bar at 2 × 59 = 118 dp and stores that position, then redraws the list.
	 */
	public void reSetAdapter(){
		moveView(layout_top, FendedexApp.dipToPx(2 * 59));
		filter_point = FendedexApp.dipToPx(2 * 59);
		couponListAdapter.notifyDataSetChanged();
	}
}
