package cn.fendedex.assistant.activity.peiwan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.peiwan.skill.SellerHomePageActivity;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 聊天对象的资料：头像、昵称，可进入TA的主页
 */
public class PwUserInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_user_info);

        final int userId = getIntent().getIntExtra("userId", 0);
        String userName = getIntent().getStringExtra("userName");
        String userUrl = getIntent().getStringExtra("userUrl");
        setTitle(userName);

        ((SimpleDraweeView) findViewById(R.id.img_head)).setImageURI(userUrl == null ? null : Uri.parse(userUrl));
        ((TextView) findViewById(R.id.txt_username)).setText(userName);
        findViewById(R.id.btn_homepage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PwUserInfoActivity.this, SellerHomePageActivity.class);
                intent.putExtra(SellerHomePageActivity.EXTRA_DASHEN_ID, userId);
                startActivity(intent);
            }
        });
    }
}
