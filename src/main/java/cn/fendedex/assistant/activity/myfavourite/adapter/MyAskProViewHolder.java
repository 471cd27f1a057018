/*
 * Product row for the asked-about list that wraps GoodsProViewHolder for the product fields and
 * adds an unread-reply tip. Its gray or normal coloring is set once in the constructor, so each
 * holder must stay with one row kind.
 */
package cn.fendedex.assistant.activity.myfavourite.adapter;

import android.view.View;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.product.account.adapter.GoodsProViewHolder;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;

public class MyAskProViewHolder {
    GoodsProViewHolder goodsProViewHolder;
    View rl_msg;
    View v_msg_tip;
    TextView tv_msg;

    public MyAskProViewHolder(BaseActivity activity, View itemView, boolean isInvalid) {
        goodsProViewHolder = new GoodsProViewHolder(activity, itemView);
        rl_msg = itemView.findViewById(R.id.rl_msg);
        v_msg_tip = itemView.findViewById(R.id.v_msg_tip);
        tv_msg = (TextView) itemView.findViewById(R.id.tv_msg);

        if (isInvalid) {
            goodsProViewHolder.setTextViewColorToGray();
        } else {
            goodsProViewHolder.setNormalTextViewColor();
        }
    }

    public void updateView(ProductInfoModel data) {
        goodsProViewHolder.updateView(data);

        // A count above zero shows the tip dot with a new-reply message. Zero or below hides the
        // dot and shows the no-unread text.
        if (data.new_answer_count > 0) {
            v_msg_tip.setVisibility(View.VISIBLE);
            tv_msg.setText("你有新的回复");
        } else {
            v_msg_tip.setVisibility(View.GONE);
            tv_msg.setText("暂无未读消息");
        }
    }
}
