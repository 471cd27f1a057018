/*
 * Lets the user search games by keyword and pick one, either opening its details or, in check
 * mode, handing the game's id and name back to the caller. Intent extras set the position,
 * channel, check mode and sub-type. For position "8868game" outside check mode, onCreate also
 * fetches hot search keys into a picture grid and a text tab row. A search request refills the
 * shared dataList that the list adapter reads. Every selection, from results or hot keys, ends in
 * toGameInfo, whose branch depends on checkMode and POSITION.
 */
package cn.fendedex.assistant.activity.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.game.adapter.Game8868SearchAdapter;
import cn.fendedex.assistant.activity.game.adapter.HotGridAdapter;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.game.GameHotSearchKeyModel;
import cn.fendedex.assistant.http.vo.model.game.GameSearchModel;
import cn.fendedex.assistant.http.vo.model.game.HotSearchKey;
import cn.fendedex.assistant.http.vo.param.game.GameHotSearchKeyParam;
import cn.fendedex.assistant.http.vo.param.game.GameSearchParam;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.ExpandGridView;
import cn.fendedex.assistant.widget.TabFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class Game8868SearchActivity extends BaseActivity{
    @BindView(R.id.search_keyword_edit)
    EditText searchKeywordEdit;
    @BindView(R.id.clear_button)
    ImageButton clearButton;
    @BindView(R.id.search_button)
    Button searchButton;
    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.hot_tab_layout)
    TabFlowLayout hotTabLayout;

    @BindView(R.id.hot_gridview)
    ExpandGridView hot_gridview;

    @BindView(R.id.game_history_layout)
    LinearLayout gameHistoryLayout;

    /**
     * Used to hide the soft keyboard once a search starts.
     */
    private InputMethodManager inputMethodManager;
    Game8868SearchAdapter adapter;
    /**
     * Backs the result list; each search clears and refills this same list in place, so the
     * adapter built over it only needs notifyDataSetChanged.
     */
    List<HotSearchKey> dataList = new ArrayList<>();
    /**
     * Set once the empty-data view has been added to the list's parent, so later empty results
     * reuse that view instead of adding another one.
     */
    boolean isSetEmptyView;

    // 游戏位置，如：8868game，take_account_game，official_channel
    String POSITION;

    String channelId;
    // 检测模式，只返回游戏id和名称
    boolean checkMode;

    // 选择分区用
    private String subTypeId;
    private String subTypeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the soft keyboard to be shown on entry, matching the focus request at the end
        // of onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_game8868_search);
        ButterKnife.bind(this);

        checkMode = getIntent().getBooleanExtra("checkMode", false);
        POSITION = getIntent().getStringExtra("position");
        channelId = getIntent().getStringExtra("channelId");
        subTypeId = getIntent().getStringExtra("subTypeId");
        subTypeName = getIntent().getStringExtra("subTypeName");

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchKeywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; returning false still
                // leaves the event to the editor's default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    onClick_search();
                }
                return false;
            }
        });

        adapter = new Game8868SearchAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotSearchKey item = adapter.getItem(position);
                toGameInfo(item.game_id, item.game_name);
            }
        });

        // Hot keys are loaded only for the 8868game position and only when the screen is not just
        // picking a game; in every other case this code never fills the hot key panel.
        if("8868game".equals(POSITION) && !checkMode){
            getHotSearchData();
        }

        searchKeywordEdit.requestFocus();
    }

    /**
     * Requests hot search keys for the 8868game position and splits them by whether they carry a
     * picture; errors and cancellation are ignored, so the panel stays as it was.
     */
    private void getHotSearchData(){
        GameHotSearchKeyParam param = new GameHotSearchKeyParam();
        param.position = "8868game";

        FendedexHttpService httpService  = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object result, Object... params) throws Exception {
                GameHotSearchKeyModel model = (GameHotSearchKeyModel)result;
                if(model == null || model.key_list == null || model.key_list.size() <= 0){
                    return;
                }

                List<HotSearchKey> gridList = new ArrayList<>();
                List<HotSearchKey> tabList = new ArrayList<>();

                // Keys with an empty game_pic become text tabs and the rest go to the picture
                // grid; for example, three keys where only the second has a picture give one grid
                // cell and two tabs.
                for(HotSearchKey item : model.key_list){
                    if(StringUtil.isEmpty(item.game_pic)){
                        tabList.add(item);
                    }else{
                        gridList.add(item);
                    }
                }

                // setup gridview
                HotGridAdapter adapter = new HotGridAdapter(Game8868SearchActivity.this, gridList);
                hot_gridview.setAdapter(adapter);
                hot_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onHotKeyClick(adapter.getItem(position));
                    }
                });

                //setup tab layout
                for(HotSearchKey item : tabList){
                    addHotTab(item);
                }

                // Reached only when at least one key came back, so the panel is never shown empty
                // by this path.
                gameHistoryLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel(int taskId, Object... params) {
            }

            @Override
            public void onException(int taskId, Exception e, Object... params) {
            }
        });

        httpService.start("game.hot_search_key", param, GameHotSearchKeyModel.class, 1800);
    }

    @OnClick(R.id.out_space_view)
    public void onClick_outView() {
        gameHistoryLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.activity_back_btn)
    public void onClick_back() {
        finish();
    }

    @OnClick(R.id.search_button)
    public void onClick_search(){
        String key = searchKeywordEdit.getText().toString();
        if("".equals(key.trim())){
            FendedexApp.toast("请输入搜索内容");
            return;
        }

        showLoading("搜索中..");
        gameHistoryLayout.setVisibility(View.GONE);

        // Hides the keyboard using the window token of whichever view currently has focus.
        inputMethodManager.hideSoftInputFromWindow(Game8868SearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        GameSearchParam param = new GameSearchParam();
        param.key = key.trim();
        param.position = POSITION;
        param.channel_id = channelId;

        FendedexHttpService httpService = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int taskId, Object result, Object... params) throws Exception {
                destroyLoading();
                GameSearchModel model = (GameSearchModel) result;
                // Old results are dropped before new ones are added, so an empty reply leaves the
                // list empty and lets the empty view appear.
                dataList.clear();

                if(model != null && model.list != null && model.list.size() > 0){
                    dataList.addAll(model.list);
                }else{
                    //设置空数据视图
                    if(!isSetEmptyView){
                        isSetEmptyView = true;
                        View emptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
                        ((TextView)emptyView.findViewById(R.id.text1)).setText("暂无数据");
                        emptyView.setVisibility(View.GONE);
                        ((ViewGroup)listView.getParent()).addView(emptyView);
                        listView.setEmptyView(emptyView);
                    }
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel(int taskId, Object... params) {

            }

            @Override
            public void onException(int taskId, Exception e, Object... params) {
                // A failure closes the loading dialog and toasts the exception message, but keeps
                // the previous results in the list.
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }
        });

        httpService.start("game.search", param, GameSearchModel.class);
    }

    /**
     * Adds one hot key as a single-line, end-ellipsized text tab; the key is kept as the view's
     * tag, and clicks go through the same handler as grid cells.
     */
    public void addHotTab(final HotSearchKey item){
        TextView textView= new TextView(this);
        textView.setText(item.hot_key);
        textView.setTextColor(Color.BLACK);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackgroundResource(R.drawable.tab_bg);
        textView.setTag(item);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHotKeyClick(item);
            }
        });
        hotTabLayout.addView(textView);
    }

    /**
     * A non-empty url wins and opens a web page titled with the hot key; otherwise a non-empty
     * game_id opens that game; a key with neither does nothing.
     */
    private void onHotKeyClick(final HotSearchKey item){
        if(!StringUtil.isEmpty(item.url)){
            UILoader.loadWebPage(this, item.url, item.hot_key);
        }else if(!StringUtil.isEmpty(item.game_id)){
            toGameInfo(item.game_id, item.game_name);
        }
    }

    /**
     * In check mode the id and name go back to the caller with RESULT_OK and the screen closes.
     * Otherwise GameInfoActivity is opened with extras that differ by position: 8868game adds type
     * 10, take_account_game sends only id and name, and official_channel adds type 4, the sub-type
     * id and name and an official flag. Any other position opens nothing.
     */
    private void toGameInfo(String gameId, String gameName) {
        // 检测模式，返回游戏ID，名称
        if(checkMode){
            Intent ret = new Intent();
            ret.putExtra("gameId", gameId);
            ret.putExtra("gameName", gameName);
            setResult(RESULT_OK, ret);
            finish();
        }else{
            switch (POSITION) {
                case "8868game":{
                    Intent intent = new Intent(this, GameInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 10);
                    bundle.putString("gameId", gameId);
                    bundle.putString("gameName", gameName);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }break;
                case "take_account_game": {
                    Intent intent = new Intent(this, GameInfoActivity.class);
                    intent.putExtra("gameId", gameId);
                    intent.putExtra("gameName", gameName);
                    startActivity(intent);
                }
                break;
                case "official_channel":{
                    Intent intent = new Intent(this, GameInfoActivity.class);
                    intent.putExtra("gameId", gameId);
                    intent.putExtra("gameName", gameName);
                    intent.putExtra("type", 4);
                    intent.putExtra("subTypeId", subTypeId);
                    intent.putExtra("subTypeName", subTypeName);
                    intent.putExtra("official", true);
                    startActivity(intent);
                }break;
            }
        }
    }
}
