/*
 * Holds the editable details of a seller's own product, mostly in public fields. Image data is
 * derived from the raw img array each time it is read: large and small URL arrays built through
 * FendedexUtil, and the image count.
 */
package cn.fendedex.assistant.http.vo.model.product;

import cn.fendedex.assistant.entity.product.ProductListFilter;
import cn.fendedex.assistant.http.vo.model.coin.CoinEditRemoteModel;
import cn.fendedex.assistant.util.FendedexUtil;

import java.util.List;

public class MyProductDetailModel {

    public String product_id;
    public String channel_id;
    public String channel_name;
    public String game_id;
    public String game_name;
    public String server_name;
    public String product_title;
    public String product_type_id;
    public String product_subtype_id;
    public String product_subtype_name;
    public String product_info;
    public int product_count;
    /**
     * Raw image URLs, the one source from which the small array, the large array and the count are
     * derived.
     */
    public String img[] ;
    private String imgs_small[];
    private String imgs_big[];
    public String server_group_id;
    public String package_code;
    public String server_id;
    public double product_price;
    public int validity_day;
    public String expire_time;
    public CoinEditRemoteModel attrs;
    public String game_account_name;
    public String game_account_passwd;
    public String game_account;
    public String game_user_level;
    public String game_role_name;
    public String game_safe_lock;
    public int trade_mode;
    public int coin_count;
    private int img_number;
    public String qq;
    public String mobile;
    public List<ProductListFilter> filter_list;
    public int position;
    public String seller_online_time;
    public String create_time;
    public int seller_uid;
    public String user_cmd;
    public boolean support_no_image;//是否支持无图发布

    /**
     * Rebuilds imgs_big from img on every call, so the result always follows the current img. When
     * img is null, the method returns whatever imgs_big already holds, which is null unless
     * something else set it.
     */
    public String[] getImgs_big() {
        if (img != null) {
            int length = img.length;
            //重置图片链接
            imgs_big = new String[length];
            for (int i = 0; i < length; i++) {
                imgs_big[i] = FendedexUtil.getLargeImageURL(img[i]);
            }
        }
        return imgs_big;
    }

    /**
     * Follows the same rebuild-on-every-call rule as getImgs_big, but uses
     * FendedexUtil.getSmallImageURL for each entry.
     */
    public String[] getImgs_small() {
        if (img != null) {
            int length = img.length;
            //重置图片链接
            imgs_small = new String[length];
            for (int i = 0; i < length; i++) {
                imgs_small[i] = FendedexUtil.getSmallImageURL(img[i]);
            }
        }
        return imgs_small;
    }

    /**
     * The count comes from img.length, not from the img_number field, which this class never
     * writes. A null img gives 0.
     */
    public int getImg_number() {
        if (img != null) {
            return img.length;
        }
        return 0;
    }

}
