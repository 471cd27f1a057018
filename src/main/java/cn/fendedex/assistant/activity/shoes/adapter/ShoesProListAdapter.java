package cn.fendedex.assistant.activity.shoes.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 球鞋商品列表：首张图片、标题、子类型/区服和价格。列表由调用方持有并原地修改。
 */
public class ShoesProListAdapter extends BaseAdapter {

    Activity activity;
    List<ProductInfoModel> list;

    public ShoesProListAdapter(Activity activity, List<ProductInfoModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ProductInfoModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_shoes_product, null);
        }
        ProductInfoModel pro = getItem(position);
        SimpleDraweeView sdvPic = (SimpleDraweeView) convertView.findViewById(R.id.sdv_pic);
        if (pro.system_img != null && pro.system_img.length > 0 && StringUtil.isNotEmpty(pro.system_img[0])) {
            sdvPic.setImageURI(Uri.parse(pro.system_img[0]));
        } else {
            sdvPic.setImageURI((Uri) null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(pro.product_title);
        String server = StringUtil.isEmpty(pro.server_name) ? "" : "/" + pro.server_name;
        ((TextView) convertView.findViewById(R.id.tv_subtype)).setText((pro.product_subtype_name == null ? "" : pro.product_subtype_name) + server);
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + StringUtil.getDoubleWithoutPointZero(pro.product_price));
        return convertView;
    }
}
