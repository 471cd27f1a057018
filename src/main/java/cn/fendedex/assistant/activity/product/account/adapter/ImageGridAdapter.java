/*
 * Backs a selectable photo grid: each cell shows an image loaded through a BitmapCache, a
 * selection badge and, when fromApp is set, a preview button. Selection state lives both in each
 * ImageItem's isSelected flag and in the static BitmapUtil.tempList of image paths, which this
 * adapter reads when binding and updates on every tap. A tap that would go past maxEnableUpload
 * selections posts message 0 to the supplied Handler instead, and every tap notifies the optional
 * TextCallback so the host can refresh its display.
 */
package cn.fendedex.assistant.activity.product.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.PhotoViewActivity;
import cn.fendedex.assistant.entity.image.ImageItem;
import cn.fendedex.assistant.util.BitmapCache;
import cn.fendedex.assistant.util.BitmapUtil;
import cn.fendedex.assistant.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private List<ImageItem> dataList;
    private BitmapCache cache;
    private Handler mHandler;
    private int maxEnableUpload;
    private boolean fromApp;

    public ImageGridAdapter(Context context, List<ImageItem> dataList, Handler mHandler, int maxEnableUpload, boolean fromApp) {
        this.context = context;
        this.dataList = dataList;
        this.mHandler = mHandler;
        this.fromApp = fromApp;
        this.maxEnableUpload = maxEnableUpload;
        // Each adapter gets its own BitmapCache, and the callback field below is what draws its
        // results.
        cache = new BitmapCache();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class Holder {
        private ImageView imageView;
        private ImageView selected;
        public ImageView img_scale;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_image_grid, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
            holder.img_scale = (ImageView) convertView.findViewById(R.id.img_scale);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ImageItem item = dataList.get(position);
        // A path already in the shared tempList forces the item to selected, so earlier picks show
        // after a rebind; selection only ever turns on here, and clearing happens in the tap
        // handler.
        if (BitmapUtil.tempList.contains(item.imagePath)) {
            item.isSelected = true;
        }
        // The tag records which path this ImageView should show; the load callback compares
        // against it because a recycled view may be rebound before its earlier load finishes.
        holder.imageView.setTag(item.imagePath);
        cache.displayBmp(holder.imageView, item.thumbnailPath, item.imagePath, callback);
        if (item.isSelected) {
            holder.selected.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
        } else {
            holder.selected.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
        }

        // Listeners are reattached on every bind so a recycled cell acts on the current item and
        // position, not the one it was first built for.
        if(fromApp){
            holder.img_scale.setVisibility(View.VISIBLE);
            holder.img_scale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ImageGridAdapter.this.context, PhotoViewActivity.class);
                    ArrayList<String> urls = new ArrayList<>();
                    for(ImageItem imageItem : dataList) {
                        if(imageItem.thumbnailPath != null && !imageItem.thumbnailPath.equals("")) {
                            urls.add("file://" + imageItem.thumbnailPath);
                            Logger.info("==============", "thumbnailPath===============", imageItem.thumbnailPath );
                        }else{
                            urls.add("file://" + imageItem.imagePath);
                            Logger.info("==============", "imagePath===============", imageItem.imagePath);
                        }
                    }
                    intent.putExtra("isMore",true);
                    intent.putStringArrayListExtra("urls", urls);
                    intent.putExtra("pos", position);
                    // The cast below needs the adapter's context to be an Activity, or the
                    // transition call throws ClassCastException.
                    ImageGridAdapter.this.context.startActivity(intent);
                    ((Activity)ImageGridAdapter.this.context).overridePendingTransition(R.anim.a_scale_to_b_of_in_1, R.anim.a_to_b_of_out_1);
                }
            });
        }else{
            holder.img_scale.setVisibility(View.GONE);
        }

        // holder is assigned more than once, so the anonymous listener needs this effectively
        // final copy.
        final Holder finalHolder = holder;

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String select_path = item.imagePath;
                if (item.isSelected) {
                    item.isSelected = false;
                    finalHolder.selected.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
                    BitmapUtil.tempList.remove(select_path);
                } else {
                    // The cap counts the shared tempList, not this list: with maxEnableUpload 9
                    // and nine paths already held, tapping an unselected item changes nothing and
                    // only sends the Handler message.
                    if (BitmapUtil.tempList.size() < maxEnableUpload) {
                        item.isSelected = true;
                        finalHolder.selected.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
                        BitmapUtil.tempList.add(select_path);
                    } else {
                        Message.obtain(mHandler, 0).sendToTarget();
                    }
                }
                // Fires on select, on deselect and even when the cap blocked the tap; the argument
                // is always 0, so a listener must read the count itself, for example from
                // tempList.
                if(textcallback != null) {
                    textcallback.onListen(0);
                }
            }
        });

        return convertView;
    }

    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            // Only a non-null bitmap whose first extra parameter equals the view's current tag is
            // drawn; a mismatch means the view now belongs to another path, so the late bitmap is
            // dropped and logged.
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Log.e(TAG, "callback, bmp not match");
                }
            } else {
                Log.e(TAG, "callback, bmp null");

            }
        }

    };

    public static interface TextCallback
    {
        public void onListen(int count);
    }
    private TextCallback textcallback = null;
    public void setTextCallback(TextCallback listener)
    {
        textcallback = listener;
    }

}
