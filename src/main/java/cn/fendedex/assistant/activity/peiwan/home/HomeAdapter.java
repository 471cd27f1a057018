package cn.fendedex.assistant.activity.peiwan.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.peiwan.skill.SkillsActivity;
import cn.fendedex.assistant.activity.peiwan.user.PwMyCouponActivity;
import cn.fendedex.assistant.http.pwvo.model.BannerModel;
import cn.fendedex.assistant.http.pwvo.model.SkillCate;
import cn.fendedex.assistant.util.MiscUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 陪玩首页列表。type：0 轮播，1 优惠券，2 导航标题，3 一行最多4个导航，4 推荐分类标题，5 推荐分类。
 */
class HomeAdapter extends BaseAdapter {
    private static final int[] NAVI_IDS = {R.id.img_navi1, R.id.img_navi2, R.id.img_navi3, R.id.img_navi4};

    private final Activity activity;
    private final List<HomeItem> items;

    HomeAdapter(Activity activity, List<HomeItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position).getData();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Object data = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (type) {
            case 0:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.pw_item_home_slider, parent, false);
                }
                ((ViewPager) convertView.findViewById(R.id.vp_slider)).setAdapter(new SliderAdapter((List<BannerModel>) data));
                break;
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.pw_item_home_coupon, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.txt_coupon)).setText(activity.getString(R.string.pw_home_coupon_num, (Integer) data));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity, PwMyCouponActivity.class));
                    }
                });
                break;
            case 2:
            case 4:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.pw_item_home_title, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.txt_title)).setText(type == 2 ? R.string.pw_home_navi_title : R.string.pw_home_cate_title);
                break;
            case 3:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.pw_item_home_navi, parent, false);
                }
                List<BannerModel> navis = (List<BannerModel>) data;
                for (int i = 0; i < NAVI_IDS.length; i++) {
                    SimpleDraweeView img = (SimpleDraweeView) convertView.findViewById(NAVI_IDS[i]);
                    if (i < navis.size()) {
                        bindBanner(img, navis.get(i));
                        img.setVisibility(View.VISIBLE);
                    } else {
                        img.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 5:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.pw_item_home_cate, parent, false);
                }
                final SkillCate cate = (SkillCate) data;
                ((SimpleDraweeView) convertView.findViewById(R.id.img_cate)).setImageURI(cate.getSkill_img() == null ? null : Uri.parse(cate.getSkill_img()));
                ((TextView) convertView.findViewById(R.id.txt_cate_name)).setText(cate.getSkill_name());
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, SkillsActivity.class);
                        intent.putExtra(SkillsActivity.SKILL_ID_EXTRA, cate.getSkill_id());
                        intent.putExtra(SkillsActivity.SKILL_NAME_EXTRA, cate.getSkill_name());
                        activity.startActivity(intent);
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * 图片点开banner指向的页面
     */
    private void bindBanner(SimpleDraweeView img, final BannerModel banner) {
        img.setImageURI(banner.image == null ? null : Uri.parse(banner.image));
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiscUtil.doTargetAction(activity, banner.target_type, banner.target_value);
            }
        });
    }

    private class SliderAdapter extends PagerAdapter {
        private final List<BannerModel> banners;

        SliderAdapter(List<BannerModel> banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView img = new SimpleDraweeView(activity);
            bindBanner(img, banners.get(position));
            container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
