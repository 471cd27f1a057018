/*
 * Shows a prompt about downloading off Wi‑Fi, then returns the user to the app whose package name
 * came in the running_package extra. The positive button stores the Wi‑Fi wait preference as true
 * and has the download controller pause downloads to wait for Wi‑Fi. The negative button stores
 * false and has it restart the downloads waiting for Wi‑Fi. Either button finishes the activity,
 * and onDestroy then relaunches the stored package unless it is null or this app's own.
 */
package cn.fendedex.assistant.activity.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.download.controller.AfinalDownLoadController;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.util.GameInfoUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.log.Logger;

public class DialogActivity extends BaseActivity {

	/**
	 * 关闭后要跳转回的游戏包名
	 */
	private String runningPackage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_default_style);
		// May be null when the extra is absent; both return paths then do nothing.
		runningPackage = getIntent().getStringExtra("running_package");
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also reached after either button calls finish(), so both choices send the user back to
		// the given app.
		if(runningPackage!=null&&!(getPackageName().equals(runningPackage))){
			Logger.debug(CLASS_NAME,"onDestroy", "即将跳转回游戏: "+runningPackage);
			startApp(this, runningPackage);
		}
	}
	
	private void startApp(Context context,String pkgName) {
		if (StringUtil.isEmpty(pkgName)) {
			return;
		}
		// Resolved through the global context; a package with no launch intent is skipped without
		// error.
		Intent intent = GlobalVars.context.getPackageManager()
				.getLaunchIntentForPackage(pkgName);
		if (intent == null) {
			return;
		}
		GlobalVars.context.startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(runningPackage!=null&&!(getPackageName().equals(runningPackage))){
			Logger.debug(CLASS_NAME, "onBackPressed", "跳转回游戏: "+runningPackage);
			GameInfoUtil.startApp(runningPackage);
			// Cleared so the onDestroy that follows the back press doesn't launch the app a second
			// time.
			runningPackage = null;
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText(R.string.download_dialog_title);
		((TextView) findViewById(R.id.content_text)).setText(R.string.wifi_tips);
		Button confirmBtn = (Button) findViewById(R.id.positiveButton);
		confirmBtn.setText(R.string.wifi_go_on);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FendedexAppPrefs.setWifiDownLoadWait(true);
				AfinalDownLoadController.getInStance().pauseAllDownLoadToWifiWait();
				finish();
			}
		});
		Button gameBackBtn = (Button) findViewById(R.id.negativeButton);
		gameBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FendedexAppPrefs.setWifiDownLoadWait(false);
				AfinalDownLoadController.getInStance().reStartAllWifiWaitingDownLoad();
				finish();
			}
		});
		gameBackBtn.setText(R.string.tuhao_go_on);
	}
}
