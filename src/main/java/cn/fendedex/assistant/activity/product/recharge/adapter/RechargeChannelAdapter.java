package cn.fendedex.assistant.activity.product.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel.SubtypeInfo;

import java.util.List;

/**
 * 渠道/类型选择列表：每行显示一个子类型名称。列表由调用方持有并原地修改，改完调用 notifyDataSetChanged。
 */
public class RechargeChannelAdapter extends BaseAdapter {

    private Context mContext;
    private List<SubtypeInfo> channelList;

    public RechargeChannelAdapter(Context context, List<SubtypeInfo> channelList) {
        this.mContext = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public SubtypeInfo getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recharge_channel_item, null, false);
        }
        TextView channelName = (TextView) convertView.findViewById(R.id.channel_name);
        channelName.setText(channelList.get(position).getName());
        return convertView;
    }
}
