/*
 * Runs a search screen with two modes, game/product search and seller search, picked by a radio
 * group; both modes share one result list and swap its adapter. In game mode each edit of the
 * keyword box requests suggestions, and only the newest response is shown, tracked by
 * assRequestSeq. Submitting saves the text to history, hides the suggestions and calls searchPro
 * or searchSeller, which fill the list and toggle an empty view created on the first response. Hot
 * keys and history tabs load at creation; tapping them opens a web page or game page, or reruns a
 * search. Game results become typed rows, collapsed to two games until the adapter calls
 * refreshView.
 */
package cn.fendedex.assistant.activity.game;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.game.adapter.HomeSearchAssociativeAdapter;
import cn.fendedex.assistant.activity.game.adapter.HomeSearchProAdapter;
import cn.fendedex.assistant.activity.game.adapter.HotGridAdapter;
import cn.fendedex.assistant.activity.game.adapter.SellerSearchAdapter;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.entity.game.GameSearchTextAndUrl;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.game.AssociativeSearchModel;
import cn.fendedex.assistant.http.vo.model.game.AssociativeSearchResult;
import cn.fendedex.assistant.http.vo.model.game.GameHotSearchKeyModel;
import cn.fendedex.assistant.http.vo.model.game.HomeSearchProModel;
import cn.fendedex.assistant.http.vo.model.game.HomeSearchProResult;
import cn.fendedex.assistant.http.vo.model.game.HotSearchKey;
import cn.fendedex.assistant.http.vo.model.game.SellerSearchModel;
import cn.fendedex.assistant.http.vo.model.game.SellerSearchResult;
import cn.fendedex.assistant.http.vo.param.game.AssociativeSearchParam;
import cn.fendedex.assistant.http.vo.param.game.GameHotSearchKeyParam;
import cn.fendedex.assistant.http.vo.param.game.GameSearchParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.SoftKeyboardUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.ExpandGridView;
import cn.fendedex.assistant.widget.TabFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Listens for tab changes itself, and gets refreshView from proAdapter as the IOnMoreGame callback
 * that expands the game rows.
 */
public class HomeSearchActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, HomeSearchProAdapter.IOnMoreGame {
	/**
	 * Intent extra: 0 checks the game/product tab and 1 checks the seller tab; any other value
	 * checks no tab.
	 */
	public static final String SEARCH_TYPE = "searchType";
	/**
	 * Intent extra: a non-empty value is put in the box and searched at once in onCreate.
	 */
	public static final String KEY_WORD = "keyWord";

	@BindView(R.id.rg_search_type)
	RadioGroup rg_search_type;

	@BindView(R.id.search_keyword_edit)
	EditText searchKeywordEdit;
	@BindView(R.id.search_button)
	Button searchButton; //点击搜索
	@BindView(R.id.clear_button)
	ImageButton clearButton; //清除按钮
	@BindView(R.id.listView)
	ListView listView;//搜索结果展示列表
	@BindView(R.id.hot_gridview)
	ExpandGridView hot_gridview;//热门搜索按钮展示gridview
	@BindView(R.id.hot_tab_layout)
	TabFlowLayout hotTabLayout; //热门搜索标签栏布局
	@BindView(R.id.hot_tab_title)
	TextView hotTabTitle;
	@BindView(R.id.his_tab_layout)
	TabFlowLayout hisTabLayout; //搜索历史标签栏布局
	@BindView(R.id.his_tab_title)
	TextView hisTabTitle;
	@BindView(R.id.lst_search_tip)
	ListView lst_search_tip;//显示下拉联想词栏
	@BindView(R.id.img_top)
	ImageView img_top;//回到顶部箭头按钮
	@BindView(R.id.game_history_layout)
	LinearLayout gameHistoryLayout;

	/**
	 * Inflated once by the first searchPro or searchSeller response and added to the list's
	 * parent; later responses only change its visibility, and tab switches hide it.
	 */
	View emptyView; //列表为空时候显示界面

	/**
	 * Backs associativeAdapter; emptied on every edit, on submit and on game responses, and
	 * refilled only by the newest suggestion response.
	 */
	private List<AssociativeSearchResult> associativeDatas = new ArrayList<>();
	/**
	 * Flattened rows for proAdapter, rebuilt from result by upDateDataItems.
	 */
	private List<MyGameDataItem> dataItems = new ArrayList<>();//自定义组合数据
	private List<SellerSearchResult> sellerDatas = new ArrayList<>();

	private HomeSearchAssociativeAdapter associativeAdapter;

	private SellerSearchAdapter sellerAdapter; //卖家搜索页面适配器
	private HomeSearchProAdapter proAdapter;//首页商品适配器
	private InputMethodManager inputMethodManager;//输入键盘

	GameSearchTextAndUrl gameSearchTextAndUrl;
	/**
	 * Last game search response, kept so refreshView can rebuild the rows without a new request.
	 */
	private HomeSearchProModel result;
	/**
	 * When 0, the hint and the blank-submit link come from the stored GameSearchTextAndUrl; it is
	 * also passed as "type" to GameInfoActivity.
	 */
	int productTypeArgument;//标识了是商品或者是代充

	/**
	 * Chooses searchPro or searchSeller on submit and gates suggestions; only onCheckedChanged
	 * changes it.
	 */
	private boolean isSearchPro = true; //是否为游戏搜索

	/**
	 * Set false only while a history tab fills the box, so that fill does not start a suggestion
	 * request.
	 */
	private boolean needLoadTipWords = true;

	/**
	 * Also raised on each submit, so a suggestion response that lands after a search has started
	 * is dropped and does not cover the results.
	 */
	private int assRequestSeq = 0; //联想词请求序号，只处理最新一次请求的结果

	private int searchType = 0; //默认是游戏搜索
	private String keyWord = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home_search);
		ButterKnife.bind(this);

		// The keyboard's search key takes the same path as the search button; returning false
		// keeps the default handling.
		searchKeywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					onClick_search();
				}
				return false;
			}
		});

		associativeAdapter = new HomeSearchAssociativeAdapter(this, associativeDatas);
		lst_search_tip.setAdapter(associativeAdapter);



		proAdapter = new HomeSearchProAdapter(HomeSearchActivity.this, dataItems, HomeSearchActivity.this);

		sellerAdapter = new SellerSearchAdapter(HomeSearchActivity.this, sellerDatas);

		searchKeywordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Suggestions run only in game mode and not during a history-tab fill.
				if (!(isSearchPro == true && needLoadTipWords == true)) {
					return;
				}
				if (s.toString() == null || s.toString().equals("")) {
					//清空编辑框即清空联想词列表
					associativeDatas.clear();
					associativeAdapter.notifyDataSetChanged();
					lst_search_tip.setVisibility(View.GONE);
					gameHistoryLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					//展示联想词
					associativeAdapter.key = "";
					associativeDatas.clear();
					associativeAdapter.notifyDataSetChanged();
					// Every non-empty edit sends a request; stale answers are dropped by the
					// sequence check in searchAss.
					searchAss(s.toString());
				}
			}
		});


		img_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.setSelection(0);
			}
		});

		// The default hint is replaced by the stored text when productTypeArgument is 0 and that
		// text is non-empty.
		searchKeywordEdit.setHint("请输入游戏名或者商品名");
		if(productTypeArgument == 0){
			gameSearchTextAndUrl = FendedexAppPrefs.getGameSearchTextAndUrl();
			if(gameSearchTextAndUrl != null && StringUtil.isNotEmpty(gameSearchTextAndUrl.text)){
				searchKeywordEdit.setHint(gameSearchTextAndUrl.text);
			}
		}

		// Set before the check calls below, so checking a tab runs onCheckedChanged, which picks
		// the adapter and isSearchPro.
		rg_search_type.setOnCheckedChangeListener(this);

		getHotSearchData();
		updateSearchHistory();

		//默认是游戏搜索
		searchType = getIntent().getIntExtra(SEARCH_TYPE, 0);
		keyWord = getIntent().getStringExtra(KEY_WORD);
		// Example: searchType 1 checks rb_seller, so isSearchPro becomes false; the box is still
		// empty here, so no seller search starts yet.
		switch (searchType) {
			case 0:
				rg_search_type.check(R.id.rb_game_pro);
				break;

			case 1:
				rg_search_type.check(R.id.rb_seller);
				break;
		}
		// In game mode setText starts a suggestion request, and onClick_search then raises
		// assRequestSeq, so that suggestion response is ignored.
		if (keyWord != null && !keyWord.equals("")) {
			//直接搜索关键词
			searchKeywordEdit.setText(keyWord);
			onClick_search();
		} else {
			searchKeywordEdit.requestFocus();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	/**
	* 根据关键词实时更新联想词列表
	 */
	private void searchAss(final String s) {
		AssociativeSearchParam param = new AssociativeSearchParam();
		param.setKey(s);
		// Each request keeps its own number. Example: typing "a" then "ab" sends seq 1 and 2; if 1
		// answers after 2, it no longer equals assRequestSeq and is skipped.
		final int seq = ++assRequestSeq;

		new FendedexHttpService(new OnTaskResultListener() {

			@Override
			public void onProcessData(int what, Object data, Object... params) throws Exception {
				if (seq != assRequestSeq) {
					return;
				}
				if (data != null) {
					AssociativeSearchModel result = (AssociativeSearchModel) data;
					// An empty or missing list changes nothing, so the tip list keeps its
					// visibility with the rows already cleared.
					if (result.getGame_list() != null && result.getGame_list().size() > 0) {
						lst_search_tip.setVisibility(View.VISIBLE);
						gameHistoryLayout.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
						if (emptyView != null) {
							emptyView.setVisibility(View.GONE);
						}
						associativeDatas.clear();
						associativeDatas.addAll(result.getGame_list());
						// The highlight key is read back from the request parameters sent with the
						// response, at index 1.
						associativeAdapter.key = ((AssociativeSearchParam)params[1]).getKey();
						associativeAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onException(int what, Exception e, Object... params) {

			}

			@Override
			public void onCancel(int what, Object... params) {

			}
		}).start("game.associative_search", param, AssociativeSearchModel.class);
	}

	/**
	 * Tapping the mask hides the history panel and the top arrow but leaves results and
	 * suggestions as they are.
	 */
	@OnClick(R.id.search_mask)
	public void onClick_outView() {
		gameHistoryLayout.setVisibility(View.GONE);
		img_top.setVisibility(View.GONE);
	}

	@OnClick(R.id.title_btn_back)
	public void onClick_back() {
		finish();
	}

	@OnClick(R.id.clear_button)
	public void click_mobile_et() {
		// In game mode this setText also clears the suggestions through afterTextChanged; the
		// visibility changes below cover seller mode too.
		searchKeywordEdit.setText("");
		img_top.setVisibility(View.GONE);
		lst_search_tip.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		gameHistoryLayout.setVisibility(View.VISIBLE);

	}

	@OnClick(R.id.search_button)
	public void onClick_search() {
		String text = searchKeywordEdit.getText().toString();
		// Only whitespace counts as blank: it opens the stored link if one exists, otherwise it
		// shows a toast.
		if ("".equals(text.trim())) {
			if(productTypeArgument == 0 ){
				if(gameSearchTextAndUrl != null && StringUtil.isNotEmpty(gameSearchTextAndUrl.url)){
					UILoader.loadWebPage(HomeSearchActivity.this, gameSearchTextAndUrl.url, gameSearchTextAndUrl.text);
					return;
				}
			}
			FendedexApp.toast("请输入搜索内容");
		} else {
			//mta统计完全搜索
			FendedexApp.mtaTrack("full_search");
			//保存历史
			FendedexAppPrefs.addGameSearchHistory(text);
			// The history panel is rebuilt at once so the new entry shows.
			updateSearchHistory();

			showLoading("搜索中..");
			// Drops any suggestion response still pending.
			assRequestSeq++;
			gameHistoryLayout.setVisibility(View.GONE);
			SoftKeyboardUtil.hideSoftKeyboard(HomeSearchActivity.this);
			listView.setVisibility(View.VISIBLE);
			//清空联想词列表
			associativeDatas.clear();
			associativeAdapter.notifyDataSetChanged();
			lst_search_tip.setVisibility(View.GONE);

			if (isSearchPro) {
				searchPro(text);
			} else {
				searchSeller(text);
			}

		}
	}


	/**
	 * 搜索卖家模块
	 */
	private void searchSeller(final String s) {
		// Seller search sends the untrimmed text in an AssociativeSearchParam, while searchPro
		// trims it.
		AssociativeSearchParam param = new AssociativeSearchParam();
		param.setKey(s);

		new FendedexHttpService(new OnTaskResultListener() {

			@Override
			public void onProcessData(int what, Object data, Object... params) throws Exception {
				// The loading dialog closes on every response; when data is null the list is left
				// as it was.
				destroyLoading();
				if(data != null) {
					SellerSearchModel searchModel = (SellerSearchModel) data;
					sellerDatas.clear();
					listView.setVisibility(View.VISIBLE);
					listView.setAdapter(sellerAdapter);
					gameHistoryLayout.setVisibility(View.GONE);
					// Built only once, then reused by both modes through visibility changes.
					if (emptyView == null) {
						LayoutInflater inflater = getLayoutInflater();
						emptyView = inflater.inflate(R.layout.empty_view, null);
						((TextView)emptyView.findViewById(R.id.text1)).setText("暂无数据");
						emptyView.setVisibility(View.GONE);
						ViewGroup vp = (ViewGroup)listView.getParent();
						vp.addView(emptyView);
						listView.setEmptyView(emptyView);
					}

					if (searchModel.getList() != null && searchModel.getList().size() > 0) {
						// When there are results the empty view is detached from the list; from
						// then on, empty results show it only through the explicit visibility
						// below.
						listView.setEmptyView(null);
						sellerDatas.clear();
						sellerDatas.addAll(searchModel.getList());

						emptyView.setVisibility(View.GONE);
						img_top.setVisibility(View.VISIBLE);
					}else {
						img_top.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}

					sellerAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onException(int what, Exception e, Object... params) {
				destroyLoading();
				FendedexApp.toast(e.getMessage());
			}

			@Override
			public void onCancel(int what, Object... params) {

			}
		}).start("seller.product_search", param, SellerSearchModel.class);
	}


	/**
	 * 游戏搜索
	 */
	private void searchPro(final String s) {
		GameSearchParam param = new GameSearchParam();
		// Key is trimmed; position and product type are fixed values here.
		param.key = s.trim();
		param.position = "normal";
		param.product_type_id = "0";

		new FendedexHttpService(new OnTaskResultListener() {
			@Override
			public void onProcessData(int what, Object data, Object... params) throws Exception {
				destroyLoading();
				// Rows are cleared before the null check, but the adapter is notified only inside
				// the data branch.
				dataItems.clear();
				listView.setVisibility(View.VISIBLE);
				listView.setAdapter(proAdapter);
				gameHistoryLayout.setVisibility(View.GONE);
				associativeDatas.clear();
				associativeAdapter.notifyDataSetChanged();
				lst_search_tip.setVisibility(View.GONE);
				if (emptyView == null) {
					LayoutInflater inflater = getLayoutInflater();
					emptyView = inflater.inflate(R.layout.empty_view, null);
					((TextView)emptyView.findViewById(R.id.text1)).setText("暂无数据");
					emptyView.setVisibility(View.GONE);
					ViewGroup vp = (ViewGroup)listView.getParent();
					vp.addView(emptyView);
					listView.setEmptyView(emptyView);
				}
				if (data != null) {
					dataItems.clear();
					result = (HomeSearchProModel) data;
					// Counts as empty only when both the game list and the product list are empty.
					if ((result.getList() == null || result.getList().size() == 0)
							&& (result.getProducts() == null || result.getProducts().size() == 0)) {
						img_top.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					} else {
						// Builds the collapsed form with at most two games, then orders the rows
						// by type.
						upDateDataItems(false);
						sortItem();

						img_top.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					}
					proAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onException(int what, Exception e, Object... params) {
				destroyLoading();
				FendedexApp.toast(e.getMessage());
			}

			@Override
			public void onCancel(int what, Object... params) {

			}
		}).start("game.search", param, HomeSearchProModel.class);
	}


	private void getHotSearchData(){

		GameHotSearchKeyParam param = new GameHotSearchKeyParam();
		param.position = "normal";
		param.product_type_id = "0";

		new FendedexHttpService(new OnTaskResultListener() {
			@Override
			public void onProcessData(int what, Object data, Object... params) throws Exception {
				// Nothing is shown unless the response holds at least one key; otherwise only the
				// hot title is hidden.
				GameHotSearchKeyModel model = (GameHotSearchKeyModel)data;
				if(model != null && model.key_list != null && model.key_list.size() > 0){
					gameHistoryLayout.setVisibility(View.VISIBLE);

					List<HotSearchKey> gridItems = new ArrayList<>();
					List<HotSearchKey> tabItems = new ArrayList<>();
					for (HotSearchKey item : model.key_list) {
						// Keys without a picture become text tabs; keys with a picture go to the
						// grid.
						if(StringUtil.isEmpty(item.game_pic)){
							tabItems.add(item);
						}else {
							gridItems.add(item);
						}
					}

					// Final, so the click listener can read the tapped key from the same adapter.
					final HotGridAdapter adapter = new HotGridAdapter(HomeSearchActivity.this, gridItems);
					hot_gridview.setAdapter(adapter);
					hot_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							HotSearchKey hotSearchKey = adapter.getItem(position);
							onHotKeyClick(hotSearchKey);
						}
					});

					for (final HotSearchKey item : tabItems) {
						addHotTab(item);
					}

					hotTabTitle.setVisibility(View.VISIBLE);
				}else {
					hotTabTitle.setVisibility(View.GONE);
				}

			}

			@Override
			public void onException(int what, Exception e, Object... params) {

			}

			@Override
			public void onCancel(int what, Object... params) {

			}
		}).start("game.hot_search_key", param, GameHotSearchKeyModel.class,1800);
	}


	/**
	 * Each tab keeps its key as a tag and sends taps to onHotKeyClick.
	 */
	private void addHotTab(final HotSearchKey item){
		TextView tv = new TextView(this);
		tv.setText(item.hot_key);
		tv.setTextColor(Color.BLACK);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setBackgroundResource(R.drawable.tab_bg);
		tv.setTag(item);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHotKeyClick(item);
			}
		});
		hotTabLayout.addView(tv);
	}

	/**
	 * The tap is always tracked; a url wins over game_id, and with neither set nothing opens.
	 */
	private void onHotKeyClick(HotSearchKey hotSearchKey) {
		FendedexApp.mtaTrack("hot_search_key", hotSearchKey.hot_key);
		if(!StringUtil.isEmpty(hotSearchKey.url)){
			UILoader.loadWebPage(HomeSearchActivity.this, hotSearchKey.url, hotSearchKey.hot_key);
		}else if(!StringUtil.isEmpty(hotSearchKey.game_id)){
			toGameInfo(hotSearchKey.game_id, hotSearchKey.game_name);
		}
	}

	/**
	 * 根据配置更新历史记录
	 */
	private void updateSearchHistory() {
		// Old tabs are removed first, so repeated calls after each submit do not stack copies.
		hisTabLayout.removeAllViews();
		List<String> history = FendedexAppPrefs.getGameSearchHistory();
		if(history != null && history.size() > 0){
			gameHistoryLayout.setVisibility(View.VISIBLE);
			for (String item : history) {
				addHisTab(item);
			}
			hisTabTitle.setVisibility(View.VISIBLE);
		}else {
			hisTabTitle.setVisibility(View.GONE);
		}

	}
	/**
	 * Tapping a history tab runs a full search with that exact text and no suggestion request.
	 */
	public void addHisTab(final String item){
		TextView tv = new TextView(this);
		tv.setText(item);
		tv.setTextColor(Color.BLACK);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setBackgroundResource(R.drawable.tab_bg);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置全词匹配搜索
				needLoadTipWords = false;
				searchKeywordEdit.setText(item);
				// Puts the cursor at the end of the filled text.
				searchKeywordEdit.setSelection(item.length());
				onClick_search();
				needLoadTipWords = true;
			}
		});
		hisTabLayout.addView(tv);
	}


	/**
	 * Opens the game page; the type extra is productTypeArgument.
	 */
	private void toGameInfo(String gameId, String gameName){
		Intent intent = new Intent(this, GameInfoActivity.class);
		intent.putExtra("gameId", gameId);
		intent.putExtra("gameName", gameName);
		intent.putExtra("type", productTypeArgument); //商品类型
		startActivity(intent);
	}


	@Override
	public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
		// Switching tabs clears the old mode's rows, shows the history panel and reruns the
		// current text in the new mode; an empty box runs nothing.
		switch (i) {
			case R.id.rb_game_pro: // 游戏搜索
				String gameName = searchKeywordEdit.getText().toString();
				listView.setVisibility(View.GONE);
				searchKeywordEdit.setHint("请输入游戏名或者商品名");
				gameHistoryLayout.setVisibility(View.VISIBLE);
				lst_search_tip.setVisibility(View.GONE);
				dataItems.clear();
				listView.setAdapter(proAdapter);
				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
				isSearchPro = true;
				if (gameName == null || gameName.equals("")) {

				} else {
					// searchPro shows no loading itself, since onClick_search usually does that,
					// so it is shown here.
					showLoading();
					searchPro(gameName);
				}

				break;

			case R.id.rb_seller: // 卖家搜索
				String sellName = searchKeywordEdit.getText().toString();
				searchKeywordEdit.setHint("请输入卖家名称");
				gameHistoryLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				lst_search_tip.setVisibility(View.GONE);
				sellerDatas.clear();
				listView.setAdapter(sellerAdapter);
				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
				isSearchPro = false;
				if (sellName == null || sellName.equals("")) {

				} else {
					showLoading();
					searchSeller(sellName);
				}

				break;

		}
	}

	/**
	 * Called by proAdapter through IOnMoreGame; rebuilds with every game and no expand row, so the
	 * rows are already in type order without sortItem.
	 */
	@Override
	public void refreshView() {
		upDateDataItems(true);
		proAdapter.notifyDataSetChanged();
	}

	/**
	 * 根据搜索结果组装列表数据，未展开时只放入前两条游戏
	 */
	private void upDateDataItems(boolean containChargeType) {
		dataItems.clear();
		if (result.getList() != null && result.getList().size() > 0) {//放入前两条游戏
			int i = 0;
			for (Game game : result.getList()) {
				i++;
				if (i == 3 && !containChargeType) break;
				MyGameDataItem item = new MyGameDataItem();
				item.setType(0);
				item.setData(game);
				dataItems.add(item);
			}
			if (!containChargeType && result.getList().size() > 2) { //游戏数据大于2
				MyGameDataItem item = new MyGameDataItem();
				item.setType(1);
				item.setData(null);
				dataItems.add(item);
			}
		}
		if (result.getProducts() != null && result.getProducts().size() > 0) {
			MyGameDataItem item = new MyGameDataItem();
			item.setType(2);
			item.setData("");
			dataItems.add(item);

			for (HomeSearchProResult proResultItem : result.getProducts()) {
				MyGameDataItem ditem = new MyGameDataItem();
				ditem.setType(3);
				ditem.setData(proResultItem);

				dataItems.add(ditem);
			}
		}
	}

	/**
	 * Sorts by type in ascending order; Collections.sort is stable, so rows of the same type keep
	 * their server order. Types are 0 to 3, so the subtraction cannot overflow.
	 */
	private void sortItem() {
		Collections.sort(dataItems, new Comparator<MyGameDataItem>() {
			@Override
			public int compare(MyGameDataItem o1, MyGameDataItem o2) {

				return o1.getType() - o2.getType();
			}
		});
	}
}
