/*
 * Shows one banner image and opens its link when the image is tapped. The constructor binds the
 * image view. Each updateView replaces the click listener with one bound to the new model and
 * loads the image URL when present.
 */
package cn.fendedex.assistant.activity.homepage.usercenter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.util.UILoader;

import com.facebook.drawee.view.SimpleDraweeView;

public class ViewHolderBanner {
    Activity activity;

    @BindView(R.id.img_banner_middle)
    SimpleDraweeView img_banner_middle;

    public ViewHolderBanner(Activity activity, View view) {
        this.activity = activity;
        ButterKnife.bind(this, view);
    }

    public void updateView(final BannerByTagModel model) {
        // Replacing the listener on every update makes a recycled row open the current model's
        // link, not the previous one's.
        img_banner_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UILoader.loadHuodongUrl(activity, "app_usercenter_middle", model.getLink(), model.getName(), model.getShare_desc(), model.getShare_logo());
            }
        });

        // When the URL is null, the image is left untouched, so a reused row keeps showing
        // whatever it last loaded.
        if(model.getImage_url()!=null)
            img_banner_middle.setImageURI(Uri.parse(model.getImage_url()));
    }

}
