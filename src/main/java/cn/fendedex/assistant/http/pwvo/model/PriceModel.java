package cn.fendedex.assistant.http.pwvo.model;

/**
 * One row of ChoosePriceModel.unit_price_list.
 */
public class PriceModel {
    /**
     * skill_level_limit : 0
     * limit_desc : 1星以上100
     * unit_price : 100
     */

    private int skill_level_limit;
    /**
     * May be empty, as it is for limits 4 to 7 in the ChoosePriceModel sample.
     */
    private String limit_desc;
    private int unit_price;

    public int getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(int unit_price) {
        this.unit_price = unit_price;
    }

    public int getSkill_level_limit() {
        return skill_level_limit;
    }

    public void setSkill_level_limit(int skill_level_limit) {
        this.skill_level_limit = skill_level_limit;
    }

    public String getLimit_desc() {
        return limit_desc;
    }

    public void setLimit_desc(String limit_desc) {
        this.limit_desc = limit_desc;
    }

}
