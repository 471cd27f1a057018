/*
 * Lists sneaker products for one game, with a game header, two filter popups, a price sort toggle
 * and paged loading. onCreate reads the game id and calls getGameAndFilter, which fills the
 * header, builds both popups from the returned subtype and partition lists, and then requests the
 * first page. Filter choices, the sort toggle and load-more all change shared request state
 * (conditions, orders, currentPage) and call getProductList. getProductList sends that state and
 * either replaces the list on page 1 or appends later pages. Tapping a row opens that product's
 * detail screen.
 */
package cn.fendedex.assistant.activity.shoes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.shoes.adapter.ShoesProListAdapter;
import cn.fendedex.assistant.entity.product.ProductListCondition;
import cn.fendedex.assistant.entity.product.ProductListOrder;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListenerSimple;
import cn.fendedex.assistant.http.vo.model.game.ShoesGame;
import cn.fendedex.assistant.http.vo.model.game.ShoesGameAllInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.param.game.GetGameItemInfoParam;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ShoesProductListActivity extends BaseActivity{
    ShoesProListAdapter adapter;
    List<ProductInfoModel> list = new ArrayList<>();
    /**
     * One-based page number sent as start_no; it is reset to 1 whenever a filter or the sort order
     * changes.
     */
    int currentPage = 1;
    /**
     * Page size sent to the server, and also the threshold below which a returned page counts as
     * the last one.
     */
    int loadCount = 10;

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.smartLayout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.tv_subtype)
    TextView tv_subtype;
    FilterPopup subtypePop;

    @BindView(R.id.layout_filter)
    View layout_filter;
    @BindView(R.id.iv_order_arrow)
    ImageView iv_order_arrow;
    @BindView(R.id.tv_area)
    TextView tv_area;

    /**
     * Each of these two conditions is null when the first entry of its popup is chosen, and
     * setConditions puts only the non-null ones into conditions.
     */
    ProductListCondition channelCondition;//子类型
    ProductListCondition serverCondition;//区服

    @BindView(R.id.sdv_game_pic)
    SimpleDraweeView sdv_game_pic;
    @BindView(R.id.tv_game_name)
    TextView tv_game_name;
    @BindView(R.id.tv_game_desc)
    TextView tv_game_desc;
    @BindView(R.id.tv_game_pro_count)
    TextView tv_game_pro_count;
    @BindView(R.id.btn_sell)
    Button btn_sell;

    ShoesGame gameInfo;
    List<String> subtypeStrList = new ArrayList<>();
    List<String> areaStrList = new ArrayList<>();
    List<ShoesGameAllInfoModel.Subtype> subtypeList = new ArrayList<>();
    List<ShoesGameAllInfoModel.Server> serverList = new ArrayList<>();
    List<ProductListOrder> orders = new ArrayList<>();
    List<ProductListCondition> conditions = new ArrayList<>();
    /**
     * Starts false, so the first tap on the sort control switches to ascending price.
     */
    boolean orderAsc;
    String gameId;

    public static void openActivity(Activity activity, String gameId){
        Intent intent = new Intent(activity, ShoesProductListActivity.class);
        intent.putExtra("gameId", gameId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoes_product_list);
        ButterKnife.bind(this);

        setTitle("球鞋交易");

        gameId = getIntent().getStringExtra("gameId");

        adapter = new ShoesProListAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // Rows map to list by position, and the detail screen opens with that product's id.
            ShoesDetailActivity.openActivity(ShoesProductListActivity.this, list.get(position).product_id);
        });

        // Load-more advances currentPage before requesting; the request's exception callback steps
        // it back, so the same page is retried next time.
        smartLayout.setEnableAutoLoadmore(true);
        smartLayout.setOnLoadmoreListener(refreshLayout -> {
            currentPage++;
            getProductList();
        });

        getGameAndFilter();
    }

    @OnClick(R.id.btn_sell)
    public void onclick_sell(){
        ShoesPublishActivity.openActivity(this, gameId);
    }

    @OnClick(R.id.tv_subtype)
    public void onclick_subtype(){
        // The popups exist only after the game info request succeeds, so taps before then do
        // nothing.
        if(subtypePop != null)
            subtypePop.showAsDropDown(layout_filter);
    }

    @OnClick(R.id.tv_area)
    public void onclick_area(){
        if(areaPop != null)
            areaPop.showAsDropDown(layout_filter);
    }

    @OnClick(R.id.layout_order)
    public void onclick_order(){
        // Each tap flips the direction, replaces any previous order with a single price order and
        // reloads from page 1. For example, the first tap gives price ASC with the up arrow.
        orderAsc = !orderAsc;
        iv_order_arrow.setImageResource(orderAsc ? R.drawable.indicator_up_icon : R.drawable.indicator_down_icon);
        orders.clear();
        orders.add(new ProductListOrder("price", orderAsc? "ASC" : "DESC"));
        currentPage = 1;
        getProductList();
    }

    private FilterPopup.OnChangeListener subtypeListener = new FilterPopup.OnChangeListener() {
        @Override
        public void onChange(int index) {
            // Index 0 is the prepended all entry, so popup index i maps to subtypeList[i − 1];
            // e.g. index 3 picks subtypeList.get(2). Choosing index 0 restores the default label
            // and drops the filter.
            if(index > 0){
                ShoesGameAllInfoModel.Subtype subtype = subtypeList.get(index - 1);
                tv_subtype.setText(subtype.getProduct_subtype_name());
                channelCondition = new ProductListCondition("product_subtype_id", "EQ", subtype.getProduct_subtype_id());
            }else{
                tv_subtype.setText("系列");
                channelCondition = null;
            }
            setConditions();
        }
    };

    FilterPopup areaPop;
    private FilterPopup.OnChangeListener areaListener = new FilterPopup.OnChangeListener() {
        @Override
        public void onChange(int index) {
            // Uses the same mapping as the subtype popup, against serverList, and filters on
            // server_id.
            if(index > 0){
                ShoesGameAllInfoModel.Server server = serverList.get(index - 1);
                tv_area.setText(server.getServer_name());
                serverCondition = new ProductListCondition("server_id", "EQ", server.getServer_id());
            }else{
                tv_area.setText("尺码");
                serverCondition = null;
            }
            setConditions();
        }
    };

    /**
     * Rebuilds conditions from both saved filters, subtype first, so changing one filter keeps the
     * other. It then reloads from page 1.
     */
    private void setConditions(){
        conditions.clear();
        if(channelCondition != null)
            conditions.add(channelCondition);
        if(serverCondition != null)
            conditions.add(serverCondition);
        currentPage = 1;
        getProductList();
    }

    private void getGameAndFilter(){
        showLoading();
        GetGameItemInfoParam param = new GetGameItemInfoParam();
        param.setGame_id(gameId);
        new FendedexHttpService(new OnTaskResultListenerSimple() {
            @Override
            public void onProcessData(int requestCode, Object resultObj, Object... args) {
                ShoesGameAllInfoModel allInfoModel = (ShoesGameAllInfoModel) resultObj;
                gameInfo = allInfoModel.game_info;
                initGameInfoView();

                // The lists must be stored before initFilterView runs, because it reads
                // subtypeList and serverList to build the popups.
                subtypeList = allInfoModel.product_subtype_list;
                serverList = allInfoModel.game_partition_list;
                initFilterView();

                getProductList();
            }

            @Override
            public void onException(int requestCode, Exception e, Object... args) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }
        }).start("game.all_info", param, ShoesGameAllInfoModel.class, 600);
    }

    private void initGameInfoView(){
        // Without game_info the header keeps its layout defaults. The sell button is shown only
        // when support_publish is true.
        if(gameInfo != null){
            sdv_game_pic.setImageURI(gameInfo.game_pic);
            tv_game_name.setText(gameInfo.game_name);
            tv_game_desc.setText(gameInfo.desc);
            tv_game_pro_count.setText(gameInfo.product_count + "件商品");
            btn_sell.setVisibility(gameInfo.support_publish ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each option list starts with the all entry, followed by the names in list order; the two
     * listeners rely on this index alignment. A null source list yields a popup with only the all
     * entry.
     */
    private void initFilterView(){
        subtypeStrList.add("全部");
        if(subtypeList != null) {
            for(ShoesGameAllInfoModel.Subtype tp : subtypeList)
                subtypeStrList.add(tp.getProduct_subtype_name());
        }

        areaStrList.add("全部");
        if(serverList != null) {
            for(ShoesGameAllInfoModel.Server tp : serverList)
                areaStrList.add(tp.getServer_name());
        }

        subtypePop = new FilterPopup(this, subtypeStrList);
        subtypePop.setOnChangeListener(subtypeListener);

        areaPop = new FilterPopup(this, areaStrList);
        areaPop.setOnChangeListener(areaListener);
    }

    private void getProductList(){
        // Only a first-page load scrolls to the top and shows the loading indicator; load-more
        // pages show none.
        if(currentPage == 1) {
            listView.setSelection(0);
            showLoading();
        }
        ProductListRequestParam param = new ProductListRequestParam();
        param.setGame_id(gameId);
        param.setProduct_type_id("10");
        param.setStart_no(currentPage);
        param.setPage_size(loadCount);
        param.setSel_where(conditions);
        param.setSel_order(orders);
        new FendedexHttpService(new OnTaskResultListenerSimple() {
            @Override
            public void onProcessData(int requestCode, Object resultObj, Object... args) {
                destroyLoading();
                ProductListModel model = (ProductListModel) resultObj;

                // Page 1 replaces the rows and later pages append. A page shorter than loadCount
                // marks loading as finished. For example, 7 results with loadCount 10 stop further
                // auto load-more, while exactly 10 keep it enabled.
                if(currentPage == 1)
                    list.clear();
                list.addAll(model.getGoods_list());
                adapter.notifyDataSetChanged();
                smartLayout.finishLoadmore();
                if(model.getGoods_list().size() < loadCount) {
                    smartLayout.setLoadmoreFinished(true);
                }else {
                    smartLayout.setLoadmoreFinished(false);
                }

                // The empty view is attached only when the list has no rows after a response.
                if(list.size() == 0)
                    listView.setEmptyView(findViewById(R.id.empty_view));
            }

            @Override
            public void onException(int requestCode, Exception e, Object... args) {
                destroyLoading();
                // Undoes the load-more increment so the failed page is requested again; a failed
                // page 1 stays at 1.
                if(currentPage > 1)
                    currentPage--;
                smartLayout.finishLoadmore();
                FendedexApp.toast(e.getMessage());
            }
        }).start("product.get_product_list", param, ProductListModel.class);
    }
}
