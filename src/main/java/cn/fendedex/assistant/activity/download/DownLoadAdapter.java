/*
 * Feeds a list view with one row per DownLoadBean, showing its icon, title, sizes and time, plus a
 * status line, option button and progress bar that depend on its state. getView reuses recycled
 * rows through a view holder kept in the row's tag. It fills the common fields, then passes the
 * bean's state code to one holder method that restyles the row. Check mode is shared adapter
 * state: changing it redraws every row and shows or hides each row's checkbox.
 */
package cn.fendedex.assistant.activity.download;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.download.DownLoadBean;
import cn.fendedex.assistant.util.StringUtil;
import cn.fendedex.assistant.util.download.DownLoadFileUtils;

import java.util.List;

public class DownLoadAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so later changes to it show up only after
     * notifyDataSetChanged.
     */
    private List<DownLoadBean> mList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * When true, every row shows its checkbox; when false the checkbox is GONE and takes no space.
     */
    private boolean checkMode;

    public DownLoadAdapter(List<DownLoadBean> list, Context context) {
        this.context = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DownLoadBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the bean's own id, not from its position in the list.
        return mList.get(position).getId();
    }

    public boolean isCheckMode() {
        return checkMode;
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        // Redraws all visible rows so the new checkbox visibility takes effect at once.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownLoadViewHolder holder = null;
        if (convertView == null) {
            // Inflating without a parent means the layout parameters on the row layout's root are
            // not applied.
            convertView = inflater.inflate(R.layout.item_download, null);
            holder = new DownLoadViewHolder(convertView);
            // The holder rides in the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (DownLoadViewHolder) convertView.getTag();
        }

        DownLoadBean item = getItem(position);
        holder.cb_item.setChecked(item.isChecked());
        // A bean with an empty image string gets the default package icon; otherwise the string is
        // parsed as a URI.
        if(StringUtil.isEmpty(item.getImg())){
            holder.iv_logo.setImageResource(R.mipmap.icon_download_apk);
        }else{
            holder.iv_logo.setImageURI(Uri.parse(item.getImg()));
        }
        holder.tv_title.setText(item.getTitle());
        holder.tv_curr_size.setText(DownLoadFileUtils.FormatFileSize(item.getCurSize()));
        // The current-size and total-size views sit side by side, so the " / " prefix makes them
        // read as "current / total".
        holder.tv_file_size.setText(" / " + DownLoadFileUtils.FormatFileSize(item.getTotSize()));
        holder.tv_time.setText(item.getTime());

        // Rows are recycled, so checkbox visibility and checked state must be set on every call or
        // a reused row would keep its old values.
        holder.cb_item.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        holder.cb_item.setChecked(item.isChecked());
        // State codes as the controller sets them: 1 idle, 2 paused, 3 loading, 4 done, 5 failed,
        // 6 ready, 7 waiting for wifi. Any other code matches no case, so a recycled row keeps the
        // status styling from its earlier bean.
        switch (mList.get(position).getState()) {
            case 1:
                holder.onIdle(item);
                break;
            case 2:
                holder.onPause(item);
                break;
            case 3:
                holder.onLoading(item);
                break;
            case 4:
                holder.onSuccess();
                break;
            case 5:
                holder.onFail(item);
                break;
            case 6:
                holder.onRedy(item);
                break;
            case 7:
                holder.onWifiWaite(item);
                break;
        }
        return convertView;
    }


    /**
     * Inner, not static, so its methods can read the adapter's context for colors and drawables.
     */
    public class DownLoadViewHolder {

        private CheckBox cb_item;
        private ImageView iv_logo;
        private TextView tv_title;
        private TextView tv_curr_size;
        private TextView tv_file_size;
        private TextView tv_status;
        private TextView tv_time;
        private TextView tv_option_text;
        private ImageView iv_option_logo;
        private ProgressBar progressBar;

        public DownLoadViewHolder(View view) {
            super();
            cb_item = (CheckBox) view.findViewById(R.id.cb_item);
            iv_logo = (ImageView) view.findViewById(R.id.iv_file_logo);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            tv_curr_size = (TextView) view.findViewById(R.id.tv_curr_size);
            tv_file_size = (TextView) view.findViewById(R.id.tv_file_size);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_option_text = (TextView) view.findViewById(R.id.tv_option_text);
            iv_option_logo = (ImageView) view.findViewById(R.id.iv_option_logo);
            // A maximum of 100 lets the bean's progress, a whole percentage, be passed in
            // unchanged.
            progressBar.setMax(100);
        }

        /**
         * 空闲 (红色）
         */
        public void onIdle(DownLoadBean bean) {
            // State 1: red status and progress bar, with the option button offering a restart from
            // the stored progress.
            tv_status.setText(R.string.download_cancel);
            tv_status.setTextColor(context.getResources().getColor(R.color.download_red));
            tv_curr_size.setTextColor(context.getResources().getColor(R.color.download_red));
            iv_option_logo.setImageResource(R.mipmap.btn_download_start);
            tv_option_text.setText(R.string.download_restart);
            tv_option_text.setTextColor(context.getResources().getColor(R.color.download_red));
            progressBar.setProgress(bean.getProgress());
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_pb_red));
        }

        /**
         * 等待中 (绿色）
         */
        public void onRedy(DownLoadBean bean) {
            // State 6: same button and green bar as loading, but the status shows a waiting text
            // instead of a speed.
            tv_status.setText(R.string.waiting);
            tv_status.setTextColor(context.getResources().getColor(R.color.download_gray));
            tv_curr_size.setTextColor(context.getResources().getColor(R.color.download_green));
            iv_option_logo.setImageResource(R.mipmap.btn_download_pause);
            tv_option_text.setText(R.string.pause);
            tv_option_text.setTextColor(context.getResources().getColor(R.color.download_gray));
            progressBar.setProgress(bean.getProgress());
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_pb_green));
        }


        /**
         * 下载中 (绿色）
         */
        public void onLoading(DownLoadBean bean) {
            // State 3: the status shows the bean's speed formatted as a file size with "/s"
            // appended.
            tv_status.setText(DownLoadFileUtils.FormatFileSize(bean.getSpeed()) + "/s");
            tv_status.setTextColor(context.getResources().getColor(R.color.download_gray));
            tv_curr_size.setTextColor(context.getResources().getColor(R.color.download_green));
            iv_option_logo.setImageResource(R.mipmap.btn_download_pause);
            tv_option_text.setText(R.string.pause);
            tv_option_text.setTextColor(context.getResources().getColor(R.color.download_gray));
            progressBar.setProgress(bean.getProgress());
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_pb_green));
        }

        /**
         * 暂停 (红色）
         */
        public void onPause(DownLoadBean bean) {
            // State 2: red styling, with the option button offering to go on.
            tv_status.setText(R.string.paused);
            tv_status.setTextColor(context.getResources().getColor(R.color.download_red));
            tv_curr_size.setTextColor(context.getResources().getColor(R.color.download_red));
            iv_option_logo.setImageResource(R.mipmap.btn_download_start);
            tv_option_text.setText(R.string.go_on);
            tv_option_text.setTextColor(context.getResources().getColor(R.color.download_red));
            progressBar.setProgress(bean.getProgress());
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_pb_red));
        }

        /**
         * wifi等待 （红色）
         */
        public void onWifiWaite(DownLoadBean bean) {
            // State 7: the status uses the same paused text as state 2; only the option text says
            // it waits for wifi.
            tv_status.setText(R.string.paused);
            tv_status.setTextColor(context.getResources().getColor(R.color.download_red));
            tv_curr_size.setTextColor(context.getResources().getColor(R.color.download_red));
            iv_option_logo.setImageResource(R.mipmap.btn_download_start);
            tv_option_text.setText(R.string.wait_for_wifi);
            tv_option_text.setTextColor(context.getResources().getColor(R.color.download_red));
            progressBar.setProgress(bean.getProgress());
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_pb_red));
        }

        /**
         * 下载完成 （绿）
         */
        public void onSuccess() {
            // State 4 takes no bean: the bar is forced to 100 because the controller resets the
            // bean's progress to 0 on success.
            tv_status.setText(R.string.completed);
            tv_status.setTextColor(context.getResources().getColor(R.color.download_green));
            tv_curr_size.setTextColor(context.getResources().getColor(R.color.download_green));
            iv_option_logo.setImageResource(R.mipmap.btn_download_open);
            tv_option_text.setText(R.string.open);
            tv_option_text.setTextColor(context.getResources().getColor(R.color.download_green));
            progressBar.setProgress(100);
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_pb_green));
        }

        /**
         * 下载失败 (红色）
         */
        public void onFail(DownLoadBean bean) {
            // State 5: red styling, with the option button offering a retry from the last stored
            // progress.
            tv_status.setText(R.string.download_failure);
            tv_status.setTextColor(context.getResources().getColor(R.color.download_red));
            tv_curr_size.setTextColor(context.getResources().getColor(R.color.download_red));
            iv_option_logo.setImageResource(R.mipmap.btn_download_start);
            tv_option_text.setText(R.string.retry);
            tv_option_text.setTextColor(context.getResources().getColor(R.color.download_red));
            progressBar.setProgress(bean.getProgress());
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_pb_red));
        }
    }
}
