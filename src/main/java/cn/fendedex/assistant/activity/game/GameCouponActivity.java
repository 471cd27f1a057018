/*
 * Shows a free-account game list for the fixed position "take_account_game", filtered by a
 * first-letter tag row. onCreate loads the available letters first, and each later tap on a tag
 * reloads the games for that letter. Every result, whether games, empty or failed, rebuilds the
 * single dataList the adapter reads, always starting with the tag row followed by game rows or one
 * empty-state row. Game taps open GameInfoActivity, and the search box opens
 * Game8868SearchActivity for the same position.
 */
package cn.fendedex.assistant.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.game.adapter.GameCouponAdapter;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.game.GameListModel;
import cn.fendedex.assistant.http.vo.model.game.GetAlphabetModel;
import cn.fendedex.assistant.http.vo.model.rank.RankGame;
import cn.fendedex.assistant.http.vo.param.game.GetAlphabetParam;
import cn.fendedex.assistant.http.vo.param.game.GetGameListParam;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GameCouponActivity extends BaseActivity{

    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView pullRefreshList;

    GameCouponAdapter adapter;
    List<ViewDataItem> dataList = new ArrayList<>();
    /**
     * Letters shown in the tag row; the tag row holds this same list, which begins with "#" once
     * the alphabet request finishes.
     */
    List<String> tagList = new ArrayList<>();

    private String POSITION;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game8868);
        ButterKnife.bind(this);

        setTitle("免费领号");
        POSITION = "take_account_game";

        adapter = new GameCouponAdapter(this, dataList);
        // Pull-to-refresh is turned off, so the list is reloaded only through tag changes.
        pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        pullRefreshList.setAdapter(adapter);

        initListener();

        showLoading();
        getAlphabet();
    }

    private void initListener(){
        adapter.setListener(new GameCouponAdapter.OnViewChangeListener() {
            @Override
            public void onChangeTag(String code) {
                getGameList(code);
            }

            @Override
            public void onGameClick(RankGame item, boolean autoTakeCoupon) {
                toGameInfo(item, autoTakeCoupon);
            }
        });
    }

    /**
     * Rebuilds dataList as typed rows: type 0 is the tag row, type 1 is one game each, and type 2
     * is the empty marker used when list is null. For example, two games give three rows, while
     * null gives a tag row and an empty row; callers pass null rather than an empty list.
     */
    private void updateView(List<RankGame> list){
        dataList.clear();
        ViewDataItem tagItem = new ViewDataItem();
        tagItem.setType(0);
        tagItem.setData(tagList);
        dataList.add(tagItem);

        if(list != null){
            for(RankGame item : list){
                ViewDataItem viewDataItem = new ViewDataItem();
                viewDataItem.setType(1);
                viewDataItem.setData(item);
                dataList.add(viewDataItem);
            }
        }else{
            ViewDataItem emptyDataItem = new ViewDataItem();
            emptyDataItem.setType(2);
            dataList.add(emptyDataItem);
        }

        adapter.notifyDataSetChanged();

        // A scroll back to the first row, the tag row, is posted 200 ms later on a Handler bound
        // to the current thread's looper.
        new Handler().postDelayed(()->{
            pullRefreshList.getRefreshableView().smoothScrollToPosition(0);
        }, 200);
    }

    /**
     * Fetches the letters for the tag row. Whether it succeeds, returns nothing or fails, "#" is
     * added first and the list is shown with the empty row, so the tags appear even before any
     * games are loaded.
     */
    private void getAlphabet(){
        GetAlphabetParam param = new GetAlphabetParam();
        param.position = this.POSITION;

        FendedexHttpService httpService = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object result, Object... params) throws Exception {
                destroyLoading();
                tagList.add("#");
                GetAlphabetModel model = (GetAlphabetModel)result;
                if(model == null || model.alphabet == null || model.alphabet.size() <= 0){
                }else{
                    tagList.addAll(model.alphabet);
                }

                updateView(null);
            }

            @Override
            public void onException(int taskId, Exception e, Object... params) {
                destroyLoading();
                tagList.add("#");
                updateView(null);;
            }

            @Override
            public void onCancel(int taskId, Object... params) {
            }
        });

        httpService.start("game.get_game_alphabet", param, GetAlphabetModel.class);
    }

    /**
     * Loads the games for one letter tag; an empty list and a failure both end in the empty row,
     * and a failure also toasts its message.
     */
    private void getGameList(String alphabet){
        showLoading();
        GetGameListParam param = new GetGameListParam();
        param.position = POSITION;
        param.alphabet = alphabet;

        FendedexHttpService httpService = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object result, Object... params) throws Exception {
                destroyLoading();
                GameListModel model = (GameListModel)result;
                if(model == null || model.game_list == null || model.game_list.size() <= 0){
                    updateView(null);
                }else{
                    updateView(model.game_list);
                }
            }

            @Override
            public void onException(int taskId, Exception e, Object... params) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
                updateView(null);
            }

            @Override
            public void onCancel(int taskId, Object... params) {

            }
        });

        httpService.start("game.get_game_list", param, GameListModel.class);
    }

    /**
     * Tapping the search field opens the search screen with this position and no check mode, so
     * results picked there open GameInfoActivity with only the game id and name.
     */
    @OnClick(R.id.search_keyword_edit)
    public void onClick_search(){
        Intent intent = new Intent(this, Game8868SearchActivity.class);
        intent.putExtra("position", this.POSITION);
        startActivity(intent);
    }

    /**
     * The autoTakeCoupon flag comes from the adapter's game click and is passed on unchanged.
     */
    private void toGameInfo(RankGame item, boolean autoTakeCoupon) {
        Intent intent;
        intent = new Intent(GameCouponActivity.this, GameInfoActivity.class);
        intent.putExtra("gameId", item.game_id);
        intent.putExtra("gameName", item.game_name);
        intent.putExtra("autoTakeCoupon", autoTakeCoupon);
        startActivity(intent);
    }
}
