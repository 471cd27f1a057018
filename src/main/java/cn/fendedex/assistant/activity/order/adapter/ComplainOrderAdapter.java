/*
 * Binds a list of complaint orders to rows. Each row shows the order id with a copy button, image,
 * product name, channel and server, price, count and a status label. getView builds a ViewHolder
 * once per inflated row and stores it in the view's tag. On every bind it sets all values and
 * click listeners again, so a recycled row acts on the order now at its position. The result
 * button, shown only for completed orders, opens ComplainOrderResultDialog for that order.
 */
package cn.fendedex.assistant.activity.order.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.order.ComplainOrderResultDialog;
import cn.fendedex.assistant.http.vo.model.order.ComplainOrdersModel;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ComplainOrderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<ComplainOrdersModel> datas;
    /**
     * Taken once in the constructor from the context's clipboard service and used by every row's
     * copy button.
     */
    private ClipboardManager clipboardManager; //剪贴板
    public ComplainOrderAdapter(Context mContext, List<ComplainOrdersModel> datas) {
        this.mContext = mContext;
        this.datas = datas;
        this.inflater = LayoutInflater.from(mContext);
        clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_complain_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so that the click listeners below act on this row's order, not on
        // whatever the recycled view showed before.
        final ComplainOrdersModel model = datas.get(position);
        holder.order_text_number.setText(model.getOrder_id());
        holder.copy_order_id_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API level 11 or higher the order id is put on the clipboard and a success
                // toast is shown; older systems only get an "unsupported" toast.
                if(Build.VERSION.SDK_INT >= 11 ){
                    clipboardManager.setText(model.getOrder_id());
                    FendedexApp.toast(R.string.copy_success);
                }else {
                    FendedexApp.toast(R.string.version_unsupport);
                }
            }
        });
        holder.imageView.setImageURI(Uri.parse(model.getGame_pic()));
        holder.title_view.setText(model.getProduct_name());

        // An empty or null server name is shown as the all-area text. Example: channel "A" with no
        // server gives "A/" followed by that text.
        String server = TextUtils.isEmpty(model.getServer_name())?mContext.getString(R.string.all_area_can_use):model.getServer_name();

        holder.txt_server_channel.setText(model.getChannel_name() +"/"+server);
        holder.price_view.setText("￥"+ StringUtil.getDoubleWithoutPointZero(model.getPrice()));
        holder.product_count_view.setText("x"+model.getNum());

        // Status 0 is shown as accepted and 4 as completed; every other value is shown as in
        // progress. Only status 4 makes the result button visible.
        switch (model.getStatus()) {
            case 0: //已受理
                holder.status_view.setText(R.string.yishouli);
                holder.btn_check_result.setVisibility(View.GONE);
                break;
            case 4: //已完成
                holder.status_view.setText(R.string.yiwancheng);
                holder.btn_check_result.setVisibility(View.VISIBLE);
                break;
            default:
                holder.status_view.setText(R.string.chulizhong);
                holder.btn_check_result.setVisibility(View.GONE);
                break;
        }
        // Set on every bind, even while the button is hidden, so it always opens the dialog for
        // the current row's order.
        holder.btn_check_result.setOnClickListener(v -> {
            new ComplainOrderResultDialog(mContext, R.style.MyAlertDialog, model).show();
        });
        return convertView;
    }

    /**
     * Looks up each row view once in the constructor, so later binds avoid findViewById.
     */
    public class ViewHolder {
        TextView order_text_number;
        Button copy_order_id_button;
        TextView status_view;
        SimpleDraweeView imageView;
        TextView title_view;
        TextView price_view;
        TextView product_count_view;
        TextView txt_server_channel;
        Button btn_check_result;

        public ViewHolder(View view) {
            order_text_number = (TextView) view.findViewById(R.id.order_text_number);
            copy_order_id_button = (Button) view.findViewById(R.id.copy_order_id_button);
            status_view = (TextView) view.findViewById(R.id.status_view);
            imageView = (SimpleDraweeView) view.findViewById(R.id.imageView);
            title_view = (TextView) view.findViewById(R.id.title_view);
            txt_server_channel = (TextView) view.findViewById(R.id.txt_server_channel);
            price_view = (TextView) view.findViewById(R.id.price_view);
            product_count_view = (TextView) view.findViewById(R.id.product_count_view);
            btn_check_result = (Button) view.findViewById(R.id.btn_check_result);
        }
    }
}
