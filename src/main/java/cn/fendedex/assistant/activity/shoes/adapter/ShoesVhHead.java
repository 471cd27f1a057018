package cn.fendedex.assistant.activity.shoes.adapter;

import android.view.View;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;

/**
 * 球鞋详情头部：标题、价格、子类型/区服。
 */
public class ShoesVhHead {
    BaseActivity activity;
    TextView tv_title;
    TextView tv_price;
    TextView tv_subtype;

    public ShoesVhHead(BaseActivity activity, View view) {
        this.activity = activity;
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_subtype = (TextView) view.findViewById(R.id.tv_subtype);
    }

    public void updateView(ProductInfoModel productInfoModel) {
        if (productInfoModel == null) {
            return;
        }
        tv_title.setText(productInfoModel.product_title);
        tv_price.setText("￥" + StringUtil.getDoubleWithoutPointZero(productInfoModel.product_price));
        String server = StringUtil.isEmpty(productInfoModel.server_name) ? "" : "/" + productInfoModel.server_name;
        tv_subtype.setText((productInfoModel.product_subtype_name == null ? "" : productInfoModel.product_subtype_name) + server);
    }
}
