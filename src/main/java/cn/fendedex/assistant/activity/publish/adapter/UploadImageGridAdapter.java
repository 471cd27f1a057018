/*
 * Backs a grid of images being uploaded, with one cell per ImageUploadEntity plus a trailing "add"
 * cell that getCount accounts for. Image cells decode the file at the entity's source path and
 * show its upload progress on a RoundProgressBar. Tapping a cell's delete button removes the same
 * position from the static BitmapUtil.pathList and from the adapter's list, refreshes the grid,
 * then reports the position to the OnImageDeletedListener. Because both lists are removed by the
 * same index, they must be kept index-aligned by whoever fills them.
 */
package cn.fendedex.assistant.activity.publish.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.image.ImageUploadEntity;
import cn.fendedex.assistant.util.BitmapUtil;
import cn.fendedex.assistant.widget.RoundProgressBar;

import java.util.List;

public class UploadImageGridAdapter extends BaseAdapter {
    private List<ImageUploadEntity> imageUploadList;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private Context context;
    private LayoutInflater inflater;

    private OnImageDeletedListener onImageDeletedListener;

    /**
     * Keeps the caller's list by reference, so entries the caller adds show up after
     * notifyDataSetChanged.
     */
    public UploadImageGridAdapter(Context context, List<ImageUploadEntity> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.imageUploadList = list;
    }

    @Override
    public int getCount() {
        // For example, 3 images give 4 cells: positions 0–2 are images and position 3 is the add
        // cell.
        return imageUploadList.size() + 1;// 多出一个添加按钮
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so callers read entries from the list they passed in rather than through
        // getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call instead of reusing convertView, so no listener or
        // visibility state from another row carries over.
        convertView = inflater.inflate(R.layout.item_upload_image, null);
        ImageView imageItem = convertView.findViewById(R.id.item_grid_image);
        ImageButton deleteButton = convertView.findViewById(R.id.item_delete_view);
        RoundProgressBar progressBar = convertView.findViewById(R.id.progress_wheel);
        // The add cell's position always equals the list size; when 20 images are present it sits
        // at position 20 and its image is hidden below.
        if (position == imageUploadList.size()) {
            deleteButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            imageItem.setScaleType(ImageView.ScaleType.CENTER);//这里指的是添加button的显示方式
            Bitmap mStartPhotoBtn = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.add_image);

            imageItem.setImageBitmap(mStartPhotoBtn);
            // 图片数量达到上限时隐藏添加按钮
            if (position == 20) {
                imageItem.setVisibility(View.GONE);
            }
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            imageItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageItem.setImageBitmap(BitmapFactory.decodeFile(imageUploadList.get(position).getSourcePath()));
            Log.i("-----imageUploadList.get(position).getProgress()-----", "progress:" + imageUploadList.get(position).getProgress());
            // Progress is read from the entity at bind time, so the bar only moves when the grid
            // is refreshed.
            progressBar.setProgress(imageUploadList.get(position).getProgress());
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position captured here is the one bound when the view was built; after
                // removal, notifyDataSetChanged rebinds every cell so later positions shift down
                // by one.
                if (BitmapUtil.pathList.size() > 0) {
                    BitmapUtil.pathList.remove(position);
                    imageUploadList.remove(position);
                    notifyDataSetChanged();
                    if (onImageDeletedListener != null) {
                        // The listener is called after the data and grid are already updated and
                        // receives the index that was removed.
                        onImageDeletedListener.onImageDeleted(position);
                    }
                }
            }
        });
        return convertView;
    }

    public void setOnImageDeletedListener(OnImageDeletedListener listener) {
        this.onImageDeletedListener = listener;
    }

    public interface OnImageDeletedListener {
        void onImageDeleted(int position);
    }
}
