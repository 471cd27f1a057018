/*
 * Shows the device's image folders in a grid and opens ImageGridActivity for the folder the user
 * taps. initView sets up the grid, the shared album helper and the upload limit. It then either
 * loads the folders at once or asks for storage-read permission, in which case
 * onRequestPermissionsResult loads them once permission is granted. Loading runs on a worker
 * thread that adds the folders to dataList and messages handler, which dismisses the loading
 * indicator and refreshes the grid.
 */
package cn.fendedex.assistant.activity.product.account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.activity.product.account.adapter.ImageBucketAdapter;
import cn.fendedex.assistant.entity.image.ImageBucket;
import cn.fendedex.assistant.util.AlbumHelper;
import cn.fendedex.assistant.util.BitmapUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseProductActivity implements View.OnClickListener {

	public static final String EXTRA_IMAGE_LIST = "imagelist";

	private ImageButton leftBtn;
	private TextView titleView;
	public static Bitmap bimap;

	private GridView gridView;
	private ImageBucketAdapter adapter;

	private AlbumHelper helper;
	private List<ImageBucket> dataList;

	/**
	 * Highest number of images that may be chosen. It is read from the intent with 20 as the
	 * default and passed on unchanged to ImageGridActivity.
	 */
	private int maxEnableUpload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int createContentView() {
		return R.layout.activity_image_bucket;
	}

	@Override
	protected void initView() {

		maxEnableUpload = getIntent().getIntExtra("maxEnableUpload", 20);

		titleView = (TextView) findViewById(R.id.activity_title);
		titleView.setText(R.string.gallery);

		leftBtn = (ImageButton) findViewById(R.id.activity_back_btn);
		leftBtn.setOnClickListener(this);


		// Placeholder bitmap kept in the static bimap field; it is decoded again each time
		// initView runs.
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.friends_sends_pictures_no);
		// The shared helper is initialised with the application context before loadData asks it
		// for buckets.
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		dataList = new ArrayList<ImageBucket>();
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(AlbumActivity.this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Tapping a folder with no images does nothing.
				if (dataList.get(position).imageList != null
						&& dataList.get(position).imageList.size() > 0) {
					Intent intent = new Intent(AlbumActivity.this,
							ImageGridActivity.class);
					intent.putExtra(AlbumActivity.EXTRA_IMAGE_LIST,
							(Serializable) dataList.get(position).imageList);
					intent.putExtra("maxEnableUpload", maxEnableUpload);
					startActivity(intent);
					// Finishing here means that leaving the image grid does not return to this
					// folder list.
					finish();
				}
			}
		});

		// Request code 0 is the code onRequestPermissionsResult checks for.
		if (ActivityCompat.checkSelfPermission(AlbumActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(AlbumActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
		} else {
			loadData();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// an interrupted request delivers empty results
		if (requestCode == 0 && grantResults.length > 0) {
			// 0 is PackageManager.PERMISSION_GRANTED. A denial on API 23+ where no rationale
			// should be shown, as after the user chose not to be asked again, opens the app's
			// settings page. A plain denial does nothing.
			if (grantResults[0] == 0) {
				loadData();
			} else if (Build.VERSION.SDK_INT >= 23 && !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
				gotoAppDetailSettingForPermission();
			}
		}
	}

	@Override
	protected void initLocalData() {

	}

	@Override
	protected void initRemoteData() {

	}

	/**
	 * Created while the activity is constructed, so handleMessage runs on that thread and may
	 * safely touch the adapter.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			destroyLoading();
			adapter.notifyDataSetChanged();
		}
	};

	private void loadData() {
		showLoading();
		new Thread(new Runnable() {

			@Override
			public void run() {

				List<ImageBucket> imageBucketList = helper
						.getImagesBucketList(true);
				// A null result sends no message, so the loading indicator stays up.
				if (imageBucketList != null) {
					// Filled on the worker thread; the grid is told of the change only once
					// handler receives the message.
					dataList.addAll(imageBucketList);
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_btn:
			// Going back also empties the static BitmapUtil.tempList.
			BitmapUtil.tempList.clear();
			back();
			break;
		}
	}
}
