/*
 * Shows the product types of one game category and passes a tapped type to the
 * IOrderFilterInterface listener's searchOrder. It sends no requests of its own: the host fills it
 * through setProTypes, and its OnTaskResultListener callbacks are empty. The list starts empty, so
 * until setProTypes delivers data, only the spare area responds to taps, by asking the listener to
 * close the panel.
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
import cn.fendedex.assistant.activity.order.adapter.OrderProTypeAdapter;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.order.OrderGameProTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易成功产品属性选择器
 */

public class SuccessOrderTypeProFragment extends BaseFragment implements OnTaskResultListener {
    private ListView lst_type_product;
    private OrderProTypeAdapter adapter;
    /**
     * The adapter and the click handler share this list, so its contents are replaced in place and
     * row positions keep matching list indexes.
     */
    private List<OrderGameProTypeModel.ProType> datas = new ArrayList<>();

    private IOrderFilterInterface orderFilterListener;
    private View space_view;  //点击收起游戏分类

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_order_type_product, null);
        lst_type_product = (ListView) rootview.findViewById(R.id.lst_type_product);
        space_view = rootview.findViewById(R.id.space_view);
        space_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orderFilterListener!=null){
                    orderFilterListener.onBack();
                }
            }
        });
        adapter = new OrderProTypeAdapter(getActivity(), datas);
        lst_type_product.setAdapter(adapter);
        lst_type_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                        if (orderFilterListener != null) {
                                                            // The tapped type goes to searchOrder; with no
                                                            // listener set, the tap is ignored.
                                                            orderFilterListener.searchOrder(datas.get(position));
                                                        }
                                                    }
                                                }
        );
        return rootview;
    }

    public void setOrderFilterListener(IOrderFilterInterface orderFilterListener) {
        this.orderFilterListener = orderFilterListener;
    }

    public void setProTypes(List<OrderGameProTypeModel.ProType> list) {
        // A non-empty list replaces the current types, and null or empty input is ignored, so the
        // previous types stay on screen. adapter only exists once onCreateView has run, so
        // non-empty input must come after that.
        if (list != null && list.size() > 0) {
            datas.clear();
            datas.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProcessData(int action, Object result, Object... args) throws Exception {

    }

    @Override
    public void onException(int action, Exception ex, Object... args) {

    }

    @Override
    public void onCancel(int action, Object... args) {

    }
}
