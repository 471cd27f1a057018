/*
 * Holds one main_skill plus a skills list, both of the inner UserSkill type.
 */
package cn.fendedex.assistant.http.pwvo.model;

import java.util.List;

public class GetUserSkillListModel {

    /**
     * main_skill : {"user_skill_id":"12","skill_name":"bbbb","skill_unit":"1/b/c/b","unit_price":0,"highest_unit_price":0}
     * skills : [{"user_skill_id":"12","skill_name":"bbbb","skill_unit":"1/b/c/b","unit_price":0,"highest_unit_price":0,"user_skill_status":2},{"user_skill_id":"11","skill_name":"aaaa","skill_unit":"1/b/c/b","unit_price":0,"highest_unit_price":0,"user_skill_status":2}]
     */

    public UserSkill main_skill;
    /**
     * main_skill is a separate reference, and in the sample the same skill also appears in skills,
     * but nothing here keeps the two in step.
     */
    public List<UserSkill> skills;

    public class UserSkill{

        public int user_skill_id;
        public String skill_name;
        public String skill_unit;
        public int unit_price;
        public int highest_unit_price;
        public int user_skill_status;

    }
}
