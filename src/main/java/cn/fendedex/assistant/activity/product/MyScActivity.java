/*
 * Shows the signed-in user's list of MyScModel entries, fetched once through ProductService, and
 * lets the user open one in GameInfoActivity. initView wires the views and binds MyScAdapter to
 * the datas list it shares with this activity. It then shows a loading indicator and starts
 * getMyScList with the stored uid. The reply arrives in onProcessData, which either appends to
 * datas and refreshes the adapter or swaps in the no-data layout, and every result callback clears
 * the loading indicator.
 */
package cn.fendedex.assistant.activity.product;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.game.GameListActivity;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.ProductService;
import cn.fendedex.assistant.http.vo.model.product.MyScModel;
import cn.fendedex.assistant.http.vo.param.product.MyScParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshMyListView;

import java.util.ArrayList;
import java.util.List;

public class MyScActivity extends BaseActivity implements View.OnClickListener, OnTaskResultListener {

    private ImageButton activity_back_btn;
    private TextView activity_title;
    private PullToRefreshMyListView lst_my_sc;
    private MyListView listview;
    private MyScAdapter adapter;
    /**
     * Passed by reference to MyScAdapter, so items added here appear in the list once
     * notifyDataSetChanged runs; in this class it starts empty and is only appended to.
     */
    private List<MyScModel> datas = new ArrayList<>();
    private ProductService service;
    private TextView txt_not_found;
    private LinearLayout layout_no_data;
    private ImageButton btn_title_bar_kefu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sc);

        initView();
    }

    private void initView() {
        activity_back_btn = (ImageButton) findViewById(R.id.activity_back_btn);
        activity_title = (TextView) findViewById(R.id.activity_title);
        btn_title_bar_kefu = (ImageButton) findViewById(R.id.btn_title_bar_kefu);
        btn_title_bar_kefu.setVisibility(View.GONE);

        activity_title.setText(R.string.kuaisushoudaichong);

        activity_back_btn.setOnClickListener(this);
        txt_not_found = (TextView) findViewById(R.id.txt_not_found);
        txt_not_found.setOnClickListener(this);

        lst_my_sc = (PullToRefreshMyListView) findViewById(R.id.lst_my_sc);
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);

        // Pull gestures are switched off, so the list is filled only by the single request made
        // below and there is no refresh path.
        lst_my_sc.setMode(PullToRefreshBase.Mode.DISABLED);
        listview = lst_my_sc.getRefreshableView();
        listview.setSelector(new ColorDrawable(Color.TRANSPARENT));

        adapter = new MyScAdapter(this, datas);
        listview.setAdapter(adapter);


        MyScParam param = new MyScParam();
        param.setUid(FendedexAppPrefs.getUid());

        // The loading indicator shown here is cleared by whichever of onCancel, onProcessData or
        // onException receives the result.
        showLoading();
        service = new ProductService(this);
        // The reply comes back to this activity because the service was built with it as the
        // OnTaskResultListener.
        service.getMyScList(param);

        lst_my_sc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position includes the pull-to-refresh header row
                MyScModel item = datas.get(position - 1);
                Intent intent = new Intent(MyScActivity.this, GameInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("game_image_url", item.getGame_icon());
                // The type value CZ (8) goes with the tapped row's game id, name, icon URL and
                // account, so the next screen gets the same data the row showed.
                bundle.putInt("type", ProductBundleArgument.CZ);

                bundle.putString("gameId", item.getGame_id());
                bundle.putString("gameName", item.getGame_name());
                bundle.putString("game_account", item.getAccount());

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                this.finish();
                break;
            case R.id.txt_not_found:
                Intent intent = new Intent();
                intent.setClass(this, GameListActivity.class);
                // The literal 2 is passed unchanged as the type extra.
                intent.putExtra("type", 2);
                startActivity(intent);

                break;

        }
    }

    @Override
    public void onCancel(int taskId, Object... param) {
        destroyLoading();
    }

    @Override
    public void onProcessData(int taskId, Object object, Object... param) throws Exception {
        destroyLoading();
        switch (taskId) {
            case ProductService.ACTION_GETMYSC_LIST:
                // The result is cast to List<MyScModel> for this task id; null and an empty list
                // both take the no-data branch.
                List<MyScModel> list = (List<MyScModel>) object;
                if (list != null && list.size() > 0) {
                    datas.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // With no entries, the list view is hidden and the no-data layout is shown
                    // instead; nothing here resets this, so the swap lasts for the life of the
                    // activity.
                    layout_no_data.setVisibility(View.VISIBLE);
                    lst_my_sc.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onException(int taskId, Exception error, Object... param) {
        destroyLoading();
        // The exception message is shown as a toast, and the list stays as it was.
        FendedexApp.toast(error.getMessage());
    }


}
