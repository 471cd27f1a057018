/*
 * Lets the user attach a 360 account to an order, either by registering a new one or by
 * authorising an existing one, and then reports the choice to the server. openActivity passes only
 * an order id, so initView fetches the order and, if it already carries a game account and
 * password, shows them and starts authorisation. openActivity_auth passes the credentials directly
 * and skips that fetch. Registration and authorisation both run in FendedexWebAuth360Activity
 * under one request code, and its returned qId and qAccount are sent with
 * order.replace_360_account. The three HTTP results reach onProcessData and are told apart by task
 * id.
 */
package cn.fendedex.assistant.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.FendedexWebAuth360Activity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;
import cn.fendedex.assistant.http.vo.model.order.CreateNew360AccountResultModel;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.param.account.Replace360AccountParam;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.UILoader;

public class Option360AccountActivity extends BaseActivity implements View.OnClickListener, OnTaskResultListener {
	
	/**
	 * These task ids are compared against rawTaskId in the callbacks, so they must stay distinct
	 * from each other.
	 */
	private final int CREATE_NEW_360_ACCOUNT_ACTION = 23453245;
	private final int ORDER_REPLACE_360_ACCOUNT_ACTION = 23463456;
	private final int GET_ORDER_DETAIL = 879815695;
	/**
	 * Shared by the registration and authorisation launches, so onActivityResult handles both
	 * results the same way.
	 */
	private final int REQUEST_CODE_AUTH360 = 153;
	
	private LinearLayout layout_select_account_option;
	private Button btn_reg_new_account, btn_over_account;
	private LinearLayout layout_reg_new_account;
	private TextView txt_account, txt_copy_account, txt_password, txt_copy_password;
	private Button btn_login;
	private ClipboardManager clipboardManager;
	/**
	 * account and pwd come from the intent, the order detail or a registration result, and
	 * btn_login resubmits whatever they hold.
	 */
	private String orderId, account, pwd;

	public static void openActivity(BaseActivity activity, String orderId){
		Intent intent = new Intent(activity, Option360AccountActivity.class);
		intent.putExtra("orderId", orderId);
		activity.startActivity(intent);
	}
	
	/**
	 * The auth extra makes initView skip the order-detail request and go straight to authorisation
	 * with these credentials.
	 */
	public static void openActivity_auth(BaseActivity activity, String orderId, String account, String pwd){
		Intent intent = new Intent(activity, Option360AccountActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("account", account);
		intent.putExtra("pwd", pwd);
		intent.putExtra("auth", true);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_360account_option);
		setTitle("账号选项");
		initView();
	}

	private void initView() {
		layout_select_account_option = (LinearLayout) findViewById(R.id.layout_select_account_option);
		btn_reg_new_account = (Button) findViewById(R.id.btn_reg_new_account);
		btn_over_account = (Button) findViewById(R.id.btn_over_account);
		
		// 关于已经注册账号信息
		layout_reg_new_account = (LinearLayout) findViewById(R.id.layout_reg_new_account);
		txt_account = (TextView) findViewById(R.id.txt_account);
		txt_copy_account = (TextView) findViewById(R.id.txt_copy_account);
		txt_password = (TextView) findViewById(R.id.txt_password);
		txt_copy_password = (TextView) findViewById(R.id.txt_copy_password);
		btn_login = (Button) findViewById(R.id.btn_login);

		btn_reg_new_account.setOnClickListener(this);
		btn_over_account.setOnClickListener(this);
		txt_copy_account.setOnClickListener(this);
		txt_copy_password.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		
		orderId = getIntent().getStringExtra("orderId");
		account = getIntent().getStringExtra("account");
		pwd = getIntent().getStringExtra("pwd");
		
		if(getIntent().getBooleanExtra("auth", false)){
			showAccountPwdView();
			auth360(account, pwd);
		}else{
			// Non-cancellable loading indicator; every callback calls destroyLoading to remove it.
			showLoadingNotCancel("加载中");
			OrderInfoRequestParam param = new OrderInfoRequestParam();
			param.setUid(FendedexAppPrefs.getUid());
			param.setOrder_id(orderId);
			// The response is parsed as OrderModel and reaches onProcessData under
			// GET_ORDER_DETAIL; an error reaches onException, which closes the screen.
			new FendedexHttpService(this).start(GET_ORDER_DETAIL, "order.get_order_info", param, OrderModel.class);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_reg_new_account:	
			regAndAuth360();
			break;
		case R.id.btn_over_account:
			auth360();
			break;
		case R.id.txt_copy_account:
			// Copying runs only on API level 11 and above; on older versions only a version
			// message is shown.
			if(Build.VERSION.SDK_INT>=11){
				clipboardManager.setText(txt_account.getText().toString().trim());
				FendedexApp.toast(R.string.copy_success);
			}else{
				FendedexApp.toast(R.string.version_unsupport);
			}
			break;
		case R.id.txt_copy_password:
			if(Build.VERSION.SDK_INT>=11){
				clipboardManager.setText(txt_password.getText().toString().trim());
				FendedexApp.toast(R.string.copy_success);
			}else{
				FendedexApp.toast(R.string.version_unsupport);
			}
			break;
		case R.id.btn_login:	
			// Reuses the stored credentials, which are those that showAccountPwdView last
			// displayed.
			auth360(account, pwd);
			break;
		}
	}

	@Override
	public void onProcessData(int rawTaskId, Object dataObj, Object... notThis) throws Exception {
		// The loading indicator is removed first, whatever the task id.
		destroyLoading();
		if(rawTaskId == CREATE_NEW_360_ACCOUNT_ACTION){
			CreateNew360AccountResultModel model = (CreateNew360AccountResultModel) dataObj;
			// A null model is ignored silently; a failed registration shows the server's message.
			if(model != null){
				if(model.isOk()){
					account = model.getAccount();
					pwd = model.getPasswd();
					// Only displays the new credentials; the user has to tap login to authorise
					// with them.
					showAccountPwdView();
				}else{
					FendedexApp.toast(model.getMsg());
				}
			}
		}else if(rawTaskId == ORDER_REPLACE_360_ACCOUNT_ACTION){
			OkMsgModel peroidModel = (OkMsgModel) dataObj;
			// On success, hands the order to UILoader.loadOrderKefuChatBuyer and finishes, so the
			// account cannot be replaced twice from here.
			if(peroidModel.ok){
				UILoader.loadOrderKefuChatBuyer(this, orderId, "", true);
				finish();
			}else{
				FendedexApp.toast(peroidModel.msg);
			}
		}else if(rawTaskId == GET_ORDER_DETAIL){
			// Without order data the selection buttons stay visible.
			if(dataObj == null){
				return;
			}
			OrderModel model = (OrderModel) dataObj;
			// Both fields must be non-null and non-empty; otherwise the user stays on the
			// selection view to choose register or an existing account.
			if(model.getGame_account() != null && model.getGame_password() != null && !model.getGame_account().equals("") && !model.getGame_password().equals("")){
				account = model.getGame_account();
				pwd = model.getGame_password();
				showAccountPwdView();
				auth360(account, pwd);
			}
		}
	}

	@Override
	public void onException(int rawTaskId, Exception exception, Object... notThis) {
		destroyLoading();
		FendedexApp.toast(exception.getMessage());
		// Only a failed order-detail load closes the screen; a failed registration or replace
		// leaves it open so the user can retry.
		if(rawTaskId == GET_ORDER_DETAIL){
			finish();
		}
	}

	@Override
	public void onCancel(int rawTaskId, Object... notThis) {
		destroyLoading();
	}
	
	private void showAccountPwdView(){
		// Swaps the option buttons for the credentials panel and the login button.
		layout_select_account_option.setVisibility(View.GONE);
		layout_reg_new_account.setVisibility(View.VISIBLE);
		txt_account.setText(account);
		txt_password.setText(pwd);
		btn_login.setVisibility(View.VISIBLE);
	}
	
	private void regAndAuth360(){
		Intent intent = new Intent(this, FendedexWebAuth360Activity.class);
		// Passes geneUrlWithUid as false together with the registration URL from the app config.
		intent.putExtra("geneUrlWithUid", false);
		intent.putExtra("url",FendedexAppPrefs.getAppConfigData().reg_360_account_url); 
		startActivityForResult(intent,REQUEST_CODE_AUTH360);
	}
	
	private void auth360(){
		// Null credentials open the authorisation page without prefilled account data.
		auth360(null, null);
	}
	
	private void auth360(String account, String password){
		Intent intent = new Intent(this, FendedexWebAuth360Activity.class);
		intent.putExtra("geneUrlWithUid", false);
		intent.putExtra("url",FendedexAppPrefs.getAppConfigData().auth_360_account_url); 
		// The prefill extras are added only when both account and password are present.
		if(account != null && password != null){
			intent.putExtra("show_auth_360_fv", true); // 360验证是否显示账号密码进入
			intent.putExtra("auth_360_account", account);
			intent.putExtra("auth_360_pwd", password);
		}
		startActivityForResult(intent,REQUEST_CODE_AUTH360);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so data is read only after a completed web
		// flow.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_AUTH360) {
				showLoadingNotCancel("提交中");
				// qId and qAccount returned by the web activity become new_qid and new_account in
				// the replace request.
				String qId = data.getStringExtra("qId");
				String qAccount = data.getStringExtra("qAccount");
				
				Replace360AccountParam param = new Replace360AccountParam();
				param.uid = FendedexAppPrefs.getUid();
				param.order_id = orderId;
				param.new_qid = qId;
				param.new_account = qAccount;
				new FendedexHttpService(this).start(ORDER_REPLACE_360_ACCOUNT_ACTION, "order.replace_360_account", param, OkMsgModel.class);
			}
		}
	}
}
