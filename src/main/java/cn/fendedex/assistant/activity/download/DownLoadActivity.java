/*
 * Lists the download tasks held by the shared controller and lets the user start, pause, resume,
 * install or delete them. The activity registers itself as the controller's listener, so progress,
 * success and failure callbacks refresh the adapter over the same list. Tapping an item acts on
 * its numeric state, and asks first before starting over a non‑Wi‑Fi network. A long press or the
 * edit button enters check mode. There, checkedCount mirrors the beans' checked flags and drives
 * the select‑all box and the bulk re-download and delete buttons. Deletion goes through a bottom
 * popup that dims the window while shown.
 */
package cn.fendedex.assistant.activity.download;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Task;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.download.controller.AfinalDownLoadController;
import cn.fendedex.assistant.entity.download.DownLoadBean;
import cn.fendedex.assistant.http.base.net.APNUtil;
import cn.fendedex.assistant.util.AlterDialog;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadActivity extends BaseActivity implements OnDownLoadListener, android.view.View.OnClickListener {

	ListView listView;
	LinearLayout layout_no_data;
	/**
	 * Replaced in onCreate by the controller's list; the adapter and every check-mode loop work on
	 * that instance.
	 */
	private List<DownLoadBean> list = new ArrayList<>();
	private DownLoadAdapter adapter;
	Button operBtn;
	AfinalDownLoadController mDownLoadController;
	RelativeLayout rl_select;
	Button btn_cancel;

	CheckBox cb_all;
	Button btn_redown;
	Button btn_delete;
	PopupWindow popupWindow;
	
	/**
	 * Kept in step with the beans' checked flags by each click handler and reset by checkAll; the
	 * bulk buttons show only while it is above zero.
	 */
	private int checkedCount = 0;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the listener set in onCreate so the controller stops calling into this
		// destroyed activity.
		mDownLoadController.removeCallback(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDownLoadController = AfinalDownLoadController.getInStance();
		setContentView(R.layout.activity_down_load);
		// Paired with removeCallback in onDestroy; onSuccess, onFail and onLoading below arrive
		// through this registration.
		mDownLoadController.setCallBack(this);
		list = mDownLoadController.getAllDownloadList();
		initView();
		initPopMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the edit button while the list is empty, overriding the VISIBLE set in initView.
		operBtn.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
	}

	private void initView() {
		setTitle(getString(R.string.download_manager));
		((ImageButton) findViewById(R.id.activity_back_btn)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		operBtn = (Button) findViewById(R.id.activity_operation_btn);
		operBtn.setVisibility(View.VISIBLE);
		operBtn.setText(R.string.edit);
		operBtn.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.lv_download);
		layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
		// The no-data layout takes the list's place whenever the adapter has no rows.
		listView.setEmptyView(layout_no_data);

		adapter = new DownLoadAdapter(list, DownLoadActivity.this);
		listView.setAdapter(adapter);

		rl_select = (RelativeLayout) findViewById(R.id.rl_select);
		cb_all = (CheckBox) findViewById(R.id.cb_all);
		btn_redown = (Button) findViewById(R.id.btn_redown);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		
		btn_redown.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				DownLoadBean down = list.get(position);
				// In check mode a tap toggles the bean's flag and moves checkedCount by one, e.g.
				// checking a third of five items gives a count of 3 and a label ending (3/5).
				if (adapter.isCheckMode()) {
					if (down.isChecked()) {
						down.setChecked(false);
						updateCheckedNumView(--checkedCount);
					} else {
						down.setChecked(true);
						updateCheckedNumView(++checkedCount);
					}
					adapter.notifyDataSetChanged();
				} else {
					// Outside check mode a tap acts on the item according to its state.
					itemClick(down);
				}
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press checks the pressed item if needed before showing the selection bar,
				// so the bulk buttons appear at once.
				DownLoadBean downloadBean = list.get(position);
				if(!downloadBean.isChecked()){  //如果当前长按item且未被选中，更新选中状况
					downloadBean.setChecked(true);
					updateCheckedNumView(++checkedCount);
				}
				enterCheckMode();
				return true;
			}
		});

		cb_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the box's state after the click, so tapping it selects or clears all items.
				checkAll(cb_all.isChecked());
			}
		});
	}
	
	/**
	 * Dispatches on the bean's state code; codes outside 1 to 7 do nothing.
	 */
	public void itemClick(DownLoadBean down) {	
        switch(down.getState()){              //列表item点击事件：
		case 1: // --->执行
			// Without Wi‑Fi, the first listener given to the tip dialog queues the task for Wi‑Fi
			// and the second starts it on the current network.
			if(APNUtil.isWifiNetworkAvailable(this)){ //首先判断网络状况，若当前是wifi网，则直接执行任务
				mDownLoadController.startOneDownLoad(down);
			}else{
				DownLoadFileUtils.showDownLoadTipDialog(DownLoadActivity.this
						, new AlterDialog.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDownLoadController.addDownLoadInWifiWaiting(down);
								adapter.notifyDataSetChanged();
							}
						}, new AlterDialog.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDownLoadController.startOneDownLoad(down);
							}
						});
			}
			// Runs right after the branch, before any dialog choice is made; the queue listener
			// refreshes again itself.
			adapter.notifyDataSetChanged();
			break;
		case 2: // --->继续
			if(APNUtil.isWifiNetworkAvailable(this)){
				mDownLoadController.continueDownLoad(down);
			}else{
				DownLoadFileUtils.showDownLoadTipDialog(DownLoadActivity.this
						, new AlterDialog.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDownLoadController.addDownLoadInWifiWaiting(down);
								adapter.notifyDataSetChanged();
							}
						}, new AlterDialog.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDownLoadController.continueDownLoad(down);
							}
						});
			}
			adapter.notifyDataSetChanged();
			break;
		case 3: // --->暂停
            mDownLoadController.pauseDownLoad(down);
            adapter.notifyDataSetChanged();
			break;
		case 4: // 完成--->安装
			// The installer file is looked up by the task title inside the download directory.
			String fileName = DownLoadFileUtils.getStorageDownLoadPath() + "/"
					+ down.getTitle();
			final File file = new File(fileName);
			if (file.exists()) {
				// Installation runs on the bolts background executor, off the UI thread.
				Task.BACKGROUND_EXECUTOR.execute(()->{
					Utils.installApk(file,this);
				});
			} else {
				// When the file is missing, the positive button removes the task and the negative
				// button starts it again through startOneDownLoad(down, false).
				final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
				dialog.setContentView(R.layout.dialog_default_style);
				((TextView) dialog.findViewById(R.id.title))
						.setText("提示");
				((TextView) dialog.findViewById(R.id.content_text))
						.setText("没有找到安装包，是否重新下载？");
				View cancel_btn = dialog.findViewById(R.id.cancel_button);
				cancel_btn.setVisibility(View.VISIBLE);
				cancel_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				Button confirmBtn = (Button) dialog.findViewById(R.id.positiveButton);
				confirmBtn.setText("删除任务");
				confirmBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDownLoadController.removeDownLoad(down);
						dialog.dismiss();
						adapter.notifyDataSetChanged();
					}
				});

				Button cancelBtn = (Button) dialog.findViewById(R.id.negativeButton);
				cancelBtn.setText("重新下载");
				cancelBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDownLoadController.startOneDownLoad(down, false);
						dialog.dismiss();
						adapter.notifyDataSetChanged();
					}

				});
				dialog.show();
			}
			break;
		case 5:  // --->执行
			if(APNUtil.isWifiNetworkAvailable(this)){
				mDownLoadController.startOneDownLoad(down);
			}else{
				DownLoadFileUtils.showDownLoadTipDialog(DownLoadActivity.this
						, new AlterDialog.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDownLoadController.addDownLoadInWifiWaiting(down);
								adapter.notifyDataSetChanged();
							}
						}, new AlterDialog.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDownLoadController.startOneDownLoad(down);
							}
						});
			}
			adapter.notifyDataSetChanged();
			break;
		case 6: // --->暂停
            mDownLoadController.pauseDownLoad(down);
            adapter.notifyDataSetChanged();
			break;
		case 7: // --->继续
			if(APNUtil.isWifiNetworkAvailable(this)){
				mDownLoadController.continueDownLoad(down);
			}else{
				DownLoadFileUtils.showDownLoadTipDialog(DownLoadActivity.this
						, new AlterDialog.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDownLoadController.addDownLoadInWifiWaiting(down);
								adapter.notifyDataSetChanged();
							}
						}, new AlterDialog.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDownLoadController.continueDownLoad(down);
							}
						});
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/** 进入选择模式 */
	private void enterCheckMode() {
		adapter.setCheckMode(true);
		rl_select.setVisibility(View.VISIBLE);
		// The bulk buttons appear only if something is already checked, e.g. after a long press;
		// INVISIBLE keeps their space in the bar.
		if (checkedCount > 0) {
			btn_redown.setVisibility(View.VISIBLE);
			btn_delete.setVisibility(View.VISIBLE);
		} else {
			btn_redown.setVisibility(View.INVISIBLE);
			btn_delete.setVisibility(View.INVISIBLE);
		}
	}

	/** 退出选择模式 */
	private void exitCheckMode() {
		adapter.setCheckMode(false);
		// Clearing through checkAll also zeroes checkedCount, so the next check mode starts with
		// nothing selected.
		checkAll(false);
		rl_select.setVisibility(View.GONE);
	}
	
	/**
	 * Returns a new list, so callers can remove tasks while looping without changing the list they
	 * iterate.
	 */
	private List<DownLoadBean> getCheckedList(){
		List<DownLoadBean> checkedList = new ArrayList<>();
		for(DownLoadBean item : list){
			if(item.isChecked()){
				checkedList.add(item);
			}
		}
		return checkedList;
	}

	private void updateCheckedNumView(int checkedNum) {
		// The select-all box is checked only when the count equals the list size; with an empty
		// list a count of 0 also checks it.
		cb_all.setChecked(checkedNum == list.size());
		if (checkedNum == 0) {
			cb_all.setText(R.string.quanxuan);
			btn_redown.setVisibility(View.INVISIBLE);
			btn_delete.setVisibility(View.INVISIBLE);
		} else {
			cb_all.setText(getString(R.string.quanxuan)+"（"+checkedNum+"/"+list.size()+"）");
			btn_redown.setVisibility(View.VISIBLE);
			btn_delete.setVisibility(View.VISIBLE);
		}
	}

	private void deleteTask(DownLoadBean down, boolean deleteFile) {
		FendedexApp.mtaTrack("download_delete");
		mDownLoadController.removeDownLoad(down);
		// So a plain delete keeps the file only for a task in state 4, the case the item click
		// treats as finished and installs.
		int state = down.getState();
		// 如果传递了deleteFile或者当前任务状态不是成功的时候，就删除文件
		if (deleteFile || state != 4) {
			DownLoadFileUtils.deleteDownLoadFile(down
					.getTitle());
		}
	}

	private void checkAll(boolean check) {
		// Recounts from scratch: afterwards every item or none is checked, e.g. five items give a
		// count of 5 or 0.
		checkedCount = 0;
		for (DownLoadBean d : list) {
			d.setChecked(check);
			if (check) {
				checkedCount++;
			}
		}
		updateCheckedNumView(checkedCount);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(int id) {
		adapter.notifyDataSetChanged();
		// The toast names the download directory, not the downloaded file.
		FendedexApp.toast(getString(R.string.file_download_to)+"："+DownLoadFileUtils.getStorageDownLoadPath());
	}

	@Override
	public void onFail(int id, String strMsg, int errorNo) {
		// Every error code refreshes the list; only 408 also shows the network error toast.
		if (errorNo == 0) {
			adapter.notifyDataSetChanged();
		} else if (errorNo == 408) {
			//网络请求超时
			adapter.notifyDataSetChanged();
			FendedexApp.toast(R.string.network_error);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoading(int id, long count, long current,long speed, boolean flag) {
		// Each progress tick redraws the whole list; the id and counters are not used here.
		adapter.notifyDataSetChanged();
	}

	private void initPopMenu() {
		View view = LayoutInflater.from(this).inflate(R.layout.popup_download_delete, null);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; true makes the popup
		// focusable.
		popupWindow = new PopupWindow(view, -1, -2, true);
		// A background drawable is set so that setOutsideTouchable below can dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 点击外部popueWindow消失
		popupWindow.setOutsideTouchable(true);
		// 设置popueWindow的弹出动画
		popupWindow.setAnimationStyle(R.style.pop_animation_download);
		// 设置popueWindow消失的监听
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores the full opacity that showDeletePopMenu lowered to 0.8.
				WindowManager.LayoutParams wl = getWindow().getAttributes();
				wl.alpha = 1f;
				getWindow().setAttributes(wl);
			}
		});

		// 删除（下载任务）
		TextView del = (TextView) view.findViewById(R.id.tv_del);
		// 删除（下载任务和文件）
		TextView delWithFile = (TextView) view.findViewById(R.id.tv_del_with_file);
		// 取消
		TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plain delete: tasks leave the controller, and deleteTask removes files only for
				// tasks not in state 4.
				for (DownLoadBean d : getCheckedList()) {
					if (d.isChecked()) {
						deleteTask(d, false);
					}
				}
				adapter.notifyDataSetChanged();
				popupWindow.dismiss();
				// Closing check mode after deletion clears the flags and count of the beans that
				// remain.
				exitCheckMode();
			}
		});
		delWithFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (DownLoadBean d : getCheckedList()) {
					if (d.isChecked()) {
						// Passing true removes the file whatever the task's state.
						deleteTask(d, true);
					}
				}
				adapter.notifyDataSetChanged();
				popupWindow.dismiss();
				exitCheckMode();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	private void showDeletePopMenu() {
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		// Dims the activity window while the popup is up; the dismiss listener undoes it.
		wl.alpha = 0.8f;
		getWindow().setAttributes(wl);
		ViewGroup parent = (ViewGroup) getWindow().getDecorView();
		// 在底部显示
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_operation_btn:
			enterCheckMode();
			break;
		case R.id.btn_cancel:
			exitCheckMode();
			break;
		case R.id.btn_delete:
			showDeletePopMenu();
			break;
		case R.id.btn_redown:
			// Off Wi‑Fi, the first dialog listener queues every checked task for Wi‑Fi and the
			// second restarts them now; all paths leave check mode.
			if(APNUtil.isWifiNetworkAvailable(this)){
				reDownLoad();
				exitCheckMode();
			}else{
				DownLoadFileUtils.showDownLoadTipDialog(DownLoadActivity.this
						, new AlterDialog.OnClickListener() {
							@Override
							public void onClick(View v) {
								addToWifiWaiting();
								exitCheckMode();
							}
						}, new AlterDialog.OnClickListener() {
							@Override
							public void onClick(View v) {
								reDownLoad();
								exitCheckMode();
							}
						});
			}
			break;
		}
	}
	
	private void addToWifiWaiting(){
		for(DownLoadBean item : list){
			if(item.isChecked()){
				// Each checked task is stopped by id before it is queued for Wi‑Fi.
				mDownLoadController.stopDownload(item.getId());
				mDownLoadController.addDownLoadInWifiWaiting(item);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/** 重新下载 */
	private void reDownLoad() {
		for(DownLoadBean item : list){
			if(item.isChecked()){
				mDownLoadController.stopDownload(item.getId());
				// Stopping first and then starting with false restarts each checked task; the
				// adapter refreshes once per restarted item.
				mDownLoadController.startOneDownLoad(item, false);
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Back leaves check mode first, and only a second press closes the activity.
		if (adapter.isCheckMode()) {
			exitCheckMode();
		} else {
			super.onBackPressed();
		}
	}
}
