/*
 * Runs a two-page form that lists a game equipment item, or edits one when a product_id extra is
 * given, read-only when read_only is set. Start-up binds views, restores saved channel, server and
 * account for new listings, and in edit mode loads the product before the subtypes; picking a
 * subtype loads its attribute fields and trade cost. The first submit press validates page one and
 * reveals page two; the second calls submitPublish, which fills shared fields and hands off
 * through getPublicTip, or submitModify, which sends the edit itself. Image tiles are reconciled
 * with the static BitmapUtil.pathList on each resume.
 */
package cn.fendedex.assistant.activity.publish.equip;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.account.AlbumActivity;
import cn.fendedex.assistant.activity.product.area.SelectServerActivity;
import cn.fendedex.assistant.activity.publish.BasePublishActivity;
import cn.fendedex.assistant.activity.publish.PublishSuccessDialog;
import cn.fendedex.assistant.activity.publish.SelectChannelSubTypeActivity;
import cn.fendedex.assistant.activity.publish.WeixinChannelHelper;
import cn.fendedex.assistant.activity.publish.WeixinNoticeWebActivity;
import cn.fendedex.assistant.activity.publish.account.TradeCostHelper;
import cn.fendedex.assistant.activity.publish.manager.GoodsManagerActivity;
import cn.fendedex.assistant.entity.client.PublishInfo;
import cn.fendedex.assistant.entity.game.EquipStore;
import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.entity.image.ImageUploadEntity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.vo.model.coin.CoinEditRemoteProductItem;
import cn.fendedex.assistant.http.vo.model.coin.CoinEditRemoteSellItem;
import cn.fendedex.assistant.http.vo.model.coin.CoinPublishItemModel;
import cn.fendedex.assistant.http.vo.model.coin.PublishFilterModel;
import cn.fendedex.assistant.http.vo.model.product.MyProductDetailModel;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;
import cn.fendedex.assistant.http.vo.model.product.TradeCostModel;
import cn.fendedex.assistant.http.vo.model.product.TradeCostParam;
import cn.fendedex.assistant.http.vo.model.user.SendSmsCodeModel;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteBean;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteDataBean;
import cn.fendedex.assistant.http.vo.param.coin.PublishFilterParam;
import cn.fendedex.assistant.http.vo.param.equip.EquipPublishParam;
import cn.fendedex.assistant.http.vo.param.product.GoodsModifyParam;
import cn.fendedex.assistant.http.vo.param.product.ProductSubtypeRequestParam;
import cn.fendedex.assistant.util.BitmapUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.LocalDataHelper;
import cn.fendedex.assistant.util.OssUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.ValidateUtil;
import cn.fendedex.assistant.util.log.Logger;
import cn.fendedex.assistant.widget.FixGridLayout;
import cn.fendedex.assistant.widget.InterceptView;
import cn.fendedex.assistant.widget.RoundProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 发布装备
 */
public class EquipPublishActivity extends BasePublishActivity implements View.OnClickListener {
    /**
     * Message codes handled by handler: the two send results, and CODE_TIME for each countdown
     * tick, whose arg1 carries the seconds left.
     */
    private static final int SEND_AUTH_CODE_SUCCESS = 1;
    private static final int SEND_AUTH_CODE_FAILURE = 2;
    private static final int CODE_TIME = 0;

    /**
     * Inflater reused by geneAttrView for each attribute row; it is set in initView, which runs
     * before any attribute row can be built.
     */
    private LayoutInflater inflater;

    private ScrollView scrollView;
    private LinearLayout layoutStepOne;
    private LinearLayout layoutStepTwo;
    /**
     * True while page two is showing. onClick reads it to choose between advancing and submitting,
     * and onBackPressed to choose between returning to page one and finishing.
     */
    private boolean isStepTwo;
    private Button btnSubmit;
    private ImageButton askBtn;
    private InterceptView ll_noTouch;
    /**
     * Images in the grid, in the same order as fixGridLayout's image children; onResume relies on
     * that order to remove an entry and its view together. The plus tile is a child only while
     * this list is empty.
     */
    private List<ImageUploadEntity> imageUploadList;
    private FixGridLayout fixGridLayout;
    /**
     * Index into storeList picked in storeGrid, captured by submitPublish and read by publish to
     * send that store's id as the position.
     */
    private int storeIndex;

    private RadioGroup rgValidityDay;
    private LinearLayout layoutUserAccountInfo;
    private LinearLayout layoutCmdAndTime;
    private LinearLayout layoutTradeMode;
    private RadioGroup rgTradeMode;
    private RadioButton rbTradeModeJs;
    private RadioButton rbTradeModeDb;
    private TextView tvTradeModeDesc;

    private GridView subtypeGrid;
    private EquipGridAdapter subtypeGirdAdapter;
    private GridView storeGrid;
    private EquipGridAdapter storeGirdAdapter;
    private EditText etProductTitle;
    private EditText etProductInfo;
    private EditText etProductPrice;
    private EditText etProductCount;
    private EditText etUserGameAccount;
    private EditText etUserGamePwd;
    private EditText etUserGameRoleName;
    private EditText etUserGameRoleLevel;
    private EditText etUserGameSafeKey;
    private EditText etUserCmd;
    private EditText etMobile;
    private EditText etQQ;
    private TextView tvOnlineTime;
    private LinearLayout code_main;
    private TextView text_code;
    private EditText game_code_edit;
    private Button get_code_button;
    private TextView textClient;
    private TextView textArea;
    private TextView textTipProduct;
    private TextView textTipUser;
    private TextView textTipPage;
    private LinearLayout ll_productAttr;
    private LinearLayout ll_userAttr;
    private RelativeLayout rlShouxufei;
    private TextView tvShouxufei;
    private TextView tvZhekou;
    private TextView tvShijidaozhang;
    private TextView tvShoufeiHelp;

    /**
     * Request codes for the client and server pickers; onActivityResult tells the two results
     * apart by them.
     */
    private final int REQUEST_CHANNEL_TYPE = 18;
    private final int REQUEST_SERVER_AREA = 19;

    private String gameId;
    private String gameName;
    private String productId;
    private MyProductDetailModel productInfo;
    private String channelId;
    private String channelName;

    /**
     * Form values captured by submitPublish and read later by publish; submitModify declares
     * locals of the same names, so an edit leaves these fields as they were.
     */
    private String pTitle, pDesc, pPrice, pCount;
    private String gAccount, gPwd, gSafeKey, gRoleName, gRoleLevel;
    private String userCmd, uOnlineTime, uMobile, uQQ;

    private List<ProductSubtypeModel.SubtypeInfo> subtypeList;
    /**
     * Stores from preferences; the storeGrid adapter is built from their names in the same order,
     * so an adapter index is also an index into this list.
     */
    List<EquipStore> storeList;
    /**
     * Names of the publishable subtypes only, so its positions can differ from subtypeList
     * indices; getPublishSubtype maps a position back to the full list.
     */
    private List<String> subtypeNameList = new ArrayList<String>();

    /**
     * One bean per server-defined attribute field, each holding the field's id, title and
     * EditText; updateCustomAttrsView clears and refills both lists, and the validators and
     * submitters read the current text through them.
     */
    private List<CoinRemoteBean> productAttrEditList = new ArrayList<CoinRemoteBean>();
    private List<CoinRemoteBean> userAttrEditList = new ArrayList<CoinRemoteBean>();

    /**
     * "-1" means no group or server picked; a channel change resets both to it, and the server
     * picker receives the current values.
     */
    private String groupId = "-1";
    private String serverId = "-1";
    private String serverName;

    /**
     * True when preferences hold no user mobile. It shows the SMS code row, makes submitPublish
     * require a code, and makes publish send the code entered.
     */
    private boolean codeBoolean = false;
    /**
     * Countdown thread started after a successful code request; onDestroy interrupts it so it
     * stops posting ticks.
     */
    private Thread codeThread;
    private String selectedSubTypeId;
    private String selectedSubTypeName;
    /**
     * From the read_only extra: picks the title, blocks touches on the form, skips page-one
     * validation and hides the submit button on page two.
     */
    private boolean readOnly;
    /**
     * From the support_db extra; when false the trade mode row stays hidden.
     */
    boolean supportDb;
    /**
     * Lets the notice page open at most once per activity instance; cleared the first time it
     * opens.
     */
    private boolean weixinNotice = true;
    /**
     * Last trade cost fetched by initTradeCostData; calcTradeConst passes it to TradeCostHelper on
     * every price change, and it is null until the first fetch returns a model.
     */
    TradeCostModel tradeCostModel;
    /**
     * Trade mode id passed to getPublicTip. It starts at 3, matching rb_trade_mode_js, and the
     * radio listener sets 26 for rb_trade_mode_db and 3 for rb_trade_mode_js.
     */
    private int tradeMode = 3;

    /**
     * Uploaded image URLs and attribute values that submitPublish rebuilds on each call and
     * publish sends.
     */
    private List<String> imgUrls = new ArrayList<String>();
    private List<CoinRemoteDataBean> productAttrData = new ArrayList<CoinRemoteDataBean>();
    private List<CoinRemoteDataBean> userAttrData = new ArrayList<CoinRemoteDataBean>();

    /**
     * Scroll offset of each page, saved when leaving it and restored when returning, so switching
     * pages keeps each page's place.
     */
    private int stepOneScrollY;
    private int stepTwoScrollY;

    /**
     * Reads the extras before initView, because initView uses productId, gameName, readOnly and
     * supportDb to set the title, the trade mode row and the read-only lock. initLocalData needs
     * the views initView binds, and initRemoteData's callbacks fill those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equip_publish);
        gameId = getIntent().getStringExtra("game_id");
        gameName = getIntent().getStringExtra("game_name");
        productId = getIntent().getStringExtra("product_id");
        supportDb = getIntent().getBooleanExtra("support_db", false);
        readOnly = getIntent().getBooleanExtra("read_only", false);
        initView();
        initLocalData();
        initRemoteData();
    }

    /**
     * Binds every view and sets the listeners that tie selections to reloads: a subtype tap
     * fetches attributes and trade cost, a client name change fetches trade cost, and a price
     * change recomputes the fee display.
     */
    protected void initView() {
        ((ImageButton) findViewById(R.id.activity_back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView activity_title = (TextView) findViewById(R.id.activity_title);
        // Read-only takes precedence over edit mode, which takes precedence over a new listing.
        if (readOnly) {
            activity_title.setText("查看发布信息");
        } else if (StringUtil.isNotEmpty(productId)) {
            activity_title.setText("编辑商品 " + gameName);
        } else {
            activity_title.setText("发布装备 " + gameName);
        }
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

        // With no mobile stored, the SMS code row is shown so a mobile can be bound while
        // publishing.
        if (FendedexAppPrefs.getUserMobile() == null || FendedexAppPrefs.getUserMobile().equals("")) {
            codeBoolean = true;
            code_main.setVisibility(View.VISIBLE);
        } else {
            codeBoolean = false;
            code_main.setVisibility(View.GONE);
        }
        get_code_button.setOnClickListener(this);
        // Switching mode swaps the visible fields: rb_trade_mode_db shows the command and online
        // time rows and hides the account rows, rb_trade_mode_js does the reverse.
        // autoInputEditValue's setChecked also fires this listener, which keeps tradeMode in step
        // with a loaded product.
        rgTradeMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_trade_mode_db:
                        layoutUserAccountInfo.setVisibility(View.GONE);
                        layoutCmdAndTime.setVisibility(View.VISIBLE);
                        tvTradeModeDesc.setText(R.string.danbao_transaction);
                        tradeMode = 26;
                        break;
                    case R.id.rb_trade_mode_js:
                        layoutUserAccountInfo.setVisibility(View.VISIBLE);
                        layoutCmdAndTime.setVisibility(View.GONE);
                        tvTradeModeDesc.setText(R.string.jishou_transaction);
                        tradeMode = 3;
                        break;
                }
            }
        });
        rbTradeModeJs = (RadioButton) findViewById(R.id.rb_trade_mode_js);
        rbTradeModeDb = (RadioButton) findViewById(R.id.rb_trade_mode_db);
        if(supportDb) {
            layoutTradeMode.setVisibility(View.VISIBLE);
            // In edit mode both buttons are made unclickable, so the trade mode loaded from the
            // product cannot be changed.
            if(StringUtil.isNotEmpty(productId)) {
                rbTradeModeJs.setClickable(false);
                rbTradeModeDb.setClickable(false);
            }
        } else {
            layoutTradeMode.setVisibility(View.GONE);
        }

        askBtn = (ImageButton) findViewById(R.id.image_ask);
        askBtn.setOnClickListener(this);
        askBtn.setVisibility(View.VISIBLE);
        ll_noTouch = (InterceptView) findViewById(R.id.layout_notouch);
        imageUploadList = new ArrayList<>();
        inflater = LayoutInflater.from(this);
        subtypeGrid = (GridView) findViewById(R.id.gv_subtype);
        // The adapter holds only publishable names, so the tapped position goes through
        // getPublishSubtype to find the subtype. Each tap reloads the attribute fields and the
        // trade cost for the new subtype.
        subtypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < subtypeGirdAdapter.getCount()) {
                    subtypeGirdAdapter.selectItem(position);
                    EquipPublishActivity.this.selectedSubTypeId = getPublishSubtype(position).getId();
                    EquipPublishActivity.this.selectedSubTypeName = getPublishSubtype(position).getName();
                    getProductCustomAttrs();
                    initTradeCostData();
                }
            }
        });
        storeGrid = (GridView) findViewById(R.id.gv_store);

        storeList = FendedexAppPrefs.getEquipStoreList();
        List<String> storeNames = new ArrayList<String>();
        for (int i = 0; i < storeList.size(); i++) {
            storeNames.add(storeList.get(i).getName());
        }
        storeGirdAdapter = new EquipGridAdapter(this, storeNames);
        storeGrid.setAdapter(storeGirdAdapter);
        storeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                storeGirdAdapter.selectItem(position);
            }
        });
        // Selects position 0 by default; autoInputEditValue moves the selection to the product's
        // store in edit mode.
        storeGirdAdapter.selectItem(0);
        fixGridLayout = (FixGridLayout) findViewById(R.id.fix_grid_layout);
        etProductTitle = (EditText) findViewById(R.id.et_product_name);
        etProductInfo = (EditText) findViewById(R.id.et_product_desc);
        etProductPrice = (EditText) findViewById(R.id.et_product_price);
        etProductCount = (EditText) findViewById(R.id.et_product_count);
        etUserGameAccount = (EditText) findViewById(R.id.et_game_account);
        etUserGamePwd = (EditText) findViewById(R.id.et_game_password);
        etUserGameRoleName = (EditText) findViewById(R.id.et_game_role_name);
        etUserGameRoleLevel = (EditText) findViewById(R.id.et_game_role_level);
        etUserGameSafeKey = (EditText) findViewById(R.id.et_game_safe_key);
        etMobile = (EditText) findViewById(R.id.et_user_mobile);
        etQQ = (EditText) findViewById(R.id.et_user_qq);
        etUserCmd = (EditText) findViewById(R.id.et_user_cmd);
        tvOnlineTime = (TextView) findViewById(R.id.et_user_online_time);
        // Prefills the mobile from preferences and locks it when one is stored; with none stored
        // it stays editable for binding with an SMS code.
        if (StringUtil.isEmpty(etMobile.getText().toString())) {
            etMobile.setText(FendedexAppPrefs.getUserMobile());
            if (!TextUtils.isEmpty(FendedexAppPrefs.getUserMobile())) {
                etMobile.setEnabled(false);
            }
        }
        if (code_main.getVisibility() == View.VISIBLE) {
            etMobile.setHint(R.string.hint_publish_bindmobile);
        }
        if (StringUtil.isEmpty(etQQ.getText().toString())) {
            etQQ.setText(FendedexAppPrefs.getUserQQ());
        }
        rgValidityDay = (RadioGroup) findViewById(R.id.rg_validity_day);
        textClient = (TextView) findViewById(R.id.text_client);
        textArea = (TextView) findViewById(R.id.text_area);
        textTipProduct = (TextView) findViewById(R.id.tv_tip_product);
        textTipUser = (TextView) findViewById(R.id.tv_tip_user);
        textTipPage = (TextView) findViewById(R.id.tv_tip_page);
        ll_productAttr = (LinearLayout) findViewById(R.id.ll_product_attrs);
        ll_userAttr = (LinearLayout) findViewById(R.id.ll_user_attrs);
        rlShouxufei = (RelativeLayout) findViewById(R.id.rl_shouxufei);
        tvShouxufei = (TextView) findViewById(R.id.tv_shouxufei);
        tvZhekou = (TextView) findViewById(R.id.tv_zhekou);
        tvShijidaozhang = (TextView) findViewById(R.id.tv_shijidaozhang);
        tvShoufeiHelp = (TextView) findViewById(R.id.tv_shoufei_help);
        tvShoufeiHelp.setOnClickListener(this);
        // The help link is hidden when no help URL is configured, since its click opens that URL.
        if (StringUtil.isEmpty(FendedexAppPrefs.getAppConfigData().trade_cost_help_url_zb)) {
            tvShoufeiHelp.setVisibility(View.GONE);
        }

        // Read-only mode: the intercept view blocks touches and descendants cannot take focus, so
        // every field stays as loaded.
        if(readOnly) {
            ll_noTouch.setIntercept(true);
            ll_noTouch.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            FendedexApp.toast("当前为查看模式，不允许修改");
        }

        // Any change of the client name reloads the trade cost. loadPublishInfoFromDb sets this
        // text before a subtype is chosen, so that first call returns early in initTradeCostData.
        textClient.addTextChangedListener(new TextWatcher() {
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
        // Recomputes the fee display locally on each price edit with the cached tradeCostModel; no
        // request is made.
        etProductPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calcTradeConst();
            }
        });
    }

    /**
     * Sizes grid cells to a third of the screen width minus a 20 px margin, e.g. a 1080 px wide
     * screen gives 360 - 20 = 340 px square cells.
     */
    protected void initLocalData() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int margin = 20;
        int gridWidth = screenWidth / 3;
        int itemWidth = gridWidth - margin;
        fixGridLayout.setmCellHeight(itemWidth);
        fixGridLayout.setmCellWidth(itemWidth);
        // The plus tile starts as the only child; onResume removes it and adds it back while no
        // image is present.
        addPlusFixGridItem();

        // Only a new listing restores saved info; an edit takes its values from the product
        // instead.
        if (!StringUtil.isNotEmpty(productId)) {
            loadPublishInfoFromDb();
        }
    }

    /**
     * Upserts the last used game details for this game with type "2": the first stored row
     * matching that type and gameId is updated, otherwise a new row is saved. The password is not
     * among the stored values.
     */
    private void savePublishInfoToDb(String gAccount, String gRoleLevel, String gRoleName, String gSafeKey) {
        PublishInfo publishInfo = new PublishInfo();
        publishInfo.setGameId(EquipPublishActivity.this.gameId);
        publishInfo.setTypeId("2");
        publishInfo.setChannelId(channelId);
        publishInfo.setChannelName(channelName);
        publishInfo.setServerId(serverId);
        publishInfo.setServerName(serverName);
        publishInfo.setAccount(gAccount);
        publishInfo.setLevel(gRoleLevel);
        publishInfo.setRole(gRoleName);
        publishInfo.setSafeKey(gSafeKey);

        // 检查是否已经存在，存在则更新，否则插入
        List<PublishInfo> publishInfos = DataSupport.where("typeId=? and gameId=?", "2", EquipPublishActivity.this.gameId).find(PublishInfo.class);
        if (publishInfos != null && publishInfos.size() > 0) {
            publishInfo.update(publishInfos.get(0).getId());
        } else {
            publishInfo.save();
        }
    }

    /**
     * Restores channel, server and account fields from the first row saved by savePublishInfoToDb
     * for this game, leaving the fields as they are when none exists. groupId is not stored, so it
     * stays "-1".
     */
    private void loadPublishInfoFromDb() {
        List<PublishInfo> publishInfos = DataSupport.where("typeId=? and gameId=?", "2", EquipPublishActivity.this.gameId).find(PublishInfo.class);
        if (publishInfos != null && publishInfos.size() > 0) {
            PublishInfo publishInfo = publishInfos.get(0);
            this.channelId = publishInfo.getChannelId();
            this.textClient.setText(publishInfo.getChannelName());
            this.channelName = publishInfo.getChannelName();
            this.serverId = publishInfo.getServerId();
            this.textArea.setText(publishInfo.getServerName());
            this.serverName = publishInfo.getServerName();
            this.etUserGameAccount.setText(publishInfo.getAccount());
            this.etUserGameRoleLevel.setText(publishInfo.getLevel());
            this.etUserGameRoleName.setText(publishInfo.getRole());
            this.etUserGameSafeKey.setText(publishInfo.getSafeKey());
        }
    }

    /**
     * Edit mode loads the product first and getMyProductData calls getSubtypeData on success, so
     * productInfo is set before the subtype callback uses it to preselect the product's subtype.
     */
    protected void initRemoteData() {
        if (StringUtil.isNotEmpty(productId)) {
            getMyProductData();
        } else {
            getSubtypeData();
        }
    }

    /**
     * Single click handler for the submit button, SMS code button, help icon, client and area
     * rows, online time row and fee help link, switched on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // On page two the press submits: an edit when productId is set, otherwise a new
                // listing.
                if (isStepTwo) {
                    if (StringUtil.isNotEmpty(productId)) {
                        submitModify();
                    } else {
                        submitPublish();
                    }
                } else {
                    // Edit mode passes true so valiInputStepOne skips the client and server
                    // checks, as those rows are locked in edit mode.
                    boolean ok = false;
                    if ( StringUtil.isNotEmpty(productId) ) {
                        ok = valiInputStepOne(true);
                    } else {
                        ok = valiInputStepOne(false);
                    }
                    if(ok) {
                        isStepTwo = true;
                        // Saves page one's scroll before hiding it and restores page two's last
                        // offset, which is 0 the first time.
                        stepOneScrollY = scrollView.getScrollY();
                        layoutStepOne.setVisibility(View.GONE);
                        layoutStepTwo.setVisibility(View.VISIBLE);
                        btnSubmit.setText("提交");
                        // In read-only mode page two has nothing to submit, so the button is
                        // hidden; onBackPressed shows it again.
                        if(readOnly) {
                            btnSubmit.setVisibility(View.GONE);
                        }
                        scrollView.scrollTo(0, stepTwoScrollY);

                        // The notice page opens only when WeixinChannelHelper asks for it for this
                        // game and channel, the user has not turned it off in preferences, and it
                        // has not already opened in this activity.
                        if(WeixinChannelHelper.needShowWeixinNotice(EquipPublishActivity.this.gameId, EquipPublishActivity.this.channelId)) {
                            if(!FendedexAppPrefs.getPublishWeixinNoNotice() && weixinNotice) {
                                weixinNotice = false;
                                startActivity(new Intent(EquipPublishActivity.this, WeixinNoticeWebActivity.class));
                            }
                        }
                    }
                }
                break;
            case R.id.get_code_button:
                // The number must be non-empty, pass ValidateUtil.valiPhoneNumber, and differ from
                // the stored mobile before a code is requested for binding.
                String cellNumber = etMobile.getText().toString().trim();
                if (TextUtils.isEmpty(cellNumber)) {
                    FendedexApp.toast(R.string.hint_input_mobile);
                    return;
                }
                if (!ValidateUtil.valiPhoneNumber(cellNumber)) {
                    FendedexApp.toast(R.string.tip_error_account_format);
                    return;
                }
                if (cellNumber.equals(FendedexAppPrefs.getUserMobile())) {
                    FendedexApp.toast(R.string.tip_input_different_mobile);
                    return;
                }
                // Disabled while the request and countdown run. SEND_AUTH_CODE_FAILURE, a failed or
                // cancelled request, or the end of the countdown turns it back on.
                get_code_button.setEnabled(false);
                get_code_button.setTextColor(Color.LTGRAY);
                // Requests a bindmobile code. On success SEND_AUTH_CODE_SUCCESS locks the mobile
                // field and the countdown thread starts; when the server reports no send,
                // SEND_AUTH_CODE_FAILURE re-enables the button.
                new AccountService(new OnTaskResultListener() {
                    @Override
                    public void onProcessData(int taskId, Object result, Object... params) throws Exception {
                        SendSmsCodeModel sendCodeResult = (SendSmsCodeModel) result;
                        if (sendCodeResult.isIs_send()) {
                            handler.sendEmptyMessage(SEND_AUTH_CODE_SUCCESS);
                            codeThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Posts 61 ticks, 60 down to 0, one second apart; tick 0
                                    // restores the button's label and enables it.
                                    for (int i = 60; i >= 0; i--) {
                                        try {
                                            Message message = Message.obtain();
                                            message.arg1 = i;
                                            message.what = CODE_TIME;
                                            handler.sendMessage(message);
                                            // 休眠1秒钟
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            // An interrupt from onDestroy ends the countdown at
                                            // once, skipping the colour reset below.
                                            return;
                                        }
                                    }
                                    // After the countdown ends, the grey text colour set at the
                                    // click is restored on the UI thread.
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
                            FendedexApp.toast(sendCodeResult.getMsg());
                        }
                    }

                    @Override
                    public void onException(int taskId, Exception exception, Object... params) {
                        // A failed or cancelled request re-enables the button and restores its
                        // colour here, as no countdown started.
                        get_code_button.setEnabled(true);
                        get_code_button.setTextColor(getResources().getColor(R.color.blue_text));
                        FendedexApp.toast("验证码发送失败");
                    }

                    @Override
                    public void onCancel(int taskId, Object... params) {
                        get_code_button.setEnabled(true);
                        get_code_button.setTextColor(getResources().getColor(R.color.blue_text));
                        FendedexApp.toast("取消验证码发送");
                    }
                }).sendSmsVcode(cellNumber, "bindmobile");
                break;
            case R.id.image_ask:
                UILoader.loadEquipPublishHelpUrl(this);
                break;
            case R.id.rl_game_client: // 游戏客户端
                // Opens the channel picker; the result returns under REQUEST_CHANNEL_TYPE and
                // onActivityResult reads channel_id and account_type from it.
                Intent intent = new Intent(this, SelectChannelSubTypeActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("game_id", gameId);
                intent.putExtra("product_type", "2");
                startActivityForResult(intent, REQUEST_CHANNEL_TYPE);
                break;
            case R.id.rl_game_area: // 游戏区域
                // A server can only be picked once a channel is set, because the server picker is
                // given channelId along with the current group and server.
                if (StringUtil.isEmpty(channelId)) {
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
            // Fixed online-time ranges offered in a single-choice dialog that writes the choice
            // into tvOnlineTime.
            case R.id.rl_user_online_time:
                List<String> onLineTime = new ArrayList<String>();
                onLineTime.add("00:00-24:00");
                onLineTime.add("00:00-12:00");
                onLineTime.add("12:00-18:00");
                onLineTime.add("18:00-24:00");
                AttrEditSelectDialog.single(EquipPublishActivity.this, tvOnlineTime, onLineTime, "请选择在线时间");
                break;
            case R.id.tv_shoufei_help:
                UILoader.loadWebPage(this, FendedexAppPrefs.getAppConfigData().trade_cost_help_url_zb, "收费标准");
                break;
        }
    }

    // 验证码倒计时及发送结果
    Handler handler = new Handler() {
        // Runs on the main thread, where handler was created along with the activity, so the
        // countdown thread can update the button through it.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message but the countdown ticks also dismisses any loading dialog.
            if (msg.what != CODE_TIME) {
                destroyLoading();
            }
            switch (msg.what) {
                case CODE_TIME:
                    int time = msg.arg1;
                    // Ticks above 0 keep the button disabled and show the seconds left, e.g. 45
                    // shows the label followed by (45); tick 0 restores the plain label and
                    // enables it.
                    if (time > 0) {
                        get_code_button.setEnabled(false);
                        get_code_button.setText(getString(R.string.get_auth_code) + "(" + time + ")");
                    } else {
                        get_code_button.setEnabled(true);
                        get_code_button.setText(R.string.get_auth_code);
                    }
                    break;
                case SEND_AUTH_CODE_SUCCESS:
                    // A sent code locks the mobile so the code entered later belongs to the number
                    // it was sent to.
                    EquipPublishActivity.this.etMobile.setEnabled(false);
                    break;
                case SEND_AUTH_CODE_FAILURE:
                    get_code_button.setEnabled(true);
                    get_code_button.setTextColor(getResources().getColor(R.color.blue_text));
                    FendedexApp.toast("获取短信验证码失败");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CHANNEL_TYPE) {
            // 为空则加载,不为空才判断是否相等
            if (StringUtil.isEmpty(textClient.getText().toString().trim())) { // 加载数据
                // First pick: no client shown yet, so the values load and group and server reset
                // to "-1".
                channelId = data.getStringExtra("channel_id");
                textClient.setText(data.getStringExtra("account_type"));
                channelName = data.getStringExtra("account_type");
                groupId = "-1";
                serverId = "-1";
            } else {
                // A different client clears the chosen server, so page-one validation asks for a
                // server again. Picking the same client only refreshes the id and name and keeps
                // the server.
                if (!textClient.getText().toString().trim().equals(data.getStringExtra("account_type"))) {
                    channelId = data.getStringExtra("channel_id");
                    textClient.setText(data.getStringExtra("account_type"));
                    channelName = data.getStringExtra("account_type");
                    // 清空游戏大区
                    textArea.setText("");
                    groupId = "-1";
                    serverId = "-1";
                } else {
                    channelId = data.getStringExtra("channel_id");
                    textClient.setText(data.getStringExtra("account_type"));
                    channelName = data.getStringExtra("account_type");
                }
            }
        } else if (requestCode == REQUEST_SERVER_AREA) {
            // Stores the picked server and its group; the next server pick sends these back to the
            // picker.
            serverId = data.getStringExtra("server_id");
            groupId = data.getStringExtra("group_id");
            textArea.setText(data.getStringExtra("server_name"));
            serverName = data.getStringExtra("server_name");
        }
    }

    /**
     * Brings the grid in line with BitmapUtil.pathList, which the plus tile seeds from
     * imageUploadList before opening AlbumActivity. Entries whose path is no longer listed are
     * removed with their views, and listed paths not yet in the grid become new tiles. For
     * example, grid [a, b] with pathList [b, c] keeps b, removes a and its view, and adds c.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // With no images the last child is the plus tile; it is removed so new image tiles are
        // appended at indexes matching imageUploadList, and it is added back at the end if the
        // grid is still empty.
        if (imageUploadList.size() < 1) {
            fixGridLayout.removeViewAt(fixGridLayout.getChildCount() - 1);
        }

        List<String> temp = new ArrayList<>();
        for (int i = 0; i < imageUploadList.size(); i++) {
            temp.add(imageUploadList.get(i).getSourcePath());
        }

        // temp becomes the grid paths still present in pathList.
        temp.retainAll(BitmapUtil.pathList);
        for (int i = 0; i < imageUploadList.size(); i++) {
            if (!temp.contains(imageUploadList.get(i).getSourcePath())) {
                imageUploadList.remove(i);
                // Child i is removed with entry i because the two share order; i is stepped back
                // to examine the entry that shifted into this index.
                fixGridLayout.removeViewAt(i);
                i--;
            }
        }

        // Paths in pathList not yet in the grid are new picks; each gets an entity and a tile, and
        // addFixGridItem starts its upload.
        for (int i = 0; i < BitmapUtil.pathList.size(); i++) {
            if (!temp.contains(BitmapUtil.pathList.get(i))) {
                ImageUploadEntity itemEntity = new ImageUploadEntity();
                itemEntity.setSourcePath(BitmapUtil.pathList.get(i));
                imageUploadList.add(itemEntity);
                addFixGridItem(itemEntity);
            }
        }
        if (imageUploadList.size() < 1) {
            addPlusFixGridItem();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static path lists so the next screen that uses them starts empty, stops the
        // countdown thread, and drops queued handler messages so no tick reaches a destroyed
        // activity.
        BitmapUtil.pathList.clear();
        BitmapUtil.tempList.clear();
        if (codeThread != null) {
            codeThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Adds a tile for one image and starts its upload unless the entity is already marked
     * uploading. The entity keeps the tile's progress bar so upload progress can reach it. Paths
     * under external storage are decoded from file; otherwise a non-empty upload path is shown by
     * URI, as with the remote images autoInputEditValue adds.
     */
    private void addFixGridItem(ImageUploadEntity imageUploadEntity) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_upload_image, null);
        final RoundProgressBar progressWheel = (RoundProgressBar) view.findViewById(R.id.progress_wheel);
        imageUploadEntity.setRoundProgressBar(progressWheel);
        progressWheel.setProgress(imageUploadEntity.getProgress());
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.item_grid_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (Environment.getExternalStorageDirectory() != null && imageUploadEntity.getSourcePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(imageUploadEntity.getSourcePath()));
        } else if (imageUploadEntity.getUploadPath() != null && !imageUploadEntity.getUploadPath().equals("")) {
            imageView.setImageURI(Uri.parse(imageUploadEntity.getUploadPath()));
        }
        ImageButton delImageBtn = ((ImageButton) view.findViewById(R.id.item_delete_view));
        delImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus tile is added before the last image is removed, so the grid keeps a way
                // to pick an image.
                if (imageUploadList.size() == 1) {
                    addPlusFixGridItem();
                }
                imageUploadList.remove(imageUploadEntity);
                // Drops the image's path from pathList as well, so onResume does not add the tile
                // back.
                for (int i = 0; i < BitmapUtil.pathList.size(); i++) {
                    if (imageUploadEntity.getSourcePath().equals(BitmapUtil.pathList.get(i))) {
                        BitmapUtil.pathList.remove(i);
                    }
                }
                EquipPublishActivity.this.fixGridLayout.removeView(view);

            }
        });
        fixGridLayout.addView(view);
        // autoInputEditValue marks remote images as uploading with progress 100, so they are shown
        // without being uploaded again.
        if (!imageUploadEntity.isUploading()) {
            imageUploadEntity.setUploading(true);
            OssUtil.uploadImage(imageUploadEntity);
        }
    }

    /**
     * Adds the tile that opens the album: progress bar and delete button are hidden, and a tap
     * copies the current image paths into pathList and tempList before starting AlbumActivity with
     * maxEnableUpload 1.
     */
    private void addPlusFixGridItem() {
        View plusView = LayoutInflater.from(this).inflate(R.layout.item_upload_image, null);
        final RoundProgressBar progressWheel = (RoundProgressBar) plusView.findViewById(R.id.progress_wheel);
        progressWheel.setVisibility(View.GONE);
        ((ImageButton) plusView.findViewById(R.id.item_delete_view)).setVisibility(View.GONE);
        ImageView imageView = (ImageView) plusView.findViewById(R.id.item_grid_image);
        imageView.setImageResource(R.drawable.add_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapUtil.pathList.clear();
                for (int i = 0; i < imageUploadList.size(); i++) {
                    BitmapUtil.pathList.add(imageUploadList.get(i).getSourcePath());
                }
                BitmapUtil.tempList.addAll(BitmapUtil.pathList);
                Intent intent = new Intent(EquipPublishActivity.this, AlbumActivity.class);
                intent.putExtra("maxEnableUpload", 1);
                startActivity(intent);
            }
        });

        fixGridLayout.addView(plusView);
    }

    private void getMyProductData() {
        showLoading("加载商品信息");
        GoodsModifyParam param = new GoodsModifyParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setProduct_id(productId);
        param.setType("2");
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object result, Object... params) throws Exception {
                // A missing product ends the screen, since edit mode cannot proceed without it.
                productInfo = (MyProductDetailModel) result;
                if (productInfo == null) {
                    FendedexApp.toast("没有获取到商品信息");
                    destroyLoading();
                    finish();
                    return;
                }
                // The loading dialog stays up into getSubtypeData, which shows its own.
                getSubtypeData();
            }

            @Override
            public void onException(int taskId, Exception exception, Object... params) {
                destroyLoading();
                FendedexApp.toast(exception.toString());
            }

            @Override
            public void onCancel(int taskId, Object... params) {
                destroyLoading();
            }
        }).start(1000, "product.get_my_product_detail", param, MyProductDetailModel.class);
    }

    /**
     * Fetches the equip subtypes for the game and fills the grid with the publishable ones, then
     * selects one and loads its attributes and trade cost. A null result is reported as the game
     * not supporting equipment trading.
     */
    private void getSubtypeData() {
        showLoading("加载分类信息");
        ProductSubtypeRequestParam param = new ProductSubtypeRequestParam();
        param.setGame_id(gameId);
        param.setType("2");
        param.setPackage_code(null);
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object result, Object... params) throws Exception {
                ProductSubtypeModel productSubtypeModel = (ProductSubtypeModel) result;
                if(result == null) {
                    destroyLoading();
                    FendedexApp.toast("该游戏暂时不支持装备道具交易！");
                    return;
                }
                subtypeList = productSubtypeModel.getEquip();
                if (subtypeList == null || subtypeList.size() == 0) {
                    destroyLoading();
                    FendedexApp.toast("没有获取到分类信息");
                    return;
                }
                // Position in subtypeNameList to preselect: 0 for a new listing, or the product's
                // subtype in edit mode. For example, subtypes A (publishable), B (not), C
                // (publishable) while editing C give names [A, C] and position 1.
                int inValidPos = 0;
                for (int i = 0; i < subtypeList.size(); i++) {
                    if (subtypeList.get(i).getIs_publish() != 0) {
                        subtypeNameList.add(subtypeList.get(i).getName());
                        // 若是编辑，则选中当前分类
                        String subTypeId = subtypeList.get(i).getId();
                        if (productInfo != null && subTypeId.equals(productInfo.product_subtype_id)) {
                            inValidPos = subtypeNameList.size() - 1;
                        }
                    }
                }
                if (subtypeNameList != null && subtypeNameList.size() != 0) {
                    subtypeGirdAdapter = new EquipGridAdapter(EquipPublishActivity.this, subtypeNameList);
                    subtypeGrid.setAdapter(subtypeGirdAdapter);
                    subtypeGirdAdapter.selectItem(inValidPos);
                    // getPublishSubtype maps the filtered position back to the full list entry, so
                    // in the example position 1 yields C rather than B.
                    selectedSubTypeId = getPublishSubtype(inValidPos).getId();
                    selectedSubTypeName = getPublishSubtype(inValidPos).getName();
                    getProductCustomAttrs();
                    initTradeCostData();
                } else {
                    destroyLoading();
                    FendedexApp.toast("没有支持发布的类型");
                }
            }

            @Override
            public void onException(int taskId, Exception exception, Object... params) {
                destroyLoading();
                FendedexApp.toast(exception.toString());
            }

            @Override
            public void onCancel(int taskId, Object... params) {
                destroyLoading();
                FendedexApp.toast("取消请求数据");
            }
        }).start(1000, "product.get_product_subtype", param, ProductSubtypeModel.class);
    }

    /**
     * Returns the position-th subtype whose is_publish is non-zero, matching subtypeNameList
     * positions. The count only drops on publishable entries because the is_publish check runs
     * before the decrement. Returns null when fewer than position + 1 entries are publishable.
     */
    private ProductSubtypeModel.SubtypeInfo getPublishSubtype(int position) {
        for (ProductSubtypeModel.SubtypeInfo info : subtypeList) {
            if (info.getIs_publish() != 0 && position-- == 0) {
                return info;
            }
        }
        return null;
    }

    /**
     * Loads the selected subtype's attribute fields and tips. On a result it fills the form from
     * productInfo, rebuilds the attribute rows and then locks edit-mode fields, in that order;
     * exceptions in that step are logged and not shown.
     */
    private void getProductCustomAttrs() {
        showLoading("加载自定义信息");
        PublishFilterParam param = new PublishFilterParam();
        param.setProduct_subtype_id(selectedSubTypeId);
        param.setGame_id(gameId);
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object result, Object... params) throws Exception {
                destroyLoading();
                if (result != null) {
                    PublishFilterModel customAttrs = (PublishFilterModel) result;
                    try {
                        // autoInputEditValue runs before the rows exist, so the attribute values
                        // of an edited product are filled by geneAttrView as each row is built.
                        autoInputEditValue();
                        updateCustomAttrsView(customAttrs);
                        disableDontModifyItems();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error(CLASS_NAME, "getProductCustomAttrs", e.getMessage());
                    }
                }
            }

            @Override
            public void onException(int taskId, Exception exception, Object... params) {
                destroyLoading();
                FendedexApp.toast(exception.toString());
            }

            @Override
            public void onCancel(int taskId, Object... params) {
                destroyLoading();
                FendedexApp.toast("取消请求数据");
            }
        }).start(1000, "product.get_coin_product_filter_info", param, PublishFilterModel.class);
    }

    /**
     * Each of the three tip texts is shown only when the server sent it. The containers and edit
     * lists are cleared before rebuilding so fields from a previous subtype neither remain on
     * screen nor get validated or sent.
     */
    private void updateCustomAttrsView(PublishFilterModel customAttrs) {
        Logger.info(CLASS_NAME, "updateCustomAttrsView", "");
        if (StringUtil.isEmpty(customAttrs.getTips())) {
            textTipProduct.setVisibility(View.GONE);
        } else {
            textTipProduct.setText(customAttrs.getTips());
            textTipProduct.setVisibility(View.VISIBLE);
        }

        if (StringUtil.isEmpty(customAttrs.getSell_tips())) {
            textTipUser.setVisibility(View.GONE);
        } else {
            textTipUser.setText(customAttrs.getSell_tips());
            textTipUser.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isEmpty(customAttrs.getPage_tips())) {
            textTipPage.setVisibility(View.GONE);
        } else {
            textTipPage.setText(customAttrs.getPage_tips());
            textTipPage.setVisibility(View.VISIBLE);
        }

        ll_productAttr.removeAllViews();
        ll_userAttr.removeAllViews();
        productAttrEditList.clear();
        userAttrEditList.clear();

        addProductAttrsView(customAttrs);
        addUserAttrsView(customAttrs);

    }

    /**
     * Builds one row per product attribute into ll_productAttr with flag 0; an empty or missing
     * list adds nothing.
     */
    private void addProductAttrsView(PublishFilterModel customAttrs) {
        Logger.info(CLASS_NAME, "addProductAttrsView", "product");
        List<CoinPublishItemModel> productAttrs = customAttrs.getProduct_attrs();
        if (productAttrs == null || productAttrs.size() == 0) {
            // do nothing
        } else {
            for (int i = 0; i < productAttrs.size(); i++) {
                CoinPublishItemModel item = productAttrs.get(i);
                geneAttrView(0, item, ll_productAttr, productAttrEditList);
            }
        }
    }

    /**
     * Builds the seller attribute rows into ll_userAttr with flag 1, which makes geneAttrView
     * prefill from the product's sell_attrs.
     */
    private void addUserAttrsView(PublishFilterModel customAttrs) {
        Logger.info(CLASS_NAME, "addProductAttrsView", "user");
        List<CoinPublishItemModel> userAttrs = customAttrs.getUser_attrs();
        if (userAttrs == null || userAttrs.size() == 0) {
            // do nothing
        } else {
            for (int i = 0; i < userAttrs.size(); i++) {
                CoinPublishItemModel item = userAttrs.get(i);
                geneAttrView(1, item, ll_userAttr, userAttrEditList);
            }
        }
    }

    /**
     * Inflates one labelled field, records it in editList, and sets its input by the item type:
     * text and number use the item value as hint, number limits input to digits, and radio and
     * checkbox make the field open a choice dialog. Choice options come from splitting the value
     * on backticks, e.g. "S`M`L" gives three options. Other types get a plain field with no hint.
     * In edit mode the field is then set from the product attribute with the same id.
     */
    private void geneAttrView(int flag, CoinPublishItemModel item, LinearLayout rootLayout, List<CoinRemoteBean> editList) {
        View view = inflater.inflate(R.layout.game_equip_sold_view, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        final String titleStr = item.getKey();
        title.setText(titleStr);
        final EditText edit = (EditText) view.findViewById(R.id.edit);
        final CoinRemoteBean bean = new CoinRemoteBean();
        bean.setId(item.getId());
        bean.setKey(titleStr);
        bean.setValue(edit);
        editList.add(bean);
        if (item.getType().equals("text")) { // 自由输入类型
            edit.setHint(item.getValue());
        } else if (item.getType().equals("number")) {
            edit.setHint(item.getValue());
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (item.getType().equals("radio")) { // 选择列表类型
            edit.setFocusable(false);
            edit.setHint("点击选择");
            final List<String> selectList = new ArrayList<String>();
            String temp = item.getValue();
            String[] objs = temp.split("`");
            for (int i = 0; i < objs.length; i++) {
                selectList.add(objs[i]);
            }
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttrEditSelectDialog.single(EquipPublishActivity.this, edit, selectList, titleStr);
                }
            });
        } else if (item.getType().equals("checkbox")) { // 多选列表类型
            edit.setFocusable(false);
            edit.setHint("点击选择");
            final List<String> selectList = new ArrayList<String>();
            String temp = item.getValue();
            String[] objs = temp.split("`");
            for (int i = 0; i < objs.length; i++) {
                selectList.add(objs[i]);
            }
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Splits the current text on commas to preselect the existing choices in the
                    // multi-choice dialog; empty text opens it with none selected.
                    String currentSelectText = edit.getText().toString().trim();
                    if (currentSelectText == null || currentSelectText.length() == 0) {
                        AttrEditSelectDialog.multi(EquipPublishActivity.this, edit, selectList, null);
                    } else {
                        String[] currentSelectList = currentSelectText.split(",");
                        AttrEditSelectDialog.multi(EquipPublishActivity.this, edit, selectList, currentSelectList);
                    }
                }
            });
        }
        // Added before prefilling so the row is shown even when no product is loaded.
        rootLayout.addView(view);

        // 当前为编辑模式，自动填入当前的值
        if (productInfo == null || productInfo.attrs == null) {
            return;
        }

        // Flag 0 reads product_attrs and any other flag reads sell_attrs; when several entries
        // share the id, the last one's value remains.
        if (flag == 0) {
            List<CoinEditRemoteProductItem> productAttrs = productInfo.attrs.getProduct_attrs();
            if(productAttrs != null) {
                for (CoinEditRemoteProductItem u : productAttrs) {
                    if (u.getId().equals(item.getId())) {
                        edit.setText(u.getValue());
                    }
                }
            }
        } else {
            List<CoinEditRemoteSellItem> sellAttrs = productInfo.attrs.getSell_attrs();
            if(sellAttrs != null) {
                for (CoinEditRemoteSellItem u : sellAttrs) {
                    if (u.getId().equals(item.getId())) {
                        edit.setText(u.getValue());
                    }
                }
            }
        }
    }

    // 自动根据商品信息填充值
    private void autoInputEditValue() {
        // Fills the form from productInfo in edit mode and does nothing otherwise. Remote image
        // URLs become entities at progress 100 marked uploading and are added to pathList too, so
        // the onResume reconciliation keeps them. The store is matched by id, checking the trade
        // mode radio fires its listener, and setting the client text triggers a trade cost reload.
        Logger.info(CLASS_NAME, "autoInputEditValue", "");
        if (productInfo == null) {
            return;
        }
        // 图片
        fixGridLayout.removeAllViews();
        // The grid was emptied just above, so old tiles and the plus tile are gone before the
        // product's images are added; the plus tile comes back only when the list ends up empty.
        for (int i = 0; i < productInfo.img.length; i++) {
            ImageUploadEntity itemEntity = new ImageUploadEntity();
            itemEntity.setProgress(100);
            itemEntity.setUploading(true);
            itemEntity.setUploadPath(productInfo.img[i]);
            itemEntity.setSourcePath(productInfo.img[i]);
            BitmapUtil.pathList.add(productInfo.img[i]);
            imageUploadList.add(itemEntity);
            addFixGridItem(imageUploadList.get(i));
        }
        if (imageUploadList.size() < 1) {
            addPlusFixGridItem();
        }
        // 基本信息
        for (int i = 0; i < storeList.size(); i++) {
            if (productInfo.position == storeList.get(i).getId()) {
                storeGirdAdapter.selectItem(i);
                break;
            }
        }
        switch (productInfo.trade_mode) {
            case 3:
                rbTradeModeJs.setChecked(true);
                break;
            case 26:
                rbTradeModeDb.setChecked(true);
                break;
        }
        etProductTitle.setText(productInfo.product_title);
        etProductInfo.setText(productInfo.product_info);
        etProductPrice.setText(productInfo.product_price + "");
        etProductCount.setText(productInfo.product_count + "");

        // 客户端和区服
        channelId = productInfo.channel_id;
        textClient.setText(productInfo.channel_name);
        serverId = productInfo.server_id;
        textArea.setText(productInfo.server_name);

        // 用户填写的游戏基本信息
        etUserGameAccount.setText(productInfo.game_account_name);
        etUserGamePwd.setText(productInfo.game_account_passwd);
        etUserGameRoleName.setText(productInfo.game_role_name);
        etUserGameRoleLevel.setText(productInfo.game_user_level + "");
        etUserGameSafeKey.setText(productInfo.game_safe_lock);

        // 联系方式
        etMobile.setText(productInfo.mobile);
        etQQ.setText(productInfo.qq);
        etUserCmd.setText(productInfo.user_cmd);
        tvOnlineTime.setText(productInfo.seller_online_time);

        // 有效期
        setValidityDay(productInfo.validity_day);
    }

    // 编辑模式是不能修改的项
    private void disableDontModifyItems() {
        // In edit mode locks the subtype grid, the client and area rows and the account, password,
        // role name and level fields, and removes the two rows' click listeners. The safe key,
        // price, count, store, contact fields and attributes stay editable, and submitModify sends
        // them.
        if (productInfo == null) {
            // 发布模式下，所有的都是没锁定
        } else {
            // 分类不能改
            subtypeGrid.setEnabled(false);
            // 游戏客户端不能改
            RelativeLayout layoutClient = (RelativeLayout) findViewById(R.id.rl_game_client);
            layoutClient.setEnabled(false);
            layoutClient.setOnClickListener(null);
            textClient.setEnabled(false);
            // 区服不能改
            RelativeLayout layoutArea = (RelativeLayout) findViewById(R.id.rl_game_area);
            layoutArea.setEnabled(false);
            layoutArea.setOnClickListener(null);
            textArea.setEnabled(false);

            // 游戏账号信息不能改
            etUserGameAccount.setEnabled(false);
            etUserGamePwd.setEnabled(false);
            etUserGameRoleName.setEnabled(false);
            etUserGameRoleLevel.setEnabled(false);
        }
    }

    private int getValidityDay() {
        // Maps the checked validity button to days; with rb_time_30 or nothing checked the result
        // is 30.
        int checkedId = rgValidityDay.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.rb_time_7:
                return 7;
            case R.id.rb_time_15:
                return 15;
            case R.id.rb_time_30:
            default:
                return 30;
        }
    }

    /**
     * Checks the matching button for 7 or 15 days; any other value checks the 30-day button.
     */
    private void setValidityDay(int validityDay) {
        switch (validityDay) {
            case 7:
                rgValidityDay.check(R.id.rb_time_7);
                break;
            case 15:
                rgValidityDay.check(R.id.rb_time_15);
                break;
            case 30:
            default:
                rgValidityDay.check(R.id.rb_time_30);
                break;
        }
    }

    /**
     * Checks page one in order and toasts the first problem: store chosen, title, description and
     * price present, price not starting with ".", count present, count and price above zero, every
     * attribute field filled, and, for new listings only, client and server chosen. Read-only mode
     * passes without checks.
     */
    private boolean valiInputStepOne(boolean isEditMode) {
        // 查看模式不做校验
        if(readOnly) {
            return true;
        }
        // 基本信息
        if (storeGirdAdapter.getIndex() < 0) {
            FendedexApp.toast("请选择存放位置");
            return false;
        }
        if (StringUtil.isEmpty(etProductTitle.getText().toString().trim())) {
            FendedexApp.toast("请输入商品标题");
            return false;
        }

        if (StringUtil.isEmpty(etProductInfo.getText().toString().trim())) {
            FendedexApp.toast("请输入商品描述");
            return false;
        }
        if (StringUtil.isEmpty(etProductPrice.getText().toString().trim())) {
            FendedexApp.toast("请输入出售价格");
            return false;
        }
        // A price like ".5" is rejected here before it is parsed; "0.5" goes on to the zero check.
        if (etProductPrice.getText().toString().trim().startsWith(".")) {
            FendedexApp.toast("请输入正确的出售价格");
            return false;
        }
        if (StringUtil.isEmpty(etProductCount.getText().toString().trim())) {
            FendedexApp.toast("请输入出售件数");
            return false;
        }
        // Count parses as an integer and price as a float, so "0" or "0.00" fails the check below.
        int count = Integer.valueOf(etProductCount.getText().toString().trim());
        if (count <= 0 || Float.valueOf(etProductPrice.getText().toString().trim()) <= 0) {
            FendedexApp.toast("售价和数量不能为0");
            return false;
        }

        if (productAttrEditList != null && productAttrEditList.size() != 0) {
            for (int i = 0; i < productAttrEditList.size(); i++) {
                CoinRemoteBean attrBean = productAttrEditList.get(i);
                String str = attrBean.getValue().getText().toString().trim();
                if (StringUtil.isEmpty(str)) {
                    FendedexApp.toast("请输入" + attrBean.getKey());
                    return false;
                }
            }
        }

        if (userAttrEditList != null && userAttrEditList.size() != 0) {
            for (int i = 0; i < userAttrEditList.size(); i++) {
                CoinRemoteBean attrBean = userAttrEditList.get(i);
                String str = attrBean.getValue().getText().toString().trim();
                if (StringUtil.isEmpty(str)) {
                    FendedexApp.toast("请输入" + attrBean.getKey());
                    return false;
                }
            }
        }

        if(!isEditMode) {
            // 客户端和区服
            if (StringUtil.isEmpty(textClient.getText().toString().trim())) {
                FendedexApp.toast("请选择游戏客户端");
                return false;
            }
            if (StringUtil.isEmpty(textArea.getText().toString().trim())) {
                FendedexApp.toast("请选择游戏区服");
                return false;
            }
        }

        return true;
    }

    /**
     * Validates page one again, copies the form into the shared fields publish reads, runs the
     * page-two checks for the chosen trade mode and contact details, waits for uploads, collects
     * attribute values, and hands off through getPublicTip. Any failed check toasts and returns
     * before anything is sent.
     */
    private void submitPublish() {
        // 基本信息检验
        if(!valiInputStepOne(false)) {
            return;
        }
        pTitle = etProductTitle.getText().toString().trim();
        pDesc = etProductInfo.getText().toString().trim();
        pPrice = etProductPrice.getText().toString().trim();
        pCount = etProductCount.getText().toString().trim();

        // 用户填写的游戏基本信息
        gAccount = etUserGameAccount.getText().toString().trim();
        gPwd = etUserGamePwd.getText().toString().trim();
        gRoleName = etUserGameRoleName.getText().toString().trim();
        gRoleLevel = etUserGameRoleLevel.getText().toString().trim();
        gSafeKey = etUserGameSafeKey.getText().toString().trim();

        // 联系方式
        uMobile = etMobile.getText().toString().trim();
        uQQ = etQQ.getText().toString().trim();
        userCmd = etUserCmd.getText().toString().trim();
        uOnlineTime = tvOnlineTime.getText().toString().trim();

        storeIndex = storeGirdAdapter.getIndex();

        // rb_trade_mode_js requires the account, password, role and level; any other state,
        // including no button checked, requires the command and online time.
        if(rgTradeMode.getCheckedRadioButtonId() == R.id.rb_trade_mode_js) { // 寄售交易
            if (StringUtil.isEmpty(gAccount)) {
                FendedexApp.toast("请输入游戏账号");
                return;
            }
            if (StringUtil.isEmpty(gPwd)) {
                FendedexApp.toast("请输入游戏密码");
                return;
            }
            if (StringUtil.isEmpty(gRoleName)) {
                FendedexApp.toast("请输入游戏角色");
                return;
            }
            if (StringUtil.isEmpty(gRoleLevel)) {
                FendedexApp.toast("请输入角色等级");
                return;
            }
        } else { // 担保交易
            if (StringUtil.isEmpty(userCmd)) {
                FendedexApp.toast("请输入交易暗号");
                return;
            }
            if (StringUtil.isEmpty(uOnlineTime)) {
                FendedexApp.toast("请选择卖家在线时间");
                return;
            }
        }

        // 联系信息校验
        if (StringUtil.isEmpty(uMobile) || uMobile.length() != 11) {
            // The mobile must be exactly 11 characters; only its length is checked here.
            FendedexApp.toast("请输入11位长度手机号码");
            return;
        }
        // The SMS code is required only when no mobile was stored, matching the visible code row.
        if (codeBoolean && TextUtils.isEmpty(game_code_edit.getText().toString().trim())) {
            FendedexApp.toast("请输入验证码");
            return;
        }
        if (StringUtil.isEmpty(uQQ) || uQQ.length() < 5) {
            FendedexApp.toast("请输入QQ，长度至少5位");
            return;
        }

        imgUrls.clear();
        for (int i = 0; i < imageUploadList.size(); i++) {
            // Any image below progress 100 is still uploading, so the submit stops until it
            // finishes; only non-empty upload paths are collected.
            if (imageUploadList.get(i).getProgress() != 100) {
                FendedexApp.toast("正在上传图片");
                return;
            }
            if (!TextUtils.isEmpty(imageUploadList.get(i).getUploadPath())) {
                imgUrls.add(imageUploadList.get(i).getUploadPath());
            }
        }

        // Attribute values are copied from the EditTexts into plain beans; publish sends these
        // lists only when the matching edit list is non-empty.
        productAttrData.clear();
        if (productAttrEditList != null && productAttrEditList.size() != 0) {
            for (int i = 0; i < productAttrEditList.size(); i++) {
                CoinRemoteBean bean = productAttrEditList.get(i);
                String temp = bean.getValue().getText().toString().trim();
                if (StringUtil.isEmpty(temp)) {
                    FendedexApp.toast("请输入" + bean.getKey());
                    return;
                }
                CoinRemoteDataBean remoteBean = new CoinRemoteDataBean();
                remoteBean.setId(bean.getId());
                remoteBean.setKey(bean.getKey());
                remoteBean.setValue(temp);
                productAttrData.add(remoteBean);
            }
        }

        userAttrData.clear();
        if (userAttrEditList != null && userAttrEditList.size() != 0) {
            for (int i = 0; i < userAttrEditList.size(); i++) {
                CoinRemoteBean bean = userAttrEditList.get(i);
                String temp = bean.getValue().getText().toString().trim();
                if (StringUtil.isEmpty(temp)) {
                    FendedexApp.toast("请输入" + bean.getKey());
                    return;
                }
                CoinRemoteDataBean remoteBean = new CoinRemoteDataBean();
                remoteBean.setId(bean.getId());
                remoteBean.setKey(bean.getKey());
                remoteBean.setValue(temp);
                userAttrData.add(remoteBean);
            }
        }

        // tradeMode here is the value the radio listener last set.
        getPublicTip(gameId, channelId, selectedSubTypeId, tradeMode);
    }

    /**
     * Sends an edit for productId: revalidates page one in edit mode, checks the mobile is
     * non-empty, the uQQ length and, for rb_trade_mode_db, the command and online time, waits for
     * uploads, then posts product.modify_equip_product. Client, server and account fields are not
     * sent. On success it sets RESULT_OK and closes.
     */
    private void submitModify() {
        if(!valiInputStepOne(true)) {
            return;
        }
        String pTitle = etProductTitle.getText().toString().trim();
        String pDesc = etProductInfo.getText().toString().trim();
        String pPrice = etProductPrice.getText().toString().trim();
        String pCount = etProductCount.getText().toString().trim();
        String gSafeKey = etUserGameSafeKey.getText().toString().trim();
        // Locals shadowing the fields of the same names; the values captured by submitPublish stay
        // untouched.
        String uMobile, uQQ, userCmd, uOnlineTime;
        int storeIndex;

        List<String> imgUrls = new ArrayList<String>();

        // 联系方式
        uMobile = etMobile.getText().toString().trim();
        uQQ = etQQ.getText().toString().trim();
        userCmd = etUserCmd.getText().toString().trim();
        uOnlineTime = tvOnlineTime.getText().toString().trim();

        storeIndex = storeGirdAdapter.getIndex();

        // 联系信息校验
        if (StringUtil.isEmpty(uMobile)) {
            // Only emptiness is checked here, unlike submitPublish's 11-character rule, and no SMS
            // code is needed.
            FendedexApp.toast("请输入11位长度手机号码");
            return;
        }
        if (StringUtil.isEmpty(uQQ) || uQQ.length() < 5) {
            FendedexApp.toast("请输入QQ，长度至少5位");
            return;
        }
        if (rgTradeMode.getCheckedRadioButtonId() == R.id.rb_trade_mode_db) { // 担保交易检验
            if (StringUtil.isEmpty(userCmd)) {
                FendedexApp.toast("请输入交易口令");
                return;
            }
            if (StringUtil.isEmpty(uOnlineTime)) {
                FendedexApp.toast("请选择卖家在线时间");
                return;
            }
        }

        for (int i = 0; i < imageUploadList.size(); i++) {
            if (imageUploadList.get(i).getProgress() != 100) {
                FendedexApp.toast("正在上传图片");
                return;
            }
            if (!TextUtils.isEmpty(imageUploadList.get(i).getUploadPath())) {
                imgUrls.add(imageUploadList.get(i).getUploadPath());
            }
        }

        productAttrData.clear();
        List<CoinRemoteDataBean> productAttr = new ArrayList<CoinRemoteDataBean>();
        if (productAttrEditList != null && productAttrEditList.size() != 0) {
            for (int i = 0; i < productAttrEditList.size(); i++) {
                CoinRemoteBean bean = productAttrEditList.get(i);
                String temp = bean.getValue().getText().toString().trim();
                if (StringUtil.isEmpty(temp)) {
                    FendedexApp.toast("请输入" + bean.getKey());
                    return;
                }
                CoinRemoteDataBean remoteBean = new CoinRemoteDataBean();
                remoteBean.setId(bean.getId());
                remoteBean.setKey(bean.getKey());
                remoteBean.setValue(temp);
                productAttr.add(remoteBean);
            }
        }

        userAttrData.clear();
        List<CoinRemoteDataBean> userAttr = new ArrayList<CoinRemoteDataBean>();
        if (userAttrEditList != null && userAttrEditList.size() != 0) {
            for (int i = 0; i < userAttrEditList.size(); i++) {
                CoinRemoteBean bean = userAttrEditList.get(i);
                String temp = bean.getValue().getText().toString().trim();
                if (StringUtil.isEmpty(temp)) {
                    FendedexApp.toast("请输入" + bean.getKey());
                    return;
                }
                CoinRemoteDataBean remoteBean = new CoinRemoteDataBean();
                remoteBean.setId(bean.getId());
                remoteBean.setKey(bean.getKey());
                remoteBean.setValue(temp);
                userAttr.add(remoteBean);
            }
        }

        EquipPublishParam param = new EquipPublishParam();
        param.setProduct_id(productId);
        param.setUid(FendedexAppPrefs.getUid());
        param.setGame_id(gameId);
        param.setProduct_type_id("2");
        param.setProduct_subtype_id(selectedSubTypeId);
        param.setProduct_subtype_name(selectedSubTypeName);
        param.setMobile(uMobile);
        param.setQq(uQQ);
        param.setGame_safe_lock(gSafeKey);
        param.setProduct_title(pTitle);
        param.setInfo(pDesc);
        param.setProduct_count(pCount);
        param.setProduct_price(pPrice);
        // storeIndex indexes storeList because the store adapter was built from storeList in
        // order.
        param.setPosition(storeList.get(storeIndex).getId());
        param.setValidity_day(getValidityDay());
        param.setImage_list(imgUrls);
        if (productAttrEditList != null && productAttrEditList.size() != 0) {
            param.setProduct_attrs(productAttr);
        } else {
            param.setProduct_attrs(null);
        }
        if (userAttrEditList != null && userAttrEditList.size() != 0) {
            param.setSeller_attrs(userAttr);
        } else {
            param.setSeller_attrs(null);
        }
        // rb_trade_mode_js sets the safe key and position as above; any other state adds the
        // command and online time.
        if(rgTradeMode.getCheckedRadioButtonId() == R.id.rb_trade_mode_js) {
            param.setGame_safe_lock(gSafeKey);
            param.setPosition(storeList.get(storeIndex).getId());
        } else {
            param.setUser_cmd(userCmd);
            param.setSeller_online_time(uOnlineTime);
        }

        showLoading("提交中...");
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object result, Object... params) throws Exception {
                destroyLoading();
                ProductPublishModel model = (ProductPublishModel) result;
                // RESULT_OK tells the caller the product changed.
                if (model.isOk()) {
                    FendedexApp.toast("编辑成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    FendedexApp.toast(model.getMsg());
                }
            }

            @Override
            public void onException(int taskId, Exception exception, Object... params) {
                destroyLoading();
                FendedexApp.toast(exception.getMessage());

            }

            @Override
            public void onCancel(int taskId, Object... params) {
                destroyLoading();
                FendedexApp.toast("发布取消");
            }
        }).start(2000, "product.modify_equip_product", param, ProductPublishModel.class);
    }

    /**
     * 数量减1
     *
     * @param view
     */
    public void numberMinus(View view) {
        // Decrements the count with 1 as the floor: "3" becomes 2, and "1", "0" or unparsable text
        // become 1.
        int number = getTotalNumber();
        number -= 1;
        if (number <= 1) {
            number = 1;
        }
        etProductCount.setText(number + "");
    }

    /**
     * 数量加一
     *
     * @param view
     */
    public void numberPlus(View view) {
        // Increments from getTotalNumber, so unparsable or non-positive text becomes 2.
        int number = getTotalNumber();
        number += 1;
        etProductCount.setText(number + "");
    }

    /**
     * Parses the count, falling back to 1 for unparsable text and raising anything below 1 to 1,
     * e.g. "-4" gives 1.
     */
    private int getTotalNumber() {
        String number = etProductCount.getText().toString();
        int totalNum = 1;
        try {
            totalNum = Integer.parseInt(number);
        } catch (Exception e) {
            // ignore
        }
        if (totalNum <= 0) {
            totalNum = 1;
        }
        return totalNum;
    }

    /**
     * From page two, returns to page one and shows the button again, which read-only mode hid,
     * keeping each page's scroll offset; from page one, closes the screen.
     */
    @Override
    public void onBackPressed() {
        if(isStepTwo) {
            isStepTwo = false;
            stepTwoScrollY = scrollView.getScrollY();
            layoutStepOne.setVisibility(View.VISIBLE);
            layoutStepTwo.setVisibility(View.GONE);
            btnSubmit.setText("下一步");
            btnSubmit.setVisibility(View.VISIBLE);
            scrollView.scrollTo(0, stepOneScrollY);
        } else {
            finish();
        }
    }

    /**
     * Builds the new-listing request from the fields submitPublish captured, so it relies on that
     * method having run first. It saves the game details locally before the request, then posts
     * product.publish_equip_product. On success the game joins the published list and either
     * PublishSuccessDialog shows, when the server asks for verification, or the goods manager
     * opens at position 0 and this screen closes.
     */
    @Override
    public void publish() {
        EquipPublishParam param = new EquipPublishParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setGame_id(gameId);
        param.setProduct_type_id("2");
        param.setProduct_subtype_id(selectedSubTypeId);
        param.setProduct_subtype_name(selectedSubTypeName);
        param.setMobile(uMobile);
        param.setQq(uQQ);

        // The entered code goes out only when the code row was shown.
        if (codeBoolean) {
            param.setSms_vcode(game_code_edit.getText().toString().trim());
        }

        param.setProduct_title(pTitle);
        param.setInfo(pDesc);
        param.setProduct_count(pCount);
        param.setProduct_price(pPrice);
        // trade_mode is 3 for rb_trade_mode_js and 26 for rb_trade_mode_db; with neither checked
        // it is not set.
        switch (rgTradeMode.getCheckedRadioButtonId()) {
            case R.id.rb_trade_mode_js:
                param.setTrade_mode(3);
                break;
            case R.id.rb_trade_mode_db:
                param.setTrade_mode(26);
                break;
        }
        // rb_trade_mode_js sends the account fields and the store position; any other state sends
        // the command and online time instead.
        if(rgTradeMode.getCheckedRadioButtonId() == R.id.rb_trade_mode_js) { // 寄售交易
            param.setGame_account_name(gAccount);
            param.setGame_account_passwd(gPwd);
            param.setGame_role_name(gRoleName);
            param.setGame_user_level(gRoleLevel);
            param.setGame_safe_lock(gSafeKey);
            param.setPosition(storeList.get(storeIndex).getId());
        } else {
            param.setUser_cmd(userCmd);
            param.setSeller_online_time(uOnlineTime);
        }
        param.setChannel_id(channelId);
        param.setChannel_name(channelName);
        param.setServer_id(serverId);
        param.setValidity_day(getValidityDay());
        param.setImage_list(imgUrls);
        // Attribute lists go out only when the current subtype has such fields; otherwise null is
        // sent.
        if (productAttrEditList != null && productAttrEditList.size() != 0) {
            param.setProduct_attrs(productAttrData);
        } else {
            param.setProduct_attrs(null);
        }
        if (userAttrEditList != null && userAttrEditList.size() != 0) {
            param.setSeller_attrs(userAttrData);
        } else {
            param.setSeller_attrs(null);
        }

        showLoading("发布中...");
        // Saved before the result is known, so a failed publish still updates the stored details
        // for this game.
        savePublishInfoToDb(gAccount, gRoleLevel, gRoleName, gSafeKey);

        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object result, Object... params) throws Exception {
                destroyLoading();
                ProductPublishModel model = (ProductPublishModel) result;
                if (model.isOk()) {
                    Game publishedGame = new Game();
                    publishedGame.setGame_id(EquipPublishActivity.this.gameId);
                    publishedGame.setGame_name(EquipPublishActivity.this.gameName);
                    LocalDataHelper.addGameToPublishedList(publishedGame);

                    // 如果需要验证
                    if (model.isNeed_verify()) {
                        new PublishSuccessDialog(EquipPublishActivity.this, model).show();
                    } else {
                        FendedexApp.toast("发布成功");
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 0);
                        Intent intent = new Intent(EquipPublishActivity.this, GoodsManagerActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    FendedexApp.toast(model.getMsg());
                }
            }

            @Override
            public void onException(int taskId, Exception exception, Object... params) {
                destroyLoading();
                FendedexApp.toast(exception.getMessage());

            }

            @Override
            public void onCancel(int taskId, Object... params) {
                destroyLoading();
                FendedexApp.toast("发布取消");
            }
        }).start(2000, "product.publish_equip_product", param, ProductPublishModel.class);
    }

    /**
     * Fetches the trade cost for the game, channel and subtype and, when a model arrives, caches
     * it and recomputes the fee display. Returns early until both channelId and selectedSubTypeId
     * are set, which is why a client text change before any subtype is picked does nothing.
     */
    private void initTradeCostData() {
        if(channelId == null || selectedSubTypeId == null) {
            return;
        }
        showLoading();
        TradeCostParam param = new TradeCostParam();
        param.game_id = gameId;
        param.channel_id = channelId;
        param.product_subtype_id = selectedSubTypeId;
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object result, Object... params) throws Exception {
                destroyLoading();
                TradeCostModel model = (TradeCostModel) result;
                if(model != null) {
                    tradeCostModel = model;
                    calcTradeConst();
                }
            }

            @Override
            public void onException(int taskId, Exception exception, Object... params) {
                destroyLoading();
            }

            // A cancel keeps the previously cached tradeCostModel.
            @Override
            public void onCancel(int taskId, Object... params) {

            }
        }).start(1000, "product.trade_cost", param, TradeCostModel.class);
    }
    /**
     * Hands the fee views, the cached tradeCostModel and the trimmed price text to TradeCostHelper
     * to fill; called on each price edit and after each trade cost fetch.
     */
    private void calcTradeConst() {
        String price = etProductPrice.getText().toString().trim();
        TradeCostHelper.getInstance().calcFee(rlShouxufei, tvShouxufei, tvZhekou, tvShijidaozhang, tradeCostModel, price, true);
    }
}
