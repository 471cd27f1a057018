package cn.fendedex.assistant.activity.publish.account;

import android.view.View;
import android.widget.TextView;

import cn.fendedex.assistant.http.vo.model.product.TradeCostModel;
import cn.fendedex.assistant.util.StringUtil;

/**
 * 发布页的交易手续费计算：按 product.trade_cost 返回的费率算出手续费（不低于最低、不高于最高收费），
 * 有会员折扣时打折，再显示卖家实际到账金额。
 */
public class TradeCostHelper {

	private static TradeCostHelper instance;

	public static synchronized TradeCostHelper getInstance() {
		if (instance == null) {
			instance = new TradeCostHelper();
		}
		return instance;
	}

	private TradeCostHelper() {
	}

	/**
	 * Hides the whole fee row while there is no fee model or no positive price. With showDiscount
	 * false the discount text stays hidden and the fee is not discounted.
	 *
	 * For example, price 100 with fee_rate 5, min_fee 1, max_fee 0 (no cap) and discount 8 gives a
	 * fee of 5 × 0.8 = 4 and 96 received.
	 */
	public void calcFee(View rowView, TextView feeView, TextView discountView, TextView receivedView,
			TradeCostModel model, String priceStr, boolean showDiscount) {
		double price = 0;
		try {
			if (StringUtil.isNotEmpty(priceStr)) {
				price = Double.parseDouble(priceStr.trim());
			}
		} catch (NumberFormatException e) {
			price = 0;
		}
		if (model == null || price <= 0) {
			rowView.setVisibility(View.GONE);
			return;
		}

		double fee = price * model.fee_rate / 100;
		if (fee < model.min_fee) {
			fee = model.min_fee;
		}
		if (model.max_fee > 0 && fee > model.max_fee) {
			fee = model.max_fee;
		}
		if (showDiscount && model.discount > 0 && model.discount < 10) {
			fee = fee * model.discount / 10;
			discountView.setText("(" + StringUtil.getDoubleWithoutPointZero(model.discount) + "折)");
			discountView.setVisibility(View.VISIBLE);
		} else {
			discountView.setVisibility(View.GONE);
		}
		// 向上取整到分（先舍去 double 运算的误差，如 1288×5% 得 64.40000000000001），且不超过售价
		fee = Math.min(Math.ceil(Math.round(fee * 10000) / 100.0) / 100, price);

		feeView.setText("￥" + StringUtil.getDoubleWithoutPointZero(fee));
		receivedView.setText("￥" + StringUtil.getDoubleWithoutPointZero(Math.round((price - fee) * 100) / 100.0));
		rowView.setVisibility(View.VISIBLE);
	}
}
