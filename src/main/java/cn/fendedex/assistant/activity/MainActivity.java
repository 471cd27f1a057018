/*
 * MainActivity is the app's home screen: a bottom RadioGroup switches between tab fragments, while
 * startup work runs alongside it. That work includes the permission request, token validation, the
 * app update check, deep-link and SDK hand-off handling, and the first-launch red-packet or
 * popup-ad dialog. Network results come back through OnTaskResultListener callbacks, either on the
 * activity itself (navigation banner and token check) or on anonymous listeners. Two broadcast
 * receivers and static flags in PushDataHandler and GlobalVars drive the red-dot indicators on the
 * user and discovery tabs. The receivers are registered in onCreate and unregistered in onDestroy
 * under the same SHABI_CHANNEL condition.
 */
package cn.fendedex.assistant.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.game.EquipGameListActivity;
import cn.fendedex.assistant.activity.game.GameCouponActivity;
import cn.fendedex.assistant.activity.homepage.DiscoveryFragment;
import cn.fendedex.assistant.activity.homepage.HomePageSellFragment;
import cn.fendedex.assistant.activity.homepage.NewMyGameFragment;
import cn.fendedex.assistant.activity.homepage.ShabiFragment;
import cn.fendedex.assistant.activity.homepage.UserCenterFragment;
import cn.fendedex.assistant.activity.login.NewUserLoginActivity;
import cn.fendedex.assistant.activity.order.SellingOrderListDialog;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.homepage.NavigateLogo;
import cn.fendedex.assistant.handler.AppHandler;
import cn.fendedex.assistant.handler.ResourceHandler;
import cn.fendedex.assistant.handler.SplashHandler;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.AccountService;
import cn.fendedex.assistant.http.service.ClientService;
import cn.fendedex.assistant.http.service.OtherService;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterCountModel;
import cn.fendedex.assistant.http.vo.model.order.GetOrderListModel;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.model.other.BannerByTagModel;
import cn.fendedex.assistant.http.vo.model.redpacket.NewUserRedpackModel;
import cn.fendedex.assistant.http.vo.model.user.CheckTokenModel;
import cn.fendedex.assistant.http.vo.param.message.MessageCenterCountParam;
import cn.fendedex.assistant.http.vo.param.order.GetOrderSoldListRequestParam;
import cn.fendedex.assistant.service.PushDataHandler;
import cn.fendedex.assistant.util.BitmapUtil;
import cn.fendedex.assistant.util.CookieUtil;
import cn.fendedex.assistant.util.FileUtil;
import cn.fendedex.assistant.util.ImageLoader;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.SharePreferenceUtil;
import cn.fendedex.assistant.util.SplashUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.codec.Base64;
import cn.fendedex.assistant.util.log.Logger;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements OnTaskResultListener {
	/**
	 * Tab bar; its checked-change listener is the only path that switches fragments, so code that
	 * wants a tab calls setChecked on a button instead of switchFragment.
	 */
	private RadioGroup mainTab;
	private RadioButton rdBtnGame, rdBtnSell, rdBtnFx, rdBtnUser;
	private FragmentManager fragmentManager;
	/**
	 * Fragment now shown; switchFragment hides it before showing the next one and then replaces
	 * it.
	 */
	private Fragment currentFragment;
	/**
	 * Created only when SHABI_CHANNEL is false; in the other channel shabiFragment is created
	 * instead, and this stays null.
	 */
	private NewMyGameFragment newMyGameFragment;
	private UserCenterFragment userCenterFragment;
	private HomePageSellFragment homePageSellFragment;
	private DiscoveryFragment discoveryFragment;
	private ShabiFragment shabiFragment;
	private TextView tipUser, tipFx, tipFxNum;
	private FrameLayout fl_mainTabBanner;
	private SimpleDraweeView iv_mainTabBanner;
	/**
	 * Stays null until the navigation-banner request returns a first entry, so banner clicks do
	 * nothing before then.
	 */
	private BannerByTagModel mainTabBannerModel;
	private View mainTabPlaceHolder;
	private OtherService otherService;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 guarantees the first
	 * back press on the home tab only shows the toast.
	 */
	private long exitTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Publishes this instance globally; onDestroy sets it back to null.
		GlobalVars.mainActivity = this;
		setContentView(R.layout.activity_main);
		getWindow().setBackgroundDrawable(null);

		reqPermission();

		otherService = new OtherService(this);
		fragmentManager = getSupportFragmentManager();
		userCenterFragment = new UserCenterFragment();
		homePageSellFragment = new HomePageSellFragment();
		discoveryFragment = new DiscoveryFragment();
		// currentFragment starts as the fragment the home tab will show, so the first
		// switchFragment call sees it unchanged, skips the hide step and just adds it.
		if (FendedexApp.SHABI_CHANNEL) {
			shabiFragment = new ShabiFragment();
			currentFragment = shabiFragment;
		} else {
			newMyGameFragment = new NewMyGameFragment();
			currentFragment = newMyGameFragment;
		}

		tipUser = (TextView) findViewById(R.id.main_tab_tip_user);
		tipFx = (TextView) findViewById(R.id.main_tab_tip_fx);
		tipFxNum = (TextView) findViewById(R.id.main_tab_tip_fx_num);

		SharePreferenceUtil ssp = SharePreferenceUtil.getInstance(FendedexApp.getContext(), "change_notify");
		// A positive "discover" counter in the "change_notify" store means unseen discovery
		// content, shown as the dot on the discovery tab.
		int discover = ssp.getInt("discover", 0);

		if (discover > 0) {
			tipFx.setVisibility(View.VISIBLE);
		}
		mainTabPlaceHolder = findViewById(R.id.main_tab_placeholder);
		fl_mainTabBanner = (FrameLayout) findViewById(R.id.main_tab_center_banner_layout);
		iv_mainTabBanner = (SimpleDraweeView) findViewById(R.id.main_tab_center_banner);
		iv_mainTabBanner.setOnClickListener(v -> {
			// The banner data may not have arrived yet, so a click before that is ignored.
			if (mainTabBannerModel != null) {
				UILoader.loadHuodongUrl(this, "app_navigation",
						mainTabBannerModel.getLink(),
						mainTabBannerModel.getName(),
						mainTabBannerModel.getShare_desc(),
						mainTabBannerModel.getShare_logo());
			}
		});

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.fendedex.assistant.action.push_msg");
		// statusReceiver is registered unconditionally, which is why onDestroy unregisters it
		// without a channel check.
		registerReceiver(statusReceiver, filter);

		initTabs();
		// Only on a fresh start: checking the home button fires the tab listener, which adds the
		// first fragment after a 100 ms delay. On recreation the restored state keeps the previous
		// tab.
		if (savedInstanceState == null) {
			new Handler().postDelayed(() -> rdBtnGame.setChecked(true), 100);
		}
		// The result arrives in this activity's onProcessData under GET_ADV_ACTION_NAVIGATION.
		otherService.getAdvNavigation();
		// Only a stored token is validated; the outcome lands in onProcessData, onException or
		// onCancel under ACCOUNT_ACTION_CHECKTOKEN, and any failure clears the login via
		// overToken.
		if (!TextUtils.isEmpty(FendedexAppPrefs.getToken())) {
			AccountService accountService = new AccountService(this);
			accountService.checkTokenAndProlongExpired();
		}
		AppHandler appHandler = new AppHandler(this);
		ResourceHandler resourceHandler = new ResourceHandler();
		SplashHandler splashHandler = new SplashHandler();
		// The update check runs on its own thread with the three handlers as callbacks, so it does
		// not block onCreate.
		new Thread(() -> ClientService.updateApp(appHandler,
				resourceHandler,
				splashHandler, false, false, true)).start();

		processWebBrowserData();
		processSdkData();
		// Runs after deep-link and SDK handling and decides between the new-user red-packet dialog
		// and the popup ad.
		checkNewUserRedpackEnable();

		if (!FendedexApp.SHABI_CHANNEL) {
			// Registered with a permission, so only senders holding that permission can deliver
			// this broadcast; the SHABI_CHANNEL condition must match the one in onDestroy.
			IntentFilter filter2 = new IntentFilter("cn.fendedex.assistant.broadcast.datachangenotify");
			registerReceiver(dataChangeNotifyReceiver, filter2,
					"cn.fendedex.assistant.permission.RECEIVE_BROADCAST", null);
		}
	}

	/**
	 * Request code 0 ties this request to the check in onRequestPermissionsResult; below API 23
	 * permissions are granted at install and nothing is asked.
	 */
	private void reqPermission() {
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			String[] mPermissionList = new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.ACCESS_FINE_LOCATION,
			};
			ActivityCompat.requestPermissions(this, mPermissionList, 0);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first two entries, storage and phone state, are examined; the location result
		// does not change the outcome.
		if (requestCode == 0) {
			try {
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED ||
						grantResults[1] != PackageManager.PERMISSION_GRANTED) {
					if (android.os.Build.VERSION.SDK_INT >= 23) {
						// After a denial, a false rationale result means the system will no longer
						// show the prompt, so the user is sent to the app's settings page instead.
						boolean neverAsk = !shouldShowRequestPermissionRationale(
								grantResults[0] != PackageManager.PERMISSION_GRANTED ? permissions[0] : permissions[1]);
						if (neverAsk) {
							gotoAppDetailSettingForPermission();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles a URI that launched the activity and the notification flag, so links and push taps
	 * reach their target screens after the home screen is up.
	 */
	private void processWebBrowserData() {
		Uri uri = getIntent().getData();
		if (uri != null) {
			String path = uri.getPath();
			// The "/sell_order" path opens the selling-order dialog; every other path is passed to
			// UILoader.
			if (path.equals("/sell_order")) {
				loadSellOrderList();
			} else {
				UILoader.processWebData(this, uri);
			}
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			boolean isFromNotification = bundle.getBoolean("isFromNotification");
			if (isFromNotification) {
				UILoader.processPushMessageBusiness(this);
			}
		}
	}

	/**
	 * 处理SDK带来的参数
	 */
	private void processSdkData() {
		// Set only on the file branch, so the catch block deletes the file only when that branch
		// was taken.
		String sdk_filename = null;
		try {
			// Two hand-off sources: an intent flagged FromFendedexSdk, or a Base64-encoded JSON
			// file the SDK left on external storage.
			if (getIntent().getBooleanExtra("FromFendedexSdk", false)) {
				Intent intent = getIntent();
				UILoader.processSdkData(this, intent);
			} else {
				sdk_filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FendedexSDK/tmp/prepared.json";
				File file = new File(sdk_filename);
				if (!file.exists()) {
					return;
				}
				// File content is Base64-decoded, read as UTF-8 JSON and copied into an Intent so
				// both sources reach UILoader in the same form.
				byte[] sdk_data_bytes = Base64.decode(FileUtil.readFile(file));
				String sdk_data = new String(sdk_data_bytes, "UTF-8");
				JSONObject jsonObject = new JSONObject(sdk_data);
				Intent intent = new Intent();
				// optString yields "" and optInt yields 0 for missing keys, so an incomplete file
				// still produces an intent instead of throwing.
				intent.putExtra("uid", jsonObject.optString("uid"));
				intent.putExtra("token", jsonObject.optString("token"));
				intent.putExtra("gameId", jsonObject.optInt("gameId"));
				intent.putExtra("channelId", jsonObject.optInt("channelId"));
				intent.putExtra("gameName", jsonObject.optString("gameName"));
				intent.putExtra("type", jsonObject.optInt("type"));

				UILoader.processSdkData(this, intent);
				// The file is deleted after use, so the same hand-off is not processed again on
				// the next launch.
				FileUtil.delete(sdk_filename);
			}
		} catch (Exception e) {
			Logger.error(CLASS_NAME, "processSdkData", e.getMessage());
			// A bad file is deleted too, so a corrupt payload does not fail on every start.
			if (sdk_filename != null) {
				new File(sdk_filename).delete();
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initTabs() {
		mainTab = (RadioGroup) findViewById(R.id.main_tab);
		rdBtnGame = (RadioButton) findViewById(R.id.main_tab_rd_game);
		rdBtnSell = (RadioButton) findViewById(R.id.main_tab_rd_account);
		rdBtnFx = (RadioButton) findViewById(R.id.main_tab_rd_fx);
		rdBtnUser = (RadioButton) findViewById(R.id.main_tab_rd_user);

		// Returning true consumes every touch, so the sell button is never checked and never
		// switches a fragment; a press only opens GameCouponActivity.
		rdBtnSell.setOnTouchListener((view, motionEvent) ->
		{
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				startActivity(new Intent(MainActivity.this,
						GameCouponActivity.class));
			}
			return true;
		});
		mainTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					// Each case switches the fragment, sets the status bar color and light or dark
					// text for that tab's header, and records a tracking event.
					case R.id.main_tab_rd_game:
						if (FendedexApp.SHABI_CHANNEL) {
							switchFragment(shabiFragment);
						} else {
							switchFragment(newMyGameFragment);
						}
						setStatusBarFontColorDark(0xFFEF1A1A, false);
						FendedexApp.mtaTrack("main_tab", "home");
						break;
					case R.id.main_tab_rd_user:
						// Opening the user tab clears its red dot.
						tipUser.setVisibility(View.GONE);
						switchFragment(userCenterFragment);
						setStatusBarFontColorDark(0xFFFF4260, false);
						FendedexApp.mtaTrack("main_tab", "user");
						break;
					case R.id.main_tab_rd_fx:
						SharePreferenceUtil ssp = SharePreferenceUtil.getInstance(FendedexApp.getContext(), "change_notify");
						// Visiting the discovery tab resets the "discover" counter and refreshes
						// the fragment if it is already attached, so its dot does not reappear
						// from onResume or updateFragmentMsgCountText.
						if (ssp.getInt("discover", 0) > 0) {
							ssp.setInt("discover", 0);
							if (discoveryFragment.isAdded()) {
								discoveryFragment.refreshView();
							}
						}
						switchFragment(discoveryFragment);
						setStatusBarFontColorDark(0xFFF9F9F9, true);
						FendedexApp.mtaTrack("main_tab", "fx");
						break;
					default:
						break;
				}
			}
		});
		loadNavigateLogo();
	}

	private void switchFragment(Fragment fragment) {
		// Hides any open soft keyboard before the switch so it does not stay over the new tab.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				((InputMethodManager) getSystemService(
						INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// A null target, such as the unused channel's game fragment, leaves the screen unchanged.
		if (currentFragment == null || fragment == null)
			return;

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Fragments are hidden and shown rather than replaced, so each keeps its views and state
		// after the first add into R.id.content.
		if (currentFragment != fragment && currentFragment.isAdded()) {
			transaction.hide(currentFragment);
		}
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.content, fragment);
		}
		currentFragment = fragment;
		// commitAllowingStateLoss lets a switch from a delayed post or a broadcast run even after
		// state has been saved.
		transaction.commitAllowingStateLoss();

		if (currentFragment == userCenterFragment) {
			// Showing the user center counts the pending order, product and red-envelope messages
			// as seen, so onResume will not show the user dot for them.
			PushDataHandler.HAS_ANY_ORDER_MSG = false;
			PushDataHandler.HAS_ANY_PRPDUCT_MSG = false;
			PushDataHandler.HAS_ANY_REDENVOLOPE_MSG = false;
		} else if (currentFragment == homePageSellFragment) {
			homePageSellFragment.refreshData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		//消息提示红点
		if (PushDataHandler.HAS_ANY_ORDER_MSG || PushDataHandler.HAS_ANY_PRPDUCT_MSG ||
				PushDataHandler.HAS_ANY_REDENVOLOPE_MSG)
			tipUser.setVisibility(View.VISIBLE);
		else
			tipUser.setVisibility(View.GONE);
		// Also refreshes the unread-message count on every return to the screen, which updates the
		// fragments and the discovery dot.
		updateUserMsgCount();
		// Another screen can set this flag to bring the user back to the home tab when this
		// activity resumes.
		if (GlobalVars.mainActivityToFirstTab) {
			GlobalVars.mainActivityToFirstTab = false;
			rdBtnGame.setChecked(true);
		}
		String token = FendedexAppPrefs.getToken();
		// WebView cookies follow the login state: cleared without a token, otherwise set to the
		// token, and the app marker is always set.
		if (StringUtil.isEmpty(token)) {
			CookieUtil.clearCookie();
		} else {
			CookieUtil.setCookieToken(token);
		}
		CookieUtil.setCookieIsApp();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Asks EquipGameListActivity to reload the next time it is shown.
		EquipGameListActivity.is_need_reload = true;
		if (statusReceiver != null)
			unregisterReceiver(statusReceiver);
		if (dataChangeNotifyReceiver != null) {
			// Mirrors the registration in onCreate, so the receiver is unregistered only in the
			// channel that registered it.
			if (!FendedexApp.SHABI_CHANNEL) {
				unregisterReceiver(dataChangeNotifyReceiver);
			}
		}
		GlobalVars.mainActivity = null;
		System.gc();
	}

	private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("cn.fendedex.assistant.action.push_msg".equals(intent.getAction())) {
				//从Intent当中根据key取得value，刷新界面
				int msgType = intent.getIntExtra("push_msg_type", 0);
				int orderStatus = intent.getIntExtra("order_status", 0);
				// The user dot is lit only for message types 0, 1 and 5, and only while another
				// tab is visible.
				if (currentFragment != userCenterFragment && (msgType == 0 || msgType == 1 || msgType == 5)) {
					tipUser.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	BroadcastReceiver dataChangeNotifyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// A missing "postion" extra makes the String switch throw, and the catch below
				// absorbs it like any other failure.
				String postion = intent.getStringExtra("postion");
				switch (postion) {
					case "discover":
						// On the discovery tab the content is refreshed at once and the counter
						// cleared; on any other tab only the dot is shown.
						if (currentFragment == discoveryFragment) {
							if (discoveryFragment.isAdded()) {
								discoveryFragment.refreshView();
								SharePreferenceUtil ssp = SharePreferenceUtil.getInstance(FendedexApp.getContext(), "change_notify");
								ssp.setInt("discover", 0);
							}
						} else {
							tipFx.setVisibility(View.VISIBLE);
						}
						break;
					case "user_msg":
						updateUserMsgCount();
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A positive sell_order extra opens the selling-order dialog, and every new intent returns
		// to the home tab.
		int sell_order = intent.getIntExtra("sell_order", 0);
		if (sell_order > 0) {
			loadSellOrderList();
		}
		rdBtnGame.setChecked(true);
	}

	private void loadSellOrderList() {
		// Does nothing unless loginCheck passes.
		if (!FendedexApp.loginCheck())
			return;
		GetOrderSoldListRequestParam p = new GetOrderSoldListRequestParam();
		p.setUid(FendedexAppPrefs.getUid());

		// Asks for the first page of 15 sold orders with status 2.
		p.setStart_no(1);
		p.setPage_size(15);
		p.setOrder_status(2);
		showLoading();
		new FendedexHttpService(new OnTaskResultListener() {

			@Override
			public void onProcessData(int taskId, Object data, Object... params) throws Exception {
				destroyLoading();
				GetOrderListModel model = (GetOrderListModel) data;
				if (model == null || model.getOrder_list() == null || model.getOrder_list().size() <= 0) {
					return;
				}
				List<OrderModel> orderModels = model.getOrder_list();
				List<OrderModel> sellingList = new ArrayList<OrderModel>();
				for (OrderModel orderModel : orderModels) {
					if (orderModel == null) {
						continue;
					}
					// Only orders with chat_flag are kept, at most 4; for example, 15 returned
					// orders with 6 flagged give a dialog of the first 4 flagged ones.
					if (orderModel.isChat_flag()) {
						sellingList.add(orderModel);
						if (sellingList.size() >= 4) {
							break;
						}
					}
				}
				// When no order qualifies, no dialog is shown; the loading indicator was already
				// removed on the first line of the callback.
				if (sellingList.size() <= 0) {
					return;
				}
				SellingOrderListDialog dialog = new SellingOrderListDialog(MainActivity.this, sellingList);
				dialog.show();
			}

			@Override
			public void onException(int taskId, final Exception e, Object... params) {
				destroyLoading();
				return;
			}

			@Override
			public void onCancel(int taskId, Object... params) {
			}
		}).start(1000, "order.get_sell_order_list", p, GetOrderListModel.class);
	}

	/**
	 * Returns true exactly once per install: the first call stores 1 with a synchronous commit,
	 * and every later call reads 1 and returns false.
	 */
	private boolean isFirstStartMain() {
		SharedPreferences sp = getSharedPreferences("firstStartMain", MODE_PRIVATE);
		int isFirstRun = sp.getInt("firstStartMain", 0);
		// 首次启动时写入标记并返回true
		if (isFirstRun == 0) {
			sp.edit().putInt("firstStartMain", 1).commit();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back first returns to the home tab; only on the home tab do two presses within 2000
			// ms exit, e.g. presses at 10000 and 11500 ms finish the activity, while 10000 and
			// 12500 show the toast again.
			if (!rdBtnGame.isChecked()) {
				rdBtnGame.setChecked(true);
				return true;
			} else if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), getString(R.string.exit_app_by_press_again),
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
				return true;
			} else {
				// After finish the event still goes to super.onKeyDown.
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onProcessData(int taskId, Object data, Object... params) throws Exception {
		switch (taskId) {
			// A non-empty list with a non-null first entry shows that banner and its placeholder
			// in the tab bar's center; any other result hides both.
			case OtherService.GET_ADV_ACTION_NAVIGATION:
				List<BannerByTagModel> advTabbarCenterList = (List<BannerByTagModel>) data;
				if (advTabbarCenterList != null && advTabbarCenterList.size() > 0 &&
						advTabbarCenterList.get(0) != null) {
					mainTabBannerModel = advTabbarCenterList.get(0);
					iv_mainTabBanner.setImageURI(Uri.parse(mainTabBannerModel.getImage_url()));
					mainTabPlaceHolder.setVisibility(View.VISIBLE);
					fl_mainTabBanner.setVisibility(View.VISIBLE);
				} else {
					mainTabPlaceHolder.setVisibility(View.GONE);
					fl_mainTabBanner.setVisibility(View.GONE);
				}
				break;
			case AccountService.ACCOUNT_ACTION_CHECKTOKEN:
				CheckTokenModel model = (CheckTokenModel) data;
				// A token the server rejects is treated like an expired login.
				if (!model.isOk()) {
					overToken();
				}
				break;
		}
	}

	@Override
	public void onException(int taskId, final Exception e, Object... params) {
		// Failure or cancellation of the token check also logs the user out; other task ids are
		// ignored.
		if (taskId == AccountService.ACCOUNT_ACTION_CHECKTOKEN) {
			overToken();
		}
	}

	@Override
	public void onCancel(int taskId, Object... params) {
		if (taskId == AccountService.ACCOUNT_ACTION_CHECKTOKEN) {
			overToken();
		}
	}

	/**
	 * Clears the stored user data and ends a valid Tencent login session, so no earlier login
	 * stays in use.
	 */
	private void overToken() {
		FendedexAppPrefs.emptyUserInfo();
		Tencent mTencent = Tencent.createInstance(getString(R.string.qq_app_id), this);
		if (mTencent.isSessionValid()) {
			mTencent.logout(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the UMShare SDK, which needs them to complete share and login flows
		// started from this screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 加载底部标签logo
	 */
	private void loadNavigateLogo() {
		// Custom tab icons come from a stored NavigateLogo; each non-empty URL is loaded on its
		// own background task, and the "buy" icon goes on the discovery button.
		NavigateLogo logo = FendedexAppPrefs.getNavigateLogo();
		if (logo != null) {
			if (!TextUtils.isEmpty(logo.home)) {
				new RadioButtonImageTask(rdBtnGame).execute(logo.home);
			}
			if (!TextUtils.isEmpty(logo.sell)) {
				new RadioButtonImageTask(rdBtnSell).execute(logo.sell);
			}
			if (!TextUtils.isEmpty(logo.buy)) {
				new RadioButtonImageTask(rdBtnFx).execute(logo.buy);
			}
			if (!TextUtils.isEmpty(logo.user)) {
				new RadioButtonImageTask(rdBtnUser).execute(logo.user);
			}
		}
	}

	private void checkNewUserRedpackEnable() {
		// Outside the main app neither the red packet nor the popup ad is offered.
		if (!FendedexApp.isMainApp())
			return;
		// The red-packet request is made only on the first start, outside the excluded install
		// channel and outside SHABI_CHANNEL; otherwise the popup ad is fetched straight away.
		if (isFirstStartMain() && !"oppo".equals(FendedexApp.getInstallChannel())
				&& !FendedexApp.SHABI_CHANNEL) {
			new FendedexHttpService(new OnTaskResultListener() {

				@Override
				public void onProcessData(int taskId, Object data, Object... params) throws Exception {
					NewUserRedpackModel model = (NewUserRedpackModel) data;
					// An active campaign with a positive total shows the red-packet dialog instead
					// of the popup ad, so at most one of the two appears; a failed or cancelled
					// request shows neither.
					if (model != null && model.activity && model.activity_hb_total > 0) {
						showNewUserRedpackDialog(model.activity_hb_total);
					} else {
						getAlertBannerData();
					}
				}

				@Override
				public void onException(int taskId, Exception e, Object... params) {

				}

				@Override
				public void onCancel(int taskId, Object... params) {

				}
			}).start(1000, "activities.redenvelope", new BaseParam(), NewUserRedpackModel.class);
		} else {
			getAlertBannerData();
		}
	}

	private void getAlertBannerData() {
		OtherService otherService = new OtherService(new OnTaskResultListener() {
			@Override
			public void onProcessData(int taskId, Object data,
			                          Object... params) throws Exception {
				List<BannerByTagModel> list = (List<BannerByTagModel>) data;
				// The fetched list is stored through SplashUtil before display, so
				// showAlertBannerDialog reads it back from there.
				new SplashUtil().updateAlertAdvBanner(list);
				showAlertBannerDialog();
			}

			@Override
			public void onException(int taskId, Exception e, Object... params) {
				// On failure the dialog is still tried with whatever banner SplashUtil already
				// holds.
				showAlertBannerDialog();
			}

			@Override
			public void onCancel(int taskId, Object... params) {
			}
		});
		otherService.getAdvTc();
	}

	private void showAlertBannerDialog() {
		final BannerByTagModel advBanner = new SplashUtil().getAlertAdvBanner();
		// Nothing is shown when no banner is stored.
		if (advBanner == null) {
			return;
		}
		final AlertDialog myDialog = new AlertDialog.Builder(MainActivity.this, R.style.Dialog_Full_Transparent).create();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.show();
		// The layout is set after show(), since AlertDialog installs its own content while showing
		// and would replace an earlier one.
		myDialog.setContentView(R.layout.dialog_activity_push);
		myDialog.getWindow().findViewById(R.id.ibt_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				myDialog.cancel();
			}
		});
		SimpleDraweeView imgView = (SimpleDraweeView) myDialog.getWindow().findViewById(R.id.img_activity);
		// Without an image URL the dialog still opens but offers only the close button.
		if (advBanner.getImage_url() != null) {
			imgView.setImageURI(Uri.parse(advBanner.getImage_url()));
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UILoader.loadHuodongUrl(MainActivity.this, "app_tc_ad",
							advBanner.getLink(), advBanner.getName(),
							advBanner.getShare_desc(), advBanner.getShare_logo(), true);
					myDialog.dismiss();
					myDialog.cancel();
				}
			});
		}

	}

	private void showNewUserRedpackDialog(double total) {
		final AlertDialog myDialog = new AlertDialog.Builder(MainActivity.this, R.style.Dialog_Full_Transparent).create();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.show();
		myDialog.setContentView(R.layout.dialog_first_notice);
		TextView tvHbTotal = (TextView) myDialog.getWindow().findViewById(R.id.tv_hb_total);
		// "#.##" keeps at most two decimals and drops trailing zeros, so 8.5 shows as "8.5", 10.0
		// as "10" and 3.456 as "3.46".
		tvHbTotal.setText(new DecimalFormat("#.##").format(total));
		myDialog.getWindow().findViewById(R.id.ibt_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		// The login button opens NewUserLoginActivity and closes the dialog.
		myDialog.getWindow().findViewById(R.id.btn_go_login).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, NewUserLoginActivity.class);
				startActivity(intent);
				myDialog.dismiss();
			}
		});
	}

	/**
	 * 更新用户消息中心数量
	 */
	private void updateUserMsgCount() {
		// Signed-out users have no message count, so no request is made and the displayed counts
		// stay as they were.
		if (TextUtils.isEmpty(FendedexAppPrefs.getToken()))
			return;

		MessageCenterCountParam p = new MessageCenterCountParam();
		p.setUid(FendedexAppPrefs.getUid());
		new FendedexHttpService(new OnTaskResultListener() {
			@Override
			public void onProcessData(int taskId, Object data, Object... params) throws Exception {
				MessageCenterCountModel model = (MessageCenterCountModel) data;
				// A missing model or a count of 0 or less stores 0, so the stored value is never
				// negative.
				if (model != null && model.count > 0)
					FendedexAppPrefs.setUserUnreadMsgCount(model.count);
				else
					FendedexAppPrefs.setUserUnreadMsgCount(0);
				updateFragmentMsgCountText(FendedexAppPrefs.getUserUnreadMsgCount());
			}

			@Override
			public void onException(int taskId, Exception e, Object... params) {

			}

			@Override
			public void onCancel(int taskId, Object... params) {

			}

		}).start(1000, "msg.get_msg_count", p, MessageCenterCountModel.class);
	}

	private void updateFragmentMsgCountText(int count) {
		// Always 0 here, so the discovery fragment gets 0 as its second count.
		int pwMsgCount = 0;
		Logger.info(CLASS_NAME, "updateFragmentMsgCountText", "count:" + count + ",pwMsgCount:" + pwMsgCount);
		// Each fragment is updated only if attached; the game fragment also needs a null check
		// because it is not created in SHABI_CHANNEL.
		if (newMyGameFragment != null && newMyGameFragment.isAdded()) {
			newMyGameFragment.changeMsgNum(count);
		}
		if (userCenterFragment.isAdded())
			userCenterFragment.changeMsgNum(count);
		if (discoveryFragment.isAdded())
			discoveryFragment.changeMsgNum(count, pwMsgCount);
		tipFxNum.setVisibility(View.INVISIBLE);
		// A positive unread count lights the discovery dot; otherwise the dot reflects only the
		// "discover" counter.
		if (count > 0) {
			tipFx.setVisibility(View.VISIBLE);
		} else {
			SharePreferenceUtil ssp = SharePreferenceUtil.getInstance(FendedexApp.getContext(), "change_notify");
			tipFx.setVisibility(ssp.getInt("discover", 0) > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Downloads one tab icon off the main thread and puts it above the text of the given button.
	 */
	private final class RadioButtonImageTask extends AsyncTask<String, Integer, Drawable> {
		private RadioButton rdBtn;

		public RadioButtonImageTask(RadioButton rdBtn) {
			this.rdBtn = rdBtn;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			try {
				String url = params[0];
				if (TextUtils.isEmpty(url)) {
					return null;
				}
				// The decoded bitmap is scaled to a 32 dp square so every custom icon has the same
				// size.
				Bitmap bitmap = ImageLoader.getBitmap(url, 10);
				Drawable drawable = new BitmapDrawable(getResources(), bitmap);
				return BitmapUtil.zoomDrawable(drawable, FendedexApp.dipToPx(32), FendedexApp.dipToPx(32));
			} catch (Exception e) {
				// Any download or decode error yields null, which leaves the button's current icon
				// in place.
				Logger.error(CLASS_NAME, "RadioButtonImageTask", e.getMessage());
				return null;
			}
		}

		@Override
		protected void onPostExecute(Drawable drawable) {
			try {
				if (drawable != null) {
					// The relative-drawable call needs API 17, so older devices keep the default
					// icons.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
						rdBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
				}
			} catch (Exception ignored) {
			}
		}
	}
}
