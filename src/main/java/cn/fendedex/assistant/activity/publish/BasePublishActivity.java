/*
 * Runs shared pre-publish steps for publish screens. Publishing only happens through the
 * subclass's publish(). On creation the screen may show a safety notice. Before publishing,
 * getPublishSubAccountTip can chain into getPublicTip, and getPublicTip then calls publish(). Each
 * request shows a non-cancelable loading indicator, and each callback dismisses it before going
 * on. A null result, an error or a cancelled request still moves to the next step, so in this
 * chain only the cancel button of a PublishTipDialog stops publishing.
 */
package cn.fendedex.assistant.activity.publish;

import android.os.Bundle;

import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.publish.account.AccountPublishActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.ProductService;
import cn.fendedex.assistant.http.vo.model.product.PublishTipModel;
import cn.fendedex.assistant.http.vo.param.product.PublishSubAccountTipParam;
import cn.fendedex.assistant.http.vo.param.product.PublishTipParam;
import cn.fendedex.assistant.util.SharePreferenceUtil;

// 发布商品基础类, 只是作为一些共用的功能
public abstract class BasePublishActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while reading the flag or showing the dialog is swallowed, so the screen
        // still opens.
        try {
            // Account publish screens never get the safety notice; every other subclass checks the
            // flag.
            if(!(this instanceof AccountPublishActivity)) {
                // 0 is the default when nothing is stored; SafeNoticeDialog writes 1 only if the
                // user ticked its checkbox before closing.
                if (SharePreferenceUtil.getInstance(this, "notice_flag").getInt("publish_safe_notice", 0) == 0) {
                    new SafeNoticeDialog(this).show();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sub-account check that always ends in getPublicTip with a null channel id; its result only
     * decides whether a message is shown first.
     */
    @Deprecated
    public void getPublishSubAccountTip(String game_id, String product_subtype_id, int trade_mode, String account) {
        this.showLoadingNotCancel("提交中...");
        PublishSubAccountTipParam param = new PublishSubAccountTipParam();
        param.setGame_id(game_id);
        param.setProduct_subtype_id(product_subtype_id);
        param.setAccount(account);
        // Request type 1000; the reply is parsed as PublishTipModel.
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int reqType, Object data, Object... connParam) throws Exception {
                destroyLoading();
                PublishTipModel publishTipModel = (PublishTipModel) data;
                if (publishTipModel != null) {
                    // When isOk() is true the message is shown, and the next step waits for the
                    // continue button; the cancel button ends the flow here.
                    if (publishTipModel.isOk()) {
                        new PublishTipDialog(BasePublishActivity.this, publishTipModel.getMsg(), new PublishTipDialog.OnTipDialogClickListener() {
                            @Override
                            public void onOkClick() {
                                getPublicTip(game_id, null, product_subtype_id, trade_mode);
                            }
                        }).show();
                    } else {
                        // With nothing to show, go straight on to the delay-payment check.
                        getPublicTip(game_id, null, product_subtype_id, trade_mode);
                    }
                } else {
                    getPublicTip(game_id, null, product_subtype_id, trade_mode);
                }
            }

            @Override
            public void onException(int reqType, Exception e, Object... connParam) {
                destroyLoading();
                // A network error is not fatal; the flow carries on as if no tip had come back.
                getPublicTip(game_id, null, product_subtype_id, trade_mode);
            }

            @Override
            public void onCancel(int reqType, Object... connParam) {
                destroyLoading();
                getPublicTip(game_id, null, product_subtype_id, trade_mode);
            }
        }).start(1000, "product.check_trade_sub_account", param, PublishTipModel.class);
    }

    /**
     * Delay-payment tip check that ends in publish(), either at once or after the user confirms
     * the tip; channel_id may be null.
     */
    public void getPublicTip(String game_id, String channel_id, String product_subtype_id, int trade_mode) {

        this.showLoadingNotCancel("准备发布...");
        PublishTipParam param = new PublishTipParam();
        param.setGame_id(game_id);
        param.setProduct_subtype_id(product_subtype_id);
        param.setChannel_id(channel_id);
        param.setTrade_mode(trade_mode);

        new ProductService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int reqType, Object data, Object... connParam) throws Exception {
                destroyLoading();
                PublishTipModel publishTipModel = (PublishTipModel) data;
                if(publishTipModel != null) {
                    // Same rule as the sub-account step: isOk() means confirm first, and cancel
                    // stops before publish().
                    if(publishTipModel.isOk()) {
                        new PublishTipDialog(BasePublishActivity.this, publishTipModel.getMsg(), new PublishTipDialog.OnTipDialogClickListener() {
                            @Override
                            public void onOkClick() {
                                publish();
                            }
                        }).show();
                    }
                    else {
                        publish();
                    }
                }
                else {
                    publish();
                }
            }

            @Override
            public void onException(int reqType, Exception e, Object... connParam) {
                destroyLoading();
                // Failure or cancellation still publishes, so this tip is advisory only.
                publish();
            }

            @Override
            public void onCancel(int reqType, Object... connParam) {
                destroyLoading();
                publish();
            }
        }).getPublishDelayPayment(param);
    }

    /**
     * Subclasses submit the product here; it may be called from a dialog click or straight from a
     * request callback.
     */
    public abstract void publish();
}
