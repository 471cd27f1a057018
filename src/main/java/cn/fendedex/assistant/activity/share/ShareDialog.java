/*
 * Shows what a parsed share code points to and opens it on request. ParseCodeModel.getType() picks
 * the content: type 1 is a product, shown with icon, price and title, and type 2 is an activity,
 * shown with icon and title only. onCreate fills the views, and the right button then sends type 1
 * to a detail screen chosen by product type id, or type 2 to a web page. The left button clears
 * the clipboard and closes the dialog.
 */
package cn.fendedex.assistant.activity.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.buy.CoinDetailActivity;
import cn.fendedex.assistant.activity.buy.DLDetailActivity;
import cn.fendedex.assistant.activity.buy.EquipDetailActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.product.recharge.DcDetailActivity;
import cn.fendedex.assistant.activity.product.recharge.ScDetailActivity;
import cn.fendedex.assistant.http.vo.model.other.ParseCodeModel;
import cn.fendedex.assistant.util.UILoader;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 展示口令对应的商品或活动
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView txt_title;
    private SimpleDraweeView img_icon;
    private TextView txt_content;
    private Button btn_left;
    private Button btn_right;
    private TextView txt_price;
    /**
     * Must not be null, and must hold product info for type 1 or activity info for type 2; both
     * onCreate and onClick read it without checks.
     */
    private ParseCodeModel result;

    public ShareDialog(Context context, int theme, ParseCodeModel result) {
        super(context, theme);
        this.context=context;
        this.result=result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as ShareCodeDialog, but with the image view and the price field
        // shown.
        setContentView(R.layout.dialog_share_code);

        txt_title = (TextView) findViewById(R.id.txt_title);
        img_icon = (SimpleDraweeView) findViewById(R.id.img_icon);
        txt_content = (TextView) findViewById(R.id.txt_content);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        txt_price=(TextView)findViewById(R.id.txt_price);

        txt_title.setText("8868口令");
        img_icon.setVisibility(View.VISIBLE);

        // Stays empty when the type is neither 1 nor 2; then no image is loaded, the content text
        // stays as the layout has it, and the price field keeps its layout visibility.
        String img_url="";
        if(result.getType()==1){
            img_url=result.getProduct_info().getIcon();
            txt_price.setVisibility(View.VISIBLE);
            // The price is joined to a fixed unit suffix as it is, so a price of 12.5 shows as
            // "12.5元".
            txt_price.setText(result.getProduct_info().getPrice()+"元");
            txt_content.setText(result.getProduct_info().getTitle());

        }else if(result.getType()==2){
            img_url=result.getActivities_info().getIcon();
            txt_price.setVisibility(View.GONE);
            txt_content.setText(result.getActivities_info().getTitle());
        }

        // A null or empty icon URL leaves the image view as the layout sets it, instead of passing
        // an empty URI to the image loader.
        if(img_url!=null&&!img_url.equals("")){
            img_icon.setImageURI(Uri.parse(img_url));
        }

        btn_left.setText("留在首页");
        btn_right.setText("立刻查看");

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Puts an empty text clip in place of the clipboard's primary clip, so the copied
                // share code no longer sits there after the user turns it down.
                cmb.setPrimaryClip(ClipData.newPlainText("", ""));
                dismiss();
                break;
            case R.id.btn_right:
                if(result.getType()==1){
                    // The id is turned into a string, so the checks below compare text and any
                    // unlisted id, such as 6, falls into the error branch.
                    String product_type_id = String.valueOf((result.getProduct_info().getProduct_type_id()));
                    String product_id = result.getProduct_info().getProduct_id();
                    //2： 装备类；1： 金币类；3：帐号类；4：代充类 5：点卡
                    Intent intent = null;
                    // Ids 3, 5, 4, 1, 2 and 7 each open their own detail activity; 7 is not in the
                    // list in the comment above.
                    if ("3".equals(product_type_id)) {
                        intent = new Intent(context, GoodsInfoActivity.class);
                    } else if ("5".equals(product_type_id)) {//点卡
                        intent = new Intent(context, DcDetailActivity.class);
                    } else if ("4".equals(product_type_id)) {
                        intent = new Intent(context, ScDetailActivity.class);
                    } else if ("1".equals(product_type_id)) {
                        intent = new Intent(context, CoinDetailActivity.class);
                    } else if ("2".equals(product_type_id)) {
                        intent = new Intent(context, EquipDetailActivity.class);
                    } else if ("7".equals(product_type_id)) {
                        intent = new Intent(context, DLDetailActivity.class);
                    } else {
                        FendedexApp.toast("商品类型ID有误");
                        dismiss();
                        return;
                    }
                    // Every detail activity gets the product id under the same extra key
                    // "product_id".
                    intent.putExtra("product_id", product_id);
                    context.startActivity(intent);
                    dismiss();
                }else if(result.getType()==2){
                    // The cast needs the dialog to have been built with an Activity context; type
                    // 2 opens the activity's URL with its title through UILoader.
                    UILoader.loadWebPage((Activity)context, result.getActivities_info().getUrl(), result.getActivities_info().getTitle());
                    dismiss();
                }
                // For a type other than 1 or 2 nothing happens and the dialog stays open.
                break;
        }
    }
}
