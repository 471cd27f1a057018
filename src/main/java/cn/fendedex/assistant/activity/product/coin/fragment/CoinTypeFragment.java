/*
 * Shows a list of coin subtypes for the game held by the host GameInfoActivity and reports a pick
 * or a cancel to a listener. onCreateView must run before loadSubtypes, because the request goes
 * through the HTTP client created there. The answer comes back to this fragment through the
 * HttpCallback methods. The adapter is bound to the subtypes list itself, so new results are shown
 * by refilling that list in place and notifying the adapter.
 */
package cn.fendedex.assistant.activity.product.coin.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.recharge.adapter.SubtypeAdapter;
import cn.fendedex.assistant.http.HttpRequest;
import cn.fendedex.assistant.http.base.callback.HttpCallback;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;
import cn.fendedex.assistant.http.vo.param.product.ProductSubtypeRequestParam;

import java.util.ArrayList;
import java.util.List;

public class CoinTypeFragment extends BaseFragment implements
        View.OnClickListener, HttpCallback {

    /**
     * Backing list shared with the adapter. It is cleared and refilled, never replaced, so the
     * adapter always reads the same list object.
     */
    List<ProductSubtypeModel.SubtypeInfo> subtypes;
    private Activity activity;
    private HttpRequest requestClient;
    private ListView listView;
    private SubtypeAdapter adapter;
    private View spaceView;
    private ProgressBar progressBar;
    private TextView noDataView;
    /**
     * Initialised with a literal, so it is a compile-time constant and can serve as a case label
     * in the callback switches.
     */
    private final int requestType = 0;

    SubtypeSelectListener listener;

    public interface SubtypeSelectListener {
        void onSubtypeSelected(String gameId, String subtypeId);
        void onCancel();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_game_coin_type, null);

        // The fragment itself gets the start, success and error callbacks for every request made
        // through this client.
        requestClient = new HttpRequest(this);

        subtypes = new ArrayList<ProductSubtypeModel.SubtypeInfo>();
        listView = (ListView) v.findViewById(R.id.channel_listview);
        // The adapter gets the live list, not a copy, which is why the later clear and addAll need
        // only notifyDataSetChanged.
        adapter = new SubtypeAdapter(activity, subtypes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SubtypeItemClickListener(this));

        spaceView = v.findViewById(R.id.space_view);
        spaceView.setOnClickListener(this);

        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        noDataView = (TextView) v.findViewById(R.id.no_data_view);
        // The spinner starts visible before any request is sent and is hidden only by a success or
        // error callback.
        progressBar.setVisibility(View.VISIBLE);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.space_view:
                // The listener is optional. A tap on the empty space does nothing until
                // setListener has been called.
                if(listener != null){
                    listener.onCancel();
                }
                break;
        }
    }

    public final void loadSubtypes(){
        ProductSubtypeRequestParam param = new ProductSubtypeRequestParam();
        param.setPackage_code("");
        // The host activity must be a GameInfoActivity, or this cast throws; the game id is read
        // from it at call time.
        param.setGame_id(((GameInfoActivity)activity).gameId);
        param.setType("1");

        requestClient.startRequest(requestType, "product.get_product_subtype", param, ProductSubtypeModel.class);
    }

    public final void setListener(SubtypeSelectListener listener){
        this.listener = listener;
    }

    @Override
    public final void onRequestStart(int requestCode) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onRequestSuccess(int requestCode, Object response)
            throws Exception {
        progressBar.setVisibility(View.GONE);
        switch (requestCode) {
            case requestType:
                ProductSubtypeModel m = (ProductSubtypeModel) response;
                if (m != null) {
                    List<ProductSubtypeModel.SubtypeInfo> coinSubtypes = m.getCoin();

                    if(coinSubtypes != null) {
                        subtypes.clear();
                        // With exactly one subtype there is nothing to choose, so it is reported
                        // at once through CoinFragment's static name view and listener. That
                        // single entry is still added to the list below.
                        if(coinSubtypes.size() == 1){
                            if(CoinFragment.subtypeNameView!=null){
                                CoinFragment.subtypeNameView.setText(coinSubtypes.get(0).getName());
                            }
                            if(CoinFragment.subtypeListener!=null) {
                                CoinFragment.subtypeListener.onSubtypeSelected(((GameInfoActivity) activity).gameId, coinSubtypes.get(0)
                                        .getId());
                            }
                        }else if(!coinSubtypes.isEmpty()) {
                            //添加“全部”
                            ProductSubtypeModel.SubtypeInfo all = new ProductSubtypeModel.SubtypeInfo();
                            // A synthetic entry with id "-1" goes first only when there are two or
                            // more subtypes, so three subtypes give four rows.
                            all.setId("-1");
                            all.setName("全部");
                            subtypes.add(all);
                        }
                        subtypes.addAll(coinSubtypes);
                        adapter.notifyDataSetChanged();
                        // An empty coin list adds no synthetic entry and leaves the list empty, so
                        // the no-data text shows. A null model or null coin list skips this block
                        // and keeps the old rows.
                        noDataView.setVisibility(subtypes.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public final void onRequestError(int requestCode, Exception e,
                               Object... errorResponse) {
        progressBar.setVisibility(View.GONE);
        switch (requestCode) {
            case requestType:
                // Any failure of the subtype request shows the no-data text, and the list keeps
                // whatever it held before.
                noDataView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }
}
