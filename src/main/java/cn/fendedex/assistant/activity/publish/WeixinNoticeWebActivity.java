/*
 * Shows a web notice page that only the page itself can close. It hides the back button and loads
 * the notice page from the app web URL. The page calls jsiWeixinNoticeClose with JSON, and noMore
 * decides whether a preference is stored to stop showing the notice before the activity finishes.
 */
package cn.fendedex.assistant.activity.publish;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseWebActivity;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import org.json.JSONObject;

public class WeixinNoticeWebActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageButton ibBack=(ImageButton)findViewById(R.id.activity_back_btn);
        ibBack.setVisibility(View.INVISIBLE);
        loadUrl(FendedexAppPrefs.getAppWebUrl() + "public/weixin_notice/index.html");
    }

    @JavascriptInterface
    public void jsiWeixinNoticeClose(String jsonObj) {
        try {
            JSONObject json = new JSONObject(jsonObj);
            // optBoolean gives false when noMore is missing or not a boolean, so only an explicit
            // true stores the preference.
            if(json.optBoolean("noMore")) {
                FendedexAppPrefs.setPublishWeixinNoNotice(true);
            }
            finish();
        }
        catch (Exception e){}
    }

    // Back key is disabled; the page closes itself via jsiWeixinNoticeClose
    @Override
    public void onBackPressed() {
    }
}
