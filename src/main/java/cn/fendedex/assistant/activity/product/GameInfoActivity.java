/*
 * Shows one game's product page as a row of tabs, one fragment per product category the game
 * offers, plus a rotating strip of text links. initView reads the game from the intent extras,
 * shows a loading indicator and sends two requests. The category-info result fills the
 * per-category counts and then calls initViewPager, which builds the tabs and opens the one chosen
 * by the "type" extra. currentFragment and listener always describe the visible tab, so that back
 * presses, banner refreshes and the sell-coin button act on it. The link result starts a Timer
 * that swaps the ViewSwitcher text every 3 seconds until onDestroy stops it.
 */
package cn.fendedex.assistant.activity.product;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import android.widget.ViewSwitcher.ViewFactory;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.homepage.NoticeListActivity;
import cn.fendedex.assistant.activity.homepage.SellHelper;
import cn.fendedex.assistant.activity.product.account.fragment.GoodsFragment;
import cn.fendedex.assistant.activity.product.coin.CoinFragment;
import cn.fendedex.assistant.activity.product.coupon.CouponFragment;
import cn.fendedex.assistant.activity.product.detail.DetailFragment;
import cn.fendedex.assistant.activity.product.equipment.EquipmentFragment;
import cn.fendedex.assistant.activity.product.gift.GiftPackageFragment;
import cn.fendedex.assistant.activity.product.leveling.DLFragment;
import cn.fendedex.assistant.activity.product.recharge.fragment.RechargeCzFragment;
import cn.fendedex.assistant.activity.product.recharge.fragment.RechargeScFragment;
import cn.fendedex.assistant.activity.publish.coin.GameCoinApiSoldActivity;
import cn.fendedex.assistant.activity.publish.coin.GameCoinSoldActivity;
import cn.fendedex.assistant.entity.game.SupportPublishGame;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.GameService;
import cn.fendedex.assistant.http.vo.model.game.GameItemInfoModel;
import cn.fendedex.assistant.http.vo.model.other.TextLinkByTagModel;
import cn.fendedex.assistant.http.vo.param.game.GetActivitiyByGameIdParam;
import cn.fendedex.assistant.util.SoftKeyboardUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.widget.PagerSlidingTabStrip;

import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 游戏页，包括 购买话费/购买点卡/购买账号/购买游戏币/购买装备/充值DL/购买礼包
 */
public class GameInfoActivity extends BaseProductActivity implements
		OnClickListener, OnTaskResultListener {
	/**
	 * Action id passed to fendedexHttpService.start for the link request; onProcessData and
	 * onException use it to tell that response apart from the category-info one.
	 */
	public static final int ACTION_GET_ACTIVITIY = 2;// 获取banner
	public final static int REFRESH_GOODS_LIST = 4;
	/**
	 * Request code for both coin-selling screens started from onClick; the result comes back
	 * through onActivityResult to the tab fragments.
	 */
	public static final int REQUESTCODE_TO_SELL_COIN = 5;

	private GameInfoPagerAdapter gameInfoPagerAdapter;
	private Bundle bundle;
	private PagerSlidingTabStrip pagerSlidingTabStrip;
	private DetailFragment detailFragment;
	public RechargeScFragment rechargeScFragment;
	public RechargeCzFragment rechargeCzFragment;
	private GoodsFragment goodsFragment;
	private CoinFragment coinFragment;
	private EquipmentFragment equipmentFragment;
	private DLFragment DLFragment;
	private GiftPackageFragment giftPackageFragment;
	private CouponFragment couponFragment;
	private ArrayList<Fragment> fragmentList;

	public String packageName;// 游戏包名
	public String gameId;
	private String gameName; // 游戏名字
	private String gameLogoURL; // 游戏logo
	public int type;
	/**
	 * Tags for currentFragment, not pager positions: COIN_FRAGMENT is 3, but the coin tab's
	 * position depends on which tabs initViewPager added before it.
	 */
	private final int GIFT_PACKAGE_FRAGMENT = 0;
	private final int RECHARGE_FRAGMENT = 1;
	private final int GOODS_FRAGMENT = 2;
	private final int COIN_FRAGMENT = 3;
	private final int EQUIPMENT_FRAGMENT = 4;
	private final int DL_FRAGMENT = 5;
	private final int COUPON_FRAGMENT = 6;
	private final int DETAIL_FRAGMENT = 7;	
	private final int RECHARGE_CZ_FRAGMENT = 8;
	/**
	 * Stays GIFT_PACKAGE_FRAGMENT until the pager is built or a page is selected, so
	 * refreshCurrentFragment does nothing before that.
	 */
	private int currentFragment = GIFT_PACKAGE_FRAGMENT;

	TextLinkByTagModel bannerModel;
	SupportPublishGame supportPublishInfo;

	// 需要单独请求刷新的界面记录个数
	int scCount = 1;
	/**
	 * Every count is overwritten from the category-info result before initViewPager reads it; a
	 * tab is added only when its count is above zero.
	 */
	int sdcCount = 1;
	int dcCount = 1;
	int coinCount = 1;
	int accCount = 1;
	int equipCount = 1;
	int dlCount = 1;
	int giftCount = 1;
	int couponCount = 1;
	/**
	 * Chooses which coin-selling activity onClick opens; set from the category-info result.
	 */
	public boolean is_api_game = false;
	private FendedexHttpService fendedexHttpService;

	// 折扣券Url
	String couponDescImageUrl;
	public LinearLayout layout_head;
	GameItemInfoModel.CustomizationItem customizationItem;
	/**
	 * Supplies the per-tab "pageTitle" strings and, through customizationItem, extra data for the
	 * DL tab; both stay null when the response has no item.
	 */
	GameItemInfoModel.ItemName itemName;

	private boolean haveDetail = false;

	/**
	 * Holds a single listener, so each call replaces the previous one; it is called from onDestroy
	 * before the banner timer is stopped.
	 */
	public void setiOndestroyListener(IOnDestroy iOndestroyListener) {
		this.iOndestroyListener = iOndestroyListener;
	}

	public interface IOnDestroy {
		void onDestroy();
	}

	private IOnDestroy iOndestroyListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected int createContentView() {
		return R.layout.activity_game_info;
	}

	@Override
	protected void initLocalData() {
	}

	@Override
	protected void initRemoteData() {

	}

	private ImageButton btn_title_bar_kefu;
	private LinearLayout layout_sell;
	private LinearLayout layout_help;
	public  ViewPager  viewPager;
	View rlTextLink;
	ViewSwitcher viewSwitcher;
	LinearLayout more_broadcast;

	@Override
	protected void initView() {
		// With no extras, gameId and the other fields stay null, and the requests below are sent
		// with a null game id.
		bundle = this.getIntent().getExtras();

		if (bundle != null) {
			this.type = bundle.getInt("type");
			this.packageName = bundle.getString("packageName");
			this.gameId = bundle.getString("gameId");
			this.gameName = bundle.getString("gameName");
			this.gameLogoURL = bundle.getString("game_image_url");
			// A missing logo URL becomes an empty string, so the intents built in onClick always
			// get a non-null "game_image_url".
			if (gameLogoURL == null) {
				gameLogoURL = "";
			}

		}
		setTitle(gameName);
		btn_title_bar_kefu = (ImageButton) findViewById(R.id.btn_title_bar_kefu);
		btn_title_bar_kefu.setVisibility(View.GONE);
		layout_sell = (LinearLayout) findViewById(R.id.layout_sell);
		layout_sell.setOnClickListener(this);
		layout_help = (LinearLayout) findViewById(R.id.layout_help);
		layout_help.setOnClickListener(this);
		rlTextLink=findViewById(R.id.rl_text_link);
		viewSwitcher= (ViewSwitcher) findViewById(R.id.viewSwitcher);
		more_broadcast= (LinearLayout) findViewById(R.id.more_broadcast);
		more_broadcast.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NoticeListActivity.openFromGameinfoActivity(GameInfoActivity.this,gameId);
			}
		});
		layout_head = (LinearLayout) findViewById(R.id.layout_head);
		fragmentList = new ArrayList<Fragment>();
		fendedexHttpService = new FendedexHttpService(this);
		// Under FendedexApp.SHABI_CHANNEL no link request is sent, so initBannerLink never runs
		// and isShowBroadcast stays false.
		if (!FendedexApp.SHABI_CHANNEL) {
			GetActivitiyByGameIdParam param = new GetActivitiyByGameIdParam();
			param.setGame_id(gameId);
			fendedexHttpService.start(ACTION_GET_ACTIVITIY,
					"activities.get_activity_by_game_id", param,
					TextLinkByTagModel.class);
		}
		// The loading indicator is dismissed by destroyLoading in onProcessData or onException.
		showLoading();
		new GameService(this).getGameItemInfo(this.gameId);

	}

	/**
	 * Adds tabs in a fixed order: detail, SC recharge, CZ recharge, coupon, account, DL, coin,
	 * equipment, gift. Each fragment stores fragmentList.size() - 1 just after being added, and
	 * that equals its pager position because the adapter is built from the same list. Example: no
	 * detail, scCount 0, sdcCount 2, couponCount 1 gives CZ at index 0 and coupon at index 1. Runs
	 * once per category-info result, and reads the counts and itemName set just before.
	 */
	private void initViewPager() {
		String channel = FendedexApp.getInstallChannel();
		// Gives the intent an extras bundle when it has none, so the getExtras calls below return
		// a bundle and not null.
		if (getIntent().getExtras() == null)
			getIntent().putExtras(new Bundle());

		if (haveDetail) {
			detailFragment = new DetailFragment();
			Bundle bundles = getIntent().getExtras();
			if (itemName != null)
				bundles.putString("pageTitle", itemName.detail);
			detailFragment.setArguments(bundles);
			fragmentList.add(detailFragment);
			detailFragment.setItemIndex(fragmentList.size() - 1);
		}

		// The SC recharge, CZ recharge, coupon and gift tabs are also left out under
		// FendedexApp.SHABI_CHANNEL.
		if (scCount > 0 && !FendedexApp.SHABI_CHANNEL) {
			rechargeScFragment = new RechargeScFragment();
			Bundle bundles = getIntent().getExtras();
			bundles.putString("couponDescImageUrl", couponDescImageUrl);
			if (itemName != null)
				bundles.putString("pageTitle", itemName.sch);
			rechargeScFragment.setArguments(bundles);
			fragmentList.add(rechargeScFragment);
			rechargeScFragment.setItemIndex(fragmentList.size() - 1);
		}
		// Stored-value and direct-charge counts share one CZ tab; either being above zero adds it.
		if ((sdcCount > 0 || dcCount > 0) && !FendedexApp.SHABI_CHANNEL) {
			rechargeCzFragment = new RechargeCzFragment();
			Bundle bundles = getIntent().getExtras();
			if (itemName != null)
				bundles.putString("pageTitle", itemName.cz);
			rechargeCzFragment.setArguments(bundles);
			fragmentList.add(rechargeCzFragment);
			rechargeCzFragment.setItemIndex(fragmentList.size() - 1);
		}

		// Coupon and gift tabs are also skipped for one named install channel.
		if (couponCount > 0 && !"oppo".equals(channel) && !FendedexApp.SHABI_CHANNEL) {
			couponFragment = new CouponFragment();
			Bundle bundles = getIntent().getExtras();
			if (itemName != null)
				bundles.putString("pageTitle", itemName.coupon);
			couponFragment.setArguments(bundles);
			fragmentList.add(couponFragment);
			couponFragment.setItemIndex(fragmentList.size() - 1);
		}

		if (accCount > 0) {
			goodsFragment = new GoodsFragment();
			Bundle bundles = getIntent().getExtras();
			if (itemName != null)
				bundles.putString("pageTitle", itemName.account);
			goodsFragment.setArguments(bundles);
			fragmentList.add(goodsFragment);
			goodsFragment.setItemIndex(fragmentList.size() - 1);
		}

		if (dlCount > 0) {
			DLFragment = new DLFragment();
			Bundle bundles = getIntent().getExtras();
			if (itemName != null)
				bundles.putString("pageTitle", itemName.dl);
			// Only the DL tab receives the customization item, and only when the response carried
			// one.
			if(customizationItem!=null) {
				bundles.putSerializable("customizationItem",customizationItem);
			}
			DLFragment.setArguments(bundles);
			fragmentList.add(DLFragment);
			DLFragment.setItemIndex(fragmentList.size() - 1);
		}

		if (coinCount > 0) {

			coinFragment = new CoinFragment();
			Bundle bundles = getIntent().getExtras();

			if (itemName != null)
				bundles.putString("pageTitle", itemName.coin);
			coinFragment.setArguments(bundles);
			fragmentList.add(coinFragment);
			coinFragment.setItemIndex(fragmentList.size() - 1);
		}

		if (equipCount > 0) {
			equipmentFragment = new EquipmentFragment();
			Bundle bundles = getIntent().getExtras();

			if (itemName != null)
				bundles.putString("pageTitle", itemName.equip);
			equipmentFragment.setArguments(bundles);
			fragmentList.add(equipmentFragment);
			equipmentFragment.setItemIndex(fragmentList.size() - 1);
		}

		if (giftCount > 0 && !"oppo".equals(channel) && !FendedexApp.SHABI_CHANNEL) {
			giftPackageFragment = new GiftPackageFragment();
			Bundle bundles = getIntent().getExtras();
			if (itemName != null)
				bundles.putString("pageTitle", itemName.gift);
			giftPackageFragment.setArguments(bundles);
			fragmentList.add(giftPackageFragment);
			giftPackageFragment.setItemIndex(fragmentList.size() - 1);
		}

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pagerSlidingTabStrip.setOnPageChangeListener(onPageChangeListener);
		gameInfoPagerAdapter = new GameInfoPagerAdapter(
				getSupportFragmentManager(), fragmentList);

		// Keeps every other tab alive once created, so the fragments' layout_top and head_point
		// fields stay set while switching tabs; five tabs gives a limit of 4.
		viewPager.setOffscreenPageLimit(fragmentList.size() - 1);

		viewPager.setAdapter(gameInfoPagerAdapter);
		pagerSlidingTabStrip.setViewPager(viewPager);

		// 点击到哪一页
		switch (type) {
		case 1:
			if (rechargeScFragment != null) {
				viewPager.setCurrentItem(rechargeScFragment.getItemIndex());
				currentFragment = RECHARGE_FRAGMENT;
				listener = rechargeScFragment;
			} else {
				handleNullFragment();
			}
			break;
		case 7:
			if (giftPackageFragment != null) {
				viewPager.setCurrentItem(giftPackageFragment.getItemIndex());
				currentFragment = GIFT_PACKAGE_FRAGMENT;
				listener = null;
			} else {
				handleNullFragment();
			}

			break;
		case 2:
		case 3:
		case 8:
			if (rechargeCzFragment != null) {
				viewPager.setCurrentItem(rechargeCzFragment.getItemIndex());
				currentFragment = RECHARGE_CZ_FRAGMENT;
				listener = null;
			} else {
				handleNullFragment();
			}
			break;
		case 5:
			if (coinFragment != null) {
				viewPager.setCurrentItem(coinFragment.getItemIndex());
				currentFragment = COIN_FRAGMENT;
				listener = coinFragment;
			} else {
				handleNullFragment();
			}
			break;
		case 6:
			if (equipmentFragment != null) {

				viewPager.setCurrentItem(equipmentFragment.getItemIndex());
				currentFragment = EQUIPMENT_FRAGMENT;
				listener = equipmentFragment;
			} else {
				handleNullFragment();
			}
			break;
		case 4:
			if (goodsFragment != null) {
				viewPager.setCurrentItem(goodsFragment.getItemIndex());
				currentFragment = GOODS_FRAGMENT;
				listener = goodsFragment;
			} else {
				handleNullFragment();
			}
			break;
		case 10:
			if (detailFragment != null) {
				viewPager.setCurrentItem(detailFragment.getItemIndex());
				currentFragment = DETAIL_FRAGMENT;
				listener = null;
			} else {
				handleNullFragment();
			}
			break;
		case 9:
			if (DLFragment != null) {
				viewPager.setCurrentItem(DLFragment.getItemIndex());
				currentFragment = DL_FRAGMENT;
				listener = DLFragment;
			} else {
				handleNullFragment();
			}
			break;
		case 11:
			if(couponFragment!=null){
				viewPager.setCurrentItem(couponFragment.getItemIndex());
				currentFragment = COUPON_FRAGMENT;
				listener = null;
			}else {
				handleNullFragment();
			}
			break;
		default:
			handleNullFragment();
			break;
		}

	}

	/**
	 * Called when the pager is left on position 0. It sets currentFragment and listener from the
	 * class of the first tab. With no tabs it returns and keeps the defaults. If the first tab is
	 * a DetailFragment or CouponFragment, only listener is cleared and currentFragment keeps its
	 * previous value.
	 */
	private void handleNullFragment() {
		if (fragmentList.size() <= 0)
			return;

		Fragment fragment = fragmentList.get(0);
		if (fragment instanceof RechargeScFragment) {
			currentFragment = RECHARGE_FRAGMENT;
			listener = rechargeScFragment;
		} else if (fragment instanceof RechargeCzFragment) {
			currentFragment = RECHARGE_CZ_FRAGMENT;
			listener = null;
		} else if (fragment instanceof GoodsFragment) {
			currentFragment = GOODS_FRAGMENT;
			listener = goodsFragment;
		} else if (fragment instanceof CoinFragment) {
			currentFragment = COIN_FRAGMENT;
			listener = coinFragment;
		} else if (fragment instanceof EquipmentFragment) {
			currentFragment = EQUIPMENT_FRAGMENT;
			listener = equipmentFragment;
		} else if (fragment instanceof GiftPackageFragment) {
			currentFragment = GIFT_PACKAGE_FRAGMENT;
			listener = null;
		} else if (fragment instanceof DLFragment) {
			currentFragment = DL_FRAGMENT;
			listener = DLFragment;
		} else
			listener = null;
	}

	@Override
	protected void onDestroy() {
		// Notifies the registered listener first, then cancels the banner timer so its task stops
		// posting messages, and only then lets the base class tear down.
		if (iOndestroyListener != null) {
			iOndestroyListener.onDestroy();
		}
		stop();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * The help and sell views are wired in initView; image_ask is not registered here and acts
	 * only while the coin tab is current.
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.layout_help:
			showPopup(layout_help);
			break;
		case R.id.layout_sell:
			SellHelper.showPublishTypeDialog(this,supportPublishInfo);
			break;

		case R.id.image_ask:

			if (currentFragment == COIN_FRAGMENT) {
				FendedexApp.mtaTrack("click_youxibi_woyaomai_button");
				// The two coin screens expect different extras: the API one takes "gameName", the
				// other takes "game_name" plus an "index" of 0.
				if (is_api_game) {
					Intent intent5 = new Intent(this,
							GameCoinApiSoldActivity.class);
					intent5.putExtra("gameId", gameId);
					intent5.putExtra("gameName", gameName);
					intent5.putExtra("game_image_url", gameLogoURL);
					startActivityForResult(intent5, REQUESTCODE_TO_SELL_COIN);
				} else {
					Intent intent5 = new Intent(this,
							GameCoinSoldActivity.class);
					intent5.putExtra("gameId", gameId);
					intent5.putExtra("game_name", gameName);
					intent5.putExtra("game_image_url", gameLogoURL);
					intent5.putExtra("index", 0);
					startActivityForResult(intent5, REQUESTCODE_TO_SELL_COIN);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The category-info branch must assign every count, haveDetail, itemName and customizationItem
	 * before initViewPager, which reads them all. couponDescImageUrl is set only when both
	 * have_detail and can_take_account are true, so otherwise the SC tab gets null for it. The
	 * link branch may arrive before or after the pager exists.
	 */
	@Override
	public void onProcessData(int actionId, Object resultObj, Object... tag)
			throws Exception {
		switch (actionId) {
		case 36587687:// 分类信息
			destroyLoading();
			GameItemInfoModel itemInfoModel = (GameItemInfoModel) resultObj;
			if (StringUtil.isNotEmpty(itemInfoModel.game_name))
				setTitle(itemInfoModel.game_name);
			scCount = itemInfoModel.sc_product_count;
			sdcCount = itemInfoModel.sd_product_count;
			dcCount = itemInfoModel.dc_product_count;
			coinCount = itemInfoModel.coin_product_count;
			accCount = itemInfoModel.account_product_count;
			equipCount = itemInfoModel.equip_product_count;
			dlCount = itemInfoModel.dl_product_count;
			giftCount = itemInfoModel.gift_count;
			couponCount = itemInfoModel.coupon_product_count;
			// Decides whether initViewPager adds the detail tab as the first page.
			this.haveDetail = itemInfoModel.have_detail;
			this.is_api_game = itemInfoModel.is_api_game;
			if (haveDetail && itemInfoModel.can_take_account)
				this.couponDescImageUrl = itemInfoModel.coupon_desc_image_url;
			itemName = itemInfoModel.item;
			if(itemName!=null){
				customizationItem=itemName.customization_item;
			}
			initViewPager();

			// The publish info is passed to SellHelper when the sell button is pressed. It gets
			// the game id and name copied in, and the button shows only if it supports account,
			// coin or equipment publishing.
			this.supportPublishInfo = itemInfoModel.support_publish_info;
			if (this.supportPublishInfo != null) {
				this.supportPublishInfo.setGame_id(itemInfoModel.game_id);
				this.supportPublishInfo.setGame_name(itemInfoModel.game_name);
			}
			if (this.supportPublishInfo != null
					&& (this.supportPublishInfo.isSupport_account_publish()
							|| this.supportPublishInfo.isSupport_coin_publish() || 
							this.supportPublishInfo.isSupport_equip_publish())) {
				layout_sell.setVisibility(View.VISIBLE);
			} else {
				layout_sell.setVisibility(View.GONE);
			}

			break;
		case ACTION_GET_ACTIVITIY:// 广播列表
			bannerModel = (TextLinkByTagModel) resultObj;
			initBannerLink();
			break;
		default:
			break;
		}

	}

	/**
	 * isShowBroadcast is set only here and never reset, and onPageSelected reads it to show the
	 * strip again after leaving the gift tab. The "more" button appears only with two or more
	 * links. refreshCurrentFragment then calls reSetAdapter on the current tab.
	 */
	private void initBannerLink() {
		if (bannerModel != null && bannerModel.getLinks() != null
				&& bannerModel.getLinks().size() > 0) {
			isShowBroadcast = true;
			setBroadCast();
			rlTextLink.setVisibility(View.VISIBLE);
			if(bannerModel.getLinks().size()>1){
				more_broadcast.setVisibility(View.VISIBLE);
			}else{
				more_broadcast.setVisibility(View.GONE);
			}
			refreshCurrentFragment();

		} else {
			rlTextLink.setVisibility(View.GONE);
		}
	}

	/**
	 * With two or more links, the views slide up over 300 ms each and the Timer rotates them. With
	 * one link, the first view is filled once and no timer runs.
	 */
	private void setBroadCast() {
		if (bannerModel.getLinks().size() > 1) {
			TranslateAnimation in = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,// 设置view的内容显示前的位置
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			TranslateAnimation out = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,// 设置view的内容隐藏后的位置
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);
			in.setDuration(300);
			in.setFillAfter(true);
			out.setDuration(300);

			viewSwitcher.setInAnimation(in);
			viewSwitcher.setOutAnimation(out);

			// ViewSwitcher accepts at most two children and setFactory adds them, so the
			// child-count check stops a second result from adding more.
			if (viewSwitcher.getChildCount() < 1) {
				viewSwitcher.setFactory(new ViewFactory() {

					@Override
					public View makeView() {
						return LayoutInflater.from(GameInfoActivity.this)
								.inflate(R.layout.broadcast_layout, null);
					}
				});
			}
			start();
		} else {
			if (viewSwitcher.getChildCount() < 1) {
				viewSwitcher.setFactory(new ViewFactory() {

					@Override
					public View makeView() {
						return LayoutInflater.from(GameInfoActivity.this)
								.inflate(R.layout.broadcast_layout, null);
					}
				});
			}
			setData((TextLinkByTagModel.TextLink) bannerModel.getLinks().get(0));
		}
	}

	Timer timer;
	/**
	 * Created on the main thread with the activity, so handleMessage runs on the UI thread for the
	 * Timer's posts. showNext comes first so that setData fills the view that has just become
	 * current.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewSwitcher.showNext();
			setData((TextLinkByTagModel.TextLink) msg.obj);
		};
	};

	/**
	 * Cancels the timer without clearing the field; start cancels again harmlessly.
	 */
	private void stop() {
		if (timer != null) {
			i = 0;
			timer.cancel();
		}
	}

	/**
	 * Replaces any earlier timer, resets the counter and runs at once, then every 3000 ms. Links
	 * are taken in turn modulo the list size: with 3 links the counter 0,1,2,3 shows links
	 * 0,1,2,0. The counter also advances while there is no current view, so that tick's link is
	 * skipped.
	 */
	private void start() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		i = 0;
		timer = new Timer("start");
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (viewSwitcher.getCurrentView() != null) {
					Message msg = Message.obtain();
					msg.obj = bannerModel.getLinks().get(i % bannerModel.getLinks().size());
					handler.sendMessage(msg);
				}
				i++;
			}
		}, 0, 3000);
	}

	private int i=0;

	/**
	 * The link's type goes in the title view and its title in the content view. The click listener
	 * is replaced on each call and opens the link only when its url is non-empty.
	 */
	private void setData(final TextLinkByTagModel.TextLink link) {
		View currentView = viewSwitcher.getCurrentView();
		TextView txt_title = (TextView) currentView
				.findViewById(R.id.txt_title);
		TextView txt_content = (TextView) currentView
				.findViewById(R.id.txt_content);
		txt_title.setText(link.type);
		txt_content.setText(link.title);
		currentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(link.url))
					UILoader.loadHuodongUrl(GameInfoActivity.this,
							"textlink_product_list", link.url, link.title,
							link.share_desc, link.share_logo);
			}
		});
	}

	/**
	 * 广播显示状态
	 */
	public boolean isShowBroadcast = false;
	/**
	 * 滑动切换fragment切换头部显示/隐藏，及广播文案链接
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// 一些界面隐藏了头部
			// 游戏币 账号 装备 移动到指定位置

			Fragment fragment = fragmentList.get(position);
			// Help is hidden on every tab and shown again only for the account tab below.
			layout_help.setVisibility(View.GONE);
			// Sets the tag and back listener for the new tab. Where the fragment's layout_top
			// exists, it moves the shared header and the fragment's filter bar back to the
			// positions that fragment saved.
			if (fragment instanceof RechargeScFragment) {
				currentFragment = RECHARGE_FRAGMENT;
				listener = rechargeScFragment;
				if (rechargeScFragment.layout_top != null) {
					rechargeScFragment.moveView(layout_head,
							rechargeScFragment.head_point);
					rechargeScFragment.moveView(rechargeScFragment.layout_top,
							rechargeScFragment.filter_point);
				}
			} else if (fragment instanceof RechargeCzFragment) {
				// Same tag as the one set at startup or by handleNullFragment for this tab.
				currentFragment = RECHARGE_CZ_FRAGMENT;
				rechargeCzFragment.moveView(layout_head, 0);
				listener = null;
			} else if (fragment instanceof GoodsFragment) {
				currentFragment = GOODS_FRAGMENT;
				layout_help.setVisibility(View.VISIBLE);
				listener = goodsFragment;
				if (goodsFragment.layout_top != null) {
					// 移动到初始位置
					goodsFragment.moveView(layout_head,
							goodsFragment.head_point);
					goodsFragment.moveView(goodsFragment.layout_top,
							goodsFragment.filter_point);
				}
			} else if (fragment instanceof CoinFragment) {
				currentFragment = COIN_FRAGMENT;
				listener = coinFragment;
				if (coinFragment.layout_top != null) {
					coinFragment.moveView(layout_head, coinFragment.head_point);
					coinFragment.moveView(coinFragment.layout_top,
							coinFragment.filter_point);
				}
			} else if (fragment instanceof EquipmentFragment) {
				currentFragment = EQUIPMENT_FRAGMENT;
				listener = equipmentFragment;
				if (equipmentFragment.layout_top != null) {
					equipmentFragment.moveView(layout_head,
							equipmentFragment.head_point);
					equipmentFragment.moveView(equipmentFragment.layout_top,
							equipmentFragment.filter_point);
				}

			} else if (fragment instanceof GiftPackageFragment) {
				currentFragment = GIFT_PACKAGE_FRAGMENT;
				listener = null;
				if (giftPackageFragment != null) {
					giftPackageFragment.moveView(layout_head,
							giftPackageFragment.head_point);
				}
			} else if (fragment instanceof DLFragment) {
				currentFragment = DL_FRAGMENT;
				listener = DLFragment;
				if (DLFragment.layout_top != null) {
					DLFragment.moveView(layout_head,
							DLFragment.head_point);
					DLFragment.moveView(DLFragment.layout_top,  
							DLFragment.filter_point);
				}
			} else if (fragment instanceof DetailFragment) {
				detailFragment.moveView(layout_head, 0);
				currentFragment = DETAIL_FRAGMENT;
				listener = null;
			} else if (fragment instanceof CouponFragment) {
				currentFragment = COUPON_FRAGMENT;
				if (couponFragment.layout_top != null) {
					couponFragment.moveView(layout_head,
							couponFragment.head_point);
					couponFragment.moveView(couponFragment.layout_top,
							couponFragment.filter_point);
				}
				listener = null;
			}

				// The link strip is always hidden on the gift tab; on other tabs it is shown only
				// once initBannerLink has found links.
				if(fragment instanceof GiftPackageFragment){
					rlTextLink.setVisibility(View.GONE);
				} else if (isShowBroadcast) {
					rlTextLink.setVisibility(View.VISIBLE);
				} else {
					rlTextLink.setVisibility(View.GONE);
				}
			// Closes the keyboard left open by the previous tab's input fields.
			SoftKeyboardUtil.hideSoftKeyboard(GameInfoActivity.this);
		}
	};

	@Override
	public void onException(int actionId, Exception e, Object... tag) {
		// Dismisses loading for any failure. A failed category request finishes the activity,
		// because initViewPager is only reached from that result and the page would have no tabs.
		destroyLoading();
		switch (actionId) {
		case 36587687:
			FendedexApp.toast("获取分类信息异常");
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCancel(int actionId, Object... tag) {

	}

	/**
	 * Every result goes to UMShareAPI first, whatever its code; only RESULT_OK results are then
	 * passed on. The account, coin, DL and gift tabs get them, but not the recharge, equipment,
	 * coupon or detail tabs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_OK)
			return;
		if(goodsFragment!=null)
			goodsFragment.onActivityResult(requestCode, resultCode, data);
		if(coinFragment!=null)
			coinFragment.onActivityResult(requestCode, resultCode, data);
		if(DLFragment!=null)
			DLFragment.onActivityResult(requestCode, resultCode, data);
		if(giftPackageFragment!=null)
			giftPackageFragment.onActivityResult(requestCode, resultCode, data);
		
	}

	/**
	 * Implemented by the tabs assigned to listener: SC recharge, account, coin, equipment and DL.
	 */
	public interface OnKeyBackListener {
		void onKeyBack();
	}

	/**
	 * Updated on every tab change, so a value set through setOnKeyBackListener lasts only until
	 * the next page selection.
	 */
	private OnKeyBackListener listener;

	/**
	 * The current tab handles back when it has registered a listener; otherwise the base class's
	 * back() runs.
	 */
	@Override
	public void onBackPressed() {
		if (listener != null) {
			listener.onKeyBack();
		} else {
			back();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// From API 5 on, tracking the key-down lets the platform call onBackPressed on key-up;
			// older targets call it here directly. True is returned in both cases.
			if (this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.ECLAIR) {
				event.startTracking(); // Needed for API level >=5 to handle
										// onBackPressed()
			} else {
				onBackPressed();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void setOnKeyBackListener(OnKeyBackListener listener) {
		this.listener = listener;
	}

	/**
	 * Calls reSetAdapter only on the fragment named by currentFragment. Each case skips a fragment
	 * whose layout_top (view_space_head for the CZ tab) is still null, and the detail tab needs
	 * only the fragment itself. The gift tab has nothing to refresh.
	 */
	private void refreshCurrentFragment() {
		switch (currentFragment) {
		case GIFT_PACKAGE_FRAGMENT:

			break;
		case DETAIL_FRAGMENT:
			if (detailFragment != null) {
				detailFragment.reSetAdapter();
			}
			break;
		case RECHARGE_FRAGMENT:
			if (rechargeScFragment != null
					&& rechargeScFragment.layout_top != null) {
				rechargeScFragment.reSetAdapter();

			}

			break;
		case RECHARGE_CZ_FRAGMENT:
			if (rechargeCzFragment != null
					&& rechargeCzFragment.view_space_head != null) {
				rechargeCzFragment.reSetAdapter();

			}
			break;
		case GOODS_FRAGMENT:
			if (goodsFragment != null && goodsFragment.layout_top != null) {
				goodsFragment.reSetAdapter();
			}
			break;
		case COIN_FRAGMENT:
			if (coinFragment != null && coinFragment.layout_top != null) {
				coinFragment.reSetAdapter();

			}
			break;
		case EQUIPMENT_FRAGMENT:
			if (equipmentFragment != null && equipmentFragment.layout_top != null) {
				equipmentFragment.reSetAdapter();

			}
			break;
		case DL_FRAGMENT:
			if (DLFragment != null && DLFragment.layout_top != null) {
				DLFragment.reSetAdapter();

			}
			break;
		case COUPON_FRAGMENT:
			if (couponFragment != null && couponFragment.layout_top != null) {
				couponFragment.reSetAdapter();

			}
			break;
		}
	}
}
