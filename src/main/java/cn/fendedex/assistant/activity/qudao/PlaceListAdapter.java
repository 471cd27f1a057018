/*
 * Renders the flat item list built by PlaceListActivity as four row kinds, chosen by each item's
 * type: a channel header, a row of up to four channel tiles, a hot-products header and a product
 * card. getView dispatches on getItemViewType, and each builder reuses convertView through a
 * holder stored as its tag, so every field a builder sets must be set or reset on each bind.
 * Clicks open channel details, a game page, a product page or a full-size photo viewer. The data
 * each click needs is written into view tags at bind time and read back by shared listeners.
 */
package cn.fendedex.assistant.activity.qudao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.PhotoViewActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.activity.homepage.adapter.ViewHolderPlace;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.product.account.adapter.HotProViewHolder;
import cn.fendedex.assistant.http.vo.model.account.PlaceModel;
import cn.fendedex.assistant.http.vo.model.product.CommentDataModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;

	/**
	 * Type codes must stay within 0 to getViewTypeCount() - 1 because the list's view recycler
	 * uses them as indexes; PlaceListActivity assigns these constants to its items.
	 */
	public static final int PLACE_HEAD_TYPE = 0;
	public static final int PLACE_VIEW_TYPE = 1;
	public static final int HOT_PRO_HEAD_TYPE = 2;
	public static final int HOT_PRO_VIEW_TYPE = 3;

	/**
	 * The same list object the activity clears and refills; it is not copied, so
	 * notifyDataSetChanged shows the refilled contents.
	 */
	private List<MyGameDataItem> datalist;

	public PlaceListAdapter(Context mContext, List<MyGameDataItem> datalist) {
		this.mContext = mContext;
		this.datalist = datalist;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the item's data payload (an empty String, a List of PlaceModel or a
		// ProductInfoModel), or null when position is at or past the end.
		if (datalist != null && datalist.size() > 0 && position < datalist.size()) {
			return datalist.get(position).getData();
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of type constants above, currently four.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		return datalist.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// A type outside the four constants matches no case and returns convertView unchanged.
		switch (type) {
			case PLACE_HEAD_TYPE:
				convertView = getPlaceHeadView(position, convertView, parent);
				break;
			case PLACE_VIEW_TYPE:
				convertView = getPlaceView(position, convertView, parent);
				break;
			case HOT_PRO_HEAD_TYPE:
				convertView = getProHeadView(position, convertView, parent);
				break;
			case HOT_PRO_VIEW_TYPE:
				convertView = getProView(position, convertView, parent);
				break;
		}
		return convertView;
	}

	/**
	 * 热卖商品信息
	 */
	private View getProView(int position, View convertView, ViewGroup parent) {
		// The holder is the card's plain tag; the keyed tag R.id.tag_first set at the end of this
		// method is stored separately and does not replace it.
		HotProViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_account_hot_pro, null);
			holder = new HotProViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HotProViewHolder) convertView.getTag();
		}
		final ProductInfoModel pro = (ProductInfoModel) datalist.get(position).getData();

		// 游戏logo
		if (pro.game_pic != null && !pro.game_pic.equals("")) {
			holder.img_game_icon.setImageURI(Uri.parse(pro.game_pic));
		} else {
			holder.img_game_icon.setImageURI((Uri) null);
		}
		// 设置游戏分类按钮
		holder.img_game_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转游戏分类
				Bundle bundle = new Bundle();
				bundle.putInt("type", 4);
				bundle.putString("gameId", pro.game_id);
				bundle.putString("gameName", pro.game_name);
				bundle.putBoolean("official", true);
				Intent intent = new Intent(mContext, GameInfoActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

		// 游戏名称
		holder.txt_game_name.setText(pro.game_name);
		// 游戏区服
		holder.txt_server_channel.setText(pro.channel_name + "/" + pro.server_name);
		// 发布者
		if (pro.seller_user_nick_name != null && !pro.seller_user_nick_name.equals("")) {
			holder.txt_publisher.setText(pro.seller_user_nick_name);
			holder.txt_publisher.setVisibility(View.VISIBLE);
		} else {
			// The publisher uses INVISIBLE, so its space is kept, while a missing publish time
			// uses GONE and collapses.
			holder.txt_publisher.setVisibility(View.INVISIBLE);
		}
		// 发布时间
		if (pro.publish_time != null && !pro.publish_time.equals("")) {
			holder.txt_publish_time.setText(pro.publish_time);
			holder.txt_publish_time.setVisibility(View.VISIBLE);
		} else {
			holder.txt_publish_time.setVisibility(View.GONE);
		}
		// 处理渠道显示问题
		if (pro.isOfficial_ch_product() || pro.is_8868_official_ch()) {
			holder.layout_place.setVisibility(View.VISIBLE);
			if (pro.is_8868_official_ch()) {
				holder.txt_is_fendedex.setText(R.string.jugameguanfang);
			} else if (pro.isOfficial_ch_product()) {
				holder.txt_is_fendedex.setText(R.string.guanfanghezuo);
			}
			// 渠道点击事件
			holder.layout_place.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The badge opens channel details only when is_to_detail() is true; otherwise
					// a tap does nothing.
					if (pro.is_to_detail()) {
						Intent intent = new Intent(mContext, PlaceDetailActivity.class);
						intent.putExtra("channelId", pro.channel_id);
						intent.putExtra("channelName", pro.channel_name);
						mContext.startActivity(intent);
					}
				}
			});
		} else {
			holder.layout_place.setVisibility(View.GONE);
		}

		// 是否卖家确认
		if (pro.is_confirmed) {
			holder.img_is_confirm.setVisibility(View.VISIBLE);
		} else {
			holder.img_is_confirm.setVisibility(View.GONE);
		}
		// 价格
		holder.txt_price.setText("￥" + StringUtil.getDoubleWithoutPointZero(pro.product_price));
		// 是否续充优惠
		if (pro.is_xc_promotion()) {
			holder.txt_xuchongyouhui.setVisibility(View.VISIBLE);
		} else {
			holder.txt_xuchongyouhui.setVisibility(View.GONE);
		}
		// 是否找回包赔
		if (pro.is_get_back_return_money()) {
			holder.txt_zhaohuibaopei.setVisibility(View.VISIBLE);
		} else {
			holder.txt_zhaohuibaopei.setVisibility(View.GONE);
		}

		// 标题
		holder.txt_title.setText(pro.product_title);
		// 描述
		holder.txt_desc.setText(pro.product_info);

		// 图片
		String[] aBig = pro.getImgs_big();
		String[] aSmall = pro.getImgs_small();
		// Small image i fills slot i for i up to 2. Each slot it shows hides the later slots,
		// empty URLs are skipped, and the loop stops after the third slot. Each slot is tagged
		// with its index and the full big-image list for photoclick. Example: two small images
		// show the first and second slots, leave the third INVISIBLE, and a tap on the second
		// opens the viewer at position 1.
		if (aSmall != null && aSmall.length > 0) {
			holder.layout_imgs.setVisibility(View.VISIBLE);
			for (int i = 0; i < aSmall.length; i++) {
				String urlSmall = aSmall[i];
				if (urlSmall == null || urlSmall.equals("")) {
					continue;
				}
				if (i == 0) {
					holder.img_pro_first.setImageURI(Uri.parse(urlSmall));
					holder.img_pro_first.setVisibility(View.VISIBLE);
					holder.img_pro_second.setVisibility(View.INVISIBLE);
					holder.img_pro_third.setVisibility(View.INVISIBLE);
					holder.img_pro_first.setOnClickListener(photoclick);
					holder.img_pro_first.setTag(R.id.tag_first, 0);
					ArrayList<String> aterList = new ArrayList<String>();
					// Copied into an ArrayList because putStringArrayListExtra in photoclick takes
					// that type.
					aterList.addAll(Arrays.asList(aBig));
					holder.img_pro_first.setTag(R.id.tag_second, aterList);
				} else if (i == 1) {
					holder.img_pro_second.setImageURI(Uri.parse(urlSmall));
					holder.img_pro_second.setVisibility(View.VISIBLE);
					holder.img_pro_third.setVisibility(View.INVISIBLE);
					holder.img_pro_second.setOnClickListener(photoclick);
					holder.img_pro_second.setTag(R.id.tag_first, 1);

					ArrayList<String> aterList = new ArrayList<String>();
					aterList.addAll(Arrays.asList(aBig));
					holder.img_pro_second.setTag(R.id.tag_second, aterList);
				} else if (i == 2) {
					holder.img_pro_third.setImageURI(Uri.parse(urlSmall));
					holder.img_pro_third.setVisibility(View.VISIBLE);
					holder.img_pro_third.setOnClickListener(photoclick);
					holder.img_pro_third.setTag(R.id.tag_first, 2);

					ArrayList<String> aterList = new ArrayList<String>();
					aterList.addAll(Arrays.asList(aBig));
					holder.img_pro_third.setTag(R.id.tag_second, aterList);

					break;
				}
			}
		} else {
			holder.layout_imgs.setVisibility(View.GONE);
		}

		// 评论
		if (pro.comment_tags != null && pro.comment_tags.size() > 0) {
			holder.layout_commend.setVisibility(View.VISIBLE);
			for (int i = 0; i < pro.comment_tags.size(); i++) {
				CommentDataModel item = pro.comment_tags.get(i);
				if (i == 0) {
					holder.txt_commend_first.setText(item.getTag_name());
					holder.txt_commend_first.setVisibility(View.VISIBLE);
					holder.txt_commend_second.setVisibility(View.GONE);
					holder.txt_commend_third.setVisibility(View.GONE);
				} else if (i == 1) {
					holder.txt_commend_second.setText(item.getTag_name());
					holder.txt_commend_second.setVisibility(View.VISIBLE);
					holder.txt_commend_third.setVisibility(View.GONE);
				} else if (i == 2) {
					holder.txt_commend_third.setText(item.getTag_name());
					holder.txt_commend_third.setVisibility(View.VISIBLE);
					break;
				}
			}
		} else {
			holder.layout_commend.setVisibility(View.GONE);
		}

		// 商品点击
		convertView.setTag(R.id.tag_first, pro);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ProductInfoModel tag = (ProductInfoModel) v.getTag(R.id.tag_first);
				// Records the tracking event before opening the product page, which is flagged as
				// a hot account.
				FendedexApp.mtaTrack("click_zhanghaodetail");
				Intent intent = new Intent(v.getContext(), GoodsInfoActivity.class);
				intent.putExtra("product_id", tag.product_id);
				intent.putExtra("is_hot_account", true);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 加载热卖商品标题
	 */
	private View getProHeadView(int position, View convertView, ViewGroup parent) {
		// The header has no data to bind, so a recycled view is returned as it is.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.account_hot_pro_title, null);
		}
		return convertView;
	}

	/**
	 * 加载首页渠道
	 */
	private View getPlaceView(int position, View convertView, ViewGroup parent) {
		// 初始化首页渠道
		ViewHolderPlace holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_place_channles, null);
			holder = new ViewHolderPlace(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderPlace) convertView.getTag();
		}
		List<PlaceModel> placeList = (List<PlaceModel>) datalist.get(position).getData();

		// All four tiles are hidden first so a recycled row does not keep stale tiles; the loop
		// then reveals one tile per channel in order. Example: the last row of 10 channels holds
		// 2, so the third and fourth tiles stay INVISIBLE and keep their width.
		holder.layout_first.setVisibility(View.INVISIBLE);
		holder.layout_second.setVisibility(View.INVISIBLE);
		holder.layout_third.setVisibility(View.INVISIBLE);
		holder.layout_forth.setVisibility(View.INVISIBLE);

		int i = 0;
		for (PlaceModel place : placeList) {
			if (i == 0) {
				holder.layout_first.setVisibility(View.VISIBLE);
				// The icon is set only for a non-empty URL; the name and tag are set on every
				// bind.
				if (place.getOfficial_ch_icon() != null && !place.getOfficial_ch_icon().equals("")) {
					holder.img_place_first.setImageURI(Uri.parse(place.getOfficial_ch_icon()));
				}
				holder.txt_place_name_first.setText(place.getOfficial_ch_name());
				// The tile's plain tag holds its PlaceModel, which placeOnClicklistener reads on a
				// tap.
				holder.layout_first.setTag(place);
				holder.layout_first.setOnClickListener(placeOnClicklistener);
			} else if (i == 1) {
				holder.layout_second.setVisibility(View.VISIBLE);
				if (place.getOfficial_ch_icon() != null && !place.getOfficial_ch_icon().equals("")) {
					holder.img_place_second.setImageURI(Uri.parse(place.getOfficial_ch_icon()));
				}
				holder.txt_place_name_second.setText(place.getOfficial_ch_name());
				holder.layout_second.setTag(place);
				holder.layout_second.setOnClickListener(placeOnClicklistener);
			} else if (i == 2) {
				holder.layout_third.setVisibility(View.VISIBLE);
				if (place.getOfficial_ch_icon() != null && !place.getOfficial_ch_icon().equals("")) {
					holder.img_place_third.setImageURI(Uri.parse(place.getOfficial_ch_icon()));
				}
				holder.txt_place_name_third.setText(place.getOfficial_ch_name());
				holder.layout_third.setTag(place);
				holder.layout_third.setOnClickListener(placeOnClicklistener);
			} else if (i == 3) {
				holder.layout_forth.setVisibility(View.VISIBLE);
				if (place.getOfficial_ch_icon() != null && !place.getOfficial_ch_icon().equals("")) {
					holder.img_place_forth.setImageURI(Uri.parse(place.getOfficial_ch_icon()));
				}
				holder.txt_place_name_forth.setText(place.getOfficial_ch_name());
				holder.layout_forth.setTag(place);
				holder.layout_forth.setOnClickListener(placeOnClicklistener);
			}
			i++;
		}
		return convertView;
	}

	/**
	 * 加载首页渠道标题
	 */
	private View getPlaceHeadView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_place_head, null);
			return convertView;
		} else {
			return convertView;
		}
	}

	// 首页渠道点击事件
	View.OnClickListener placeOnClicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PlaceModel tag = (PlaceModel) v.getTag();
			Intent intent = new Intent(mContext, PlaceDetailActivity.class);
			intent.putExtra("channelId", tag.getOfficial_ch_id());
			intent.putExtra("channelName", tag.getOfficial_ch_name());
			mContext.startActivity(intent);
		}
	};

	// 查看大图
	View.OnClickListener photoclick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(mContext, PhotoViewActivity.class);
			intent.putStringArrayListExtra("urls", (ArrayList<String>) view.getTag(R.id.tag_second));
			intent.putExtra("pos", ((Integer) view.getTag(R.id.tag_first)).intValue());
			intent.putExtra("isMore", true);
			mContext.startActivity(intent);
		}
	};
}
