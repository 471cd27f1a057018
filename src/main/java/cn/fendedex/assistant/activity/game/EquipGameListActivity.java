/*
 * Builds an equipment-game list from three row kinds: a banner row (type 0), a type-1 row and one
 * type-2 row per game, kept in that order by sorting on type. getData adds the type-1 row first,
 * optionally requests banners, then fills games from the LocalDataHelper cache. It also requests
 * "game.get_game_list_with_product_type_info" when there is no cache or the static is_need_reload
 * flag is set. Both network results come back to this activity's onProcessData, told apart by task
 * id. The game result rebuilds all rows and refreshes the cache, while the banner result appends a
 * banner row. When banners exist, the adapter's view flow is stopped in onPause and started in
 * onResume.
 */
package cn.fendedex.assistant.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.game.adapter.EquipGameAdapter;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.entity.game.GameWithSubtype;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.OtherService;
import cn.fendedex.assistant.http.vo.model.game.GetGamesWithSubtypeModel;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.param.game.GetGamesWithSubtypeParam;
import cn.fendedex.assistant.util.LocalDataHelper;
import cn.fendedex.assistant.util.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 装备道具游戏列表
 *
 */
public class EquipGameListActivity extends BaseActivity implements
		View.OnClickListener ,OnTaskResultListener{
	private ListView lst_equip;
	private EquipGameAdapter adapter;

	private ImageButton activity_back_btn;

	private TextView activity_title;

	private LinearLayout layout_search_view;

	/**
	 * Task id for the game-list request, used in onProcessData to tell its result apart from the
	 * banner result of OtherService.GET_ADV_ACTION_EQUIP.
	 */
	private static final int GET_EQUIP_GAME = 3236005;

	/**
	 * Both services take this activity as the listener, so every request made through them reports
	 * to onProcessData, onException or onCancel below.
	 */
	private FendedexHttpService service = new FendedexHttpService(this);
	private OtherService otherService = new OtherService(this);

	private GetGamesWithSubtypeModel datas;
	private List<MyGameDataItem> dataItem = new ArrayList<>();
	private List<BannerByTagModel> models;

	/**
	 * These are static, so they outlive one activity instance. After the first request
	 * is_need_reload is false, and later openings in the same process show the cache without
	 * fetching.
	 */
	public static boolean is_need_reload = true;
	public static boolean is_show_equip_banner = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_equip_game);

		initView();

        getData();
	}

	@Override
	protected void onPause() {
		// The view flow is only paused when banner models were loaded and banners are enabled,
		// matching the condition under which a banner row is added.
		if(models != null && models.size() > 0 && is_show_equip_banner){
			if(adapter != null) adapter.stopViewFlow();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(models != null && models.size() > 0 && is_show_equip_banner){
			if(adapter != null) adapter.startViewFlow();
		}

		super.onResume();
	}

	/**
	 * 获取数据
     */
	private void getData() {
		// The type-1 row is added before anything else, so it shows even while data is still
		// loading or if both requests fail.
		MyGameDataItem item = new MyGameDataItem();
		item.setType(1);
		item.setData("");
		dataItem.add(item);

		if(is_show_equip_banner) {
			otherService.getAdvEquip();
		}

		datas = LocalDataHelper.getEquipGame();

		// With a cache and no reload pending, rows come only from the cache and no game request is
		// sent.
		if(datas!=null&&!is_need_reload){
			for (GameWithSubtype g : datas.getGame_list()) {
				MyGameDataItem mItem = new MyGameDataItem();
				mItem.setType(2);
				mItem.setData(g);
				dataItem.add(mItem);
			}

			sortItem();
			adapter.notifyDataSetChanged();
		}else{
			// Without a cache, the loading indicator stays until onProcessData or onException
			// calls destroyLoading. With a cache, the cached games show at once while the request
			// below refreshes them.
			if(datas == null){
				showLoading();
			}else{
				for (GameWithSubtype g : datas.getGame_list()) {
					MyGameDataItem mItem = new MyGameDataItem();
					mItem.setType(2);
					mItem.setData(g);
					dataItem.add(mItem);
				}

				sortItem();
				adapter.notifyDataSetChanged();
			}
			// The flag is cleared before the result arrives, so even a failed request is not
			// retried on the next opening while a cache exists.
			is_need_reload = false;
			GetGamesWithSubtypeParam param = new GetGamesWithSubtypeParam();
			param.setProduct_type_id("2");
			service.start(GET_EQUIP_GAME, "game.get_game_list_with_product_type_info",
					param, GetGamesWithSubtypeModel.class);
		}
	}

	private void initView() {
        activity_title = (TextView) findViewById(R.id.activity_title);

        activity_title.setText(R.string.zhuangbeidaoju);

        activity_back_btn = (ImageButton) findViewById(R.id.activity_back_btn);
        activity_back_btn.setOnClickListener(this);

        layout_search_view = (LinearLayout) findViewById(R.id.layout_search_view);
        layout_search_view.setOnClickListener(this);

		lst_equip = (ListView) findViewById(R.id.lst_equip);
		// The adapter also receives the search view and the list view, in addition to the shared
		// row list.
		adapter = new EquipGameAdapter(this, dataItem,layout_search_view,lst_equip);
		lst_equip.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_btn:
			finish();
			break;
			case R.id.layout_search_view:
				Intent intent = new Intent(this,GameSearchActivity.class);
				// Opens the search screen with type 6 and the search-specific transition
				// animations.
				intent.putExtra("type",6);
				startActivity(intent);
				overridePendingTransition(R.anim.a_to_b_of_in_1_for_search,R.anim.a_to_b_of_out_1_for_search);
				break;
		default:
			break;
		}
	}

	@Override
	public void onProcessData(int taskId, Object result, Object... custom) throws Exception {
        switch (taskId) {
            case GET_EQUIP_GAME:
                destroyLoading();
                datas = (GetGamesWithSubtypeModel) result;
				// A null or empty game list leaves the current rows and the stored cache
				// untouched.
				if(datas!=null && datas.getGame_list()!= null&&datas.getGame_list().size()>0){

					LocalDataHelper.setEquipGame(datas);
					// The rows are rebuilt from scratch. The banner row is re-added here if
					// banners arrived first; if they arrive later, the banner branch appends it
					// instead, so either order ends with one banner row.
					dataItem.clear();

					if (models != null && models.size() > 0 && is_show_equip_banner) {
						MyGameDataItem item = new MyGameDataItem();
						item.setType(0);
						item.setData(models);
						dataItem.add(item);
					}

					MyGameDataItem item = new MyGameDataItem();
					item.setType(1);
					item.setData("");
					dataItem.add(item);

					for (GameWithSubtype g : datas.getGame_list()) {
						MyGameDataItem subItem = new MyGameDataItem();
						subItem.setType(2);
						subItem.setData(g);
						dataItem.add(subItem);
					}
					sortItem();
					adapter.notifyDataSetChanged();
					}
                break;
            case OtherService.GET_ADV_ACTION_EQUIP: // advert banners requested by otherService.getAdvEquip()
				// The result is cast without a check to a list of BannerByTagModel.
				models = (List<BannerByTagModel>)result;
				Logger.info("===============","i am loaded adv data","==================");
				// The banner row is appended at the end and sortItem moves it to the front.
				// Example: [1, 2, 2] plus 0 becomes [0, 1, 2, 2].
				if(models != null && models.size() > 0){

					MyGameDataItem item = new MyGameDataItem();
					item.setType(0);
					item.setData(models);
					dataItem.add(item);
					sortItem();
					adapter.notifyDataSetChanged();

				}else{
					// When there are no banners, the search view is made visible.
					layout_search_view.setVisibility(View.VISIBLE);
				}
        }
	}

	@Override
	public void onException(int taskId, Exception e, Object... custom) {
		// Either request failing hides the loading indicator and shows the exception message; rows
		// already shown stay as they are.
		destroyLoading();
        FendedexApp.toast(e.getMessage());
	}

	@Override
	public void onCancel(int taskId, Object... custom) {

	}

	/**
	 * Sorts rows by ascending type. Collections.sort is stable, so games keep the server's order
	 * among themselves, and subtracting small type codes cannot overflow.
	 */
	private void sortItem(){
		Collections.sort(dataItem, new Comparator<MyGameDataItem>() {

			@Override
			public int compare(MyGameDataItem lhs, MyGameDataItem rhs) {
				return lhs.getType() - rhs.getType();
			}
		});
	}
}
