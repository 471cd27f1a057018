/*
 * Shows a vertical list of text links fetched with the "activities.get_activities_links" request,
 * either as a general notice list or as a list tied to one game. Each static launcher puts a mode
 * code under the "witch" extra, and the game variant also adds "gameId". onCreate reads that code,
 * builds the matching request and starts it with the same code as task id. The result callbacks
 * check the task id, then either copy the links into the list the adapter was built on or swap in
 * an EmptyRecyclerAdapter when nothing usable came back or an error left the list empty.
 */
package cn.fendedex.assistant.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.homepage.adapter.EmptyRecyclerAdapter;
import cn.fendedex.assistant.activity.homepage.adapter.NoticeListAdapter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.other.TextLinkByTagModel;
import cn.fendedex.assistant.http.vo.param.other.GetNoticeListParam;

import java.util.ArrayList;
import java.util.List;

public class NoticeListActivity extends BaseActivity implements OnTaskResultListener {
    /**
     * Each constant serves as the "witch" extra value and also as the task id handed back to the
     * callbacks, so onProcessData can recognise either request.
     */
    public static final int GET_NOTICE = 5555522;
    public static final int GET_GAMEINFO_NOTICE = 245588;

    private RecyclerView recyclerView;
    private NoticeListAdapter adapter;
    /**
     * NoticeListAdapter is built on this list, so results are written into it in place rather than
     * replacing it.
     */
    private List<TextLinkByTagModel.TextLink> datas = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private String gameId;

    public static void openActivity(BaseActivity baseActivity){
        Intent intent = new Intent(baseActivity, NoticeListActivity.class);
        intent.putExtra("witch", GET_NOTICE);
        baseActivity.startActivity(intent);
    }

    public static void openFromGameinfoActivity(BaseActivity baseActivity, String game_id) {
        Intent intent = new Intent(baseActivity, NoticeListActivity.class);
        intent.putExtra("witch", GET_GAMEINFO_NOTICE);
        intent.putExtra("gameId", game_id);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        setTitle("公告列表");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new NoticeListAdapter(this,datas);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        showLoading();
        // A missing extra yields 0, which falls to the default branch and starts no request.
        int witch = getIntent().getIntExtra("witch",0);
        gameId = getIntent().getStringExtra("gameId");
        switch (witch) {
            case GET_NOTICE:
                GetNoticeListParam param = new GetNoticeListParam();
                // The general list asks for type "text" with no game id, while the game variant
                // below sends the game id and type "activities".
                param.setType("text");
                new FendedexHttpService(this).start(GET_NOTICE, "activities.get_activities_links",param, TextLinkByTagModel.class);
                break;
            case GET_GAMEINFO_NOTICE:
                GetNoticeListParam param2 = new GetNoticeListParam();
                param2.setGame_id(gameId);
                param2.setType("activities");
                new FendedexHttpService(this).start(GET_GAMEINFO_NOTICE, "activities.get_activities_links",param2, TextLinkByTagModel.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProcessData(int taskId, Object result, Object... params) throws Exception {
        destroyLoading();
        if(taskId == GET_GAMEINFO_NOTICE || taskId == GET_NOTICE){
            TextLinkByTagModel m = (TextLinkByTagModel) result;
            if (m != null && m.getLinks() != null && m.getLinks().size() > 0) {
                // Re-attaches the list adapter because an earlier empty result or error may have
                // replaced it with an EmptyRecyclerAdapter.
                recyclerView.setAdapter(adapter);
                // Clearing before addAll keeps a repeated delivery from appending duplicate links.
                datas.clear();
                datas.addAll(m.getLinks());
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setAdapter(new EmptyRecyclerAdapter(this));
            }
        }
    }

    @Override
    public void onException(int taskId, Exception e, Object... params) {
        destroyLoading();
        FendedexApp.toast(e.getMessage());
        // Falls back to the empty placeholder only when nothing has been loaded yet, so links
        // already on screen stay visible after a later failure.
        if (datas.size() == 0) {
            recyclerView.setAdapter(new EmptyRecyclerAdapter(this));
        }
    }

    @Override
    public void onCancel(int taskId, Object... params) {
        destroyLoading();
    }
}
