/*
 * Builds the About screen. initView fills the version labels, and sets the update marker from the
 * app version and the shared GlobalVars.appHaveUpdate flag. initRemoteData fetches the site
 * address and the email from the server into their labels. onClick handles three views: the back
 * button; the update row, which either reports that no update exists or starts the update on a
 * worker thread; and the logo, where five quick taps show and copy the push registration ID.
 * initView, initRemoteData, initLocalData and createContentView override hooks of
 * BaseProfileActivity.
 */
package cn.fendedex.assistant.activity.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.handler.AppHandler;
import cn.fendedex.assistant.handler.ResourceHandler;
import cn.fendedex.assistant.handler.SplashHandler;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.service.ClientService;
import cn.fendedex.assistant.http.vo.model.other.AboutUsModel;
import cn.fendedex.assistant.http.vo.param.shelve.ShelveParam;

/**
 * 关于页面
 */
public class AboutActivity extends BaseProfileActivity implements View.OnClickListener {

	private ImageButton backBtn;

	private RelativeLayout checkUpdateLayout;

	private TextView versionText; // 当前版本号
	private TextView versionText2;
	/**
	 * Shown only when GlobalVars.appHaveUpdate is true at the moment initView runs; later changes
	 * to the flag do not update it.
	 */
	private TextView versionNew; // 如果有更新，显示新

	private TextView siteUrlText;   //网址
	private TextView emailText;   //邮箱
	
	private AboutUsModel aboutUsModel;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void initView() {

		backBtn = (ImageButton) findViewById(R.id.activity_back_btn);
		backBtn.setOnClickListener(this);
		
		checkUpdateLayout = (RelativeLayout) findViewById(R.id.check_update_layout);
		checkUpdateLayout.setOnClickListener(this);
		
		versionText = (TextView) findViewById(R.id.version_text);
		versionText2 = (TextView) findViewById(R.id.version_text_2);
		versionNew = (TextView) findViewById(R.id.version_text_new);

		siteUrlText = (TextView) findViewById(R.id.about_site_url);
		emailText = (TextView) findViewById(R.id.about_email);
		
		String versionName = FendedexApp.getAppVersionName();
		// Both labels use the same version name: the first as "V" plus the name, the second with a
		// leading text label.
		versionText.setText("V" + versionName);
		versionText2.setText("当前版本 V" + versionName);

		if(GlobalVars.appHaveUpdate == true){
			versionNew.setVisibility(View.VISIBLE);
		}else{
			versionNew.setVisibility(View.GONE);
		}
		
		setTitle("关于");
		
		
	}

	@Override
	protected void initRemoteData() {
		// An empty parameter object; no request fields are set here.
		ShelveParam shelveParam = new ShelveParam();
		FendedexHttpService httpService;
		
		httpService= new FendedexHttpService(new OnTaskResultListener(){

			@Override
			public void onProcessData(int actionId, Object data, Object... params) {
				// The parsed model is kept in aboutUsModel as well as shown in the two labels.
				aboutUsModel = (AboutUsModel) data;
				siteUrlText.setText(aboutUsModel.getSite_url());
				emailText.setText(aboutUsModel.getEmail());
				
			} 

			@Override
			public void onException(int actionId, Exception e, Object... params) {
				// On failure only a toast is shown; the labels keep whatever text the layout gives
				// them.
				FendedexApp.toast(e.getMessage());
			}

			@Override
			public void onCancel(int actionId, Object... params) {
				
			}
			
		});

		httpService.start(1000, "other.about_8868", shelveParam,
				AboutUsModel.class);
		
	}

	@Override
	protected void initLocalData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_btn:
			back();
			break;
		
		case R.id.check_update_layout:
			// The flag is read at click time, so the result depends on its current value, not on
			// the value it had when the marker was set.
			if (GlobalVars.appHaveUpdate == false) {
				FendedexApp.toast("程序已经是最新版本");
			} else {
				// The three handlers are created on the clicking thread before the worker starts.
				// ClientService.updateApp then runs on the new thread instead of the UI thread.
				final AppHandler appHandler = new AppHandler(this);
				final ResourceHandler resourceHandler = new ResourceHandler();
				final SplashHandler splashHandler = new SplashHandler();
				new Thread() {
					@Override
					public void run() {
						ClientService.updateApp(appHandler, resourceHandler, splashHandler, true, true, false);
					}
				}.start();
			}
			break; 
		case R.id.logo:
			// A tap counts toward the streak only if it comes less than 1000 ms after the previous
			// tap; otherwise the count restarts at 1. For example, taps at 0, 400, 900, 1300 and
			// 1700 ms give counts 1 to 5, and the fifth tap shows the ID. A sixth quick tap makes
			// 6, so nothing repeats until the streak breaks.
			if (System.currentTimeMillis() - lastClickTime < 1000) {
				clickCount++;
			} else {
				clickCount = 1;
			}
			lastClickTime = System.currentTimeMillis();
			if (clickCount == 5) {
				// The toast shows the registration ID together with the install channel, but only
				// the ID is copied.
				String cid = JPushInterface.getRegistrationID(this);
				FendedexApp.toast(cid + "\n" + FendedexApp.getInstallChannel());
				// 快速连续点击logo五次，把推送注册ID复制到剪贴板
				ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
				ClipData clipData = ClipData.newPlainText("data", cid);
				// 把剪贴数据集设置（复制）到剪贴板
				cm.setPrimaryClip(clipData);
			}
			break; 
			
		default:
			break;
		}
	}

	/**
	 * Tap-streak state for the logo case. lastClickTime starts at 0, so the first tap always
	 * starts a new count of 1.
	 */
	private int clickCount;
	private long lastClickTime;

	@Override
	protected int createContentView() {
		return R.layout.activity_about;
	}
}
