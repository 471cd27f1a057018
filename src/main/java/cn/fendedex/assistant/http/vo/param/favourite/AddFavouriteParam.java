/*
 * Request fields naming a user and the product to add as a favourite.
 */
package cn.fendedex.assistant.http.vo.param.favourite;

import cn.fendedex.assistant.http.base.BaseParam;

public class AddFavouriteParam extends BaseParam {

	public int uid;
    public String product_id;

}
