/*
 * A dialog that lists several orders. Each row shows the game picture, product name and price,
 * plus, when the order allows chat, a button that opens a seller chat for that order through
 * UILoader and then dismisses the dialog. The constructor copies the given orders into the
 * dialog's own list, which the inner adapter reads by position.
 */
package cn.fendedex.assistant.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.util.UILoader;
import cn.fendedex.assistant.util.ViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SellingOrderListDialog extends Dialog {

    /**
     * Filled once in the constructor; the adapter never changes it.
     */
    List<OrderModel> orderList =new ArrayList<OrderModel>();
    /**
     * context must be an Activity, or the cast below throws ClassCastException.
     */
    public SellingOrderListDialog(Context context, List<OrderModel> orderList) {
        super(context, R.style.MyAlertDialog);
        // The dialog's own context is a theme wrapper; the chat is opened from the activity that shows it.
        setOwnerActivity((Activity) context);
        // Copies the elements, so later additions or removals in the caller's list do not reach
        // the dialog.
        this.orderList.addAll(orderList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //提前设置窗口的属性
        setContentView(R.layout.dialog_sell_order_list);
        // Back presses do not close the dialog; in this code it is dismissed after a chat button
        // click.
        setCancelable(false);
        ListView listView =(ListView) findViewById(R.id.listView);
        listView.setAdapter(new SellOrderListAdapter());
    }


    public  class  SellOrderListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public OrderModel getItem(int position) {
            return orderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so each field below is set on every call; otherwise a row could
            // show a previous order's data.
            if(convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sell_order_item, null);
            }
            SimpleDraweeView img = (SimpleDraweeView) ViewHolder.get(convertView,R.id.img);
            TextView pname = (TextView) ViewHolder.get(convertView,R.id.pname);
            TextView priceView = (TextView) ViewHolder.get(convertView,R.id.price);
            Button btn = (Button) ViewHolder.get(convertView,R.id.btn);

            // The chat button is hidden for orders whose chat_flag is false.
            if(getItem(position).isChat_flag()){
                btn.setVisibility(View.VISIBLE);
            }else{
                btn.setVisibility(View.GONE);
            }

            img.setImageURI(Uri.parse(getItem(position).getGame_pic()));
            pname.setText(getItem(position).getProduct_name());
            // The amount is shown as given, prefixed with the ￥ sign and no other formatting.
            priceView.setText("￥"+getItem(position).getOrder_amount());
            // A new listener is attached on each bind, so a recycled row opens the chat for its
            // current position. The final true is passed to UILoader as is.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UILoader.loadOrderKefuChatSeller(getOwnerActivity(), getItem(position).getOrder_id(), getItem(position).getProduct_name(),true);
                    SellingOrderListDialog.this.dismiss();
                }
            });
            return  convertView;
        }
    }
}
