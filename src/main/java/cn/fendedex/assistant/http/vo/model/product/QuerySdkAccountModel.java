/*
 * Holds the SDK accounts returned by a query. SdkAccount is an inner class, so each instance needs
 * an enclosing model.
 */
package cn.fendedex.assistant.http.vo.model.product;

import java.util.List;

public class QuerySdkAccountModel {

    public List<SdkAccount> sdk_accounts;

    public class SdkAccount {
        public String account_name;//用户名
        public String sdk_game_id;//绑定的游戏ID
        public String sdk_suid;//绑定游戏角色的SDK SUID
    }

}
