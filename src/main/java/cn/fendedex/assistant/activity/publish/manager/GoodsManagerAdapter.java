/*
 * Binds a seller's product records to list rows and turns each row's buttons into actions on that
 * product. getView fills the fixed fields, attaches click handlers for opening, editing, putting
 * up, sharing, copying the id and taking down, and then sets which controls show. Controls are set
 * in layers: first by product_status, then by the adapter's tab, then by product_type_id, with a
 * final override for type "8". Editing and the API coin put-up path are started through the
 * fragment for a result so the list can refresh. A successful take-down, and any other put-up, are
 * handed to an IGoodsManagerListener that the hosting screen registers.
 */
package cn.fendedex.assistant.activity.publish.manager;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.daijinquan.MyVoucherActivity;
import cn.fendedex.assistant.activity.publish.account.Account360PublishActivity;
import cn.fendedex.assistant.activity.publish.account.AccountPublishActivity;
import cn.fendedex.assistant.activity.publish.coin.GameCoinApiSoldEditActivity;
import cn.fendedex.assistant.activity.publish.coin.GameCoinSoldEditActivity;
import cn.fendedex.assistant.activity.publish.equip.EquipPublishActivity;
import cn.fendedex.assistant.activity.publish.question.ProductQuestionActivity;
import cn.fendedex.assistant.http.FendedexHttpService;
import cn.fendedex.assistant.http.base.task.OnTaskResultListener;
import cn.fendedex.assistant.http.vo.model.product.MyProductInfoModel;
import cn.fendedex.assistant.http.vo.model.shelve.ShelveModel;
import cn.fendedex.assistant.http.vo.param.other.GetShareCodeParam;
import cn.fendedex.assistant.http.vo.param.shelve.ShelveParam;
import cn.fendedex.assistant.util.FendedexAppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.ShareUtils;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.Utils;
import cn.fendedex.assistant.util.ViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsManagerAdapter  extends BaseAdapter {
    /**
     * The five tab constants are the values tabPosition is compared with in getView's last switch.
     * They only decide whether the status label is visible, not which buttons show.
     */
    private static final int ON_SOLD =0;
    private static final int HAS_SOLD = 1;
    private static final int DOWN_SHELF = 2;
    private static final int CHECK = 3;
    private static final int ALL = 4;
    private BaseActivity activity;
    private Fragment fragment;
    private List<MyProductInfoModel> listItems ;
    /**
     * Holds the most recent loading dialog from a take-down request, shared by all rows. Its
     * network callbacks reach it as GoodsManagerAdapter.this.dialog because the confirm lambda
     * declares a local Dialog with the same name.
     */
    LoadingDialog dialog;
    /**
     * Fixed for the adapter's lifetime. It is set only in the constructor, so each tab needs its
     * own adapter.
     */
    private int tabPosition;
    /**
     * Fetched once from the activity and reused by every row's id-copy handler.
     */
    private ClipboardManager clipboardManager;
    /**
     * Keeps the caller's list object itself, not a copy, or a new empty ArrayList when null is
     * passed. From then on listItems is never null.
     */
    public GoodsManagerAdapter(BaseActivity activity,Fragment fragment,List<MyProductInfoModel> list,int tabPosition){
        this.tabPosition=tabPosition;
        this.activity=activity;
        this.fragment=fragment;
        this.listItems=list==null?new ArrayList<MyProductInfoModel>():list;
        clipboardManager =(ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

    }
    @Override
    public int getCount() {
        // The null check only guards; the constructor and change() both replace null with an empty
        // list.
        return listItems == null ? 0 : listItems.size();
    }

    @Override
    public MyProductInfoModel getItem(int position) {
        if(listItems == null){
            return null;
        }
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the id is just the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. Everything below must set each view's text and visibility every time,
        // or a row keeps state from the product it showed before.
        if(convertView==null){
            convertView= LayoutInflater.from(activity).inflate(R.layout.activity_produce_goods_manager_item,null);
        }
        RelativeLayout goods_item_layout= ViewHolder.get(convertView,R.id.goods_item_layout);
        TextView title= ViewHolder.get(convertView,R.id.title);
        TextView price= ViewHolder.get(convertView,R.id.price_data);
        TextView textGoodsStatus =ViewHolder.get(convertView,R.id.text_goods_status);//商品状态
        TextView textVerifyFailureLog =ViewHolder.get(convertView,R.id.text_verify_failure_log);
        TextView sub_text= ViewHolder.get(convertView,R.id.sub_text);
        TextView stock_text= ViewHolder.get(convertView,R.id.stock_text);
        TextView good_id= ViewHolder.get(convertView,R.id.good_id);
        SimpleDraweeView imageView = ViewHolder.get(convertView, R.id.imageView);
        Button btnUpShelf= ViewHolder.get(convertView,R.id.up_shelf);
        Button btnDownShelf= ViewHolder.get(convertView,R.id.down_shelf);
        Button btnShare =ViewHolder.get(convertView,R.id.share_button);
        Button btnUpdate=ViewHolder.get(convertView,R.id.edit_goods_btn);
        Button btnCheck=ViewHolder.get(convertView,R.id.check_goods_btn);
        LinearLayout rl_up_shelf=ViewHolder.get(convertView,R.id.rl_up_shelf);
        Button btnKefu=ViewHolder.get(convertView,R.id.kefu_btn);//客服帮助按钮
        TextView tvInsurance=ViewHolder.get(convertView,R.id.tv_insurance);
        // Read from the current list by position. The click lambdas below capture this item and
        // position, so they act on the product the row showed when it was bound.
        final MyProductInfoModel item=getItem(position);
        // Image choice: the first entry of image_list if there is one, else game_pic if it is
        // non-empty, else the bundled default drawable.
        if (item.image_list != null && item.image_list.length > 0) {//先判断有没有上传截图
            imageView.setImageURI(item.image_list[0]);
        } else {//没有上传截图的，判断有没有主图
            if (item.game_pic != null && !"".equals(item.game_pic)) {
                imageView.setImageURI(item.game_pic);
            } else {
                imageView.setImageResource(R.drawable.default_manager);
            }
        }
        good_id.setText(item.product_id);
        title.setText(item.product_title);
        // Plain string concatenation, so a null game, subtype or server field shows up as the text
        // "null" between the slashes.
        sub_text.setText(item.game_name+"/"+item.product_subtype_name + "/"+item.server_name);
        price.setText("￥"+StringUtil.getDoubleWithoutPointZero(item.product_price));
        // Stock shows only for type "1" with a non-empty stock string. For example, stock "50"
        // gives "库存(50)". Every other case hides the view, so a recycled row never keeps an old
        // count.
        if("3".equals(item.product_type_id)){//账号
            stock_text.setVisibility(View.GONE);
        } else if("1".equals(item.product_type_id)){//游戏币
            if(!TextUtils.isEmpty(item.stock)){
                stock_text.setText("库存("+item.stock+")");
                stock_text.setVisibility(View.VISIBLE);
            }else{
                stock_text.setVisibility(View.GONE);
            }

        }else{
            stock_text.setVisibility(View.GONE);
        }
        // Tapping the row opens a screen chosen by product_type_id. Types "3" and "2" pass
        // read_only true. Type "3" with trade_mode 36 goes to Account360PublishActivity. Unknown
        // types do nothing.
        goods_item_layout.setOnClickListener(v -> {//条目点击
            String product_type_id=item.product_type_id;
            if("3".equals(product_type_id)){
                Bundle bundle=new Bundle();
                //账号
                bundle.putString("product_id",item.product_id);
                bundle.putString("game_id",item.game_id);
                bundle.putString("server_id",item.server_id);
                bundle.putString("subtype_id",item.product_subtype_id);
                bundle.putBoolean("read_only",true);//只读
                if(36==item.trade_mode){ //交易模式为36时使用360发布页
                    Utils.startActivity(activity, Account360PublishActivity.class,bundle);
                }else {
                    Utils.startActivity(activity, AccountPublishActivity.class,bundle);
                }
            }else if("1".equals(product_type_id)){
                //游戏币
                if (1 == item.trade_mode) {
                    //API交易
                    Bundle bundle = new Bundle();
                    bundle.putString("product_id", item.product_id);
                    bundle.putString("game_id", item.game_id);
                    bundle.putInt("position", position);
                    bundle.putBoolean("isIntercept", true);//拦截标记
                    bundle.putString("subtype_id",item.product_subtype_id);//子类型id
                    Intent intent = new Intent(activity, GameCoinApiSoldEditActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    //游戏币
                    Bundle bundle = new Bundle();
                    bundle.putString("product_id", item.product_id);
                    bundle.putString("game_id", item.game_id);
                    bundle.putInt("position", position);
                    bundle.putBoolean("isIntercept", true);//拦截标记
                    Intent intent = new Intent(activity, GameCoinSoldEditActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }else if("2".equals(product_type_id)){
                //装备
                Intent intent=new Intent(activity, EquipPublishActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("product_id",item.product_id);
                bundle.putString("game_name",item.game_name);
                bundle.putString("game_id",item.game_id);
                bundle.putBoolean("read_only",true);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }else if("8".equals(product_type_id)){
                //待审核游戏卡券
                Intent intent=new Intent(activity, MyVoucherActivity.class);
                intent.putExtra("isUseableView",false);
                fragment.startActivity(intent);
            }
        });
        // Copies the id as shown in the TextView, trimmed, rather than reading item.product_id
        // again.
        good_id.setOnClickListener(v -> {
            clipboardManager.setText(good_id.getText().toString().trim());
            FendedexApp.toast("复制成功");
        });
        // Reset on every bind because statuses 3 and 4 change this label to the withdraw wording.
        // A recycled row would otherwise keep it.
        btnDownShelf.setText("下架");
        // Hidden by default; only the type "8" override near the end shows it again.
        btnCheck.setVisibility(View.GONE);
        // Editing mirrors the row-click routing but never passes read_only true. Equipment passes
        // false explicitly. Every branch starts through the fragment with
        // REQUEST_CODE_NEED_REFRESH so the list can reload afterwards. Type "8" and unknown types
        // do nothing.
        btnUpdate.setOnClickListener(v -> {//编辑按钮的点击事件
            if("1".equals(item.product_type_id)){
                if(1==item.trade_mode){ //API交易游戏币
                    Bundle bundle=new Bundle();
                    bundle.putString("product_id",item.product_id);
                    bundle.putString("game_id", item.game_id);
                    bundle.putInt("position",position);
                    bundle.putString("game_name",item.game_name);
                    bundle.putString("subtype_id",item.product_subtype_id);
                    Intent intent = new Intent(activity, GameCoinApiSoldEditActivity.class);
                    intent.putExtras(bundle);
                    // Started through the fragment so the REQUEST_CODE_NEED_REFRESH result reaches the
                    // fragment's onActivityResult rather than the activity's.
                    fragment.startActivityForResult(intent, GoodsSoldFragment.REQUEST_CODE_NEED_REFRESH);
                }else{
                    //游戏币
                    Bundle bundle=new Bundle();
                    bundle.putString("product_id",item.product_id);
                    bundle.putString("game_id", item.game_id);
                    bundle.putInt("position",position);
                    bundle.putString("game_name",item.game_name);
                    Intent intent = new Intent(activity, GameCoinSoldEditActivity.class);
                    intent.putExtras(bundle);
                    fragment.startActivityForResult(intent, GoodsSoldFragment.REQUEST_CODE_NEED_REFRESH);
                }

            }else  if("3".equals(item.product_type_id)){
                Bundle bundle=new Bundle();
                bundle.putString("product_id",item.product_id);
                bundle.putString("game_id", item.game_id);
                bundle.putString("server_id",item.server_id);
                bundle.putString("subtype_id",item.product_subtype_id);
                Intent intent=new Intent();
                if(36==item.trade_mode){
                    intent.setClass(activity,Account360PublishActivity.class);
                }else{
                    intent.setClass(activity,AccountPublishActivity.class);
                }

                intent.putExtras(bundle);
                fragment.startActivityForResult(intent, GoodsSoldFragment.REQUEST_CODE_NEED_REFRESH);
            }else if("2".equals(item.product_type_id)){
                Intent intent=new Intent(activity,EquipPublishActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("product_id",item.product_id);
                bundle.putString("game_name",item.game_name);
                bundle.putString("game_id",item.game_id);
                bundle.putBoolean("read_only",false);
                intent.putExtras(bundle);
                fragment.startActivityForResult(intent, GoodsSoldFragment.REQUEST_CODE_NEED_REFRESH);
            }
        });

        // need_auth picks the button label here and is passed again to the listener on click, so
        // the host can route through real-name verification first.
        if (item.need_auth) {//是否实名认证判断
            btnUpShelf.setText("实名并上架");
        } else {
            btnUpShelf.setText("上架");
        }
        btnUpShelf.setOnClickListener(v -> {//上架的点击事件
            // Only coin items with trade_mode 1 put up by opening GameCoinApiSoldEditActivity for
            // a result. All other products delegate to the listener's upShelf, and nothing happens
            // if no listener is registered.
            if(("1").equals(item.product_type_id)&&1==item.trade_mode){
                Bundle bundle=new Bundle();
                bundle.putString("product_id",item.product_id);
                bundle.putString("game_id", item.game_id);
                bundle.putInt("position",position);
                bundle.putString("game_name",item.game_name);
                bundle.putString("subtype_id",item.product_subtype_id);
                Intent intent = new Intent(activity, GameCoinApiSoldEditActivity.class);
                intent.putExtras(bundle);
                fragment.startActivityForResult(intent, GoodsSoldFragment.REQUEST_CODE_NEED_REFRESH);
            }else{
                if (iGoodsManagerListener != null) {
                    iGoodsManagerListener.upShelf(item.need_auth,item.product_id);
                }
            }

        });
        btnCheck.setOnClickListener(v -> {
            if("8".equals(item.product_type_id)){//待审核游戏卡券
                Intent intent=new Intent(activity, MyVoucherActivity.class);
                intent.putExtra("isUseableView",false);
                fragment.startActivity(intent);
            }
        });
        /*客服帮助点击事件*/
        btnKefu.setOnClickListener(v -> {
            // Passes kefu_help_url as is, with an empty title. The button is shown only when this
            // URL is non-empty.
            String url = item.kefu_help_url;
            UILoader.loadWebPage(activity, url, "");
        });
        /*分享*/
        btnShare.setOnClickListener(v -> {
            // The same GetShareCodeParam (type 1, this product id) goes to every ShareUtils.share
            // call below. Each type builds its own text and share URL and returns early with a
            // toast if the URL, text or title is empty.
            GetShareCodeParam param = new GetShareCodeParam();
            param.setType(1);
            param.setProduct_id(item.product_id);
            if ("3".equals(item.product_type_id)) {
                String text = "我在8868看到有" + item.product_title + "的账号在出售，好像很不错的样子，朋友们过来看看吧！";
                String targetUrl = ShareUtils.getShareUrl(ShareUtils.TYPE_ZH, item.product_id);
                if (item == null) {
                    FendedexApp.toast("缺少分享参数！");
                    return;
                }
                if (TextUtils.isEmpty(targetUrl)) {
                    FendedexApp.toast("正在获取分享路径...");
                    return;
                }
                if (TextUtils.isEmpty(text)) {
                    FendedexApp.toast("正在获取分享内容...");
                    return;
                }
                if (TextUtils.isEmpty(item.product_title)) {
                    FendedexApp.toast("正在获取标题...");
                    return;
                }
                // Share image for type "3": the first screenshot if one exists, otherwise
                // game_pic, even if game_pic is empty.
                if (item.image_list != null && item.image_list.length > 0) {
                    ShareUtils.share(activity, null, targetUrl, text, item.product_title, item.image_list[0], param);
                } else {
                    ShareUtils.share(activity, null, targetUrl, text, item.product_title, item.game_pic, param);
                }
            } else if ("1".equals(item.product_type_id)) {
                String zhuan = "";
                // The coins-per-yuan phrase is built only when price and coin count are both
                // positive; otherwise zhuan stays empty. Example: 250 coins for 10 gives remainder
                // 0 and the whole number 25. 100 coins for 3 gives 33.333…, which BigDecimal
                // HALF_UP at scale 2 turns into 33.33.
                if (item.product_price > 0 && item.coin_count > 0) {
                    if (item.coin_count % item.product_price == 0.0) {
                        int coinsPerYuan = (int) (item.coin_count / item.product_price);
                        zhuan = "1元获得" + coinsPerYuan + item.product_subtype_name;
                    } else {
                        double qianBi = item.coin_count / item.product_price;
                        BigDecimal b = new BigDecimal(qianBi);
                        double result = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        zhuan = "1元获得" + result + item.product_subtype_name;
                    }
                }
                String text = "我在8868看到有《" + item.game_name + "》的游戏币在出售，" + zhuan + "，好便宜！朋友们过来看看吧！";
                String targetUrl = ShareUtils.getShareUrl(ShareUtils.TYPE_YXB, item.product_id);
                if (TextUtils.isEmpty(targetUrl)) {
                    FendedexApp.toast("正在获取分享路径...");
                    return;
                }
                if (TextUtils.isEmpty(text)) {
                    FendedexApp.toast("正在获取分享内容...");
                    return;
                }
                if (TextUtils.isEmpty(item.product_title)) {
                    FendedexApp.toast("正在获取标题...");
                    return;
                }
                // Coin items have no game_pic fallback; without screenshots an empty image string
                // is passed.
                String[] image_list = item.image_list;
                if (image_list != null && image_list.length > 0) {
                    ShareUtils.share(activity, null, targetUrl, text, item.product_title, image_list[0], param);
                } else {
                    ShareUtils.share(activity, null, targetUrl, text, item.product_title, "", param);
                }
            } else if ("2".equals(item.product_type_id)) {
                String item_share_text = "我在8868交易平台发现了好东西：" + item.game_name + item.product_title + "，赶快来抢吧";
                String item_share_url = ShareUtils.getShareUrl(ShareUtils.TYPE_ZB, item.product_id);
                if (TextUtils.isEmpty(item_share_url)) {
                    FendedexApp.toast("正在获取分享路径...");
                    return;
                }
                if (TextUtils.isEmpty(item_share_text)) {
                    FendedexApp.toast("正在获取分享内容...");
                    return;
                }
                if (TextUtils.isEmpty(item.product_title)) {
                    FendedexApp.toast("正在获取标题...");
                    return;
                }
                // Equipment always shares game_pic and ignores image_list.
                ShareUtils.share(activity, null, item_share_url, item_share_text, item.product_title, item.game_pic, param);
            }
        });
        /*下架点击事件*/
        btnDownShelf.setOnClickListener(v -> {
            // Take-down asks for confirmation in a dialog that back and outside taps cannot
            // dismiss. Only the two buttons close it, and only the positive one sends the request.
            Dialog dialog = new Dialog(activity, R.style.MyAlertDialog);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_default_style, null);
            dialog.setCancelable(false);
            dialog.setContentView(view);
            dialog.show();
            TextView dialogTitle= view.findViewById(R.id.title);
            TextView contentText = view.findViewById(R.id.content_text);
            // Statuses 3 and 4 get the withdraw wording; all other statuses use the take-down
            // wording.
            if (item.product_status == 3 || item.product_status == 4) {
                dialogTitle.setText("商品撤回提示");
                contentText.setText("是否确定撤回商品？");
            }else{
                dialogTitle.setText("商品下架提示");
                contentText.setText("是否确定下架商品？");
            }
            Button positiveButton = view.findViewById(R.id.positiveButton);
            positiveButton.setOnClickListener(v1 -> {
                dialog.dismiss();
                // A new LoadingDialog is created for each confirmation and replaces the shared
                // field. Its label uses the same withdraw-or-take-down split by status as the
                // prompt.
                this.dialog = new LoadingDialog(activity);
                if (item.product_status == 3 || item.product_status == 4) {
                    this.dialog.show("撤回中");
                } else{
                    this.dialog.show("下架中");
                }
                // The request carries only the stored uid and this product id. Which action the
                // server takes does not depend on status; status only changes the wording shown.
                ShelveParam param = new ShelveParam();
                param.setUid(FendedexAppPrefs.getUid());
                param.setProduct_id(item.product_id);
                // The loading dialog is closed on success, error and cancel alike. On success the
                // reload goes through shelfDownSuccess; on a failed model the server message is
                // toasted.
                new FendedexHttpService(new OnTaskResultListener() {
                    @Override
                    public void onProcessData(int method, Object data, Object... params) {
                        ShelveModel model = (ShelveModel) data;
                        // Casts the result without a null check; data is expected to be the
                        // ShelveModel class passed to start().
                        GoodsManagerAdapter.this.dialog.cancel();
                        if (model.isOk()) {
                            // The row is not removed or updated here. Only the listener's reloadList()
                            // is called, so reloading the list is up to the listener.
                            shelfDownSuccess(position);
                            if (item.product_status == 3 || item.product_status == 4) {
                                FendedexApp.toast("撤回成功");
                            } else{
                                FendedexApp.toast("下架成功");
                            }
                        } else {
                            FendedexApp.toast(model.getMsg());
                        }
                    }

                    @Override
                    public void onException(int method, final Exception e, Object... params) {
                        // The exception's message is toasted as is, which may be null.
                        if (GoodsManagerAdapter.this.dialog != null) {
                            GoodsManagerAdapter.this.dialog.cancel();
                        }
                        FendedexApp.toast(e.getMessage());
                    }

                    @Override
                    public void onCancel(int method, Object... params) {
                        if (GoodsManagerAdapter.this.dialog != null) {
                            GoodsManagerAdapter.this.dialog.cancel();
                        }
                    }
                }).start(2000, "product.unshelve_product", param, ShelveModel.class);
            });
            Button negativeButton = view.findViewById(R.id.negativeButton);
            negativeButton.setOnClickListener(v1 -> dialog.dismiss());
        });

        // Sets the action bar, status text, failure-reason line and four buttons for each known
        // product_status. Later blocks can still override visibility: the tab switch for the
        // status label, the type check for the bar, and the type "8" override.
        switch (item.product_status){
            case 1://暂存中
                rl_up_shelf.setVisibility(View.VISIBLE);
                textGoodsStatus.setText("暂存中");
                textVerifyFailureLog.setVisibility(View.GONE);
                btnDownShelf.setVisibility(View.GONE);
                btnUpShelf.setVisibility(View.VISIBLE);
                // Edit shows only for types "3", "1" and "2". These are the types that the edit
                // handler routes to a screen.
                if ("3".equals(item.product_type_id)||"1".equals(item.product_type_id)||"2".equals(item.product_type_id)) {
                    btnUpdate.setVisibility(View.VISIBLE);
                } else {
                    btnUpdate.setVisibility(View.GONE);
                }
                btnShare.setVisibility(View.GONE);
                break;
            case 5://审核不通过
                rl_up_shelf.setVisibility(View.VISIBLE);
                textGoodsStatus.setText(R.string.shenhebutongguo);
                btnDownShelf.setVisibility(View.GONE);
                btnUpShelf.setVisibility(View.VISIBLE);
                //类型3 账号  1 游戏币  2 装备
                if (("3".equals(item.product_type_id))||("1".equals(item.product_type_id))||"2".equals(item.product_type_id)) {
                    btnUpdate.setVisibility(View.VISIBLE);
                } else {
                    btnUpdate.setVisibility(View.GONE);
                }
                btnShare.setVisibility(View.GONE);
                // For status 5 the reason line shows verify_failure_log with a prefix, and is
                // hidden when the log is empty.
                if (TextUtils.isEmpty(item.verify_failure_log)) {
                    textVerifyFailureLog.setVisibility(View.GONE);
                } else {
                    textVerifyFailureLog.setText(FendedexApp.getContext().getString(R.string.shibaiyuanyin_m) + item.verify_failure_log);
                    textVerifyFailureLog.setVisibility(View.VISIBLE);
                }
                break;
            case 7://在售中
            case 15://买家已付款
                rl_up_shelf.setVisibility(View.VISIBLE);
                if (item.product_status == 7) {
                    textGoodsStatus.setText("在售中");
                } else if (item.product_status == 15) {//已付款状态
                    textGoodsStatus.setText("买家已付款");
                }
                btnDownShelf.setVisibility(View.VISIBLE);
                btnUpShelf.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.GONE);
                textVerifyFailureLog.setVisibility(View.GONE);
                // Share is shown only in the main app variant. This branch never hides it.
                if (FendedexApp.isMainApp()){
                    btnShare.setVisibility(View.VISIBLE);//分享显示
                }
                //类型3 账号  1 游戏币  2 装备
                if (("3".equals(item.product_type_id)||"1".equals(item.product_type_id)||"2".equals(item.product_type_id))) {
                    // For types "3", "1" and "2" a stock string of exactly "0" hides the whole
                    // action bar, including the take-down button made visible just above.
                    if ("0".equals(item.stock)){//库存0隐藏
                        rl_up_shelf.setVisibility(View.GONE);
                    }
                }
                break;
            case 8://用户下架
                rl_up_shelf.setVisibility(View.VISIBLE);
                textGoodsStatus.setText(R.string.yonghuxiajia);
                textVerifyFailureLog.setVisibility(View.VISIBLE);
                btnDownShelf.setVisibility(View.GONE);
                btnUpShelf.setVisibility(View.VISIBLE);
                //类型3 账号  1 游戏币  2 装备
                if (("3".equals(item.product_type_id))||"1".equals(item.product_type_id)||"2".equals(item.product_type_id)) {
                    btnUpdate.setVisibility(View.VISIBLE);
                } else {
                    btnUpdate.setVisibility(View.GONE);
                }
                btnShare.setVisibility(View.GONE);
                // Status 8 always shows a fixed reason built from two string resources, not a
                // server field.
                textVerifyFailureLog.setText(FendedexApp.getContext().getString(R.string.xiajiayuanyin_m) + FendedexApp.getContext().getString(R.string.yonghushoudongxiajia));
                break;
            case 9:// 已售完
                rl_up_shelf.setVisibility(View.GONE);
                textGoodsStatus.setText("已售完");
                textVerifyFailureLog.setVisibility(View.GONE);
                btnDownShelf.setVisibility(View.GONE);
                btnUpShelf.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.GONE);
                btnShare.setVisibility(View.GONE);
                break;
            case 10://游戏下架
                rl_up_shelf.setVisibility(View.GONE);
                textGoodsStatus.setText("游戏下架");
                textVerifyFailureLog.setVisibility(View.GONE);
                btnDownShelf.setVisibility(View.GONE);
                btnUpShelf.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.GONE);
                btnShare.setVisibility(View.GONE);
                // Statuses 10 and 12 show the server's unshelve_log through setGoodsFailureLog,
                // which hides the line when the log is empty.
                setGoodsFailureLog(item, textVerifyFailureLog);//设置下架原因
                break;
            case 11://过期下架
                rl_up_shelf.setVisibility(View.VISIBLE);
                textGoodsStatus.setText("过期下架");
                textVerifyFailureLog.setVisibility(View.GONE);
                btnDownShelf.setVisibility(View.GONE);
                btnUpShelf.setVisibility(View.VISIBLE);
                //类型3 账号  1 游戏币  2 装备
                if (("3".equals(item.product_type_id))||"1".equals(item.product_type_id)||"2".equals(item.product_type_id)) {
                    btnUpdate.setVisibility(View.VISIBLE);
                } else {
                    btnUpdate.setVisibility(View.GONE);
                }
                btnShare.setVisibility(View.GONE);
                break;
            case 12://管理员下架
                rl_up_shelf.setVisibility(View.VISIBLE);
                textGoodsStatus.setText("管理员下架");
                textVerifyFailureLog.setVisibility(View.GONE);
                btnDownShelf.setVisibility(View.GONE);
                btnUpShelf.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.GONE);
                btnShare.setVisibility(View.GONE);
                setGoodsFailureLog(item, textVerifyFailureLog);//设置下架原因
                break;
            case 3://待审核
                rl_up_shelf.setVisibility(View.VISIBLE);
                textGoodsStatus.setText("待审核");
                textVerifyFailureLog.setVisibility(View.GONE);
                btnDownShelf.setVisibility(View.VISIBLE);
                // Statuses 3 and 4 reuse the take-down button as a withdraw button. The click
                // handler and request are the same; only the wording changes.
                btnDownShelf.setText("撤回");
                btnUpShelf.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.GONE);
                btnShare.setVisibility(View.GONE);
                break;
            case 4://审核中
                rl_up_shelf.setVisibility(View.VISIBLE);
                textGoodsStatus.setText("审核中");
                textVerifyFailureLog.setVisibility(View.GONE);
                btnDownShelf.setVisibility(View.VISIBLE);
                btnDownShelf.setText("撤回");
                btnUpShelf.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.GONE);
                btnShare.setVisibility(View.GONE);
                break;
            case -1://删除
                rl_up_shelf.setVisibility(View.GONE);
                textGoodsStatus.setText("删除");
                textVerifyFailureLog.setVisibility(View.GONE);
                btnDownShelf.setVisibility(View.GONE);
                btnUpShelf.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.GONE);
                btnShare.setVisibility(View.GONE);
                break;
            case 13://下架失败
                rl_up_shelf.setVisibility(View.GONE);
                textGoodsStatus.setText("下架失败");
                textVerifyFailureLog.setVisibility(View.GONE);
                btnDownShelf.setVisibility(View.VISIBLE);
                btnUpShelf.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.GONE);
                btnShare.setVisibility(View.GONE);
                break;
            // Unknown statuses change nothing here, so these views keep what was set earlier in
            // this call or by the row's previous bind.
            default:
                break;
        }

        // Runs after the status switch and only decides whether the status label is visible. On
        // the on-sale tab, status 7 hides it and 15 shows it, and any other status leaves it as
        // the row last had it.
        switch (tabPosition) {//按选项卡显示状态
            case ON_SOLD:
                if (item.product_status == 7) {
                    textGoodsStatus.setVisibility(View.GONE);
                } else if (item.product_status==15) {
                    textGoodsStatus.setVisibility(View.VISIBLE);
                }

                break;
            case HAS_SOLD: //已售完
                textGoodsStatus.setVisibility(View.GONE);
                break;
            case DOWN_SHELF: //已下架
                textGoodsStatus.setVisibility(View.VISIBLE);
                break;
            case CHECK: //待审核
                textGoodsStatus.setVisibility(View.VISIBLE);
                break;
            case ALL: //全部
                textGoodsStatus.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        //产品类型不是账号、游戏币或装备时隐藏操作栏
        if(!"3".equals(item.product_type_id) && !"1".equals(item.product_type_id) && !"2".equals(item.product_type_id)){
            rl_up_shelf.setVisibility(View.GONE);
        }

        //客服按钮
        if (StringUtil.isNotEmpty(item.kefu_help_url)) {
            btnKefu.setVisibility(View.VISIBLE);
        } else {
            btnKefu.setVisibility(View.GONE);
        }

        //交易保险
        if (item.buy_insurance) {
            // One message when insurance_status equals 99, another for any other value. Clearing
            // the text in the else branch keeps a recycled row from carrying it over.
            tvInsurance.setText(item.insurance_status==99?"交易保障险护航成功！":"交易保障险护航中");
            tvInsurance.setVisibility(View.VISIBLE);
        } else {
            tvInsurance.setText(null);
            tvInsurance.setVisibility(View.GONE);
        }
        // Must run last among the bar rules: type "8" shows the bar with only the check button,
        // overriding both the status switch and the type filter above.
        if ("8".equals(item.product_type_id)){
            rl_up_shelf.setVisibility(View.VISIBLE);
            textVerifyFailureLog.setVisibility(View.GONE);
            btnDownShelf.setVisibility(View.GONE);
            btnUpShelf.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
            btnCheck.setVisibility(View.VISIBLE);
        }

        // The question button and the unanswered count are hidden first and shown only when
        // has_question is set. The count shows only when it is greater than zero, for example 3
        // shows "3".
        Button question_button=ViewHolder.get(convertView,R.id.question_button);
        question_button.setVisibility(View.GONE);
        TextView tvQuestionNum=ViewHolder.get(convertView,R.id.tv_question_num);
        tvQuestionNum.setVisibility(View.GONE);
        if (item.has_question){
            question_button.setVisibility(View.VISIBLE);
            question_button.setOnClickListener(v -> ProductQuestionActivity.openActivity(activity,item.product_id));
            if (item.un_answer_count>0){
                tvQuestionNum.setText(""+item.un_answer_count);
                tvQuestionNum.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    //设置下架原因
    private void setGoodsFailureLog(MyProductInfoModel item, TextView textVerifyFailureLog) {
        // Shared by statuses 10 and 12. An empty or null unshelve_log hides the reason line;
        // otherwise the line shows the prefix resource followed by the log.
        String unshelve_log = item.unshelve_log;
        if (TextUtils.isEmpty(unshelve_log)) {
            textVerifyFailureLog.setVisibility(View.GONE);
        } else {
            textVerifyFailureLog.setText(FendedexApp.getContext().getString(R.string.xiajiayuanyin_m) + unshelve_log);
            textVerifyFailureLog.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null until setIGetDataListener is called. Both call sites check for null, so without a
     * listener, put-up for non-API items and the post-take-down reload silently do nothing.
     */
    IGoodsManagerListener iGoodsManagerListener;

    /**
     * reloadList() is called after a successful take-down. upShelf() is called when put-up is pressed
     * on anything other than an API-traded coin item.
     */
    public interface IGoodsManagerListener{
        void reloadList();
        void upShelf(boolean need_auth,String product_id);
    }

    /**
     * Replaces any earlier listener; only one can be registered.
     */
    public void setIGetDataListener(IGoodsManagerListener listener){
        this.iGoodsManagerListener=listener;
    }
    /**
     * Swaps in the given list object, or an empty one for null, and redraws. Later add() and
     * clear() calls then change that list.
     */
    public void change(List<MyProductInfoModel> list){
        this.listItems=list==null?new ArrayList<MyProductInfoModel>():list;
        this.notifyDataSetChanged();
    }
    /**
     * Appends to the stored list, which is the list object last given to the constructor or
     * change(), so the caller's list grows too.
     */
    public void add(List<MyProductInfoModel> list){
        listItems.addAll(list);
        this.notifyDataSetChanged();
    }
    /**
     * Empties the stored list without calling notifyDataSetChanged; the list view refreshes only
     * after a later change(), add() or an explicit notify.
     */
    public void clear(){
        listItems.clear();
    }
    /**
     * Called from the take-down success callback. It only asks the listener to reload, so the row
     * stays as drawn until the host refreshes the data.
     */
    final void shelfDownSuccess(int position) {
        if (iGoodsManagerListener != null) {
            iGoodsManagerListener.reloadList();
        }
    }
}
