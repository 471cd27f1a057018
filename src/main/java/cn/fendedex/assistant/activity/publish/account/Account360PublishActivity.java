/*
 * Drives a screen that publishes a new 360 account listing, edits an existing one, or shows one
 * read-only, using the game, subtype, server and product ids passed in the launching intent.
 * Loading is chained: the trade-cost request runs first; in edit mode the seller's product detail
 * comes next; the game's custom attribute definitions come last, so each step's data is in place
 * before the form is filled. Picked screenshots travel through the static BitmapUtil.pathList,
 * shared with AlbumActivity, and onResume reconciles that list with imageUploadList and the image
 * grid, starting an upload for each new picture. Attribute definitions become inflated rows whose
 * EditTexts are kept in productAttrEditList and userAttrEditList. On submit, valiInput checks the
 * fields in order and copies their values into fields that getPublishParam packs into one request,
 * sent as a publish or a modify depending on whether a product id was passed.
 */
package cn.fendedex.assistant.activity.publish.account;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.product.account.AlbumActivity;
import cn.fendedex.assistant.activity.product.area.SelectServerActivity;
import cn.fendedex.assistant.activity.publish.PublishSuccessDialog;
import cn.fendedex.assistant.activity.publish.equip.AttrEditSelectDialog;
import cn.fendedex.assistant.activity.publish.manager.GoodsManagerActivity;
import cn.fendedex.assistant.entity.image.ImageUploadEntity;
import cn.fendedex.assistant.entity.product.ProductListFilter;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.coin.CoinEditRemoteProductItem;
import cn.fendedex.assistant.http.vo.model.coin.CoinEditRemoteSellItem;
import cn.fendedex.assistant.http.vo.model.coin.CoinPublishItemModel;
import cn.fendedex.assistant.http.vo.model.coin.PublishFilterModel;
import cn.fendedex.assistant.http.vo.model.product.MyProductDetailModel;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;
import cn.fendedex.assistant.http.vo.model.product.TradeCostModel;
import cn.fendedex.assistant.http.vo.model.product.TradeCostParam;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteBean;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteDataBean;
import cn.fendedex.assistant.http.vo.param.coin.PublishFilterParam;
import cn.fendedex.assistant.http.vo.param.product.Account360PublishParam;
import cn.fendedex.assistant.http.vo.param.product.GoodsModifyParam;
import cn.fendedex.assistant.util.BitmapUtil;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.LocalDataHelper;
import cn.fendedex.assistant.util.OssUtil;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.log.Logger;
import cn.fendedex.assistant.widget.FixGridLayout;
import cn.fendedex.assistant.widget.InterceptView;
import cn.fendedex.assistant.widget.RoundProgressBar;
import cn.fendedex.assistant.widget.WheelView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布360账号
 */
public class Account360PublishActivity extends BaseActivity implements View.OnClickListener {

    private InterceptView ll_noTouch; // 只读模式下拦截触摸
    private RelativeLayout layoutXinShou; // 新手指南布局
    private ImageView ivXinShouClose;

    private TextView tvShouxufei;
    private TextView tvZhekou;
    private TextView tvShijidaozhang;

    private RelativeLayout rlShouxufei;
    private TextView tvShoufeiHelp;

    private LayoutInflater inflater;
    private EditText etProductTitle;
    private EditText etProductInfo;
    private EditText etProductPrice;
    private EditText etMobile;
    private EditText etQQ;

    /**
     * Sent as the qid of the publish request only; submitModify does not set it.
     */
    private String qId;
    private String productId;
    /**
     * When true, initView hides the submit button and blocks touch and focus on the form
     * container.
     */
    private boolean readOnly;
    private String gameId;
    private String gameName;
    private String subtypeId;
    private String serverName;

    private TextView tvOnlineTime; // 卖家在线时间
    private TextView tvGameBind; // 绑定情况

    /**
     * Each wrapper holds the live EditText of one attribute row, so valiInput reads what is on
     * screen at submit time; rebuilt by updateCustomAttrsView.
     */
    private List<CoinRemoteBean> productAttrEditList = new ArrayList<>();
    private List<CoinRemoteBean> userAttrEditList = new ArrayList<>();

    private String pTitle; // 标题
    private String pDesc; // 物品描述
    private String pPrice; // 价格
    private String uMobile; // 手机号
    private String uQQ; // QQ号

    private String uOnlineTime; // 在线时间
    private String uGameBind; // 游戏绑定情况

    private FixGridLayout fixGridLayout;
    private Button btnSubmit;
    private TextView textArea;

    private RadioGroup rgValidityDay;
    private TextView textTipProduct;
    private TextView textTipUser;
    private TextView textTipPage;
    private LinearLayout ll_productAttr;
    private LinearLayout ll_userAttr;

    /**
     * One entry per picture in the grid, kept in the same order as the grid's children, with the
     * plus tile (when present) as the last child; onResume relies on this to remove a picture by
     * its index.
     */
    private List<ImageUploadEntity> imageUploadList = new ArrayList<>();
    /**
     * Filled by valiInput with the upload paths of finished images and sent as image_list.
     */
    private List<String> imgUrls = new ArrayList<>();

    private MyProductDetailModel productInfo; // 编辑时填充数据

    /**
     * Value snapshots built by valiInput from the edit lists; they become product_attrs and
     * seller_attrs in the request.
     */
    private List<CoinRemoteDataBean> productAttrData = new ArrayList<>();
    private List<CoinRemoteDataBean> userAttrData=new ArrayList<>();

    /**
     * Option lists for account binding and seller online time, read from local filter data in
     * initFilterData; each item has a display name and a value sent to the server.
     */
    private List<ProductFilterModel.ProductFilter.Item> bindList;
    private List<ProductFilterModel.ProductFilter.Item> timeList;

    /**
     * Wheel positions of the current choices; getPublishParam uses them to look up the values that
     * are sent, and both start at 0.
     */
    private int hasSelectTimeIndex;
    private int hasSelectBindIndex;

    /**
     * Stored values of the two filters; in edit mode they come from the product detail and are
     * used to find the matching option.
     */
    private String selectBindValue;
    private String selectTimeValue;
    private String selectTime;
    private String selectBind;

    /**
     * Null until the trade-cost request succeeds; the price watcher passes whatever is stored here
     * to the fee calculation.
     */
    TradeCostModel tradeCostModel;


    /**
     * Request code that links the server picker's result back to onActivityResult.
     */
    private final int REQUEST_SERVER_AREA = 0x13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account360_publish);
        // initView must run first because the later steps use the views it looks up;
        // initFilterData runs synchronously, so the option lists are ready before any network
        // callback calls autoInputEditValue.
        initView();
        initLocalData();
        initFilterData();
        initTradeCostData();
    }

    protected void initView() {
        findViewById(R.id.activity_back_btn).setOnClickListener((v) -> {
            onBackPressed();
        });

        // 接收传参
        Bundle bundle = getIntent().getExtras();
        // Without extras every id stays null; with extras, a key that is absent yields null, which
        // also replaces serverId's default of "-1".
        if (bundle != null) {
            qId = bundle.getString("qid");
            productId = bundle.getString("product_id");
            readOnly = bundle.getBoolean("read_only");
            gameId = bundle.getString("game_id");
            gameName = bundle.getString("game_name");
            subtypeId = bundle.getString("subtype_id");
            serverId = bundle.getString("game_server_id");
            serverName = bundle.getString("game_server_name");
        }

        // 设置header标题
        final TextView head_title = (TextView) this.findViewById(R.id.activity_title);
        // Read-only takes precedence over edit mode; a non-empty productId alone means editing.
        if (readOnly) // 查看
            head_title.setText("查看发布信息");
        else if (StringUtil.isNotEmpty(productId))// 编辑
            head_title.setText("编辑360商品");
        else head_title.setText("发布360账号");

        inflater = LayoutInflater.from(this);

        ll_noTouch = (InterceptView) findViewById(R.id.layout_notouch);
        layoutXinShou = (RelativeLayout) findViewById(R.id.layout_xinshou);
        layoutXinShou.setOnClickListener(this);
        ivXinShouClose = (ImageView) findViewById(R.id.iv_xinshou_close);
        ivXinShouClose.setOnClickListener(this);

        fixGridLayout = (FixGridLayout) findViewById(R.id.fix_grid_layout);
        etProductTitle = (EditText) findViewById(R.id.et_product_name);
        etProductInfo = (EditText) findViewById(R.id.et_product_desc);
        etProductPrice = (EditText) findViewById(R.id.et_product_price);
        etMobile = (EditText) findViewById(R.id.et_user_mobile);
        // Contact fields start from saved preferences; autoInputEditValue does not change them in
        // edit mode.
        etMobile.setText(FendedexAppPrefs.getUserMobile());
        etQQ = (EditText) findViewById(R.id.et_user_qq);
        etQQ.setText(FendedexAppPrefs.getUserQQ());

        textTipProduct = (TextView) findViewById(R.id.tv_tip_product);
        textTipUser = (TextView) findViewById(R.id.tv_tip_user);
        textTipPage = (TextView) findViewById(R.id.tv_tip_page);

        rlShouxufei = (RelativeLayout) findViewById(R.id.rl_shouxufei);
        tvShouxufei = (TextView) findViewById(R.id.tv_shouxufei);
        tvZhekou = (TextView) findViewById(R.id.tv_zhekou);
        tvShijidaozhang = (TextView) findViewById(R.id.tv_shijidaozhang);
        tvShoufeiHelp = (TextView) findViewById(R.id.tv_shoufei_help);
        tvShoufeiHelp.setOnClickListener(this);
        // The fee-help link appears only when the app config carries a help URL, because the click
        // handler opens that URL.
        if(StringUtil.isEmpty(FendedexAppPrefs.getAppConfigData().trade_cost_help_url)){
            tvShoufeiHelp.setVisibility(View.GONE);
        }

        ll_productAttr = (LinearLayout) findViewById(R.id.ll_product_attrs);
        ll_userAttr = (LinearLayout) findViewById(R.id.ll_user_attrs);
        textArea = (TextView) findViewById(R.id.text_area);

        rgValidityDay = (RadioGroup) findViewById(R.id.rg_validity_day);
        tvOnlineTime = (TextView) findViewById(R.id.et_user_online_time);
        tvGameBind = (TextView) findViewById(R.id.game_bind_edit);

        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        // InterceptView swallows touches and FOCUS_BLOCK_DESCENDANTS keeps fields from taking
        // focus, so nothing in the form can be changed.
        if (readOnly) {
            btnSubmit.setVisibility(View.GONE);
            ll_noTouch.setIntercept(true);
            ll_noTouch.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            FendedexApp.toast("当前为查看模式，不允许修改");
        }

        // Fees are recomputed on every edit of the price. In edit mode, autoInputEditValue's
        // setText also fires this watcher, and by then the trade-cost request has already
        // finished, so the fee appears once the data has loaded.
        etProductPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TradeCostHelper.getInstance().calcFee(rlShouxufei, tvShouxufei, tvZhekou, tvShijidaozhang, tradeCostModel, s.toString(), false);
            }
        });
    }



    /**
     * Sizes the grid cells to a third of the screen width minus 20 px; for example, a width of
     * 1080 gives 360 and then square cells of 340 px.
     */
    protected void initLocalData() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int imageWidth = screenWidth / 3;
        int cellSize = imageWidth - 20;
        fixGridLayout.setmCellHeight(cellSize);
        fixGridLayout.setmCellWidth(cellSize);

        // The plus tile starts as the grid's only child; onResume expects it to be the last child
        // whenever fewer than 20 images are present.
        addPlusFixGridItem();

    }

    // 获取交易费
    private void initTradeCostData() {
        // Success and failure both go on to initRemoteData, so a failed fee lookup leaves the
        // model null but does not stop the form from loading.
        showLoading();
        TradeCostParam param = new TradeCostParam();
        param.game_id = gameId;
        param.product_subtype_id = subtypeId;
        FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int method_id, Object result, Object... reqParams) throws Exception {
                destroyLoading();
                TradeCostModel tradeCostModel = (TradeCostModel) result;
                if (tradeCostModel != null) {
                    Account360PublishActivity.this.tradeCostModel = tradeCostModel;
                }

                initRemoteData();
            }

            @Override
            public void onException(int method_id, Exception e, Object... reqParams) {
                destroyLoading();
                initRemoteData();
            }

            @Override
            public void onCancel(int method_id, Object... reqParams) {

            }
        });
        service.start(1000, "product.trade_cost", param, TradeCostModel.class);
    }

    // 请求一系列数据
    private void initRemoteData() {
        // 如果是编辑模式，获取商品详情后才获取特征属性
        if (StringUtil.isNotEmpty(productId)) {
            getMyProductData();
        }
        // 获取特征属性项
        else {
            getProductCustomAttrs();
        }
    }

    /**
     * The first option of each list is stored as the default name, but the on-screen text stays
     * empty until the user picks or edit data fills it, and valiInput requires that text.
     */
    private void initFilterData() {
        ProductFilterModel filterModel = LocalDataHelper.getProductFilter();

        if (filterModel == null) {
            return;
        }

        List<ProductFilterModel.ProductFilter> filters = filterModel.getFilter_list();

        for (int i = 0; i < filters.size(); i++) {
            String key = filters.get(i).getKey();
            // Only the keys seller_online_time and account_bind_info are used; other filters are
            // ignored.
            if ("seller_online_time".equals(key)) {
                timeList = filters.get(i).getItem_list();
                if (timeList != null && timeList.size() != 0) {
                    selectTime = timeList.get(0).getName();
                }
            } else if ("account_bind_info".equals(key)) {
                bindList = filters.get(i).getItem_list();
                if (bindList != null && bindList.size() != 0) {
                    selectBind = bindList.get(0).getName();
                }
            }
        }

    }

    /**
     * Shows a wheel of online-time names that starts at the previous choice. The dialog can't be
     * cancelled with back, so it closes only through the cancel button, which keeps the old
     * choice, or the confirm button, which stores the new name and index and shows the name.
     */
    private void selectSellTime() {
        if (timeList == null || timeList.size() <= 0) {
            return;
        }
        Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_goods_publish_seller_on_time, null);
        mDialog.setCancelable(false);

        mDialog.setContentView(contentView);
        mDialog.show();

        ImageButton cancelBtn = (ImageButton) contentView.findViewById(R.id.cancel_button);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        final WheelView wvSelectTime = (WheelView) contentView.findViewById(R.id.time_pv);
        List<String> data = new ArrayList<>();
        for (int i = 0; i < timeList.size(); i++) {
            data.add(timeList.get(i).getName());
        }
        // An offset of 2 on the wheel is set the same way in selectBind.
        wvSelectTime.setOffset(2);
        wvSelectTime.setItems(data);
        wvSelectTime.setSeletion(hasSelectTimeIndex);

        TextView positiveButton = (TextView) contentView.findViewById(R.id.positiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime = wvSelectTime.getSeletedItem();
                hasSelectTimeIndex = wvSelectTime.getSeletedIndex();
                tvOnlineTime.setText(selectTime);
                mDialog.dismiss();
            }
        });
    }

    /**
     * Works the same way as selectSellTime, reusing its dialog layout and wheel id, but over
     * bindList and the binding fields.
     */
    private void selectBind() {
        if (bindList == null || bindList.size() <= 0) {
            return;
        }
        Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_goods_publish_seller_on_time, null);
        mDialog.setCancelable(false);

        mDialog.setContentView(contentView);
        mDialog.show();

        ImageButton cancelBtn = (ImageButton) contentView.findViewById(R.id.cancel_button);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        final WheelView wvSelectBind = (WheelView) contentView.findViewById(R.id.time_pv);
        List<String> data = new ArrayList<>();
        for (int i = 0; i < bindList.size(); i++) {
            data.add(bindList.get(i).getName());
        }
        wvSelectBind.setOffset(2);
        wvSelectBind.setItems(data);
        wvSelectBind.setSeletion(hasSelectBindIndex);

        TextView positiveButton = (TextView) contentView.findViewById(R.id.positiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBind = wvSelectBind.getSeletedItem();
                hasSelectBindIndex = wvSelectBind.getSeletedIndex();
                tvGameBind.setText(selectBind);
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_xinshou_close:
                layoutXinShou.setVisibility(View.GONE);
                break;
            case R.id.layout_xinshou:
                UILoader.loadAccountPublishHelpUrl(this);
                break;
            // Passes the current group and server ids so the picker can open on them; the choice
            // arrives in onActivityResult under REQUEST_SERVER_AREA.
            case R.id.rl_game_area:
                Intent intent = new Intent(this, SelectServerActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("game_id", gameId);
                intent.putExtra("product_subtype_id", subtypeId);
                intent.putExtra("group_id", groupId);
                intent.putExtra("service_id", serverId);
                startActivityForResult(intent, REQUEST_SERVER_AREA);
                break;
            case R.id.rl_user_online_time:
                selectSellTime();
                break;
            case R.id.rl_bind:
                selectBind();
                break;
            // Uses the same productId test as the title: a present id modifies that product and an
            // absent id publishes a new one.
            case R.id.btn_submit:
                if (StringUtil.isNotEmpty(productId)) {
                    submitModify();
                } else {
                    submitPublish();
                }
                break;
            case R.id.tv_shoufei_help:
                UILoader.loadWebPage(this,
                        FendedexAppPrefs.getAppConfigData().trade_cost_help_url,
                        "收费标准");
                break;
        }
    }

    /**
     * Stay at "-1" until a server is picked or loaded from edit data; serverId may already have
     * been set from the intent in initView.
     */
    private String groupId = "-1";
    private String serverId = "-1";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out of the picker, leave the current
        // server unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_SERVER_AREA) {
            serverId = data.getStringExtra("server_id");
            groupId = data.getStringExtra("group_id");
            // The server name shown in textArea is what valiInput later reads and requires.
            textArea.setText(data.getStringExtra("server_name"));
            serverName = data.getStringExtra("server_name");
        }
    }


    /**
     * Runs on first display and again after AlbumActivity closes, and brings the grid into line
     * with BitmapUtil.pathList. For example, with grid [A, B, plus] and pathList [A, C]: the plus
     * tile is removed, eliPathList becomes [A], B is removed from the list and the grid, C is
     * added and starts uploading, and the plus tile goes back, giving [A, C, plus].
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The plus tile is only present while there are fewer than 20 images, so it is removed
        // only then, which keeps child indexes equal to list indexes during the loops.
        if (imageUploadList.size() < 20) {
            // 移除“＋号”视图
            fixGridLayout.removeViewAt(fixGridLayout.getChildCount() - 1);
        }

        List<String> eliPathList = new ArrayList<>();
        for (int j = 0; j < imageUploadList.size(); j++) {
            eliPathList.add(imageUploadList.get(j).getSourcePath());
        }
        // Keeps only the current paths that are still selected in the album list.
        eliPathList.retainAll(BitmapUtil.pathList);

        //去除已经删除的图片
        for (int j = 0; j < imageUploadList.size(); j++) {
            if (!eliPathList.contains(imageUploadList.get(j).getSourcePath())) {
                imageUploadList.remove(j);
                fixGridLayout.removeViewAt(j);
                // Steps back after a removal so the element that shifted into slot j is also
                // checked.
                --j;
            }
        }
        //新添加的图片
        for (int j = 0; j < BitmapUtil.pathList.size(); j++) {
            if (!eliPathList.contains(BitmapUtil.pathList.get(j))) {
                ImageUploadEntity imageUploadEntity = new ImageUploadEntity();
                imageUploadEntity.setSourcePath(BitmapUtil.pathList.get(j));
                imageUploadList.add(imageUploadEntity);
                addFixGridItem(imageUploadEntity);
            }
        }

        if (imageUploadList.size() < 20) {
            // 加回“＋号”视图
            addPlusFixGridItem();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static lists shared with AlbumActivity so the next screen that uses them
        // starts empty.
        BitmapUtil.pathList.clear();
        BitmapUtil.tempList.clear();
    }

    // 增加上传图片item 增加单个图片的进度条
    private void addFixGridItem(final ImageUploadEntity imageUploadEntity) {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_upload_image, null);
        RoundProgressBar progressBar = (RoundProgressBar) view.findViewById(R.id.progress_wheel);
        imageUploadEntity.setRoundProgressBar(progressBar);
        progressBar.setProgress(imageUploadEntity.getProgress());
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.item_grid_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (Environment.getExternalStorageDirectory() != null && imageUploadEntity.getSourcePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(imageUploadEntity.getSourcePath()));
        } else {
            if (imageUploadEntity.getUploadPath()!=null&&!imageUploadEntity.getUploadPath().equals("")) {
                imageView.setImageURI(Uri.parse(imageUploadEntity.getUploadPath()));
            }
        }

        ImageButton deleteButton = (ImageButton) view.findViewById(R.id.item_delete_view);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At exactly 20 images the plus tile is absent, so removing one re-adds it; it is
                // appended after the remaining tiles.
                if (imageUploadList.size() == 20) {
                    addPlusFixGridItem();
                }
                // The path is also removed from BitmapUtil.pathList, so the next onResume does not
                // bring the image back.
                imageUploadList.remove(imageUploadEntity);
                for (int j = 0; j < BitmapUtil.pathList.size(); j++) {
                    if (imageUploadEntity.getSourcePath().equals(BitmapUtil.pathList.get(j))) {
                        BitmapUtil.pathList.remove(j);
                    }
                }
                fixGridLayout.removeView(view);
            }
        });
        fixGridLayout.addView(view);

        // Edit-mode images arrive already marked as uploading with progress 100, so only newly
        // picked files start an upload here.
        if (!imageUploadEntity.isUploading()) {
            //开始进行图片上传
            imageUploadEntity.setUploading(true);
            OssUtil.uploadImage(imageUploadEntity);
        }

    }

    // 添加"＋号"
    private void addPlusFixGridItem() {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_upload_image, null);
        RoundProgressBar progressBar = (RoundProgressBar) view.findViewById(R.id.progress_wheel);
        progressBar.setVisibility(View.GONE);
        ImageButton deleteButton = (ImageButton) view.findViewById(R.id.item_delete_view);
        deleteButton.setVisibility(View.GONE);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_grid_image);
        imageView.setImageResource(R.drawable.add_image);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before opening the album, pathList is rebuilt from the current images so the
                // album starts from what the grid shows; it is started without a result code, and
                // onResume handles the changes.
                BitmapUtil.pathList.clear();
                for (int j = 0; j < imageUploadList.size(); j++) {
                    BitmapUtil.pathList.add(imageUploadList.get(j).getSourcePath());
                }
                BitmapUtil.tempList.addAll(BitmapUtil.pathList);
                Intent intent = new Intent(Account360PublishActivity.this, AlbumActivity.class);
                // The album is allowed 20 images in total, matching the limit checked around the
                // plus tile.
                intent.putExtra("maxEnableUpload", (20));
                Account360PublishActivity.this.startActivity(intent);
            }
        });
        fixGridLayout.addView(view);
    }

    // 编辑模式下 获取发布的商品信息
    private void getMyProductData() {
        showLoading("加载商品信息");
        GoodsModifyParam param = new GoodsModifyParam();
        param.setUid(FendedexAppPrefs.getUid());
        param.setProduct_id(productId);
        param.setType("3");

        FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int method_id, Object result, Object... reqParams) throws Exception {
                productInfo = (MyProductDetailModel) result;
                if (productInfo == null) {
                    FendedexApp.toast("没有获取到商品信息");
                    destroyLoading();
                    finish();
                    return;
                }

                getProductCustomAttrs();
            }

            @Override
            public void onException(int method_id, Exception e, Object... reqParams) {
                destroyLoading();
                FendedexApp.toast(e.toString());
            }

            @Override
            public void onCancel(int method_id, Object... reqParams) {
                destroyLoading();
            }
        });
        service.start(1000, "product.get_my_product_detail", param, MyProductDetailModel.class);
    }
    // 获取特征属性数据
    private void getProductCustomAttrs() {
        showLoading("加载自定义信息");
        PublishFilterParam param = new PublishFilterParam();
        param.setProduct_subtype_id(subtypeId);
        param.setGame_id(gameId);
        FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int method_id, Object result, Object... reqParams) throws Exception {
                destroyLoading();
                if (result != null) {
                    PublishFilterModel data = (PublishFilterModel) result;

                    try {
                        autoInputEditValue();

                        updateCustomAttrsView(data);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error(CLASS_NAME, "getProductCustomAttrs", e.getMessage());
                    }

                }
            }

            @Override
            public void onException(int method_id, Exception e, Object... reqParams) {
                destroyLoading();
                FendedexApp.toast(e.toString());
            }

            @Override
            public void onCancel(int method_id, Object... reqParams) {
                destroyLoading();
                FendedexApp.toast("取消请求数据");
            }
        });

        service.start(1000, "product.get_coin_product_filter_info", param, PublishFilterModel.class);


    }

    // 根据获取的远程特征属性数据填充视图
    private void updateCustomAttrsView(PublishFilterModel data) {
        Logger.info(CLASS_NAME, "updateCustomAttrsView", "");
        if (StringUtil.isEmpty(data.getTips())) {
            textTipProduct.setVisibility(View.GONE);
        } else {
            textTipProduct.setText(data.getTips());
            textTipProduct.setVisibility(View.VISIBLE);
        }

        if (StringUtil.isEmpty(data.getSell_tips())) {
            textTipUser.setVisibility(View.GONE);
        } else {
            textTipUser.setText(data.getSell_tips());
            textTipUser.setVisibility(View.VISIBLE);
        }

        if (StringUtil.isEmpty(data.getPage_tips())) {
            textTipPage.setVisibility(View.GONE);
        } else {
            textTipPage.setText(data.getPage_tips());
            textTipPage.setVisibility(View.VISIBLE);
        }

        ll_productAttr.removeAllViews();
        ll_userAttr.removeAllViews();
        productAttrEditList.clear();
        userAttrEditList.clear();

        addProductAttrsView(data);
        addUserAttrsView(data);
    }

    /**
     * Builds one row per product attribute into ll_productAttr, registered in productAttrEditList
     * with type 0.
     */
    private void addProductAttrsView(PublishFilterModel data) {
        Logger.info(CLASS_NAME, "addProductAttrsView", "product");
        List<CoinPublishItemModel> datas = data.getProduct_attrs();
        if (datas == null || datas.size() == 0)
            return;


        for (int i = 0; i < datas.size(); i++) {
            geneAttrView(0, datas.get(i), ll_productAttr, productAttrEditList);
        }
    }

    /**
     * Builds one row per seller attribute into ll_userAttr, registered in userAttrEditList with
     * type 1, which selects sell_attrs for pre-filling.
     */
    private void addUserAttrsView(PublishFilterModel data) {
        Logger.info(CLASS_NAME, "addProductAttrsView", "user");
        List<CoinPublishItemModel> datas = data.getUser_attrs();
        if (datas == null || datas.size() == 0)
            return;

        for (int i = 0; i < datas.size(); i++) {
            geneAttrView(1, datas.get(i), ll_userAttr, userAttrEditList);
        }
    }

    // type: 0 商品属性, 1 卖家属性
    private void geneAttrView(int type, CoinPublishItemModel data, LinearLayout ll_parent, List<CoinRemoteBean> editList) {
        View view = inflater.inflate(R.layout.game_equip_sold_view, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        final String key = data.getKey();
        title.setText(key);
        final EditText editText = (EditText) view.findViewById(R.id.edit);

        CoinRemoteBean wrapper = new CoinRemoteBean();
        wrapper.setId(data.getId());
        wrapper.setKey(key);
        wrapper.setValue(editText);
        editList.add(wrapper);

        if (data.getType().equals("text")) {
            editText.setHint(StringUtil.isNotEmpty(data.getValue()) ? data.getValue() : "请输入" + data.getKey());
        } else if (data.getType().equals("number")) {
            editText.setHint(StringUtil.isNotEmpty(data.getValue()) ? data.getValue() : "请输入" + data.getKey());
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (data.getType().equals("radio")) {
            // Choice fields are not focusable, so they can't be typed into; their text is set only
            // through AttrEditSelectDialog.
            editText.setFocusable(false);
            editText.setHint("点击选择");
            String rValue = data.getValue();
            final List<String> list = new ArrayList<>();
            String[] values = rValue.split("`");
            for (int i = 0; i < values.length; i++) {
                list.add(values[i]);
            }

            editText.setOnClickListener(v-> AttrEditSelectDialog.single(Account360PublishActivity.this, editText, list, key));
        } else if (data.getType().equals("checkbox")) {
            editText.setFocusable(false);
            editText.setHint("点击选择");
            String rValue = data.getValue();
            final List<String> list = new ArrayList<>();
            String[] values = rValue.split("`");
            for (int i = 0; i < values.length; i++) {
                list.add(values[i]);
            }

            // The current text is split at commas and passed as the preselected options; for
            // example, "A,C" gives [A, C], and an empty field passes null.
            editText.setOnClickListener(view12 -> {
                String sValue = editText.getText().toString().trim();
                if (sValue == null || sValue.length() == 0) {
                    AttrEditSelectDialog.multi(Account360PublishActivity.this, editText, list, null);
                } else {
                    String[] selects = sValue.split(",");
                    AttrEditSelectDialog.multi(Account360PublishActivity.this, editText, list, selects);
                }
            });
        }

        ll_parent.addView(view);

        // 如果是编辑模式，填充编辑之前商品的数据
        if (productInfo == null || productInfo.attrs == null) return;
        if (type == 0) {
            List<CoinEditRemoteProductItem> productItems = productInfo.attrs.getProduct_attrs();
            if (productItems == null) return;
            for (CoinEditRemoteProductItem item : productItems) {
                if (item.getId().equals(data.getId())) {
                    editText.setText(item.getValue());
                }
            }
        } else {
            List<CoinEditRemoteSellItem> sellItems = productInfo.attrs.getSell_attrs();
            if (sellItems == null) return;
            for (CoinEditRemoteSellItem item : sellItems) {
                if (item.getId().equals(data.getId())) {
                    editText.setText(item.getValue());
                }
            }
        }
    }

    //编辑商品时，填充数据
    private void autoInputEditValue() {
        Logger.info(CLASS_NAME, "autoInputEditValue", "");
        if (productInfo == null) return;

        fixGridLayout.removeAllViews();
        for (int i = 0; i < productInfo.img.length; i++) {
            ImageUploadEntity imageUploadEntity = new ImageUploadEntity();
            imageUploadEntity.setProgress(100);
            imageUploadEntity.setUploading(true);
            imageUploadEntity.setUploadPath(productInfo.img[i]);
            imageUploadEntity.setSourcePath(productInfo.img[i]);
            BitmapUtil.pathList.add(productInfo.img[i]);
            imageUploadList.add(imageUploadEntity);
            addFixGridItem(imageUploadList.get(i));
        }

        if (imageUploadList.size() < 20) {
            //加回“＋号”视图
            addPlusFixGridItem();
        }


        textArea.setText(productInfo.server_name);
        serverId = productInfo.server_id;
        etProductTitle.setText(productInfo.product_title);
        etProductInfo.setText(productInfo.product_info);
        // Concatenating with "" turns the stored price into text; setting it fires the price
        // watcher.
        etProductPrice.setText(productInfo.product_price + "");
        setValidityDay(productInfo.validity_day);

        // Saves the stored values of the two filters, then maps each to an option by value. When a
        // match is found, its name is shown and its index is stored for the wheel and for
        // getPublishParam; when none is found, the text stays empty and valiInput blocks
        // submission.
        if (productInfo.filter_list != null && productInfo.filter_list.size() > 0) {
            for (int i = 0; i < productInfo.filter_list.size(); i++) {
                if (productInfo.filter_list.get(i).getKey().equals("seller_online_time")) {
                    selectTimeValue = productInfo.filter_list.get(i).getValue();
                }

                if (productInfo.filter_list.get(i).getKey().equals("account_bind_info")) {
                    selectBindValue = productInfo.filter_list.get(i).getValue();
                }
            }
        }

        if (timeList != null && timeList.size() > 0) {
            if (selectTimeValue != null) {
                for (int i = 0; i < timeList.size(); i++) {
                    if (selectTimeValue.equals(timeList.get(i).getValue())) {
                        tvOnlineTime.setText(timeList.get(i).getName());
                        hasSelectTimeIndex = i;
                        break;
                    }
                }
            }
        }

        if (bindList != null && bindList.size() > 0) {
            if (selectBindValue != null) {
                for (int i = 0; i < bindList.size(); i++) {
                    if (selectBindValue.equals(bindList.get(i).getValue())) {
                        tvGameBind.setText(bindList.get(i).getName());
                        hasSelectBindIndex = i;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Any state other than rb_time_7, including nothing checked, counts as 15 days.
     */
    private int getValidityDay() {
        return rgValidityDay.getCheckedRadioButtonId() == R.id.rb_time_7 ? 7 : 15;
    }

    /**
     * Only 7 selects the 7-day button; every other value, such as 0 or 30, selects 15 days.
     */
    private void setValidityDay(int day) {
        if (day == 7) {
            rgValidityDay.check(R.id.rb_time_7);
        } else {
            rgValidityDay.check(R.id.rb_time_15);
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false.
     * Successful checks store the trimmed values in the fields that getPublishParam reads, so this
     * must return true before a request is built.
     */
    private boolean valiInput() {
        imgUrls.clear();
        for (int i = 0; i < imageUploadList.size(); i++) {
            // One image below 100% progress blocks submission; only non-empty upload paths are
            // counted towards the minimum of three.
            if (imageUploadList.get(i).getProgress() != 100) {
                FendedexApp.toast("正在上传图片");
                return false;
            }
            if (!TextUtils.isEmpty(imageUploadList.get(i).getUploadPath())) {
                imgUrls.add(imageUploadList.get(i).getUploadPath());
            }
        }

        if (imgUrls.size() < 3) {
            FendedexApp.toast("至少上传三张截图");
            return false;
        }

        pTitle = etProductTitle.getText().toString().trim();
        if (StringUtil.isEmpty(pTitle)) {
            FendedexApp.toast("请输入商品标题");
            return false;
        }

        pDesc = etProductInfo.getText().toString().trim();
        if (StringUtil.isEmpty(pDesc)) {
            FendedexApp.toast("请输入商品描述");
            return false;
        }

        pPrice = etProductPrice.getText().toString().trim();
        if (StringUtil.isEmpty(pPrice)) {
            FendedexApp.toast("请输入出售价格");
            return false;
        }
        // A leading dot is rejected, and a price that parses to zero or less is also rejected; for
        // example, "0.00" fails while "12.5" passes.
        if (pPrice.startsWith(".")) {
            FendedexApp.toast("请输入正确的出售价格");
            return false;
        }

        if (Float.valueOf(pPrice) <= 0) {
            FendedexApp.toast("售价不能为0");
            return false;
        }

        // Every attribute row must be non-empty, whatever its type; each value is copied into
        // productAttrData together with its id and key.
        productAttrData.clear();
        if (productAttrEditList != null && productAttrEditList.size() != 0) {
            for (int i = 0; i < productAttrEditList.size(); i++) {
                CoinRemoteBean itemBean = productAttrEditList.get(i);
                String value = itemBean.getValue().getText().toString().trim();
                if (StringUtil.isEmpty(value)) {
                    FendedexApp.toast("请输入" + itemBean.getKey());
                    return false;
                }

                CoinRemoteDataBean dataItem = new CoinRemoteDataBean();
                dataItem.setId(itemBean.getId());
                dataItem.setKey(itemBean.getKey());
                dataItem.setValue(value);
                productAttrData.add(dataItem);
            }
        }

        uMobile = etMobile.getText().toString().trim();
        if (StringUtil.isEmpty(uMobile)) {
            FendedexApp.toast("请输入手机号");
            return false;
        }

        uQQ = etQQ.getText().toString().trim();
        if (StringUtil.isEmpty(uQQ)) {
            FendedexApp.toast("请输入QQ号");
            return false;
        }

        userAttrData.clear();
        if (userAttrEditList != null && userAttrEditList.size() != 0) {
            for (int i = 0; i < userAttrEditList.size(); i++) {
                CoinRemoteBean itemBean = userAttrEditList.get(i);
                String value = itemBean.getValue().getText().toString().trim();
                if (StringUtil.isEmpty(value)) {
                    FendedexApp.toast("请输入" + itemBean.getKey());
                    return false;
                }

                CoinRemoteDataBean dataItem = new CoinRemoteDataBean();
                dataItem.setId(itemBean.getId());
                dataItem.setKey(itemBean.getKey());
                dataItem.setValue(value);
                userAttrData.add(dataItem);
            }
        }

        // The server is checked through the text shown in textArea, so a name loaded in edit mode
        // counts as chosen.
        serverName = textArea.getText().toString().trim();
        if (StringUtil.isEmpty(serverName)) {
            FendedexApp.toast("请选择游戏区服");
            return false;
        }

        uOnlineTime = tvOnlineTime.getText().toString().trim();
        if (StringUtil.isEmpty(uOnlineTime)) {
            FendedexApp.toast("请选择卖家在线时间");
            return false;
        }

        uGameBind = tvGameBind.getText().toString().trim();
        if (StringUtil.isEmpty(uGameBind)) {
            FendedexApp.toast("请选择绑定情况");
            return false;
        }

        return true;
    }

    // 提交发布
    private void submitPublish() {
        if (!valiInput()) return;

        showLoading("发布中...");
        Account360PublishParam param = getPublishParam();
        param.qid = qId;

        FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int method_id, Object result, Object... reqParams) throws Exception {
                destroyLoading();
                ProductPublishModel publishModel = (ProductPublishModel) result;

                if (publishModel.isOk()) {
                    if (publishModel.isOk()) {
                        showPublishSuccessDialog(publishModel);
                    } else {
                        FendedexApp.toast(publishModel.getMsg());
                    }
                } else {
                    FendedexApp.toast(publishModel.getMsg());
                }
            }

            @Override
            public void onException(int method_id, Exception e, Object... reqParams) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int method_id, Object... reqParams) {
                destroyLoading();
                FendedexApp.toast("发布取消");
            }
        });

        service.start("product.publish_360_account", param, ProductPublishModel.class);

    }

    // 修改
    private void submitModify() {
        if (!valiInput()) return;

        Account360PublishParam param = getPublishParam();
        param.product_id = productId;

        showLoading("提交中...");
        FendedexHttpService service = new FendedexHttpService(new OnTaskResultListener() {
            @Override
            public void onProcessData(int method_id, Object result, Object... reqParams) throws Exception {
                destroyLoading();
                ProductPublishModel data = (ProductPublishModel) result;

                if (data.isOk()) {
                    FendedexApp.toast("编辑成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    FendedexApp.toast(data.getMsg());
                }
            }

            @Override
            public void onException(int method_id, Exception e, Object... reqParams) {
                destroyLoading();
                FendedexApp.toast(e.getMessage());
            }

            @Override
            public void onCancel(int method_id, Object... reqParams) {

            }
        });

        service.start("product.modify_360_account", param, ProductPublishModel.class);
    }

    /**
     * Packs the fields that valiInput stored. Attribute lists are sent as null when the game
     * defines no rows of that kind.
     */
    private Account360PublishParam getPublishParam() {
        Account360PublishParam param = new Account360PublishParam();
        param.uid = FendedexAppPrefs.getUid();
        param.game_id = gameId;
        param.product_subtype_id = subtypeId;
        param.server_id = serverId;
        param.product_title = pTitle;
        param.product_info = pDesc;
        param.product_price = pPrice;
        param.mobile = uMobile;
        param.qq = uQQ;
        param.image_list = imgUrls;

        if(productAttrEditList!=null&&productAttrEditList.size()!=0){
            param.product_attrs=productAttrData;
        }else{
            param.product_attrs=null;
        }

        if(userAttrEditList!=null&&userAttrEditList.size()!=0){
            param.seller_attrs=userAttrData;
        }else{
            param.seller_attrs=null;
        }

        param.validity_day = getValidityDay();

        // The sent filter values come from the stored wheel indexes; for example, a
        // hasSelectTimeIndex of 2 sends timeList.get(2).getValue(). The list always holds two
        // entries, online time first and binding second.
        selectTimeValue = timeList.get(hasSelectTimeIndex).getValue();
        selectBindValue = bindList.get(hasSelectBindIndex).getValue();

        ProductListFilter listFilter1 = new ProductListFilter();
        listFilter1.setKey("seller_online_time");
        listFilter1.setValue(selectTimeValue);

        ProductListFilter listFilter2 = new ProductListFilter();
        listFilter2.setKey("account_bind_info");
        listFilter2.setValue(selectBindValue);

        List<ProductListFilter> list = new ArrayList<>();
        list.add(listFilter1);
        list.add(listFilter2);
        param.filter_list = list;

        return param;
    }

    /**
     * When the listing needs verification, a dialog is shown and the screen stays open; otherwise
     * it shows a toast, opens the goods manager with position 4 and closes this screen.
     */
    private void showPublishSuccessDialog(ProductPublishModel productPublishModel) {
        if (productPublishModel.isNeed_verify()) {
            new PublishSuccessDialog(this, productPublishModel).show();
        } else {
            FendedexApp.toast("发布成功");
            Bundle b = new Bundle();
            b.putInt("position", 4);
            Intent intent = new Intent(this, GoodsManagerActivity.class);
            intent.putExtras(b);
            startActivity(intent);
            finish();
        }
    }
}
