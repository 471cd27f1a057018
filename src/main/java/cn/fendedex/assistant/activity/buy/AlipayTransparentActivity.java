/*
 * Shows a transparent screen whose only job is to start a payment: it takes the serialized
 * PayModel from the intent extra pay_model and passes it to AlipayService.pay, together with a
 * PayHandler bound to this activity.
 */
package cn.fendedex.assistant.activity.buy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.service.AlipayService;
import cn.fendedex.assistant.http.vo.model.order.PayModel;

/**
 * 支付宝快捷支付
 */
public class AlipayTransparentActivity extends Activity {

    private Handler handler = new PayHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        PayModel payModel = (PayModel) getIntent().getSerializableExtra("pay_model");
        AlipayService.pay(this, handler, payModel);
    }
}
