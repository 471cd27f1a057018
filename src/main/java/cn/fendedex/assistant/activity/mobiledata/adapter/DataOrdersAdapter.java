/*
 * Shows a list of recharge orders, one inflated row per DataOrderModel, with the order number,
 * product name, phone, amount paid and a status label. The order status picks the label, its
 * color, and whether the row offers Pay or Buy again. Pay opens MobileDataPayActivity with the
 * order id, and Buy again reopens MobileDataRechargeActivity with the phone and product id. Both
 * finish the current screen. A Copy button puts the order id on the clipboard.
 */
package cn.fendedex.assistant.activity.mobiledata.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.mobiledata.MobileDataPayActivity;
import cn.fendedex.assistant.activity.mobiledata.MobileDataRechargeActivity;
import cn.fendedex.assistant.http.vo.model.mobiledata.DataOrderModel;
import cn.fendedex.assistant.util.StringUtil;

import java.util.List;

public class DataOrdersAdapter extends BaseAdapter {

    private Context context;
    private List<DataOrderModel> datas;
    private LayoutInflater inflater;
    /**
     * Fetched once from the constructor's context and reused by every row's Copy button.
     */
    private ClipboardManager clipboardManager;

    public DataOrdersAdapter(Context context, List<DataOrderModel> datas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.datas = datas;
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public int getCount() {
        // Unlike getItem, this has no null check, so the list passed to the constructor must be
        // non-null.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or beyond the end gives null instead of throwing, while a negative
        // position still reaches List.get.
        if(datas != null && datas.size() > position) {
            return datas.get(position);
        }
        return  null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new one is inflated, with its holder stored as a tag, only when no
        // old row is offered.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_data_orders, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        final  DataOrderModel data = datas.get(position);
        holder.txt_order_id.setText(context.getString(R.string.dingdanhao) + data.getOrder_id());
        // Status 5 shows Pay and hides Buy again, while 10, 15, 20 and 30 do the reverse. Status
        // 30 is shown in grey instead of the red used for the others. Any other status changes
        // nothing here, so the row keeps the label, color and buttons it had for its previous
        // order.
        switch (data.getStatus()) {
            case 5:
                holder.txt_type.setText(context.getString(R.string.order_state_pay_failure));
                holder.txt_type.setTextColor(0xFFFF5555);
                holder.btn_pay.setVisibility(View.VISIBLE);
                holder.btn_buy_again.setVisibility(View.GONE);
                break;
            case 10:
                holder.txt_type.setText(context.getString(R.string.yizhifu));
                holder.txt_type.setTextColor(0xFFFF5555);
                holder.btn_pay.setVisibility(View.GONE);
                holder.btn_buy_again.setVisibility(View.VISIBLE);
                break;
            case 15:
                holder.txt_type.setText("已发货");
                holder.txt_type.setTextColor(0xFFFF5555);
                holder.btn_pay.setVisibility(View.GONE);
                holder.btn_buy_again.setVisibility(View.VISIBLE);
                break;
            case 20:
                holder.txt_type.setText(context.getString(R.string.completed));
                holder.txt_type.setTextColor(0xFFFF5555);
                holder.btn_pay.setVisibility(View.GONE);
                holder.btn_buy_again.setVisibility(View.VISIBLE);
                break;
            case 30:
                holder.txt_type.setText(context.getString(R.string.yiquxiao));
                holder.txt_type.setTextColor(0xFF999999);
                holder.btn_pay.setVisibility(View.GONE);
                holder.btn_buy_again.setVisibility(View.VISIBLE);
                break;
        }

        // Listeners are set anew on each bind so they capture this row's data rather than the
        // order the recycled view showed before.
        holder.btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 11 the copy is not attempted, and a toast reports it as unsupported.
                if(Build.VERSION.SDK_INT>=11){
                    clipboardManager.setText(data.getOrder_id());
                    FendedexApp.toast(R.string.copy_success);
                } else {
                    FendedexApp.toast(R.string.version_unsupport);
                }
            }
        });
        holder.txt_title.setText(data.getOrder_goods_name());
        holder.txt_phone.setText(context.getString(R.string.shoujihao_m) + data.getRecharge_mobile());
        holder.txt_pay_price.setText(context.getString(R.string.shifukuan_m) +
                StringUtil.getDoubleWithoutPointZero(data.getAmount()));
        // Finishing the current screen casts context to Activity, so this adapter must be built
        // with an Activity context or Pay and Buy again throw ClassCastException.
        holder.btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MobileDataPayActivity.class);
                intent.putExtra("order_id", data.getOrder_id());
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });
        // Buy again starts a new recharge screen carrying the extras phone and product_id, then
        // closes this one.
        holder.btn_buy_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MobileDataRechargeActivity.class);
                intent.putExtra("phone", data.getRecharge_mobile());
                intent.putExtra("product_id", data.getProduct_id());
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });
        return convertView;
    }

    /**
     * Caches the row's eight child views so recycled rows skip repeated findViewById calls.
     */
    public class ViewHolder {
        TextView txt_order_id;
        Button btn_copy;
        TextView txt_type;
        TextView txt_title;
        TextView txt_phone;
        TextView txt_pay_price;
        Button btn_buy_again;
        Button btn_pay;

        public ViewHolder(View view) {
            txt_order_id = (TextView) view.findViewById(R.id.txt_order_id);
            btn_copy = (Button) view.findViewById(R.id.btn_copy);
            txt_type = (TextView) view.findViewById(R.id.txt_type);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_phone = (TextView) view.findViewById(R.id.txt_phone);
            txt_pay_price = (TextView) view.findViewById(R.id.txt_pay_price);
            btn_buy_again = (Button) view.findViewById(R.id.btn_buy_again);
            btn_pay = (Button) view.findViewById(R.id.btn_pay);
        }
    }
}
