/*
 * Lets the user choose how to recover a password: by answering security questions or by SMS
 * verification. The launching intent's state, account uid and mobile are read once in onCreate and
 * passed on to whichever screen the user picks. Every choice closes this screen, so Back from the
 * next screen skips it.
 */
package cn.fendedex.assistant.activity.profile.findpwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.profile.FindPasswordActivity;
import cn.fendedex.assistant.activity.profile.SetPayPwdActivity;

public class SelectFindPwdActivity extends Activity implements View.OnClickListener {

    /**
     * These defaults of -1 are kept when the launching intent lacks the extra, because getIntExtra
     * returns the given default in that case.
     */
    private int state = -1;
    private int uid = -1;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_find_pwd);
        initView();

        state = getIntent().getIntExtra("state", -1);
        uid = getIntent().getIntExtra("account_uid", -1);
        mobile = getIntent().getStringExtra("account_mobile");
    }

    private void initView() {
        ((TextView) findViewById(R.id.activity_title)).setText("找回密码");
        findViewById(R.id.bt_safe_question).setOnClickListener(this);
        findViewById(R.id.bt_sms).setOnClickListener(this);
        findViewById(R.id.activity_back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bt_safe_question:
                intent = new Intent(this, PwdQuestionCheckActivity.class);
                intent.putExtra("state", state);
                intent.putExtra("account_uid", uid);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_sms:
                // State 3 sends the SMS route to SetPayPwdActivity instead of
                // FindPasswordActivity. Any other state, including the default -1, takes the
                // second branch. Only the mobile is passed here, not the state or uid.
                if (state == 3) {
                    intent = new Intent(this, SetPayPwdActivity.class);
                    intent.putExtra("account_mobile", mobile);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, FindPasswordActivity.class);
                    intent.putExtra("account_mobile", mobile);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.activity_back_btn:
                finish();
                break;
        }
    }
}
