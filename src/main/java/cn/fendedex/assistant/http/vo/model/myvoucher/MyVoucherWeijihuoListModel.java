package cn.fendedex.assistant.http.vo.model.myvoucher;

import cn.fendedex.assistant.http.vo.model.other.TextLinkByTagModel.TextLink;
import java.io.Serializable;
import java.util.List;

public class MyVoucherWeijihuoListModel {
    private List<TextLink> coupon_link_list;
    private List<Voucher> coupon_list;
    private int nonactivated_count;
    private int useable_count;
    private boolean enable_sell;

    public List<TextLink> getCoupon_link_list() {
        return coupon_link_list;
    }

    public List<Voucher> getCoupon_list() {
        return coupon_list;
    }

    public int getNonactivated_count() {
        return nonactivated_count;
    }

    public int getUseable_count() {
        return useable_count;
    }

    public boolean isEnable_sell() {
        return enable_sell;
    }

    public static class Voucher implements Serializable {
        private String active_tip;
        private double amount;
        private String coupon_id;
        private int coupon_status;
        private String end_time;
        private String name;
        private String product_id;
        private int reference_price;
        private String remark;
        private double sell_price;
        private int source_type;
        private List<VoucherSupportGame> suit_game;
        private boolean can_sell;

        public String getActive_tip() {
            return active_tip;
        }

        public double getAmount() {
            return amount;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public int getCoupon_status() {
            return coupon_status;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getName() {
            return name;
        }

        public String getProduct_id() {
            return product_id;
        }

        public int getReference_price() {
            return reference_price;
        }

        public String getRemark() {
            return remark;
        }

        public double getSell_price() {
            return sell_price;
        }

        public int getSource_type() {
            return source_type;
        }

        public List<VoucherSupportGame> getSuit_game() {
            return suit_game;
        }

        public boolean isCan_sell() {
            return can_sell;
        }
    }

    public static class VoucherSupportGame implements Serializable {
        private String game_name;
        private String game_pic;
        private String game_id;

        public String getGame_name() {
            return game_name;
        }

        public String getGame_pic() {
            return game_pic;
        }

        public String getGame_id() {
            return game_id;
        }
    }
}
