/*
 * Shows the detail screen for a game top-up product and lets the user pick a denomination before
 * buying. onCreate reads product_id from the intent and requests that product's detail as task
 * 1000. onProcessData keeps the result in defaultProduct, and getProductListData then requests
 * every product of the same subtype, sorted by ascending price. The response fills the price grid,
 * and selectDetail renders the chosen entry, updating productId and the visible sections.
 * productInfos and currentPosition are shared by the grid, selectDetail and onActivityResult,
 * which merges newly taken red envelopes into the current entry, redraws it and goes on to
 * DcBuyActivity.
 */
package cn.fendedex.assistant.activity.product.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.buy.DcBuyActivity;
import cn.fendedex.assistant.activity.product.recharge.adapter.RechargeGridViewAdapterPrice;
import cn.fendedex.assistant.entity.constant.ProductTradeModeConst;
import cn.fendedex.assistant.entity.product.ProductListCondition;
import cn.fendedex.assistant.entity.product.ProductListOrder;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.param.other.GetShareCodeParam;
import cn.fendedex.assistant.http.vo.param.product.ProductInfoRequestParam;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.util.DateFormatter;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.ShareUtils;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.log.Logger;
import cn.fendedex.assistant.widget.NoScrollGridView;

import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 游戏代充商品详情
 */
public class DcDetailActivity extends BaseActivity implements OnTaskResultListener {
	@BindView(R.id.layout_liucheng_dc) LinearLayout layout_liucheng_dc;
	@BindView(R.id.gridview_jiner) NoScrollGridView gridViewPrice;
	@BindView(R.id.money) LinearLayout llMoney;
	@BindView(R.id.layout_liucheng_dc_shuizhu) LinearLayout layout_liucheng_dc_shuizhu;
	@BindView(R.id.sublayout_liucheng_dc_shuizhu) LinearLayout sublayout_liucheng_dc_shuizhu;
	@BindView(R.id.title_liucheng_dc_shuizhu) TextView title_liucheng_dc_shuizhu;
	@BindView(R.id.product_sz_desc) TextView tvProductSzDesc;
	@BindView(R.id.include_product_detail) View include_product_detail;
	@BindView(R.id.product_desc) TextView tvProductDesc;
	@BindView(R.id.product_tip) TextView tip;
	@BindView(R.id.product_sz_help) TextView tvProductSzHelp;
	@BindView(R.id.total_price) TextView totalPrice;
	@BindView(R.id.usable_redenvelope_tips_view) TextView usableRedenvelopeTipsView;
	@BindView(R.id.btn_share) ImageButton shareBtn;
	@BindView(R.id.take_redenvelope_btn) TextView takeRedenvelopeBtn;
	/**
	 * Product returned by the detail request; its subtype, game, channel, seller and type shape
	 * the list request, and its id picks the initial grid selection.
	 */
	ProductInfoModel defaultProduct;
	/**
	 * Index into productInfos of the entry last rendered by selectDetail; onActivityResult uses it
	 * to find the entry that received red envelopes.
	 */
	int currentPosition;
	FendedexHttpService httpService;
	ProductDetailViewHandler productDetailViewHandler;
	RechargeGridViewAdapterPrice priceAdapter;
	/**
	 * Starts as the intent's product_id and is overwritten by selectDetail, so sharing and buying
	 * always use the currently selected denomination.
	 */
	String productId;
	String productName;
	String picPath;
	double sell_price;

	/**
	 * Grid labels, one per productInfos entry in the same order, so a grid position is also a
	 * productInfos index.
	 */
	List<String> priceList = new ArrayList<>();
	List<ProductListCondition> conditions = new ArrayList<>();
	List<ProductListOrder> orders = new ArrayList<>();
	/**
	 * Null until the list response arrives.
	 */
	List<ProductInfoModel> productInfos;
	double totalNeedPay;

	@OnClick(R.id.title_liucheng_dc_shuizhu) public void onClick_title_liucheng_dc_shuizhu() {
		// Collapses or expands the sub-layout and swaps the right-hand arrow to match: dropdown
		// after collapsing, dropup after expanding. The left icon is unchanged.
		boolean shuizhuVisible = sublayout_liucheng_dc_shuizhu.getVisibility()==View.VISIBLE;
		if(shuizhuVisible){
			title_liucheng_dc_shuizhu.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.redpacket_ask),
					null,getResources().getDrawable(R.drawable.dropdown_icon_normal),null);
			sublayout_liucheng_dc_shuizhu.setVisibility(View.GONE);
		}else{
			title_liucheng_dc_shuizhu.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.redpacket_ask),
					null,getResources().getDrawable(R.drawable.dropup_icon_normal),null);
			sublayout_liucheng_dc_shuizhu.setVisibility(View.VISIBLE);
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail_dc);
		ButterKnife.bind(this);
		httpService = new FendedexHttpService(this);
		initTitleBarView();
		// The same product type id "6" is also sent in the detail request below.
		productDetailViewHandler = new ProductDetailViewHandler(this, include_product_detail,
				"6");
		Bundle extras = getIntent().getExtras();
		productId = extras.getString("product_id");
		// The loading indicator is dismissed by the list request callbacks or by onException; a
		// successful detail response leaves it showing until the list request finishes.
		showLoading();
		ProductInfoRequestParam requestParam = new ProductInfoRequestParam();
		requestParam.setUid(FendedexAppPrefs.getUid());
		requestParam.setProduct_type_id("6");
		requestParam.setProduct_id(productId);
		// The service was built with this activity as listener, so the result arrives in
		// onProcessData, or in onException on failure.
		httpService.start(1000, "product.get_product_detail", requestParam, ProductInfoModel.class);
	}

	@OnClick({R.id.product_sz_help, R.id.product_sz_help_lc}) public void loadProductSzHelpUrl() {
		// Any exception, including one raised while defaultProduct is still unset, is logged and
		// the click has no further effect.
		try {
			UILoader.loadProductSzHelpUrl(this,defaultProduct.channel_id);
		} catch (Exception e) {
			Logger.error(CLASS_NAME, "loadProductSzHelpUrl", e.getMessage());
		}
	}

	/**
	 * 初始化标题栏按钮事件
	 */
	private void initTitleBarView() {
		TextView titleTextView = (TextView) findViewById(R.id.activity_title);
		titleTextView.setText(getString(R.string.dc_detail));
		ImageButton backImageButton = (ImageButton) findViewById(R.id.activity_back_btn);
		backImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Only the button's visibility depends on the app check; the listener below is attached in
		// every case.
		if (FendedexApp.isMainApp()) {
			shareBtn.setVisibility(View.VISIBLE);
		}

		final String contentStr = getString(R.string.chongzhi_share_text);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// productId is read at click time, so the shared link points to the denomination
				// selected then. Type 1 is used for both the URL and the share-code param.
				String shareUrl = ShareUtils.getShareUrl(
						1, productId);

				GetShareCodeParam param = new GetShareCodeParam();
				param.setType(1);
				param.setProduct_id(productId);
				ShareUtils.share(DcDetailActivity.this, null, shareUrl, contentStr,productName, picPath, param);
			}
		});
	}

	/**
	 * 请求同一子类型的商品列表，生成面额选项
	 */
	private void getProductListData() {

		// conditions and orders are reused fields, so they are cleared first; otherwise a repeated
		// call would send duplicate filters and sort keys.
		conditions.clear();
		ProductListCondition condition = new ProductListCondition("product_subtype_id", "EQ",
				defaultProduct.product_subtype_id + "");
		conditions.add(condition);

		ProductListRequestParam requestParam = new ProductListRequestParam();
		orders.clear();
		ProductListOrder order = new ProductListOrder("price", "ASC");
		orders.add(order);

		requestParam.setProduct_id(defaultProduct.product_id);
		requestParam.setPackage_code(null);
		requestParam.setGame_id(defaultProduct.game_id);
		requestParam.setChannel_id(defaultProduct.channel_id);
		requestParam.setSeller_uid(defaultProduct.seller_uid);
		requestParam.setProduct_type_id(defaultProduct.product_type_id);
		// Only the first page of up to 100 products is requested; any further products never reach
		// the grid.
		requestParam.setStart_no(1);
		requestParam.setPage_size(100);
		requestParam.setSel_where(conditions);
		requestParam.setSel_order(orders);

		// A separate service with its own listener, so the list result does not reach the
		// activity's onProcessData, which would start another list request.
		FendedexHttpService httpService = new FendedexHttpService(new OnTaskResultListener() {
			public void onProcessData(int taskId, Object resultObj, Object... args)
					throws Exception {
				destroyLoading();
				ProductListModel model = (ProductListModel) resultObj;
				productInfos = model.getGoods_list();

				// A fresh adapter is bound to priceList on every response; priceList is then
				// cleared and refilled before change is called.
				priceAdapter =
						new RechargeGridViewAdapterPrice(getApplicationContext(), priceList);
				gridViewPrice.setAdapter(priceAdapter);
				priceList.clear();
				// With no products, the price section is hidden and the method returns before
				// anything is selected, so selectDetail never runs.
				if (productInfos==null||productInfos.size()==0) {
					llMoney.setVisibility(View.GONE);
					FendedexApp.toast("商品数据为空");return;
				}
				for (int i = 0; i < productInfos.size(); i++) {
					// Grid labels show product_original_price, while the total shown by
					// selectDetail uses product_price.
					double price = productInfos.get(i).product_original_price;
					priceList.add(StringUtil.getDoubleWithoutPointZero(price));
				}
				llMoney.setVisibility(View.VISIBLE);
				priceAdapter.change(priceList);

				gridViewPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override public void onItemClick(AdapterView<?> parent, View itemView, int position,
							long itemId) {
						priceAdapter.setSelect(position);
						selectDetail(position);
					}
				});

				// Starts on the entry matching the originally requested product, or on the first
				// (cheapest) entry if none matches.
				int position = getPosition();
				priceAdapter.setSelect(position);
				selectDetail(position);
			}

			@Override public void onException(int taskId, Exception ex, Object... args) {
				destroyLoading();
				FendedexApp.toast("商品列表请求出现异常");
			}

			@Override public void onCancel(int taskId, Object... args) {
				destroyLoading();
				FendedexApp.toast("取消商品列表请求");
			}


		});
		httpService.start(2000,"product.get_product_list", requestParam,
				ProductListModel.class);
	}

	/**
	 * Linear search comparing String.valueOf(defaultProduct.product_id) with each entry's id; for
	 * example, ids [a, b, c] with default b give 1, and no match gives 0. Callers must ensure
	 * productInfos is non-null and non-empty.
	 */
	protected int getPosition() {
		for (int i = 0; i < productInfos.size(); i++) {

			if (String.valueOf(defaultProduct.product_id).equals(productInfos.get(i).product_id)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * position must be a valid index into productInfos; the selected entry's id becomes productId
	 * for buying and sharing.
	 */
	private void selectDetail(int position) {
		currentPosition = position;
		ProductInfoModel channelModel = productInfos.get(position);
		productId = channelModel.product_id;
		productDetailViewHandler.updateView(this, channelModel);
		totalPrice.setText("￥" + StringUtil.getDoubleWithoutPointZero(channelModel.product_price));

		// Without a game_pic, the previous picPath is kept for sharing.
		if (channelModel.game_pic != null)
			picPath = channelModel.game_pic;

		if (StringUtil.isNotEmpty(channelModel.product_info)) {
			// product_info is HTML; it is parsed and flattened to plain text, so the markup is
			// dropped.
			tvProductDesc.setText(Html.fromHtml(channelModel.product_info).toString());
		} else {
			tvProductDesc.setText("");
		}

		if (StringUtil.isEmpty(channelModel.tips)) {
			tip.setVisibility(View.GONE);
		} else {
			tip.setVisibility(View.VISIBLE);
			tip.setText(channelModel.tips);
		}

		if (channelModel.second_charge) {
			tvProductSzDesc.setText(getString(R.string.shimiaochongshangpin)
					+ channelModel.voucher_num + getString(R.string.ge) + getString(R.string.gongyou)
					+ channelModel.voucher + getString(R.string.yuan) + getString(R.string.daijinquanzhanghao));

			tvProductSzDesc.setVisibility(View.VISIBLE);
			tvProductSzHelp.setVisibility(View.VISIBLE);
		} else {
			tvProductSzDesc.setVisibility(View.GONE);
			tvProductSzHelp.setVisibility(View.GONE);
		}

		//红包信息展示
		if(channelModel.enable_redenvelope
				&& !TextUtils.isEmpty(FendedexAppPrefs.getDrawRedenvelopeText())){

			// The red-envelope area appears only when the product enables envelopes and the stored
			// draw text is non-empty.
			if(channelModel.alread_take_envelope){
				takeRedenvelopeBtn.setVisibility(View.GONE);
				usableRedenvelopeTipsView.setVisibility(View.VISIBLE);
				// Cleared first so text from a previously selected entry does not remain when this
				// entry has no envelope or its status is not 1.
				usableRedenvelopeTipsView.setText("");

				if(channelModel.redenvelopes != null && channelModel.redenvelopes.size()>0){
					// Only the first envelope in the list is described.
					double red_packet_price = channelModel.redenvelopes.get(0).getDenomination();
					int status = channelModel.redenvelopes.get(0).getStatus();
					String endTimeStr = channelModel.redenvelopes.get(0).getEnd_time();
					// The default expiry text, "30" plus after_minutes, applies when end_time is
					// empty.
					String endTimeDesc = "30"+getString(R.string.after_minutes);
					if(!TextUtils.isEmpty(endTimeStr)){
						Date endTime = DateFormatter.getDateFromStr(endTimeStr);
						// Built from the end time's day of month, hour and minute; an end on the
						// 5th at 14:30 gives "5", day, "14", hour, "30", minute.
						endTimeDesc = endTime.getDate()+getString(R.string.day)+ endTime.getHours()+getString(R.string.hour)+ endTime.getMinutes()+ getString(R.string.minute);
					}
					// Only status 1 produces text; for other statuses the view stays visible but
					// empty.
					if(status==1){
						usableRedenvelopeTipsView.setText(getString(R.string.red_pack_can_deduction)+red_packet_price+getString(R.string.yuan)
								+"，"+getString(R.string.will_be)+endTimeDesc+getString(R.string.expire));
					}
				}

			}else{
				takeRedenvelopeBtn.setVisibility(View.VISIBLE);
				usableRedenvelopeTipsView.setVisibility(View.GONE);
			}

		}else{
			takeRedenvelopeBtn.setVisibility(View.GONE);
			usableRedenvelopeTipsView.setVisibility(View.GONE);
		}

		// Free-buy mode is checked first, so it hides both flow layouts even for second-charge
		// products.
		if (channelModel.trade_mode == ProductTradeModeConst.TRADE_SC_FREE_BUY) {
			layout_liucheng_dc.setVisibility(View.GONE);
			layout_liucheng_dc_shuizhu.setVisibility(View.GONE);
		} else if (channelModel.second_charge) {
			layout_liucheng_dc.setVisibility(View.GONE);
			layout_liucheng_dc_shuizhu.setVisibility(View.VISIBLE);
		} else {
			layout_liucheng_dc.setVisibility(View.VISIBLE);
			layout_liucheng_dc_shuizhu.setVisibility(View.GONE);
		}
	}


	/**
	 * 跳转到填写信息的界面
	 */
	public void buyBtnClick(View v){
		FendedexApp.mtaTrack("click_shouchonghaodetail_button");
		toFormPage();
	}

	private void toFormPage(){
		// Without a successful login check, no order screen is opened.
		if(!FendedexApp.loginCheck()){return;}

		Intent createOrderIntent = new Intent(this, DcBuyActivity.class);
		createOrderIntent.putExtra("product_id", productId);
		startActivity(createOrderIntent);
	}

	@Override public void onProcessData(int taskid, Object resultObj, Object... args)
			throws Exception {
		// The detail response supplies the share title and triggers the list request, which
		// completes the load.
		defaultProduct = (ProductInfoModel) resultObj;
		productName = defaultProduct.product_title;
		getProductListData();
	}

	@Override public void onCancel(int taskid, Object... args) {

	}

	@Override public void onException(int taskid, Exception ex, Object... args) {
		destroyLoading();
		FendedexApp.toast(ex.getMessage());
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, for any request code, is ignored here.
		if(resultCode != RESULT_OK){
			return ;
		}

		ProductDetailViewHandler instance = productDetailViewHandler;
		// Request code 0 carries red envelopes taken for the current entry; it returns before the
		// share SDK sees the result.
		if(requestCode==0){
			List redPacketItemList = (List) data.getExtras().get("redPacketItemList");
			if(redPacketItemList!=null && redPacketItemList.size()>0){
				// The entry is marked as taken and gets the new envelopes, then it is redrawn and
				// the flow continues to the order form.
				ProductInfoModel channelModel = productInfos.get(currentPosition);
				channelModel.alread_take_envelope = true;
				if(channelModel!=null && channelModel.redenvelopes==null){
					channelModel.redenvelopes = new ArrayList<>();
				}
				channelModel.redenvelopes.addAll(redPacketItemList);

				selectDetail(currentPosition);

				toFormPage();
			}
			return;
		}
		// All other request codes are passed to the Umeng share SDK so share callbacks complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
