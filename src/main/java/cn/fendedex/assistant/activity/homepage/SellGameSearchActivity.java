/*
 * Lets the user search for a game to sell and then choose how to publish it. A keyword submitted
 * by the search button, the keyboard's search action or a history tab is stored in the search
 * history, the history tabs are rebuilt, and a "game.search" request with position "publish" runs.
 * Its results replace dataList, which SellGameSearchAdapter displays, and tapping a result hands
 * that game to SellHelper.showPublishTypeDialog. The history panel is shown while history exists
 * and hidden when a search starts or the space outside it is tapped. The clear button empties the
 * box and shows the panel again.
 */
package cn.fendedex.assistant.activity.homepage;

import android.content.Context;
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
import cn.fendedex.assistant.activity.homepage.adapter.SellGameSearchAdapter;
import cn.fendedex.assistant.entity.game.SupportPublishGame;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.game.SearchSupportPublishGameNewModel;
import cn.fendedex.assistant.http.vo.param.game.GameSearchParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.widget.TabFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SellGameSearchActivity extends BaseActivity {

    @BindView(R.id.search_keyword_edit)
    EditText searchKeywordEdit;

    @BindView(R.id.clear_button)
    ImageButton clearButton;

    @BindView(R.id.search_button)
    Button searchButton;

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.his_tab_title)
    TextView hisTabTitle;

    @BindView(R.id.game_history_layout)
    LinearLayout gameHistoryLayout;

    @BindView(R.id.his_tab_layout)
    TabFlowLayout hisTabLayout;

    // 数据适配器
    SellGameSearchAdapter adapter;

    // 数据源
    List<SupportPublishGame> dataList = new ArrayList<>();

    private InputMethodManager inputMethodManager;

    /**
     * Becomes true once an empty view has been added next to the list, so later empty results
     * reuse it instead of adding another.
     */
    boolean isSetEmptyView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the soft keyboard to be shown when the window opens; together with requestFocus
        // below, this lets the user type straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_game8868_search);
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchKeywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClick_search();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });

        adapter = new SellGameSearchAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter, so the position matches the row drawn in the
                // list.
                SupportPublishGame gi = adapter.getItem(position);
                SellHelper.showPublishTypeDialog(SellGameSearchActivity.this, gi);
            }
        });
        searchKeywordEdit.requestFocus();
        updateSearchHistory();
    }

    @OnClick(R.id.out_space_view)
    public void onClick_outView() {
        gameHistoryLayout.setVisibility(View.GONE);
    }


    // 圈叉
    @OnClick(R.id.clear_button)
    public void click_mobile_et() {
        searchKeywordEdit.setText("");
        gameHistoryLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.activity_back_btn)
    public void onClick_back() {
        finish();
    }

    @OnClick(R.id.search_button)
    public void onClick_search() {
        String keyword = searchKeywordEdit.getText().toString();
        // A blank or whitespace-only keyword is rejected with a toast before anything is stored or
        // sent.
        if ("".equals(keyword.trim())) {
            FendedexApp.toast("请输入搜索内容");
            return;
        }
        // The keyword is stored and given to the adapter as typed, and only the request uses the
        // trimmed text, so "  abc " is saved with its spaces but searched as "abc".
        FendedexAppPrefs.addGameSearchHistory(keyword);
        updateSearchHistory();
        adapter.setSearchkey(keyword);
        showLoading("搜索中..");
        // This runs after updateSearchHistory, which makes the panel visible whenever history
        // exists, so the panel ends up hidden while results load.
        gameHistoryLayout.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        GameSearchParam param = new GameSearchParam();
        param.key = keyword.trim();
        param.position = "publish";
        new FendedexHttpService(new OnTaskResultListener() {

            @Override
            public void onException(int taskId, Exception e, Object... params) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onProcessData(int taskId, Object result, Object... params) throws Exception {
                destroyLoading();
                SearchSupportPublishGameNewModel m = (SearchSupportPublishGameNewModel) result;
                // Old results are cleared on every response, so a search with no hits leaves the
                // list empty instead of keeping the previous results.
                dataList.clear();
                if(m != null && m.list != null && m.list.size() > 0) {
                    dataList.addAll(m.list);
                } else if(!isSetEmptyView){
                    isSetEmptyView = true;
                    View emptyView = getLayoutInflater().inflate(R.layout.empty_view,null);
                    ((TextView)emptyView.findViewById(R.id.text1)).setText("暂无数据");
                    emptyView.setVisibility(View.GONE);
                    ((ViewGroup)listView.getParent()).addView(emptyView);
                    listView.setEmptyView(emptyView);
                }
                // The notify runs on both paths so the list redraws from the updated dataList.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onCancel(int taskId, Object... params) {

            }
        }).start("game.search", param, SearchSupportPublishGameNewModel.class);
    }

    private void updateSearchHistory() {
        // Existing tabs are removed first so that repeated calls don't duplicate them. With no
        // history only the title is hidden, and the panel's visibility is left as it was.
        hisTabLayout.removeAllViews();
        List<String> games = FendedexAppPrefs.getGameSearchHistory();
        if (games != null && games.size() > 0) {
            gameHistoryLayout.setVisibility(View.VISIBLE);
            for (String s : games) {
                addHisTab(s);
            }
            hisTabTitle.setVisibility(View.VISIBLE);
        } else hisTabTitle.setVisibility(View.GONE);

    }

    public void addHisTab(final String item) {
        // Each tab is a single-line TextView that ends in an ellipsis when the keyword is too
        // long.
        TextView textView = new TextView(this);
        textView.setText(item);
        textView.setTextColor(Color.BLACK);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackgroundResource(R.drawable.tab_bg);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a tab fills the box and searches at once, which also stores the keyword
                // in history again and rebuilds the tabs.
                searchKeywordEdit.setText(item);
                onClick_search();
            }
        });
        hisTabLayout.addView(textView);
    }
}
