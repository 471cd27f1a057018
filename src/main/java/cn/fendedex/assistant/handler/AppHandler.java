/*
 * Drives an app self-update through message-triggered paths on this handler's thread. startUpdate
 * shows an upgrade dialog: a forced update streams the APK on a worker thread behind a progress
 * dialog, while an optional one queues it with the system DownloadManager and installs when the
 * registered receiver sees it finish. startDownInBack fetches the APK through FinalHttp, renames
 * it after its URL and prompts to install, and alertInstallDialog prompts for a file already on
 * disk. Each public entry point stores its arguments in fields and posts a message, so the dialogs
 * are built when that message is handled.
 */
package cn.fendedex.assistant.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.FileUtil;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.codec.Base64;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;
import cn.fendedex.assistant.util.download.afinal.AjaxCallBack;
import cn.fendedex.assistant.util.download.afinal.FinalHttp;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 版本更新
 */
public class AppHandler extends Handler {
	private static final String CLASS_NAME = "AppHandler";

	private Activity ctx;
	/**
	 * DOWNLOAD and DOWNLOAD_FINISH go to mHandler from the download thread; the other three codes
	 * go to this handler from the public entry points.
	 */
	private static final int DOWNLOAD = 10;
	private static final int DOWNLOAD_FINISH = 20;
	private static final int MSG_START_UPDATE = 1000;
	private static final int DOWN_IN_BACK = 9899;
	private static final int ALERT_INSTALL_APK = 4544554;
	private String versionName;
	private String desc;

	private int progress = 0;// 更新进度
	private String mSavePath;// 下载保存路径
	private String apkUrl;// 更新app的地址
	private ProgressBar mProgress;
	/**
	 * Set by the progress dialog's cancel button; the download loop checks it after each written
	 * block and stops without posting DOWNLOAD_FINISH.
	 */
	private boolean cancelUpdate = false;// 是否取消更新
	private Dialog mDownloadDialog;
	private boolean forceUpdate;
	/**
	 * Target name for the worker-thread download and DOWNLOAD_FINISH; downLoadInBack overwrites it
	 * with the URL tail.
	 */
	private String apkName = "update_assistant.apk";
	/**
	 * downloadId lets the receiver ignore completion broadcasts for other downloads.
	 */
	DownloadManager manager;
	DownloadCompleteReceiver receiver;
	long downloadId;

	/**
	 * Handler() binds to the constructing thread's Looper, so progress and finish messages from
	 * the worker thread update views there. DOWNLOAD_FINISH installs mSavePath/apkName only if
	 * that file exists.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_FINISH:
				File file = new File(mSavePath, apkName);
				if (!file.exists()) {
					return;
				}
				Utils.installApk(file, ctx);
				break;
			case DOWNLOAD:
				// 设置进度条
				mProgress.setProgress(progress);
				break;
			default:
				break;
			}
		};
	};
	private String fileName;

	public AppHandler(Activity ctx) {
		super();
		this.ctx = ctx;
	}

	/**
	 * Each case reads the fields that its entry point stored just before posting the message.
	 */
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case DOWN_IN_BACK:
			FinalHttp finalHttp = new FinalHttp();
			finalHttp.download(apkUrl, fileName, true, new AjaxCallBack<File>() {

				@Override
				public void onStart() {

					super.onStart();
				}

				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
				}

				@Override
				public void onSuccess(File file) {

					// Base64 output can contain '/', which would act as a path separator, so it is
					// replaced with '_' before '.apk' is appended.
					String newFileName = DownLoadFileUtils.getStorageDownLoadPath() + "/"
							+ Base64.encode(apkUrl.trim().getBytes()).replace('/', '_') + ".apk";
					FileUtil.rename(fileName, newFileName);
					// Must follow the rename, because alertApkDialog's install button opens new
					// File(fileName).
					fileName = newFileName;
					alertApkDialog();
					super.onSuccess(file);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
			break;
		case ALERT_INSTALL_APK:
			alertApkDialog();
			break;
		case MSG_START_UPDATE:
			showUpdataDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Non-cancelable prompt: OK installs the file at fileName and cancel only dismisses, so
	 * fileName must be set before this runs.
	 */
	private void alertApkDialog() {
		final Dialog dialog = new Dialog(ctx, R.style.MyAlertDialog);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		final View view = inflater.inflate(R.layout.app_update_dialog, null);
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
		Window window = dialog.getWindow();

		TextView title = (TextView) window.findViewById(R.id.title);
		title.setText("版本升级" + versionName);
		TextView msgView = (TextView) window.findViewById(R.id.message);
		msgView.setText("客官大人，在wifi情况下已为您下载好最新版APP，点击马上安装即可享用");
		((TextView) window.findViewById(R.id.okButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.installApk(new File(fileName), ctx);
				dialog.dismiss();
			}
		});
		((TextView) window.findViewById(R.id.cancelButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	public void alertInstallDialog(String versionName, String fileName) {
		this.fileName = fileName;
		this.versionName = versionName;
		sendEmptyMessage(ALERT_INSTALL_APK);
	}

	/**
	 * fileName is the temporary download target that the success callback later renames.
	 */
	public void startDownInBack(String versionName, String apkUrl, String fileName) {
		this.versionName = versionName;
		this.apkUrl = apkUrl;
		this.fileName = fileName;
		sendEmptyMessage(DOWN_IN_BACK);
	}

	/**
	 * Any receiver left from an earlier call is unregistered first, so repeated calls keep only
	 * one registered.
	 */
	public void startUpdate(boolean forceUpdate, String versionName, String desc, String apkUrl) {
		this.forceUpdate = forceUpdate;
		this.desc = desc;
		this.apkUrl = apkUrl;
		this.versionName = versionName;
		if (receiver != null) {
			ctx.unregisterReceiver(receiver);
		}
		receiver = new DownloadCompleteReceiver();
		ctx.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		sendEmptyMessage(MSG_START_UPDATE);
	}

	/**
	 * 更新app对话框
	 */
	private void showUpdataDialog() {
		final Dialog dialog = new Dialog(ctx, R.style.MyAlertDialog);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		final View view = inflater.inflate(R.layout.app_update_dialog, null);
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
		Window window = dialog.getWindow();
		TextView title = (TextView) window.findViewById(R.id.title);
		title.setText("版本升级" + versionName);
		TextView msgView = (TextView) window.findViewById(R.id.message);
		msgView.setText(desc);

		// When forced, OK starts the in-app download with a progress dialog and cancel ends the
		// process; otherwise OK queues a DownloadManager download and cancel just closes.
		if (forceUpdate) {
			((TextView) window.findViewById(R.id.okButton)).setText("强制更新");
			((TextView) window.findViewById(R.id.cancelButton)).setText("退出");
		} else {
			((TextView) window.findViewById(R.id.okButton)).setText("确定");
			((TextView) window.findViewById(R.id.cancelButton)).setText("取消");
		}

		((TextView) window.findViewById(R.id.okButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (forceUpdate) {
					showDownloadDialog();// 显示下载进度
				} else {
					downLoadInBack();// 后台下载
				}
			}
		});
		((TextView) window.findViewById(R.id.cancelButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (forceUpdate) {
					// 退出应用
					System.exit(0);
				}
				return;
			}
		});

	}

	/**
	 * apkName becomes the URL's tail from the last '/', slash included: a URL ending in
	 * "/files/app.apk" gives "/app.apk".
	 */
	private void downLoadInBack() {
		manager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl.trim()));
		apkName = apkUrl.trim().substring(apkUrl.trim().lastIndexOf("/"));
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
		downloadId = manager.enqueue(request);
		FendedexApp.toast("开始下载升级包");
	}

	/**
	 * 显示下载进度条
	 */
	private void showDownloadDialog() {
		// 构造软件下载进度对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		mDownloadDialog = builder.create();
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.show();
		mDownloadDialog.setContentView(R.layout.app_update_progress);
		mProgress = (ProgressBar) mDownloadDialog.getWindow().findViewById(R.id.update_progress);
		mDownloadDialog.getWindow().findViewById(R.id.cancelButton)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stops the worker loop after its current block; a forced update then
						// exits the process.
						mDownloadDialog.dismiss();
						cancelUpdate = true;
						if (forceUpdate) {
							System.exit(0);
						}
					}
				});
		// 下载文件
		downloadApk();
	}

	/**
	 * app更新
	 */
	private void downloadApk() {
		// 启动新线程下载软件
		new downloadApkThread().start();
	}

	/**
	 * Lets the finally block release whatever was opened before a failure; an IOException from
	 * close is only printed.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 下载文件线程
	 */
	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					// Assigned on the worker thread and later read by mHandler when it handles
					// DOWNLOAD_FINISH.
					mSavePath = sdpath + "download";
					URL url = new URL(apkUrl);
					// 创建连接
					conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					is = conn.getInputStream();

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdirs();
					}
					File apkFile = new File(mSavePath, apkName);
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						// progress is count divided by length, scaled to 100: 307200 of 1024000
						// bytes gives 30.
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// read returns -1 at end of stream, so DOWNLOAD_FINISH is posted before
						// the streams are closed below.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					fos.close();
					is.close();
				} else {
					FendedexApp.toast("无法读取SD卡");
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				FendedexApp.toast("下载失败，请稍后重试");
			} finally {
				closeQuietly(fos);
				closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}
			// 取消下载对话框显示
			mDownloadDialog.dismiss();
		}
	}

	class DownloadCompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// DownloadManager broadcasts completion for every download, so the id extra, -1 when
			// absent, must match downloadId.
			if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if (reference == downloadId) {
					// Clearing the field keeps a later startUpdate from unregistering this
					// receiver a second time.
					ctx.unregisterReceiver(this);
					receiver = null;

					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(downloadId);
					// A failed download yields no row here, so uriString stays empty and nothing
					// is installed.
					query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
					Cursor c = manager.query(query);
					String uriString = "";
					if (c.moveToFirst()) {
						uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					}
					c.close();
					if (uriString != null && uriString.length() > 0) {
						File installFile = new File(uriString.replace("file://", ""));
						Utils.installApk(installFile, ctx);
					}
				}
			}
		}
	}
}
