package cn.fendedex.assistant.floatview.zhanghao;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.floatview.dingdan.DingdanFloatManager;

/**
 * 游戏内支付成功的悬浮提示，点“知道了”关闭
 */
public class FvAlertAlipaySucc extends LinearLayout {

    public FvAlertAlipaySucc(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = FendedexApp.dipToPx(16);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);

        TextView textView = new TextView(context);
        textView.setText("支付成功，请到订单中查看");
        textView.setTextColor(Color.BLACK);
        addView(textView);
        Button okButton = new Button(context);
        okButton.setText("知道了");
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DingdanFloatManager.instance.closeFloatView();
            }
        });
        addView(okButton);
    }
}
