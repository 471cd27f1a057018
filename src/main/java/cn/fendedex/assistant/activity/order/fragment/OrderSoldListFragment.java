/*
 * Shows a paged, pull-to-refresh list of the user's sold orders, limited to one order status code
 * that must be set through setOrderStatusType before the view is built. Loading is lazy: the first
 * time the fragment is both visible and has a view, onInitData inflates the ViewStub, wires the
 * widgets in initView, registers a push-broadcast receiver and, after 300 ms, puts the list into
 * its refreshing state so that getOrderList runs. Each request goes through fendedexHttpService
 * with an action code, and onProcessData or onException dispatches on that code. For status 6 a
 * game/product filter panel is added; its two child fragments call back into setProTypeFilter,
 * searchOrder and noFilter. The panels slide with one shared pair of animations, and out_anim
 * tells the end handler which panel to hide.
 */
package cn.fendedex.assistant.activity.order.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.ScBuyActivity;
import cn.fendedex.assistant.activity.buy.ZhBuyActivity;
import cn.fendedex.assistant.activity.order.OrderActivity;
import cn.fendedex.assistant.activity.order.OrderApplyArbitrateActivity;
import cn.fendedex.assistant.activity.order.adapter.OrderSoldListAdapter;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.recharge.DcDetailActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.order.GameAccountModel;
import cn.fendedex.assistant.http.vo.model.order.GeneralModel;
import cn.fendedex.assistant.http.vo.model.order.GetOrderListModel;
import cn.fendedex.assistant.http.vo.model.order.OrderGameProTypeModel;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.param.order.GetOrderSoldListRequestParam;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.service.PushDataHandler;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OrderSoldListFragment extends BaseOrderFragment implements
		AdapterView.OnItemClickListener, OrderSoldListAdapter.OnHandlerButtonClickListener,
		OnTaskResultListener, OnClickListener, IOrderFilterInterface,
		GameInfoActivity.OnKeyBackListener, SuccessOrderTypeGameFragment.FilterDataLoadFaildListener {
	/**
	 * Action codes tag each fendedexHttpService request, so that onProcessData and onException can
	 * tell the replies apart. Each value must be unique.
	 */
	public final int GET_ORDER_LIST_ACTION = 0;
	public final int GET_ORDER_INFO_ACTION = 1;
	public final int GET_GAME_ACCOUNT_INFO_ACTION = 2;

	public final int ORDER_FINISH_ACTION = 3;

	/**
	 * Created in initView with this fragment as the listener, so every reply arrives in
	 * onProcessData, onException or onCancel; it stays null until onInitData has run.
	 */
	private FendedexHttpService fendedexHttpService;
	private ListView actualListView;
	private OrderSoldListAdapter orderListAdapter;
	
	private LoadingDialog loadingDialog;
	private LayoutInflater inflater;
	private Intent intent = null;
	/**
	 * One-based page number sent as start_no. It is reset to 1 by a pull-down or refreshOrderList
	 * and incremented after each reply that carries a non-null list, so a pull-up always asks for
	 * the page after the last one loaded.
	 */
	private int currentPage = 1;
	/**
	 * Page size sent with every list request; a reply with fewer rows than this turns pull-up
	 * loading off.
	 */
	private int loadCount = 20;
	/**
	 * Backing rows for the list. The same reference is handed to the adapter and is then only
	 * changed in place (clear, addAll, setOrder_status), each time followed by
	 * notifyDataSetChanged.
	 */
	private List<OrderModel> orderEntities;
	/**
	 * Index into orderEntities that the account-info dialog uses to read the order's status and
	 * id.
	 */
	private int selectedOrderIndex;
	private GameAccountModel gameAccountInfo;
	private OrderModel orderEntity;
	private Activity activity;

	/**
	 * Status filter sent as order_status; it also chooses the tab title in getFragmentTag, and the
	 * value 6 makes initView add the filter panel, so it has to be set before onInitData runs.
	 */
	private int orderStatusType = -9999;

	public int getOrderStatusType() {
		return orderStatusType;
	}

	public void setOrderStatusType(int orderStatusType) {
		this.orderStatusType = orderStatusType;
	}

	private View emptyView;

	/**
	 * Ensures one-time initialisation, whichever of setUserVisibleHint or onActivityCreated first
	 * sees a visible fragment that has a view.
	 */
	private boolean isDataLoaded = false;

	/**
	 * 下拉刷新组件
	 */
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Placeholder for the real list layout. It is inflated once in onInitData, and isDataLoaded
	 * keeps that to a single call.
	 */
	private ViewStub vs;

	/**
	 * Spinner shown until the first request finishes; every result path hides it.
	 */
	private ProgressBar preProgressBar;

	// 选择层
	private LinearLayout layout_screening;

	// 游戏
	private RelativeLayout layout_type_game;
	private TextView txt_type_game;
	private ImageView img_type_game_updown;

	// 商品
	private RelativeLayout layout_type_product;
	private TextView txt_type_product;
	private ImageView img_type_product_updown;

	private RelativeLayout layout_order_list_content;

	private FragmentManager fragmentManager;
	private SuccessOrderTypeGameFragment typeGameFragment;
	private SuccessOrderTypeProFragment typeProFragment;
	private LinearLayout layout_type_game_fragment;
	private LinearLayout layout_type_product_fragment;
	private final int NO_FILTER = 0;
	private final int GAME_FILTER = 1;
	private final int PRO_FILTER = 2;
	/**
	 * Records which filter panel the user last opened: NO_FILTER, GAME_FILTER or PRO_FILTER.
	 */
	private int currentFilterSelected = NO_FILTER;
	private TranslateAnimation inAnimation;
	private TranslateAnimation outAnimation;
	/**
	 * The value "0" means no game has been chosen; onClick will not open the product panel until
	 * setProTypeFilter stores the selected game's id.
	 */
	private String game_id = "0";
	/**
	 * The id 0 also belongs to the "all products" entry that setProTypeFilter puts at the head of
	 * the list.
	 */
	private int product_type_id = 0;// 默认选择:全部商品
	/**
	 * Meaning inside outAnimationListener: 1 hides only the game panel, 2 hides only the product
	 * panel, and any other value hides both.
	 */
	private int out_anim = 0;// 定义一个变量记录退出动画，以便后面在动画末尾判断

	public static final OrderSoldListFragment newInstance() {
		return new OrderSoldListFragment();
	}

	/**
	 * The pager reports visibility here. On a later visit, once data is loaded, it restarts the
	 * refreshing state to reload. On the first visit that has a view, it runs the one-time
	 * initialisation instead.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && getView() != null && isDataLoaded)
			mPullRefreshListView.setRefreshing();
		if (isVisibleToUser && getView() != null && !isDataLoaded) {
			isDataLoaded = true;

			onInitData();
		}
	}

	/**
	 * The stored activity is used for dialogs, the broadcast receiver, intents and runOnUiThread.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Only the lazy shell is inflated here (the stub and a progress bar); the list itself is built
	 * by initView after the stub is inflated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.fragment_order_list_lazy, null);

		vs = (ViewStub) contentView.findViewById(R.id.viewStub);
		preProgressBar = (ProgressBar) contentView
				.findViewById(R.id.preProgressBar);

		return contentView;

	}

	/**
	 * Reloads page 1 once when the flag is raised, but only if the fragment is visible and has a
	 * view; the flag is cleared in either case, so a later resume does not repeat the reload.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (needRefreshOrderListOnResume) {
			needRefreshOrderListOnResume = false;
			if (getUserVisibleHint() && getView() != null) {

				refreshOrderList();
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Covers a visibility hint that arrived before the view existed, when setUserVisibleHint could
	 * not initialise.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getUserVisibleHint() && getView() != null && !isDataLoaded) {
			isDataLoaded = true;


			onInitData();
		}
	}

	/**
	 * The order matters. The stub must be inflated before initView because initView looks up views
	 * inside the inflated layout through getView(). The receiver registered here is the one
	 * onDestroy unregisters.
	 */
	@Override
	public void onInitData() {
		vs.inflate();
		initView(getView());

		// 注册广播接收器接收状态改的推送
		PushDataHandler.HAS_ANY_ORDER_MSG = false;
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.fendedex.assistant.action.push_msg");
		activity.registerReceiver(orderStatusReceiver, filter);
		// TimerTask runs on a timer thread, so the refresh is posted back through runOnUiThread
		// before it touches the list view; the 300 ms delay lets the freshly inflated layout
		// settle first.
		new Timer().schedule(new TimerTask() {

			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mPullRefreshListView.setRefreshing();
					}
				});
			}

		}, 300);

	}

	private boolean needRefreshOrderListOnResume = false;


	/**
	 * Builds the list, the adapter, the empty view, the animations and (for status 6) the filter
	 * panel; it runs exactly once per fragment, from onInitData.
	 */
	protected void initView(View contentView) {
		inflater = LayoutInflater.from(activity);
		loadingDialog = new LoadingDialog(activity);

		// 初始化筛选层
		layout_screening = (LinearLayout) contentView
				.findViewById(R.id.layout_screening);

		layout_order_list_content = (RelativeLayout) contentView
				.findViewById(R.id.layout_order_list_content);

		// Only the status-6 list gets the filter panel. In every other case the two panel layouts
		// stay null, which is why onKeyBack checks them for null. The screening bar is hidden in
		// both branches.
		if (orderStatusType == 6) {
			// 添加筛选界面
			View filterView = inflater.inflate(
					R.layout.fragment_order_list_filter, null);
			layout_order_list_content.addView(filterView);

			// 游戏
			layout_type_game_fragment = (LinearLayout) contentView
					.findViewById(R.id.layout_type_game_fragment);
			// 商品
			layout_type_product_fragment = (LinearLayout) contentView
					.findViewById(R.id.layout_type_product_fragment);

			// The child filter fragments are added through getFragmentManager into containers that
			// sit inside this fragment's inflated filter view.
			fragmentManager = getFragmentManager();

			// 游戏
			typeGameFragment = new SuccessOrderTypeGameFragment();
			fragmentManager.beginTransaction()
					.add(R.id.layout_type_game_fragment, typeGameFragment)
					.commit();
			// The game fragment reports a chosen game through setProTypeFilter, and a failed
			// filter load through noFilter.
			typeGameFragment.setOrderFilterListener(this);
			typeGameFragment.setNofilter_listener(this);

			// 商品
			typeProFragment = new SuccessOrderTypeProFragment();
			fragmentManager
					.beginTransaction()
					.add(R.id.layout_type_product_fragment, typeProFragment)
					.commit();
			typeProFragment.setOrderFilterListener(this);

			// 隐藏筛选栏
			layout_screening.setVisibility(View.GONE);
		} else {
			layout_screening.setVisibility(View.GONE);
		}

		// A new empty list is created here, so rows exist only after the first reply arrives.
		fendedexHttpService = new FendedexHttpService(this);
		orderEntities = new ArrayList<>();

		layout_type_game = (RelativeLayout) contentView
				.findViewById(R.id.layout_type_game);
		txt_type_game = (TextView) contentView
				.findViewById(R.id.txt_type_game);
		layout_type_product = (RelativeLayout) contentView
				.findViewById(R.id.layout_type_product);
		txt_type_product = (TextView) contentView
				.findViewById(R.id.txt_type_product);
		img_type_game_updown = (ImageView) contentView
				.findViewById(R.id.img_type_game_updown);
		img_type_product_updown = (ImageView) contentView
				.findViewById(R.id.img_type_product_updown);

		layout_type_game.setOnClickListener(this);
		layout_type_product.setOnClickListener(this);

		// inAnimation slides a panel down from one full height above its place (-1.0 of its own
		// height to 0); outAnimation does the reverse. Each lasts 200 ms, and only the out
		// animation has a listener, because hiding has to wait until the slide ends.
		inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		inAnimation.setDuration(200);
		outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		outAnimation.setDuration(200);
		outAnimation.setAnimationListener(outAnimationListener);

		mPullRefreshListView = (PullToRefreshListView) contentView
				.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
		// The list starts with pull-down only; onProcessData switches to BOTH when a full page
		// arrives.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);

		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// A pull-down restarts from page 1, so the reply replaces the rows instead
						// of appending.
						currentPage = 1;
						getOrderList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// A pull-up keeps currentPage, which already points past the last loaded
						// page.
						getOrderList();

					}
				});

		mPullRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {

					}
				});

		mPullRefreshListView.setOnItemClickListener(this);

		actualListView = mPullRefreshListView.getRefreshableView();

		// The adapter also receives the ListView and the status type, and reports its two row
		// buttons back through OnHandlerButtonClickListener.
		orderListAdapter = new OrderSoldListAdapter(activity, orderEntities,
				actualListView, orderStatusType);
		orderListAdapter.setOnHandlerButtonClickListener(this);

		actualListView.setAdapter(orderListAdapter);

		// Inflated but not attached. The reply handlers attach it through setEmptyView only when
		// no orders are loaded, and detach it when rows exist.
		emptyView = inflater.inflate(R.layout.include_no_data, null);
		TextView textView = (TextView) emptyView.findViewById(R.id.text_view);
		textView.setText(R.string.zanwudingdan);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * For a status-6 order the left button opens the order chat with the flag false. For any other
	 * status it opens arbitration, passing order_id as an extra.
	 */
	@Override
	public void onHandlerLeftButtonClick(int position) {
		if (orderEntities.get(position).getOrder_status() == 6) {
			UILoader.loadOrderKefuChatSeller(activity, orderEntities
					.get(position).getOrder_id(), orderEntities.get(position)
					.getProduct_name(), false);

		} else {
			Intent intent = new Intent(activity, OrderApplyArbitrateActivity.class);
			intent.putExtra("order_id", orderEntities.get(position)
					.getOrder_id());
			startActivity(intent);
		}

	}

	/**
	 * Opens the order chat with the flag true, then drops this order from the global new-message
	 * map and redraws, so the rows match the map.
	 */
	@Override
	public void onHandlerRightButtonClick(int position) {

		UILoader.loadOrderKefuChatSeller(activity, orderEntities
				.get(position).getOrder_id(), orderEntities.get(position)
				.getProduct_name(), true);

		String order_id = orderEntities.get(position).getOrder_id();
		if (GlobalVars.orderChatHasNewMsg.containsKey(order_id)) {
			GlobalVars.orderChatHasNewMsg.remove(order_id);
			orderListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A cancelled request only closes the three loading indicators; the list data stays as it was.
	 */
	@Override
	public void onCancel(int action, Object... extras) {
		loadingDialog.cancel();
		preProgressBar.setVisibility(View.GONE);
		mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * Every reply first closes the loading dialog, the spinner and the refresh header, so none of
	 * them is left running whatever the action.
	 */
	@Override
	public void onProcessData(int action, Object taskResult, Object... extras)
			throws Exception {
		loadingDialog.cancel();

		preProgressBar.setVisibility(View.GONE);
		mPullRefreshListView.onRefreshComplete();

		OrderModel order;
		switch (action) {
		case GET_ORDER_LIST_ACTION:
			GetOrderListModel orderListModel = (GetOrderListModel) taskResult;
			List<OrderModel> order_list = orderListModel.getOrder_list();

			if (order_list != null) {
				// Page 1 replaces the existing rows, while later pages append to them.
				if (currentPage == 1) {
					orderEntities.clear();
				}

				orderEntities.addAll(order_list);
				currentPage++;
				// With loadCount 20, a page of 20 rows enables pull-up (more may exist); a page of
				// 7, or of 0, limits the list to pull-down.
				if (order_list.size() < loadCount) {
					mPullRefreshListView.setMode(Mode.PULL_FROM_START);
				} else {
					mPullRefreshListView.setMode(Mode.BOTH);
				}

				if (orderEntities.size() > 0) {
					emptyView.setVisibility(View.GONE);
					mPullRefreshListView.setEmptyView(null);
				} else {
					emptyView.setVisibility(View.VISIBLE);
					mPullRefreshListView.setEmptyView(emptyView);
				}
				orderListAdapter.notifyDataSetChanged();

				// currentPage has already been incremented, so a value above 2 means page 2 or
				// later was just appended; for example after page 2 it is 3, and the list scrolls
				// 100 px over 2000 ms to show the new rows.
				if (currentPage > 2) {
					actualListView.smoothScrollBy(100, 2000);
				}
			} else {
				// 列表为空时才显示
				if (orderEntities.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					mPullRefreshListView.setEmptyView(emptyView);
				}
			}

			orderListAdapter.notifyDataSetChanged();
			break;

		// Opens a detail screen chosen by product type id: "5" or "6" opens DcDetailActivity, "4"
		// opens ScBuyActivity and "3" opens ZhBuyActivity, each with order_id in a bundle. Any
		// other type, or a null type, opens nothing.
		case GET_ORDER_INFO_ACTION:
			order = (OrderModel) taskResult;
			if (order != null && order.getProduct_type_id() != null) {
				String type_id = order.getProduct_type_id();
				if ("6".equals(type_id) || "5".equals(type_id)) {

					Intent intent = new Intent(activity,
							DcDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("order_id", order.getOrder_id());
					intent.putExtras(bundle);
					activity.startActivity(intent);
				} else if ("4".equals(type_id)) {

					Intent intent = new Intent(activity, ScBuyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("order_id", order.getOrder_id());
					intent.putExtras(bundle);

					activity.startActivity(intent);
				} else if ("3".equals(type_id)) {
					Intent intent = new Intent(activity, ZhBuyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("order_id", order.getOrder_id());
					intent.putExtras(bundle);

					activity.startActivity(intent);
				}
			}

			break;
		// Builds a dialog with the account details. It shows either the free-text account info, or
		// separate account and password rows (and a safe key row if present), each with a copy
		// button.
		case GET_GAME_ACCOUNT_INFO_ACTION:
			final GameAccountModel gameAccountInfo = (GameAccountModel) taskResult;
			if (gameAccountInfo != null) {
				final ClipboardManager clipboardManager = (ClipboardManager) activity
						.getSystemService(Activity.CLIPBOARD_SERVICE);
				final Dialog mDialog = new Dialog(activity,
						R.style.MyAlertDialog);
				View contentView = LayoutInflater.from(activity).inflate(
						R.layout.dialog_check_product_info, null);

				TextView channel_server_view = (TextView) contentView
						.findViewById(R.id.channel_server_view);
				// Without a server name the line reads "channel: X"; with one it reads
				// "channel/server: X/Y".
				if (StringUtil.isEmpty(gameAccountInfo.getGame_server_name()))
					channel_server_view.setText(getString(R.string.qudao)
							+ "："
							+ gameAccountInfo.getChannel_name());
				else {
					channel_server_view.setText(getString(R.string.qudao_qufu)
							+ "："
							+ gameAccountInfo.getChannel_name()
							+ "/"
							+ gameAccountInfo.getGame_server_name());
				}

				TextView game_account_info_view = (TextView) contentView
						.findViewById(R.id.game_account_info_view);
				LinearLayout game_sc_account_info_layout = (LinearLayout) contentView
						.findViewById(R.id.game_sc_account_info_layout);
				final String gameAccount = gameAccountInfo
						.getGame_account();
				// An empty account means the details come as one text block, so the structured
				// rows and their copy buttons are hidden.
				if (TextUtils.isEmpty(gameAccount)) {
					game_sc_account_info_layout.setVisibility(View.GONE);

					game_account_info_view.setVisibility(View.VISIBLE);
					game_account_info_view
							.setText(gameAccountInfo.getGame_account_info());
				} else {
					game_account_info_view.setVisibility(View.GONE);
					game_sc_account_info_layout.setVisibility(View.VISIBLE);

					((TextView) contentView.findViewById(R.id.game_account_view))
							.setText(gameAccountInfo.getGame_account());

					((TextView) contentView
							.findViewById(R.id.copy_account_button))
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// On HONEYCOMB or later the trimmed value goes to the
									// clipboard through android.text.ClipboardManager; on older
									// releases only a version-unsupported toast is shown.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
										clipboardManager.setText(gameAccount
												.trim());
										FendedexApp.toast(R.string.copy_success);
									} else {
										FendedexApp
												.toast(R.string.version_unsupport);
									}
								}
							});

					((TextView) contentView
							.findViewById(R.id.game_password_view))
							.setText(gameAccountInfo.getGame_password());

					((TextView) contentView
							.findViewById(R.id.copy_password_button))
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
										clipboardManager
												.setText(gameAccountInfo
														.getGame_password()
														.trim());
										FendedexApp.toast(R.string.copy_success);
									} else {
										FendedexApp
												.toast(R.string.version_unsupport);
									}
								}
							});

					LinearLayout game_safekey_layout = (LinearLayout) contentView
							.findViewById(R.id.game_safekey_layout);
					final String gameSafeKey = gameAccountInfo
							.getGame_safekey();
					// The safe key row appears only when a key was returned.
					if (TextUtils.isEmpty(gameSafeKey)) {
						game_safekey_layout.setVisibility(View.GONE);
					} else {
						game_safekey_layout.setVisibility(View.VISIBLE);

						((TextView) contentView
								.findViewById(R.id.game_safekey_view))
								.setText(gameSafeKey);

						((TextView) contentView
								.findViewById(R.id.copy_safekey_button))
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
											clipboardManager
													.setText(gameSafeKey
															.trim());
											FendedexApp
													.toast(R.string.copy_success);
										} else {
											FendedexApp
													.toast(R.string.version_unsupport);
										}
									}
								});
					}
				}

				// The dialog cannot be cancelled with back or an outside touch; only the cancel
				// button closes it.
				mDialog.setCancelable(false);
				mDialog.setContentView(contentView);
				mDialog.show();

				// The buttons are looked up through the dialog window after show(), once the
				// content view is in place.
				Window dialog = mDialog.getWindow();
				ImageButton btn_cancel = (ImageButton) dialog
						.findViewById(R.id.cancel_button);
				btn_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});

				TextView dialog_summary_view = (TextView) dialog
						.findViewById(R.id.dialog_summary_view);
				// The summary text depends on whether structured account fields were returned.
				if (TextUtils.isEmpty(gameAccount)) {
					dialog_summary_view.setText(R.string.fahuo24jiaoyan);
				} else {
					dialog_summary_view.setText(R.string.dengluyouxi_xiugaimima);
				}
				Button btn_positive = (Button) dialog
						.findViewById(R.id.positiveButton);
				btn_positive.setVisibility(View.GONE);
				// If the button were shown, it would confirm receipt of the order at
				// selectedOrderIndex through "order.confirm_product", and the reply would be
				// handled as ORDER_FINISH_ACTION.
				btn_positive.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						loadingDialog.show();

						OrderInfoRequestParam param = new OrderInfoRequestParam();
						param.setUid(FendedexAppPrefs.getUserInfo().getUid());
						param.setOrder_id(orderEntities.get(selectedOrderIndex)
								.getOrder_id());
						fendedexHttpService.start(ORDER_FINISH_ACTION,
								"order.confirm_product",
								param, GeneralModel.class);

					}
				});

				if (orderEntities.get(selectedOrderIndex).getOrder_status() == 6)
					btn_positive.setVisibility(View.GONE);

				Button goto_launcher_game_button = (Button) dialog
						.findViewById(R.id.launcherButton);
				// getPackageInfo throws NameNotFoundException when the game's package is not
				// installed; the launcher button is then hidden.
				try {
					String packageCode = gameAccountInfo.getPackage_code();
					PackageInfo pack = activity.getPackageManager()
							.getPackageInfo(packageCode, 0);
					// 得到该应用程序的启动Intent
					PackageManager pm = activity.getPackageManager();
					// The launch intent is stored in the shared intent field, which the click
					// handler reads. It can be null when the package has no launcher entry, hence
					// the null check before startActivity.
					intent = pm.getLaunchIntentForPackage(packageCode);
					pack.applicationInfo.loadIcon(pm);
					pack.applicationInfo.loadLabel(pm);
					goto_launcher_game_button
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (intent != null)
										startActivity(intent);
								}
							});
				} catch (NameNotFoundException e) {
					goto_launcher_game_button.setVisibility(View.GONE);
				}

			}
			break;
		case ORDER_FINISH_ACTION:
			FendedexApp.toast(R.string.querenshouhuochenggong);

			break;
		}
	}

	/**
	 * On failure the loading UI is closed the same way as on success. A failed list load keeps any
	 * existing rows and shows the empty view only if there are none; the other actions show an
	 * error toast.
	 */
	@Override
	public void onException(int action, Exception ex, Object... extras) {
		loadingDialog.cancel();

		preProgressBar.setVisibility(View.GONE);
		mPullRefreshListView.onRefreshComplete();

		switch (action) {
		case GET_ORDER_LIST_ACTION:
			if (orderEntities.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				mPullRefreshListView.setEmptyView(emptyView);
			}
			break;
		case GET_ORDER_INFO_ACTION:
			FendedexApp.toast(R.string.huoqudingdanxiangqingshibai);
			break;
		case GET_GAME_ACCOUNT_INFO_ACTION:
			FendedexApp.toast(R.string.tiquzhanghaomimashibai);
			break;
		case ORDER_FINISH_ACTION:
			FendedexApp.toast(R.string.shouhuoshibai);
			break;
		}
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered,
	 * which happens when onInitData never ran because the fragment was never shown; that exception
	 * is swallowed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (orderStatusReceiver != null)
				activity.unregisterReceiver(orderStatusReceiver);
		} catch (IllegalArgumentException e) {
			//ignor
		}
	}

	/**
	 * Asks for page currentPage of size loadCount under orderStatusType; the reply is handled as
	 * GET_ORDER_LIST_ACTION.
	 */
	private void getOrderList() {
		GetOrderSoldListRequestParam param = new GetOrderSoldListRequestParam();
		param.setUid(FendedexAppPrefs.getUid());
		param.setStart_no(currentPage);
		param.setPage_size(loadCount);
		param.setOrder_status(orderStatusType);
		fendedexHttpService.start(GET_ORDER_LIST_ACTION,
				"order.get_sell_order_list", param,
				GetOrderListModel.class);
	}

	/**
	 * Public entry point for reloading from page 1; the reply replaces the rows.
	 */
	public void refreshOrderList() {
		currentPage = 1;
		getOrderList();
	}

	/**
	 * Shows the blocking loading dialog while the order details load; they are handled as
	 * GET_ORDER_INFO_ACTION.
	 */
	private void getOrderInfo(String order_id) {
		loadingDialog.show();
		OrderInfoRequestParam param = new OrderInfoRequestParam();
		param.setUid(FendedexAppPrefs.getUid());
		param.setOrder_id(order_id);
		fendedexHttpService.start(GET_ORDER_INFO_ACTION,
				"order.get_order_info", param,
				OrderModel.class);
	}

	/**
	 * Handles push broadcasts on the main thread. Type 0 is a status change: for statuses 6 and 8
	 * only, the matching row's status is updated, then the list is redrawn and the unread flag
	 * cleared. Type 2 only redraws, and other types are ignored.
	 */
	private BroadcastReceiver orderStatusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("cn.fendedex.assistant.action.push_msg".equals(intent.getAction())) {
				int push_msg_type = intent.getIntExtra(
						"push_msg_type", 0);

				if (push_msg_type == 0) {// 收到订单状态改变消息

					String order_id = intent.getStringExtra(
							"order_id");

					int order_status = intent.getIntExtra(
							"order_status", 0);
					if (order_status == 6 || order_status == 8) {
						// A linear scan by order_id that stops at the first match; if no row
						// matches, nothing changes apart from the redraw.
						for (int i = 0; i < orderEntities.size(); i++) {
							if (orderEntities.get(i).getOrder_id()
									.equals(order_id)) {
								orderEntities.get(i).setOrder_status(
										order_status);
								break;
							}
						}

					}

					// 通知Adapter刷新视图
					orderListAdapter.notifyDataSetChanged();

					// 清除订单消息标记
					PushDataHandler.HAS_ANY_ORDER_MSG = false;
				}
				if (push_msg_type == 2) {

					orderListAdapter.notifyDataSetChanged();

				}
			}

		}
	};

	/**
	 * Maps the status code to the tab title: 2, 4, 6 and 5 each have their own title, and any
	 * other value, including the default -9999, gets the all-orders title.
	 */
	@Override
	public String getFragmentTag() {
		switch (orderStatusType) {
		case 2:
			return FendedexApplication.getInstance().getString(
					R.string.order_state_wait_goods);
		case 4:
			return FendedexApplication.getInstance().getString(
					R.string.order_state_confim_goods);
		case 6:
			return FendedexApplication.getInstance().getString(
					R.string.order_state_success);
		case 5:
			return FendedexApplication.getInstance().getString(
					R.string.order_state_arbitration);
		}
		return FendedexApplication.getInstance().getString(R.string.quanbudingdan);
	}

	/**
	 * Tapping the header of an open panel closes it (out_anim 0 hides both when the slide ends).
	 * Opening one panel while the other is open slides the other out with out_anim set to that
	 * panel's value. The product panel opens only after a game has been chosen.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_type_game:// 游戏
			if (layout_type_game_fragment.getVisibility() == View.VISIBLE) {
				currentFilterSelected = NO_FILTER;
				out_anim = 0;
				layout_type_game_fragment.startAnimation(outAnimation);
				img_type_game_updown.setImageResource(R.drawable.below_btn);
			} else {
				currentFilterSelected = GAME_FILTER;
				if (layout_type_product_fragment.getVisibility() == View.VISIBLE) {
					out_anim = 2;
					layout_type_product_fragment.startAnimation(outAnimation);
					img_type_product_updown
							.setImageResource(R.drawable.below_btn);
				}
				layout_type_game_fragment.setVisibility(View.VISIBLE);
				layout_type_game_fragment.startAnimation(inAnimation);
				img_type_game_updown
						.setImageResource(R.drawable.red_arrow_up);
			}
			break;
		case R.id.layout_type_product:// 商品
			if (layout_type_product_fragment.getVisibility() == View.VISIBLE) {
				currentFilterSelected = NO_FILTER;
				out_anim = 0;
				layout_type_product_fragment.startAnimation(outAnimation);
				img_type_product_updown
						.setImageResource(R.drawable.below_btn);
			} else {
				if (game_id.equals("0")) {
					FendedexApp.toast(R.string.select_game);
				} else {
					currentFilterSelected = PRO_FILTER;
					if (layout_type_game_fragment.getVisibility() == View.VISIBLE) {
						out_anim = 1;
						layout_type_game_fragment.startAnimation(outAnimation);
						img_type_game_updown
								.setImageResource(R.drawable.below_btn);
					}
					layout_type_product_fragment.setVisibility(View.VISIBLE);
					layout_type_product_fragment.startAnimation(inAnimation);
					img_type_product_updown
							.setImageResource(R.drawable.red_arrow_up);
				}
			}
			break;

		default:
			break;
		}
	}

	/** 动画的监听 */
	Animation.AnimationListener outAnimationListener = new Animation.AnimationListener() {

		public void onAnimationEnd(Animation animation) {
			if (out_anim == 1) {
				layout_type_game_fragment.setVisibility(View.GONE);
			} else if (out_anim == 2) {
				layout_type_product_fragment.setVisibility(View.GONE);
			} else {
				layout_type_product_fragment.setVisibility(View.GONE);
				layout_type_game_fragment.setVisibility(View.GONE);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	};

	/**
	 * Collapses whichever filter panels are open and resets the selection and arrow icons.
	 */
	@Override
	public void onBack() {
		currentFilterSelected = NO_FILTER;
		if (layout_type_game_fragment.getVisibility() == View.VISIBLE) {
			img_type_game_updown
					.setImageResource(R.drawable.below_btn);
			out_anim = 1;
			layout_type_game_fragment.startAnimation(outAnimation);
		}
		if (layout_type_product_fragment.getVisibility() == View.VISIBLE) {
			img_type_product_updown
					.setImageResource(R.drawable.below_btn);
			out_anim = 2;
			layout_type_product_fragment.startAnimation(outAnimation);
		}
	}

	/**
	 * Called by the product fragment when a type is picked: it stores the type id, shows its name,
	 * collapses the product panel and starts a reload.
	 */
	@Override
	public void searchOrder(OrderGameProTypeModel.ProType selectedType) {
		txt_type_product.setText(selectedType.getProduct_type_name());
		product_type_id = selectedType.getProduct_type_id();
		img_type_product_updown.setImageResource(R.drawable.below_btn);
		out_anim = 2;
		layout_type_product_fragment.startAnimation(outAnimation);
		mPullRefreshListView.setRefreshing();
	}

	/**
	 * Back first closes an open filter panel. Only when none is open is it passed to
	 * OrderActivity.back, and only if that is the host.
	 */
	@Override
	public void onKeyBack() {
		if ((layout_type_game_fragment != null && layout_type_game_fragment
				.getVisibility() == View.VISIBLE)
				|| (layout_type_product_fragment != null && layout_type_product_fragment
						.getVisibility() == View.VISIBLE)
				) {
			onBack();
		} else {
			if (activity instanceof OrderActivity) {
				((OrderActivity) activity).back();
			}
		}
	}

	/**
	 * Called by the game fragment with the chosen game's product types. An "all products" entry
	 * with id 0 goes to the front unless the first entry already has id 0 or that name, so [A(3),
	 * B(5)] becomes [all(0), A(3), B(5)].
	 */
	@Override
	public void setProTypeFilter(OrderGameProTypeModel result) {
		if (result.getProduct_type_list() != null
				&& result.getProduct_type_list().size() > 0
				&& result.getProduct_type_list().get(0)
						.getProduct_type_id() != 0
				&& !result.getProduct_type_list().get(0)
						.getProduct_type_name()
						.equals(getString(R.string.quanbushangpin))) {
			OrderGameProTypeModel.ProType pt = new OrderGameProTypeModel.ProType();
			pt.setProduct_type_name(getString(R.string.quanbushangpin));
			pt.setProduct_type_id(0);
			result.getProduct_type_list().add(0, pt);
		}
		typeProFragment.setProTypes(result.getProduct_type_list());

		game_id = result.getGame_id();

		// The earlier product selection is kept if its id appears in the new list; otherwise the
		// first entry is used, or id 0 when the list is null or empty.
		boolean hasPro = false;
		OrderGameProTypeModel.ProType selectedType = null;
		if (result.getProduct_type_list() != null)
		for (OrderGameProTypeModel.ProType proType : result
				.getProduct_type_list()) {
			if (product_type_id == proType.getProduct_type_id()) {
				selectedType = proType;
				hasPro = true;
				break;
			}
		}

		txt_type_game.setText(result.getGame_name());
		if (hasPro) {
			txt_type_product.setText(selectedType.getProduct_type_name());
			product_type_id = selectedType.getProduct_type_id();
		} else {
			if (result.getProduct_type_list() != null
					&& result.getProduct_type_list().size() > 0) {
				txt_type_product.setText(result.getProduct_type_list().get(0)
						.getProduct_type_name());
				product_type_id = result.getProduct_type_list().get(0)
						.getProduct_type_id();
			} else {
				txt_type_product.setText(getString(R.string.quanbushangpin));
				product_type_id = 0;
			}
		}
		// Then the game panel closes and the list reloads.
		img_type_game_updown.setImageResource(R.drawable.below_btn);
		out_anim = 1;
		layout_type_game_fragment.startAnimation(outAnimation);
		mPullRefreshListView.setRefreshing();
	}

	/**
	 * Called when the game fragment fails to load its filter data; it hides the screening bar, and
	 * stays safe to call before initView has run.
	 */
	@Override
	public void noFilter() {
		if (layout_screening != null)
			layout_screening.setVisibility(View.GONE);
	}

	/**
	 * Reports true both before initView has created the list and when no orders are loaded.
	 */
	public boolean isOrderListEmpty() {
		return orderEntities == null || orderEntities.size() <= 0;
	}
}
