/*
 * Lets the user change the login password from two masked inputs, each with its own show/hide
 * toggle. Confirm runs handlePhoneInput, shows the loading view and sends resetPassword for the
 * stored uid. The result returns through the OnTaskResultListener callbacks because the
 * AccountService field is built with this activity as listener. A successful result toasts and
 * finishes the page, while the forgotten-password link sends the user to IdentityCheckActivity
 * instead.
 */
package cn.fendedex.assistant.activity.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.profile.findpwd.IdentityCheckActivity;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.ValidateUtil;

/**
 * 修改密码及处理页
 *
 */
public class ModifyLoginPwdActivity extends BaseProfileActivity implements View.OnClickListener, OnTaskResultListener{
	/**
	 * Message codes read by handler: success toasts and finishes, failure toasts the text in
	 * msg.obj.
	 */
	private static final int MODIFY_LOGIN_PWD_SUCCESS = 1;
    private static final int MODIFY_LOGIN_PWD_FAILURE = 2;
    private ImageButton backBtn;
    private EditText oldPwdEdit, newPwdEdit;
    private Button confirmBtn;
    private TextView forgetPwd;
    private ImageView showOldPwd,showNewPwd;
    
    /**
     * True while the field is masked; each toggle flips it after swapping the transformation and
     * icon.
     */
    private boolean isOldPwdHidden = true;
    private boolean isNewPwdHidden = true;
    /**
     * Built with this activity as listener, so resetPassword results arrive in onProcessData or
     * onException below.
     */
    private AccountService accountService = new AccountService(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        backBtn = (ImageButton) findViewById(R.id.activity_back_btn);
        backBtn.setOnClickListener(this);
        oldPwdEdit = (EditText) findViewById(R.id.old_password_edit);
        newPwdEdit = (EditText) findViewById(R.id.new_password_edit);
        confirmBtn = (Button) findViewById(R.id.confirm_button);
        confirmBtn.setOnClickListener(this);
        forgetPwd = (TextView) findViewById(R.id.forget_pwd_text);
        forgetPwd.setOnClickListener(this);
        // Both inputs are capped at 16 characters before validation ever sees them.
        Utils.limitInputLength(oldPwdEdit,16);
        Utils.limitInputLength(newPwdEdit,16);
        
        showOldPwd = (ImageView) findViewById(R.id.show_old_pwd);
        showOldPwd.setOnClickListener(this);
        showNewPwd = (ImageView) findViewById(R.id.show_new_pwd);
        showNewPwd.setOnClickListener(this);
        
        setTitle("修改密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                back();
	        	break;
	        case R.id.confirm_button:
	        	String oldPwd = oldPwdEdit.getText().toString();
				String newPwd = newPwdEdit.getText().toString();
	            // Nothing is sent unless every check passes; the loading view shown next is closed
	            // only by onProcessData or onException.
	            if(handlePhoneInput(oldPwd, newPwd)) {
	    			showLoading();
	    	    	accountService.resetPassword(FendedexAppPrefs.getUid(), oldPwd, newPwd);
	            }
            	break;
            case R.id.forget_pwd_text:
                Intent intent = new Intent(this, IdentityCheckActivity.class);
				// Passes state 2, where ModifyPayPwdActivity passes 3, and finishes this page so
				// it is not left behind the identity check.
				intent.putExtra("state", 2);
                startActivity(intent);
                finish();
                break;
	        case R.id.show_old_pwd:
	        	switchOldPwdTextVisible();
				break;
				
	        case R.id.show_new_pwd:
	        	switchNewPwdTextVisible();
				break;
	        default:
		        	break;
				
        }
    }
    
    /**
     * Checks run in a fixed order and stop at the first failure with one toast: old empty, old
     * format, new empty, new format, then new equal to old. For example, two identical well-formed
     * passwords pass the first four checks and fail the last; only input passing all five returns
     * true.
     */
    public boolean handlePhoneInput(String oldPwd, String newPwd) {
   		if(TextUtils.isEmpty(oldPwd)){
			FendedexApp.toast(R.string.tip_input_old_password);
			return false;
		}
		if (!ValidateUtil.valiPassword(oldPwd)) {
			FendedexApp.toast(R.string.tip_error_password_format);
			return false;
		}
		
		if(TextUtils.isEmpty(newPwd)){
			FendedexApp.toast(R.string.tip_input_new_password);
			return false;
		}
		if (!ValidateUtil.valiPassword(newPwd)) {
			FendedexApp.toast(R.string.tip_error_password_format);
			return false;
		}
		if(newPwd.equals(oldPwd)){
			FendedexApp.toast(R.string.tip_input_different_password);
			return false;
		}
		return true;
    }
    
    /**
	 * 切换旧密码内容是否可见
	 */
	private void switchOldPwdTextVisible() {
		// When currently masked, switches to plain text and the visible icon; otherwise masks
		// again. The flag is flipped afterwards, so it always matches the state just applied.
		if (isOldPwdHidden) {
			oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			showOldPwd.setImageResource(R.drawable.password_visible);
		} else {
			oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			showOldPwd.setImageResource(R.drawable.password_invisible);
		}
		isOldPwdHidden = !isOldPwdHidden;
		oldPwdEdit.postInvalidate();
		Utils.moveCursorToLast(oldPwdEdit);
	}
	
    /**
	 * 切换新密码内容是否可见
	 */
	private void switchNewPwdTextVisible() {
		if (isNewPwdHidden) {
			newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			showNewPwd.setImageResource(R.drawable.password_visible);
		} else {
			newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			showNewPwd.setImageResource(R.drawable.password_invisible);
		}
		isNewPwdHidden = !isNewPwdHidden;
		newPwdEdit.postInvalidate();
		Utils.moveCursorToLast(newPwdEdit);
	}


	@Override
	protected int createContentView() {
		return R.layout.activity_modify_login_password;
	}

	@Override
	protected void initLocalData() {
		
	}

    @Override
	protected void initRemoteData() {

	}

    /**
     * Does nothing, so a cancelled request leaves the loading view up.
     */
    @Override
    public void onCancel(int taskId, Object... params) {
    }

    @Override
    public void onProcessData(int taskId, Object result, Object... params) throws Exception {
        // Loading closes for every task id before the id is checked.
        this.destroyLoading();
    	if(taskId == AccountService.ACCOUNT_ACTION_RESET_PASSWORD) {
    		// result must be a non-null Boolean for this unboxing; false closes loading but keeps
    		// the page open without a toast.
    		boolean flag = (Boolean) result;
    		if (flag) {
    			FendedexApp.toast("修改密码成功");
                finish();
			}
    	}
    }

    @Override
    public void onException(int taskId, Exception e, Object... params) {
        // Loading closes for any task id, but only ACCOUNT_ACTION_RESET_PASSWORD shows the exception message.
        this.destroyLoading();
    	if(taskId == AccountService.ACCOUNT_ACTION_RESET_PASSWORD)
    		FendedexApp.toast("修改密码失败: " + e.getMessage());
    }
    
    /**
     * Closes the loading view for any message before acting on msg.what; unknown codes do nothing
     * else.
     */
    Handler handler = new Handler() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ModifyLoginPwdActivity.this.destroyLoading();
			switch (msg.what) {
				case MODIFY_LOGIN_PWD_SUCCESS:
					FendedexApp.toast("修改密码成功");
					finish();
					break;
				case MODIFY_LOGIN_PWD_FAILURE:
					FendedexApp.toast("修改密码失败: " + msg.obj);
					break;
				default:
					break;
			}
		}
	};
}
