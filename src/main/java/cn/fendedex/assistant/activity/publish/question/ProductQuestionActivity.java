/*
 * Lists a product's questions and lets the user answer or delete them. onCreate reads the product
 * id from the intent, binds a ProductQuestionAdapter to the shared datas list and calls getData.
 * getData fetches the list over FendedexHttpService and fills datas with one product-header item
 * followed by one item per question. The adapter reports delete and submit clicks back through
 * listenter, whose handlers call the server, update datas or the question in place, and then
 * refresh the adapter. Each request shows a loading indicator that its success or exception
 * callback dismisses.
 */
package cn.fendedex.assistant.activity.publish.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;
import cn.fendedex.assistant.http.vo.model.question.ProductQuestion;
import cn.fendedex.assistant.http.vo.model.question.ProductQuestionListModel;
import cn.fendedex.assistant.http.vo.param.question.GetProductQuestionListParam;
import cn.fendedex.assistant.http.vo.param.question.ProductQuestionAnswerParam;
import cn.fendedex.assistant.http.vo.param.question.ProductQuestionDeleteParam;
import cn.fendedex.assistant.util.AlterDialog;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductQuestionActivity extends BaseActivity {
    ListView listView;
    String productId;
    ProductQuestionAdapter adapter;
    /**
     * Backing list shared with the adapter, so changing it and calling notifyDataSetChanged is how
     * the screen changes. After a load, index 0 holds the product header, so question positions
     * start at 1.
     */
    List<ViewDataItem> datas = new ArrayList<>();
    /**
     * Receives row actions from the adapter; both handlers take a position that indexes datas,
     * header included.
     */
    ProductQuestionAdapter.IListenter listenter = new ProductQuestionAdapter.IListenter() {
        @Override
        public void onDelete(final int position) {
            // The request runs only from the right button. The position is captured now and used
            // again when the reply arrives.
            new AlterDialog(ProductQuestionActivity.this)
                    .setContentText("确定删除此问题吗？")
                    .setButtonLeftText("取消")
                    .setButtonRightText("确定")
                    .setButtonLeftOnClickListener(null)
                    .setButtonRightOnClickListener(v -> {
                        showLoading("删除中");
                        ProductQuestionDeleteParam param = new ProductQuestionDeleteParam();
                        param.uid = FendedexAppPrefs.getUid();
                        param.product_id = productId;
                        // The id comes from the row's ProductQuestion, so this cast relies on
                        // position pointing at a question item, not the header.
                        param.question_id = ((ProductQuestion) datas.get(position).getData()).question_id;
                        new FendedexHttpService(new OnTaskResultListener() {
                            @Override
                            public void onProcessData(int action, Object result, Object... param) throws Exception {
                                destroyLoading();
                                OkMsgModel model = (OkMsgModel) result;
                                if (model.ok) {
                                    // The row is removed only after the server reports ok. On
                                    // failure the server's msg is shown and the list stays as it
                                    // was.
                                    datas.remove(position);
                                    FendedexApp.toast("已删除");
                                } else {
                                    FendedexApp.toast(model.msg);
                                }
                                // The refresh runs in both branches. After a removal, later rows
                                // shift up, and each holder is rebound with its new pos.
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onException(int action, Exception e, Object... param) {
                                destroyLoading();
                                // Failures surface only as a toast of the exception message; datas
                                // is untouched.
                                FendedexApp.toast(e.getMessage());
                            }

                            @Override
                            public void onCancel(int action, Object... param) {

                            }
                        }).start("product.delete_question", param, OkMsgModel.class);
                    })
                    .show();
        }

        @Override
        public void onSubmit(final int position, String s) {
            // data is kept so the success callback can write the answer onto the same object the
            // adapter displays.
            final ProductQuestion data = (ProductQuestion) datas.get(position).getData();
            if (s != null) {
                // Newlines are removed before sending, e.g. "a\nb" becomes "ab". This matches the
                // single-line texts that getData stores.
                s = s.replaceAll("\n", "");
            }
            showLoading("提交中");
            final ProductQuestionAnswerParam param = new ProductQuestionAnswerParam();
            param.uid = FendedexAppPrefs.getUid();
            param.product_id = productId;
            param.question_id = ((ProductQuestion) datas.get(position).getData()).question_id;
            param.answer_content = s;
            new FendedexHttpService(new OnTaskResultListener() {
                @Override
                public void onProcessData(int action, Object result, Object... params) throws Exception {
                    destroyLoading();
                    OkMsgModel model = (OkMsgModel) result;
                    if (model.ok) {
                        // Copying the sent text onto the question makes updateView see a non-empty
                        // answer, so it hides the edit panel and the delete button without
                        // refetching.
                        data.answer_content = param.answer_content;
                        FendedexApp.toast("提交成功");
                    } else {
                        FendedexApp.toast(model.msg);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onException(int action, Exception e, Object... params) {
                    destroyLoading();
                    FendedexApp.toast(e.getMessage());
                }

                @Override
                public void onCancel(int action, Object... params) {

                }
            }).start("product.answer_question", param, OkMsgModel.class);
        }
    };

    /**
     * Starts this screen; productId travels as the "product_id" extra that onCreate reads back.
     */
    public static void openActivity(Context context, String productId) {
        Intent intent = new Intent(context, ProductQuestionActivity.class);
        intent.putExtra("product_id", productId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_question);
        setTitle("商品回答");
        // This is null if the caller omitted the extra; it is passed as is to every request.
        productId = getIntent().getStringExtra("product_id");
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ProductQuestionAdapter(this, datas);
        // Without this the adapter's click handlers do nothing, because they skip a null listener.
        adapter.setListenter(listenter);
        listView.setAdapter(adapter);
        getData();
    }

    /**
     * Appends to datas rather than replacing it; onCreate is its only caller here.
     */
    private void getData() {
        showLoading();
        GetProductQuestionListParam param = new GetProductQuestionListParam();
        param.uid = FendedexAppPrefs.getUid();
        param.product_id = productId;

        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int action, Object result, Object... param) throws Exception {
                destroyLoading();
                ProductQuestionListModel model = (ProductQuestionListModel) result;
                // The header goes in first, so it sits at position 0 above all questions.
                ViewDataItem vi = new ViewDataItem();
                vi.setType(ProductQuestionAdapter.VIEW_TYPE_PRO);
                vi.setData(model.product_info);
                datas.add(vi);

                // unanswered questions first, then newest first
                Collections.sort(model.question_arr, (lhs, rhs) -> {
                    // Null entries compare as larger, so they sort to the end and the loop below
                    // skips them.
                    if (lhs == null || rhs == null) {
                        return lhs == rhs ? 0 : (lhs == null ? 1 : -1);
                    }
                    // Each side becomes a key made of an answered flag plus the time string. An
                    // unanswered question with time "0930" gives "10930"; an answered one with
                    // "1200" gives "01200". Comparing right to left sorts the keys descending, so
                    // "10930" comes first, and within a group the larger time string leads. Times
                    // compare as text, not as numbers.
                    String s_l = TextUtils.isEmpty(lhs.answer_content) ? "1" : "0";
                    s_l += lhs.question_time;
                    String s_r = TextUtils.isEmpty(rhs.answer_content) ? "1" : "0";
                    s_r += rhs.question_time;
                    return s_r.compareTo(s_l);
                });
                for (ProductQuestion question : model.question_arr) {
                    if (question == null) {
                        continue;
                    }
                    vi = new ViewDataItem();
                    vi.setType(ProductQuestionAdapter.VIEW_TYPE_QUESTION);
                    vi.setData(question);

                    if (question.question_content != null) {
                        // Newlines are stripped from both texts in place, so the stored objects
                        // hold single-line strings.
                        question.question_content = question.question_content.replaceAll("\n", "");
                    }
                    if (question.answer_content != null) {
                        question.answer_content = question.answer_content.replaceAll("\n", "");
                    }
                    datas.add(vi);
                }
                // One refresh after all rows are added.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException(int action, Exception e, Object... param) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int action, Object... param) {

            }
        }).start("product.question_list", param, ProductQuestionListModel.class);
    }
}
