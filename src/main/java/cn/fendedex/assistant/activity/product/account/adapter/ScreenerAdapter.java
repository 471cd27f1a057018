/*
 * Lists screener images as full-width rows: each row's SimpleDraweeView loads its URI through a
 * Fresco controller whose listener resizes the view once the real image size is known, and tapping
 * a row opens PhotoViewActivity on that image with the whole list. The screen width is captured
 * once in the constructor and reused for every row.
 */
package cn.fendedex.assistant.activity.product.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.PhotoViewActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;

public class ScreenerAdapter extends BaseAdapter {
    private ArrayList<String> list;
    private int screenWidth;
    private Context context;
    private LayoutInflater inflater;
    public ScreenerAdapter(ArrayList<String> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        Point point = new Point();
        ((Activity)context).getWindowManager().getDefaultDisplay().getSize(point);
        screenWidth = point.x;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class ImageViewHolder {
        SimpleDraweeView simpleDraweeView;

        public ImageViewHolder(View convertView) {
            this.simpleDraweeView = (SimpleDraweeView)convertView.findViewById(R.id.image_view);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if(convertView != null) {
            holder = (ImageViewHolder)convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.image_view_viewpager_item, null);
            holder = new ImageViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The listener is replaced on each bind so a recycled row opens its current position; the
        // adapter's own list is passed as the urls extra.
        holder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhotoViewActivity.class);
                intent.putExtra("image_url", getItem(position));
                intent.putExtra("isMore", true);
                intent.putExtra("pos", position);
                intent.putStringArrayListExtra("urls", list);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.a_scale_to_b_of_in_1, R.anim.a_to_b_of_out_1);
            }
        });
        final ImageViewHolder finalHolder = holder;
        // Resize the image view to the screen width while keeping the image's aspect ratio
        BaseControllerListener<ImageInfo> baseControllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(s, imageInfo, animatable);
                ImageInfo info = (ImageInfo)imageInfo;
                int imageWeight = info.getWidth();
                int imageHeight = info.getHeight();
                // Height over width, so the scaled height keeps the image's proportions.
                float ratio = imageHeight / (float)imageWeight;
                // For a 1080 px screen where 20 dp is 60 px, the view is 1020 px wide; an 800 by
                // 600 image gives ratio 0.75 and a height of 765 px.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth - FendedexApp.dipToPx(20), (int)((screenWidth - FendedexApp.dipToPx(20))*ratio));
                // The 10 dp left and right margins add up to the 20 dp taken off the width, so
                // view plus margins equals the screen width; the bottom margin spaces the rows.
                params.setMargins(FendedexApp.dipToPx(10), 0, FendedexApp.dipToPx(10), FendedexApp.dipToPx(10));
                finalHolder.simpleDraweeView.setLayoutParams(params);

            }
        };
        // A new controller is built on every bind, so a recycled row starts loading its new URI
        // and gets resized again when that image arrives.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(baseControllerListener).setUri(Uri.parse(getItem(position))).build();
        holder.simpleDraweeView.setController(controller);
        return convertView;
    }
}
