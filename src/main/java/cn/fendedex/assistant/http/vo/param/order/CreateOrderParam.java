/*
 * Order-creation request with product, server, contact and user fields, preset to one item,
 * account_trade_type 1 and the app entrance. Only account is private, behind a setter and a
 * getter.
 */
package cn.fendedex.assistant.http.vo.param.order;

import cn.fendedex.assistant.http.base.BaseParam;

import java.util.Map;

public class CreateOrderParam extends BaseParam {

	/**
	 * Default value of order_entrance; a caller may assign the _fv variant instead.
	 */
	public final static String ORDER_ENTRANCE_APP = "app";
	public final static String ORDER_ENTRANCE_APP_FV = "app_fv";

    public String product_id;
    public String product_type_id;
    public String game_server_id;
    public int uid;
    public String contact_qq;
    public String contact_mobile;
    public String pfr;
    /**
     * Reached only through setAccount and getAccount, unlike the public fields around it.
     */
    private String account;//游戏账号

    // 值为空，支持苹果账号，android账号还是游戏账号，传该字段
    public Map<String, String> attrs;

    // 跳过实名认证,默认false
    public boolean skip_identify;

    /**
     * Starts at one unit unless the caller changes it.
     */
    public int buy_count = 1;
    public int account_trade_type = 1;

    public String order_entrance = ORDER_ENTRANCE_APP;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
