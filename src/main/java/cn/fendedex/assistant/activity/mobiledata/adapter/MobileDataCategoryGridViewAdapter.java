/*
 * Fills a grid with product categories. Each cell shows the title, an optional bubble image loaded
 * from bubble_url, and a selected or normal frame. The selection is one index held in the adapter,
 * and setSelect and change update it and redraw, so the caller decides which cell is chosen.
 */
package cn.fendedex.assistant.activity.mobiledata.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.vo.model.mobiledata.DataProductType;
import cn.fendedex.assistant.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MobileDataCategoryGridViewAdapter extends BaseAdapter {

    private List<DataProductType> cateList; // 大类集合
    private Context mContext;
    /**
     * Starts at -1, which matches no position, so no cell is framed as selected until setSelect or
     * change is called.
     */
    private int index = -1; // 当前选中下标

    public MobileDataCategoryGridViewAdapter(Context context, List<DataProductType> cateList){
        this.mContext = context;
        this.cateList = cateList;
    }

    @Override
    public int getCount() {
        if(cateList == null){
            return 0;
        }
        return cateList.size();
    }

    @Override
    public DataProductType getItem(int position) {
        if(cateList == null){
            return null;
        }
        return cateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mobile_data_category_gridview_item, null, false);
            viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            viewHolder.rl_root = (RelativeLayout)convertView.findViewById(R.id.rl_root);
            viewHolder.iv_bubble = (SimpleDraweeView)convertView.findViewById(R.id.iv_bubble);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // A null list gives zero cells, so this line only runs while cateList is non-null.
        DataProductType cate = cateList.get(position);
        viewHolder.tv_name.setText(cate.title);
        // Every bind sets one of the two backgrounds, so a recycled cell never keeps a stale
        // highlight. For example, after setSelect(2) only position 2 gets the selected frame.
        if(position == index){
            viewHolder.rl_root.setBackgroundResource(R.drawable.grey_frame_selected);
        }else{
            viewHolder.rl_root.setBackgroundResource(R.drawable.grey_frame_normal);
        }

        // An empty bubble_url hides the image. Otherwise the image is loaded by URI and shown, so
        // a recycled cell does not keep another category's bubble visible.
        if(StringUtil.isEmpty(cate.bubble_url)){
            viewHolder.iv_bubble.setVisibility(View.GONE);
        }else{
            viewHolder.iv_bubble.setImageURI(Uri.parse(cate.bubble_url));
            viewHolder.iv_bubble.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void setSelect(int index){
        this.index = index;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the list and the selection together with one redraw. An index past the end simply
     * leaves every cell unselected.
     */
    public void change(List<DataProductType> cateList, int index){
        this.cateList = cateList;
        this.index = index;
        this.notifyDataSetChanged();
    }

    private class ViewHolder{
        RelativeLayout rl_root;
        TextView tv_name;
        SimpleDraweeView iv_bubble; // 气泡图
    }
}
