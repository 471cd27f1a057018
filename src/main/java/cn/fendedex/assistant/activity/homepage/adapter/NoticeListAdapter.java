/*
 * Lists text links in a RecyclerView, one row per link, showing its type and title. The row's
 * divider is hidden on the last row. Clicking a row hands the link's URL, title and share fields
 * to UILoader.loadHuodongUrl, but only when the URL is non-empty.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.vo.model.other.TextLinkByTagModel;
import cn.fendedex.assistant.util.UILoader;

import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.ViewHolder> {
    /**
     * Passed to UILoader.loadHuodongUrl when a row is clicked.
     */
    private BaseActivity context;

    private LayoutInflater mInflater;
    private List<TextLinkByTagModel.TextLink> datas;


    public NoticeListAdapter(BaseActivity context, List<TextLinkByTagModel.TextLink> news) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.datas = news;

    }

    @Override
    public NoticeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        View view = mInflater.inflate(R.layout.item_notice_list, parent, false);

        // The ViewHolder constructor looks up no views; its fields are filled here, so holders are
        // only usable when created through this method.
        viewHolder = new ViewHolder(view);
        viewHolder.view = view;
        viewHolder.txt_tag = view.findViewById(R.id.txt_tag);
        viewHolder.txt_title = view.findViewById(R.id.txt_title);
        viewHolder.view_line = view.findViewById(R.id.view_line);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TextLinkByTagModel.TextLink textLink = datas.get(position);

        holder.txt_tag.setText(textLink.type);
        holder.txt_title.setText(textLink.title);

        // Only the last row loses its divider: with 5 links, position 4 hides it. The else branch
        // is needed because a recycled holder may come from an earlier last row with the divider
        // gone.
        if(position == datas.size()-1){
            holder.view_line.setVisibility(View.GONE);
        }else{
            holder.view_line.setVisibility(View.VISIBLE);
        }

        // A fresh listener on each bind captures this row's link and replaces the one from the
        // holder's previous binding.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty URL makes the click do nothing.
                if(!TextUtils.isEmpty(textLink.url)){
                    UILoader.loadHuodongUrl(context, "notice_list", textLink.url, textLink.title, textLink.share_desc, textLink.share_logo);
                }
            }
        });


    }



    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Its fields are set in onCreateViewHolder, not in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView txt_tag;
        TextView txt_title;
        View view_line;

        public ViewHolder(View view) {
            super(view);

        }
    }
}
