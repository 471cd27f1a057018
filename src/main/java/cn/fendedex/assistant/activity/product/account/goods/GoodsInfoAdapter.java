/*
 * Renders a product detail page in a ListView from a flat list of ViewDataItem, where each item's
 * type picks one of ten row layouts and its data supplies the payload: a ProductInfoModel, a
 * String title or a GoodsQuestion. getView dispatches on the type to one builder per layout. Seven
 * builders bind content only when they inflate a new view, so a recycled convertView keeps its
 * first content, while the title, image and question rows rebind on every call. Tab changes and
 * the ask button are forwarded to the IListener from setListener. Image and screener taps start
 * their viewer activities directly.
 */
package cn.fendedex.assistant.activity.product.account.goods;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.PhotoViewActivity;
import cn.fendedex.assistant.activity.product.ScreenerActivity;
import cn.fendedex.assistant.entity.ViewDataItem;
import cn.fendedex.assistant.entity.product.ProductListFilter;
import cn.fendedex.assistant.http.vo.model.product.GoodsQuestion;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.util.StringUtil;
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

public class GoodsInfoAdapter extends BaseAdapter {

    /**
     * These are the values ViewDataItem.getType must return; any other type leaves v null in
     * getView.
     */
    public static final int VIEW_TYPE_HEAD_INFO = 0;
    public static final int VIEW_TYPE_TAB = 1;
    public static final int VIEW_TYPE_BASIC_INFO = 2;
    public static final int VIEW_TYPE_TITLE = 3;
    public static final int VIEW_TYPE_IMG = 4;
    public static final int VIEW_TYPE_IMG_MORE = 5;
    public static final int VIEW_TYPE_ASK = 6;
    public static final int VIEW_TYPE_ASK_MORE = 7;
    public static final int VIEW_TYPE_SELL_INFO = 8;
    public static final int VIEW_TYPE_COMMENT = 9;

    BaseActivity activity;
    List<ViewDataItem> viewDatas;
    /**
     * May stay null; every callback checks it at click time, so a late setListener still takes
     * effect.
     */
    IListener listener;

    public GoodsInfoAdapter(BaseActivity activity, List<ViewDataItem> viewDatas) {
        super();
        this.activity = activity;
        this.viewDatas = viewDatas;

        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
    }

    @Override
    public int getCount() {
        return viewDatas == null ? 0 : viewDatas.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item, and by the ListView contract it must lie in 0 to
        // getViewTypeCount() minus one.
        return getItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool for each type, so with room for 99 types a
        // convertView always has the layout of the row's own type, which the builders rely on.
        return 99;
    }

    @Override
    public ViewDataItem getItem(int position) {
        return viewDatas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEAD_INFO:
                v = getView_headInfo(position, convertView, parent);
                break;
            case VIEW_TYPE_TAB:
                v = getView_tab(position, convertView, parent);
                break;
            case VIEW_TYPE_TITLE:
                v = getView_title(position, convertView, parent);
                break;
            case VIEW_TYPE_BASIC_INFO:
                v = getView_basicInfo(position, convertView, parent);
                break;
            case VIEW_TYPE_IMG:
                v = getView_img(position, convertView, parent);
                break;
            case VIEW_TYPE_IMG_MORE:
                v = getView_imgMore(position, convertView, parent);
                break;
            case VIEW_TYPE_ASK:
                v = getView_ask(position, convertView, parent);
                break;
            case VIEW_TYPE_ASK_MORE:
                v = getView_askMore(position, convertView, parent);
                break;
            case VIEW_TYPE_SELL_INFO:
                v = getView_sellInfo(position, convertView, parent);
                break;
            case VIEW_TYPE_COMMENT:
                v = getView_comment(position, convertView, parent);
                break;
        }

        return v;
    }

    private View getView_headInfo(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.item_goodsinfo_head_info, null);
            // The holder is created and bound once, when the view is inflated.
            ViewHolderHeadInfo holder = new ViewHolderHeadInfo(activity, v);

            ViewDataItem vd = getItem(position);
            ProductInfoModel productInfoModel = (ProductInfoModel) vd.getData();
            holder.updateView(productInfoModel);
        }
        return v;
    }

    private View getView_tab(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.item_goodsinfo_tab, null);
            RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.rg_tab);
            RadioButton commentRb = (RadioButton) v.findViewById(R.id.comment_rb);
            ProductInfoModel productInfoModel = (ProductInfoModel) getItem(position).getData();
            // Appends R.string.kuohao_d, formatted with the total, to the existing button label
            // only when the total is positive.
            if (productInfoModel.comment_total > 0) {//评论总数大于零
                String dajiashuo = activity.getString(R.string.kuohao_d, productInfoModel.comment_total);
                commentRb.setText(commentRb.getText().toString() + dajiashuo);
            }
            // Checking comment_rb reports position 1, and any other button reports 0.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                int selectPos = 0;
                if (checkedId == R.id.comment_rb) {
                    selectPos = 1;
                }
                if (listener != null) {
                    listener.onSwitchTab(selectPos);
                }
            });
        }
        return v;
    }

    private View getView_title(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.item_goodsinfo_title, null);
        }

        ViewDataItem vd = getItem(position);
        String title = (String) vd.getData();

        // The title is set on every call, so a reused row shows this item's text.
        TextView tvTitle = ViewHolder.get(v, R.id.tv_title);
        tvTitle.setText(title);

        return v;
    }

    private View getView_basicInfo(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.item_goodsinfo_basic_info, null);
            ViewHolderBasicInfo holder = new ViewHolderBasicInfo(activity, v);
            ViewDataItem vd = getItem(position);
            ProductInfoModel productInfoModel = (ProductInfoModel) vd.getData();
            holder.updateView(productInfoModel);
        }
        return v;
    }

    private View getView_img(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.item_goodsinfo_img, null);
            SimpleDraweeView ivImg = (SimpleDraweeView) v.findViewById(R.id.img);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(activity.getResources())
                    .setFadeDuration(300)
                    .setProgressBarImage(activity.getResources().getDrawable(R.drawable.loading_icon), ScalingUtils.ScaleType.CENTER_INSIDE)
                    .setPlaceholderImage(activity.getResources().getDrawable(R.drawable.default_product_rectangle),
                            ScalingUtils.ScaleType.CENTER_CROP)
                    .setFailureImage(activity.getResources().getDrawable(R.drawable.default_product_rectangle),
                            ScalingUtils.ScaleType.CENTER_INSIDE)
                    .build();

            ivImg.setHierarchy(hierarchy);
            // The hierarchy is built once per new view, and keeping the drawee as the tag lets
            // reused rows skip the lookup and setup.
            v.setTag(ivImg);
        }

        ViewDataItem vd = getItem(position);
        // Picks which entry of getImgs_big this row shows.
        int pos = vd.getTypeIndex();

        SimpleDraweeView ivImg = (SimpleDraweeView) v.getTag();

        // Once the image loads, the view width becomes the screen width minus 20dp and the height
        // keeps the image's ratio; a 800x600 image on a 1080px screen at density 3 gets 1020px by
        // 765px.
        BaseControllerListener baseControllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                ImageInfo info = (ImageInfo) imageInfo;

                int w = info.getWidth();
                int h = info.getHeight();
                float scale = h * 1.0f / w;

                int dptoPx5 = FendedexApp.dipToPx(5);
                int dptoPx10 = FendedexApp.dipToPx(10);
                int maxW = FendedexApp.getScreenWidth() - FendedexApp.dipToPx(20);
                int lw = maxW;
                int lh = (int) (lw * scale);

                LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(lw, lh);
                // 10dp on the left and right, matching the 20dp taken from the width, plus 5dp
                // above and below.
                lparam.setMargins(dptoPx10, dptoPx5, dptoPx10, dptoPx5);
                ivImg.setLayoutParams(lparam);
            }
        };

        ProductInfoModel productInfoModel = (ProductInfoModel) vd.getData();
        String imgName = productInfoModel.getImgs_big()[pos];

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(baseControllerListener)
                .setUri(Uri.parse(imgName))
                .build();

        ivImg.setController(controller);
        // The listener is replaced on each bind, so it captures this row's pos and image URL.
        ivImg.setOnClickListener(v1 -> {
            Intent intent = new Intent(activity, PhotoViewActivity.class);
            intent.putExtra("image_url", imgName);
            intent.putExtra("isMore", true);
            intent.putExtra("pos", pos);
            // The viewer gets every big image and the start position pos, so it can page through
            // all of them.
            ArrayList<String> imgBigs = new ArrayList<>(Arrays.asList(productInfoModel.getImgs_big()));
            intent.putStringArrayListExtra("urls", imgBigs);

            // The official screener images are added only when system_img is non-null and
            // non-empty.
            if (productInfoModel.system_img != null && productInfoModel.system_img.length > 0) {
                List<String> screenerList = new ArrayList<String>();
                screenerList.addAll(Arrays.asList(productInfoModel.system_img));
                intent.putExtra("isOficalScreener", true);
                intent.putStringArrayListExtra("screenerList", (ArrayList<String>) screenerList);
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.a_scale_to_b_of_in_1, R.anim.a_to_b_of_out_1);
        });

        return v;
    }

    private View getView_imgMore(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.item_goodsinfo_img_more, null);
            ProductInfoModel productInfoModel = (ProductInfoModel) getItem(position).getData();

            TextView bt_screener = ViewHolder.get(v, R.id.bt_screener);
            // system_img must be non-null here, because its length goes into the button label.
            bt_screener.setText(FendedexApp.getContext().getString(R.string.show_screener_tip_bottom, productInfoModel.system_img.length));
            bt_screener.setOnClickListener(v1 -> {
                Intent intent = new Intent(activity, ScreenerActivity.class);
                List<String> lists = new ArrayList<String>();
                lists.addAll(Arrays.asList(productInfoModel.system_img));
                intent.putStringArrayListExtra("urls", (ArrayList<String>) lists);
                activity.startActivity(intent);
            });
        }
        return v;
    }

    private View getView_ask(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.item_goodsinfo_ask, null);
        }

        GoodsQuestion goodsQuestion = (GoodsQuestion) getItem(position).getData();

        TextView tv_ask = ViewHolder.get(v, R.id.tv_ask);
        TextView tv_answer = ViewHolder.get(v, R.id.tv_answer);
        ImageView iv_kf = ViewHolder.get(v, R.id.iv_kf);

        tv_ask.setText(goodsQuestion.question);
        tv_answer.setText(goodsQuestion.answer);
        // Question type 0 shows the icon, and any other type hides it.
        iv_kf.setVisibility(goodsQuestion.type == 0 ? View.VISIBLE : View.GONE);

        return v;
    }

    private View getView_askMore(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.item_goodsinfo_ask_more, null);
            v.findViewById(R.id.btn_ask).setOnClickListener(v1 -> {
                if (listener != null) {
                    listener.onAsk();
                }
            });
        }
        return v;
    }

    private View getView_sellInfo(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.item_goodsinfo_sell_info, null);
            TextView sellerInfoView = (TextView) v.findViewById(R.id.seller_info_view);
            TextView sellerOnlineView = (TextView) v.findViewById(R.id.seller_online_view);

            TextView sellerOnlineView_Official = (TextView) v.findViewById(R.id.seller_online_view_official);
            TextView sellerSuccessInfoView = (TextView) v.findViewById(R.id.seller_success_info_view);

            ProductInfoModel productInfoModel = (ProductInfoModel) getItem(position).getData();
            // An empty nickname falls back to a fixed "卖家" label.
            if (StringUtil.isEmpty(productInfoModel.seller_user_nick_name)) {
                sellerInfoView.setText("卖家");
            } else {
                sellerInfoView.setText(productInfoModel.seller_user_nick_name);
            }
            if (productInfoModel.seller_user_sell_count > 0) {
                sellerSuccessInfoView.setVisibility(View.VISIBLE);
                sellerSuccessInfoView.setText(FendedexApp.getContext().getString(R.string.yichenggonfchushou_d, productInfoModel.seller_user_sell_count));
            } else {
                sellerSuccessInfoView.setVisibility(View.GONE);
            }
            // Uses the first filter with key "seller_online_time"; with no match the online view
            // keeps its layout text.
            List<ProductListFilter> list = productInfoModel.getFilter_list();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    String key = list.get(i).getKey();
                    String values = list.get(i).getValue();

                    if ("seller_online_time".equals(key)) {
                        sellerOnlineView.setText(FendedexApp.getContext().getString(R.string.maijiazaixianshijianmaohao_s, values));
                        break;
                    }
                }
            }

            // The 8868 check takes precedence over isOfficial_ch_product, and both swap the
            // online-time line for an official notice.
            if (productInfoModel.is_8868_official_ch()) {
                sellerOnlineView.setVisibility(View.GONE);
                sellerOnlineView_Official.setVisibility(View.VISIBLE);
                sellerOnlineView_Official.setText("8868官方账号，系统自动清绑交易，无需联系卖家");
            } else if (productInfoModel.isOfficial_ch_product()) {
                sellerOnlineView.setVisibility(View.GONE);
                sellerOnlineView_Official.setVisibility(View.VISIBLE);
                sellerOnlineView_Official.setText("官方合作账号，系统自动清绑交易，无需联系卖家");
            } else {
                // In this branch the normal online view keeps its layout visibility.
                sellerOnlineView_Official.setVisibility(View.GONE);
            }
        }
        return v;
    }

    private View getView_comment(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.item_goodsinfo_comment, null);
            ViewHolderComment holder = new ViewHolderComment(activity, v);
            ProductInfoModel productInfoModel = (ProductInfoModel) getItem(position).getData();
            holder.updateView(productInfoModel);
        }
        return v;
    }

    /**
     * Can be called after rows exist, because the click lambdas read the field only when clicked.
     */
    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public interface IListener {
        void onSwitchTab(int pos);

        void onAsk();
    }
}
