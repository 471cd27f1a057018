/*
 * Exposes script-callable bridge methods to the hosted web page: opening a game or product detail
 * screen from a JSON argument, showing a notice when a start-with-key request arrives, and opening
 * a share panel for an image. JSON errors are caught and printed rather than reported to the page.
 * Work that touches dialogs or the share panel is posted to GlobalVars.globalHandler, because
 * JavascriptInterface calls arrive on a WebView background thread rather than the UI thread.
 */
package cn.fendedex.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.log.Logger;
import cn.fendedex.assistant.widget.NoticeDialog;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONObject;

public class FendedexWebHuodongActivity extends BaseWebActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 跳转游戏详情
	 * @param json
	 */
	@JavascriptInterface
	public void jsiOpenGameDetail(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String packageName = jsonObject.optString("packageName");
			String gameId = jsonObject.optString("gameId");
			String gameName = jsonObject.optString("gameName");
			String gameImageUrl = jsonObject.optString("gameImageUrl");
			// optString returns "" and optInt returns the given default for a missing key, so an
			// absent type becomes 1.
			int productType = jsonObject.optInt("type", 1);

			// Only gameId and gameName are required; packageName, the image URL and the server
			// fields pass through as empty strings when absent.
			if (StringUtil.isEmpty(gameId) || StringUtil.isEmpty(gameName)) {
				FendedexApp.toast(R.string.canshuyouwu);
				return;
			}

			String subTypeId = jsonObject.optString("subTypeId");
			String subTypeName = jsonObject.optString("subTypeName");
			String serverId = jsonObject.optString("serverId");
			String serverName = jsonObject.optString("serverName");
			// -1 stands for no seller when the page omits sellerUid.
			int sellerUid = jsonObject.optInt("sellerUid", -1);

			Intent intent = new Intent(this, GameInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("packageName", packageName);
			bundle.putString("gameId", gameId);
			bundle.putString("gameName", gameName);
			// The image URL is stored under game_image_url, not the JSON key gameImageUrl, so
			// GameInfoActivity must read that name.
			bundle.putString("game_image_url", gameImageUrl);
			bundle.putInt("type", productType);
			bundle.putString("subTypeId", subTypeId);
			bundle.putString("subTypeName", subTypeName);
			bundle.putString("serverId", serverId);
			bundle.putString("serverName", serverName);
			bundle.putInt("sellerUid", sellerUid);
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
			// Malformed JSON ends here with only a stack trace; the user sees no toast.
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void jsiOpenProductDetail(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String productId = jsonObject.optString("productId");
			String productTypeId = jsonObject.optString("productTypeId");

			if (StringUtil.isEmpty(productId) || StringUtil.isEmpty(productTypeId)) {
				FendedexApp.toast(R.string.canshuyouwu);
				return;
			}

			// Both ids must be non-empty; UILoader receives the type id before the product id.
			UILoader.loadProductDetail(this, productTypeId, productId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void jsiStartGameWithKey(String key) {
		try {
			// The dialog is posted to the main-thread handler because this method runs off the UI
			// thread.
			GlobalVars.globalHandler.post(() -> {
				NoticeDialog.makeText(this, "平台已取消手游上号器，请联系客服进行撤单").show();
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void jsiShareImage(String imageUrl) {
		GlobalVars.globalHandler.post(() -> {
			try {
				UMImage image = new UMImage(this, imageUrl);
				// The same image serves as its own thumbnail.
				image.setThumb(image);
				new ShareAction(this)
						.withMedia(image)
						.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback(umShareListener)
						.open();
			} catch (Exception e) {
				// Share failures are logged under the BaseWebActivity tag and the panel is simply
				// not shown.
				Logger.error("BaseWebActivity", "share", e.getMessage());
			}
		});
	}
}
