/*
 * Static helpers that add a product to, or remove it from, the logged-in user's favourites and
 * show the result in the UI. Each method checks login, logs a tracking event under the product's
 * type name, shows the activity's loading indicator and starts an asynchronous request. The
 * request's anonymous listener updates the view, sets productInfo.is_favourite on success, and
 * hides the indicator on success, failure or error. Two methods drive a FavouriteView; the Zh
 * methods restyle a plain TextView with an icon and label instead.
 */
package cn.fendedex.assistant.activity.product;

import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.param.favourite.AddFavouriteParam;
import cn.fendedex.assistant.http.vo.param.favourite.CancelFavouriteParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.FavouriteView;

import java.util.ArrayList;
import java.util.List;

public class FavouriteHelper {

    public static void addFavourite(final BaseActivity activity, final FavouriteView favouriteView, final ProductInfoModel productInfo) {
        if (!FendedexApp.loginCheck())
            return;


        // Any null argument skips the request silently, and no loading indicator appears.
        if (activity != null && favouriteView != null && productInfo != null) {
            // The event is tracked before the request starts, so it is logged even if the request
            // later fails.
            FendedexApp.mtaTrack("favourite_add", getTypeName(productInfo.product_type_id));

            try {
                AddFavouriteParam param = new AddFavouriteParam();
                param.uid = FendedexAppPrefs.getUid();
                param.product_id = productInfo.product_id;
                // The indicator goes up before the request starts, and every listener path below
                // except onCancel takes it down.
                activity.showLoading();
                FendedexHttpService s = new FendedexHttpService(new OnTaskResultListener() {
                    @Override
                    public void onProcessData(int action, Object result, Object... args) throws Exception {
                        OkMsgModel okMsg = (OkMsgModel) result;
                        // A null result or ok set to false counts as failure; the view and the
                        // model change only on success.
                        if (okMsg != null && okMsg.ok) {
                            favouriteView.setFavourite(true);
                            // Updating the model keeps it in step with the icon just shown.
                            productInfo.is_favourite = true;
                            activity.destroyLoading();
                            FendedexApp.toast("已收藏");
                        } else {
                            activity.destroyLoading();
                            FendedexApp.toast("收藏失败");
                        }
                    }

                    @Override
                    public void onException(int action, Exception ex, Object... args) {
                        // The exception message is shown as-is, then the indicator is removed.
                        FendedexApp.toast(ex.getMessage());
                        activity.destroyLoading();
                    }

                    @Override
                    public void onCancel(int action, Object... args) {

                    }
                });
                // OkMsgModel is the response type the request is told to parse, and onProcessData
                // casts the result back to it.
                s.start("product.collect", param, OkMsgModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same flow as addFavourite, sent to the cancel action; on success the view and model flip
     * back to not favourite.
     */
    public static void cancelFavourite(final BaseActivity activity, final FavouriteView favouriteView, final ProductInfoModel productInfo) {
        if (!FendedexApp.loginCheck())
            return;

        if (activity != null && favouriteView != null && productInfo != null) {
            FendedexApp.mtaTrack("favourite_cancel", getTypeName(productInfo.product_type_id));

            try {
                // The cancel call takes a list of ids, so the single product goes in a one-element
                // list.
                List<String> pids = new ArrayList<>();
                pids.add(productInfo.product_id);
                CancelFavouriteParam param = new CancelFavouriteParam();
                param.setUid(FendedexAppPrefs.getUid());
                param.setType(0);
                param.setProduct_id_arr(pids);
                activity.showLoading();
                FendedexHttpService s = new FendedexHttpService(new OnTaskResultListener() {
                    @Override
                    public void onProcessData(int action, Object result, Object... args) throws Exception {
                        OkMsgModel okMsg = (OkMsgModel) result;
                        if (okMsg != null && okMsg.ok) {
                            favouriteView.setFavourite(false);
                            productInfo.is_favourite = false;
                            activity.destroyLoading();
                            FendedexApp.toast("已取消收藏");
                        } else {
                            activity.destroyLoading();
                            FendedexApp.toast("取消收藏失败");
                        }
                    }

                    @Override
                    public void onException(int action, Exception ex, Object... args) {
                        FendedexApp.toast(ex.getMessage());
                        activity.destroyLoading();
                    }

                    @Override
                    public void onCancel(int action, Object... args) {

                    }
                });
                s.start("product.cancel_collect", param, OkMsgModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same flow as addFavourite, but it restyles a TextView instead of a FavouriteView.
     */
    public static void addFavouriteZh(final BaseActivity activity, final TextView favourieBtn, final ProductInfoModel productInfo) {
        if (!FendedexApp.loginCheck())
            return;


        if (activity != null && favourieBtn != null && productInfo != null) {
            FendedexApp.mtaTrack("favourite_add", getTypeName(productInfo.product_type_id));

            try {
                AddFavouriteParam param = new AddFavouriteParam();
                param.uid = FendedexAppPrefs.getUid();
                param.product_id = productInfo.product_id;
                activity.showLoading();
                FendedexHttpService s = new FendedexHttpService(new OnTaskResultListener() {
                    @Override
                    public void onProcessData(int action, Object result, Object... args) throws Exception {
                        OkMsgModel okMsg = (OkMsgModel) result;
                        if (okMsg != null && okMsg.ok) {

                            // The icon goes in the top slot (the second argument), and the left,
                            // right and bottom slots are cleared.
                            favourieBtn.setCompoundDrawablesWithIntrinsicBounds(null,activity.getResources().getDrawable(R.mipmap.favourite_icon_red), null, null);
                            favourieBtn.setText("已收藏");
                            productInfo.is_favourite = true;
                            activity.destroyLoading();
                            FendedexApp.toast("已收藏");
                        } else {
                            activity.destroyLoading();
                            FendedexApp.toast("收藏失败");
                        }
                    }

                    @Override
                    public void onException(int action, Exception ex, Object... args) {
                        FendedexApp.toast(ex.getMessage());
                        activity.destroyLoading();
                    }

                    @Override
                    public void onCancel(int action, Object... args) {

                    }
                });
                s.start("product.collect", param, OkMsgModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of addFavouriteZh: on success it restores the black icon and the plain "收藏" label.
     */
    public static void cancelFavouriteZh(final BaseActivity activity, final TextView favourieBtn, final ProductInfoModel productInfo) {
        if (!FendedexApp.loginCheck())
            return;

        if (activity != null && favourieBtn != null && productInfo != null) {
            FendedexApp.mtaTrack("favourite_cancel", getTypeName(productInfo.product_type_id));

            try {
                List<String> pids = new ArrayList<>();
                pids.add(productInfo.product_id);
                CancelFavouriteParam param = new CancelFavouriteParam();
                param.setUid(FendedexAppPrefs.getUid());
                param.setType(0);
                param.setProduct_id_arr(pids);
                activity.showLoading();
                FendedexHttpService s = new FendedexHttpService(new OnTaskResultListener() {
                    @Override
                    public void onProcessData(int action, Object result, Object... args) throws Exception {
                        OkMsgModel okMsg = (OkMsgModel) result;
                        if (okMsg != null && okMsg.ok) {
                            favourieBtn.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.mipmap.favourite_icon_black), null, null);
                            favourieBtn.setText("收藏");
                            productInfo.is_favourite = false;
                            activity.destroyLoading();
                            FendedexApp.toast("已取消收藏");
                        } else {
                            activity.destroyLoading();
                            FendedexApp.toast("取消收藏失败");
                        }
                    }

                    @Override
                    public void onException(int action, Exception ex, Object... args) {
                        FendedexApp.toast(ex.getMessage());
                        activity.destroyLoading();
                    }

                    @Override
                    public void onCancel(int action, Object... args) {

                    }
                });
                s.start("product.cancel_collect", param, OkMsgModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 产品类型转中文
     */
    private static String getTypeName(String productType) {
        // Unknown ids are returned unchanged: "5" is tracked as "5", while "3" is tracked as "账号".
        // A null productType makes the String switch throw NullPointerException.
        switch (productType) {
            case "1":
                return "游戏币";
            case "2":
                return "装备";
            case "3":
                return "账号";
            case "4":
                return "首充";
            case "7":
                return "代练";
            case "8":
                return "淘券券";
        }

        return productType;
    }
}
