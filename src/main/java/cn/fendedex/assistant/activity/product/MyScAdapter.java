/*
 * Binds each MyScModel in a list shared with its caller to an item_my_sc row showing the game
 * icon, name, server, channel and account. Rows are recycled through a ViewHolder kept in the view
 * tag, so the child views are looked up once per inflated row.
 */
package cn.fendedex.assistant.activity.product;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.product.MyScModel;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyScAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyScModel> datas;
    private LayoutInflater inflater;

    public MyScAdapter(Context mContext, List<MyScModel> datas) {
        this.mContext = mContext;
        this.datas = datas;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        // Reads the shared list directly, so the count changes as soon as the owner adds items;
        // the owner must still call notifyDataSetChanged for the list to redraw.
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_sc, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyScModel model = datas.get(position);

        // A recycled row may still hold the previous item's icon, so a null or empty icon URL sets
        // a null URI explicitly instead of leaving the image untouched.
        if (model.getGame_icon() != null && !model.getGame_icon().equals("")) {
            Uri uri = Uri.parse(model.getGame_icon());
            holder.img_game_icon.setImageURI(uri);
        } else {
            holder.img_game_icon.setImageURI((Uri) null);
        }

        holder.txt_game_name.setText(model.getGame_name());

        // A null or empty server name falls back to the all_area_can_use string; for example, an
        // empty name yields the area label, a colon, and then that fallback text.
        String contentSvr = TextUtils.isEmpty(model.getServer_name()) ? mContext.getString(R.string.all_area_can_use) : model.getServer_name();

        holder.txt_server.setText(mContext.getString(R.string.area)+":" + contentSvr);
        holder.txt_channel.setText(mContext.getString(R.string.kehuduan)+":" + model.getChannel_name());
        holder.txt_account.setText(mContext.getString(R.string.account)+":" + model.getAccount());


        return convertView;
    }

    /**
     * Holds the five child views of one row, so recycling a row skips repeated findViewById calls.
     */
    public class ViewHolder {
        SimpleDraweeView img_game_icon;
        TextView txt_game_name;
        TextView txt_server;
        TextView txt_channel;
        TextView txt_account;

        public ViewHolder(View convertView) {
            img_game_icon = (SimpleDraweeView) convertView.findViewById(R.id.img_game_icon);
            txt_game_name = (TextView) convertView.findViewById(R.id.txt_game_name);
            txt_server = (TextView) convertView.findViewById(R.id.txt_server);
            txt_channel = (TextView) convertView.findViewById(R.id.txt_channel);
            txt_account = (TextView) convertView.findViewById(R.id.txt_account);
        }
    }
}
