/*
 * Shows a two-pane game picker for one product type, chosen by the "type" intent extra: a letter
 * column on the left, the matching games on the right, and an optional banner carousel above.
 * onCreate maps the type to a title, tag key, product type id and banner request, then starts the
 * alphabet and tag requests, plus the account request for type 8. Their asynchronous callbacks
 * meet in the shared alphabetList, gameList, sdscGameList and currentTag. updateGameListViewData
 * is the one place that rebuilds dataList from those lists, and tapping a row opens
 * GameInfoActivity with that row's ids.
 */
package cn.fendedex.assistant.activity.game;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.game.adapter.GameListAdapter;
import cn.fendedex.assistant.activity.game.adapter.GameListAlplabetAdapter;
import cn.fendedex.assistant.activity.homepage.adapter.ViewFlowAdapter;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.GameService;
import cn.fendedex.assistant.http.service.OrderService;
import cn.fendedex.assistant.http.service.OtherService;
import cn.fendedex.assistant.http.vo.model.game.AllGameModel;
import cn.fendedex.assistant.http.vo.model.game.GameListTagsModel;
import cn.fendedex.assistant.http.vo.model.game.GetAlphabetModel;
import cn.fendedex.assistant.http.vo.model.order.GetUserSdScGameInfoModel;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.param.game.GetAlphabetParam;
import cn.fendedex.assistant.http.vo.param.game.GetGameListParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.ViewFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型游戏列表 shouchonghao shouchonghaodaichong daichong youxibi chongzhi all
 * libao
 */

public class GameListActivity extends BaseActivity {

	/**
	 * Intent extra key; onCreate and the outgoing search and detail intents use the same literal
	 * "type".
	 */
	public static final String DATA_TYPE_PARAM = "type";

	/**
	 * Letters for the left column; "#" is added for every type but 7, and "*" at index 0 stands
	 * for the user's recharge accounts.
	 */
	List<String> alphabetList = new ArrayList<>();
	/**
	 * Rows handed to gameListAdapter and rebuilt from scratch by updateGameListViewData; type 0
	 * rows wrap account models and type 1 rows wrap Game.
	 */
	List<ViewDataItem> dataList = new ArrayList<>();
	List<Game> gameList = new ArrayList<>();
	/**
	 * Account entries from getUserSdscGameList; a non-empty list also makes getAlphabet restore
	 * the "*" marker.
	 */
	List<GetUserSdScGameInfoModel> sdscGameList = new ArrayList<>();

	@BindView(R.id.lv_alphabet)
	ListView lvAlphabet;
	
	@BindView(R.id.lv_gamelist)
	ListView lvGamelist;
	
	@BindView(R.id.layout_gamelist_banner)
	RelativeLayout layout_gamelist_banner;
	
	@BindView(R.id.img_gamelist_banner_delete)
	ImageView img_gamelist_banner_delete;
	

	@BindView(R.id.viewflow)
	ViewFlow viewflow;
	
	@BindView(R.id.indicator)
	RadioGroup indicator;
	
	@BindView(R.id.image_ask)
	ImageButton  imageBtnAsk;

	GameListAlplabetAdapter alplabetAdapter;
	GameListAdapter gameListAdapter;
	List<BannerByTagModel> advs;
	private OtherService otherService;
	/**
	 * True only when this screen's banner was requested; onResume and onPause drive the carousel
	 * timer only when it is set.
	 */
	private boolean is_show;

	/**
	 * onCreate overwrites this default with the extra, falling back to 0, which takes the default
	 * branch.
	 */
	private int productTypeArgument = 1;
	/**
	 * Sent as position in the alphabet, list and search requests; only type 7 switches it to
	 * "gift".
	 */
	private String POSITION = "normal";
	/**
	 * Stays "0" for type 7 and the default branch, which set no id.
	 */
	private String productTypeId = "0";
	private String gameTagType = "";
	
	/**
	 * Selected letter; "*" makes updateGameListViewData show account rows instead of games.
	 */
	String currentTag = "#";
	int gameListRequest = 0; // 只处理最新一次游戏列表请求的结果
	
	/**
	 * Static, so a closed banner stays hidden for every later instance of that type while the
	 * process lives; onClick_delBanner clears these flags and onCreate reads them, with types 2
	 * and 8 sharing the sdc flag.
	 */
	public static boolean is_show_gamelist_banner_all = true, is_show_gamelist_banner_sc = true,
			is_show_gamelist_banner_sdc = true, is_show_gamelist_banner_dc = true, is_show_gamelist_banner_coin = true,
			is_show_gamelist_banner_libao = true, is_show_gamelist_banner_dl = true;
	
	@OnClick(R.id.search_keyword_edit)
	public void onClick_search(View v) {
        // Passes the same type, position and product type id so the search covers this list's
        // scope.
        Intent intent = new Intent(this, GameSearchActivity.class);
        intent.putExtra("type", productTypeArgument);
        intent.putExtra("position", POSITION);
        intent.putExtra("productTypeId", productTypeId);
        startActivity(intent); 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game_list);

		ButterKnife.bind(this);
		

		initBannerService();
		
		// A missing extra yields 0, which falls to the default branch and the all-games banner.
		productTypeArgument = getIntent().getIntExtra("type", 0);

		// Each case sets the title, the tag key for getGameTags and the product type id, and
		// requests that type's banner only while its static flag is still true; case 4 requests
		// none, so is_show stays false.
		switch (productTypeArgument) {

		case 1:
			setTitle(R.string.shouchonghao);
			imageBtnAsk.setVisibility(View.VISIBLE);
			gameTagType = "gamelist_sc";
			productTypeId = "4";
			is_show = is_show_gamelist_banner_sc;
			if(is_show)
				otherService.getAdvGameListSc();
			break;
		case 2:
			setTitle(R.string.shouchonghaodaichong);

			gameTagType = "gamelist_sdc";
			productTypeId = "5";
			is_show = is_show_gamelist_banner_sdc;
			if(is_show)
				otherService.getAdvGameListSdc(); 
			break;
		case 3:
			setTitle(R.string.daichong);

			gameTagType = "gamelist_dc";
			productTypeId = "6";
			is_show = is_show_gamelist_banner_dc;
			if(is_show)
				otherService.getAdvGameListDc();
			break;
		case 4:
			setTitle(R.string.account);

			gameTagType = "gamelist_zh";
			productTypeId = "3";
			break;
		case 5:
			setTitle(R.string.youxibi);

			gameTagType = "gamelist_yxb";
			productTypeId = "1";
			is_show = is_show_gamelist_banner_coin;
			if(is_show)
				otherService.getAdvGameList();
			break;
		case 7:
			setTitle(R.string.libao);
			POSITION = "gift";

			gameTagType = "gamelist_libao";
			is_show = is_show_gamelist_banner_libao;
			if(is_show)
				otherService.getAdvGameListLibao();
			break;
		case 8:
			setTitle(R.string.chongzhi);

			gameTagType = "gamelist_cz";
			productTypeId = "6";
			is_show = is_show_gamelist_banner_sdc;
			if(is_show)
				otherService.getAdvGameListSdc();
			break;
		case 9:
			setTitle(R.string.dailian);

			gameTagType = "gamelist_dl";
			productTypeId = "7";
			is_show = is_show_gamelist_banner_dl;
			if(is_show)
				otherService.getAdvGameListDl();
			break;
		default:
			is_show = false;
			setTitle(R.string.game_list);

			gameTagType = "homepage_hot_more";
			is_show = is_show_gamelist_banner_all;
			if(is_show)
				otherService.getAdvGameListAll();
			break;

		}

		// The adapters hold the live lists, so later changes appear only after
		// notifyDataSetChanged.
		alplabetAdapter = new GameListAlplabetAdapter(this, alphabetList);
		lvAlphabet.setAdapter(alplabetAdapter);
		lvAlphabet.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Jumps back to the top before the new letter's rows replace the old ones.
				lvGamelist.setSelection(0);
				String letter = alphabetList.get(position);
				currentTag = letter;
				
				alplabetAdapter.changeTag(currentTag);
				
				// The "*" entry needs no request: clearing gameList and rebuilding shows the
				// stored account rows.
				if ("*".equals(currentTag)) {
					gameList.clear();
					updateGameListViewData();
					return;
				}

				getGameList(letter);
			}
		});

		gameListAdapter = new GameListAdapter(this, dataList, productTypeArgument);
		lvGamelist.setAdapter(gameListAdapter);
		lvGamelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GameListActivity.this, GameInfoActivity.class);

				// View type 0 is an account row and also passes channel, account and seller so the
				// detail screen targets that account; type 1 passes only the game id and name.
				switch (gameListAdapter.getItemViewType(position)) {
				case 0:
					GetUserSdScGameInfoModel sdcscgame = (GetUserSdScGameInfoModel) gameListAdapter.getItem(position);
					intent.putExtra("gameId", sdcscgame.getGame_id());
					intent.putExtra("gameName", sdcscgame.getGame_name());
					
					intent.putExtra("find_channel", sdcscgame.getChannel_id());
					intent.putExtra("find_channel_name", sdcscgame.getChannel_name());
					intent.putExtra("find_account", sdcscgame.getAccount());
					intent.putExtra("find_seller_uid", sdcscgame.getSeller_uid());
					break;
				case 1:
					Game game = (Game) gameListAdapter.getItem(position);
					intent.putExtra("gameId", game.getGame_id());
					intent.putExtra("gameName", game.getGame_name());
					break;

				default:
					break;
				}

				intent.putExtra("type", productTypeArgument);
				startActivity(intent);
			}
		});

		// Both requests are asynchronous; for type 8 the account request follows and may finish
		// before or after the alphabet.
		getAlphabet();
		getGameTags();

		if (productTypeArgument == 8)
			getUserSdscGameList();
	}

	/**
	 * Called before the type switch in onCreate because each case may request its banner at once
	 * through this service.
	 */
	private void initBannerService() {
		otherService = new OtherService(new OnTaskResultListener() {
			
			@Override
			public void onProcessData(int method, Object result, Object... args) throws Exception {
				if(result != null){
					advs = (List<BannerByTagModel>) result;
					if (advs != null && advs.size() > 0) {
						String tag;
						// Maps the type to the key given to ViewFlowAdapter; types 7 and 8 have no
						// case here and use the all-games key.
						switch(productTypeArgument){
							case 1:
								tag = "app_gamelist_sc";
								break;
							case 3:
								 tag = "app_gamelist_dc";
								break;
							case 2:
								 tag = "app_gamelist_sdc";
								break;
							case 5:
								 tag = "app_gamelist";
								break;
							case 9:
								 tag = "app_gamelist_dl";
								break;
							default:
								tag =  "app_gamelist_all";
								break;
								
						}
						
						viewflow.setAdapter(new ViewFlowAdapter(GameListActivity.this, advs, tag));
						viewflow.setmSideBuffer(advs.size()); 
						
						viewflow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
							
							@Override
							public void onSwitched(View view, int position) {
								// ViewFlow positions run past the list size, so the modulo folds
								// them back; with 3 banners, position 3001 checks 1.
								indicator.check(position % advs.size());
							}
						});
						Utils.setIndicatorIcon(indicator,advs.size(),GameListActivity.this);
						
						// A single banner does not rotate. With more, selection starts at
						// size*1000, a multiple of the size, so for 3 banners 3000 % 3 = 0 puts
						// the indicator on the first dot.
						if (advs.size() > 1) {
							viewflow.setSelection(advs.size()*1000);
							viewflow.setTimeSpan(6000L);
							viewflow.startAutoFlowTimer();
						}
						layout_gamelist_banner.setVisibility(View.VISIBLE);
					}
					else{
						// An empty banner list hides the area and halts rotation.
						layout_gamelist_banner.setVisibility(View.GONE);
						viewflow.stopAutoFlowTimer();
					}
				}
				
			}
			
			@Override
			public void onException(int method, Exception ex, Object... args) {
				
			}
			
			@Override
			public void onCancel(int method, Object... args) {
				
			}
		});
	}
	
	
	@OnClick(R.id.img_gamelist_banner_delete)
	public void onClick_delBanner(View view){
		// Hides the banner now and clears the static flag so later openings of this type skip the
		// request; type 9 also clears the all-games flag.
		layout_gamelist_banner.setVisibility(View.GONE);
		switch(productTypeArgument){

		case 1:
			is_show_gamelist_banner_sc = false;
			break;
		case 3:
			 is_show_gamelist_banner_dc = false;
			break;
		case 2:
		case 8:
			 is_show_gamelist_banner_sdc = false;
			break;
		case 5:
			 is_show_gamelist_banner_coin = false;
			break;
		case 9:
			is_show_gamelist_banner_dl = false;
			is_show_gamelist_banner_all = false;
			break;
		case 7:
			is_show_gamelist_banner_libao = false;
			break;
			
		default:
			is_show_gamelist_banner_all = false;
			break;
			
	}
		FendedexApp.mtaTrack("banner_close", gameTagType);//BI业务统计
		viewflow.stopAutoFlowTimer();
	}
	
	@OnClick(R.id.image_ask)
	public void onClick_ask(View view) {
		showPopupSc();
	}
	
	private void getAlphabet() {

		GetAlphabetParam param = new GetAlphabetParam();
		param.position = POSITION;
		param.product_type_id = productTypeId;

		FendedexHttpService srv = new FendedexHttpService(new OnTaskResultListener() {

			@Override
			public void onProcessData(int method, Object result, Object... objects) throws Exception {
				destroyLoading();

				try {
					// Clearing first keeps a repeated response from duplicating letters; it also
					// drops a "*" added earlier, which the check below puts back.
					alphabetList.clear();
					GetAlphabetModel model = (GetAlphabetModel) result;
					if (model != null && model.alphabet != null && model.alphabet.size() > 0) {
						if(productTypeArgument != 7)
							alphabetList.add("#");
						
						alphabetList.addAll(model.alphabet);
						// Loads the first letter, "#" except for type 7. currentTag is not
						// changed, so if the account list already selected "*", the games fetched
						// here stay hidden behind the account rows.
						getGameList(alphabetList.get(0));
					}
					// Keeps the account marker when the account list arrived first.
					if (sdscGameList.size() > 0)
						alphabetList.add(0, "*");
					alplabetAdapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onException(int method, Exception ex, Object... objects) {
				destroyLoading();
				 
			}

			@Override
			public void onCancel(int method, Object... objects) {
				
			}
		});
		srv.start("game.get_game_alphabet", param, GetAlphabetModel.class, 30 * 60);
	} 

 
	/**
	 * Fetches the games for one letter; only the newest request's response is applied.
	 */
	private void getGameList(String alphabet) {
		 
		showLoading();
		// Each call takes the next number. If letter A is sent as 1 and B as 2, A's late reply
		// sees 1 != 2 and is dropped, though it still closes the loading indicator.
		final int request = ++gameListRequest;

		GetGameListParam param = new GetGameListParam();
		param.position = POSITION;
		param.product_type_id = productTypeId;
		param.alphabet = alphabet;
		
		FendedexHttpService srv = new FendedexHttpService(new OnTaskResultListener() {

			@Override
			public void onProcessData(int method, Object result, Object... objects) throws Exception {
				
				destroyLoading();
				if (request != gameListRequest) {
					return;
				}
				
				AllGameModel model = (AllGameModel) result;
				// A null model or list leaves the previous rows on screen.
				if (model != null && model.game_list != null) {
					gameList.clear();
					gameList.addAll(model.game_list);
					updateGameListViewData();
				}
			}
			
			@Override
			public void onException(int method, Exception ex, Object... objects) {
				destroyLoading();
				// Failures only show a toast; the list keeps its old contents.
				FendedexApp.toast(ex.getMessage());
			}

			@Override
			public void onCancel(int method, Object... objects) {
				
			}
		});
		srv.start("game.get_game_list", param, AllGameModel.class,30 * 60);
	}

	
	/**
	 * Loads per-tag data into the adapter for the key chosen in onCreate; failures are ignored.
	 */
	private void getGameTags() {
		GameService srv = new GameService(new OnTaskResultListener() {
			
			@Override
			public void onProcessData(int method, Object result, Object... objects) throws Exception {
				GameListTagsModel model = (GameListTagsModel) result;
				if (model != null && model.getTags() != null) {
					gameListAdapter.setTags(model.getTags());
				}
			}

			@Override
			public void onCancel(int method, Object... objects) {
				
			}
			
			@Override
			public void onException(int method, Exception ex, Object... objects) {
				
			}
		});
		srv.getGameListTag(gameTagType);
	}

	// 查询充值游戏的登录帐号
	private void getUserSdscGameList() {
		// Runs only when a non-empty token is stored; otherwise type 8 shows just the letter
		// lists.
		if (StringUtil.isNotEmpty(FendedexAppPrefs.getToken())) {
			OrderService srv = new OrderService(new OnTaskResultListener() {
				
				@Override
				public void onProcessData(int method, Object result, Object... objects) throws Exception {
 					// This local shadows the field, hence the explicit GameListActivity.this for
 					// the field below.
 					List<GetUserSdScGameInfoModel> sdscGameList = (List<GetUserSdScGameInfoModel>) result;
					if (sdscGameList != null && sdscGameList.size() > 0) {
						// 使用[*]作为标志
						alphabetList.add(0, "*");
						// Selecting "*" at once makes the account rows replace whichever letter
						// was showing.
						currentTag = "*";
						alplabetAdapter.changeTag(currentTag);
						
						
						gameList.clear();
						GameListActivity.this.sdscGameList.clear();
						GameListActivity.this.sdscGameList.addAll(sdscGameList);
						updateGameListViewData();
					}
				}
				
				@Override
				public void onException(int method, Exception ex, Object... objects) {
					
				}

				@Override
				public void onCancel(int method, Object... objects) {
					
				}
			});
			srv.getUserSdScOrderGameInfo("", "");
		}
	}

	private void updateGameListViewData() {
		// Each call rebuilds all rows: under "*" only account rows, under any other tag only
		// games, so the two kinds never mix.
		dataList.clear();
		
		if(sdscGameList.size() > 0 && "*".equals(currentTag)){
			for (GetUserSdScGameInfoModel gameInfoModel : sdscGameList) {
				ViewDataItem item = new ViewDataItem();
				item.setType(0); //充值标记
				item.setData(gameInfoModel);
				dataList.add(item);   
			}
		}
		
		if(gameList.size() > 0 && "*".equals(currentTag) == false){
			for (Game game : gameList) {
				ViewDataItem item = new ViewDataItem();
				item.setType(1);
				item.setData(game);
				dataList.add(item);
			}
		}
		
		gameListAdapter.notifyDataSetChanged();
	}

	private void showPopupSc() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_gamelist_sc, null);

		// The last argument makes the popup focusable; together with the background drawable and
		// outside touch, a tap outside dismisses it.
		final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.pop_animation);

		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity to 0.7 while the popup is open; the dismiss listener restores 1.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		// Anchored below the ask button and raised by 10 dp.
		popupWindow.showAsDropDown(imageBtnAsk, 0, FendedexApp.dipToPx(-10));
	}
	
	@Override
	protected void onResume() {
		// Restarts rotation only when banners were laid out and requested for this type.
		if (viewflow != null && viewflow.getChildCount() > 0 && is_show) 
			viewflow.startAutoFlowTimer();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if (viewflow != null && viewflow.getChildCount() > 0 && is_show) 
			viewflow.stopAutoFlowTimer();
		super.onPause();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Shows the recharge help popup the first time a type 1 window gains focus, then clears
		// the stored preference so later visits skip it.
		if (hasFocus && FendedexAppPrefs.isShowSCAsk() && productTypeArgument == 1) { 
			showPopupSc();
			FendedexAppPrefs.setShowSCAsk(false);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
}
