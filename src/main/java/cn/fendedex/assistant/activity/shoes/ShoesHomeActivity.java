/*
 * Entry screen for sneaker trading that shows a grid of games fetched from the server. onCreate
 * hands gameList to the grid's adapter and calls getGames, whose result replaces the list's
 * contents. Tapping a cell opens the product list for that cell's game_id.
 */
package cn.fendedex.assistant.activity.shoes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.fendedex.assistant.entity.constant.AppPositionConst;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.shoes.adapter.ShoesGameListAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListenerSimple;
import cn.fendedex.assistant.http.vo.model.game.ShoesGame;
import cn.fendedex.assistant.http.vo.model.game.ShoesHomeModel;
import cn.fendedex.assistant.http.vo.param.account.AccountHomeParam;

import java.util.ArrayList;
import java.util.List;

public class ShoesHomeActivity extends BaseActivity{
    ShoesGameListAdapter adapter;
    /**
     * The click handler reads gameList.get(position), so it relies on the grid's positions
     * matching this list's order.
     */
    List<ShoesGame> gameList = new ArrayList<>();
    GridView gridView;

    public static void openActivity(Activity activity){
        Intent intent  = new Intent(activity, ShoesHomeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoes_home);

        setTitle("球鞋交易");

        gridView = findViewById(R.id.gridview);

        adapter = new ShoesGameListAdapter(this, gameList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            ShoesProductListActivity.openActivity(ShoesHomeActivity.this, gameList.get(position).game_id);
        });

        getGames();
    }

    /**
     * Requests the "app.page" data for the SHOES position. A successful result clears gameList
     * before adding game_list, so a reload does not duplicate cells. A failure only dismisses the
     * loading indicator and shows the exception message.
     */
    private void getGames(){
        showLoading();
        AccountHomeParam param = new AccountHomeParam();
        param.setPosition(AppPositionConst.SHOES);
        new FendedexHttpService(new OnTaskResultListenerSimple() {
            @Override
            public void onProcessData(int requestCode, Object resultObj, Object... args) {
                destroyLoading();
                ShoesHomeModel homeModel = (ShoesHomeModel) resultObj;
                gameList.clear();
                gameList.addAll(homeModel.game_list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException(int requestCode, Exception e, Object... args) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }
        }).start("app.page", param, ShoesHomeModel.class, 600);
    }
}
