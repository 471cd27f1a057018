/*
 * Runs the real-name verification screen, which has two paths that both end in authSuccess. On
 * create it loads the user's stored verification data and, when the status is 2, locks the name
 * and ID fields and shows a masked ID. The default path picks a bank from a server list
 * (currentBankCode), requests an SMS code with sendSMS and submits through confirm. If the SMS
 * request reports need_other_authentication, a dialog offers the small-amount path:
 * switchToOtherAuth sets xejqMode and swaps the visible rows. That path then collects bank type,
 * province, city and branch before sendMoney and confrimMoney. Each network call shows a loading
 * view that its success or exception callback removes.
 */
package cn.fendedex.assistant.activity.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.auth.AuthInfoModel;
import cn.fendedex.assistant.http.vo.model.auth.AuthOkMsgModel;
import cn.fendedex.assistant.http.vo.model.auth.AuthSendSmsModel;
import cn.fendedex.assistant.http.vo.model.auth.BankListModel;
import cn.fendedex.assistant.http.vo.model.auth.CityModel;
import cn.fendedex.assistant.http.vo.model.auth.ProvinceModel;
import cn.fendedex.assistant.http.vo.param.auth.AuthConfirmParam;
import cn.fendedex.assistant.http.vo.param.auth.AuthInfoParam;
import cn.fendedex.assistant.http.vo.param.auth.AuthSmsCodeParam;
import cn.fendedex.assistant.http.vo.param.auth.ConfirmMoneyParam;
import cn.fendedex.assistant.http.vo.param.auth.GetCityParam;
import cn.fendedex.assistant.http.vo.param.auth.SendMoneyParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;

import java.util.List;

/**
 * 用户实名认证
 */
public class AuthActivity extends BaseActivity {
	@BindView(R.id.activity_back_btn)
	ImageButton activityBackBtn; // 回退
	@BindView(R.id.activity_title)
	TextView activityTitle; // 标题
	@BindView(R.id.layout_sell)
	LinearLayout layoutSell; // 布局
	@BindView(R.id.btn_share)
	ImageButton btnShare; // 点击分享按钮
	@BindView(R.id.layout_help)
	LinearLayout layoutHelp; // 布局
	@BindView(R.id.btn_title_bar_kefu)
	ImageButton btnTitleBarKefu; // 点击咨询按钮
	@BindView(R.id.layout_report)
	LinearLayout layoutReport; // 布局
	@BindView(R.id.line)
	View line; // 布局
	@BindView(R.id.image_ask)
	ImageButton imageAsk; // 问号
	@BindView(R.id.ll_main)
	LinearLayout llMain;
	@BindView(R.id.et_real_name)
	EditText etRealName;
	@BindView(R.id.et_bank_cardno)
	EditText etBankCardno;
	@BindView(R.id.et_sfz_no)
	EditText etSfzNo;
	@BindView(R.id.et_sfz_no_dis)
	EditText etSfzNoDis;
	@BindView(R.id.et_mobile)
	EditText etMobile;
	@BindView(R.id.tv_notice_top)
	TextView tvNoticeTop;
	@BindView(R.id.tv_notice_bot)
	TextView tvNoticeBot;
	@BindView(R.id.ll_sel_bank)
	LinearLayout llSelBank;
	@BindView(R.id.tv_sel_bank)
	TextView tvSelBank;
	@BindView(R.id.ll_bank_type)
	LinearLayout llBankType;
	@BindView(R.id.tv_bank_type)
	TextView tvBankType;
	/*
	省
	 */
	@BindView(R.id.ll_diqu)
	LinearLayout llDiqu;
	@BindView(R.id.tv_sel_sheng)
	TextView tvSelSheng;
	/*
	市
	 */
	@BindView(R.id.tv_sel_shi)
	TextView tvSelShi;
	/*
	网点
	 */
	@BindView(R.id.ll_sub_bank)
	LinearLayout llSubBank;
	@BindView(R.id.tv_sub_bank)
	TextView tvSubBank;

	@BindView(R.id.tv_send_money)
	TextView tvSendMoney;

	@BindView(R.id.ll_money_code)
	LinearLayout llMoneyCode;
	@BindView(R.id.et_money_code)
	EditText etMoneyCode;

	@BindView(R.id.ll_sms_code)
	LinearLayout llSmsCode;
	@BindView(R.id.tv_send_code)
	TextView tvSendCode;
	@BindView(R.id.et_sms_code)
	EditText etSmsCode;

	@BindView(R.id.protocal_checkbox)
	CheckBox protocal_checkbox;

	@BindView(R.id.submit)
	Button submit;

	/**
	 * Cached after the first successful load, so later taps on the bank selector reuse it without
	 * another request.
	 */
	List<BankListModel.Bank> bankList;

	/**
	 * Refilled by getProvinceList each time the second bank type is chosen; the province selector
	 * does nothing while this is null or empty.
	 */
	List<ProvinceModel.Province> provinceList;
	/**
	 * Cleared when a province is picked and refilled by getCityList, so it only ever holds cities
	 * of the last chosen province.
	 */
	List<CityModel.City> cityList;

	/**
	 * Set to true only in switchToOtherAuth and never reset in this class; onClick_submit reads it
	 * to choose between confrimMoney and confirm.
	 */
	private boolean xejqMode = false; // 小额鉴权

	// 开户银行代号
	String currentBankCode;
	// 城市代号
	String currentCityCode;
	// 支行代号
	String subBankCode;
	// 支行名称
	String subBankName;
	// 0:未选择银行卡类别 1：平安银行账户 2：其他银行账户
	int subBankType = 0;

    /**
     * onActivityResult matches this code to recognise the result from AuthSearchBankActivity.
     */
    private static final int REQUEST_CODE_SEARCH_BANK = 16;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_auth);
		// Binding has to follow setContentView, because ButterKnife looks the annotated views up
		// in the layout that is already set.
		ButterKnife.bind(this);
		setTitle("实名认证");
		getAuthInfo();
	}

	/**
	 * llMain is made visible only when a non-null model arrives; on an exception the layout's own
	 * visibility stays and only a toast is shown.
	 */
	private void getAuthInfo() {
		showLoading();
		AuthInfoParam param = new AuthInfoParam();
		param.uid = FendedexAppPrefs.getUid();
		new FendedexHttpService(new OnTaskResultListener() {
			public void onProcessData(int requestCode, Object objectResult, Object... objects) throws Exception {
				destroyLoading();
				AuthInfoModel model = (AuthInfoModel) objectResult;
				if (model != null) {
					llMain.setVisibility(View.VISIBLE);

					// Only status 2 prefills and locks the fields; any other status leaves name
					// and ID editable and empty.
					if (model.status == 2) {
						etRealName.setText(model.real_name);
						etRealName.setEnabled(false);
						etSfzNo.setText(model.id_num);
						etSfzNo.setEnabled(false);
						// The editable ID field is hidden but still holds id_num, and sendSMS,
						// confirm, sendMoney and confrimMoney read their ID from it, so etSfzNoDis
						// is for display only.
						etSfzNo.setVisibility(View.GONE);
						// Masking keeps the first and last four characters around eight asterisks,
						// so an 18-character ID shows as 16 characters; an ID of 8 characters or
						// fewer is shown unmasked.
						if (model.id_num != null && model.id_num.length() > 8) {
							String begin = model.id_num.substring(0, 4);
							String end = model.id_num.substring(model.id_num.length() - 4);
							etSfzNoDis.setText(begin + "********" + end);
						} else {
							etSfzNoDis.setText(model.id_num);
						}
						etSfzNoDis.setVisibility(View.VISIBLE);
					}
				}
			}

			public void onException(int requestCode, Exception exception, Object... objects) {
				destroyLoading();
				FendedexApp.toast(exception.getMessage());
			}

			public void onCancel(int requestCode, Object... objects) {

			}
		}).start(1000, "authentication.get_user_info", param, AuthInfoModel.class);
	}

	/**
	 * On success this opens the bank dialog at once, so the first tap on the bank selector loads
	 * the list and then shows it.
	 */
	private void getBankList() {
		showLoading("加载银行列表");
		new FendedexHttpService(new OnTaskResultListener() {
			public void onProcessData(int requestCode, Object objectResult, Object... objects) throws Exception {
				destroyLoading();
				BankListModel model = (BankListModel) objectResult;
				if (model != null && model.list != null && model.list.size() > 0) {
					bankList = model.list;
					showBankDialog();
				} else {
					FendedexApp.toast("无银行信息");
				}
			}

			public void onException(int requestCode, Exception exception, Object... objects) {
				destroyLoading();
				FendedexApp.toast(exception.getMessage());
			}

			public void onCancel(int requestCode, Object... objects) {

			}
		}).start(1000, "authentication.get_bank_code_list", new BaseParam(), BankListModel.class, 10 * 60);
	}

	/**
	 * Only stores the list and opens no dialog; the user taps the province row once loading
	 * finishes.
	 */
	private void getProvinceList() {
		showLoading("加载省列表");
		new FendedexHttpService(new OnTaskResultListener() {
			public void onProcessData(int requestCode, Object objectResult, Object... objects) throws Exception {
				destroyLoading();
				ProvinceModel model = (ProvinceModel) objectResult;
				if (model != null && model.list != null && model.list.size() > 0) {
					provinceList = model.list;
				} else {
					FendedexApp.toast("无省信息");
				}
			}

			public void onException(int requestCode, Exception exception, Object... objects) {
				destroyLoading();
				FendedexApp.toast(exception.getMessage());
			}

			public void onCancel(int requestCode, Object... objects) {

			}
		}).start(1000, "authentication.get_province", new BaseParam(), ProvinceModel.class, 10 * 60);
	}

	/**
	 * Called with the node_nodecode of the picked province; the result feeds the city dialog in
	 * onClick_selShi.
	 */
	private void getCityList(String provinceCode) {
		GetCityParam param = new GetCityParam();
		param.province = provinceCode;

		showLoading("加载城市列表");
		new FendedexHttpService(new OnTaskResultListener() {
			public void onProcessData(int requestCode, Object objectResult, Object... objects) throws Exception {
				destroyLoading();
				CityModel model = (CityModel) objectResult;
				if (model != null && model.list != null && model.list.size() > 0) {
					cityList = model.list;
				} else {
					FendedexApp.toast("无城市信息");
				}
			}

			public void onException(int requestCode, Exception exception, Object... objects) {
				destroyLoading();
				FendedexApp.toast(exception.getMessage());
			}

			public void onCancel(int requestCode, Object... objects) {

			}
		}).start(1000, "authentication.get_city", param, CityModel.class, 10 * 60);
	}

	/**
	 * Checks run in a fixed order, and the first empty value toasts that view's hint and stops, so
	 * only one problem is reported per tap; the bank code comes only from the bank dialog, not
	 * from typed text.
	 */
	private void sendSMS() {
		String realName = etRealName.getText().toString();
		String bankNo =  etBankCardno.getText().toString();
		String sfzNo = etSfzNo.getText().toString();
		String mobile =  etMobile.getText().toString();

		if ( StringUtil.isEmpty(realName)) {
			FendedexApp.toast( etRealName.getHint().toString() );
			return;
		}
		if ( StringUtil.isEmpty(bankNo) ) {
			FendedexApp.toast(etBankCardno.getHint().toString());
			return;
		}
		if ( StringUtil.isEmpty( sfzNo)) {
			FendedexApp.toast(etSfzNo.getHint().toString());
			return;
		}
		if ( StringUtil.isEmpty(mobile)) {
			FendedexApp.toast(etMobile.getHint().toString());
			return;
		}
		if ( StringUtil.isEmpty(currentBankCode)) {
			FendedexApp.toast(tvSelBank.getHint().toString());
			return;
		}

		showLoading("发送中...");

		AuthSmsCodeParam param = new AuthSmsCodeParam();
		param.uid = FendedexAppPrefs.getUid();
		param.cust_name = realName;
		param.acct_id = bankNo;
		param.mobile = mobile;
		param.identity_num = sfzNo;
		param.sbank_code = currentBankCode;

		new FendedexHttpService(new OnTaskResultListener() {
			public void onProcessData(int requestCode, Object objectResult, Object... objects) throws Exception {
				destroyLoading();

				AuthSendSmsModel model = (AuthSendSmsModel) objectResult;
				if (model != null) {
					// Disabling the button after a successful send blocks a second request from
					// this screen; nothing here enables it again.
					if ( model.ok ) {
						tvSendCode.setText( "已发送" );
						tvSendCode.setTextColor(0xff999999);
						tvSendCode.setEnabled(false);
						tvNoticeBot.setText("如5分钟后仍没有收到短信验证码，请尝试更换其他银行卡。");
						tvNoticeBot.setVisibility(View.VISIBLE);
					} else {
						// This flag is the only trigger for offering small-amount verification
						// from the SMS path; any other failure just shows the server message.
						if ( model.need_other_authentication ) {
							tvNoticeBot.setText( model.msg );
							tvNoticeBot.setVisibility( View.VISIBLE );
							showXejqDialog();
						} else {
							FendedexApp.toast(model.msg);
							tvNoticeBot.setText( model.msg );
							tvNoticeBot.setVisibility( View.VISIBLE );
						}
					}
				}
			}

			public void onException(int requestCode, Exception exception, Object... objects) {
				destroyLoading();
				FendedexApp.toast(exception.getMessage());
			}

			public void onCancel(int requestCode, Object... objects) {

			}
		}).start(1000, "authentication.get_sms_code", param, AuthSendSmsModel.class);
	}

	/**
	 * Repeats sendSMS's checks and adds the SMS code; it does not check that a code was actually
	 * requested, and the server decides whether the code matches.
	 */
	private void confirm(){
		String realName = etRealName.getText().toString();
		String bankNo =  etBankCardno.getText().toString();
		String sfzNo = etSfzNo.getText().toString();
		String mobile =  etMobile.getText().toString();
		String smsCode = etSmsCode.getText().toString();

		if ( StringUtil.isEmpty(realName)) {
			FendedexApp.toast( etRealName.getHint().toString() );
			return;
		}
		if ( StringUtil.isEmpty(bankNo) ) {
			FendedexApp.toast(etBankCardno.getHint().toString());
			return;
		}
		if ( StringUtil.isEmpty( sfzNo)) {
			FendedexApp.toast(etSfzNo.getHint().toString());
			return;
		}
		if ( StringUtil.isEmpty(mobile)) {
			FendedexApp.toast(etMobile.getHint().toString());
			return;
		}
		if ( StringUtil.isEmpty(currentBankCode)) {
			FendedexApp.toast(tvSelBank.getHint().toString());
			return;
		}
		if ( StringUtil.isEmpty(smsCode)) {
			FendedexApp.toast(etSmsCode.getHint().toString());
			return;
		}

		showLoading("提交中...");

		AuthConfirmParam param = new AuthConfirmParam();
		param.uid = FendedexAppPrefs.getUid();
		param.cust_name = realName;
		param.acct_id = bankNo;
		param.mobile = mobile;
		param.identity_num = sfzNo;
		param.sbank_code = currentBankCode;
		param.sms_code = smsCode;

		new FendedexHttpService(new OnTaskResultListener() {
			public void onProcessData(int requestCode, Object objectResult, Object... objects) throws Exception {
				destroyLoading();

				AuthOkMsgModel model = (AuthOkMsgModel) objectResult;
				if (model != null) {
					if ( model.ok ) {
						authSuccess();
					} else {
						FendedexApp.toast(model.msg);
						tvNoticeBot.setText( model.msg );
						tvNoticeBot.setVisibility( View.VISIBLE);
					}
				}
			}

			public void onException(int requestCode, Exception exception, Object... objects) {
				destroyLoading();
				FendedexApp.toast(exception.getMessage());
			}

			public void onCancel(int requestCode, Object... objects) {

			}
		}).start(1000, "authentication.confirm", param, AuthOkMsgModel.class);
	}

	/**
	 * The small-amount path checks subBankType instead of currentBankCode, because
	 * switchToOtherAuth hides the bank selector; a branch is required only for type 2.
	 */
	private void sendMoney(){
		String realName = etRealName.getText().toString();
		String bankNo =  etBankCardno.getText().toString();
		String sfzNo = etSfzNo.getText().toString();
		String mobile =  etMobile.getText().toString();

		if ( StringUtil.isEmpty(realName)) {
			FendedexApp.toast( etRealName.getHint().toString() );
			return;
		}
		if ( StringUtil.isEmpty(bankNo) ) {
			FendedexApp.toast(etBankCardno.getHint().toString());
			return;
		}
		if ( StringUtil.isEmpty( sfzNo)) {
			FendedexApp.toast(etSfzNo.getHint().toString());
			return;
		}
		if ( StringUtil.isEmpty(mobile)) {
			FendedexApp.toast(etMobile.getHint().toString());
			return;
		}
		if ( subBankType == 0 ) {
			FendedexApp.toast(tvBankType.getHint().toString());
			return;
		}
		// For type 1 the branch fields may be null, and they are still sent as bank_code and
		// bank_name.
		if ( subBankType == 2 && StringUtil.isEmpty(subBankCode)) {
			FendedexApp.toast(tvSubBank.getHint().toString());
			return;
		}

		showLoading("发送中...");

		SendMoneyParam param = new SendMoneyParam();
		param.uid = FendedexAppPrefs.getUid();
		param.cust_name = realName;
		param.acct_id = bankNo;
		param.mobile_phone = mobile;
		param.id_code = sfzNo;
		param.bank_type = subBankType;
		param.bank_code = subBankCode;
		param.bank_name = subBankName;

		new FendedexHttpService(new OnTaskResultListener() {
			public void onProcessData(int requestCode, Object objectResult, Object... objects) throws Exception {
				destroyLoading();

				AuthOkMsgModel model = (AuthOkMsgModel) objectResult;
				if (model != null) {
					// Like the SMS button, the send-money button is disabled after success, so the
					// amount is requested once per screen.
					if ( model.ok ) {
						tvSendMoney.setText( "已发送" );
						tvSendMoney.setTextColor(0xff999999);
						tvSendMoney.setEnabled(false);
						tvNoticeBot.setText("如5分钟后仍未收到认证金额短信，请尝试登录银行账户交易明细查询；如仍未收到请尝试更换其他银行卡。");
						tvNoticeBot.setVisibility(View.VISIBLE);
					} else {
						FendedexApp.toast( model.msg );
						tvNoticeBot.setText( model.msg );
						tvNoticeBot.setVisibility(View.VISIBLE);
					}
				}
			}

			public void onException(int requestCode, Exception exception, Object... objects) {
				destroyLoading();
				FendedexApp.toast(exception.getMessage());
			}

			public void onCancel(int requestCode, Object... objects) {

			}
		}).start(1000, "authentication.send_money", param, AuthOkMsgModel.class);
	}

	/**
	 * Same checks as sendMoney, plus the amount code the user received; on success it finishes
	 * through authSuccess, like confirm.
	 */
	private void confrimMoney(){
		String realName = etRealName.getText().toString();
		String bankNo =  etBankCardno.getText().toString();
		String sfzNo = etSfzNo.getText().toString();
		String mobile =  etMobile.getText().toString();
		String moneyCode = etMoneyCode.getText().toString();

		if ( StringUtil.isEmpty(realName)) {
			FendedexApp.toast( etRealName.getHint().toString() );
			return;
		}
		if ( StringUtil.isEmpty(bankNo) ) {
			FendedexApp.toast(etBankCardno.getHint().toString());
			return;
		}
		if ( StringUtil.isEmpty( sfzNo)) {
			FendedexApp.toast(etSfzNo.getHint().toString());
			return;
		}
		if ( StringUtil.isEmpty(mobile)) {
			FendedexApp.toast(etMobile.getHint().toString());
			return;
		}
		if ( subBankType == 0 ) {
			FendedexApp.toast(tvBankType.getHint().toString());
			return;
		}
		if ( subBankType == 2 && StringUtil.isEmpty(subBankCode)) {
			FendedexApp.toast(tvSubBank.getHint().toString());
			return;
		}
		if ( StringUtil.isEmpty(moneyCode)) {
			FendedexApp.toast(etMoneyCode.getHint().toString());
			return;
		}

		showLoading("提交中...");

		ConfirmMoneyParam param = new ConfirmMoneyParam();
		param.uid = FendedexAppPrefs.getUid();
		param.cust_name = realName;
		param.acct_id = bankNo;
		param.mobile_phone = mobile;
		param.id_code = sfzNo;
		param.bank_type = subBankType;
		param.bank_code = subBankCode;
		param.bank_name = subBankName;
		param.message_code = moneyCode;

		new FendedexHttpService(new OnTaskResultListener() {
			public void onProcessData(int requestCode, Object objectResult, Object... objects) throws Exception {
				destroyLoading();

				AuthOkMsgModel model = (AuthOkMsgModel) objectResult;
				if (model != null) {
					if ( model.ok ) {
						authSuccess();
					} else {
						FendedexApp.toast(model.msg);
						tvNoticeBot.setText( model.msg );
						tvNoticeBot.setVisibility( View.VISIBLE);
					}
				}
			}

			public void onException(int requestCode, Exception exception, Object... objects) {
				destroyLoading();
				FendedexApp.toast(exception.getMessage());
			}

			public void onCancel(int requestCode, Object... objects) {

			}
		}).start(1000, "authentication.confirm_money", param, AuthOkMsgModel.class);
	}

	@OnClick(2131232530)
	public void onClick_selBank(View v) {
		// The list is loaded lazily; getBankList opens the dialog itself once loading succeeds.
		if (bankList == null || bankList.size() == 0) {
			getBankList();
		} else {
			showBankDialog();
		}
	}

	/**
	 * Labels are built in list order, so the index the dialog returns maps back to the same bank
	 * entry for both name and code.
	 */
	private void showBankDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AuthAlertDialog);
		builder.setTitle("选择银行");
		String[] datas = new String[bankList.size()];
		for (int i=0; i<bankList.size(); i++) datas[i] = bankList.get(i).name;
		builder.setItems(datas, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The size check keeps a stale index from reading past the end if bankList was
				// replaced while the dialog was open.
				if (bankList != null && bankList.size() > which) {
					tvSelBank.setText(bankList.get(which).name);
					currentBankCode = bankList.get(which).code;
				}
			}
		});
		builder.show();
	}

	/**
	 * Choice 0 maps to subBankType 1 and hides the region and branch rows; choice 1 maps to 2,
	 * shows them and starts loading provinces. switchToOtherAuth also calls this with a null view.
	 */
	@OnClick(2131232423)
	public void onClick_selBankType(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AuthAlertDialog);
		builder.setTitle("选择银行");
		final String[] datas = new String[]{"平安银行", "其他银行"};
		builder.setItems(datas, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				tvBankType.setText( datas[which] );
				if ( which == 0 ) {
					subBankType = 1;
					llDiqu.setVisibility( View.GONE );
					llSubBank.setVisibility( View.GONE );
				} else {
					subBankType = 2;

					llDiqu.setVisibility( View.VISIBLE );
					llSubBank.setVisibility( View.VISIBLE );

					getProvinceList();
				}
			}
		});
		builder.show();
	}

	@OnClick(2131232531)
	public void onClick_selSheng(View v) {
		// While provinces are still loading or failed to load, the tap does nothing.
		if ( provinceList == null || provinceList.size() == 0) {

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder( this, R.style.AuthAlertDialog);
			builder.setTitle("选择省份");
			final String[] provinces = new String[provinceList.size()];
			for (int i=0; i<provinceList.size(); i++) provinces[i] = provinceList.get(i).node_nodename;
			builder.setItems( provinces, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					tvSelSheng.setText( provinceList.get( which ).node_nodename );
					// A new province clears the city, city code and branch, so a branch chosen
					// under an earlier province cannot be submitted with the new one.
					cityList = null;
					currentCityCode = null;
					tvSelShi.setText("");
					subBankCode = null;
					subBankName = null;
					tvSubBank.setText("");
					getCityList( provinceList.get( which ).node_nodecode );
				}
			});
			builder.show();
		}
	}

	@OnClick(2131232532)
	public void onClick_selShi(View v) {
		if ( cityList == null || cityList.size() == 0) {

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder( this, R.style.AuthAlertDialog);
			builder.setTitle("选择城市");
			final String[] citys = new String[ cityList.size() ];
			for (int i=0; i<cityList.size(); i++) citys[i] = cityList.get(i).city_areaname;
			builder.setItems( citys, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					tvSelShi.setText( cityList.get( which ).city_areaname );
					// currentCityCode is what onClick_selSubBank requires before it opens the
					// branch search.
					currentCityCode = cityList.get( which ).city_oraareacode;
				}
			});
			builder.show();
		}
	}

	@OnClick(2131232558)
	public void onClick_selSubBank(View v) {
		// A null city code means no city has been picked since the last province change, so the
		// search is refused.
		if ( currentCityCode == null ) {
			FendedexApp.toast("请选择城市");
			return;
		}
        Intent intent = new Intent(this, AuthSearchBankActivity.class);
        // The search screen gets the city code under the key "city_code", and its reply is handled
        // in onActivityResult.
        intent.putExtra("city_code", currentCityCode);
        startActivityForResult(intent, REQUEST_CODE_SEARCH_BANK);
	}

	@OnClick(2131232537)
	public void onClick_sendCode(View v) {
		sendSMS();
	}

	@OnClick(2131232538)
	public void onClick_sendMoney(View v) {
		sendMoney();
	}

	@OnClick(2131232338)
	public void onClick_submit(View v) {
		// The agreement checkbox is checked before any field, so an unchecked box blocks both
		// submit paths.
		if ( !protocal_checkbox.isChecked() ) {
			FendedexApp.toast("请勾选协议");
			return;
		}
		// xejqMode picks the path; once the small-amount path is on, confirm cannot be reached
		// again from this screen.
		if ( xejqMode ) {
			confrimMoney();
		} else {
			confirm();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including the user backing out, leaves the previous
		// branch selection unchanged.
		if( Activity
				.RESULT_OK != resultCode ){
			return;
		}
		if (requestCode == REQUEST_CODE_SEARCH_BANK){
			try{
				// The branch name and code come from the "name" and "code" extras; any exception
				// while reading them is swallowed and the values set so far stay.
				subBankName = data.getStringExtra("name");
				subBankCode = data.getStringExtra("code");
				tvSubBank.setText( subBankName );
			} catch (Exception e){
			}
		}
	}

	@OnClick(2131232056)
	public void onClick_protocal(){
		UILoader.loadUserPrivacyProtocal(this);
	}

	/**
	 * The dialog cannot be cancelled, so the user has to press one of its two buttons; only the
	 * positive one switches paths.
	 */
	private void showXejqDialog() {
		final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_default_style,
				null);
		mDialog.setCancelable(false);
		mDialog.setContentView(view);
		mDialog.show();

		((TextView)view.findViewById(R.id.title)).setText("提示");
		((TextView)view.findViewById(R.id.content_text)).setText("无法发送短信验证码，是否使用小额鉴权？");

		((Button) view.findViewById(R.id.positiveButton)).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						mDialog.dismiss();
						switchToOtherAuth();
					}
				});
		((Button) view.findViewById(R.id.negativeButton)).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
	}

	/**
	 * Hides the bank selector and SMS code row, shows the bank-type and amount-code rows, and
	 * replaces the top notice. It then opens the bank-type dialog at once so the user starts on
	 * the new path.
	 */
	private void switchToOtherAuth() {
		xejqMode = true;

		llSelBank.setVisibility( View.GONE );
		llBankType.setVisibility( View.VISIBLE );

		tvNoticeTop.setText("可能您的银行卡不支持短信验证码方式，您可尝试通过小金额鉴权方式完成实名认证。");
		// The bottom notice holding the SMS failure message is hidden so it does not stay on the
		// new path.
		tvNoticeBot.setVisibility( View.GONE );

		llSmsCode.setVisibility( View.GONE );
		llMoneyCode.setVisibility( View.VISIBLE );

		onClick_selBankType( null );
	}

	private void authSuccess() {
		// The verified flag is stored before the screen closes, so other screens that read
		// FendedexAppPrefs see the user as verified.
		FendedexAppPrefs.setUserHadAuth( true);

		FendedexApp.toast("认证成功");

        String productId = getIntent().getStringExtra("productId");
        // When the caller passed a productId, it is sent back with RESULT_OK so the caller can go
        // on with that product; otherwise only RESULT_OK is set.
        if(productId != null){
            Intent intent = new Intent();
            intent.putExtra("productId", productId);
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_OK);
        }

		finish();
	}

    /**
     * A long press on this view opens the switch dialog directly, without waiting for an SMS
     * failure; returning false reports the long press as not consumed.
     */
    @OnLongClick(2131230784)
    public boolean onLongClick_title(View v) {
        showXejqDialog();
        return false;
    }
}
