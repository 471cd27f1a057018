/*
 * Holds one product row's views and fills them in updateView from a ProductInfoModel: channel and
 * server, seller, publish time, price, badge flags, title, description, up to three thumbnails and
 * up to three comment tags. Each thumbnail opens PhotoViewActivity with the full large-image list
 * and its own start position, passed through two view tags that the shared photoclick listener
 * reads. Official-channel products show a place strip whose click opens either a channel detail
 * screen or a channel list screen. setNormalTextViewColor and setTextViewColorToGray switch the
 * main texts between two fixed colors.
 */
package cn.fendedex.assistant.activity.product.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.PhotoViewActivity;
import cn.fendedex.assistant.activity.qudao.PlaceDetailActivity;
import cn.fendedex.assistant.activity.qudao.PlaceListActivity;
import cn.fendedex.assistant.http.vo.model.product.CommentDataModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;

public class GoodsProViewHolder {
	TextView mTxtServerChannel;
	TextView mTxtPublisher;
	TextView mTxtPublishTime;
	TextView mTxtPrice;
	TextView mTxtXuchongyouhui;
	TextView mTxtZhaohuibaopei;
	TextView mTxtRenshouchengbao;
	TextView mTxtIsFendedex;
	TextView mTxtTitle;
	TextView mTxtDesc;

	LinearLayout mLayoutImgs;
	SimpleDraweeView mImgProFirst;
	SimpleDraweeView mImgProSecond;
	SimpleDraweeView mImgProThird;

	TextView mTxtCommendFirst;
	TextView mTxtCommendSecond;
	TextView mTxtCommendThird;
	LinearLayout mLayoutCommend;
	ImageView mImgIsConfirm;
	LinearLayout mLayoutPlace;

	/**
	 * Used as the Context for every Intent this holder launches.
	 */
	Activity mContext;
	
	public GoodsProViewHolder(Activity activity,View view)
	{
		mContext=activity;
		mLayoutPlace = (LinearLayout) view.findViewById(R.id.layout_place);
		mTxtServerChannel = (TextView) view.findViewById(R.id.txt_server_channel);
		mTxtPublisher = (TextView) view.findViewById(R.id.txt_publisher);
		mTxtPublishTime = (TextView) view.findViewById(R.id.txt_publish_time);
		mTxtPrice = (TextView) view.findViewById(R.id.txt_price);
		mTxtXuchongyouhui = (TextView) view.findViewById(R.id.txt_xuchongyouhui);
		mTxtZhaohuibaopei = (TextView) view.findViewById(R.id.txt_zhaohuibaopei);
		mTxtRenshouchengbao = (TextView) view.findViewById(R.id.txt_renshouchengbao);
		
		mTxtIsFendedex = (TextView) view.findViewById(R.id.txt_is_fendedex);
		mTxtTitle = (TextView) view.findViewById(R.id.txt_title);
		mTxtDesc = (TextView) view.findViewById(R.id.txt_desc);

		mLayoutImgs = (LinearLayout) view.findViewById(R.id.layout_imgs);
		mImgProFirst = (SimpleDraweeView) view.findViewById(R.id.img_pro_first);
		mImgProSecond = (SimpleDraweeView) view.findViewById(R.id.img_pro_second);
		mImgProThird = (SimpleDraweeView) view.findViewById(R.id.img_pro_third);
		mTxtCommendFirst = (TextView) view.findViewById(R.id.txt_commend_first);
		mTxtCommendSecond = (TextView) view.findViewById(R.id.txt_commend_second);
		mTxtCommendThird = (TextView) view.findViewById(R.id.txt_commend_third);
		mLayoutCommend = (LinearLayout) view.findViewById(R.id.layout_commend);
		mImgIsConfirm = (ImageView) view.findViewById(R.id.img_is_confirm);
	}

	/**
	 * One listener serves all three thumbnails: it reads tag_second as the list of large URLs and
	 * tag_first as the start index, so both tags must be set on a view before this listener is
	 * attached to it, as updateView does.
	 */
	private View.OnClickListener photoclick = (view) -> {
		Intent intent = new Intent(mContext, PhotoViewActivity.class);
		intent.putStringArrayListExtra("urls", (ArrayList<String>) view.getTag(R.id.tag_second));
		intent.putExtra("pos", (int) view.getTag(R.id.tag_first));
		intent.putExtra("isMore", true);
		mContext.startActivity(intent);
	};

	public void updateView(ProductInfoModel data)
	{
		mTxtServerChannel.setText(data.channel_name + "/" + data.server_name);
		
		if (data.seller_user_nick_name == null || data.seller_user_nick_name.equals("")) {
			// A missing seller uses INVISIBLE, which keeps its space in the row, while a missing
			// publish time below uses GONE.
			mTxtPublisher.setVisibility(View.INVISIBLE);
		} else {
			mTxtPublisher.setText(data.seller_user_nick_name);
			mTxtPublisher.setVisibility(View.VISIBLE);
		}
		// 官方合作渠道或8868官方渠道时显示官方渠道字样
		if (data.isOfficial_ch_product() || data.is_8868_official_ch()) {
			mLayoutPlace.setVisibility(View.VISIBLE);
			// When both flags are true, the is_8868_official_ch text wins because it is checked
			// first.
			if (data.is_8868_official_ch()) {
				mTxtIsFendedex.setText(R.string.jugameguanfang);
			} else if (data.isOfficial_ch_product()) {
				mTxtIsFendedex.setText(R.string.guanfanghezuo);
			}
			// The listener is set on every bind and captures this row's data; is_to_detail chooses
			// the detail screen, which gets the channel id and name, and otherwise the list screen
			// opens with no extras.
			mLayoutPlace.setOnClickListener((view) -> {
				if (data.is_to_detail()) {
						Intent intent = new Intent(mContext, PlaceDetailActivity.class);
						intent.putExtra("channelId", data.channel_id);
						intent.putExtra("channelName", data.channel_name);
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, PlaceListActivity.class);
						mContext.startActivity(intent);
					}
			});
		} else {
			mLayoutPlace.setVisibility(View.GONE);
		}

		if (data.publish_time == null || data.publish_time.equals("")) {
			mTxtPublishTime.setVisibility(View.GONE);
		} else {
			mTxtPublishTime.setText(data.publish_time);
			mTxtPublishTime.setVisibility(View.VISIBLE);
		}

		mTxtPrice.setText("￥" + StringUtil.getDoubleWithoutPointZero(data.product_price));
		if (data.buy_insurance) {
			mTxtRenshouchengbao.setVisibility(View.VISIBLE);
		} else {
			mTxtRenshouchengbao.setVisibility(View.GONE);
		}
		if (data.is_xc_promotion()) {
			mTxtXuchongyouhui.setVisibility(View.VISIBLE);
		} else {
			mTxtXuchongyouhui.setVisibility(View.GONE);
		}
		if (data.is_get_back_return_money()) {
			mTxtZhaohuibaopei.setVisibility(View.VISIBLE);
		} else {
			mTxtZhaohuibaopei.setVisibility(View.GONE);
		}
		
		if(data.is_confirmed){
			mImgIsConfirm.setVisibility(View.VISIBLE);
		}
		else{
			mImgIsConfirm.setVisibility(View.GONE);
		}
		mTxtTitle.setText(data.product_title);
		mTxtDesc.setText(data.product_info);

		String[] imgs_big = data.getImgs_big();
		String[] imgs_small = data.getImgs_small();

		// A null or empty small-image array hides the whole image strip.
		if (imgs_small == null || imgs_small.length <= 0) {
			mLayoutImgs.setVisibility(View.GONE);
		} else {
			mLayoutImgs.setVisibility(View.VISIBLE);
			// All three slots start INVISIBLE so a recycled row shows none of its old images, and
			// INVISIBLE keeps the three-slot spacing.
			mImgProFirst.setVisibility(View.INVISIBLE);
			mImgProSecond.setVisibility(View.INVISIBLE);
			mImgProThird.setVisibility(View.INVISIBLE);
			for (int i = 0; i < imgs_small.length; i++) {
				// A blank URL is skipped but still uses up its index; for example ["", "a", "b"]
				// fills only the second and third slots and leaves the first invisible.
				if (imgs_small[i] == null || imgs_small[i].equals(""))
					continue;
				// The slot is picked by array index, not by how many images are already shown.
				if (i == 0) {
					mImgProFirst.setImageURI(Uri.parse(imgs_small[i]));
					mImgProFirst.setVisibility(View.VISIBLE);
					mImgProSecond.setVisibility(View.INVISIBLE);
					mImgProThird.setVisibility(View.INVISIBLE);
					mImgProFirst.setTag(R.id.tag_first, 0);
					// Each thumbnail gets its own ArrayList of imgs_big because
					// putStringArrayListExtra needs an ArrayList; the stored position indexes this
					// large list, so imgs_big is expected to line up with imgs_small.
					ArrayList<String> imgs = new ArrayList<>();
					imgs.addAll(Arrays.asList(imgs_big));
					mImgProFirst.setTag(R.id.tag_second, imgs);
					mImgProFirst.setOnClickListener(photoclick);
				} else if (i == 1) {
					mImgProSecond.setImageURI(Uri.parse(imgs_small[i]));
					mImgProSecond.setVisibility(View.VISIBLE);
					mImgProThird.setVisibility(View.INVISIBLE);
					mImgProSecond.setTag(R.id.tag_first, 1);
					ArrayList<String> imgs = new ArrayList<>();
					imgs.addAll(Arrays.asList(imgs_big));
					mImgProSecond.setTag(R.id.tag_second, imgs);
					mImgProSecond.setOnClickListener(photoclick);
				} else if (i == 2) {
					mImgProThird.setImageURI(Uri.parse(imgs_small[i]));
					mImgProThird.setVisibility(View.VISIBLE);
					mImgProThird.setTag(R.id.tag_first, 2);
					ArrayList<String> imgs = new ArrayList<>();
					imgs.addAll(Arrays.asList(imgs_big));
					mImgProThird.setTag(R.id.tag_second, imgs);
					mImgProThird.setOnClickListener(photoclick);
					// The loop stops after the third slot; any further images are reached only
					// through the viewer's list.
					break;
				}
			}
		}
		// 评价列表
		if (data.comment_tags == null || data.comment_tags.size() <= 0) {
			mLayoutCommend.setVisibility(View.GONE);
		} else {
			mLayoutCommend.setVisibility(View.VISIBLE);
			// Tags fill in order. Index 0 hides the second and third views first, so a row with
			// fewer tags than the recycled one shows no leftover text. For example, one tag shows
			// only the first view. A fourth or later tag is never shown because of the break at
			// index 2.
			for (int i = 0; i < data.comment_tags.size(); i++) {
				CommentDataModel comment = data.comment_tags.get(i);
				if (i == 0) {
					mTxtCommendFirst.setText(comment.getTag_name());
					mTxtCommendFirst.setVisibility(View.VISIBLE);
					mTxtCommendSecond.setVisibility(View.GONE);
					mTxtCommendThird.setVisibility(View.GONE);
				} else if (i == 1) {
					mTxtCommendSecond.setText(comment.getTag_name());
					mTxtCommendSecond.setVisibility(View.VISIBLE);
					mTxtCommendThird.setVisibility(View.GONE);
				} else if (i == 2) {
					mTxtCommendThird.setText(comment.getTag_name());
					mTxtCommendThird.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}
	
	/**
	 * Both color methods touch the same eight text views; price, badges and images keep their
	 * colors.
	 */
	public void setNormalTextViewColor() {
		mTxtServerChannel.setTextColor(0xff333333);
		mTxtPublisher.setTextColor(0xff333333);
		mTxtPublishTime.setTextColor(0xff333333);
		mTxtTitle.setTextColor(0xff333333);
		mTxtDesc.setTextColor(0xff333333);
		mTxtCommendFirst.setTextColor(0xff333333);
		mTxtCommendSecond.setTextColor(0xff333333);
		mTxtCommendThird.setTextColor(0xff333333);
	}
	
	public void setTextViewColorToGray() {
		mTxtServerChannel.setTextColor(0xffa3a3a3);
		mTxtPublisher.setTextColor(0xffa3a3a3);
		mTxtPublishTime.setTextColor(0xffa3a3a3);
		mTxtTitle.setTextColor(0xffa3a3a3);
		mTxtDesc.setTextColor(0xffa3a3a3);
		mTxtCommendFirst.setTextColor(0xffa3a3a3);
		mTxtCommendSecond.setTextColor(0xffa3a3a3);
		mTxtCommendThird.setTextColor(0xffa3a3a3);
	}
}
