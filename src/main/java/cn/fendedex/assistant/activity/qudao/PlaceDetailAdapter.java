/*
 * Backs an Android list that shows one official channel's page as a mixed feed: a channel header,
 * a rotating banner, a hot-games heading with rows of up to four games, and a hot-products heading
 * with product cards. Each MyGameDataItem supplies a type code and a data object, and getView
 * routes the row by that code to one builder, which casts the data to the model that type carries.
 * Builders reuse convertView through holders kept as view tags. Click listeners open detail,
 * photo-viewer or game-list screens, and the banner and hot-game builders fill the fields (advs,
 * rg, subTypeId, subTypeName) that the banner switch listener and the more-games listener read
 * later.
 */
package cn.fendedex.assistant.activity.qudao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.PhotoViewActivity;
import cn.fendedex.assistant.activity.game.Game8868Activity;
import cn.fendedex.assistant.activity.homepage.adapter.BannerViewHolder;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.homepage.adapter.ViewFlowAdapter;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.product.account.HotGameViewHolder;
import cn.fendedex.assistant.activity.product.account.adapter.HotProViewHolder;
import cn.fendedex.assistant.entity.game.Game;
import cn.fendedex.assistant.http.vo.model.account.AccountHomeModel;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.product.CommentDataModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.widget.ViewFlow;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaceDetailAdapter extends BaseAdapter{

	/**
	 * Row type codes returned by MyGameDataItem.getType; each must stay in the range 0 to
	 * getViewTypeCount() - 1, because ListView uses the code to pick a recycled view pool.
	 */
	public static final int PLACE_TAG_TYPE = 0;
	public static final int BANNER_TYPE = 1;
	public static final int HOT_GAME_HEAD = 2;
	public static final int HOT_GAME_VIEW_TYPE = 3;
	public static final int HOT_PRO_HEAD = 4;
	public static final int HOT_PRO_VIEW_TYPE = 5;
	/**
	 * The caller's list is kept as passed, not copied, so changes to it show up after
	 * notifyDataSetChanged.
	 */
	private List<MyGameDataItem> datalist;
	private Context mContext;
	private LayoutInflater inflater;
	private String channelId;
	/**
	 * Banner models and the banner's indicator group, set while the banner row is first inflated
	 * and read by switchListener on every page switch.
	 */
	private List<BannerByTagModel> advs;
	private RadioGroup rg;
	/**
	 * Sub type of the first non-null hot game, filled lazily by getHotGameView and passed on by
	 * moreGameClickListener; stays null until a hot-game row has been bound.
	 */
	private String subTypeId;
	private String subTypeName;

	public PlaceDetailAdapter(Context context,List<MyGameDataItem> list,String channelId){
		mContext = context;
		datalist = list;
		inflater = LayoutInflater.from(context);
		this.channelId = channelId;
	}
	@Override
	public int getCount() {
		// Unlike getItem, this has no null guard, so the list must be non-null before the adapter
		// is attached.
		return datalist.size();
	}

	@Override
	public int getViewTypeCount() {
		// Must match the six type constants; a larger type code than this count makes ListView
		// fail when recycling.
		return 6;
	}
	@Override
	public Object getItem(int position) {
		// Returns the row's payload, or null for an index at or past the end; a negative index is
		// not guarded.
		if(datalist != null && datalist.size() > 0 && position < datalist.size()){
			return datalist.get(position).getData();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
			// No bounds check here; ListView only asks for positions below getCount().
			return datalist.get(position).getType();

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		int itemType = getItemViewType(position);
		// convertView comes from the pool of the same view type, so each builder can cast its tag
		// to its own holder class.
		switch (itemType) {
		case PLACE_TAG_TYPE:
			view = getPlaceTagView(position, view, parent);
			break;
		case BANNER_TYPE:
			view = getBannerView(position, view, parent);
			break;
		case HOT_GAME_HEAD:
			view = getHotGameHead(position, view, parent);
			break;
		case HOT_GAME_VIEW_TYPE:
			view = getHotGameView(position, view, parent);
			break;
		case HOT_PRO_HEAD:
			view = getHotProHead(position, view, parent);
			break;
		case HOT_PRO_VIEW_TYPE:
			view = getHotProView(position, view, parent);
			break;

		// An unknown type code leaves convertView untouched, which may be null.
		default:
			break;
		}
		return view;
	}


	/**
	 * Binds a product card: game icon, server and channel, seller, time, official badge, price,
	 * service flags, title, up to three thumbnails and up to three comment tags. Every optional
	 * part is shown or hidden on each bind because a recycled view may still show the last
	 * product's state.
	 */
	private View getHotProView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		HotProViewHolder holder;
		if(view == null){
			view = inflater.inflate(R.layout.item_account_hot_pro, null);
			holder = new HotProViewHolder(view);
			// The holder takes the plain tag; the product later goes under the keyed tag
			// R.id.tag_first so the two do not overwrite each other.
			view.setTag(holder);
		}else{
			holder = (HotProViewHolder) view.getTag();
		}
		final ProductInfoModel pro = (ProductInfoModel) datalist.get(position).getData();
		if(pro.game_pic != null && !pro.game_pic.equals("")){
			holder.img_game_icon.setImageURI(Uri.parse(pro.game_pic));
		}else{
			// Clearing the image matters on a recycled view, or the previous product's icon would
			// stay.
			holder.img_game_icon.setImageURI((Uri) null);
		}
		// Opens the game's info screen with the same extras gameItemClickListener builds, but
		// taken from the product instead of a Game.
		holder.img_game_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
				mBundle.putInt("type", 4);
				mBundle.putString("gameId", pro.game_id);
				mBundle.putString("gameName", pro.game_name);
				mBundle.putString("subTypeId", pro.product_subtype_id);
				mBundle.putString("subTypeName", pro.product_subtype_name);
				mBundle.putBoolean("official", true);
				Intent _intent = new Intent(mContext,GameInfoActivity.class);
				_intent.putExtras(mBundle);
				mContext.startActivity(_intent);
			}
		});
		holder.txt_game_name.setText(pro.game_name);
		holder.txt_server_channel.setText(pro.channel_name + "/" + pro.server_name);
		if(pro.seller_user_nick_name != null && !pro.seller_user_nick_name.equals("")){
			holder.txt_publisher.setText(pro.seller_user_nick_name);
			holder.txt_publisher.setVisibility(View.VISIBLE);
		}else{
			//不显示发布人信息
			holder.txt_publisher.setVisibility(View.INVISIBLE);
		}

		if(pro.publish_time != null && !pro.publish_time.equals("")){
			holder.txt_publish_time.setText(pro.publish_time);
			holder.txt_publish_time.setVisibility(View.VISIBLE);
		}else{
			holder.txt_publish_time.setVisibility(View.GONE);
		}

		// When both flags are true the jugameguanfang label wins, since the is_8868_official_ch
		// check comes first.
		if(pro.isOfficial_ch_product() || pro.is_8868_official_ch()){
			holder.layout_place.setVisibility(View.VISIBLE);
			if(pro.is_8868_official_ch()){
				holder.txt_is_fendedex.setText(R.string.jugameguanfang);
			}else if(pro.isOfficial_ch_product()){
				holder.txt_is_fendedex.setText(R.string.guanfanghezuo);
			}
		}else{
			holder.layout_place.setVisibility(View.GONE);
		}

		if(pro.is_confirmed){
			holder.img_is_confirm.setVisibility(View.VISIBLE);
		}else{
			holder.img_is_confirm.setVisibility(View.GONE);
		}

		holder.txt_price.setText("￥" + StringUtil.getDoubleWithoutPointZero(pro.product_price));


		//续充优惠
		if(pro.is_xc_promotion()){
			holder.txt_xuchongyouhui.setVisibility(View.VISIBLE);
		}else{
			holder.txt_xuchongyouhui.setVisibility(View.GONE);
		}

		//找回包赔
		if(pro.is_get_back_return_money()){
			holder.txt_zhaohuibaopei.setVisibility(View.VISIBLE);
		}else{
			holder.txt_zhaohuibaopei.setVisibility(View.GONE);
		}
		holder.txt_title.setText(pro.product_title);
		holder.txt_desc.setText(pro.product_info);

		// Thumbnails come from the small array, but each one's tap opens the big array, so index i
		// of both arrays must refer to the same picture.
		String[] images = pro.getImgs_big();
		String[] images_small = pro.getImgs_small();
		if(images_small != null && images_small.length > 0){
			holder.layout_imgs.setVisibility(View.VISIBLE);
			// Only the first three small images are used; the loop breaks once slot 2 is filled.
			// For two images, slot 0 hides slots 1 and 2, then slot 1 shows itself, leaving slot 2
			// INVISIBLE so the two pictures keep their width.
			for(int i=0;i<images_small.length;i++){
				if(images_small[i] != null && !images_small[i].equals("")){
					if(i == 0){
						holder.img_pro_first.setImageURI(Uri.parse(images_small[i]));
						holder.img_pro_first.setVisibility(View.VISIBLE);
						{
							//占位置
							holder.img_pro_second.setVisibility(View.INVISIBLE);
							holder.img_pro_third.setVisibility(View.INVISIBLE);
						}
						holder.img_pro_first.setOnClickListener(photoclick);
						// Index i goes under tag_first and the big-image list under tag_second;
						// photoclick reads both to start the viewer on the tapped picture.
						holder.img_pro_first.setTag(R.id.tag_first,0);
						// A fresh ArrayList is needed because photoclick casts the tag to
						// ArrayList, and Arrays.asList returns a fixed-size list of another class
						// that would fail that cast.
						List<String> list1 = new ArrayList<String>();
						list1.addAll(Arrays.asList(images));
						holder.img_pro_first.setTag(R.id.tag_second, list1);
					}else if(i == 1){
						holder.img_pro_second.setImageURI(Uri.parse(images_small[i]));
						holder.img_pro_second.setVisibility(View.VISIBLE);
						{
							//占位置
							holder.img_pro_third.setVisibility(View.INVISIBLE);
						}
						holder.img_pro_second.setOnClickListener(photoclick);
						holder.img_pro_second.setTag(R.id.tag_first, 1);
						List<String> list2 = new ArrayList<String>();
						list2.addAll(Arrays.asList(images));
						holder.img_pro_second.setTag(R.id.tag_second, list2);
					}else if(i == 2){
						holder.img_pro_third.setImageURI(Uri.parse(images_small[i]));
						holder.img_pro_third.setVisibility(View.VISIBLE);
						holder.img_pro_third.setOnClickListener(photoclick);
						holder.img_pro_third.setTag(R.id.tag_first, 2);
						List<String> list3 = new ArrayList<String>();
						list3.addAll(Arrays.asList(images));
						holder.img_pro_third.setTag(R.id.tag_second, list3);
						break;
					}
				}
			}
		}else{
			holder.layout_imgs.setVisibility(View.GONE);
		}
		//评论标签
		if(pro.comment_tags != null && pro.comment_tags.size() > 0){
			holder.layout_commend.setVisibility(View.VISIBLE);
			// Same slot scheme as the thumbnails but with GONE, so one or two tags take only the
			// room they need; tags after the third are ignored.
			for(int i=0;i<pro.comment_tags.size();i++){
				CommentDataModel cm = pro.comment_tags.get(i);
				if(i == 0){
					holder.txt_commend_first.setText(cm.getTag_name());
					holder.txt_commend_first.setVisibility(View.VISIBLE);
					{
						holder.txt_commend_second.setVisibility(View.GONE);
						holder.txt_commend_third.setVisibility(View.GONE);
					}
				}else if(i == 1){
					holder.txt_commend_second.setText(cm.getTag_name());
					holder.txt_commend_second.setVisibility(View.VISIBLE);
					{
						holder.txt_commend_third.setVisibility(View.GONE);
					}
				}else if(i == 2){
					holder.txt_commend_third.setText(cm.getTag_name());
					holder.txt_commend_third.setVisibility(View.VISIBLE);
					break;
				}
			}
		}else{
			holder.layout_commend.setVisibility(View.GONE);
		}
		// The product is stored on the row so the click handler reads the model currently bound to
		// this view.
		view.setTag(R.id.tag_first,pro);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProductInfoModel product = (ProductInfoModel) v.getTag(R.id.tag_first);
				// Logs a tracking event before opening the goods detail screen.
				FendedexApp.mtaTrack("click_zhanghaodetail");
				Intent intent=new Intent(v.getContext(),GoodsInfoActivity.class);
				intent.putExtra("product_id", product.product_id);
				intent.putExtra("is_hot_account", true);
				mContext.startActivity(intent);
			}
		});
		return view;

	}
	/**
	 * Shared by all thumbnail views; it relies on the index and image list that getHotProView
	 * stores in the keyed tags, and the index tag must be an Integer or the unboxing cast fails.
	 */
	View.OnClickListener photoclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,PhotoViewActivity.class);
			intent.putStringArrayListExtra("urls", (ArrayList<String>)v.getTag(R.id.tag_second));
			intent.putExtra("pos", ((Integer)v.getTag(R.id.tag_first)).intValue());
			intent.putExtra("isMore", true);
			mContext.startActivity(intent);
		}
	};
	/**
	 * Heading rows carry no data, so an inflated view is returned as is on reuse.
	 */
	private View getHotProHead(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null){
			view = inflater.inflate(R.layout.account_hot_pro_title, null);
		}
		return view;
	}
	private View getHotGameView(int position, View convertView, ViewGroup parent) {

		HotGameViewHolder holder = null;
		View view = convertView;
		if(view == null){
			view = inflater.inflate(R.layout.layout_account_games_item, null);
			holder = new HotGameViewHolder(view);
			view.setTag(holder);
		}else{
			holder = (HotGameViewHolder) view.getTag();
		}
			// Shows up to four games in one row. Slots past the list size are hidden.
			List<Game> hotgames = (List<Game>) datalist.get(position).getData();
			int size = hotgames.size();
			// All four slots start INVISIBLE on each bind, so a recycled row with fewer games
			// hides the extra slots but keeps the grid spacing.
			holder.layout_first_hot_game.setVisibility(View.INVISIBLE);
			holder.layout_second_hot_game.setVisibility(View.INVISIBLE);
			holder.layout_third_hot_game.setVisibility(View.INVISIBLE);
			holder.layout_forth_hot_game.setVisibility(View.INVISIBLE);
			if(size > 0){
				Game first = hotgames.get(0);
				// Only the first bound row with a non-null first game sets the sub type; later
				// rows do not overwrite it while it is non-empty.
				if(first != null && (subTypeId == null || subTypeId.equals(""))){
					// The empty-string concatenation turns the sub type id to text whatever its
					// declared type, as moreGameClickListener puts it as a String extra.
					subTypeId = first.getProduct_subtype_id() + "";
					subTypeName = first.getProduct_subtype_name();
				}
				if(first != null){
					holder.layout_first_hot_game.setVisibility(View.VISIBLE);
					holder.img_first_icon.setImageURI(Uri.parse(first.getGame_pic_url()));
					holder.txt_first_name.setText(first.getGame_name());
					// Fills the count into the zaishouzhanghao text by plain replacement of "%s";
					// with a count of 12, "%s" becomes "12".
					String servers = mContext.getString(R.string.zaishouzhanghao).replace("%s", first.getAccount_product_count() + "");
					holder.txt_first_dis.setText(servers);
					holder.txt_first_dis.setVisibility(View.VISIBLE);
					// The Game goes into the plain tag of the slot layout, where
					// gameItemClickListener reads it back.
					holder.layout_first_hot_game.setTag(first);
					holder.layout_first_hot_game.setOnClickListener(gameItemClickListener);
				}else{
					// A null entry in the game list becomes an all-games tile with the more icon,
					// which opens the game list screen instead of one game.
					holder.layout_first_hot_game.setVisibility(View.VISIBLE);
					holder.txt_first_name.setText(R.string.quanbuyouxi);
					holder.img_first_icon.setImageResource(R.drawable.more_icon);
					holder.layout_first_hot_game.setOnClickListener(moreGameClickListener);
					holder.layout_second_hot_game.setVisibility(View.INVISIBLE);
					holder.layout_third_hot_game.setVisibility(View.INVISIBLE);
					holder.layout_forth_hot_game.setVisibility(View.INVISIBLE);
				}
				if(size > 1){
					Game second = hotgames.get(1);
					if(second != null){
						holder.layout_second_hot_game.setVisibility(View.VISIBLE);
						holder.img_second_icon.setImageURI(Uri.parse(second.getGame_pic_url()));
						holder.txt_second_name.setText(second.getGame_name());
						String servers = mContext.getString(R.string.zaishouzhanghao).replace("%s", second.getAccount_product_count() + "");
						holder.txt_second_dis.setText(servers);
						holder.txt_second_dis.setVisibility(View.VISIBLE);
						holder.layout_second_hot_game.setTag(second);
						holder.layout_second_hot_game.setOnClickListener(gameItemClickListener);
					}else{
						holder.layout_second_hot_game.setVisibility(View.VISIBLE);
						holder.txt_second_name.setText(R.string.quanbuyouxi);
						holder.img_second_icon.setImageResource(R.drawable.more_icon);
						holder.layout_second_hot_game.setOnClickListener(moreGameClickListener);
						holder.layout_third_hot_game.setVisibility(View.INVISIBLE);
						holder.layout_forth_hot_game.setVisibility(View.INVISIBLE);
					}
					if(size > 2){
						Game third = hotgames.get(2);
						if(third != null){
							holder.layout_third_hot_game.setVisibility(View.VISIBLE);
							holder.img_third_icon.setImageURI(Uri.parse(third.getGame_pic_url()));
							holder.txt_third_name.setText(third.getGame_name());
							String servers = mContext.getString(R.string.zaishouzhanghao).replace("%s", third.getAccount_product_count() + "");
							holder.txt_third_dis.setText(servers);
							holder.txt_third_dis.setVisibility(View.VISIBLE);
							holder.layout_third_hot_game.setTag(third);
							holder.layout_third_hot_game.setOnClickListener(gameItemClickListener);
						}else{
							holder.layout_third_hot_game.setVisibility(View.VISIBLE);
							holder.txt_third_name.setText(R.string.quanbuyouxi);
							holder.img_third_icon.setImageResource(R.drawable.more_icon);
							holder.layout_third_hot_game.setOnClickListener(moreGameClickListener);
							holder.layout_forth_hot_game.setVisibility(View.INVISIBLE);
						}
						if(size > 3){
							Game forth = hotgames.get(3);
							if(forth != null){
								holder.layout_forth_hot_game.setVisibility(View.VISIBLE);
								holder.img_forth_icon.setImageURI(Uri.parse(forth.getGame_pic_url()));
								holder.txt_forth_name.setText(forth.getGame_name());
								String servers = mContext.getString(R.string.zaishouzhanghao).replace("%s", forth.getAccount_product_count() + "");
								holder.txt_forth_dis.setText(servers);
								holder.txt_forth_dis.setVisibility(View.VISIBLE);
								holder.layout_forth_hot_game.setTag(forth);
								holder.layout_forth_hot_game.setOnClickListener(gameItemClickListener);
							}else{
								holder.layout_forth_hot_game.setVisibility(View.VISIBLE);
								holder.txt_forth_name.setText(R.string.quanbuyouxi);
								holder.img_forth_icon.setImageResource(R.drawable.more_icon);
								holder.layout_forth_hot_game.setOnClickListener(moreGameClickListener);
							}
						}
					}
				}
			}
		return view;
	}
	/**
	 * The hot-game heading, like the product heading, is static.
	 */
	private View getHotGameHead(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null){
			view = inflater.inflate(R.layout.account_hot_game_title, null);
		}
		return view;
	}

	//banner广告
	private View getBannerView(int position, View convertView, ViewGroup parent) {

		BannerViewHolder holder;
		View view = convertView;

		if(view == null){
			// All setup happens only when the view is first inflated; a reused banner view is
			// returned as is and keeps its adapter and timer.
			view = inflater.inflate(R.layout.layout_banner, null);
			holder = new BannerViewHolder(view);
			ViewGroup.LayoutParams params = holder.viewflow.getLayoutParams();
			WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
			//设置图片的高度与屏幕宽度成比例
			params.height = (int) (wm.getDefaultDisplay().getWidth() * 0.3888889F);
			holder.viewflow.setLayoutParams(params);
			view.setTag(holder);
			// Stores the banner list and indicator in fields because switchListener, defined
			// outside this method, needs them on every page switch.
			advs = (List<BannerByTagModel>) datalist.get(position).getData();
			holder.view_space.setVisibility(View.VISIBLE);
			if(advs != null && advs.size() > 0){
				rg = holder.indicator;
				ViewFlowAdapter adapter = new ViewFlowAdapter(mContext, advs,"official_channel_page");
				holder.viewflow.setAdapter(adapter);
				holder.viewflow.setmSideBuffer(advs.size());
				holder.viewflow.setOnViewSwitchListener(switchListener);
				Utils.setIndicatorIcon(holder.indicator,advs.size(),mContext);

				//设置的是轮播，轮播条数至少两条
				if(advs.size() > 1){
					// Starting at count times 1000 lets the user swipe back from the first page,
					// and since that start is a multiple of the count, position modulo count is 0
					// and the first indicator is checked; with 3 banners the start is 3000.
					holder.viewflow.setSelection(advs.size()*1000);
					// Auto-rotation runs only with two or more banners; a single banner stays
					// still.
					holder.viewflow.setTimeSpan(6000L);
					holder.viewflow.startAutoFlowTimer();
				}
			}
		}
		return view;
	}
	View.OnClickListener moreGameClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sends the channel and the sub type captured by getHotGameView; both sub type extras
			// are null if no hot-game row was bound first.
			Intent intent = new Intent(mContext,Game8868Activity.class);
			intent.putExtra("channelId", channelId);
			intent.putExtra("subTypeId", subTypeId);
			intent.putExtra("subTypeName", subTypeName);
			intent.putExtra("position", "official_channel");
			mContext.startActivity(intent);
		}
	};
	ViewFlow.ViewSwitchListener switchListener =new ViewFlow.ViewSwitchListener() {

		@Override
		public void onSwitched(View view, int position) {
			// Maps the virtual page to a banner index: position 3004 with 3 banners gives 1.
			// RadioGroup.check takes a view id, so this selects the right dot only when the
			// indicator buttons carry ids 0 to count - 1.
			rg.check(position % advs.size());
		}
	};

	View.OnClickListener gameItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the Game that getHotGameView stored in the slot's plain tag; all-games tiles
			// use moreGameClickListener instead, so a tag is always set here.
			Game game = (Game) v.getTag();
			final Intent intent = new Intent(mContext, GameInfoActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putInt("type", 4);
			mBundle.putString("subTypeId", game.getProduct_subtype_id()+"");
			mBundle.putString("subTypeName", game.getProduct_subtype_name());
			mBundle.putBoolean("official", true);
			mBundle.putString("gameId", game.getGame_id());
			mBundle.putString("gameName", game.getGame_name());
			intent.putExtras(mBundle);
			mContext.startActivity(intent);
			FendedexApp.mtaTrack("click_gamedetail");
		}
	};

	/**
	 * Holder for the channel header row, created once per inflated header view.
	 */
	public class PlaceTagViewHolder {
		SimpleDraweeView img_place_bg;
		SimpleDraweeView img_place_icon;
		TextView txt_place_name;

		public PlaceTagViewHolder(View view) {
			this.img_place_bg = (SimpleDraweeView) view.findViewById(R.id.img_place_bg);
			this.img_place_icon = (SimpleDraweeView) view.findViewById(R.id.img_place_icon);
			this.txt_place_name = (TextView) view.findViewById(R.id.txt_place_name);
		}
	}

	/**
	 * The channel header is bound only when inflated; a reused view keeps the first
	 * AccountHomeModel it showed.
	 */
	private View getPlaceTagView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null){
			view = inflater.inflate(R.layout.item_place_tag, null);
			PlaceTagViewHolder holder = new PlaceTagViewHolder(view);
			view.setTag(holder);
			AccountHomeModel my = (AccountHomeModel) datalist.get(position).getData();
			// An empty or null URL leaves the image view as the layout defines it.
			if(my.getOfficial_ch_bg_url() != null && !my.getOfficial_ch_bg_url().equals("")){
				holder.img_place_bg.setImageURI(Uri.parse(my.getOfficial_ch_bg_url()));
			}
			if(my.getOfficial_ch_icon() != null && !my.getOfficial_ch_icon().equals("")){
				holder.img_place_icon.setImageURI(Uri.parse(my.getOfficial_ch_icon()));
			}
			// The channel name is filled into the _s_guanfangpindao format string through
			// getString's format arguments.
			holder.txt_place_name.setText(mContext.getString(R.string._s_guanfangpindao,my.getOfficial_ch_name()));
		}
		return view;
	}
}
