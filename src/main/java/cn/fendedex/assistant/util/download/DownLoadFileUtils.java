/*
 * Starts app downloads from a URL and handles what follows. A network dialog lets the user either
 * queue the file to wait for Wi-Fi or start it now. addDownLoad opens non-.apk links as web pages,
 * builds a DownLoadBean through createDownLoadItem, drops duplicates, asks for storage permission
 * and hands the item to AfinalDownLoadController with one shared static listener. On success that
 * listener requests the bean reward through fadou and, below Android O, installs the APK. A
 * per-day counter in the "download" preferences, keyed "d" plus the current day, is read by
 * addDownLoad to word its dialog and raised by fadou.
 */
package cn.fendedex.assistant.util.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.webkit.MimeTypeMap;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.download.DownLoadActivity;
import cn.fendedex.assistant.activity.download.OnDownLoadListener;
import cn.fendedex.assistant.activity.download.controller.AfinalDownLoadController;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.database.DownLoadDao;
import cn.fendedex.assistant.entity.download.DownLoadBean;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.OkMsgModel;
import cn.fendedex.assistant.http.vo.param.game.GameDownloadParam;
import cn.fendedex.assistant.util.AlterDialog;
import cn.fendedex.assistant.util.AlterDialog.OnClickListener;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.SharePreferenceUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import org.litepal.crud.DataSupport;

/**
 * Title: 文件下载工具类 <br/>
 */
public class DownLoadFileUtils {
	/**
	 * Read once at class load; getStorageDownLoadPath uses it while external storage is mounted.
	 */
	private static String mSdRootPath = Environment.getExternalStorageDirectory().getPath();
	/**
	 * Filled lazily with the app cache directory, which is the fallback when external storage is
	 * not mounted.
	 */
	private static String mDataRootPath = null;
	private static String FOLDER_NAME = "/Download";
	/**
	 * Created by the first addDownLoad and reused afterwards, so every download reports to the
	 * same callbacks.
	 */
	private static OnDownLoadListener downLoadListener;
	/**
	 * Holds the latest calling activity without keeping it alive; it is replaced on each
	 * addDownLoad and read when a download succeeds.
	 */
	private static WeakReference<Activity> sActivityRef;

	/**
	 * 非流量环境下弹出提示对话框
	 */
	public static void showDownLoadTipDialog(final Activity context, String title, final String img, final String url) {
		// With no game id the download earns no bean reward and is tracked as "N".
		showDownLoadTipDialog(context, null, title, img, url);
	}

	public static void showDownLoadTipDialog(final Activity context, final String gameId, final String title,
			final String img, final String url) {
		new AlterDialog(context).setTitleText(R.string.download_dialog_title).setContentText(R.string.wifi_tips)
				.setButtonLeftText(R.string.wifi_go_on).setButtonRightText(R.string.tuhao_go_on)
				.setButtonLeftOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						// Left button: remember the Wi-Fi preference and queue the item without
						// starting it.
						FendedexAppPrefs.setWifiDownLoadWait(true);
						DownLoadFileUtils.addDownLoadInWifiWaiting(gameId, title, img, url);
					}
				}).setButtonRightOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						// Right button: start the download now over the current network.
						FendedexAppPrefs.setWifiDownLoadWait(false);
						DownLoadFileUtils.addDownLoad(gameId, title, img, url, context);
					}
				}).show();
	}

	/**
	 * * 非流量环境下弹出提示对话框
	 * 
	 * @param leftOnClickListener
	 *            左按钮点击监听
	 * @param rightOnClickListener
	 *            右按钮点击监听
	 */
	public static void showDownLoadTipDialog(final Activity context, final OnClickListener leftOnClickListener,
			final OnClickListener rightOnClickListener, String title, final String img, final String url) {
		showDownLoadTipDialog(context, leftOnClickListener, rightOnClickListener, null, title, img, url);
	}

	public static void showDownLoadTipDialog(final Activity context, final OnClickListener leftOnClickListener,
			final OnClickListener rightOnClickListener, final String gameId, String title, final String img,
			final String url) {
		new AlterDialog(context).setTitleText(R.string.download_dialog_title).setContentText(R.string.wifi_tips)
				.setButtonLeftText(R.string.wifi_go_on).setButtonRightText(R.string.tuhao_go_on)
				.setButtonLeftOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						FendedexAppPrefs.setWifiDownLoadWait(true);
						DownLoadFileUtils.addDownLoadInWifiWaiting(gameId, title, img, url);
						// Caller listeners run after the built-in action, so both must be
						// non-null.
						leftOnClickListener.onClick(view);
					}
				}).setButtonRightOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						FendedexAppPrefs.setWifiDownLoadWait(false);
						DownLoadFileUtils.addDownLoad(gameId, title, img, url, context);
						rightOnClickListener.onClick(view);
					}
				}).show();
	}

	/**
	 * 非流量环境下弹出提示对话框
	 */
	public static void showDownLoadTipDialog(Context context, final OnClickListener leftOnClickListener,
			final OnClickListener rightOnClickListener) {
		// Only records the choice and forwards the clicks; this overload adds no download itself.
		new AlterDialog(context).setTitleText(R.string.download_dialog_title).setContentText(R.string.wifi_tips)
				.setButtonLeftText(R.string.wifi_go_on).setButtonRightText(R.string.tuhao_go_on)
				.setButtonLeftOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						FendedexAppPrefs.setWifiDownLoadWait(true);
						leftOnClickListener.onClick(view);
					}
				}).setButtonRightOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						FendedexAppPrefs.setWifiDownLoadWait(false);
						rightOnClickListener.onClick(view);
					}
				}).show();
	}

	/**
	 * 添加下载
	 * 
	 * @param title
	 *            标题
	 * @param fileUrl
	 *            下载地址
	 */
	public static void addDownLoad(String title, String img, String fileUrl, final Activity activity) {
		addDownLoad(title, img, fileUrl, activity, false);
	}

	public static void addDownLoad(String gameId, String title, String img, String fileUrl, final Activity activity) {
		addDownLoad(gameId, title, img, fileUrl, activity, false);
	}

	public static void addDownLoad(String title, String img, String fileUrl, final Activity activity,
			final Boolean finishActivity) {
		addDownLoad(null, title, img, fileUrl, activity, finishActivity);
	}

	/**
	 * 添加下载
	 * 
	 * @param title
	 *            标题
	 * @param fileUrl
	 *            下载地址
	 * @param finishActivity
	 *            加入下载后是否结束掉当前activity
	 */
	public static void addDownLoad(String gameId, String title, String img, String fileUrl, final Activity context,
			final Boolean finishActivity) {

		try {

			Uri uri = Uri.parse(fileUrl);
			if (!uri.getPath().endsWith(".apk")) {
				UILoader.loadWebPage(context, fileUrl);
				return;
			}
			DownLoadBean item = createDownLoadItem(gameId, title, img, fileUrl);
			if (item == null) {
				return;
			}
			// Duplicates are judged by the generated title, which already carries any (n) suffix
			// from geneFileName.
			if (DownLoadDao.isDownLoadItemExit(item.getTitle())) {
				FendedexApp.toast("下载任务已经存在");
				return;
			}
			// Without write permission the request is shown and the method returns. The download
			// is not resumed after the grant, so the user must add it again.
			if (ActivityCompat.checkSelfPermission(context,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(context, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						0);
				return;
			}
			sActivityRef = new WeakReference<Activity>(context);
			// Built only once and captures nothing from this call, so it reaches the activity
			// through sActivityRef.
			if (downLoadListener==null) {
				downLoadListener = new OnDownLoadListener() {

					@Override
					public void onSuccess(int id) {
						// The id is looked up again in the LitePal table; only items with a game
						// id earn a reward.
						DownLoadBean item = DataSupport.find(DownLoadBean.class, id);
						if (item != null && !StringUtil.isEmpty(item.getGameId())) {
							FendedexApp.mtaTrack("download_succ", "Y");
							fadou(item);
						} else {
							FendedexApp.mtaTrack("download_succ", "N");
						}
						// 8.0 以下下载完成后直接安装（安装不需要界面，界面已关闭时也安装）
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && item != null) {
							// The activity may have been collected, in which case null is passed
							// on.
							openFile(sActivityRef == null ? null : sActivityRef.get(), item);
						}
					}

					@Override
					public void onFail(int id, String msg, int errType) {
					}

					@Override
					public void onLoading(int id, long total, long current, long speed, boolean isDownloading) {

					}
				};
			}

			// Re-registers the same listener instance each time before queueing the item.
			AfinalDownLoadController.getInStance().setCallBack(downLoadListener);
			AfinalDownLoadController.getInStance().addDownLoad(item);
			FendedexApp.toast(R.string.add_a_download);

			AlterDialog dialog = new AlterDialog(context);

			// 开心豆计数器
			int todayCount = SharePreferenceUtil.getInstance(context, "download").getInt(
					"d" + StringUtil.getCurrentDay(), 0);
			String kxd = FendedexAppPrefs.getAppConfigData().kxd;
			if (FendedexAppPrefs.getUid() > 0 && StringUtil.isNotEmpty(gameId) && StringUtil.isNotEmpty(kxd)
					&& todayCount < 5) {
				dialog.setTitleText("恭喜获得下载奖励" + kxd + "开心豆");
				dialog.setContentText("下载安装后即可到账（每天可获赠5次），开心豆可用于兑换大奖哦。请在个人中心-下载管理查看进度");
			} else {
				dialog.setTitleText(R.string.notice);
				dialog.setContentText(R.string.add_a_download);
			}

			dialog.setButtonLeftText(R.string.close);
			dialog.setButtonRightText(R.string.lijichakan);
			dialog.setButtonLeftOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// finishActivity is unboxed, so it must not be null; the shorter overloads
					// pass false.
					if (finishActivity) {
						context.finish();
					}
				}
			});

			dialog.setButtonRightOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Opens the download list, then optionally finishes the calling activity.
					Intent intent = new Intent(context, DownLoadActivity.class);
					context.startActivity(intent);
					if (finishActivity) {
						context.finish();
					}

				}
			});
			dialog.show();
		} catch (Exception e) {
			// Any failure is only printed; the user gets no message.
			e.printStackTrace();
		}

	}

	/**
	 * 等待wifi，不启动下载任务，仅添加下载进队列
	 */
	public static void addDownLoadInWifiWaiting(String id, String title, String img, String fileUrl) {
		// Unlike addDownLoad, this makes no .apk or permission check; the item is only validated,
		// checked for duplicates and queued.
		DownLoadBean item = createDownLoadItem(id, title, img, fileUrl);
		if (item == null) {
			return;
		}
		if (DownLoadDao.isDownLoadItemExit(item.getTitle())) {
			FendedexApp.toast("下载任务已经存在");
			return;
		}
		AfinalDownLoadController.getInStance().addDownLoadInWifiWaiting(item);
		FendedexApp.toast(R.string.add_a_download);
	}

	private static DownLoadBean createDownLoadItem(String gameId, String title, String img, String fileUrl) {
		if (StringUtil.isEmpty(fileUrl)) {
			FendedexApp.toast("下载地址有误");
			return null;
		}
		if (StringUtil.isEmpty(gameId)) {
			// Counted before the name is parsed, so items rejected below are still tracked.
			FendedexApp.mtaTrack("download_start", "N");
		} else {
			FendedexApp.mtaTrack("download_start", "Y");
		}
		DownLoadBean item = new DownLoadBean();
		String[] arr = fileUrl.split("\\?");
		String urlPath = arr[0];
		String fileName = "", extName = "";
		int s = urlPath.lastIndexOf("/");
		int e = urlPath.lastIndexOf(".");
		if (s > 0) {
			if (e > s + 1) {
				fileName = urlPath.substring(s + 1, e);
			} else {
				fileName = urlPath.substring(s + 1);
			}
		}
		if ("".equals(fileName)) {
			FendedexApp.toast("文件名有误");
			return null;
		}
		if (e > 0 && e < urlPath.length() - 1) {
			extName = urlPath.substring(e);
		}
		if (StringUtil.isEmpty(title)) {
			item.setTitle(DownLoadFileUtils.geneFileName(fileName, extName));
		} else {
			item.setTitle(DownLoadFileUtils.geneFileName(title, extName));
		}
		item.setFileUrl(fileUrl);
		item.setImg(img);
		item.setGameId(gameId);
		return item;
	}

	/**
	 * Probes name+ext, then name(1)+ext, name(2)+ext and so on in the download folder until a file
	 * is missing. With game.apk and game(1).apk present it returns game(2).apk. Only the name is
	 * returned, and only files on disk are checked.
	 */
	public static String geneFileName(String fileName, String extName) {
		String path = getStorageDownLoadPath();
		int i = 0;
		File file = new File(path + "/" + fileName + extName);// /Download/fileName+extName
		while (file.exists()) {
			i++;
			file = new File(path + "/" + fileName + "(" + i + ")" + extName);// /Download/fileName+(i)+extName
		}
		if (i == 0) {
			return fileName + extName;
		} else {
			return fileName + "(" + i + ")" + extName;
		}
	}

	/**
	 * 获得保存文件夹的完成路径
	 */
	public static String getStorageDownLoadPath() {
		// Cached after first use; the storage root is still chosen again on every call, so a mount
		// change takes effect.
		if (mDataRootPath == null) {
			mDataRootPath = FendedexApplication.getInstance().getCacheDir().getPath();
		}
		String dirPath = "";

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dirPath = mSdRootPath + FOLDER_NAME;
		} else {
			dirPath = mDataRootPath + FOLDER_NAME;
		}
		File file = new File(dirPath);
		// Creates the folder if needed and ignores the result. The path has no trailing slash, so
		// callers add one.
		file.mkdirs();
		return dirPath;

	}

	/**
	 * Steps by 1024: 1536 gives 1.50K, 5242880 gives 5.00M, and zero or a negative size gives --.
	 */
	public static String FormatFileSize(long length) {
		String result = null;
		DecimalFormat df = new DecimalFormat("#.00");
		if (length <= 0) {
			return "--";
		} else if (length < 1024) {
			result = df.format((double) length) + "B";
		} else if (length < 1048576) {
			result = df.format((double) length / 1024) + "K";
		} else if (length < 1073741824) {
			result = df.format((double) length / 1048576) + "M";
		} else {
			result = df.format((double) length / 1073741824) + "G";
		}
		return result;
	}

	/**
	 * 删除下载文件
	 */
	public static void deleteDownLoadFile(String fileName) {
		// fileName is relative to the download folder; a failed delete is ignored.
		File file = new File(DownLoadFileUtils.getStorageDownLoadPath() + "/" + fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 开心豆
	 */
	public static void fadou(DownLoadBean tempItem) {
		try {
			// Sends game.download with the user id and game id. On an ok reply it raises today's
			// counter, which addDownLoad checks against 5. Errors while starting the request are
			// swallowed silently.
			GameDownloadParam p = new GameDownloadParam();
			p.uid = FendedexAppPrefs.getUid();
			p.game_id = tempItem.getGameId();
			new FendedexHttpService(new OnTaskResultListener() {

				@Override
				public void onProcessData(int flag, Object data, Object... args) throws Exception {
					OkMsgModel m = (OkMsgModel) data;
					if (m != null && m.ok) {
						FendedexApp.toast("开心豆发送成功");
						SharePreferenceUtil pref = SharePreferenceUtil.getInstance(
								FendedexApplication.getInstance(), "download");
						String key = "d" + StringUtil.getCurrentDay();
						pref.setInt(key, pref.getInt(key, 0) + 1);
					}
				}

				@Override
				public void onException(int flag, Exception e, Object... args) {
					FendedexApp.toast(e.getMessage());
				}

				@Override
				public void onCancel(int flag, Object... args) {
				}
			}).start("game.download", p, OkMsgModel.class);
		} catch (Exception e) {
		}

	}

	public static void openFile(final Activity context, DownLoadBean tempItem) {
		// The title doubles as the file name inside the download folder, as set by
		// createDownLoadItem.
		String path = getStorageDownLoadPath() + "/" + tempItem.getTitle();
		final File file = new File(path);
		if (file.exists()) {

			// Installation runs on a new thread; context may be null when this is called from the
			// success listener.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Utils.installApk(file, context);
				}
			}).start();
		} else {
			FendedexApp.toast(R.string.file_not_exists);
		}
	}

	public static String getMimeType(String filePath) {
		String mime = null;
		// Returns null when the path has no extension that MimeTypeMap knows.
		String suffix = MimeTypeMap.getFileExtensionFromUrl(filePath);
		if (suffix != null) {
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
		}
		return mime;
	}

}
