/*
 * Loads an existing game-coin listing so the seller can edit and resubmit it, or only view it when
 * the intent asks for view mode. Loading runs as a chain: getData shows a spinner, getSubtypeData
 * fetches the game's subtypes and keeps the published one whose id matches the intent's subtype
 * id, then getEditRemoteData fetches the listing detail and passes it through getParamData to
 * initWidgetData to fill the form. A shared TextWatcher parses the coin count, price and piece
 * count on each edit, rebuilds the title, ratio and total texts, and checks the coins-per-yuan
 * ratio against the subtype's limits. A separate trade-cost request feeds the fee panel.
 * Submission validates the form, needs a code mailed to the game account through the get-code
 * button, and posts the edited values.
 */
package cn.fendedex.assistant.activity.publish.coin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.publish.account.TradeCostHelper;
import cn.fendedex.assistant.activity.publish.coin.adapter.CoinSoldAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinEditRemoteModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinEditRemoteProductItem;
import cn.fendedex.assistant.http.vo.model.coin.CoinEditRemoteSellItem;
import cn.fendedex.assistant.http.vo.model.coin.CoinPublishEditModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinSubtypeListModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinSubtypeModel;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;
import cn.fendedex.assistant.http.vo.model.product.TradeCostModel;
import cn.fendedex.assistant.http.vo.model.product.TradeCostParam;
import cn.fendedex.assistant.http.vo.param.coin.CoinEditParam;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteBean;
import cn.fendedex.assistant.http.vo.param.coin.CoinSubtypeParam;
import cn.fendedex.assistant.http.vo.param.coin.GetGameApiCodeParam;
import cn.fendedex.assistant.http.vo.param.coin.PublishEditApiCoinParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.InterceptView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GameCoinApiSoldEditActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup timeRadioGroup;
    /**
     * Validity in days; it holds 7, 15 or 30 once a radio button is checked, and it is also copied
     * straight from the loaded listing, so it is sent unchanged on submit.
     */
    private int expireTime;
    private EditText edt_sold_id, edt_mail_vcode;
    private TextView txt_get_code;
    /**
     * Message built by calculate for the ratio rule that failed; valiInputStepOne shows it again
     * when sizeBl blocks submission.
     */
    private String sizeStr;
    private LinearLayout ll_size;
    private TextView text_size;
    private InterceptView layout_notouch;
    private final int REQUEST_ACCOUNT_TYPE = 18;
    private final int REQUEST_SERVER_AREA = 19;
    /**
     * Display names of the kept subtypes, index-aligned with list so a grid position picks the
     * matching CoinSubtypeModel in both.
     */
    private List<String> sortList = new ArrayList<>();
    /**
     * count, price and ct hold the last parsed coin count, price in yuan and piece count; the
     * TextWatcher resets all three to 0 whenever a field is empty or fails to parse.
     */
    private long count = 0;
    private double price = 0;
    private int ct = 0;
    /**
     * groupId and serverId start at "-1" and are replaced by the loaded listing's values; serverId
     * is sent as the area id when requesting a verification code.
     */
    private String gameId, gameName, groupId = "-1", serverId = "-1";
    private EditText coinCountEditText, priceEditText, countEditText, coinScaleEditText, goodsTitleEditText, coinSumEditText;
    /**
     * True while the coins-per-yuan ratio is outside the subtype's limits; a true value blocks
     * submission.
     */
    private boolean sizeBl = false;
    private CoinSoldAdapter coinSoldAdapter;
    private List<CoinSubtypeModel> list = new ArrayList<>();
    private TextView signTextView, textAreaTextView;
    private GridView bindGrid;
    private String sign;
    /**
     * Listing detail from the last product.get_my_product_detail response; initWidgetData reads
     * every form value from it.
     */
    private CoinPublishEditModel coinPublishEditModel;
    private String product_id;
    /**
     * Pairs of attribute key and input view; initWidgetData fills them by index from the remote
     * attribute lists, so each remote list must be at least as long as its local list.
     */
    private List<CoinRemoteBean> product_attrs_list = new ArrayList<>();
    private List<CoinRemoteBean> seller_attrs_list = new ArrayList<>();
    /**
     * Coins-per-yuan bounds of the selected subtype; a value of 0 turns that bound off in
     * calculate.
     */
    private double min_price, max_price;
    /**
     * Becomes true once the user picks a subtype in the grid, so later reloads keep that choice
     * instead of reselecting the listing's stored subtype.
     */
    private boolean subtypeBl = false;
    private String subtypeName, productSubTypeId;
    private boolean isIntercept = false;//查看模式
    private String subtypeId = "";
    private String selectTime;
    private int hasSelectTimeIndex;

    private RelativeLayout rlShouxufei;
    private TextView tvShouxufei;
    private TextView tvZhekou;
    private TextView tvShijidaozhang;
    private TextView tvShoufeiHelp;
    TradeCostModel tradeCostModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_coin_api_sold);
        // All five extras are read without null checks, so the caller must start this screen with
        // an extras bundle; subtype_id must be present because getSubtypeData calls equals on it.
        gameId = getIntent().getExtras().getString("game_id");
        product_id = getIntent().getExtras().getString("product_id");
        isIntercept = getIntent().getExtras().getBoolean("isIntercept");
        gameName = getIntent().getExtras().getString("game_name");
        subtypeId = getIntent().getExtras().getString("subtype_id");
        setupView();
    }

    /**
     * Binds the views, registers the watchers and listeners, applies view mode, and starts
     * loading; the watchers are attached before the form is filled, so the later setText calls
     * already update the derived fields.
     */
    private void setupView() {
        setTitle("编辑游戏币");
        bindGrid = (GridView) findViewById(R.id.bind_list);
        signTextView = (TextView) findViewById(R.id.coin_sign);
        coinCountEditText = (EditText) findViewById(R.id.coin_count);
        priceEditText = (EditText) findViewById(R.id.coin_price);
        countEditText = (EditText) findViewById(R.id.goods_count);
        goodsTitleEditText = (EditText) findViewById(R.id.goods_title);
        coinSumEditText = (EditText) findViewById(R.id.coin_sum);
        coinScaleEditText = (EditText) findViewById(R.id.coin_scale);
        textAreaTextView = (TextView) findViewById(R.id.text_area);
        ll_size = (LinearLayout) findViewById(R.id.ll_size);
        text_size = (TextView) findViewById(R.id.text_size);
        ll_size.setVisibility(View.GONE);
        timeRadioGroup = (RadioGroup) findViewById(R.id.expire_time_tab);
        timeRadioGroup.setOnCheckedChangeListener(changeListener);
        edt_sold_id = (EditText) findViewById(R.id.edt_sold_id);
        edt_mail_vcode = (EditText) findViewById(R.id.edt_mail_vcode);
        txt_get_code = (TextView) findViewById(R.id.txt_get_code);
        txt_get_code.setOnClickListener(this);
        coinCountEditText.addTextChangedListener(mTextWatcher);
        priceEditText.addTextChangedListener(mTextWatcher);
        countEditText.addTextChangedListener(mTextWatcher);
        layout_notouch = (InterceptView) findViewById(R.id.layout_notouch);
        // View mode blocks touch and focus on the whole form and hides the submit button, so the
        // loaded values can be seen but not changed.
        if (isIntercept) {
            layout_notouch.setIntercept(true);
            setTitle("商品详情");
            layout_notouch.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            FendedexApp.toast("当前为查看模式，不允许修改");
            findViewById(R.id.btn_submit).setVisibility(View.GONE);
        }

        rlShouxufei = (RelativeLayout) findViewById(R.id.rl_shouxufei);
        tvShouxufei = (TextView) findViewById(R.id.tv_shouxufei);
        tvZhekou = (TextView) findViewById(R.id.tv_zhekou);
        tvShijidaozhang = (TextView) findViewById(R.id.tv_shijidaozhang);
        tvShoufeiHelp = (TextView) findViewById(R.id.tv_shoufei_help);
        tvShoufeiHelp.setOnClickListener(this);

        // The fee help link is shown only when the app config holds a help page URL for game
        // coins.
        if (StringUtil.isEmpty(FendedexAppPrefs.getAppConfigData().trade_cost_help_url_yxb)) {
            tvShoufeiHelp.setVisibility(View.GONE);
        }

        getData();
    }


    /**
     * Requests the game's coin subtypes; the success path ends by calling getEditRemoteData, so
     * the listing detail is always fetched after list and sortList are built.
     */
    private void getSubtypeData() {
        CoinSubtypeParam param = new CoinSubtypeParam();
        param.setGame_id(gameId);
        param.setType("1");
        param.setPackage_code(null);

        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int action, Object result, Object... params) throws Exception {
                // A null result closes the screen, while an empty subtype list or no matching
                // published subtype only removes the spinner and leaves the screen open with an
                // empty form.
                if (result == null) {
                    destroyLoading();
                    FendedexApp.toast("该游戏暂时不支持游戏币交易！");
                    finish();
                } else {
                    CoinSubtypeListModel coinSubtypeListModel = (CoinSubtypeListModel) result;
                    List<CoinSubtypeModel> fisrt_list = coinSubtypeListModel.getFisrt_list();

                    if (fisrt_list == null || fisrt_list.size() == 0) {
                        destroyLoading();
                        FendedexApp.toast("该游戏暂时不支持游戏币交易！");
                        return;
                    }

                    for (int i = 0; i < fisrt_list.size(); i++) {
                        // Subtypes with is_publish of 0 are skipped, and of the rest only the one
                        // whose id equals the intent's subtype id is kept, so the grid normally
                        // has one entry.
                        if (fisrt_list.get(i).getIs_publish() == 0) {
                            continue;
                        }
                        if (subtypeId.equals(fisrt_list.get(i).getId())) {
                            list.add(fisrt_list.get(i));
                            sortList.add(fisrt_list.get(i).getName());
                        }
                    }

                    if (sortList == null || sortList.size() == 0) {
                        destroyLoading();
                        FendedexApp.toast("没有支持发布的类型");
                        return;
                    }
                    coinSoldAdapter = new CoinSoldAdapter(GameCoinApiSoldEditActivity.this, sortList);
                    bindGrid.setAdapter(coinSoldAdapter);
                    // Passing true lets the detail response set productSubTypeId from the listing
                    // itself on this first load.
                    getEditRemoteData(true);
                }
            }

            @Override
            public void onException(int action, Exception e, Object... params) {
                destroyLoading();
                FendedexApp.toast(e.toString());
            }

            @Override
            public void onCancel(int action, Object... params) {
                destroyLoading();
                FendedexApp.toast("取消请求数据");
            }
        }).start(3000, "product.get_product_subtype", param, CoinSubtypeListModel.class);
    }

    /**
     * Runs after each detail response; it replaces the grid click listener each time and then
     * fills the form from coinPublishEditModel.
     */
    protected void getParamData() {
        bindGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                coinSoldAdapter.selectItem(position);
                // updateUserWithMode sets the sign, price limits and subtypeBl, then reloads the
                // detail; initTradeCostData then fetches the fee rules for the newly chosen
                // subtype id.
                updateUserWithMode(position);
                productSubTypeId = list.get(position).getId();
                initTradeCostData();
            }
        });
        initWidgetData();
    }

    /**
     * Each setText on the count, coin and price fields fires mTextWatcher, so count, price and ct
     * are parsed and the derived texts rebuilt while the form is being filled.
     */
    protected void initWidgetData() {
        countEditText.setText(coinPublishEditModel.getProduct_count() + "");
        coinCountEditText.setText(coinPublishEditModel.getCoin_count() + "");
        String price = String.valueOf(coinPublishEditModel.getProduct_price());
        priceEditText.setText(price);
        groupId = coinPublishEditModel.getServer_group_id();
        serverId = coinPublishEditModel.getServer_id();
        expireTime = coinPublishEditModel.getValidity_day();
        initValidityDay();
        Log.e("XX", "XXXXXXXXXX:" + coinPublishEditModel.getChannel_name());
        textAreaTextView.setText(coinPublishEditModel.getServer_name());
        edt_sold_id.setText(coinPublishEditModel.getGame_role_id());
        // The role id comes from the stored listing and can't be edited here.
        edt_sold_id.setEnabled(false);
        // Runs only until the user picks a subtype, so the grid selection, sign, limits and fee
        // request follow the listing's stored subtype on load but not on reloads after a manual
        // choice.
        if (!subtypeBl) {
            subtypeName = coinPublishEditModel.getProduct_subtype_name();
            int index = 0;
            // Finds the grid position whose name equals the stored subtype name; if none matches,
            // index stays 0 and the first subtype is selected.
            for (int i = 0; i < sortList.size(); i++) {
                if (sortList.get(i).equals(subtypeName)) {
                    index = i;
                }
            }
            coinSoldAdapter.selectItem(index);
            sign = sortList.get(index);
            productSubTypeId = list.get(index).getId();
            initTradeCostData();

            min_price = list.get(index).getMin_price();
            max_price = list.get(index).getMax_price();

            signTextView.setText(sign);
            // The setText calls above ran the watcher before sign was assigned, so the title,
            // ratio and total are rebuilt here once the sign is known.
            addEditTextListener();
        }
        // getAttrs must return a model here, since its attribute lists are read without a null
        // check.
        CoinEditRemoteModel attrs = coinPublishEditModel.getAttrs();
        List<CoinEditRemoteSellItem> sell_attrs = attrs.getSell_attrs();
        List<CoinEditRemoteProductItem> product_attrs = attrs.getProduct_attrs();

        for (int i = 0; i < product_attrs_list.size(); i++) {
            product_attrs_list.get(i).getValue().setText(product_attrs.get(i).getValue());
        }
        for (int i = 0; i < seller_attrs_list.size(); i++) {
            seller_attrs_list.get(i).getValue().setText(sell_attrs.get(i).getValue());
        }
    }

    /**
     * Maps the stored validity to its radio button; any value other than 7, 15 or 30 leaves the
     * group as it was and expireTime unchanged.
     */
    private void initValidityDay() {
        switch (expireTime) {
            case 7:
                timeRadioGroup.check(R.id.radio_button1);
                break;
            case 15:
                timeRadioGroup.check(R.id.radio_button2);
                break;
            case 30:
                timeRadioGroup.check(R.id.radio_button3);
                break;
        }
    }


    private void getData() {
        showLoading("数据加载中...");
        getSubtypeData();
    }

    /**
     * isFirst is true only on the first load; reloads after a grid pick pass false so the id
     * chosen in updateUserWithMode is kept.
     */
    private void getEditRemoteData(final boolean isFirst) {
        CoinEditParam param = new CoinEditParam();
        param.setProduct_id(product_id);
        param.setProduct_type("1");
        param.setUid(FendedexAppPrefs.getUid());

        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int action, Object result, Object... params) throws Exception {
                // The spinner from getData stays visible across both chained requests and is
                // removed only here or on an error or cancel.
                destroyLoading();
                coinPublishEditModel = (CoinPublishEditModel) result;
                if (isFirst) {
                    productSubTypeId = coinPublishEditModel.getProduct_subtype_id();
                }
                getParamData();
            }

            @Override
            public void onException(int action, Exception e, Object... params) {
                destroyLoading();
                FendedexApp.toast(e.toString());
            }

            @Override
            public void onCancel(int action, Object... params) {
                destroyLoading();
                FendedexApp.toast("取消请求数据");
            }
        }).start(4000, "product.get_my_product_detail", param, CoinPublishEditModel.class);
    }

    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Each case stores the day count through calendarDate, which returns its argument
            // unchanged, so button 1, 2 and 3 give 7, 15 and 30.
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
     * Checks the coins-per-yuan ratio count / price against the subtype limits and sets sizeBl and
     * the warning row; for example, with min_price 100, count 500 and price 10 the ratio is 50, so
     * the minimum message is shown and the maximum check is skipped.
     */
    private void calculate() {
        sizeBl = false;
        ll_size.setVisibility(View.GONE);
        // A failed minimum check returns early, so the row shows only the minimum message even if
        // the maximum rule would also fail.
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
        // With max_price 1000, count 50000 and price 20 the ratio is 2500, which is above 1000, so
        // sizeBl becomes true and the maximum message is shown.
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
     * Rebuilds the three derived fields from count, price, ct and sign; it only sets text and
     * doesn't check limits.
     */
    private void addEditTextListener() {
        // Both patterns group digits in fours, so 10000 formats as 1,0000; the second keeps at
        // most two decimals.
        DecimalFormat df = new DecimalFormat("#,####,####");
        DecimalFormat format = new DecimalFormat("#,####,####.##");//保留两位小数

        String countStr = df.format(count);
        // A whole price is printed without decimals: count 10000 and price 5 give the title 1,0000
        // followed by the sign, then =5元.
        if (price % 1 == 0) {
            goodsTitleEditText.setText(countStr + sign + "=" + (int) price + "元");
        } else {
            goodsTitleEditText.setText(countStr + sign + "=" + price + "元");
        }
        // The ratio is coins per yuan; 10000 coins for 5 yuan gives 1元=2000, while 100 coins for 3
        // yuan gives 1元=33.33.
        double c = count / price;
        if (c % 1 == 0) {
            coinScaleEditText.setText("1元=" + df.format((long) c) + sign);
        } else {
            coinScaleEditText.setText("1元=" + format.format(c) + sign);
        }
        // The total is coin count times piece count, printed without grouping; 10000 coins over 3
        // pieces gives 30000.
        coinSumEditText.setText(count * ct + sign);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        // All three numeric fields share this watcher, so it rereads every field on each keystroke
        // instead of using the changed text s.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int length) {
            String coinCountText = coinCountEditText.getText().toString().trim();
            String priceText = priceEditText.getText().toString().trim();
            String productCountText = countEditText.getText().toString().trim();
            // The fee panel is refreshed with the raw price text before any parsing, so it updates
            // even when the other fields are empty.
            calcTradeConst();
            // A price starting with a dot counts as incomplete, so typing .5 clears the derived
            // fields until a leading digit is entered.
            if (StringUtil.isEmpty(coinCountText) || StringUtil.isEmpty(priceText) || priceText.startsWith(".") ||
                    StringUtil.isEmpty(productCountText)) {
                goodsTitleEditText.setText("");
                coinScaleEditText.setText("");
                coinSumEditText.setText("");
                price = count = ct = 0;
            } else {
                // A parse failure, such as a count too large for long, is treated like an empty
                // field: the derived texts are cleared and the ratio check is skipped.
                try {
                    count = Long.valueOf(coinCountText);
                    price = Double.valueOf(priceText);
                    ct = Integer.valueOf(productCountText);
                } catch (NumberFormatException e) {
                    goodsTitleEditText.setText("");
                    coinScaleEditText.setText("");
                    coinSumEditText.setText("");
                    price = count = ct = 0;
                    return;
                }
                addEditTextListener();
                calculate();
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
     * Called on a grid pick; it updates the sign and price limits at once, marks the choice as
     * manual and reloads the detail, which refills the form through getParamData.
     */
    public void updateUserWithMode(int index) {
        sign = list.get(index).getName();
        signTextView.setText(sign);
        addEditTextListener();
        productSubTypeId = list.get(index).getId();
        min_price = list.get(index).getMin_price();
        max_price = list.get(index).getMax_price();
        subtypeBl = true;
        // Both attribute lists are cleared before the reload so initWidgetData doesn't pair old
        // entries with the new response.
        product_attrs_list.clear();
        seller_attrs_list.clear();
        getEditRemoteData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                publicGameCoin();
                break;
            case R.id.txt_get_code:
                // A verification code needs a selected server and a role id, because serverId and
                // the role id are sent with the request.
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
                getGameApiCodeParam.setRole_id(edt_sold_id.getText().toString());
                new FendedexHttpService(new OnTaskResultListener() {

                    @Override
                    public void onProcessData(int action, Object result, Object... params) throws Exception {
                        OkMsgModel resultMsg = (OkMsgModel) result;
                        FendedexApp.toast(resultMsg.msg);
                        // After a successful send the button shows 已发送, turns gray and loses its
                        // click listener, so only one code can be requested per screen.
                        if (resultMsg.ok) {
                            txt_get_code.setText("已发送");
                            txt_get_code.setTextColor(0xff666666);
                            txt_get_code.setOnClickListener(null);
                        }
                    }

                    @Override
                    public void onException(int action, Exception e, Object... params) {
                        FendedexApp.toast(e.getMessage());
                    }

                    @Override
                    public void onCancel(int action, Object... params) {

                    }
                }).start("game.send_vcode",getGameApiCodeParam, OkMsgModel.class);
                break;
            case R.id.tv_shoufei_help:
                UILoader.loadWebPage(this, FendedexAppPrefs.getAppConfigData().trade_cost_help_url_yxb, "收费标准");
                break;
        }
    }

    /**
     * Validates the form in order and toasts the first failure; view mode passes at once.
     */
    private boolean valiInputStepOne() {

        if (isIntercept) {
            return true;
        }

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
        // The text fields can be non-empty but still leave count, price or ct at 0 if they failed
        // to parse or hold 0, so this catches both cases.
        if (count <= 0 || price <= 0 || ct <= 0) {
            FendedexApp.toast("售价和数量不能为0");
            return false;
        }
        // sizeBl is the result of the last calculate run, so an out-of-range ratio blocks
        // submission with the same message shown under the fields.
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
        // Only product attributes are required here; seller attributes are not checked.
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
     * Sends the edited listing only after valiInputStepOne passes; the values come from the parsed
     * fields, not from the text in the edit boxes.
     */
    private void publicGameCoin() {
        if (!valiInputStepOne()) {
            return;
        }
        PublishEditApiCoinParam param = new PublishEditApiCoinParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setProduct_id(product_id);
        param.setCoin_count(count);
        param.setProduct_count(ct);
        // expireTime is either the value loaded from the listing or the one chosen with the radio
        // buttons.
        param.setValidity_day(expireTime);
        param.setVcode(edt_mail_vcode.getText().toString());
        param.setPrice(price);
        showLoading("发布中...");
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int action, Object result, Object... params) throws Exception {
                destroyLoading();
                ProductPublishModel editCoinResult = (ProductPublishModel) result;
                // On success the screen returns RESULT_OK to its caller and closes; a server-side
                // refusal keeps the form open and shows the server message.
                if (editCoinResult.isOk()) {
                    FendedexApp.toast("编辑成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    FendedexApp.toast(editCoinResult.getMsg());
                }

            }

            @Override
            public void onException(int action, Exception e, Object... params) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int action, Object... params) {
                destroyLoading();
                FendedexApp.toast("发布取消");
            }
        }).start(2000, "product.modify_api_coin_product", param, ProductPublishModel.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 获取手续费
     */
    private void initTradeCostData() {
        // Started both on first load and on every grid pick; the response is kept in
        // tradeCostModel so later price edits can recalculate fees without another request.
        showLoading();
        TradeCostParam param = new TradeCostParam();
        param.game_id = gameId;
        param.channel_id = "";
        param.product_subtype_id = productSubTypeId;
        new FendedexHttpService(new OnTaskResultListener() {

            @Override
            public void onProcessData(int action, Object resultMsg, Object... params)
                    throws Exception {
                destroyLoading();
                TradeCostModel tradeCostModel = (TradeCostModel) resultMsg;
                // A null response keeps the previous fee model, so the panel keeps showing fees
                // for the earlier subtype.
                if (tradeCostModel != null) {
                    GameCoinApiSoldEditActivity.this.tradeCostModel = tradeCostModel;
                    calcTradeConst();
                }
            }

            @Override
            public void onException(int action, Exception resultMsg, Object... params) {
                destroyLoading();
            }

            @Override
            public void onCancel(int action, Object... params) {
            }
        }).start(1000, "product.trade_cost", param, TradeCostModel.class);
    }

    /**
     * Passes the fee views, the last fee model and the raw price text to TradeCostHelper; it also
     * runs from the TextWatcher before any fee response has arrived, while tradeCostModel is still
     * null.
     */
    private void calcTradeConst() {
        String absPrice = priceEditText.getText().toString().trim();
        TradeCostHelper.getInstance().calcFee(rlShouxufei, tvShouxufei, tvZhekou, tvShijidaozhang, tradeCostModel, absPrice,
                true);
    }

    /**
     * Returns its argument unchanged, so the stored validity is a number of days.
     */
    private int calendarDate(int expireTime) {
        return  expireTime;
    }


}
