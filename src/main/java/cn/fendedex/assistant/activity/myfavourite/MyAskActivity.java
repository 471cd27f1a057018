/*
 * Shows the list of products the current user has asked questions about. On creation it binds a
 * MyAskAdapter to the shared datas list and sends one "product.my_ask_question_list" request with
 * the stored uid. The anonymous listener rebuilds datas in place from the response and then
 * notifies the adapter. When both product lists are null or empty, an inflated empty view is
 * attached and shown instead.
 */
package cn.fendedex.assistant.activity.myfavourite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.myfavourite.adapter.MyAskAdapter;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.favourite.MyAskProductListModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.param.user.UidParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import java.util.ArrayList;
import java.util.List;

public class MyAskActivity extends BaseActivity {
    ListView listView;
    /**
     * The same list instance is handed to the adapter, so the response handler must change it in
     * place rather than replace it.
     */
    List<ViewDataItem> datas = new ArrayList<ViewDataItem>();
    MyAskAdapter adapter;

    public static void openActivity(Context context) {
        context.startActivity(new Intent(context, MyAskActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_question);
        setTitle("提问商品");
        listView = (ListView) findViewById(R.id.listView);
        adapter = new MyAskAdapter(this, datas);
        listView.setAdapter(adapter);
        // The list is loaded only here, once for each time the activity is created.
        getData();
    }

    private void getData() {
        showLoading();
        UidParam param = new UidParam();
        param.setUid(FendedexAppPrefs.getUid());
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object result, Object... attachs) throws Exception {
                destroyLoading();
                MyAskProductListModel data = (MyAskProductListModel)result;
                // Clearing first means a repeated response replaces the rows instead of adding to
                // them.
                datas.clear();
                List<ProductInfoModel> onSale = data.onsale_product_list;
                List<ProductInfoModel> offSell = data.off_sell_product_list;
                // Null and zero-size lists count the same; for example, onSale null with offSell
                // of size 0 takes the empty branch.
                if((onSale==null||onSale.size()==0)&&(offSell==null||offSell.size()==0)){
                    View view=getLayoutInflater().inflate(R.layout.item_favourite_empty,null);
                    TextView tv_desc=(TextView)view.findViewById(R.id.tv_desc);
                    tv_desc.setText("您还没有对账号商品提问，提问过的商品将在此处显示");
                    // It starts GONE because ListView.setEmptyView switches the view's visibility
                    // to match whether the adapter is empty.
                    view.setVisibility(View.GONE);
                    ((ViewGroup) listView.getParent()).addView(view);
                    // The view was added to the ListView's parent first because an empty view only
                    // appears if it is already in the layout.
                    listView.setEmptyView(view);
                }else {
                    if (onSale != null && onSale.size() > 0) {
                        for (ProductInfoModel model : onSale) {
                            ViewDataItem item = new ViewDataItem();
                            item.setType(0);
                            item.setData(model);
                            datas.add(item);
                        }
                    }
                    if (offSell != null && offSell.size() > 0) {
                        // One type-1 row without data is placed before the off-sale products, and
                        // only when there is at least one. With 2 on-sale and 3 off-sale products,
                        // datas holds types 0,0,1,2,2,2.
                        ViewDataItem item = new ViewDataItem();
                        item.setType(1);
                        datas.add(item);
                        for (ProductInfoModel model : offSell) {
                            item = new ViewDataItem();
                            item.setType(2);
                            item.setData(model);
                            datas.add(item);
                        }
                    }
                }
                // This runs on both branches, so in the empty case the adapter sees the cleared
                // list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException(int taskId, Exception e, Object... attachs) {
                destroyLoading();
                // A failed request shows the exception's message and leaves the list unchanged.
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int taskId, Object... attachs) {

            }
        }).start("product.my_ask_question_list", param, MyAskProductListModel.class);


    }

}
