/*
 * Shows one gift's details and drives the claim, tao, subscribe and unsubscribe actions for it.
 * onCreate reads id, type and roleId from the intent, binds the views, then creates a GiftService
 * with this activity as its result listener and requests the details. Every request shows a
 * loading indicator, and results come back through onProcessData, onException or onCancel keyed by
 * task id. A detail result replaces the gift field and updateView redraws the page. switchBtnType
 * then attaches one of the three click listeners according to the gift's type code. For gift_type
 * 1, a missing account or an unmet condition routes the action through GetGiftWithRoleIdDialog
 * first, and the chosen account is also returned to the caller through setResult.
 */
package cn.fendedex.assistant.activity.product.gift;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.entity.gift.Gift;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.GiftService;
import cn.fendedex.assistant.http.vo.model.gift.GiftCodeModel;
import cn.fendedex.assistant.http.vo.param.other.GetShareCodeParam;
import cn.fendedex.assistant.util.AlterDialog;
import cn.fendedex.assistant.util.ShareUtils;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareAPI;

/**
 * 礼包详情
 */
public class GiftPackageDetailActivity extends BaseActivity implements View.OnClickListener, OnTaskResultListener {

    /**
     * 用户礼包
     */
    public static final int USER_GIFT = 1;

    /**
     * Intent extra key read in getBundleData and also used as the key in the result intent set by
     * getGiftData and taoGiftData.
     */
    public static final String ROLE_ID = "role_id";
    /**
     * Intent extra key; a value equal to USER_GIFT switches the page to the user-gift endpoint and
     * cdkey display.
     */
    public static final String TYPE = "type";

    private SimpleDraweeView picture;
    private TextView title;
    /**
     * 只用来显示“剩余/领取完毕”
     */
    private TextView leaveTextView;
    private TextView giftDesc;
    private TextView useDesc;
    private TextView endTime;
    private TextView btn;
    /**
     * Starts as an empty Gift and is replaced only by non-null detail results in onProcessData.
     * switchBtnType and the listeners read this field, not the updateView parameter.
     */
    private Gift gift = new Gift();

    private TextView chanelTextView;
    private TextView remarkTextView;
    private TextView gameSizeTextVIew;
    private Button gameDownLoadButton;
    private TextView codeLabel;
    private TextView testCodeTextView;

    private TextView copyTextView;
    private ImageButton shareBtn;

    private LinearLayout ll_all; // 礼包详情布局
    private LinearLayout ll_lqtj; // 领取条件布局
    private TextView tv_lqtj;

    private GiftService giftService;

    private String gameName;
    private String picPath;

    private String contentStr;
    /**
     * Gift id from the intent (0 when absent); the subscribe dialog and unsubscribe use this
     * rather than gift.getId().
     */
    private int id;
    private String roleId; // 切号用的账号
    // 类型
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_package_detail);
        // Order matters: getGiftDetail reads id, type and roleId, so the bundle must be read
        // first. Views must be bound before initData, because the detail result writes into them.
        getBundleData();
        initView();
        initData();
    }

    private void initView() {
        TextView topTitle = (TextView) findViewById(R.id.activity_title);
        topTitle.setText(R.string.libao_detail);

        ImageButton back = (ImageButton) findViewById(R.id.activity_back_btn);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        picture = (SimpleDraweeView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title_gift);
        endTime = (TextView) findViewById(R.id.end_time);
        giftDesc = (TextView) findViewById(R.id.gift_desc);
        useDesc = (TextView) findViewById(R.id.use_desc);
        btn = (TextView) findViewById(R.id.fv_btn_get);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        shareBtn = (ImageButton) findViewById(R.id.btn_share);
        ll_lqtj = findViewById(R.id.ll_lqtj);
        tv_lqtj = findViewById(R.id.tv_lqtj);
        // Visibility is only ever raised here; outside the main app the layout's default applies.
        if (FendedexApp.isMainApp()) {
            shareBtn.setVisibility(View.VISIBLE);
        }
        shareBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Built at click time from gameName, which updateView fills; before the details
                // load it is null.
                contentStr = getString(R.string.send_again_8868) + gameName + getString(R.string.libao_share_text);
                String targetUrl = ShareUtils.getShareUrl(ShareUtils.TYPE_LB, String.valueOf(id));
                ShareUtils.share(GiftPackageDetailActivity.this, null, targetUrl, contentStr, gift.getName(), gift.getPic(), new GetShareCodeParam());
            }
        });
        leaveTextView = (TextView) findViewById(R.id.gitf_leave);
        gameSizeTextVIew = (TextView) findViewById(R.id.game_size);
        gameDownLoadButton = (Button) findViewById(R.id.download_button);
        gameDownLoadButton.setOnClickListener(this);
        chanelTextView = (TextView) findViewById(R.id.gift_chanel);
        remarkTextView = (TextView) findViewById(R.id.gift_remark);
        testCodeTextView = (TextView) findViewById(R.id.gift_test_code);
        codeLabel = (TextView) findViewById(R.id.code_label);
        copyTextView = (TextView) findViewById(R.id.copy_button);
        // Copies the code that is shown: the cdkey for user gifts, the test code otherwise.
        copyTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty displayed code (cdkey for user gifts, test code otherwise) means there
                // is nothing to copy. The clipboard call needs API
                // 11 (HONEYCOMB) or later; older systems only get a toast.
                String code = type == USER_GIFT ? gift.getCdkey() : gift.getTest_code();
                if (StringUtil.isEmpty(code)) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cmb = (ClipboardManager) GiftPackageDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(code);
                    FendedexApp.toast("\u590d\u5236\u6210\u529f");
                } else {
                    FendedexApp.toast("\u7248\u672c\u4e0d\u652f\u6301");
                }
            }
        });
    }

    /**
     * Regular gifts show the action button, the test code and the remaining-count text. Because
     * updateView calls this after setting the gift, switchBtnType sees the fresh type.
     */
    private void createGiftDetailView() {
        btn.setVisibility(View.VISIBLE);
        switchBtnType();
        codeLabel.setText(R.string.ceshima_m);
        testCodeTextView.setText(gift.getTest_code());
        leaveTextView.setVisibility(View.VISIBLE);
    }

    /**
     * User gifts hide the action button and the count, and put the cdkey where the test code would
     * be.
     */
    private void createUserGiftDetailView() {
        btn.setVisibility(View.GONE);
        codeLabel.setText(R.string.duihuanhaoma);
        testCodeTextView.setText(gift.getCdkey());
        leaveTextView.setVisibility(View.GONE);
    }

    /**
     * Handles only type 4, which sends the subscribe request, and type 5, which asks for
     * confirmation first. createUnSubscribeDialog calls destroyLoading at once, so the loading
     * shown before it disappears immediately.
     */
    private OnClickListener bookGiftListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!FendedexApp.loginCheck()) {
                return;
            }
            if (gift == null) {
                return;
            }

            if (gift.getType() == 4) {
                // 预约
                showLoading();
                giftService.subscribeGift(gift.getId());
            } else if (gift.getType() == 5) {
                // 取消预约
                showLoading();
                createUnSubscribeDialog();
            }

        }
    };
    private OnClickListener getCodeListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!FendedexApp.loginCheck()) {
                return;
            }
            if (gift == null) {
                return;
            }

            // 领取
            if (gift.getGift_type() == 1 && (StringUtil.isEmpty(roleId) || !gift.isSatisfy_condition())) {
                // 分区包没传区号
                showInputRoleIdDialog(1);
            } else {
                showLoading();
                getGiftData(gift.getId(), roleId);
            }
        }
    };
    /**
     * Same routing as getCodeListener but with status 3, which leads to taoGiftData.
     */
    private OnClickListener taohaoListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!FendedexApp.loginCheck()) {
                return;
            }
            if (gift == null) {
                return;
            }

            //淘号
            if (gift.getGift_type() == 1 && (StringUtil.isEmpty(roleId) || !gift.isSatisfy_condition())) {
                // 分区包没传区号
                showInputRoleIdDialog(3);
            } else {
                showLoading();
                taoGiftData(gift.getId(), roleId);
            }
        }
    };

    private void getBundleData() {
        // Missing extras give id 0, type 0 (a regular gift) and a null roleId.
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra(TYPE, 0);
        roleId = getIntent().getStringExtra(ROLE_ID);
    }

    /**
     * 加载数据
     */
    private void initData() {
        giftService = new GiftService(this);
        getGiftDetail(id);
    }

    /**
     * 获取礼包详情
     *
     * @param giftId
     */
    private void getGiftDetail(int giftId) {
        showLoading();
        // Only the regular-gift request carries roleId; the user-gift request takes just the id.
        if (type != USER_GIFT) {
            giftService.getGiftDetail(giftId, roleId);
        } else {
            giftService.getUserGiftDetail(giftId);
        }
    }

    /**
     * The roleId parameter shadows the field; callers pass either the field or the value just
     * entered in the dialog.
     */
    private void taoGiftData(int giftId, String roleId) {
        showLoading();
        // The result is set before the request finishes, so the caller receives RESULT_OK with the
        // account even if the request later fails. When roleId is null, no result is set.
        if (roleId != null) {
            Intent result = new Intent();
            result.putExtra(ROLE_ID, roleId);
            setResult(RESULT_OK, result);
        }
        giftService.taoGift(giftId, roleId);
    }

    /**
     * 领取礼包
     *
     * @param giftId
     */
    private void getGiftData(int giftId, String roleId) {
        showLoading();
        if (roleId != null) {
            Intent result = new Intent();
            result.putExtra(ROLE_ID, roleId);
            setResult(RESULT_OK, result);
        }
        giftService.getGift(giftId, roleId);
    }

    /**
     * Shown after a successful claim. Both buttons reload the details so the button state updates;
     * the right one also requires login and opens GiftPackageMineActivity.
     */
    private void createCodeDialog() {
        destroyLoading();
        new AlterDialog(this)
                .setButtonLeftText(R.string.quxiao).setButtonRightText(R.string.lijichakan)
                .setTitleText(R.string.lingquchenggong)
                .setContentText(R.string.qingzaiwodelibaozhongchakan)
                .setButtonLeftOnClickListener(new AlterDialog.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        getGiftDetail(gift.getId());
                    }
                })
                .setButtonRightOnClickListener(new AlterDialog.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        if (FendedexApp.loginCheck()) {
                            getGiftDetail(gift.getId());
                            Intent intent = new Intent(GiftPackageDetailActivity.this, GiftPackageMineActivity.class);
                            startActivity(intent);
                        }
                    }
                }).show();
    }

    /**
     * 预约成功弹窗
     */
    private void createSubscribeDialog() {
        destroyLoading();
        new AlterDialog(this)
                .setTitleText(R.string.notice)
                .setContentText(R.string.womenjiangtiqiantongzhi)
                .setButtonLeftVisibility(View.GONE)
                .setButtonRightText(R.string.ok)
                .setButtonRightOnClickListener(new AlterDialog.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // Reloads by the intent id so the button switches from subscribe to the
                        // subscribed state.
                        getGiftDetail(id);
                    }
                }).show();
    }

    /**
     * 取消预约弹窗
     */
    private void createUnSubscribeDialog() {
        destroyLoading();
        new AlterDialog(this)
                .setTitleText(R.string.tishi)
                .setContentText(R.string.un_subcribe_tip)
                .setButtonLeftText(R.string.quxiaoyuyue)
                .setButtonRightText(R.string.diancuole)
                .setButtonLeftOnClickListener(new AlterDialog.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // The outcome arrives as UNSUBSCRIBE_GIFT in onProcessData, which toasts
                        // and reloads.
                        giftService.unSubscribeGift(id);
                    }
                })
                .setButtonRightOnClickListener(new AlterDialog.OnClickListener() {


                    // Does nothing here.
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Fills every text and image from the passed gift. The final branch depends on the gift field
     * already holding the same object, which onProcessData ensures by assigning it first.
     */
    protected void updateView(Gift gift) {
        gameName = gift.getGame_name();
        picture.setImageURI(Uri.parse(gift.getPic()));
        chanelTextView.setText(gift.getSource());
        gameSizeTextVIew.setText(gift.getMiddle_txt());
        remarkTextView.setText(gift.getRemark());
        title.setText(gift.getName());

        // Formats the remaining and total counts into the shengyu_range string.
        leaveTextView.setText(getString(R.string.shengyu_range, gift.getGift_left_count(), gift.getGift_total_count()));

        endTime.setText(FendedexApp.getContext().getString(R.string.range, gift.getValid_start_time(), gift.getValid_end_time()));
        giftDesc.setText(gift.getGift_desc());
        useDesc.setText(gift.getUse_desc());

        // The condition block is shown only when the gift has a non-empty condition text.
        if (StringUtil.isEmpty(gift.getCondition())) {
            ll_lqtj.setVisibility(View.GONE);
        } else {
            tv_lqtj.setText(gift.getCondition());
            ll_lqtj.setVisibility(View.VISIBLE);
        }

        // Both the app-wide DOWNLOAD flag and a non-empty download URL are required; the size text
        // follows the button.
        if (FendedexApp.DOWNLOAD && StringUtil.isNotEmpty(gift.getDownload_url())) {
            gameDownLoadButton.setVisibility(View.VISIBLE);
            gameSizeTextVIew.setVisibility(View.VISIBLE);
        } else {
            gameDownLoadButton.setVisibility(View.GONE);
            gameSizeTextVIew.setVisibility(View.GONE);
        }

        ll_all.setVisibility(View.VISIBLE);

        if (type == USER_GIFT) {
            createUserGiftDetailView();
        } else {
            createGiftDetailView();
        }
    }

    /**
     * Maps the gift type code to a label, background and listener: 1 claim, 3 tao, 4 and 5
     * subscription, 2 and 6 disabled, anything else hidden.
     */
    private void switchBtnType() {
        if (gift == null) {
            btn.setVisibility(View.GONE);
            return;
        }
        // Resets visibility and enabled state on each call, because a previous gift may have left
        // the button hidden or disabled.
        btn.setVisibility(View.VISIBLE);
        btn.setEnabled(true);
        switch (gift.getType()) {
            case 1://领取
                btn.setEnabled(true);
                btn.setOnClickListener(getCodeListener);
                // The grey background only signals the state; the button stays enabled, and
                // because the condition is unmet, getCodeListener opens the account dialog.
                if (gift.getGift_type() == 1 && StringUtil.isNotEmpty(roleId) && !gift.isSatisfy_condition()) {
                    //如果是分区包并且已经选区了但不满足条件，提示切换账号
                    btn.setText("\u672a\u8fbe\u5230\u9886\u53d6\u6761\u4ef6\uff0c\u70b9\u6211\u5207\u6362\u8d26\u53f7");
                    btn.setBackgroundResource(R.drawable.btn_dark_gray_pressed_shape);
                } else {
                    btn.setText(R.string.lingqu);
                    btn.setBackgroundResource(R.drawable.btn_default_red_selector);
                }
                break;
            case 2://已领取
                btn.setText(R.string.yilingqu);
                btn.setBackgroundResource(R.drawable.btn_dark_gray_pressed_shape);
                btn.setEnabled(false);
                break;
            case 3://淘号
                btn.setEnabled(true);
                btn.setOnClickListener(taohaoListener);
                // Same rule as case 1, but with taohaoListener, so the dialog opens with status 3.
                if (gift.getGift_type() == 1 && StringUtil.isNotEmpty(roleId) && !gift.isSatisfy_condition()) {
                    //如果是分区包并且已经选区了但不满足条件，提示切换账号
                    btn.setText("\u672a\u8fbe\u5230\u6dd8\u53f7\u6761\u4ef6\uff0c\u70b9\u6211\u5207\u6362\u8d26\u53f7");
                    btn.setBackgroundResource(R.drawable.btn_dark_gray_pressed_shape);
                } else {
                    btn.setText(R.string.taohao);
                    btn.setBackgroundResource(R.drawable.btn_default_red_selector);
                }
                break;
            case 4://预约
                btn.setText(R.string.yuyue);
                btn.setEnabled(true);
                btn.setBackgroundResource(R.drawable.btn_default_red_selector);
                btn.setOnClickListener(bookGiftListener);
                break;
            case 5://已预约
                btn.setText(R.string.quxiaoyuyue);
                btn.setEnabled(true);
                btn.setBackgroundResource(R.drawable.btn_default_red_selector);
                btn.setOnClickListener(bookGiftListener);
                break;
            case 6://已领完
                btn.setText(R.string.yilingwan);
                btn.setBackgroundResource(R.drawable.btn_dark_gray_pressed_shape);
                btn.setEnabled(false);
                break;
            default:
                btn.setVisibility(View.GONE);
        }
    }

    private void showInputRoleIdDialog(int status) {
        // The dialog receives the current account and gift so it can show the account and the
        // unmet-condition notice.
        GetGiftWithRoleIdDialog dlg = new GetGiftWithRoleIdDialog(this, roleId, gift, status);
        // Storing the entered value in the field makes later requests and switchBtnType use the
        // new account; status1 avoids clashing with the method parameter.
        dlg.setListener((status1, roleId) -> {
            this.roleId = roleId;
            showLoading();
            if (status1 == 1) {
                getGiftData(gift.getId(), this.roleId);
            } else if (status1 == 3) {
                taoGiftData(gift.getId(), this.roleId);
            }
        });
        dlg.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so share flows started from the share button can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_button:
                try {
                    // On Wi-Fi the download is queued directly; otherwise a tip dialog is shown
                    // first. Any exception from either path only produces a toast.
                    if (APNUtil.isWifiNetworkAvailable(this)) {
                        DownLoadFileUtils.addDownLoad(null, null, gift.getDownload_url(), this);
                    } else {
                        DownLoadFileUtils.showDownLoadTipDialog(this, null, null, gift.getDownload_url());
                    }
                } catch (Exception e) {
                    FendedexApp.toast(R.string.tianjiaxiazaishibai);
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onProcessData(int taskId, final Object result, Object... params) throws Exception {
        // Cleared once for every task before dispatching on the task id.
        destroyLoading();
        switch (taskId) {
            // 礼包详情
            case GiftService.GET_GIFT_DETAILS:
            case GiftService.GET_USER_GIFT_DETAILS:
                // Tasks GET_GIFT_DETAILS and GET_USER_GIFT_DETAILS both deliver a Gift. Null results
                // are ignored, so the last loaded gift stays in place.
                if (result != null) {
                    gift = (Gift) result;
                    updateView(gift);
                }
                break;
            // 领取礼包
            case GiftService.GET_GIFT_CODE:
                if (result != null) {
                    // The claim result's content is not read; any non-null result opens the
                    // success dialog.
                    createCodeDialog();
                }
                break;
            // 淘号
            case GiftService.GET_TAO_GIFT:
                if (result != null) {
                    GiftCodeModel info = (GiftCodeModel) result;
                    // The tao dialog is built inline and cannot be dismissed with back. It shows
                    // the returned key in a disabled edit box, and its copy button puts that key
                    // on the clipboard.
                    final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
                    View view = LayoutInflater.from(this).inflate(R.layout.fv_alert_libao_get_success, null);
                    mDialog.setCancelable(false);
                    mDialog.setContentView(view);
                    mDialog.show();
                    TextView title = (TextView) view.findViewById(R.id.title);
                    title.setText(R.string.taohaochenggong);
                    TextView content = (TextView) view.findViewById(R.id.libao_code);
                    content.setText(R.string.taohao_tishi);
                    view.findViewById(R.id.fv_need_pay_num).setVisibility(View.GONE);

                    EditText cmdpwd = (EditText) view.findViewById(R.id.fv_pay_pwd);
                    cmdpwd.setEnabled(false);
                    cmdpwd.setText(info.getKey());
                    ImageButton cancel = (ImageButton) view.findViewById(R.id.fv_dialog_cancel);
                    cancel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDialog.cancel();
                        }
                    });
                    Button ok = (Button) view.findViewById(R.id.fv_btn_pay);
                    ok.setText(R.string.copy);
                    ok.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Copying needs API 11 (HONEYCOMB) or later; older systems only get a
                            // toast.
                            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                ClipboardManager cmb = (ClipboardManager) GiftPackageDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(info.getKey());
                                FendedexApp.toast(R.string.copy_success);
                            } else {
                                FendedexApp.toast(R.string.version_unsupport);
                            }
                        }
                    });
                }
                break;
            // 预约
            case GiftService.SUBSCRIBE_GIFT:
                // For SUBSCRIBE_GIFT and UNSUBSCRIBE_GIFT the result is unboxed to a boolean, so these
                // tasks must deliver a non-null Boolean.
                if ((boolean) result) {
                    createSubscribeDialog();
                }
                break;

            // 取消预约
            case GiftService.UNSUBSCRIBE_GIFT:
                if ((boolean) result) {
                    FendedexApp.toast(R.string.quxiaochenggong);
                    getGiftDetail(gift.getId());
                }
                break;
        }
    }

    @Override
    public void onException(int taskId, Exception e, Object... params) {
        destroyLoading();
        switch (taskId) {
            case GiftService.GET_TAO_GIFT:
            case GiftService.GET_GIFT_CODE:
                getGiftDetail(gift.getId());
                break;
            case GiftService.GET_GIFT_DETAILS:
                destroyLoading();
                break;
        }
        FendedexApp.toast(e.getMessage());
    }

    @Override
    public void onCancel(int taskId, Object... params) {
        destroyLoading();
        switch (taskId) {
            case GiftService.GET_GIFT_DETAILS:
                destroyLoading();
                break;
        }
    }
}
