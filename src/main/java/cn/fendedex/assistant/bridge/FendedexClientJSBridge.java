/*
 * Static handlers that a WebView page calls with a JSON argument to act on the native side: open a
 * web page, show a toast, copy text to the clipboard, launch game, product or arbitrary in-app
 * screens, return the logged-in user's data, and start a share. Every handler takes the same
 * Activity, WebView and JSONObject triple, and several ignore one or both of the first two. Keys
 * read with getString end in a caught, printed JSONException when absent. Keys read with optString
 * fall back to an empty string or a given default and are then checked. The share handler reports
 * back by loading a javascript: URL into the same WebView.
 */
package cn.fendedex.assistant.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.fendedex.assistant.DensityUtil;
import cn.fendedex.assistant.activity.buy.CoinDetailActivity;
import cn.fendedex.assistant.activity.buy.DcDetailActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.product.recharge.ScDetailActivity;
import cn.fendedex.assistant.entity.client.MemberInfo;
import cn.fendedex.assistant.util.crypto.Md5Util;
import cn.fendedex.assistant.util.ShareHelper;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.WebUtil;
import cn.fendedex.assistant.util.log.LogUtil;
import cn.fendedex.assistant.util.UserManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class FendedexClientJSBridge {

    /**
     * Needs both "title" and "url". If either key is absent, getString throws and the exception is
     * only printed. If both are present but either is empty, nothing happens.
     */
    public static void openUrl(final Activity activity, WebView webView, JSONObject jsonData) {
        try {
            String title = jsonData.getString("title");
            String url = jsonData.getString("url");
            if (!StringUtil.isEmpty(title) && !StringUtil.isEmpty(url)) {
                WebUtil.openWebPage(activity, url, title);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the page-supplied "message". An absent key ends in the caught JSONException, and an
     * empty one is ignored.
     */
    public static void showToast(final Activity activity, WebView webView, JSONObject jsonData) {
        try {
            String message = jsonData.getString("message");
            if (!StringUtil.isEmpty(message)) {
                DensityUtil.showToast(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies "text" into the system clipboard through the WebView's context; the activity argument
     * is unused.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void toPasteboard(final Activity activity, WebView webView, JSONObject jsonData) {
        try {
            String text = jsonData.getString("text");
            if (!StringUtil.isEmpty(text)) {
                // Level 11 is the Honeycomb constant named in the annotation. On lower levels
                // nothing is copied and only a toast is shown.
                if (Build.VERSION.SDK_INT >= 11) {
                    ClipboardManager clip = (ClipboardManager) webView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(text);
                    DensityUtil.showToast("复制成功");
                } else {
                    DensityUtil.showToast("版本支持");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "gameId" and "gameName" are required. Other strings default to "" through optString,
     * "type" falls back to 1 and "sellerUid" to -1 when absent or not numeric, and every value is
     * copied into the extras.
     */
    public static void openGameDetail(final Activity activity, WebView webView, JSONObject jsonData) {
        try {
            String packageName = jsonData.optString("packageName");
            String gameId = jsonData.optString("gameId");
            String gameName = jsonData.optString("gameName");
            String gameImageUrl = jsonData.optString("gameImageUrl");
            int type = jsonData.optInt("type", 1);

            String subTypeId = jsonData.optString("subTypeId");
            String subTypeName = jsonData.optString("subTypeName");
            String serverId = jsonData.optString("serverId");
            String serverName = jsonData.optString("serverName");
            int sellerUid = jsonData.optInt("sellerUid", -1);
            if (!StringUtil.isEmpty(gameId) && !StringUtil.isEmpty(gameName)) {
                Intent intent = new Intent(webView.getContext(), GameInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("packageName", packageName);
                bundle.putString("gameId", gameId);
                bundle.putString("gameName", gameName);
                // The image URL goes under the snake_case extra "game_image_url", unlike its
                // camelCase JSON key, so the receiving screen must read that exact name.
                bundle.putString("game_image_url", gameImageUrl);
                bundle.putInt("type", type);
                bundle.putString("subTypeId", subTypeId);
                bundle.putString("subTypeName", subTypeName);
                bundle.putString("serverId", serverId);
                bundle.putString("serverName", serverName);
                bundle.putInt("sellerUid", sellerUid);
                intent.putExtras(bundle);
                // Started from the WebView's context rather than from the activity argument.
                webView.getContext().startActivity(intent);
            } else {
                DensityUtil.showToast("参数传入有误");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes "productId" to a screen chosen by "productTypeId": "3" opens GoodsInfoActivity, "5"
     * or "6" DcDetailActivity, "4" ScDetailActivity and "1" CoinDetailActivity. Any other value,
     * such as "2", shows an error toast. Each screen gets the ID in the extra "product_id".
     */
    public static void openProductDetail(final Activity activity, WebView webView, JSONObject jsonData) {
        try {
            String productId = jsonData.optString("productId");
            String productTypeId = jsonData.optString("productTypeId");
            if (!StringUtil.isEmpty(productId) && !StringUtil.isEmpty(productTypeId)) {
                // The comparison is on strings. An integer JSON value 3 still matches because
                // optString turns it into "3", but 3.0 would become "3.0" and fall to the error
                // toast.
                if ("3".equals(productTypeId)) {
                    Intent intent = new Intent(activity, GoodsInfoActivity.class);
                    intent.putExtra("product_id", productId);
                    activity.startActivity(intent);
                } else if ("5".equals(productTypeId) || "6".equals(productTypeId)) {
                    Intent intent = new Intent(activity, DcDetailActivity.class);
                    intent.putExtra("product_id", productId);
                    activity.startActivity(intent);
                } else if ("4".equals(productTypeId)) {
                    Intent intent = new Intent(activity, ScDetailActivity.class);
                    intent.putExtra("product_id", productId);
                    activity.startActivity(intent);
                } else if ("1".equals(productTypeId)) {
                    Intent intent = new Intent(activity, CoinDetailActivity.class);
                    intent.putExtra("product_id", productId);
                    activity.startActivity(intent);
                } else {
                    DensityUtil.showToast("商品类型ID有误");
                }
            } else {
                DensityUtil.showToast("参数传入有误");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A logged-out user gets an empty string, not "{}". Otherwise the result is a JSON string with
     * uid, mobile, qq and md5str.
     */
    public static String getUserInfo(Activity activity, WebView webView, JSONObject jsonData) {
        if (!DensityUtil.isLoggedIn()) {
            return "";
        }
        JSONObject obj = new JSONObject();
        MemberInfo memberInfo = UserManager.getMemberInfo();
        try {
            obj.put("uid", memberInfo.getUid());
            obj.put("mobile", memberInfo.getMobile());
            obj.put("qq", memberInfo.getQq());
            // md5str is the MD5 of a fixed prefix, the uid and the package name joined in that
            // order, so it depends only on the uid and is the same on every call for a given
            // member.
            obj.put("md5str", Md5Util.md5("Acme" + memberInfo.getUid() + "cn.fendedex.assistant"));
        } catch (JSONException e) {
            // put throws only for values JSONObject rejects. The object built up to that point is
            // still returned.
            LogUtil.logError();
        }
        return obj.toString();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void openActivity(final Activity activity, WebView webView, JSONObject jsonData) {
        try {
            Uri content_url = Uri.parse(jsonData.getString("content"));
            String host = content_url.getHost();
            String scheme = content_url.getScheme();
            if ("fendedex".equals(scheme)) {
                Class clazz = Class.forName("cn.fendedex.assistant.activity." + host);
                Intent intent = new Intent();
                intent.setClass(activity, clazz);
                Set<String> names = content_url.getQueryParameterNames();
                for (String name : names) {
                    String value = content_url.getQueryParameter(name);
                    // When the text after "_" is not an integer, as in "_abc", parseInt throws and
                    // the raw string is stored, underscore included.
                    try {
                        // values prefixed with "_" are passed as ints
                        if (value.startsWith("_")) {
                            intent.putExtra(name, Integer.parseInt(value.substring(1)));
                        } else {
                            intent.putExtra(name, value);
                        }
                    } catch (Exception e) {
                        intent.putExtra(name, value);
                    }
                }
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError();
        }
    }

    /**
     * Any key the page omits takes a built-in default. A key sent as an empty string is rejected
     * with a toast and no share starts; the checks run in the order link, content, title, image.
     */
    public static void share(final Activity activity, final WebView webView, JSONObject jsonData) {
        try {
            String picPath = jsonData.optString("picPath", "http://app.acme.example/public/logo128.png");
            String title = jsonData.optString("title", "Acme手游交易");
            String content = jsonData.optString("content", "Acme又在做活动啦，小伙伴们赶快来下载app吧");
            String skipUrl = jsonData.optString("skipUrl", "http://app.acme.example/");
            if (TextUtils.isEmpty(skipUrl)) {
                DensityUtil.showToast("正在获取分享路径...");
                return;
            }
            if (TextUtils.isEmpty(content)) {
                DensityUtil.showToast("正在获取分享内容...");
                return;
            }
            if (TextUtils.isEmpty(title)) {
                DensityUtil.showToast("正在获取标题...");
                return;
            }
            if (TextUtils.isEmpty(picPath)) {
                DensityUtil.showToast("正在获取分享图片地址...");
                return;
            }

            // The anonymous listener captures the final webView so the page can be called back
            // once sharing ends.
            ShareHelper.share(activity, new SocializeListeners.SnsPostListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                    String share_name = share_media.toString();
                    // Only status 200 counts as success, and the page's global shareSuccess then
                    // gets the platform name from SHARE_MEDIA.toString(). Other codes send nothing
                    // back to the page.
                    if (i == 200) {
                        webView.loadUrl("javascript:shareSuccess('" + share_name + "')");
                    }

                }
            }, skipUrl, content, title, picPath);
        } catch (Exception e) {
            e.getMessage();
            LogUtil.logError();
        }
    }
}
