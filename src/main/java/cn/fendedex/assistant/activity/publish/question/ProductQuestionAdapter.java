/*
 * Feeds a ListView from a list of ViewDataItem entries that mixes one product-header type and one
 * question type. getView picks a layout by each item's type. Product rows are filled from a
 * MyProductInfoModel; question rows go through a QuestionViewHolder kept in the view's tag. The
 * holder remembers its row's position and question so its delete, edit and submit buttons can
 * report back through IListenter. The list belongs to the caller, who edits it and calls
 * notifyDataSetChanged.
 */
package cn.fendedex.assistant.activity.publish.question;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.http.vo.model.product.MyProductInfoModel;
import cn.fendedex.assistant.http.vo.model.question.ProductQuestion;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.ViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ProductQuestionAdapter extends BaseAdapter {

    /**
     * These type values double as ListView view-type indexes and must stay below getViewTypeCount.
     */
    public static final int VIEW_TYPE_PRO = 0;
    public static final int VIEW_TYPE_QUESTION = 1;
    BaseActivity activity;
    List<ViewDataItem> datas;

    public ProductQuestionAdapter(BaseActivity activity, List<ViewDataItem> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored in each item decides the layout; ListView needs it in the range 0 to 1
        // to match getViewTypeCount.
        return getItem(position).getType();
    }

    @Override
    public ViewDataItem getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_PRO:
                return getViewPro(position, convertView, parent, false);
            case VIEW_TYPE_QUESTION:
                return getViewQuestion(position, convertView, parent);
        }
        // Any other type yields no view.
        return null;
    }

    private View getViewPro(int position, View convertView, ViewGroup parent, boolean isNarrow) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_product_question_goodsinfo, null);
            final TextView goodsId = ViewHolder.get(convertView, R.id.good_id);
            final TextView status = ViewHolder.get(convertView, R.id.text_goods_status);
            SimpleDraweeView imageView = ViewHolder.get(convertView, R.id.imageView);
            TextView title = ViewHolder.get(convertView, R.id.title);
            TextView subText = ViewHolder.get(convertView, R.id.sub_text);
            TextView price = ViewHolder.get(convertView, R.id.price_data);
            MyProductInfoModel info = (MyProductInfoModel) getItem(position).getData();
            if (info != null) {
                // The first entry of img is preferred; with no images, game_pic is shown.
                if (info.img != null && info.img.length > 0) {
                    imageView.setImageURI(info.img[0]);
                } else {
                    imageView.setImageURI(info.game_pic);
                }
                goodsId.setText(info.product_id);
                title.setText(info.product_title);
                // A null part prints as "null", e.g. a missing server_name gives "game/sub/null".
                subText.setText(info.game_name + "/" + info.product_subtype_name + "/" + info.server_name);
                price.setText("￥" + StringUtil.getDoubleWithoutPointZero(info.product_price));
                // Tapping the id copies its trimmed text to the clipboard.
                goodsId.setOnClickListener(v -> {
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(goodsId.getText().toString().trim());
                    FendedexApp.toast("已复制");
                });
                // The status label is shown only when product_status equals 7.
                if (info.product_status == 7) {
                    status.setVisibility(View.VISIBLE);
                } else {
                    status.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    private View getViewQuestion(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder;
        // A recycled question row brings its holder in the tag, so the bindings are created once
        // per view and only updateView runs on reuse.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_product_question, null);
            holder = new QuestionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }
        // Rebinding on every call keeps pos and que pointing at the row being shown, since a
        // holder moves between positions as views are recycled.
        holder.updateView(position, (ProductQuestion) getItem(position).getData());
        return convertView;
    }

    public void setListenter(IListenter listenter) {
        this.listenter = listenter;
    }

    /**
     * Null until setListenter is called; until then the click handlers do nothing.
     */
    private IListenter listenter;

    class QuestionViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_ask)
        TextView tvAsk;
        @BindView(R.id.btn_delete)
        Button btnDelete;
        @BindView(R.id.tv_answer)
        TextView tvAnswer;
        @BindView(R.id.btn_edit)
        Button btnEdit;
        @BindView(R.id.et_answer)
        EditText etAnswer;
        @BindView(R.id.btn_submit)
        Button btnSubmit;
        @BindView(R.id.ll_edit)
        LinearLayout llEdit;

        /**
         * Position and question of the row currently shown. updateView refreshes them and the
         * click handlers read them.
         */
        int pos;
        ProductQuestion que;

        QuestionViewHolder(View view) {
            ButterKnife.bind(this, view);
            // swallow the enter key so the answer stays on one line
            etAnswer.setOnEditorActionListener((v, actionId, event) -> event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
        }

        @OnClick(R.id.btn_delete)
        public void onclick_del() {
            if (listenter != null)
                listenter.onDelete(pos);
        }

        @OnClick(R.id.btn_edit)
        public void onclick_edit() {
            // Pre-fills the editor with the existing answer so it can be changed, then opens the
            // edit panel.
            etAnswer.setText(que.answer_content);
            llEdit.setVisibility(View.VISIBLE);
        }

        @OnClick(R.id.btn_submit)
        public void onclick_submit() {
            // The input is trimmed, so whitespace-only text counts as empty and is refused with a
            // toast; onSubmit never gets blank text.
            String answer = etAnswer.getText().toString().trim();
            if (answer.length() == 0) {
                FendedexApp.toast("请输入回答内容");
                return;
            }
            if (listenter != null)
                listenter.onSubmit(pos, answer);
        }

        public void updateView(int position, ProductQuestion item) {
            this.pos = position;
            this.que = item;
            tvTime.setText(item.question_time);
            tvAsk.setText(item.question_content);
            tvAnswer.setText(item.answer_content);
            // Unanswered rows show a cleared editor and the delete button; answered rows hide both
            // until edit is pressed. The clear is needed because the holder may come from another
            // row.
            if (TextUtils.isEmpty(item.answer_content)) {
                etAnswer.setText(null);
                llEdit.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                llEdit.setVisibility(View.GONE);
                btnDelete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callbacks for row actions; position is the adapter index of the row, header included.
     */
    public interface IListenter {
        void onDelete(int position);

        void onSubmit(int position, String s);
    }
}
