/*
 * Turns a list of coupon records into rows inflated from pw_item_my_coupon. Each row keeps a
 * ViewHolder in its tag, so recycled rows skip inflation and view lookup. The list given to the
 * constructor is read directly on every call, so the owning activity changes it and then calls
 * notifyDataSetChanged. ViewHolder.bindCoupon fills a row: it picks backgrounds and text colour
 * from status_desc, shows the amount stored in hundredths as yuan, sets threshold text from
 * coupon_type, and keeps only the part of the expiry time before the first space.
 */
package cn.fendedex.assistant.activity.peiwan.user;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.entity.pwconstant.PwCouponDesc;
import cn.fendedex.assistant.http.pwvo.model.GetMyPwCouponsModel;
import cn.fendedex.assistant.util.StringUtil;

import java.util.List;

public class PwMyCouponAdapter extends BaseAdapter{

	Activity context;
	List<GetMyPwCouponsModel.CouponInfo> coupons;

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView and getCoupon are not asked for any position.
		return coupons==null?0:coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return getCoupon(position);
	}

	public GetMyPwCouponsModel.CouponInfo getCoupon(int position){
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public PwMyCouponAdapter(Activity context,List<GetMyPwCouponsModel.CouponInfo>
							 coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse the ViewHolder from the tag. For a non-null coupon, bindCoupon sets
		// all seven views, so nothing from the previous row is left.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pw_item_my_coupon, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.bindCoupon(getCoupon(position));
		return convertView;
	}

	class ViewHolder{
		@BindView(R.id.txt_price) TextView txtPrice;
		@BindView(R.id.txt_menkan) TextView txtMenkan;
		@BindView(R.id.layout_title) LinearLayout layoutTitle;
		@BindView(R.id.txt_name) TextView txtName;
		@BindView(R.id.txt_desc) TextView txtDesc;
		@BindView(R.id.txt_time) TextView txtTime;
		@BindView(R.id.txt_status) TextView txtStatus;

		ViewHolder(View root){
			ButterKnife.bind(this,root);
		}

		public void bindCoupon(GetMyPwCouponsModel.CouponInfo coupon){
			if(coupon==null){
				return;
			}

			// Only the exact status "OK" gets the usable styling; any other value gets the
			// disabled look.
			switch (coupon.status_desc){
				case "OK":
					layoutTitle.setBackgroundResource(R.drawable
							.pw_daijinquan);
					txtStatus.setBackgroundResource(R.drawable.pw_coupon_status_bg_enable);
					txtStatus.setTextColor(0xFFFF1141);
					break;
				default:
					layoutTitle.setBackgroundResource(R.drawable
							.pw_daijinquan_bukeyong);
					txtStatus.setBackgroundResource(R.drawable.pw_coupon_status_bg_disable);
					txtStatus.setTextColor(0xFF999999);
					break;
			}
			txtStatus.setText(PwCouponDesc.getStatusName(coupon.status_desc));

			/**
			 * 设置金额
			 */
			SpannableStringBuilder priceSpan=new SpannableStringBuilder(StringUtil.getDoubleWithoutPointZero
					(coupon.coupon_money/100.0f)
					+"元");
			// The amount is in hundredths, so 1550 is passed as 15.5. The span covers every
			// character except the last, the yuan sign, and sets the number's size to 30 dp
			// converted to pixels.
			priceSpan.setSpan(new TextAppearanceSpan(null,0, FendedexApp.dipToPx
					(30), null, null),0,priceSpan.length()-1,Spanned
					.SPAN_EXCLUSIVE_INCLUSIVE);
			txtPrice.setText(priceSpan);

			// Unknown coupon types set an empty threshold text, so a recycled row does not keep
			// the previous coupon's text.
			switch (coupon.coupon_type){
				case "moneyoff":
					// The threshold is divided by 100 like the amount, so 5000 is passed to
					// StringUtil.getDoubleWithoutPointZero as 50.
					txtMenkan.setText("满"+StringUtil.getDoubleWithoutPointZero(coupon
							.coupon_price_limit/100.0f)+"元使用");
					break;
				case "nolimit":
					txtMenkan.setText("无门槛");
					break;
				default:
					txtMenkan.setText("");
					break;
			}

			txtName.setText(coupon.coupon_name);

			txtDesc.setText(PwCouponDesc.getRangeName(coupon.coupon_range_desc));

			String[]
			expireTime=coupon.expire_time.split(" ");
			// Only the text before the first space is shown; a value with no space is shown whole.
			String time=expireTime[0];
			txtTime.setText("有效期至"+time);
		}
	}

}
