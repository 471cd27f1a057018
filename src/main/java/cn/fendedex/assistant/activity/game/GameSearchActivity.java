/*
 * Runs a game search screen: a keyword box whose search button or keyboard search action sends the
 * trimmed keyword to the "game.search" service, along with the position and product type taken
 * from the launching intent, and fills a list from the reply. Before a search, a panel shows
 * search history saved in FendedexAppPrefs. Unless FendedexApp.SHABI_CHANNEL is set, the panel
 * also shows hot keywords fetched from "game.hot_search_key", with picture items in a grid and
 * text items as tabs. Tapping a result, a hot key or a history tab opens a web page or the game
 * info screen, or runs a new search. onCreate must bind the views and build the adapter before any
 * search can run.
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
import cn.fendedex.assistant.activity.game.adapter.GameSearchAdapter;
import cn.fendedex.assistant.activity.game.adapter.HotGridAdapter;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.entity.game.GameSearchTextAndUrl;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.game.AllGameSearchModel;
import cn.fendedex.assistant.http.vo.model.game.GameHotSearchKeyModel;
import cn.fendedex.assistant.http.vo.model.game.HotSearchKey;
import cn.fendedex.assistant.http.vo.param.game.GameHotSearchKeyParam;
import cn.fendedex.assistant.http.vo.param.game.GameSearchParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.ExpandGridView;
import cn.fendedex.assistant.widget.TabFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class GameSearchActivity extends BaseActivity  {

    /**
     * Placement value sent with both requests; it defaults to "normal" when the intent has no
     * "position" extra.
     */
    private String POSITION;
    /**
     * Intent "type" extra, 0 when absent. Only 0 enables the stored hint and the web page shortcut
     * for an empty box, and the value is passed on to the game info screen.
     */
    int productTypeArgument;
    /**
     * Sent as product_type_id in both requests; it is "0" when the intent has no such extra.
     */
    private String productTypeId;


    @BindView(R.id.search_keyword_edit)
    EditText searchKeywordEdit;
    @BindView(R.id.clear_button)
    ImageButton clearButton;
    @BindView(R.id.search_button)
    Button searchButton;

    @BindView(R.id.listView)
    ListView listView;

    GameSearchAdapter adapter;
    /**
     * The adapter is built on this same list, so each search reply clears and refills it in place
     * and then notifies the adapter.
     */
    List<Game> dataList = new ArrayList<Game>();

    /**
     * Panel holding hot keys and history. It is shown when either has items or the box is cleared,
     * and hidden on a search or a tap on the outside view.
     */
    @BindView(R.id.game_history_layout)
    LinearLayout gameHistoryLayout;

    @BindView(R.id.hot_tab_title)
    TextView hotTabTitle;

    @BindView(R.id.hot_gridview)
    ExpandGridView hot_gridview;

    @BindView(R.id.hot_tab_layout)
    TabFlowLayout hotTabLayout;

    @BindView(R.id.his_tab_title)
    TextView hisTabTitle;

    @BindView(R.id.his_tab_layout)
    TabFlowLayout hisTabLayout;


    private InputMethodManager inputMethodManager;


    /**
     * Hint text and link read from prefs, only when type is 0. An empty search opens its url when
     * that url is set.
     */
    GameSearchTextAndUrl gameSearchTextAndUrl;


    @OnClick(R.id.out_space_view)
    public void onClick_outView() {
        gameHistoryLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.activity_back_btn)
    public void onClick_back() {
        finish();
    }

    @OnClick(R.id.clear_button)
    public void click_mobile_et() {
        searchKeywordEdit.setText("");
        gameHistoryLayout.setVisibility(View.VISIBLE);
    }


    @OnClick(R.id.search_button)
    public void onClick_search() {


        String searchKeywords = searchKeywordEdit.getText().toString();
        // A blank or whitespace-only box does not search. With type 0 and a stored url it opens
        // that page; otherwise it shows a toast asking for input.
        if ("".equals(searchKeywords.trim())) {
            if (productTypeArgument == 0 && gameSearchTextAndUrl != null && StringUtil.isNotEmpty(gameSearchTextAndUrl.url)) {
                UILoader.loadWebPage(this, gameSearchTextAndUrl.url, gameSearchTextAndUrl.text);
            } else
                FendedexApp.toast("请输入搜索内容");

            return;
        }

        // 保存搜索记录
        FendedexAppPrefs.addGameSearchHistory(searchKeywords);
        // The keyword is saved as typed, before the request and untrimmed, and the history tabs
        // are rebuilt at once, so the entry appears even if the request later fails.
        updateSearchHistory();

        adapter.setSearchkey(searchKeywords);
        showLoading("搜索中..");
        gameHistoryLayout.setVisibility(View.GONE);
        // Hides the keyboard through the token of the currently focused view's window.
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        GameSearchParam param = new GameSearchParam();
        // Only the request key is trimmed: a box holding " zelda " is saved to history as " zelda
        // " but sent as "zelda".
        param.key = searchKeywords.trim();
        param.position = POSITION;
        param.product_type_id = productTypeId;

        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int requestCode, Object result, Object... objs) throws Exception {
                destroyLoading();
                AllGameSearchModel model = (AllGameSearchModel) result;


                // Old results are cleared on every reply, so an empty reply leaves the list empty
                // rather than showing earlier games.
                dataList.clear();
                if (model == null || model.list == null || model.list.size() <= 0) {
                    // The empty view is inflated and added to the list's parent only on the first
                    // empty reply; later empty replies rely on the view already registered through
                    // setEmptyView. It starts GONE because the ListView shows or hides it itself
                    // according to the adapter count.
                    if (!isSetEmptyView) {
                        isSetEmptyView = true;
                        View view = getLayoutInflater().inflate(R.layout.empty_view, null);
                        TextView messageEt = (TextView) view.findViewById(R.id.text1);
                        messageEt.setText("暂无数据");
                        view.setVisibility(View.GONE);
                        ViewGroup parent = (ViewGroup) listView.getParent();
                        parent.addView(view);
                        listView.setEmptyView(view);
                    }
                } else {
                    dataList.addAll(model.list);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException(int requestCode, Exception e, Object... objs) {
                // On failure, dataList is left untouched, so the previous results stay on screen;
                // only the loading indicator is closed and the exception message shown.
                destroyLoading();

                FendedexApp.toast(e.getMessage());

            }

            @Override
            public void onCancel(int requestCode, Object... objs) {

            }
        }).start("game.search", param, AllGameSearchModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for the keyboard to be visible on entry; together with requestFocus below, this
        // puts the cursor in the search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_game8868_search);
        ButterKnife.bind(this);

        POSITION = getIntent().getStringExtra("position");
        if (POSITION == null) {
            POSITION = "normal";
        }

        productTypeArgument = getIntent().getIntExtra("type", 0);

        productTypeId = getIntent().getStringExtra("productTypeId");
        if (productTypeId == null) {
            productTypeId = "0";
        }

        inputMethodManager = ((InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE));
        searchKeywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action triggers a search. Returning false leaves the event
                // unconsumed, so the input method still performs its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    onClick_search();
                }
                return false;
            }
        });

        adapter = new GameSearchAdapter(this, dataList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the game from the adapter at the tapped position and opens its info screen
                // by id and name.
                Game game = adapter.getItem(position);
                toGameInfo(game.getGame_id(), game.getGame_name());

            }
        });

        searchKeywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The clear button is shown only while the box has focus.
                if (hasFocus) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        searchKeywordEdit.setHint(R.string.please_input_game_name);

        // The stored hint replaces the default hint only when type is 0 and the stored text is not
        // empty.
        if (productTypeArgument == 0) {
            gameSearchTextAndUrl = FendedexAppPrefs.getGameSearchTextAndUrl();
            if (gameSearchTextAndUrl != null && StringUtil.isNotEmpty(gameSearchTextAndUrl.text)) {
                searchKeywordEdit.setHint(gameSearchTextAndUrl.text);
            }
        }

        searchKeywordEdit.requestFocus();


        // Hot keywords are requested only when FendedexApp.SHABI_CHANNEL is false.
        if (!FendedexApp.SHABI_CHANNEL)
            getHotSearchData();

        updateSearchHistory();

    }

    /**
     * Fetches hot keys for the same position and product type used by searches. Unlike the search
     * request, start here also gets a fourth argument, 60 * 30 = 1800.
     */
    private void getHotSearchData() {
        GameHotSearchKeyParam param = new GameHotSearchKeyParam();
        param.position = POSITION;
        param.product_type_id = productTypeId;
        new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int requestCode, Object result, Object... params) throws Exception {
                GameHotSearchKeyModel model = (GameHotSearchKeyModel) result;
                // A null or empty key list only hides the hot title, leaving the grid and tabs as
                // they were. A non-empty list also reveals the history panel.
                if (null != model && null != model.key_list && model.key_list.size() > 0) {
                    gameHistoryLayout.setVisibility(View.VISIBLE);
                    List<HotSearchKey> hotSearchKeyPic = new ArrayList<HotSearchKey>();
                    List<HotSearchKey> hotSearchKeyWord = new ArrayList<HotSearchKey>();
                    for (HotSearchKey item : model.key_list) {
                        // Items without game_pic become text tabs; items with a picture go to the
                        // grid.
                        if (StringUtil.isEmpty(item.game_pic)) {
                            hotSearchKeyWord.add(item);
                        } else {
                            hotSearchKeyPic.add(item);
                        }
                    }
                    // This local adapter hides the activity's result adapter, so grid clicks read
                    // items from the picture list, not from search results.
                    final HotGridAdapter adapter = new HotGridAdapter(GameSearchActivity.this, hotSearchKeyPic);
                    hot_gridview.setAdapter(adapter);

                    hot_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            onHotKeyClick(adapter.getItem(position));
                        }
                    });

                    // Text tabs are appended to hotTabLayout without removing earlier ones.
                    for (final HotSearchKey item : hotSearchKeyWord) {

                        addHotTab(item);
                    }
                    hotTabTitle.setVisibility(View.VISIBLE);
                } else {
                    hotTabTitle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel(int requestCode, Object... params) {
            }

            @Override
            public void onException(int requestCode, Exception e, Object... params) {

            }
        }).start("game.hot_search_key", param, GameHotSearchKeyModel.class, 60 * 30);
    }

    /**
     * Builds one single-line, end-ellipsized black tab. The click handler captures the item
     * directly, and the item is also stored as the view's tag.
     */
    public void addHotTab(final HotSearchKey item) {
        TextView tabItem = new TextView(this);
        tabItem.setText(item.hot_key);
        tabItem.setTextColor(Color.BLACK);
        tabItem.setSingleLine(true);
        tabItem.setEllipsize(TextUtils.TruncateAt.END);
        tabItem.setBackgroundResource(R.drawable.tab_bg);
        tabItem.setTag(item);
        tabItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onHotKeyClick(item);
            }
        });
        hotTabLayout.addView(tabItem);
    }

    private void onHotKeyClick(HotSearchKey item) {
        // url takes priority over game_id: an item with both opens the web page, and an item with
        // neither does nothing.
        if (!StringUtil.isEmpty(item.url)) {
            UILoader.loadWebPage(this, item.url, item.hot_key);
        } else if (!StringUtil.isEmpty(item.game_id)) {
            toGameInfo(item.game_id, item.game_name);
        }
    }

    private void updateSearchHistory() {
        // Existing tabs are removed first, so calling this again after each search does not
        // duplicate them.
        hisTabLayout.removeAllViews();
        List<String> history = FendedexAppPrefs.getGameSearchHistory();
        // A null or empty history hides only the history title and leaves the panel's visibility
        // unchanged.
        if (null != history && history.size() > 0) {
            gameHistoryLayout.setVisibility(View.VISIBLE);
            for (final String item : history) {
                addHisTab(item);
            }
            hisTabTitle.setVisibility(View.VISIBLE);
        } else {
            hisTabTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping a history tab puts its text in the box and runs a full search, which passes it to
     * addGameSearchHistory again and rebuilds these tabs.
     */
    public void addHisTab(final String item) {
        TextView tabItem = new TextView(this);
        tabItem.setText(item);
        tabItem.setTextColor(Color.BLACK);
        tabItem.setSingleLine(true);
        tabItem.setEllipsize(TextUtils.TruncateAt.END);
        tabItem.setBackgroundResource(R.drawable.tab_bg);
        tabItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchKeywordEdit.setText(item);
                onClick_search();
            }
        });
        hisTabLayout.addView(tabItem);
    }

    private void toGameInfo(String gameId, String gameName) {
        // Opens the game info screen with the id, the name and the type this screen was started
        // with.
        Intent intent = new Intent(this, GameInfoActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("gameName", gameName);
        intent.putExtra("type", productTypeArgument);
        startActivity(intent);

    }

    /**
     * Set after the empty view is first attached, so that later empty replies do not add another
     * copy.
     */
    boolean isSetEmptyView;

}
