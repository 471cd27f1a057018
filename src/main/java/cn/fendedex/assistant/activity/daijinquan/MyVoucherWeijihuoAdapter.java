/*
 * Turns a list of MyGameDataItem wrappers into rows for a voucher screen. Each wrapper's getType
 * picks one of three row kinds, and its getData holds the model that row needs. getView sends each
 * position to a builder for its kind. Voucher rows and more/empty rows reuse convertView through
 * holder objects kept in the view tag, while the history row is a fixed entry that is inflated
 * once. Voucher rows read isShowSell, which callers can toggle, and pass listener on to the
 * btn_xiajia dialog.
 */
package cn.fendedex.assistant.activity.daijinquan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.homepage.adapter.MyGameDataItem;
import cn.fendedex.assistant.http.vo.model.myvoucher.MyVoucherWeijihuoListModel;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 未激活代金券适配器，用于：
 * 1 未激活代金券
 * 2 消费卷历史记录入口
 * 3 更多优惠入口和空记录显示
 */
public class MyVoucherWeijihuoAdapter extends BaseAdapter {
	
    // 警告：这里的常量请挨个+1来定
	public static final int TAG_HISTORY_LIST =0;
	/**
	 * getItemViewType returns these values directly, so they must stay 0, 1 and 2. ListView only
	 * accepts view types from zero up to getViewTypeCount() minus one.
	 */
	public static final int TAG_VOUCHER_LIST =1;
	public static final int TAG_GET_VOUCHER_AND_EMPTY =2;
	
	
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * The caller's list is held as is, not copied. Each item's getType must be one of the TAG
	 * values, and its getData must be of the class the matching builder casts to, or binding
	 * throws ClassCastException.
	 */
	private List<MyGameDataItem> datalist;
	/**
	 * Defaults to true. It only matters for vouchers whose coupon_status is neither 1 nor 4, and a
	 * change shows only on rows bound after it.
	 */
	private boolean isShowSell=true;
    /**
     * The adapter never calls this itself; it only hands it to Utils.showXiajiaDialog.
     */
    private DownProSuccessListener listener;

    /**
     * Implemented by the adapter's owner and forwarded unchanged to the btn_xiajia dialog.
     */
    public interface DownProSuccessListener {
        void refreshView();
    }

	public boolean isShowSell() {
		return isShowSell;
	}

	public void setShowSell(boolean isShowSell) {
		this.isShowSell = isShowSell;
	}

	/**
	 * Click handlers cast context to Activity, BaseActivity and MyVoucherActivity. An application
	 * context would therefore throw on click, not here.
	 */
	public MyVoucherWeijihuoAdapter(Context context,List<MyGameDataItem> datalist, DownProSuccessListener listener) {
		this.mContext = context;
		this.datalist = datalist;
		this.inflater = LayoutInflater.from(context);
        this.listener = listener;
	}

	@Override
	public int getViewTypeCount() {
		// This must equal the number of TAG values. ListView keeps a separate recycle pool per
		// type, which is why each builder can assume convertView came from its own layout.
		return 3;
	}
	
	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the payload, not the wrapper, and null for an empty list or a position past the
		// end.
		if(datalist!=null&&datalist.size()>0&&position<datalist.size()){
			return datalist.get(position).getData();
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return datalist.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The view type decides both the layout and the model class that is cast from getData.
		int tag = getItemViewType(position);
		
		switch (tag) {
		case TAG_VOUCHER_LIST:
			return getVoucherView(position, convertView, parent);
			
		case TAG_HISTORY_LIST:
			return getHistoryView(position, convertView, parent);
			
		case TAG_GET_VOUCHER_AND_EMPTY:
			return getMoreVoucherAndEmptyView(position,convertView, parent);
			
		default:
			break;
		}
		
		return null;
	}

	/**
	 * 获取更多优惠和空提示视图视图
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getMoreVoucherAndEmptyView(int position,View convertView, ViewGroup parent) {
		View view = null;
		ViewHolderGetVoucherAndEmpty vh = null;
		// On reuse the holder comes from the tag, so the findViewById lookups run only once per
		// inflated row.
		if(convertView==null){
			view = inflater.inflate(R.layout.item_voucher_weijihuo_more_empty, null);
			vh = new ViewHolderGetVoucherAndEmpty(view);
			view.setTag(vh);
		}else{
			view = convertView;
			vh = (ViewHolderGetVoucherAndEmpty) convertView.getTag();
		}
		final MyVoucherWeijihuoListModel data = (MyVoucherWeijihuoListModel) datalist.get(position).getData();
		// With no coupons, the empty layout is shown and the link button inside it takes over from
		// btn_take_voucher. For example, an empty coupon_list with one link shows layout_empty
		// plus btn_take_voucher_empty titled with that link, and hides btn_take_voucher.
		if(data.getCoupon_list()==null||data.getCoupon_list().size()<=0){
			vh.layout_empty.setVisibility(View.VISIBLE);
			// 显示空标志,没有领取消费卷按钮
			vh.btn_take_voucher.setVisibility(View.GONE);
			// Only the first entry of coupon_link_list is used, both for the title and for the
			// page opened on click.
			if(data.getCoupon_link_list()!=null&&data.getCoupon_link_list().size()>0){
				vh.btn_take_voucher_empty.setVisibility(View.VISIBLE);
				vh.btn_take_voucher_empty.setText(data.getCoupon_link_list().get(0).title);
				// A new listener is set on every bind, so a recycled row opens the link of the row
				// now shown. The list is read again at click time.
				vh.btn_take_voucher_empty.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UILoader.loadWebPage((Activity)mContext, data.getCoupon_link_list().get(0).url, "");
					}
				});
			}else{
				vh.btn_take_voucher_empty.setVisibility(View.GONE);
			}
			
		}else{
			vh.layout_empty.setVisibility(View.GONE);
			// Coupons exist, so the empty layout is hidden and the link, if any, goes on the
			// normal btn_take_voucher.
			if(data.getCoupon_link_list()!=null&&data.getCoupon_link_list().size()>0){
				vh.btn_take_voucher.setVisibility(View.VISIBLE);
				vh.btn_take_voucher.setText(data.getCoupon_link_list().get(0).title);
				vh.btn_take_voucher.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UILoader.loadWebPage((Activity)mContext, data.getCoupon_link_list().get(0).url, "");
					}
				});
			}else{
				vh.btn_take_voucher.setVisibility(View.GONE);
			}
			
		}
		
		return view;
	}
	
	/**
	 * 获取未激活代金券视图
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getVoucherView(int position, View convertView, ViewGroup parent) {
		View view = null;
		VoucherWeijihuoViewHolder vh = null;
		if(convertView==null){
			view = inflater.inflate(R.layout.item_voucher_weijihuo, null);
			vh = new VoucherWeijihuoViewHolder(view);
			view.setTag(vh);
		}else{
			view = convertView;
			vh = (VoucherWeijihuoViewHolder) convertView.getTag();
		}
		final MyVoucherWeijihuoListModel.Voucher data = (MyVoucherWeijihuoListModel.Voucher) datalist.get(position).getData();
		
		// amount is kept separately because its length sets where the large-text span ends.
		String amount = StringUtil.getDoubleWithoutPointZero(data.getAmount());
		String balanceText = null;
		// A positive sell price adds a second line below the amount; zero or a negative price
		// shows the amount alone.
		if(data.getSell_price()>0){
			String moneyStr = mContext.getString(R.string.shoujia_m,StringUtil.getDoubleWithoutPointZero(data.getSell_price()));
			String str = "\n" + moneyStr;
			balanceText = "￥" + amount + str;
		}else{
			balanceText = "￥" + amount;
		}
		
		SpannableStringBuilder ss=new SpannableStringBuilder(balanceText);
	    // Only the text size is set, in pixels from dipToPx(20); a null family, zero style and
	    // null colours keep the TextView's own values.
	    TextAppearanceSpan tas=new TextAppearanceSpan(null,0,FendedexApp.dipToPx(20),null,null);
	    // The span covers the characters from index 1 to amount.length(), so it skips the leading
	    // currency sign. For example, "￥50\n…" makes only "50" large, and the sell-price line
	    // keeps the normal size.
	    ss.setSpan(tas,1,amount.length()+1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		vh.txt_balance.setText(ss);
		vh.txt_name.setText(data.getName());
		vh.txt_time.setText(mContext.getString(R.string.youxiaoqizhi_m,data.getEnd_time()));

		// 适用游戏列表图标显示
		vh.img_first_icon.setVisibility(View.GONE);
		vh.img_second_icon.setVisibility(View.GONE);
		vh.img_third_icon.setVisibility(View.GONE);
		vh.img_forth_icon.setVisibility(View.GONE);
		vh.txt_anygame.setVisibility(View.GONE);
		// A non-empty game list gets the djq_weijihuo_lanse background and icons; an empty or null
		// list shows txt_anygame on the djq_weijihuo_huangse background.
		if(data.getSuit_game()!=null&&data.getSuit_game().size()>0){
			// 游戏列表有游戏
			vh.txt_balance.setBackgroundResource(R.drawable.djq_weijihuo_lanse);
			// At most four slots are filled, and the loop breaks at index 3. For example, six
			// games show the pictures of games 0 to 2 and more_icon in the fourth slot, while
			// exactly four games show four pictures.
			for(int i=0;i<data.getSuit_game().size();i++){
				// 最多显示4个
				MyVoucherWeijihuoListModel.VoucherSupportGame g = data.getSuit_game().get(i);
				if(i==0){
					if(g.getGame_pic()!=null&&!g.getGame_pic().equals("")){
						vh.img_first_icon.setImageURI(Uri.parse(g.getGame_pic()));
					}else{
						// Passing a null Uri clears any picture left in a recycled view when this
						// game has no pic.
						vh.img_first_icon.setImageURI((Uri) null);
					}
					vh.img_first_icon.setVisibility(View.VISIBLE);
				}else if(i==1){
					if(g.getGame_pic()!=null&&!g.getGame_pic().equals("")){
						vh.img_second_icon.setImageURI(Uri.parse(g.getGame_pic()));
					}else{
						vh.img_second_icon.setImageURI((Uri) null);
					}
					vh.img_second_icon.setVisibility(View.VISIBLE);
				}else if(i==2){
					if(g.getGame_pic()!=null&&!g.getGame_pic().equals("")){
						vh.img_third_icon.setImageURI(Uri.parse(g.getGame_pic()));
					}else{
						vh.img_third_icon.setImageURI((Uri) null);
					}
					vh.img_third_icon.setVisibility(View.VISIBLE);
				}else if(i==3){
					// more_icon stands in for the fourth picture only when there are five or more
					// games.
					if(data.getSuit_game().size()>4){
						vh.img_forth_icon.setImageResource(R.drawable.more_icon);
					}else{
						if(g.getGame_pic()!=null&&!g.getGame_pic().equals("")){
							vh.img_forth_icon.setImageURI(Uri.parse(g.getGame_pic()));
						}else{
							vh.img_forth_icon.setImageURI((Uri) null);
						}
					}
					vh.img_forth_icon.setVisibility(View.VISIBLE);
					break;
				}
			}
		}else{
			// 游戏列表为全部，显示全部，背景为黄色
			vh.txt_anygame.setVisibility(View.VISIBLE);
			vh.txt_balance.setBackgroundResource(R.drawable.djq_weijihuo_huangse);
		}
		
		// The remark row is shown only for a non-empty remark.
		if(data.getRemark()==null||data.getRemark().equals("")){
			vh.layout_remark.setVisibility(View.GONE);
		}else{
			vh.layout_remark.setVisibility(View.VISIBLE);
			vh.txt_remark.setText(data.getRemark());
			// The listener reads the layout to hide from the tag, so it needs no reference to the
			// holder. The row stays hidden only until it is bound again, because the next bind
			// sets it visible.
			vh.img_cancel_remark.setTag(vh.layout_remark);
			vh.img_cancel_remark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((View) v.getTag()).setVisibility(View.GONE);
				}
			});
		}
		
		// Status 1 shows selling_tag and btn_xiajia; status 4 shows shenhe_tag with no button; any
		// other status shows layout_org_type, where btn_sell needs both isShowSell and isCan_sell.
		if(data.getCoupon_status()==1){
			vh.img_voucher_type.setVisibility(View.VISIBLE);
			vh.img_voucher_type.setImageResource(R.drawable.selling_tag);
			vh.layout_org_type.setVisibility(View.GONE);
			vh.btn_xiajia.setVisibility(View.VISIBLE);
		}else if(data.getCoupon_status() == 4){
			vh.img_voucher_type.setVisibility(View.VISIBLE);
			vh.img_voucher_type.setImageResource(R.drawable.shenhe_tag);
			vh.layout_org_type.setVisibility(View.GONE);
			vh.btn_xiajia.setVisibility(View.GONE);
		}
		else{
			vh.img_voucher_type.setVisibility(View.GONE);
			vh.layout_org_type.setVisibility(View.VISIBLE);
			if(isShowSell){
				if(data.isCan_sell()){
					vh.btn_sell.setVisibility(View.VISIBLE);
				}else{
					vh.btn_sell.setVisibility(View.GONE);
				}
			}else{
				vh.btn_sell.setVisibility(View.GONE);
			}

			vh.btn_xiajia.setVisibility(View.GONE);

		}
		
		// All three listeners are set on every bind, whether or not their button is visible, so a
		// recycled row always acts on its current voucher.
		vh.btn_xiajia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.showXiajiaDialog((BaseActivity)mContext,data,listener);
			}
		});
		
		vh.btn_jihuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, VoucherJihuoDialogActivity.class);
				// VoucherJihuoDialogActivity reads this back with getSerializable("data"), so
				// Voucher has to be Serializable.
				intent.putExtra("data", data);
				mContext.startActivity(intent);
			}
		});

		vh.btn_sell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This cast ties the sell button to adapters created with a MyVoucherActivity
				// context.
				Utils.showSellVoucherDialog((MyVoucherActivity) mContext,data);
			}
		});
		
		return view;
	}

	/**
	 * 获取历史记录视图
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getHistoryView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		// The history row carries no per-item data, so a recycled view is returned unchanged, and
		// the click listener is attached only when the row is inflated.
		if(convertView==null){
			view = inflater.inflate(R.layout.item_voucher_weijihuo_history, null);
			
			//历史入口，点击查看历史记录列表
			RelativeLayout layout_history = (RelativeLayout) view.findViewById(R.id.layout_history);
			view.setTag(layout_history);
			layout_history.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MyVoucherHistoryListActivity.class);
					mContext.startActivity(intent);
				}
			});
		}else{
			view = convertView;
		}
		
		return view;
	}

	/**
	 * Built once per inflated item_voucher_weijihuo row and kept in its tag, so that rebinding
	 * only touches these fields.
	 */
	public class VoucherWeijihuoViewHolder{
		TextView txt_balance,txt_name,txt_time;
		LinearLayout layout_org_type;
		RelativeLayout layout_remark;
		Button btn_jihuo,btn_sell,btn_xiajia;
		SimpleDraweeView img_first_icon,img_second_icon,img_third_icon,img_forth_icon;
		ImageView img_voucher_type,img_cancel_remark;
		TextView txt_remark;
		TextView txt_anygame;
		
		public VoucherWeijihuoViewHolder(View layout){
			txt_balance = (TextView) layout.findViewById(R.id.txt_balance);
			txt_name = (TextView) layout.findViewById(R.id.txt_name);
			txt_time = (TextView) layout.findViewById(R.id.txt_time);

			img_first_icon = (SimpleDraweeView) layout.findViewById(R.id.img_first_icon);
			img_second_icon = (SimpleDraweeView) layout.findViewById(R.id.img_second_icon);
			img_third_icon = (SimpleDraweeView) layout.findViewById(R.id.img_third_icon);
			img_forth_icon = (SimpleDraweeView) layout.findViewById(R.id.img_forth_icon);
			txt_anygame = (TextView) layout.findViewById(R.id.txt_anygame);
			
			layout_org_type = (LinearLayout) layout.findViewById(R.id.layout_org_type);
			btn_jihuo = (Button) layout.findViewById(R.id.btn_jihuo);
			btn_sell = (Button) layout.findViewById(R.id.btn_sell);
			btn_xiajia = (Button) layout.findViewById(R.id.btn_xiajia);
			
			img_voucher_type = (ImageView) layout.findViewById(R.id.img_voucher_type);
			txt_remark = (TextView) layout.findViewById(R.id.txt_remark);
			layout_remark = (RelativeLayout) layout.findViewById(R.id.layout_remark);
			img_cancel_remark = (ImageView) layout.findViewById(R.id.img_cancel_remark);
		}
	}
	
	/**
	 * 更多优惠 和 空提示小标签
	 *
	 */
	public class ViewHolderGetVoucherAndEmpty{
		/**
		 * Holds the two link buttons: btn_take_voucher_empty lives inside layout_empty and is used
		 * when there are no coupons, and btn_take_voucher is used otherwise.
		 */
		LinearLayout layout_empty;
		Button btn_take_voucher_empty;
		Button btn_take_voucher;
		
		public ViewHolderGetVoucherAndEmpty(View layout){
			layout_empty = (LinearLayout) layout.findViewById(R.id.layout_empty);
			btn_take_voucher_empty = (Button) layout.findViewById(R.id.btn_take_voucher_empty);
			btn_take_voucher = (Button) layout.findViewById(R.id.btn_take_voucher);
		}
	}
}
