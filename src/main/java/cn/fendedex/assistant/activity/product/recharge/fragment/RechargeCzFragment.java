/*
 * A game-account recharge tab that lazily inflates its real layout the first time it is both
 * visible and has a view, then searches for recharge products tied to a game account. Network
 * calls all report back to this fragment through one callback, keyed by an action code, and each
 * callback starts the next request or switches the screen between four display states. The usual
 * chain runs from account lookup to product list to a selected product, then on to a red-packet
 * screen, an order or a separate purchase screen. The selected channel, account, seller and
 * product live in shared fields that later steps read.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.DcBuyActivity;
import cn.fendedex.assistant.activity.buy.DrawRedpackActivity;
import cn.fendedex.assistant.activity.buy.pay.PayActivity;
import cn.fendedex.assistant.activity.product.BaseProductFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.recharge.ScDetailActivity;
import cn.fendedex.assistant.activity.product.recharge.adapter.RechargeGirdViewPriceAdapter;
import cn.fendedex.assistant.activity.product.recharge.adapter.SdcAdapter;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.entity.product.ProductListOrder;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.OrderService;
import cn.fendedex.assistant.http.vo.model.game.ChannelItem;
import cn.fendedex.assistant.http.vo.model.game.ChannelListModel;
import cn.fendedex.assistant.http.vo.model.order.CreateOrderModel;
import cn.fendedex.assistant.http.vo.model.order.GetUserSdScGameInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.model.recharge.SchInfoModel;
import cn.fendedex.assistant.http.vo.param.game.ChannelListByGameIdParam;
import cn.fendedex.assistant.http.vo.param.order.CreateOrderParam;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.http.vo.param.recharge.GetSchInfoParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.NoScrollGridView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RechargeCzFragment extends BaseProductFragment implements
        View.OnClickListener, OnTaskResultListener {
    /**
     * Action codes passed with each request and switched on in onProcessData and onException to
     * tell the responses apart; each must stay distinct from the others and from the literal code
     * used for the account list.
     */
    private final static int GET_CHANNEL_ACTION = 25454;// 拉取客户端列表
    private final static int GET_PRODUCT_LIST_ACTION = 2535541;// 通过账号找出商品列表
    private final static int GET_SCH_INFO_ACTION = 568767845;// 通过账号找出商品信息
    private final static int CREATE_ORDER_ACTION = 356465; // 创建订单
    /**
     * Display states accepted by setView; any other value leaves every view as it is.
     */
    private final static int not_login = 1;
    private final static int no_data = 2;
    private final static int no_data_no_promoted = 3;//没有相关商品信息
    private final static int have_data = 4;
    private LinearLayout ll_no_data;
    private SimpleDraweeView no_data_game_image, no_data_game_channel;
    private TextView no_data_game_title, no_data_game_server, no_data_price, no_data_dis, no_data_houxu;
    private ScrollView layout_scroll;
    private LinearLayout layout_find, layout_about;// 搜索游戏账号栏
    private Button btn_find_account, btn_buy_sc, btn_change_account, btn_plus, btn_minus, buy_button, btn_get_red_pkg;
    private TextView txt_channel_name;
    private TextView txt_show_more_daijinquan;
    private RelativeLayout layout_select_channel;
    private AutoCompleteTextView edt_account;
    private LinearLayout layout_find_result;// 搜索帐号结果栏
    private LinearLayout layout_haveresult, layout_no_data_pro;// 有结果,无结果
    private TextView txt_account, txt_account_info, txt_product_desc;
    private TextView txt_chongzhi_tip;
    private EditText et_number;
    private RelativeLayout layout_bottom;// 价格信息,购买数量
    private TextView total_price;
    private LinearLayout layout_pro_list;
    private LinearLayout layout_pro_tips;
    private TextView txt_tag_miaochong, txt_tag_can_use_redpkg;

    private TextView txt_discount;
    private NoScrollGridView gridview_jiner;
    private TextView tvBeanDiscount;

    private RelativeLayout layout_no_data;

    public View view_space_head;

    /**
     * Accounts returned for the current game; when no search parameters were passed in, the first
     * entry seeds the automatic search.
     */
    private List<GetUserSdScGameInfoModel> accounts = new ArrayList<>();// 查询用户名下所有的账号数据模型

    /**
     * Normal products for the searched account, shown in the price grid; index positions here are
     * the positions passed to selectDetail.
     */
    private List<ProductInfoModel> productInfos = new ArrayList<>();
    /**
     * Recommended products returned alongside the goods list; only the first is shown, and only
     * when the goods list is empty.
     */
    private List<ProductInfoModel> promotedPros = new ArrayList<>();
    private RechargeGirdViewPriceAdapter priceAdapter;
    private List<String> priceList = new ArrayList<>();

    /**
     * Keeps the recharge red-packet dialog to a single showing per fragment instance, even when
     * the user switches between products.
     */
    private boolean hasShowHongbaoDialog = false;//是否显示过充值红包弹框

    /**
     * gameId and packageName are copied from the host activity in initView, so they are empty
     * until onInitData has run.
     */
    private String packageName, gameId, productType;
    /**
     * Current search key: account, channel id and channel name. Fragment arguments, the channel
     * dialog, the search box and server responses all overwrite these, and every later request
     * reads them.
     */
    private String find_account, find_channel_name, find_channel;// 查找商品必要参数
    private List<String> str_accounts = new ArrayList<>();

    /**
     * Channel items and their display names are rebuilt together in the channel callback, so index
     * i in one list matches index i in the other.
     */
    private List<ChannelItem> channel_list = new ArrayList<>();
    private List<String> channelStrList = new ArrayList<>();

    // 查找商品可选参数
    private int find_product_type_id = 0;// 通过账号查找游戏信息可能会有该参数
    /**
     * Stays 0 when the argument is missing, because Bundle.getInt returns 0 for an absent key; the
     * lookup response may replace it.
     */
    private int find_seller_uid = 0; //查找指定账号商品参数

    /**
     * Index into channel_list of the highlighted channel; it is resynced by matching find_channel,
     * and it keeps its old value when no channel matches.
     */
    private int select_channel_pos = 0;// 记住选择的客户端位置
    /**
     * Holds the last raw parsed count, which can be 0 or negative before clamping; buyBtnClick
     * relies on this to reject invalid counts.
     */
    private int buyCount = 1;// 购买数量

    private GameInfoActivity activity;
    private LoadingDialog loadingDialog;

    /**
     * The lazy load needs both flags: visibility from setUserVisibleHint and an existing view.
     * isDataLoaded makes sure onInitData runs at most once, because a ViewStub can be inflated
     * only once.
     */
    private boolean isVisibleToUser = false;
    private ViewStub viewStub;
    private ProgressBar preProgressBar;
    private boolean isDataLoaded = false;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Whichever comes last triggers the load, this visibility callback or onActivityCreated,
        // since each checks the same three conditions.
        if (isVisibleToUser && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            onInitData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to GameInfoActivity; initView and several click handlers
        // read that activity's public fields.
        this.activity = (GameInfoActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This layout holds only a ViewStub and a progress bar; the real content is inflated later
        // in onInitData.
        View v = inflater.inflate(R.layout.fragment_recharge_cz_lazy, null);
        viewStub = (ViewStub) v.findViewById(R.id.viewStub);
        preProgressBar = (ProgressBar) v.findViewById(R.id.preProgressBar);

        // Search parameters passed in by the caller. Missing strings default to empty, which the
        // later emptiness checks treat as not given.
        find_account = getArguments().getString("find_account", "");
        find_channel = getArguments().getString("find_channel", "");
        find_channel_name = getArguments().getString("find_channel_name", "");
        find_seller_uid = getArguments().getInt("find_seller_uid");
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isVisibleToUser && getView() != null && !isDataLoaded) {
            isDataLoaded = true;
            onInitData();
        }
    }

    @Override
    public String getFragmentTag() {
        // Uses the pageTitle argument when present, otherwise the recharge string resource.
        return getArguments().getString("pageTitle", FendedexApplication.getInstance().getString(R.string.chongzhi));
    }


    @Override
    public void onInitData() {
        // The stub must be inflated before initView, because every view it looks up lives inside
        // the stubbed layout.
        viewStub.inflate();
        initView();
        preProgressBar.setVisibility(View.GONE);
        // Starts the channel fetch right away so the channel picker has data; getChannelList does
        // nothing if channels are already loaded.
        getChannelList();

        // 查看是否指定账号
        if (!StringUtil.isNullOrEmpty(find_channel) && !StringUtil.isNullOrEmpty(gameId) && !StringUtil.isNullOrEmpty(find_account)) {
            // Marks that the caller supplied a full search key, which stops the account-list
            // callback from replacing it with the first saved account.
            is_have_search_param = true;
            // 直接查询账户
            getZhInfo();
        }

        // 获取所有角色信息
        if (StringUtil.isNotEmpty(FendedexAppPrefs.getToken())) {
            // With a stored token, the saved accounts for this game are requested with this
            // fragment as listener. Their results fill the autocomplete list and, without caller
            // parameters, start a search.
            loadingDialog.show(R.string.jiazaizhanghaoxinxi);
            (new OrderService(this)).getUserSdScOrderGameInfo(gameId, "");
        }


        // A logged-out user with no channel or game to search is shown the empty search form right
        // away.
        if (!StringUtil.isNotEmpty(FendedexAppPrefs.getToken())) {
            if (StringUtil.isNullOrEmpty(find_channel) || StringUtil.isNullOrEmpty(gameId)) {
                setView(not_login);
            }
        }
        FendedexApp.mtaTrackProductList("game_info_tabs", gameId, "cz");
    }


    /**
     * Fetches up to 100 products from page 1, sorted by price ascending, for the current game,
     * channel, seller, product type and account; the response goes to GET_PRODUCT_LIST_ACTION.
     */
    private void getProList() {
        loadingDialog.show("加载商品列表");
        ProductListRequestParam param = new ProductListRequestParam();
        param.setPackage_code(this.packageName);
        param.setGame_id(gameId);
        param.setChannel_id(find_channel);
        param.setSeller_uid(find_seller_uid);
        // The type id is sent as a string, so the default 0 is sent as "0".
        param.setProduct_type_id(String.valueOf(find_product_type_id));
        param.setSd_account(find_account);
        param.setStart_no(1);
        param.setPage_size(100);
        List<ProductListOrder> orders = new ArrayList<>();
        orders.add(new ProductListOrder("price", "ASC"));
        param.setSel_order(orders);
        new FendedexHttpService(this).start(GET_PRODUCT_LIST_ACTION,
                "product.get_product_list", param, ProductListModel.class);
    }

    /**
     * Set only in onInitData when arguments name a channel, game and account; it is never cleared
     * afterward.
     */
    private boolean is_have_search_param = false;

    /**
     * Binds all views from the inflated stub and registers this fragment as click listener. It
     * must run after viewStub.inflate and before any setView call, because setView touches these
     * fields.
     */
    private void initView() {
        loadingDialog = new LoadingDialog(activity);
        this.packageName = activity.packageName;
        this.gameId = activity.gameId;
        // The channel request sends its own literal "5" rather than reading this field.
        productType = "5";

        layout_scroll = (ScrollView) getView().findViewById(R.id.layout_scroll);
        layout_find = (LinearLayout) getView().findViewById(R.id.layout_find);
        layout_select_channel = (RelativeLayout) getView().findViewById(R.id.layout_select_channel);
        txt_channel_name = (TextView) getView().findViewById(R.id.txt_channel_name);
        edt_account = (AutoCompleteTextView) getView().findViewById(R.id.edt_account);
        btn_find_account = (Button) getView().findViewById(R.id.btn_find_account);

        layout_about = (LinearLayout) getView().findViewById(R.id.layout_about);// 底部的‘关于’生人代充
        btn_buy_sc = (Button) getView().findViewById(R.id.btn_buy_sc);

        txt_show_more_daijinquan = (TextView) getView().findViewById(R.id.txt_show_more_daijinquan);

        // 搜索结果
        layout_find_result = (LinearLayout) getView().findViewById(R.id.layout_find_result);
        layout_haveresult = (LinearLayout) getView().findViewById(R.id.layout_haveresult);
        txt_account = (TextView) getView().findViewById(R.id.txt_account);
        btn_change_account = (Button) getView().findViewById(R.id.btn_change_account);
        txt_account_info = (TextView) getView().findViewById(R.id.txt_account_info);
        txt_product_desc = (TextView) getView().findViewById(R.id.txt_product_desc);

        //无商品正在出售
        ll_no_data = (LinearLayout) getView().findViewById(R.id.ll_no_data);
        no_data_game_image = (SimpleDraweeView) getView().findViewById(R.id.no_data_game_image);
        no_data_game_channel = (SimpleDraweeView) getView().findViewById(R.id.no_data_game_channel);
        no_data_game_title = (TextView) getView().findViewById(R.id.no_data_game_title);
        no_data_game_server = (TextView) getView().findViewById(R.id.no_data_game_server);
        no_data_price = (TextView) getView().findViewById(R.id.no_data_price);
        no_data_dis = (TextView) getView().findViewById(R.id.no_data_dis);
        no_data_houxu = (TextView) getView().findViewById(R.id.no_data_houxu);


        // 有商品
        layout_pro_list = (LinearLayout) getView().findViewById(R.id.layout_pro_list);// 商品列表
        layout_pro_tips = (LinearLayout) getView().findViewById(R.id.layout_pro_tips);// 商品介绍

        txt_tag_miaochong = (TextView) getView().findViewById(R.id.txt_tag_miaochong);
        txt_tag_can_use_redpkg = (TextView) getView().findViewById(R.id.txt_tag_can_use_redpkg);

        txt_discount = (TextView) getView().findViewById(R.id.txt_discount);// 折扣

        // 面值
        gridview_jiner = (NoScrollGridView) getView().findViewById(R.id.gridview_jiner);
        layout_no_data_pro = (LinearLayout) getView().findViewById(R.id.layout_no_data_pro);// 无此金额

        // 无结果时推荐的商品入口
        layout_no_data = (RelativeLayout) getView().findViewById(R.id.layout_no_data);

        txt_chongzhi_tip = (TextView) getView().findViewById(R.id.txt_chongzhi_tip);

        // 价格信息,购买数量
        layout_bottom = (RelativeLayout) getView().findViewById(R.id.layout_bottom);
        total_price = (TextView) getView().findViewById(R.id.total_price);
        et_number = (EditText) getView().findViewById(R.id.et_number);
        btn_plus = (Button) getView().findViewById(R.id.btn_plus);
        btn_minus = (Button) getView().findViewById(R.id.btn_minus);
        buy_button = (Button) getView().findViewById(R.id.buy_button);
        btn_get_red_pkg = (Button) getView().findViewById(R.id.btn_get_red_pkg);

        num_select_layout = (LinearLayout) getView().findViewById(R.id.num_select_layout);

        // 顶部占位,按需调整高度
        view_space_head = getView().findViewById(R.id.view_space_head);

        tvBeanDiscount = (TextView) getView().findViewById(R.id.tv_bean_discount);

        // When the host activity has its broadcast strip showing, the top spacer is enlarged so
        // content starts below it.
        if (activity.isShowBroadcast) {
            reSetAdapter();
        }

        // 注册选择事件
        layout_select_channel.setOnClickListener(this);
        btn_find_account.setOnClickListener(this);
        btn_buy_sc.setOnClickListener(this);
        txt_show_more_daijinquan.setOnClickListener(this);
        btn_change_account.setOnClickListener(this);
        btn_plus.setOnClickListener(this);
        btn_minus.setOnClickListener(this);
        buy_button.setOnClickListener(this);
        btn_get_red_pkg.setOnClickListener(this);
        edt_account.setOnClickListener(this);
        layout_no_data.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Opens the recommended product saved in scPro. scPro is set only when the product
            // list came back empty with at least one promoted product.
            case R.id.layout_no_data:
                // 跳转到推荐商品详情
                Intent intent = new Intent(activity, ScDetailActivity.class);
                intent.putExtra("packageName", activity.packageName);
                intent.putExtra("product_id", scPro.product_id);
                startActivity(intent);
                break;
            case R.id.txt_show_more_daijinquan:
                UILoader.loadProductSzHelpUrl(getActivity(), "");
                break;

            case R.id.layout_select_channel:
                selectChannel();
                break;

            case R.id.edt_account:
                edt_account.showDropDown();
                break;
            // Reads the typed account and the shown channel name, then validates and searches;
            // find_channel itself comes from the channel dialog or earlier responses, not from
            // this text.
            case R.id.btn_find_account:// 搜索账号名下物品
                find_account = edt_account.getText().toString().trim();
                find_channel_name = txt_channel_name.getText().toString().trim();
                doSearch();
                break;
            // Reopens the search bar, fills in the last search key, and points select_channel_pos
            // at the channel whose id equals find_channel so the dialog highlights it.
            case R.id.btn_change_account:// 重新搜索
                layout_scroll.scrollTo(0, 0);
                layout_find.setVisibility(View.VISIBLE);
                edt_account.setText(find_account);
                txt_channel_name.setText(find_channel_name);

                if (channel_list != null && channel_list.size() > 0) {
                    for (ChannelItem channelItem : channel_list) {
                        if (channelItem.getChannel_id().equals(find_channel)) {
                            select_channel_pos = channel_list.indexOf(channelItem);
                            break;
                        }
                    }
                }
                break;

            // Count increases by one and is capped at 99. The total uses df, so 3 × 10.5 shows
            // "31.50".
            case R.id.btn_plus:
                int b1 = getTotalNumber() + 1;
                if (b1 >= 99) {
                    b1 = 99;
                }
                et_number.setText("" + b1);
                total_price.setText(df.format(b1 * pro.product_price));
                break;
            // Count decreases by one with a floor of 1; an empty or non-numeric field counts as 1,
            // so minus gives 1 again.
            case R.id.btn_minus:
                int b2 = getTotalNumber() - 1;
                if (b2 <= 1) {
                    b2 = 1;
                }
                et_number.setText("" + b2);
                total_price.setText(df.format(b2 * pro.product_price));
                break;
            case R.id.btn_buy_sc:
                // Jumps the host pager to the sibling fragment's tab, only when that fragment
                // exists.
                if (activity.rechargeScFragment != null) {
                    activity.viewPager.setCurrentItem(activity.rechargeScFragment.getItemIndex());
                }
                break;
            case R.id.btn_get_red_pkg:
                getRedPkgBtnClick();
                break;
            // A product with an untaken red packet goes to the red-packet screen first. After a
            // successful return, onActivityResult continues straight into buyBtnClick.
            case R.id.buy_button:
                // 购买按钮
                if (pro != null) {
                    if (pro.enable_redenvelope && !pro.alread_take_envelope) {
                        getRedPkgBtnClick();
                    } else {
                        buyBtnClick();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Parses the quantity field. Text that is not a number leaves the default 1. buyCount stores
     * the parsed value before clamping, so "0" gives buyCount 0 but a return value of 1, and "-3"
     * gives buyCount -3 and returns 1.
     */
    private int getTotalNumber() {

        int total = 1;
        String numberStr = et_number.getText().toString();
        try {
            total = Integer.parseInt(numberStr);
        } catch (Exception e) {
        }
        this.buyCount = total;
        if (total <= 0) {
            total = 1;
        }
        return total;
    }

    @Override
    public void onCancel(int action, Object... params) {
        // Only hides the loading dialog; no view state changes on cancel.
        loadingDialog.cancel();
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) throws Exception {


        switch (action) {
            // 拉取客户端列表
            case GET_CHANNEL_ACTION:
                loadingDialog.cancel();
                if (data != null) {
                    // Replaces the cached channels with the server list. The name list is rebuilt
                    // only when that list is non-empty, keeping both lists index-aligned for the
                    // channel dialog.
                    channel_list.clear();
                    channel_list.addAll(((ChannelListModel) data).getChannel_list()); // 保存全局的客户端列表

                    if (channel_list.size() > 0) {
                        channelStrList.clear();
                        for (int i = 0; i < channel_list.size(); i++) {
                            channelStrList.add(channel_list.get(i).getChannel_name());
                        }

                        if (!StringUtil.isNotEmpty(FendedexAppPrefs.getToken())) {
                            if (StringUtil.isNullOrEmpty(find_channel) || StringUtil.isNullOrEmpty(gameId)) {
                                setView(not_login);
                            }
                        }

                    }
                }
                break;

            // 搜索商品信息
            case GET_SCH_INFO_ACTION:
                loadingDialog.cancel();
                // A non-null lookup result replaces the whole search key, including seller and
                // product type, and chains directly into the product-list request. A null result
                // shows the no-results state.
                SchInfoModel sm = (SchInfoModel) data;
                if (sm != null) {
                    find_account = sm.sc_account;
                    find_channel = sm.channel_id;
                    find_channel_name = sm.channel_name;
                    find_seller_uid = sm.seller_uid;
                    find_product_type_id = sm.product_type_id;
                    getProList();
                } else {
                    setView(no_data_no_promoted);
                }
                break;

            // 搜索商品列表
            case GET_PRODUCT_LIST_ACTION:
                loadingDialog.cancel();
                if (data != null) {
                    ProductListModel plm = (ProductListModel) data;
                    // Both lists null means nothing usable came back, so the form falls back to
                    // not_login. One null list is treated as empty.
                    if (plm.getGoods_list() != null || plm.getPromoted_list() != null) {
                        productInfos.clear();
                        promotedPros.clear();
                        if (plm.getGoods_list() != null) {
                            productInfos.addAll(plm.getGoods_list());
                        }
                        if (plm.getPromoted_list() != null) {
                            promotedPros.addAll(plm.getPromoted_list());
                        }
                        if (productInfos == null || productInfos.size() == 0) {
                            // The out-of-stock toast is posted 3 seconds later with a Handler on
                            // the current thread, so it appears after the empty-state screen.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FendedexApp.toast("缺货信息已反馈给客服,当有商品上架时会给您发送消息,请留意接收");
                                }
                            }, 3000);

                            // With no goods but at least one promoted product, the first promoted
                            // item fills the no-data card and is kept in scPro for the
                            // click-through.
                            if (promotedPros.size() > 0) {
                                setView(no_data);

                                ProductInfoModel productInfoModel=promotedPros.get(0);
                                scPro = promotedPros.get(0);
                                if(productInfoModel.game_pic!=null&&!productInfoModel.game_pic.equals("")){
                                    no_data_game_image.setImageURI(Uri.parse(productInfoModel.game_pic));
                                }

                                if(productInfoModel.channel_icon_url!=null&&!productInfoModel.channel_icon_url.equals("")){
                                    no_data_game_channel.setImageURI(Uri.parse(productInfoModel.channel_icon_url));
                                }

                                no_data_game_title.setText(productInfoModel.product_title);
                                no_data_price.setText("￥"+productInfoModel.product_price);

                                // A discount shows only when strictly between 0 and 10: 8.5 shows
                                // "8.5折", while 0 or 10 hides the label. The later-recharge
                                // discount follows the same rule.
                                if(productInfoModel.product_discount_info>0&&productInfoModel.product_discount_info<10){
                                    no_data_dis.setVisibility(View.VISIBLE);
                                    no_data_dis.setText(productInfoModel.product_discount_info+"折");
                                }else{
                                    no_data_dis.setVisibility(View.GONE);
                                }

                                String server=productInfoModel.server_name;
                                // An empty server id means the product applies to all servers, so
                                // a fixed all-servers label replaces the server name.
                                if(TextUtils.isEmpty(productInfoModel.server_id)){
                                    server= "全区服通用";
                                }
                                no_data_game_server.setText(productInfoModel.product_subtype_name+"/"+server);

                                if(productInfoModel.sdc_max_discount_info>0&&productInfoModel.sdc_max_discount_info<10){
                                    no_data_houxu.setVisibility(View.VISIBLE);
                                    no_data_houxu.setText("("+FendedexApplication.getInstance().getString(R.string.houxudaichong)+productInfoModel.sdc_max_discount_info+"折)");
                                }else{
                                    no_data_houxu.setVisibility(View.GONE);
                                }

                                return;
                            }
                            setView(no_data_no_promoted);
                            return;
                        }
                        // have_data hides the account info, description and bottom bar.
                        // selectDetail(0) below must come after it, because it makes those views
                        // visible again for the chosen product.
                        setView(have_data);

                        // The adapter is rebuilt on every list response, and the grid click moves
                        // both the highlight and the detail panel to the tapped index.
                        priceAdapter = new RechargeGirdViewPriceAdapter(activity, productInfos);
                        gridview_jiner.setAdapter(priceAdapter);
                        priceAdapter.change(this.productInfos);

                        gridview_jiner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View itemView, int position, long id) {
                                priceAdapter.setSelect(position);
                                selectDetail(position);
                            }
                        });

                        txt_account.setText(find_account);
                        selectDetail(0);// 默认显示第一个商品的详细信息

                    } else {
                        setView(not_login);
                    }
                } else {
                    setView(not_login);
                }
                break;

            // 创建订单
            case CREATE_ORDER_ACTION:
                loadingDialog.cancel();
                CreateOrderModel createOrderResult = (CreateOrderModel) data;
                // Status 0 opens payment with the order id and any red packets attached to the
                // selected product. Status 2 opens the customer-service chat for that order. Any
                // other status does nothing.
                if (createOrderResult.order_status == 0) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PayActivity.class);
                    intent.putExtra("order_id", createOrderResult.order_id);
                    intent.putExtra("redPacketItemList", (Serializable) pro.redenvelopes);
                    startActivity(intent);
                } else if (createOrderResult.order_status == 2) {
                    UILoader.loadOrderKefuChatBuyer(getActivity(), createOrderResult.order_id,createOrderResult.order_goods_name,true);
                }
                break;

            // 用户名下的账号信息
            case 65446584:
                loadingDialog.cancel();

                if (data != null) {

                    // Replaces the cached accounts; only non-null, non-empty account strings go
                    // into the autocomplete list.
                    accounts.clear();
                    accounts.addAll((Collection<? extends GetUserSdScGameInfoModel>) data);
                    if (accounts.size() > 0) {
                        str_accounts.clear();
                        for (GetUserSdScGameInfoModel m : accounts) {
                            if (m.getAccount() != null && !m.getAccount().equals("")) {
                                str_accounts.add(m.getAccount());
                            }
                        }

                        if (str_accounts != null && str_accounts.size() > 0) {
                            edt_account.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.autocompltetextview, R.id.contentTextView, str_accounts));
                            // The dropdown background is a drawable that draws nothing, so the
                            // popup shows no background of its own.
                            edt_account.setDropDownBackgroundDrawable(new Drawable() {

                                @Override
                                public void draw(Canvas canvas) {
                                }

                                @Override
                                public int getOpacity() {
                                    return 0;
                                }

                                @Override
                                public void setAlpha(int alpha) {
                                }

                                @Override
                                public void setColorFilter(ColorFilter cf) {
                                }
                            });
                        }
                        // Without caller-supplied parameters, the first saved account becomes the
                        // search key. If its channel, the game or the account is empty, the search
                        // form is shown instead.
                        if (!is_have_search_param) {
                            find_channel = accounts.get(0).getChannel_id();
                            find_channel_name = accounts.get(0).getChannel_name();
                            find_seller_uid = accounts.get(0).getSeller_uid();
                            find_account = accounts.get(0).getAccount();
                            if (!StringUtil.isNullOrEmpty(find_channel) && !StringUtil.isNullOrEmpty(gameId) && !StringUtil.isNullOrEmpty(find_account)) {
                                // 直接查询账户
                                getZhInfo();
                            } else {
                                setView(not_login);
                            }
                        }
                    } else {
                        // An empty or null account list leaves a caller-supplied search alone and
                        // shows the blank form only otherwise.
                        if (!is_have_search_param) {
                            setView(not_login);
                        }
                    }
                } else {
                    if (!is_have_search_param) {
                        setView(not_login);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        loadingDialog.cancel();
        // Every failure shows the exception message. Only the lookup, product-list and
        // account-list actions also change the screen.
        FendedexApp.toast(e.getMessage());
        switch (action) {
            case GET_SCH_INFO_ACTION:
                setView(no_data_no_promoted);
                break;
            case GET_PRODUCT_LIST_ACTION:
                // A failed reload keeps an already displayed product list; the form is shown only
                // if no product was ever selected.
                if (pro == null) {
                    setView(not_login);
                }
                break;
            case 65446584:
                if (StringUtil.isNullOrEmpty(find_channel) || StringUtil.isNullOrEmpty(gameId)) {
                    setView(not_login);
                }
                break;
            default:
                break;
        }
    }

    // 显示某一面额商品的详情
    private void selectDetail(int pos) {

        // Sets pro, the product that the buy button, quantity buttons, order creation and
        // red-packet result all read later.
        pro = productInfos.get(pos);
        if (pro.enable_redenvelope && !pro.alread_take_envelope) {
            showCzHongbaoDialog(pro);
        }

        // Builds "game/channel/server", leaving out empty parts: game G, channel C and no server
        // gives "G/C".
        String gameInfo = pro.game_name;
        if (!StringUtil.isNullOrEmpty(pro.channel_name)) {
            gameInfo += "/" + pro.channel_name;
        }
        if (!StringUtil.isNullOrEmpty(pro.server_name)) {
            gameInfo += "/" + pro.server_name;
        }
        txt_account_info.setText(gameInfo);
        // Converting the HTML description to plain text drops its markup and keeps only the text.
        txt_product_desc.setText(Html.fromHtml(pro.product_info).toString());
        txt_account_info.setVisibility(View.VISIBLE);
        txt_product_desc.setVisibility(View.VISIBLE);

        if (pro.product_discount_info > 0 && pro.product_discount_info < 10) {
            txt_discount.setVisibility(View.VISIBLE);
            txt_discount.setText(StringUtil
                    .getDoubleWithoutPointZero(pro.product_discount_info)
                    + getActivity().getString(R.string.zhe));
        } else {
            txt_discount.setVisibility(View.GONE);
        }

        // 显示总价
        total_price.setText("￥" + StringUtil.getDoubleWithoutPointZero(getTotalNumber() * pro.product_price));

        // second_charge products get the instant-recharge tag and one tip text; all others get the
        // reward-to-account tip.
        if (pro.second_charge) {
            txt_tag_miaochong.setVisibility(View.VISIBLE);
            txt_chongzhi_tip.setText(getActivity().getString(R.string.chongzhiyidaijinquanfangshifafang));
        } else {
            txt_tag_miaochong.setVisibility(View.GONE);
            txt_chongzhi_tip.setText(getActivity().getString(R.string.chongzhijianglijiangfafangdaoyishangzhanghao));
        }

        // 可用代金券
        if (pro.red_envelope_usable) {
            txt_tag_can_use_redpkg.setVisibility(View.VISIBLE);
        } else {
            txt_tag_can_use_redpkg.setVisibility(View.GONE);
        }

        // 领红包购买字样
        if (pro.enable_redenvelope && !pro.alread_take_envelope) {
            buy_button.setText("领红包购买");
        } else {
            buy_button.setText("马上购买");
        }

        layout_pro_tips.setVisibility(View.VISIBLE);

        layout_bottom.setVisibility(View.VISIBLE);

        // The bean discount label follows the same strict 0 to 10 range as the product discount.
        if (pro.bean_discount > 0.0 && pro.bean_discount < 10.0) {
            tvBeanDiscount.setText(getString(R.string.kaixindouzhekou, StringUtil.getDoubleWithoutPointZero(pro.bean_discount)));
            tvBeanDiscount.setVisibility(View.VISIBLE);
        }else{
            tvBeanDiscount.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the screen among four states: blank search form, no goods with a recommendation, no
     * goods with nothing recommended, and goods found. The two no-data states differ only in
     * whether layout_no_data_pro is shown.
     */
    private void setView(int type) {
        switch (type) {
            case not_login:// 未输入帐号或是未登录
                layout_find.setVisibility(View.VISIBLE);
                layout_about.setVisibility(View.VISIBLE);
                layout_bottom.setVisibility(View.GONE);
                layout_find_result.setVisibility(View.GONE);
                layout_pro_list.setVisibility(View.GONE);
                break;
            case no_data:
                edt_account.setText(find_account);
                txt_channel_name.setText(find_channel_name);
                layout_find.setVisibility(View.VISIBLE);
                layout_about.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.GONE);
                layout_find_result.setVisibility(View.VISIBLE);
                layout_haveresult.setVisibility(View.GONE);
                layout_no_data_pro.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.VISIBLE);
                layout_pro_list.setVisibility(View.GONE);
                break;
            case no_data_no_promoted:
                edt_account.setText(find_account);
                txt_channel_name.setText(find_channel_name);
                layout_find.setVisibility(View.VISIBLE);
                layout_about.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.GONE);
                layout_find_result.setVisibility(View.VISIBLE);
                layout_haveresult.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.VISIBLE);
                layout_no_data_pro.setVisibility(View.GONE);
                layout_pro_list.setVisibility(View.GONE);
                break;
            case have_data:// 有商品
                layout_find.setVisibility(View.GONE);
                layout_about.setVisibility(View.GONE);
                txt_account_info.setVisibility(View.GONE);
                txt_product_desc.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.GONE);
                layout_find_result.setVisibility(View.VISIBLE);
                layout_haveresult.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);
                layout_pro_list.setVisibility(View.VISIBLE);
                layout_pro_tips.setVisibility(View.GONE);
                break;
        }
    }

    private void selectChannel() {

        // With no channels cached, the picker shows a toast and retries the fetch instead of
        // opening an empty dialog.
        if (channel_list.size() == 0) {
            FendedexApp.toast("没有获取到客户端信息");
            getChannelList();
            return;
        }

        final Dialog mDialog = new Dialog(activity, R.style.MyAlertDialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_select, null);
        mDialog.setCancelable(true);
        mDialog.setContentView(view);
        mDialog.show();

        // 关闭dialog按钮
        ImageButton cancel_button = (ImageButton) view
                .findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        final SdcAdapter adapter = new SdcAdapter(channelStrList,
                getActivity());
        // While the channel label still shows the placeholder text, no row is highlighted (index
        // -1). Otherwise the highlight is resynced to the row whose id matches find_channel.
        if (txt_channel_name.getText().toString().trim()
                .equals(getActivity().getString(R.string.please_select).trim())) {
            adapter.setSelect(-1);
        } else {
            adapter.setSelect(select_channel_pos);
            if (channel_list != null && channel_list.size() > 0) {
                for (ChannelItem channelItem : channel_list) {
                    if (channelItem.getChannel_id().equals(find_channel)) {
                        select_channel_pos = channel_list.indexOf(channelItem);
                        break;
                    }
                }
            }
            adapter.setSelect(select_channel_pos);
        }
        ListView listView = (ListView) view.findViewById(R.id.lv_datas);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {

                // Looks up id and name at the same index in the two parallel lists, so the chosen
                // channel becomes the new search channel.
                select_channel_pos = position;
                adapter.setSelect(select_channel_pos);
                adapter.notifyDataSetChanged();
                find_channel = channel_list.get(select_channel_pos).getChannel_id();
                find_channel_name = channelStrList.get(select_channel_pos);
                txt_channel_name.setText(channelStrList.get(select_channel_pos));
                mDialog.dismiss();
            }
        });
    }

    // 获取客户端列表
    private void getChannelList() {
        // Channels are fetched only while the cache is empty, so repeated calls from onInitData
        // and the picker do not refetch.
        if (channel_list.size() > 0) {
            return;
        }
        loadingDialog.show("加载客户端列表");
        ChannelListByGameIdParam param = new ChannelListByGameIdParam();
        param.setGame_id(gameId);
        param.setProduct_type_id("5");
        new FendedexHttpService(this).start(GET_CHANNEL_ACTION, "game.get_game_channel_list", param, ChannelListModel.class);
    }


    /**
     * Checks the channel first, then the account, so a missing channel is reported even when the
     * account is empty too.
     */
    private void doSearch() {
        if (StringUtil.isNullOrEmpty(find_channel)) {
            FendedexApp.toast("请选择客户端");
            return;
        }

        if (StringUtil.isNullOrEmpty(find_account)) {
            FendedexApp.toast("请输入您的游戏账号");
            return;
        }
        getZhInfo();// 根据帐号名查找商品
    }

    /**
     * Looks up the account by game, channel and account name; the GET_SCH_INFO_ACTION callback
     * then chains into the product list.
     */
    public void getZhInfo() {// 根据帐号名查找商品
        loadingDialog.show("正在查找您的账号");
        GetSchInfoParam param = new GetSchInfoParam();
        param.setGame_id(gameId);
        param.setChannel_id(find_channel);
        param.setGame_account(find_account);
        new FendedexHttpService(this).start(GET_SCH_INFO_ACTION, "order.get_sc_account_info", param, SchInfoModel.class);
    }

    /**
     * Opens the red-packet screen for the selected product after a login check. Request code 0
     * routes its result to onActivityResult.
     */
    public void getRedPkgBtnClick() {
        if (!FendedexApp.loginCheck()) {
            return;
        }
        if (pro != null) {
            Intent intent = new Intent(activity, DrawRedpackActivity.class);
            intent.putExtra("price", pro.product_price);
            intent.putExtra("sellPrice", pro.sell_price);
            intent.putExtra("productId", pro.product_id);
            intent.putExtra("setResult", true);
            startActivityForResult(intent, 0);
        }
    }

    // -------------------购买按钮-------------------------------
    public void buyBtnClick() {
        // The tap is tracked before the login check, so taps by logged-out users are also counted.
        FendedexApp.mtaTrack("app_pay_button");

        if (!FendedexApp.loginCheck()) {
            return;
        }
        if (pro != null) {
            // 生人代充,直接创建订单
            if (pro.second_charge) {
                // For direct orders, buying one's own product is refused by comparing the seller
                // uid with the stored user id.
                if (pro.seller_uid == FendedexAppPrefs.getUid()) {
                    FendedexApp.toast(R.string.cantbuy_yourself_goods);
                    return;
                }

                // Called only to refresh buyCount, so a typed 0 or negative count is rejected here
                // even though getTotalNumber would return 1.
                getTotalNumber();
                if (buyCount < 1) {
                    FendedexApp.toast(R.string.please_input_validate_count);
                    return;
                }
                createOrder();
            } else {

                // 专代充,转到专代充页面
                Intent intent = new Intent(this.activity, DcBuyActivity.class);
                intent.putExtra("product_id", pro.product_id);
                intent.putExtra("sc_account", find_account);
                intent.putExtra("count", getTotalNumber());
                startActivity(intent);
            }
        } else {
            FendedexApp.toast(R.string.product_data_get_failure);
        }
    }


    // -------------------下单---------------------
    private void createOrder() {
        // Sends the selected product, its type and server, the clamped count and the searched
        // account; the response goes to CREATE_ORDER_ACTION.
        loadingDialog.show(R.string.order_comiting);
        buyCount = getTotalNumber();
        if (buyCount < 1) {
            buyCount = 1;
        }

        CreateOrderParam ocPa = new CreateOrderParam();
        ocPa.order_entrance = "app";
        ocPa.uid = FendedexAppPrefs.getUid();
        ocPa.product_id = pro.product_id;
        ocPa.product_type_id = pro.product_type_id;
        ocPa.game_server_id = pro.server_id;
        ocPa.buy_count = buyCount;
        ocPa.skip_identify = GlobalVars.skipIdentify;
        ocPa.setAccount(find_account);
        new FendedexHttpService(this).start(CREATE_ORDER_ACTION,"order.create_order", ocPa, CreateOrderModel.class);
    }


    /**
     * pro is the currently selected product; scPro is the promoted product shown when no goods
     * exist.
     */
    private ProductInfoModel pro;
    private ProductInfoModel scPro;
    /**
     * Always two decimal places with at least one integer digit, so 0.5 formats as "0.50" and 100
     * as "100.00".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    private LinearLayout num_select_layout;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful returns with request code 0 are handled; both red-packet entry points
        // use that code.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == 0) {
            try {
                // A non-empty list marks the product's packet as taken, attaches a fresh list of
                // the returned packets, and continues the purchase. Errors reading the extras are
                // caught and printed.
                List redenvelopeItemList = (List) data.getExtras().get("redPacketItemList");
                if (redenvelopeItemList != null && redenvelopeItemList.size() > 0) {
                    if (pro != null) {
                        pro.alread_take_envelope = true;
                        pro.redenvelopes = new ArrayList<>();
                    }

                    pro.redenvelopes.addAll(redenvelopeItemList);
                    buyBtnClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 充值红包弹框
     */
    private void showCzHongbaoDialog(final ProductInfoModel productInfo) {
        // Returns early on null or when already shown, so at most one dialog appears per fragment
        // instance; its button opens the same red-packet screen as getRedPkgBtnClick.
        if (productInfo == null || hasShowHongbaoDialog) {
            return;
        }
        CzHongbaoDialog czHongbaoDialog = new CzHongbaoDialog(getActivity());
        czHongbaoDialog.setOnCzHongbaoButtonClickListener(new CzHongbaoDialog.OnCzHongbaoButtonClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(activity, DrawRedpackActivity.class);
                intent.putExtra("price", productInfo.product_price);
                intent.putExtra("sellPrice", productInfo.sell_price);
                intent.putExtra("productId", productInfo.product_id);
                intent.putExtra("setResult", true);
                startActivityForResult(intent, 0);
            }
        });
        czHongbaoDialog.show();
        hasShowHongbaoDialog = true;
    }

    /**
     * Sets the top spacer to 118 dp, converted to pixels, and reapplies the layout params so the
     * change takes effect.
     */
    public void reSetAdapter() {

        LinearLayout.LayoutParams params_top = (LinearLayout.LayoutParams) view_space_head
                .getLayoutParams();
        params_top.height = FendedexApp.dipToPx(118);
        view_space_head.setLayoutParams(params_top);
    }
}
