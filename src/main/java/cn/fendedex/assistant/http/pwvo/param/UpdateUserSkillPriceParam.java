package cn.fendedex.assistant.http.pwvo.param;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * Narrows an update to a single offering's price, holding just a user skill id and a new unit
 * price.
 */
public class UpdateUserSkillPriceParam extends BaseParam {
    private int user_skill_id;
    /**
     * The price is an int with no bounds check, so zero or negative values are held as given.
     */
    private int unit_price;

    public int getUser_skill_id() {
        return user_skill_id;
    }

    public void setUser_skill_id(int user_skill_id) {
        this.user_skill_id = user_skill_id;
    }

    public int getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(int unit_price) {
        this.unit_price = unit_price;
    }
}
