/*
 * Shows the leveling types returned by the server in a ListView and passes row picks and taps on
 * the space view to a listener. onCreateView builds the list, adapter and views and shows the
 * progress bar. getGameType then starts the request with this fragment as the result listener.
 * onProcessData, onException or onCancel later hide the progress bar and fill the list or show the
 * no-data text. gameTypeList is shared by the adapter and the row click handler, so it is changed
 * in place and the adapter is then notified.
 */
package cn.fendedex.assistant.activity.product.leveling;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.recharge.adapter.RechargeChannelAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;
import cn.fendedex.assistant.http.vo.param.product.ProductSubtypeRequestParam;

import java.util.ArrayList;
import java.util.List;

public class DLTypeFragment extends BaseFragment implements View.OnClickListener, OnTaskResultListener {

    private TextView noDataView;
    private ProgressBar progressBar;
    /**
     * Set in onAttach. Used as the adapter's context and cast to GameInfoActivity in getGameType.
     */
    private Activity activity;

    private List<ProductSubtypeModel.SubtypeInfo> gameTypeList;
    private RechargeChannelAdapter typeAdapter;
    private ListView typeListView;
    private View spaceView;

    private FendedexHttpService fendedexHttpService;

    private OnTypeSelectedListener onTypeSelectedListener;
    /**
     * Action id passed to start and checked in each callback to match results to this request.
     */
    private final int GET_CHANNEL_LIST_ACTION = 0;

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_coin_type, null);

        // The service only exists after onCreateView, so getGameType must not be called before the
        // view is created.
        fendedexHttpService = new FendedexHttpService(this);

        // The adapter holds this same list, so later updates must clear and add to it rather than
        // assign a new list.
        gameTypeList = new ArrayList<>();
        typeListView = (ListView) view.findViewById(R.id.channel_listview);
        typeAdapter = new RechargeChannelAdapter(activity, gameTypeList);
        typeListView.setAdapter(typeAdapter);

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes gameTypeList directly, so picking the prepended row reports
                // id "-1".
                if (onTypeSelectedListener != null){
                    onTypeSelectedListener.onGameTypeSelected(
                            gameTypeList.get(i).getId(), gameTypeList.get(i).getName());
                }
            }
        });

        spaceView = view.findViewById(R.id.space_view);
        spaceView.setOnClickListener(this);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        noDataView = (TextView) view.findViewById(R.id.no_data_view);
        // Stays visible from creation until one of the three callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.space_view && onTypeSelectedListener != null){
            onTypeSelectedListener.onOutSpaceClick();
        }
    }

    public void getGameType(){
        // 获取游戏类型
        ProductSubtypeRequestParam param = new ProductSubtypeRequestParam();
        param.setPackage_code("");
        // The host activity must be a GameInfoActivity, or this cast throws ClassCastException.
        param.setGame_id(((GameInfoActivity) activity).gameId);
        param.setType("7");
        fendedexHttpService.start(GET_CHANNEL_LIST_ACTION, "product.get_product_subtype", param, ProductSubtypeModel.class);
    }

    public void setOnGameTypeSelectedListener(OnTypeSelectedListener onTypeSelectedListener){
        this.onTypeSelectedListener = onTypeSelectedListener;
    }

    @Override
    public void onCancel(int action, Object... args) {
        // A cancelled request only hides the progress bar; the rows and the no-data text keep
        // their state.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onProcessData(int action, Object result, Object... args) throws Exception {
        progressBar.setVisibility(View.GONE);
        if (action == GET_CHANNEL_LIST_ACTION){
            ProductSubtypeModel typeModel = (ProductSubtypeModel) result;
            if (typeModel != null){
                List<ProductSubtypeModel.SubtypeInfo> dataList = typeModel.getDl();
                // A null dl list leaves the current rows and the no-data text as they were.
                if (dataList != null){
                    // Clearing first stops a repeated request from appending duplicate rows.
                    gameTypeList.clear();
                    // remove the type whose product count is 0.
                    for (ProductSubtypeModel.SubtypeInfo info : dataList){
                        // For example, counts 3, 0 and 5 keep two entries; the "-1" row is then
                        // prepended, giving three rows.
                        if (info.getProduct_count() > 0){
                            gameTypeList.add(info);
                        }
                    }

                    // With exactly one usable type, no "all" entry is added and its name is shown
                    // directly. With several types, an "all" entry with id "-1" goes
                    // first; an empty result leaves no row.
                    if (gameTypeList.size() == 1){
                        // The parent must be a DLFragment, or this cast throws; a null parent or
                        // missing label is skipped.
                        DLFragment parent = (DLFragment) getParentFragment();
                        if (parent != null && parent.typeContentView != null){
                            parent.typeContentView.setText(gameTypeList.get(0).getName());
                        }
                    } else if (!gameTypeList.isEmpty()) {
                        ProductSubtypeModel.SubtypeInfo info = new ProductSubtypeModel.SubtypeInfo();
                        info.setId("-1");
                        info.setName(getString(R.string.quanbu));
                        gameTypeList.add(0, info);
                    }

                    typeAdapter.notifyDataSetChanged();
                    // The no-data text shows only when every returned type had a product count of
                    // 0.
                    noDataView.setVisibility(gameTypeList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public void onException(int action, Exception error, Object... args) {
        progressBar.setVisibility(View.GONE);
        if (action == GET_CHANNEL_LIST_ACTION){
            // Shows the no-data text but does not clear rows kept from an earlier successful load.
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public interface OnTypeSelectedListener {
        void onGameTypeSelected(String typdId, String typeName);

        void onOutSpaceClick();
    }
}
