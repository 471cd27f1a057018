package cn.fendedex.assistant.activity.peiwan.pay;

import android.os.Handler;
import android.os.Message;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.service.AlipayService;

/**
 * 支付宝支付结果（msg.what为AlipayService的结果码）：9000成功，其余告诉用户原因后按失败上报
 */
class AlipayResultHandler extends Handler {
    private final PwPayActivity activity;

    AlipayResultHandler(PwPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AlipayService.ORDER_PAY_SUCCESS:
                PwPayActivity.notifyPayResult(activity, true);
                break;
            case AlipayService.ORDER_HANDLING:
                // 支付结果确认中，等服务器的通知
                break;
            case AlipayService.ORDER_PAY_CANCEL:
                FendedexApp.toast(R.string.alipay_notice_user_cancel);
                PwPayActivity.notifyPayResult(activity, false);
                break;
            case AlipayService.ERROR_PAY:
                FendedexApp.toast(msg.obj + "");
                PwPayActivity.notifyPayResult(activity, false);
                break;
            default:
                FendedexApp.toast(R.string.pay_failure);
                PwPayActivity.notifyPayResult(activity, false);
                break;
        }
    }
}
