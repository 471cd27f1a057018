/*
 * Fills up to four tappable banner slots from a list of banner models and opens the tapped
 * banner's link. The constructor binds the view fields and click handlers through ButterKnife.
 * After that, updateView copies the first four list entries into model1 to model4 and renders each
 * one through setView; a slot without an entry is made invisible and its model cleared. Each
 * layout click handler passes its slot's model to setClick, so a tap always acts on whatever the
 * last updateView call stored.
 */
package cn.fendedex.assistant.activity.homepage.usercenter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ViewHolderService {
    /**
     * The models currently shown in slots 1 to 4. Each is null when the last list was too short
     * for that slot, which makes a tap on that slot do nothing.
     */
    BannerByTagModel model1;
    BannerByTagModel model2;
    BannerByTagModel model3;
    BannerByTagModel model4;

    @BindView(R.id.img1)
    SimpleDraweeView img1;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.msg1)
    TextView msg1;
    @BindView(R.id.layout1)
    RelativeLayout layout1;
    @BindView(R.id.img2)
    SimpleDraweeView img2;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.msg2)
    TextView msg2;
    @BindView(R.id.layout2)
    RelativeLayout layout2;
    @BindView(R.id.img3)
    SimpleDraweeView img3;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.msg3)
    TextView msg3;
    @BindView(R.id.layout3)
    RelativeLayout layout3;
    @BindView(R.id.img4)
    SimpleDraweeView img4;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.msg4)
    TextView msg4;
    @BindView(R.id.layout4)
    RelativeLayout layout4;

    /**
     * Used as the context when setClick asks UILoader to open a link.
     */
    Activity activity;

    public ViewHolderService(Activity activity, View item) {
        this.activity = activity;
        ButterKnife.bind(this, item);
    }

    @OnClick(R.id.layout1)
    public void onClick1() {
        setClick(model1);
    }

    @OnClick(R.id.layout2)
    public void onClick2() {
        setClick(model2);
    }

    @OnClick(R.id.layout3)
    public void onClick3() {
        setClick(model3);
    }

    @OnClick(R.id.layout4)
    public void onClick4() {
        setClick(model4);
    }

    /**
     * Slot n is shown only when the list has at least n entries. For a list of 2, slots 1 and 2
     * are filled, while slots 3 and 4 become INVISIBLE (still taking up space) with null models.
     * Entries past the fourth are ignored.
     */
    public void updateView(List<BannerByTagModel> list) {
        int size = list.size();
        if (size > 0) {
            layout1.setVisibility(View.VISIBLE);
            model1 = list.get(0);
            setView(model1, img1, text1, msg1);
        } else {
            layout1.setVisibility(View.INVISIBLE);
            model1 = null;
        }

        if (size > 1) {
            layout2.setVisibility(View.VISIBLE);
            model2 = list.get(1);
            setView(model2, img2, text2, msg2);
        } else {
            layout2.setVisibility(View.INVISIBLE);
            model2 = null;
        }

        if (size > 2) {
            layout3.setVisibility(View.VISIBLE);
            model3 = list.get(2);
            setView(model3, img3, text3, msg3);
        } else {
            layout3.setVisibility(View.INVISIBLE);
            model3 = null;
        }

        if (size > 3) {
            layout4.setVisibility(View.VISIBLE);
            model4 = list.get(3);
            setView(model4, img4, text4, msg4);
        } else {
            layout4.setVisibility(View.INVISIBLE);
            model4 = null;
        }
    }

    /**
     * The name always replaces the title text. A null image URL leaves the image view untouched.
     * The bubble text is shown only when it is non-empty; otherwise the badge is set to GONE so it
     * takes no space.
     */
    private void setView(BannerByTagModel model, SimpleDraweeView img, TextView text, TextView msg) {
        text.setText(model.getName());
        if (model.getImage_url() != null) {
            img.setImageURI(Uri.parse(model.getImage_url()));
        }
        if (StringUtil.isNotEmpty(model.getBubble())) {
            msg.setText(model.getBubble());
            msg.setVisibility(View.VISIBLE);
        } else {
            msg.setVisibility(View.GONE);
        }
    }

    /**
     * The null check covers taps on hidden slots and taps before the first updateView. The fixed
     * string is passed to the loader together with the banner's link, name and share fields.
     */
    private void setClick(BannerByTagModel model) {
        if (model != null) {
            UILoader.loadHuodongUrl(activity, "app_usercenter_bottom", model.getLink(), model.getName(),
                    model.getShare_desc(), model.getShare_logo());
        }
    }
}
