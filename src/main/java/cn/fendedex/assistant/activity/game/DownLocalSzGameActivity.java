/*
 * Shows the local games passed in the intent extra "data" as a list, with one extra row at the
 * end, and a title-bar button that opens Game8868Activity. onCreate binds the views first.
 * initData then attaches the adapter to the empty shared row list, wraps each game as a type-0 row
 * and appends one type-1 row. Only the final notifyDataSetChanged makes the adapter show the rows.
 */
package cn.fendedex.assistant.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.game.adapter.DownSzGameAdapter;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.http.vo.model.other.HomepageModel;

import java.util.ArrayList;
import java.util.List;

public class DownLocalSzGameActivity extends BaseActivity implements View.OnClickListener{
    private ListView lst_datas;

    private DownSzGameAdapter adapter;
    /**
     * The same list instance is handed to DownSzGameAdapter, so rows added here later become
     * visible to the adapter without passing them again.
     */
    private List<MyGameDataItem> dataItem = new ArrayList<>();
    private List<HomepageModel.LocalGame> datas;

    private ImageButton activity_back_btn;
    private Button activity_operation_btn;
    private ImageButton btn_title_bar_kefu;
    private TextView activity_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download_shuizhugame);

        // initView must run first, because initData calls setAdapter on lst_datas, which is looked
        // up there.
        initView();
        initData();
    }

    private void initData() {
        datas = new ArrayList<>();

        // The extra is cast without a check to a list of LocalGame, and it must be present, since
        // ArrayList.addAll throws NullPointerException on a null argument.
        datas.addAll((List<HomepageModel.LocalGame>)getIntent().getSerializableExtra("data"));

        adapter = new DownSzGameAdapter(this,dataItem);
        lst_datas.setAdapter(adapter);

        if(datas.size() > 0){
            for(HomepageModel.LocalGame g : datas){
                MyGameDataItem item = new MyGameDataItem();
                item.setType(0);
                item.setData(g);
                dataItem.add(item);
            }
        }
        // This type-1 row with empty data is appended whether or not any games arrived, so an
        // empty extra still gives a one-row list.
        MyGameDataItem item = new MyGameDataItem();
        item.setType(1);
        item.setData("");
        dataItem.add(item);

        adapter.notifyDataSetChanged();
    }

    private void initView() {
        activity_operation_btn = (Button) findViewById(R.id.activity_operation_btn);
        btn_title_bar_kefu = (ImageButton) findViewById(R.id.btn_title_bar_kefu);
        activity_title = (TextView) findViewById(R.id.activity_title);


        // The operation button is repurposed to show the "more game" text and, through onClick,
        // open Game8868Activity; btn_title_bar_kefu is hidden.
        activity_operation_btn.setText(R.string.more_game);
        activity_operation_btn.setVisibility(View.VISIBLE);
        activity_operation_btn.setOnClickListener(this);


        btn_title_bar_kefu.setVisibility(View.GONE);
        activity_title.setText(R.string.game_8868);

        lst_datas = (ListView) findViewById(R.id.lst_datas);

        activity_back_btn = (ImageButton) findViewById(R.id.activity_back_btn);
        activity_back_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.activity_back_btn:
                finish();
                break;
            case R.id.activity_operation_btn:
                startActivity(new Intent(this,Game8868Activity.class));
                break;
        }
    }
}
