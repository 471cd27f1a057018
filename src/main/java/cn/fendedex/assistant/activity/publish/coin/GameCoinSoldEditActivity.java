/*
 * Edits an existing game-coin listing: it loads the game's publishable coin subtypes, then the
 * saved product detail, then the attribute filter for the chosen subtype, and fills a two-step
 * form from those responses. Loading runs as a chain of callbacks: getSubtypeData calls
 * getEditRemoteData, whose result calls getParamData, whose result builds the attribute rows with
 * addAlterView and then fills the fields with initWidgetData. The lists list and sortList stay
 * index-aligned with the grid, and product_attrs_list and seller_attrs_list hold the EditTexts of
 * the generated rows until publicGameCoin reads them. Edits to amount, price and piece count
 * recompute the title, ratio, total and fee. The submit button moves from step one to step two and
 * then sends the modify request, while onBackPressed steps back.
 */
package cn.fendedex.assistant.activity.publish.coin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.product.area.SelectServerActivity;
import cn.fendedex.assistant.activity.publish.SelectChannelSubTypeActivity;
import cn.fendedex.assistant.activity.publish.account.TradeCostHelper;
import cn.fendedex.assistant.activity.publish.coin.adapter.CoinSoldAdapter;
import cn.fendedex.assistant.activity.publish.equip.AttrEditSelectDialog;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.coin.CoinEditRemoteModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinEditRemoteProductItem;
import cn.fendedex.assistant.http.vo.model.coin.CoinEditRemoteSellItem;
import cn.fendedex.assistant.http.vo.model.coin.CoinPublishEditModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinPublishItemModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinSubtypeListModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinSubtypeModel;
import cn.fendedex.assistant.http.vo.model.coin.PublishFilterModel;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;
import cn.fendedex.assistant.http.vo.model.product.TradeCostModel;
import cn.fendedex.assistant.http.vo.model.product.TradeCostParam;
import cn.fendedex.assistant.http.vo.param.coin.CoinEditParam;
import cn.fendedex.assistant.http.vo.param.coin.CoinPublishParam;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteBean;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteDataBean;
import cn.fendedex.assistant.http.vo.param.coin.CoinSubtypeParam;
import cn.fendedex.assistant.http.vo.param.coin.PublishFilterParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.InterceptView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that drives the whole edit flow; it is also the click listener for its own views, so
 * onClick dispatches by view id.
 */
public class GameCoinSoldEditActivity extends BaseActivity implements OnClickListener {
    private GridView bindGrid;
    private CoinSoldAdapter coinSoldAdapter;
    private TextView signTextView;
    private EditText coinCountEditText;
    private EditText priceEditText;
    private EditText countEditText;
    private EditText gameRoleEditText;
    private EditText gameRankEditText;
    private EditText gameQqEditText;
    private EditText gameMobileEditText;
    private EditText goodsTitleEditText;
    private EditText coinSumEditText;
    private EditText coinScaleEditText;
    private TextView accountTip;
    private TextView goodsMessageTip;
    private TextView pageTip;
    private TextView textClientTextView;
    private TextView textAreaTextView;
    private LinearLayout ll_add_view;
    private LinearLayout ll_add_account_view;
    private LayoutInflater inflater;
    /**
     * Request code for the channel picker started from rl_game_client; onActivityResult matches on
     * it.
     */
    private final int REQUEST_ACCOUNT_TYPE = 18;//渠道
    /**
     * Request code for the server picker; its result sets serverId, groupId and the area text.
     */
    private final int REQUEST_SERVER_AREA = 19;//区服
    /**
     * Display names of the subtypes that passed the is_publish filter, added in the same loop as
     * list, so grid position i names list.get(i).
     */
    private List<String> sortList = new ArrayList<String>();
    /**
     * Coin amount, price and piece count as last parsed by mTextWatcher. All three drop back to 0
     * when any field is empty or unparsable, which makes valiInputStepOne reject step one.
     */
    private long count = 0;
    private double price = 0;
    private int productCount = 0;
    private String gameId;
    private String gameName;
    private String channelId;
    private String channelName;
    /**
     * "-1" marks no selected group or server; onActivityResult resets both to it whenever a
     * channel is picked onto an empty or different client field.
     */
    private String groupId = "-1";
    private String serverId = "-1";
    /**
     * Set by calculate when the coins-per-yuan ratio falls outside min_price or max_price; sizeStr
     * then holds the message that valiInputStepOne shows.
     */
    private boolean sizeBl = false;
    private String sizeStr;
    private LinearLayout ll_size;
    private TextView text_size;
    /**
     * Attribute definitions from the filter response: product attributes in listModel, seller
     * attributes in listAccountModel.
     */
    private List<CoinPublishItemModel> listModel;
    private List<CoinPublishItemModel> listAccountModel;
    private List<CoinSubtypeModel> list = new ArrayList<CoinSubtypeModel>();
    /**
     * Name of the selected subtype, appended as the unit after each coin figure in the title,
     * ratio and total fields and sent as the subtype name.
     */
    private String sign;
    private String product_id;
    private InterceptView layout_notouch;
    /**
     * Id of the selected subtype. It is taken from the saved detail on first load and from the
     * grid afterwards, and initTradeCostData needs it.
     */
    private String productSubTypeId;
    /**
     * One bean per generated row, holding the row's id, its key and the row's EditText itself, in
     * the same order as the rows were added.
     */
    private List<CoinRemoteBean> product_attrs_list = new ArrayList<CoinRemoteBean>();
    private List<CoinRemoteBean> seller_attrs_list = new ArrayList<CoinRemoteBean>();
    /**
     * Plain id, key and text copies of the rows, rebuilt in publicGameCoin just before the
     * request.
     */
    private List<CoinRemoteDataBean> product_attrs_list2 = new ArrayList<CoinRemoteDataBean>();
    private List<CoinRemoteDataBean> seller_attrs_list2 = new ArrayList<CoinRemoteDataBean>();
    /**
     * Detail of the listing last returned by product.get_my_product_detail; replaced on every
     * reload and read by initWidgetData.
     */
    private CoinPublishEditModel coinPublishEditModel;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioGroup timeRadioGroup;
    /**
     * Validity in days; only 7, 15 and 30 are mapped to a radio button.
     */
    private int expireTime;
    private TextView titleTextView;
    private String subtypeName;
    /**
     * Stays false until a grid item is clicked. While false, initWidgetData reselects the saved
     * subtype; once true, the user's choice is kept across reloads.
     */
    private boolean subtypeBl = false;
    /**
     * View-only flag from the intent: touches are intercepted, the title changes and the submit
     * button is hidden on step two.
     */
    private boolean isIntercept = false;
    private ScrollView scrollView;
    private LinearLayout layoutStepOne, layoutStepTwo;
    /**
     * True while step two is shown; onClick and onBackPressed read it to choose between advancing,
     * submitting, going back and closing.
     */
    private boolean isStepTwo;
    private Button btnSubmit;
    private TextView tvShouxufei;
    private TextView tvZhekou;
    private TextView tvShijidaozhang;
    private TextView tvShoufeiHelp;

    private LinearLayout layoutUserAccountInfo;

    private RadioGroup rgTradeMode;
    private TextView tvTradeModeDesc;

    private LinearLayout layoutCmdAndTime;

    private EditText gameAccountEditText;
    private EditText gamePwdEditText;
    private EditText gameLockEditText;
    private EditText etUserCmd;
    private TextView tvOnlineTime;

    /**
     * Scroll offsets saved when leaving each step, so that switching back restores where the user
     * was.
     */
    private int stepOneScrollY;
    private int stepTwoScrollY;
    private RadioButton rbTradeModeJs;
    private RadioButton rbTradeModeDb;
    private LinearLayout layoutTradeMode;

    /**
     * Launch flag deciding whether the trade-mode block is shown at all.
     */
    boolean supportDb;

    /**
     * Reads the launch extras before building views. getExtras() must be non-null, so the caller
     * has to pass at least one extra such as game_id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_coin_sold);
        inflater = LayoutInflater.from(this);
        gameId = getIntent().getExtras().getString("game_id"); // 游戏id
        product_id = getIntent().getExtras().getString("product_id");
        isIntercept = getIntent().getExtras().getBoolean("isIntercept");
        gameName = getIntent().getExtras().getString("game_name");
        supportDb = getIntent().getBooleanExtra("support_db", false);
        // setupView reads supportDb and isIntercept, so the extras are read first.
        setupView();
    }

    /**
     * Returns its argument unchanged, so expireTime ends up as a plain day count of 7, 15 or 30.
     */
    private int calendarDate(int days) {
        return days;
    }

    /**
     * Binds views, attaches listeners and then starts loading. Listeners are attached before
     * getData, so values set later by initWidgetData already trigger recalculation.
     */
    private void setupView() {
        bindGrid = (GridView) findViewById(R.id.bind_list);
        titleTextView = (TextView) findViewById(R.id.activity_title);
        titleTextView.setText("编辑游戏币");
        signTextView = (TextView) findViewById(R.id.coin_sign);
        coinCountEditText = (EditText) findViewById(R.id.coin_count);
        priceEditText = (EditText) findViewById(R.id.coin_price);
        countEditText = (EditText) findViewById(R.id.goods_count);
        gameAccountEditText = (EditText) findViewById(R.id.game_account);
        gamePwdEditText = (EditText) findViewById(R.id.game_pwd);
        gameRoleEditText = (EditText) findViewById(R.id.game_role);
        gameRankEditText = (EditText) findViewById(R.id.game_rank);
        gameLockEditText = (EditText) findViewById(R.id.game_lock);
        gameQqEditText = (EditText) findViewById(R.id.game_qq);
        gameMobileEditText = (EditText) findViewById(R.id.game_mobile);
        etUserCmd = (EditText) findViewById(R.id.et_user_cmd);
        tvOnlineTime = (TextView) findViewById(R.id.et_user_online_time);
        goodsTitleEditText = (EditText) findViewById(R.id.goods_title);
        coinSumEditText = (EditText) findViewById(R.id.coin_sum);
        coinScaleEditText = (EditText) findViewById(R.id.coin_scale);
        ll_add_view = (LinearLayout) findViewById(R.id.ll_add_view);
        textClientTextView = (TextView) findViewById(R.id.text_client);
        textAreaTextView = (TextView) findViewById(R.id.text_area);
        goodsMessageTip = (TextView) findViewById(R.id.goods_message_tip);
        accountTip = (TextView) findViewById(R.id.account_tip);
        pageTip = (TextView) findViewById(R.id.page_tips);
        ll_add_account_view = (LinearLayout) findViewById(R.id.ll_add_account_view);
        radioButton1 = (RadioButton) findViewById(R.id.radio_button1);
        radioButton2 = (RadioButton) findViewById(R.id.radio_button2);
        radioButton3 = (RadioButton) findViewById(R.id.radio_button3);
        ll_size = (LinearLayout) findViewById(R.id.ll_size);
        text_size = (TextView) findViewById(R.id.text_size);
        // Hidden until calculate finds the ratio out of range.
        ll_size.setVisibility(View.GONE);
        timeRadioGroup = (RadioGroup) findViewById(R.id.expire_time_tab);
        timeRadioGroup.setOnCheckedChangeListener(changeListener);

        // The three fields share one watcher, so a change in any of them re-parses all three and
        // refreshes the derived fields.
        coinCountEditText.addTextChangedListener(mTextWatcher);
        priceEditText.addTextChangedListener(mTextWatcher);
        countEditText.addTextChangedListener(mTextWatcher);

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        layoutStepOne = (LinearLayout) findViewById(R.id.layout_step_one);
        layoutStepTwo = (LinearLayout) findViewById(R.id.layout_step_two);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        // Step two starts hidden; onClick shows it only after step one validates.
        layoutStepTwo.setVisibility(View.GONE);

        layoutTradeMode = (LinearLayout) findViewById(R.id.layout_trade_mode);
        layoutUserAccountInfo = (LinearLayout) findViewById(R.id.layout_user_account_info);
        layoutCmdAndTime = (LinearLayout) findViewById(R.id.layout_db_cmd_and_time);

        rgTradeMode = (RadioGroup) findViewById(R.id.rg_trade_mode);
        tvTradeModeDesc = (TextView) findViewById(R.id.tv_trade_mode_desc);
        // Switching the trade mode swaps the account-info block for the command and online-time
        // block. publicGameCoin reads the same checked id to pick which fields to validate and
        // send.
        rgTradeMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_trade_mode_js:
                        layoutUserAccountInfo.setVisibility(View.VISIBLE);
                        layoutCmdAndTime.setVisibility(View.GONE);
                        tvTradeModeDesc.setText(R.string.jishou_transaction);
                        break;
                    case R.id.rb_trade_mode_db:
                        layoutUserAccountInfo.setVisibility(View.GONE);
                        layoutCmdAndTime.setVisibility(View.VISIBLE);
                        tvTradeModeDesc.setText(R.string.danbao_transaction);
                        break;
                }
            }
        });
        rbTradeModeJs = (RadioButton) findViewById(R.id.rb_trade_mode_js);
        rbTradeModeDb = (RadioButton) findViewById(R.id.rb_trade_mode_db);


        // The user cannot change the trade mode here; getEditRemoteData checks one of the two
        // buttons from the saved detail.
        rbTradeModeJs.setClickable(false);
        rbTradeModeDb.setClickable(false);

        if (supportDb) {
            layoutTradeMode.setVisibility(View.VISIBLE);
        } else {
            layoutTradeMode.setVisibility(View.GONE);
        }

        // 查看模式，不允许修改

        layout_notouch = (InterceptView) findViewById(R.id.layout_notouch);
        // In view-only mode the InterceptView takes all touches and blocks focus for its children,
        // so the fields show data but cannot be edited.
        if (isIntercept) {
            layout_notouch.setIntercept(true);
            titleTextView.setText("商品详情");
            layout_notouch.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            FendedexApp.toast("当前为查看模式，不允许修改");
        }

        findViewById(R.id.activity_back_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Fee views handed to TradeCostHelper by calcTradeConst.
        rlShouxufei = (RelativeLayout) findViewById(R.id.rl_shouxufei);
        tvShouxufei = (TextView) findViewById(R.id.tv_shouxufei);
        tvZhekou = (TextView) findViewById(R.id.tv_zhekou);
        tvShijidaozhang = (TextView) findViewById(R.id.tv_shijidaozhang);
        tvShoufeiHelp = (TextView) findViewById(R.id.tv_shoufei_help);
        tvShoufeiHelp.setOnClickListener(this);
        // The help link is hidden when the configured help URL is empty, so the help page cannot
        // be opened without a URL.
        if (StringUtil.isEmpty(FendedexAppPrefs.getAppConfigData().trade_cost_help_url_yxb)) {
            tvShoufeiHelp.setVisibility(View.GONE);
        }

        // Any change of the client text, whether from initWidgetData or from the channel picker,
        // requests the trade fee again, because the fee request sends channelId.
        textClientTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                initTradeCostData();
            }
        });

        // Starts the load chain: subtypes, then detail, then attribute filter.
        getData();
    }

    /**
     * Container of the fee views; declared here but assigned in setupView.
     */
    private RelativeLayout rlShouxufei;

    /**
     * Shows one loading dialog for the whole chain; later callbacks dismiss it on failure or when
     * their result arrives.
     */
    private void getData() {
        showLoading("数据加载中...");
        getSubtypeData();
    }

    /**
     * Requests the coin subtypes of the game with type "1" and no package code.
     */
    private void getSubtypeData() {
        CoinSubtypeParam param = new CoinSubtypeParam();
        param.setGame_id(gameId);
        param.setType("1");
        param.setPackage_code(null);
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object data, Object... params) throws Exception {

                // A null result closes the screen, as there is nothing to edit.
                if (data == null) {
                    destroyLoading();
                    FendedexApp.toast("该游戏暂时不支持游戏币交易！");
                    finish();
                } else {
                    CoinSubtypeListModel model = (CoinSubtypeListModel) data;
                    List<CoinSubtypeModel> listTem = model.getFisrt_list();
                    // An empty subtype list only shows a toast; the screen stays open without a
                    // grid or loaded detail.
                    if (listTem == null || listTem.size() == 0) {
                        destroyLoading();
                        FendedexApp.toast("该游戏暂时不支持游戏币交易！");
                    } else {
                        // Only subtypes whose is_publish is non-zero are kept. Each kept subtype
                        // goes to list and its name to sortList in the same step, keeping both
                        // aligned with the grid positions.
                        for (int i = 0; i < listTem.size(); i++) {
                            if (listTem.get(i).getIs_publish() != 0) {
                                list.add(listTem.get(i));
                                sortList.add(listTem.get(i).getName());
                            }
                        }
                        // sortList is created with the activity, so the check that matters is the
                        // empty one, meaning every subtype was filtered out.
                        if (sortList == null || sortList.size() == 0) {
                            destroyLoading();
                            FendedexApp.toast("没有支持发布的类型");
                        } else {
                            coinSoldAdapter = new CoinSoldAdapter(GameCoinSoldEditActivity.this, sortList);
                            bindGrid.setAdapter(coinSoldAdapter);
                            // The grid exists now, so the detail load may select an item in it;
                            // true makes the saved subtype the current one.
                            getEditRemoteData(true);
                        }
                    }
                }
            }

            @Override
            public void onException(int taskId, Exception e, Object... params) {
                destroyLoading();
                FendedexApp.toast(e.toString());
            }

            @Override
            public void onCancel(int taskId, Object... params) {
                destroyLoading();
                FendedexApp.toast("取消请求数据");
            }
        }).start(3000, "product.get_product_subtype", param, CoinSubtypeListModel.class);

    }

    /**
     * Requests attribute definitions for productSubTypeId and rebuilds the dynamic rows; called
     * each time a detail response arrives.
     */
    protected void getParamData() {
        // Attached only once a detail response has arrived, so grid clicks do nothing before then.
        bindGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Marks the item, then updateUserWithMode switches subtype and starts a fresh
                // detail load. productSubTypeId is set again from the same position before the fee
                // request uses it.
                coinSoldAdapter.selectItem(position);
                updateUserWithMode(position);
                productSubTypeId = list.get(position).getId();

                initTradeCostData();
            }
        });
        PublishFilterParam bindParam = new PublishFilterParam();
        bindParam.setProduct_subtype_id(productSubTypeId);
        bindParam.setGame_id(gameId);
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onException(int taskId, Exception e, Object... params) {
                destroyLoading();
                FendedexApp.toast("获取数据出现异常");
            }

            @Override
            public void onProcessData(int taskId, Object data, Object... params)
                    throws Exception {
                // Old rows and their beans are removed before addAlterView adds new ones, so bean
                // index w matches row w of the current subtype.
                destroyLoading();
                PublishFilterModel model = (PublishFilterModel) data;
                ll_add_view.removeAllViews();
                ll_add_account_view.removeAllViews();
                product_attrs_list.clear();
                seller_attrs_list.clear();
                addAlterView(model);
                // Filling must follow addAlterView, because initWidgetData writes saved attribute
                // values into the beans just created.
                initWidgetData();
            }

            @Override
            public void onCancel(int taskId, Object... params) {
                destroyLoading();
                FendedexApp.toast("取消请求数据");
            }
        }).start(1000, "product.get_coin_product_filter_info", bindParam, PublishFilterModel.class);
    }

    /**
     * Copies the saved detail into the form. Setting the amount, price and count fields fires
     * mTextWatcher, so the derived title, ratio and total fields are recalculated from these
     * values.
     */
    protected void initWidgetData() {
        countEditText.setText("" + coinPublishEditModel.getProduct_count());
        coinCountEditText.setText("" + coinPublishEditModel.getCoin_count());
        String priceStr = String.valueOf(coinPublishEditModel.getProduct_price());
        priceEditText.setText(priceStr);
        channelId = coinPublishEditModel.getChannel_id();
        channelName = coinPublishEditModel.getChannel_name();
        groupId = coinPublishEditModel.getServer_group_id();
        serverId = coinPublishEditModel.getServer_id();
        // initValidityDay checks the matching button, which fires changeListener and writes the
        // same day count back to expireTime.
        expireTime = coinPublishEditModel.getValidity_day();
        initValidityDay();
        textClientTextView.setText(coinPublishEditModel.getChannel_name());
        Log.e("XX", "XXXXXXXXXX:" + coinPublishEditModel.getChannel_name());
        textAreaTextView.setText(coinPublishEditModel.getServer_name());
        gameAccountEditText.setText(coinPublishEditModel.getGame_account_name());
        gamePwdEditText.setText(coinPublishEditModel.getGame_account_passwd());
        gameRoleEditText.setText(coinPublishEditModel.getGame_role_name());
        gameRankEditText.setText("" + coinPublishEditModel.getGame_user_level());
        if (!TextUtils.isEmpty(coinPublishEditModel.getGame_safe_lock())) {
            gameLockEditText.setText("" + coinPublishEditModel.getGame_safe_lock());
        }
        gameQqEditText.setText(coinPublishEditModel.getQq());
        gameMobileEditText.setText(coinPublishEditModel.getMobile());

        // The saved subtype is selected only on loads before any grid click; after a click,
        // updateUserWithMode has already set sign, the subtype id and the price limits.
        if (!subtypeBl) {
            subtypeName = coinPublishEditModel.getProduct_subtype_name();
            int selectedIndex = 0;
            // Matching is by display name. With no match, selectedIndex stays 0 and the first subtype is
            // chosen. With duplicate names, the last match wins.
            for (int i = 0; i < sortList.size(); i++) {
                if (sortList.get(i).equals(subtypeName)) {
                    selectedIndex = i;
                }
            }
            // Example: with sortList A, B, C and a saved subtype name B, selectedIndex is 1, so
            // item 1 is highlighted, sign becomes B and productSubTypeId is list.get(1).getId().
            coinSoldAdapter.selectItem(selectedIndex);
            sign = sortList.get(selectedIndex);
            productSubTypeId = list.get(selectedIndex).getId();

            // Runs before min_price and max_price are set; the fee request only needs channelId
            // and productSubTypeId, both set above.
            initTradeCostData();

            min_price = list.get(selectedIndex).getMin_price();
            max_price = list.get(selectedIndex).getMax_price();
            signTextView.setText(sign);
            // Rebuilds title, ratio and total now that sign holds the selected subtype name, so
            // they carry it as their unit.
            addEditTextListener();
        }

        // Command and online time are filled whatever the trade mode; publicGameCoin sends only
        // the fields of the checked mode.
        etUserCmd.setText(coinPublishEditModel.getUser_cmd());
        tvOnlineTime.setText(coinPublishEditModel.getSeller_online_time());

        CoinEditRemoteModel attrsModel = coinPublishEditModel.getAttrs();
        List<CoinEditRemoteSellItem> seller_attrs_item_list = attrsModel.getSell_attrs();
        List<CoinEditRemoteProductItem> product_attrs_item_list = attrsModel.getProduct_attrs();
        // Saved attribute values are restored only while the current subtype is the saved one,
        // since another subtype has different rows. Values are copied by position, so the saved
        // product and seller attribute lists are expected in the same order as the rows and at
        // least as long.
        if (productSubTypeId != null && productSubTypeId.equals(coinPublishEditModel.getProduct_subtype_id())) {
            for (int w = 0; w < product_attrs_list.size(); w++) {
                product_attrs_list.get(w).getValue().setText(product_attrs_item_list.get(w).getValue());
            }
            for (int x = 0; x < seller_attrs_list.size(); x++) {
                seller_attrs_list.get(x).getValue().setText(seller_attrs_item_list.get(x).getValue());
            }
        }

    }

    /**
     * Maps the saved day count to a radio button; any other value leaves the group as it was.
     */
    private void initValidityDay() {
        switch (expireTime) {
            case 7:
                radioButton1.setChecked(true);
                break;
            case 15:
                radioButton2.setChecked(true);
                break;
            case 30:
                radioButton3.setChecked(true);
                break;
        }
    }

    /**
     * Keeps expireTime in step with the validity radio group. It reads the group's checked id
     * instead of the passed id, which names the same button.
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.radio_button1:
                    expireTime = calendarDate(7);
                    break;
                case R.id.radio_button2:
                    expireTime = calendarDate(15);
                    break;
                case R.id.radio_button3:
                    expireTime = calendarDate(30);
                    break;
            }
        }
    };

    /**
     * Shows or hides the three tip blocks, then builds one row per attribute definition and
     * records its EditText in the matching bean list.
     */
    protected void addAlterView(PublishFilterModel model) {
        // 属性提示
        if (model.getTips() != null && !model.getTips().equals("")) {
            findViewById(R.id.ll_product_tips).setVisibility(View.VISIBLE);
            goodsMessageTip.setText(model.getTips());
        } else {
            findViewById(R.id.ll_product_tips).setVisibility(View.GONE);
        }
        // 属性提示
        if (model.getSell_tips() != null && !model.getSell_tips().equals("")) {
            findViewById(R.id.ll_account_tips).setVisibility(View.VISIBLE);
            accountTip.setText(model.getSell_tips());
        } else {
            findViewById(R.id.ll_account_tips).setVisibility(View.GONE);
        }
        if (model.getPage_tips() != null && !model.getPage_tips().equals("")) {
            findViewById(R.id.ll_page_tips).setVisibility(View.VISIBLE);
            pageTip.setText(model.getPage_tips());
        } else {
            findViewById(R.id.ll_page_tips).setVisibility(View.GONE);
        }

        // 添加自定义属性信息
        listModel = model.getProduct_attrs();
        // Product rows go to ll_add_view and product_attrs_list; seller rows go to
        // ll_add_account_view and seller_attrs_list.
        listAccountModel = model.getUser_attrs();
        if (listModel != null && listModel.size() != 0) {
            for (int i = 0; i < listModel.size(); i++) {
                // Inflated without a parent; addView at the end of the loop attaches it.
                View contentView = inflater.inflate(R.layout.game_coin_sold_view, null);
                TextView titleTextView = (TextView) contentView.findViewById(R.id.title);
                final String titleStr = listModel.get(i).getKey();
                titleTextView.setText(titleStr);
                final EditText edit = (EditText) contentView.findViewById(R.id.edit);
                CoinRemoteBean bean = new CoinRemoteBean();
                bean.setId(listModel.get(i).getId());
                bean.setKey(titleStr);
                bean.setValue(edit);
                product_attrs_list.add(bean);
                // The key is the default hint. Text and number types replace it with the
                // definition's value, and any other type keeps the key.
                edit.setHint(listModel.get(i).getKey());
                if (listModel.get(i).getType().equals("text")) {
                    edit.setHint(listModel.get(i).getValue());
                } else if (listModel.get(i).getType().equals("number")) {
                    edit.setHint(listModel.get(i).getValue());
                    edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (listModel.get(i).getType().equals("radio")) {
                    edit.setHint("点击选择");
                    edit.setFocusable(false);

                    final List<String> selectList = new ArrayList<String>();
                    // Options are the value split on backticks: a value "a`b`c" gives the choices
                    // a, b and c.
                    String[] strs = listModel.get(i).getValue().split("`");
                    for (int w = 0; w < strs.length; w++) {
                        selectList.add(strs[w]);
                    }
                    edit.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AttrEditSelectDialog.single(GameCoinSoldEditActivity.this, edit, selectList, titleStr);
                        }
                    });
                } else if (listModel.get(i).getType().equals("checkbox")) {
                    edit.setHint("点击选择");
                    edit.setFocusable(false);
                    final List<String> selectList = new ArrayList<String>();
                    String[] strs = listModel.get(i).getValue().split("`");
                    for (int w = 0; w < strs.length; w++) {
                        selectList.add(strs[w]);
                    }
                    edit.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The current text, split on commas, preselects choices: "a,c"
                            // preselects a and c, while an empty field opens the dialog with
                            // nothing selected.
                            String text = edit.getText().toString().trim();
                            if (text == null || text.length() == 0) {
                                AttrEditSelectDialog.multi(GameCoinSoldEditActivity.this, edit, selectList, null);
                            } else {
                                String[] values = text.split(",");
                                AttrEditSelectDialog.multi(GameCoinSoldEditActivity.this, edit, selectList, values);
                            }
                        }
                    });
                }

                ll_add_view.addView(contentView);
            }
        }
        // Seller rows follow the same types as product rows, except that no key hint is set first,
        // so a row of unknown type has no hint.
        if (listAccountModel != null && listAccountModel.size() != 0) {
            for (int i = 0; i < listAccountModel.size(); i++) {
                View contentView = inflater.inflate(R.layout.game_coin_sold_account, null);
                TextView titleTextView = (TextView) contentView.findViewById(R.id.title);
                final String titleStr = listAccountModel.get(i).getKey();
                titleTextView.setText(titleStr);
                final EditText edit = (EditText) contentView.findViewById(R.id.edit);
                CoinRemoteBean bean = new CoinRemoteBean();
                bean.setId(listAccountModel.get(i).getId());
                bean.setKey(titleStr);
                bean.setValue(edit);
                seller_attrs_list.add(bean);
                if (listAccountModel.get(i).getType().equals("text")) {
                    edit.setHint(listAccountModel.get(i).getValue());
                } else if (listAccountModel.get(i).getType().equals("number")) {
                    edit.setHint(listAccountModel.get(i).getValue());
                    edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (listAccountModel.get(i).getType().equals("radio")) {
                    edit.setHint("点击选择");
                    edit.setFocusable(false);

                    final List<String> selectList = new ArrayList<String>();
                    String[] strs = listAccountModel.get(i).getValue().split("`");
                    for (int w = 0; w < strs.length; w++) {
                        selectList.add(strs[w]);
                    }
                    edit.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AttrEditSelectDialog.single(GameCoinSoldEditActivity.this, edit, selectList, titleStr);
                        }
                    });
                } else if (listAccountModel.get(i).getType().equals("checkbox")) {
                    edit.setHint("点击选择");
                    edit.setFocusable(false);
                    final List<String> selectList = new ArrayList<String>();
                    String[] strs = listAccountModel.get(i).getValue().split("`");
                    for (int w = 0; w < strs.length; w++) {
                        selectList.add(strs[w]);
                    }
                    edit.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text = edit.getText().toString().trim();
                            if (text == null || text.length() == 0) {
                                AttrEditSelectDialog.multi(GameCoinSoldEditActivity.this, edit, selectList, null);
                            } else {
                                String[] values = text.split(",");
                                AttrEditSelectDialog.multi(GameCoinSoldEditActivity.this, edit, selectList, values);
                            }
                        }
                    });
                }

                ll_add_account_view.addView(contentView);
            }
        }
    }

    /**
     * Loads the saved listing and then the attribute filter. isFirst is true only for the first
     * load, when the saved subtype becomes the current one, and false for reloads after a grid
     * click, which keep the user's choice.
     */
    private void getEditRemoteData(final boolean isFirst) {
        CoinEditParam bindParam = new CoinEditParam();
        bindParam.setProduct_id(product_id);
        bindParam.setProduct_type("1");
        bindParam.setUid(FendedexAppPrefs.getUid());

        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onException(int taskId, Exception e, Object... params) {
                destroyLoading();
                FendedexApp.toast(e.toString());
            }

            @Override
            public void onProcessData(int taskId, Object data, Object... params)
                    throws Exception {
                destroyLoading();
                coinPublishEditModel = (CoinPublishEditModel) data;

                if (isFirst) {
                    productSubTypeId = coinPublishEditModel.getProduct_subtype_id();
                }

                // Trade mode 2 checks rbTradeModeJs and 24 checks rbTradeModeDb. Any other value
                // checks neither, and publicGameCoin then takes the branch for a mode other than
                // rbTradeModeJs.
                int tradeModeId = coinPublishEditModel.getTrade_mode();
                switch (tradeModeId) {
                    case 2:
                        rbTradeModeJs.setChecked(true);
                        break;
                    case 24:
                        rbTradeModeDb.setChecked(true);
                        break;
                }

                // The filter request needs productSubTypeId, set above on the first load.
                getParamData();
            }

            @Override
            public void onCancel(int taskId, Object... params) {
                destroyLoading();
                FendedexApp.toast("取消请求数据");
            }
        }).start(4000, "product.get_my_product_detail", bindParam, CoinPublishEditModel.class);
    }

    /**
     * Coins-per-yuan limits of the selected subtype; 0 means no limit on that side.
     */
    private double min_price;
    private double max_price;

    /**
     * Checks the coins-per-yuan ratio count / price against the subtype limits, lower limit first.
     * Example: 1000 coins for 20 yuan is 50 per yuan. With min_price 100 the lower check fails,
     * the warning shows and the method returns without testing max_price. With max_price 40
     * instead, 50 exceeds it and the upper warning shows.
     */
    private void calculate() {
        // Reset first, so a ratio corrected by a later edit clears an earlier warning.
        sizeBl = false;
        ll_size.setVisibility(View.GONE);
        if (min_price != 0) {
            if (min_price > count / price) {
                sizeBl = true;
                ll_size.setVisibility(View.VISIBLE);
                sizeStr = "官方规定比例范围：不能小于1元=" + min_price + sign;
                text_size.setText(sizeStr);
                return;
            } else {
                sizeBl = false;
                ll_size.setVisibility(View.GONE);
            }
        }
        if (max_price != 0) {
            if (max_price < count / price) {
                sizeBl = true;
                ll_size.setVisibility(View.VISIBLE);
                sizeStr = "官方规定比例范围：不能大于1元=" + max_price + sign;
                text_size.setText(sizeStr);
            } else {
                sizeBl = false;
                ll_size.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reacts to every change in the amount, price and count fields and keeps count, price and
     * productCount in step with them.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int changedCount) {
            String coinCountStr = coinCountEditText.getText().toString().trim();
            String priceStr = priceEditText.getText().toString().trim();
            String countStr = countEditText.getText().toString().trim();

            // The fee is recalculated from the price text first, even when the other fields are
            // empty or invalid.
            calcTradeConst();

            // A price starting with "." is treated as incomplete input, the same as an empty
            // field.
            if (!StringUtil.isEmpty(coinCountStr)
                    && !StringUtil.isEmpty(priceStr)
                    && !priceStr.startsWith(".")
                    && !StringUtil.isEmpty(countStr)) {
                // Long.valueOf rejects a decimal amount such as "12.5" and a count beyond the long
                // range; the catch then clears the derived fields and zeroes all three values.
                try {
                    count = Long.valueOf(coinCountStr);
                    price = Double.valueOf(priceStr);
                    productCount = Integer.valueOf(countStr);
                } catch (NumberFormatException e) {
                    goodsTitleEditText.setText("");
                    coinScaleEditText.setText("");
                    coinSumEditText.setText("");
                    price = count = productCount = 0;
                    return;
                }
                addEditTextListener();
                calculate();
            } else {
                goodsTitleEditText.setText("");
                coinScaleEditText.setText("");
                coinSumEditText.setText("");
                price = count = productCount = 0;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Fills the title, ratio and total fields from count, price, productCount and sign. The
     * pattern "#,####,####" groups digits in fours, so 123456789 shows as 1,2345,6789.
     */
    private void addEditTextListener() {
        DecimalFormat df = new DecimalFormat("#,####,####");
        DecimalFormat df1 = new DecimalFormat("#,####,####.##");
        String countStr = df.format(count);
        // Whole prices drop the decimal part: 10000 coins at 20.0 gives a title of 1,0000, then
        // sign, then =20元.
        if (price % 1 == 0) {
            goodsTitleEditText.setText(countStr + sign + "=" + (int) price + "元");
        } else {
            goodsTitleEditText.setText(countStr + sign + "=" + price + "元");
        }
        // Coins per yuan: 10000 / 20.0 is 500, shown without decimals, while 10000 / 3.5 is
        // 2857.142857..., shown with two decimals as 2857.14.
        double scale = count / price;
        if (scale % 1 == 0) {
            coinScaleEditText.setText("1元=" + df.format((long) scale) + sign);
        } else {
            coinScaleEditText.setText("1元=" + df1.format(scale) + sign);
        }
        // Total coins over all pieces, count times productCount as a long without grouping: 10000
        // coins and 3 pieces give 30000.
        coinSumEditText.setText(count * productCount + sign);
    }

    /**
     * Switches the form to the subtype at a grid position. It updates sign, id and price limits,
     * drops the current attribute rows and reloads the detail with isFirst false, so the chain
     * rebuilds rows for the new subtype.
     */
    public void updateUserWithMode(int position) {
        sign = list.get(position).getName();
        signTextView.setText(sign);
        addEditTextListener();
        productSubTypeId = list.get(position).getId();
        min_price = list.get(position).getMin_price();
        max_price = list.get(position).getMax_price();
        // From here on initWidgetData keeps this choice instead of reselecting the saved subtype.
        subtypeBl = true;
        ll_add_view.removeAllViews();
        ll_add_account_view.removeAllViews();
        product_attrs_list.clear();
        seller_attrs_list.clear();
        getEditRemoteData(false);
    }


    /**
     * Handles the submit button, the client and area pickers, the online-time chooser and the fee
     * help link.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_submit:
                // On step two the button submits. On step one it moves to step two only if
                // valiInputStepOne passes, saving the step-one scroll offset first.
                if (isStepTwo) {
                    publicGameCoin();
                } else if (valiInputStepOne()) {
                    isStepTwo = true;
                    stepOneScrollY = scrollView.getScrollY();
                    layoutStepOne.setVisibility(View.GONE);
                    layoutStepTwo.setVisibility(View.VISIBLE);
                    btnSubmit.setText("提交");
                    // In view-only mode step two has no button, so nothing can be submitted.
                    if (isIntercept) {
                        btnSubmit.setVisibility(View.GONE);
                    }
                    scrollView.scrollTo(0, stepTwoScrollY);
                }
                break;
            case R.id.rl_game_client:
                intent = new Intent(this, SelectChannelSubTypeActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("game_id", gameId);
                intent.putExtra("product_type", "3");
                startActivityForResult(intent, REQUEST_ACCOUNT_TYPE);
                break;
            // A server can only be picked after a channel, as the server picker is given channelId
            // together with the current group and server.
            case R.id.rl_game_area:
                if (TextUtils.isEmpty(channelId)) {
                    FendedexApp.toast("请先选择游戏客户端");
                } else {
                    intent = new Intent(this, SelectServerActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("channel_id", channelId);
                    intent.putExtra("game_id", gameId);
                    intent.putExtra("group_id", groupId);
                    intent.putExtra("service_id", serverId);
                    startActivityForResult(intent, REQUEST_SERVER_AREA);
                }

                break;
            // Fixed online-time ranges; the choice is written into tvOnlineTime and sent when the
            // checked mode is not rbTradeModeJs.
            case R.id.rl_user_online_time:
                List<String> onlineTimeList = new ArrayList<String>();
                onlineTimeList.add("00:00-24:00");
                onlineTimeList.add("00:00-12:00");
                onlineTimeList.add("12:00-18:00");
                onlineTimeList.add("18:00-24:00");
                AttrEditSelectDialog.single(this, tvOnlineTime, onlineTimeList, "请选择在线时间");
                break;
            case R.id.tv_shoufei_help:
                UILoader.loadWebPage(this, FendedexAppPrefs.getAppConfigData().trade_cost_help_url_yxb, "收费标准");
                break;
        }

    }

    /**
     * Validates step one in order and shows the first failing message. View-only mode passes
     * without checks, so the user can still page to step two.
     */
    private boolean valiInputStepOne() {
        if (isIntercept) {
            return true;
        }
        if (TextUtils.isEmpty(coinCountEditText.getText().toString().trim())) {
            FendedexApp.toast("请填写游戏币数量");
            return false;
        } else if (TextUtils.isEmpty(priceEditText.getText().toString().trim())) {
            FendedexApp.toast("请填写售价");
            return false;
        } else if (priceEditText.getText().toString().trim().startsWith(".")) {
            FendedexApp.toast("请输入正确的出售价格");
            return false;
        } else if (TextUtils.isEmpty(countEditText.getText().toString().trim())) {
            FendedexApp.toast("请填写件数");
            return false;
        } else if (count <= 0 || price <= 0 || productCount <= 0) {
            FendedexApp.toast("售价和数量不能为0");
            return false;
        } else if (sizeBl) {
            FendedexApp.toast(sizeStr);
            return false;
        } else if (TextUtils.isEmpty(textClientTextView.getText().toString().trim())) {
            FendedexApp.toast("请选择游戏客户端");
            return false;
        } else if (TextUtils.isEmpty(textAreaTextView.getText().toString().trim())) {
            FendedexApp.toast("请选择游戏区服");
            return false;
        }
        // Every product attribute row must be non-empty; seller attribute rows are checked only in
        // publicGameCoin.
        if (product_attrs_list != null && product_attrs_list.size() != 0) {
            for (int i = 0; i < product_attrs_list.size(); i++) {
                if (TextUtils.isEmpty(product_attrs_list.get(i).getValue().getText().toString().trim())) {
                    FendedexApp.toast("请填写" + product_attrs_list.get(i).getKey());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Validates step one again, then the trade-mode fields, contact data and all attribute rows,
     * and sends product.modify_coin_product. On success it returns RESULT_OK to the caller and
     * closes.
     */
    private void publicGameCoin() {
        if (!valiInputStepOne()) {
            return;
        }
        String title = goodsTitleEditText.getText().toString().trim();

        String gameAccount = gameAccountEditText.getText().toString().trim();
        String gamePwd = gamePwdEditText.getText().toString().trim();
        String gameRole = gameRoleEditText.getText().toString().trim();
        String gameRank = gameRankEditText.getText().toString().trim();
        String gameLock = gameLockEditText.getText().toString().trim();
        String gameQq = gameQqEditText.getText().toString().trim();
        String gameMobile = gameMobileEditText.getText().toString().trim();
        String userCmd = etUserCmd.getText().toString().trim();
        String onlineTimeStr = tvOnlineTime.getText().toString().trim();

        // With rbTradeModeJs checked, account, password, role and level are required; otherwise
        // the online time is required.
        if (rgTradeMode.getCheckedRadioButtonId() == R.id.rb_trade_mode_js) {
            if (TextUtils.isEmpty(gameAccount)) {
                FendedexApp.toast("请填写游戏账号");
                return;
            } else if (TextUtils.isEmpty(gamePwd)) {
                FendedexApp.toast("请填写游戏密码");
                return;
            } else if (TextUtils.isEmpty(gameRole)) {
                FendedexApp.toast("请填写游戏角色");
                return;
            } else if (TextUtils.isEmpty(gameRank)) {
                FendedexApp.toast("请填写游戏等级");
                return;
            }
        } else {
            if (StringUtil.isEmpty(onlineTimeStr)) {
                FendedexApp.toast("请选择卖家在线时间");
                return;
            }
            if (StringUtil.isEmpty(onlineTimeStr)) {
                FendedexApp.toast("请选择卖家在线时间");
                return;
            }
        }

        // The mobile number must be exactly 11 characters and the QQ at least 5; only length is
        // checked.
        if (TextUtils.isEmpty(gameMobile) || gameMobile.length() != 11) {
            FendedexApp.toast("请填写11位长度手机号码");
            return;
        } else if (TextUtils.isEmpty(gameQq) || gameQq.length() < 5) {
            FendedexApp.toast("请填写联系QQ，长度至少5位");
            return;
        }
        // Cleared first, so an earlier failed attempt leaves no duplicate entries.
        product_attrs_list2.clear();
        if (product_attrs_list != null && product_attrs_list.size() != 0) {
            for (int i = 0; i < product_attrs_list.size(); i++) {
                String listStr = product_attrs_list.get(i).getValue().getText().toString().trim();
                if (TextUtils.isEmpty(listStr)) {
                    FendedexApp.toast("请填写" + product_attrs_list.get(i).getKey());
                    return;
                } else {
                    CoinRemoteDataBean bean = new CoinRemoteDataBean();
                    bean.setId(product_attrs_list.get(i).getId());
                    bean.setKey(product_attrs_list.get(i).getKey());
                    bean.setValue(listStr);
                    product_attrs_list2.add(bean);
                }
            }
        }
        seller_attrs_list2.clear();
        if (seller_attrs_list != null && seller_attrs_list.size() != 0) {
            for (int y = 0; y < seller_attrs_list.size(); y++) {
                String accountStr = seller_attrs_list.get(y).getValue().getText().toString().trim();
                if (TextUtils.isEmpty(accountStr)) {
                    FendedexApp.toast("请填写" + seller_attrs_list.get(y).getKey());
                    return;
                } else {
                    CoinRemoteDataBean bean = new CoinRemoteDataBean();
                    bean.setId(seller_attrs_list.get(y).getId());
                    bean.setKey(seller_attrs_list.get(y).getKey());
                    bean.setValue(accountStr);
                    seller_attrs_list2.add(bean);
                }
            }
        }

        // The request carries the current parsed count, price and piece count, the selected
        // subtype and channel, and the server id from the picker or from the saved detail.
        CoinPublishParam bindParam = new CoinPublishParam();
        bindParam.setProduct_id(product_id);
        bindParam.setCoin_count(count);
        bindParam.setGame_id(gameId);
        bindParam.setMobile(FendedexAppPrefs.getUserMobile());
        bindParam.setPackage_code("");
        bindParam.setProduct_count(productCount);
        bindParam.setProduct_price(price);
        bindParam.setProduct_subtype_id(productSubTypeId);
        bindParam.setProduct_title(title);
        bindParam.setProduct_type_id("1");
        bindParam.setQq(gameQq);
        bindParam.setServer_id(serverId);
        bindParam.setProduct_subtype_name(sign);
        bindParam.setChannel_id(channelId);
        bindParam.setValidity_day(expireTime);
        bindParam.setChannel_name(channelName);
        // This second setMobile replaces the stored user mobile set above with the number typed in
        // the form.
        bindParam.setMobile(gameMobile);
        bindParam.setUid(FendedexAppPrefs.getUid());

        // Only the fields of the checked trade mode are sent.
        if (rgTradeMode.getCheckedRadioButtonId() == R.id.rb_trade_mode_js) {
            bindParam.setGame_acount_name(gameAccount);
            bindParam.setGame_account_passwd(gamePwd);
            bindParam.setGame_role_name(gameRole);
            bindParam.setGame_user_level(gameRank);
            bindParam.setGame_safe_lock(gameLock);
        } else {
            bindParam.setUser_cmd(userCmd);
            bindParam.setSeller_online_time(onlineTimeStr);
        }
        // With no rows of a kind, that attribute list is sent as null rather than empty.
        if (product_attrs_list == null || product_attrs_list.size() == 0) {
            bindParam.setProduct_attrs(null);
        } else {
            bindParam.setProduct_attrs(product_attrs_list2);
        }
        if (seller_attrs_list == null || seller_attrs_list.size() == 0) {
            bindParam.setSeller_attrs(null);
        } else {
            bindParam.setSeller_attrs(seller_attrs_list2);
        }
        showLoading("发布中...");
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onException(int taskId, Exception e, Object... params) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onProcessData(int taskId, Object data, Object... params)
                    throws Exception {
                destroyLoading();
                ProductPublishModel model = (ProductPublishModel) data;
                // A response that is not ok keeps the screen open and shows the server's message.
                if (model.isOk()) {
                    FendedexApp.toast("编辑成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    FendedexApp.toast(model.getMsg());
                }
            }

            @Override
            public void onCancel(int taskId, Object... params) {
                destroyLoading();
                FendedexApp.toast("发布取消");
            }
        }).start(2000, "product.modify_coin_product", bindParam, ProductPublishModel.class);
    }

    /**
     * Applies the result of the channel or server picker; a picker that returns without RESULT_OK
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ACCOUNT_TYPE:
                // First channel pick: sets the channel and resets group and server to "-1" without
                // touching the area text.
                if (TextUtils.isEmpty(textClientTextView.getText().toString().trim())) {
                    channelId = data.getStringExtra("channel_id");
                    textClientTextView.setText(data.getStringExtra("account_type"));
                    channelName = data.getStringExtra("account_type");
                    groupId = "-1";
                    serverId = "-1";
                } else {
                    // A different client name also clears the area text, so the user must pick a
                    // server for the new channel; picking the same name keeps the server.
                    if (!textClientTextView.getText().toString().trim().equals(data.getStringExtra("account_type"))) {
                        channelId = data.getStringExtra("channel_id");
                        textClientTextView.setText(data.getStringExtra("account_type"));
                        channelName = data.getStringExtra("account_type");
                        textAreaTextView.setText("");
                        groupId = "-1";
                        serverId = "-1";
                    } else {
                        channelId = data.getStringExtra("channel_id");
                        textClientTextView.setText(data.getStringExtra("account_type"));
                        channelName = data.getStringExtra("account_type");
                    }
                }
                break;
            // The server result sets both ids and the shown area name.
            case REQUEST_SERVER_AREA:
                serverId = data.getStringExtra("server_id");
                groupId = data.getStringExtra("group_id");
                textAreaTextView.setText(data.getStringExtra("server_name"));
                break;
        }
    }

    /**
     * Last fee data received. It is null until the first product.trade_cost response, and
     * calcTradeConst passes it to TradeCostHelper as is.
     */
    TradeCostModel tradeCostModel;

    /**
     * 获取交易费
     */
    private void initTradeCostData() {
        // The fee request needs both the channel and the subtype, so nothing is sent until both
        // are known. initWidgetData, grid clicks and client-text changes call this again.
        if (channelId == null || productSubTypeId == null) {
            return;
        }

        showLoading();

        TradeCostParam param = new TradeCostParam();
        param.game_id = gameId;
        param.channel_id = channelId;
        param.product_subtype_id = productSubTypeId;
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object data, Object... params) throws Exception {
                destroyLoading();

                TradeCostModel newTradeCostModel = (TradeCostModel) data;
                // A null response keeps the previous fee data.
                if (newTradeCostModel != null) {
                    tradeCostModel = newTradeCostModel;
                    calcTradeConst();
                }
            }

            @Override
            public void onException(int taskId, Exception e, Object... params) {
                destroyLoading();
            }

            @Override
            public void onCancel(int taskId, Object... params) {
                destroyLoading();
            }
        }).start(1000, "product.trade_cost", param, TradeCostModel.class);
    }

    /**
     * 计算交易费
     */
    private void calcTradeConst() {
        // Recomputes the fee display from the current price text; called from the watcher on each
        // edit and after new fee data arrives.
        String priceStr = priceEditText.getText().toString().trim();
        TradeCostHelper.getInstance().calcFee(rlShouxufei, tvShouxufei, tvZhekou, tvShijidaozhang, tradeCostModel, priceStr, true);
    }

    /**
     * From step two, returns to step one, saving step two's scroll offset and restoring step
     * one's. From step one, it closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (isStepTwo) {
            isStepTwo = false;
            stepTwoScrollY = scrollView.getScrollY();
            layoutStepOne.setVisibility(View.VISIBLE);
            layoutStepTwo.setVisibility(View.GONE);
            btnSubmit.setText("下一步");
            // Shown again because view-only mode hides it on step two.
            btnSubmit.setVisibility(View.VISIBLE);
            scrollView.scrollTo(0, stepOneScrollY);
        } else {
            finish();
        }
    }

}
