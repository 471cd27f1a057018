package cn.fendedex.assistant.activity;

import android.support.v4.app.Fragment;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.LoadingDialog;

/**
 * Fragment基类: 加载中对话框，用法同BaseActivity
 */
public class BaseFragment extends Fragment {

	private LoadingDialog loadingDialog;

	public void showLoading() {
		showLoading(null);
	}

	/**
	 * msg为null时显示"努力加载中"。未添加到Activity时不显示，错误只打印
	 */
	public void showLoading(String msg) {
		try {
			if (getActivity() == null) {
				return;
			}
			if (loadingDialog == null)
				loadingDialog = new LoadingDialog(getActivity());
			loadingDialog.setDialogCancelable(true);
			loadingDialog.show(msg == null ? getString(R.string.nulijiazaizhong) : msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void destroyLoading() {
		if (loadingDialog == null) {
			return;
		}

		loadingDialog.cancel();
	}
}
