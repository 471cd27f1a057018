/*
 * Manages the comment section of a product page and a popup in which the viewer picks up to MAX
 * tags to submit as a comment. updateView records the product id, draws the existing tag counts
 * with fading opacity and hides the comment button for the seller. Clicking the button requests
 * the tag list through ProductService; the result arrives later in onProcessData, which rebuilds
 * the popup's tags, clears the previous selection and shows the popup over a dimmed window.
 * Submitting sends the checked tag ids, and the same listener reports the outcome. The check list
 * is the selection shared by the tag click handlers, submit and setPopTab.
 */
package cn.fendedex.assistant.activity.product.account.goods;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.ProductService;
import cn.fendedex.assistant.http.vo.model.product.CommentDataModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.TagModel;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.TabFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderComment implements OnTaskResultListener {
    private TextView noDataView;
    private TextView tipView;
    private Button commentBtn;
    private TabFlowLayout tabFlowLayout;
    BaseActivity activity;
    /**
     * Upper bound on the number of tags selected in the popup at one time.
     */
    private static final int MAX = 3;
    PopupWindow popupWindow;
    /**
     * Stays empty until updateView supplies a model, so a click before that requests tags for an
     * empty id.
     */
    private String productId = "";
    private List<TagModel> tags = new ArrayList<>();
    private TabFlowLayout popTabLayout;
    /**
     * Ids of the currently selected popup tags, in click order; emptied each time the popup's tags
     * are rebuilt.
     */
    private List<String> check = new ArrayList<>();
    private ProductService productService;

    public ViewHolderComment(BaseActivity activity, View view) {
        this.activity = activity;
        commentBtn = view.findViewById(R.id.commnet_view);
        noDataView = view.findViewById(R.id.no_data_tip_view);
        tipView = view.findViewById(R.id.tip_view);
        tabFlowLayout = view.findViewById(R.id.comment_tab_layout);
        // Passes this holder as the listener, so each request's result, error or cancel comes back
        // to the callback methods below.
        productService = new ProductService(this);
        // The popup is built once here and reused; later openings only replace its tags.
        initPopView();
        commentBtn.setOnClickListener(v -> {
            activity.showLoading();
            // The popup opens only after ACTION_GET_COMMENT_TAGS returns the tag list in
            // onProcessData.
            productService.getProductCommentTag(productId);
        });
    }

    public void updateView(ProductInfoModel model) {
        if (model != null) {
            productId = model.product_id;
            int commentNum = model.comment_total;

            if (model.comment_tags != null && model.comment_tags.size() > 0) {
                noDataView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                tabFlowLayout.setVisibility(View.VISIBLE);
                tabFlowLayout.removeAllViews();
                int i = 0;
                for (CommentDataModel tag : model.comment_tags) {
                    // Opacity falls by 0.1 per tag in list order: the first tag is 1.0 and the
                    // fourth 0.7; from the eleventh tag on the value reaches 0 or below.
                    addCommentTab(tag, (float) (1 - 0.1 * i));
                    i++;
                }
            }

            // The viewer cannot comment on their own product, so the button is hidden when the
            // stored uid equals seller_uid.
            if (FendedexAppPrefs.getUid() == model.seller_uid) {
                commentBtn.setVisibility(View.GONE);
            } else {
                commentBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initPopView() {
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.select_comment_tags_layout, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set together with outside touch so that a tap outside the popup
        // dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(R.style.pop_animation_download);
        // Restores the window opacity lowered in createPopView, whether the popup closes by submit
        // or by an outside tap.
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        });

        popTabLayout = (TabFlowLayout) contentView.findViewById(R.id.tab_layout);

        Button submitBt = contentView.findViewById(R.id.bt_submit);
        submitBt.setOnClickListener(v -> {
            // With nothing selected, the tap is ignored and the popup stays open.
            if (check.size() == 0) {
                return;
            }

            activity.showLoading();
            productService.submitComment(productId, check);
            // Dismisses without waiting for the request; the outcome is shown later from
            // onProcessData.
            popupWindow.dismiss();
        });
    }

    private void createPopView() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f;
        activity.getWindow().setAttributes(lp);
        // Assumes the decor view's first child is a LinearLayout, since any other type throws
        // ClassCastException; it serves only as the anchor for bottom placement.
        LinearLayout parent = (LinearLayout) ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void addCommentTab(CommentDataModel tag, float alpha) {
        View tagItem = activity.getLayoutInflater().inflate(R.layout.layout_comment_tab, null);
        tagItem.setAlpha(alpha);

        TextView tagTV = tagItem.findViewById(R.id.tv_tab);
        TextView countTV = tagItem.findViewById(R.id.tv_tab_count);
        tagTV.setText(tag.getTag_name());
        countTV.setText("(" + tag.getComment_count() + ")");
        tabFlowLayout.addView(tagItem);
    }

    private void addPopCommentTab(String name, String id) {
        View tagItem = activity.getLayoutInflater().inflate(R.layout.tags_item, null);

        RadioButton tagTV = tagItem.findViewById(R.id.tag_tv);
        tagTV.setText(name);
        // Clicks toggle membership in check by hand, because a RadioButton does not uncheck itself
        // when tapped again. For example, with three ids already selected, a fourth tap is
        // reverted and not recorded.
        tagTV.setOnClickListener(v -> {
            if (check.contains(id)) {
                ((RadioButton) v).setChecked(false);
                check.remove(id);
            } else {
                if (check.size() < MAX) {
                    check.add(id);
                } else {
                    ((RadioButton) v).setChecked(false);
                }
            }
        });
        popTabLayout.addView(tagItem);
    }

    @Override
    public void onProcessData(int requestCode, Object obj, Object... params) throws Exception {
        // The loading indicator is cleared for every result before the request code is examined.
        activity.destroyLoading();
        switch (requestCode) {
            case ProductService.ACTION_GET_COMMENT_TAGS:
                // A null tag list leaves the popup closed.
                if (obj != null) {
                    tags.clear();
                    tags.addAll((List<TagModel>)obj);
                    setPopTab();
                    createPopView();
                }
                break;
            case ProductService.ACTION_COMMIT_COMMENT:
                // The commit result is unboxed as a boolean; a false result shows nothing.
                if ((boolean)obj) {
                    FendedexApp.toast("评论成功");
                }
                break;
            default:
                break;
        }
    }

    private void setPopTab() {
        // Clearing check here keeps the selection in step with the freshly inflated, unchecked
        // buttons.
        check.clear();
        popTabLayout.removeAllViews();
        for (TagModel tag : tags) {
            addPopCommentTab(tag.getTag_name(), tag.getTag_id());
        }
    }

    @Override
    public void onException(int requestCode, Exception e, Object... params) {
        // Every failure clears the loading indicator and shows the exception message as a toast.
        activity.destroyLoading();
        FendedexApp.toast(e.getMessage());
    }

    @Override
    public void onCancel(int requestCode, Object... params) {

    }
}
