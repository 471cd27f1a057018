package cn.fendedex.assistant.activity.shoes.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;

/**
 * 球鞋详情基本信息：商品描述和各项属性，每项一行“键：值”。
 */
public class ShoesVhBasicInfo {
    BaseActivity activity;
    LinearLayout productInfoLayout;

    public ShoesVhBasicInfo(BaseActivity activity, View view) {
        this.activity = activity;
        productInfoLayout = (LinearLayout) view.findViewById(R.id.product_info_layout);
    }

    public void updateView(ProductInfoModel productInfoModel) {
        if (productInfoModel == null) {
            return;
        }
        productInfoLayout.removeAllViews();
        if (StringUtil.isNotEmpty(productInfoModel.product_info)) {
            addProperty("商品描述：", productInfoModel.product_info);
        }
        if (productInfoModel.product_property != null) {
            for (ProductInfoModel.ProductAttr attr : productInfoModel.product_property) {
                addProperty(attr.key + "：", attr.value);
            }
        }
    }

    private void addProperty(String key, String value) {
        View item = activity.getLayoutInflater().inflate(R.layout.dynamic_product_info_txt, null);
        ((TextView) item.findViewById(R.id.attr_key)).setText(key);
        ((TextView) item.findViewById(R.id.attr_value)).setText(value);
        productInfoLayout.addView(item);
    }
}
