package cn.fendedex.assistant.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.util.ACache;
import cn.fendedex.assistant.util.SplashUtil;
import cn.fendedex.assistant.util.UILoader;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 弹窗广告：用首页取到的弹窗广告位(app_tc_ad)，同一个位置在cacheTime秒内只弹一次
 */
public class AdDialog {

    public static void showAdDialog(final Activity activity, int cacheTime, String position) {
        final BannerByTagModel advBanner = new SplashUtil().getAlertAdvBanner();
        if (advBanner == null || advBanner.getImage_url() == null) {
            return;
        }
        ACache cache = ACache.get(activity);
        String key = "ad_dialog_shown_" + position;
        if (cache.getAsString(key) != null) {
            return;
        }
        cache.put(key, "1", cacheTime);

        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Dialog_Full_Transparent).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(R.layout.dialog_activity_push);
        dialog.getWindow().findViewById(R.id.ibt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        SimpleDraweeView imgView = (SimpleDraweeView) dialog.getWindow().findViewById(R.id.img_activity);
        imgView.setImageURI(Uri.parse(advBanner.getImage_url()));
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UILoader.loadHuodongUrl(activity, "app_tc_ad", advBanner.getLink(), advBanner.getName(),
                        advBanner.getShare_desc(), advBanner.getShare_logo());
                dialog.dismiss();
            }
        });
    }
}
