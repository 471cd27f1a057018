/*
 * Holds six integer counts of favourite products, split by kind: account, dl, coin, equip, coupon
 * and sc. Each count is a primitive int, so a count that was never set reads as 0 rather than
 * null. The getters and setters pass values through unchanged with no range check, so a negative
 * number is stored as given.
 */
package cn.fendedex.assistant.http.vo.model.favourite;

public class FavouriteItemCountModel {

    /**
     * The declared order differs from the getter order, where sc comes first; neither order
     * affects behaviour.
     */
    private int account_product_count;
    private int dl_product_count;
    private int coin_product_count;
    private int equip_product_count;
    private int coupon_product_count;
    private int sc_product_count;


    public int getSc_product_count() {
        return sc_product_count;
    }

    public void setSc_product_count(int sc_product_count) {
        this.sc_product_count = sc_product_count;
    }

    public int getAccount_product_count() {
        return account_product_count;
    }

    public void setAccount_product_count(int account_product_count) {
        this.account_product_count = account_product_count;
    }

    public int getDl_product_count() {
        return dl_product_count;
    }

    public void setDl_product_count(int dl_product_count) {
        this.dl_product_count = dl_product_count;
    }

    public int getCoin_product_count() {
        return coin_product_count;
    }

    public void setCoin_product_count(int coin_product_count) {
        this.coin_product_count = coin_product_count;
    }

    public int getEquip_product_count() {
        return equip_product_count;
    }

    public void setEquip_product_count(int equip_product_count) {
        this.equip_product_count = equip_product_count;
    }

    public int getCoupon_product_count() {
        return coupon_product_count;
    }

    public void setCoupon_product_count(int coupon_product_count) {
        this.coupon_product_count = coupon_product_count;
    }
}
