/*
 * Collects the details of a game-account listing: screenshots, account type, server area, validity
 * period, price, title and description. When the next button is pressed, it checks these details
 * and passes them to GoodsPublishNextActivity. Screenshot paths come from the static list
 * ImageSelection.selectedPaths. On each resume, uploadImages and the image grid are brought in
 * line with that list, and an upload starts for each new path. An account type must be picked
 * before a server area can be picked, and picking a different type clears the chosen server. The
 * static selection is cleared when the activity is destroyed.
 */
package cn.fendedex.assistant.activity.publish.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.ToastUtils;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.activity.product.area.SelectServerActivity;
import cn.fendedex.assistant.activity.publish.SelectProductSubTypeActivity;
import cn.fendedex.assistant.entity.image.ImageUploadEntity;
import cn.fendedex.assistant.util.DialogUtils;
import cn.fendedex.assistant.util.ImageSelection;
import cn.fendedex.assistant.util.ImageUploader;
import cn.fendedex.assistant.util.UiUtils;
import cn.fendedex.assistant.util.UserSession;
import cn.fendedex.assistant.util.tracker.ActionTracker;
import cn.fendedex.assistant.widget.FixGridLayout;
import cn.fendedex.assistant.widget.RoundProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GoodsPublishActivity extends BaseProductActivity implements View.OnClickListener {

	private TextView titleView;
	private ImageButton  backButton;
	private ImageButton  askButton;
	private Button nextButton;
	private LinearLayout accountTypeLayout;
	private LinearLayout serverAreaLayout;
	private TextView serverAreaView;
	private TextView accountTypeView;
	private TextView uploadCountView;
	private EditText titleEdit;
	private EditText descEdit;
	private RadioGroup expireTimeTab;
	private EditText priceEdit;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Formatted as "yyyy-MM-dd HH:mm:ss"; initViews sets it to seven days from now, matching the
	 * starting validityDays.
	 */
	String expireTime; //失效的日期字符串
	/**
	 * Sent to the next screen under the key "validityDay", next to expireTime.
	 */
	int validityDays = 7; //有效天数
	private String gameName;
	private String gameImageUrl;
	private String gameId;
	private String packageName;
	
	/**
	 * Kept parallel to the grid: entry i is shown by grid child i, and while fewer than five
	 * images exist the "add" tile is the extra last child.
	 */
	List<ImageUploadEntity> uploadImages;
	FixGridLayout imageGridLayout;
	
	/**
	 * These request codes are matched against requestCode in onActivityResult.
	 */
	private final int accountTypeRequestCode = 0;
	private final int serverRequestCode = 1;
	private final int imageRequestCode = 3;
	private final int imageRequestCodeAlt = 4;
	
	private String productSubTypeId;
	/**
	 * "-1" means nothing chosen; it is reset to "-1" whenever a different account type is picked.
	 */
	private String groupId="-1"; //所属组id
	private String serviceId="-1"; //所属服务器id

    /**
     * Static reference set in initViews and cleared in onDestroy only while it still points at
     * this instance.
     */
    public static GoodsPublishActivity instance=null;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
	@Override
	protected final int getLayoutId() {
		// finish() only asks for the activity to close, so this method still goes on to set up the
		// preferences and return the layout.
		if (ToastUtils.isLoggedIn() == false) {
			ToastUtils.showToast("您还未登陆");
			finish();
		}
        prefs = this.getSharedPreferences("FENDEDEX_GOODS_PUBLIC_NEXT_DATA",
                MODE_PRIVATE);
        prefsEditor = prefs.edit();
		// Resets "control" to false each time the layout is loaded; commit() writes synchronously
		// before the layout is returned.
		prefsEditor.putBoolean("control",false);
		prefsEditor.commit();
		return R.layout.activity_goods_publish;
	}

	@Override
	protected final void initViews() {
        instance=this;
		if (getIntent().getExtras() != null) {
			gameId = getIntent().getExtras().getString("game_id");
			gameName = getIntent().getExtras().getString("game_name");
			gameImageUrl = getIntent().getExtras().getString("game_image_url");
			packageName = getIntent().getExtras().getString("package_name");
		}
		
		imageGridLayout = (FixGridLayout)findViewById(R.id.fix_grid_layout);
		titleView = (TextView)findViewById(R.id.activity_title);
		titleView.setText(gameName);
		backButton = (ImageButton)findViewById(R.id.activity_back_btn);
		backButton.setOnClickListener(this);
		askButton = (ImageButton)findViewById(R.id.image_ask);
		askButton.setOnClickListener(this);
		askButton.setVisibility(View.VISIBLE);
		nextButton = (Button)findViewById(R.id.next_button);
		nextButton.setOnClickListener(this);
		accountTypeLayout = (LinearLayout)findViewById(R.id.account_type_option_layout);
		accountTypeLayout.setOnClickListener(this);
		serverAreaLayout = (LinearLayout)findViewById(R.id.area_server_option_layout);
		serverAreaLayout.setOnClickListener(this);
		
		uploadCountView = (TextView)findViewById(R.id.upload_image_sum_view);
		accountTypeView = (TextView)findViewById(R.id.account_type_view);
		serverAreaView = (TextView)findViewById(R.id.server_area_view);
		priceEdit = (EditText)findViewById(R.id.price_edittext);
		titleEdit = (EditText)findViewById(R.id.goods_title_edit);
		descEdit = (EditText)findViewById(R.id.goods_desc_edit);
		
		// The seven here matches validityDays' initial value, so both fields agree until the radio
		// group changes.
		expireTime = formatDateAfterDays(7);
		expireTimeTab = (RadioGroup)findViewById(R.id.expire_time_tab);
		expireTimeTab.setOnCheckedChangeListener(expireTimeListener);
		uploadImages = new ArrayList<ImageUploadEntity>();

        //输入框文字限制
        UiUtils.setMaxLength(titleEdit,70);
        // Caps input at 70 characters for the title and 150 for the description.
        UiUtils.setMaxLength(descEdit, 150);
	}

	@Override
	protected final void initData() {
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Square cells a quarter of the screen width give four tiles per row, e.g. 1080 px wide
		// gives 270 px cells.
		int cellWidth= dm.widthPixels/4;		
		imageGridLayout.setCellWidth(cellWidth);
		imageGridLayout.setCellHeight(cellWidth);
		addAddImageButton();
	}

	@Override
	protected final void onPostInit() {
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Removes the trailing "add" tile before rebuilding, so that the list indexes and grid
		// child indexes line up again. With five images there is no add tile, so nothing is
		// removed.
		if (uploadImages.size() < 5 && imageGridLayout.getChildCount() > 0){
			imageGridLayout.removeViewAt(imageGridLayout.getChildCount() -1);
		}

        // Snapshot of the paths already shown, trimmed by retainAll to those still selected, so
        // the loop further down can skip paths that already have tiles.
        List<String> currentSourcePaths = new ArrayList<>();
        for (int i=0;i<uploadImages.size();i++) {
            currentSourcePaths.add(uploadImages.get(i).getSourcePath());
        }
        //过滤
        currentSourcePaths.retainAll(ImageSelection.selectedPaths);
        for(int i=0;i<uploadImages.size();i++) {
            if (!ImageSelection.selectedPaths.contains(uploadImages.get(i).getSourcePath())) {

                uploadImages.remove(i);
                imageGridLayout.removeViewAt(i);
                // Stepping back compensates for remove shifting later entries down one place; grid
                // and list stay in step because the add tile is already gone.
                i--;
            }
        }
        //添加新照片至gridview
		for(int i=0; i < ImageSelection.selectedPaths.size() ;i++ ) {
            if (currentSourcePaths.contains(ImageSelection.selectedPaths.get(i)))
                continue;

			ImageUploadEntity iue = new ImageUploadEntity();
			iue.setSourcePath(ImageSelection.selectedPaths.get(i));

            uploadImages.add(iue);

            final ImageUploadEntity entity = iue;
			View view = LayoutInflater.from(this).inflate(R.layout.item_upload_image, null);
			RoundProgressBar progressBar = (RoundProgressBar)view.findViewById(R.id.progress_wheel);
			entity.setRoundProgressBar(progressBar);
			progressBar.setProgress(entity.getProgress());
			ImageView imageview = (ImageView)view.findViewById(R.id.item_grid_image);
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageview.setImageBitmap(BitmapFactory.decodeFile(entity.getSourcePath()));
			ImageButton deleteButton = (ImageButton)view.findViewById(R.id.item_delete_view);
			deleteButton.setOnClickListener(new DeleteImageClickListener(this, entity, view));
			imageGridLayout.addView(view);

            // 上传截图
            if (!entity.isUploading()) {
                entity.setUploading(true);
                ImageUploader.upload(UserSession.getToken(), entity, new UploadProgressCallback(this));
            }
        }
		// Shows the current count out of five, e.g. three images gives "（3/5）".
		uploadCountView.setText("上传游戏截图（" + uploadImages.size() + "/5）");
		// The add tile comes back only while there is room, which keeps the five-image limit on
		// screen.
		if (uploadImages.size() < 5) {
			addAddImageButton();
		}
	}
	
	/**
	 * 有效期选择监听器
	 */
	private RadioGroup.OnCheckedChangeListener expireTimeListener = new ExpireTimeCheckedListener(this);
	
	/**
	 * 返回指定天数之后的日期
	 */
	static String formatDateAfterDays(int days) {
		// Calendar.add carries over month and year ends, e.g. Jan 28 plus 7 days gives Feb 4,
		// using the default time zone and locale.
		Calendar c = Calendar.getInstance();
		Date date = new Date();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);  
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		return sdf.format(c.getTime());
	}
	
	/**
	 * 添加"添加图片"按钮
	 */
	final void addAddImageButton() {
		View view = LayoutInflater.from(GoodsPublishActivity.this).inflate(R.layout.item_upload_image, null);
		RoundProgressBar progressBar = (RoundProgressBar)view.findViewById(R.id.progress_wheel);
		// This tile reuses the image item layout but hides the progress bar and delete button, so
		// only the add icon shows.
		progressBar.setVisibility(View.GONE); //进度条不可见
		ImageButton deleteButton = (ImageButton)view.findViewById(R.id.item_delete_view);
		deleteButton.setVisibility(View.GONE);
		ImageView imageview = (ImageView)view.findViewById(R.id.item_grid_image);
		imageview.setImageResource(R.drawable.add_image);
		imageview.setOnClickListener(new AddImageClickListener(this));
		imageGridLayout.addView(view);

		// Called each time an add tile is created, including every resume with fewer than five
		// images.
		ActionTracker.track();
	}
	
	Handler handler = new UploadProgressHandler(this);
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back_btn:
            goBack();
			break;
		case R.id.image_ask:
			DialogUtils.showHelpDialog(this);
			break;
		case R.id.next_button:
			String productTitle = titleEdit.getText().toString().trim();
			String productDesc = descEdit.getText().toString().trim();
			ArrayList<String> imgUrls = new ArrayList<String>();
			// Any image not yet at 100 progress stops the whole click with return. Images with an
			// empty upload path are left out of imgUrls.
			for(int i=0; i < uploadImages.size() ;i++ ) {
				// 检测图片是否上传完毕
				if (uploadImages.get(i).getProgress() != 100) {
					ToastUtils.showToast("正在上传图片");
					return;
				}
				if (!TextUtils.isEmpty(uploadImages.get(i).getUploadPath())) {
					imgUrls.add(uploadImages.get(i).getUploadPath());
				}
			}
			// At least two finished uploads with non-empty URLs are required, e.g. three images
			// where one has no upload path still pass.
			if (imgUrls.size() < 2) {
				ToastUtils.showToast("至少上传两张截图");
				break;
			}
			if (TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
				ToastUtils.showToast("请输入出售价格");
				break;
			}
			double productPrice = 0;
			try {
				// Double.valueOf rejects text such as "12a"; "12.5" gives 12.5.
				productPrice = Double.valueOf(priceEdit.getText().toString().trim());
			} catch (Exception e) {
				ToastUtils.showToast("出售价输入错误");
				break;
			}
			// Account type and server are checked through their displayed text, which
			// onActivityResult sets together with the ids.
			if (TextUtils.isEmpty(accountTypeView.getText().toString().trim())) {
				ToastUtils.showToast("请选择账号类型");
				break;
			}
			if (TextUtils.isEmpty(serverAreaView.getText().toString().trim())) {
				ToastUtils.showToast("请选择游戏区服");
				break;
			}
			if (TextUtils.isEmpty(productTitle)) {
				ToastUtils.showToast("请输入商品标题");
				break;
			}
			// Key names here must match what GoodsPublishNextActivity reads; serviceId goes out
			// under "serverId".
			Bundle data = new Bundle();
			data.putString("packageName", packageName);
			data.putString("gameId", gameId);
			data.putString("productSubTypeId", productSubTypeId);
			data.putString("serverId", serviceId);
			data.putString("expireTime", expireTime);
			data.putInt("validityDay", validityDays);
			data.putString("productTitle",productTitle);
			data.putString("productDesc",productDesc);
			data.putDouble("productPrice",productPrice);
			data.putStringArrayList("imgUrls",imgUrls);
			data.putString("gameImageUrl",gameImageUrl);
			data.putString("gameName",gameName);
			UiUtils.startActivity(this, GoodsPublishNextActivity.class,data);
			break;
		case R.id.account_type_option_layout:
			Intent accountTypeIntent = new Intent(this, SelectProductSubTypeActivity.class);
			accountTypeIntent.putExtra("type", 1);
			accountTypeIntent.putExtra("game_id", gameId);
			accountTypeIntent.putExtra("product_type", "3");
			startActivityForResult(accountTypeIntent, accountTypeRequestCode);
			break;
		case R.id.area_server_option_layout:
			// The server picker needs productSubTypeId, so it stays closed until an account type
			// has been returned.
			if (TextUtils.isEmpty(productSubTypeId)) {
				ToastUtils.showToast("请先选择账号类型");
				break;
			}
			Intent intent = new Intent(this, SelectServerActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("product_subtype_id", productSubTypeId);
			intent.putExtra("game_id", gameId);
			// Passing the current group and service ids lets the picker receive the existing
			// choice, or "-1" when none.
			intent.putExtra("group_id", groupId);
			intent.putExtra("service_id", serviceId);
			startActivityForResult(intent, serverRequestCode);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pickers leave every field unchanged.
		if (resultCode == RESULT_OK) {
			// 选择账号类型的刷新
			if (requestCode == accountTypeRequestCode) {
				 // First pick: store the id and name and reset the server ids. A different type:
				 // also blank the server text, so a server must be chosen again. Same type:
				 // refresh the id and name but keep the server.
				 if (TextUtils.isEmpty(accountTypeView.getText().toString().trim())) {
					 productSubTypeId = data.getStringExtra("channel_id"); //返回账号类型id
					 accountTypeView.setText(data.getStringExtra("account_type")); //返回账号类型名称
					 serviceId = "-1";
					 groupId = "-1";
				 } else if (!accountTypeView.getText().toString().trim().equals(data.getStringExtra("account_type"))) { //选中类型与原类型不一样
					 productSubTypeId = data.getStringExtra("channel_id");
					 accountTypeView.setText(data.getStringExtra("account_type"));
					 serverAreaView.setText("");
					 serviceId = "-1";
					 groupId = "-1";
				 } else {
					 productSubTypeId = data.getStringExtra("channel_id");
					 accountTypeView.setText(data.getStringExtra("account_type"));
				 }
			} else if (requestCode == serverRequestCode) {
				// The server picker returns the id, group and display name together, so the ids
				// and the label stay consistent.
				serviceId = data.getStringExtra("server_id"); //返回服務器id
				groupId = data.getStringExtra("group_id");
				serverAreaView.setText(data.getStringExtra("server_name")); //返回服務器名
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Clears the shared selection so that the next publish screen starts with no images.
        ImageSelection.selectedPaths.clear();
        ImageSelection.cachedItems.clear();
        // The check avoids clearing a newer instance that has already replaced this one.
        if (instance == this) {
            instance = null;
        }
	}
}
