/*
 * Shows the user's bound mobile number with its middle digits masked, and offers two actions:
 * going back, or replacing this page with MoblieBindActivity to change the number. The number
 * arrives as the "mobile" intent extra read in initView.
 */
package cn.fendedex.assistant.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.StringUtil;

/**
 * 已绑定手机号处理页
 *
 */
public class MoblieBoundActivity extends BaseProfileActivity implements View.OnClickListener{
    private ImageButton backBtn;
    private Button modifyBtn;
    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
		String mobile = this.getIntent().getStringExtra("mobile");
        backBtn = (ImageButton) findViewById(R.id.activity_back_btn);
        backBtn.setOnClickListener(this);
        modifyBtn = (Button) findViewById(R.id.modify_button);
        modifyBtn.setOnClickListener(this);
        tv = (TextView)findViewById(R.id.bound_mobile_text);
		// An empty or missing extra leaves the text view as the layout defines it.
		if(!StringUtil.isEmpty(mobile)){
			// 隐藏手机号中间部分
			StringBuilder maskedMobile = new StringBuilder();
			maskedMobile.append(mobile.substring(0, 3));
			maskedMobile.append("*****");
			// Keeps the first three characters and everything from index 8 on, so "13812345678"
			// becomes "138*****678"; a number shorter than 8 characters makes substring throw.
			maskedMobile.append(mobile.substring(8, mobile.length()));
			tv.setText(maskedMobile.toString());
		}
		setTitle("绑定手机号");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	case R.id.activity_back_btn:
        		this.back();
	        	break;
	        case R.id.modify_button:
	        	Intent intent = new Intent(this, MoblieBindActivity.class);
	        	startActivity(intent);
                // Finishing here means going back from the bind page does not return to this one.
                finish();
	        	break;
        }
    }

	@Override
	protected int createContentView() {
		return R.layout.activity_bound_mobile;
	}

	@Override
	protected void initLocalData() {
		
	}

    @Override
    protected void initRemoteData() {

    }


}
