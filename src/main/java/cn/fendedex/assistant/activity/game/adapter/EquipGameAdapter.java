/*
 * Backs a list view with three kinds of row from a list of MyGameDataItem: a banner carousel, a
 * search entry, and game rows with up to three subtype buttons. The constructor registers the
 * adapter as the list's scroll listener. While banner data is present, a separate search header
 * appears once the banner row scrolls out of view. The carousel's ViewFlow, indicator RadioGroup,
 * banner list and ViewFlowAdapter are kept in fields from the first banner row built, and
 * startViewFlow and stopViewFlow drive that same carousel's timer. Tapping a game row or a subtype
 * button opens GameInfoActivity with type 6 and the game's id, name and image, plus the chosen
 * subtype's id and name or empty strings.
 */
package cn.fendedex.assistant.activity.game.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.game.EquipGameListActivity;
import cn.fendedex.assistant.activity.game.GameSearchActivity;
import cn.fendedex.assistant.activity.homepage.adapter.BannerViewHolder;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.homepage.adapter.ViewFlowAdapter;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.entity.game.GameWithSubtype;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.ViewFlow;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class EquipGameAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	private Context context;
	private List<MyGameDataItem> datalist;
	private LayoutInflater inflater;
	private View searchView;
	private ListView listView;
	public static final int EQUIP_GAME_BANNER_TYPE = 0;
	public static final int EQUIP_GAME_SEARCH_TYPE = 1;
	public static final int EQUIP_GAME_LIST = 2;
	/**
	 * Holds the banner list of the banner row bound most recently; onScroll and the switch
	 * listener read it.
	 */
	private List<BannerByTagModel> advs;
	/**
	 * Taken from the first inflated banner row's holder and not replaced by later ones.
	 */
	private ViewFlow viewFlow;
	private RadioGroup rg;
	private ViewFlowAdapter bannerAdapter;

	public EquipGameAdapter(Context context, List<MyGameDataItem> list,
			View searchHeader, ListView listView) {
		this.context = context;
		this.datalist = list;
		inflater = LayoutInflater.from(context);
		this.searchView = searchHeader;
		this.listView = listView;
		// setOnScrollListener keeps a single listener, so this replaces any listener already on
		// the list.
		listView.setOnScrollListener(this);
	}

	@Override
	public int getCount() {

		return datalist.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns null instead of throwing when the list is empty or the position is at or past
		// its end.
		return datalist != null && datalist.size() > 0
				&& position < datalist.size() ? datalist.get(position).getData()
				: null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getViewTypeCount() {

		return 3;
	}

	@Override
	public int getItemViewType(int position) {

		// Values must be 0, 1 or 2 to match the three kinds declared by getViewTypeCount.
		return datalist.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View result = null;
		switch (getItemViewType(position)) {
		case EQUIP_GAME_BANNER_TYPE:
			result = getBannerView(position, convertView, parent);
			break;
		case EQUIP_GAME_SEARCH_TYPE:
			result = getSearchView(position, convertView, parent);
			break;
		case EQUIP_GAME_LIST:
			result = getGameView(position, convertView, parent);
			break;

		}

		return result;
	}

	private View getGameView(int position, View convertView, ViewGroup parent) {

		Viewholder viewholder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_equip_game, null);
			viewholder = new Viewholder(convertView);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		// The cast holds only if every EQUIP_GAME_LIST entry carries a GameWithSubtype.
		final GameWithSubtype game = (GameWithSubtype) datalist.get(position)
				.getData();

		Uri uri = Uri.parse(game.getGame_pic_url());
		viewholder.img_game_icon.setImageURI(uri);

		viewholder.txt_game_name.setText(game.getGame_name());

		// Button i shows subtype i and the rest are hidden; for example, two subtypes leave the
		// first and second visible and the third GONE. The game goes into each visible button's
		// tag so the shared listener can find it.
		if (game.getSubtypes() != null && game.getSubtypes().size() > 0) {
			// first subtype
			viewholder.btn_subtype_first.setText(game.getSubtypes().get(0).name);
			viewholder.btn_subtype_first.setVisibility(View.VISIBLE);
			viewholder.btn_subtype_first.setTag(game);

			if (game.getSubtypes().size() > 1) {
				// second
				viewholder.btn_subtype_second.setText(game.getSubtypes()
						.get(1).name);
				viewholder.btn_subtype_second.setVisibility(View.VISIBLE);
				viewholder.btn_subtype_second.setTag(game);

				if (game.getSubtypes().size() > 2) {
					// third
					viewholder.btn_subtype_third.setText(game.getSubtypes()
							.get(2).name);
					viewholder.btn_subtype_third.setVisibility(View.VISIBLE);
					viewholder.btn_subtype_third.setTag(game);
				} else {
					viewholder.btn_subtype_third.setVisibility(View.GONE);
				}
			} else {
				viewholder.btn_subtype_second.setVisibility(View.GONE);
				viewholder.btn_subtype_third.setVisibility(View.GONE);
			}
		} else {
			viewholder.btn_subtype_first.setVisibility(View.GONE);
			viewholder.btn_subtype_second.setVisibility(View.GONE);
			viewholder.btn_subtype_third.setVisibility(View.GONE);
		}

		// All three buttons share one listener, which tells them apart by view id.
		viewholder.btn_subtype_first.setOnClickListener(listener);
		viewholder.btn_subtype_second.setOnClickListener(listener);
		viewholder.btn_subtype_third.setOnClickListener(listener);
		// A new row listener is made on each bind so that it captures this position's game; the
		// empty subtype strings mark a tap on the row itself.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, GameInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("game_image_url", game.getGame_pic_url());
				bundle.putInt("type", 6);
				bundle.putString("gameId", game.getGame_id());
				bundle.putString("gameName", game.getGame_name());
				bundle.putString("subTypeId", "");
				bundle.putString("subTypeName", "");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Maps the button id to subtype index 0, 1 or 2 of the game stored in the button's tag by
	 * getGameView.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			GameWithSubtype game = (GameWithSubtype) v.getTag();
			GameWithSubtype.GameSubtype subtype = null;
			switch (v.getId()) {

			case R.id.btn_subtype_first:
				subtype = game.getSubtypes().get(0);
				break;
			case R.id.btn_subtype_second:
				subtype = game.getSubtypes().get(1);
				break;
			case R.id.btn_subtype_third:
				subtype = game.getSubtypes().get(2);
				break;
			}

			Intent intent = new Intent(context, GameInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("game_image_url", game.getGame_pic_url());
			bundle.putInt("type", 6);
			bundle.putString("gameId", game.getGame_id());
			bundle.putString("gameName", game.getGame_name());
			bundle.putString("subTypeId", subtype.id);
			bundle.putString("subTypeName", subtype.name);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	};

	private View getSearchView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.search_view, null);
			// The click handler depends on no position, so it is attached only when the view is
			// first inflated.
			convertView.setOnClickListener(v -> {

				Intent intent = new Intent(context, GameSearchActivity.class);
				intent.putExtra("type", 6);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.a_to_b_of_in_1_for_search,
						R.anim.a_to_b_of_out_1_for_search);
			});
		}

		return convertView;
	}

	private View getBannerView(int position, View convertView, ViewGroup parent) {

		// advs is reassigned on every banner bind, even when the recycled view is returned early
		// below.
		advs = (List<BannerByTagModel>) datalist.get(position).getData();
		BannerViewHolder holder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.layout_banner, null);
			holder = new BannerViewHolder(convertView);
			convertView.setTag(holder);
			if (viewFlow == null) {

				viewFlow = holder.viewflow;
				rg = holder.indicator;
			}
		} else {

			holder = (BannerViewHolder) convertView.getTag();
			// Once bannerAdapter exists, a recycled banner row is returned without rebinding, so
			// the carousel keeps its place and timer.
			if(bannerAdapter != null ){
				return convertView;
			}	
		}

		// A null or empty banner list leaves the close button and the carousel unconfigured.
		if (advs != null && advs.size() > 0) {
			viewFlow.setListView(listView);
			holder.img_close.setVisibility(View.VISIBLE);
			holder.img_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					viewFlow.stopAutoFlowTimer();
					// Removing index 0 drops the banner only while the banner is the first item.
					// The static flag then tells EquipGameListActivity that the banner has been
					// dismissed.
					datalist.remove(0);
					EquipGameAdapter.this.notifyDataSetChanged();
					EquipGameListActivity.is_show_equip_banner = false;
				}
			});
			// The adapter is built once from the first banner list; later lists are not passed to
			// it.
			if (bannerAdapter == null) {
				this.bannerAdapter = new ViewFlowAdapter(context,
						advs, "app_gamelist_equip");
			}
			viewFlow.setAdapter(bannerAdapter);
			viewFlow.setmSideBuffer(advs.size());

			// With one banner there is no indicator and no automatic flipping.
			if (advs.size() > 1) {

				Utils.setIndicatorIcon(rg, advs.size(),
						context);
				holder.viewflow.setOnViewSwitchListener(equipSwitchListener);
				// Starts at a large multiple of the banner count so that the modulo in onSwitched
				// lands on 0; for example, 3 banners give 3000, and 3000 % 3 = 0.
				viewFlow.setSelection(advs.size() * 1000);
				viewFlow.setTimeSpan(6000);
				viewFlow.startAutoFlowTimer();
			}

		}
		return convertView;
	}

	ViewFlow.ViewSwitchListener equipSwitchListener = new ViewFlow.ViewSwitchListener() {

		@Override
		public void onSwitched(View view, int position) {

			// Checks the indicator whose id equals the position modulo the banner count; for
			// example, position 3001 with 3 banners checks id 1. The indicator buttons must
			// therefore carry ids 0 to n-1.
			rg.check(position % advs.size());
			// Lets the list intercept touches again after the carousel switches.
			listView.requestDisallowInterceptTouchEvent(false);

		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// firstVisibleItem of 1 or more means row 0 has scrolled off, so the header search view
		// stands in for the search row below the banner.
		if (advs != null && advs.size() > 0) {
			if (firstVisibleItem >= 1) {

				searchView.setVisibility(View.VISIBLE);
			} else {

				searchView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public void startViewFlow() {

		// The timer is touched only after a banner row has set viewFlow and the carousel has
		// children.
		if (viewFlow != null && viewFlow.getChildCount() > 0) {
			viewFlow.startAutoFlowTimer();
		}
	}

	public void stopViewFlow() {

		if (viewFlow != null && viewFlow.getChildCount() > 0) {
			viewFlow.stopAutoFlowTimer();
		}
	}

	/**
	 * Caches the icon, name and three subtype buttons of a game row for reuse on rebind.
	 */
	public class Viewholder {
		public SimpleDraweeView img_game_icon;
		public TextView txt_game_name;
		public Button btn_subtype_first, btn_subtype_second, btn_subtype_third;

		public Viewholder(View view) {

			img_game_icon = (SimpleDraweeView) view
					.findViewById(R.id.img_game_icon);
			txt_game_name = (TextView) view.findViewById(R.id.txt_game_name);
			btn_subtype_first = (Button) view
					.findViewById(R.id.btn_subtype_first);
			btn_subtype_second = (Button) view
					.findViewById(R.id.btn_subtype_second);
			btn_subtype_third = (Button) view
					.findViewById(R.id.btn_subtype_third);
		}
	}
}
