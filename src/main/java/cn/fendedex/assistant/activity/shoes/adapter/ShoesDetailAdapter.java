/*
 * Feeds a list of product detail rows built from ViewDataItem entries, choosing a layout by each
 * item's type: a header block, a basic-info block, a section title, or one product image. Header
 * and basic-info rows hand the item's ProductInfoModel to ShoesVhHead and ShoesVhBasicInfo. Title
 * rows show the item's string, and image rows load one entry of the model's big-image array with
 * Fresco. Image rows resize to the loaded picture's aspect ratio and, when tapped, open
 * PhotoViewActivity with the whole image set. The item type decides both the layout and how
 * getData is cast, so each item's data must match its type.
 */
package cn.fendedex.assistant.activity.shoes.adapter;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.PhotoViewActivity;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.ViewHolder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShoesDetailAdapter extends BaseAdapter {

    /**
     * Values returned by ViewDataItem.getType; there is no type 1, and getView hands back the
     * recycled view unchanged for any value not listed here.
     */
    public static final int VIEW_TYPE_HEAD_INFO = 0;
    public static final int VIEW_TYPE_BASIC_INFO = 2;
    public static final int VIEW_TYPE_TITLE = 3;
    public static final int VIEW_TYPE_IMG = 4;

    BaseActivity activity;
    List<ViewDataItem> viewDatas;

    public ShoesDetailAdapter(BaseActivity activity, List<ViewDataItem> viewDatas) {
        this.activity = activity;
        this.viewDatas = viewDatas;

        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
    }

    @Override
    public int getCount() {
        return viewDatas == null ? 0 : viewDatas.size();
    }

    @Override
    public int getViewTypeCount() {
        // The list framework needs every getItemViewType result to be at least zero and below this
        // count, so item types must stay under 99.
        return 99;
    }

    @Override
    public int getItemViewType(int position) {
        // Recycled views are only passed back for rows of the same type, which lets each getView_
        // helper assume convertView came from its own layout.
        return getItem(position).getType();
    }

    @Override
    public ViewDataItem getItem(int position) {
        return viewDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        View view = null;
        switch (viewType) {
            case VIEW_TYPE_HEAD_INFO:
                view = getView_headInfo(position, convertView, parent);
                break;
            case VIEW_TYPE_IMG:
                view = getView_img(position, convertView, parent);
                break;
            case VIEW_TYPE_BASIC_INFO:
                view = getView_basicInfo(position, convertView, parent);
                break;
            case VIEW_TYPE_TITLE:
                view = getView_title(position, convertView, parent);
                break;

        }
        // For an unlisted type the passed-in convertView is returned, which is null when no view
        // is being recycled.
        return view == null ? convertView : view;
    }

    private View getView_headInfo(int position, View convertView, ViewGroup parent) {
        // Data is bound only when the row is first inflated; a recycled view is returned as it is.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_shoesdetail_head_info, null);
            new ShoesVhHead(activity, convertView).updateView((ProductInfoModel) getItem(position).getData());
        }
        return convertView;
    }

    private View getView_basicInfo(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_shoesdetail_basic_info, null);
            new ShoesVhBasicInfo(activity, convertView).updateView((ProductInfoModel) getItem(position).getData());
        }
        return convertView;
    }

    private View getView_title(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The title text is set on every call, so a recycled title view shows the current
            // item's string.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_goodsinfo_title, null);
        }

        // Title items carry a String as data; any other data type here throws ClassCastException.
        String name = (String) getItem(position).getData();
        TextView txtCardName = ViewHolder.get(convertView, R.id.tv_title);
        txtCardName.setText(name);

        return convertView;
    }

    /**
     * 获取Img Item视图
     */
    private View getView_img(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_goodsinfo_img, null);

            // The hierarchy is built once per inflated view, and the view is stored as the tag so
            // later calls reuse it without another lookup.
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.img);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(activity.getResources())
                    .setFadeDuration(300)
                    .setProgressBarImage(activity.getResources().getDrawable(R.drawable.loading_icon),
                            ScalingUtils.ScaleType.CENTER_INSIDE)
                    .setPlaceholderImage(activity.getResources().getDrawable(R.drawable.default_product_rectangle),
                            ScalingUtils.ScaleType.CENTER_CROP)
                    .setFailureImage(activity.getResources().getDrawable(R.drawable.default_product_rectangle),
                            ScalingUtils.ScaleType.CENTER_INSIDE)
                    .build();
            simpleDraweeView.setHierarchy(hierarchy);

            convertView.setTag(simpleDraweeView);
        }

        // getTypeIndex picks which entry of the big-image array this row shows, for example 2 for
        // the third image.
        final int paramsPos = getItem(position).getTypeIndex();
        final SimpleDraweeView simpleDraweeView = (SimpleDraweeView) convertView.getTag();

        BaseControllerListener controllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);

                ImageInfo imgInfo = (ImageInfo) imageInfo;

                int imgWidth = imgInfo.getWidth();
                int imgHeight = imgInfo.getHeight();

                // Keeps the image's aspect ratio at a width of the screen minus 20dp: with a 1080
                // px screen, dipToPx(20) returning 60 and an 800x1200 image, r is 1.5, expectW is
                // 1020 and expectH is 1530.
                float r = (float) imgHeight / imgWidth;
                int screenWidth = FendedexApp.getScreenWidth();
                int expectW = screenWidth - FendedexApp.dipToPx(20);
                int expectH = (int) (expectW * r);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(expectW, expectH);

                // The 10dp side margins add up to the 20dp taken off the width, so the image fills
                // the row between them.
                lp.setMargins(FendedexApp.dipToPx(10), FendedexApp.dipToPx(5), FendedexApp.dipToPx(10), FendedexApp.dipToPx(5));
                simpleDraweeView.setLayoutParams(lp);
            }
        };

        final ProductInfoModel productInfoModel = (ProductInfoModel) getItem(position).getData();
        // Throws ArrayIndexOutOfBoundsException if the type index is past the end of the model's
        // big-image array.
        String big_img = productInfoModel.getImgs_big()[paramsPos];

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(big_img))
                .build();
        simpleDraweeView.setController(controller);

        // A new listener is set on each bind, replacing the one left from the view's previous row.
        simpleDraweeView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, PhotoViewActivity.class);
            intent.putExtra("image_url", big_img);
            intent.putExtra("isMore", true);
            intent.putExtra("pos", paramsPos);
            // The viewer gets the full big-image list along with the tapped index, so it can page
            // onward from this image.
            intent.putStringArrayListExtra("urls", new ArrayList<String>(Arrays.asList(productInfoModel.getImgs_big())));
            // Screener images are passed only when the model has at least one; otherwise the
            // isOficalScreener and screenerList extras are left out.
            if (productInfoModel.system_img != null && productInfoModel.system_img.length > 0) {
                ArrayList<String> screenerList = new ArrayList<>();
                screenerList.addAll(Arrays.asList(productInfoModel.system_img));
                intent.putExtra("isOficalScreener", true);
                intent.putStringArrayListExtra("screenerList", screenerList);
            }
            activity.startActivity(intent);
            // Transition animations have to be set right after startActivity to apply to this
            // launch.
            activity.overridePendingTransition(R.anim.a_scale_to_b_of_in_1, R.anim.a_to_b_of_out_1);
        });
        return convertView;
    }


}
