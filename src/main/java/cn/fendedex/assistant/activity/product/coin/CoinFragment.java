/*
 * Shows a pageable list of coin products for one game, filtered by subtype and server and sorted
 * by price or ratio. The real layout is built lazily: when the fragment is first visible with a
 * view, onInitData inflates the stub, wires the views in initView and requests page 1. Every
 * request goes through getProductList, guarded by isEnableLoad and pendingReload. Replies arrive
 * in onProcessData, onException or onCancel, which rebuild dataList, the row list the
 * CoinListAdapter also holds. Filter panels slide in and out with two shared animations, and
 * currentFilterSelected tells the out-animation listener which panels to hide when an animation
 * ends.
 */
package cn.fendedex.assistant.activity.product.coin;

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
import cn.fendedex.assistant.activity.product.coin.adapter.CoinListAdapter;
import cn.fendedex.assistant.activity.publish.coin.GameCoinApiSoldActivity;
import cn.fendedex.assistant.activity.publish.coin.GameCoinSoldActivity;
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

/**
 * Listens to the two child selector fragments, the HTTP task callbacks, clicks and the host
 * activity's back key, and turns each into filter, sort or panel changes.
 */
public class CoinFragment extends BaseProductFragment implements View.OnClickListener,
		CoinTypeFragment.OnTypeSelectedListener, OnTaskResultListener, CoinServerFragment.OnServerSelectedListener,
		GameInfoActivity.OnKeyBackListener {

	//游戏币类型
	private CoinTypeFragment typeFragment;
	//FragmentManager
	private FragmentManager fragmentManager;
	//游戏Id
	public String gameId;
	//渠道
	public String packageName;

	//类型布局
	private LinearLayout coinTypeLayout;
	//类型选择按钮
	private RelativeLayout typeOptionButton;
	//类型文字
	public TextView typeContentView;

	@Override
	public void onDestroyView() {
		// The reference is dropped only while it still points at this fragment's own label;
		// onProcessData null-checks it before writing.
		if (typeContentView != null && getView() != null
				&& typeContentView == getView().findViewById(R.id.coin_current_type_view)) {
			typeContentView = null;
		}
		super.onDestroyView();
	}
	//类型下拉箭头
	private ImageView typeArrowView;

	//服务器布局
	private LinearLayout gameServerLayout;
	//服务器选择按钮
	private RelativeLayout serverOptionButton;
	//服务器下拉箭头
	private ImageView serverArrowView;
	//服务器名称
	private TextView serverContentView;

	// 价格布局
	private LinearLayout gamePriceSectionLayout;
	// 价格选择按钮
	private RelativeLayout priceSectionOptionButton;
	// 价格下拉箭头
	private ImageView priceSectionArrowView;
	// 价格内容文字
	private TextView priceSectionContentView;

	// 筛选布局
	private LinearLayout ratioSectionLayout;
	// 筛选选择按钮
	private RelativeLayout ratioSectionOptionButton;
	// 筛选下拉箭头
	private ImageView ratioSectionArrowView;
	// 筛选内容文字
	private TextView ratioSectionContentView;

	//商品列表ListView
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * The ListView inside the pull-to-refresh wrapper; the footer and adapter are attached to it.
	 */
	private ListView actualListView;
	//游戏币列表适配器
	private CoinListAdapter coinListAdapter;

	//无更多数据View
	private View noMoreDataView;

	/**
	 * Empty-state view with a publish button; it becomes the list's empty view when page 1 comes
	 * back with no products.
	 */
	private View publishView;
	private TextView txt_desc;
	private Button btn_publish_pro;
	/**
	 * Back-to-top button, shown by onScroll once the visible rows reach loadCount.
	 */
	private ImageView upView;

	//网络请求
	private FendedexHttpService fendedexHttpService;
	/**
	 * Inflated once in onInitData; every lookup in initView runs against views that exist only
	 * after this inflate.
	 */
	private ViewStub viewStub;
	/**
	 * Hidden as soon as any list request ends, whether it succeeded, failed or was cancelled.
	 */
	private ProgressBar preProgressBar;

	/**
	 * Action id passed to fendedexHttpService.start and matched in the three result callbacks.
	 */
	private final int GET_PRODUCT_LIST_ACTION = 0;

	/**
	 * Values for currentFilterSelected, which records the panel being opened, or NO_FILTER when
	 * all panels should close.
	 */
	private final int NO_FILTER = 0;
	private final int CHANNEL_FILTER = 1;
	private final int SERVER_FILTER = 2;
	private final int PRICE_FILTER = 3;
	private final int FILTER_FILTER = 4;
	/**
	 * Read only by outAnimationListener when an out animation ends, so it must be set before that
	 * animation starts.
	 */
	private int currentFilterSelected = NO_FILTER;
	//设置动画
	private TranslateAnimation inAnimation;
	/**
	 * Slides a panel up by its own height; it does not hide the view itself, outAnimationListener
	 * sets the visibility afterwards.
	 */
	private TranslateAnimation outAnimation;

	/**
	 * Set by the cast in onAttach, so a host of any other type throws there.
	 */
	private GameInfoActivity activity;
	private LayoutInflater inflater;

	/**
	 * Taken from the arguments; only the value 5 also reads the preset subtype, server and seller.
	 */
	int type;
	String subTypeId;
	String subTypeName;
	String serverId;
	String serverName;
	private String currentChannelName;
    /**
     * Stays 0 unless type is 5, where a missing argument gives -1; getProductList sends it only
     * when positive.
     */
    int sellerUid;

	/**
	 * Filter bar moved vertically with filter_point as the list scrolls.
	 */
	public LinearLayout layout_top;

	/**
	 * Where-clauses sent with every request; each selection rebuilds it from channelCondition,
	 * serverCondition and priceCondition.
	 */
	private List<ProductListCondition> conditions;
	private CoinServerFragment coinServerFragment;
	private ProductListCondition channelCondition;
	private ProductListCondition serverCondition;

	/**
	 * Added to conditions by both selection handlers whenever it is non-null.
	 */
	private ProductListCondition priceCondition;

	/**
	 * Goods list of the most recent reply; its size decides whether paging continues.
	 */
	private List<ProductInfoModel> tempProductInfos;
	/**
	 * All products loaded so far, cleared when page 1 is reloaded.
	 */
	private List<ProductInfoModel> productInfos;
	/**
	 * After initView it always holds exactly one order; each sort click clears it and adds one.
	 */
	private List<ProductListOrder> orders;
	private String gameName;
	/**
	 * True means the next click sorts ascending. Ratio starts as DESC with isRatioAsc true, so the
	 * first ratio click sends ratio ASC and sets the flag false.
	 */
	boolean isSortAsc = true;
	boolean isRatioAsc = true;
	/**
	 * One-based page number sent as start_no; raised after each non-empty reply and reset to 1 for
	 * every reload.
	 */
	private int currentPage = 1;
	/**
	 * Page size; a shorter page ends paging, and the same number gates the back-to-top button and
	 * the scroll prefetch.
	 */
	private int loadCount = 20;

	/**
	 * Together with isDataLoaded this runs onInitData exactly once, from whichever of
	 * setUserVisibleHint and onActivityCreated first sees a visible fragment with a view.
	 */
	private boolean isVisibleToUser = false;
	private boolean isDataLoaded = false;
	/**
	 * Rows shared with CoinListAdapter: a non-empty page 1 puts a head row, then a filter row,
	 * then one row per product.
	 */
	private List<MyGameDataItem> dataList = new ArrayList<MyGameDataItem>();

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		// The hint can come before the view exists; in that case onActivityCreated does the first
		// load.
		if (isVisibleToUser && getView() != null && !isDataLoaded) {
			isDataLoaded = true;
			onInitData();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for view lookups, navigation and the host's floating header.
		this.activity = (GameInfoActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the lazy shell with the stub and a progress bar is inflated here; the full layout
		// waits for onInitData.
		View view = inflater.inflate(R.layout.fragment_coin_lazy, null);
		viewStub = (ViewStub) view.findViewById(R.id.viewStub);
		preProgressBar = (ProgressBar) view.findViewById(R.id.preProgressBar);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Covers the case where the fragment became visible before its view was created.
		if (isVisibleToUser && getView() != null && !isDataLoaded) {
			isDataLoaded = true;
			onInitData();
		}
	}

	@Override
	public void onInitData() {
		// The stub must be inflated before initView, which looks up views inside it.
		viewStub.inflate();
		initView();
		currentPage = 1;
		getProductList();
		FendedexApp.mtaTrackProductList("game_info_tabs", gameId, "yxb");
	}

	private void initView() {
		// Arguments must be present; a missing bundle fails on the first getString.
		Bundle bundle = getArguments();
		packageName = bundle.getString("packageName");
		gameId = bundle.getString("gameId");
		gameName = bundle.getString("gameName");
		type = bundle.getInt("type", 0);

		// Type 5 carries a preset subtype, server and seller; the subtype is applied on the first
		// opening of the server panel.
		if (5 == type) {
			subTypeId = bundle.getString("subTypeId");
			subTypeName = bundle.getString("subTypeName");
			serverId = bundle.getString("serverId");
			serverName = bundle.getString("serverName");
			sellerUid = bundle.getInt("sellerUid", -1);
		}

		inflater = LayoutInflater.from(activity);
		// This fragment receives the replies, through the OnTaskResultListener methods.
		fendedexHttpService = new FendedexHttpService(this);

		inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		inAnimation.setDuration(200);

		outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		outAnimation.setDuration(200);
		// Every out animation ends in this listener, so it is the one place where panels become
		// GONE.
		outAnimation.setAnimationListener(outAnimationListener);

		fragmentManager = getChildFragmentManager();

		// Each child fragment is added only while its field is null, so a second initView does not
		// add duplicates; the listeners are set again every time.
		if (typeFragment == null) {
			typeFragment = new CoinTypeFragment();
			fragmentManager.beginTransaction()
					.add(R.id.coin_game_type_layout, typeFragment).commit();
		}
		typeFragment.setOnGameTypeSelectedListener(this);

		coinTypeLayout = (LinearLayout) getView().findViewById(R.id.coin_game_type_layout);
		typeOptionButton = (RelativeLayout) getView().findViewById(R.id.coin_type_option_layout);
		typeOptionButton.setOnClickListener(this);
		typeArrowView = (ImageView) getView().findViewById(R.id.coin_type_arrow_view);
		typeContentView = (TextView) getView().findViewById(R.id.coin_current_type_view);

		if (coinServerFragment == null) {
			coinServerFragment = new CoinServerFragment();
			fragmentManager.beginTransaction()
					.add(R.id.coin_game_server_layout, coinServerFragment).commit();
		}
		coinServerFragment.setOnServerSelectedListener(this);

		gameServerLayout = (LinearLayout) getView().findViewById(R.id.coin_game_server_layout);
		serverOptionButton = (RelativeLayout) getView().findViewById(R.id.coin_server_option_layout);
		serverOptionButton.setOnClickListener(this);
		serverArrowView = (ImageView) getView().findViewById(R.id.coin_server_arrow_view);
		serverContentView = (TextView) getView().findViewById(R.id.coin_current_server_view);

		gamePriceSectionLayout = (LinearLayout) getView().findViewById(R.id.coin_game_price_layout);
		priceSectionOptionButton = (RelativeLayout) getView().findViewById(R.id.coin_price_option_layout);
		priceSectionOptionButton.setOnClickListener(this);
		priceSectionArrowView = (ImageView) getView().findViewById(R.id.coin_price_arrow_view);
		priceSectionContentView = (TextView) getView().findViewById(R.id.coin_price_content_view);

		ratioSectionLayout = (LinearLayout) getView().findViewById(R.id.coin_game_filter_layout);
		ratioSectionOptionButton = (RelativeLayout) getView().findViewById(R.id.coin_ratio_option_layout);
		ratioSectionOptionButton.setOnClickListener(this);
		ratioSectionArrowView = (ImageView) getView().findViewById(R.id.coin_ratio_arrow_view);
		ratioSectionContentView = (TextView) getView().findViewById(R.id.coin_ratio_content_view);

		// Not attached to the layout here; it is shown only by becoming the list's empty view in
		// onProcessData.
		publishView = LayoutInflater.from(activity).inflate(R.layout.product_publish_view, null);
		txt_desc = (TextView) publishView.findViewById(R.id.txt_desc);
		btn_publish_pro = (Button) publishView.findViewById(R.id.btn_publish_pro);
		// Fills the empty-state text with the localized coin product name.
		txt_desc.setText(activity.getString(R.string.muqianhaimeiyoushangpino, activity.getString(R.string.youxibi)));
		btn_publish_pro.setOnClickListener(this);
		publishView.setVisibility(View.GONE);

		layout_top = (LinearLayout) getView().findViewById(R.id.layout_top);

		// Default sort is ratio descending with the down arrow; the price arrow stays hidden until
		// price sorting is chosen.
		orders = new ArrayList<ProductListOrder>();
		isRatioAsc = true;
		ProductListOrder order = new ProductListOrder("ratio", "DESC");
		orders.add(order);
		ratioSectionArrowView.setImageResource(R.drawable.indicator_down_icon);
		priceSectionArrowView.setVisibility(View.INVISIBLE);
		conditions = new ArrayList<ProductListCondition>();
		productInfos = new ArrayList<ProductInfoModel>();

		// The adapter and this fragment hold the same dataList, so notifyDataSetChanged is enough
		// after it changes.
		coinListAdapter = new CoinListAdapter(activity, dataList);
		upView = (ImageView) getView().findViewById(R.id.up_view);
		upView.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
		// In this mode, pulling at the end of the list fires onPullUpToRefresh, which loads the
		// next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		actualListView = mPullRefreshListView.getRefreshableView();

		noMoreDataView = LayoutInflater.from(activity).inflate(R.layout.no_more_data_layout, null);
		// The end marker sits in a wrapper footer, so changing noMoreDataView's visibility shows
		// or hides it while the footer stays attached.
		LinearLayout linearLayout1 = new LinearLayout(activity);
		linearLayout1.addView(noMoreDataView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		actualListView.addFooterView(linearLayout1);

		noMoreDataView.setVisibility(View.GONE);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down starts again from page 1; getProductList keeps the new page number
				// even when the request is deferred.
				currentPage = 1;
				getProductList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Loads the page after the last one received, since currentPage already points
				// past it.
				getProductList();
			}
		});
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Position 0 is treated as the head row and position 1 as the filter row. Their
				// offsets are fed to moveView and stored in head_point and filter_point.
				if (coinListAdapter != null && coinListAdapter.headView != null) {
					int[] location = new int[]{-1, -1};
					coinListAdapter.headView.getLocationOnScreen(location);
					// The header's screen y plus one, minus the status bar height. For example, y
					// = -41 and a status bar of 25 give top = -65; with a 200 px header the filter
					// bar goes to 200 - 65 = 135.
					int top = location[1] + 1; // 防止误判
					top -= Utils.getStatusBarHeight(activity);
					if (firstVisibleItem == 1) {
						moveView(activity.layout_head, top);// 移动上滚的悬浮view
						moveView(layout_top,
								activity.layout_head.getHeight()
										- Math.abs(top));// 移动筛选view
						head_point = top;// 记录悬浮头的位置
						// 筛选滑动不应该超过悬浮view的高度
						filter_point = activity.layout_head.getHeight()
								- Math.abs(top);
					} else if (firstVisibleItem > 1) {
						// Past the filter row, the header is moved up by its full height and the
						// filter bar to 0.
						moveView(activity.layout_head,
								activity.layout_head.getHeight() * (-1));
						moveView(layout_top, 0);
						head_point = activity.layout_head.getHeight() * (-1);
						filter_point = 0;
					} else if (firstVisibleItem == 0) {
						// At the very top, the header sits at 0 and the filter bar directly below
						// it.
						moveView(activity.layout_head, 0);
						moveView(layout_top, activity.layout_head.getHeight());
						head_point = 0;
						filter_point = activity.layout_head.getHeight();
					}
				}

				// With loadCount 20, the button appears when the first visible row plus the
				// visible count reaches 20, for example 12 + 8.
				if (firstVisibleItem + visibleItemCount >= loadCount) {
					upView.setVisibility(View.VISIBLE);
				} else {
					upView.setVisibility(View.GONE);
				}
				// The row check is an exact match, so the prefetch fires only when the row ten
				// from the end is the first one visible. The mode check skips it after paging has
				// ended, and the isEnableLoad gate drops repeats while a request is running.
				if (totalItemCount >= loadCount && firstVisibleItem == totalItemCount - 10) {
					if (mPullRefreshListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
						getProductList();
					}
				}
			}
		});
		actualListView.setAdapter(coinListAdapter);
		// The filter bar starts just below the host header, or at includeTextLinkHeight dp when
		// the host shows its broadcast bar.
		filter_point = activity.layout_head.getHeight();
		if (activity.isShowBroadcast) {
			filter_point = FendedexApp.dipToPx(includeTextLinkHeight);
		}
		moveView(activity.layout_head, head_point);
		moveView(layout_top, filter_point);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_operation_btn:
				// API games open the API sell screen; the others open the regular sell screen with
				// index 0.
				if (activity.is_api_game) {
					Intent intent = new Intent(activity, GameCoinApiSoldActivity.class);
					intent.putExtra("gameId", gameId);
					// REQUESTCODE_TO_SELL_COIN is the one onActivityResult checks before reloading the list.
					startActivityForResult(intent, GameInfoActivity.REQUESTCODE_TO_SELL_COIN);
				} else {
					Intent intent = new Intent(activity, GameCoinSoldActivity.class);
					intent.putExtra("gameId", gameId);
					intent.putExtra("index", 0);
					startActivityForResult(intent, GameInfoActivity.REQUESTCODE_TO_SELL_COIN);
				}
				break;
			case R.id.btn_publish_pro:
				// Publishing needs a login. It starts without a result code, so coming back does
				// not reload the list. The API branch starts from the activity, the other one from
				// the fragment.
				if (FendedexApp.loginCheck()) {
					if (activity.is_api_game){
						Intent intent = new Intent(activity, GameCoinApiSoldActivity.class);
						intent.putExtra("gameId", gameId);
						intent.putExtra("gameName", gameName);
						activity.startActivity(intent);
					} else {
						Intent intent = new Intent(activity, GameCoinSoldActivity.class);
						intent.putExtra("gameId", gameId);
						intent.putExtra("gameName", gameName);
						startActivity(intent);
					}
				}
				break;
			case R.id.coin_price_option_layout:
				// Clearing first keeps a single sort key, so price replaces ratio instead of
				// adding to it.
				orders.clear();
				ratioSectionArrowView.setVisibility(View.INVISIBLE);
				priceSectionArrowView.setVisibility(View.VISIBLE);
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
				// The mode is reset because an earlier short page may have left it DISABLED; the
				// new order starts from page 1.
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				currentPage = 1;
				getProductList();
				break;

			case R.id.coin_ratio_option_layout:
				// Same toggle as price sorting, but for ratio, with the price arrow hidden.
				orders.clear();
				priceSectionArrowView.setVisibility(View.INVISIBLE);
				ratioSectionArrowView.setVisibility(View.VISIBLE);
				if (isRatioAsc) {
					isRatioAsc = false;
					ProductListOrder order = new ProductListOrder("ratio", "ASC");
					orders.add(order);
					ratioSectionArrowView.setImageResource(R.drawable.indicator_up_icon);
				} else {
					isRatioAsc = true;
					ProductListOrder order = new ProductListOrder("ratio", "DESC");
					orders.add(order);
					ratioSectionArrowView.setImageResource(R.drawable.indicator_down_icon);
				}
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				currentPage = 1;
				getProductList();
				break;

			case R.id.coin_server_option_layout:
				// Tapping the server button while its panel is open closes it; NO_FILTER makes the
				// animation end hide every panel.
				if (gameServerLayout.getVisibility() == View.VISIBLE) {
					currentFilterSelected = NO_FILTER;
					gameServerLayout.startAnimation(outAnimation);
					serverArrowView.setImageResource(R.drawable.below_btn);
				} else {
					// SERVER_FILTER is set before the other panels' out animations start, so their
					// end hides all panels except the server one.
					currentFilterSelected = SERVER_FILTER;
					if (coinTypeLayout.getVisibility() == View.VISIBLE) {
						coinTypeLayout.startAnimation(outAnimation);
						typeArrowView.setImageResource(R.drawable.below_btn);
					}
					if (gamePriceSectionLayout.getVisibility() == View.VISIBLE) {
						gamePriceSectionLayout.startAnimation(outAnimation);
						priceSectionArrowView.setImageResource(R.drawable.below_btn);
					}
					if (ratioSectionLayout.getVisibility() == View.VISIBLE) {
						ratioSectionLayout.startAnimation(outAnimation);
						ratioSectionArrowView.setImageResource(R.drawable.below_btn);
					}
					// Done only on the first opening: a preset subtype from the arguments becomes
					// a subtype condition, the list reloads, and server groups are fetched for
					// that subtype; without one, "-1" is passed.
					if (isFirst) {
						isFirst = false;
						if (StringUtil.isNotEmpty(subTypeId)) {
							typeContentView.setText(subTypeName);
							channelCondition = new ProductListCondition("product_subtype_id", "EQ", subTypeId);
							conditions.add(channelCondition);
							mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
							currentPage = 1;
							getProductList();
							coinServerFragment.getGameServerGroupList(gameId, subTypeId);
						} else {
							coinServerFragment.getGameServerGroupList(gameId, "-1");
						}
					}
					// Made visible before the in animation starts so the slide can be seen.
					gameServerLayout.setVisibility(View.VISIBLE);
					gameServerLayout.startAnimation(inAnimation);
					serverArrowView.setImageResource(R.drawable.red_arrow_up);
				}
				break;

			case R.id.coin_type_option_layout:
				if (coinTypeLayout.getVisibility() == View.VISIBLE) {
					currentFilterSelected = NO_FILTER;
					coinTypeLayout.startAnimation(outAnimation);
					typeArrowView.setImageResource(R.drawable.below_btn);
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
					if (ratioSectionLayout.getVisibility() == View.VISIBLE) {
						ratioSectionLayout.startAnimation(outAnimation);
						ratioSectionArrowView.setImageResource(R.drawable.below_btn);
					}
				// The type list is requested again on every opening of the panel.
				typeFragment.getGameType();
					coinTypeLayout.setVisibility(View.VISIBLE);
					coinTypeLayout.startAnimation(inAnimation);
					typeArrowView.setImageResource(R.drawable.red_arrow_up);
				}
				break;
			case R.id.up_view:
				try {
					// Jumps to row 0 and restores the header and filter bar to their resting
					// positions; any exception here is ignored.
					actualListView.setSelection(0);
					head_point = 0;
					filter_point = activity.layout_head.getHeight();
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
	public void onCancel(int action, Object... extras) {
		// A cancelled list request reopens the gate and sends any deferred page-1 reload.
		destroyLoading();
		if (action == GET_PRODUCT_LIST_ACTION) {
			isEnableLoad = true;
			if (pendingReload) {
				pendingReload = false;
				getProductList();
			}
		}
		preProgressBar.setVisibility(View.GONE);
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onProcessData(int action, Object data, Object... extras) throws Exception {
		destroyLoading();
		preProgressBar.setVisibility(View.GONE);
		// Each reply ends the loading indicators before anything else, whatever the action.
		mPullRefreshListView.onRefreshComplete();

		switch (action) {
			case GET_PRODUCT_LIST_ACTION:
				// The gate is reopened first. If a page-1 reload came in meanwhile, this reply
				// belongs to the old query, so it is dropped and the new request is sent.
				isEnableLoad = true;
				if (pendingReload) {
					pendingReload = false;
					getProductList();
					break;
				}
				ProductListModel productListModel = (ProductListModel) data;
				// A null model changes nothing, not even the adapter.
				if (productListModel != null){
					tempProductInfos = productListModel.getGoods_list();
					if (tempProductInfos != null && tempProductInfos.size() > 0){
						// A new first page replaces all rows, hides the empty view and puts the
						// head and filter rows back before the products.
						if (currentPage == 1){
							productInfos.clear();
							dataList.clear();
							publishView.setVisibility(View.GONE);
							mPullRefreshListView.setEmptyView(null);
							MyGameDataItem item = new MyGameDataItem();
							item.setType(CoinListAdapter.VIEW_TYPE_HEAD);
							item.setData(null);
							dataList.add(item);
							MyGameDataItem filterItem = new MyGameDataItem();
							filterItem.setType(CoinListAdapter.VIEW_TYPE_FILTER);
							filterItem.setData(null);
							dataList.add(filterItem);
						}
						for (ProductInfoModel p : productListModel.getGoods_list()){
							MyGameDataItem item = new MyGameDataItem();
							item.setType(CoinListAdapter.VIEW_TYPE_PROS);
							item.setData(p);
							dataList.add(item);
						}
						productInfos.addAll(tempProductInfos);
						currentChannelName = productListModel.getProduct_subtype_name();
						currentPage++;
						// A page shorter than loadCount ends paging. With 20, a page of 20 keeps
						// pull-up enabled, and a page of 13 disables it and shows the end marker.
						if (tempProductInfos.size() < loadCount) {
							mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
							noMoreDataView.setVisibility(View.VISIBLE);
						} else {
							mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
							noMoreDataView.setVisibility(View.GONE);
						}
						// The label takes the subtype name from the reply, except when the reply's
						// subtype id is "0".
						if (typeContentView != null && !TextUtils.isEmpty(currentChannelName)
								&& !"0".equals(productListModel.getProduct_subtype_id())) {
							typeContentView.setText(currentChannelName);
						}
						// currentPage is already raised, so above 2 means at least a second page
						// was added; the list is nudged 100 px over 2000 ms to show the new rows.
						if (currentPage > 2) {
							actualListView.smoothScrollBy(100, 2000);
						}
					} else {
						// An empty page 1 clears every row, the head rows too, and shows the
						// publish view; an empty later page only ends paging.
						if (currentPage == 1) {
							dataList.clear();
							productInfos.clear();
							publishView.setVisibility(View.VISIBLE);
							mPullRefreshListView.setEmptyView(publishView);
							mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
							noMoreDataView.setVisibility(View.GONE);
						} else if (currentPage > 1) {
							mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
							noMoreDataView.setVisibility(View.VISIBLE);
						}
					}
					coinListAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onException(int action, Exception e, Object... extras) {
		destroyLoading();
		preProgressBar.setVisibility(View.GONE);
		mPullRefreshListView.onRefreshComplete();

		switch (action) {
			case GET_PRODUCT_LIST_ACTION:
				// The exception message is shown, then the gate reopens and any deferred reload
				// runs.
				FendedexApp.toast(e.getMessage());
				isEnableLoad = true;
				if (pendingReload) {
					pendingReload = false;
					getProductList();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onGameTypeSelected(String typeId, String typeName) {

		currentFilterSelected = NO_FILTER;
		// Conditions are rebuilt in the order subtype, server, price; a typeId of "-1" drops the
		// subtype condition. For example, type "7" with a server chosen gives [subtype EQ 7,
		// server].
		conditions.clear();
		if (!"-1".equals(typeId)) {
			channelCondition = new ProductListCondition("product_subtype_id", "EQ", String.valueOf(typeId));
			conditions.add(channelCondition);
		} else {
			channelCondition = null;
		}
		if (serverCondition != null) {
			conditions.add(serverCondition);
		}
		if (priceCondition != null) {
			conditions.add(priceCondition);
		}
		// Updated without a null check, so this expects the view from initView to still exist.
		typeContentView.setText(typeName);
		currentChannelName = typeName;
		typeArrowView.setImageResource(R.drawable.below_btn);
		coinTypeLayout.startAnimation(outAnimation);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		currentPage = 1;
		getProductList();
	}

	@Override
	public void onServerSelected(String serverId, String serverName) {

		currentFilterSelected = NO_FILTER;
		// Same rebuild as for the type, in the order server, subtype, price; "-1" drops the server
		// condition.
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
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		currentPage = 1;
		getProductList();
	}

	@Override
	public void onOutSpaceClick() {
		// NO_FILTER makes each out animation end hide all four panels.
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
		if (ratioSectionLayout.getVisibility() == View.VISIBLE) {
			ratioSectionArrowView.setImageResource(R.drawable.below_btn);
			ratioSectionLayout.startAnimation(outAnimation);
		}
	}

	/**
	 * 获取商品列表数据
	 */
	void getProductList() {
		// Only one list request runs at a time. A call made while one is pending is dropped, not
		// queued, except a first-page call, which is sent once the running one ends, whose reply
		// is then dropped. isEnableLoad is set back to true in onProcessData, onException and
		// onCancel.
		if (isEnableLoad) {
			isEnableLoad = false;
			if (currentPage == 1 ){
				showLoading();
			}
			ProductListRequestParam productListRequestParam = new ProductListRequestParam();
			productListRequestParam.setPackage_code(packageName);
			productListRequestParam.setGame_id(gameId);
			// The product type id is fixed for this list.
			productListRequestParam.setProduct_type_id("1");
			if(sellerUid > 0) {
				productListRequestParam.setSeller_uid(sellerUid);
			}
			// start_no is the page number, not a row offset.
			productListRequestParam.setStart_no(currentPage);
			productListRequestParam.setPage_size(loadCount);
			productListRequestParam.setSel_where(conditions);
			productListRequestParam.setSel_order(orders);
			// The reply comes back in onProcessData, onException or onCancel under
			// GET_PRODUCT_LIST_ACTION.
			fendedexHttpService.start(GET_PRODUCT_LIST_ACTION, "product.get_product_list", productListRequestParam, ProductListModel.class);
		} else if (currentPage == 1) {
			// Only a page-1 call is remembered; a later-page call made during a request is
			// dropped.
			pendingReload = true;
		}
	}
	private boolean isEnableLoad = true;
	private boolean pendingReload = false;
	/**
	 * Cleared on the first opening of the server panel, so preset filters apply once.
	 */
	private boolean isFirst = true;

	/**
	 * Shared by every out animation. At the end, each panel except the one in
	 * currentFilterSelected is hidden. For example, opening the type panel while the server panel
	 * is open sets CHANNEL_FILTER, so the server's slide-out ends with server, price and ratio
	 * GONE and the type panel kept.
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
			if (currentFilterSelected == CHANNEL_FILTER) {
				gameServerLayout.setVisibility(View.GONE);
				gamePriceSectionLayout.setVisibility(View.GONE);
				ratioSectionLayout.setVisibility(View.GONE);
			} else if (currentFilterSelected == SERVER_FILTER) {
				coinTypeLayout.setVisibility(View.GONE);
				gamePriceSectionLayout.setVisibility(View.GONE);
				ratioSectionLayout.setVisibility(View.GONE);
			} else if (currentFilterSelected == PRICE_FILTER) {
				coinTypeLayout.setVisibility(View.GONE);
				gameServerLayout.setVisibility(View.GONE);
				ratioSectionLayout.setVisibility(View.GONE);
			} else if (currentFilterSelected == FILTER_FILTER) {
				coinTypeLayout.setVisibility(View.GONE);
				gameServerLayout.setVisibility(View.GONE);
				gamePriceSectionLayout.setVisibility(View.GONE);
			} else {
				coinTypeLayout.setVisibility(View.GONE);
				gameServerLayout.setVisibility(View.GONE);
				gamePriceSectionLayout.setVisibility(View.GONE);
				ratioSectionLayout.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful publish under REQUESTCODE_TO_SELL_COIN reloads the list from page 1.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == GameInfoActivity.REQUESTCODE_TO_SELL_COIN){
			// The mode is reset because the last query may have disabled paging.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			currentPage = 1;
			getProductList();
		}
	}

    @Override
    public String getFragmentTag() {
        // Uses the pageTitle argument, or the coin string as a fallback when it is missing.
        return getArguments().getString("pageTitle", FendedexApplication.getInstance().getString(R.string.youxibi));
    }

	@Override
	public void onKeyBack() {
		// The null checks cover a back press before the lazy layout is built; open panels close
		// first, and the host's back runs only when none is open.
		if (coinTypeLayout != null && coinTypeLayout.getVisibility() == View.VISIBLE ||
				gameServerLayout != null && gameServerLayout.getVisibility() == View.VISIBLE ||
				gamePriceSectionLayout != null && gamePriceSectionLayout.getVisibility() == View.VISIBLE ||
				ratioSectionLayout != null && ratioSectionLayout.getVisibility() == View.VISIBLE){
			onOutSpaceClick();
		} else {
			if (activity instanceof GameInfoActivity) {
				activity.back();
			}
		}
	}

	public void reSetAdapter(){
		// Puts the filter bar at 118 dp and records the same offset in filter_point so later
		// scroll moves start from it.
		moveView(layout_top, FendedexApp.dipToPx(118));
		filter_point = FendedexApp.dipToPx(118);
		coinListAdapter.notifyDataSetChanged();

	}
}
