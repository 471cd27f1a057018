/*
 * Shows the game categories used to filter successful trades. The list starts with a built-in
 * default entry and grows with the results of a server request that starts when the view is
 * created. Results arrive in onProcessData, which appends them to the shared datas list behind the
 * adapter. Tapping a row hands that category to the IOrderFilterInterface listener, and tapping
 * the spare area asks it to close the panel. If the request fails, or returns nothing beyond the
 * default entry, the FilterDataLoadFaildListener is told there are no filters; when a listener is
 * unset, its events are dropped.
 */
package cn.fendedex.assistant.activity.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.order.adapter.OrderGameTypeAdapter;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.OrderService;
import cn.fendedex.assistant.http.vo.model.order.OrderGameProTypeModel;
import cn.fendedex.assistant.http.vo.param.order.GetOrderGameProTypeParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易成功 游戏类型选择器
 */
public class SuccessOrderTypeGameFragment extends BaseFragment implements OnTaskResultListener {
    private ListView lst_type_game;
    private OrderGameTypeAdapter adapter;
    /**
     * Backs the adapter. After onCreateView, index 0 holds the default entry and any server
     * categories follow it.
     */
    private List<OrderGameProTypeModel> datas = new ArrayList<>();
    private FilterDataLoadFaildListener nofilter_listener;
    private IOrderFilterInterface orderFilterListener;

    private View space_view; //点击收起游戏分类

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_order_type_game, null);
        lst_type_game = (ListView) rootview.findViewById(R.id.lst_type_game);
        space_view = rootview.findViewById(R.id.space_view);
        space_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orderFilterListener!=null){
                    orderFilterListener.onBack();
                }
            }
        });
        /**
         * 默认第一项是 全部游戏
         */
        OrderGameProTypeModel defaultFilter = new OrderGameProTypeModel();
        // Id "0" marks the default entry, and its product type list is an empty list rather than
        // null.
        defaultFilter.setGame_id("0");
        defaultFilter.setGame_name(getString(R.string.quanbuyouxi));
        defaultFilter.setProduct_type_list(new ArrayList<OrderGameProTypeModel.ProType>());
        // Clearing first stops a re-created view from stacking a second default entry or keeping
        // stale categories from an earlier request.
        datas.clear();
        datas.add(defaultFilter);


        adapter = new OrderGameTypeAdapter(datas, getActivity());
        lst_type_game.setAdapter(adapter);
        lst_type_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                 @Override
                                                 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                     if (orderFilterListener != null) {
                                                         // position indexes datas directly, which matches the
                                                         // rows because the adapter was built on this same
                                                         // list.
                                                         orderFilterListener.setProTypeFilter(datas.get(position));
                                                     }
                                                 }
                                             }

        );

        //初始化过滤器数据
        GetOrderGameProTypeParam getOrderGameProTypeParam = new GetOrderGameProTypeParam();
        getOrderGameProTypeParam.setUid(FendedexAppPrefs.getUid());
        getOrderGameProTypeParam.setStatus(6);
        OrderService orderService = new OrderService(this);
        // This fragment is the request's listener, so the outcome comes back through onProcessData
        // or onException.
        orderService.getOrderFilters(getOrderGameProTypeParam);

        return rootview;
    }

    public void setNofilter_listener(FilterDataLoadFaildListener nofilter_listener) {
        this.nofilter_listener = nofilter_listener;
    }

    public void setOrderFilterListener(IOrderFilterInterface orderFilterListener) {
        this.orderFilterListener = orderFilterListener;
    }

    @Override
    public void onProcessData(int action, Object result, Object... args) throws Exception {


        // Any action other than OrderService.ACTION_GET_FILTERS is ignored.
        switch (action) {
            case OrderService.ACTION_GET_FILTERS:
                if (result != null) {
                    // New categories are appended after the default entry and are never merged
                    // with earlier ones.
                    datas.addAll((List<OrderGameProTypeModel>) result);
                    // The size includes the default entry. An empty server list leaves size 1 and
                    // reports no filters, while one category gives size 2 and refreshes the list.
                    if (datas.size() > 1) {
                        adapter.notifyDataSetChanged();
                    } else {
                        if (nofilter_listener != null)
                            nofilter_listener.noFilter();
                    }
                } else {
                    // A null result is handled the same way as an empty one.
                    if (nofilter_listener != null)
                        nofilter_listener.noFilter();
                }
                break;
        }
    }


    @Override
    public void onException(int action, Exception ex, Object... args) {
        // Any request failure falls back to the no-filter report, and only the default entry stays
        // in the list.
        if (nofilter_listener != null)
            nofilter_listener.noFilter();
    }

    @Override
    public void onCancel(int action, Object... args) {

    }

    /**
     * 参数为空 订单滤加载器数据异常
     */
    public interface FilterDataLoadFaildListener {
        /**
         * Called when the filter request fails, returns null, or returns no categories beyond the
         * default entry.
         */
        void noFilter();
    }

}
