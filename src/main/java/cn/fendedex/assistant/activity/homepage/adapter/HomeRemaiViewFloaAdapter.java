/*
 * Binds a paged list of hot games to one view per page, and each page fills a layout that has
 * eight fixed slots. getView reuses a ViewHolder kept in the view's tag, hides every slot, then
 * walks the page's games in order and fills slot n with the game at index n-1. Each filled slot
 * stores its game as the view tag and shares the single onclick listener. That listener reads the
 * tag back to open GameInfoActivity with the game's id, name and image URL, then records a
 * tracking call.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.http.vo.model.other.HomepageModel.HomeRecommendHotGame;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 首页热门推荐翻页适配器，每页最多展示8个游戏
 * 
 */
public class HomeRemaiViewFloaAdapter extends BaseAdapter {

	/**
	 * The outer list holds pages and each inner list holds the games of one page, so every
	 * position in getCount, getItem and getView counts pages, not games. The reference is kept,
	 * not copied, so changes the caller makes to it are read by later getView calls.
	 */
	private List<List<HomeRecommendHotGame>> datas;

	/**
	 * Used both to inflate pages and, in onclick, to start GameInfoActivity.
	 */
	private Context mContext;

	private LayoutInflater inflater;

	public HomeRemaiViewFloaAdapter(Context context, List<List<HomeRecommendHotGame>> list) {
		mContext = context;
		datas = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Number of pages: two pages holding 8 and 3 games give 2.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole game list of that page, not a single game.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The page index serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A newly inflated page gets a ViewHolder built once and kept in its tag. A recycled view
		// gets the same holder back, so the 32 findViewById lookups run only on inflation.
		if (convertView == null) {
			// With a null parent, the layout_ attributes on the item XML's root are not resolved
			// against the parent.
			convertView = inflater.inflate(R.layout.item_home_rementuijian_viewflow, null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The page list must not be null. An empty page leaves all eight slots hidden.
		List<HomeRecommendHotGame> list = datas.get(position);
		
		// All slots are hidden first because a recycled view may still show a longer earlier page.
		// For example, a page of 3 games reusing a view that showed 8 would otherwise keep slots 4
		// to 8 on screen. INVISIBLE rather than GONE keeps each slot's space, so the grid keeps
		// its shape on a short page.
		holder.layout_1.setVisibility(View.INVISIBLE);
		holder.layout_2.setVisibility(View.INVISIBLE);
		holder.layout_3.setVisibility(View.INVISIBLE);
		holder.layout_4.setVisibility(View.INVISIBLE);
		holder.layout_5.setVisibility(View.INVISIBLE);
		holder.layout_6.setVisibility(View.INVISIBLE);
		holder.layout_7.setVisibility(View.INVISIBLE);
		holder.layout_8.setVisibility(View.INVISIBLE);
		
		// i is the game's index within the page and picks the slot. A game at index 8 or higher
		// matches no branch and is skipped, so a page of 10 games shows only the first 8.
		int i = 0;
		for (HomeRecommendHotGame homeRecommendHotGame : list) {
			if (i == 0) {
				holder.layout_1.setVisibility(View.VISIBLE);
				// The image is only set for a non-null, non-empty URL. Otherwise the slot's image is
				// cleared.
				if (homeRecommendHotGame.getGame_pic() != null && !homeRecommendHotGame.getGame_pic().equals("")) {
					holder.img_1.setImageURI(Uri.parse(homeRecommendHotGame.getGame_pic()));
				} else {
					holder.img_1.setImageURI((Uri) null);
				}
				holder.txt_gamename_1.setText(homeRecommendHotGame.getGame_name());
				holder.txt_content_1.setText(homeRecommendHotGame.getProduct_desc());
				// The game travels with the slot view so the shared listener can tell which game
				// was clicked.
				holder.layout_1.setTag(homeRecommendHotGame);
				// One listener instance serves all eight slots.
				holder.layout_1.setOnClickListener(onclick);
			} else if (i == 1) {
				// Slots 2 to 8 repeat slot 1's steps with their own views; slot n always takes the
				// game at index n-1.
				holder.layout_2.setVisibility(View.VISIBLE);
				if (homeRecommendHotGame.getGame_pic() != null && !homeRecommendHotGame.getGame_pic().equals("")) {
					holder.img_2.setImageURI(Uri.parse(homeRecommendHotGame.getGame_pic()));
				} else {
					holder.img_2.setImageURI((Uri) null);
				}
				holder.txt_gamename_2.setText(homeRecommendHotGame.getGame_name());
				holder.txt_content_2.setText(homeRecommendHotGame.getProduct_desc());
				holder.layout_2.setTag(homeRecommendHotGame);
				holder.layout_2.setOnClickListener(onclick);
			} else if (i == 2) {
				holder.layout_3.setVisibility(View.VISIBLE);
				if (homeRecommendHotGame.getGame_pic() != null && !homeRecommendHotGame.getGame_pic().equals("")) {
					holder.img_3.setImageURI(Uri.parse(homeRecommendHotGame.getGame_pic()));
				} else {
					holder.img_3.setImageURI((Uri) null);
				}
				holder.txt_gamename_3.setText(homeRecommendHotGame.getGame_name());
				holder.txt_content_3.setText(homeRecommendHotGame.getProduct_desc());
				holder.layout_3.setTag(homeRecommendHotGame);
				holder.layout_3.setOnClickListener(onclick);
			} else if (i == 3) {
				holder.layout_4.setVisibility(View.VISIBLE);
				if (homeRecommendHotGame.getGame_pic() != null && !homeRecommendHotGame.getGame_pic().equals("")) {
					holder.img_4.setImageURI(Uri.parse(homeRecommendHotGame.getGame_pic()));
				} else {
					holder.img_4.setImageURI((Uri) null);
				}
				holder.txt_gamename_4.setText(homeRecommendHotGame.getGame_name());
				holder.txt_content_4.setText(homeRecommendHotGame.getProduct_desc());
				holder.layout_4.setTag(homeRecommendHotGame);
				holder.layout_4.setOnClickListener(onclick);
			} else if (i == 4) {
				holder.layout_5.setVisibility(View.VISIBLE);
				if (homeRecommendHotGame.getGame_pic() != null && !homeRecommendHotGame.getGame_pic().equals("")) {
					holder.img_5.setImageURI(Uri.parse(homeRecommendHotGame.getGame_pic()));
				} else {
					holder.img_5.setImageURI((Uri) null);
				}
				holder.txt_gamename_5.setText(homeRecommendHotGame.getGame_name());
				holder.txt_content_5.setText(homeRecommendHotGame.getProduct_desc());
				holder.layout_5.setTag(homeRecommendHotGame);
				holder.layout_5.setOnClickListener(onclick);
			} else if (i == 5) {
				holder.layout_6.setVisibility(View.VISIBLE);
				if (homeRecommendHotGame.getGame_pic() != null && !homeRecommendHotGame.getGame_pic().equals("")) {
					holder.img_6.setImageURI(Uri.parse(homeRecommendHotGame.getGame_pic()));
				} else {
					holder.img_6.setImageURI((Uri) null);
				}
				holder.txt_gamename_6.setText(homeRecommendHotGame.getGame_name());
				holder.txt_content_6.setText(homeRecommendHotGame.getProduct_desc());
				holder.layout_6.setTag(homeRecommendHotGame);
				holder.layout_6.setOnClickListener(onclick);
			} else if (i == 6) {
				holder.layout_7.setVisibility(View.VISIBLE);
				if (homeRecommendHotGame.getGame_pic() != null && !homeRecommendHotGame.getGame_pic().equals("")) {
					holder.img_7.setImageURI(Uri.parse(homeRecommendHotGame.getGame_pic()));
				} else {
					holder.img_7.setImageURI((Uri) null);
				}
				holder.txt_gamename_7.setText(homeRecommendHotGame.getGame_name());
				holder.txt_content_7.setText(homeRecommendHotGame.getProduct_desc());
				holder.layout_7.setTag(homeRecommendHotGame);
				holder.layout_7.setOnClickListener(onclick);
			} else if (i == 7) {
				holder.layout_8.setVisibility(View.VISIBLE);
				if (homeRecommendHotGame.getGame_pic() != null && !homeRecommendHotGame.getGame_pic().equals("")) {
					holder.img_8.setImageURI(Uri.parse(homeRecommendHotGame.getGame_pic()));
				} else {
					holder.img_8.setImageURI((Uri) null);
				}
				holder.txt_gamename_8.setText(homeRecommendHotGame.getGame_name());
				holder.txt_content_8.setText(homeRecommendHotGame.getProduct_desc());
				holder.layout_8.setTag(homeRecommendHotGame);
				holder.layout_8.setOnClickListener(onclick);
			} 
			// Runs after every game, including ones beyond slot 8, which are simply passed over.
			i++;
		}
		
		// The returned view is either the freshly inflated page or the recycled one, now refilled
		// for this position.
		return convertView;
	}

	/**
	 * 缓存类 提升listview效率
	 *
	 */
	public class ViewHolder {
		/**
		 * Each slot has four views, and suffix n marks slot n: the clickable container, the image,
		 * the game name and the description.
		 */
		RelativeLayout layout_1;
		SimpleDraweeView img_1;
		TextView txt_gamename_1;
		TextView txt_content_1;
		
		RelativeLayout layout_2;
		SimpleDraweeView img_2;
		TextView txt_gamename_2;
		TextView txt_content_2;
		
		RelativeLayout layout_3;
		SimpleDraweeView img_3;
		TextView txt_gamename_3;
		TextView txt_content_3;
		
		RelativeLayout layout_4;
		SimpleDraweeView img_4;
		TextView txt_gamename_4;
		TextView txt_content_4;
		
		RelativeLayout layout_5;
		SimpleDraweeView img_5;
		TextView txt_gamename_5;
		TextView txt_content_5;
		
		RelativeLayout layout_6;
		SimpleDraweeView img_6;
		TextView txt_gamename_6;
		TextView txt_content_6;
		
		RelativeLayout layout_7;
		SimpleDraweeView img_7;
		TextView txt_gamename_7;
		TextView txt_content_7;
		
		RelativeLayout layout_8;
		SimpleDraweeView img_8;
		TextView txt_gamename_8;
		TextView txt_content_8;
		

		/**
		 * The inflated layout must contain all 32 ids. A missing id leaves its field null, and
		 * getView then throws when it touches that slot.
		 */
		public ViewHolder(View view) {
			layout_1 = view.findViewById(R.id.layout_1);
			img_1 = view.findViewById(R.id.img_1);
			txt_gamename_1 = view.findViewById(R.id.txt_gamename_1);
			txt_content_1 = view.findViewById(R.id.txt_content_1);
			
			layout_2 = view.findViewById(R.id.layout_2);
			img_2 = view.findViewById(R.id.img_2);
			txt_gamename_2 = view.findViewById(R.id.txt_gamename_2);
			txt_content_2 = view.findViewById(R.id.txt_content_2);
			
			layout_3 = view.findViewById(R.id.layout_3);
			img_3 = view.findViewById(R.id.img_3);
			txt_gamename_3 = view.findViewById(R.id.txt_gamename_3);
			txt_content_3 = view.findViewById(R.id.txt_content_3);
			
			layout_4 = view.findViewById(R.id.layout_4);
			img_4 = view.findViewById(R.id.img_4);
			txt_gamename_4 = view.findViewById(R.id.txt_gamename_4);
			txt_content_4 = view.findViewById(R.id.txt_content_4);
			
			
			layout_5 = view.findViewById(R.id.layout_5);
			img_5 = view.findViewById(R.id.img_5);
			txt_gamename_5 = view.findViewById(R.id.txt_gamename_5);
			txt_content_5 = view.findViewById(R.id.txt_content_5);
			
			layout_6 = view.findViewById(R.id.layout_6);
			img_6 = view.findViewById(R.id.img_6);
			txt_gamename_6 = view.findViewById(R.id.txt_gamename_6);
			txt_content_6 = view.findViewById(R.id.txt_content_6);
			
			layout_7 = view.findViewById(R.id.layout_7);
			img_7 = view.findViewById(R.id.img_7);
			txt_gamename_7 = view.findViewById(R.id.txt_gamename_7);
			txt_content_7 = view.findViewById(R.id.txt_content_7);
			
			layout_8 = view.findViewById(R.id.layout_8);
			img_8 = view.findViewById(R.id.img_8);
			txt_gamename_8 = view.findViewById(R.id.txt_gamename_8);
			txt_content_8 = view.findViewById(R.id.txt_content_8);

		}
	}

	// 推荐游戏点击
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag was set in getView to the game drawn in this slot. Hidden slots may still
			// hold an older tag and listener, but INVISIBLE views receive no clicks.
			HomeRecommendHotGame model = (HomeRecommendHotGame) v.getTag();
			Intent intent = new Intent(mContext, GameInfoActivity.class);
			intent.putExtra("gameId", model.getGame_id());
			intent.putExtra("gameName", model.getGame_name());
			intent.putExtra("game_image_url", model.getGame_pic());
			mContext.startActivity(intent);
			// The tracking call runs after startActivity, with the key "home_rmtj" and the clicked
			// game's name.
			FendedexApp.mtaTrack("home_rmtj", model.getGame_name());
		}
	};

}
