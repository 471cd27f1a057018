/*
 * Shows one row per invited friend with the friend's nickname, creation time and a money amount.
 * getView inflates item_invitation_friend only when no recycled view is given, and keeps its three
 * TextViews in an InvitationViewHolder stored as the view's tag. It then rebinds those views from
 * the model at the requested position.
 */
package cn.fendedex.assistant.activity.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.redpacket.InvitationFriendModel;
import cn.fendedex.assistant.util.StringUtil;

import java.util.List;

public class InvitationFriendAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the caller's list itself, so the rows follow it; it must not be null because
     * getCount reads its size directly.
     */
    private List<InvitationFriendModel> datas;
    public InvitationFriendAdapter(Context context,List<InvitationFriendModel> datas){
        this.context = context;
        this.datas = datas;
        inflater=LayoutInflater.from(context);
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
        InvitationViewHolder viewHolder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the row's XML layout params,
            // while leaving the adapter view to attach the row itself.
            convertView = inflater.inflate(R.layout.item_invitation_friend, parent, false);
            viewHolder = new InvitationViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            // A recycled view already holds its holder in the tag, so the three views are not
            // looked up again.
            viewHolder = (InvitationViewHolder) convertView.getTag();
        }
        InvitationFriendModel model = datas.get(position);
        viewHolder.txt_name.setText(model.getUser_nickname());
        viewHolder.txt_time.setText(model.getCreate_time());
        // This is a plain text replace of the literal marker "s%" in the yuanhongbao string, not
        // String.format, so the resource must contain exactly that marker. The money is first
        // formatted by StringUtil.getDoubleWithoutPointZero.
        viewHolder.txt_hongbao.setText(context.getString(R.string.yuanhongbao).replace("s%", StringUtil.getDoubleWithoutPointZero(model.getMoney())));
        return convertView;
    }
    public class InvitationViewHolder {
        TextView txt_name;
        TextView txt_time;
        TextView txt_hongbao;

        public InvitationViewHolder(View view) {
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_time = (TextView) view.findViewById(R.id.txt_time);
            txt_hongbao =(TextView) view.findViewById(R.id.txt_hongbao);
        }
    }
}
