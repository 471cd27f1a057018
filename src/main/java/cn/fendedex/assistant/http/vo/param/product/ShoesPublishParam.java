package cn.fendedex.assistant.http.vo.param.product;

import cn.fendedex.assistant.http.base.BaseParam;

import java.util.List;

/**
 * The listing fields of Account360PublishParam without qq, qid or the attribute lists, plus
 * consignee and consignee_addr. The price is text.
 */
public class ShoesPublishParam extends BaseParam {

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
	// 商品标题
	public String product_title;
	// 商家id
	public int uid;
	// 联系电话
	public String mobile;
	// 收货人
	public String consignee;
	// 收货地址
	public String consignee_addr;

}
