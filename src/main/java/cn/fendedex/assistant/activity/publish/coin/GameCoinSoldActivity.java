/*
 * Runs a two-step form for listing game currency for sale. onCreate reads the game from the
 * intent, builds the views, restores the cached client, server and account fields from a LitePal
 * table, and then fetches the coin subtypes. Choosing a subtype fetches its filter info, which
 * adds one input row per product or seller attribute. Typing the coin count, price and item count
 * updates a derived title, a coins-per-yuan bound check and the fee display, and a client choice
 * triggers a trade-cost request. The first submit press validates step one and reveals step two;
 * the second validates the seller details and hands off to the inherited getPublicTip, while
 * publish() posts the listing and routes by the server's answer.
 */
package cn.fendedex.assistant.activity.publish.coin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.area.SelectServerActivity;
import cn.fendedex.assistant.activity.publish.BasePublishActivity;
import cn.fendedex.assistant.activity.publish.PublishSuccessDialog;
import cn.fendedex.assistant.activity.publish.SelectChannelSubTypeActivity;
import cn.fendedex.assistant.activity.publish.WeixinChannelHelper;
import cn.fendedex.assistant.activity.publish.WeixinNoticeWebActivity;
import cn.fendedex.assistant.activity.publish.account.TradeCostHelper;
import cn.fendedex.assistant.activity.publish.coin.adapter.CoinSoldAdapter;
import cn.fendedex.assistant.activity.publish.equip.AttrEditSelectDialog;
import cn.fendedex.assistant.activity.publish.manager.GoodsManagerActivity;
import cn.fendedex.assistant.entity.client.PublishInfo;
import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.vo.model.coin.CoinPublishItemModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinSubtypeListModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinSubtypeModel;
import cn.fendedex.assistant.http.vo.model.coin.PublishFilterModel;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;
import cn.fendedex.assistant.http.vo.model.product.TradeCostModel;
import cn.fendedex.assistant.http.vo.model.product.TradeCostParam;
import cn.fendedex.assistant.http.vo.model.user.SendSmsCodeModel;
import cn.fendedex.assistant.http.vo.param.coin.CoinPublishParam;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteBean;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteDataBean;
import cn.fendedex.assistant.http.vo.param.coin.CoinSubtypeParam;
import cn.fendedex.assistant.http.vo.param.coin.PublishFilterParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.LocalDataHelper;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.ValidateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class GameCoinSoldActivity extends BasePublishActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult. onActivityResult tells the client picker (18) from
     * the server picker (19) by these values, so they must stay distinct.
     */
    private final int REQUEST_ACCOUNT_TYPE = 18;
    private final int REQUEST_SERVER_AREA = 19;

    private TextView titleTextView;
    private TextView signTextView, text_code, text_size, textClientTextView, textAreaTextView, goodsMessageTip, accountTip, pageTip;
    private EditText coinCountEditText, game_code_edit, priceEditText, countEditText, goodsTitleEditText, coinSumEditText, coinScaleEditText;

    private LayoutInflater inflater;
    /**
     * count, price and ct hold the last successfully parsed coin count, price in yuan and item
     * count. mTextWatcher either sets all three or resets all three to zero. Validation, the
     * derived texts and publish() read these values rather than the raw fields.
     */
    private long count = 0;
    boolean supportDb;
    private double price = 0;
    private int ct = 0;
    /**
     * Display name of the selected coin subtype. It is appended to the title, ratio and total
     * texts and is sent as the subtype name.
     */
    private String sign;
    /**
     * isStepTwo records which half of the form is shown. The two scroll offsets let each half come
     * back to where the user left it when switching with the submit or back button.
     */
    private boolean isStepTwo;
    private int stepOneScrollY;
    private int stepTwoScrollY;
    private int index;
    private int expireTime;// 有效期天数：7、15、30天
    private GridView bindGrid;
    private Button btnSubmit, get_code_button;
    /**
     * sortList holds the subtype names shown in the grid, and list holds the matching subtype
     * models. Both are filled in the same loop, so a grid position addresses the same subtype in
     * each.
     */
    private List<String> sortList = new ArrayList<>();
    private CoinSoldAdapter coinSoldAdapter;
    private ScrollView scrollView;
    private LinearLayout layoutStepOne;
    private LinearLayout layoutStepTwo;
    private String gameAccountStr;
    private String gamePwdStr;
    private String gamePwdAgainStr;
    private String gameRoleStr;
    private String gameRankStr;
    private String gameLockStr;
    private String gameQqStr;
    private String userCmd;
    private String uOnlineTime;
    private String gameMobileStr;
    private String goodsTitleStr;
    /**
     * "-1" marks that no group or server has been chosen. It is the initial value and the value a
     * client change resets to.
     */
    private String groupId = "-1";
    private String serverId = "-1";
    private String gameId;

    private String gameName;
    private String gameImageUrl;
    private String channelId;
    private String channelName;
    private String serverName;
    private String selectTime;

    private String sizeStr;
    private String productSubTypeId;
    private List<CoinSubtypeModel> list = new ArrayList<CoinSubtypeModel>();
    private List<CoinPublishItemModel> listModel, listAccountModel;
    /**
     * Each CoinRemoteBean keeps the live EditText of one generated attribute row, so values are
     * read only at submit time. The ...list2 copies hold the trimmed text values built in
     * publicGameCoin and sent by publish().
     */
    private List<CoinRemoteBean> product_attrs_list = new ArrayList<CoinRemoteBean>(), seller_attrs_list = new ArrayList<CoinRemoteBean>();
    private List<CoinRemoteDataBean> product_attrs_list2 = new ArrayList<CoinRemoteDataBean>(), seller_attrs_list2 = new ArrayList<CoinRemoteDataBean>();
    private RadioGroup timeRadioGroup;
    private LinearLayout ll_add_view, ll_add_account_view, ll_size, code_main;
    /**
     * sizeBl is true while the entered ratio breaks the subtype's minimum or maximum, and it
     * blocks step one. codeBoolean is true when no mobile number is stored; it shows the SMS code
     * row and makes the code required.
     */
    private boolean sizeBl = false, codeBoolean = false;
    private Thread codeThread;
    /**
     * Allowed range of coins per yuan for the selected subtype. A zero on either side disables
     * that bound in calculate().
     */
    private double min_price, max_price;

    /**
     * Trade mode chosen by the radio group, 2 or 24, defaulting to 2. It is passed to
     * getPublicTip, while publish() derives the value it sends from the checked button instead.
     */
    private int tradeMode = 2;
    private RadioGroup rgTradeMode;
    private TextView tvTradeModeDesc;
    private EditText gameAccountEditText, gamePwdEditText, gameRoleEditText, gameRankEditText, gameLockEditText, gameQqEditText, gameMobileEditText, etUserCmd;
    private TextView tvOnlineTime;
    private LinearLayout layoutTradeMode;
    private LinearLayout layoutUserAccountInfo;
    private LinearLayout layoutCmdAndTime;

    private RelativeLayout rlShouxufei;
    private TextView tvShouxufei;
    private TextView tvZhekou;
    private TextView tvShijidaozhang;
    private TextView tvShoufeiHelp;

    /**
     * Last response from the trade-cost request. It stays null until a response arrives, and
     * calcTradeConst passes it along as is.
     */
    TradeCostModel tradeCostModel;
    /**
     * Lets the notice page open at most once per activity instance, the first time step two is
     * entered.
     */
    private boolean weixinNotice = true;

    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the checked id from the group rather than from the checkedId argument. An id
            // outside the three cases leaves expireTime as it was; setupView starts it at 7.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.radio_button1:// 7天
                    expireTime = calendarDate(7);
                    break;
                case R.id.radio_button2:// 15 天
                    expireTime = calendarDate(15);
                    break;
                case R.id.radio_button3:// 30 天
                    expireTime = calendarDate(30);
                    break;
            }
        }
    };

    private int hasSelectTimeIndex;

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs for edits in any of the three quantity fields and rereads all three, so it does
            // not matter which field fired.
            String mCoinCount = coinCountEditText.getText().toString().trim();
            String mCoinPrice = priceEditText.getText().toString().trim();
            String mProductCount = countEditText.getText().toString().trim();

            // The fee display is recalculated before the input checks below, so it follows the
            // price text even when the form is incomplete or unparsable.
            calcTradeConst();

            // A price starting with a dot, such as ".5", is treated like an empty field. The
            // derived title, ratio and total are cleared and all three parsed values drop to zero,
            // which valiInputStepOne then rejects.
            if (StringUtil.isEmpty(mCoinCount) || StringUtil.isEmpty(mCoinPrice) || mCoinPrice.startsWith(".") || StringUtil.isEmpty(mProductCount)) {
                goodsTitleEditText.setText("");
                coinScaleEditText.setText("");
                coinSumEditText.setText("");
                price = GameCoinSoldActivity.this.count = ct = 0;
                return;
            }
            // Parsing fails for text that does not fit the target type. For example, a coin count
            // of "12.5" fails Long.valueOf, and an item count of "3000000000" is above
            // Integer.MAX_VALUE. Either case resets the derived fields and values, just as empty
            // input does.
            try {
                GameCoinSoldActivity.this.count = Long.valueOf(mCoinCount);
                GameCoinSoldActivity.this.price = Double.valueOf(mCoinPrice);
                GameCoinSoldActivity.this.ct = Integer.valueOf(mProductCount);
            } catch (NumberFormatException e) {
                goodsTitleEditText.setText("");
                coinScaleEditText.setText("");
                coinSumEditText.setText("");
                price = GameCoinSoldActivity.this.count = ct = 0;
                return;
            }
            // Only after all three values parse are the derived texts rewritten and the ratio
            // bounds rechecked.
            addEditTextListener();
            calculate();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!FendedexApp.loginCheck()) {
            FendedexApp.toast("您还未登录");
            finish();
        }
        setContentView(R.layout.activity_game_coin_sold);

        inflater = LayoutInflater.from(this);

        // gameId is read from the intent only when the index extra is 0 or absent. For any other
        // index it stays null, and the cache lookups, subtype request and publish all use that
        // value.
        index = getIntent().getIntExtra("index", 0);
        if (index == 0) {
            gameId = getIntent().getStringExtra("gameId");
        }

        gameName = getIntent().getStringExtra("gameName");
        gameImageUrl = getIntent().getStringExtra("gameImageUrl");
        gameAccountStr = getIntent().getStringExtra("game_account");
        supportDb = getIntent().getBooleanExtra("support_db", false);
        // setupView must run first, because loadPublishInfoFromDb writes into the views that
        // setupView looks up.
        setupView();
        loadPublishInfoFromDb();
    }

    /**
     * Looks up and wires every view, then sets the default validity to 7 days and starts the
     * subtype request through getData. Step two and the ratio warning row start hidden, and the
     * SMS code row is shown only when no mobile number is stored.
     */
    private void setupView() {
        bindGrid = (GridView) findViewById(R.id.bind_list);
        titleTextView = (TextView) findViewById(R.id.activity_title);
        titleTextView.setText("游戏币发布");
        signTextView = (TextView) findViewById(R.id.coin_sign);

        coinCountEditText = (EditText) findViewById(R.id.coin_count);// 数量
        priceEditText = (EditText) findViewById(R.id.coin_price);// 单价
        countEditText = (EditText) findViewById(R.id.goods_count);// 件数
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        layoutStepOne = (LinearLayout) findViewById(R.id.layout_step_one);
        layoutStepTwo = (LinearLayout) findViewById(R.id.layout_step_two);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        layoutStepTwo.setVisibility(View.GONE);
        layoutTradeMode = (LinearLayout) findViewById(R.id.layout_trade_mode);
        layoutUserAccountInfo = (LinearLayout) findViewById(R.id.layout_user_account_info);
        layoutCmdAndTime = (LinearLayout) findViewById(R.id.layout_db_cmd_and_time);
        rgTradeMode = (RadioGroup) findViewById(R.id.rg_trade_mode);
        tvTradeModeDesc = (TextView) findViewById(R.id.tv_trade_mode_desc);

        code_main = (LinearLayout) findViewById(R.id.code_main);
        text_code = (TextView) findViewById(R.id.text_code);
        game_code_edit = (EditText) findViewById(R.id.game_code_edit);
        get_code_button = (Button) findViewById(R.id.get_code_button);

        // When a mobile number is stored, the code row is hidden and codeBoolean stays false. In
        // that case neither publicGameCoin nor publish() asks for or sends a code.
        if (FendedexAppPrefs.getUserMobile() != null && !FendedexAppPrefs.getUserMobile().equals("")) {
            codeBoolean = false;
            code_main.setVisibility(View.GONE);
        } else {
            codeBoolean = true;
            code_main.setVisibility(View.VISIBLE);
        }

        get_code_button.setOnClickListener(this);

        //交易方式选择  默认值为寄售交易  2
        rgTradeMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkID) {
                // Choosing the first mode shows the account fields and hides the command and
                // online-time fields; choosing the second does the reverse. Each sets tradeMode to
                // the value that the submit step passes on.
                switch (checkID) {
                    case R.id.rb_trade_mode_js:
                        layoutUserAccountInfo.setVisibility(View.VISIBLE);
                        layoutCmdAndTime.setVisibility(View.GONE);
                        tvTradeModeDesc.setText(R.string.jishou_transaction);
                        tradeMode = 2;
                        break;
                    case R.id.rb_trade_mode_db:
                        layoutUserAccountInfo.setVisibility(View.GONE);
                        layoutCmdAndTime.setVisibility(View.VISIBLE);
                        tvTradeModeDesc.setText(R.string.danbao_transaction);
                        tradeMode = 24;
                        break;
                }
            }
        });
        // support_db only controls whether the trade-mode selector is visible.
        if (supportDb) {
            layoutTradeMode.setVisibility(View.VISIBLE);
        } else {
            layoutTradeMode.setVisibility(View.GONE);
        }

        gameAccountEditText = (EditText) findViewById(R.id.game_account);
        gamePwdEditText = (EditText) findViewById(R.id.game_pwd);
        gameRoleEditText = (EditText) findViewById(R.id.game_role);
        gameRankEditText = (EditText) findViewById(R.id.game_rank);
        gameLockEditText = (EditText) findViewById(R.id.game_lock);
        gameQqEditText = (EditText) findViewById(R.id.game_qq);
        gameMobileEditText = (EditText) findViewById(R.id.game_mobile);
        etUserCmd = (EditText) findViewById(R.id.et_user_cmd);
        tvOnlineTime = (TextView) findViewById(R.id.et_user_online_time);


        // A stored mobile number fills the contact field and locks it. Without one, the field
        // stays editable so the user can bind a number through the SMS code row.
        if (!TextUtils.isEmpty(FendedexAppPrefs.getUserMobile())) {
            gameMobileEditText.setText(FendedexAppPrefs.getUserMobile());
            gameMobileEditText.setEnabled(false);
        }

        if (code_main.getVisibility() == View.VISIBLE) {
            gameMobileEditText.setHint(R.string.hint_publish_bindmobile);
        }

        // The QQ field is prefilled from the stored user info only when a non-empty QQ is stored.
        if (FendedexAppPrefs.getUserQQ() == null || FendedexAppPrefs.getUserQQ().length() == 0) {

        } else {
            gameQqEditText.setText(FendedexAppPrefs.getUserInfo().getQq());
        }
        goodsTitleEditText = (EditText) findViewById(R.id.goods_title);// 商品标题
        coinSumEditText = (EditText) findViewById(R.id.coin_sum);// 总额
        coinScaleEditText = (EditText) findViewById(R.id.coin_scale);// 比例

        textClientTextView = (TextView) findViewById(R.id.text_client);
        textAreaTextView = (TextView) findViewById(R.id.text_area);
        goodsMessageTip = (TextView) findViewById(R.id.goods_message_tip);
        accountTip = (TextView) findViewById(R.id.account_tip);

        pageTip = (TextView) findViewById(R.id.page_tips);
        ll_add_view = (LinearLayout) findViewById(R.id.ll_add_view);
        ll_add_account_view = (LinearLayout) findViewById(R.id.ll_add_account_view);
        ll_size = (LinearLayout) findViewById(R.id.ll_size);
        text_size = (TextView) findViewById(R.id.text_size);
        ll_size.setVisibility(View.GONE);

        timeRadioGroup = (RadioGroup) findViewById(R.id.expire_time_tab);
        timeRadioGroup.setOnCheckedChangeListener(changeListener);

        // The same watcher instance is attached to all three quantity fields.
        coinCountEditText.addTextChangedListener(mTextWatcher);
        priceEditText.addTextChangedListener(mTextWatcher);
        countEditText.addTextChangedListener(mTextWatcher);

        findViewById(R.id.activity_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //手续费
        rlShouxufei = (RelativeLayout) findViewById(R.id.rl_shouxufei);
        tvShouxufei = (TextView) findViewById(R.id.tv_shouxufei);
        tvZhekou = (TextView) findViewById(R.id.tv_zhekou);
        tvShijidaozhang = (TextView) findViewById(R.id.tv_shijidaozhang);
        tvShoufeiHelp = (TextView) findViewById(R.id.tv_shoufei_help);
        tvShoufeiHelp.setOnClickListener(this);
        // The fee help link is hidden when the app config has no coin-trade help URL, so its case
        // in onClick is only reachable when a URL exists.
        if (StringUtil.isEmpty(FendedexAppPrefs.getAppConfigData().trade_cost_help_url_yxb)) {
            tvShoufeiHelp.setVisibility(View.GONE);
        }
        // Any change of the client label requests fresh trade costs, including the changes written
        // by loadPublishInfoFromDb or onActivityResult. initTradeCostData returns early until both
        // channelId and productSubTypeId are known.
        textClientTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                initTradeCostData();
            }
        });
        // The default validity matches the 7-day radio button. The subtype request starts last,
        // once all views exist.
        expireTime = calendarDate(7);
        getData();
    }

    /**
     * 缓存发布信息
     *
     * @param account
     * @param level
     * @param role
     * @param safeKey
     */
    private void savePublishInfoToDb(String account, String level, String role, String safeKey) {
        // Caches the chosen client and server, plus the account, level, role and safe-key text,
        // for this game under type "1". This is the same key that loadPublishInfoFromDb reads.
        PublishInfo publishInfo = new PublishInfo();
        publishInfo.setGameId(gameId);
        publishInfo.setTypeId("1"); //游戏币
        publishInfo.setChannelId(channelId);
        publishInfo.setChannelName(channelName);
        publishInfo.setServerId(serverId);
        publishInfo.setServerName(serverName);
        publishInfo.setAccount(account);
        publishInfo.setLevel(level);
        publishInfo.setRole(role);
        publishInfo.setSafeKey(safeKey);

        // When matching rows exist, the values are written into the first one by its id; otherwise
        // a new row is inserted.
        List<PublishInfo> publishInfoList = DataSupport
                .where("typeId=? and gameId=?", "1", gameId).find(PublishInfo.class);
        if (publishInfoList != null && publishInfoList.size() > 0) {
            publishInfo.update(publishInfoList.get(0).getId());
        } else {
            publishInfo.save();
        }
    }

    /**
     * 加载缓存的发布信息
     */
    private void loadPublishInfoFromDb() {
        // Restores the last cached values for this game into both the input fields and the label
        // views. Setting the client label also fires the trade-cost watcher. The password, QQ and
        // mobile are not part of the cache.
        List<PublishInfo> publishInfoList = DataSupport
                .where("typeId=? and gameId=?", "1", gameId).find(PublishInfo.class);
        if (publishInfoList != null && publishInfoList.size() > 0) {
            PublishInfo publishInfo = publishInfoList.get(0);
            channelId = publishInfo.getChannelId();
            channelName = publishInfo.getChannelName();
            textClientTextView.setText(publishInfo.getChannelName());
            serverId = publishInfo.getServerId();
            serverName = publishInfo.getServerName();
            textAreaTextView.setText(publishInfo.getServerName());

            gameAccountEditText.setText(publishInfo.getAccount());
            gameRankEditText.setText(publishInfo.getLevel());
            gameRoleEditText.setText(publishInfo.getRole());
            gameLockEditText.setText(publishInfo.getSafeKey());
        }
    }

    /**
     * Shows the loading dialog, which the subtype and filter callbacks later dismiss.
     */
    private void getData() {
        showLoading("请稍等...");
        getSubtypeData();
    }

    /**
     * Requests the coin subtypes for the game with type "1", keeps only those whose is_publish is
     * non-zero, and selects the first as the default. On success the flow continues into
     * getParamData, which keeps the loading dialog up until the filter request ends. Empty
     * results, errors and cancellation dismiss the dialog and show a toast.
     */
    private void getSubtypeData() {
        CoinSubtypeParam coinSubtypeParam = new CoinSubtypeParam();
        coinSubtypeParam.setGame_id(gameId);
        coinSubtypeParam.setType("1");
        coinSubtypeParam.setPackage_code(null);

        FendedexHttpService fendedexHttpService = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int actionId, Object resultObj, Object... rawArgs) throws Exception {
                CoinSubtypeListModel coinSubtypeListModel = (CoinSubtypeListModel) resultObj;

                if (resultObj == null) {
                    destroyLoading();
                    FendedexApp.toast("该游戏暂时不支持游戏币交易！");
                    return;
                }

                List<CoinSubtypeModel> fisrt_list = coinSubtypeListModel.getFisrt_list();
                if (fisrt_list == null || fisrt_list.size() == 0) {
                    destroyLoading();
                    FendedexApp.toast("该游戏暂时不支持游戏币交易！");
                    return;
                }
                // is_publish is compared as a double, so any non-zero value marks a subtype as
                // publishable. Example: flags 0, 1, 1 give two entries, and index 0 of both lists
                // then refers to the second entry from the server.
                for (int i = 0; i < fisrt_list.size(); i++) {
                    if (fisrt_list.get(i).getIs_publish() != 0.0) {
                        list.add(fisrt_list.get(i));
                        sortList.add(fisrt_list.get(i).getName());

                    }
                }
                if (sortList == null || sortList.size() == 0) {
                    destroyLoading();
                    FendedexApp.toast("没有支持发布的类型");
                    return;
                }

                // The first kept subtype becomes the default. Its name, id and price bounds are
                // set here in the same way that updateUserWithMode sets them after a grid tap.
                coinSoldAdapter = new CoinSoldAdapter(GameCoinSoldActivity.this, sortList);
                // 默认选择首次列表数据
                bindGrid.setAdapter(coinSoldAdapter);
                coinSoldAdapter.selectItem(0);
                sign = sortList.get(0);
                signTextView.setText(sign);
                productSubTypeId = list.get(0).getId();
                //计算交易手续费
                initTradeCostData();

                min_price = list.get(0).getMin_price();
                max_price = list.get(0).getMax_price();

                getParamData();
            }

            @Override
            public void onException(int actionId, Exception e, Object... rawArgs) {
                destroyLoading();
                FendedexApp.toast(e.toString());
            }

            @Override
            public void onCancel(int actionId, Object... rawArgs) {
                destroyLoading();
                FendedexApp.toast("取消请求数据");
            }
        });
        fendedexHttpService.start(3000, "product.get_product_subtype", coinSubtypeParam, CoinSubtypeListModel.class);
    }

    /**
     * Registers the grid tap handler, then fetches the attribute layout for the current
     * productSubTypeId, and the response rebuilds the dynamic rows through addAlterView. Each call
     * replaces the previous listener, since an AdapterView holds one item-click listener.
     */
    protected void getParamData() {
        bindGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                coinSoldAdapter.selectItem(position);
                updateUserWithMode(position);
            }
        });
        PublishFilterParam param = new PublishFilterParam();
        param.setProduct_subtype_id(productSubTypeId);
        param.setGame_id(gameId);

        FendedexHttpService fendedexHttpService = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int actionId, Object resultObj, Object... rawArgs) throws Exception {
                destroyLoading();
                if (resultObj == null) {
                    return;
                }
                PublishFilterModel pfModel = (PublishFilterModel) resultObj;
                //根据数据填充控 构成
                addAlterView(pfModel);
            }

            @Override
            public void onException(int actionId, Exception e, Object... rawArgs) {
                destroyLoading();
                FendedexApp.toast(e.toString());
            }

            @Override
            public void onCancel(int actionId, Object... rawArgs) {
                destroyLoading();
                FendedexApp.toast("取消请求数据");
            }
        });
        fendedexHttpService.start(1000, "product.get_coin_product_filter_info", param, PublishFilterModel.class);
    }


    // 切换游戏币类型
    public void updateUserWithMode(int index) {
        // index is a grid position, which addresses list because list and sortList share indices.
        // The old dynamic rows and their beans are cleared before the new filter request, so
        // fields of the previous subtype are neither shown nor validated.
        sign = list.get(index).getName();
        signTextView.setText(sign);
        addEditTextListener();
        productSubTypeId = list.get(index).getId();

        //更新交易手续费
        initTradeCostData();

        min_price = list.get(index).getMin_price();
        max_price = list.get(index).getMax_price();
        // The bounds are rechecked only when a price has been entered. With price 0, the ratio
        // check is skipped.
        if (price > 0) {
            calculate();
        }
        ll_add_view.removeAllViews();
        ll_add_account_view.removeAllViews();
        product_attrs_list.clear();
        seller_attrs_list.clear();
        getParamData();
    }

    /**
     * Checks the ratio count / price, meaning coins per yuan, against the subtype's bounds and
     * shows the first bound that is broken. Example: 10000 coins for 50 yuan gives 200. With
     * min_price 300, the minimum message appears and sizeBl turns true; with a minimum of 100 and
     * a maximum of 0, the check passes and the row is hidden.
     */
    private void calculate() {
        sizeBl = false;
        ll_size.setVisibility(View.GONE);
        // 校验比例是否在官方规定范围内
        if (min_price != 0) {
            // count is a long and price is a double, so the division is floating point: 1000 coins
            // for 3 yuan gives 333.33..., not 333.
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
        // The maximum is checked only when the minimum passed or is disabled, because a failed
        // minimum returns early.
        if (max_price != 0) {
            if (max_price < count / price) {
                sizeBl = true;
                ll_size.setVisibility(View.VISIBLE);
                sizeStr = "官方规定比例范围：不能大于1元=" + max_price + sign;
                text_size.setText(sizeStr);
                return;
            } else {
                sizeBl = false;
                ll_size.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 添加动态表单 小配置
     *
     * @param model
     */
    protected void addAlterView(PublishFilterModel model) {
        // Shows each tip section only when its text is non-empty. It then inflates one row per
        // product attribute into ll_add_view and one per seller attribute into
        // ll_add_account_view, storing each row's EditText in a bean with the attribute id and
        // key. "text" and "number" rows take typed input, with "number" using a numeric keyboard.
        // "radio" and "checkbox" rows are not focusable and open a selection dialog instead, while
        // any other type leaves a plain field with no hint.
        if (model.getTips() != null && !model.getTips().equals("")) {
            findViewById(R.id.ll_product_tips).setVisibility(View.VISIBLE);
            goodsMessageTip.setText(model.getTips());
        } else {
            findViewById(R.id.ll_product_tips).setVisibility(View.GONE);
        }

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

        listModel = model.getProduct_attrs();
        listAccountModel = model.getUser_attrs();

        if (listModel != null && listModel.size() != 0) {
            for (int i = 0; i < listModel.size(); i++) {
                View view = inflater.inflate(R.layout.game_coin_sold_view, null);
                TextView textView = (TextView) view.findViewById(R.id.title);
                final String titleStr = listModel.get(i).getKey();
                textView.setText(titleStr);
                final EditText edit = (EditText) view.findViewById(R.id.edit);

                CoinRemoteBean coinRemoteBean = new CoinRemoteBean();
                coinRemoteBean.setId(listModel.get(i).getId());
                coinRemoteBean.setKey(titleStr);
                coinRemoteBean.setValue(edit);
                product_attrs_list.add(coinRemoteBean);
                if (listModel.get(i).getType().equals("text")) {
                    edit.setHint("请填写" + listModel.get(i).getKey());
                } else if (listModel.get(i).getType().equals("number")) {
                    edit.setHint("请填写" + listModel.get(i).getKey());
                    edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (listModel.get(i).getType().equals("radio")) {
                    edit.setFocusable(false);
                    edit.setHint("点击选择");
                    final List<String> selectList = new ArrayList<String>();
                    // Options arrive as one string separated by backticks; for example, "a`b`c"
                    // yields three choices. String.split drops trailing empty entries, so "a`b`"
                    // yields two.
                    String[] value = listModel.get(i).getValue().split("`");
                    for (int j = 0; j < value.length; j++) {
                        selectList.add(value[j]);
                    }
                    // The single-choice dialog receives the field, the option list and the
                    // attribute key as its title.
                    edit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AttrEditSelectDialog.single(GameCoinSoldActivity.this, edit, selectList, titleStr);
                        }
                    });
                } else if (listModel.get(i).getType().equals("checkbox")) {
                    edit.setFocusable(false);
                    edit.setHint("点击选择");
                    final List<String> selectList = new ArrayList<String>();
                    String[] value = listModel.get(i).getValue().split("`");
                    for (int j = 0; j < value.length; j++) {
                        selectList.add(value[j]);
                    }

                    edit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The current text, split on commas, is passed as the preset
                            // selection, and an empty field passes null instead. Example: "a,b"
                            // passes {"a", "b"}.
                            String editText = edit.getText().toString().trim();
                            if (editText == null || editText.length() == 0) {
                                AttrEditSelectDialog.multi(GameCoinSoldActivity.this, edit, selectList, null);
                            } else {
                                String text[] = editText.split(",");
                                AttrEditSelectDialog.multi(GameCoinSoldActivity.this, edit, selectList, text);
                            }
                        }
                    });

                }

                ll_add_view.addView(view);
            }
        }


        // Seller rows are built the same way as product rows. valiInputStepOne checks only product
        // rows, so seller rows are first required in publicGameCoin.
        if (listAccountModel != null && listAccountModel.size() != 0) {
            for (int i = 0; i < listAccountModel.size(); i++) {
                View view = inflater.inflate(R.layout.game_coin_sold_account, null);
                TextView textView = (TextView) view.findViewById(R.id.title);
                final String titleStr = listAccountModel.get(i).getKey();
                textView.setText(titleStr);
                final EditText edit = (EditText) view.findViewById(R.id.edit);
                CoinRemoteBean coinRemoteBean = new CoinRemoteBean();
                coinRemoteBean.setId(listAccountModel.get(i).getId());
                coinRemoteBean.setKey(titleStr);
                coinRemoteBean.setValue(edit);
                seller_attrs_list.add(coinRemoteBean);
                if (listAccountModel.get(i).getType().equals("text")) {


                    edit.setHint("请填写" + listAccountModel.get(i).getKey());
                } else if (listAccountModel.get(i).getType().equals("number")) {
                    edit.setHint("请填写" + listAccountModel.get(i).getKey());
                    edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (listAccountModel.get(i).getType().equals("radio")) {
                    edit.setHint("点击选择");
                    edit.setFocusable(false);
                    final List<String> selectList = new ArrayList<String>();
                    String[] value = listAccountModel.get(i).getValue().split("`");
                    for (int j = 0; j < value.length; j++) {
                        selectList.add(value[j]);
                    }

                    edit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AttrEditSelectDialog.single(GameCoinSoldActivity.this, edit, selectList, titleStr);
                        }
                    });
                } else if (listAccountModel.get(i).getType().equals("checkbox")) {
                    edit.setHint("点击选择");
                    edit.setFocusable(false);
                    final List<String> selectList = new ArrayList<String>();
                    String[] value = listAccountModel.get(i).getValue().split("`");
                    for (int j = 0; j < value.length; j++) {
                        selectList.add(value[j]);
                    }

                    edit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            String editText = edit.getText().toString().trim();
                            if (editText == null || editText.length() == 0) {
                                AttrEditSelectDialog.multi(GameCoinSoldActivity.this, edit, selectList, null);
                            } else {
                                String text[] = editText.split(",");
                                AttrEditSelectDialog.multi(GameCoinSoldActivity.this, edit, selectList, text);
                            }
                        }
                    });

                }

                ll_add_account_view.addView(view);
            }
        }
    }

    // 互动编辑框
    private void addEditTextListener() {
        // Rewrites the title, ratio and total texts from the parsed count, price and ct and from
        // sign. The patterns group integer digits in fours, because DecimalFormat uses the last
        // interval between separators: 100000 formats as "10,0000".
        DecimalFormat decimalFormat = new DecimalFormat("#,####,####");
        DecimalFormat decimal = new DecimalFormat("#,####,####.##");
        String countStr = decimalFormat.format(count);

        // A whole price prints without decimals: 50.0 becomes "50" through the int cast, while
        // 12.5 stays "12.5".
        if (price % 1 == 0) {
            goodsTitleEditText.setText(countStr + sign + "=" + (int) price + "元");
        } else {
            goodsTitleEditText.setText(countStr + sign + "=" + price + "元");
        }
        // Example: 100000 coins for 50 yuan gives a scale of 2000, shown as "1元=2000" plus the
        // sign. 1000 coins for 3 yuan gives 333.333..., shown with at most two decimals as
        // "333.33".
        double scale = count / price;
        if (scale % 1 == 0) {
            coinScaleEditText.setText("1元=" + decimalFormat.format((long) scale) + sign);
        } else {
            coinScaleEditText.setText("1元=" + decimal.format(scale) + sign);
        }

        // The total is the coin count times the item count, concatenated without grouping: 10000
        // coins in 3 items gives "30000" plus the sign.
        coinSumEditText.setText(count * ct + sign);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (isStepTwo) {
                    publicGameCoin();
                } else {
                    // Moving to step two saves the step-one scroll position and restores the last
                    // step-two position, which starts at 0.
                    if (!valiInputStepOne()) {
                        return;
                    }
                    isStepTwo = true;
                    stepOneScrollY = scrollView.getScrollY();
                    layoutStepOne.setVisibility(View.GONE);
                    layoutStepTwo.setVisibility(View.VISIBLE);
                    btnSubmit.setText("提交");
                    scrollView.scrollTo(0, stepTwoScrollY);
                    // The notice opens only when all three conditions hold: the helper asks for it
                    // for this game and client, the user has not opted out in prefs, and it has
                    // not yet opened in this activity instance.
                    if (WeixinChannelHelper.needShowWeixinNotice(gameId, channelId)) {
                        if (!FendedexAppPrefs.getPublishWeixinNoNotice() && weixinNotice) {
                            weixinNotice = false;
                            startActivity(new Intent(GameCoinSoldActivity.this, WeixinNoticeWebActivity.class));
                        }
                    }
                }
                break;
            case R.id.get_code_button:
                // The number must be non-empty, pass the phone format check and differ from the
                // stored mobile. The button is disabled before the request, and only the failure
                // paths or the end of the countdown enable it again.
                String mobile = gameMobileEditText.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    FendedexApp.toast(R.string.hint_input_mobile);
                    return;
                }
                if (!ValidateUtil.valiPhoneNumber(mobile)) {
                    FendedexApp.toast(R.string.tip_error_account_format);
                    return;
                }
                if (mobile.equals(FendedexAppPrefs.getUserMobile())) {
                    FendedexApp.toast(R.string.tip_input_different_mobile);
                    return;
                }

                get_code_button.setEnabled(false);
                get_code_button.setTextColor(Color.LTGRAY);
                AccountService accountService = new AccountService(new OnTaskResultListener() {
                    @Override
                    public void onProcessData(int actionId, Object resultObj, Object... rawArgs) throws Exception {
                        // On success, the handler locks the mobile field and a countdown thread
                        // starts. On a refusal, the handler enables the button again, and the
                        // server's message is shown as well.
                        SendSmsCodeModel sendSmsCodeModel = (SendSmsCodeModel) resultObj;
                        if (sendSmsCodeModel.isIs_send()) {
                            handler.sendEmptyMessage(SEND_AUTH_CODE_SUCCESS);
                            // Counts down from 60 to 0, one message per second, on a background
                            // thread. The handler re-enables the button at 0, and the
                            // runOnUiThread block also restores its colour after the loop ends.
                            codeThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    int time = 60;
                                    while (time >= 0) {
                                        try {
                                            Message msg = Message.obtain();
                                            msg.arg1 = time;
                                            msg.what = CODE_TIME;
                                            handler.sendMessage(msg);
                                            --time;
                                            Thread.sleep(1000);
                                        } catch (InterruptedException ie) {
                                            return;
                                        }

                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            get_code_button.setTextColor(getResources().getColor(R.color.blue_text));
                                            get_code_button.setEnabled(true);
                                        }
                                    });
                                }
                            });
                            codeThread.start();
                        } else {
                            handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
                            FendedexApp.toast(sendSmsCodeModel.getMsg());
                        }
                    }

                    @Override
                    public void onException(int actionId, Exception e, Object... rawArgs) {
                        get_code_button.setEnabled(true);
                        get_code_button.setTextColor(getResources().getColor(R.color.blue_text));
                        FendedexApp.toast("验证码发送失败");
                    }

                    @Override
                    public void onCancel(int actionId, Object... rawArgs) {
                        get_code_button.setEnabled(true);
                        get_code_button.setTextColor(getResources().getColor(R.color.blue_text));
                        FendedexApp.toast("取消验证码发送");
                    }
                });
                accountService.sendSmsVcode(mobile, "bindmobile");
                break;
            case R.id.rl_game_area:
                // The server picker needs a channel, so it stays blocked until a client has been
                // chosen. The current group and server ids are passed along, or "-1" when none is
                // set.
                if (TextUtils.isEmpty(channelId)) {
                    FendedexApp.toast("请先选择游戏客户端");
                } else {
                    Intent intent = new Intent(this, SelectServerActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("channel_id", channelId);
                    intent.putExtra("game_id", gameId);
                    intent.putExtra("group_id", groupId);
                    intent.putExtra("service_id", serverId);
                    startActivityForResult(intent, REQUEST_SERVER_AREA);
                }
                break;
            case R.id.rl_game_client:
                // Asks the client picker for product type "3". The result arrives in
                // onActivityResult under REQUEST_ACCOUNT_TYPE.
                Intent intent = new Intent(this, SelectChannelSubTypeActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("game_id", gameId);
                intent.putExtra("product_type", "3");
                startActivityForResult(intent, REQUEST_ACCOUNT_TYPE);
                break;

            case R.id.rl_user_online_time:   //选择在线时间
                // tvOnlineTime is handed to the dialog as its target, and publicGameCoin reads its
                // text as the seller's online time in the second trade mode.
                final List<String> timeList = new ArrayList<>();
                timeList.add("00:00-24:00");
                timeList.add("00:00-12:00");
                timeList.add("12:00-18:00");
                timeList.add("18:00-24:00");
                AttrEditSelectDialog.single(GameCoinSoldActivity.this, tvOnlineTime, timeList, "请选择在线时间");
                break;
            case R.id.tv_shoufei_help:
                UILoader.loadWebPage(this, FendedexAppPrefs.getAppConfigData().trade_cost_help_url_yxb, "收费标准");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Interrupting the countdown wakes it from sleep, and its catch returns without posting
        // the colour reset. Removing all handler messages drops ticks that are already queued.
        super.onDestroy();
        if (codeThread != null) {
            codeThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Message codes for handler. CODE_TIME is 0 and is the only code that leaves the loading
     * dialog alone.
     */
    private static final int SEND_AUTH_CODE_SUCCESS = 1;
    private static final int SEND_AUTH_CODE_FAILURE = 2;
    private static final int CODE_TIME = 0;
    /**
     * Created on the main thread, so messages from the countdown thread are handled on the UI
     * thread. Every message but the countdown ticks also dismisses the loading dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != CODE_TIME) {
                destroyLoading();
            }
            switch (msg.what) {
                case SEND_AUTH_CODE_SUCCESS:
                    gameMobileEditText.setEnabled(false);
                    break;
                case SEND_AUTH_CODE_FAILURE:
                    get_code_button.setEnabled(true);
                    get_code_button.setTextColor(getResources().getColor(R.color.blue_text));
                    FendedexApp.toast("获取短信验证码失败");
                    break;
                case CODE_TIME:
                    // arg1 carries the remaining seconds. Values from 60 down to 1 show the count
                    // in the button label, and 0 restores the plain label and enables the button.
                    int time = msg.arg1;
                    if (time > 0) {
                        get_code_button.setEnabled(false);
                        get_code_button.setText(getString(R.string.get_auth_code) + "(" + time + ")");
                    } else {
                        get_code_button.setEnabled(true);
                        get_code_button.setText(R.string.get_auth_code);
                    }
                    break;
            }
        }
    };

    /**
     * Checks step one in a fixed order and stops at the first problem with a toast. The order is:
     * empty count, empty or dot-leading price, empty item count, any parsed value at or below
     * zero, a broken ratio bound, a missing client or server label, then any empty product
     * attribute. The numeric checks use the values parsed by mTextWatcher, so a field holding
     * unparsable text fails as zero.
     */
    private boolean valiInputStepOne() {

        if (TextUtils.isEmpty(coinCountEditText.getText().toString().trim())) {
            FendedexApp.toast("请填写游戏币数量");
            return false;
        }
        if (TextUtils.isEmpty(priceEditText.getText().toString().trim())) {
            FendedexApp.toast("请填写售价");
            return false;
        }
        if (priceEditText.getText().toString().trim().startsWith(".")) {
            FendedexApp.toast("请输入正确的出售价格");
            return false;
        }
        if (TextUtils.isEmpty(countEditText.getText().toString().trim())) {
            FendedexApp.toast("请填写件数");
            return false;
        }
        // Example: count 100, price 0.0 and ct 1 fail here, because price is not above zero.
        if (count <= 0 || price <= 0 || ct <= 0) {
            FendedexApp.toast("售价和数量不能为0");
            return false;
        }
        if (sizeBl) {
            FendedexApp.toast(sizeStr);
            return false;
        }

        if (TextUtils.isEmpty(textClientTextView.getText().toString().trim())) {
            FendedexApp.toast("请选择游戏客户端");
            return false;
        }

        if (TextUtils.isEmpty(textAreaTextView.getText().toString().trim())) {
            FendedexApp.toast("请选择游戏区服");
            return false;
        }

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
     * Handles the step-two submit. It repeats the step-one checks, then reads every seller field
     * into the string fields that publish() uses. Required fields depend on the checked trade
     * mode; the mobile must have 11 characters, the SMS code is needed only when codeBoolean is
     * set, and QQ needs at least 5 characters. Attribute values are then copied into the ...list2
     * lists before handing off to getPublicTip with the game, channel, subtype and trade mode.
     */
    private void publicGameCoin() {
        if (!valiInputStepOne()) {
            return;
        }
        goodsTitleStr = goodsTitleEditText.getText().toString().trim();
        gameAccountStr = gameAccountEditText.getText().toString().trim();
        gamePwdStr = gamePwdEditText.getText().toString().trim();
        gameRoleStr = gameRoleEditText.getText().toString().trim();
        gameRankStr = gameRankEditText.getText().toString().trim();
        gameLockStr = gameLockEditText.getText().toString().trim();
        gameQqStr = gameQqEditText.getText().toString().trim();
        gameMobileStr = gameMobileEditText.getText().toString().trim();

        userCmd = etUserCmd.getText().toString().trim();
        uOnlineTime = tvOnlineTime.getText().toString().trim();

        // The first mode needs the account, password, role and level, while the safe lock stays
        // optional. Any other checked state, including none, needs the command and the online time
        // instead.
        if (rgTradeMode.getCheckedRadioButtonId() == R.id.rb_trade_mode_js) {
            if (TextUtils.isEmpty(gameAccountStr)) {
                FendedexApp.toast("请填写游戏账号");
                return;
            }
            if (TextUtils.isEmpty(gamePwdStr)) {
                FendedexApp.toast("请填写游戏密码");
                return;
            }
            if (TextUtils.isEmpty(gameRoleStr)) {
                FendedexApp.toast("请填写游戏角色");
                return;
            }
            if (TextUtils.isEmpty(gameRankStr)) {
                FendedexApp.toast("请填写游戏等级");
                return;
            }
        } else {
            if (StringUtil.isEmpty(userCmd)) {
                FendedexApp.toast("请输入交易口令");
                return;
            }
            if (StringUtil.isEmpty(uOnlineTime)) {
                FendedexApp.toast("请选择卖家在线时间");
                return;
            }
        }

        // Only the length is checked here, so "12345678901" passes while a 10-digit number fails.
        if (TextUtils.isEmpty(gameMobileStr) || gameMobileStr.length() != 11) {
            FendedexApp.toast("请填写11位长度手机号码");
            return;
        }

        if (codeBoolean == true) {
            if (TextUtils.isEmpty(game_code_edit.getText().toString().trim())) {
                FendedexApp.toast("请输入验证码");
                return;
            }
        }

        if (TextUtils.isEmpty(gameQqStr) || gameQqStr.length() < 5) {
            FendedexApp.toast("请填写联系QQ，长度至少5位");
            return;
        }

        // The value lists are cleared first, so a repeated submit starts fresh. Any empty
        // attribute stops the method before getPublicTip is called.
        product_attrs_list2.clear();
        if (product_attrs_list != null && product_attrs_list.size() != 0) {
            for (int i = 0; i < product_attrs_list.size(); i++) {
                String value = product_attrs_list.get(i).getValue().getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    FendedexApp.toast("请填写" + product_attrs_list.get(i).getKey());
                    return;
                }
                CoinRemoteDataBean coinAttr = new CoinRemoteDataBean();

                coinAttr.setId(product_attrs_list.get(i).getId());
                coinAttr.setKey(product_attrs_list.get(i).getKey());
                coinAttr.setValue(value);
                product_attrs_list2.add(coinAttr);
            }
        }
        seller_attrs_list2.clear();
        if (seller_attrs_list != null && seller_attrs_list.size() != 0) {
            for (int i = 0; i < seller_attrs_list.size(); i++) {
                String value = seller_attrs_list.get(i).getValue().getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    FendedexApp.toast("请填写" + seller_attrs_list.get(i).getKey());
                    return;
                }
                CoinRemoteDataBean coinAttr = new CoinRemoteDataBean();

                coinAttr.setId(seller_attrs_list.get(i).getId());
                coinAttr.setKey(seller_attrs_list.get(i).getKey());
                coinAttr.setValue(value);
                seller_attrs_list2.add(coinAttr);
            }
        }
        getPublicTip(gameId, channelId, productSubTypeId, tradeMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ACCOUNT_TYPE://客户端选择 回调
                //判断选择的客户端是否相同，如果都不同则清楚区服信息
                if (TextUtils.isEmpty(textClientTextView.getText().toString().trim())) {
                    channelId = data.getStringExtra("channel_id");
                    textClientTextView.setText(data.getStringExtra("account_type"));
                    channelName = data.getStringExtra("account_type");
                    groupId = "-1";
                    serverId = "-1";
                } else {
                    // When a different client label comes back, the server label and both ids are
                    // reset, since the previous server was chosen for the old client. The same
                    // label keeps the server. On a first choice, the ids are reset but the server
                    // label is left as it is.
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
            case REQUEST_SERVER_AREA:// 服务器选择 回调
                // The picker returns both ids and the server name. The name fills the label that
                // valiInputStepOne requires.
                serverId = data.getStringExtra("server_id");
                groupId = data.getStringExtra("group_id");
                textAreaTextView.setText(data.getStringExtra("server_name"));
                serverName = data.getStringExtra("server_name");
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back returns from step two to step one, saving and restoring the scroll positions the
        // other way round. Only from step one does it close the activity.
        if (isStepTwo) {
            isStepTwo = false;
            stepTwoScrollY = scrollView.getScrollY();
            layoutStepOne.setVisibility(View.VISIBLE);
            layoutStepTwo.setVisibility(View.GONE);
            btnSubmit.setText("下一步");
            scrollView.scrollTo(0, stepOneScrollY);
        } else {
            finish();
        }
    }

    /**
     * Builds the publish request from the fields filled by the text watcher, the pickers and
     * publicGameCoin, then posts it. The SMS code is added only when codeBoolean is set, and
     * attribute lists are sent as null when the filter had none. Whether account details or the
     * command and online time are sent depends on the checked trade mode.
     */
    @Override
    public void publish() {

        CoinPublishParam coinPublishParam = new CoinPublishParam();
        coinPublishParam.setCoin_count(count);
        coinPublishParam.setGame_id(gameId);
        // The stored mobile is set first; the later setMobile(gameMobileStr) replaces it with the
        // number entered in step two.
        coinPublishParam.setMobile(FendedexAppPrefs.getUserMobile());
        coinPublishParam.setPackage_code("");
        coinPublishParam.setProduct_count(ct);
        coinPublishParam.setProduct_price(price);
        coinPublishParam.setProduct_subtype_id(productSubTypeId);
        coinPublishParam.setProduct_title(goodsTitleStr);
        coinPublishParam.setProduct_type_id("1");
        coinPublishParam.setQq(gameQqStr);
        coinPublishParam.setServer_id(serverId);
        coinPublishParam.setProduct_subtype_name(sign);
        if (codeBoolean == true) {
            coinPublishParam.setSms_vcode(game_code_edit.getText().toString().trim());
        }
        coinPublishParam.setChannel_id(channelId);
        coinPublishParam.setValidity_day(expireTime);
        coinPublishParam.setChannel_name(channelName);
        coinPublishParam.setMobile(gameMobileStr);
        coinPublishParam.setUid(FendedexAppPrefs.getUid());
        if (product_attrs_list != null && product_attrs_list.size() != 0) {
            coinPublishParam.setProduct_attrs(product_attrs_list2);
        } else {
            coinPublishParam.setProduct_attrs(null);
        }

        if (seller_attrs_list != null && seller_attrs_list.size() != 0) {
            coinPublishParam.setSeller_attrs(seller_attrs_list2);
        } else {
            coinPublishParam.setSeller_attrs(null);
        }

        if (rgTradeMode.getCheckedRadioButtonId() == R.id.rb_trade_mode_js) {
            coinPublishParam.setGame_account_passwd(gamePwdStr);
            coinPublishParam.setGame_acount_name(gameAccountStr);
            coinPublishParam.setGame_role_name(gameRoleStr);
            coinPublishParam.setGame_user_level(gameRankStr);
            coinPublishParam.setGame_safe_lock(gameLockStr);
        } else {
            coinPublishParam.setUser_cmd(userCmd);
            coinPublishParam.setSeller_online_time(uOnlineTime);
        }
        // The trade mode sent follows the checked button, 2 or 24. When neither button is checked,
        // setTrade_mode is not called.
        switch (rgTradeMode.getCheckedRadioButtonId()) {
            case R.id.rb_trade_mode_js:
                coinPublishParam.setTrade_mode(2);
                break;
            case R.id.rb_trade_mode_db:
                coinPublishParam.setTrade_mode(24);
                break;
        }

        showLoading("发布中...");
        // The cache is written before the request starts, so the next visit restores these values
        // whatever the server answers.
        savePublishInfoToDb(gameAccountStr, gameRankStr, gameRoleStr, gameLockStr);
        FendedexHttpService fendedexHttpService = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int actionId, Object resultObj, Object... rawArgs) throws Exception {
                destroyLoading();
                ProductPublishModel model = (ProductPublishModel) resultObj;
                // Both success branches add the game to the local published list. When the server
                // asks for verification, a dialog built from the response is shown and the
                // activity stays open. Otherwise the goods manager opens at position 0 and this
                // activity finishes.
                if (model.isOk()) {
                    if (model.isNeed_verify()) {
                        Game game = new Game();
                        game.setGame_id(gameId);
                        game.setGame_name(gameName);
                        game.setGame_pic_url(gameImageUrl);
                        LocalDataHelper.addGameToPublishedList(game);

                        PublishSuccessDialog publishSuccessDialog = new PublishSuccessDialog(GameCoinSoldActivity.this, model);
                        publishSuccessDialog.show();
                    } else {
                        Game game = new Game();
                        game.setGame_id(gameId);
                        game.setGame_name(gameName);
                        game.setGame_pic_url(gameImageUrl);
                        LocalDataHelper.addGameToPublishedList(game);
                        FendedexApp.toast("发布成功");
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 0);
                        Intent intent = new Intent(GameCoinSoldActivity.this, GoodsManagerActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    FendedexApp.toast(model.getMsg());
                }
            }

            @Override
            public void onException(int actionId, Exception e, Object... rawArgs) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int actionId, Object... rawArgs) {
                destroyLoading();
                FendedexApp.toast("发布取消");
            }
        });

        fendedexHttpService.start(2000, "product.publish_coin_product", coinPublishParam, ProductPublishModel.class);
    }

    /**
     * 获取交易费用信息,计算是否减免
     */
    private void initTradeCostData() {
        // Fetches the fee rules for the game, channel and subtype and stores them for
        // calcTradeConst. It returns early until a client and a subtype are both known, so calls
        // made before the subtype request finishes do nothing. Errors and cancellation only
        // dismiss the loading dialog and keep the previous model.
        if (channelId == null || productSubTypeId == null) {
            return;
        }
        showLoading();
        TradeCostParam param = new TradeCostParam();
        param.game_id = gameId;
        param.channel_id = channelId;
        param.product_subtype_id = productSubTypeId;

        FendedexHttpService fendedexHttpService = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int actionId, Object resultObj, Object... rawArgs) throws Exception {
                destroyLoading();
                TradeCostModel model = (TradeCostModel) resultObj;
                if (model == null) {
                    return;
                }
                tradeCostModel = model;
                calcTradeConst();
            }

            @Override
            public void onException(int actionId, Exception e, Object... rawArgs) {
                destroyLoading();
            }

            @Override
            public void onCancel(int actionId, Object... rawArgs) {
                destroyLoading();
            }
        });
        fendedexHttpService.start(1000, "product.trade_cost", param, TradeCostModel.class);
    }

    private void calcTradeConst() {
        // Passes the fee views, the last trade-cost model (possibly null) and the raw price text
        // to the shared helper. The text is not parsed here, so partial input such as "." reaches
        // the helper unchanged.
        String priceStr = priceEditText.getText().toString().trim();

        TradeCostHelper.getInstance().calcFee(rlShouxufei, tvShouxufei, tvZhekou, tvShijidaozhang, tradeCostModel, priceStr, true);
    }

    /**
     * Returns its argument unchanged, so expireTime holds a number of days, for example 15 for the
     * middle button. publish() sends this value as validity_day.
     */
    private int calendarDate(int dateNum) {
        int mDay = 0;
        mDay = dateNum;
        return mDay;
    }
}
