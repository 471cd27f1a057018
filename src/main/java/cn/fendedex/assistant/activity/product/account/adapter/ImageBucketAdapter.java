package cn.fendedex.assistant.activity.product.account.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.image.ImageBucket;
import cn.fendedex.assistant.entity.image.ImageItem;
import cn.fendedex.assistant.util.BitmapCache;

import java.io.File;
import java.util.List;

/**
 * Grid of local photo albums: the first image as cover, the album (folder) name and its image count.
 */
public class ImageBucketAdapter extends BaseAdapter {
    private Activity act;
    private List<ImageBucket> dataList;
    private BitmapCache cache;

    public ImageBucketAdapter(Activity act, List<ImageBucket> dataList) {
        this.act = act;
        this.dataList = dataList;
        cache = new BitmapCache();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = act.getLayoutInflater().inflate(R.layout.item_image_bucket, null);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.image);
        ImageBucket item = dataList.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        ((TextView) convertView.findViewById(R.id.count)).setText("" + (item.imageList == null ? 0 : item.imageList.size()));
        if (item.imageList != null && item.imageList.size() > 0) {
            ImageItem cover = item.imageList.get(0);
            // The album is the folder holding its images.
            File folder = new File(cover.imagePath).getParentFile();
            name.setText(folder == null ? "" : folder.getName());
            // The tag lets the load callback drop a bitmap that arrives after the view was recycled.
            iv.setTag(cover.imagePath);
            cache.displayBmp(iv, cover.thumbnailPath, cover.imagePath, callback);
        } else {
            name.setText("");
            iv.setTag(null);
            iv.setImageBitmap(null);
        }
        return convertView;
    }

    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    };
}
