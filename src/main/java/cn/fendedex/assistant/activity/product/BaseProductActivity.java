package cn.fendedex.assistant.activity.product;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.fendedex.assistant.activity.BaseActivity;

public abstract class BaseProductActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initView, which looks up views in it.
		setContentView(createContentView());
		initData();
	}

	/**
	 * Fixed order: views, then local data, then remote data.
	 */
	private void initData() {
		initView();
		initLocalData();
		initRemoteData();
	}
	
	protected abstract int createContentView();
	
	/**
	 * 初始化view
	 */
	protected abstract void initView();

	/**
	 * 初始化本地的数据，没有本地数据的页面不用重写
	 */
	protected void initLocalData() {
	}

	/**
	 * 初始化远程数据
	 */
	protected abstract void initRemoteData();

	/**
	 * 返回
	 */
	public void back() {
		this.finish();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// For targets from ECLAIR on, tracking the key lets the key-up event call
			// onBackPressed. Older targets go back on key down. Returning true consumes the event
			// in both cases.
			if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.ECLAIR) 
			{
				event.startTracking();
			} else 
			{
				onBackPressed();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The layout must contain activity_title.
	 */
	protected void setTitle(String title)
	{
		super.setTitle(title);
	}
}
