/*
 * Turns a list of MyGameDataItem entries into six kinds of list rows for an account-trading home
 * page: a rotating banner, a row of tag radio buttons, a strip of up to four games, a section
 * title, a pair of hot account products, and a loading or failure row. getView picks a builder
 * from each entry's type and casts the entry's data to what that builder expects, so the type and
 * the data shape must match. The banner builder stores the banner view, its ViewFlow and its
 * indicator in fields. The touch listener, the scroll callbacks and the switch listener then use
 * those fields to stop, restart and track the banner's automatic rotation. The selected tag is
 * kept in checked and reported through OnTagChangeListener, tapping the retry row calls
 * RefreshListener.reload, and the other click listeners open detail or game list screens.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.game.GameListActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.product.HotAccountProductModel;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.ViewFlow;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the list's scroll listener. The owner must register it with setOnScrollListener for
 * the banner pause and resume in onScrollStateChanged to run.
 */
public class AccountAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	/**
	 * Status values carried as data by the loading row and read by getHotLoadingView. They share
	 * no meaning with the row-type constants below, even though REFRESH_TYPE and
	 * ACCOUNT_BANNER_TYPE are both 0.
	 */
	public final static int FAILED_TYPE = -1;
	public final static int LOADING_TYPE = 123;
	public final static int REFRESH_TYPE = 0;
	//item类型
	public static final int ACCOUNT_BANNER_TYPE = 0;
	public static final int ACCOUNT_TAG_TYPE = 1;
	public static final int ACCOUNT_GAME_TYPE = 2;
	public static final int ACCOUNT_HOT_TITLE = 3;
	public static final int ACCOUNT_HOT_ACCOUNT = 4;
	/**
	 * The six row types must stay within 0..5, because getViewTypeCount reports 6 and the list
	 * keeps a separate recycle pool for each type value.
	 */
	public static final int ACCOUNT_HOT_LOADING = 5;


	/**
	 * Scratch list reused by getTagView: it is cleared and refilled from the row's data each time
	 * buttons are built.
	 */
	private List<String> tags = new ArrayList<String>();
	/**
	 * Hold the data of the most recently bound product and game rows; each bind overwrites them.
	 */
	private List<HotAccountProductModel.HotAccountProduct> hotAccountPros;
	/**
	 * Banner data captured when the banner view is first inflated; switchListener and
	 * onScrollStateChanged read its size.
	 */
	private List<BannerByTagModel> advs;
	private List<Game> games;

	private LayoutInflater inflater;
	private Context mContext;
	private ListView listView;
	/**
	 * Highest last-visible list position seen when scrolling comes to rest; it only grows.
	 */
	private int max_item = 0;
	/**
	 * Screen width in pixels, read once in the constructor and used to size the tag buttons.
	 */
	int screenWidth;
	/**
	 * Current tag selection: "HOT" for the hot button, otherwise the string recovered from the
	 * button id. It starts empty, so no button is pre-checked, and moreGameClickListener forwards
	 * it.
	 */
	private String checked = "";
	private boolean isCheckedChange = true;
	/**
	 * Fixed id for the HOT button, which lets tagCheckListener tell it apart from buttons whose id
	 * is the tag's hash code.
	 */
	public static final int CHECK_ID = 1111111;
	/**
	 * Decoded once in the constructor and shared by every row. ji and bao are the trade-mode
	 * badges for modes 1 and 120.
	 */
	public Bitmap default_bitmap;
	public Bitmap bao;
	public Bitmap ji;
	/**
	 * Null until a banner with at least one item is built; isAutoRun does nothing until then.
	 */
	private ViewFlow viewFlow;
	private RefreshListener refreshListener;
	private OnTagChangeListener tagChangeListerner;
	/**
	 * The banner row view, set when that row is first inflated and compared against in the touch
	 * listener.
	 */
	private View adv_view;
	/**
	 * Backing rows. Each entry's type selects a layout, and its data is cast to the matching list
	 * or Integer.
	 */
	private List<MyGameDataItem> datalist;
	/**
	 * Indicator group of the banner; switchListener checks one of its buttons on every page
	 * change.
	 */
	private RadioGroup rg;

	/**
	 * datalist must not be null, because getCount reads its size without a check. The three badge
	 * and placeholder bitmaps are decoded here once, not per row.
	 */
	public AccountAdapter(Context mContext,List<MyGameDataItem> datalist,ListView listView,OnTagChangeListener tagChangeListerner,RefreshListener refreshListener) {
		super();
		this.mContext = mContext;
		WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
		this.refreshListener = refreshListener;
		this.tagChangeListerner = tagChangeListerner;
		this.datalist = datalist;
		this.default_bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.default_product);
		this.bao = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bao_icon);
		this.ji = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ji_icon);
		this.inflater = LayoutInflater.from(mContext);
		this.listView = listView;
		//监听 listview的触摸动作
		this.listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(adv_view != null && adv_view == v){//判断是不是 banner 容器触摸
					switch (event.getAction()){
						case MotionEvent.ACTION_DOWN:
							AccountAdapter.this.isAutoRun(false);
							return true;
					}
				}
				AccountAdapter.this.isAutoRun(true);//非banner容器的触摸都要开启自动切换
				return false;
			}
		});
	}
	
	
	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list or a position past the end instead of throwing. Otherwise
		// it returns the entry's raw data, whose class depends on the row type.
		if(datalist == null || datalist.size() <= 0 || position >= datalist.size()){
			return null;
		}
		return datalist.get(position).getData();
	}
	
	@Override
	public int getItemViewType(int position) {
		return datalist.get(position).getType();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of ACCOUNT_* row types so that each type gets its own recycle
		// pool.
		return 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A type outside 0..5 matches no case, and the method returns null.
		int type = getItemViewType(position);
		View result=null;
		switch (type) {
			case ACCOUNT_BANNER_TYPE:
				result = getBannerView(position,convertView,parent);
				break;
			case ACCOUNT_TAG_TYPE:
				result = getTagView(position,convertView,parent);
				break;
			case ACCOUNT_GAME_TYPE:
				result = getGameView(position,convertView,parent);
				break;
			case ACCOUNT_HOT_TITLE:
				result = getHotTitleView(position,convertView,parent);
				break;
			case ACCOUNT_HOT_ACCOUNT:
				result = getHotAccountView(position,convertView,parent);
				break;
			case ACCOUNT_HOT_LOADING:
				result = getHotLoadingView(position,convertView,parent);
				break;
		}
		return result;
	}

	/**
	 * The row's data is an Integer status. FAILED_TYPE shows a message with no click action.
	 * REFRESH_TYPE shows a different message and makes the failure area call
	 * RefreshListener.reload. LOADING_TYPE shows the loading area and spins the round image. Any
	 * other value leaves the recycled view as it was.
	 */
	private View getHotLoadingView(int position, View convertView, ViewGroup parent) {
		HotLoadingViewHolder viewHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_hot_account_homepage_layout,null);
			viewHolder = new HotLoadingViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (HotLoadingViewHolder) convertView.getTag();
		}
		// The cast needs the data to be an Integer; it is unboxed before the switch.
		int hotAccountstatus = (int) datalist.get(position).getData();
		switch (hotAccountstatus){
			case FAILED_TYPE:
				viewHolder.layout_loading.setVisibility(View.GONE);
				viewHolder.layout_load_faild.setVisibility(View.VISIBLE);
				viewHolder.txt_des.setText(R.string.taichangxiao_maiwanle);
				// Stopping the spin matters because a recycled view may still be animating from an
				// earlier LOADING_TYPE bind.
				viewHolder.img_round.clearAnimation();
				// Clearing the listener keeps a reused view from still reloading after it switched
				// away from REFRESH_TYPE.
				viewHolder.layout_load_faild.setOnClickListener(null);
				break;
			case REFRESH_TYPE:
				viewHolder.layout_loading.setVisibility(View.GONE);
				viewHolder.layout_load_faild.setVisibility(View.VISIBLE);
				viewHolder.txt_des.setText(R.string.wangluohuanjincha);
				viewHolder.img_round.clearAnimation();
				viewHolder.layout_load_faild.setOnClickListener(this.listener);
				break;
			case LOADING_TYPE:
				viewHolder.layout_loading.setVisibility(View.VISIBLE);
				viewHolder.layout_load_faild.setVisibility(View.GONE);
				// A fresh animation is loaded on each bind, and the linear interpolator keeps the
				// rotation speed constant.
				Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.loading_anim);
				LinearInterpolator lir = new LinearInterpolator();
				animation.setInterpolator(lir);
				if (animation != null) {
					viewHolder.img_round.startAnimation(animation);// 开始动画
				}
				break;
		}
		return convertView;
	}

	/**
	 * The data is a product list. The first product fills the left card, the second fills the
	 * right card, and any others are ignored. An empty list changes nothing, so a recycled view
	 * keeps its previous cards.
	 */
	private View getHotAccountView(final int position, View convertView, ViewGroup parent) {
		HotProViewHolder viewHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_account_hot_product,null);
			viewHolder = new HotProViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (HotProViewHolder) convertView.getTag();
		}
		hotAccountPros = (List<HotAccountProductModel.HotAccountProduct>) datalist.get(position).getData();
		int size = hotAccountPros.size();
		if(size > 0) {
			HotAccountProductModel.HotAccountProduct firstPro = hotAccountPros.get(0);
			viewHolder.layout_left_hot_pro.setVisibility(View.VISIBLE);
			// hotProductAccountOnClickListener reads the product from tag_first and the thumbnail
			// from tag_second to work out where the tap started.
			viewHolder.layout_left_hot_pro.setTag(R.id.tag_first,firstPro);
			viewHolder.layout_left_hot_pro.setTag(R.id.tag_second,viewHolder.goods_thumb_view_left);
			viewHolder.layout_left_hot_pro.setOnClickListener(hotProductAccountOnClickListener);
			// The thumbnail and image count are set only when the product has images. Otherwise
			// they are cleared.
			if (firstPro.getImg() != null && firstPro.getImg().size() > 0) {
				viewHolder.goods_thumb_view_left.setImageURI(Uri.parse(firstPro.getSmallImg()));
				// The label is the image count followed by the tu string resource. For example, 5
				// images gives "5" plus that text.
				viewHolder.image_sum_view_left.setText(firstPro.getImg().size() + mContext.getString(R.string.tu));
			} else {
				// Passing null clears any thumbnail left over from a recycled row.
				viewHolder.goods_thumb_view_left.setImageURI((Uri) null);
				viewHolder.image_sum_view_left.setText("");
			}
			viewHolder.img_upperleft.setImageURI(Uri.parse(firstPro.getChannel_icon_url()));
			// Mode 1 shows ji and mode 120 shows bao. Other modes leave whatever badge the
			// recycled view already had.
			switch (firstPro.getTrade_mode()) {
				case 1:
					viewHolder.img_lowerleft.setImageBitmap(ji);
					break;
				case 120:
					viewHolder.img_lowerleft.setImageBitmap(bao);
					break;
			}
			viewHolder.goods_name_view_left.setText(firstPro.getProduct_title());
			viewHolder.price_view_left.setText("￥" + firstPro.getProduct_price());
			viewHolder.txt_game_name_left.setText(firstPro.getGame_name());
			viewHolder.txt_game_area_left.setText(firstPro.getServer_name());
			// INVISIBLE rather than GONE keeps the right half's space in the layout when only one
			// product exists.
			if (size < 2) {
				viewHolder.layout_right_hot_pro.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.layout_right_hot_pro.setVisibility(View.VISIBLE);
				HotAccountProductModel.HotAccountProduct secondPro = hotAccountPros.get(1);
				viewHolder.layout_right_hot_pro.setVisibility(View.VISIBLE);
				viewHolder.layout_right_hot_pro.setTag(R.id.tag_first,secondPro);
				viewHolder.layout_right_hot_pro.setTag(R.id.tag_second,viewHolder.goods_thumb_view_right);
				viewHolder.layout_right_hot_pro.setOnClickListener(hotProductAccountOnClickListener);
				if (secondPro.getImg() != null && secondPro.getImg().size() > 0) {
					viewHolder.goods_thumb_view_right.setImageURI(Uri.parse(secondPro.getSmallImg()));
					viewHolder.image_sum_view_right.setText(secondPro.getImg().size() + mContext.getString(R.string.tu));
				} else {
					viewHolder.goods_thumb_view_right.setImageURI((Uri) null);
					viewHolder.image_sum_view_right.setText("");
				}
				viewHolder.img_upperRight.setImageURI(Uri.parse(secondPro.getChannel_icon_url()));
				switch (secondPro.getTrade_mode()) {
					case 1:
						viewHolder.img_lowerRight.setImageBitmap(ji);
						break;
					case 120:
						viewHolder.img_lowerRight.setImageBitmap(bao);
						break;
				}
				viewHolder.goods_name_view_right.setText(secondPro.getProduct_title());
				viewHolder.price_view_right.setText("￥" + secondPro.getProduct_price());
				viewHolder.txt_game_name_right.setText(secondPro.getGame_name());
				viewHolder.txt_game_area_right.setText(secondPro.getServer_name());
			}
		}
		return convertView;
	}

	/**
	 * Static title layout; it holds no data, so a recycled view is returned unchanged.
	 */
	private View getHotTitleView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_account_recommend_title,null);
		}
		return convertView;
	}

	/**
	 * Fills up to four slots from the game list. The slot after the last game becomes a "see more"
	 * entry that opens GameListActivity, and any later slots are hidden but keep their space. Two
	 * games fill slots one and two, slot three shows see more, and slot four is invisible. With
	 * four or more games every slot is a game and there is no see-more entry. With none, slot one
	 * is see more.
	 */
	private View getGameView(int position, View convertView, ViewGroup parent) {
		HotGameViewHolder viewHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_account_games_item,parent,false);
			viewHolder = new HotGameViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (HotGameViewHolder) convertView.getTag();
		}
		games = (List<Game>) datalist.get(position).getData();
		int size = games.size();
		if (size > 0) {
			Game first_game = games.get(0);
			viewHolder.layout_first_hot_game.setVisibility(View.VISIBLE);
			viewHolder.img_first_icon.setImageURI(Uri.parse(first_game.getGame_pic_url()));
			viewHolder.txt_first_name.setText(first_game.getGame_name());
			// The tag carries the Game that gameItemClickListener opens.
			viewHolder.layout_first_hot_game.setTag(first_game);
			viewHolder.layout_first_hot_game.setOnClickListener(gameItemClickListener);
			if (size < 2) {
				viewHolder.layout_second_hot_game.setVisibility(View.VISIBLE);
				viewHolder.txt_second_name.setText(R.string.see_more);
				viewHolder.img_second_icon.setImageResource(R.drawable.more_icon);
				viewHolder.layout_second_hot_game.setOnClickListener(moreGameClickListener);
				viewHolder.layout_third_hot_game.setVisibility(View.INVISIBLE);
				viewHolder.layout_forth_hot_game.setVisibility(View.INVISIBLE);
			} else {
				Game second_game = games.get(1);
				viewHolder.layout_second_hot_game.setVisibility(View.VISIBLE);
				viewHolder.img_second_icon.setImageURI(Uri.parse(second_game.getGame_pic_url()));
				viewHolder.txt_second_name.setText(second_game.getGame_name());
				viewHolder.layout_second_hot_game.setTag(second_game);
				viewHolder.layout_second_hot_game.setOnClickListener(gameItemClickListener);
				if (size < 3) {
					viewHolder.layout_third_hot_game.setVisibility(View.VISIBLE);
					viewHolder.txt_third_name.setText(R.string.see_more);
					viewHolder.img_third_icon.setImageResource(R.drawable.more_icon);
					viewHolder.layout_third_hot_game.setOnClickListener(moreGameClickListener);
					viewHolder.layout_forth_hot_game.setVisibility(View.INVISIBLE);
				} else {
					Game third_game = games.get(2);
					viewHolder.layout_third_hot_game.setVisibility(View.VISIBLE);
					viewHolder.img_third_icon.setImageURI(Uri.parse(third_game.getGame_pic_url()));
					viewHolder.txt_third_name.setText(third_game.getGame_name());
					viewHolder.layout_third_hot_game.setTag(third_game);
					viewHolder.layout_third_hot_game.setOnClickListener(gameItemClickListener);
					if (size < 4) {
						viewHolder.layout_forth_hot_game.setVisibility(View.VISIBLE);
						viewHolder.txt_forth_name.setText(R.string.see_more);
						viewHolder.img_forth_icon.setImageResource(R.drawable.more_icon);
						viewHolder.layout_forth_hot_game.setOnClickListener(moreGameClickListener);
					} else {
						Game forth_game = games.get(3);
						viewHolder.layout_forth_hot_game.setVisibility(View.VISIBLE);
						viewHolder.img_forth_icon.setImageURI(Uri.parse(forth_game.getGame_pic_url()));
						viewHolder.txt_forth_name.setText(forth_game.getGame_name());
						viewHolder.layout_forth_hot_game.setTag(forth_game);
						viewHolder.layout_forth_hot_game.setOnClickListener(gameItemClickListener);
					}
				}
			}
		} else {
			viewHolder.layout_first_hot_game.setVisibility(View.VISIBLE);
			viewHolder.txt_first_name.setText(R.string.see_more);
			viewHolder.img_first_icon.setImageResource(R.drawable.more_icon);
			viewHolder.layout_first_hot_game.setOnClickListener(moreGameClickListener);
			viewHolder.layout_second_hot_game.setVisibility(View.INVISIBLE);
			viewHolder.layout_third_hot_game.setVisibility(View.INVISIBLE);
			viewHolder.layout_forth_hot_game.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Buttons are built only while the group is empty. Once a row view has its buttons, later
	 * binds return it unchanged, even when the tag data differs.
	 */
	private View getTagView(int position, View convertView, ViewGroup parent) {
		TagSelectViewHolder viewHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.fix_radiogroup,null);
			viewHolder = new TagSelectViewHolder(convertView);
			viewHolder.rg_tag.setOnCheckedChangeListener(this.tagCheckListener);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (TagSelectViewHolder) convertView.getTag();
		}
		if (viewHolder.rg_tag.getChildCount() > 0) {
			return convertView;
		}
		if (tags.size() > 0) {
			tags.clear();
		}
		tags.addAll((List<String>) datalist.get(position).getData());
		// Button width spreads the leftover screen width evenly. A 1080-pixel screen and a
		// 130-pixel base give count 8 and remainder 40. Then 40 / 8 = 5, so each button is 135
		// wide and eight of them fill the row exactly.
		int dimenWidth = FendedexApp.dipToPx(45);
		for (String type : tags) {
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.radiobutton, null);
			if(screenWidth > 0 && dimenWidth > 0){
				int count = screenWidth / dimenWidth;
				int margin = screenWidth % dimenWidth;
				int result = margin / count;
				int width = dimenWidth + result;
				rb.setWidth(width);
			}
			// HOT is always inserted at index 0 and gets CHECK_ID, so it leads the row wherever it
			// sits in the data. Other tags are appended and use their hash code as the id, which
			// tagCheckListener turns back into the checked value.
			if (type.equals("HOT")) {
				rb.setText(R.string.hot);
				rb.setId(CHECK_ID);
				viewHolder.rg_tag.addView(rb, 0);
			} else {
				rb.setText(type);
				rb.setId(type.hashCode());
				viewHolder.rg_tag.addView(rb);
			}
			// Re-checks the button that matches the remembered selection when the row is built.
			if (type.equals(checked))
				rb.setChecked(true);

		}
		return convertView;
	}

	/**
	 * Banner setup runs only when a new view is inflated; a recycled banner view is returned as it
	 * is. This setup fills adv_view, advs, rg and viewFlow, which the rotation logic relies on.
	 */
	private View getBannerView(int position, View convertView, ViewGroup parent) {
		BannerViewHolder viewHolder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.layout_banner, null);
			viewHolder = new BannerViewHolder(convertView);
			convertView.setTag(viewHolder);
			adv_view = convertView;
			advs = (List<BannerByTagModel>) datalist.get(position).getData();
			if(advs != null && advs.size() > 0){
				rg = viewHolder.indicator;
				viewHolder.viewflow.setAdapter(new ViewFlowAdapter(mContext,advs,"app_account"));
				viewHolder.viewflow.setmSideBuffer(advs.size()); // 实际图片张数
				viewHolder.viewflow.setOnViewSwitchListener(switchListener);
				Utils.setIndicatorIcon(viewHolder.indicator, advs.size(), mContext);
				// A single banner gets no timer and does not rotate. Starting at advs.size() *
				// 1000 puts the first position at a multiple of the count, so switchListener's
				// remainder is 0. With three banners the start is 3000, and 3000 % 3 is 0.
				if(advs.size() > 1){
					viewHolder.viewflow.setSelection(advs.size() * 1000);
					viewHolder.viewflow.setTimeSpan(6000);
					viewHolder.viewflow.startAutoFlowTimer();
				}
				viewFlow = viewHolder.viewflow;
			}
		}else {
			viewHolder = (BannerViewHolder) convertView.getTag();
		}
		return convertView;
	}


	
	/**
	 * 点击最热商品进入商品详情
	 */
	View.OnClickListener hotProductAccountOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Both tags were set in getHotAccountView. The x and y extras are the thumbnail's
			// centre in window coordinates: a thumbnail at (100, 400) sized 200 by 150 gives x =
			// 200 and y = 475.
			HotAccountProductModel.HotAccountProduct pro = (HotAccountProductModel.HotAccountProduct) view.getTag(R.id.tag_first);
			ImageView gotoImg = (ImageView) view.getTag(R.id.tag_second);
			int[]location = new int[2];
			gotoImg.getLocationInWindow(location);
			float startX = location[0];
			float startY = location[1];
			FendedexApp.mtaTrack("click_zhanghaodetail");
			Intent intent = new Intent(view.getContext(), GoodsInfoActivity.class);
			intent.putExtra("x", startX + gotoImg.getWidth() / 2.0F);
			intent.putExtra("y", startY + gotoImg.getHeight() / 2.0F);
			intent.putExtra("product_id", pro.getProduct_id());
			mContext.startActivity(intent);
		}
	};
	
	/**
	 * Attached only to the failure area of a REFRESH_TYPE row; it asks the owner to reload.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			refreshListener.reload();
		}
	};
	
	/**
	 * 点击更多游戏的监听器
	 */
	View.OnClickListener moreGameClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// 进入换一个选择类型的页面
			Intent intent = new Intent();
			intent.setClass(mContext, GameListActivity.class);
			// Passes the current tag selection and type 4 to the game list screen.
			intent.putExtra("game_name_header", checked);
			intent.putExtra("type", 4);
			mContext.startActivity(intent);
			FendedexApp.mtaTrack("app_zhanghao_allgame");
		}
	};
	/**
	 * 点击游戏条目，进入游戏介绍页面
	 */
	View.OnClickListener gameItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The Game comes from the slot's tag, set in getGameView. Type 4 is forwarded to
			// GameInfoActivity.
			Game game = (Game) view.getTag();
			goToGoodsPage(game,4);// 帐号页面
			FendedexApp.mtaTrack("click_gamedetail");
		}
	};
	
	/**
	 * Does nothing until a banner with items has been built. Otherwise it starts or stops the
	 * banner's automatic timer.
	 */
	public void isAutoRun(boolean isAutoRun) {
		if(!Utils.isNull(viewFlow)){
			if(isAutoRun){
				viewFlow.startAutoFlowTimer();
			}else{
				viewFlow.stopAutoFlowTimer();
			}
			
		}
	}

	/**
	 * Sends the type, game id and game name as bundle extras to GameInfoActivity.
	 */
	private void goToGoodsPage(Game game,int type) {
		Intent intent = new Intent(mContext, GameInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("gameId", game.getGame_id());
		bundle.putString("gameName", game.getGame_name());
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	ViewFlow.ViewSwitchListener switchListener = new ViewFlow.ViewSwitchListener() {

		public void onSwitched(View view, int position) {
			// Maps the ViewFlow position onto the banner count and checks that id in the indicator
			// group. With 3 banners, position 3004 checks 1.
			rg.check(position % advs.size());
		}
	};
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			isAutoRun(false);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (advs != null && advs.size() > 1
					&& (listView.getFirstVisiblePosition() == 0 ||listView.getFirstVisiblePosition() == 1))
				isAutoRun(true);
			int temp = listView != null ? listView.getLastVisiblePosition()
					: 0;
			if (temp > max_item) {
				max_item = temp;
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isAutoRun(false);
			break;
		}
	}
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	/**
	 * Set on the group when the tag row is first inflated. CHECK_ID maps to "HOT"; any other id is
	 * cast to a char. For a one-character tag this gives back the tag, because its hash code is
	 * its char value: "A" hashes to 65, and (char) 65 is "A". The result is stored in checked and
	 * passed to the OnTagChangeListener.
	 */
	RadioGroup.OnCheckedChangeListener tagCheckListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == CHECK_ID) {
				AccountAdapter.this.checked = "HOT";
            } else {
				AccountAdapter.this.checked = String.valueOf((char) checkedId);
            }
			tagChangeListerner.onChangeTag(checked);
		}
	};

	public String getChecked() {
		return checked;
	}

	/**
	 * Only changes the stored value; it checks no button in a tag row that has already been built.
	 */
	public void setChecked(String checked) {
		this.checked = checked;
	}

	public boolean isCheckedChange() {
		return isCheckedChange;
	}

	public void setCheckedChange(boolean isCheckedChange) {
		this.isCheckedChange = isCheckedChange;
	}


	/**
	 * Holds the tag row's radio group, whose children are the tag buttons.
	 */
	public class TagSelectViewHolder{
		RadioGroup rg_tag;
		public TagSelectViewHolder(View view){
			rg_tag = (RadioGroup) view.findViewById(R.id.rg_tag);

		}
	}


	//banner 容器的缓存viewHolder
	public class BannerViewHolder{
		ViewFlow viewflow;
		RadioGroup indicator;
		public BannerViewHolder(View view){
			viewflow = (ViewFlow) view.findViewById(R.id.viewflow);
			indicator = (RadioGroup)view.findViewById(R.id.indicator);
		}
	}

	//游戏容器的缓存viewHolder
	public class HotGameViewHolder{
		/**
		 * Four slots, each made of a layout, an icon and a name, filled in order by getGameView.
		 */
		RelativeLayout layout_first_hot_game;
		RelativeLayout layout_second_hot_game;
		RelativeLayout layout_third_hot_game;
		RelativeLayout layout_forth_hot_game;
		SimpleDraweeView img_first_icon;
		ImageView img_second_icon;
		ImageView img_third_icon;
		ImageView img_forth_icon;
		TextView txt_first_name;
		TextView txt_second_name;
		TextView txt_third_name;
		TextView txt_forth_name;
		public HotGameViewHolder(View view){
			layout_first_hot_game = (RelativeLayout) view.findViewById(R.id.layout_first_hot_game);
			img_first_icon = (SimpleDraweeView) view.findViewById(R.id.img_first_icon);
			txt_first_name = (TextView) view.findViewById(R.id.txt_first_name);
			layout_second_hot_game = (RelativeLayout) view.findViewById(R.id.layout_second_hot_game);
			img_second_icon = (SimpleDraweeView) view.findViewById(R.id.img_second_icon);
			txt_second_name = (TextView) view.findViewById(R.id.txt_second_name);
			layout_third_hot_game = (RelativeLayout) view.findViewById(R.id.layout_third_hot_game);
			img_third_icon = (SimpleDraweeView) view.findViewById(R.id.img_third_icon);
			txt_third_name = (TextView) view.findViewById(R.id.txt_third_name);
			layout_forth_hot_game = (RelativeLayout) view.findViewById(R.id.layout_forth_hot_game);
			img_forth_icon =(SimpleDraweeView) view.findViewById(R.id.img_forth_icon);
			txt_forth_name = (TextView) view.findViewById(R.id.txt_forth_name);
		}
	}

	//加载动画容器的缓存viewHolder
	public class HotLoadingViewHolder{
		/**
		 * getHotLoadingView keeps at most one of these two areas visible at a time.
		 */
		LinearLayout layout_load_faild;
		RelativeLayout layout_loading;
		ImageView img_round;
		TextView txt_des;
		public HotLoadingViewHolder(View view){
			layout_load_faild = (LinearLayout) view.findViewById(R.id.layout_load_faild);
			layout_loading = (RelativeLayout) view.findViewById(R.id.layout_loading);
			img_round = (ImageView) view.findViewById(R.id.img_round);
			txt_des = (TextView) view.findViewById(R.id.txt_des);
		}
	}

	//热门容器的缓存 viewholder
	public class HotProViewHolder{
		/**
		 * The left and right halves mirror each other. Each holds one product's thumbnail, image
		 * count, channel icon, trade-mode badge, title, price, game name and server name.
		 */
		LinearLayout layout_left_hot_pro;
		TextView image_sum_view_left;
		ImageView img_lowerleft;
		SimpleDraweeView img_upperleft;
		SimpleDraweeView goods_thumb_view_left;
		TextView goods_name_view_left;
		TextView price_view_left;
		TextView txt_game_name_left;
		TextView txt_game_area_left;
		LinearLayout layout_right_hot_pro;
		TextView image_sum_view_right;
		ImageView img_lowerRight;
		SimpleDraweeView img_upperRight;
		SimpleDraweeView goods_thumb_view_right;
		TextView goods_name_view_right;
		TextView price_view_right;
		TextView txt_game_name_right;
		TextView txt_game_area_right;

		public HotProViewHolder(View view){
			layout_left_hot_pro = (LinearLayout) view.findViewById(R.id.layout_left_hot_pro);
			goods_thumb_view_left = (SimpleDraweeView) view.findViewById(R.id.goods_thumb_view_left);
			image_sum_view_left = (TextView) view.findViewById(R.id.image_sum_view_left);
			img_lowerleft = (ImageView) view.findViewById(R.id.img_lowerleft);
			img_upperleft = (SimpleDraweeView) view.findViewById(R.id.img_upperleft);
			goods_name_view_left = (TextView) view.findViewById(R.id.goods_name_view_left);
			price_view_left = (TextView) view.findViewById(R.id.price_view_left);
			txt_game_name_left = (TextView) view.findViewById(R.id.txt_game_name_left);
			txt_game_area_left = (TextView) view.findViewById(R.id.txt_game_area_left);

			layout_right_hot_pro = (LinearLayout) view.findViewById(R.id.layout_right_hot_pro);
			goods_thumb_view_right = (SimpleDraweeView) view.findViewById(R.id.goods_thumb_view_right);
			image_sum_view_right = (TextView) view.findViewById(R.id.image_sum_view_right);
			img_lowerRight = (ImageView) view.findViewById(R.id.img_lowerRight);
			img_upperRight = (SimpleDraweeView) view.findViewById(R.id.img_upperRight);
			goods_name_view_right = (TextView) view.findViewById(R.id.goods_name_view_right);
			price_view_right = (TextView) view.findViewById(R.id.price_view_right);
			txt_game_name_right = (TextView) view.findViewById(R.id.txt_game_name_right);
			txt_game_area_right = (TextView) view.findViewById(R.id.txt_game_area_right);
		}
	}

	/**
	 * Implemented by the owner; reload is called when the failure area of a REFRESH_TYPE row is
	 * tapped.
	 */
	public interface RefreshListener{
		public void reload();
	}
	/**
	 * Receives the new selection, either "HOT" or the recovered tag, each time the tag group's
	 * checked button changes.
	 */
	public interface OnTagChangeListener{
		public void onChangeTag(String checked);
	}

}
