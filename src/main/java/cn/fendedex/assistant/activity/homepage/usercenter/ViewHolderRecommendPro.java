/*
 * Fills a recommended-product card from a RecommendPro and opens product screens when the card is
 * tapped. updateView stores the product in pro and writes the image, title, subtype, description,
 * prices, button visibility and up to two tags. The two click handlers then read ids and names
 * from that stored pro, so a tap before the first updateView would dereference a null pro.
 */
package cn.fendedex.assistant.activity.homepage.usercenter;

import android.app.Activity;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.other.RecommendPro;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;

import com.facebook.drawee.view.SimpleDraweeView;

public class ViewHolderRecommendPro {
    Activity activity;
    /**
     * Set by each updateView call and read by both click handlers, so it refers to the product
     * last shown.
     */
    RecommendPro pro;
    @BindView(R.id.img_game)
    SimpleDraweeView img_game;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.txt_title_type)
    TextView txt_title_type;
    @BindView(R.id.txt_desc)
    TextView txt_desc;
    @BindView(R.id.txt_price)
    TextView txt_price;
    @BindView(R.id.txt_price_dis)
    TextView txt_price_dis;
    @BindView(R.id.txt_tag_1)
    TextView txt_tag_1;
    @BindView(R.id.txt_tag_2)
    TextView txt_tag_2;
    @BindView(R.id.btn_find)
    Button btn_find;

    public ViewHolderRecommendPro(Activity activity, View root) {
        this.activity = activity;
        ButterKnife.bind(this, root);
    }

    @OnClick(R.id.content)
    public void onClick_cont() {
        // The product type id is turned into a String by concatenation before it is passed along.
        UILoader.loadProductDetail(activity, pro.getProduct_type_id() + "", pro.getProduct_id());
    }

    @OnClick(R.id.btn_find)
    public void onClick_find() {
        // btn_find leads to a product list for the game rather than to a single product's detail.
        UILoader.loadProductList(activity, pro.getGame_id(), pro.getGame_name(), pro.getProduct_type_id() + "");
    }

    public void updateView(RecommendPro p) {
        // Shows the find button by default.
        updateView(p, true);
    }

    /**
     * Every call rewrites all text, visibility and tag views, so a reused holder shows only the
     * current product. img_game is cleared when game_pic is null or empty.
     */
    public void updateView(RecommendPro p, boolean isShowBtn) {
        pro = p;
        if (p.getGame_pic() != null && !p.getGame_pic().equals("")) {
            Uri uri = Uri.parse(p.getGame_pic());
            img_game.setImageURI(uri);
        } else {
            img_game.setImageURI((Uri) null);
        }
        txt_title.setText(p.getGame_name());
        txt_title_type.setText(p.getProduct_subtype_name());
        txt_desc.setText(p.getProduct_title());

        txt_price.setText("￥" + StringUtil.getDoubleWithoutPointZero(p.getProduct_price()));
        // The struck-through original price appears only when it is higher than the current price.
        // For example, price 8 with original 10 shows both prices, while equal prices hide the
        // second view.
        if (p.getProduct_original_price() > p.getProduct_price()) {
            txt_price_dis.setVisibility(View.VISIBLE);
            // Adds the strike-through flag while keeping the paint's other flags.
            txt_price_dis.getPaint().setFlags(txt_price_dis.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txt_price_dis.setText("￥" + StringUtil.getDoubleWithoutPointZero(p.getProduct_original_price()));
        } else {
            txt_price_dis.setVisibility(View.GONE);
        }

        btn_find.setVisibility(isShowBtn ? View.VISIBLE : View.GONE);

        // Show at most the first two tags
        txt_tag_1.setVisibility(View.GONE);
        txt_tag_2.setVisibility(View.GONE);
        // i counts the tags shown. With tags [a, b, c], a goes to txt_tag_1, b goes to txt_tag_2,
        // and the loop stops when i reaches 2. An empty list leaves both views hidden, and the
        // for-each requires getProduct_tags not to return null.
        int i = 0;
        for (String tag : p.getProduct_tags()) {
            if (i == 0) {
                txt_tag_1.setText(tag);
                txt_tag_1.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                txt_tag_2.setText(tag);
                txt_tag_2.setVisibility(View.VISIBLE);
            }
            if (++i == 2) break;
        }
    }
}
