/*
 * Holds one trade order as the client sees it: prices, payment and discount figures, red-packet
 * and voucher choices, delivered account details, insurance and claim state, and customer-service
 * flags. Values come in through setters or, for the public fields near the end, by direct
 * assignment, and no method here computes or checks them. Some getters return an empty string in
 * place of null so callers can show text without a null check; the others return the raw field.
 * Nested types describe order attributes, customer-service key/value pairs, pending service
 * entries, and the Fkdb offer with its description entries.
 */
package cn.fendedex.assistant.http.vo.model.order;

import android.text.TextUtils;

import cn.fendedex.assistant.http.vo.model.insurance.InsuranceFee;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderModel implements Serializable {
	/**
	 * Fixed at 1 so Java serialization keeps treating stored or passed instances as compatible
	 * after fields are added; changing it makes older serialized forms fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Custom customer-service key/value pairs; null until set, unlike attrs and image_list, which
	 * start as empty lists.
	 */
	private List<kefuAttr>kf_attr; //自定义客服字段

	public List<kefuAttr> getKf_attr() {
		return kf_attr;
	}

	/**
	 * Replaces the list reference; unlike attrs and image_list, there is no add helper for these
	 * pairs.
	 */
	public void setKf_attr(List<kefuAttr> kf_attr) {
		this.kf_attr = kf_attr;
	}

	/**
	 * No setter is declared for order_create_time, send_product_time, payment_time or
	 * payment_delay_hour, so this class only offers read access to those four fields.
	 */
	public String getOrder_create_time() {
		return order_create_time;
	}

	/**
	 * 下单时间
	 */
	private String order_create_time;
	
	/**
	 * 发货时间
	 */
	private String send_product_time;
	
	/**
	 * 付款时间
	 */
	private String payment_time;
	
	/**
	 * 延迟发货时间
	 */
	private int payment_delay_hour;
	
	public String getSend_product_time() {
		return send_product_time;
	}

	/**
	 * Returns the payment_time field under a different name; there is no getPayment_time, so
	 * callers read the payment time through this method.
	 */
	public String getOrder_cash_time() {
		return payment_time;
	}

	/**
	 * Whole hours as an int; 0 when the field was never filled.
	 */
	public int getPayment_delay_hour() {
		return payment_delay_hour;
	}


	//用户可用红包列表
	private List<RedPacketItemModel> envelope_list;
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this order; null
	 * until set.
	 */
	public List<RedPacketItemModel> getEnvelope_list() {
		return envelope_list;
	}

	public void setEnvelope_list(List<RedPacketItemModel> envelope_list) {
		this.envelope_list = envelope_list;
	}

	/**
	 * A single entry kept apart from envelope_list; the class does not check that it is one of
	 * that list's items.
	 */
	private RedPacketItemModel default_red_envelope; // 默认红包

	public RedPacketItemModel getDefault_red_envelope() {
		return default_red_envelope;
	}

	public void setDefault_red_envelope(RedPacketItemModel default_red_envelope) {
		this.default_red_envelope = default_red_envelope;
	}

	/**
	 * 可能存在时间差问题，返回客户端当前服务器时间
	 */
	private String current_time;

	/**
	 * Returned as the raw string; any comparison with the device clock has to parse it outside
	 * this class.
	 */
	public String getCurrent_time() {
		return current_time;
	}

	public void setCurrent_time(String current_time) {
		this.current_time = current_time;
	}

	private boolean is_official;
	// 标识是否创始人号商品
	public boolean is_official() {
		return is_official;
	}
	public void setIs_official(boolean is_official) {
		this.is_official = is_official;
	}

	/**
	 * 360账号skin列表标识
	 * 0: 有皮肤可用
	 * 1: 无皮肤可用
	 * 2: 无皮肤查询结束
	 * 3: 查询超时
	 */
	private int status_of_360_account;

    /**
     * An unfilled field reads 0, the same as the code the field comment gives for the first state,
     * so "never set" and "state 0" cannot be told apart here.
     */
    public int getStatus_of_360_account() {
        return status_of_360_account;
    }
    public void setStatus_of_360_account(int status_of_360_account) {
        this.status_of_360_account = status_of_360_account;
    }
    // 使用的红包总额
	private double used_envelope_amount;
	/**
	 * Stored as given; it is not summed from envelope_list or default_red_envelope.
	 */
	public double getUsed_envelope_amount() {
		return used_envelope_amount;
	}
	public void setUsed_envelope_amount(double used_envelope_amount) {
		this.used_envelope_amount = used_envelope_amount;
	}

	private String product_type_name;
	/**
	 * Unlike getProduct_subtype_name, this returns null when unset rather than an empty string.
	 */
	public String getProduct_type_name() {
		return product_type_name;
	}

	public void setProduct_type_name(String product_type_name) {
		this.product_type_name = product_type_name;
	}

	/**
	 * Reads account_fee, which is declared further down; an unfilled field also returns 0.0, so a
	 * zero result does not show whether the server sent a value.
	 */
	public double getAccount_fee() {
		return account_fee;
	}

	public void setAccount_fee(double account_fee) {
		this.account_fee = account_fee;
	}

	/**
	 * 敢赔无忧
	 */
	private double account_fee;//帐号检测服务费 当订单为敢赔无忧订单时 >0

	/**
	 * 实际卖家所得
	 */
	private double real_receipt;
	/**
	 * Stored as received; no link to goods_price, account_fee or any other amount is enforced
	 * here.
	 */
	public double getReal_receipt() {
		return real_receipt;
	}

	public void setReal_receipt(double real_receipt) {
		this.real_receipt = real_receipt;
	}

	/**
	 * Non-static inner class, so every instance belongs to an enclosing OrderModel and code
	 * outside must create one as order.new Fkdb(). Only status, id, content and desc have setters;
	 * title, price, url and is_selected are read-only here. status is a String even though its
	 * codes are digits, so it has to be compared with the string "0" and not the number 0.
	 */
	public class Fkdb {
		private String status;//4 不点 0 购买 1未购买不可点 2已购买未处理 3已购买已赔付
		private int id;
		private String content;
		/**
		 * Entries of the inner FkdbDesc type, each a title and content pair; null until set.
		 */
		private List<FkdbDesc> desc;
		private boolean is_selected;
		private String title;
		private double price;
		private String url;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public List<FkdbDesc> getDesc() {
			return desc;
		}

		public void setDesc(List<FkdbDesc> desc) {
			this.desc = desc;
		}

		/**
		 * Named is_selected() rather than isIs_selected(); with no setter, the selection state can
		 * only be read through this class.
		 */
		public boolean is_selected() {
			return is_selected;
		}

		public String getTitle() {
			return title;
		}

		public double getPrice() {
			return price;
		}

		public String getUrl() {
			return url;
		}
	}

	/**
	 * Also a non-static inner class, so its instances need an enclosing OrderModel as well; each
	 * holds one title and its content text.
	 */
	public class FkdbDesc {
		private String title;
		private String content;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

	}

	/**
	 * Getter only; no method of this class replaces the Fkdb value.
	 */
	private Fkdb fkdb_info;

	public Fkdb getFkdb_info() {
		return fkdb_info;
	}

	/**
	 * Read through isClick_fkdb, with no setter; false until filled.
	 */
	private boolean click_fkdb;

	public boolean isClick_fkdb() {
		return click_fkdb;
	}

	/**
	 * 渠道id
	 */
	private String channel_id;
	
	/**
	 * Kept as a string next to channel_name further down; the class does not tie the id and the
	 * name together.
	 */
	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	/**
	 * 卖家Uid
	 */
	private int seller_uid;

	/**
	 * An int, so an order whose seller id was never filled returns 0.
	 */
	public int getSeller_uid() {
		return seller_uid;
	}

	public void setSeller_uid(int seller_uid) {
		this.seller_uid = seller_uid;
	}

	/**
	 * 是否可以催发货
	 */
	private boolean can_reminder;


	/**
	 * 是否可以取消订单
	 */
	private boolean can_cancel_order;

	/**
	 * 是否在售后中
	 */
	private boolean can_kefu_chat;

	/**
	 * All three flags default to false, so an order whose flags were never filled reads false for
	 * reminding, cancelling and chat alike.
	 */
	public boolean isCan_reminder() {
		return can_reminder;
	}

	public void setCan_reminder(boolean can_reminder) {
		this.can_reminder = can_reminder;
	}

	public boolean isCan_cancel_order() {
		return can_cancel_order;
	}

	public void setCan_cancel_order(boolean can_cancel_order) {
		this.can_cancel_order = can_cancel_order;
	}

	public boolean isCan_kefu_chat() {
		return can_kefu_chat;
	}

	public void setCan_kefu_chat(boolean can_kefu_chat) {
		this.can_kefu_chat = can_kefu_chat;
	}

	private boolean show_flash_doc;
	public boolean isShow_flash_doc() {
		return show_flash_doc;
	}

	public void setShow_flash_doc(boolean show_flash_doc) {
		this.show_flash_doc = show_flash_doc;
	}

	/**
	 * Static nested and Serializable, so entries can be created without an OrderModel and travel
	 * inside the order when it is serialized. Each entry holds one item's text, creation time,
	 * staff and team ids, a bare int message_type whose codes are not listed here, an order id and
	 * a real_name string.
	 */
	public static class Pendding implements Serializable {
		private String content;
		private String create_time;
		private int id;
		private int kefu_id;
		private int kefu_team_id;
		private int message_type;
		private String order_id;
		private String real_name;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getKefu_id() {
			return kefu_id;
		}

		public void setKefu_id(int kefu_id) {
			this.kefu_id = kefu_id;
		}

		public int getKefu_team_id() {
			return kefu_team_id;
		}

		public void setKefu_team_id(int kefu_team_id) {
			this.kefu_team_id = kefu_team_id;
		}

		public int getMessage_type() {
			return message_type;
		}

		public void setMessage_type(int message_type) {
			this.message_type = message_type;
		}

		/**
		 * Each entry carries its own order_id, which this class never compares with the outer
		 * order_id.
		 */
		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public String getReal_name() {
			return real_name;
		}

		public void setReal_name(String real_name) {
			this.real_name = real_name;
		}
	}

	/**
	 * null until set; entries keep the list's own order, with no sorting by create_time.
	 */
	private List<Pendding> order_pending_list;
	public List<Pendding> getOrder_pending_list() {
		return order_pending_list;
	}

	public void setOrder_pending_list(List<Pendding> order_pending_list) {
		this.order_pending_list = order_pending_list;
	}

	private boolean complain_flag;

	public boolean isComplain_flag() {
		return complain_flag;
	}

	public void setComplain_flag(boolean complain_flag) {
		this.complain_flag = complain_flag;
	}

	private String cancel_reason;
	/**
	 * Returns null when unset; unlike getDownload_url, this getter does not turn null into an
	 * empty string.
	 */
	public String getCancel_reason() {
		return cancel_reason;
	}

	public void setCancel_reason(String cancel_reason) {
		this.cancel_reason = cancel_reason;
	}

	/**
	 * PayRatioModel entries, each pairing a company code with its fee ratio; the setter is
	 * declared further down, after the chat_flag accessors.
	 */
	private List<PayRatioModel> pay_strategy;

	public List<PayRatioModel> getPay_strategy() {
		return pay_strategy;
	}

	private boolean can_share_order;

	public boolean isCan_share_order() {
		return can_share_order;
	}

	public void setCan_share_order(boolean can_share_order) {
		this.can_share_order = can_share_order;
	}

	/**
	 * Separate from can_kefu_chat; the two booleans are set and read independently.
	 */
	private boolean chat_flag;

	public boolean isChat_flag() {
		return chat_flag;
	}

	public void setChat_flag(boolean chat_flag) {
		this.chat_flag = chat_flag;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes the caller makes appear
	 * in this order.
	 */
	public void setPay_strategy(List<PayRatioModel> pay_strategy) {
		this.pay_strategy = pay_strategy;
	}
	// ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	// ＊以下是卖号分销订单
	// ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊

	/**
	 * 0 普通 1 分销赏单 2 卖号赏钱
	 */
	private int trade_mode;

	/**
	 * 是否快速交易 1:快速交易，2:担保交易
	 */
	private int order_model;

	/**
	 * 账号的原售价
	 */
	private double product_original_price;

	/**
	 * Reads 0 when unset, the code the field comment gives for the ordinary mode, so distribution
	 * modes 1 and 2 only apply once they are set explicitly.
	 */
	public int getTrade_mode() {
		return trade_mode;
	}

	public void setTrade_mode(int trade_mode) {
		this.trade_mode = trade_mode;
	}

	/**
	 * Kept apart from goods_price and order_amount; nothing here keeps these prices consistent
	 * with one another.
	 */
	public double getProduct_original_price() {
		return product_original_price;
	}

	public void setProduct_original_price(double product_original_price) {
		this.product_original_price = product_original_price;
	}



    private double discount;//买号优惠券为经过后台处理后的商品货币
	private double sdc_discount_info;//分销商品优惠信息（本地处理后的商品价格）

    /**
     * discount and sdc_discount_info are independent doubles; neither getter derives one from the
     * other or from goods_price.
     */
    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getSdc_discount_info() {
        return sdc_discount_info;
    }

    public void setSdc_discount_info(double sdc_discount_info) {
        this.sdc_discount_info = sdc_discount_info;
    }

	/**
	 * 游戏名分销类型三的时候需要检查的游戏名
	 * 角色名分销类型二的时候检查的角色名
	 */
	private String game_role_name;
	/**
	 * One string serves both the game-name check and the role-name check described above; the
	 * field itself does not say which of the two applies.
	 */
	public String getGame_role_name() {
		return game_role_name;
	}

	public void setGame_role_name(String game_role_name) {
		this.game_role_name = game_role_name;
	}

	/**
	 * 代金卷面值
	 */
	private double voucher;

	/**
	 * Face value and count are separate fields: with voucher 10.0 and voucher_num 3, a caller
	 * working out the total gets 30.0, but the class stores no total.
	 */
	public double getVoucher() {
		return voucher;
	}

	public void setVoucher(double voucher) {
		this.voucher = voucher;
	}

	/**
	 * 代金卷张数
	 */
	private int voucher_num;

	public int getVoucher_num() {
		return voucher_num;
	}

	public void setVoucher_num(int voucher_num) {
		this.voucher_num = voucher_num;
	}

    /**
     * 是否二次充值
     */
    public boolean second_charge;

    /**
     * The field is also public, so it can be changed directly as well as through setSecond_charge.
     */
    public boolean isSecond_charge() {
        return second_charge;
    }

    public void setSecond_charge(boolean second_charge) {
        this.second_charge = second_charge;
    }

	/**
	 * 发货后的下载链接
	 */
	private String download_url;
	public String getDownload_url() {
		// Returns "" instead of null, so callers can test isEmpty() without a null check; an empty
		// string that was set is returned unchanged.
		return download_url == null ? "" : download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	/**
	 * game_account, game_password, game_safekey and game_account_info are declared further down;
	 * all four getters return null when unset, with no empty-string substitution.
	 */
	public String getGame_account() {
		return game_account;
	}

	public void setGame_account(String game_account) {
		this.game_account = game_account;
	}

	public String getGame_password() {
		return game_password;
	}

	public void setGame_password(String game_password) {
		this.game_password = game_password;
	}

	public String getGame_safekey() {
		return game_safekey;
	}

	public void setGame_safekey(String game_safekey) {
		this.game_safekey = game_safekey;
	}

	public String getGame_account_info() {
		return game_account_info;
	}

	public void setGame_account_info(String game_account_info) {
		this.game_account_info = game_account_info;
	}

	private String game_account;
	private String game_password;
	private String game_safekey;
	private String game_account_info;

	/**
	 * 快速交易红包
	 */
	private int envelope_count;
	
	/**
	 * An int count held separately from envelope_list; the class does not compare it with that
	 * list's size.
	 */
	public int getEnvelope_count() {
		return envelope_count;
	}

	public void setEnvelope_count(int envelope_count) {
		this.envelope_count = envelope_count;
	}

	/**
	 * product_id is declared further down among the main order fields.
	 */
	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	/**
	 * 可用余额
	 */
	private double user_balance;
	/**
	 * 支付需要金额
	 */
	private double pay_amount;
	/**
	 * 商品金额
	 */
	private double goods_price;
	/**
	 * 订单编号
	 */
	private String order_id;
	/**
	 * 订单总金额
	 */
	private double order_amount;
	/**
	 * 订单使用余额支付的金额
	 */
	private double order_pay_amount;
	/**
	 * Starts at 7 rather than Java's default 0, so an order whose status was never set reports 7,
	 * and code that treats 0 as "unset" will not see that case.
	 */
	private int order_status = 7;
	/**
	 * 订单未读消息数
	 */
	private int unread_msg_count;
	private String product_name;
	/**
	 * 大区
	 */
	private String product_server_info;
	private int product_stock;
	private int product_status;
	/**
	 * Ids here are strings even where they look numeric, so they must be compared with equals, not
	 * ==.
	 */
	private String game_id;
	private String game_name;
	private String game_server_id;
	private String game_server_name;
	private String product_id;
	private int product_count;
	private String game_pic;
	private String product_type_id;
	/**
	 * Separate from order_create_time; the two time strings are filled and read independently.
	 */
	private String create_time;
	/**
	 * Starts as an empty ArrayList so addAttr works on a new instance without setAttrs being
	 * called first.
	 */
	private List<OrderAttr> attrs = new ArrayList<OrderAttr>();
	private String pay_error_msg;
	/**
	 * 买家qq号、手机号
	 */
	private String order_buy_qq;
	private String order_buy_phonenum;
	private String product_info;
	/**
	 * 绑定的代金券包名
	 */
	private String package_code;
	

	/**
	 * Static nested and Serializable with its own fixed serialVersionUID; with public fields and
	 * only the default constructor, an entry is built empty and its id, key and value are assigned
	 * directly.
	 */
	public static class OrderAttr implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * id
		 */
		public String id;
		/**
		 * key
		 */
		public String key;
		/**
		 * value
		 */
		public String value;
	}

	/**
	 * Static nested and Serializable; its only constructor takes both key and value, so there is
	 * no no-argument way to create one.
	 */
	public static class kefuAttr implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * key
		 */
		public String key;
		/**
		 * value
		 */
		public String value;
		/**
		 * Stores both strings as given; null or empty values are accepted without a check.
		 */
		public kefuAttr(String key,String value){
			this.key=key;
			this.value=value;
		}
	}

	public double getUser_balance() {
		return user_balance;
	}

	public void setUser_balance(double user_balance) {
		this.user_balance = user_balance;
	}

	/**
	 * Money values here are binary doubles, so a sum such as 0.1 + 0.2 gives 0.30000000000000004;
	 * round before display or comparison, as PayModel does for its Alipay amount.
	 */
	public double getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(double pay_amount) {
		this.pay_amount = pay_amount;
	}

	public double getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(double goods_price) {
		this.goods_price = goods_price;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public double getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(double order_amount) {
		this.order_amount = order_amount;
	}

	public double getOrder_pay_amount() {
		return order_pay_amount;
	}

	public void setOrder_pay_amount(double order_pay_amount) {
		this.order_pay_amount = order_pay_amount;
	}

	public int getOrder_status() {
		return order_status;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public int getUnread_msg_count() {
		return unread_msg_count;
	}

	public void setUnread_msg_count(int unread_msg_count) {
		this.unread_msg_count = unread_msg_count;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_server_info() {
		return product_server_info;
	}

	public void setProduct_server_info(String product_server_info) {
		this.product_server_info = product_server_info;
	}

	public int getProduct_stock() {
		return product_stock;
	}

	public void setProduct_stock(int product_stock) {
		this.product_stock = product_stock;
	}

	public int getProduct_status() {
		return product_status;
	}

	public void setProduct_status(int product_status) {
		this.product_status = product_status;
	}

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getGame_name() {
		return game_name;
	}

	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}

	public String getGame_server_id() {
		return game_server_id;
	}

	public void setGame_server_id(String game_server_id) {
		this.game_server_id = game_server_id;
	}

	public String getGame_server_name() {
		// TextUtils.isEmpty is true for null and for a zero-length string, so both come back as
		// ""; a string of spaces is returned unchanged.
		return TextUtils.isEmpty(game_server_name) ? "" : game_server_name;
	}

	public void setGame_server_name(String game_server_name) {
		this.game_server_name = game_server_name;
	}

	public int getProduct_count() {
		return product_count;
	}

	public void setProduct_count(int product_count) {
		this.product_count = product_count;
	}

	public String getGame_pic() {
		// Only null is replaced; an empty string already comes back as "", so the result matches
		// the TextUtils form used for game_server_name.
		return game_pic == null ? "" : game_pic;
	}

	public void setGame_pic(String game_pic) {
		this.game_pic = game_pic;
	}

	public String getProduct_type_id() {
		return product_type_id;
	}

	public void setProduct_type_id(String product_type_id) {
		this.product_type_id = product_type_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * Returns the live list, not a copy; adding to it has the same effect as addAttr.
	 */
	public List<OrderAttr> getAttrs() {
		return attrs;
	}

	/**
	 * Appends to whatever list attrs holds: after setAttrs(null) this throws NullPointerException,
	 * and after setAttrs with a fixed-size list such as one from Arrays.asList it throws
	 * UnsupportedOperationException. Null and duplicate entries are accepted.
	 */
	public void addAttr(OrderAttr attr) {
		this.attrs.add(attr);
	}

	public String getPay_error_msg() {
		return pay_error_msg;
	}

	public void setPay_error_msg(String pay_error_msg) {
		this.pay_error_msg = pay_error_msg;
	}

	/**
	 * Reads 0 when unset, which is neither of the two codes listed in the field comment.
	 */
	public int getOrder_model() {
		return order_model;
	}

	public void setOrder_model(int order_model) {
		this.order_model = order_model;
	}

	public String getOrder_buy_qq() {
		return order_buy_qq;
	}

	public void setOrder_buy_qq(String order_buy_qq) {
		this.order_buy_qq = order_buy_qq;
	}

	public String getOrder_buy_phonenum() {
		return order_buy_phonenum;
	}

	public void setOrder_buy_phonenum(String order_buy_phonenum) {
		this.order_buy_phonenum = order_buy_phonenum;
	}

	public String getProduct_info() {
		return product_info;
	}

	public void setProduct_info(String product_info) {
		this.product_info = product_info;
	}

	public String getPackage_code() {
		return package_code;
	}

	public void setPackage_code(String package_code) {
		this.package_code = package_code;
	}
	
	/**
	 * Starts empty for the same reason as attrs, so addImageUrl works before any setImage_list
	 * call.
	 */
	private List<String> image_list = new ArrayList<String>();

	public List<String> getImage_list() {
		return image_list;
	}

	/**
	 * Replaces the list reference; passing null makes a later addImageUrl throw
	 * NullPointerException.
	 */
	public void setImage_list(List<String> image_list) {
		this.image_list = image_list;
	}

	/**
	 * Stores the given list itself, so from then on the caller and this order share it.
	 */
	public void setAttrs(List<OrderAttr> attrs) {
		this.attrs = attrs;
	}

	
	/**
	 * Appends without checking for null, empty or repeated URLs; the same URL added twice appears
	 * twice.
	 */
	public void addImageUrl(String url) {
		this.image_list.add(url);
	}

	/**
	 * 渠道名
	 */
	private String channel_name;

	public String getChannel_name() {
		return channel_name;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}
	/**
	 * 商品子类型
	 */
	private String product_subtype_name;
	
	public String getProduct_subtype_name() {
		// Same empty-string rule as getGame_server_name: both null and "" come back as "".
		return TextUtils.isEmpty(product_subtype_name) ? "" : product_subtype_name;
	}

	public void setProduct_subtype_name(String product_subtype_name) {
		this.product_subtype_name = product_subtype_name;
	}

	/**
	 * Starts at 7, the value the comment gives for no trade method, instead of 0, which the
	 * comment does not list; an order that was never filled therefore reads as that case.
	 */
	private int account_trade_type = 7;  // 交易方式（1无辜换绑，2无辜寄存，3创始人，4敢赔无忧，5角色绑定 7无））'

	public int getAccount_trade_type() {
		return account_trade_type;
	}

	public void setAccount_trade_type(int account_trade_type) {
		this.account_trade_type = account_trade_type;
	}

	private String game_official_website;

	/**
	 * Getter only, as for game_official_website_intr below; both return null when unset.
	 */
	public String getGame_official_website() {
		return game_official_website;
	}

	private String game_official_website_intr ;

	public String getGame_official_website_intr() {
		return game_official_website_intr;
	}

    /**
     * 理赔查询结果
     */
	public String claim_check_result ;

	/**
	 * 理赔状态
	 */
	public int claim_status;

	/**
	 * 用户余额是否可以投保
	 */
	public boolean enable_insurance;

	/**
	 * 用户是否已买保险
	 */
	public boolean buy_insurance;

	/**
	 * 订单保险id
	 */
	public String insurance_order_id;

	/**
	 * 用户保险次数
	 */
	public int insurance_status;

	/**
	 * 保险费用信息列表
	 */
	public List<InsuranceFee> insurance_fee_info;

	/**
	 * 保险费用
	 */
	public double insurance_money;

	/**
	 * 投保天数
	 */
	public int insurance_day;

	/**
	 * 剩余理赔访问
	 */
	public int left_claim_times;

	/**
	 * Static, so it can be called without an instance; it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * 卖家是否投过保
	 */
    public boolean is_seller_buy_insurance ;

	/**
	 * 用户可抵扣垫宝的豆数
	 */
	public int able_pay_bean_count ;

	/**
	 * 用户选中垫宝折算的金额
	 */
	public double bean_transform_money ;

	/**
	 * 垫宝折扣金额
	 */
	public double bean_discount ;

	/**
	 * 是否支持垫宝抵扣
	 */
	public boolean support_bean_pay ;

}
