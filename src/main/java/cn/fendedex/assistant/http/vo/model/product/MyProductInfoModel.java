/*
 * Holds a seller's view of one product, including its status, review and unshelve logs, insurance
 * and auth flags and question counts, all in public fields with no logic.
 */
package cn.fendedex.assistant.http.vo.model.product;

public class MyProductInfoModel {
    public String product_id;
    public String product_title;
    public String game_id;
    public String game_name;
    public String game_pic;
    public String server_id;
    public String server_name;
    public double product_price;
    public String product_info;
    public int trade_mode;
    public String product_type_id;
    public String product_subtype_id;
    public String product_subtype_name;
    public String channel_id;
    public String stock;
    public String kefu_help_url;
    public int coin_count;//coin_count>0 是元宝购买的商品
    public int seller_uid;
    /**
     * The img and image_list arrays are kept separately, and nothing in this class derives one
     * from the other.
     */
    public String img[];
    public String image_list[];
    public int product_status;//商品状态 0.未上架(未审核) 1.未上架(审核未通过) 2.未上架(卖家自主下架或已卖出) 3.上架(等待购买) 司法冻结
    public String verify_failure_log;
    public String unshelve_log;
    public boolean buy_insurance;
    public int insurance_status;
    public boolean need_auth;
    public boolean has_question;
    public int un_answer_count;

}
