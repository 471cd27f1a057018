/*
 * Handles WeChat SDK responses. A successful authorization forwards its code to LoginActivity in
 * the "code" extra; a cancel or any other error shows a toast instead. The activity finishes after
 * every authorization response, and responses of other types go to the parent callback activity.
 */
package cn.fendedex.assistant.wxapi;

import android.content.Intent;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.login.LoginActivity;
import cn.fendedex.assistant.util.log.Logger;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if(resp.errCode == BaseResp.ErrCode.ERR_OK) {
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                Logger.info("SendAuth code++++++++++++++++", "received", "+++++++++++++++");
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("code", authResp.code);
                startActivity(intent);
            }else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                FendedexApp.toast("取消微信授权");
            }else{
                FendedexApp.toast("授权失败");
            }
            // Runs on success, cancel and failure alike, so the activity never stays open after an
            // authorization response.
            finish();
        } else {
            super.onResp(resp);
        }
    }
}
