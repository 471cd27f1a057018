package cn.fendedex.assistant.http.vo.model.myvoucher;

import java.util.List;

public class MyVoucherDetailModel {
    private double balance;
    private String beg_time;
    private String coupon_desc;
    private int coupon_type;
    private String detail_desc;
    private String end_time;
    private String name;
    private List<MyVoucherListModel.Game> suit_game;

    public double getBalance() {
        return balance;
    }

    public String getBeg_time() {
        return beg_time;
    }

    public String getCoupon_desc() {
        return coupon_desc;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public String getDetail_desc() {
        return detail_desc;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getName() {
        return name;
    }

    public List<MyVoucherListModel.Game> getSuit_game() {
        return suit_game;
    }
}
