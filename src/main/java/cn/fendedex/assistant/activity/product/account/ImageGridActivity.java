/*
 * Shows a grid of album images for picking, with a live count of picked paths, a cancel action
 * that drops the selection and a complete action that prepares the picked files. The picked paths
 * live in the shared static list BitmapUtil.tempList, which the adapter and this screen both read.
 * On completion a worker thread turns that list into BitmapUtil.pathList, and the screen then
 * finishes through mHandler on the main thread.
 */
package cn.fendedex.assistant.activity.product.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.activity.product.account.adapter.ImageGridAdapter;
import cn.fendedex.assistant.entity.image.ImageItem;
import cn.fendedex.assistant.util.AlbumHelper;
import cn.fendedex.assistant.util.BitmapUtil;
import cn.fendedex.assistant.util.FileUtil;

import java.io.File;
import java.util.List;

/**
 * 显示手机相册中相册中的所有图片列表的类
 */
public class ImageGridActivity extends BaseProductActivity implements View.OnClickListener {

	public static final String EXTRA_IMAGE_LIST = "imagelist";

	private List<ImageItem> dataList;
	private GridView gridView;
	private ImageGridAdapter adapter;
	private AlbumHelper helper;
	private Button rightBtn;//取消按钮
	private TextView completeBtn;//完成按钮
	private TextView numView;
	private ImageButton leftBtn;//后退按钮
	private TextView titleView;//标题
	/**
	 * Upper limit on picked images, read from the intent with 20 as the default and passed both to
	 * the adapter and to the limit toast.
	 */
	private int maxEnableUpload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		maxEnableUpload = getIntent().getIntExtra("maxEnableUpload", 20);

		titleView = (TextView) findViewById(R.id.activity_title);
		titleView.setText(R.string.gallery);
		leftBtn = (ImageButton) findViewById(R.id.activity_back_btn);
		leftBtn.setOnClickListener(this);

		rightBtn = (Button) findViewById(R.id.activity_operation_btn);
		rightBtn.setText(R.string.cancel);
		rightBtn.setOnClickListener(this);

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		// getSerializableExtra returns null when the extra is absent, and that null then goes to
		// the adapter.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);

		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImageGridAdapter(ImageGridActivity.this, dataList, mHandler, maxEnableUpload, true);
		gridView.setAdapter(adapter);
		// The adapter reports changes through this callback, and the label shows the size of the
		// shared list rather than the count passed in.
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			public void onListen(int count) {
				Log.i("---path---", count + "");
				numView.setText(String.valueOf(BitmapUtil.tempList.size()));//进入相册后左下角显示数量
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.notifyDataSetChanged();
			}

		});

		completeBtn = (TextView) findViewById(R.id.btn_complete);
		completeBtn.setOnClickListener(this);
		numView = (TextView) findViewById(R.id.num_icon_view);
		numView.setText(String.valueOf(BitmapUtil.tempList.size()));//进入相册后左下角显示数量

	}

	/**
	 * Runs on the main thread. what 0 shows a toast built from the limit, and what 1 arrives when
	 * compression ends and closes the loading view and the screen.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Toast.makeText(ImageGridActivity.this,
							getString(R.string.zuiduo) + maxEnableUpload + getString(R.string.zhang), Toast.LENGTH_SHORT)
							.show();
					break;
				case 1:

					destroyLoading();
					finish();

					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_back_btn://返回按钮
				// Back reopens AlbumActivity with the same limit and leaves the shared list
				// untouched, so the picks made so far remain.
				Intent intent = new Intent(ImageGridActivity.this, AlbumActivity.class);
				intent.putExtra("maxEnableUpload", maxEnableUpload);
				startActivity(intent);
				finish();
				break;
			case R.id.activity_operation_btn://取消按钮
				BitmapUtil.tempList.clear();
				back();
				break;
			case R.id.btn_complete://完成按钮
				// 压缩并保存到另外的集合中
				showLoading(getString(R.string.zhengzaiyasuotupian));
				// Decoding and saving run off the main thread, and the result returns through
				// mHandler because UI calls must happen on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {

						BitmapUtil.pathList.clear();
						for (int i = 0; i < BitmapUtil.tempList.size(); i++) {
							// A file under external storage is decoded and saved again through
							// FileUtil.saveBitmap under its own file name, and a file that fails
							// to decode adds no path. Any other path is added unchanged, so one
							// external file and one other path yield two entries when decoding
							// succeeds.
							if (Environment.getExternalStorageDirectory() != null &&
									BitmapUtil.tempList.get(i).startsWith(
											Environment.getExternalStorageDirectory().getAbsolutePath())) {

								Bitmap bitmap = BitmapFactory.decodeFile(BitmapUtil.tempList.get(i));
								if (bitmap != null) {
									String path = FileUtil.saveBitmap(bitmap,
											new File(BitmapUtil.tempList.get(i)).getName(),
											60);
									BitmapUtil.pathList.add(path);
									// Each bitmap is released right away, so only one decoded
									// image is held in memory at a time.
									bitmap.recycle();

								}
							} else {
								BitmapUtil.pathList.add(BitmapUtil.tempList.get(i));
							}

						}
						// Clearing the picked list before finishing leaves pathList as the only
						// result.
						BitmapUtil.tempList.clear();
						mHandler.sendEmptyMessage(1);
					}
				}).start();

				break;
			default:
				break;
		}
	}

	@Override
	protected void initLocalData() {

	}

	@Override
	protected void initRemoteData() {

	}

	@Override
	protected int createContentView() {
		return R.layout.activity_image_grid;
	}

}
