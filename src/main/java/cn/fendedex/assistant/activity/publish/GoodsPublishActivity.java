/*
 * Screen where a user lists a game account for sale. The user adds up to five screenshots, picks
 * an account type and a server area, and enters a price, a title and a description. onResume syncs
 * the list of uploaded images with the shared SelectedImageStore selection: it rebuilds the image
 * cells in imageGridLayout and starts an upload for each new image. onActivityResult fills the
 * account-type and server fields from the two picker screens. The next button checks every field
 * and passes the collected values in a Bundle to GoodsPublishNextActivity. onDestroy empties the
 * shared selection store.
 */
package cn.fendedex.assistant.activity.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import cn.fendedex.assistant.DensityUtil;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.activity.product.area.AreaSelectActivity;
import cn.fendedex.assistant.entity.image.ImageUploadEntity;
import cn.fendedex.assistant.util.ImageLoader;
import cn.fendedex.assistant.util.ImageUploadUtil;
import cn.fendedex.assistant.util.SelectedImageStore;
import cn.fendedex.assistant.util.WebUtil;
import cn.fendedex.assistant.widget.FixGridLayout;
import cn.fendedex.assistant.widget.RoundProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GoodsPublishActivity extends BaseProductActivity implements
        OnClickListener {

    /**
     * Set in initViews. onDestroy clears it only while it still points at this activity, so
     * destroying an older screen never nulls the reference to a newer one.
     */
    public static GoodsPublishActivity instance = null;
    /**
     * Preferences file "FENDEDEX_GOODS_PUBLIC_NEXT_DATA". getLayoutId sets its "control" flag to
     * false each time the layout is requested.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private TextView titleView;
    private ImageButton backButton;
    private Button operationButton;
    private Button nextButton;
    FixGridLayout imageGridLayout;
    private LinearLayout accountTypeOptionLayout;
    private LinearLayout areaServerOptionLayout;
    private TextView uploadImageSumView;
    private TextView accountTypeView;
    private TextView serverAreaView;
    private EditText priceEdit;
    private EditText goodsTitleEdit;
    private EditText goodsDescEdit;
    /**
     * Holds the "channel_id" returned by the account-type picker. While it is empty, tapping the
     * server-area option only shows a toast.
     */
    private String productSubTypeId;
    private String gameId;
    private String gameName;
    private String gameImageUrl;
    private String packageName;
    private RadioGroup expireTimeTab;
    private final int typeNone = 0;
    private final int typeOne = 1;
    private final int typeThree = 3;
    private final int typeFour = 4;
    private String groupId = "-1"; // -1表示没有组
    /**
     * Reset to "-1" together with groupId whenever the account type is first chosen or changes. It
     * is sent to the next screen under the key "serverId".
     */
    private String serviceId = "-1";
    /**
     * One entry per screenshot, in the same order as the image cells at the front of
     * imageGridLayout. List index i and grid child i always refer to the same image, and onResume
     * relies on this when it removes both at once.
     */
    List<ImageUploadEntity> uploadImages;
    String expireTime;
    /**
     * expireTime is derived from this value. With the default of 7, expireTime is the current time
     * plus seven days.
     */
    int validityDays = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Adds the days to the current local time, and Calendar carries the result into the next month
     * or year when needed. For example, day 28 of a 30-day month plus 7 gives day 5 of the
     * following month, at the same time of day, formatted as yyyy-MM-dd HH:mm:ss.
     */
    static String getDateAfterDays(int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DAY_OF_MONTH, days);
        SimpleDateFormat myFmt = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return myFmt.format(c.getTime());
    }

    @Override
    protected final int getLayoutId() {
        // finish() only takes effect after this method returns, so the method still continues and
        // returns a valid layout id when the user is not logged in.
        if(!DensityUtil.isLoggedIn()) {
            DensityUtil.showToast("您还未登陆");
            finish();
        }
        prefs = this.getSharedPreferences("FENDEDEX_GOODS_PUBLIC_NEXT_DATA", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("control", false);
        // commit() writes synchronously, so the flag is already stored before the layout is built.
        prefsEditor.commit();
        return R.layout.activity_goods_publish;
    }

    @Override
    protected final void initViews() {
        instance = this;
        // Without extras, the game fields stay null, and the title view and the bundle built for
        // the next screen receive null values.
        if (this.getIntent().getExtras() != null) {
            gameId = this.getIntent().getExtras().getString("game_id");
            gameName = this.getIntent().getExtras().getString("game_name");
            gameImageUrl = this.getIntent().getExtras()
                    .getString("game_image_url");
            packageName = this.getIntent().getExtras().getString("package_name");
        }
        imageGridLayout = (FixGridLayout) findViewById(R.id.fix_grid_layout);
        titleView = (TextView) this.findViewById(R.id.activity_title);
        titleView.setText(gameName);
        backButton = (ImageButton) this.findViewById(R.id.activity_back_btn);
        backButton.setOnClickListener(this);
        operationButton = (Button) this
                .findViewById(R.id.activity_operation_btn);
        operationButton.setOnClickListener(this);
        operationButton.setText("审核说明");
        nextButton = (Button) this.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        accountTypeOptionLayout = (LinearLayout) findViewById(R.id.account_type_option_layout);
        accountTypeOptionLayout.setOnClickListener(this);
        areaServerOptionLayout = (LinearLayout) findViewById(R.id.area_server_option_layout);
        areaServerOptionLayout.setOnClickListener(this);

        uploadImageSumView = (TextView) findViewById(R.id.upload_image_sum_view);

        accountTypeView = (TextView) this.findViewById(R.id.account_type_view);
        serverAreaView = (TextView) this.findViewById(R.id.server_area_view);
        priceEdit = (EditText) this.findViewById(R.id.price_edittext);
        goodsTitleEdit = (EditText) this.findViewById(R.id.goods_title_edit);
        goodsDescEdit = (EditText) this.findViewById(R.id.goods_desc_edit);
        // Computed once here from the default validityDays.
        expireTime = getDateAfterDays(validityDays);
        expireTimeTab = (RadioGroup) findViewById(R.id.expire_time_tab);
        expireTimeTab.setOnCheckedChangeListener(expireTimeListener);

        // onResume reads this list, so it must exist before the first onResume runs.
        uploadImages = new ArrayList<ImageUploadEntity>();
        ImageLoader.setMaxLength(goodsTitleEdit, 70);
        ImageLoader.setMaxLength(goodsDescEdit, 150);
    }

    /**
     * Field initializers run during construction, so this listener already exists when initViews
     * registers it on expireTimeTab.
     */
    private OnCheckedChangeListener expireTimeListener = new ExpireTimeChangeListener(
            this);

    @Override
    protected final void setupImageGrid() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Square cells a third of the screen width minus 20 px. A 1080 px wide screen gives 1080 /
        // 3 - 20 = 340 px per side.
        int imageSize = width / 3 - 20;
        imageGridLayout.setCellWidth(imageSize);
        imageGridLayout.setCellHeight(imageSize);
        // The grid therefore starts with only the add cell, which matches onResume's expectation
        // that this cell is last whenever fewer than five images are present.
        addAddImageButton();
    }

    @Override
    protected final void onLoadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // drop the trailing "add image" cell before rebuilding the grid
        if (uploadImages.size() < 5) {
            imageGridLayout.removeViewAt(imageGridLayout.getChildCount() - 1);
        }
        // temp starts as the paths currently shown. After retainAll it keeps only those that are
        // still selected, so the adding loop below can skip images that already have a cell.
        List<String> temp = new ArrayList<String>();
        for (int i = 0; i < uploadImages.size(); i++) {
            temp.add(uploadImages.get(i).getSourcePath());
        }
        temp.retainAll(SelectedImageStore.selectedPaths);
        // Removes each image whose path is no longer selected, deleting the list entry and the
        // grid child at the same index. i is decremented so the element that shifts into slot i
        // gets checked. For example, with A, B, C and B deselected: i=1 removes B, i drops to 0,
        // then i=1 checks C.
        for (int i = 0; i < uploadImages.size(); i++) {
            if (!SelectedImageStore.selectedPaths.contains(uploadImages.get(i).getSourcePath())) {
                uploadImages.remove(i);
                imageGridLayout.removeViewAt(i);
                i--;
            }
        }
        // Each selected path not already shown gets a new entity, a new cell appended after the
        // existing ones, and an upload. The appending order follows selectedPaths.
        for (int i = 0; i < SelectedImageStore.selectedPaths.size(); i++) {
            if (!temp.contains(SelectedImageStore.selectedPaths.get(i))) {
                ImageUploadEntity entity = new ImageUploadEntity();
                entity.setSourcePath(SelectedImageStore.selectedPaths.get(i));
                uploadImages.add(entity);

                ImageUploadEntity imageData = entity;
                View gridLayout = LayoutInflater.from(this).inflate(
                        R.layout.item_upload_image, null);

                RoundProgressBar progressBar = (RoundProgressBar) gridLayout
                        .findViewById(R.id.progress_wheel);
                // The entity keeps the progress bar of its own cell, so upload progress can be
                // drawn in the right place.
                imageData.setRoundProgressBar(progressBar);

                progressBar.setProgress(imageData.getProgress());
                ImageView imageView = (ImageView) gridLayout
                        .findViewById(R.id.item_grid_image);

                imageView.setScaleType(ScaleType.CENTER_CROP);
                // Decodes the file at full size. BitmapFactory returns null for a file it cannot
                // decode, which leaves the cell without an image.
                Bitmap bm = BitmapFactory.decodeFile(imageData
                        .getSourcePath());
                imageView.setImageBitmap(bm);
                ImageButton deleteView = (ImageButton) gridLayout
                        .findViewById(R.id.item_delete_view);
                // The listener receives both the entity and its cell, so a delete can remove the
                // pair together.
                deleteView
                        .setOnClickListener(new DeleteImageListener(this,
                                imageData, gridLayout));
                imageGridLayout.addView(gridLayout);
                // The flag is set before the upload call, so the same entity is never submitted
                // twice.
                if (!imageData.isUploading()) {
                    imageData.setUploading(true);
                    ImageUploadUtil.upload(ImageUploadUtil.uploadUrl, imageData, new UploadCallback(this));
                }
            }

        }
        // Shows the current count out of five, for example "（3/5）" with three images.
        uploadImageSumView.setText("上传游戏截图（" + uploadImages.size() + "/5）");
        // The add cell is appended last and only below five images. This is the same condition
        // under which the next onResume removes it, so the list-to-grid index match holds.
        if (uploadImages.size() < 5) {
            addAddImageButton();
        }
    }

    Handler handler = new UploadHandler(this);

    /**
     * Reuses the image cell layout with the progress bar and delete button hidden and the add
     * drawable shown. Tapping the image is handled by AddImageClickListener.
     */
    void addAddImageButton() {
        View gridLayout = LayoutInflater.from(this).inflate(
                R.layout.item_upload_image, null);

        RoundProgressBar progressBar = (RoundProgressBar) gridLayout
                .findViewById(R.id.progress_wheel);
        progressBar.setVisibility(View.GONE);
        ImageButton deleteView = (ImageButton) gridLayout
                .findViewById(R.id.item_delete_view);
        deleteView.setVisibility(View.GONE);
        ImageView imageView = (ImageView) gridLayout
                .findViewById(R.id.item_grid_image);
        imageView.setImageResource(R.drawable.add_image);
        imageView.setOnClickListener(new AddImageClickListener(this));
        imageGridLayout.addView(gridLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                goBack();
                break;
            case R.id.activity_operation_btn:
                WebUtil.showReviewNotes(this);    //审核说明
                break;
            case R.id.account_type_option_layout:
                // Request code 0 marks the account-type result in onActivityResult.
                Intent d = new Intent(GoodsPublishActivity.this,
                        SelectProductSubTypeActivity.class);
                d.putExtra("type", 1);
                d.putExtra("game_id", gameId);
                d.putExtra("product_type", "3");

                GoodsPublishActivity.this.startActivityForResult(d, 0);
                break;
            case R.id.area_server_option_layout:
                // The area picker depends on the chosen account type. It receives the current
                // group and service ids and answers with request code 1.
                if (!TextUtils.isEmpty(productSubTypeId)) {
                    Intent intent = new Intent(GoodsPublishActivity.this,
                            AreaSelectActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("product_subtype_id", productSubTypeId);
                    intent.putExtra("game_id", gameId);
                    intent.putExtra("group_id", groupId);
                    intent.putExtra("service_id", serviceId);
                    startActivityForResult(intent, 1);
                } else {
                    DensityUtil.showToast("请先选择账号类型");
                }
                break;
            case R.id.next_button:
                String title = goodsTitleEdit.getText().toString().trim();
                String desc = goodsDescEdit.getText().toString().trim();
                ArrayList<String> imgUrls = new ArrayList<String>();
                boolean flag = true;
                // Stops at the first image whose progress is not 100. A completed image with an
                // empty upload path is skipped, so imgUrls can end up shorter than uploadImages.
                for (int i = 0; i < uploadImages.size(); i++) {
                    if ((uploadImages.get(i).getProgress()) != 100) {
                        flag = false;
                        break;
                    } else {
                        if (!TextUtils.isEmpty(uploadImages.get(i)
                                .getUploadPath())) {
                            imgUrls.add(uploadImages.get(i).getUploadPath());
                        }

                    }
                }
                // Checks run in this order: uploads finished, at least two uploaded URLs, price
                // present, price numeric, account type, server area, title. The description may be
                // empty.
                if (!flag) {
                    DensityUtil.showToast("正在上传图片");
                } else if (imgUrls.size() < 2) {
                    DensityUtil.showToast("至少上传两张截图");
                } else if (TextUtils.isEmpty(priceEdit.getText().toString()
                        .trim())) {
                    DensityUtil.showToast("请输入出售价格");
                } else {
                    double productPrice = 0d;
                    try {
                        // Text such as "12.a" throws here, and the break leaves the switch without
                        // opening the next screen. Input such as "1e3" parses as 1000.
                        productPrice = Double.valueOf(priceEdit.getText()
                                .toString().trim());
                    } catch (Exception e) {
                        DensityUtil.showToast("出售价输入错误");
                        break;
                    }

                    // These checks test the text shown in the views, not the stored ids.
                    if (TextUtils.isEmpty(accountTypeView.getText().toString()
                            .trim())) {
                        DensityUtil.showToast("请选择账号类型");
                    } else if (TextUtils.isEmpty(serverAreaView.getText()
                            .toString().trim())) {
                        DensityUtil.showToast("请选择游戏区服");
                    } else if (TextUtils.isEmpty(title)) {
                        DensityUtil.showToast("请输入商品标题");
                    } else {
                        // groupId is not passed on. serviceId travels under "serverId", and
                        // validityDays under "validityDay".
                        Bundle bundle = new Bundle();
                        bundle.putString("packageName", packageName);
                        bundle.putString("gameId", gameId);
                        bundle.putString("productSubTypeId", productSubTypeId);
                        bundle.putString("serverId", serviceId);
                        bundle.putString("expireTime", expireTime);
                        bundle.putInt("validityDay", validityDays);
                        bundle.putString("productTitle", title);
                        bundle.putString("productDesc", desc);
                        bundle.putDouble("productPrice", productPrice);
                        bundle.putStringArrayList("imgUrls", imgUrls);
                        bundle.putString("gameImageUrl", gameImageUrl);
                        bundle.putString("gameName", gameName);
                        ImageLoader.launchActivity((Context) this,
                                GoodsPublishNextActivity.class, bundle);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled picker, leaves every field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // On a first choice, the ids of the new type are stored and the area ids are
                    // reset. On a different type, the displayed server area is also cleared,
                    // because the earlier area belonged to the old type. Picking the same type
                    // again only refreshes the id and the text, and keeps the chosen area.
                    if (TextUtils.isEmpty(accountTypeView.getText().toString()
                            .trim())) {
                        productSubTypeId = data.getStringExtra("channel_id");
                        accountTypeView.setText(data
                                .getStringExtra("account_type"));
                        groupId = "-1";
                        serviceId = "-1";
                    } else if (!accountTypeView.getText().toString().trim()
                            .equals(data.getStringExtra("account_type"))) {
                        productSubTypeId = data.getStringExtra("channel_id");
                        accountTypeView.setText(data
                                .getStringExtra("account_type"));
                        serverAreaView.setText("");
                        groupId = "-1";
                        serviceId = "-1";
                    } else {
                        productSubTypeId = data.getStringExtra("channel_id");
                        accountTypeView.setText(data
                                .getStringExtra("account_type"));
                    }
                    break;
                case 1:
                    // Stores the ids used by the next area pick and by the bundle, and shows the
                    // server name that the server-area check reads.
                    groupId = data.getStringExtra("group_id");
                    serviceId = data.getStringExtra("server_id");
                    serverAreaView.setText(data.getStringExtra("server_name"));
                    break;

                default:
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared selection store, so later screens that read it start with no selected
        // images. This runs even when instance already points at another activity.
        SelectedImageStore.selectedPaths.clear();
        SelectedImageStore.selectedData.clear();
        if (instance == this) {
            instance = null;
        }
    }

}
