/*
 * Pairs a skill_level with a list of PriceModel tiers, and each tier ties a skill_level_limit to a
 * unit_price and a description.
 */
package cn.fendedex.assistant.http.pwvo.model;

import java.util.List;

public class ChoosePriceModel {

    /**
     * skill_level : 1
     * unit_price_list : [{"skill_level_limit":0,"limit_desc":"1星以上100","unit_price":100},{"skill_level_limit":1,"limit_desc":"2星以上90","unit_price":90},{"skill_level_limit":2,"limit_desc":"3星以上80","unit_price":80},{"skill_level_limit":3,"limit_desc":"4星以上70","unit_price":70},{"skill_level_limit":4,"limit_desc":"","unit_price":60},{"skill_level_limit":5,"limit_desc":"","unit_price":50},{"skill_level_limit":6,"limit_desc":"","unit_price":40},{"skill_level_limit":7,"limit_desc":"","unit_price":30}]
     */

    private int skill_level;
    /**
     * Nothing here picks a tier for skill_level. The list is returned as held, in the order it was
     * set, and is null until set.
     */
    private List<PriceModel> unit_price_list;

    public int getSkill_level() {
        return skill_level;
    }

    public void setSkill_level(int skill_level) {
        this.skill_level = skill_level;
    }

    public List<PriceModel> getUnit_price_list() {
        return unit_price_list;
    }

    public void setUnit_price_list(List<PriceModel> unit_price_list) {
        this.unit_price_list = unit_price_list;
    }

}
