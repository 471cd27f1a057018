/*
 * Feeds a PinnedSectionListView-style list with three kinds of rows, chosen by each ViewDataItem's
 * type: a block of the user's sell listings, a search box with a row of letter tags, and rows of
 * up to four games. Each row kind has its own holder stored in the view's tag, and getView
 * dispatches to one builder per kind. Tag clicks and game clicks go out through the single
 * OnViewChangeListener set by setListener, while listing and search clicks start activities
 * directly. currentSelectedTag keeps the chosen tag across rebinds, and force decides whether the
 * listing block is rebuilt.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.SellGameSearchActivity;
import cn.fendedex.assistant.activity.product.account.HotGameViewHolder;
import cn.fendedex.assistant.activity.publish.manager.GoodsManagerActivity;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.entity.game.SupportPublishGame;
import cn.fendedex.assistant.http.vo.model.product.MyProductSellInfoModel;
import cn.fendedex.assistant.widget.PinnedSectionListView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GameSellAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {

	/* 查看已发布信息ViewType */
	public static final int VIEW_TYPE_SELLINFO = 0;
	/* 侧边栏ViewType */
	public static final int VIEW_TYPE_ALPHABET = 1;
	/* 各个游戏ViewType */
	public static final int VIEW_TYPE_GAME = 2;

	private LayoutInflater inflater;
	/**
	 * Each item's getType() must be one of the three VIEW_TYPE values, and its getData() must hold
	 * the list type that the matching builder casts to.
	 */
	private List<ViewDataItem> dataList;

	private Activity mActivity;
	/**
	 * This is the tag whose button is checked when the tag row is built. It starts at "#", so that
	 * entry is selected first, and each tag click updates it.
	 */
	String currentSelectedTag = "#";

	/**
	 * A reused buffer that is refilled from the row data on every tag-row bind.
	 */
	List<String> tags = new ArrayList<String>();

	/**
	 * The width of the default display in pixels, read once in the constructor and used to size
	 * the tag buttons.
	 */
	int screenWidth;

	OnViewChangeListener listener;
    /**
     * This flag is set only through notifyDataSetChanged(boolean) and keeps its value until the
     * next such call.
     */
    boolean force; // 是否强制每次调用getView都重新刷新布局

	public GameSellAdapter(Activity activity, List<ViewDataItem> dataList) {

		this.mActivity = activity;
		this.dataList = dataList;

		inflater = LayoutInflater.from(activity);

		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

	}

	@Override
	public int getViewTypeCount() {

		// This count must match the three VIEW_TYPE constants. Recycled convertViews are grouped
		// by type, and each builder casts the view's tag to its own holder.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {

		return dataList.get(position).getType();
	}

	@Override
	public int getCount() {

		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View ret = null;
		int type = getItemViewType(position);

		switch (type) {

		case VIEW_TYPE_SELLINFO:
			ret = getSellInfoView(position, convertView, parent);
			break;

		case VIEW_TYPE_ALPHABET:
			ret = getAlphabetView(position, convertView, parent);
			break;

		case VIEW_TYPE_GAME:
			ret = getGameView(position, convertView, parent);
			break;
		}

		return ret;
	}

	private View getSellInfoView(int position, View convertView,
			ViewGroup parent) {

		SellInfoViewHolder holder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_fgm_sellinfos, null);
			holder = new SellInfoViewHolder(convertView);
			convertView.setTag(holder);
			convertView.setBackgroundColor(Color.WHITE);

		} else {

			holder = (SellInfoViewHolder) convertView.getTag();
		}
        
        if(!force && holder.ll_sellinfos.getChildCount() > 0) { // 非强制刷新，并且不会空的情况不会重新刷新
            return convertView;
        }

		// Clearing first keeps rows from piling up when the same container is filled again.
		holder.ll_sellinfos.removeAllViews();
		// The cast is unchecked, so an item of VIEW_TYPE_SELLINFO must carry a list of SellInfo.
		final List<MyProductSellInfoModel.SellInfo> sellInfos = (List<MyProductSellInfoModel.SellInfo>) dataList.get(position).getData();

		for (int i = 0; i < sellInfos.size(); i++) {

			final MyProductSellInfoModel.SellInfo info = sellInfos.get(i);
			View view = inflater.inflate(R.layout.games_grid_item_published,
					null);

			SimpleDraweeView imageViewLogo = (SimpleDraweeView) view.findViewById(R.id.game_logo_view);
			TextView textViewGameName = (TextView) view.findViewById(R.id.game_name_view);
			TextView textViewSellNum = (TextView) view.findViewById(R.id.game_detail_view);

			// A null icon URL is parsed as an empty string instead.
			imageViewLogo.setImageURI(Uri.parse(info.game_icon == null ? "" : info.game_icon));
			textViewGameName.setText(info.game_name);

			// The text is built as an optional status prefix, followed by each nonzero count with
			// a trailing separator.
			String strSellNum = "";

			// 4: 审核中, 7: 出售中
			switch (info.status) {

			case 4:

				strSellNum = mActivity.getString(R.string.shenhezhong) + "：";
				break;

			case 7:

				strSellNum = mActivity.getString(R.string.chushouzhong) + "：";
				break;

			}

			if (info.account_num > 0) {

				strSellNum += info.account_num + mActivity.getString(R.string.ge) + mActivity.getString(R.string.account) + "，";
			}

			if (info.coin_num > 0) {

				strSellNum += info.coin_num + mActivity.getString(R.string.kuan) + mActivity.getString(R.string.youxibi) + "，";
			}

			if (info.equip_num > 0) {
				strSellNum += info.equip_num + mActivity.getString(R.string.kuan) + mActivity.getString(R.string.zhuangbei) + "，";
			}

			if (strSellNum.length() > 0) {

				// Drops the final character, which is the trailing separator, or the prefix's
				// colon when all counts are zero. For status 7 with 2 accounts and 1 equipment
				// item, the text ends in the equipment part plus "，", and only that last "，" is
				// removed. An unknown status with no counts leaves the string empty, so nothing is
				// cut.
				strSellNum = strSellNum.substring(0, strSellNum.length() - 1);
			}

			textViewSellNum.setText(strSellNum);


			view.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {

                  Intent intent = new Intent(mActivity, GoodsManagerActivity.class);

                  // The "position" extra comes from the listing status: 4 gives 3, 7 gives 0, and
                  // any other status keeps the default of 4.
                  int position = 4;
                  switch (info.status) {

                      case 4:

                          position = 3;
                          break;

                      case 7:

                          position = 0;
                          break;

                  }

                  intent.putExtra("position", position);
                  mActivity.startActivity(intent);
              }
          });

			holder.ll_sellinfos.addView(view);
		}

		return convertView;
	}

	/**
	 * The tag row is rebuilt on every bind, unlike the listing block, so the checked state always
	 * follows currentSelectedTag.
	 */
	private View getAlphabetView(int position, View convertView,
			ViewGroup parent) {

		TagSelectViewHolder holder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_fgm_sell_radiogroup,
					null);
			holder = new TagSelectViewHolder(convertView);
			// The search click listener and the group reference are attached only once, when the
			// row is first inflated.
			holder.search_keyword_edit.setOnClickListener(searchClickListener);
			setFixRadioGroup(holder.rg_tag);

			convertView.setTag(holder);
			convertView.setBackgroundColor(Color.WHITE);

		} else {

			holder = (TagSelectViewHolder) convertView.getTag();
		}

		holder.rg_tag.removeAllViews();

		tags.clear();
		tags.addAll((List<String>) dataList.get(position).getData());

		// The base button width of 45dp, converted to pixels.
		int perWidth = FendedexApp.dipToPx(45);
		for (int i = 0; i < tags.size(); i++) {

			final RadioButton rb = (RadioButton) inflater.inflate(R.layout.radiobutton, null);
			final String tag = tags.get(i);
			
			// 把一行剩余的宽度平均分给每个radiobutton
			if(screenWidth > 0 && perWidth > 0) {
			    // Spreads the leftover pixels of a row evenly over the buttons. For example, a
			    // 1000px screen with 135px buttons gives count 7 and more 55, so each button gets
			    // 135 + 55 / 7 = 142px with integer division.
			    int count = screenWidth / perWidth;
			    int more = screenWidth % perWidth;
		        int total = perWidth + more / count;
		        rb.setWidth(total);
		    }

			// The "#" tag is shown with a fixed label, while matching and the listener still use
			// "#".
			if ("#".equals(tag)) {

				rb.setText("热");
			} else {

				rb.setText(tag);
			}

			// Only the button that matches the stored tag is checked. If the stored tag is not in
			// the list, no button is checked.
			if (tag.equals(currentSelectedTag)) {
				rb.setChecked(true);
				currentSelectedTag = tag;
			}

			// Ids come from the tag's hash so that RadioGroup can keep one button checked at a
			// time.
			rb.setId(tag.hashCode());

			rb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The choice is stored before the listener is told, so a rebuild triggered by
					// the listener checks the same tag again.
					rb.setChecked(true);
					currentSelectedTag = tag;
					if (listener != null) {

						listener.onChangeTag(tag);
					}
				}

			});

			holder.rg_tag.addView(rb);
		}

		return convertView;
	}

	private View getGameView(int position, View view, ViewGroup parent) {

		HotGameViewHolder holder;

		if (view == null) {

			view = inflater.inflate(R.layout.layout_account_games_item, null);
			holder = new HotGameViewHolder(view);
			view.setTag(holder);

		} else {

			holder = (HotGameViewHolder) view.getTag();
		}

		// Each game row holds up to four games, and only the first four entries of the list are
		// shown.
		List<SupportPublishGame> games = (List<SupportPublishGame>) dataList.get(position).getData();

		// The loop runs over all four slots, not just len, so slots beyond the list get hidden.
		// With 2 games, slots 0 and 1 are filled and slots 2 and 3 get null.
		for (int i = 0, len = games.size(); i < 4; i++) {

			updateGameItemView(holder, i, i < len ? games.get(i) : null);
		}

		return view;
	}

	/**
	 * Fills one of the holder's four fixed slots and stores the game as the slot layout's tag for
	 * gameItemClickListener to read back. A null game makes the slot INVISIBLE, so it still takes
	 * up its space in the row.
	 */
	private void updateGameItemView(HotGameViewHolder holder, int index,
			SupportPublishGame entity) {

		switch (index) {

		case 0: // 第1个游戏数据

			if(entity != null) {
				holder.img_first_icon.setImageURI(Uri.parse(entity.getGame_pic_url()));
				holder.txt_first_name.setText(entity.getGame_name());
				holder.layout_first_hot_game.setTag(entity);
				holder.layout_first_hot_game.setVisibility(View.VISIBLE);
				holder.layout_first_hot_game.setOnClickListener(gameItemClickListener);
			} else {
				holder.layout_first_hot_game.setVisibility(View.INVISIBLE);
			}
			
			break;

		case 1: // 第2个游戏数据
			
		    if(entity != null) {
				holder.img_second_icon.setImageURI(Uri.parse(entity.getGame_pic_url()));
				holder.txt_second_name.setText(entity.getGame_name());
				holder.layout_second_hot_game.setTag(entity);
				holder.layout_second_hot_game.setVisibility(View.VISIBLE);
				holder.layout_second_hot_game.setOnClickListener(gameItemClickListener);
			} else {
				holder.layout_second_hot_game.setVisibility(View.INVISIBLE);
			}
		    
			break;

		case 2: // 第3个游戏数据
            
		    if(entity != null) {
				holder.img_third_icon.setImageURI(Uri.parse(entity.getGame_pic_url()));
				holder.txt_third_name.setText(entity.getGame_name());
				holder.layout_third_hot_game.setTag(entity);
				holder.layout_third_hot_game.setVisibility(View.VISIBLE);
				holder.layout_third_hot_game.setOnClickListener(gameItemClickListener);
			} else {
				holder.layout_third_hot_game.setVisibility(View.INVISIBLE);
			}
			
			break;

		case 3: // 第4个游戏数据
            
		    if(entity != null) {
				holder.img_forth_icon.setImageURI(Uri.parse(entity.getGame_pic_url()));
				holder.txt_forth_name.setText(entity.getGame_name());
				holder.layout_forth_hot_game.setTag(entity);
				holder.layout_forth_hot_game.setVisibility(View.VISIBLE);
				holder.layout_forth_hot_game.setOnClickListener(gameItemClickListener);
			} else {
				holder.layout_forth_hot_game.setVisibility(View.INVISIBLE);
			}
			
			break;

		}

	}

	/**
	 * Holds the search box and the tag group of the tag row.
	 */
	public class TagSelectViewHolder {

		RadioGroup rg_tag; // 侧边栏
		EditText search_keyword_edit; // 搜索框

		public TagSelectViewHolder(View convertView) {

			rg_tag = (RadioGroup) convertView.findViewById(R.id.rg_tag);
			search_keyword_edit = (EditText) convertView.findViewById(R.id.search_keyword_edit);
		}
	}

	/**
	 * Holds the container that receives one inflated child per sell listing.
	 */
	public class SellInfoViewHolder {

		LinearLayout ll_sellinfos;

		public SellInfoViewHolder(View convertView) {

			ll_sellinfos = (LinearLayout) convertView.findViewById(R.id.ll_sellinfos);
		}
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {

		// No row type is pinned, so no row sticks at the top of the list.
		return false;
	}

	/**
	 * Callbacks for tag clicks and game slot clicks. Both are skipped while no listener is set.
	 */
	public interface OnViewChangeListener {

		public void onChangeTag(String tag);

		public void onGameClick(SupportPublishGame game);
	}

	/**
	 * Opens SellGameSearchActivity. It is attached to the search box of each newly inflated tag
	 * row.
	 */
	View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mActivity, SellGameSearchActivity.class);
			mActivity.startActivity(intent);
		}
	};

	public void setListener(OnViewChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Keeps the tag group of the most recently inflated tag row.
	 */
	RadioGroup fixRadioGroup;

	private void setFixRadioGroup(RadioGroup radioGroup) {
		this.fixRadioGroup = radioGroup;
	}

	View.OnClickListener gameItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Reads the game that updateGameItemView stored as the slot's tag. A view without one
			// is ignored.
			SupportPublishGame entity = (SupportPublishGame) v.getTag();
			if (listener != null && entity != null) {

				listener.onGameClick(entity);
			}
		}
	};
    
    /**
     * Records whether the listing rows should be rebuilt, then refreshes the list. The flag stays
     * as set for later plain notifyDataSetChanged() calls too.
     */
    public void notifyDataSetChanged(boolean force) {
        this.force = force;
        this.notifyDataSetChanged();
    }
}
