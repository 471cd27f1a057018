/*
 * Shows a grid of games taken from the intent extra "datas", with the title bar's service button
 * hidden. The list is handed as it is to VoucherDetailAdapter, which draws the grid cells.
 */
package cn.fendedex.assistant.activity.daijinquan;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.vo.model.myvoucher.MyVoucherListModel;

import java.util.List;

public class MyVoucherMoreGameActivity extends BaseActivity {
    private ImageButton btn_title_bar_kefu;
    private GridView egv_game;
    private VoucherDetailAdapter adapter;
    private List<MyVoucherListModel.Game> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_moregame);
        setTitle("适用游戏");
        btn_title_bar_kefu = (ImageButton) findViewById(R.id.btn_title_bar_kefu);
        btn_title_bar_kefu.setVisibility(View.GONE);
        egv_game = (GridView)findViewById(R.id.egv_game);
        // The unchecked cast relies on the sender putting a serializable list of
        // MyVoucherListModel.Game under "datas"; a missing extra gives the adapter null.
        datas=(List<MyVoucherListModel.Game>)getIntent().getSerializableExtra("datas");
        adapter = new VoucherDetailAdapter(this, datas,true);
        egv_game.setAdapter(adapter);
    }
}
