/*
 * Lets a seller publish a game account for sale, or view or edit one already listed, as a two-step
 * form. onCreate builds the views and reads the cached online-time and bind-info choice lists. It
 * then chains requests: trade cost first, then the product detail when a product_id came in, then
 * the custom attribute definitions, whose rows are built and prefilled from that detail.
 * Screenshots live in imageUploadList, kept parallel to the tiles of fixGridLayout, and are
 * reconciled in onResume with the static BitmapUtil.pathList that the plus tile fills before
 * opening AlbumActivity. The first press of btnSubmit validates step one and reveals step two. The
 * second press either posts a modification or runs the publish chain: an optional sub-account
 * query, a publish check that may demand an SMS code in a dialog, the publish request, and then
 * either real-name auth or the result screen. A main-thread Handler drives the SMS countdown text
 * and the check dialog's resend timer.
 */
package cn.fendedex.assistant.activity.publish.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import cn.fendedex.assistant.activity.profile.AuthActivity;
import cn.fendedex.assistant.activity.publish.BasePublishActivity;
import cn.fendedex.assistant.activity.publish.equip.AttrEditSelectDialog;
import cn.fendedex.assistant.activity.publish.manager.GoodsManagerActivity;
import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.entity.image.ImageUploadEntity;
import cn.fendedex.assistant.entity.product.ProductListFilter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.vo.model.coin.CoinEditRemoteProductItem;
import cn.fendedex.assistant.http.vo.model.coin.CoinEditRemoteSellItem;
import cn.fendedex.assistant.http.vo.model.coin.CoinPublishItemModel;
import cn.fendedex.assistant.http.vo.model.coin.PublishFilterModel;
import cn.fendedex.assistant.http.vo.model.product.AccountPublishCheckModel;
import cn.fendedex.assistant.http.vo.model.product.MyProductDetailModel;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;
import cn.fendedex.assistant.http.vo.model.product.QuerySdkAccountModel;
import cn.fendedex.assistant.http.vo.model.product.TradeCostModel;
import cn.fendedex.assistant.http.vo.model.product.TradeCostParam;
import cn.fendedex.assistant.http.vo.model.shelve.ShelveModel;
import cn.fendedex.assistant.http.vo.model.user.SendSmsCodeModel;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteBean;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteDataBean;
import cn.fendedex.assistant.http.vo.param.coin.PublishFilterParam;
import cn.fendedex.assistant.http.vo.param.product.GoodsModifyParam;
import cn.fendedex.assistant.http.vo.param.product.ProductModifyParam;
import cn.fendedex.assistant.http.vo.param.product.ProductPublishParam;
import cn.fendedex.assistant.http.vo.param.product.QuerySdkAccountParam;
import cn.fendedex.assistant.http.vo.param.shelve.ShelveParam;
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
import cn.fendedex.assistant.widget.NoticeDialog;
import cn.fendedex.assistant.widget.RoundProgressBar;
import cn.fendedex.assistant.widget.WheelView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布账号
 */
public class AccountPublishActivity extends BasePublishActivity implements View.OnClickListener {


	private String gameId;
    private String gameName;
	private String serverName;
	/**
	 * Default "-1" for both ids is what SelectServerActivity receives when nothing was picked yet;
	 * onActivityResult replaces both, and in edit mode autoInputEditValue sets serverId from the
	 * stored product.
	 */
	private String serverId = "-1";
    private String groupId = "-1";
	private String subtypeId;
	private String subtypeName;

	private ScrollView scrollView;
	private LinearLayout layoutStepOne;
	private LinearLayout layoutStepTwo;
	private Button btnSubmit;

    private String productId;
    /**
     * When true, the whole form is covered by ll_noTouch, step-one validation always passes, and
     * the submit button is hidden once step two is shown.
     */
    private boolean readOnly;
	private LinearLayout layoutTradeMode;
	private LinearLayout layoutUserPwdInfo;
	private RadioGroup rgTradeMode;
	private TextView tvTradeModeDesc;
	private RadioGroup rgJtMode;
	private TextView tvJtTitle;
	private TextView tvJtDesc;
	private RelativeLayout layoutXinShou;
	private ImageView ivXinShouClose;
	private RadioButton rbTradeModeJs;
	private RadioButton rbTradeModeDb;
	private InterceptView ll_noTouch;
	private LayoutInflater inflater;
	private LinearLayout ll_productAttr;
	private LinearLayout ll_userAttr;

	private FixGridLayout fixGridLayout;
	private EditText etProductTitle;
	private EditText etProductInfo;
	private EditText etProductPrice;
	private EditText etUserGameAccount;
	private EditText etUserGamePwd;
	private RadioGroup rgSafeKey;
	private EditText etUserGameSafeKey;

	private EditText etMobile;
	private EditText etQQ;
	private EditText etUserCmd;
	private TextView tvOnlineTime;
	private TextView tvGameBind;
	private RadioGroup rgValidityDay;
	private TextView textArea;
	private TextView textTipProduct;
	private TextView textTipUser;
	private TextView textTipPage;
	private TextView textBlockTitleUser;
	private RelativeLayout rlShouxufei;
	private TextView tvShouxufei;
	private TextView tvZhekou;
	private TextView tvShijidaozhang;
	private TextView tvShoufeiHelp;

	/**
	 * Entries are kept in the same order as the image tiles in fixGridLayout, with the plus tile
	 * appended after them while there are fewer than 20; onResume removes tiles by list index and
	 * depends on this order.
	 */
	private List<ImageUploadEntity> imageUploadList = new ArrayList<>();

	/**
	 * Each bean ties an attribute id and key to the EditText built for it; both lists are cleared
	 * and rebuilt whenever the custom attribute views are regenerated, and their order is the
	 * order the attributes arrived in.
	 */
	private List<CoinRemoteBean> productAttrEditList = new ArrayList<>();
	private List<CoinRemoteBean> userAttrEditList = new ArrayList<>();
	/**
	 * Loaded from the locally cached product filter; they stay null when that cache is empty,
	 * which makes the matching picker dialogs do nothing.
	 */
	private List<ProductFilterModel.ProductFilter.Item> timeList;
	private List<ProductFilterModel.ProductFilter.Item> bindList;

	/**
	 * Indexes into timeList and bindList; they start at 0, so when the user never confirms a wheel
	 * choice the first item's value is what gets submitted.
	 */
	private int hasSelectTimeIndex;
	private int hasSelectBindIndex;
	private String selectTime;
	private String selectTimeValue;
	private String selectBind;
	private String selectBindValue;
	private String gAccount;
	private String gPwd;
	private String gSafeKey;
	private String pTitle;
	private String pDesc;
	private String pPrice;
	private String uMobile;
	private String uQQ;
	private String userCmd;
	private String uOnlineTime;

	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult.
	 */
	private final int REQUEST_SERVER_AREA = 0x13;
	private final int REQUEST_USER_AUTH = 0x14;
	private MyProductDetailModel productInfo;
	private ProductPublishModel publishModel;
	private LinearLayout code_main;
	/**
	 * Values of Message.what handled by the handler field: a countdown tick, and the success or
	 * failure of the SMS code request.
	 */
	private static final int CODE_TIME = 0;//初始化状态
	private static final int SEND_AUTH_CODE_SUCCESS = 1;//发送验证码成功
	private static final int SEND_AUTH_CODE_FAILURE = 2;//发送验证码失败
	private EditText game_code_edit;
	private Button get_code_button;
	/**
	 * True when no mobile number is stored for the user; then the code entry row is visible,
	 * submitPublish requires a code, and getPublishParam sends it as the SMS code.
	 */
	private boolean codeBoolean = false;
	private Thread codeThread;
	TradeCostModel tradeCostModel;
	/**
	 * Scroll offsets saved per step so that switching between step one and step two returns each
	 * to where the user left it.
	 */
	private int stepOneScrollY;
	private int stepTwoScrollY;
	private boolean isStepTwo;
	/**
	 * Sub-account chosen during getSubAccountInfo; it is reset to null at the start of every query
	 * and, when set, its sdk ids are added by getPublishParam.
	 */
	private QuerySdkAccountModel.SdkAccount sdkAccount;
	/**
	 * Updated to 4 or 21 by the trade mode listener; the request builders read the radio group
	 * directly when choosing what to send.
	 */
	private int tradeMode = 4;
	boolean is_8868_type;// 是否8868类型

	@Override
	public void publish() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_publish);
		// The order matters: initView creates fixGridLayout before initLocalData sizes it, and
		// initFilterData fills timeList and bindList before the remote chain started by
		// initTradeCostData can map stored filter values back to names.
		initView();
		initLocalData();
		initFilterData();
		initTradeCostData();
	}

	protected void initView() {

		findViewById(R.id.activity_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// The intent names the game and product subtype, an optional product_id that switches the
		// screen into edit mode, the read-only flag, and an optional preselected server and game
		// account.
		if (getIntent().getExtras() != null) {
			gameId = getIntent().getExtras().getString("game_id");
			subtypeId = getIntent().getExtras().getString("subtype_id");
			subtypeName = getIntent().getExtras().getString("subtype_name");
            gameName = getIntent().getExtras().getString("game_name");
            productId = getIntent().getExtras().getString("product_id");
            readOnly = getIntent().getExtras().getBoolean("read_only");
            serverName = getIntent().getExtras().getString("game_server_name");
            serverId = getIntent().getExtras().getString("game_server_id");
            gAccount = getIntent().getExtras().getString("game_account");
		}

        TextView title = (TextView) findViewById(R.id.activity_title);
        // Read-only takes precedence over edit mode; a non-empty productId alone means editing,
        // and no productId means a new listing.
        if(readOnly){
            title.setText("查看发布信息");
        }else if(StringUtil.isNotEmpty(productId)){
            title.setText("编辑商品");
        }else{
            title.setText("发布账号");
        }

        TextView noticeTv = (TextView) findViewById(R.id.publish_notice_qq);
		// The notice is hidden unless the caller marks the game with is_qq_type or is_8868_type.
		boolean is_qq_type = getIntent().getExtras().getBoolean("is_qq_type");
		if (is_qq_type)
			noticeTv.setVisibility(View.VISIBLE);

		// 是否8868类型
        is_8868_type = getIntent().getExtras().getBoolean("is_8868_type");
        // For this type the notice text is picked by a per-game check in FendedexAppPrefs, made
        // visible, and also shown at once in a NoticeDialog; the same flag later routes submission
        // through getSubAccountInfo.
        if (is_8868_type) {
            if (FendedexAppPrefs.isWandoujiaGame(gameId)){
                noticeTv.setText(R.string.account_publish_notice_8868_wandoujia);
            }else{
                noticeTv.setText(R.string.account_publish_notice_8868);
            }
            noticeTv.setVisibility(View.VISIBLE);
            NoticeDialog.makeText(this, "交易说明", noticeTv.getText().toString(), "我知道了").show();
        }

		layoutXinShou = (RelativeLayout) findViewById(R.id.layout_xinshou);
		layoutXinShou.setOnClickListener(this);
		ivXinShouClose = (ImageView) findViewById(R.id.iv_xinshou_close);
		ivXinShouClose.setOnClickListener(this);
		
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		layoutStepOne = (LinearLayout) findViewById(R.id.layout_step_one);
		layoutStepTwo = (LinearLayout) findViewById(R.id.layout_step_two);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		
		// 第二步默认隐藏
		layoutStepTwo.setVisibility(View.GONE);

		// 第二步
		layoutTradeMode = (LinearLayout) findViewById(R.id.layout_trade_mode);
		layoutUserPwdInfo = (LinearLayout) findViewById(R.id.layout_user_pwd_info);

		// 交易方式
		rgTradeMode = (RadioGroup) findViewById(R.id.rg_trade_mode);
		tvTradeModeDesc = (TextView) findViewById(R.id.tv_trade_mode_desc);
		// Without support_db the trade mode group is hidden, so whichever button the layout checks
		// by default decides the mode; onClick evaluates the visibility again when step two opens.
		support_db = getIntent().getExtras().getBoolean("support_db");
		if (!support_db)
			rgTradeMode.setVisibility(View.GONE);

        // 截图方式
        rgJtMode = (RadioGroup) findViewById(R.id.rg_jt);
        tvJtTitle = (TextView) findViewById(R.id.tv_jt_notice_title);
        tvJtDesc = (TextView) findViewById(R.id.tv_jt_notice_desc);
        // The screenshot mode choice is offered only when the caller allows it; getMyProductData
        // can also reveal it from the stored product's own flag.
        support_no_image = getIntent().getExtras().getBoolean("support_no_image");
        if (support_no_image)
            rgJtMode.setVisibility(View.VISIBLE);
        // Picking rb_jt_kefu hides the image grid; through isCheckedKefuJt it also lifts the
        // three-screenshot rule, forces rbTradeModeJs on step two, and sets no_image on the
        // request.
        rgJtMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_jt_kefu:
                        fixGridLayout.setVisibility(View.GONE);
                        tvJtTitle.setText("为您省时省心省流量，专业客服帮您上传优质截图");
                        tvJtDesc.setText("客服人工截图的商品将会在30分钟内审核完毕");
                        break;
                    case R.id.rb_jt_user:
                        fixGridLayout.setVisibility(View.VISIBLE);
                        tvJtTitle.setText(R.string.shangchuanyushangpinwuguande);
                        tvJtDesc.setText(R.string.account_publish_notice);
                        break;
                }
            }
        });

        // 验证码
        code_main =(LinearLayout) findViewById(R.id.code_main);
        game_code_edit =(EditText) findViewById(R.id.game_code_edit);
        get_code_button = (Button) findViewById(R.id.get_code_button);
        // A null or empty stored mobile means the user has no bound phone, so the SMS code row is
        // shown and required on submit.
        if (FendedexAppPrefs.getUserMobile() == null || FendedexAppPrefs.getUserMobile().equals("")) {
			codeBoolean = true;
			code_main.setVisibility(View.VISIBLE);
		} else {
			codeBoolean = false;
			code_main.setVisibility(View.GONE);
		}
        //获取验证码
        get_code_button.setOnClickListener(this);


        // Choosing rb_trade_mode_db hides the account password block, and submission then asks for
        // user_cmd instead of a password and safe lock; rb_trade_mode_js shows the block again.
        rgTradeMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_trade_mode_db:
					layoutUserPwdInfo.setVisibility(View.GONE);
					tvTradeModeDesc.setText(R.string.danbao_transaction);
                    tradeMode = 21;
					break;
				case R.id.rb_trade_mode_js:
					layoutUserPwdInfo.setVisibility(View.VISIBLE);
					tvTradeModeDesc.setText(R.string.jishou_transaction);
                    tradeMode = 4;
					break;
				default:
					break;
				}
			}
		});
		rbTradeModeJs = (RadioButton) findViewById(R.id.rb_trade_mode_js);
		rbTradeModeDb = (RadioButton) findViewById(R.id.rb_trade_mode_db);

		ll_noTouch = (InterceptView) findViewById(R.id.layout_notouch);
		inflater = LayoutInflater.from(this);

		fixGridLayout = (FixGridLayout) findViewById(R.id.fix_grid_layout);
		etProductTitle = (EditText) findViewById(R.id.et_product_name);
		etProductInfo = (EditText) findViewById(R.id.et_product_desc);
		etProductPrice = (EditText) findViewById(R.id.et_product_price);
		etUserGameAccount = (EditText) findViewById(R.id.et_game_account);
        // An account passed in by the caller is prefilled but stays editable in new-listing mode.
        if(StringUtil.isNotEmpty(gAccount))
            etUserGameAccount.setText(gAccount);
		etUserGamePwd = (EditText) findViewById(R.id.et_game_password);
		rgSafeKey = (RadioGroup) findViewById(R.id.rg_safe_key);
		etUserGameSafeKey = (EditText) findViewById(R.id.et_game_safe_key);
		// INVISIBLE rather than GONE keeps the row's space reserved; the safe key is only demanded
		// on submit when rb_safe_key_yes is checked.
		rgSafeKey.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group,
					@IdRes int checkedId) {
				if (checkedId == R.id.rb_safe_key_yes) {
					etUserGameSafeKey.setVisibility(View.VISIBLE);
				} else {
					etUserGameSafeKey.setVisibility(View.INVISIBLE);
				}
			}
		});

		etMobile = (EditText) findViewById(R.id.et_user_mobile);
		etQQ = (EditText) findViewById(R.id.et_user_qq);
		etUserCmd = (EditText) findViewById(R.id.et_user_cmd);
		tvOnlineTime = (TextView) findViewById(R.id.et_user_online_time);
		tvGameBind = (TextView) findViewById(R.id.game_bind_edit);
		// The stored mobile is prefilled and, when non-empty, locked; with no stored mobile the
		// field is left empty and gets a hint asking the user to bind a number.
		if (StringUtil.isEmpty(etMobile.getText().toString())) {
			etMobile.setText(FendedexAppPrefs.getUserMobile());
			if (!TextUtils.isEmpty(FendedexAppPrefs.getUserMobile()))
				etMobile.setEnabled(false);
		}
		if (code_main.getVisibility() == View.VISIBLE) {
			//未绑定手机 账号默认为空
			etMobile.setHint(R.string.hint_publish_bindmobile);
		}

		if (StringUtil.isEmpty(etQQ.getText().toString())) {
			etQQ.setText(FendedexAppPrefs.getUserQQ());
		}

		rgValidityDay = (RadioGroup) findViewById(R.id.rg_validity_day);

		textArea = (TextView) findViewById(R.id.text_area);
		textTipProduct = (TextView) findViewById(R.id.tv_tip_product);
		textTipUser = (TextView) findViewById(R.id.tv_tip_user);
		textTipPage = (TextView) findViewById(R.id.tv_tip_page);
		textBlockTitleUser = (TextView) findViewById(R.id.tv_blocktitle_userinfo);
		rlShouxufei = (RelativeLayout) findViewById(R.id.rl_shouxufei);
		tvShouxufei = (TextView) findViewById(R.id.tv_shouxufei);
		tvZhekou = (TextView) findViewById(R.id.tv_zhekou);
		tvShijidaozhang = (TextView) findViewById(R.id.tv_shijidaozhang);
		tvShoufeiHelp = (TextView) findViewById(R.id.tv_shoufei_help);
		tvShoufeiHelp.setOnClickListener(this);
		// The fee help link is hidden when the app config carries no help URL, since the click
		// handler would open that URL.
		if (StringUtil.isEmpty(FendedexAppPrefs.getAppConfigData().trade_cost_help_url))
			tvShoufeiHelp.setVisibility(View.GONE);
		ll_productAttr = (LinearLayout) findViewById(R.id.ll_product_attrs);
		ll_userAttr = (LinearLayout) findViewById(R.id.ll_user_attrs);

        // In read-only mode touches are intercepted and descendants cannot take focus, so every
        // field is effectively frozen.
        if(readOnly){
            ll_noTouch.setIntercept(true);
            ll_noTouch.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            FendedexApp.toast("当前为查看模式，不允许修改");
        }
        if(StringUtil.isNotEmpty(serverName)) {
            textArea.setText(serverName);
        }

        etProductPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The fee breakdown is recalculated on every price edit; tradeCostModel may still
				// be null here if the trade cost request has not answered or failed.
				TradeCostHelper.getInstance().calcFee(rlShouxufei, tvShouxufei, tvZhekou, tvShijidaozhang, tradeCostModel, s.toString(), false);
			}
		});
	}

	protected void initLocalData() {
		// Cells are square at one third of the screen width minus 20 pixels, for example 1080 / 3
		// - 20 = 340 on a 1080-pixel-wide screen; the grid starts with only the plus tile.
		DisplayMetrics dm = new DisplayMetrics();
		Display mDisplay = getWindowManager().getDefaultDisplay();
		mDisplay.getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int ch = (width / 3) - 20;
		fixGridLayout.setmCellHeight(ch);
		fixGridLayout.setmCellWidth(ch);
		addPlusFixGridItem();
	}

	/**
	 * Both success and failure go on to initRemoteData, so a failed fee lookup never blocks the
	 * form; tradeCostModel is only replaced by a non-null result.
	 */
	private void initTradeCostData() {
        showLoading();
		TradeCostParam tcp = new TradeCostParam();
		tcp.game_id = gameId;
		tcp.product_subtype_id = subtypeId;
		new FendedexHttpService(new OnTaskResultListener() {
			@Override
			public void onProcessData(int requestCode, Object resultData, Object... params) throws Exception {
                destroyLoading();
				TradeCostModel tcm = (TradeCostModel) resultData;
				if (tcm != null)
					tradeCostModel = tcm;

				initRemoteData();
			}

			@Override
			public void onException(int requestCode, Exception e, Object... params) {
                destroyLoading();
				initRemoteData();
			}

			@Override
			public void onCancel(int requestCode, Object... params) {

			}
		}).start(1000, "product.trade_cost", tcp, TradeCostModel.class);
	}

    /**
     * In edit mode the product detail is fetched first and its success handler calls
     * getProductCustomAttrs, so productInfo is set before attribute rows are built and prefilled.
     */
    private void initRemoteData() {
        // 如果是编辑商品，显示商品信息
        if (StringUtil.isNotEmpty(productId)) {
            getMyProductData();
        } else {
            getProductCustomAttrs();
        }
    }

	/**
	 * Returns early when no filter is cached, leaving both lists null; otherwise it keeps the item
	 * lists for the two keys and defaults each selected name to the first item.
	 */
	private void initFilterData() {
		ProductFilterModel productFilterModel = LocalDataHelper.getProductFilter();
		if (productFilterModel == null)
			return;
		List<ProductFilterModel.ProductFilter> productFilterList = productFilterModel
				.getFilter_list();
		for (int i = 0; i < productFilterList.size(); i++) {
            String key = productFilterList.get(i).getKey();
			if ("seller_online_time".equals(key)) {
				timeList = productFilterList.get(i).getItem_list();
				if (timeList != null && timeList.size() != 0)
					selectTime = timeList.get(0).getName();
			} else if ("account_bind_info".equals(key)) {
				bindList = productFilterList.get(i).getItem_list();
				if (bindList != null && bindList.size() != 0)
					selectBind = bindList.get(0).getName();
			}
		}
	}

	/**
	 * Shows a wheel dialog of the online-time names that the back key cannot close; the wheel
	 * opens at the last confirmed index, confirming stores the name and index and shows the name,
	 * and the close button keeps the previous choice.
	 */
	private void selectSellTime() {
		if (timeList != null && timeList.size() > 0) {
			final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.dialog_goods_publish_seller_on_time, null);
			mDialog.setCancelable(false); // 不可以用“返回键”取消
			mDialog.setContentView(contentView);
			mDialog.show();
			ImageButton quitBtn = (ImageButton) contentView
					.findViewById(R.id.cancel_button);
			quitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			final WheelView wvSelectTime = (WheelView) contentView
					.findViewById(R.id.time_pv);
			List<String> dateList = new ArrayList<>();
			for (int i = 0; i < timeList.size(); i++) {
				dateList.add(timeList.get(i).getName());
			}
			wvSelectTime.setOffset(2);
			wvSelectTime.setItems(dateList);
			wvSelectTime.setSeletion(hasSelectTimeIndex);
			TextView bindOk = (TextView) contentView
					.findViewById(R.id.positiveText);
			bindOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectTime = wvSelectTime.getSeletedItem();
					hasSelectTimeIndex = wvSelectTime.getSeletedIndex();
					tvOnlineTime.setText(selectTime);
					mDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Same wheel dialog as selectSellTime, reusing its layout and wheel id, but for the bind-info
	 * list and its own stored index and text view.
	 */
	private void selectBind() {
		if (bindList != null && bindList.size() > 0) {
			final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.dialog_goods_publish_seller_on_time, null);
			mDialog.setCancelable(false); // 不可以用“返回键”取消
			mDialog.setContentView(contentView);
			mDialog.show();
			ImageButton quitBtn = (ImageButton) contentView
					.findViewById(R.id.cancel_button);
			quitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			final WheelView wvSelectBind = (WheelView) contentView
					.findViewById(R.id.time_pv);
			List<String> hourList = new ArrayList<>();
			for (int i = 0; i < bindList.size(); i++) {
				hourList.add(bindList.get(i).getName());
			}
			wvSelectBind.setOffset(2);
			wvSelectBind.setItems(hourList);
			wvSelectBind.setSeletion(hasSelectBindIndex);
			TextView bindOk = (TextView) contentView
					.findViewById(R.id.positiveText);
			bindOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectBind = wvSelectBind.getSeletedItem();
					hasSelectBindIndex = wvSelectBind.getSeletedIndex();
					tvGameBind.setText(selectBind);
					mDialog.dismiss();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_xinshou_close:
			layoutXinShou.setVisibility(View.GONE);
			break;
		case R.id.layout_xinshou:
			UILoader.loadAccountPublishHelpUrl(this);
			break;
		// The current group and server ids are passed so the picker can preselect them; the choice
		// returns through onActivityResult under REQUEST_SERVER_AREA.
		case R.id.rl_game_area:
			Intent intent = new Intent(this, SelectServerActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("game_id", gameId);
			intent.putExtra("product_subtype_id", subtypeId);
			intent.putExtra("group_id", groupId);
            intent.putExtra("service_id",serverId);
			startActivityForResult(intent, REQUEST_SERVER_AREA);
			break;
		case R.id.rl_user_online_time:
			selectSellTime();
			break;
		case R.id.rl_bind:
			selectBind();
			break;
		case R.id.btn_submit:
			// btnSubmit works in two presses: on step one it only validates and switches to step
			// two, and on step two it submits, as an edit when productId is set and as a new
			// listing otherwise.
			if (isStepTwo) {
                if(StringUtil.isNotEmpty(productId))
                    submitModify();
                else
				    submitPublish();
			} else {
				// Edit mode validates with isEdit true, which skips the server area check because
				// the server cannot be changed when editing.
				boolean valid = StringUtil.isNotEmpty(productId) ? valiInputStepOne(true) : valiInputStepOne(false);
				if (valid) {
					isStepTwo = true;
					// The step-one offset is saved before hiding it so onBackPressed can restore
					// it.
					stepOneScrollY = scrollView.getScrollY();
					layoutStepOne.setVisibility(View.GONE);
					layoutStepTwo.setVisibility(View.VISIBLE);
					btnSubmit.setText("提交");
                    // With rb_jt_kefu chosen the trade mode is forced to rbTradeModeJs and cannot
                    // be changed; otherwise the group shows only when the caller allowed
                    // support_db.
                    if(isCheckedKefuJt()){
                        rbTradeModeJs.setChecked(true);
                        rgTradeMode.setVisibility(View.GONE);
                    }else{
                        rgTradeMode.setVisibility(support_db ? View.VISIBLE : View.GONE);
                    }
					if (readOnly)
						btnSubmit.setVisibility(View.GONE);
					scrollView.scrollTo(0, stepTwoScrollY);
				}
			}
			break;
		case R.id.tv_shoufei_help:
			UILoader.loadWebPage(this, FendedexAppPrefs.getAppConfigData().trade_cost_help_url, "收费标准");
			break;
            //验证码
            case R.id.get_code_button:
                // The number must be present, well formed and different from the already stored
                // mobile, since this code is sent for the bindmobile purpose.
                final String mobile = etMobile.getText().toString().trim();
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
                // The button stays disabled until the countdown ends, the server reports the SMS
                // was not sent, or the request fails or is cancelled.
                get_code_button.setEnabled(false);
                get_code_button.setTextColor(Color.LTGRAY);
                AccountService accountService = new AccountService(new OnTaskResultListener() {
                    @Override
                    public void onProcessData(int requestCode, Object resultData, Object... params) throws Exception {
                        SendSmsCodeModel model = (SendSmsCodeModel) resultData;
                        // On success the handler locks the mobile field, then a thread posts a
                        // tick each second carrying 60, 59, ... 0; after sending 0 the count is -1
                        // and the loop ends, and the button colour is restored on the UI thread.
                        if (model.isIs_send()) {
                            handler.sendEmptyMessage(SEND_AUTH_CODE_SUCCESS);
                            codeThread = new Thread(new Runnable() {//启动线程倒计时
                                int count = 60;

                                @Override
                                public void run() {
                                    while (true) {
                                        if (count < 0) {
                                            break;
                                        } else {
                                            try {
                                                final Message message = Message.obtain();
                                                // arg1 gets the value before the decrement, so the
                                                // first tick shows 60 and the last shows 0, which
                                                // the handler treats as the end of the countdown.
                                                message.arg1 = count--;
                                                message.what = CODE_TIME;
                                                handler.sendMessage(message);
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                // Interruption, as done by onDestroy, ends the
                                                // thread at once and skips restoring the button.
                                                return;
                                            }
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
                            // When the server reports the SMS was not sent, the handler re-enables
                            // the button with its own toast and the server's message is shown as
                            // well.
                            handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
                            FendedexApp.toast(model.getMsg());
                        }
                    }

                    @Override
                    public void onException(int requestCode, Exception e, Object... params) {
                        get_code_button.setEnabled(true);
                        get_code_button.setTextColor(getResources().getColor(R.color.blue_text));
                        FendedexApp.toast("验证码发送失败");
                    }

                    @Override
                    public void onCancel(int requestCode, Object... params) {
                        get_code_button.setEnabled(true);
                        get_code_button.setTextColor(getResources().getColor(R.color.blue_text));
                        FendedexApp.toast("取消验证码发送");
                    }
                });
                accountService.sendSmsVcode(mobile, "bindmobile"); //发送验证码请求
                break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; any other result, such as the user backing out of the picker,
		// leaves the current values untouched.
		if (resultCode != -1) {
			return;
		}
		if (requestCode == REQUEST_SERVER_AREA) {
			serverId = data.getStringExtra("server_id");
            groupId = data.getStringExtra("group_id");
			textArea.setText(data.getStringExtra("server_name"));
			serverName = data.getStringExtra("server_name");
		}
        // A missing productId extra goes straight to the result screen; otherwise the product is
        // shelved first and the result screen follows on success.
        if(requestCode == REQUEST_USER_AUTH){
            String productId = data.getStringExtra("productId");
            if(productId == null)
                showPublishSuccessDialog();
            else
                upShelfAfterAuthSuccess(productId);
        }
	}

    // 实名认证成功后上架商品
    private void upShelfAfterAuthSuccess(String productId) {
        // Sends product.shelve_product for the uid and product; success leads to the result
        // screen, failure only shows the error and keeps the user here.
        showLoading("上架中");
        ShelveParam params = new ShelveParam();
        params.setUid(FendedexAppPrefs.getUid());
        params.setProduct_id(productId);
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int requestCode, Object resultData, Object... params) throws Exception {
                destroyLoading();
                showPublishSuccessDialog();
            }

            @Override
            public void onException(int requestCode, Exception e, Object... params) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int requestCode, Object... params) {

            }
        }).start(1000, "product.shelve_product", params, ShelveModel.class);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// 移除添加按钮
		if (imageUploadList.size() < 20)
			fixGridLayout.removeViewAt(fixGridLayout.getChildCount() - 1);
		List<String> tempList = new ArrayList<String>();
		for (int i = 0; i < imageUploadList.size(); i++) {
			tempList.add(imageUploadList.get(i).getSourcePath());
		}
		// tempList becomes the paths present in both the local list and BitmapUtil.pathList. For
		// example local [a, b] and pathList [b, c] give [b]; a is removed below and c is added,
		// ending with [b, c].
		tempList.retainAll(BitmapUtil.pathList);

		// Removing the entry and the tile at the same index keeps both in step, and i is stepped
		// back so the element that slid into this index is checked too.
		for (int i = 0; i < imageUploadList.size(); i++) {
			if (!tempList.contains(imageUploadList.get(i).getSourcePath())) {
				imageUploadList.remove(i);
				fixGridLayout.removeViewAt(i);
				i--;
			}
		}
		// Paths new in pathList become entities and tiles, and addFixGridItem starts their upload.
		for (int i = 0; i < BitmapUtil.pathList.size(); i++) {
			if (!tempList.contains(BitmapUtil.pathList.get(i))) {
				ImageUploadEntity image = new ImageUploadEntity();
				image.setSourcePath(BitmapUtil.pathList.get(i));
				imageUploadList.add(image);
				addFixGridItem(image);
			}
		}

		if (imageUploadList.size() < 20) {// 添加按钮
			addPlusFixGridItem();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both shared path lists are static and are emptied so the next publish screen starts with
		// no images; the countdown thread is interrupted and all pending handler work, including
		// the check dialog's timer, is dropped.
		BitmapUtil.pathList.clear();
		BitmapUtil.tempList.clear();
		if (codeThread != null)
			codeThread.interrupt();
		handler.removeCallbacksAndMessages(null);
	}

	private void addFixGridItem(final ImageUploadEntity imageUploadEntity) {
		// Builds one image tile and hands its progress bar to the entity, showing the entity's
		// current progress.
		final View views = LayoutInflater.from(this).inflate(
				R.layout.item_upload_image, null);
		RoundProgressBar progressBar = (RoundProgressBar) views.findViewById(R.id.progress_wheel);
		imageUploadEntity.setRoundProgressBar(progressBar);
		progressBar.setProgress(imageUploadEntity.getProgress());

		SimpleDraweeView ibImage = (SimpleDraweeView) views.findViewById(R.id.item_grid_image);
		ibImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Paths under external storage are local picks decoded from disk; other entities, such as
		// images of an edited product, are shown from their uploaded URL.
		if (Environment.getExternalStorageDirectory() != null
				&& imageUploadEntity.getSourcePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
			ibImage.setImageBitmap(BitmapFactory.decodeFile(imageUploadEntity.getSourcePath()));
		} else if (imageUploadEntity.getUploadPath() != null && !imageUploadEntity.getUploadPath().equals(""))
			ibImage.setImageURI(Uri.parse(imageUploadEntity.getUploadPath()));

		ImageButton ibDel = (ImageButton) views
				.findViewById(R.id.item_delete_view);
		ibDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With exactly 20 images the grid has no plus tile, so one is appended before this
				// image is removed.
				if (imageUploadList.size() == 20) // 补一个添加按钮
					addPlusFixGridItem();
				// The image is removed from the entity list, from the shared path list and from
				// the grid so onResume will not bring it back.
				imageUploadList.remove(imageUploadEntity);
				for (int i = 0; i < BitmapUtil.pathList.size(); i++) {
					if (imageUploadEntity.getSourcePath().equals(
							BitmapUtil.pathList.get(i))) {
						BitmapUtil.pathList.remove(i);
					}
				}
				fixGridLayout.removeView(views);
			}
		});
		fixGridLayout.addView(views);
		// Entities already marked uploading, including the edited product's existing images, are
		// not uploaded again.
		if (!imageUploadEntity.isUploading()) {
			imageUploadEntity.setUploading(true);
			OssUtil.uploadImage(imageUploadEntity);
		}
	}

	private void addPlusFixGridItem() {
		// The plus tile hides the progress bar and delete button and shows the add image instead.
		View views = LayoutInflater.from(this).inflate(
				R.layout.item_upload_image, null);

		RoundProgressBar progressBar = (RoundProgressBar) views.findViewById(R.id.progress_wheel);
		progressBar.setVisibility(View.GONE);
		ImageButton ibDel = (ImageButton) views
				.findViewById(R.id.item_delete_view);
		ibDel.setVisibility(View.GONE);

		ImageView ibImage = (ImageView) views.findViewById(R.id.item_grid_image);
		ibImage.setImageResource(R.drawable.add_image);
		ibImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 跳转到相机或相册
				// Before opening AlbumActivity the shared lists are seeded with the current source
				// paths, and the album is told the limit of 20 images; onResume reconciles
				// whatever pathList holds on return.
				BitmapUtil.pathList.clear();
				for (int i = 0; i < imageUploadList.size(); i++) {
					BitmapUtil.pathList.add(imageUploadList.get(i)
							.getSourcePath());
				}
				BitmapUtil.tempList.addAll(BitmapUtil.pathList);
				Intent intent = new Intent(AccountPublishActivity.this,
						AlbumActivity.class);
				intent.putExtra("maxEnableUpload", 20);
				AccountPublishActivity.this.startActivity(intent);
			}
		});

		fixGridLayout.addView(views);
	}

	private void getMyProductData() {
        // The loading indicator stays up on success because getProductCustomAttrs replaces it; a
        // null detail closes the screen after a toast.
        showLoading("加载商品信息");
		GoodsModifyParam params = new GoodsModifyParam();
		params.setUid(FendedexAppPrefs.getUid());
		params.setProduct_id(productId);
		params.setType("3");
		FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {
			@Override
			public void onProcessData(int requestCode, Object resultData,
					Object... params) throws Exception {
				productInfo = (MyProductDetailModel) resultData;
                if(productInfo == null){
                    FendedexApp.toast("没有获取到商品信息");
                    destroyLoading();
                    finish();
                    return;
                }
                // The stored product can reveal the screenshot mode choice even when the intent
                // did not allow it.
                if (productInfo.support_no_image)
                    rgJtMode.setVisibility(View.VISIBLE);
				getProductCustomAttrs();
			}

			@Override
			public void onException(int requestCode, Exception e,
					Object... params) {
				destroyLoading();
				FendedexApp.toast(e.toString());
			}

			@Override
			public void onCancel(int requestCode, Object... params) {
                destroyLoading();
			}
		});
		service.start(1000, "product.get_my_product_detail", params,
				MyProductDetailModel.class);
	}


    /**
     * 获得自定义参数
     */
    private void getProductCustomAttrs() {
        // On success the stored values are filled in first, then the attribute rows are built and
        // prefilled from productInfo, and finally edit-locked fields are disabled; any exception
        // in these steps is only logged, and a null result leaves the form as it is.
        showLoading("加载自定义信息");
        PublishFilterParam params = new PublishFilterParam();
        params.setProduct_subtype_id(subtypeId);
        params.setGame_id(gameId);
        FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int requestCode, Object resultData,
                                      Object... params) throws Exception {
                destroyLoading();
                if (resultData == null)
                    return;
                PublishFilterModel productFilter = (PublishFilterModel) resultData;
                try {
                    autoInputEditValue();
                    updateCustomAttrsView(productFilter);
                    disableDontModifyItems();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(CLASS_NAME, "getProductCustomAttrs", e.getMessage());
                }
            }

            @Override
            public void onException(int requestCode, Exception e,
                                    Object... params) {
                destroyLoading();
                FendedexApp.toast(e.toString());
            }

            @Override
            public void onCancel(int requestCode, Object... params) {
                destroyLoading();
                FendedexApp.toast("取消请求数据");
            }
        });
        service.start(1000, "product.get_coin_product_filter_info", params, PublishFilterModel.class);
    }

    /**
     * 填充页面自定义内容
     */
    private void updateCustomAttrsView(PublishFilterModel model) {
        // Each tip block shows only when its text is non-empty; the containers and edit lists are
        // emptied before rebuilding so a repeated load cannot duplicate rows or beans.
        Logger.info(CLASS_NAME, "updateCustomAttrsView", "");
        if (StringUtil.isEmpty(model.getTips()))
            textTipProduct.setVisibility(View.GONE);
        else {
            textTipProduct.setText(model.getTips());
            textTipProduct.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isEmpty(model.getSell_tips()))
            textTipUser.setVisibility(View.GONE);
        else {
            textTipUser.setText(model.getSell_tips());
            textTipUser.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isEmpty(model.getPage_tips()))
            textTipPage.setVisibility(View.GONE);
        else {
            textTipPage.setText(model.getPage_tips());
            textTipPage.setVisibility(View.VISIBLE);
        }
        ll_productAttr.removeAllViews();
        ll_userAttr.removeAllViews();
        productAttrEditList.clear();
        userAttrEditList.clear();
        addProductAttrsView(model);
        addUserAttrsView(model);
    }

    /**
     * 添加商品属性
     */
    private void addProductAttrsView(PublishFilterModel model) {
        // Nothing is added when the model has no product attributes.
        Logger.info(CLASS_NAME, "addProductAttrsView", "product");
        List<CoinPublishItemModel> list = model.getProduct_attrs();
        if (list == null || list.size() == 0)
            return;
        for (int i = 0; i < list.size(); i++) {
            geneAttrView(0, list.get(i), ll_productAttr, productAttrEditList);
        }
    }

    /**
     * 添加卖家属性
     */
    private void addUserAttrsView(PublishFilterModel model) {
        // Without seller attributes their block title is hidden too.
        Logger.info(CLASS_NAME, "addProductAttrsView", "user");
        List<CoinPublishItemModel> list = model.getUser_attrs();
        if (list == null || list.size() == 0) {
            textBlockTitleUser.setVisibility(View.GONE);
            return;
        }
        textBlockTitleUser.setVisibility(View.VISIBLE);

        for (int i = 0; i < list.size(); i++) {
            geneAttrView(1, list.get(i), ll_userAttr, userAttrEditList);
        }
    }

    /**
     * type 0 marks a product attribute and any other value a seller attribute; it selects which
     * list of productInfo.attrs prefills the row. Each row's bean is added to saveList in display
     * order, and validation and submission walk that list.
     */
    private void geneAttrView(int type, CoinPublishItemModel model, final LinearLayout container,
                              List<CoinRemoteBean> saveList) {
        final View view = inflater.inflate(R.layout.game_equip_sold_view, null);
        TextView tv = (TextView) view.findViewById(R.id.title);
        final String titleStr = model.getKey();
        tv.setText(titleStr);

        final EditText edit = (EditText) view.findViewById(R.id.edit);

        CoinRemoteBean bean = new CoinRemoteBean();
        bean.setId(model.getId());
        bean.setKey(titleStr);
        bean.setValue(edit);
        saveList.add(bean);

        // text and number rows use the server value as a hint, or a prompt built from the key;
        // number rows also limit input to digits.
        if (model.getType().equals("text")) {
            edit.setHint(StringUtil.isNotEmpty(model.getValue()) ? model.getValue() : "请输入" + model.getKey());
        } else if (model.getType().equals("number")) {
            edit.setHint(StringUtil.isNotEmpty(model.getValue()) ? model.getValue() : "请输入" + model.getKey());
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (model.getType().equals("radio")) {//单项
            edit.setFocusable(false);
            edit.setHint("点击选择");
            final List<String> selectList = new ArrayList<>();
            // For radio and checkbox rows the value is a backtick-separated option list, for
            // example "a`b`c" gives [a, b, c]; the field is not focusable and a tap opens the
            // choice dialog instead.
            String[] selectArr = model.getValue().split("`");
            for (int j = 0; j < selectArr.length; j++) {
                selectList.add(selectArr[j]);
            }
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttrEditSelectDialog.single(AccountPublishActivity.this, edit, selectList, titleStr);
                }
            });
        } else if (model.getType().equals("checkbox")) {//多项
            edit.setFocusable(false);
            edit.setHint("点击选择");
            final List<String> selectList = new ArrayList<>();
            String[] selectArr = model.getValue().split("`");
            for (int j = 0; j < selectArr.length; j++) {
                selectList.add(selectArr[j]);
            }
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String editValue = edit.getText().toString().trim();
                    if (editValue != null && editValue.length() != 0) {
                        // The field's current text is split on commas to preselect earlier
                        // choices, for example "a,c" gives [a, c]; an empty field opens with
                        // nothing selected.
                        String[] oldArr = editValue.split(",");
                        AttrEditSelectDialog.multi(AccountPublishActivity.this, edit, selectList, oldArr);
                    } else {
                        AttrEditSelectDialog.multi(AccountPublishActivity.this, edit, selectList, null);
                    }
                }
            });
        }

        container.addView(view);
        // Only in edit mode: the value stored under the same attribute id is copied in, and when
        // several items share that id the last one wins; a missing attrs block or list stops
        // prefilling for this row.
        if (productInfo != null) {
            if (productInfo.attrs == null)
                return;
            if (type == 0) {//商品自定义属性
                List<CoinEditRemoteProductItem> proAttrs = productInfo.attrs.getProduct_attrs();
                if (proAttrs == null)
                    return;
                for (CoinEditRemoteProductItem item : proAttrs) {
                    if (item.getId().equals(model.getId()))
                        edit.setText(item.getValue());
                }
            } else {//卖家自定义属性
                List<CoinEditRemoteSellItem> sellAttrs = productInfo.attrs.getSell_attrs();
                if (sellAttrs == null)
                    return;
                for (CoinEditRemoteSellItem item : sellAttrs) {
                    if (item.getId().equals(model.getId()))
                        edit.setText(item.getValue());
                }
            }
        }
	}

	private void autoInputEditValue() {
		// Does nothing for a new listing; in edit mode it fills every base field from productInfo.
		Logger.info(CLASS_NAME, "autoInputEditValue", "");
		if (productInfo == null)
			return;
		// 商品图片
		fixGridLayout.removeAllViews(); // 重新填充
		for (int i = 0; i < productInfo.img.length; i++) {
			ImageUploadEntity imageUploadEntity = new ImageUploadEntity();
			imageUploadEntity.setProgress(100);
			imageUploadEntity.setUploading(true);
			imageUploadEntity.setUploadPath(productInfo.img[i]);
			imageUploadEntity.setSourcePath(productInfo.img[i]);
			BitmapUtil.pathList.add(productInfo.img[i]);
			imageUploadList.add(imageUploadEntity);
			addFixGridItem(imageUploadList.get(i));
		}
		if (imageUploadList.size() < 20) // 填充添加按钮
			addPlusFixGridItem();
		// Stored mode 4 checks rbTradeModeJs and 21 checks rbTradeModeDb, which also runs the
		// trade mode listener; other values leave the group unchanged.
		switch (productInfo.trade_mode) {
		case 4:
			rbTradeModeJs.setChecked(true);
			break;
		case 21:
			rbTradeModeDb.setChecked(true);
			break;
		}
		textArea.setText(productInfo.server_name);
		serverId = productInfo.server_id;
		etProductTitle.setText(productInfo.product_title);
		etProductInfo.setText(productInfo.product_info);
		etProductPrice.setText(productInfo.product_price + "");
		etUserGameAccount.setText(productInfo.game_account_name);
		etUserGamePwd.setText(productInfo.game_account_passwd);
		etUserGameSafeKey.setText(productInfo.game_safe_lock);

		etMobile.setText(productInfo.mobile);
		etQQ.setText(productInfo.qq);
		etUserCmd.setText(productInfo.user_cmd);
		setValidityDay(productInfo.validity_day);
		// Stored filter values are kept first and then matched against the cached lists to show
		// the display name and set the wheel index; a value with no match leaves the text empty
		// and the index at 0.
		if (productInfo.filter_list != null
				&& productInfo.filter_list.size() > 0) {
			for (int i = 0; i < productInfo.filter_list.size(); i++) {
				if (productInfo.filter_list.get(i).getKey()
						.equals("seller_online_time"))
					selectTimeValue = productInfo.filter_list.get(i).getValue();
				if (productInfo.filter_list.get(i).getKey()
						.equals("account_bind_info"))
					selectBindValue = productInfo.filter_list.get(i).getValue();
			}
		}

		if (timeList != null && timeList.size() > 0) {
			if (selectTimeValue != null)
				for (int i = 0; i < timeList.size(); i++) {
					if (selectTimeValue.equals(timeList.get(i).getValue())) {
						tvOnlineTime.setText(timeList.get(i).getName());
						hasSelectTimeIndex = i;
						break;
					}
				}
		}
		if (bindList != null && bindList.size() > 0) {
			if (selectBindValue != null)
				for (int i = 0; i < bindList.size(); i++) {
					if (selectBindValue.equals(bindList.get(i).getValue())) {
						tvGameBind.setText(bindList.get(i).getName());
						hasSelectBindIndex = i;
						break;
					}
				}
		}
	}

	private void disableDontModifyItems() {
        // Only in edit mode: the server area and the game account name, password and safe lock are
        // disabled, as submitModify keeps the server chosen at publish time.
        if(productInfo == null){
            return;
        }
        RelativeLayout rl_game_area = (RelativeLayout) findViewById(R.id.rl_game_area);
        rl_game_area.setEnabled(false);
        rl_game_area.setOnClickListener(null);
        textArea.setEnabled(false);
        etUserGameAccount.setEnabled(false);
        etUserGamePwd.setEnabled(false);
        etUserGameSafeKey.setEnabled(false);
	}

	
	private int getValidityDay(){
		// Any state other than rb_time_7 checked, including nothing checked, gives 15 days.
		if(rgValidityDay.getCheckedRadioButtonId() == R.id.rb_time_7){
			return 7;
		}else{
			return 15;
		}
	}
	
	private void setValidityDay(int day){
		// Any day count other than 7 selects the 15-day button.
		if(day == 7){
			rgValidityDay.check(R.id.rb_time_7);
		}else{
			rgValidityDay.check(R.id.rb_time_15);
		}
	}
	
	private boolean valiInputStepOne(boolean isEdit) {
		// Read-only mode skips all checks so the user can still look at step two.
		if (readOnly)
			return true;

		List<String> imgUrls = new ArrayList<>();
		for (int i = 0; i < imageUploadList.size(); i++) {
			// Any image still below 100 percent blocks the step, and only entities with an upload
			// URL count toward the minimum.
			if (imageUploadList.get(i).getProgress() != 100) {
				FendedexApp.toast("正在上传图片");
				return false;
			}
			if (!TextUtils.isEmpty(imageUploadList.get(i).getUploadPath())) {
				imgUrls.add(imageUploadList.get(i).getUploadPath());
			}
		}
		// At least three uploaded screenshots are required unless rb_jt_kefu is chosen.
		if (!isCheckedKefuJt() && imgUrls.size() < 3) {
			FendedexApp.toast("至少上传三张截图");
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
		// A leading dot is rejected before parsing, and the parsed price must be above 0; for
		// example "0" and "0.00" are rejected while "12.5" passes.
		if (etProductPrice.getText().toString().trim().startsWith(".")) {
			FendedexApp.toast("请输入正确的出售价格");
			return false;
		}
		if (Float.valueOf(etProductPrice.getText().toString().trim()) <= 0) {
			FendedexApp.toast("售价不能为0");
			return false;
		}

		// 商品自定义属性
		if (productAttrEditList != null && productAttrEditList.size() != 0) {
			for (int i = 0; i < productAttrEditList.size(); i++) {
				CoinRemoteBean bean = productAttrEditList.get(i);
				EditText edit = bean.getValue();
				String editValue = edit.getText().toString().trim();
				if (StringUtil.isEmpty(editValue)) {
					FendedexApp.toast("请输入" + bean.getKey());
					return false;
				}
			}
		}
		
		// The server area is required only when publishing a new listing.
		if(!isEdit && StringUtil.isEmpty(textArea.getText().toString().trim())){
			FendedexApp.toast("请选择游戏区服");
			return false;
		}
		
		return true;
	}

	private void submitPublish() {
		// Step one is checked again because step-one fields can change after returning from step
		// two.
		if (!valiInputStepOne(false))
			return;

		// The trimmed field values are stored in members because getPublishParam reads them later,
		// during the check and the publish requests.
		pTitle = etProductTitle.getText().toString().trim();
		pDesc = etProductInfo.getText().toString().trim();
		pPrice = etProductPrice.getText().toString().trim();
		gAccount = etUserGameAccount.getText().toString().trim();
		gPwd = etUserGamePwd.getText().toString().trim();
		gSafeKey = etUserGameSafeKey.getText().toString().trim();
		uMobile = etMobile.getText().toString().trim();
		uQQ = etQQ.getText().toString().trim();
		userCmd = etUserCmd.getText().toString().trim();
		uOnlineTime = tvOnlineTime.getText().toString().trim();
		if (StringUtil.isEmpty(gAccount)) {
			FendedexApp.toast("请输入游戏账号");
			return;
		}

		// With rb_trade_mode_js a password is required, plus a safe lock when rb_safe_key_yes is
		// checked; with the other mode a user_cmd is required instead.
		if (rgTradeMode.getCheckedRadioButtonId() == R.id.rb_trade_mode_js) {
			if (StringUtil.isEmpty(gPwd)) {
				FendedexApp.toast("请输入游戏密码");
				return;
			}
			if (rgSafeKey.getCheckedRadioButtonId() == R.id.rb_safe_key_yes) {
				if (StringUtil.isEmpty(gSafeKey)) {
					FendedexApp.toast("请输入安全锁");
					return;
				}
			}
		} else { // 担保交易必须输入交易暗号
			if (StringUtil.isEmpty(userCmd)) {
				FendedexApp.toast("请输入交易暗号");
				return;
			}
		}

		if (StringUtil.isEmpty(uOnlineTime)) {
			FendedexApp.toast("请选择卖家在线时间");
			return;
		}

		// The mobile must be exactly 11 characters long; its format is not checked again here.
		if (StringUtil.isEmpty(uMobile) || uMobile.length() != 11) {
			FendedexApp.toast("请输入11位长度手机号码");
			return;
		}
		// A code is required only when the user had no stored mobile.
		if (codeBoolean) {
			if (TextUtils.isEmpty(game_code_edit.getText().toString().trim())){
			FendedexApp.toast("请输入验证码");
			return;
		}}
		if (StringUtil.isEmpty(uQQ) || uQQ.length() < 5) {
			FendedexApp.toast("请输入QQ，长度至少5位");
			return;
		}

		// 图片
		imgUrls.clear();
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
		if (productAttrEditList != null && productAttrEditList.size() != 0) {
            for (int i = 0; i < productAttrEditList.size(); i++) {
                CoinRemoteBean bean = productAttrEditList.get(i);
                EditText edit = bean.getValue();
                String editValue = edit.getText().toString().trim();
                if (StringUtil.isEmpty(editValue)) {
                    FendedexApp.toast("请输入" + bean.getKey());
				return;
			}
				CoinRemoteDataBean item = new CoinRemoteDataBean();
				item.setId(bean.getId());
				item.setKey(bean.getKey());
                item.setValue(editValue);
                productAttrData.add(item);
			}
		}
		userAttrData.clear();
		if (userAttrEditList != null && userAttrEditList.size() != 0) {
            for (int i = 0; i < userAttrEditList.size(); i++) {
                CoinRemoteBean bean = userAttrEditList.get(i);
                EditText edit = bean.getValue();
                String editValue = edit.getText().toString().trim();
                if (StringUtil.isEmpty(editValue)) {
                    FendedexApp.toast("请输入" + bean.getKey());
				return;
			}
				CoinRemoteDataBean item = new CoinRemoteDataBean();
				item.setId(bean.getId());
				item.setKey(bean.getKey());
                item.setValue(editValue);
                userAttrData.add(item);
			}
		}

        // Games marked is_8868_type go through the sub-account lookup before the publish check.
        if(is_8868_type)
            getSubAccountInfo();
        else
            getPublishCheckInfo();
	}

    // 获取8868子账号
    private void getSubAccountInfo() {
        // No accounts found lets publishing continue without one, a single account is used
        // automatically, and several open SelectSubAccountDialog, with the chosen account
        // continuing the flow.
        showLoading("检查子账号...");
        sdkAccount = null;
        QuerySdkAccountParam params = new QuerySdkAccountParam();
        params.game_id = gameId;
        params.game_account = gAccount;
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int requestCode, Object resultData, Object... params) throws Exception {
                destroyLoading();
                QuerySdkAccountModel model = (QuerySdkAccountModel) resultData;
                if(model != null && model.sdk_accounts != null && model.sdk_accounts.size() > 0){
                    if(model.sdk_accounts.size() == 1){
                        sdkAccount = model.sdk_accounts.get(0);
                        getPublishCheckInfo();
                    }else{
                        SelectSubAccountDialog dialog = new SelectSubAccountDialog(AccountPublishActivity.this, model.sdk_accounts);
                        dialog.setOnSelectSubAccountListener(new SelectSubAccountDialog.OnSelectSubAccountListener() {
                            @Override
                            public void onSelect(QuerySdkAccountModel.SdkAccount account) {
                                sdkAccount = account;
                                getPublishCheckInfo();
                            }
                        });
                        dialog.show();
                    }
                    return;
                }
                getPublishCheckInfo();
            }

            @Override
            public void onException(int requestCode, Exception e, Object... params) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int requestCode, Object... params) {

            }
        }).start("product.query_sdk_account", params, QuerySdkAccountModel.class);
    }

    private void getPublishCheckInfo() {
        // The same request data as the final publish is sent to product.publish_check first. If
        // the answer asks for an SMS code, warns about a sub-account or delayed payment, or
        // carries a verify notice, the dialog is shown; otherwise the listing is published without
        // a code.
        showLoading("校验信息...");
        final ProductPublishParam params = getPublishParam();

        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int requestCode, Object resultData, Object... params) throws Exception {
                destroyLoading();
                AccountPublishCheckModel model = (AccountPublishCheckModel) resultData;
                if(model != null){
                    if(model.send_sms_code || model.sub_account_alert || model.delay_payment || StringUtil.isNotEmpty(model.verify_notice))
                        showPublishCheckDialog(model);
                    else
                        submitPublish(null);
                }
            }

            @Override
            public void onException(int requestCode, Exception e, Object... params) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int requestCode, Object... params) {

            }
        }).start("product.publish_check", params, AccountPublishCheckModel.class);
    }

    /**
     * Shared by the check dialog and its timer runnable: 0 means the user may request a new check,
     * and dismissing the dialog also sets it to 0.
     */
    int publishCheckDialogTimeout = 60;

    /**
     * The dialog cannot be closed with the back key; each block shows only when its flag or text
     * is present.
     */
    private void showPublishCheckDialog(final AccountPublishCheckModel model){
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_goods_publish_check, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();

        publishCheckDialogTimeout = 60;
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                publishCheckDialogTimeout = 0;
            }
        });

        final LinearLayout layout_verify = (LinearLayout) view.findViewById(R.id.layout_verify);
        TextView tv_verify_sms_msg = (TextView) view.findViewById(R.id.tv_verify_sms_msg);
        TextView tv_official_msg = (TextView) view.findViewById(R.id.tv_official_msg);
        final EditText et_verify_code = (EditText) view.findViewById(R.id.et_verify_code);
        final TextView tv_get_again = (TextView) view.findViewById(R.id.tv_get_again);
        final TextView tv_msg_verify_notice_msg = (TextView) view.findViewById(R.id.tv_msg_verify_notice_msg);
        final TextView tv_msg_delay = (TextView) view.findViewById(R.id.tv_msg_delay);
        final TextView tv_msg_subaccount = (TextView) view.findViewById(R.id.tv_msg_subaccount);
        tv_get_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checking is allowed only once the countdown has reached 0; it closes this
                // dialog and runs getPublishCheckInfo again, which builds a new dialog.
                if(publishCheckDialogTimeout == 0){
                    mDialog.dismiss();
                    getPublishCheckInfo();
                }
            }
        });

        if(model.send_sms_code){
            layout_verify.setVisibility(View.VISIBLE);
            tv_verify_sms_msg.setText(StringUtil.halfToFull(model.verify_msg));
            tv_official_msg.setText(StringUtil.halfToFull(model.official_msg));

            // Ticks each second from 60, showing 59s first; once the count reaches 0 the label
            // reads 重新获取 and the runnable stops posting itself.
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    publishCheckDialogTimeout --;
                    if(publishCheckDialogTimeout > 0){
                        tv_get_again.setText(publishCheckDialogTimeout + "s");
                        handler.postDelayed(this, 1000);
                    }else{
                        tv_get_again.setText("重新获取");
                    }
                }
            };
            handler.postDelayed(task, 1000);
        }else{
            layout_verify.setVisibility(View.GONE);
        }
        if(model.delay_payment){
            tv_msg_delay.setText(StringUtil.halfToFull(model.delay_msg));
            tv_msg_delay.setVisibility(View.VISIBLE);
        }else{
            tv_msg_delay.setVisibility(View.GONE);
        }
        if(model.sub_account_alert){
            tv_msg_subaccount.setText(StringUtil.halfToFull(model.sub_account_msg));
            tv_msg_subaccount.setVisibility(View.VISIBLE);
        }else{
            tv_msg_subaccount.setVisibility(View.GONE);
        }
        if(StringUtil.isNotEmpty(model.verify_notice)){
            tv_msg_verify_notice_msg.setText(model.verify_notice);
            tv_msg_verify_notice_msg.setVisibility(View.VISIBLE);
        }else{
            tv_msg_verify_notice_msg.setVisibility(View.GONE);
        }

        final Button btnYes = (Button) view.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a code was requested it must be entered; the button is then disabled for
                // 2.5 seconds to block double submits, and the dialog stays open behind the
                // publish request.
                if(model.send_sms_code){
                    String code = et_verify_code.getText().toString().trim();
		    if(StringUtil.isNotEmpty(code)){
                                submitPublish(code);


                    //避免重复点击，2.5s内屏蔽点击事件
                    btnYes.setEnabled(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnYes.setEnabled(true);
                        }
                    }, 2500);
            }else{
            FendedexApp.toast("请输入验证码");
            }
            }else{
                    submitPublish(null);
                    }
                    }
    });
        Button btnNo = (Button) view.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
}

    /**
     * Publishes using the member fields snapshotted by submitPublish(); code is null when no SMS
     * verification was asked for.
     */
    private void submitPublish(String code) {
        showLoading("发布中...");
        ProductPublishParam params = getPublishParam();
        params.setVerify_code(code);
        FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int requestCode, Object resultData,
                                      Object... params) throws Exception {
                destroyLoading();
                ProductPublishModel model = (ProductPublishModel) resultData;
                // On success the game is recorded in the local published list and the model is
                // kept for the result screen; products that need real-name auth open the auth
                // dialog instead.
                if (model.isOk()) {
                    Game game = new Game();
                    game.setGame_id(gameId);
                    game.setGame_name(gameName);
                    LocalDataHelper.addGameToPublishedList(game);
                    publishModel = model;
                    if(model.isNeed_auth())
                        showNeedAuthDialog(model.getProduct_id());
                    else
                        showPublishSuccessDialog();
                } else {
                    FendedexApp.toast(model.getMsg());
                }
            }

            @Override
            public void onException(int requestCode, Exception e,
                                    Object... params) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int requestCode, Object... params) {
                destroyLoading();
                FendedexApp.toast("发布取消");
            }
        });
        service.start(2000, "product.publish_product", params,
                ProductPublishModel.class);
    }

    /**
     * Edit mode reads fields into locals, requires a bind-info choice that new publishing does not
     * ask for, and checks the mobile only for emptiness.
     */
    private void submitModify(){
        if(!valiInputStepOne(true))
            return;

        // base info
        String productTitle = etProductTitle.getText().toString().trim();
        String productInfo = etProductInfo.getText().toString().trim();
        String productPrice = etProductPrice.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        String qq = etQQ.getText().toString().trim();
        String userCmd = etUserCmd.getText().toString().trim();
        String onlineTime = tvOnlineTime.getText().toString().trim();
        String bindInfo = tvGameBind.getText().toString().trim();
        String gameAccount = etUserGameAccount.getText().toString().trim();
        String gamePwd = etUserGamePwd.getText().toString().trim();
        String safeKey = etUserGameSafeKey.getText().toString().trim();
        // validate
        if (StringUtil.isEmpty(mobile)) {
            FendedexApp.toast("请输入11位长度手机号码");
            return;
        }
        if (StringUtil.isEmpty(qq) || qq.length() < 5) {
            FendedexApp.toast("请输入QQ，长度至少5位");
            return;
        }
        if (StringUtil.isEmpty(gameAccount)) {
            FendedexApp.toast("请输入游戏账号");
            return;
        }
        if (rgTradeMode.getCheckedRadioButtonId() == R.id.rb_trade_mode_js) {
            if (StringUtil.isEmpty(gamePwd)) {
                FendedexApp.toast("请输入密码");
                return;
            }
            if (rgSafeKey.getCheckedRadioButtonId() == R.id.rb_safe_key_yes){
                if (StringUtil.isEmpty(safeKey)) {
                    FendedexApp.toast("请输入安全锁");
                    return;
                }
            }
        } else {
            if (StringUtil.isEmpty(userCmd)) {
                FendedexApp.toast("请输入交易口令");
                return;
            }
        }
        if (StringUtil.isEmpty(onlineTime)) {
            FendedexApp.toast("请选择卖家在线时间");
            return;
        }
        if (StringUtil.isEmpty(bindInfo)) {
            FendedexApp.toast("请选择绑定情况");
            return;
        }

        // image
        List<String> imgUrls = new ArrayList<>();
        for (int i = 0; i < imageUploadList.size(); i++) {
            if (imageUploadList.get(i).getProgress() != 100) {
                FendedexApp.toast("正在上传图片");
                return;
            }
            if (!TextUtils.isEmpty(imageUploadList.get(i).getUploadPath())) {
                imgUrls.add(imageUploadList.get(i).getUploadPath());
            }
        }

        // product attr
        productAttrData.clear();
        List<CoinRemoteDataBean> productAttrData = new ArrayList<>();
        if (productAttrEditList != null && productAttrEditList.size() != 0) {
            for (int i = 0; i < productAttrEditList.size(); i++) {
                CoinRemoteBean bean = productAttrEditList.get(i);
                EditText edit = bean.getValue();
                String editValue = edit.getText().toString().trim();
                if (StringUtil.isEmpty(editValue)) {
                    FendedexApp.toast("请输入" + bean.getKey());
                    return;
                }
                CoinRemoteDataBean item = new CoinRemoteDataBean();
                item.setId(bean.getId());
                item.setKey(bean.getKey());
                item.setValue(editValue);
                productAttrData.add(item);
            }
        }

        // seller attr
        userAttrData.clear();
        List<CoinRemoteDataBean> userAttrData = new ArrayList<>();
        if (userAttrEditList != null && userAttrEditList.size() != 0) {
            for (int i = 0; i < userAttrEditList.size(); i++) {
                CoinRemoteBean bean = userAttrEditList.get(i);
                EditText edit = bean.getValue();
                String editValue = edit.getText().toString().trim();
                if (StringUtil.isEmpty(editValue)) {
                    FendedexApp.toast("请输入" + bean.getKey());
                    return;
                }
                CoinRemoteDataBean item = new CoinRemoteDataBean();
                item.setId(bean.getId());
                item.setKey(bean.getKey());
                item.setValue(editValue);
                userAttrData.add(item);
            }
        }

        // do request
        ProductModifyParam params = new ProductModifyParam();
        params.setProduct_id(productId);
        params.setUid(FendedexAppPrefs.getUid());
        params.setGame_id(gameId);
        params.setProduct_type_id("3");
        params.setProduct_subtype_id(subtypeId);
        params.setServer_id(serverId);
        params.setMobile(mobile);
        params.setQq(qq);
        params.setProduct_title(productTitle);
        params.setProduct_info(productInfo);
        params.setProduct_price(productPrice);
        params.setValidity_day(getValidityDay());
        params.setImage_list(imgUrls);
        params.setNo_image(isCheckedKefuJt());
        // The password and safe lock are sent only with mode 4; with neither button checked no
        // trade mode is set.
        switch (rgTradeMode.getCheckedRadioButtonId()) {
            case R.id.rb_trade_mode_js:
                params.setTrade_mode(4);
                params.setGame_account_passwd(gamePwd);
                params.setGame_safe_lock(safeKey);
                break;
            case R.id.rb_trade_mode_db:
                params.setTrade_mode(21);
                break;
        }
        params.setGame_account_name(gameAccount);
        params.setUser_cmd(userCmd);
        if (productAttrEditList == null || productAttrEditList.size() == 0) {
            params.setProduct_attrs(null);
        } else
            params.setProduct_attrs(productAttrData);

        if (userAttrEditList == null || userAttrEditList.size() == 0) {
            params.setSeller_attrs(null);
        } else
            params.setSeller_attrs(userAttrData);

        // The confirmed wheel indexes are turned back into the filter values the server expects.
        selectTimeValue = timeList.get(hasSelectTimeIndex).getValue();
        selectBindValue = bindList.get(hasSelectBindIndex).getValue();
        ProductListFilter timeFilter = new ProductListFilter();
        timeFilter.setKey("seller_online_time");
        timeFilter.setValue(selectTimeValue);
        ProductListFilter bindFilter = new ProductListFilter();
        bindFilter.setKey("account_bind_info");
        bindFilter.setValue(selectBindValue);
        List<ProductListFilter> filterList = new ArrayList<ProductListFilter>();
        filterList.add(timeFilter);
        filterList.add(bindFilter);
        params.setFilter_list(filterList);

        showLoading("提交中...");
        FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int requestCode, Object resultData,
                                      Object... params) throws Exception {
                destroyLoading();
                ProductPublishModel model = (ProductPublishModel) resultData;
                // A successful edit returns RESULT_OK to the caller and closes the screen.
                if (model.isOk()) {
                    FendedexApp.toast("编辑成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    FendedexApp.toast(model.getMsg());
                }
            }

            @Override
            public void onException(int requestCode, Exception e,
                                    Object... params) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int requestCode, Object... params) {
                destroyLoading();
                FendedexApp.toast("发布取消");
            }
        });
        service.start(2000, "product.modify_product", params,
                ProductPublishModel.class);
    }

    @Override
	public void onBackPressed() {
		// Back from step two returns to step one, saving the step-two offset and making the submit
		// button visible again, since read-only mode hides it; back on step one closes the screen.
		if(isStepTwo){
			isStepTwo = false;
			stepTwoScrollY = scrollView.getScrollY();
			layoutStepOne.setVisibility(View.VISIBLE);
			layoutStepTwo.setVisibility(View.GONE);
			btnSubmit.setText("下一步");
			btnSubmit.setVisibility(View.VISIBLE);
			scrollView.scrollTo(0, stepOneScrollY);
		}else{
			finish();
		}
	}

	/**
	 * Builds the publish request from the member snapshot taken in submitPublish(), so it must run
	 * after that method; it is called both for the check and for the final publish, which then
	 * carry the same data.
	 */
	private ProductPublishParam getPublishParam() {
		ProductPublishParam params = new ProductPublishParam();
		params.setUid(FendedexAppPrefs.getUid());
		params.setGame_id(gameId);
		params.setProduct_type_id("3");
		params.setProduct_subtype_id(subtypeId);
		params.setServer_id(serverId);
		params.setMobile(uMobile);
		params.setQq(uQQ);
		// The SMS code is attached only when the user had no stored mobile and had to enter one.
		if (codeBoolean){
			params.setSms_vcode(game_code_edit.getText().toString().trim());
		}
		params.setProduct_title(pTitle);
		params.setProduct_info(pDesc);
		params.setProduct_price(pPrice);

		switch (rgTradeMode.getCheckedRadioButtonId()) {
		case R.id.rb_trade_mode_js:
            params.setTrade_mode(4);
			params.setGame_account_passwd(gPwd);
			params.setGame_safe_lock(gSafeKey);
			break;
		case R.id.rb_trade_mode_db:
            params.setTrade_mode(21);
			break;
		}

		params.setGame_account(gAccount);
		params.setUser_cmd(userCmd);
		params.setValidity_day(getValidityDay());
		params.setImage_list(imgUrls);
        params.setNo_image(isCheckedKefuJt());

		if (productAttrEditList == null || productAttrEditList.size() == 0) {
			params.setProduct_attrs(null);
		} else
			params.setProduct_attrs(productAttrData);

		if (userAttrEditList == null || userAttrEditList.size() == 0) {
			params.setSeller_attrs(null);
		} else
			params.setSeller_attrs(userAttrData);

		selectTimeValue = timeList.get(hasSelectTimeIndex).getValue();
		selectBindValue = bindList.get(hasSelectBindIndex).getValue();
		ProductListFilter timeFilter = new ProductListFilter();
		timeFilter.setKey("seller_online_time");
		timeFilter.setValue(selectTimeValue);
		ProductListFilter bindFilter = new ProductListFilter();
		bindFilter.setKey("account_bind_info");
		bindFilter.setValue(selectBindValue);
		List<ProductListFilter> filterList = new ArrayList<ProductListFilter>();
		filterList.add(timeFilter);
		filterList.add(bindFilter);
		params.setFilter_list(filterList);
		
		// Sub-account ids are added only when getSubAccountInfo picked one.
		if(sdkAccount != null){
			params.setSdk_game_id(sdkAccount.sdk_game_id);
			params.setSdk_suid(sdkAccount.sdk_suid);
		}

		return params;
	}

    /**
     * 保存草稿 opens GoodsManagerActivity on the position given as 4 and closes this screen; 实名认证
     * opens AuthActivity for a result under REQUEST_USER_AUTH, handled in onActivityResult.
     */
    private void showNeedAuthDialog(final String productId){
        Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_default_style, null);
        dialog.setCancelable(false); // 不可以用“返回键”取消
        dialog.setContentView(view);
        dialog.show();

        Window window = dialog.getWindow();
        TextView contentText = (TextView) window.findViewById(R.id.content_text);
        contentText.setText("为保证买卖双方利益，该商品需要实名认证才能上架。");

        Button positiveButton = (Button) window.findViewById(R.id.positiveButton);
        positiveButton.setText("保存草稿");
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putInt("position", 4);
                Intent intent = new Intent(AccountPublishActivity.this, GoodsManagerActivity.class);
                intent.putExtras(b);
                startActivity(intent);
                finish();
            }
        });

        Button negativeButton = (Button) window.findViewById(R.id.negativeButton);
        negativeButton.setText("实名认证");
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountPublishActivity.this, AuthActivity.class);
                intent.putExtra("productId", productId);
                startActivityForResult(intent, REQUEST_USER_AUTH);
            }
        });
    }

    private void showPublishSuccessDialog(){
        // Despite the name this starts the result activity with the last publish model and closes
        // the form.
        Intent intent = new Intent(AccountPublishActivity.this, AccountPublishResultActivity.class);
        intent.putExtra("model", publishModel);
        startActivity(intent);
        finish();
    }

    private boolean isCheckedKefuJt() {
        return rgJtMode.getCheckedRadioButtonId() == R.id.rb_jt_kefu;
    }

    boolean support_no_image;
    boolean support_db;

    /**
     * Members filled by submitPublish() and read by getPublishParam.
     */
    private List<String> imgUrls = new ArrayList<>();
    private List<CoinRemoteDataBean> productAttrData = new ArrayList<>();
    private List<CoinRemoteDataBean> userAttrData = new ArrayList<>();

    /** 验证码倒计时 */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message except a countdown tick also removes the loading indicator.
            if (msg.what != CODE_TIME)
                destroyLoading();
            switch (msg.what) {
                case CODE_TIME:
                    // Ticks above 0 keep the button disabled and append the remaining seconds, for
                    // example "(42)"; tick 0 re-enables it and restores the plain label.
                    if (msg.arg1 > 0) {
                        get_code_button.setEnabled(false);
                        get_code_button.setText(getString(R.string.get_auth_code) + "(" + msg.arg1 + ")");
                    }else {
                        get_code_button.setEnabled(true);
                        get_code_button.setText(R.string.get_auth_code);
                    }
                    break;
                case SEND_AUTH_CODE_SUCCESS:
                    etMobile.setEnabled(false);
                    break;
                case SEND_AUTH_CODE_FAILURE:
                    get_code_button.setEnabled(true);
                    get_code_button.setTextColor(getResources().getColor(R.color.blue_text));
                    FendedexApp.toast("获取短信验证码失败");
                    break;
            }
        }
    };

}
