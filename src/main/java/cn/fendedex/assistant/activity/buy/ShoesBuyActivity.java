/*
 * Shows a minimal order-confirmation screen with the product title, price, first small image and
 * optional tips, all taken from the inherited productInfo. initView binds the views, and
 * processProductDataView fills them once productInfo is loaded.
 */
package cn.fendedex.assistant.activity.buy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class ShoesBuyActivity extends BaseBuyActivity {
	TextView tvProductName;
	TextView tvProductPrice;
	SimpleDraweeView iv;
	
	LinearLayout layout_tips;
	TextView txt_tips;
	Button btn_buy;
	
	
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passes the code "10" to the base class's two-argument onCreate instead of the
		// one-argument super.
		super.onCreate(savedInstanceState,"10");
		
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_product_buy_shoes);
		setTitle(getString(R.string.title_confirm_order));

		tvProductName=(TextView)findViewById(R.id.product_name);
		tvProductPrice=(TextView)findViewById(R.id.price);
		iv=(SimpleDraweeView)findViewById(R.id.product_img);
		
		layout_tips=(LinearLayout)findViewById(R.id.layout_tips);
		txt_tips=(TextView)findViewById(R.id.txt_tips);
		btn_buy=(Button)findViewById(R.id.btn_buy);
		
	}

	@Override
	public void processProductDataView() {
		tvProductName.setText(productInfo.product_title);
		tvProductPrice.setText("￥"+StringUtil.getDoubleWithoutPointZero(productInfo.product_price));
		
		// The image is set only when at least one small image exists.
		if (productInfo.getImgs_small()!=null&&productInfo.getImgs_small().length>0)
			iv.setImageURI(productInfo.getImgs_small()[0]);
		
		// The tips row is hidden when tips is null or empty.
		if (productInfo.tips != null && !productInfo.tips.equals("")) {
			layout_tips.setVisibility(View.VISIBLE);
			txt_tips.setText(productInfo.tips);
		} else {
			layout_tips.setVisibility(View.GONE);
		}
	}

}
