/*
 * Lets the buyer rate and review a bought order. onCreate reads the order number from the intent,
 * enables star input, installs a character counter and loads the order detail from
 * "peiwanorder.get_buy_order_detail". A successful load stores the detail and shows the skill name
 * and the seller's name and avatar. Submitting reads the star count and the trimmed text and sends
 * them as a "comment.add_comment" request, together with the skill id and order number taken from
 * the loaded detail; the activity closes on success. Until the detail has loaded, the submit
 * button does nothing.
 */
package cn.fendedex.assistant.activity.peiwan.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.http.base.task.OnTaskResultListenerSimple;
import cn.fendedex.assistant.http.PwHttpService;
import cn.fendedex.assistant.http.pwvo.model.BuyOrderDetail;
import cn.fendedex.assistant.http.pwvo.model.GetBuyOrderDetailModel;
import cn.fendedex.assistant.http.pwvo.param.OrderIdParam;
import cn.fendedex.assistant.http.pwvo.param.PwAddCommentParam;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.widget.StarBar;

import com.facebook.drawee.view.SimpleDraweeView;

public class PwOrderCommentActivity extends BaseActivity {

    /**
     * Callers put the order number under this key, and onCreate reads it back.
     */
    public static final String EXTRA_ORDER_NO="order_no";

    @BindView(R.id.img_head)
    SimpleDraweeView imgHead;
    @BindView(R.id.txt_skill_name)
    TextView txtSkillName;
    @BindView(R.id.txt_user_name)
    TextView txtUserName;
    @BindView(R.id.starBar)
    StarBar starBar;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_et_length)
    TextView tvEtLength;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    String orderNo;
    /**
     * Null until loadOrder succeeds, and still null after a failed load. It supplies the ids sent
     * with the comment.
     */
    BuyOrderDetail orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_order_comment);
        ButterKnife.bind(this);
        setTitle("评价");

        Intent intent = getIntent();
        orderNo = intent.getStringExtra(EXTRA_ORDER_NO);

        initListeners();
        loadOrder();
    }

    private void initListeners() {

        starBar.setRatingEnabled(true);

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 120: for example, 37 characters gives "37/120".
                // This code only displays the count and does not cut the text.
                tvEtLength.setText(s.length() + "/120");
            }
        });
    }

    private void loadOrder() {
        showLoading();
        OrderIdParam param = new OrderIdParam();
        param.setOrder_no(orderNo);
        new PwHttpService(new OnTaskResultListenerSimple() {
            @Override
            public void onProcessData(int action, Object result, Object... params) {
                GetBuyOrderDetailModel model = (GetBuyOrderDetailModel) result;
                destroyLoading();
                // Stored before fillOrderInfo is called, because that method reads this field
                // rather than taking a parameter.
                orderDetail = model.getData();
                fillOrderInfo();
            }

            @Override
            public void onException(int action, Exception e, Object... params) {
                destroyLoading();
                FendedexApp.toast("加载订单失败");
            }
        }).start("peiwanorder.get_buy_order_detail", param, GetBuyOrderDetailModel.class);
    }

    final void fillOrderInfo() {
        if (orderDetail != null) {
            txtSkillName.setText(orderDetail.getSkill_name());

            // Uri.parse does not accept null, so a missing avatar leaves the image view as it was.
            if (orderDetail.getSeller_headimg() != null) {
                imgHead.setImageURI(Uri.parse(orderDetail.getSeller_headimg()));
            }
            txtUserName.setText(orderDetail.getSeller_username());
        }
    }

    @OnClick(R.id.btn_submit)
    public void onClicke_submit() {

        if (orderDetail != null) {
            // The rating is truncated to an int. For example, 3.5 stars becomes 3, while a rating
            // under 1, such as 0.5, becomes 0 and is refused with a prompt to rate.
            int starCount = (int) starBar.getRating();
            if(starCount <= 0) {
                FendedexApp.toast("请评分");
                return;
            }
            String comment = etComment.getText().toString().trim();
            // The text is trimmed first. A comment that StringUtil.isEmpty accepts as empty is
            // replaced by the default text.
            if (StringUtil.isEmpty(comment))
                comment = "好评！";

            showLoading("提交中");
            PwAddCommentParam pwAddCommentParam=new PwAddCommentParam();
            pwAddCommentParam.user_skill_id=orderDetail.getUser_skill_id();
            // The order number comes from the loaded detail, not from the intent extra.
            pwAddCommentParam.order_no=orderDetail.getOrder_no();
            pwAddCommentParam.comment=comment;
            pwAddCommentParam.star=starCount;
            new PwHttpService(new OnTaskResultListenerSimple() {
                @Override
                public void onProcessData(int action, Object result, Object... params) {
                    destroyLoading();
                    FendedexApp.toast("评价成功");
                    // When this activity was started from PwOrderDetailBuyerActivity, finishing
                    // resumes that screen, and its onResume reloads the order.
                    finish();
                }

                @Override
                public void onException(int action, Exception e, Object... params) {
                    destroyLoading();
                    // With no network, the toast asks the user to retry later; with a network, it
                    // reports that the review failed.
                    FendedexApp.toast(!APNUtil.isNetworkAvailable(PwOrderCommentActivity.this)?"请稍候重试":"评价失败");
                }
            }).start("comment.add_comment",pwAddCommentParam,OkMsgModel.class);
        }
    }
}
