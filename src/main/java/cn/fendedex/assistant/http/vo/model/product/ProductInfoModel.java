/*
 * Serializable model for a product detail page. It covers product, game, seller, shop, channel,
 * red-envelope, activity and question data, mostly in public fields. A few private flags are
 * exposed only through read-only accessors. The large and small image URL arrays are derived
 * lazily from img and then cached. getFilter_list turns raw filter key/value pairs into display
 * text, using the filter definitions from LocalDataHelper.getProductFilter().
 */
package cn.fendedex.assistant.http.vo.model.product;

import cn.fendedex.assistant.entity.product.ProductListFilter;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.util.FendedexUtil;
import cn.fendedex.assistant.util.LocalDataHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductInfoModel implements Serializable {
	public String product_id;
	public String source;
	public String source_url;
	public String product_title;
	public String substitute_genre;// 替代商品分类 0是 1否
	public String product_type_id;
	public String product_subtype_id;
	public String product_subtype_name;
	public int product_status;
	public int product_stock;
	public List<ProductTag> product_tags;

	public String game_id;
	public String game_name;
	public String game_pic;
	public String server_name;
	public String server_id;
	public int server_group_id;
	public double product_price;
	public double product_original_price;// 商品原价
	public double product_discount_info;// 商品优惠 VIP优惠减免费率

	public String product_info;
	/**
	 * img is private and has no accessor of its own; only getImgs_big, getImgs_small and
	 * getImg_number read it.
	 */
	private String[] img;
	public List<ProductAttr> product_property;// 商品信息
	public List<ProductAttr> attrs; // VIP属性
	public List<ProductBindVerifyAttr> bind_verify_attrs;// 帐号属性
	public int system_img_count;// 系统图片数量
	private String[] imgs_small;
	private String[] imgs_big;

	public int seller_uid; // 卖家id
	public String seller_user_nick_name;// 卖家昵称
	public String seller_shop_name;// 店铺名称
	public int seller_user_sell_count;// 卖家成功发货量
	public int turnover;// 交易额
	public int trade_count;// 成功交易量

	public String shop_desc;// 店铺说明
	public String shop_icon;// 店铺图标
	public String shop_online_time;// 店铺上架时间
	public List<String> shop_credible_imgs;// 店铺认证图
	public String tips;// 提示内容
	public int trade_mode; // 1是好评卖家交易模式，2是游戏交易模式，

	public String[] system_img;// 系统图片
	public double voucher;// 代金券价格
	public int voucher_num;// 代金券数目
	public String channel_id; // 渠道id
	public String channel_name;
	public String channel_icon_url; // 渠道图标
	public int coin_count; // 元宝的数量

	private List<ProductListFilter> filter_list;//商品筛选属性
	public String other_desc; // 其它信息 包括实名验证，买家注意事项
	public String validity; //账号发货时间
	private boolean is_8868_official_ch;// 是否是 8868 官方渠道
	public boolean is_fendedex_sc_account;// 是否是 8868 官方账号 邦定的是9377 以外的官方渠道返回 true

	private boolean official_ch_product;// 星辰官方账号

	public boolean support_publish;

	public boolean buy_insurance;
	public int comment_total;
	public List<CommentDataModel> comment_tags;
	public boolean is_favourite;

	/* 四不保领取红包 */
	private int envelope_quantity;
	public boolean red_envelope_usable;
	public boolean enable_redenvelope;
	public List<RedPacketItemModel> redenvelopes;
	public boolean alread_take_envelope;

	public String official_ch_name;

	// 激励活动，生命预警额外参数
	public int sub_id; // 子话题 ID
	public String publish_time; // 发布时间
	public String offshelve_time;
	public String end_time; // 活动截止时间 结束时间
	public String finish_time; // 任务完成时间
	public double sell_price; // 销售价格
	public double sdc_discount_info; //激励活动的优惠字段(红包代码需求，激励活动对应的 字段是 sdc_discount_info)
	public double sdc_max_discount_info; //激励活动的优惠字段(红包代码需求，激励活动对应的 字段是 sdc_max_discount_info)
	public double sell_discount;


	public boolean is_confirmed;
	private String product_status_desc;
	public List<GoodsQuestion> question_arr;
	public String requirement;

	public boolean is_cheapest_product;

	public String operate_system;
	public String apk_down_url;

	public boolean second_charge;
	public boolean quick_delivery;

	public boolean self_shop;

	public boolean enable_insurance;

	public boolean has_sub_account;

	public double bean_discount;

	public int getEnvelope_quantity() {
		return envelope_quantity;
	}

	public void setEnvelope_quantity(int envelope_quantity) {
		this.envelope_quantity = envelope_quantity;
	}

	public String getProduct_status_desc() {
		return product_status_desc;
	}

	public void setProduct_status_desc(String product_status_desc) {
		this.product_status_desc = product_status_desc;
	}

	/**
	 * The flags read by is_8868_official_ch, is_xc_promotion, is_get_back_return_money and
	 * is_to_detail have no setters, so other classes can only read them through these accessors.
	 */
	public boolean is_8868_official_ch() {
		return is_8868_official_ch;
	}

	private boolean is_xc_promotion;


	public boolean is_xc_promotion() {
		return is_xc_promotion;
	}

	private boolean is_get_back_return_money;

	public boolean is_get_back_return_money() {
		return is_get_back_return_money;
	}

	private boolean is_to_detail;

	//话费慢充跳转是DETAIL ， 其他跳转CONFIRM
	public boolean is_to_detail() {
		return is_to_detail;
	}

	public int new_answer_count = 0;

	public boolean isOfficial_ch_product() {
		return official_ch_product;
	}

	/**
	 * As a static nested class, it needs no outer instance, and it is Serializable so that it can
	 * be written along with the enclosing model.
	 */
	public static class ProductAttr implements Serializable {
		public String id;
		public String key;
		public String value;
		public String type; // 枚举值为int, enum, text
		public boolean necessary; // true:必填
		public int limitMax;
	}

	/**
	 * 获取大图地址
	 */
	public String[] getImgs_big() {
		// The array is built only once: after the first non-null result, later changes to img are
		// not reflected. If img is null, nothing is cached and null is returned, so a later call
		// tries again.
		if (imgs_big != null) {
			return imgs_big;
		}
		if (img != null) {
			int length = img.length;
			//重置图片链接
			imgs_big = new String[length];
			for (int i = 0; i < length; i++) {
				imgs_big[i] = FendedexUtil.getLargeImageURL(img[i]);
			}
		}
		return imgs_big;
	}

	/**
	 * 获取小图地址
	 */
	public String[] getImgs_small() {
		// Uses the same build-once caching as getImgs_big, but converts each entry with
		// FendedexUtil.getSmallImageURL.
		if (imgs_small != null) {
			return imgs_small;
		}
		if (img != null) {
			int length = img.length;
			//重置图片链接
			imgs_small = new String[length];
			for (int i = 0; i < length; i++) {
				imgs_small[i] = FendedexUtil.getSmallImageURL(img[i]);
			}
		}
		return imgs_small;
	}

	/**
	 * Reads the length of the raw img array and gives 0 when it is null, without touching either
	 * cached URL array.
	 */
	public int getImg_number() {
		if (img != null) {
			return img.length;
		}
		return 0;
	}


	public List<ProductListFilter> getFilter_list() {
		// A new list is built for the converted entries, but it is returned only when filter
		// definitions exist locally.
		List<ProductListFilter> ss = new ArrayList<ProductListFilter>();

		ProductFilterModel model = LocalDataHelper.getProductFilter();
		if (model != null) {
			List<ProductFilterModel.ProductFilter> filters = model.getFilter_list();
			// When filter_list is null, this loop is skipped and an empty list is returned, not
			// null.
			for (int i = 0; filter_list != null && i < filter_list.size(); i++) {
				ProductListFilter filter = filter_list.get(i);
				ProductListFilter vf = new ProductListFilter();
				String key = filter.getKey();
				String value = filter.getValue();
				vf.setKey(key);

				// Every key except trade_count is mapped to the display name of the matching item
				// in the local filter definitions.
				if (!"trade_count".equals(key)) {
					// 将筛选值转换为对应的显示名称
					for (int j = 0; j < filters.size(); j++) {
						ProductFilterModel.ProductFilter f = filters.get(j);
						// Only the first definition with a matching key is searched. If none of
						// its items has this value, the search still stops there.
						if (f.getKey().equals(key)) {
							List<ProductFilterModel.ProductFilter.Item> item_list = f.getItem_list();
							for (int k = 0; k < item_list.size(); k++) {
								ProductFilterModel.ProductFilter.Item item = item_list.get(k);
								if (item.getValue().equals(value)) {
									vf.setValue(item.getName());
									break;
								}
							}
							break;
						}
					}
					// When no matching item name is found, the raw value is kept, so an unmatched
					// value is shown as received.
					if (vf.getValue() == null) {
						vf.setValue(value);
					}
				} else {
					String tc = filter.getValue();
					// Example: the value "0" or "" gives 首次交易, while the value "5" gives
					// 此账号已成功交易5次.
					if ("0".equals(tc) || "".equals(tc)) {
						vf.setValue("首次交易");
					} else {
						vf.setValue("此账号已成功交易" + tc + "次");
					}
				}

				ss.add(vf);
			}

		} else {
			// Without local filter definitions, the raw filter_list field is returned as it is, so
			// it may be null and no values are converted.
			ss = filter_list;
		}
		return ss;
	}

	/**
	 * Gives an empty string in place of a null icon URL.
	 */
	public String getOfficial_ch_icon() {
		return official_ch_icon == null ? "" : official_ch_icon;
	}

	private String official_ch_icon;

}
