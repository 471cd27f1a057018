/*
 * Shows the full details of one history voucher, passed in by MyVoucherHistoryAdapter under the
 * intent extra "data". onCreate reads the record and finishes at once if it is missing; otherwise
 * initView looks up every view and fills it. The coupon_status code decides which detail rows are
 * visible. Status 2 shows the date and account rows, status 3 shows the date and sell price rows,
 * and status 5 hides them all.
 */
package cn.fendedex.assistant.activity.daijinquan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.vo.model.myvoucher.MyVoucherHistoryModel;
import cn.fendedex.assistant.http.vo.model.myvoucher.MyVoucherWeijihuoListModel;
import cn.fendedex.assistant.util.StringUtil;

public class MyVoucherHistoryDetailActivity extends BaseActivity {
    private MyVoucherHistoryModel.HistoryVoucher data;

    private ImageButton btn_title_bar_kefu;
    private TextView txt_title;
    private TextView txt_amount;
    private TextView txt_info;
    private RelativeLayout layout_youxiaoqi;
    private TextView txt_youxiaoqi;
    private TextView txt_status;
    private RelativeLayout layout_jihuo_shouchu;
    private TextView txt_jihuoshouchu;
    private TextView txt_jihuoshouchu_content;
    private RelativeLayout layout_shoujia;
    private TextView txt_shoujia;
    private RelativeLayout layout_jihuo_zhanghao;
    private RelativeLayout layout_jihuo_youxi;
    private TextView txt_jihuo_zhanghao;
    private TextView txt_jihuo_youxi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvoucher_history_detail);
        // The key must match the adapter's putExtra key "data"; a record of another class would
        // fail this cast.
        data = (MyVoucherHistoryModel.HistoryVoucher) getIntent().getExtras().getSerializable("data");
        // initView dereferences data throughout, so it is called only after this null check.
        if (data == null) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        btn_title_bar_kefu = (ImageButton) findViewById(R.id.btn_title_bar_kefu);
        btn_title_bar_kefu.setVisibility(View.GONE);
        setTitle(data.getName());
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_amount = (TextView) findViewById(R.id.txt_amount);
        txt_info = (TextView) findViewById(R.id.txt_info);
        layout_youxiaoqi = (RelativeLayout) findViewById(R.id.layout_youxiaoqi);
        txt_youxiaoqi = (TextView) findViewById(R.id.txt_youxiaoqi);
        txt_status = (TextView) findViewById(R.id.txt_status);
        layout_jihuo_shouchu = (RelativeLayout) findViewById(R.id.layout_jihuo_shouchu);
        txt_jihuoshouchu = (TextView) findViewById(R.id.txt_jihuoshouchu);
        txt_jihuoshouchu_content = (TextView) findViewById(R.id.txt_jihuoshouchu_content);
        layout_shoujia = (RelativeLayout) findViewById(R.id.layout_shoujia);
        txt_shoujia = (TextView) findViewById(R.id.txt_shoujia);
        layout_jihuo_zhanghao = (RelativeLayout) findViewById(R.id.layout_jihuo_zhanghao);
        txt_jihuo_zhanghao = (TextView) findViewById(R.id.txt_jihuo_zhanghao);
        layout_jihuo_youxi = (RelativeLayout) findViewById(R.id.layout_jihuo_youxi);
        txt_jihuo_youxi = (TextView) findViewById(R.id.txt_jihuo_youxi);

        txt_title.setText(data.getName());
        txt_amount.setText(StringUtil.getDoubleWithoutPointZero(data.getAmount()) + getString(R.string.yuan));
        // Exactly one suitable game puts its name into the kejihuoyouxi format string. Two or more
        // games, or a null or empty list, use the fixed kejihuorenyiyikuanyouxi text.
        if (data.getSuit_game() != null && data.getSuit_game().size() > 0) {
            if (data.getSuit_game().size() == 1) {
                MyVoucherWeijihuoListModel.VoucherSupportGame suitGame = data.getSuit_game().get(0);
                txt_info.setText(getString(R.string.kejihuoyouxi, suitGame.getGame_name()));
            } else {
                txt_info.setText(R.string.kejihuorenyiyikuanyouxi);
            }
        } else {
            txt_info.setText(R.string.kejihuorenyiyikuanyouxi);
        }
        txt_youxiaoqi.setText(data.getEnd_time());

        //券状态 2：已激活 3：已售出 5：已过期
        switch (data.getCoupon_status()) {
            case 2: {
                txt_status.setText(R.string.yijihuo);
                // layout_jihuo_shouchu is one row shared by statuses 2 and 3. Both put opt_time in
                // it, and only its label switches between jihuoriqi and shouchuriqi.
                layout_jihuo_shouchu.setVisibility(View.VISIBLE);
                layout_shoujia.setVisibility(View.GONE);
                layout_jihuo_zhanghao.setVisibility(View.VISIBLE);
                txt_jihuoshouchu.setText(R.string.jihuoriqi);
                txt_jihuoshouchu_content.setText(data.getOpt_time());
                txt_jihuo_zhanghao.setText(data.getActive_account());
                // The active_game row is shown only when the voucher lists no suit games; when it
                // lists some, that row stays hidden.
                if (data.getSuit_game() != null && data.getSuit_game().size() > 0) {
                    layout_jihuo_youxi.setVisibility(View.GONE);
                } else {
                    layout_jihuo_youxi.setVisibility(View.VISIBLE);
                    txt_jihuo_youxi.setText(data.getActive_game());
                }
                break;
            }
            case 3: {
                txt_status.setText(R.string.yishouchu);
                layout_jihuo_shouchu.setVisibility(View.VISIBLE);
                layout_shoujia.setVisibility(View.VISIBLE);
                layout_jihuo_zhanghao.setVisibility(View.GONE);
                layout_jihuo_youxi.setVisibility(View.GONE);
                txt_jihuoshouchu.setText(R.string.shouchuriqi);
                txt_jihuoshouchu_content.setText(data.getOpt_time());
                // The sell price goes through the same formatting as the amount, but without the
                // yuan suffix that txt_amount gets.
                txt_shoujia.setText(StringUtil.getDoubleWithoutPointZero(data.getSell_price()));
                break;
            }
            case 5: {
                txt_status.setText(R.string.yiguoqi);
                layout_jihuo_shouchu.setVisibility(View.GONE);
                layout_shoujia.setVisibility(View.GONE);
                layout_jihuo_zhanghao.setVisibility(View.GONE);
                layout_jihuo_youxi.setVisibility(View.GONE);
                break;
            }
            // Other codes leave txt_status unset and every detail row at the visibility it was
            // inflated with.
            default: {
                break;
            }
        }
    }
}
