/*
 * Holds the values for a product list query: type and product ids, a paging start and size, lists
 * of where conditions, sort orders and filters, several int flags, a keyword, and channel, game,
 * package and account strings. All fields are private. Most have a getter and setter, but five of
 * them can only be set. seller_uid is the only field that starts with a non-default value, read
 * when the object is built.
 */
package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.FendedexApp;
import cn.fendedex.assistant.entity.product.ProductListCondition;
import cn.fendedex.assistant.entity.product.ProductListFilter;
import cn.fendedex.assistant.entity.product.ProductListOrder;
import cn.fendedex.assistant.http.base.BaseParam;

import java.util.List;

public class ProductListRequestParam extends BaseParam {
    /**
     * 商品类型id(onsale.product_type_id)
     */
    private String product_type_id;
    /**
     * 非空时,返回商品详情：onsale.product_id
     */
    private String product_id;
    /**
     * 起始序号
     */
    private int start_no;
    /**
     * 分页大小
     */
    private int page_size;
    /**
     * 指定查询条件：商品属性id(onsale.product_subtype_id) <br/>
     * 商品所属游戏id(onsale.game_id)  <br/>
     *
     */
    private List<ProductListCondition> sel_where;
    /**
     * 排序：list<onsale.product_attr>
     */
    private List<ProductListOrder> sel_order;
    /**
     * 筛选：list<onsale.product_attr>
     */
    private List<ProductListFilter> sel_filter;
    /**
     * 精品抽查标识(onsale.is_official)
     */
    private int is_official;
    /**
     * 是否支持客服安全审核标识
     */
    private int is_support_kefu_screen;
    /**
     * 是否支持先使用后付款标识
     */
    private int xc_promotion;
    /**
     * 是否支持可退款标识
     */
    private int get_back_return_money;
    /**
     * 搜索关键字
     */
    private String key_word;
    /**
     * 是否通用优惠券
     */
    private int is_general_coupon;

    /**
     * channel_id, game_id, package_code and sd_account carry no comments and stay null until their
     * setters run.
     */
    private String channel_id;

    /**
     * Separate from any game condition inside sel_where; the two are set independently, and
     * nothing here keeps them in step.
     */
    private String game_id;

    private String package_code;

    private String sd_account;

    /**
     * 渠道标识：卖家id
     */
    private int seller_uid = FendedexApp.getShopSellerUId();

    public String getSd_account() {
        return sd_account;
    }

    public void setSd_account(String sd_account) {
        this.sd_account = sd_account;
    }

    public String getPackage_code() {
        return package_code;
    }

    public void setPackage_code(String package_code) {
        this.package_code = package_code;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * Returns the value read from FendedexApp.getShopSellerUId() when this instance was created,
     * unless setSeller_uid replaced it.
     */
    public int getSeller_uid() {
        return seller_uid;
    }

    public void setSeller_uid(int seller_uid) {
        // Replaces the value taken at construction; whichever value was set last is what
        // getSeller_uid returns.
        this.seller_uid = seller_uid;
    }

    public String getProduct_type_id() {
        return product_type_id;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public int getStart_no() {
        return start_no;
    }

    public void setStart_no(int start_no) {
        // Stored as given without any range check; like page_size, it is 0 until set.
        this.start_no = start_no;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public List<ProductListCondition> getSel_where() {
        return sel_where;
    }

    public void setSel_where(List<ProductListCondition> sel_where) {
        // Stores the caller's list reference rather than a copy, so adding conditions to that list
        // later changes this request too; the same holds for sel_order and sel_filter.
        this.sel_where = sel_where;
    }

    public List<ProductListOrder> getSel_order() {
        return sel_order;
    }

    public void setSel_order(List<ProductListOrder> sel_order) {
        this.sel_order = sel_order;
    }

    public List<ProductListFilter> getSel_filter() {
        return sel_filter;
    }

    public void setSel_filter(List<ProductListFilter> sel_filter) {
        this.sel_filter = sel_filter;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * The read accessor for is_official is named is_official() instead of following the getX
     * pattern used by the other fields here.
     */
    public int is_official() {
        return is_official;
    }

    public void setIs_official(int is_official) {
        this.is_official = is_official;
    }

    /**
     * This setter and the four below have no matching getters, so these values can only be written
     * through this class.
     */
    public void setIs_support_kefu_screen(int is_support_kefu_screen) {
        this.is_support_kefu_screen = is_support_kefu_screen;
    }

    public void setXc_promotion(int xc_promotion) {
        this.xc_promotion = xc_promotion;
    }

    public void setGet_back_return_money(int get_back_return_money) {
        this.get_back_return_money = get_back_return_money;
    }

    public void setKey_word(String key_word) {
        this.key_word = key_word;
    }

    public void setIs_general_coupon(int is_general_coupon) {
        this.is_general_coupon = is_general_coupon;
    }
}
