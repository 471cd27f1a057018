package cn.fendedex.assistant.activity.buy;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.floatview.dingdan.DingdanFloatManager;
import cn.fendedex.assistant.floatview.zhanghao.FvAlertAlipaySucc;
import cn.fendedex.assistant.http.service.AlipayService;

/**
 * 游戏内支付宝支付结果：成功时显示支付成功悬浮窗，其他结果提示后关闭订单悬浮窗；处理后结束透明页
 */
public class PayHandler extends Handler {
	private Activity activity;

	public PayHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case AlipayService.ORDER_PAY_SUCCESS:
			FvAlertAlipaySucc fv = new FvAlertAlipaySucc(DingdanFloatManager.instance.getContext());
			DingdanFloatManager.instance.showFloatView(fv);
			break;
		case AlipayService.ORDER_HANDLING:
			FendedexApp.toast(activity.getString(R.string.alipay_notice_handing));
			DingdanFloatManager.instance.closeFloatView();
			break;
		case AlipayService.ORDER_PAY_CANCEL:
			FendedexApp.toast(activity.getString(R.string.alipay_notice_user_cancel));
			FendedexApp.mtaTrack("pay_cancel_alipay");
			DingdanFloatManager.instance.closeFloatView();
			break;
		case AlipayService.ORDER_PAY_FAIL:
			FendedexApp.toast(activity.getString(R.string.alipay_notice_failure));
			DingdanFloatManager.instance.closeFloatView();
			break;
		default:
			FendedexApp.toast("" + msg.obj);
			DingdanFloatManager.instance.closeFloatView();
			break;
		}
		activity.finish();
	}
}
