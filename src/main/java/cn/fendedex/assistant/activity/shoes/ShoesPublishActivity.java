/*
 * Lets a user put a pair of shoes up for sale: pick a brand, series and size from server lists,
 * fill in title, description, price and delivery details, attach photos, and submit. Choosing a
 * brand starts a second request that resets and reloads the series and size choices and the fee
 * config, and only after that can a series and size be chosen. Photos are kept in imageUploadList
 * and mirrored in a grid whose last tile is an add button while there are fewer than 10 photos.
 * The static BitmapUtil.pathList is shared with the album screen and reconciled with the grid in
 * onResume. Each photo starts uploading when its tile is added, and publish will not submit until
 * every upload reports 100 percent.
 */
package cn.fendedex.assistant.activity.shoes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.product.account.AlbumActivity;
import cn.fendedex.assistant.activity.publish.PublishSuccessDialog;
import cn.fendedex.assistant.activity.publish.account.TradeCostHelper;
import cn.fendedex.assistant.entity.image.ImageUploadEntity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListenerSimple;
import cn.fendedex.assistant.http.vo.model.game.ShoesGame;
import cn.fendedex.assistant.http.vo.model.game.ShoesGameAllInfoModel;
import cn.fendedex.assistant.http.vo.model.game.ShoesGameListModel;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;
import cn.fendedex.assistant.http.vo.model.product.TradeCostModel;
import cn.fendedex.assistant.http.vo.param.game.GetGameItemInfoParam;
import cn.fendedex.assistant.http.vo.param.game.ShoesGameListParam;
import cn.fendedex.assistant.http.vo.param.product.ShoesPublishParam;
import cn.fendedex.assistant.util.BitmapUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.OssUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.widget.FixGridLayout;
import cn.fendedex.assistant.widget.RoundProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/*
 * 球鞋发布
 */
public class ShoesPublishActivity extends BaseActivity {

	@BindView(R.id.fix_grid_layout)
	FixGridLayout fixGridLayout;
	@BindView(R.id.et_product_name)
	EditText et_product_name;//商品标题
	@BindView(R.id.et_product_desc)
	EditText et_product_desc;//详细描述
	@BindView(R.id.et_product_price)
	EditText et_product_price;//出售价
	@BindView(R.id.et_post_user)
	EditText et_post_user;//收货人
	@BindView(R.id.et_post_mobile)
	EditText et_post_mobile;//手机号码
	@BindView(R.id.et_post_address)
	EditText et_post_address;//收货地址
	@BindView(R.id.rl_shouxufei)
	RelativeLayout rl_shouxufei;
	@BindView(R.id.tv_game)
	TextView tvGame;
	@BindView(R.id.tv_subtype)
	TextView tv_subtype;
	@BindView(R.id.tv_area)
	TextView tv_area;
	@BindView(R.id.tv_shouxufei)
	TextView tv_shouxufei;//交易手续费
	@BindView(R.id.tv_zhekou)
	TextView tv_zhekou;//折扣费
	@BindView(R.id.tv_shijidaozhang)
	TextView tv_shijidaozhang;

	/**
	 * Photo entries in grid order; entry i matches child i of fixGridLayout once the add tile is
	 * removed, which onResume relies on.
	 */
	List<ImageUploadEntity> imageUploadList = new ArrayList<ImageUploadEntity>();
	List<ShoesGame> gameList = new ArrayList<>();
	/**
	 * Each name array is parallel to its list and feeds a selection dialog, so the tapped index
	 * picks the matching list entry.
	 */
	String[] gameNameArr;
	/**
	 * Set from the launch intent or the brand dialog, and sent with both the detail request and
	 * publish.
	 */
	String gameId;

	List<ShoesGameAllInfoModel.Subtype> subtypeList = new ArrayList<>();
	String[] subtypeNameArr;
	String subtypeId;//系列

	List<ShoesGameAllInfoModel.Server> serverList = new ArrayList<>();
	String[] serverNameArr;
	String serverId;//尺码

	TradeCostModel tradeCostModel;

	public static void openActivity(Activity activity, String gameId) {
		Intent intent = new Intent(activity, ShoesPublishActivity.class);
		// onCreate reads this extra so the brand can be preselected once the brand list arrives.
		intent.putExtra("gameId", gameId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoes_publish);
		ButterKnife.bind(this);

		setTitle("球鞋出售");

		gameId = getIntent().getStringExtra("gameId");

		int width = FendedexApp.getScreenWidth();
		// Square cells sized to fit three per row with a margin. For example, if the screen is
		// 1080px wide and dipToPx(20) gives 60, each cell is 360-60=300px.
		int itemWidth = width / 3 - FendedexApp.dipToPx(20);
		fixGridLayout.setmCellHeight(itemWidth);
		fixGridLayout.setmCellWidth(itemWidth);

		// 添加一个添加图片按钮
		addPlusFixGridItem();

		et_post_mobile.setText(FendedexAppPrefs.getUserMobile());

		getGameList();
	}

	@OnClick(R.id.layout_game)
	public void onclick_game() {
		// If the first brand request failed, the list is still empty, so a tap retries the request
		// instead of showing an empty dialog.
		if (gameList.size() > 0) {
			showSelectGameDialog();
		} else {
			getGameList();
		}
	}

	@OnClick(R.id.layout_subtype)
	public void onclick_subtype() {
		// Series and size lists are filled only by the detail request, so an empty list sends that
		// request again for the current gameId.
		if  (subtypeList.size() > 0) {
			showSelectSubtypeDialog();
		} else {
			getSubtypeAndServerAndFeeInfo();
		}
	}

	@OnClick(R.id.layout_area)
	public void onclick_area() {
		if  (serverList.size() > 0) {
			showSelectServerDialog();
		} else {
			getSubtypeAndServerAndFeeInfo();
		}
	}

	@OnClick(R.id.btn_submit)
	public void onclick_submit() {
		publish();
	}

	private void showSelectGameDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
		builder.setTitle("选择品牌");
		builder.setItems(gameNameArr, (dialogInterface, which) -> {
			ShoesGame game = gameList.get(which);
			gameId = game.game_id;
			tvGame.setText(game.game_name);

			// A new brand makes any chosen series and size invalid, and this call clears them
			// before reloading.
			getSubtypeAndServerAndFeeInfo();
		});
		builder.show();
	}

	private void showSelectSubtypeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
		builder.setTitle("选择系列");
		builder.setItems(subtypeNameArr, (dialogInterface, which) -> {
			ShoesGameAllInfoModel.Subtype subtype = subtypeList.get(which);
			subtypeId = subtype.getProduct_subtype_id();
			tv_subtype.setText(subtype.getProduct_subtype_name());
		});
		builder.show();
	}

	private void showSelectServerDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
		builder.setTitle("选择尺码");
		builder.setItems(serverNameArr, (dialogInterface, which) -> {
			ShoesGameAllInfoModel.Server server = serverList.get(which);
			serverId = server.getServer_id();
			tv_area.setText(server.getServer_name());
		});
		builder.show();
	}

	//获取球鞋品牌列表
	private void getGameList() {
		showLoading();
		ShoesGameListParam param = new ShoesGameListParam();
		FendedexHttpService service = new FendedexHttpService(new OnTaskResultListenerSimple() {
			@Override
			public void onProcessData(int what, Object data, Object... obj) {
				destroyLoading();

				ShoesGameListModel result = (ShoesGameListModel) data;
				// Appends to gameList and rebuilds the name array over the whole list, so names
				// and entries stay index-aligned.
				gameList.addAll(result.game_list);
				gameNameArr = new String[gameList.size()];

				for (int i = 0; i < gameList.size(); i++) {
					ShoesGame game = gameList.get(i);
					gameNameArr[i] = game.game_name;

					// A brand passed in by the launching screen is shown, and its details are
					// loaded without the user opening the dialog.
					if (gameId != null) {
						if (gameId.equals(game.game_id)) {
							tvGame.setText(game.game_name);

							getSubtypeAndServerAndFeeInfo();
						}
					}
				}
			}

			@Override
			public void onException(int what, Exception e, Object... obj) {
				destroyLoading();
				FendedexApp.toast(e.getMessage());
			}
		});
		service.start("game.shoes", param, ShoesGameListModel.class, 600);
	}

	//获取系列列表、尺码列表、手续费等信息
	private void getSubtypeAndServerAndFeeInfo() {
		// Ids and labels are cleared before the request, so a failed or slow reload never leaves
		// another brand's series or size selected for publish.
		subtypeList.clear();
		subtypeId = null;
		tv_subtype.setText(null);

		serverList.clear();
		serverId = null;
		tv_area.setText(null);

		// The fee row stays hidden until calcTradeConst runs with the new fee config.
		rl_shouxufei.setVisibility(View.GONE);

		showLoading();
		GetGameItemInfoParam param = new GetGameItemInfoParam();
		param.setGame_id(gameId);

		FendedexHttpService service = new FendedexHttpService(new OnTaskResultListenerSimple() {
			@Override
			public void onProcessData(int what, Object data, Object... obj) {
				destroyLoading();

				ShoesGameAllInfoModel result = (ShoesGameAllInfoModel) data;
				// A null list leaves that list empty and its name array untouched, so the next tap
				// on that row sends the request again.
				if (result.product_subtype_list != null) {
					subtypeList.addAll(result.product_subtype_list);
					subtypeNameArr = new String[subtypeList.size()];
					for (int i = 0; i < subtypeList.size(); i++) {
						ShoesGameAllInfoModel.Subtype subtype = subtypeList.get(i);
						subtypeNameArr[i] = subtype.getProduct_subtype_name();
					}
				}

				if (result.game_partition_list != null) {
					serverList.addAll(result.game_partition_list);
					serverNameArr = new String[serverList.size()];
					for (int i = 0; i < serverList.size(); i++) {
						ShoesGameAllInfoModel.Server server = serverList.get(i);
						serverNameArr[i] = server.getServer_name();
					}
				}

				// The fee is worked out from whatever price is typed at the moment this response
				// arrives.
				tradeCostModel = result.account_fee_config;
				calcTradeConst();
			}

			@Override
			public void onException(int what, Exception e, Object... obj) {
				destroyLoading();
				FendedexApp.toast(e.getMessage());
			}
		});
		service.start("game.all_info", param, ShoesGameAllInfoModel.class, 600);
	}

	//确认发布球鞋
	private void publish(){
		// Checks run in form order and stop at the first failure with a single message; empty text
		// fields show their hint as the message.
		if (StringUtil.isEmpty(gameId)) {
			FendedexApp.toast("请选择品牌");
			return;
		}

		if (StringUtil.isEmpty(subtypeId)) {
			FendedexApp.toast("请选择系列");
			return;
		}

		if (StringUtil.isEmpty(serverId)) {
			FendedexApp.toast("请选择尺码");
			return;
		}

		String name = et_product_name.getText().toString();
		if (StringUtil.isEmpty(name)) {
			FendedexApp.toast(et_product_name.getHint().toString());
			return;
		}

		String info = et_product_desc.getText().toString();
		if (StringUtil.isEmpty(info)) {
			FendedexApp.toast(et_product_desc.getHint().toString());
			return;
		}

		final String price = et_product_price.getText().toString();
		if (StringUtil.isEmpty(price)) {
			FendedexApp.toast(et_product_price.getHint().toString());
			return;
		}
		// A price like ".5" is rejected outright, while "0" or "0.00" parse to 0 and fail the next
		// check.
		if (price.startsWith(".")) {
			FendedexApp.toast("请输入正确的出售价格");
			return;
		}
		if (Float.valueOf(price) <= 0) {
			FendedexApp.toast("售价不能为0");
			return;
		}

		String consignee = et_post_user.getText().toString();
		if (StringUtil.isEmpty(consignee)) {
			FendedexApp.toast(et_post_user.getHint().toString());
			return;
		}

		final String mobilePhone = et_post_mobile.getText().toString();
		if (StringUtil.isEmpty(mobilePhone)) {
			FendedexApp.toast(et_post_mobile.getHint().toString());
			return;
		}

		final String userInfo = et_post_address.getText().toString();
		if (StringUtil.isEmpty(userInfo)) {
			FendedexApp.toast(et_post_address.getHint().toString());
			return;
		}

		// imgUrls is reused across attempts, so it is emptied first; the same list object is then
		// handed to the request.
		imgUrls.clear();
		for (int i = 0; i < imageUploadList.size(); i++) {
			// Any photo below 100 percent blocks submission. Finished photos without an upload
			// path are skipped, and fewer than three remaining paths also blocks submission.
			if (imageUploadList.get(i).getProgress() != 100){
				FendedexApp.toast("正在上传图片");
				return;
			}
			if (!TextUtils.isEmpty(imageUploadList.get(i).getUploadPath())){
				imgUrls.add(imageUploadList.get(i).getUploadPath());
			}
		}

		if (imgUrls.size() < 3){
			FendedexApp.toast("至少上传三张图");
			return;
		}

		showLoading("提交中");
		ShoesPublishParam param = new ShoesPublishParam();
		param.uid = FendedexAppPrefs.getUid();
		param.game_id = gameId;
		param.product_subtype_id = subtypeId;
		param.server_id = serverId;
		param.image_list = imgUrls;
		param.product_title = name;
		param.product_info = info;
		param.product_price = price;
		param.mobile = mobilePhone;
		param.consignee_addr = userInfo;
		param.consignee = consignee;

		FendedexHttpService service = new FendedexHttpService(new OnTaskResultListenerSimple() {

			@Override
			public void onProcessData(int what, Object data, Object... obj) {
				destroyLoading();

				ProductPublishModel result = (ProductPublishModel) data;
				// A response can arrive without an exception and still be refused; isOk tells the
				// two apart.
				if(result.isOk()){
					PublishSuccessDialog dialog = new PublishSuccessDialog(ShoesPublishActivity.this, result);
					dialog.show();
				} else {
					FendedexApp.toast(result.getMsg());
				}
			}

			@Override
			public void onException(int what, Exception e, Object... obj) {
				destroyLoading();
				FendedexApp.toast(e.getMessage());
			}
		});
		service.start("product.publish_shoes", param, ProductPublishModel.class);
	}

	List<String> imgUrls = new ArrayList<>();

	@Override
	protected void onResume() {
		super.onResume();

		// 删除最后一个添加按钮
		if (imageUploadList.size() < 10) {
			// The add tile exists only while there are fewer than 10 photos and is kept last, so
			// it is dropped here to keep grid children aligned with imageUploadList during the
			// removals below.
			fixGridLayout.removeViewAt(fixGridLayout.getChildCount() - 1);
		}

		// 看看除了新添加的图片，是否有需要删除的图片
		List l = new ArrayList();
		for (int i = 0; i < imageUploadList.size(); i++) {
			l.add(imageUploadList.get(i).getSourcePath());
		}
		l.retainAll(BitmapUtil.pathList);
		// imageUploadList 的差是需要删除的图片
		for (int i = 0; i < imageUploadList.size(); i++) {
			// For example, photos a and b with pathList [b, c] give l = [b]; a is removed here and
			// c is added in the next loop, leaving tiles b, c and the add tile.
			if (!l.contains(imageUploadList.get(i).getSourcePath())) {
				imageUploadList.remove(i);
				fixGridLayout.removeViewAt(i);
				// Removal shifts later entries down by one, so the index steps back to examine the
				// entry now at i.
				i--;
			}
		}

		// 是否有需要增加的图片
		for (int i = 0; i < BitmapUtil.pathList.size(); i++) {
			// Paths not in l are in pathList but have no photo entry yet.
			if (!l.contains(BitmapUtil.pathList.get(i))) {
				ImageUploadEntity imageUploadModel = new ImageUploadEntity();
				imageUploadModel.setSourcePath(BitmapUtil.pathList.get(i));
				imageUploadList.add(imageUploadModel);
				addFixGridItem(imageUploadModel);
			}
		}

		if (imageUploadList.size() < 10) {
			addPlusFixGridItem();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// pathList and tempList are static, so they are emptied here to keep this screen's photos
		// out of the next screen that uses them.
		BitmapUtil.pathList.clear();
		BitmapUtil.tempList.clear();
	}

	private void addFixGridItem(ImageUploadEntity imageUploadModel) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.item_upload_image, null);
		RoundProgressBar roundDialog = (RoundProgressBar) view
				.findViewById(R.id.progress_wheel);
		// The entity holds its own progress bar, and the bar starts from the entity's current
		// progress.
		imageUploadModel.setRoundProgressBar(roundDialog);
		roundDialog.setProgress(imageUploadModel.getProgress());

		SimpleDraweeView ivPic = (SimpleDraweeView) view
				.findViewById(R.id.item_grid_image);
		ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Local files under external storage are decoded from disk; other entries show their
		// uploaded URL when one is set.
		if (Environment.getExternalStorageDirectory() != null
				&& imageUploadModel.getSourcePath().startsWith(
				Environment.getExternalStorageDirectory()
						.getAbsolutePath())) {
			ivPic.setImageBitmap(BitmapFactory
					.decodeFile(imageUploadModel.getSourcePath()));
		} else {
			if (imageUploadModel.getUploadPath() != null
					&& !imageUploadModel.getUploadPath().equals("")) {
				ivPic.setImageURI(Uri.parse(imageUploadModel.getUploadPath()));
			}
		}

		ImageButton deleteView = (ImageButton) view
				.findViewById(R.id.item_delete_view);
		deleteView.setOnClickListener(v -> {
			// At 10 photos there is no add tile, so one is appended before this photo is removed,
			// which leaves it at the end of the grid.
			if (imageUploadList.size() == 10) {
				addPlusFixGridItem();
			}

			imageUploadList.remove(imageUploadModel);

			for (int i = 0; i < BitmapUtil.pathList.size(); i++) {
				if (imageUploadModel.getSourcePath().equals(
						BitmapUtil.pathList.get(i))) {
					// Dropping the path from pathList as well stops onResume from adding the photo
					// again on return from the album.
					BitmapUtil.pathList.remove(i);
				}
			}
			fixGridLayout.removeView(view);
		});

		fixGridLayout.addView(view);

		// The flag keeps a photo from being uploaded twice.
		if (!imageUploadModel.isUploading()) {
			imageUploadModel.setUploading(true);
			OssUtil.uploadImage(imageUploadModel);
		}
	}

	private void addPlusFixGridItem() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.item_upload_image, null);
		RoundProgressBar roundDialog = (RoundProgressBar) view
				.findViewById(R.id.progress_wheel);
		roundDialog.setVisibility(View.GONE);

		ImageButton deleteView = (ImageButton) view
				.findViewById(R.id.item_delete_view);
		deleteView.setVisibility(View.GONE);

		ImageView ivPic = (ImageView) view.findViewById(R.id.item_grid_image);
		ivPic.setImageResource(R.drawable.add_image);
		ivPic.setOnClickListener(v -> {
            // Before the album opens, pathList is rebuilt from the current photos, so on return
            // onResume compares the photos against that list's contents.
            BitmapUtil.pathList.clear();
            for (int i = 0; i < imageUploadList.size(); i++) {
                BitmapUtil.pathList.add(imageUploadList.get(i)
                        .getSourcePath());
            }
           BitmapUtil.tempList.addAll(BitmapUtil.pathList);

            Intent intent = new Intent(ShoesPublishActivity.this, AlbumActivity.class);
            // Caps the album at 10, the same limit the grid uses.
            intent.putExtra("maxEnableUpload", 10);
            startActivity(intent);
        });

		fixGridLayout.addView(view);
	}

	/**
	 * 计算交易手续费
	 */
	private void calcTradeConst() {
		// The trimmed typed price is passed to the fee helper along with the config fetched for
		// the brand; with no price typed, an empty string is passed.
		String productPrice = et_product_price.getText().toString().trim();

		TradeCostHelper.getInstance().calcFee(
				rl_shouxufei, tv_shouxufei, tv_zhekou,
				tv_shijidaozhang, tradeCostModel, productPrice, true);
	}
}
