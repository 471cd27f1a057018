/*
 * Renders an account home list in which each row's layout is chosen by an integer type carried by
 * its MyGameDataItem: a banner carousel, a search bar, a channel header and a channel grid, a
 * hot-game title and a grid of up to four games, and a hot-product title and product cards.
 * getView dispatches on that type to one builder per layout. Each builder inflates when
 * convertView is null. The banner, channel grid and search rows are set up only at inflation,
 * while the game and product rows are rebound on every call through a holder kept in the view tag.
 * Shared click listeners read their model back from view tags and start other activities. The
 * banner builder records the carousel row, its ads, its indicator group and the carousel itself in
 * fields, and the list's touch listener and isAutoRun use them to pause and resume automatic
 * scrolling.
 */
package cn.fendedex.assistant.activity.product.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.PhotoViewActivity;
import cn.fendedex.assistant.activity.game.GameListActivity;
import cn.fendedex.assistant.activity.game.GameSearchActivity;
import cn.fendedex.assistant.activity.homepage.adapter.BannerViewHolder;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.homepage.adapter.ViewFlowAdapter;
import cn.fendedex.assistant.activity.homepage.adapter.ViewHolderPlace;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.product.account.HotGameViewHolder;
import cn.fendedex.assistant.activity.qudao.PlaceDetailActivity;
import cn.fendedex.assistant.activity.qudao.PlaceListActivity;
import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.http.vo.model.account.PlaceModel;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.product.CommentDataModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.MyListView;
import cn.fendedex.assistant.widget.ViewFlow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 账号首页adapter
 * 用于展示多种布局样式
 *
 */
public class AccountHomeAdapter extends BaseAdapter {
	/**
	 * Type values are sparse, from 0 to 60. getViewTypeCount must stay above the largest of them.
	 */
	public static final int BANNER_TYPE = 0;
	public static final int SEARCH_TYPE = 5; //头部搜索框
	public static final int PLACE_HEAD_TYPE = 10; //渠道专区顶部
	public static final int PLACE_VIEW_TYPE = 20; //渠道专区列表
	public static final int HOT_GAME_TITLE = 30; //热门游戏标题
	public static final int HOT_GAMES = 40; //四个热门游戏
	public static final int HOT_PRO_TITLE = 50;//热门商品标题
	public static final int HOT_PROS = 60;//热门商品
	private BaseActivity activity;
	private List<MyGameDataItem> datalist;
	private LayoutInflater inflater;

	/**
	 * The inflated banner row. The touch listener compares against it to tell whether a touch
	 * lands on the carousel.
	 */
	private View adv_view;
	private ListView listView;
	/**
	 * Ads of the most recently inflated banner row. switchListener and isAutoRun read this list to
	 * wrap positions and to decide whether to autoplay.
	 */
	private List<BannerByTagModel> advs;
	private RadioGroup rg;
	/**
	 * Stays null until a banner row with at least one ad has been inflated. isAutoRun checks it
	 * through Utils.isNull before using it.
	 */
	private ViewFlow viewFlow;
	/**
	 * The adapter keeps the caller's list itself and reads it on every call, so later changes to
	 * that list show up once the list view refreshes.
	 */
	public AccountHomeAdapter(BaseActivity cx,
													  List<MyGameDataItem> datalist, MyListView listView) {
		this.datalist = datalist;
		activity = cx;
		inflater = LayoutInflater.from(activity);
		this.listView = listView;
		this.listView.setOnTouchListener((v, event) -> {
            if(adv_view != null) {
                // This only matches while the banner row is a current child of the list and the
                // touch's Y lies between the row's top and bottom in list coordinates. A banner
                // row that is not attached to this list never matches.
                if (adv_view.getParent() == v && event.getY() >= adv_view.getTop() && event.getY() < adv_view.getBottom()) {
                    //触摸位于广告的view上时停止自动滚动
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        // On ACTION_DOWN over the banner, autoplay stops and returning true
                        // consumes the down event, so the list does not begin handling that
                        // gesture.
                        isAutoRun(false);
                        return true;
                    }
                }
            }
            // Every other case reaches here, including later move or up events over the banner.
            // Autoplay restarts, and returning false lets the list process the event as usual.
            isAutoRun(true);
            return false;
        });
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list or a position at or past the end gives null instead of throwing.
		if (datalist != null && datalist.size() > 0 && position < datalist.size()) {
			return datalist.get(position).getData();
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow rows rather than items when the data
		// changes.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// ListView uses each type value as an index into per-type recycling arrays, so this count
		// must exceed every type constant (now 60). A new type of 99 or more needs this raised.
		return 99;
	}

	@Override
	public int getItemViewType(int position) {
		// The type comes straight from the item. It must be one of the constants above, or getView
		// falls through to null.
		return datalist.get(position).getType();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// Each case hands the convertView through to its builder. Because recycling is done per
		// type, a builder only ever receives a view that it inflated itself.
		switch (type) {
			case PLACE_HEAD_TYPE:
				return getPlaceHeadView(position, convertView, parent);
			case BANNER_TYPE:
				return getBannerView(position, convertView, parent);
			case SEARCH_TYPE:
				return getSearchView(position, convertView, parent);
			case PLACE_VIEW_TYPE:
				return getPlaceView(position, convertView, parent);
			case HOT_GAME_TITLE:
				return getGameTitleView(position, convertView, parent);
			case HOT_GAMES:
				return getGameView(position, convertView, parent);
			case HOT_PRO_TITLE:
				return getProTitleView(position, convertView, parent);
			case HOT_PROS:
				return getProView(position, convertView, parent);
		}

		return null;
	}

	private View getPlaceHeadView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null root means the layout_* attributes of the layout's root are
			// not applied.
			convertView = inflater.inflate(R.layout.item_place_head, null);
			convertView.findViewById(R.id.view_space).setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * The grid is filled only when the row is first inflated. A recycled convertView is returned
	 * unchanged and keeps the places it was built with.
	 */
	private View getPlaceView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_place_channles, null);
			ViewHolderPlace holder = new ViewHolderPlace(convertView);

			List<PlaceModel> places = (List<PlaceModel>) datalist.get(position).getData();
			// All four cells start invisible, keeping their space. Only cells that receive a place
			// are shown: with two places, cells one and two show and cells three and four stay
			// hidden.
			holder.layout_first.setVisibility(View.INVISIBLE);
			holder.layout_second.setVisibility(View.INVISIBLE);
			holder.layout_third.setVisibility(View.INVISIBLE);
			holder.layout_forth.setVisibility(View.INVISIBLE);
			int index = 0;
			for (PlaceModel place : places) {

				if (index == 0) {
					holder.layout_first.setVisibility(View.VISIBLE);
					// The icon is set only for a non-empty URL. Otherwise the layout's default
					// image remains.
					if (place.getOfficial_ch_icon() != null && !place.getOfficial_ch_icon().equals("")) {

						holder.img_place_first.setImageURI(Uri.parse(place.getOfficial_ch_icon()));
					}
					holder.txt_place_name_first.setText(place.getOfficial_ch_name());
					// placeOnClicklistener reads the PlaceModel back from this tag.
					holder.layout_first.setTag(place);
					holder.layout_first.setOnClickListener(placeOnClicklistener);
				} else if (index == 1) {
					holder.layout_second.setVisibility(View.VISIBLE);
					if (place.getOfficial_ch_icon() != null && !place.getOfficial_ch_icon().equals("")) {

						holder.img_place_second.setImageURI(Uri.parse(place.getOfficial_ch_icon()));
					}
					holder.txt_place_name_second.setText(place.getOfficial_ch_name());
					holder.layout_second.setTag(place);
					holder.layout_second.setOnClickListener(placeOnClicklistener);
				} else if (index == 2) {
					holder.layout_third.setVisibility(View.VISIBLE);
					if (place.getOfficial_ch_icon() != null && !place.getOfficial_ch_icon().equals("")) {

						holder.img_place_third.setImageURI(Uri.parse(place.getOfficial_ch_icon()));
					}
					holder.txt_place_name_third.setText(place.getOfficial_ch_name());
					holder.layout_third.setTag(place);
					holder.layout_third.setOnClickListener(placeOnClicklistener);
				} else if (index == 3) {
					holder.layout_forth.setVisibility(View.VISIBLE);
					// With more than four places, the fourth cell becomes a "more" entry that
					// opens PlaceListActivity. Six places show three channels plus "more", while
					// exactly four show all four channels.
					if (places.size() > 4) {
						holder.img_place_forth.setImageResource(R.drawable.more_icon);
						holder.txt_place_name_forth.setText(R.string.more);
						holder.layout_forth.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								Intent intent = new Intent(activity, PlaceListActivity.class);
								activity.startActivity(intent);
							}
						});
					} else {
						if (place.getOfficial_ch_icon() != null && !place.getOfficial_ch_icon().equals("")) {

							holder.img_place_forth.setImageURI(Uri.parse(place.getOfficial_ch_icon()));
						}
						holder.txt_place_name_forth.setText(place.getOfficial_ch_name());
						holder.layout_forth.setTag(place);
						holder.layout_forth.setOnClickListener(placeOnClicklistener);
					}
					// Leaving the loop after the fourth cell means places beyond index 3 are never
					// shown.
					break;
				}
				index++;
			}
		}

		return convertView;
	}

	/**
	 * Shared by every channel cell. It depends on the PlaceModel tag that getPlaceView sets and
	 * passes the channel's id and name to PlaceDetailActivity.
	 */
	View.OnClickListener placeOnClicklistener = new View.OnClickListener() {

		public void onClick(View v) {
			PlaceModel placeModel = (PlaceModel) v.getTag();
			Intent intent = new Intent(activity, PlaceDetailActivity.class);
			intent.putExtra("channelId", placeModel.getOfficial_ch_id());
			intent.putExtra("channelName", placeModel.getOfficial_ch_name());
			activity.startActivity(intent);

		}
	};

	/**
	 * 获取顶部广告布局
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getBannerView(int position, View convertView, ViewGroup parent) {
		// The carousel is configured only at inflation. A recycled banner row is returned as is.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_banner, null);
			BannerViewHolder holder = new BannerViewHolder(convertView);
			convertView.setTag(holder);

            ViewGroup.LayoutParams params = holder.viewflow.getLayoutParams();
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // The height is 0.3888889 of the display width, so a 1080-pixel-wide screen gives
            // (int) 420.00001 = 420 pixels.
            params.height = (int) (wm.getDefaultDisplay().getWidth() * 0.3888889f);
            holder.viewflow.setLayoutParams(params);
			convertView.setTag(holder);
            // Recorded so the list's touch listener can recognise touches on this row.
            adv_view = convertView;

			// Replaces any earlier ad list. switchListener and isAutoRun then work on these ads.
			advs = (List<BannerByTagModel>) datalist.get(position).getData();
			// With a null or empty ad list, no adapter, indicator or listener is set, and viewFlow
			// keeps its previous value.
			if (advs != null && advs.size() > 0) {
				rg = holder.indicator;
				holder.viewflow.setAdapter(new ViewFlowAdapter(activity, advs, "app_account"));
				holder.viewflow.setmSideBuffer(advs.size());
				holder.viewflow.setOnViewSwitchListener(switchListener);
				//设置底部指示器
				Utils.setIndicatorIcon(holder.indicator, advs.size(), activity);
				// Autoplay starts only when there are at least two ads.
				if(advs.size() > 1) {
					// The starting selection is a multiple of the ad count, so switchListener maps
					// it to the first indicator. With 3 ads the selection is 3000, and 3000 % 3 =
					// 0.
					holder.viewflow.setSelection(advs.size() * 1000);
					holder.viewflow.setTimeSpan(6000L);
					holder.viewflow.startAutoFlowTimer();
				}
				// This is set even for a single ad, so isAutoRun can reach a one-ad carousel but
				// will only ever stop it.
				viewFlow = holder.viewflow;
			}
		}


		return convertView;
	}

	/**
	 * 滚动事件用于自动切换指示器图标
	 */
	ViewFlow.ViewSwitchListener switchListener = new ViewFlow.ViewSwitchListener() {

		// The carousel position is reduced modulo the ad count: with 4 ads, position 4005 gives 1.
		// RadioGroup.check takes a view id, so this selects the right indicator only when the
		// indicator buttons' ids equal their indices.
		public void onSwitched(View view, int position) {
			position = position % advs.size();
			rg.check(position);
		}
	};

	/**
	 * 获取搜索框布局
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getSearchView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_view, null);
			// The listener is attached once at inflation, since the row carries no data.
			convertView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, GameSearchActivity.class);
                intent.putExtra("type", 4);
                activity.startActivity(intent);
                // overridePendingTransition must follow startActivity directly for the custom
                // animations to replace the default ones.
                activity.overridePendingTransition(R.anim.a_to_b_of_in_1_for_search, R.anim.a_to_b_of_out_1_for_search);
            });
		}

		return convertView;
	}

	/**
	 * 获取热门游戏标题布局
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getGameTitleView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.account_hot_game_title, null);
		}

		return convertView;
	}

	/**
	 * Unlike the channel grid, this row is rebound on every call through the HotGameViewHolder
	 * kept as the view's tag. Only the first four games are used.
	 */
	private View getGameView(int position, View convertView, ViewGroup parent) {
		HotGameViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_account_games_item, null);
			holder = new HotGameViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HotGameViewHolder) convertView.getTag();
		}

		List<Game> games = (List<Game>) datalist.get(position).getData();
		int game_size = games.size();
		// An empty list leaves the row's cells exactly as they were.
		if (game_size > 0) {
			// Cells two to four are hidden first and revealed only as games exist. With two games,
			// cells one and two show and cells three and four stay invisible.
			holder.layout_second_hot_game.setVisibility(View.INVISIBLE);
			holder.layout_third_hot_game.setVisibility(View.INVISIBLE);
			holder.layout_forth_hot_game.setVisibility(View.INVISIBLE);
			Game game = games.get(0);
			// A null entry becomes an "all games" cell wired to moreGameClickListener. The cells
			// after it are hidden here but shown again below if the list holds non-null games at
			// those positions.
			if (game != null) {
				holder.layout_first_hot_game.setVisibility(View.VISIBLE);
				holder.img_first_icon.setImageURI(Uri.parse(game.getGame_pic_url()));
				holder.txt_first_name.setText(game.getGame_name());
				// The count is substituted for "%s" in the resource string by plain text
				// replacement, not by String.format.
				String value = activity.getString(R.string.zaishouzhanghao).replace("%s", game.getAccount_product_count() + "");
				holder.txt_first_dis.setText(value);
				holder.txt_first_dis.setVisibility(View.VISIBLE);

				// gameItemClickListener reads the Game back from this tag.
				holder.layout_first_hot_game.setTag(game);
				holder.layout_first_hot_game.setOnClickListener(gameItemClickListener);
			} else {
				holder.layout_first_hot_game.setVisibility(View.VISIBLE);
				holder.txt_first_name.setText(R.string.quanbuyouxi);
				holder.img_first_icon.setImageResource(R.drawable.more_icon);

				holder.layout_first_hot_game.setOnClickListener(moreGameClickListener);

				holder.layout_second_hot_game.setVisibility(View.INVISIBLE);
				holder.layout_third_hot_game.setVisibility(View.INVISIBLE);
				holder.layout_forth_hot_game.setVisibility(View.INVISIBLE);
			}

			// Each later cell is only considered when the list is long enough, so a list of three
			// never reads index 3.
			if (game_size > 1) {
				Game game1 = games.get(1);
				if (game1 != null) {
					holder.layout_second_hot_game.setVisibility(View.VISIBLE);
					holder.img_second_icon.setImageURI(Uri.parse(game1.getGame_pic_url()));
					holder.txt_second_name.setText(game1.getGame_name());
					String value = activity.getString(R.string.zaishouzhanghao).replace("%s", game1.getAccount_product_count() + "");
					holder.txt_second_dis.setText(value);
					holder.txt_second_dis.setVisibility(View.VISIBLE);

					holder.layout_second_hot_game.setTag(game1);
					holder.layout_second_hot_game.setOnClickListener(gameItemClickListener);
				} else {
					holder.layout_second_hot_game.setVisibility(View.VISIBLE);
					holder.txt_second_name.setText(R.string.quanbuyouxi);
					holder.img_second_icon.setImageResource(R.drawable.more_icon);

					holder.layout_second_hot_game.setOnClickListener(moreGameClickListener);

					holder.layout_third_hot_game.setVisibility(View.INVISIBLE);
					holder.layout_forth_hot_game.setVisibility(View.INVISIBLE);
				}

				if (game_size > 2) {
					Game game2 = games.get(2);
					if (game2 != null) {
						holder.layout_third_hot_game.setVisibility(View.VISIBLE);
						holder.img_third_icon.setImageURI(Uri.parse(game2.getGame_pic_url()));
						holder.txt_third_name.setText(game2.getGame_name());
						String value = activity.getString(R.string.zaishouzhanghao).replace("%s", game2.getAccount_product_count() + "");
						holder.txt_third_dis.setText(value);
						holder.txt_third_dis.setVisibility(View.VISIBLE);

						holder.layout_third_hot_game.setTag(game2);
						holder.layout_third_hot_game.setOnClickListener(gameItemClickListener);
					} else {
						holder.layout_third_hot_game.setVisibility(View.VISIBLE);
						holder.txt_third_name.setText(R.string.quanbuyouxi);
						holder.img_third_icon.setImageResource(R.drawable.more_icon);
						holder.layout_third_hot_game.setOnClickListener(moreGameClickListener);

						holder.layout_forth_hot_game.setVisibility(View.INVISIBLE);
					}


					if (game_size > 3) {
						Game game3 = games.get(3);
						if (game3 != null) {
							holder.layout_forth_hot_game.setVisibility(View.VISIBLE);
							holder.img_forth_icon.setImageURI(Uri.parse(game3.getGame_pic_url()));
							holder.txt_forth_name.setText(game3.getGame_name());
							String value = activity.getString(R.string.zaishouzhanghao).replace("%s", game3.getAccount_product_count() + "");
							holder.txt_forth_dis.setText(value);
							holder.txt_forth_dis.setVisibility(View.VISIBLE);

							holder.layout_forth_hot_game.setTag(game3);
							holder.layout_forth_hot_game.setOnClickListener(gameItemClickListener);
						} else {
							holder.layout_forth_hot_game.setVisibility(View.VISIBLE);
							holder.txt_forth_name.setText(R.string.quanbuyouxi);
							holder.img_forth_icon.setImageResource(R.drawable.more_icon);
							holder.layout_forth_hot_game.setOnClickListener(moreGameClickListener);
						}
					}
				}
			}

		}

		return convertView;
	}

	/**
	 * Opens the full game list with type 4 and records a tracking event through
	 * FendedexApp.mtaTrack.
	 */
	View.OnClickListener moreGameClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			Intent intent = new Intent();
			intent.setClass(activity, GameListActivity.class);
			intent.putExtra("type", 4);
			activity.startActivity(intent);
			FendedexApp.mtaTrack("app_zhanghao_allgame");
		}
	};

	/**
	 * Shared by every game cell. It reads the Game from the cell's tag and sends its id and name,
	 * together with type 4, in a Bundle to GameInfoActivity.
	 */
	View.OnClickListener gameItemClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			Game game = (Game) v.getTag();

			Intent intent = new Intent(activity, GameInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 4);
			bundle.putString("gameId", game.getGame_id());
			bundle.putString("gameName", game.getGame_name());
			intent.putExtras(bundle);
			activity.startActivity(intent);
			FendedexApp.mtaTrack("click_gamedetail");

		}
	};

	/**
	 * 热门商品标题
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getProTitleView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.account_hot_pro_title, null);
		}

		return convertView;
	}

	/**
	 * 热门商品
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getProView(int position, View convertView, ViewGroup parent) {
		// Rebound on every call through the HotProViewHolder kept as the untagged view tag. Keyed
		// tags set later coexist with it.
		HotProViewHolder holder = null;
		final ProductInfoModel pro;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_account_hot_pro, null);
			holder = new HotProViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HotProViewHolder) convertView.getTag();

		}

		pro = (ProductInfoModel) datalist.get(position).getData();
		// The icon is only updated for a non-empty URL, so a recycled row keeps its previous icon
		// otherwise.
		if (pro.game_pic != null && !pro.game_pic.equals("")) {
			holder.img_game_icon.setImageURI(Uri.parse(pro.game_pic));
		}
		// A new listener is attached on each bind. It captures this call's final pro, so it always
		// opens the game of the product currently shown.
		holder.img_game_icon.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 4);
				bundle.putString("gameId", pro.game_id);
				bundle.putString("gameName", pro.game_name);

				Intent intent = new Intent(activity, GameInfoActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		holder.txt_game_name.setText(pro.game_name);

		// With string concatenation, a null channel or server name appears as the text "null".
		holder.txt_server_channel.setText(pro.channel_name + "/" + pro.server_name);
		// A missing publisher keeps its space (INVISIBLE), whereas a missing publish time
		// collapses (GONE).
		if (pro.seller_user_nick_name != null && !pro.seller_user_nick_name.equals("")) {
			holder.txt_publisher.setText(pro.seller_user_nick_name);
			holder.txt_publisher.setVisibility(View.VISIBLE);
		} else {
			holder.txt_publisher.setVisibility(View.INVISIBLE);
		}
		if (pro.publish_time != null && !pro.publish_time.equals("")) {
			holder.txt_publish_time.setText(pro.publish_time);
			holder.txt_publish_time.setVisibility(View.VISIBLE);
		} else {
			holder.txt_publish_time.setVisibility(View.GONE);
		}


		// The badge shows when either flag is set. When both are set, the 8868 label wins because
		// it is checked first.
		if (pro.isOfficial_ch_product() || pro.is_8868_official_ch()) {
			holder.layout_place.setVisibility(View.VISIBLE);

			if (pro.is_8868_official_ch()) {
				holder.txt_is_fendedex.setText(R.string.jugameguanfang);
			} else if (pro.isOfficial_ch_product()) {
				holder.txt_is_fendedex.setText(R.string.guanfanghezuo);
			}

			holder.layout_place.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// is_to_detail decides whether the badge opens this channel's detail page or
					// the full channel list.
					if (pro.is_to_detail()) {
						Intent intent = new Intent(activity, PlaceDetailActivity.class);
						intent.putExtra("channelId", pro.channel_id);
						intent.putExtra("channelName", pro.channel_name);
						activity.startActivity(intent);
					} else {
						Intent intent = new Intent(activity, PlaceListActivity.class);
						activity.startActivity(intent);
					}

				}
			});
		} else {
			holder.layout_place.setVisibility(View.GONE);
		}
		if (pro.is_confirmed) {
			holder.img_is_confirm.setVisibility(View.VISIBLE);
		} else {
			holder.img_is_confirm.setVisibility(View.GONE);
		}

		holder.txt_price.setText("￥" + StringUtil.getDoubleWithoutPointZero(pro.product_price));
		if (pro.is_xc_promotion()) {
			holder.txt_xuchongyouhui.setVisibility(View.VISIBLE);
		} else {
			holder.txt_xuchongyouhui.setVisibility(View.GONE);
		}

		if (pro.is_get_back_return_money()) {
			holder.txt_zhaohuibaopei.setVisibility(View.VISIBLE);
		} else {
			holder.txt_zhaohuibaopei.setVisibility(View.GONE);
		}

		holder.txt_title.setText(pro.product_title);
		holder.txt_desc.setText(pro.product_info);
		String imgs_big[] = pro.getImgs_big();
		String[] imgs_small = pro.getImgs_small();
		// Up to three thumbnails are shown, and empty or null URLs are skipped.
		if (imgs_small != null && imgs_small.length > 0) {
			holder.layout_imgs.setVisibility(View.VISIBLE);

			// Filling index 0 hides slots two and three, and filling index 1 hides slot three, so
			// only slots that actually get an image stay visible. An array of two URLs shows slots
			// one and two.
			for (int i = 0; i < imgs_small.length; i++) {
				if (imgs_small[i] != null && !imgs_small[i].equals("")) {
					if (i == 0) {
						holder.img_pro_first.setImageURI(Uri.parse(imgs_small[0]));
						holder.img_pro_first.setVisibility(View.VISIBLE);
						holder.img_pro_second.setVisibility(View.INVISIBLE);
						holder.img_pro_third.setVisibility(View.INVISIBLE);
						holder.img_pro_first.setOnClickListener(photoclick);
						// tag_first holds the slot's index and tag_second holds the full list of
						// large images. photoclick opens the large image at the same index, so the
						// small and large arrays must line up.
						holder.img_pro_first.setTag(R.id.tag_first, 0);
						List<String> imgsList = new ArrayList<String>();
						imgsList.addAll(Arrays.asList(imgs_big));
						holder.img_pro_first.setTag(R.id.tag_second, imgsList);
					} else if (i == 1) {
						holder.img_pro_second.setImageURI(Uri.parse(imgs_small[1]));
						holder.img_pro_second.setVisibility(View.VISIBLE);
						holder.img_pro_third.setVisibility(View.INVISIBLE);
						holder.img_pro_second.setOnClickListener(photoclick);
						holder.img_pro_second.setTag(R.id.tag_first, 1);
						List<String> imgsList = new ArrayList<String>();
						imgsList.addAll(Arrays.asList(imgs_big));
						holder.img_pro_second.setTag(R.id.tag_second, imgsList);
					} else if (i == 2) {
						holder.img_pro_third.setImageURI(Uri.parse(imgs_small[2]));
						holder.img_pro_third.setVisibility(View.VISIBLE);
						holder.img_pro_third.setOnClickListener(photoclick);
						holder.img_pro_third.setTag(R.id.tag_first, 2);
						List<String> imgsList = new ArrayList<String>();
						imgsList.addAll(Arrays.asList(imgs_big));
						holder.img_pro_third.setTag(R.id.tag_second, imgsList);
						// Stops after the third slot, so any further images are ignored.
						break;
					}
				}
			}
		} else {
			holder.layout_imgs.setVisibility(View.GONE);
		}

		// Tags fill up to three labels in the same cascading way as the thumbnails: setting label
		// one hides labels two and three until they are filled.
		if (pro.comment_tags != null && pro.comment_tags.size() > 0) {
			holder.layout_commend.setVisibility(View.VISIBLE);
			for (int i = 0; i < pro.comment_tags.size(); i++) {
				CommentDataModel commentModel = pro.comment_tags.get(i);
				if (i == 0) {
					holder.txt_commend_first.setText(commentModel.getTag_name());
					holder.txt_commend_first.setVisibility(View.VISIBLE);
					holder.txt_commend_second.setVisibility(View.GONE);
					holder.txt_commend_third.setVisibility(View.GONE);
				} else if (i == 1) {
					holder.txt_commend_second.setText(commentModel.getTag_name());
					holder.txt_commend_second.setVisibility(View.VISIBLE);
					holder.txt_commend_third.setVisibility(View.GONE);
				} else if (i == 2) {
					holder.txt_commend_third.setText(commentModel.getTag_name());
					holder.txt_commend_third.setVisibility(View.VISIBLE);
					break;
				}
			}
		} else {
			holder.layout_commend.setVisibility(View.GONE);
		}

		// Stored under tag_first so the row's plain tag can keep holding the view holder.
		convertView.setTag(R.id.tag_first, pro);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The product is read from the clicked view's tag rather than captured, so it is
				// always the product most recently bound to the row.
				ProductInfoModel model = (ProductInfoModel) view.getTag(R.id.tag_first);
				FendedexApp.mtaTrack("click_zhanghaodetail");
				Intent intent = new Intent(view.getContext(), GoodsInfoActivity.class);
				intent.putExtra("product_id", model.product_id);
				intent.putExtra("is_hot_account",true);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Shared by all thumbnails. It takes the large-image list and the starting index from the
	 * keyed tags set in getProView.
	 */
	View.OnClickListener photoclick = new View.OnClickListener() {

		public void onClick(View v) {
			Intent intent = new Intent(activity, PhotoViewActivity.class);
			intent.putStringArrayListExtra("urls", (ArrayList) v.getTag(R.id.tag_second));
			// The Integer stored in tag_first is unboxed here, and it must be present for this
			// cast to succeed.
			intent.putExtra("pos", (int) v.getTag(R.id.tag_first));
			intent.putExtra("isMore", true);
			activity.startActivity(intent);
		}
	};
	/**
	 * Starts autoplay only when asked to and the current ads number more than one, and stops it in
	 * every other case. It does nothing until a banner with ads has set viewFlow. The method is
	 * public, and the touch listener also calls it.
	 */
	public void isAutoRun(boolean b) {
        if (!Utils.isNull(viewFlow)) {
            if (b && advs.size() > 1)
                viewFlow.startAutoFlowTimer();
            else
                viewFlow.stopAutoFlowTimer();
        }

    }

}
