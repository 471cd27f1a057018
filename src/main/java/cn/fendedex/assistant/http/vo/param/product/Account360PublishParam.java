/*
 * Public fields describing a product to publish for sale: game, server, price, subtype, images,
 * details, contact details, title, merchant id, filters and two attribute lists. Callers assign
 * the fields directly, and nothing here validates them.
 */
package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.entity.product.ProductListFilter;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.vo.param.coin.CoinRemoteDataBean;

import java.util.List;

public class Account360PublishParam extends BaseParam {

	// 商品所属游戏id
	public String game_id;
	// 商品所属游戏区服id
	public String server_id;
	// 商品价格
	public String product_price;
	// 商品子类型id
	public String product_subtype_id;
	// 商品真实图片集合
	public List<String> image_list;
	// 商品详情
	public String product_info;
	// 其他联系方法--qq
	public String qq;
	public String qid;
	// 其他联系方法--手机
	public String mobile;
	// 商品标题
	public String product_title;
	// 商家id
	public int uid;
	// 筛选条件，卖家自定义属性
	public List<ProductListFilter> filter_list;
	// 商品属性
	public List<CoinRemoteDataBean> product_attrs;
	public int validity_day;
	public String product_id;
	/**
	 * Uses the same CoinRemoteDataBean element type as product_attrs but is a separate list, null
	 * until assigned.
	 */
	public List<CoinRemoteDataBean> seller_attrs;

}
