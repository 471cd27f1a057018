/*
 * Renders one product's detail page in a fragment. onCreateView looks up the containers and reads
 * the hot-account flag. The host then calls updateView with a ProductInfoModel, which rebuilds the
 * general, attribute, picture, question and seller sections from scratch. Picture rows stay empty
 * placeholders until showCutImage is called; it loads images into the rows now on screen, using
 * the model that updateView stored. The countdown timer created by updateView is shared with
 * onResume and onPause, which start and cancel it.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.PhotoViewActivity;
import cn.fendedex.assistant.activity.product.BaseProductFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.ScreenerActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.entity.constant.ProductTradeModeConst;
import cn.fendedex.assistant.entity.product.ProductListFilter;
import cn.fendedex.assistant.http.vo.model.product.GoodsQuestion;
import cn.fendedex.assistant.http.vo.model.product.ProductBindVerifyAttr;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.Utils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class GoodsDetailsFragment extends BaseProductFragment {
	private LinearLayout generalInfoLayout; //常规信息
	private LinearLayout productInfoLayout; // 账号信息
	private LinearLayout productPicLayout; //商品图片
	private LinearLayout askInfoLayout; //常见问题

	/**
	 * Countdown for the purchase deadline. It is created in updateView through Utils.setDownTime
	 * and is null until then, so the lifecycle hooks skip it.
	 */
	private CountDownTimer timer;

	private TextView sellerView;
	private TextView sellerOnlineTimeView;
	private TextView sellerOnlineTimeViewOfficial;
	private TextView screenerTv;
	/**
	 * Display size, captured once in onCreateView. showCutImage uses the width to size loaded
	 * images and both values for its initial visibility rect.
	 */
	private int screenWidth, screenHeight;

	/**
	 * Last model passed to updateView. showCutImage reads its big-image URLs by child index, so
	 * updateView must run before images are shown.
	 */
	private ProductInfoModel productInfoModel;

	private TextView sellerSuccessInfoView;
	private LinearLayout moreAccountLayout;
	/**
	 * Read from the "is_hot_account" argument; decides whether updateView shows the more-accounts
	 * entry.
	 */
	private Boolean isHotAccount = false;
	private SimpleDraweeView iconView;
	private TextView gameView;
	private LinearLayout recommendLayout;
	private View llAsk;

	@Override
	public void onInitData() {
	}
	
	@Override
	public void onResume() {
		// Restarts the countdown when the page returns to the foreground. Together with the cancel
		// in onPause, no ticks run while the page is hidden.
		if(timer != null) {
			timer.start();
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		if(timer != null) {
			timer.cancel();
		}
		super.onPause();
	}

	/**
	 * Top of the question section relative to its parent, for the host to scroll to. The value
	 * only means something after onCreateView and layout have run.
	 */
	public int getAskLayoutTop(){
		return llAsk.getTop();
	}

	@Override
	public String getFragmentTag() {
		return "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_goods_details, null);
		this.generalInfoLayout = (LinearLayout) v.findViewById(R.id.general_info_layout);
		this.productInfoLayout = (LinearLayout) v.findViewById(R.id.product_info_layout);
		this.productPicLayout = (LinearLayout) v.findViewById(R.id.product_pic_layout);
		this.llAsk = v.findViewById(R.id.ll_ask);
		this.askInfoLayout = (LinearLayout) v.findViewById(R.id.ask_info_layout);
		this.sellerView = (TextView) v.findViewById(R.id.seller_info_view);
		this.sellerOnlineTimeView = (TextView) v.findViewById(R.id.seller_online_view);
		this.sellerOnlineTimeViewOfficial = (TextView) v.findViewById(R.id.seller_online_view_official);
		this.sellerSuccessInfoView = (TextView) v.findViewById(R.id.seller_success_info_view);
		this.moreAccountLayout = (LinearLayout)v.findViewById(R.id.more_account_layout);

		this.iconView = (SimpleDraweeView) v.findViewById(R.id.icon);
		this.gameView = (TextView) v.findViewById(R.id.text);
		this.screenerTv = (TextView) v.findViewById(R.id.bt_screener);
		this.recommendLayout = (LinearLayout) v.findViewById(R.id.recommend_layout);

		// The full display size is read here because the fragment's own views have not been laid
		// out yet.
		Point wWh = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(wWh);
		screenWidth = wWh.x;
		screenHeight = wWh.y;

		// getArguments must be non-null here; a missing key yields false.
		isHotAccount = getArguments().getBoolean("is_hot_account");

		Button askBtn = ((Button) v.findViewById(R.id.btn_ask));
		// The host activity must be a GoodsInfoActivity, because the click handler casts to it to
		// open the ask dialog.
		askBtn.setOnClickListener((view) -> ((GoodsInfoActivity)(getActivity())).showAskDialog());
		return v;
	}

	public void updateView(final ProductInfoModel pim) {
		// A null model leaves the previous content and the stored model untouched.
		if (pim == null) return;
		this.productInfoModel = pim;

		// Each section is cleared before it is refilled, so calling updateView again replaces rows
		// rather than appending duplicates.
		this.generalInfoLayout.removeAllViews();
		//渠道/区服
		String zoneAndServer = "";
		// An empty server id means the product works in every area, so a fixed label replaces the
		// server name. The row reads channel name, a slash, then that text.
		if (TextUtils.isEmpty(pim.server_id)) {
			zoneAndServer = getString(R.string.all_area_can_use);
		} else {
			zoneAndServer = pim.server_name;
		}
		addGeneralProperty(FendedexApp.getContext().getString(R.string.qudao_qufu_maohao), pim.channel_name + "/" + zoneAndServer);

		this.productInfoLayout.removeAllViews();
		// 账号卖点
		addProperty(FendedexApp.getContext().getString(R.string.zhanghaomaidian), pim.product_info);
		// 账号属性
		if (pim.product_property != null) {
			for (ProductInfoModel.ProductAttr productProperty : pim.product_property) {
				addProperty(productProperty.key + "：", productProperty.value);
			}
		}
		//游戏验证结果
		if(pim.bind_verify_attrs != null && pim.bind_verify_attrs .size() > 0){
			StringBuilder sb = new StringBuilder();
			for (ProductBindVerifyAttr productBindVerifyAttr : pim.bind_verify_attrs) {
				sb.append(productBindVerifyAttr.key);
				sb.append("：");
				sb.append(productBindVerifyAttr.value);
				sb.append("<br>");

				// Once the accumulated text holds "(" after index 0 and a later ")", every ASCII
				// bracket so far becomes a full-width one wrapped in red font tags. Converted
				// brackets are no longer ASCII, so later passes only touch new ones. Example:
				// "a(b)<br>" gives left 1 and right 3, and becomes "a<font
				// color='red'>（b）</font><br>".
				int left =sb.indexOf("(");
				int right = sb.indexOf(")");
				if(left > 0 && right > left){
					sb = new StringBuilder(sb.toString().replace("(", "<font color='red'>（").replace(")","）</font>"));
				}
			}
			StringBuilder finalSb = sb;
			// Every entry ends in "<br>" (four characters) and the red-tag rewrite never touches
			// it, so dropping the last four characters removes only the final break.
			if(sb.length() > 4)
				finalSb = new StringBuilder(sb.substring(0, sb.length() - 4)); //截取掉多余的<br>
			addBindProperty("客服验绑结果：",finalSb.toString());
		}

		// Only the two account trade modes add a trade-type row; any other mode adds nothing.
		switch (pim.trade_mode) {
			case ProductTradeModeConst.TRADE_DANBAO_ACCOUNT:
				addProperty(FendedexApp.getContext().getString(R.string.jiaoyileixing), FendedexApp.getContext().getString(R.string.danbao_fahuo_tishi));
				break;
			case ProductTradeModeConst.TRADE_C2C_ACCOUNT:
				addProperty(FendedexApp.getContext().getString(R.string.jiaoyileixing), FendedexApp.getContext().getString(R.string.jishou_fahuo_tishi));
				break;
			default:
				break;
		}
		//账号绑定信息/卖家在线时间/交易次数
		List<ProductListFilter> filterList = pim.getFilter_list();
		// Only three filter keys are used, each routed to a different place: bind info to the
		// general section, online time into the seller text, trade count to the attributes. Other
		// keys are ignored.
		if (filterList != null) {
			for (int i = 0; i < filterList.size(); i++) {
				String key = filterList.get(i).getKey();
				String value = filterList.get(i).getValue();
				if ("account_bind_info".equals(key)) {
					addGeneralProperty(FendedexApp.getContext().getString(R.string.bangdingqingkuangmaohao), value);
				} else if ("seller_online_time".equals(key)) {
					sellerOnlineTimeView.setText(FendedexApp.getContext().getString(R.string.maijiazaixianshijianmaohao_s, value));
				} else if ("trade_count".equals(key)) {
					addProperty(FendedexApp.getContext().getString(R.string.jiaoyicishumaohao), value);
				}
			}

		}
		//有有效期的商品添加下架倒计时
		if(StringUtil.isNotEmpty(pim.validity)){
			// The deadline is validity plus 30 minutes. Example: validity at 10:00 and now 09:00
			// the same day gives 5,400,000 ms, under the 86,400,000 ms day limit. An empty row is
			// then added, and its value view is handed to Utils.setDownTime with the raw validity
			// string and the current timer. A past deadline shows the raw validity text; one a day
			// or more away adds no row.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date ymdHms = sdf.parse(pim.validity);
				Date _ymdHms = new Date(ymdHms.getTime() + 30 * 60 * 1000);
				Date today = new Date(System.currentTimeMillis());
				long ms = _ymdHms.getTime() - today.getTime();
				if(ms < 24l*3600*1000l && ms > 0){
					TextView txt = addProperty(FendedexApp.getContext().getString(R.string.goumaijiezhishijian_m),"");
					timer = Utils.setDownTime(txt,pim.validity,timer,"");
				} else if(ms <= 0){
					addProperty(FendedexApp.getContext().getString(R.string.goumaijiezhishijian_m), pim.validity);
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// Appends a highlighted text row when the model's account flag is set and the prefs check
		// on the game id returns false.
		if (pim.is_fendedex_sc_account && !FendedexAppPrefs.isWandoujiaGame(pim.game_id)) {
			TextView tv = new TextView(getActivity());
			tv.setPadding(FendedexApp.dipToPx(10), FendedexApp.dipToPx(10), FendedexApp.dipToPx(10), FendedexApp.dipToPx(10));
			tv.setText(R.string.is_8868_account);
			tv.setTextColor(0xfff14118);
			productInfoLayout.addView(tv);
		}

		this.productPicLayout.removeAllViews();
		//商品商品图
		if (pim.getImgs_big() != null) {
			for (String i : pim.getImgs_big()) {
				addCutImage();
			}
		}

		// The screener link appears only when there is at least one system image. Its text
		// includes the count, and the click passes all of those URLs to ScreenerActivity under
		// "urls".
		if (pim.system_img != null && pim.system_img.length > 0){
			screenerTv.setVisibility(View.VISIBLE);
			screenerTv.setText(FendedexApp.getContext().getString(R.string.show_screener_tip_bottom,pim.system_img.length));
			screenerTv.setOnClickListener((v) ->{
				Intent intent = new Intent(getActivity(),ScreenerActivity.class);
				ArrayList<String> list = new ArrayList<>();
				list.addAll(Arrays.asList(pim.system_img));
				intent.putStringArrayListExtra("urls",list);
				startActivity(intent);
			});
		}else {
			screenerTv.setVisibility(View.GONE);
		}

		//常见问题
		this.askInfoLayout.removeAllViews();
		if (pim.question_arr != null)
			for (GoodsQuestion question : pim.question_arr) {
				// A question whose type is 0 is flagged as a service answer, which shows the
				// service icon in its row.
				addComment(question.question, question.answer, question.type == 0);
			}

		//卖家信息
		if (StringUtil.isEmpty(pim.seller_user_nick_name)) {
			sellerView.setText("卖家");
		} else {
			sellerView.setText(pim.seller_user_nick_name);
		}

		//交易次数
		int transactionTimes = pim.seller_user_sell_count;
		if (transactionTimes > 0) {
			sellerSuccessInfoView.setVisibility(View.VISIBLE);
			sellerSuccessInfoView.setText(FendedexApp.getContext().getString(R.string.yichenggonfchushou_d, pim.seller_user_sell_count));
		} else {
			sellerSuccessInfoView.setVisibility(View.GONE);
		}

		// The two official checks are exclusive and the first match wins; both hide the seller
		// online time in favour of a fixed notice. The else branch hides only the notice and
		// leaves the online time view's visibility as set earlier.
		if (pim.is_8868_official_ch()) {
			sellerOnlineTimeView.setVisibility(View.GONE);
			sellerOnlineTimeViewOfficial.setVisibility(View.VISIBLE);
			sellerOnlineTimeViewOfficial.setText("8868官方账号，系统自动清绑交易，无需联系卖家");
		} else if (pim.isOfficial_ch_product()) {
			sellerOnlineTimeView.setVisibility(View.GONE);
			sellerOnlineTimeViewOfficial.setVisibility(View.VISIBLE);
			sellerOnlineTimeViewOfficial.setText("官方合作账号，系统自动清绑交易，无需联系卖家");
		} else {
			sellerOnlineTimeViewOfficial.setVisibility(View.GONE);
		}

		//热销商品更多商品
		if(isHotAccount){
			showMoreAccountView(pim.game_id,pim.game_name,pim.game_pic);
		}else {
			moreAccountLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 添加属性元素
	 * @param key
	 * @param value
	 */
	private void addBindProperty(String key, String value) {
		// Same row layout as addProperty, but with a tinted background and the value parsed as
		// HTML, so the red font tags from updateView take effect.
		View v = getActivity().getLayoutInflater().inflate(R.layout.dynamic_product_info_txt, null);
		v.setBackgroundColor(0xfffef6eb);
		TextView k = (TextView) v.findViewById(R.id.attr_key);
		TextView vl = (TextView) v.findViewById(R.id.attr_value);
		k.setText(key);
		vl.setText(Html.fromHtml(value));
		productInfoLayout.addView(v);
	}

	/**
	 * 添加属性元素
	 * @param key
	 * @param value
	 */
	private TextView addProperty(String key, String value) {
		// Returns the value view so the caller can keep updating it, as the countdown does.
		View v = getActivity().getLayoutInflater().inflate(R.layout.dynamic_product_info_txt, null);
		TextView k = (TextView) v.findViewById(R.id.attr_key);
		TextView vl = (TextView) v.findViewById(R.id.attr_value);
		k.setText(key);
		vl.setText(value);
		productInfoLayout.addView(v);
		return vl;
	}

	/**
	 * 添加基本元素
	 * @param key
	 * @param value
	 */
	private TextView addGeneralProperty(String key, String value) {
		View v = getActivity().getLayoutInflater().inflate(R.layout.dynamic_product_info_txt, null);
		TextView k = (TextView) v.findViewById(R.id.attr_key);
		TextView vl = (TextView) v.findViewById(R.id.attr_value);
		k.setText(key);
		vl.setText(value);
		generalInfoLayout.addView(v);
		return vl;
	}

	/**
	 * 添加回答
	 * @param ask
	 * @param answer
	 * @param isService
	 */
	private void addComment(String ask, String answer, boolean isService) {
		// isService toggles the service icon; the question and answer are shown as plain text.
		View v = getActivity().getLayoutInflater().inflate(R.layout.item_goodsinfo_ask, null);
		TextView askView = (TextView) v.findViewById(R.id.tv_ask);
		TextView answerView = (TextView) v.findViewById(R.id.tv_answer);
		ImageView ivkf = (ImageView) v.findViewById(R.id.iv_kf);

		askView.setText(ask);
		answerView.setText(answer);
		ivkf.setVisibility(isService ? View.VISIBLE : View.GONE);
		askInfoLayout.addView(v);
	}
	
	private void addCutImage() {
		// A 200dp-tall placeholder with no controller yet; showCutImage later attaches the image
		// and resizes the row. The hierarchy sets a fade, a loading indicator, and the same
		// default picture for placeholder and failure.
		SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FendedexApp.dipToPx(200));
		lp.setMargins(0, FendedexApp.dipToPx(10), 0, 0);
		simpleDraweeView.setLayoutParams(lp);
		simpleDraweeView.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
				.setFadeDuration(300)
				.setProgressBarImage(getActivity().getResources().getDrawable(R.drawable.loading_icon), ScalingUtils.ScaleType.CENTER_INSIDE)
				.setPlaceholderImage(getActivity().getResources().getDrawable(R.drawable.default_product_rectangle), ScalingUtils.ScaleType.CENTER_CROP)
				.setFailureImage(getActivity().getResources().getDrawable(R.drawable.default_product_rectangle), ScalingUtils.ScaleType.CENTER_INSIDE)
				.build());
		productPicLayout.addView(simpleDraweeView);
	}

	public void showCutImage() {
		// Does nothing before onCreateView or before any picture rows exist.
		if(productPicLayout == null || productPicLayout.getChildCount() <= 0)
			return;
		Rect visibleRect = new Rect(0, 0, screenWidth, screenHeight);
		for (int i = 0; i < productPicLayout.getChildCount(); i++) {
			SimpleDraweeView draweeView = (SimpleDraweeView)productPicLayout.getChildAt(i);
			// getLocalVisibleRect fills the rect as an output and returns whether any part of the
			// view is visible, so only rows on screen get loaded.
			if (draweeView.getLocalVisibleRect(visibleRect)) {
				// Rows that already have a controller are skipped, so repeated calls while
				// scrolling load each image only once.
				if (!draweeView.hasController()) {
					BaseControllerListener controllerListener  = new BaseControllerListener() {
						@Override
						public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
							super.onFinalImageSet(id, imageInfo, animatable);
							ImageInfo imageInfo1 = (ImageInfo) imageInfo;
							int width = imageInfo1.getWidth();
							// Resizes the row to the loaded picture's aspect ratio at screen width
							// minus 20dp. Example: an 800x600 image on a 1080 px screen at 3 px
							// per dp gives width 1020 and height 765, with 10dp side margins.
							float proportion = (float)imageInfo1.getHeight() / width;
							int draweeWidth = screenWidth - FendedexApp.dipToPx(20);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(draweeWidth, (int)(draweeWidth * proportion));
							lp.setMargins(FendedexApp.dipToPx(10), FendedexApp.dipToPx(10), FendedexApp.dipToPx(10), 0);
							draweeView.setLayoutParams(lp);
						}
					};

					final int pos = i;
					// Child index i maps to URL i in the model stored by updateView.
					final String imageUrl = productInfoModel.getImgs_big()[pos];
					DraweeController controller = Fresco.newDraweeControllerBuilder()
							.setControllerListener(controllerListener)
							.setUri(Uri.parse(imageUrl))
							.build();
					draweeView.setController(controller);
					// The photo viewer gets the tapped URL, its position and the full URL list,
					// plus the screener list when system images exist.
					draweeView.setOnClickListener(v -> {
						Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
						intent.putExtra("image_url", imageUrl);
						intent.putExtra("isMore", true);
						intent.putExtra("pos",pos);
						intent.putStringArrayListExtra("urls",new ArrayList<>(Arrays.asList(productInfoModel.getImgs_big())));
						if(productInfoModel.system_img != null && productInfoModel.system_img.length > 0){
							ArrayList<String> list = new ArrayList<>();
							list.addAll(Arrays.asList(productInfoModel.system_img));
							intent.putExtra("isOficalScreener",true);
							intent.putStringArrayListExtra("screenerList",list);
						}
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.a_scale_to_b_of_in_1, R.anim.a_to_b_of_out_1);
					});
				} 
			}
		}
		
	}


	/**
	 *	热销商品显示更多商品
	 * */
	private void showMoreAccountView(final String gameId,final String gameName, final String gameImageUrl) {

		// The click opens GameInfoActivity with the game id, name, image URL and type 4 in a
		// bundle.
		moreAccountLayout.setVisibility(View.VISIBLE);
		gameView.setText(FendedexApp.getContext().getString(R.string.more_account,gameName));
		iconView.setImageURI(Uri.parse(gameImageUrl));
		moreAccountLayout.setOnClickListener((view) -> {
			Intent intent = new Intent(getActivity(), GameInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("game_image_url",gameImageUrl);
			bundle.putInt("type",4);
			bundle.putString("gameId",gameId);
			bundle.putString("gameName",gameName);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		});
	}
}
