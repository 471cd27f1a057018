/*
 * Fills two containers of a product detail screen with label/value rows for one ProductInfoModel.
 * updateView is the single entry point: it stores the model, clears both layouts and rebuilds them
 * in a fixed order, so calling it again replaces rows instead of appending them. The general
 * layout gets the channel/server row and any account_bind_info filter row; every other row, plus
 * an optional highlighted text view, goes to the product layout. The three add helpers inflate the
 * same row layout and differ only in target container, background and whether the value is parsed
 * as HTML.
 */
package cn.fendedex.assistant.activity.product.account.goods;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.entity.constant.ProductTradeModeConst;
import cn.fendedex.assistant.entity.product.ProductListFilter;
import cn.fendedex.assistant.http.vo.model.product.ProductBindVerifyAttr;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;

import java.util.List;

public class ViewHolderBasicInfo {

    private LinearLayout productInfoLayout;
    private LinearLayout generalInfoLayout;
    BaseActivity activity;
    ProductInfoModel productInfoModel;

    public ViewHolderBasicInfo(BaseActivity activity, View view) {
        this.activity = activity;
        generalInfoLayout = view.findViewById(R.id.general_info_layout);
        productInfoLayout = view.findViewById(R.id.product_info_layout);
    }

    public void updateView(ProductInfoModel productInfoModel) {
        this.productInfoModel = productInfoModel;
        // A null model leaves both layouts showing whatever the previous call built, because the
        // early return comes before the clears.
        if (this.productInfoModel == null) {
            return;
        }

        generalInfoLayout.removeAllViews();

        // An empty server_id means the product is not tied to one server, so a generic string
        // replaces server_name; the row then reads channel_name + "/" + that text.
        final String sidStr = TextUtils.isEmpty(productInfoModel.server_id) ? activity.getString(R.string.all_area_can_use) : productInfoModel.server_name;
        addGeneralProperty(FendedexApp.getContext().getString(R.string.qudao_qufu_maohao), productInfoModel.channel_name + "/" + sidStr);

        productInfoLayout.removeAllViews();

        addProperty(FendedexApp.getContext().getString(R.string.zhanghaomaidian), productInfoModel.product_info);

        if (productInfoModel.product_property != null) {
            for (ProductInfoModel.ProductAttr attr : productInfoModel.product_property) {
                String label = attr.key + "：";
                addProperty(label, attr.value);
            }
        }
        // All bind-verify entries are merged into one HTML string and shown in a single
        // highlighted row, not one row each.
        if (productInfoModel.bind_verify_attrs != null && productInfoModel.bind_verify_attrs.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (ProductBindVerifyAttr productBindVerifyAttr : productInfoModel.bind_verify_attrs) {
                stringBuilder.append(productBindVerifyAttr.key).append("：").append(productBindVerifyAttr.value).append("<br>");
                // Highlight parenthesised notes in red
                if (stringBuilder.indexOf("(") > 0 && stringBuilder.indexOf(")") > stringBuilder.indexOf("(")) {
                    // The test runs on the whole accumulated text on each pass, and the
                    // replacement swaps ASCII parentheses for full-width ones inside a red font
                    // tag, so later passes only react to parentheses from newly appended entries;
                    // a "(" at index 0 fails the > 0 test.
                    stringBuilder = new StringBuilder(stringBuilder.toString().replace("(", "<font color='red'>（").replace(")", "）</font>"));
                }
            }
            // Drop the trailing "<br>"
            if (stringBuilder.length() > 4) {
                // Four is the length of "<br>": for example "a：b<br>" (8 chars) becomes "a：b".
                stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 4));
            }
            // addBindProperty renders through Html.fromHtml, so the <br> and font tags take
            // effect.
            addBindProperty("客服验绑结果：", stringBuilder.toString());
        }

        // Only the two listed trade modes add a trade-type row; any other value adds nothing.
        switch (productInfoModel.trade_mode) {
            case ProductTradeModeConst.TRADE_C2C_ACCOUNT:
                String label = FendedexApp.getContext().getString(R.string.jiaoyileixing);
                addProperty(label, FendedexApp.getContext().getString(R.string.jishou_fahuo_tishi));
                break;
            case ProductTradeModeConst.TRADE_DANBAO_ACCOUNT:
                label = FendedexApp.getContext().getString(R.string.jiaoyileixing);
                addProperty(label, FendedexApp.getContext().getString(R.string.danbao_fahuo_tishi));
                break;
        }

        List<ProductListFilter> filters = productInfoModel.getFilter_list();

        // Only the two known filter keys produce rows: bind info goes to the general layout and
        // trade count to the product layout. Other keys are ignored, and each matching entry adds
        // its own row.
        if (filters != null) {
            for (int i = 0; i < filters.size(); i++) {
                String key = filters.get(i).getKey();
                String value = filters.get(i).getValue();
                if ("account_bind_info".equals(key)) {
                    addGeneralProperty(FendedexApp.getContext().getString(R.string.bangdingqingkuangmaohao), value);
                } else if ("trade_count".equals(key)) {
                    addProperty(FendedexApp.getContext().getString(R.string.jiaoyicishumaohao), value);
                }
            }
        }

        if (StringUtil.isNotEmpty(productInfoModel.validity)) {
            addProperty(activity.getString(R.string.goumaijiezhishijian_m), productInfoModel.validity);
        }
        // The extra text view appears only for accounts flagged is_fendedex_sc_account whose
        // game_id makes FendedexAppPrefs.isWandoujiaGame return false; it is appended last, below
        // all rows.
        if (productInfoModel.is_fendedex_sc_account && !FendedexAppPrefs.isWandoujiaGame(productInfoModel.game_id)) {
            TextView btnKefu = new TextView(activity);
            btnKefu.setPadding(FendedexApp.dipToPx(10),
                    FendedexApp.dipToPx(10),
                    FendedexApp.dipToPx(10),
                    FendedexApp.dipToPx(10));
            btnKefu.setText(R.string.is_8868_account);
            btnKefu.setTextColor(0xfff14118);

            productInfoLayout.addView(btnKefu);
        }

    }

    /**
     * Builds the same row as addProperty but with a tinted background and the value parsed as
     * HTML. It returns nothing, unlike the other two helpers.
     */
    private void addBindProperty(String key, String value) {
        View productinfoItem = activity.getLayoutInflater().inflate(R.layout.dynamic_product_info_txt, null);
        productinfoItem.setBackgroundColor(0xfffef6eb);
        TextView keyView = productinfoItem.findViewById(R.id.attr_key);
        TextView valueView = productinfoItem.findViewById(R.id.attr_value);

        keyView.setText(key);
        valueView.setText(Html.fromHtml(value));

        productInfoLayout.addView(productinfoItem);
    }

    /**
     * Inflates a row with no parent and appends it to productInfoLayout. The value is set as plain
     * text, so any markup shows literally; the value view is returned to the caller.
     */
    private TextView addProperty(String key, String value) {
        View productinfoItem = activity.getLayoutInflater().inflate(R.layout.dynamic_product_info_txt, null);

        TextView keyView = productinfoItem.findViewById(R.id.attr_key);
        TextView valueView = productinfoItem.findViewById(R.id.attr_value);

        keyView.setText(key);
        valueView.setText(value);

        productInfoLayout.addView(productinfoItem);
        return valueView;
    }

    /**
     * Identical to addProperty except that the row goes into generalInfoLayout.
     */
    private TextView addGeneralProperty(String key, String value) {
        View productinfoItem = activity.getLayoutInflater().inflate(R.layout.dynamic_product_info_txt, null);

        TextView keyView = productinfoItem.findViewById(R.id.attr_key);
        TextView valueView = productinfoItem.findViewById(R.id.attr_value);

        keyView.setText(key);
        valueView.setText(value);

        generalInfoLayout.addView(productinfoItem);
        return valueView;
    }

}
