/*
 * Lets a seller edit an existing listing. It loads the product detail, keeps a grid of pictures
 * that start uploading as they are added, and takes the account type and server area from two
 * picker activities. It then checks the form and passes all values on to GoodsModifyNextActivity
 * in a Bundle. initGridSize creates the loading dialog used by loadProductDetail and the first add
 * button that onResume expects to find. Picture state is kept in step across three places:
 * uploadEntities, the grid's children and the static SelectedImages lists, which onDestroy clears.
 */
package cn.fendedex.assistant.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.DensityUtil;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductActivity;
import cn.fendedex.assistant.activity.product.area.AreaSelectActivity;
import cn.fendedex.assistant.entity.image.ImageUploadEntity;
import cn.fendedex.assistant.http.HttpRequest;
import cn.fendedex.assistant.http.vo.model.product.MyProductDetailModel;
import cn.fendedex.assistant.http.vo.param.product.GoodsModifyParam;
import cn.fendedex.assistant.util.ImageLoader;
import cn.fendedex.assistant.util.ImageUploader;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.SelectedImages;
import cn.fendedex.assistant.util.UserManager;
import cn.fendedex.assistant.util.WebUtil;
import cn.fendedex.assistant.widget.FixGridLayout;
import cn.fendedex.assistant.widget.InterceptView;
import cn.fendedex.assistant.widget.RoundProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 商品信息
 */
public class GoodsModifyActivity extends BaseProductActivity implements
        View.OnClickListener {
    /**
     * Points to the live screen from initViews until onDestroy. It is cleared only if it still
     * refers to this instance, so a newer screen's reference survives an older screen's teardown.
     */
    public static GoodsModifyActivity instance = null;

    RadioGroup expireTimeTab;
    private ImageButton backButton;
    private Button operationButton;
    private Button nextButton;
    private LinearLayout accountTypeLayout;
    private LinearLayout areaLayout;
    LoadingDialog loadingDialog;
    TextView titleView;
    FixGridLayout imageGrid;
    List<ImageUploadEntity> uploadEntities;
    TextView uploadCountView;
    TextView accountTypeView;
    TextView serverAreaView;
    EditText priceEdit;
    EditText titleEdit;
    EditText descEdit;
    String expireTime;
    String gameId = "";
    String subtypeId;
    String serviceId;
    String groupId;
    String accountName;
    String password;
    String mobile;
    String qq;
    String verifyCode;
    private String sellerOnlineTime;
    private String accountBindInfo;
    private int tradeMode;
    /**
     * Sent as "validity_day" together with expireTime; both start at seven days so they agree
     * before any tab is changed.
     */
    int validityDays = 7;
    private boolean intercept = false;
    private InterceptView interceptView;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private String productId;

    MyProductDetailModel productDetail;

    /**
     * Both request codes are compile-time constants so they can be case labels in
     * onActivityResult.
     */
    private final int accountTypeRequestCode = 0;
    private final int areaRequestCode = 1;

    /**
     * Cap on pictures. Below this count the grid ends with an add button; at or above it the
     * button is left off.
     */
    private final int maxImageCount = 5;
    private final int minImageCount = 6;

    Handler handler = new GoodsModifyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_goods_edit_publish;
    }

    @Override
    protected final void initViews() {

        // Writes "control" as false each time the views are set up. commit writes synchronously,
        // so the value is stored before the rest of the setup runs.
        prefs = getSharedPreferences("FENDEDEX_GOODS_PUBLIC_NEXT_EDIT_DATA",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("control", false);
        prefsEditor.commit();
        instance = this;

        if (getIntent().getExtras() != null) {
            productId = getIntent().getExtras().getString("product_id");
            // Without extras, productId stays null and intercept stays false.
            intercept = getIntent().getExtras().getBoolean("isIntercept");
        }

        imageGrid = (FixGridLayout) findViewById(R.id.fix_grid_layout);
        titleView = (TextView) findViewById(R.id.activity_title);
        backButton = (ImageButton) findViewById(R.id.activity_back_btn);
        backButton.setOnClickListener(this);
        operationButton = (Button) findViewById(R.id.activity_operation_btn);
        operationButton.setOnClickListener(this);
        operationButton.setText("审核说明");
        nextButton = (Button) findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        accountTypeLayout = (LinearLayout) findViewById(R.id.account_type_option_layout);
        accountTypeLayout.setOnClickListener(this);
        areaLayout = (LinearLayout) findViewById(R.id.area_server_option_layout);
        areaLayout.setOnClickListener(this);
        uploadCountView = (TextView) findViewById(R.id.upload_image_sum_view);
        accountTypeView = (TextView) findViewById(R.id.account_type_view);
        serverAreaView = (TextView) findViewById(R.id.server_area_view);
        priceEdit = (EditText) findViewById(R.id.price_edittext);
        titleEdit = (EditText) findViewById(R.id.goods_title_edit);
        descEdit = (EditText) findViewById(R.id.goods_desc_edit);
        // Default expiry of seven days from now, matching validityDays.
        expireTime = getDateAfterDays(7);
        expireTimeTab = (RadioGroup) findViewById(R.id.expire_time_tab);
        expireTimeTab
                .setOnCheckedChangeListener(new ExpireTimeChangeListener(this));

        uploadEntities = new ArrayList<ImageUploadEntity>();
        ImageLoader.setMaxLength(titleEdit, 70);
        ImageLoader.setMaxLength(descEdit, 150);
        interceptView = (InterceptView) findViewById(R.id.layout_notouch_account);
        // In intercept mode the account area both blocks touches and keeps its children from
        // taking focus, so its fields cannot be edited.
        if (intercept) {
            interceptView.enableIntercept();
            interceptView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected final void initGridSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Cells are a third of the screen width minus 20 px; a 1080 px wide screen gives 340 px
        // square cells.
        int uploadSize = (screenWidth / 3) - 20;
        // The dialog is created here, so this must run before loadProductDetail, which calls
        // showLoading on it.
        loadingDialog = new LoadingDialog(this);
        imageGrid.setCellHeight(uploadSize);
        imageGrid.setCellWidth(uploadSize);

        // The grid starts with just the add button, which the first onResume removes and puts
        // back.
        addAddImageButton();
    }

    @Override
    protected final void loadProductDetail() {
        loadingDialog.showLoading();
        GoodsModifyParam param = new GoodsModifyParam();
        param.setUid(UserManager.getUser().getUid());
        param.setProduct_id(productId);
        // The "3" here is the same product type that the account-type picker gets as
        // "product_type".
        param.setType("3");

        final int requestType = 1000;
        // The detail response goes to a separate callback object, not to this activity.
        // productDetail must be filled before the next button is used, because that handler reads
        // it.
        HttpRequest httpRequest = new HttpRequest(new ProductDetailCallback(this));
        httpRequest.startRequest(requestType, "product.get_my_product_detail", param,
                MyProductDetailModel.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Under the cap the grid's last child is the add button. Removing it first lines up grid
        // indices with uploadEntities indices for the removals below.
        if (uploadEntities.size() < maxImageCount) {
            imageGrid.removeViewAt(imageGrid.getChildCount() - 1);
        }

        List<String> tmp = new ArrayList<String>();
        for (int position = 0; position < uploadEntities.size(); position++) {
            tmp.add(uploadEntities.get(position).getSourcePath());
        }
        // tmp now holds only the current pictures that are still selected, and is used to spot
        // newly selected paths.
        tmp.retainAll(SelectedImages.paths);

        // Drops each entity whose path is no longer selected, together with the grid cell at the
        // same index. For example, entities [a, b] with selection [b, c] lose a here and gain c in
        // the next loop.
        for (int position = 0; position < uploadEntities.size(); position++) {
            if (!SelectedImages.paths.contains(uploadEntities.get(position)
                    .getSourcePath())) {
                uploadEntities.remove(position);
                imageGrid.removeViewAt(position);
                // the next entity has moved into this index
                position--;
            }
        }

        // Selected paths not already shown become new entities, and each is uploaded as it is
        // added.
        for (int position = 0; position < SelectedImages.paths.size(); position++) {
            if (!tmp.contains(SelectedImages.paths.get(position))) {
                ImageUploadEntity item = new ImageUploadEntity();
                item.setSourcePath(SelectedImages.paths.get(position));
                uploadEntities.add(item);
                addUploadItem(item);
            }
        }
        new StringBuilder().append(uploadEntities.size());

        // Puts the add button back as the last child only while under the cap, the same condition
        // used for removing it above.
        if (uploadEntities.size() < maxImageCount) {
            addAddImageButton();
        }
    }

    final void addUploadItem(final ImageUploadEntity uploadEntity) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View uploadNode = inflater.inflate(R.layout.item_upload_image, null);
        RoundProgressBar roundProgressBar = (RoundProgressBar) uploadNode
                .findViewById(R.id.progress_wheel);
        // The entity keeps this progress bar so the upload callback can update the cell. The bar
        // starts from the entity's stored progress, so a cell rebuilt for an entity shows its
        // current state.
        uploadEntity.setRoundProgressBar(roundProgressBar);
        roundProgressBar.setProgress(uploadEntity.getProgress());
        ImageView imageView = (ImageView) uploadNode
                .findViewById(R.id.item_grid_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A path under external storage is a local file and is decoded directly. Any other path is
        // loaded through ImageLoader from the entity's upload path instead.
        if (Environment.getExternalStorageDirectory() != null
                && uploadEntity.getSourcePath().startsWith(
                Environment.getExternalStorageDirectory()
                        .getAbsolutePath())) {
            Bitmap selectedImage = BitmapFactory.decodeFile(uploadEntity
                    .getSourcePath());
            imageView.setImageBitmap(selectedImage);
        } else {
            ImageLoader.with(imageView, ImageLoader.defaultOptions)
                    .image(uploadEntity.getUploadPath(), true, false, 200, 0);
        }

        final ImageButton deleteView = (ImageButton) uploadNode
                .findViewById(R.id.item_delete_view);
        // The delete listener gets both the entity and its cell so it can remove them as a pair.
        deleteView.setOnClickListener(new DeleteImageClickListener(this, uploadEntity, uploadNode));

        imageGrid.addView(uploadNode);

        // The uploading flag is set before the upload starts, so an entity is sent at most once
        // even if its cell is built again.
        if (!uploadEntity.isUploading()) {
            uploadEntity.setUploading(true);
            ImageUploader.upload(ImageUploader.uploadUrl, uploadEntity, new ImageUploadCallback(this));
        }
    }

    final void addAddImageButton() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Uses the same cell layout as a picture, with the progress bar and delete button hidden
        // and an add icon that opens the picker listener.
        View uploadNode = inflater.inflate(R.layout.item_upload_image, null);
        RoundProgressBar roundProgressBar = (RoundProgressBar) uploadNode
                .findViewById(R.id.progress_wheel);
        roundProgressBar.setVisibility(View.GONE);
        ImageButton deleteBtn = (ImageButton) uploadNode
                .findViewById(R.id.item_delete_view);
        deleteBtn.setVisibility(View.GONE);
        ImageView imageView = (ImageView) uploadNode
                .findViewById(R.id.item_grid_image);
        imageView.setImageResource(R.drawable.add_image);
        imageView.setOnClickListener(new AddImageClickListener(this));

        imageGrid.addView(uploadNode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_type_option_layout:
                Intent intent = new Intent(this, SelectProductSubTypeActivity.class);
                intent.putExtra("game_id", gameId);
                intent.putExtra("type", 1);
                intent.putExtra("product_type", "3");
                startActivityForResult(intent, accountTypeRequestCode);
                break;
            case R.id.area_server_option_layout:
                // The area picker needs a chosen subtype, so it is blocked until the account type
                // has been picked.
                if (TextUtils.isEmpty(subtypeId)) {
                    DensityUtil.showToast("请先选择账号类型");
                    break;
                }
                Intent intent2 = new Intent(this, AreaSelectActivity.class);
                intent2.putExtra("game_id", gameId);
                intent2.putExtra("product_subtype_id", subtypeId);
                intent2.putExtra("group_id", groupId);
                intent2.putExtra("service_id", serviceId);
                intent2.putExtra("type", 1);
                startActivityForResult(intent2, areaRequestCode);
                break;
            case R.id.next_button:
                String goodsTitle = titleEdit.getText().toString().trim();
                String goodsDesc = descEdit.getText().toString().trim();
                double productPrice;
                ArrayList<String> imgUrls = new ArrayList<String>();
                for (int position = 0; position < uploadEntities.size(); position++) {
                    // Every picture must have reached 100 percent progress. One that has not ends
                    // the handler at once with a toast.
                    if (uploadEntities.get(position).getProgress() != 100) {
                        DensityUtil.showToast("正在上传图片");
                        return;
                    }
                    // Only pictures with a non-empty upload path count toward the two-picture
                    // minimum.
                    if (!TextUtils.isEmpty(uploadEntities.get(position)
                            .getUploadPath())) {
                        imgUrls.add(uploadEntities.get(position).getUploadPath());
                    }
                    new StringBuilder().append(uploadEntities.get(position)
                            .getUploadPath());
                }
                if (imgUrls.size() < 2) {
                    DensityUtil.showToast("至少上传两张截图");
                    break;
                }
                if (TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
                    DensityUtil.showToast("请输入出售价格");
                    break;
                }
                // Double.valueOf accepts text such as "12.5". Text such as "abc" throws and is
                // reported as a bad price.
                try {
                    productPrice = Double.valueOf(priceEdit.getText().toString()
                            .trim());
                } catch (Exception ex) {
                    DensityUtil.showToast("出售价输入错误");
                    break;
                }

                // Account type and area are checked through their label text, which
                // onActivityResult sets and clears.
                if (TextUtils.isEmpty(accountTypeView.getText().toString()
                        .trim())) {
                    DensityUtil.showToast("请选择账号渠道");
                    break;
                }

                if (TextUtils.isEmpty(serverAreaView.getText().toString()
                        .trim())) {
                    DensityUtil.showToast("请选择游戏区服");
                    break;
                }

                // The title is required; the description may be empty.
                if (TextUtils.isEmpty(goodsTitle)) {
                    DensityUtil.showToast("请输入商品标题");
                    break;
                }

                // Reads productDetail here, so the detail request must have succeeded or this
                // throws.
                extractFilterInfo();
                tradeMode = productDetail.trade_mode;

                Bundle bundle = new Bundle();
                bundle.putString("gameId", gameId);
                // "productSubTypeId" carries the subtype picked on this screen. The differently
                // cased "productSubtypeId" below carries the one stored on the product.
                bundle.putString("productSubTypeId", subtypeId);
                bundle.putString("serverId", serviceId);
                bundle.putString("expireTime", expireTime);
                bundle.putString("productTitle", goodsTitle);
                bundle.putString("productDesc", goodsDesc);
                bundle.putString("productId", productId);
                bundle.putString("productTypeId", productDetail.product_type_id);
                bundle.putString("productSubtypeId", productDetail.product_subtype_id);
                bundle.putString("account", accountName);
                bundle.putString("pwd", password);
                bundle.putString("mobile", mobile);
                bundle.putString("qq", qq);
                bundle.putString("codeStr", verifyCode);
                bundle.putString("timeValue", sellerOnlineTime);
                bundle.putString("bindValue", accountBindInfo);

                bundle.putDouble("productPrice", productPrice);
                bundle.putStringArrayList("imgUrls", imgUrls);
                bundle.putInt("tradeMode", tradeMode);
                bundle.putInt("validity_day", validityDays);
                // The intercept flag is passed on only when set, so the next screen sees it as
                // absent otherwise.
                if (intercept) {
                    bundle.putBoolean("isIntercept", true);
                }
                ImageLoader.startActivity((Context) this, GoodsModifyNextActivity.class,
                        bundle);
                break;
            case R.id.activity_back_btn:
                goBack();
                break;
            case R.id.activity_operation_btn:
                WebUtil.openAuditExplain(this);
                break;
        }
    }

    /**
     * Scans the product's filter list for the two keys. When a key appears more than once the last
     * value wins; a missing key keeps the previous value, which starts as null.
     */
    private void extractFilterInfo() {
        if (productDetail.filter_list != null
                && productDetail.filter_list.size() != 0) {
            for (int i = 0; i < productDetail.filter_list.size(); i++) {
                if (productDetail.filter_list.get(i).getKey()
                        .equals("seller_online_time")) {
                    sellerOnlineTime = productDetail.filter_list.get(i).getValue();
                }
                if (productDetail.filter_list.get(i).getKey()
                        .equals("account_bind_info")) {
                    accountBindInfo = productDetail.filter_list.get(i).getValue();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case areaRequestCode:
                    serviceId = data.getStringExtra("server_id");
                    groupId = data.getStringExtra("group_id");
                    serverAreaView.setText(data.getStringExtra("server_name"));
                    break;
                case accountTypeRequestCode:
                    // On the first pick the area ids are reset to "-1".
                    if (TextUtils.isEmpty(accountTypeView.getText().toString().trim())) {
                        subtypeId = data.getStringExtra("channel_id");
                        accountTypeView.setText(data
                                .getStringExtra("account_type"));
                        serviceId = "-1";
                        groupId = "-1";
                    } else if (!accountTypeView.getText().toString().trim()
                            .equals(data.getStringExtra("account_type"))) {
                        subtypeId = data.getStringExtra("channel_id");
                        accountTypeView.setText(data
                                .getStringExtra("account_type"));
                        serverAreaView.setText("");
                        serviceId = "-1";
                        groupId = "-1";
                    } else {
                        // Picking the same account type again refreshes the id and label but keeps
                        // the chosen area.
                        subtypeId = data.getStringExtra("channel_id");
                        accountTypeView.setText(data
                                .getStringExtra("account_type"));
                    }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selected-picture lists are static and shared, so they are emptied to stop the next
        // screen from starting with this one's pictures.
        SelectedImages.paths.clear();
        SelectedImages.items.clear();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Calendar.add carries day overflow into the month and year, and the result keeps the current
     * time of day in "yyyy-MM-dd HH:mm:ss" form.
     */
    static String getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar
                .getTime());
    }

    @Override
    public void finish() {
        // Every way of closing reports RESULT_OK to the caller, including the back button.
        setResult(RESULT_OK);
        super.finish();
    }
}
