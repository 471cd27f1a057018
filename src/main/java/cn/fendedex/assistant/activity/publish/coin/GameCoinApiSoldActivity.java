/*
 * Builds a screen for listing game currency for sale through a game API and publishing it.
 * onCreate reads the game from the Intent, setupView binds views and listeners, and getData starts
 * getSubtypeData, whose response fills the subtype grid, picks the first entry and requests fee
 * data. A shared TextWatcher parses the three amount fields into count, price and ct. It then
 * refreshes the derived title, ratio and total fields and runs the ratio-range check in calculate.
 * Submitting runs valiInputStepOne before handing over to the base class's getPublicTip, and the
 * publish override sends the final request built from those parsed fields.
 */
package cn.fendedex.assistant.activity.publish.coin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.area.SelectServerActivity;
import cn.fendedex.assistant.activity.publish.BasePublishActivity;
import cn.fendedex.assistant.activity.publish.PublishSuccessDialog;
import cn.fendedex.assistant.activity.publish.account.TradeCostHelper;
import cn.fendedex.assistant.activity.publish.coin.adapter.CoinSoldAdapter;
import cn.fendedex.assistant.activity.publish.manager.GoodsManagerActivity;
import cn.fendedex.assistant.entity.client.PublishInfo;
import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinSubtypeListModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinSubtypeModel;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;
import cn.fendedex.assistant.http.vo.model.product.TradeCostModel;
import cn.fendedex.assistant.http.vo.model.product.TradeCostParam;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteBean;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteDataBean;
import cn.fendedex.assistant.http.vo.param.coin.CoinSubtypeParam;
import cn.fendedex.assistant.http.vo.param.coin.GetGameApiCodeParam;
import cn.fendedex.assistant.http.vo.param.coin.PublishApiCoinParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.LocalDataHelper;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 游戏币接口发布
 */
public class GameCoinApiSoldActivity extends BasePublishActivity implements
        View.OnClickListener {

    private RelativeLayout rlShouxufei;
    private TextView tvShouxufei, tvZhekou, tvShijidaozhang;
    private TextView tvShoufeiHelp;

    /**
     * Request code for the server-picker screen; onActivityResult matches it to read the chosen
     * area.
     */
    private final int REQUEST_ACCOUNT_TYPE = 18;
    private final int REQUEST_SERVER_AREA = 19;
    private String gameId;
    private String gameName;
    private String gameImageUrl;
    /**
     * Server and group ids start at "-1" so the picker receives a value before any area has been
     * chosen; onActivityResult replaces both.
     */
    private String serverId = "-1";
    private String groupId = "-1";
    /**
     * Initialised to an empty string and never reassigned here, so the null guard in
     * initTradeCostData only stops a request when no subtype is chosen.
     */
    private String channelId = "";
    private CoinSoldAdapter coinSoldAdapter;

    private EditText goodsTitleEditText;
    private EditText coinCountEditText;
    private EditText priceEditText;
    private EditText countEditText;
    private EditText coinSumEditText;
    private EditText coinScaleEditText;
    private EditText edt_sold_id;
    private EditText edt_mail_vcode;

    private TextView signTextView;
    private TextView txt_get_code;
    private TextView textAreaTextView;
    private LinearLayout ll_size;
    private TextView text_size;

    private List<String> sortList = new ArrayList<String>();

    private GridView bindGrid;

    /**
     * Parsed by the TextWatcher: coins per item, price per item in yuan, and item count; all three
     * are reset to 0 when any field is empty or unparsable, and publish sends these values, not
     * the raw text.
     */
    private long count = 0;
    private double price = 0;
    private int ct = 0;
    /**
     * Ratio bounds in coins per yuan for the selected subtype; a value of 0 disables that bound in
     * calculate.
     */
    private double min_price;
    private double max_price;


    private String sign;
    private String selectTime;
    /**
     * Days the listing stays valid, as sent in validity_day; set to 7 in setupView and changed by
     * the radio group.
     */
    private int hasSelectTimeIndex;
    private int expireTime;
    /**
     * Id of the selected subtype, used by the fee request, the publish tip and the publish
     * request; null until subtypes load.
     */
    private String productSubTypeId;

    /**
     * Publishable subtypes in server order; sortList holds their names at the same indices, so a
     * grid position indexes both lists.
     */
    private List<CoinSubtypeModel> list = new ArrayList<CoinSubtypeModel>();
    /**
     * Each entry pairs a label with an input view; valiInputStepOne requires every entry's input
     * to be non-empty, and updateUserWithMode clears the list on each subtype change.
     */
    private List<CoinRemoteBean> product_attrs_list = new ArrayList<CoinRemoteBean>();
    private List<CoinRemoteBean> seller_attrs_list = new ArrayList<CoinRemoteBean>();
    private List<CoinRemoteDataBean> product_attrs_list2 = new ArrayList<CoinRemoteDataBean>();
    private List<CoinRemoteDataBean> seller_attrs_list2 = new ArrayList<CoinRemoteDataBean>();

    private RadioGroup timeRadioGroup;
    /**
     * Set by calculate when the coins-per-yuan ratio falls outside the subtype's bounds;
     * valiInputStepOne then blocks submission and shows sizeStr.
     */
    private boolean sizeBl = false;
    private String sizeStr;

    //游戏币交易手续费计算
    TradeCostModel tradeCostModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops a visitor who is not logged in, since the publish request sends the stored uid.
        if (!FendedexApp.loginCheck()) {
            FendedexApp.toast("您还未登录");
            finish();
        }

        setContentView(R.layout.activity_game_coin_api_sold);
        // The game id, name and image URL from the Intent are used by every request and by the
        // published-games entry written after success.
        gameId = getIntent().getStringExtra("gameId");
        gameName = getIntent().getStringExtra("gameName");
        gameImageUrl = getIntent().getStringExtra("gameImageUrl");
        setupView();
    }

    private void setupView() {
        setTitle("游戏币发布");
        bindGrid = (GridView) findViewById(R.id.bind_list);
        signTextView = (TextView) findViewById(R.id.coin_sign);
        coinCountEditText = (EditText) findViewById(R.id.coin_count);
        priceEditText = (EditText) findViewById(R.id.coin_price);
        countEditText = (EditText) findViewById(R.id.goods_count);
        edt_sold_id = (EditText) findViewById(R.id.edt_sold_id);
        edt_mail_vcode = (EditText) findViewById(R.id.edt_mail_vcode);
        txt_get_code = (TextView) findViewById(R.id.txt_get_code);
        txt_get_code.setOnClickListener(this);
        goodsTitleEditText = (EditText) findViewById(R.id.goods_title);
        coinSumEditText = (EditText) findViewById(R.id.coin_sum);
        coinScaleEditText = (EditText) findViewById(R.id.coin_scale);
        textAreaTextView = (TextView) findViewById(R.id.text_area);

        ll_size = (LinearLayout) findViewById(R.id.ll_size);
        text_size = (TextView) findViewById(R.id.text_size);
        // The ratio warning row stays hidden until calculate finds a ratio out of range.
        ll_size.setVisibility(View.GONE);

        timeRadioGroup = (RadioGroup) findViewById(R.id.expire_time_tab);
        // All three amount fields share one watcher, so editing any of them re-parses all three.
        timeRadioGroup.setOnCheckedChangeListener(changeListener);
        coinCountEditText.addTextChangedListener(mTextWatcher);
        priceEditText.addTextChangedListener(mTextWatcher);
        countEditText.addTextChangedListener(mTextWatcher);

        //交易手续费计算
        rlShouxufei = (RelativeLayout) findViewById(R.id.rl_shouxufei);
        tvShouxufei = (TextView) findViewById(R.id.tv_shouxufei);
        tvZhekou = (TextView) findViewById(R.id.tv_zhekou);
        tvShijidaozhang = (TextView) findViewById(R.id.tv_shijidaozhang);
        tvShoufeiHelp = (TextView) findViewById(R.id.tv_shoufei_help);
        tvShoufeiHelp.setOnClickListener(this);

        // Hides the fee-help link when the app config has no fee-help URL, because its click opens
        // that URL.
        if (StringUtil.isEmpty(FendedexAppPrefs.getAppConfigData().trade_cost_help_url_yxb)) {
            tvShoufeiHelp.setVisibility(View.GONE);
        }

        //初始有效期 7天
        expireTime = calendarDate(7);
        // The loading dialog opened here is dismissed by the subtype response handlers.
        getData();
    }

    /**
     * Upserts the remembered server for this game: rows are keyed by typeId "1" and gameId, and
     * when rows already exist only the first one is updated.
     */
    private void savePublishInfoToDb() {
        PublishInfo info = new PublishInfo();
        info.setGameId(gameId);
        info.setTypeId("1");
        info.setServerId(serverId);

        List<PublishInfo> list = DataSupport.where("typeId=? and gameId=?", "1", gameId).find(PublishInfo.class);
        if (list != null && list.size() > 0) {
            info.update(list.get(0).getId());
        } else {
            info.save();
        }
    }

    /**
     * Restores the remembered server id and area label for this game from the first matching row,
     * if any.
     */
    private void loadPublishInfoFromDb() {
        List<PublishInfo> list = DataSupport.where("typeId=? and gameId=?", "1", gameId).find(PublishInfo.class);
        if (list != null && list.size() > 0) {
            PublishInfo info = list.get(0);
            serverId = info.getServerId();
            textAreaTextView.setText(info.getServerName());
        }
    }

    /**
     * 获取游戏币子类型数据
     */
    private void getData() {
        showLoading("请稍等...");
        getSubtypeData();
    }


    /**
     * 获取游戏币的子类型
     */
    private void getSubtypeData() {
        CoinSubtypeParam coinSubtypeParam = new CoinSubtypeParam();
        coinSubtypeParam.setGame_id(gameId);
        coinSubtypeParam.setType("1");
        // The result handler reads only getFisrt_list from the response; both a null response and
        // an empty list produce the same unsupported-game toast.
        coinSubtypeParam.setPackage_code(null);

        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int w, Object obj, Object... args) throws Exception {
                CoinSubtypeListModel coinSubtypeListModel = (CoinSubtypeListModel) obj;
                if (obj == null) {
                    destroyLoading();
                    FendedexApp.toast("该游戏暂时不支持游戏币交易！");
                } else {
                    List<CoinSubtypeModel> coinSubtypeModelList = coinSubtypeListModel.getFisrt_list();
                    if (coinSubtypeModelList == null || coinSubtypeModelList.size() == 0) {
                        destroyLoading();
                        FendedexApp.toast("该游戏暂时不支持游戏币交易！");
                    } else {

                        // Keeps only subtypes whose is_publish is non-zero, appending to list and
                        // sortList in step so their indices stay aligned.
                        for (int i = 0; i < coinSubtypeModelList.size(); i++) {
                            if (coinSubtypeModelList.get(i).getIs_publish() != 0) {
                                list.add(coinSubtypeModelList.get(i));
                                sortList.add(coinSubtypeModelList.get(i).getName());
                            }
                        }

                        if (sortList == null || sortList.size() == 0) {
                            destroyLoading();
                            FendedexApp.toast("没有支持发布的类型");
                        } else {
                            coinSoldAdapter = new CoinSoldAdapter(GameCoinApiSoldActivity.this, sortList);
                            bindGrid.setAdapter(coinSoldAdapter);
                            // The first publishable subtype is selected by default: its name, id
                            // and price bounds become current before fee data is requested.
                            coinSoldAdapter.selectItem(0);
                            sign = sortList.get(0);
                            signTextView.setText(sign);
                            productSubTypeId = list.get(0).getId();
                            //交易手续费初始化
                            initTradeCostData();
                            min_price = list.get(0).getMin_price();
                            max_price = list.get(0).getMax_price();

                            // Click handling is attached only once the adapter and aligned lists
                            // exist, so a tap cannot index an empty list.
                            getParamData();
                        }
                    }
                }
            }

            @Override
            public void onException(int w, Exception e, Object... args) {
                destroyLoading();
                FendedexApp.toast(e.toString());
            }

            @Override
            public void onCancel(int w, Object... args) {
                destroyLoading();
                FendedexApp.toast("取消请求数据");
            }

        }).start(3000, "product.get_product_subtype",
                coinSubtypeParam, CoinSubtypeListModel.class);

    }


    /**
     * Installs the grid's click listener; a tap highlights the item and switches every
     * subtype-dependent value through updateUserWithMode.
     */
    protected void getParamData() {
        bindGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                coinSoldAdapter.selectItem(position);
                updateUserWithMode(position);
            }
        });
    }

    /**
     * Switches the current subtype to grid position b. sign is set before addEditTextListener so
     * the title, ratio and total show the new unit, and min_price and max_price are set before
     * calculate so the range check uses the new subtype's bounds.
     */
    public void updateUserWithMode(int b) {
        sign = list.get(b).getName();
        signTextView.setText(sign);
        addEditTextListener();

        productSubTypeId = list.get(b).getId();
        //交易手续费
        initTradeCostData();
        min_price = list.get(b).getMin_price();
        max_price = list.get(b).getMax_price();
        calculate();

        product_attrs_list.clear();
        seller_attrs_list.clear();

        // Re-installs an equivalent click listener, replacing the one set earlier.
        getParamData();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String coinC = coinCountEditText.getText().toString().trim();
            String price = priceEditText.getText().toString().trim();
            String productCount = countEditText.getText().toString().trim();
            // Fee display is refreshed on every edit, before any parsing, so it follows the price
            // text even while other fields are empty.
            calcTradeConst();

            // A price starting with "." is treated like an empty field; text such as "12." still
            // parses to 12.0 below.
            if (StringUtil.isEmpty(coinC) || StringUtil.isEmpty(price) || price.startsWith(".") || StringUtil.isEmpty(productCount)) {
                goodsTitleEditText.setText("");
                coinScaleEditText.setText("");
                coinSumEditText.setText("");
                GameCoinApiSoldActivity.this.price = GameCoinApiSoldActivity.this.count = GameCoinApiSoldActivity.this.ct = 0;
            } else {
                // Long.valueOf and Integer.valueOf reject decimals or values beyond their range,
                // for example "1.5" coins; the catch clears the derived fields and returns before
                // calculate runs.
                try {
                    GameCoinApiSoldActivity.this.count = Long.valueOf(coinC);
                    GameCoinApiSoldActivity.this.price = Double.valueOf(price);
                    GameCoinApiSoldActivity.this.ct = Integer.valueOf(productCount);
                } catch (NumberFormatException e) {
                    goodsTitleEditText.setText("");
                    coinScaleEditText.setText("");
                    coinSumEditText.setText("");
                    GameCoinApiSoldActivity.this.price = GameCoinApiSoldActivity.this.count = GameCoinApiSoldActivity.this.ct = 0;
                    return;
                }

                addEditTextListener();
                calculate();
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Checks the coins-per-yuan ratio count / price against the subtype bounds. Example: 10000
     * coins for 10 yuan gives 1000; with min 500 and max 800 the minimum passes, the maximum
     * fails, and the warning shows 800.0 followed by sign. A failed minimum returns early, so only
     * one message is shown at a time.
     */
    private void calculate() {
        sizeBl = false;
        ll_size.setVisibility(View.GONE);
        if (min_price != 0) {
            if (min_price > count / price) {
                sizeBl = true;
                ll_size.setVisibility(View.VISIBLE);
                sizeStr = "官方规定比例范围：不能小于1元=" + min_price + sign;
                text_size.setText(sizeStr);//提示文字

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
                sizeStr = "官方规定比例范围：不能大于1元=" + max_price + sign;    //提示文字
                text_size.setText(sizeStr);
            } else {
                sizeBl = false;
                ll_size.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the read-only title, ratio and total fields from count, price, ct and sign.
     */
    private void addEditTextListener() {
        // The pattern groups digits in fours, so 123456789 formats as 1,2345,6789; dfd keeps at
        // most two decimals.
        DecimalFormat dfi = new DecimalFormat("#,####,####");
        DecimalFormat dfd = new DecimalFormat("#,####,####.##");

        String sumCountString = dfi.format(count);
        // A whole-number price is printed through an int cast so 10.0 shows as 10元, while 10.5
        // shows as 10.5元.
        if (price % 1 == 0) {
            goodsTitleEditText.setText(sumCountString + sign + "=" + (int) price + "元");
        } else {
            goodsTitleEditText.setText(sumCountString + sign + "=" + price + "元");
        }
        // Example: 10000 coins for 3 yuan gives 3333.33…, which takes the decimal branch and shows
        // as 1元=3333.33 followed by sign.
        double scale = count / price;
        if (scale % 1 == 0) {
            // A double above Long.MAX_VALUE is clamped by the (long) cast before it is
            // formatted.
            coinScaleEditText.setText("1元=" + dfi.format((long) scale) + sign);
        } else {
            coinScaleEditText.setText("1元=" + dfd.format(scale) + sign);
        }
        // Total coins across all items, count times ct in long arithmetic, shown without digit
        // grouping unlike the title.
        long coinSum = count * ct;
        coinSumEditText.setText(coinSum + sign);
    }


    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the group's current checked button; ids other than the three listed leave
            // expireTime unchanged.
            switch (group.getCheckedRadioButtonId()) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                publicGameCoin();
                break;
            // Opens the server picker with the current group and server ids; the choice returns
            // through onActivityResult under REQUEST_SERVER_AREA.
            case R.id.rl_game_area:
                Intent intent = new Intent(this, SelectServerActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("channel_id", "");
                intent.putExtra("game_id", gameId);
                intent.putExtra("group_id", groupId);
                intent.putExtra("service_id", serverId);
                startActivityForResult(intent,REQUEST_SERVER_AREA);
                break;
            case R.id.tv_shoufei_help:
                UILoader.loadWebPage(this, FendedexAppPrefs.getAppConfigData().trade_cost_help_url_yxb, "收费标准");
                break;
            case R.id.txt_get_code:
                // A verification code is requested only after an area label and a role id are
                // present, since the request sends serverId and the role id.
                if (TextUtils.isEmpty(textAreaTextView.getText().toString().trim())) {
                    FendedexApp.toast("请选择游戏区服");
                    return;
                }
                if (TextUtils.isEmpty(edt_sold_id.getText().toString().trim())) {
                    FendedexApp.toast("请输入游戏角色id");
                    return;
                }

                GetGameApiCodeParam getGameApiCodeParam = new GetGameApiCodeParam();
                getGameApiCodeParam.setGame_id(gameId);
                getGameApiCodeParam.setArea_id(serverId);
                // The role id is sent untrimmed, although the check above tested the trimmed text.
                getGameApiCodeParam.setRole_id(edt_sold_id.getText().toString());
                new FendedexHttpService(new OnTaskResultListener() {
                    @Override
                    public void onProcessData(int w, Object obj, Object... args) throws Exception {
                        OkMsgModel okMsgModel = (OkMsgModel) obj;
                        FendedexApp.toast(okMsgModel.msg);
                        // After a successful send the button reads "已发送", turns grey and loses its
                        // listener, so this screen instance cannot request another code.
                        if (okMsgModel.ok) {
                            txt_get_code.setText("已发送");
                            txt_get_code.setTextColor(0xff666666);
                            txt_get_code.setOnClickListener(null);
                        }
                    }

                    @Override
                    public void onException(int w, Exception e, Object... args) {
                        FendedexApp.toast(e.getMessage());
                    }

                    @Override
                    public void onCancel(int w, Object... args) {

                    }

                }).start("game.send_vcode", getGameApiCodeParam, OkMsgModel.class);

                break;
        }
    }

    //手动发布信息验证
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

        // Emptiness alone is not enough: the watcher leaves these at 0 when parsing fails, so zero
        // or unparsable input is rejected here.
        if (count <= 0 || price <= 0 || ct <= 0) {
            FendedexApp.toast("售价和数量不能为0");
            return false;
        }

        // sizeBl reflects the last calculate run; sizeStr carries the bound the ratio broke.
        if (sizeBl) {
            FendedexApp.toast(sizeStr);
            return false;
        }

        if (TextUtils.isEmpty(textAreaTextView.getText().toString().trim())) {
            FendedexApp.toast("请选择游戏区服");
            return false;
        }

        if (TextUtils.isEmpty(edt_sold_id.getText().toString().trim())) {
            FendedexApp.toast("请输入游戏角色id");
            return false;
        }

        if (TextUtils.isEmpty(edt_mail_vcode.getText().toString().trim())) {
            FendedexApp.toast("请输入游戏邮箱收到的验证码");
            return false;
        }

        // Every entry's input must be filled; the toast names the first empty entry's key.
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
     * 发布游戏币
     */
    private void publicGameCoin() {
        if (!valiInputStepOne()) { //验证设置信息
            return;
        }
        //判断否发布为需要刊登过程说明
        getPublicTip(gameId, "", productSubTypeId, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a picker closed without a choice, leaves the
        // current server untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_SERVER_AREA) {
            // Updates the ids sent by the code and publish requests and the label that the
            // validation checks.
            serverId = data.getStringExtra("server_id");
            groupId = data.getStringExtra("group_id");
            textAreaTextView.setText(data.getStringExtra("server_name"));
        }
    }

    /**
     * 发布数据，最后一步
     */
    @Override
    public void publish() {

        // Builds the request from the fields parsed by the TextWatcher and the ids chosen on
        // screen; the role id and code are sent untrimmed.
        PublishApiCoinParam publishApiCoinParam = new PublishApiCoinParam();
        publishApiCoinParam.setUid(FendedexAppPrefs.getUid());
        publishApiCoinParam.setGame_id(gameId);
        publishApiCoinParam.setProduct_subtype_id(productSubTypeId);
        publishApiCoinParam.setServer_id(serverId);
        publishApiCoinParam.setRole_id(edt_sold_id.getText().toString());
        publishApiCoinParam.setCoin_count(count);
        publishApiCoinParam.setProduct_count(ct);
        publishApiCoinParam.setValidity_day(expireTime);
        publishApiCoinParam.setVcode(edt_mail_vcode.getText().toString());
        publishApiCoinParam.setPrice(price);

        showLoading("发布中...");
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int w, Object obj, Object... args) throws Exception {
                destroyLoading();
                ProductPublishModel res = (ProductPublishModel) obj;
                if (res.isOk()) {
                    // Both branches record the game in the local published-games list. A listing
                    // that needs verification shows the success dialog and keeps this screen;
                    // otherwise the user is taken to the goods manager with position 0 and this
                    // screen closes.
                    if (res.isNeed_verify()) {
                        //游戏发布进入待审核列表
                        Game g = new Game();
                        g.setGame_id(gameId);
                        g.setGame_name(gameName);
                        g.setGame_pic_url(gameImageUrl);
                        LocalDataHelper.addGameToPublishedList(g);


                        new PublishSuccessDialog(GameCoinApiSoldActivity.this, res).show();
                    } else {
                        //游戏发布进入已发布列表
                        Game g = new Game();
                        g.setGame_id(gameId);
                        g.setGame_name(gameName);
                        g.setGame_pic_url(gameImageUrl);
                        LocalDataHelper.addGameToPublishedList(g);

                        FendedexApp.toast("发布成功");

                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 0);
                        Intent intent = new Intent(GameCoinApiSoldActivity.this, GoodsManagerActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // A request the server refuses keeps the form so the seller can correct it
                    // after reading the returned message.
                    FendedexApp.toast(res.getMsg());
                }
            }

            @Override
            public void onException(int w, Exception e, Object... args) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());

            }

            @Override
            public void onCancel(int w, Object... args) {
                destroyLoading();
                FendedexApp.toast("发布取消");
            }

        }).start(2000, "product.publish_api_coin_product", publishApiCoinParam, ProductPublishModel.class);
    }

    /**
     * 游戏币的交易手续费
     */
    private void initTradeCostData() {
        // Returns when no subtype is selected yet; otherwise fetches the fee rules for this game,
        // channel and subtype.
        if (channelId == null || productSubTypeId == null)
            return;
        showLoading();

        TradeCostParam tradeCostParam = new TradeCostParam();
        tradeCostParam.game_id = gameId;
        tradeCostParam.channel_id = channelId;
        tradeCostParam.product_subtype_id = productSubTypeId;

        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int w, Object obj, Object... args) throws Exception {
                destroyLoading();
                TradeCostModel m = (TradeCostModel) obj;
                if (m != null) {
                    // A null response keeps the previous fee model; a non-null one replaces it and
                    // refreshes the fee display at once with the current price.
                    tradeCostModel = m;
                    calcTradeConst();
                }
            }

            @Override
            public void onException(int w, Exception e, Object... args) {
                // On failure only the dialog closes; tradeCostModel keeps its previous value.
                destroyLoading();
            }

            @Override
            public void onCancel(int w, Object... args) {

            }
        }).start(1000, "product.trade_cost", tradeCostParam, TradeCostModel.class);

    }

    /**
     * Passes the trimmed price text and the current fee model, which stays null until the first
     * fee response, to TradeCostHelper, which fills the fee row views.
     */
    private void calcTradeConst() {
        String inputPrice = priceEditText.getText().toString().trim();
        TradeCostHelper.getInstance().calcFee(rlShouxufei, tvShouxufei, tvZhekou, tvShijidaozhang, tradeCostModel, inputPrice, true);
    }

    /**
     * 有效期天数
     */
    private int calendarDate(int day) {
        return day;
    }

}
