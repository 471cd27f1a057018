package cn.fendedex.assistant.activity.publish.account;

import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.insurance.InsruanceCheckModel;
import cn.fendedex.assistant.http.vo.param.insurance.InsuranceCheckParam;
import cn.fendedex.assistant.util.log.Logger;

/**
 * 交易保障险：发布成功后查询商品能否投保，能投保时弹出 InsuranceDialog 让卖家选择投保方案。
 */
public class InsuranceHelper {

	/**
	 * The listener is handed to the dialog and hears its outcome. When the product cannot be
	 * insured, or the check fails, no dialog opens and the listener hears onCancel, as if declined.
	 */
	public static void getInsurance(final BaseActivity activity, final String productId, final InsuranceDialog.Listener listener) {
		InsuranceCheckParam param = new InsuranceCheckParam();
		param.product_id = productId;
		new FendedexHttpService(new OnTaskResultListener() {
			@Override
			public void onProcessData(int requestId, Object result, Object... params) throws Exception {
				InsruanceCheckModel model = (InsruanceCheckModel) result;
				if (model != null && model.enable_insurance && model.insurance_fee_info != null
						&& model.insurance_fee_info.size() > 0 && !activity.isFinishing()) {
					InsuranceDialog dialog = new InsuranceDialog(activity, productId, model.insurance_fee_info);
					dialog.setListener(listener);
					dialog.show();
				} else if (listener != null) {
					listener.onCancel();
				}
			}

			@Override
			public void onException(int requestId, Exception e, Object... params) {
				Logger.error("InsuranceHelper", "getInsurance", e.getMessage());
				if (listener != null) listener.onCancel();
			}

			@Override
			public void onCancel(int requestId, Object... params) {
			}
		}).start("product.insurance_check", param, InsruanceCheckModel.class);
	}
}
