/*
 * Shows a product's comment tags as fading chips with their counts, and lets a user who is not the
 * seller pick up to three tags in a bottom popup and submit them. Tapping the comment button, or
 * calling showCommentView with a stored token, shows loading and asks productService for the tag
 * list. The ACTION_GET_COMMENT_TAGS result rebuilds the popup chips and opens the popup over a
 * dimmed window. Submit sends the selected ids and closes the popup; a true ACTION_COMMIT_COMMENT
 * result reloads the host activity. The popup chips and the submit button share the check list,
 * which is emptied on every tag load. onCreateView must run first, because it creates
 * productService and the popup.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductFragment;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity_backup;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.ProductService;
import cn.fendedex.assistant.http.vo.model.product.CommentDataModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.TagModel;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.widget.TabFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a product's comment tags, lets the user pick up to MAX of them in a bottom popup, and
 * submits them. ACTION_GET_COMMENT_TAGS loads the tag list and ACTION_COMMIT_COMMENT submits
 * the comment.
 */
public class ProductCommentFragment extends BaseProductFragment implements OnTaskResultListener {
    /**
     * Upper bound on the size of check; the chip click handler refuses a fourth tag.
     */
    private static final int MAX = 3;
    private ProductService productService;
    /**
     * Replaced from the fragment arguments in onCreateView and sent as the product id with both
     * requests.
     */
    private String productId = "";//商品id
    private TextView noDataView, tipView;
    private TabFlowLayout tabFlowLayout;//主界面评论标签展示
    private List<TagModel> tags = new ArrayList<>();
    /**
     * Ids of the tags now selected in the popup, in tap order, passed as is to submitComment.
     */
    private List<String> check = new ArrayList<>();
    private TabFlowLayout popTabLayout;// 评论标签界面
    PopupWindow popupWindow;

    private Button commentBtn;//评论按钮

    @Override
    public void onInitData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_comment, null);
        // Unlike showCommentView, this click requests tags without first checking for a login
        // token.
        commentBtn = (Button) view.findViewById(R.id.commnet_view);

        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                productService.getProductCommentTag(productId);

            }
        });
        noDataView = (TextView) view.findViewById(R.id.no_data_tip_view);
        tipView = (TextView) view.findViewById(R.id.tip_view);
        tabFlowLayout = (TabFlowLayout) view.findViewById(R.id.comment_tab_layout);
        // The fragment must be created with an arguments Bundle, because getArguments() is null
        // otherwise and this call throws.
        productId = getArguments().getString("product_id");
        // The fragment is its own result listener, so every request ends in onProcessData,
        // onException or onCancel, each of which clears the loading view.
        productService = new ProductService(this);
        // The popup is built once for each view creation, and later tag loads only refill its
        // chips.
        initPopView();
        return view;
    }

    @Override
    public String getFragmentTag() {
        return "";
    }

    public void showCommentView(){
        // With no token the method returns silently, with no loading indicator and no request.
        if(StringUtil.isEmpty(FendedexAppPrefs.getToken())){
            return;
        }
        showLoading();
        productService.getProductCommentTag(productId);
    }

    /**
     * 初始化评论标签界面（弹出式）
     */
    private void initPopView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.select_comment_tags_layout, null);
        // The true focusable flag lets the popup take focus, so the back key and outside touches
        // dismiss it.
        popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, true);
        // popupwindow对象必须要有一个背景才能点击外部关闭popupwindow对话框
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 允许外部点击
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.pop_animation_download);
        // Restores the full brightness set down by createPopView, whichever way the popup closes:
        // submit, outside touch or back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //当Popupwindow消失屏幕变亮
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        popTabLayout = (TabFlowLayout) contentView.findViewById(R.id.tab_layout);
        Button submit = (Button) contentView.findViewById(R.id.bt_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected the tap is ignored and the popup stays open.
                if (check.size() == 0) {//如果没有设置标签
                    return;
                }

                showLoading();
                // The request goes out before dismissing, and the loading view stays up until
                // onProcessData.
                productService.submitComment(productId, check);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 创建自定义的评论标签界面
     */
    private void createPopView() {
        // 当PopupWindow显示屏幕变暗
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the host window to 60 percent while the popup shows; the dismiss listener sets it
        // back to 1.
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        // The first child of the decor view must be a LinearLayout for this cast; it serves only
        // as the anchor for showing the popup at the bottom with no offset.
        LinearLayout root = (LinearLayout) rootView.getChildAt(0);
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    public void updateView(ProductInfoModel productInfoModel) {
        if (productInfoModel == null) {
            return;
        }

        // The tab title is renamed only for a positive total, and the host must be a
        // GoodsInfoActivity_backup for the cast to succeed.
        if(productInfoModel.comment_total>0) { // 评论总数大于零
            ((GoodsInfoActivity_backup) getActivity()).changeFragmentTagName(FendedexApp.getContext().getString(R.string.dajiashuo)+
                    FendedexApp.getContext().getString(R.string.kuohao_d, productInfoModel.comment_total));
        }

        // With a null or empty tag list the chip area and the no-data view are left exactly as
        // they were.
        if (productInfoModel.comment_tags != null && productInfoModel.comment_tags.size() > 0) {
            noDataView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            tabFlowLayout.setVisibility(View.VISIBLE);
            tabFlowLayout.removeAllViews();
            int i=0;
            for (CommentDataModel commentDataModel : productInfoModel.comment_tags) {
                // Each later chip is 0.1 more transparent: the first has alpha 1.0, the second
                // 0.9, the fifth 0.6 and the eleventh 0.0.
                addCommentTab(commentDataModel, (float) (1-(i*0.1)));
                i++;
            }
        }

        // The seller cannot comment on their own product, so the button is hidden only when the
        // stored uid equals seller_uid.
        if (FendedexAppPrefs.getUid()== productInfoModel.seller_uid){//当前用户是卖家
            commentBtn.setVisibility(View.GONE);
        } else {
            commentBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 商品评论标签主页面使用
     *
     * @param commentDataModel 评论 model
     */
    private void addCommentTab(CommentDataModel commentDataModel, float alpha) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.layout_comment_tab, null);
        v.setAlpha(alpha);
        TextView tvTab = (TextView) v.findViewById(R.id.tv_tab);
        TextView tvCount = (TextView) v.findViewById(R.id.tv_tab_count);

        tvTab.setText(commentDataModel.getTag_name());
        // The count is wrapped in parentheses, so 12 shows as "(12)".
        tvCount.setText("(" + commentDataModel.getComment_count() + ")");

        tabFlowLayout.addView(v);
    }

    /**
     * 评论标签界面，点击评论按钮弹出用使用
     *
     * @param tabText 标签名
     * @param tabId   标签id
     */
    private void addPopCommentTab(String tabText, String tabId) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.tags_item, null);

        RadioButton tvTab = (RadioButton) v.findViewById(R.id.tag_tv);
        tvTab.setText(tabText);
        tvTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap on a selected tag unchecks it and drops its id.
                if (check.contains(tabId)) {//如果表中包含此标签
                    ((RadioButton) view).setChecked(false);
                    check.remove(tabId);
                    return;
                }
                // With three already selected the new tap's check is reverted, so the list stays
                // [a, b, c] and tag d shows unchecked.
                if (check.size() < MAX) {//最多选择3个标签
                    check.add(tabId);
                } else {
                    ((RadioButton) view).setChecked(false);
                }
            }
        });
        popTabLayout.addView(v);
    }

    @Override
    public void onProcessData(int taskId, Object object, Object... args) throws Exception {
        // Loading is cleared for every task id before the result is handled.
        destroyLoading();
        switch (taskId) {
            case ProductService.ACTION_GET_COMMENT_TAGS://评论标签列表
                if (object != null) {
                    tags.clear();
                    // A null result leaves the popup closed; otherwise the tag list is replaced,
                    // not appended.
                    tags.addAll((List<TagModel>) object);

                    setPopTab();
                    createPopView();
                }
                break;
            case ProductService.ACTION_COMMIT_COMMENT://提交评论
                // The host must be a GoodsInfoActivity for the reload cast; a false result gives
                // no feedback.
                if ((boolean) object) {//评论成功
                    ((GoodsInfoActivity) getActivity()).initRemoteData();
                    FendedexApp.toast("评论成功");
                }
                break;
        }
    }

    /**
     * 将标签添加到评论界面的页面
     */
    private void setPopTab() {
        // Clears the earlier selection so ids from a previous popup are not sent with the next
        // submit.
        check.clear();
        popTabLayout.removeAllViews();
        for (TagModel tag : tags) {
            addPopCommentTab(tag.getTag_name(), tag.getTag_id());
        }
    }

    @Override
    public void onException(int taskId, Exception e, Object... args) {
        destroyLoading();
        // Any request failure is shown to the user as a toast of the exception message.
        FendedexApp.toast(e.getMessage());
    }

    @Override
    public void onCancel(int taskId, Object... args) {
        destroyLoading();
    }
}
