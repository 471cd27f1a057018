/*
 * Shown when security questions are already set, and offers to change them. Tapping set needs
 * proof of identity first. With a stored mobile the user goes to ModifyQuestionCheckActivity to
 * enter a code; without one, to mobile binding. Both routes finish this screen.
 */
package cn.fendedex.assistant.activity.profile.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.profile.MoblieBindActivity;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;

public class HasSetSafeQuestionActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_set_safe_question);
        initView();
    }

    private void initView() {
        findViewById(R.id.activity_back_btn).setOnClickListener(this);
        findViewById(R.id.tv_set).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_back_btn:
                finish();
                break;
            case R.id.tv_set:
                // With an empty or missing stored mobile there is nowhere to send a code, so
                // binding has to come before the check.
                if(StringUtil.isNotEmpty(FendedexAppPrefs.getUserMobile())){
                    gotoCheckPage();
                }else{
                    gotoBindPage();
                }
                break;
        }
    }

    private void gotoBindPage(){
        Intent intent = new Intent(this, MoblieBindActivity.class);
        intent.putExtra("state",100);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the binding screen
        // returns to whatever opened this one.
        finish();
    }

    private void gotoCheckPage(){
        startActivity(new Intent(this, ModifyQuestionCheckActivity.class));
        finish();
    }
}
