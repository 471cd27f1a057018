package cn.fendedex.assistant.activity.peiwan.pay;

import cn.fendedex.assistant.FendedexApp;

import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;

/**
 * 现在支付(微信)的结果：respCode "00"成功，"01"失败，"02"取消，"03"其他错误
 */
class NowPayResultReceiver extends ReceivePayResult {
    private final PwPayActivity activity;

    NowPayResultReceiver(PwPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(ResponseParams params) {
        if (params == null) {
            return;
        }
        if ("00".equals(params.respCode)) {
            PwPayActivity.notifyPayResult(activity, true);
        } else {
            FendedexApp.toast(params.respMsg);
            PwPayActivity.notifyPayResult(activity, false);
        }
    }
}
