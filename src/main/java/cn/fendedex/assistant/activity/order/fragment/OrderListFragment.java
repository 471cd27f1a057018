/*
 * Shows one tab of the user's orders as a paged pull-to-refresh list, loaded from the
 * order.get_order_list service and drawn by OrderListAdapter. The heavy view is built lazily: the
 * first time the fragment is both visible and has a view, onInitData inflates the ViewStub, wires
 * the list and filters, registers a push-message receiver and schedules a refresh 300 ms later.
 * Every request goes through one FendedexHttpService, and its results return to onProcessData or
 * onException keyed by the action constants. Those callbacks share currentPage, orderEntities and
 * selectedOrderIndex with the adapter's button handlers, which open detail, payment, chat,
 * arbitration or buy-again screens. When orderStatusType is 6, a game and product-type filter bar
 * is added; its two child fragments slide in and out and feed game_id and product_type_id into the
 * next list request.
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
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.buy.CoinDetailActivity;
import cn.fendedex.assistant.activity.buy.CouponDetailActivity;
import cn.fendedex.assistant.activity.buy.DLDetailActivity;
import cn.fendedex.assistant.activity.buy.EquipDetailActivity;
import cn.fendedex.assistant.activity.buy.ScBuyActivity;
import cn.fendedex.assistant.activity.buy.ZhBuyActivity;
import cn.fendedex.assistant.activity.buy.pay.PayActivity;
import cn.fendedex.assistant.activity.daijinquan.MyVoucherActivity;
import cn.fendedex.assistant.activity.order.NoProductActivity;
import cn.fendedex.assistant.activity.order.OrderActivity;
import cn.fendedex.assistant.activity.order.OrderApplyArbitrateActivity;
import cn.fendedex.assistant.activity.order.OrderDetailActivity;
import cn.fendedex.assistant.activity.order.adapter.OrderListAdapter;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.product.recharge.DcDetailActivity;
import cn.fendedex.assistant.activity.product.recharge.ScDetailActivity;
import cn.fendedex.assistant.activity.shoes.ShoesDetailActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.ChatService;
import cn.fendedex.assistant.http.vo.model.order.GameAccountModel;
import cn.fendedex.assistant.http.vo.model.order.GeneralModel;
import cn.fendedex.assistant.http.vo.model.order.GetOrderListModel;
import cn.fendedex.assistant.http.vo.model.order.OrderGameProTypeModel;
import cn.fendedex.assistant.http.vo.model.order.OrderGameProTypeModel.ProType;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.param.order.GetOrderListRequestParam;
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

/**
 * The fragment is its own listener for adapter buttons, HTTP task results, filter-bar clicks, the
 * filter fragments' selections, back-key presses from the host and filter-data failure. Most of
 * these callbacks read views and lists that are created in initView, so they depend on onInitData
 * having already run.
 */
public class OrderListFragment extends BaseOrderFragment implements OrderListAdapter.OnHandlerButtonClickListener, OnTaskResultListener,
        OnClickListener, IOrderFilterInterface, GameInfoActivity.OnKeyBackListener, SuccessOrderTypeGameFragment.FilterDataLoadFaildListener {

    /**
     * Action ids are passed to fendedexHttpService.start and handed back as actionId to
     * onProcessData, onCancel and onException, where the switches branch on them. They are
     * instance fields but still compile-time constants, so they work as case labels. Each id must
     * stay distinct.
     */
    public final int GET_ORDER_LIST_ACTION = 0;
    public final int GET_ORDER_INFO_ACTION = 1;
    public final int GET_GAME_ACCOUNT_INFO_ACTION = 2;
    public final int ORDER_FINISH_ACTION = 3;

    private PullToRefreshListView mPullRefreshListView;
    private ListView actualListView;
    private OrderListAdapter orderListAdapter;
    /**
     * Backing list shared by reference with OrderListAdapter. It is cleared and appended in place,
     * and notifyDataSetChanged then redraws it. Reassigning the field after initView would detach
     * it from the adapter. Button callbacks use their position argument as a direct index into
     * this list.
     */
    private List<OrderModel> orderEntities;
    private BaseActivity activity;
    private FendedexHttpService fendedexHttpService;
    private OrderModel orderEntity;
    private GameAccountModel gameAccountInfo;

    /**
     * Shown for single-order requests and for the confirm request. Every result, cancel or error
     * callback cancels it first.
     */
    private LoadingDialog loadingDialog;
    /**
     * Placeholder with the no-orders text. It is attached to the pull list only while
     * orderEntities is empty, and detached again once items arrive.
     */
    private View emptyView;
    private LayoutInflater inflater;
    /**
     * Holds the real list layout until onInitData inflates it. A ViewStub can be inflated only
     * once, so isDataLoaded guards against a second call to onInitData.
     */
    private ViewStub viewStub;
    /**
     * Spinner from the lazy layout that is visible until the first request finishes. Any result,
     * cancel or error hides it.
     */
    private ProgressBar preProgressBar;
    /**
     * Launch intent for the game package named in the account dialog. It is kept as a field so the
     * launcher button's listener reads the value set when the dialog was built.
     */
    private Intent intent = null;
    /**
     * One-based page number sent as start_no. A full refresh resets it to 1, and each page with a
     * non-null list increments it. For example, after pages 1 and 2 have loaded it holds 3, so the
     * next pull-up asks for page 3.
     */
    private int currentPage = 1;
    /**
     * Page size sent with each request. A reply shorter than this is treated as the last page, and
     * pull-up is then turned off.
     */
    private int loadCount = 20;
    /**
     * Status filter sent to the server. It also picks the tab title, the adapter mode and, when it
     * is 6, the filter bar. It must be set before onInitData, because initView reads it once. The
     * value -9999 is the default when no setter has been called, and getFragmentTag maps it to its
     * default branch.
     */
    private int orderStatusType = -9999;
    /**
     * Once this is true, later visibility changes only refresh the list instead of running
     * onInitData again.
     */
    private boolean isDataLoaded = false;
    /**
     * Set when the user leaves for payment, so that the next onResume reloads the list to show the
     * new payment state.
     */
    private boolean needRefreshOrderListOnResume = false;
    /**
     * Header tabs of the filter bar. Clicking them opens or closes the matching slide-down panel.
     */
    private RelativeLayout layout_type_game, layout_type_product;
    private TextView txt_type_game, txt_type_product;

    /** 游戏筛选*/
    private ImageView img_type_game_updown;
    /** 商品筛选*/
    private ImageView img_type_product_updown;

    /**
     * Child fragments that list games and product types. They are created once per fragment
     * instance and live in the two containers below.
     */
    private SuccessOrderTypeGameFragment typeGameFragment;
    private SuccessOrderTypeProFragment typeProFragment;
    private LinearLayout layout_type_game_fragment;
    private LinearLayout layout_type_product_fragment;
    /**
     * Panel states. They are stored in currentFilterSelected, and in out_anim to tell the
     * slide-out listener which container to hide.
     */
    private final int NO_FILTER = 0;
    private final int GAME_FILTER = 1;
    private final int PRO_FILTER = 2;
    private int currentFilterSelected = NO_FILTER;
    /**
     * The value "0" means no game is chosen, and while it holds that value the product-type panel
     * refuses to open. setProTypeFilter replaces it with the chosen game's id.
     */
    private String game_id = "0";
    /**
     * Product-type filter sent with list requests. The value 0 is the all-types entry that
     * setProTypeFilter inserts.
     */
    private int product_type_id = 0;
    /**
     * Tells outAnimationListener which container to hide when the shared outAnimation ends. It
     * must be written before each startAnimation(outAnimation).
     */
    private int out_anim = 0;
    /**
     * Both panels use one in and one out animation. Each slides the view vertically by its own
     * full height over 200 ms.
     */
    private TranslateAnimation inAnimation;
    private TranslateAnimation outAnimation;
    /**
     * The filter bar. It is visible only for status 6, and noFilter hides it.
     */
    private LinearLayout layout_screening;
    private RelativeLayout layout_order_list_content;
    /**
     * Child fragment manager, so the filter fragments follow this fragment's lifecycle.
     */
    private FragmentManager fragmentManager;

    public int getOrderStatusType() {
        return orderStatusType;
    }

    /**
     * Takes effect only if called before initView runs. After that the adapter and the filter bar
     * keep the old value.
     */
    public void setOrderStatusType(int orderStatusType) {
        this.orderStatusType = orderStatusType;
    }

    /**
     * Creates the fragment with no arguments, so the caller sets the status through
     * setOrderStatusType afterwards.
     */
    public static final OrderListFragment newInstance() {
        return new OrderListFragment();
    }

    /**
     * The pager calls this when the tab is shown or hidden, and it can arrive before the view
     * exists. The refresh test comes first, so the call that performs first-time initialization
     * does not also refresh straight away. Later showings reload through setRefreshing, the same
     * path onInitData uses for the first load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && getView() != null && isDataLoaded)// 重新订单列表
        {
            mPullRefreshListView.setRefreshing();
        }
        if (isVisibleToUser && getView() != null && isDataLoaded == false) {
            isDataLoaded = true;
            onInitData();
        }
    }

    /**
     * Keeps the host as a BaseActivity for receiver registration, dialogs and runOnUiThread. A
     * host of any other type makes the cast throw ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    /**
     * Inflates only the light lazy layout, which holds the stub and the spinner. The list itself
     * is inflated later from the stub.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list_lazy, null);
        viewStub = (ViewStub) view.findViewById(R.id.viewStub);
        preProgressBar = (ProgressBar) view.findViewById(R.id.preProgressBar);
        return view;
    }

    /**
     * Consumes the payment flag once. The reload happens only when this tab is the visible one and
     * has a view. Otherwise the flag is still cleared, and setUserVisibleHint refreshes the list
     * when the tab is shown.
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
     * Covers the tab that was already visible before its view existed, such as the first pager
     * page. In that case setUserVisibleHint skipped initialization because getView() was null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && getView() != null && isDataLoaded == false) {
            isDataLoaded = true;
            onInitData();
        }
    }

    /**
     * The stub must be inflated before initView, because initView looks up views that exist only
     * in the inflated layout.
     */
    @Override
    public void onInitData() {
        viewStub.inflate();

        initView(getView());

        // Clears the global pending-order-message flag, since this list is about to show fresh
        // data.
        PushDataHandler.HAS_ANY_ORDER_MSG = false;
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.fendedex.assistant.action.push_msg");
        // The receiver is registered on the activity and removed in onDestroy. It keeps entries
        // current while the list is shown.
        activity.registerReceiver(orderStatusReceiver, filter);

        // 延迟300ms后开始刷新列表
        Timer timer = new Timer();
        // TimerTask runs on the timer's own thread, so the refresh is posted back to the UI
        // thread. The list widget must only be touched from there.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshListView.setRefreshing();
                    }
                });
            }
        };
        timer.schedule(task, 300);
    }

    /**
     * Builds every view and listener the other callbacks use. The filter bar and its child
     * fragments are added only when orderStatusType is 6. The fragments are created only if the
     * fields are still null, but their listeners are set again on each call.
     */
    protected void initView(View view) {
        inflater = LayoutInflater.from(activity);
        loadingDialog = new LoadingDialog(activity);
        layout_screening = view.findViewById(R.id.layout_screening);
        layout_order_list_content = view.findViewById(R.id.layout_order_list_content);

        // 交易成功列表显示筛选栏
        if (orderStatusType == 6) {
            // The filter layout is added into the content view, so its panel containers can then
            // be found through the fragment's root view.
            View filter_view = inflater.inflate(R.layout.fragment_order_list_filter, null);
            layout_order_list_content.addView(filter_view);
            layout_type_game_fragment = view.findViewById(R.id.layout_type_game_fragment);
            layout_type_product_fragment = view.findViewById(R.id.layout_type_product_fragment);

            fragmentManager = getChildFragmentManager();

            if (typeGameFragment == null) {
                typeGameFragment = new SuccessOrderTypeGameFragment();
                fragmentManager.beginTransaction().add(R.id.layout_type_game_fragment, typeGameFragment).commit();
            }
            typeGameFragment.setOrderFilterListener(this);
            typeGameFragment.setNofilter_listener(this);

            if (typeProFragment == null) {
                typeProFragment = new SuccessOrderTypeProFragment();
                fragmentManager.beginTransaction().add(R.id.layout_type_product_fragment, typeProFragment).commit();
            }
            typeProFragment.setOrderFilterListener(this);

            layout_screening.setVisibility(View.VISIBLE);
        } else {
            layout_screening.setVisibility(View.GONE);
        }

        // The service reports to this fragment, so all requests started below land in
        // onProcessData, onCancel or onException.
        fendedexHttpService = new FendedexHttpService(this);
        // A new list is created here and handed to the adapter below. Later loads fill this same
        // instance.
        orderEntities = new ArrayList<>();

        layout_type_game = view.findViewById(R.id.layout_type_game);
        txt_type_game = view.findViewById(R.id.txt_type_game);

        layout_type_product = view.findViewById(R.id.layout_type_product);
        txt_type_product = view.findViewById(R.id.txt_type_product);

        img_type_game_updown = view.findViewById(R.id.img_type_game_updown);
        img_type_product_updown = view.findViewById(R.id.img_type_product_updown);

        // Clicks on either header tab go to onClick, which toggles that tab's panel.
        layout_type_game.setOnClickListener(this);
        layout_type_product.setOnClickListener(this);

        // inAnimation moves the panel from one own height above its place, a y delta of -1.0, down
        // to 0. outAnimation goes from 0 up to -1.0.
        inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        inAnimation.setDuration(200);

        outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);

        outAnimation.setDuration(200);
        // An animation alone does not change visibility, so the listener sets the container to
        // GONE once the slide-out ends.
        outAnimation.setAnimationListener(outAnimationListener);

        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
        // Pull-up is off until a full page arrives. onProcessData switches between PULL_FROM_START
        // and BOTH after each page.
        mPullRefreshListView.setMode(Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always reloads from page 1. onProcessData then clears the old items
                // when the reply arrives.
                currentPage = 1;
                getOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the page held in currentPage, which the previous reply has already
                // advanced.
                getOrderList();
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        actualListView = mPullRefreshListView.getRefreshableView();
        // The adapter gets the same list instance and the status type. It calls back into this
        // fragment through OnHandlerButtonClickListener.
        orderListAdapter = new OrderListAdapter(activity, orderEntities, actualListView, orderStatusType);
        orderListAdapter.setOnHandlerButtonClickListener(this);
        actualListView.setAdapter(orderListAdapter);

        // Inflated without a parent and kept hidden. onProcessData or onException attaches it when
        // there are no orders.
        emptyView = inflater.inflate(R.layout.include_no_data, null);
        ((TextView) emptyView.findViewById(R.id.text_view)).setText(R.string.zanwudingdan);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Opens the order detail screen for the tapped row, passing only its order id.
     */
    @Override
    public void onItemLayoutClicked(int position) {
        String order_id = orderEntities.get(position).getOrder_id();
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("order_id", order_id);
        startActivity(intent);
    }

    /**
     * Asks ChatService whether customer service can be reached, using a listener of its own. A
     * true result opens the customer-service page for the order, and false opens the arbitration
     * form. All three callbacks dismiss the loading view, and position is read again when the
     * reply arrives.
     */
    @Override
    public void onArbiButtonClick(final int position) {
        showLoading();

        ChatService chatService = new ChatService(new OnTaskResultListener() {
            @Override
            public void onCancel(int taskId, Object... param) {
                destroyLoading();
            }

            @Override
            public void onProcessData(int taskId, Object result, Object... param) throws Exception {
                destroyLoading();
                if (taskId == ChatService.GET_CUSTOMER_NUM) {
                    if ((boolean) result) {// 客服可以直接联系
                        UILoader.loadZhongcaiKefuUrl(activity, orderEntities.get(position).getOrder_id());
                    } else {
                        Intent intent = new Intent(activity, OrderApplyArbitrateActivity.class);
                        intent.putExtra("order_id", orderEntities.get(position).getOrder_id());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onException(int taskId, Exception ex, Object... param) {
                destroyLoading();
            }
        });
        chatService.getCustomerNum();


    }

    @Override
    public void onKefuButtonClick(int position) {
        // Opens the buyer chat for this order first, then clears the order's unread marker in the
        // global map. The adapter is redrawn only if an entry was actually removed.
        UILoader.loadOrderKefuChatBuyer(activity, orderEntities.get(position).getOrder_id(), orderEntities.get(position).getProduct_name(), true);

        // 设置消息标志为已读
        String order_id = orderEntities.get(position).getOrder_id();
        if (GlobalVars.orderChatHasNewMsg.containsKey(order_id)) {
            GlobalVars.orderChatHasNewMsg.remove(order_id);
            // 通知adapter重新绘制
            orderListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 未支付
     */
    @Override
    public void onPayButtonClick(int position) {
        // Opens payment for the order and arms needRefreshOrderListOnResume, so the list reloads
        // when the user comes back.
        OrderModel recOrderEntity = orderEntities.get(position);

        if (recOrderEntity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, PayActivity.class);
            intent.putExtra("order_id", recOrderEntity.getOrder_id());
            startActivity(intent);
            needRefreshOrderListOnResume = true;
        }
    }

    /**
     * 立即使用 已完成
     */
    @Override
    public void onCouponButtonClick(int position) {
        // Opens the voucher list with isUseableView set to false. The row position is not used.
        Intent intent = new Intent(activity, MyVoucherActivity.class);
        intent.putExtra("isUseableView", false);
        startActivity(intent);
    }

    /**
     * 获取账号密码
     */
    @Override
    public void onGetAccountPwdButtonClick(int selectedOrderIndex) {
        // Remembers which row asked, because the GET_GAME_ACCOUNT_INFO_ACTION handler and its
        // confirm button read the order at selectedOrderIndex.
        loadingDialog.show();
        this.selectedOrderIndex = selectedOrderIndex;
        OrderInfoRequestParam param = new OrderInfoRequestParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setOrder_id(orderEntities.get(selectedOrderIndex).getOrder_id());
        fendedexHttpService.start(GET_GAME_ACCOUNT_INFO_ACTION, "order.get_game_account_info", param, GameAccountModel.class);
    }

    /**
     * Row of the order whose account info was last requested. It is valid only while orderEntities
     * keeps the same order between the request and the reply.
     */
    private int selectedOrderIndex;

    /**
     * 待发货 -- 重新充值
     */
    @Override
    public void onRechargeAgainButtonClick(int position) {
        // Product types "4" and "5" open GameInfoActivity in mode 8, with account, channel and
        // seller prefilled from the order. Type "6" opens DcDetailActivity. The product and order
        // ids are then added to whichever intent was chosen.
        String product_type_id = orderEntities.get(position).getProduct_type_id();
        Intent intent = null;
        if ("4".equals(product_type_id)) {// 手机充值
            FendedexApp.mtaTrack("order_buy_again_sc");
            intent = new Intent(activity, GameInfoActivity.class);
            intent.putExtra("type", 8);
            intent.putExtra("gameId", orderEntities.get(position).getGame_id());
            intent.putExtra("gameName", orderEntities.get(position).getGame_name());
            intent.putExtra("find_account", orderEntities.get(position).getGame_account());
            intent.putExtra("find_channel", orderEntities.get(position).getChannel_id());
            intent.putExtra("find_seller_uid", orderEntities.get(position).getSeller_uid());
            intent.putExtra("find_channel_name", orderEntities.get(position).getChannel_name());
        } else if ("5".equals(product_type_id)) {// 手游点充
            FendedexApp.mtaTrack("order_buy_again_sdc");
            intent = new Intent(activity, GameInfoActivity.class);
            intent.putExtra("type", 8);
            intent.putExtra("gameId", orderEntities.get(position).getGame_id());
            intent.putExtra("gameName", orderEntities.get(position).getGame_name());
            intent.putExtra("find_account", orderEntities.get(position).getGame_account());
            intent.putExtra("find_channel", orderEntities.get(position).getChannel_id());
            intent.putExtra("find_seller_uid", orderEntities.get(position).getSeller_uid());
            intent.putExtra("find_channel_name", orderEntities.get(position).getChannel_name());
        } else if ("6".equals(product_type_id)) {// 页游点充
            FendedexApp.mtaTrack("order_buy_again_dc");
            intent = new Intent(activity, DcDetailActivity.class);
        }

        intent.putExtra("product_id", orderEntities.get(position).getProduct_id());
        intent.putExtra("order_id", orderEntities.get(position).getOrder_id());
        startActivity(intent);
    }

    /**
     * 再次购买
     */
    @Override
    public void onBuyAgainButtonClick(int position) {
        OrderModel buyAgainOrderModel = orderEntities.get(position);
        String product_id = buyAgainOrderModel.getProduct_id();
        String product_type_id = buyAgainOrderModel.getProduct_type_id();
        int product_stock = buyAgainOrderModel.getProduct_stock();
        // An order counts as buyable again only when product_status is 7 and stock is above zero.
        // For example, status 7 with stock 0 goes to the else branch and NoProductActivity. In
        // this branch, a type id not listed below, such as "9", starts nothing.
        if ((buyAgainOrderModel.getProduct_status()) == 7 && product_stock > 0) {// 商品在架 有库存
            if ("4".equals(product_type_id)) {// 手机充值
                Intent intent = new Intent(getActivity(), ScDetailActivity.class);
                intent.putExtra("product_id", product_id);
                startActivity(intent);
            } else if ("6".equals(product_type_id)) {// 页游点充
                Intent intent = new Intent(getActivity(), DcDetailActivity.class);
                intent.putExtra("product_id", product_id);
                startActivity(intent);
            } else if ("5".equals(product_type_id)) {// 手游点充
                // Type "5" passes a Bundle that carries game and account data, with seller uid as
                // an int, instead of only a product id.
                Intent intent = new Intent(getActivity(), GameInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("packageName", buyAgainOrderModel.getPackage_code());
                bundle.putString("gameId", buyAgainOrderModel.getGame_id());
                bundle.putString("gameName", buyAgainOrderModel.getGame_name());
                bundle.putString("game_image_url", buyAgainOrderModel.getGame_pic());
                bundle.putInt("type", 8);
                bundle.putString("find_account", buyAgainOrderModel.getGame_account());
                bundle.putString("find_channel", buyAgainOrderModel.getChannel_id());
                bundle.putInt("find_seller_uid", buyAgainOrderModel.getSeller_uid());
                bundle.putString("find_channel_name", buyAgainOrderModel.getChannel_name());
                bundle.putString("game_account", buyAgainOrderModel.getGame_account());
                intent.putExtras(bundle);
                startActivity(intent);
            } else if ("3".equals(product_type_id)) {
                Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
                intent.putExtra("product_id", product_id);
                startActivity(intent);
            }else if("1".equals(product_type_id)){
                //游戏币
                Intent intent = new Intent(getActivity(), CoinDetailActivity.class);
                intent.putExtra("product_id", product_id);
                startActivity(intent);
            }else if("2".equals(product_type_id)){
                //游装备
                Intent intent = new Intent(getActivity(), EquipDetailActivity.class);
                intent.putExtra("product_id", product_id);
                startActivity(intent);
            }else if("7".equals(product_type_id)){
                //代练
                Intent intent = new Intent(getActivity(), DLDetailActivity.class);
                intent.putExtra("product_id", product_id);
                startActivity(intent);
            }else if("8".equals(product_type_id)){
                //优惠券
                Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
                intent.putExtra("product_id", product_id);
                startActivity(intent);
            }else if("10".equals(product_type_id)){
                //鞋子
                Intent intent = new Intent(getActivity(), ShoesDetailActivity.class);
                intent.putExtra("product_id", product_id);
                startActivity(intent);
            }
        } else {
            // 商品已下架或无库存
            Intent intent = new Intent(getActivity(), NoProductActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("packageName", buyAgainOrderModel.getPackage_code());
            bundle.putString("gameId", buyAgainOrderModel.getGame_id());
            bundle.putString("gameName", buyAgainOrderModel.getGame_name());
            bundle.putString("game_image_url", buyAgainOrderModel.getGame_pic());
            // Maps the product type id to the type value NoProductActivity expects. For example,
            // "7" gives 9 and "8" gives 11, while "10" or any unlisted id keeps 0.
            int fromAndType = 0;
            if ("4".equals(buyAgainOrderModel.getProduct_type_id())) {// 手机充值
                fromAndType = 1;
            } else if ("5".equals(buyAgainOrderModel.getProduct_type_id())) {// 手游点充
                fromAndType = 2;
            } else if ("6".equals(buyAgainOrderModel.getProduct_type_id())) {// 页游点充
                fromAndType = 3;
            } else if ("3".equals(buyAgainOrderModel.getProduct_type_id())) {// 手游账号
                fromAndType = 4;
            } else if ("1".equals(buyAgainOrderModel.getProduct_type_id())) {// 游戏币
                fromAndType = 5;
            } else if ("2".equals(buyAgainOrderModel.getProduct_type_id())) {// 游装备
                fromAndType = 6;
            } else if ("7".equals(buyAgainOrderModel.getProduct_type_id())) {// 代练
                fromAndType = 9;
            } else if ("8".equals(buyAgainOrderModel.getProduct_type_id())) {// 优惠券
                fromAndType = 11;
            }

            bundle.putInt("type", fromAndType);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    /**
     * Runs after each slide-out and hides the container named by out_anim. NO_FILTER hides both
     * containers, which is harmless for the one already hidden.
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
            if (out_anim == GAME_FILTER) {
                layout_type_game_fragment.setVisibility(View.GONE);
            } else if (out_anim == PRO_FILTER) {
                layout_type_product_fragment.setVisibility(View.GONE);
            } else {
                layout_type_product_fragment.setVisibility(View.GONE);
                layout_type_game_fragment.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Resets all three loading indicators whichever action was cancelled.
     */
    @Override
    public void onCancel(int actionId, Object... param) {
        loadingDialog.cancel();
        preProgressBar.setVisibility(View.GONE);
        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * The indicators are reset first for every action, so a reply of any kind ends the
     * pull-to-refresh state.
     */
    @Override
    public void onProcessData(int actionId, Object result, Object... param) throws Exception {
        loadingDialog.cancel();
        preProgressBar.setVisibility(View.GONE);
        mPullRefreshListView.onRefreshComplete();

        switch (actionId) {
            case GET_ORDER_LIST_ACTION:
                GetOrderListModel orderListModel = (GetOrderListModel) result;
                List<OrderModel> recievedOrderEntityList = orderListModel.getOrder_list();

                if (recievedOrderEntityList != null) {
                    // On page 1 the old items are dropped, and on later pages the items are
                    // appended. Because currentPage is read when the reply arrives, a refresh
                    // started during a pull-up decides the outcome by whichever reply comes last.
                    if (currentPage == 1) {
                        orderEntities.clear();
                    }

                    orderEntities.addAll(recievedOrderEntityList);
                    currentPage++;

                    // A full page enables pull-up. For example, 20 items give BOTH and 7 items
                    // give PULL_FROM_START, which stops further paging.
                    if (recievedOrderEntityList.size() < loadCount) {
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
                } else {
                    if (orderEntities.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setEmptyView(emptyView);
                    }
                }
                orderListAdapter.notifyDataSetChanged();
                break;

            // Opens a purchase screen for the returned order. Types "5" and "6" share
            // DcDetailActivity, and other types start nothing. Only getOrderInfo starts this
            // action.
            case GET_ORDER_INFO_ACTION:
                OrderModel recOrderEntity = (OrderModel) result;
                if (recOrderEntity != null) {
                    String product_type_id = recOrderEntity.getProduct_type_id();
                    if ("6".equals(product_type_id) || "5".equals(product_type_id)) {
                        Intent intent = new Intent(activity, DcDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", recOrderEntity.getOrder_id());
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if ("4".equals(product_type_id)) {
                        Intent intent = new Intent(activity, ScBuyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", recOrderEntity.getOrder_id());
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }else if("3".equals(product_type_id)){
                        //手游账号
                        Intent intent = new Intent(activity, ZhBuyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", recOrderEntity.getOrder_id());
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
                break;

            // Builds a non-cancelable dialog from the returned account data. An empty game_account
            // shows the free-text account info. Otherwise, trade type 3 shows a login hint with
            // the user's QQ nickname or mobile number, and any other trade type shows account,
            // password and optional safe key, each with a copy button.
            case GET_GAME_ACCOUNT_INFO_ACTION:
                final GameAccountModel response = (GameAccountModel) result;
                if (response != null) {

                    // 拷贝到剪切板
                    final ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);

                    // 显示账号信息对话框
                    final Dialog mDialog = new Dialog(activity, R.style.MyAlertDialog);
                    View v = LayoutInflater.from(activity).inflate(R.layout.dialog_check_product_info, null);

                    TextView channelServerView = (TextView) v.findViewById(R.id.channel_server_view);
                    if (StringUtil.isEmpty(response.getGame_server_name())) {
                        channelServerView.setText(getString(R.string.qudao) + "：" + response.getChannel_name());
                    } else {
                        channelServerView.setText(getString(R.string.qudao_qufu) + "：" + response.getChannel_name() + "/" + response.getGame_server_name());
                    }

                    TextView gameAccountInfoView = (TextView) v.findViewById(R.id.game_account_info_view);
                    TextView txtBindPlatform = v.findViewById(R.id.txt_bind_platform);
                    LinearLayout gameSafeKeyLayout = (LinearLayout) v.findViewById(R.id.game_safekey_layout);
                    LinearLayout layout_create_new_account = v.findViewById(R.id.layout_create_new_account);

                    LinearLayout scAccountInfoLayout = (LinearLayout) v.findViewById(R.id.game_sc_account_info_layout);

                    final String gameAccount = response.getGame_account();

                    if (TextUtils.isEmpty(gameAccount)) {
                        scAccountInfoLayout.setVisibility(View.GONE);
                        gameAccountInfoView.setVisibility(View.VISIBLE);
                        gameAccountInfoView.setText(response.getGame_account_info());
                    } else {
                        gameAccountInfoView.setVisibility(View.GONE);
                        scAccountInfoLayout.setVisibility(View.VISIBLE);
                        // Trade type 3 hides the credential block and tells the user which of
                        // their own logins to use. The QQ nickname is preferred when it is
                        // non-empty.
                        if(response.getAccount_trade_type()==3){
                            txtBindPlatform.setVisibility(View.VISIBLE);
                            layout_create_new_account.setVisibility(View.GONE);
                            if(StringUtil.isNotEmpty(FendedexAppPrefs.getUserInfo().getQq_nickname())){
                                txtBindPlatform.setText(getString(R.string.qingyongdangqianqqhaodenglu,FendedexAppPrefs.getUserInfo().getQq_nickname()));
                            }else {
                                txtBindPlatform.setText(getString(R.string.qingyongdangqianshoujihaodenglu,FendedexAppPrefs.getUserMobile()));
                            }
                        }else {
                            txtBindPlatform.setVisibility(View.GONE);
                            layout_create_new_account.setVisibility(View.VISIBLE);
                            TextView gameAccountView = (TextView) v.findViewById(R.id.game_account_view);
                            gameAccountView.setText(response.getGame_account());

                            // 玩家账号复制
                            TextView copyAccountButton = (TextView) v.findViewById(R.id.copy_account_button);
                            copyAccountButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 拷贝到剪切板
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        clipboardManager.setText(gameAccount.trim());
                                        FendedexApp.toast(R.string.copy_success);
                                    } else {
                                        FendedexApp.toast(R.string.version_unsupport);
                                    }
                                }
                            });

                            // 玩家密码复制
                            TextView gamePasswordView = (TextView) v.findViewById(R.id.game_password_view);
                            gamePasswordView.setText(response.getGame_password());

                            TextView copyPasswordButton = (TextView) v.findViewById(R.id.copy_password_button);
                            // 拷贝到剪切板
                            copyPasswordButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        clipboardManager.setText(response.getGame_password().trim());
                                        FendedexApp.toast(R.string.copy_success);
                                    } else {
                                        FendedexApp.toast(R.string.version_unsupport);
                                    }
                                }
                            });

                            // The safe-key row appears only when the reply contains one.
                            final String gameSafeKey = response.getGame_safekey();
                            if (TextUtils.isEmpty(gameSafeKey)) {
                                gameSafeKeyLayout.setVisibility(View.GONE);
                            } else {
                                gameSafeKeyLayout.setVisibility(View.VISIBLE);
                                TextView gameSafeKeyView = (TextView) v.findViewById(R.id.game_safekey_view);
                                gameSafeKeyView.setText(gameSafeKey);

                                TextView safeKeyButton = (TextView) v.findViewById(R.id.copy_safekey_button);
                                // 拷贝到剪切板
                                safeKeyButton.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            clipboardManager.setText(gameSafeKey.trim());
                                            FendedexApp.toast(R.string.copy_success);
                                        } else {
                                            FendedexApp.toast(R.string.version_unsupport);
                                        }
                                    }
                                });
                            }
                        }
                    }

                    // The dialog cannot be dismissed by back or outside taps, so the cancel button
                    // is the way to close it. Its content is set before show so that
                    // window.findViewById below finds the dialog's views.
                    mDialog.setCancelable(false);
                    mDialog.setContentView(v);
                    mDialog.show();

                    Window window = mDialog.getWindow();

                    ImageButton cancelButton = (ImageButton) window.findViewById(R.id.cancel_button);
                    cancelButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });

                    // 显示提示文字
                    TextView summaryView = (TextView) window.findViewById(R.id.dialog_summary_view);
                    // The default hint depends on whether account credentials came back.
                    if (TextUtils.isEmpty(gameAccount)) {
                        summaryView.setText(R.string.fahuo24jiaoyan);
                    } else {
                        summaryView.setText(R.string.dengluyouxi_xiugaimima);
                    }

                    // For type "4", the hint is replaced using the list entry, not the reply. It
                    // depends on whether the order is a second charge with trade type 3.
                    if("4".equals(orderEntities.get(selectedOrderIndex).getProduct_type_id())){
                        if(orderEntities.get(selectedOrderIndex).isSecond_charge() && orderEntities.get(selectedOrderIndex).getAccount_trade_type()==3){
                            summaryView.setText(getActivity().getString(R.string.dingdanliebiaochakanzhanghaomima));
                        }else{
                            summaryView.setText(getActivity().getString(R.string.sc_rengongfahuo_tip));
                        }
                    }

                    // 显示确认收货
                    final Button positiveButton = (Button) window.findViewById(R.id.positiveButton);
                    positiveButton.setVisibility(View.GONE);
                    positiveButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mDialog.dismiss();

                            loadingDialog.show();
                            OrderInfoRequestParam param = new OrderInfoRequestParam();
                            param.setUid(FendedexAppPrefs.getUserInfo().getUid());
                            param.setOrder_id(orderEntities.get(selectedOrderIndex).getOrder_id());
                            fendedexHttpService.start(ORDER_FINISH_ACTION, "order.confirm_product", param, GeneralModel.class);
                        }
                    });

                    if (orderEntities.get(selectedOrderIndex).getOrder_status() == 6) {
                        positiveButton.setVisibility(View.GONE);
                    }

                    // 显示启动
                    Button launcherButton = (Button) window.findViewById(R.id.launcherButton);
                    // getPackageInfo throws NameNotFoundException when the game is not installed,
                    // and the launcher button is then hidden. getLaunchIntentForPackage can return
                    // null, which the click listener checks.
                    try {
                        String package_code = response.getPackage_code();
                        PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(package_code, 0);

                        PackageManager pm = activity.getPackageManager();

                        intent = pm.getLaunchIntentForPackage(package_code);

                        packageInfo.applicationInfo.loadIcon(pm);
                        packageInfo.applicationInfo.loadLabel(pm);
                        launcherButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (intent != null) {
                                    activity.startActivity(intent);
                                }

                            }
                        });
                    } catch (PackageManager.NameNotFoundException e) {

                        launcherButton.setVisibility(View.GONE);
                    }
                }
                break;

            // Only a toast is shown here, and the list is not reloaded after confirming receipt.
            case ORDER_FINISH_ACTION:
                FendedexApp.toast(R.string.querenshouhuochenggong);
                break;
        }
    }

    /**
     * For list failures, the placeholder appears only when nothing is displayed yet, so a failed
     * pull-up keeps the loaded items. The other actions show a failure toast.
     */
    @Override
    public void onException(int actionId, Exception ex, Object... param) {
        loadingDialog.cancel();
        preProgressBar.setVisibility(View.GONE);
        mPullRefreshListView.onRefreshComplete();

        switch (actionId) {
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
     * The receiver is registered only if onInitData ran, and unregistering one that was never
     * registered throws IllegalArgumentException, which the catch absorbs. The adapter's timers
     * are cancelled here as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (orderStatusReceiver != null) {
                activity.unregisterReceiver(orderStatusReceiver);
            }
            if (orderListAdapter != null) {
                orderListAdapter.cancelAllTimers();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Handles the push-message broadcast. Type 0 is an order status change: for status 6 or 8, the
     * matching entry is updated in place. For example, order A with status 6 becomes 6 and is
     * redrawn. Other statuses, or an id not in the list, only trigger a redraw, and nothing is
     * reloaded from the server. Type 2 only redraws.
     */
    private BroadcastReceiver orderStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.fendedex.assistant.action.push_msg".equals(intent.getAction())) {
                int pushMsgType = intent.getIntExtra("push_msg_type", 0);
                // 0: 订单状态变化, 2: 聊天消息
                if (pushMsgType == 0) {
                    String orderId = intent.getStringExtra("order_id");
                    int orderStatus = intent.getIntExtra("order_status", 0);
                    if (orderStatus == 6 || orderStatus == 8) {
                        for (int i = 0; i < orderEntities.size(); i++) {
                            if (orderEntities.get(i).getOrder_id().equals(orderId)) {
                                orderEntities.get(i).setOrder_status(orderStatus);
                                break;
                            }
                        }
                    }
                    orderListAdapter.notifyDataSetChanged();
                    PushDataHandler.HAS_ANY_ORDER_MSG = false;
                } else if (pushMsgType == 2) {
                    orderListAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /** 获取订单列表 */
    private void getOrderList() {
        GetOrderListRequestParam param = new GetOrderListRequestParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setStart_no(currentPage);
        param.setPage_size(loadCount);
        param.setStatus(orderStatusType);
        param.setGame_id(game_id);
        param.setProduct_type_id(product_type_id);
        fendedexHttpService.start(GET_ORDER_LIST_ACTION, "order.get_order_list", param, GetOrderListModel.class);
    }

    /** 刷新订单列表*/
    public void refreshOrderList() {
        currentPage = 1;
        getOrderList();
    }

    @SuppressWarnings("unused")
    private void getOrderInfo(String order_id) {
        loadingDialog.show();
        OrderInfoRequestParam param = new OrderInfoRequestParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setOrder_id(order_id);
        fendedexHttpService.start(GET_ORDER_INFO_ACTION, "order.get_order_info", param, OrderModel.class);
    }

    @Override
    public String getFragmentTag() {
        // Maps the status to the tab title. Statuses 0 and 2 return literal text and the others
        // use string resources, with every unlisted value, -9999 included, falling to the default.
        switch (orderStatusType) {
            case 0:
                return "待支付";
            case 2:
                return "待收货";
            case 6:
                return FendedexApplication.getInstance().getString(R.string.jiaoyichenggong);
            case 8:
                return FendedexApplication.getInstance().getString(R.string.jiaoyiquxiao);
            default:
                return FendedexApplication.getInstance().getString(R.string.quanbudingdan);
        }
    }

    /**
     * Toggles a filter panel. Closing a panel sets out_anim to NO_FILTER. Opening one first slides
     * the other panel out with out_anim naming it, so only that panel is hidden when the animation
     * ends. The new panel is made visible before its animation starts, so it is drawn.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_type_game:// 交易成功-游戏筛选
                if (layout_type_game_fragment.getVisibility() == View.VISIBLE) {
                    currentFilterSelected = NO_FILTER;
                    out_anim = NO_FILTER;
                    layout_type_game_fragment.startAnimation(outAnimation);
                    img_type_game_updown.setImageResource(R.drawable.below_btn);
                } else {
                    currentFilterSelected = GAME_FILTER;
                    if (layout_type_product_fragment.getVisibility() == View.VISIBLE) {
                        out_anim = PRO_FILTER;
                        layout_type_product_fragment.startAnimation(outAnimation);
                        img_type_product_updown.setImageResource(R.drawable.below_btn);
                    }
                    layout_type_game_fragment.setVisibility(View.VISIBLE);
                    layout_type_game_fragment.startAnimation(inAnimation);
                    img_type_game_updown.setImageResource(R.drawable.red_arrow_up);
                }
                break;

            case R.id.layout_type_product:// 交易成功-商品筛选
                if (layout_type_product_fragment.getVisibility() == View.VISIBLE) {
                    currentFilterSelected = NO_FILTER;
                    out_anim = NO_FILTER;
                    layout_type_product_fragment.startAnimation(outAnimation);
                    img_type_product_updown.setImageResource(R.drawable.below_btn);
                } else {
                    // The product panel lists types for one game, so it stays closed until a game
                    // has been chosen.
                    if (game_id.equals("0")) {
                        FendedexApp.toast(R.string.select_game);
                        return;
                    }
                    currentFilterSelected = PRO_FILTER;
                    if (layout_type_game_fragment.getVisibility() == View.VISIBLE) {
                        out_anim = GAME_FILTER;
                        layout_type_game_fragment.startAnimation(outAnimation);
                        img_type_game_updown.setImageResource(R.drawable.below_btn);
                    }
                    layout_type_product_fragment.setVisibility(View.VISIBLE);
                    layout_type_product_fragment.startAnimation(inAnimation);
                    img_type_product_updown.setImageResource(R.drawable.red_arrow_up);
                }
                break;
        }
    }

    /**
     * Slides out whichever panels are open and resets their arrows. onKeyBack calls it.
     */
    @Override
    public void onBack() {
        currentFilterSelected = NO_FILTER;
        if (layout_type_game_fragment.getVisibility() == View.VISIBLE) {
            img_type_game_updown.setImageResource(R.drawable.below_btn);
            out_anim = GAME_FILTER;
            layout_type_game_fragment.startAnimation(outAnimation);
        }
        if (layout_type_product_fragment.getVisibility() == View.VISIBLE) {
            img_type_product_updown.setImageResource(R.drawable.below_btn);
            out_anim = PRO_FILTER;
            layout_type_product_fragment.startAnimation(outAnimation);
        }
    }

    /**
     * Called by the product-type fragment with the chosen type. It stores the type id, closes the
     * panel and reloads through setRefreshing, so the next request carries the new
     * product_type_id.
     */
    @Override
    public void searchOrder(ProType proType) {
        txt_type_product.setText(proType.getProduct_type_name());
        product_type_id = proType.getProduct_type_id();

        img_type_product_updown.setImageResource(R.drawable.below_btn);
        out_anim = PRO_FILTER;
        layout_type_product_fragment.startAnimation(outAnimation);
        mPullRefreshListView.setRefreshing();
    }

    /**
     * A back press first closes any open filter panel. Only when none is open does it pass the
     * back press on, and only when the host is an OrderActivity. The null checks cover tabs whose
     * status is not 6.
     */
    @Override
    public void onKeyBack() {
        if ((layout_type_game_fragment != null && layout_type_game_fragment.getVisibility() == View.VISIBLE)
                || (layout_type_product_fragment != null && layout_type_product_fragment.getVisibility() == View.VISIBLE)) {
            onBack();
        } else {
            if (activity instanceof OrderActivity) {
                ((OrderActivity) activity).back();
            }
        }
    }

    /**
     * Called by the game fragment with the chosen game's product types. An all-types entry with id
     * 0 is put in front unless the first entry already has id 0 or that name. For example, [3, 5]
     * becomes [0, 3, 5]. This changes the model's own list before it reaches typeProFragment.
     */
    @Override
    public void setProTypeFilter(OrderGameProTypeModel orderGameProTypeModel) {
        if (orderGameProTypeModel.getProduct_type_list() != null && orderGameProTypeModel.getProduct_type_list().size() > 0
                && (orderGameProTypeModel.getProduct_type_list().get(0).getProduct_type_id() != 0)
                && !orderGameProTypeModel.getProduct_type_list().get(0).getProduct_type_name().equals(getString(R.string.quanbushangpin))) {
            ProType proType = new ProType();
            proType.setProduct_type_name(getString(R.string.quanbushangpin));
            proType.setProduct_type_id(0);
            orderGameProTypeModel.getProduct_type_list().add(0, proType);
        }
        typeProFragment.setProTypes(orderGameProTypeModel.getProduct_type_list());
        game_id = orderGameProTypeModel.getGame_id();
        ProType newProType = null;

        // Keeps the previous type if the new game offers it. Otherwise the first entry is used, or
        // 0 when there are none. For example, a previous 5 with new types [0, 3] falls back to 0.
        if (orderGameProTypeModel.getProduct_type_list() != null) {
            for (ProType proType : orderGameProTypeModel.getProduct_type_list()) {
                if (product_type_id == proType.getProduct_type_id()) {
                    newProType = proType;
                    break;
                }
            }
        }

        txt_type_game.setText(orderGameProTypeModel.getGame_name());
        if (newProType != null) {
            txt_type_product.setText(newProType.getProduct_type_name());
            product_type_id = newProType.getProduct_type_id();
        } else {
            if (orderGameProTypeModel.getProduct_type_list() != null && orderGameProTypeModel.getProduct_type_list().size() > 0) {
                txt_type_product.setText(orderGameProTypeModel.getProduct_type_list().get(0).getProduct_type_name());
                product_type_id = orderGameProTypeModel.getProduct_type_list().get(0).getProduct_type_id();
            } else {
                txt_type_product.setText(R.string.quanbushangpin);
                product_type_id = 0;
            }

        }
        img_type_game_updown.setImageResource(R.drawable.below_btn);
        out_anim = GAME_FILTER;
        layout_type_game_fragment.startAnimation(outAnimation);
        mPullRefreshListView.setRefreshing();
    }

    /**
     * The game fragment calls this through the listener set in initView, and it hides the whole
     * filter bar.
     */
    @Override
    public void noFilter() {
        if (layout_screening != null) {
            layout_screening.setVisibility(View.GONE);
        }
    }

    /**
     * Also true before initView has created the list.
     */
    public boolean isOrderListEmpty() {
        return orderEntities == null || orderEntities.size() <= 0;

    }
}
