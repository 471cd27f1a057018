/*
 * Lists games under a tag bar. Tags come from "game.get_game_alphabet", and picking a tag in the
 * adapter loads a rank list ("*" is rank 1, "#" is rank 2, via "game.rank") or a letter-filtered
 * list ("game.get_game_list"). The intent extras "position", "channelId" and "checkMode" choose
 * the title, the request parameters and what a game tap does. In check mode the chosen game's id
 * and name go back as the activity result; otherwise GameInfoActivity opens. Every response ends
 * in updateView, which rebuilds dataList as one tag row (type 0) plus one row per game (type 1).
 * The listRequest counter lets only the latest list request update the rows.
 */
package cn.fendedex.assistant.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.game.adapter.Game8868Adapter;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.game.GameListModel;
import cn.fendedex.assistant.http.vo.model.game.GetAlphabetModel;
import cn.fendedex.assistant.http.vo.model.rank.RankGame;
import cn.fendedex.assistant.http.vo.model.rank.RankGameListModel;
import cn.fendedex.assistant.http.vo.param.game.GetAlphabetParam;
import cn.fendedex.assistant.http.vo.param.game.GetGameListParam;
import cn.fendedex.assistant.http.vo.param.rank.RankGameListParam;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 8868游戏
 * */
public class Game8868Activity extends BaseActivity {
    /**
     * Holds the position from the intent, or "8868game" when none was given. The default is
     * written back into the intent, so the search screen, which copies all extras, sees the same
     * position.
     */
    private String POSITION;
    private String subTypeId;
    private String subTypeName;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView pullRefreshList;
    Game8868Adapter adapter;
    List<ViewDataItem> dataList = new ArrayList<>();
    List<String> tagList = new ArrayList<>();

    boolean checkMode; //选择游戏模式
    private String channelId;//渠道id
    private int listRequest = 0; //只处理最新一次列表请求的结果
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game8868);
        ButterKnife.bind(this);

        String position = getIntent().getStringExtra("position");
        if (position == null) {
            POSITION = "8868game";
            getIntent().putExtra("position", POSITION);
        } else {
            POSITION = position;
        }

        channelId = getIntent().getStringExtra("channelId");
        subTypeId = getIntent().getStringExtra("subTypeId");
        subTypeName = getIntent().getStringExtra("subTypeName");
        checkMode = getIntent().getBooleanExtra("checkMode", false);
        if (checkMode) {
            setTitle("选择游戏");
        } else {
            // Any position other than "official_channel" gets the 8868 title.
            switch (POSITION) {
                case "official_channel":
                    setTitle("官方合作渠道游戏");
                    break;
                default:
                    setTitle("8868游戏");
                    break;
            }
        }

        adapter = new Game8868Adapter(this, POSITION, dataList, checkMode);

        // Only pulling from the end is enabled, so the pull-down callback below is left empty.
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up loads no new data. After 200 ms the refresh indicator is closed and
                // control passes to adapter.toNextRadio.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshList.onRefreshComplete();
                        adapter.toNextRadio();
                    }
                }, 200);
            }
        });
        pullRefreshList.setAdapter(adapter);

        // The tag listener is attached before any request starts, so tag changes from the first
        // tag row reach the request methods.
        initListener();

        // The loading indicator is cleared in both the success and exception callbacks of the
        // alphabet request.
        showLoading();
        getAlphabet();
    }

    private void initListener() {
        adapter.setListener(new Game8868Adapter.OnViewChangeListener() {
            @Override
            public void onChangeTag(String flag) {
                // Tag strings map to requests: "*" goes to rank 1, "#" to rank 2, and anything
                // else is sent as the alphabet filter.
                if ("*".equals(flag)) {
                    getRankGameList(1);
                } else if ("#".equals(flag)) {
                    getRankGameList(2);
                } else {
                    getGameList(flag);
                }
            }

            @Override
            public void onGameClick(RankGame game) {
                toGameInfo(game);
            }
        });
    }

    private void updateView(List<RankGame> data) {
        dataList.clear();
        // The tag row is always first, even when data is null, so the tag bar stays after an empty
        // or failed list.
        ViewDataItem viewDataItem = new ViewDataItem();
        viewDataItem.setType(0);
        viewDataItem.setData(tagList);
        dataList.add(viewDataItem);
        if (data != null) {
            for (RankGame rankGame : data) {
                viewDataItem = new ViewDataItem();
                viewDataItem.setType(1);
                viewDataItem.setData(rankGame);
                dataList.add(viewDataItem);
            }
        }
        adapter.notifyDataSetChanged();
        // The scroll back to the top is posted 200 ms after the data change.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRefreshList.getRefreshableView().smoothScrollToPosition(0);
            }
        }, 200);
    }

    private void getAlphabet() {
        GetAlphabetParam param = new GetAlphabetParam();
        param.position = POSITION;
        param.channel_id = channelId;
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object result, Object... custom) throws Exception {
                destroyLoading();
                // "*" and "#" lead the tag bar only for the "8868game" position outside check
                // mode. tagList is appended to, never cleared, and getAlphabet runs once, from
                // onCreate.
                if (!checkMode && "8868game".equals(POSITION)) {
                    tagList.add("*");
                    tagList.add("#");
                }
                GetAlphabetModel model = (GetAlphabetModel) result;
                if (model != null && model.alphabet != null && model.alphabet.size() > 0) {
                    tagList.addAll(model.alphabet);
                }
                // No game rows exist yet; updateView(null) shows just the tag row until a tag is
                // chosen.
                updateView(null);
            }

            @Override
            public void onException(int taskId, Exception e, Object... custom) {
                destroyLoading();
                // A failed alphabet request still shows the tag bar, holding only the rank tags
                // when the position is "8868game" outside check mode.
                if (!checkMode && "8868game".equals(POSITION)) {
                    tagList.add("*");
                    tagList.add("#");
                }
                updateView(null);
            }

            @Override
            public void onCancel(int taskId, Object... custom) {
            }
        }).start("game.get_game_alphabet", param, GetAlphabetModel.class, 1800);
    }

    private void getRankGameList(int rank_id) {
        showLoading();
        // Each call takes a new request number. Example: tapping "A" gives request 1 and then "B"
        // gives request 2; if A's reply arrives last, 1 differs from 2 and it is dropped. The
        // loading indicator is cleared first anyway, since each call showed it.
        final int request = ++listRequest;
        RankGameListParam param = new RankGameListParam();
        param.rank_id = rank_id;
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object result, Object... custom) throws Exception {
                destroyLoading();
                if (request != listRequest) {
                    return;
                }
                RankGameListModel model = (RankGameListModel) result;
                if (model != null && model.rank_list != null && model.rank_list.size() > 0) {
                    updateView(model.rank_list);
                } else {
                    updateView(null);
                }
            }

            @Override
            public void onException(int taskId, Exception e, Object... custom) {
                // On failure the message is shown as a toast and the list shrinks to the tag row
                // alone.
                destroyLoading();
                FendedexApp.toast(e.getMessage());
                updateView(null);
            }

            @Override
            public void onCancel(int taskId, Object... custom) {
            }
        }).start("game.rank", param, RankGameListModel.class, 1800);
    }

    private void getGameList(String tab) {
        showLoading();
        // Shares the listRequest counter with getRankGameList, so a newer rank request also drops
        // an older letter request's result, and the other way round.
        final int request = ++listRequest;
        GetGameListParam param = new GetGameListParam();
        param.position = POSITION;
        param.alphabet = tab;
        param.channel_id = channelId;
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object result, Object... custom) throws Exception {
                destroyLoading();
                if (request != listRequest) {
                    return;
                }
                GameListModel model = (GameListModel) result;
                if (model != null && model.game_list != null && model.game_list.size() > 0) {
                    updateView(model.game_list);
                } else {
                    updateView(null);
                }
            }

            @Override
            public void onException(int taskId, Exception e, Object... custom) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
                updateView(null);
            }

            @Override
            public void onCancel(int taskId, Object... custom) {
            }
        }).start("game.get_game_list", param, GameListModel.class, 1800);
    }

    @OnClick(R.id.search_keyword_edit)
    public void onClick_search() {
        Intent intent = new Intent(this, Game8868SearchActivity.class);
        intent.putExtras(getIntent());
        // Request code 1 is what onActivityResult matches to handle the search screen's answer.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A game picked in search is passed on as this activity's own result with the same
        // "gameId" and "gameName" keys, and the activity finishes.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String gameId = data.getStringExtra("gameId");
            String gameName = data.getStringExtra("gameName");
            Intent intent = new Intent();
            intent.putExtra("gameId", gameId);
            intent.putExtra("gameName", gameName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void toGameInfo(RankGame game) {
        // In check mode a tap returns the game instead of opening its page.
        if (checkMode) {
            Intent intent = new Intent();
            intent.putExtra("gameId", game.game_id);
            intent.putExtra("gameName", game.game_name);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Positions other than the two listed do nothing on a game tap.
            switch (POSITION) {
                case "official_channel":
                    Intent intent = new Intent(this, GameInfoActivity.class);
                    intent.putExtra("gameId", game.game_id);
                    intent.putExtra("gameName", game.game_name);
                    // The official-channel page also gets type 4, the channel subtype id and name
                    // from this activity's intent, and the official flag.
                    intent.putExtra("type", 4);
                    intent.putExtra("subTypeId", subTypeId); //渠道类型id
                    intent.putExtra("subTypeName", subTypeName);
                    intent.putExtra("official", true); //官方渠道
                    startActivity(intent);
                    break;
                case "8868game":
                    intent = new Intent(this, GameInfoActivity.class);
                    intent.putExtra("gameId", game.game_id);
                    intent.putExtra("gameName", game.game_name);
                    startActivity(intent);
                    break;
            }
        }
    }
}
