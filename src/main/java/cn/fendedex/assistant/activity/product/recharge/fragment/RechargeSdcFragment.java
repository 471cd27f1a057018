/*
 * Shows the first-charge top-up tab inside GameInfoActivity. It lazily inflates its real content
 * the first time the tab is both visible and has a view. For a logged-in user it first fetches the
 * user's first-charge accounts; otherwise the user picks a client channel and types an account to
 * look up. Either path ends in a product list request for that account, whose results fill a price
 * grid and a detail panel; the buy button then opens DcBuyActivity. Every server call goes through
 * one FendedexHttpService with this fragment as listener, and results come back to onProcessData
 * or onException keyed by the action ids. The last channel and account per game are stored as a
 * LitePal SdcSearchHistoryBean and used to preselect.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.buy.DcBuyActivity;
import cn.fendedex.assistant.activity.product.BaseProductFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.recharge.ProductDetailViewHandler;
import cn.fendedex.assistant.activity.product.recharge.ScDetailActivity;
import cn.fendedex.assistant.activity.product.recharge.adapter.RechargeGridViewAdapterPrice;
import cn.fendedex.assistant.activity.product.recharge.adapter.SdcAdapter;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.database.FendedexSQLiteHelper;
import cn.fendedex.assistant.entity.client.AppConfigData;
import cn.fendedex.assistant.entity.client.SdkLoginHistory;
import cn.fendedex.assistant.entity.product.ProductListCondition;
import cn.fendedex.assistant.entity.product.ProductListOrder;
import cn.fendedex.assistant.entity.product.SdcSearchHistoryBean;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.game.ChannelItem;
import cn.fendedex.assistant.http.vo.model.game.ChannelListModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.model.recharge.SchInfoModel;
import cn.fendedex.assistant.http.vo.model.recharge.SchListByGameIdAndUidModel;
import cn.fendedex.assistant.http.vo.param.game.ChannelListByGameIdParam;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.http.vo.param.recharge.GetSchInfoParam;
import cn.fendedex.assistant.http.vo.param.recharge.SchListByGameIdAndUidParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.log.Logger;
import cn.fendedex.assistant.widget.NoScrollGridView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 首充代充
 */

public class RechargeSdcFragment extends BaseProductFragment implements OnClickListener, OnTaskResultListener {

    /**
     * Request ids passed to httpService.start; onProcessData and onException switch on them to
     * tell which response arrived.
     */
    private final static int GET_CHANNEL_ACTION = 0x11;
    private final static int GET_PRODUCT_LIST_ACTION = 0x12;
    private final static int GET_SCH_LIST_ACTION = 0x13;
    private final static int GET_SCH_INFO_ACTION = 0x14;

    private NoScrollGridView gridViewPrice;
    private TextView descText;
    private LinearLayout llMoney, llNoData;
    private LoadingDialog loadingDialog;
    /**
     * Goods list from the latest product response, or null before the first one; currentPosition
     * indexes into it.
     */
    private List<ProductInfoModel> productInfos;
    /**
     * Product shown in the detail panel, set only by selectDetail; toFormPage does nothing while
     * it is null.
     */
    private ProductInfoModel productInfo;
    private SchListByGameIdAndUidModel schListModel;

    /**
     * Read from GameInfoActivity in initView; sent with every request and used as the key of the
     * saved search history.
     */
    public String gameId;
    /**
     * Set to "5" in initView and sent as product_type_id in the product list request.
     */
    private String productType;
    private String packageName;
    private Activity activity;
    private TextView selectPrice;
    private RelativeLayout rlPrice;

    FendedexHttpService httpService;
    ProductDetailViewHandler productDetailViewHandler;
    private RechargeGridViewAdapterPrice priceAdapter;
    /**
     * Account forwarded to DcBuyActivity; set whenever an account is picked from the list or found
     * by a search.
     */
    String scAccount;
    TextView gameAndType;
    TextView tvProductSzDesc;
    private TextView no_data_game_title, no_data_price, no_data_dis, no_data_game_server, no_data_houxu;
    private SimpleDraweeView no_data_game_image, no_data_game_channel;
    private RelativeLayout layout_no_data;
    private LinearLayout layout_no_data_pro;
    /**
     * Index of the selected product in productInfos, shared by selectDetail, the help link and
     * onActivityResult.
     */
    int currentPosition;

    /**
     * Replaced on each product response; only its first entry is shown, in the no-data panel.
     */
    private List<ProductInfoModel> promotedPros = new ArrayList<ProductInfoModel>();

    /**
     * Sent as sel_where with every product request; orders is rebuilt before each request to hold
     * one price-ascending entry.
     */
    private List<ProductListCondition> conditions = new ArrayList<ProductListCondition>();
    private List<ProductListOrder> orders = new ArrayList<ProductListOrder>();
    /**
     * Original prices as strings, filled in the same order as productInfos, so grid position n
     * maps to productInfos entry n.
     */
    private List<String> priceList = new ArrayList<String>();

    private Button btn_goto_dc;

    private LinearLayout layout_sdc_tip;
    LinearLayout layoutSelectSch, layoutInputSch, layoutGameAndType;
    EditText etInputSch;
    TextView tvSelectSch, tvSelectChannel;
    TextView tvProductSzHelp;
    TextView tv_sz_djq_notice;
    /**
     * Rows highlighted when the account and channel dialogs open; doSearchSCAccount and the dialog
     * click handlers update them.
     */
    int selectedSchIndex = 0;
    int selectedChannelIndex = 0;
    SchInfoModel selectedSch;
    ChannelItem selectedChannel;
    /**
     * schList and schStrList are parallel: the label at index i describes schList entry i, and
     * selectSch relies on that. The same holds for channelList and channelStrList.
     */
    List<SchInfoModel> schList = new ArrayList<SchInfoModel>();
    List<String> schStrList = new ArrayList<String>();
    List<ChannelItem> channelList = new ArrayList<ChannelItem>();
    List<String> channelStrList = new ArrayList<String>();
    RadioGroup groupTab;
    Button btnLogin, issueButton;
    LinearLayout ll_has_login, ll_has_login_fs;
    private TextView tv_normal_dc_discount;
    private LinearLayout layout_liucheng_sdc_shuizhu;
    private LinearLayout layout_liucheng_sdc;
    private ViewStub viewStub;
    private ProgressBar preProgressBar;

    /**
     * isDataLoaded becomes true just before onInitData runs, so the stub is inflated once, and it
     * also gates setVisibileLogin and onResume until the views exist.
     */
    private boolean isVisibleToUser = false;
    private boolean isDataLoaded = false;

    /**
     * Set true when the account list request is sent, so repeat calls skip while it is in flight;
     * reset to false on an empty or failed result so the next onResume asks again.
     */
    private boolean hasLoadedSCData = false;
    private boolean hasLoadedChannelData = false;
    /**
     * Preferred account from the fragment arguments; when empty, the saved history account
     * replaces it before auto-selection.
     */
    private String game_account = "";

    /**
     * True when the app config has feedback_duoku above zero; decides which buttons
     * showNoticeDialog offers for the channel id "7" case.
     */
    private boolean isShowDuoku = false;
    /**
     * When true, auto-selection ignores game_account and always takes the first account.
     */
    private boolean mustSelectFirst = false;

    public RechargeSdcFragment() {
        super();

    }

    /**
     * Lazy-load trigger used when the pager shows this tab after the view exists;
     * onActivityCreated covers the opposite order, and whichever runs second with both conditions
     * true does the loading.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && getView() != null && (!isDataLoaded)) {
            isDataLoaded = true;
            onInitData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only a placeholder holding a ViewStub and a progress bar; the real layout is
        // inflated in onInitData. The arguments bundle must be set when the fragment is created,
        // since it is read without a null check.
        View view = inflater.inflate(R.layout.fragment_recharge_sdc_lazy, null);
        viewStub = (ViewStub) view.findViewById(R.id.viewStub);
        preProgressBar = (ProgressBar) view.findViewById(R.id.preProgressBar);
        game_account = getArguments().getString("game_account");
        mustSelectFirst = getArguments().getBoolean("mustSelectFirst", false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Handles the case where the visible hint arrived before the view existed, so
        // setUserVisibleHint could not load then.
        if (isVisibleToUser && getView() != null && (!isDataLoaded)) {
            isDataLoaded = true;
            onInitData();
        }
    }

    @Override
    public void onInitData() {
        // ViewStub.inflate works only once, which the isDataLoaded guard ensures; initView must
        // follow it because every lookup targets the stub's content.
        viewStub.inflate();
        initView();
        preProgressBar.setVisibility(View.GONE);

        // 设置登录界面是否显示
        setVisibileLogin();
        // Without a token, no account list is fetched; the manual input tab chosen in initView
        // loads channels instead.
        if (StringUtil.isNotEmpty(FendedexAppPrefs.getToken())) {
            getSchList();
        }

        // Sends a tracking event for this tab being opened for the game.
        FendedexApp.mtaTrackProductList("game_info_tabs", gameId, "sdc");
    }

    private void initView() {
        loadingDialog = new LoadingDialog(activity);
        httpService = new FendedexHttpService(this);

        // Casting the host to GameInfoActivity means this fragment works only inside that
        // activity.
        packageName = ((GameInfoActivity) activity).packageName;
        productType = "5";
        gameId = ((GameInfoActivity) activity).gameId;


        gridViewPrice = (NoScrollGridView) getView().findViewById(R.id.gridview_jiner);
        descText = (TextView) getView().findViewById(R.id.product_desc);
        rlPrice = (RelativeLayout) getView().findViewById(R.id.rl_now_price);
        selectPrice = (TextView) getView().findViewById(R.id.select_price);
        llMoney = (LinearLayout) getView().findViewById(R.id.money);
        llNoData = (LinearLayout) getView().findViewById(R.id.ll_no_data);
        gameAndType = (TextView) getView().findViewById(R.id.tv_game_and_type);
        tv_sz_djq_notice = (TextView) getView().findViewById(R.id.tv_sz_djq_notice);
        tvProductSzDesc = (TextView) getView().findViewById(R.id.product_sz_desc);
        tvProductSzHelp = (TextView) getView().findViewById(R.id.product_sz_help);
        // The help link uses the product selected by currentPosition to pick the channel-specific
        // help page.
        tvProductSzHelp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ProductInfoModel pro = productInfos.get(currentPosition);
                UILoader.loadProductSzHelpUrl(getActivity(), pro.channel_id);
            }
        });
        tvSelectSch = (TextView) getView().findViewById(R.id.tv_select_sch);
        tvSelectChannel = (TextView) getView().findViewById(R.id.tv_select_channel);
        etInputSch = (EditText) getView().findViewById(R.id.et_input_sch);
        layoutSelectSch = (LinearLayout) getView().findViewById(R.id.sel_sch_layout);
        layoutInputSch = (LinearLayout) getView().findViewById(R.id.input_sch_layout);
        layoutGameAndType = (LinearLayout) getView().findViewById(R.id.layout_game_and_type);
        layout_sdc_tip = (LinearLayout) getView().findViewById(R.id.layout_sdc_tip);
        layout_liucheng_sdc = (LinearLayout) getView().findViewById(R.id.layout_liucheng_sdc);
        layout_liucheng_sdc_shuizhu = (LinearLayout) getView().findViewById(R.id.layout_liucheng_sdc_shuizhu);
        ll_has_login_fs = (LinearLayout) getView().findViewById(R.id.ll_has_login_fs);
        ll_has_login = (LinearLayout) getView().findViewById(R.id.ll_has_login);
        btnLogin = (Button) getView().findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        ((Button) getView().findViewById(R.id.btn_search)).setOnClickListener(this);
        tvSelectSch.setOnClickListener(this);
        tvSelectChannel.setOnClickListener(this);

        btn_goto_dc = (Button) getView().findViewById(R.id.btn_goto_dc);
        btn_goto_dc.setOnClickListener(this);

        no_data_game_image = (SimpleDraweeView) getView().findViewById(R.id.no_data_game_image);
        no_data_game_title = (TextView) getView().findViewById(R.id.no_data_game_title);
        no_data_price = (TextView) getView().findViewById(R.id.no_data_price);
        no_data_dis = (TextView) getView().findViewById(R.id.no_data_dis);
        no_data_game_server = (TextView) getView().findViewById(R.id.no_data_game_server);
        no_data_houxu = (TextView) getView().findViewById(R.id.no_data_houxu);
        no_data_game_channel = (SimpleDraweeView) getView().findViewById(R.id.no_data_game_channel);
        layout_no_data = (RelativeLayout) getView().findViewById(R.id.layout_no_data);
        layout_no_data_pro = (LinearLayout) getView().findViewById(R.id.layout_no_data_pro);
        tv_normal_dc_discount = (TextView) getView().findViewById(R.id.tv_normal_dc_discount);

        issueButton = (Button) getView().findViewById(R.id.positiveButton);
        issueButton.setOnClickListener(this);

        groupTab = (RadioGroup) getView().findViewById(R.id.group_tab);
        groupTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing the input tab shows the account field and loads the channel list
                // (skipped once loaded); choosing the select tab refreshes the login views and
                // shows the account picker.
                switch (checkedId) {
                    case R.id.radio_input:
                        layoutSelectSch.setVisibility(View.GONE);
                        layoutInputSch.setVisibility(View.VISIBLE);
                        getChannelList();
                        break;
                    case R.id.radio_sel:
                        setVisibileLogin();
                        layoutSelectSch.setVisibility(View.VISIBLE);
                        layoutInputSch.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });

        if (StringUtil.isEmpty(FendedexAppPrefs.getToken())) {
            // Checking the input tab here fires the listener above, which starts the channel list
            // request for logged-out users.
            groupTab.check(R.id.radio_input);
        }

        //再精简首充模式，判断是否显示 多酷充值
        AppConfigData acd = FendedexAppPrefs.getAppConfigData();
        // feedback_duoku above zero turns the flag on; a missing config leaves it false.
        if (acd != null && acd.feedback_duoku > 0) {
            isShowDuoku = true;
        }

        View contentView = getView().findViewById(R.id.include_product_detail);
        // The shared detail panel is bound to product type "5", the same type sent in the
        // requests.
        productDetailViewHandler = new ProductDetailViewHandler((BaseActivity) getActivity(), contentView, "5");
    }

    protected void setVisibileLogin() {
        // Returns before onInitData because the views are only found after the stub inflates;
        // otherwise btnLogin would still be null.
        if (!isDataLoaded)
            return;
        // Logged out shows the login button and ll_has_login; logged in hides both and shows
        // ll_has_login_fs instead.
        if (StringUtil.isEmpty(FendedexAppPrefs.getToken())) {
            btnLogin.setVisibility(View.VISIBLE);
            ll_has_login_fs.setVisibility(View.GONE);
            ll_has_login.setVisibility(View.VISIBLE);
        } else {
            btnLogin.setVisibility(View.GONE);
            ll_has_login_fs.setVisibility(View.VISIBLE);
            ll_has_login.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume(){
        // Runs again after returning from login, so a new token fetches the account list;
        // hasLoadedSCData keeps a loaded list from being fetched again.
        super.onResume();
        setVisibileLogin();
        if (StringUtil.isNotEmpty(FendedexAppPrefs.getToken()) && isDataLoaded)
            getSchList();
    }

    // --------------------------------------选择客户端，并加载默认账号--------------------------------------

    /**
     * 获取客户端列表，选取最近一次搜索的客户端
     */
    private void getChannelList() {
        // 已有该信息，不再重复获取
        if (hasLoadedChannelData) {
            // hasLoadedChannelData is set only when a channel response arrives, so a call made
            // while a request is in flight sends another one.
            return;
        }
        loadingDialog.show("加载客户端列表");
        ChannelListByGameIdParam param = new ChannelListByGameIdParam();
        param.setGame_id(gameId);
        // Channel list is asked for product type "5", matching the product requests.
        param.setProduct_type_id("5");
        httpService.start(GET_CHANNEL_ACTION,
                "game.get_game_channel_list", param,
                ChannelListModel.class);
    }

    private void getSchList() {
        // 已有该信息，不再重复获取
        if (hasLoadedSCData) {
            return;
        }
        // Marked before the request is sent; onProcessData and onException reset it to false when
        // nothing usable came back.
        hasLoadedSCData = true;
        loadingDialog.show("加载首充号信息");
        SchListByGameIdAndUidParam param = new SchListByGameIdAndUidParam();
        param.setGame_id(gameId);
        // The account list is scoped to both the game and the logged-in uid.
        param.setUid(FendedexAppPrefs.getUid());
        httpService.start(GET_SCH_LIST_ACTION, "order.get_sc_account_list", param,
                SchListByGameIdAndUidModel.class);
    }

    /**
     * Fills the detail panel for productInfos entry position, which must be in range, and
     * remembers it as currentPosition for the buy button and onActivityResult.
     */
    private void selectDetail(int position) {
        currentPosition = position;
        productInfo = productInfos.get(position);
        productDetailViewHandler.updateView((BaseActivity) getActivity(), productInfo);
        rlPrice.setVisibility(View.VISIBLE);
        // Html.fromHtml then toString keeps only the text of product_info, dropping its markup.
        String descString = Html.fromHtml(productInfo.product_info).toString();
        descText.setText(descString);
        if (productInfo.second_charge) {
            // For a second_charge product the notice joins string resources around voucher_num and
            // voucher; for example voucher_num 2 and voucher 10 insert "2" and "10" between the
            // fixed phrases.
            tvProductSzDesc.setText(getString(R.string.shimiaochongshangpin) + productInfo.voucher_num
                    + getString(R.string.ge) + getString(R.string.gongyou) + productInfo.voucher
                    + getString(R.string.yuan) + getString(R.string.daijinquandengluyouxi));
            tvProductSzDesc.setVisibility(View.VISIBLE);
            tvProductSzHelp.setVisibility(View.VISIBLE);
        } else {
            tvProductSzDesc.setVisibility(View.GONE);
            tvProductSzHelp.setVisibility(View.GONE);
        }
        selectPrice.setText("￥" + productInfo.product_price);

        // layout_liucheng_sdc stays hidden in both branches; only the second_charge process layout
        // depends on the product.
        if (productInfo.second_charge) {//首充送副本
            layout_liucheng_sdc.setVisibility(View.GONE);
            layout_liucheng_sdc_shuizhu.setVisibility(View.VISIBLE);//显示首充送副本流程
        } else {
            layout_liucheng_sdc.setVisibility(View.GONE);//不显示流程
            layout_liucheng_sdc_shuizhu.setVisibility(View.GONE);//不显示首充送副本流程
        }
    }

    /**
     * Shows the chosen account as "game/channel/account", for example "G/C/abc", hides the tip,
     * saves the channel and account as this game's history, then asks for that account's products.
     */
    private void getProductListData(SchInfoModel sch) {
        layout_sdc_tip.setVisibility(View.GONE);
        gameAndType.setText(sch.game_name + "/" + sch.channel_name + "/" + sch.sc_account);
        layoutGameAndType.setVisibility(View.VISIBLE);
        if (sch.is_shuizhu_product) {
            tv_sz_djq_notice.setVisibility(View.VISIBLE);
        } else {
            tv_sz_djq_notice.setVisibility(View.GONE);
        }
        orders.clear();
        ProductListOrder order = new ProductListOrder("price", "ASC");
        orders.add(order);

        // History is saved before the request is sent, so it is kept even when the product request
        // fails.
        this.saveSearchData(sch.channel_id, sch.sc_account);

        loadingDialog.show("加载商品列表");
        ProductListRequestParam param = new ProductListRequestParam();

        param.setPackage_code(packageName);
        param.setGame_id(gameId);
        param.setChannel_id(sch.channel_id);

        /*
         * 卖家id
		 */
        param.setSeller_uid(sch.seller_uid);
        param.setProduct_type_id(productType);

        // Asks for page 1 with 100 items sorted by price ascending; products past the first 100
        // are not fetched.
        param.setStart_no(1);
        param.setPage_size(100);

        param.setSel_where(conditions);
        // sd_account ties the product list to the chosen first-charge account.
        param.setSd_account(sch.sc_account);
        param.setSel_order(orders);

        loadingDialog.show();

        httpService.start(GET_PRODUCT_LIST_ACTION,
                "product.get_product_list", param, ProductListModel.class);
    }

    // --------------------------------------事件处理方法--------------------------------------

    public void onClick(View view) {

        // Routes the clicks of the buttons and selectors registered in initView; the grid and
        // dialogs use their own listeners.
        switch (view.getId()) {
            case R.id.btn_search:
                doSearch();
                break;
            case R.id.btn_login:
                // loginCheck runs the app's login check; once a token exists, onResume loads the
                // account list.
                FendedexApp.loginCheck();
                break;
            case R.id.tv_select_sch:
                selectSch();
                break;
            case R.id.tv_select_channel:
                selectChannel();
                break;
            case R.id.positiveButton:
                // Logs the detail button click before going on to the buy page.
                FendedexApp.mtaTrack("click_shouchongdaichongdetail_button");
                toFormPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void toFormPage() {
        // Checks run in order: a product must be selected, the product must not be the user's own,
        // and a token must exist.
        if (productInfo == null)
            return;
        if (productInfo.seller_uid == FendedexAppPrefs.getUid()) {
            FendedexApp.toast("不能购买您自己发布的商品");
            return;
        }
        if (StringUtil.isEmpty(FendedexAppPrefs.getToken())) {
            // With no token a TOKEN_EXPIRED broadcast is sent instead of opening the buy page; it
            // is skipped when GlobalVars.context is null.
            Intent loginBroadIntent = new Intent("cn.fendedex.assistant.action.TOKEN_EXPIRED");
            if (GlobalVars.context != null)
                GlobalVars.context.sendBroadcast(loginBroadIntent);
            return;
        }
        // Opens the buy page with the product id and the account chosen or found in this fragment.
        Intent intent = new Intent(activity, DcBuyActivity.class);
        intent.putExtra("product_id", productInfo.product_id);
        intent.putExtra("sc_account", scAccount);
        startActivity(intent);
    }

    private void doSearch() {
        // Manual lookup needs a channel picked in selectChannel (or preselected from history) and
        // a non-empty account text.
        if (selectedChannel == null) {
            FendedexApp.toast("请选择客户端");
            return;
        }

        if ("".equals(etInputSch.getText().toString())) {
            FendedexApp.toast("请输入您购买的首充号");
            return;
        }

        loadingDialog.show("正在查找您的账号");

        String channelId = selectedChannel.getChannel_id();
        String gameAccount = etInputSch.getText().toString();
        GetSchInfoParam param = new GetSchInfoParam();
        param.setGame_id(gameId);
        param.setChannel_id(channelId);
        param.setGame_account(gameAccount);
        // The answer comes back as GET_SCH_INFO_ACTION: a model shows that account's products, a
        // null result or an error opens the notice dialog.
        httpService.start(GET_SCH_INFO_ACTION, "order.get_sc_account_info", param,
                SchInfoModel.class);
    }

    /**
     * Keeps at most one history row per game in normal use: the first row found for gameId is
     * updated, otherwise a new row is inserted.
     */
    private void saveSearchData(String channelId, String account) {
        try {
            List<SdcSearchHistoryBean> hisList = DataSupport.where("gameId=?", gameId).find(SdcSearchHistoryBean.class);
            if (hisList == null || hisList.size() <= 0) {
                SdcSearchHistoryBean bean = new SdcSearchHistoryBean();
                bean.setGameId(gameId);
                bean.setChannelId(channelId);
                bean.setAccount(account);
                bean.save();
            } else {
                SdcSearchHistoryBean hisBean = hisList.get(0);
                hisBean.setChannelId(channelId);
                hisBean.setAccount(account);
                hisBean.update(hisBean.getId());
            }
        } catch (Exception e) {
            // Storage errors are logged and swallowed, so a failed save never stops the product
            // request that follows.
            Logger.error("SDC", "doSearch", e.getMessage());
        }
    }

    private void selectSch() {
        // With no labels there is nothing to choose, so a toast is shown instead of an empty
        // dialog.
        if (schStrList.size() == 0) {
            FendedexApp.toast("没有获取到首充号信息");
            return;
        }
        final Dialog mDialog = new Dialog(activity, R.style.MyAlertDialog);
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_select, null);
        // Not cancelable by back or outside touch; it closes via its cancel button or after a
        // pick.
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();

        ((ImageButton) view.findViewById(R.id.cancel_button)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        final SdcAdapter adapter = new SdcAdapter(schStrList, getActivity());
        adapter.setSelect(selectedSchIndex);
        ListView lv_datas = (ListView) view.findViewById(R.id.lv_datas);
        lv_datas.setAdapter(adapter);
        lv_datas.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The clicked row index is used directly on schList, which relies on schStrList
                // being built in the same order.
                selectedSchIndex = position;
                adapter.setSelect(selectedSchIndex);
                adapter.notifyDataSetChanged();

                selectedSch = schList.get(selectedSchIndex);
                if (selectedSch == null) {
                    FendedexApp.toast("请选择您的首充号");
                    return;
                }
                tvSelectSch.setText(selectedSch.sc_account);
                mDialog.dismiss();
                scAccount = selectedSch.sc_account;
                // Picking an account immediately requests its products; no search button is needed
                // on this tab.
                getProductListData(selectedSch);
            }
        });
    }

    private void selectChannel() {
        // Without loaded channel names the dialog is not shown.
        if (channelStrList.size() == 0) {
            FendedexApp.toast("没有获取到客户端信息");
            return;
        }
        final Dialog mDialog = new Dialog(activity, R.style.MyAlertDialog);
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_select, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();

        ((ImageButton) view.findViewById(R.id.cancel_button)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        final SdcAdapter adapter = new SdcAdapter(channelStrList, getActivity());
        adapter.setSelect(selectedChannelIndex);
        ListView lv_datas = (ListView) view.findViewById(R.id.lv_datas);
        lv_datas.setAdapter(adapter);
        lv_datas.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                selectedChannelIndex = position;
                adapter.setSelect(selectedChannelIndex);
                adapter.notifyDataSetChanged();

                // Picking a channel only stores it; the lookup happens when the search button is
                // pressed.
                selectedChannel = channelList.get(position);

                tvSelectChannel.setText(selectedChannel.getChannel_name());
                mDialog.dismiss();
            }
        });
    }

    /**
     * Notice shown when an account lookup finds nothing or fails. With isShowDuoku true it offers
     * two buttons: a buy button switching to the pager's first page and a second that opens the
     * channel feedback page only after loginCheck passes. Otherwise only one buy button is shown.
     */
    private void showNoticeDialog(boolean isShowDuoku) {
        final Dialog mDialog = new Dialog(activity, R.style.MyAlertDialog);
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_default_style, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();

        ((TextView) view.findViewById(R.id.title)).setText("提示");
        view.findViewById(R.id.img_tip).setVisibility(View.VISIBLE);
        TextView tvContent = (TextView) view.findViewById(R.id.content_text);
        tvContent.setGravity(Gravity.LEFT);
        tvContent.setText(R.string.recharge_first_content);
        ImageButton cancelButton = (ImageButton) view.findViewById(R.id.cancel_button);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
        Button negativeButton = (Button) view.findViewById(R.id.negativeButton);
        if (isShowDuoku) {
            positiveButton.setText("购买首充号");
            positiveButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // The page switch happens only when the host activity holds
                    // rechargeScFragment.
                    if (((GameInfoActivity) activity).rechargeScFragment != null)
                        ((GameInfoActivity) activity).viewPager.setCurrentItem(0);
                }
            });

            negativeButton.setText("多酷升级到百度");
            negativeButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (FendedexApp.loginCheck()) {
                        mDialog.dismiss();
                        UILoader.loadChannelFeedbackDuoku(activity);
                    }
                }
            });
        } else {
            positiveButton.setVisibility(View.GONE);
            negativeButton.setText("购买首充号");
            negativeButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (((GameInfoActivity) activity).rechargeScFragment != null)
                        ((GameInfoActivity) activity).viewPager.setCurrentItem(0);
                }
            });
        }
    }

    // --------------------------------------与服务器交互--------------------------------------

    @Override
    public void onCancel(int actionId, Object... params) {
        // Closes the progress dialog when a request is cancelled; no state flags are changed here.
        loadingDialog.cancel();
    }

    @Override
    public void onProcessData(int actionId, Object resultModel, Object... params) throws Exception {
        // The progress dialog is dismissed first, whatever the action.
        loadingDialog.cancel();
        switch (actionId) {
            case GET_CHANNEL_ACTION:
                ChannelListModel cm = (ChannelListModel) resultModel;
                String channelId = "";
                String account = "";
                // The saved history selects the channel: the list entry whose id equals the saved
                // id becomes selectedChannel and the saved account fills the input. For example a
                // saved id "12" with account "abc" selects channel "12" and types "abc".
                List<SdcSearchHistoryBean> hisList = DataSupport.where("gameId=?", gameId).find(SdcSearchHistoryBean.class);
                if (hisList != null && hisList.size() > 0) {
                    channelId = hisList.get(0).getChannelId();
                    account = hisList.get(0).getAccount();
                }
                if (cm != null) {
                    channelList = cm.getChannel_list();
                    if (channelList != null) {
                        // Clearing first keeps a repeated response from duplicating the labels.
                        if (channelStrList.size() > 0)
                            channelStrList.clear();
                        for (int i = 0; i < channelList.size(); i++) {
                            channelStrList.add(channelList.get(i).getChannel_name());
                            if (channelId.equals(channelList.get(i).getChannel_id())) {
                                selectedChannel = channelList.get(i);
                                tvSelectChannel.setText(selectedChannel.getChannel_name());
                                etInputSch.setText(account);
                            }
                        }
                    }
                    // Marked loaded only when a model arrived, so a null model lets the next tab
                    // switch try again.
                    hasLoadedChannelData = true;
                }
                break;
            case GET_PRODUCT_LIST_ACTION:
                ProductListModel plm = (ProductListModel) resultModel;
                // The new adapter is bound to the same priceList object that is cleared and
                // refilled below, so it always sees the current prices.
                productInfos = plm.getGoods_list();
                promotedPros.clear();
                if (plm.getPromoted_list() != null)
                    promotedPros.addAll(plm.getPromoted_list());

                priceAdapter = new RechargeGridViewAdapterPrice(activity, priceList);
                gridViewPrice.setAdapter(priceAdapter);
                priceList.clear();

                // An empty or missing goods list shows the no-data view and, after 3 seconds, a
                // toast saying the shortage was reported.
                if (productInfos == null || productInfos.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    llMoney.setVisibility(View.GONE);
                    rlPrice.setVisibility(View.GONE);
                    layout_liucheng_sdc.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            FendedexApp.toast("缺货信息已反馈给客服,当有商品上架时会给您发送消息,请留意接收");
                        }
                    }, 3000);
                    // When the server sent promoted products, the first one is shown as an
                    // alternative; clicking it opens ScDetailActivity for that product.
                    if (promotedPros.size() > 0) {
                        layout_no_data_pro.setVisibility(View.VISIBLE);
                        final ProductInfoModel pro = promotedPros.get(0);
                        if (pro.game_pic != null && !pro.game_pic.equals(""))
                            no_data_game_image.setImageURI(Uri.parse(pro.game_pic));
                        if (pro.channel_icon_url != null && !pro.channel_icon_url.equals(""))
                            no_data_game_channel.setImageURI(Uri.parse(pro.channel_icon_url));
                        no_data_game_title.setText(pro.product_title);
                        no_data_price.setText("￥" + pro.product_price);
                        // A discount is shown only when strictly between 0 and 10, for example 8.5
                        // gives "8.5折"; 0 or 10 hides the label.
                        if (pro.product_discount_info > 0 && pro.product_discount_info < 10) {
                            no_data_dis.setVisibility(View.VISIBLE);
                            no_data_dis.setText(pro.product_discount_info + "折");
                        } else no_data_dis.setVisibility(View.GONE);

                        // An empty server_id means the product fits all servers, so a fixed label
                        // replaces server_name.
                        final String serverName = TextUtils.isEmpty(pro.server_id) ? "全区服通用" : pro.server_name;
                        no_data_game_server.setText(pro.product_subtype_name + "/" + serverName);

                        if (pro.sdc_max_discount_info > 0 && pro.sdc_max_discount_info < 10) {
                            no_data_houxu.setVisibility(View.VISIBLE);
                            no_data_houxu.setText("(" + FendedexApplication.getInstance().getString(R.string.houxudaichong) + pro.sdc_max_discount_info + "折)");
                        } else no_data_houxu.setVisibility(View.GONE);
                        layout_no_data.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, ScDetailActivity.class);
                                intent.putExtra("packageName", ((GameInfoActivity) activity).packageName);
                                intent.putExtra("product_id", pro.product_id);
                                startActivity(intent);
                            }
                        });
                        // The normal top-up discount uses the same open range of 0 to 10 as the
                        // labels above.
                        if (plm.getDc_discount() > 0 && plm.getDc_discount() < 10) {
                            tv_normal_dc_discount.setText(plm.getDc_discount() + FendedexApplication.getInstance().getString(R.string.zhe_qi));
                            tv_normal_dc_discount.setVisibility(View.VISIBLE);
                        } else tv_normal_dc_discount.setVisibility(View.GONE);
                    } else layout_no_data_pro.setVisibility(View.GONE);
                } else {
                    llNoData.setVisibility(View.GONE);
                    // Prices are added in goods-list order, so grid position n selects
                    // productInfos entry n in the click handler below.
                    for (int i = 0; i < productInfos.size(); i++) {
                        double product_original_price = productInfos.get(i).product_original_price;
                        priceList.add(String.valueOf(product_original_price));
                    }
                    llMoney.setVisibility(View.VISIBLE);
                    priceAdapter.change(priceList);

                    gridViewPrice.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            priceAdapter.setSelect(position);
                            selectDetail(position);
                        }
                    });

                    // The first product is shown in the detail panel by default.
                    selectDetail(0);
                }
                break;

            case GET_SCH_LIST_ACTION:
                if (resultModel != null) {

                    SchListByGameIdAndUidModel uidModel = (SchListByGameIdAndUidModel) resultModel;
                    // Only a non-empty server list is used; otherwise hasLoadedSCData is reset so
                    // onResume asks again.
                    if (uidModel.sc_account_list != null && uidModel.sc_account_list.size() > 0) {
                        schListModel = uidModel;

                        if (schListModel != null) {
                            schList.clear();
                            schList.addAll(schListModel.sc_account_list);
                        }

                        // Also loads channels, so the manual input tab is ready if the user
                        // switches to it.
                        if (schListModel.sc_account_list.size() > 0)
                            getChannelList();

                        String channel_id = FendedexAppPrefs.getSdkChannelId();
                        String channel_name = FendedexAppPrefs.getSdkChannelName();

                        // 查询该游戏是否有SdkLoginHistory记录
                        List<SdkLoginHistory> sdkLoginHistoryList = FendedexSQLiteHelper.getSdkLoginHistoryByGameId(gameId);

                        if (sdkLoginHistoryList != null && sdkLoginHistoryList.size() > 0) {
                            for (int i = 0; i < sdkLoginHistoryList.size(); i++) {
                                SdkLoginHistory loginHistory = sdkLoginHistoryList.get(i);

                                SchInfoModel model = new SchInfoModel();

                                model.sc_account = loginHistory.getAccount();
                                model.game_id = loginHistory.getGameId();
                                model.game_name = loginHistory.getGameName();
                                model.channel_id = channel_id;
                                model.channel_name = channel_name;
                                model.timestamp = loginHistory.getTimestamp();

                                schList.add(model);
                            }
                        }

                        if (schList != null) {
                            schStrList.clear();
                            for (int i = 0; i < schList.size(); i++) {
                                SchInfoModel sch = schList.get(i);
                                // Label is the account, then " （channel）" when a channel name
                                // exists, then a line with the last login day as yyyy-MM-dd when
                                // timestamp is positive; for example "abc" on channel "C" gives
                                // "abc （C）".
                                String cname = sch.sc_account;
                                if (StringUtil.isNotEmpty(sch.channel_name)) {
                                    cname += " （" + sch.channel_name + "）";
                                }
                                if (sch.timestamp > 0) {
                                    SimpleDateFormat formatter = new SimpleDateFormat();
                                    formatter.applyPattern("yyyy-MM-dd");
                                    String d = formatter.format(new Date(sch.timestamp));
                                    cname += "\n最后登录:" + d;
                                }

                                schStrList.add(cname);
                            }
                        }

                        if (schList == null || schList.size() == 0) {
                            groupTab.check(R.id.radio_input);
                        } else {
                            //有指定账号（或上次搜索的账号）时优先查询匹配的首充号，否则自动搜索第一个首充号
                            if (null == game_account || game_account.equals("")) {
                                List<SdcSearchHistoryBean> hisList1 = DataSupport.where("gameId=?", gameId).find(SdcSearchHistoryBean.class);
                                if (hisList1 != null && hisList1.size() > 0)
                                    game_account = hisList1.get(0).getAccount();
                            }

                            if (null != game_account && !game_account.equals("")) {


                                // Picks the first account equal to game_account unless
                                // mustSelectFirst is set; with no match, or no preferred account,
                                // index 0 is used. For example accounts [a, b] with game_account
                                // "b" select index 1, but with mustSelectFirst they select index
                                // 0.
                                boolean hasMatched = false;
                                if (!mustSelectFirst) {
                                    for (SchInfoModel sch : schList) {
                                        if (sch.sc_account.equals(game_account)) {
                                            doSearchSCAccount(schList.indexOf(sch), sch);
                                            hasMatched = true;
                                            break;
                                        }
                                    }
                                }
                                if (!hasMatched) {
                                    doSearchSCAccount(0, schList.get(0));
                                }
                            } else {
                                doSearchSCAccount(0, schList.get(0));
                            }

                        }

                        // Marked loaded only after a non-empty result, so the fetch is not
                        // repeated.
                        hasLoadedSCData = true;
                    } else {
                        hasLoadedSCData = false;
                    }
                } else {
                    hasLoadedSCData = false;
                }
                break;

            case GET_SCH_INFO_ACTION:
                SchInfoModel sch = (SchInfoModel) resultModel;
                // A found account is shown and its products are requested, the same path as
                // picking from the list.
                if (sch != null) {
                    scAccount = sch.sc_account;
                    getProductListData(sch);
                } else {
                    // The request parameter is read from params[1], where the service hands back
                    // the call's arguments; channel id "7" uses the isShowDuoku choice, any other
                    // channel the single-button dialog.
                    GetSchInfoParam param = (GetSchInfoParam) params[1];
                    if(param.getChannel_id().equals("7")){
                        //多酷提示
                        showNoticeDialog(isShowDuoku);
                        return;
                    }
                    //没有提示客服
                    showNoticeDialog(false);
                }
                break;
            // Action 36958 returns a Boolean; true and false each show their own toast.
            case 36958:
                final Boolean flag = (Boolean) resultModel;
                if (flag) {
                    FendedexApp.toast("反馈成功,我们会尽快让商家上架商品!");
                } else {
                    FendedexApp.toast("反馈失败!");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shared by auto-selection: records the index for the dialog highlight, shows the account and
     * requests its products.
     */
    private void doSearchSCAccount(int pos, SchInfoModel sch) {
        selectedSchIndex = pos;
        // A null entry only shows a toast, leaving the current selection in place.
        if (sch == null) {
            FendedexApp.toast("请选择您的首充号");
            return;
        }
        tvSelectSch.setText(sch.sc_account);
        scAccount = sch.sc_account;


        getProductListData(sch);
    }

    @Override
    public void onException(int actionId, Exception ex, Object... params) {
        // Every failure closes the progress dialog before its case is handled.
        loadingDialog.cancel();
        switch (actionId) {
            case GET_SCH_LIST_ACTION:
                // Resetting the flag lets the next onResume retry the account list.
                hasLoadedSCData = false;
                FendedexApp.toast(ex.getMessage());
                break;
            case GET_SCH_INFO_ACTION:
                // A failed lookup is handled like a lookup that found nothing, choosing the dialog
                // by the request's channel id.
                GetSchInfoParam param = (GetSchInfoParam) params[1];
                if(param.getChannel_id().equals("7")){
                    //多酷提示
                    showNoticeDialog(isShowDuoku);
                    return;
                }
                //没有提示客服
                showNoticeDialog(false);
                break;
            case 36958:
                FendedexApp.toast("投诉失败!" + ex.getMessage());
                break;
            default:
                // Other failures, including channel and product list requests, only show the
                // exception message.
                FendedexApp.toast(ex.getMessage());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; cancelled results change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 0) {
            // Request code 0 returns red packets under "redPacketItemList"; they are appended to
            // the current product, which is marked as having taken them, shown again and then
            // passed straight to the buy page.
            List reds = (List) data.getExtras().get("redPacketItemList");
            if (reds != null && reds.size() > 0) {
                ProductInfoModel model = productInfos.get(currentPosition);
                model.alread_take_envelope = true;
                if (model != null && model.redenvelopes == null)
                    model.redenvelopes = new ArrayList<>();
                model.redenvelopes.addAll(reds);
                selectDetail(currentPosition);

                toFormPage();
            }
        }
    }


    @Override
    public String getFragmentTag() {
        // The tab title comes from a string resource.
        return FendedexApplication.getInstance().getString(R.string.shouchonghaodaichong);
    }


}
