package cn.fendedex.assistant.http.vo.model.myvoucher;

import java.io.Serializable;
import java.util.List;

public class MyVoucherHistoryModel {
    private List<HistoryVoucher> coupon_list;

    public List<HistoryVoucher> getCoupon_list() {
        return coupon_list;
    }

    public static class HistoryVoucher implements Serializable {
        private String active_account;
        private String active_game;
        private double amount;
        private int coupon_status;
        private String end_time;
        private String name;
        private String opt_time;
        private double sell_price;
        private List<MyVoucherWeijihuoListModel.VoucherSupportGame> suit_game;

        public String getActive_account() {
            return active_account;
        }

        public String getActive_game() {
            return active_game;
        }

        public double getAmount() {
            return amount;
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

        public String getOpt_time() {
            return opt_time;
        }

        public double getSell_price() {
            return sell_price;
        }

        public List<MyVoucherWeijihuoListModel.VoucherSupportGame> getSuit_game() {
            return suit_game;
        }
    }
}
