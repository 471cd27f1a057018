/*
 * Collects a new payment password, a phone number and a verification code in a dialog, requests
 * the code by voice or SMS, and submits all three to AccountService. Code requests report back
 * through this object's OnTaskResultListener methods. A worker thread then drives a 60-second
 * countdown by posting messages to handler, which changes the code button and the voice/SMS switch
 * on the thread that created the dialog. authMethod is shared by the request and submit steps, so
 * the channel chosen last is also sent with setPayPassword. After a successful submit the dialog
 * closes and notifies whichever callback its constructor received.
 */
package cn.fendedex.assistant.activity.buy.pay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.mobiledata.IMobileDataPay;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.vo.model.user.SendSmsCodeModel;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.SoftKeyboardUtil;
import cn.fendedex.assistant.util.ValidateUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnTaskResultListener itself so the code-request calls in onClick can pass this; the
 * submit call uses its own anonymous listener instead.
 */
public class PaySetPayPasswordDialog extends Dialog implements OnTaskResultListener, View.OnClickListener {
	
	private EditText pay_password;
	private EditText phone;
	private EditText yzm;
	private ImageButton lookPwd;
	private TextView auth_switch_textview;
	private Button get_auth_code_button;
	private LinearLayout auth_switch_layout;
	private ImageView auth_switch_button;
	private TextView txt_voice_tip;
	private Button positiveButton;
	private Button negativeButton;

	/**
	 * Message codes read from msg.what in handler; SEND_AUTH_CODE_FAILURE and CHANGE_UI share the
	 * branch that restores the voice/SMS switch.
	 */
	private final int AUTH_CODE_TIME = 0;
	private final int SEND_AUTH_CODE_SUCCESS = 1;
	private final int SEND_AUTH_CODE_FAILURE = 2;
	private final int CHANGE_UI = 3;
	/**
	 * Only one of payView and mobileDatapay is set, depending on which constructor ran; the submit
	 * success path checks them in that order.
	 */
	private IPayView payView;

	/**
	 * Must be a BaseActivity, because the submit path casts it to show and remove the loading
	 * indicator.
	 */
	private Context context;
	/**
	 * auth_switch_button flips this value, so its first tap from -1 selects voice;
	 * get_auth_code_button always sets voice.
	 */
	private int authMethod = -1; // 验证码获取方式，默认未选择（1：语音，0：短信）

	private boolean showPwdFlag = false;  //密码显示标记，false：密码不可见  true：密码可见
	private IMobileDataPay mobileDatapay;

	/**
	 * Leaves mobileDatapay null, so payView receives afterSetPaypassword.
	 */
	public PaySetPayPasswordDialog(Context context,int theme,IPayView payView) {
		super(context,theme);
		this.context = context;
		this.payView = payView;
	}

	/**
	 * Leaves payView null, so mobileDatapay receives afterSetPaypassword.
	 */
	public PaySetPayPasswordDialog(Context context,int theme,IMobileDataPay mobileDatapay) {
		super(context,theme);
		this.context = context;
		this.mobileDatapay = mobileDatapay;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay_pwd_set);

		pay_password = (EditText) findViewById(R.id.pay_password);
		phone = (EditText) findViewById(R.id.phone);
		// Prefills the stored mobile number; the field stays editable, and every request reads it
		// again.
		phone.setText(FendedexAppPrefs.getUserMobile());
		yzm = (EditText) findViewById(R.id.yzm);
		lookPwd = (ImageButton) findViewById(R.id.btn_look_pwd);
		auth_switch_textview = (TextView) findViewById(R.id.auth_switch_textview);
		get_auth_code_button = (Button) findViewById(R.id.get_auth_code_button);
		auth_switch_layout = (LinearLayout) findViewById(R.id.auth_switch_layout);
		auth_switch_button = (ImageView) findViewById(R.id.auth_switch_button);
		txt_voice_tip = (TextView) findViewById(R.id.txt_voice_tip);
		positiveButton = (Button) findViewById(R.id.positiveButton);
		negativeButton = (Button) findViewById(R.id.negativeButton);

		auth_switch_textview.setOnClickListener(this);
		get_auth_code_button.setOnClickListener(this);
		auth_switch_button.setOnClickListener(this);
		lookPwd.setOnClickListener(this);
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);

		// Places the number from getVoiceVcodePhone between two string resources;
		// auth_switch_button later shows or hides this tip with the chosen method.
		String tip = context.getResources().getString(R.string.voice_code_tip_start) + FendedexAppPrefs.getVoiceVcodePhone() + context.getResources().getString(R.string.voice_code_tip_end);
		txt_voice_tip.setText(tip);
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the dialog and runs
	 * these view changes there even when the countdown thread posts them.
	 */
	Handler handler = new Handler() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AUTH_CODE_TIME:
				// arg1 is the seconds left: 60 down to 1 keep the button disabled with the count,
				// e.g. arg1 = 42 shows the label followed by (42); 0 re-enables it with the plain
				// label.
				int pastSecond = msg.arg1;
				if (pastSecond > 0) {
					get_auth_code_button.setEnabled(false);
					get_auth_code_button.setText(context.getString(R.string.get_auth_code) + "(" + pastSecond + ")");
				} else {
					get_auth_code_button.setEnabled(true);
					get_auth_code_button.setText(R.string.get_auth_code);
				}
				break;
			// Both cases reset the same way: the switch row comes back, and the code button is
			// hidden but left enabled and blue for the next request.
			case SEND_AUTH_CODE_FAILURE:
			case CHANGE_UI:
				auth_switch_layout.setVisibility(View.VISIBLE);
				get_auth_code_button.setVisibility(View.GONE);
				get_auth_code_button.setTextColor(context.getResources().getColor(R.color.blue_text));
				get_auth_code_button.setEnabled(true);
				break;
			}
		}

	};

	
	@Override
	public void onProcessData(int taskcode, Object _data, Object... params)
			throws Exception {
		// Only the code requests in onClick use this listener, so a non-null result is cast to
		// SendSmsCodeModel.
		if(_data!=null){
			final SendSmsCodeModel res = (SendSmsCodeModel)_data;
			// The countdown sleeps between steps, so it runs on a new thread and reaches the views
			// only through handler messages.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					if(res.isIs_send()){
					handler.sendEmptyMessage(SEND_AUTH_CODE_SUCCESS);
						// Counts 60, 59, … 0, so 61 AUTH_CODE_TIME messages go out about a second
						// apart, and one CHANGE_UI follows the last of them.
						int totalSecond = 60;
						try {
							while (totalSecond >= 0) {
								Message msg = Message.obtain();
								msg.arg1 = totalSecond;
								msg.what = AUTH_CODE_TIME;
								handler.sendMessage(msg);
								totalSecond--;
								Thread.sleep(1000);
							}
							Message msg = Message.obtain();
							msg.what = CHANGE_UI;
							handler.sendMessage(msg);
						} catch (InterruptedException e) {
						}
					}else{
						// On a refused send the server's message is shown and the switch row is
						// restored so another method can be chosen.
						FendedexApp.toast(res.getMsg());
						handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
					}
				}
			}).start();
		}
	}

	@Override
	public void onCancel(int taskcode, Object... params) {
		
	}

	@Override
	public void onException(int taskcode, Exception ex, Object... params) {
		// A failed request restores the same UI as a refused one.
		FendedexApp.toast(ex.getMessage());
		handler.sendEmptyMessage(SEND_AUTH_CODE_FAILURE);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.auth_switch_textview:
			// Before a code request, both code buttons require a non-empty phone field that passes
			// ValidateUtil.
			if(TextUtils.isEmpty(phone.getText().toString())){
				FendedexApp.toast(R.string.hint_input_mobile);
				return;
			} else if(!ValidateUtil.valiPhoneNumber(phone.getText().toString())){
				FendedexApp.toast(R.string.tip_error_account_format);
				return;
			} else if(TextUtils.isEmpty(phone.getText().toString())){
				FendedexApp.toast(getContext().getString(R.string.tip_input_password));
				return;
			}
			
			// The switch row is swapped for a disabled grey code button before the request; the
			// countdown or a failure message later switches it back.
			auth_switch_layout.setVisibility(View.GONE);
			get_auth_code_button.setVisibility(View.VISIBLE);
			get_auth_code_button.setEnabled(false);
			get_auth_code_button.setTextColor(Color.LTGRAY);
			// A request goes out only when authMethod is 1 or 0; with the initial -1 nothing is
			// sent.
			if(authMethod == 1){
				new AccountService(this).sendVoiceVcode(phone.getText().toString());
			}else if(authMethod == 0){
				new AccountService(this).sendSmsVcode(phone.getText().toString(),"paypwd");
			}
			break;
		case R.id.get_auth_code_button:
			if(TextUtils.isEmpty(phone.getText().toString())){
				FendedexApp.toast(R.string.hint_input_mobile);
				return;
			} else if(!ValidateUtil.valiPhoneNumber(phone.getText().toString())){
				FendedexApp.toast(R.string.tip_error_account_format);
				return;
			}
			auth_switch_layout.setVisibility(View.GONE);
			get_auth_code_button.setVisibility(View.VISIBLE);
			get_auth_code_button.setEnabled(false);
			get_auth_code_button.setTextColor(Color.LTGRAY);
			// This button always asks for a voice code and records voice as the method for the
			// submit step.
			this.authMethod = 1;
			new AccountService(this).sendVoiceVcode(phone.getText().toString());
			break;
		case R.id.auth_switch_button:
			// Any value other than 1, including the initial -1, switches to voice; only 1 switches
			// to SMS.
			if(authMethod == 1){
				authMethod = 0;
				auth_switch_textview.setText(R.string.duanxinyanzenma);
				txt_voice_tip.setVisibility(View.GONE);
			}else{
				authMethod = 1;
				auth_switch_textview.setText(R.string.yuyinyanzhengma);
				txt_voice_tip.setVisibility(View.VISIBLE);
			}
			break;
			case R.id.btn_look_pwd:

				// showPwdFlag records which of the two input types is in place; each tap swaps the
				// type, the icon and the flag together.
				if (showPwdFlag) {
					pay_password.setInputType(129);
					lookPwd.setImageResource(R.drawable.password_invisible);
					showPwdFlag=false;
				} else {
					pay_password.setInputType(144);
					lookPwd.setImageResource(R.drawable.password_visible);
					showPwdFlag=true;
				}
				// Puts the cursor back at the end of the existing text after the type change.
				Editable editText = pay_password.getText();
				Selection.setSelection(editText, editText.length());
				break;
			case R.id.positiveButton:
				String password = pay_password.getText().toString();
				String phoneNum =phone.getText().toString();
				String yanzhenma = yzm.getText().toString();
				// The number must be 11 characters after trimming; the password and the code only
				// need to be non-empty.
				if (password.equals("")) {
					FendedexApp.toast(getContext().getString(R.string.tip_input_pay_password));
					return;
				} else if (phoneNum.equals("") || phoneNum.trim().length() != 11) {
					FendedexApp.toast(getContext().getString(R.string.please_input_right_phone_no));
					return;
				} else if (yanzhenma.equals("")) {
					FendedexApp.toast(getContext().getString(R.string.tip_input_auth_code));
					return;
				}

				((BaseActivity)context).showLoading(getContext().getString(R.string.is_setting));
				// Sends uid, 0, an empty string, the new password, the phone, the code and
				// authMethod; both callbacks remove the loading indicator, and a false result
				// leaves the dialog open with no message.
				new AccountService(new OnTaskResultListener() {
					@Override
					public void onProcessData(int taskcode, Object json, Object... params) {
						((BaseActivity)context).destroyLoading();
						// The result is read as a Boolean; only true marks the pay password as set
						// in prefs, closes the dialog and notifies the caller.
						if((Boolean)json){
							FendedexApp.toast(getContext().getString(R.string.you_already_success_set_pay_pwd));
							FendedexAppPrefs.setIsPayPassword(true);
							dismiss();
							if(payView!=null){
								payView.afterSetPaypassword();
							}else if(mobileDatapay!=null){
								mobileDatapay.afterSetPaypassword();
							}
						}
					}

					@Override
					public void onCancel(int taskcode, Object... params) {

					}

					@Override
					public void onException(int taskcode, Exception ex, Object... params) {
						((BaseActivity)context).destroyLoading();
						FendedexApp.toast(ex.getMessage());
					}
				}).setPayPassword(FendedexAppPrefs.getUserInfo().getUid(),0,"",pay_password.getText().toString(),phone.getText().toString(), yzm.getText().toString(), authMethod);
				break;
			case R.id.negativeButton:
				SoftKeyboardUtil.hideSoftKeyboard(context);
				showPwdFlag=false;  //设置密码默认隐藏
				dismiss();
				break;
		}
	}
	/**
	 * Asks for the keyboard on pay_password once, 300 ms after the call, from the Timer's
	 * background thread; the timer then cancels itself so its thread ends after that single run.
	 */
	public void showSoftInput(){
		final Timer timer= new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputMethodManager=(InputMethodManager)pay_password.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(pay_password,0);
				timer.cancel();
			}
		},300);

	}

}
