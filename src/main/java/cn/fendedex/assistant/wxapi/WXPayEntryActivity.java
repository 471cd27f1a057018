/*
 * Receives WeChat payment results. For pay responses, when RETURN_TO_PAY is true the error code
 * goes to PayActivity in the "code" extra; otherwise a toast reports the outcome and the flag is
 * set back to true. The activity finishes after every pay response, while responses of other types
 * are only logged.
 */
package cn.fendedex.assistant.wxapi;

import android.content.Intent;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.buy.pay.PayActivity;
import cn.fendedex.assistant.util.log.Logger;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXPayEntryActivity extends WXCallbackActivity{
	/**
	 * Static, so one value is shared by every instance; since the toast path resets it to true, a
	 * false value covers only the next pay response.
	 */
	public static boolean RETURN_TO_PAY = true;

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.info(WXPayEntryActivity.class.getSimpleName(), "onResp", "errCode:" + resp.errCode + ",errStr:" + resp.errStr);
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if(RETURN_TO_PAY) {
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("code", resp.errCode);
                startActivity(intent);
            }else{
                // Only 0 and -2 have fixed messages; any other code shows the response's own error
                // string.
                switch (resp.errCode) {
                    case 0:
                        FendedexApp.toast("支付成功");
                        break;
                    case -2:
                        FendedexApp.toast("用户取消支付");
                        break;
                    default:
                        FendedexApp.toast(resp.errStr);
                        break;
                }
                RETURN_TO_PAY = true;
            }
			finish();
		}
	}
}
