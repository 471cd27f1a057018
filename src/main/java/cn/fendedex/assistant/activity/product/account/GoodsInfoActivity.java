/*
 * Shows one product's detail page as a single ListView whose rows come from a flat list of typed
 * ViewDataItem entries. initRemoteData fetches the detail from "product.get_product_detail", keeps
 * the model, and sets the bottom buttons by whether the viewer is the seller and by product status
 * and stock. It then calls processViewDatas, which refills the shared viewDatas list that the
 * adapter reads. While building the rows, the code records where the Q&A block starts, so
 * scrollToAskLayout can jump there when the page was opened with from_ask and when the ask button
 * is used.
 */
package cn.fendedex.assistant.activity.product.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.ZhBuyActivity;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.activity.product.FavouriteHelper;
import cn.fendedex.assistant.activity.product.ScreenerActivity;
import cn.fendedex.assistant.activity.product.account.goods.GoodsInfoAdapter;
import cn.fendedex.assistant.activity.publish.account.SelectProductSubTypeActivity;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.GoodsQuestion;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.param.other.GetShareCodeParam;
import cn.fendedex.assistant.http.vo.param.product.ProductInfoRequestParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.ShareUtils;
import cn.fendedex.assistant.util.UILoader;

import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsInfoActivity extends BaseProductActivity implements View.OnClickListener {

    /**
     * Set from the "from_ask" extra. When true, the list scrolls to the Q&A block after the detail
     * has loaded.
     */
    boolean fromAsk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private String productId;

    private ListView list_view;
    /**
     * Stays null until the detail request returns a model. The row builders dereference it, so
     * processViewDatas should run only after it is set.
     */
    private ProductInfoModel productInfoModel;
    private View layout_report, layout_sell;

    private View btn_share, btn_sqkf, btn_ask;
    private TextView btn_favourite;
    private Button btn_buy;
    private View img_delete_tip, layout_sll_tip, layout_bottom;


    @Override
    protected void initLocalData() {
    }

    @Override
    protected void initView() {
        setTitle("商品详情");
        layout_report = findViewById(R.id.layout_report);
        layout_report.setOnClickListener(this);

        layout_sell = findViewById(R.id.layout_sell);
        layout_sell.setOnClickListener(this);

        list_view = (ListView) findViewById(R.id.list_view);

        layout_bottom = findViewById(R.id.layout_bottom);
        btn_share = findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);

        btn_sqkf = findViewById(R.id.btn_sqkf);
        btn_sqkf.setOnClickListener(this);

        btn_favourite = (TextView) findViewById(R.id.btn_favourite);
        btn_favourite.setOnClickListener(this);

        btn_ask = findViewById(R.id.btn_ask);
        btn_ask.setOnClickListener(this);

        btn_buy = (Button) findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);

        layout_sll_tip = findViewById(R.id.layout_sll_tip);
        img_delete_tip = findViewById(R.id.img_delete_tip);

        img_delete_tip.setOnClickListener(this);

        // Without extras, productId stays null and fromAsk stays false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productId = bundle.getString("product_id");
            fromAsk = bundle.getBoolean("from_ask", false);
        }

        // The adapter gets this same viewDatas list, so the page refreshes by rebuilding the list
        // in place and calling notifyDataSetChanged.
        adapter = new GoodsInfoAdapter(this, viewDatas);
        list_view.setAdapter(adapter);
        adapter.setListener(new GoodsInfoAdapter.IListener() {
            @Override
            public void onAsk() {
                showAskDialog();
            }

            @Override
            public void onSwitchTab(int tab) {
                // Position 1 is the tab row, because the head-info row is always added first.
                list_view.smoothScrollToPosition(1);
                processViewDatas(tab);
            }
        });
    }

    @Override
    public void initRemoteData() {
        showLoading();

        ProductInfoRequestParam param = new ProductInfoRequestParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setProduct_id(productId);
        param.setProduct_type_id("3");
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int type, Object result, Object... params) {
                destroyLoading();
                productInfoModel = (ProductInfoModel) result;
                if (productInfoModel != null) {
                    setTitle(productInfoModel.game_name);
                    // These layouts are made visible here, once a model has arrived.
                    layout_sell.setVisibility(View.VISIBLE);
                    layout_report.setVisibility(View.VISIBLE);
                    layout_bottom.setVisibility(View.VISIBLE);
                    // 自己的商品不显示购买、客服、收藏和提问
                    if (FendedexAppPrefs.getUid() == productInfoModel.seller_uid) {
                        btn_buy.setVisibility(View.GONE);
                        btn_sqkf.setVisibility(View.GONE);
                        btn_favourite.setVisibility(View.GONE);
                        btn_ask.setVisibility(View.GONE);
                    } else {
                        btn_buy.setVisibility(View.VISIBLE);
                        btn_sqkf.setVisibility(View.VISIBLE);
                        btn_favourite.setVisibility(View.VISIBLE);
                        btn_ask.setVisibility(View.VISIBLE);

                        // Any status other than 7 disables buying with the off-shelf label. Stock
                        // is checked only for status 7, so status 7 with stock 0 shows sold out,
                        // and status 7 with stock 3 leaves the button enabled.
                        if (productInfoModel.product_status != 7) {// 已下架
                            btn_buy.setEnabled(false);
                            btn_buy.setText("已下架");
                        } else if (productInfoModel.product_stock == 0) {
                            btn_buy.setEnabled(false);
                            btn_buy.setText("已售完");
                        }
                    }
                    // The rows are always built for tab 0 here, which sets toAskPosition before
                    // scrollToAskLayout reads it.
                    processViewDatas(0);
                    if (fromAsk) {
                        scrollToAskLayout();
                    }
                }
            }

            @Override
            public void onException(int type, Exception e, Object... params) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int type, Object... params) {

            }
        }).start("product.get_product_detail", param, ProductInfoModel.class);
    }

    /**
     * Rows backing the adapter. processViewDatas clears and refills this list, and it is never
     * replaced with a new one.
     */
    List<ViewDataItem> viewDatas = new ArrayList<>();
    GoodsInfoAdapter adapter;

    /**
     * Example for tab 0, a buyer, no system_img, two big images and one question: head, tab,
     * basic, title, img, img, title, ask, ask-more, seller gives 10 rows. Tab 1 gives head, tab
     * and comment, and any other tab value gives only head and tab.
     */
    private void processViewDatas(int tab) {
        viewDatas.clear();
        processViewData_headInfo();// 头部图文
        processViewData_tab();// Tab
        if (tab == 0) {
            processViewData_basicInfo();// 基本信息
            processViewData_imgs();// 账号截图
            processViewData_ask();// 问答
            processViewData_sellInfo();// 卖家信息
        } else if (tab == 1) {// 评论
            processViewData_comment();
        }
        adapter.notifyDataSetChanged();
    }

    // 头部图文
    private void processViewData_headInfo() {
        ViewDataItem item = new ViewDataItem();
        item.setType(GoodsInfoAdapter.VIEW_TYPE_HEAD_INFO);
        item.setData(productInfoModel);
        viewDatas.add(item);
    }

    private void processViewData_tab() {
        ViewDataItem item = new ViewDataItem();
        item.setType(GoodsInfoAdapter.VIEW_TYPE_TAB);
        item.setData(productInfoModel);
        viewDatas.add(item);
    }

    // 基本信息
    private void processViewData_basicInfo() {
        ViewDataItem item = new ViewDataItem();
        item.setType(GoodsInfoAdapter.VIEW_TYPE_BASIC_INFO);
        item.setData(productInfoModel);
        viewDatas.add(item);
    }

    /**
     * Index in viewDatas of the first Q&A row. It is updated on each tab-0 rebuild, keeps its last
     * value (0 before any rebuild) after a tab-1 rebuild, and is read by scrollToAskLayout.
     */
    int toAskPosition;

    // 账号截图
    private void processViewData_imgs() {
        ViewDataItem itemTipImg = new ViewDataItem();
        itemTipImg.setType(GoodsInfoAdapter.VIEW_TYPE_TITLE);
        itemTipImg.setData("账号截图");
        viewDatas.add(itemTipImg);

        // 跳转截屏
        if (productInfoModel.system_img != null && productInfoModel.system_img.length > 0) {
            ViewDataItem item = new ViewDataItem();
            item.setType(GoodsInfoAdapter.VIEW_TYPE_IMG_MORE);
            item.setData(productInfoModel);
            viewDatas.add(item);
        }

        // 截图大图
        if (productInfoModel.getImgs_big() != null) {
            // Adds one IMG row per big image. Each row carries the whole model plus its index
            // through setTypeIndex, so the adapter can pick which picture to draw.
            for (int i = 0; i < productInfoModel.getImgs_big().length; i++) {
                ViewDataItem item = new ViewDataItem();
                item.setType(GoodsInfoAdapter.VIEW_TYPE_IMG);
                item.setData(productInfoModel);
                item.setTypeIndex(i);
                viewDatas.add(item);
            }
        }
    }

    // 问答
    private void processViewData_ask() {
        // Captured before any Q&A row is added, so it points at the block's first row. In the
        // 10-row example it is 6, the "卖家解疑" title.
        toAskPosition = viewDatas.size();
        if (productInfoModel.seller_uid == FendedexAppPrefs.getUid()) {
            processViewData_ask_seller();
        } else {
            processViewData_ask_buyer();
        }
    }

    /**
     * A buyer always gets the title and a trailing ASK_MORE row with null data, even with no
     * questions, so there is always a place to start asking.
     */
    private void processViewData_ask_buyer() {
        ViewDataItem itemTipImg = new ViewDataItem();
        itemTipImg.setType(GoodsInfoAdapter.VIEW_TYPE_TITLE);
        itemTipImg.setData("卖家解疑");
        viewDatas.add(itemTipImg);

        // 问答
        if (productInfoModel.question_arr != null) {
            for (GoodsQuestion q : productInfoModel.question_arr) {
                ViewDataItem item = new ViewDataItem();
                item.setType(GoodsInfoAdapter.VIEW_TYPE_ASK);
                item.setData(q);
                viewDatas.add(item);
            }
        }

        // 发布问题布局
        ViewDataItem item = new ViewDataItem();
        item.setType(GoodsInfoAdapter.VIEW_TYPE_ASK_MORE);
        item.setData(null);
        viewDatas.add(item);
    }

    /**
     * The seller sees the block only when questions exist and never gets an ask-more row. With no
     * questions nothing is added, so toAskPosition then points at the seller-info row.
     */
    private void processViewData_ask_seller() {
        if (productInfoModel.question_arr != null && productInfoModel.question_arr.size() > 0) {
            // 卖家解疑
            ViewDataItem itemTipImg = new ViewDataItem();
            itemTipImg.setType(GoodsInfoAdapter.VIEW_TYPE_TITLE);
            itemTipImg.setData("卖家解疑");
            viewDatas.add(itemTipImg);

            // 问答
            if (productInfoModel.question_arr != null) {
                for (GoodsQuestion q : productInfoModel.question_arr) {
                    ViewDataItem item = new ViewDataItem();
                    item.setType(GoodsInfoAdapter.VIEW_TYPE_ASK);
                    item.setData(q);
                    viewDatas.add(item);
                }
            }
        }
    }

    // 卖家信息
    private void processViewData_sellInfo() {
        ViewDataItem item = new ViewDataItem();
        item.setType(GoodsInfoAdapter.VIEW_TYPE_SELL_INFO);
        item.setData(productInfoModel);
        viewDatas.add(item);
    }

    // 评论
    private void processViewData_comment() {
        ViewDataItem item = new ViewDataItem();
        item.setType(GoodsInfoAdapter.VIEW_TYPE_COMMENT);
        item.setData(productInfoModel);
        viewDatas.add(item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_sell:
                // Ignored until the detail has loaded, because the game id and name come from the
                // model.
                if (productInfoModel != null) {
                    Intent intent = new Intent(this, SelectProductSubTypeActivity.class);
                    intent.putExtra("game_id", productInfoModel.game_id);
                    intent.putExtra("game_name", productInfoModel.game_name);
                    startActivity(intent);
                }
                break;
            case R.id.layout_report:
                if (FendedexApp.loginCheck()) {
                    ProductReportDialog dialog = new ProductReportDialog(this, productId);
                    dialog.show();
                }
                break;
            case R.id.btn_buy:// 购买
                if (FendedexApp.loginCheck() && productInfoModel != null) {
                    Intent intent = new Intent(this, ZhBuyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("product_id", productInfoModel.product_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // This page finishes after the buy page starts, so going back from the buy
                    // page does not return here.
                    finish();
                }
                break;
            case R.id.img_delete_tip:
                layout_sll_tip.setVisibility(View.GONE);
                break;

            case R.id.tv_tip:
                if (productInfoModel != null) {
                    Intent intent2 = new Intent(this, ScreenerActivity.class);
                    // The screenshot viewer receives system_img copied into an ArrayList under the
                    // "urls" key.
                    intent2.putStringArrayListExtra("urls", new ArrayList<String>(Arrays.asList(productInfoModel.system_img)));
                    startActivity(intent2);
                }
                break;
            case R.id.btn_favourite:
                // Chooses cancel or add from the model's current is_favourite flag. The helper
                // receives the button and the model.
                if (productInfoModel.is_favourite) {
                    FavouriteHelper.cancelFavouriteZh(this, btn_favourite, productInfoModel);
                } else {
                    FavouriteHelper.addFavouriteZh(this, btn_favourite, productInfoModel);
                }
                break;


            case R.id.btn_sqkf:// 售前客服
                if (FendedexApp.loginCheck()) {
                    UILoader.loadShouqianKefuUrl(this, productId);
                }
                break;
            case R.id.btn_share:
                // The share url is built from the product id alone, but it is used only once the
                // model is available for the title, text and image.
                String url = ShareUtils.getShareUrl(ShareUtils.TYPE_ZH, productId);
                if (productInfoModel != null) {
                    GetShareCodeParam param = new GetShareCodeParam();
                    param.setType(1);
                    param.setProduct_id(productId);
                    String title = "【" + productInfoModel.game_name + "】" + productInfoModel.product_title;
                    String text = getString(R.string.i_see_8868_have) + productInfoModel.product_title + getString(R.string.zhanghao_share_text);
                    // The first small image is used as the share picture when one exists;
                    // otherwise game_pic is used.
                    if(productInfoModel.getImgs_small().length>0){
                        ShareUtils.share(GoodsInfoActivity.this, null, url, text, title, productInfoModel.getImgs_small()[0], param);
                    }else {
                        ShareUtils.share(GoodsInfoActivity.this, null, url, text, title, productInfoModel.game_pic, param);
                    }

                }
                break;
            case R.id.btn_ask:
                if (FendedexApp.loginCheck()) {
                    // The scroll is posted with a delay, while the dialog opens at once, so the
                    // list moves behind the dialog.
                    scrollToAskLayout();
                    showAskDialog();
                }
                break;
        }
    }


    /**
     * Called both by the ask button and by the adapter's onAsk callback. Each call creates and
     * shows a new dialog.
     */
    public void showAskDialog() {
        new GoodsAskDialog(this, productId).show();
    }

    private void scrollToAskLayout() {
        // The 500 ms delay gives the list time to lay out the rebuilt rows before setSelection
        // jumps to the Q&A block.
        new Handler().postDelayed(() -> {
            list_view.setSelection(toAskPosition);
        }, 500);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share SDK so the share flow started from btn_share receives
        // its result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int createContentView() {
        return R.layout.activity_goods_info;
    }

}
