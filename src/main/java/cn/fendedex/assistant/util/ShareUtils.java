/*
 * Opens a share board anchored at the bottom of the window, substituting a default image, title
 * and link for any that are empty. Also builds share links by appending a type code and a share
 * code to the app's web base URL.
 */
package cn.fendedex.assistant.util;

import android.view.Gravity;

import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.share.CustomShareBoard;
import cn.fendedex.assistant.http.vo.param.other.GetShareCodeParam;

import com.umeng.socialize.UMShareListener;

public class ShareUtils {

    public static final int TYPE_SC = 1;
    public static final int TYPE_DC = 2;
    public static final int TYPE_SD = 3;
    public static final int TYPE_ZH = 5;
    public static final int TYPE_LB = 6;
    public static final int TYPE_YXB = 7;
    public static final int TYPE_ZB = 8;
    public static final int TYPE_DL = 9;

    /**
     * desc is passed on without a fallback. param is changed in place to carry the chosen icon, so
     * the caller's object holds the default icon when pic was empty.
     */
    public static void share(BaseActivity activity, UMShareListener listener, String url, String desc, String title, String pic, GetShareCodeParam param) {
        if(StringUtil.isEmpty(pic)){
            pic = "https://app.shop.example/public/icon_app.png";
        }
        if(StringUtil.isEmpty(title)){
            title = "示例商城";
        }
        if (StringUtil.isEmpty(url)) {
            url = "https://app.shop.example/";
        }
        param.setIcon(pic);
        CustomShareBoard shareBoard = new CustomShareBoard(activity, listener, param,  title, desc, pic, url);
        // Anchoring to the decor view with BOTTOM gravity places the board at the bottom of the
        // whole window.
        shareBoard.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Each listed type appends share.html with its own t value and the shareCode as given: TYPE_DC
     * with code abc gives the base plus share.html?t=dc&s=abc. Any other value, including TYPE_DL,
     * returns the base URL unchanged.
     */
    public static String getShareUrl(int type, String shareCode) {
        String url = FendedexAppPrefs.getAppWebUrl();
        switch (type) {
            case TYPE_SC:
                url += "share.html?t=sc&s=" + shareCode;
                break;
            case TYPE_DC:
                url += "share.html?t=dc&s=" + shareCode;
                break;
            case TYPE_SD:
                url += "share.html?t=sd&s=" + shareCode;
                break;
            case TYPE_ZH:
                url += "share.html?t=zh&s=" + shareCode;
                break;
            case TYPE_LB:
                url += "share.html?t=lb&s=" + shareCode;
                break;
            case TYPE_YXB:
                url += "share.html?t=yxb&s=" + shareCode;
                break;
            case TYPE_ZB:
                url += "share.html?t=zb&s=" + shareCode;
                break;
        }
        return url;
    }

}
