/*
 * Shows one sneaker product's details as a multi-row list and offers buy and customer-service
 * actions. openActivity passes the product id as an extra; onCreate reads it, wires the views and
 * calls getProductInfo to fetch the detail. On a successful result the two buttons are shown or
 * hidden depending on whether the current user is the seller, and processViewDatas rebuilds the
 * rows the adapter renders. Both buttons act only after loginCheck passes.
 */
package cn.fendedex.assistant.activity.shoes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.buy.ShoesBuyActivity;
import cn.fendedex.assistant.activity.shoes.adapter.ShoesDetailAdapter;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.param.product.ProductInfoRequestParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.UILoader;

import java.util.ArrayList;
import java.util.List;

public class ShoesDetailActivity extends BaseActivity implements View.OnClickListener{
    private ListView list_view;
    private View btn_sqkf;
    private Button btn_buy;

    private ProductInfoModel productInfoModel;
    List<ViewDataItem> viewDatas = new ArrayList<>();
    ShoesDetailAdapter adapter;
    private String productId;

    /**
     * The product id travels under the "product_id" extra, the same key onCreate reads.
     */
    public static void openActivity(Activity context, String productId){
        Intent intent = new Intent(context, ShoesDetailActivity.class);
        intent.putExtra("product_id", productId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoes_detail);

        setTitle("球鞋交易");

        productId = getIntent().getStringExtra("product_id");

        list_view = findViewById(R.id.list_view);
        btn_sqkf = findViewById(R.id.btn_sqkf);
        btn_sqkf.setOnClickListener(this);
        btn_buy = findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);

        adapter = new ShoesDetailAdapter(this, viewDatas);
        list_view.setAdapter(adapter);

        getProductInfo();
    }

    /**
     * Requests the detail for productId with the current uid and product type id "3". The loading
     * indicator shown here is dismissed in both the result callback and the exception callback.
     */
    public void getProductInfo(){
        showLoading();
        ProductInfoRequestParam param = new ProductInfoRequestParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setProduct_id(productId);
        param.setProduct_type_id("3");

        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int requestCode, Object resultObj, Object... args) {
                destroyLoading();
                productInfoModel = (ProductInfoModel)resultObj;
                // A null result leaves the buttons and the list as they were.
                if(productInfoModel != null)
                {
                    //如果是自己的商品
                    if(FendedexAppPrefs.getUid() == productInfoModel.seller_uid)
                    {
                        //隐藏购买按钮
                        btn_buy.setVisibility(View.GONE);
                        btn_sqkf.setVisibility(View.GONE);
                    }else {
                        btn_buy.setVisibility(View.VISIBLE);
                        btn_sqkf.setVisibility(View.VISIBLE);
                        // Status 7 is the only status that keeps the buy button enabled. Any other
                        // status disables it with the delisted text. Only a status-7 product with
                        // zero stock gets the sold-out text.
                        if(productInfoModel.product_status != 7){
                            btn_buy.setEnabled(false);
                            btn_buy.setText("已下架");
                        }else if(productInfoModel.product_stock == 0){
                            btn_buy.setEnabled(false);
                            btn_buy.setText("已售完");
                        }
                    }
                    processViewDatas();
                }
            }

            @Override
            public void onException(int requestCode, Exception e, Object... args) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int requestCode, Object... args) {

            }
        }).start("product.get_product_detail", param, ProductInfoModel.class);

    }

    /**
     * Clears and rebuilds the rows, so a repeated fetch does not duplicate them: header row (type
     * 0), basic info row (type 2), then the image section. The adapter is notified only after all
     * rows are in place.
     */
    private void processViewDatas(){
        viewDatas.clear();
        processViewData_headInfo();
        processViewData_basicInfo();
        processViewData_imgs();
        adapter.notifyDataSetChanged();
    }

    private void processViewData_headInfo(){
        ViewDataItem item = new ViewDataItem();
        item.setType(0);
        item.setData(productInfoModel);
        viewDatas.add(item);
    }

    private void processViewData_basicInfo(){
        ViewDataItem item = new ViewDataItem();
        item.setType(2);
        item.setData(productInfoModel);
        this.viewDatas.add(item);
    }

    /**
     * Always adds a type 3 title row, then one type 5 row if system_img is non-empty, then one
     * type 4 row for each big image, with its position as typeIndex. Example: no system images and
     * three big images give rows of types 3, 4, 4, 4 with typeIndex 0, 1, 2.
     */
    private void processViewData_imgs(){
        ViewDataItem item = new ViewDataItem();
        item.setType(3);
        item.setData("商品图片");
        viewDatas.add(item);
        if(productInfoModel.system_img != null && productInfoModel.system_img.length > 0)
        {
            item = new ViewDataItem();
            item.setType(5);
            item.setData(productInfoModel);
            viewDatas.add(item);
        }
        if(productInfoModel.getImgs_big() != null){
            for(int i = 0; i<productInfoModel.getImgs_big().length; i++){
                item = new ViewDataItem();
                item.setType(4);
                item.setData(productInfoModel);
                item.setTypeIndex(i);
                viewDatas.add(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_buy:
                // Buying requires loginCheck to pass and the product to be loaded, since the buy
                // screen takes its id from the loaded model. Finishing here means going back from
                // the buy screen does not return to this one.
                if(FendedexApp.loginCheck() && productInfoModel != null){
                    Intent intent = new Intent(this, ShoesBuyActivity.class);
                    intent.putExtra("product_id", productInfoModel.product_id);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.btn_sqkf:
                // The service link uses the id from the intent, so it works even before the detail
                // has loaded.
                if(FendedexApp.loginCheck())
                    UILoader.loadShouqianKefuUrl(this, productId);
                break;
        }
    }
}
