/*
 * Base activity that the app's screens extend. In onCreate it drops saved fragment state, hides
 * the title bar, reads the backToMain and pfr extras, and tints the status bar for every screen
 * except MainActivity. Each outgoing intent gets the current pfr value added. When backToMain is
 * set, the back key and the title bar's back button both reopen MainActivity before finishing. It
 * also reports pause and resume to StatService, shows a shared loading dialog and a help popup,
 * and offers a dialog leading to the app's system settings.
 */
package cn.fendedex.assistant.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.log.Logger;

import com.tencent.stat.StatService;

public class BaseActivity extends FragmentActivity {
	/**
	 * Value of the pfr extra received at creation; it is null when the launching intent had none.
	 */
	protected String _PFR;
	public static final String EXTRA_PFR = "pfr";

	protected final String CLASS_NAME = this.getClass().getSimpleName();
	/**
	 * When true, leaving this screen starts MainActivity first.
	 */
	protected boolean backToMain;
	/**
	 * Created on first showLoading and reused afterwards.
	 */
	private LoadingDialog loadingDialog;

	static final String FRAGMENTS_TAG = "android:support:fragments";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Removing saved fragment state before super.onCreate stops FragmentActivity from
		// recreating fragments after a restore, so subclasses always build fresh ones.
		if (savedInstanceState != null && savedInstanceState.containsKey(FRAGMENTS_TAG)) {
			savedInstanceState.remove(FRAGMENTS_TAG);
		}

		super.onCreate(savedInstanceState);

		Logger.debug(CLASS_NAME, "onCreate", "lifecycle");

		// Must run before setContentView, so subclasses set their layout after calling
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		backToMain = getIntent().getBooleanExtra("backToMain", false);
		_PFR = getIntent().getStringExtra(EXTRA_PFR);

		if(!(this instanceof MainActivity)){
            setStatusBarFontColorDark(getResources().getColor(R.color.topbar_background),true);
        }
	}

	@Override
	public void startActivity(Intent intent, @Nullable Bundle options) {
		// Activity.startActivity(Intent) delegates here with null options, so every started intent
		// carries this screen's pfr and overwrites any value the caller set.
		intent.putExtra(EXTRA_PFR, _PFR);
		super.startActivity(intent, options);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	public void finish() {
		super.finish();
	}

	public void titleBarKefuBtnClick(View v) {
		UILoader.loadKefuUrl(this);
	}

	/**
	 * Shows the account help popup 10 dp above the bottom of v, for example -27 px at density
	 * 2.75. The window is dimmed to alpha 0.7 while the popup is open. The background drawable
	 * with outside touch lets a tap outside close it.
	 */
	public void showPopup(View v) {
        @SuppressWarnings("deprecation")
        View view = LayoutInflater.from(this).inflate(R.layout.account_help,null);

        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.pop_animation);

        TextView txtBuyLink = (TextView)view.findViewById(R.id.txt_buy_link);
        TextView txtSellLink = (TextView)view.findViewById(R.id.txt_sell_link);

        txtBuyLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UILoader.loadZhBuyProcessUrl(BaseActivity.this);
                popupWindow.dismiss();
            }
        });

        txtSellLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UILoader.loadPublishProcessUrl(BaseActivity.this);
                popupWindow.dismiss();
            }
        });

        final WindowManager.LayoutParams  lp = getWindow().getAttributes();
        lp.alpha= 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Restores full opacity on every dismissal, including a dismissal by an outside tap.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        popupWindow.showAsDropDown(v,0,FendedexApp.dipToPx(-10));
    }

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug(CLASS_NAME, "onPause", "lifecycle");

		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(CLASS_NAME, "onResume", "lifecycle");

		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug(CLASS_NAME, "onDestroy", "lifecycle");

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.debug(CLASS_NAME, "onNewIntent", "lifecycle");

	}

	@Override
	public void setTitle(CharSequence title) {
		ImageButton btnBack = (ImageButton) findViewById(R.id.activity_back_btn);
		if (btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					close();
				}
			});
		}

		TextView txtTitle = (TextView) findViewById(R.id.activity_title);
		if (txtTitle != null) {
			txtTitle.setText(title);
		}
	}

	public void showLayoutContent() {
		View layoutContent = findViewById(R.id.layout_content);
		if (layoutContent != null) {
			layoutContent.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		if (backToMain) {
			close();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Starts MainActivity only when backToMain is set, then always finishes.
	 */
	private void close() {
		if (backToMain) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	public void showLoading() {
		showLoading(getString(R.string.nulijiazaizhong));
	}

	/**
	 * The dialog can be cancelled by the user. Exceptions during show, such as showing on a
	 * finishing activity, are only printed.
	 */
	public void showLoading(String msg) {
		try {
			if (loadingDialog == null)
				loadingDialog = new LoadingDialog(this);
			loadingDialog.setDialogCancelable(true);
			loadingDialog.show(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showLoadingNotCancel(String msg) {
		try {
			if (loadingDialog == null)
				loadingDialog = new LoadingDialog(this);
			loadingDialog.setDialogCancelable(false);
			loadingDialog.show(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing if no dialog was ever created; the dialog object is kept for reuse.
	 */
	public void destroyLoading() {
		if (loadingDialog == null) {
			return;
		}

		loadingDialog.cancel();
	}

	public void setStatusBarFontColorDark(int color,boolean dark) {
		// android 6.0才能修改状态栏
		if (Build.VERSION.SDK_INT >= 23){
			//允许绘制系统栏背景
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//设置状态栏颜色
			getWindow().setStatusBarColor(color);
			View decor = getWindow().getDecorView();
			if (decor != null) {
				// Read-modify-write, so only this flag changes and the other visibility flags are
				// kept.
				int ui = decor.getSystemUiVisibility();
				if (dark) {
					//状态栏使用深色字体
					ui |= 0x00002000;
				} else {
					//状态栏恢复浅色字体
					ui &= ~0x00002000;
				}
				decor.setSystemUiVisibility(ui);
			}
		}

	}

	/**
	 * A negative choice finishes the activity. A positive choice opens this package's system
	 * details page, and the activity stays open underneath.
	 */
	protected void gotoAppDetailSettingForPermission() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
			builder.setMessage("\n当前应用缺少必要权限\n\n请点击\u201C设置\u201D-\u201C权限\u201D-打开所需权限\n\n最后点击两次后退按钮，即可返回\n");
			builder.setTitle("请允许获取权限");
			builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.parse("package:" + getPackageName());
					intent.setData(uri);
					startActivity(intent);
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
