/*
 * Opens the red-packet claiming web page for a product and returns the packets the page reports to
 * the calling screen. onCreate requires a login, then loads the page with the user id, the product
 * id and the price difference as query values. The page later calls jsiDrawRedpackSuccess with
 * JSON, which is turned into a list of RedPacketItemModel and returned with RESULT_OK.
 */
package cn.fendedex.assistant.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseWebActivity;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 领取红包
 */
public class DrawRedpackActivity extends BaseWebActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a login the activity closes before any URL is built.
		if (!FendedexApp.loginCheck()) {
			finish();
			return;
		}

		Intent intent = getIntent();
		String productId = intent.getStringExtra("productId");
		double price = intent.getDoubleExtra("price", 0);
		double sellPrice = intent.getDoubleExtra("sellPrice", 0);
		// The claimable amount is price minus sell price, rounded half-up to two places; 10.0 −
		// 9.9 evaluates to 0.0999… and becomes 0.1.
		double availableRedPacketAmount = BigDecimal.valueOf(price - sellPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

		String url = FendedexAppPrefs.getAppWebUrl() + "apphongbao/index.html";
		url += "?app_uid=" + FendedexAppPrefs.getUid();
		url += "&product_id=" + productId;
		url += "&price=" + availableRedPacketAmount;

		loadUrl(url);
	}

	/**
	 * 网页领取红包成功后回调
	 * 
	 * @param json 领取到的红包列表
	 */
	@JavascriptInterface
	public void jsiDrawRedpackSuccess(String json){
		try {
			// 解析json
			JSONArray array = new JSONArray(json);
			// An empty array or a parse failure returns without setting a result, and the page
			// stays open.
			if (array.length() > 0) {
				// 领取成功
				List<RedPacketItemModel> redPacketItemList = new ArrayList<RedPacketItemModel>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);

					RedPacketItemModel redPacketItemModel = new RedPacketItemModel();
					redPacketItemModel.setId(jsonObject.optString("id"));
					redPacketItemModel.setTitle("优惠红包");
					// optDouble yields NaN and optString yields an empty string when a key is
					// missing.
					redPacketItemModel.setDenomination(jsonObject
							.optDouble("denomination"));
					redPacketItemModel.setEnd_time(jsonObject
							.optString("end_time"));
					redPacketItemModel.setStatus(1); //始终是可用的

					redPacketItemList.add(redPacketItemModel);
				}

				// 返回领取结果
				Intent intent = new Intent();
				// The cast is needed because List is not declared Serializable, while the
				// ArrayList instance is.
				intent.putExtra("redPacketItemList",
						(Serializable) redPacketItemList);

				this.setResult(RESULT_OK, intent);
				finish();

				return;
			}
		} catch (Exception e) {
		}
	}
}
