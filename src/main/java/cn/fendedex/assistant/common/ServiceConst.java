/*
 * Holds the string constants for server addresses and remote method names. The first block pairs
 * debug and production addresses. The server lookup entries are arrays, so more than one address
 * can be listed: production has two entries and debug has one. Everything after that is a dotted
 * module.action method name, grouped under headers by module. Nothing here is computed, so each
 * value must match the server's spelling exactly.
 */
package cn.fendedex.assistant.common;

/**
 * Every member is a public static final String or String array and is read directly through the
 * class name.
 */
public class ServiceConst {
	/*服务地址*/
	public static final String GAME_CENTER_URL = "https://game.site-one.example/";	//游戏百科
	public static final String GAME_CENTER_URL_DEGUG = "http://h5.test-site.example/";	//游戏百科

	/**
	 * Points at one image file rather than at a base path.
	 */
	public static final String YYG_TIP_URL = "http://public.site-one.example/page_app/app_image/fkdb.png";

	//debug环境
	public static final String[] SERVER_URL_DEBUG = {
			"http://192.168.0.82:9200/get_service_url.jsp"//local
	};
	/**
	 * Debug source for the OSS key, on the same local host and port as the debug server lookup
	 * entry above.
	 */
	public static final String		OSSKEY_URL_DEGUG	=   "http://192.168.0.82:9200/oss_key.jsp";
	
	/**
	 * Debug API base for ZAGENT, on a different local host from the other debug entries.
	 */
	public static final String ZAGENT_URL_DEGUG = "http://192.168.1.253:8080/api";
	/*正式环境*/
	public static final String[] SERVER_URL = {
			"https://assistant.site-one.example/get_service_url.jsp",
			"https://assistant.site-two.example/get_service_url.jsp",
	};
	/**
	 * The production OSS key address shares its host with the first production lookup entry, not
	 * with the second.
	 */
	public static final String		OSSKEY_URL	=   "https://assistant.site-one.example/oss_key.jsp";
	
	/**
	 * Unlike the other production entries, this one uses plain HTTP with a numeric host and an
	 * explicit port.
	 */
	public static final String ZAGENT_URL = "http://203.0.113.10:28083/api";
	//---------------app开头接口-------------------
	public static final String	APP_DISCOVER_PAGE	=   "app.discover_page";//发现页接口
	public static final String	APP_OFFICAL_CHANNEL_PAGE	=   "app.official_channel_page";//官方渠道页接口
	public static final String	APP_HOME_PAGE	=   "app.home_page";//首页接口
	public static final String	APP_PAGE			=   "app.page";//App 页面接口
	public static final String	APP_UPDATE	=   "app.update";//app升级
	public static final String	APP_PATCH_UPDATE	=   "app.patch";//app热修复升级
	public static final String	APP_INIT		=	"app.init";	//app初始化
	public static final String	APP_BIND_JPUSH_REGID	=	"app.bind_jpush";	//推送:绑定极光id
	public static final String	APP_BIND_SMART_PUSH_TOKEN	=	"app.bind_smartpush";	//推送:绑定智能推送id
	/**
	 * Although it sits in the app section, it uses the pay prefix. Its value is
	 * pay_by_easy_alipay, the method behind GET_ALIPAY_BUY_INFO, with a _front_cb suffix added.
	 */
	public static final String	ALIPAY_FRONT_CB	=	"pay.pay_by_easy_alipay_front_cb";	//支付回调,用于前端展示.
	/**
	 * Red envelope info here uses the activities prefix, while the red envelope list methods
	 * further down use the envelope prefix.
	 */
	public static final String	ACTIVITY_REDENVELOPE	=	"activities.redenvelope";	//八戒送红包活动，获取八戒送红包信息
	


	//---------------game开头接口-------------------
	public static final String	GAME_HOME_PAGE_GAME_INFO	= "game.get_homepage_game_info";//下载页预设游戏根据包名获取
	public static final String	GAME_RANK	=   "game.rank";//获取排行列表
	public static final String	GAME_GET_RANK_NAMES	=   "game.get_rank_names";//获取排行名称
	public static final String	GAME_TAG	=   "game.tag";//标签接口

	/**
	 * Several constants in this section have no GAME_ in their Java name, for example
	 * GET_GAME_DETAIL and SUBSCRIBE_GAMES, yet their values still use the game prefix. Search by
	 * value rather than by constant name.
	 */
	public static final String GAME_ITEM_INFO = "game.get_game_item_info";//获取下载管理库游戏相关信息
	public static final String GAME_GET_ALPHABET = "game.get_game_alphabet";//下载弹窗,字母控件字母
	public static final String GAME_DOWNLOAD = "game.download";//下载弹窗，确定下载
	public static final String GAME_GET_GAME_LIST = "game.get_game_list";//游戏下载分页首次加载
	public static final String GET_GAME_DETAIL = "game.detail";//游戏详情

	public static final String GAME_SEARCH	=   "game.search";//游戏搜索，获取搜索结果
	public static final String GAME_HOT_SEARCH_KEY	=   "game.hot_search_key";//游戏搜索，获取热门搜索词
	public static final String GAME_ASSOCIATIVE_SEARCH	=   "game.associative_search";//游戏搜索，联想列表
	public static final String GET_GAME_LIST_WITH_PRODUCT_TYPE_INFO = "game.get_game_list_with_product_type_info";//获取支持所有交易品类的游戏分页后接口
	public static final String GET_ALL_GAMES =  "game.get_hot_game_and_all_game_by_alphabet";//所有游戏
	public static final String GET_HOT_GAME_LIST =  "game.get_hot_game_list";//热门游戏
	public static final String SUBSCRIBE_GAMES = "game.subscribe_games";//订阅游戏

	/**
	 * Both SHOES_ constants use the game module prefix, not a module of their own.
	 */
	public static final String SHOES_GAME_ALL_INFO = "game.all_info";
	public static final String SHOES_GAME_LIST = "game.shoes";
	public static final String UPDATE_GAME_WHITE_LIST = "game.update_game_white_list";//获取最新游戏游戏白名单
	public static final String UPDATE_GAME_FUZZY_MATCHING_LIST ="game.update_game_fuzzy_matching_list";//获取最新游戏模糊匹配名单
	public static final String SAVE_USER_APP_LIST = "game.save_user_app_list";//保存用户新安装的app列表
	/**
	 * From here on, the section mixes modules: customer, product and other prefixes appear next to
	 * game ones.
	 */
	public static final String CUSTOMER_ONLINE_NUM = "customer.online_num";
	public static final String CHECK_DELAY_PAYMENT = "product.check_delay_payment";
	/**
	 * The value writes gamelist as one word, while the constant name splits it into GAMES.
	 */
	public static final String GET_SUPPORT_PUBLISH_GAMES = "game.get_support_publish_gamelist";
	public static final String GET_TXT_LINK_LIST_BY_PACKAGENAME = "other.get_txt_link_list_by_packagename";//获取游戏底部绑定的文字链
	public static final String CHECK_PUBLISH_TRADE_SUB_ACCOUNT = "product.check_trade_sub_account";//获取商品发布交易子账户列表
	public static final String GAME_SEND_VCODE = "game.send_vcode";//向用户发送游戏验证码

	//---------------others开头接口-------------------
	public static final String	GET_SLIDE_LIST	= "other.get_slider_list";//获取发现页轮播图列表
	public static final String	GET_RECOMMEND	= "other.recommend";//游戏推荐列表
	public static final String	GET_TEXT_LINK_LIST	= "other.get_text_link_list";//获取发现页文字链
	public static final String	FEEDBACK	= "other.feedback";//意见反馈接口
	public static final String	SHOP_FEEDBACK	= "other.shop_feedback";//店铺意见反馈接口
	public static final String	OTHER_REGISTER_GUIDE	= "other.register_guide";
	/**
	 * The value keeps a numeric suffix that the constant name ABOUT_US does not show. It must be
	 * sent exactly as written.
	 */
	public static final String	ABOUT_US	= "other.about_8868";//应用下载页分享图标点击，获取链接，相当于关于我们
	//---------------pay开头接口--------------------
	public static final String PAY_ALL_PAY = "pay.all_pay";//融合余额和不同支付公司充值到一个接口


	//---------------guild开头接口------------------
	public static final String GUILD_GET_MY_GUILD_COUNT = "guild.get_my_guild_count";//获取：我的行会


	//--------------product开头接口-----------------
	public static final String	PRODUCT_HOME_PAGE_PROMOTED_PRODUCT_LIST	=   "product.get_promoted_product_list";//首页促销推荐位列表
	/**
	 * Sits in the product section but uses the order module prefix.
	 */
	public static final String ORDER_CREATE_ORDER = "order.create_order";//生成订单
	public static final String	PRODUCT_SEARCH	=   "product.search";//商品列表行会页接口
	public static final String PRODUCT_PUBLISH = "product.publish_product";//直充商品发布
	public static final String PRODUCT_MODIFY_INFO = "product.modify_product";//直充商品修改
	public static final String PRODUCT_SHELVE = "product.shelve_product";//直充商品上架
	public static final String PRODUCT_UNSHELVE = "product.unshelve_product";//直充商品下架
	/**
	 * The constant names spell FAVOURITE while the values spell favorite. A text search has to use
	 * both spellings.
	 */
	public static final String PRODUCT_MY_FAVOURITE = "product.my_favorite";//用户收藏接口
	public static final String PRODUCT_MY_FAVOURITE_COUNT = "product.my_favorite_count";//用户收藏数量接口
	/**
	 * Adding and removing a favorite use collect and cancel_collect in their values, not favorite.
	 */
	public static final String PRODUCT_ADD_COLLECT = "product.collect";//添加收藏
	public static final String PRODUCT_CANCEL_COLLECT = "product.cancel_collect";//取消收藏

	public static final String	PRODUCT_CHECK_VERIFY	=   "product.check_verify";//业务检查
	public static final String	PRODUCT_PUBLISH_BUY_INSURANCE	=   "product.publish_buy_insurance";
	public static final String PRODUCT_PUBLISH_CHECK = "product.publish_check";//业务发布校验，通过包名返回业务信息，绑定信息

	public static final String	GET_PRODUCT_LIST	=   "product.get_product_list";
	public static final String	GET_PRODUCT_DETAIL	=   "product.get_product_detail";//购买商品详情
	/**
	 * Gift methods appear here in the product section as well as in the gift section further down.
	 */
	public static final String	GIFT_QUERY_GIFT_LIST	=   "gift.query_gift_list";
	public static final String	GIFT_GET_MY_CHANCE_COUNT	=   "gift.get_my_chance_count";//用户是否能订阅游戏
	public static final String	GIFT_SUBSCRIBE	=   "gift.subscribe";//订阅

	public static final String	PRODUCT_REPORT	=   "product.report";//举报信息
	public static final String	PRODUCT_GET_COMMENT_TAGS	=   "product.get_comment_tags";//获取评论tag
	/**
	 * The constant name is the plural PRODUCTS_ and mentions tags, but the value is just
	 * product.submit_comment.
	 */
	public static final String	PRODUCTS_SUBMIT_COMMENT_TAGS	=   "product.submit_comment";//提交评论

	public static final String	GET_RECHARGE_PRODUCT_DISCOUNT	=   "product.get_recharge_product_highest_discount";//最高优惠折扣和优惠价格

	/**
	 * Complaint methods use the order prefix although they are placed among product entries.
	 */
	public static final String	ORDER_COMPLAIN	=   "order.user_complain";//用户投诉
	public static final String	ORDER_IS_COMPLAINED	=   "order.user_is_complained";//查询是否投诉
	public static final String	ORDER_GET_COMPLAIN_ORDERS	=   "order.get_complain_orders";
	public static final String	PRODUCT_GET_MY_SC_ACCOUNT_LIST	=   "product.get_my_sc_account_list";//获取自己的角色列表

	public static final String	GET_USER_SCSD_GAME_INFO	=   "order.get_user_scsd_game_info";//代充游戏游戏信息
	public static final String	PRODUCT_INSURANCE_CHECK	=   "product.insurance_check";//赠险校验
	public static final String	SELLER_PRODUCT_SEARCH	=   "seller.product_search";//赠险时卖家商品搜索

	/**
	 * Its value uses the easemob module, which no other constant in this class uses.
	 */
	public static final String	REGISTER_HUAN_XIN	=   "easemob.create_user";//环信用户注册
	public static final String	TAO_GIFT	=   "gift.tao_gift";//淘号

	/**
	 * Publish and modify pairs follow one pattern, publish_X_product and modify_X_product. The
	 * coin pair below and the API coin pair at the end follow it too.
	 */
	public static final String	EQUIP_PUBLISH	=   "product.publish_equip_product";//发布装备
	public static final String	EQUIP_MODIFY	=   "product.modify_equip_product";//修改装备
	public static final String	SHOES_PUBLISH	=   "product.publish_shoes";//发布球鞋
	public static final String	GET_PRODUCT_TRADE_COST	=   "product.trade_cost";//发布费用

	public static final String	GET_SELL_SHOPS	=   "product.get_sell_shops";//修改发货方式时，加载球鞋店铺

	public static final String	PRODUCT_ANSERT_QUESTION	=   "product.answer_question";//回答提问
	public static final String	PRODUCT_ASK_QUESTION	=   "product.ask_question";//用户发问
	public static final String	PRODUCT_DELETE_QUESTION	=   "product.delete_question";//删除提问
	public static final String	PRODUCT_MY_ASK_QUESTION_LIST	=   "product.my_ask_question_list";//我的提问列表
	public static final String	PRODUCT_QUESTION_LIST	=   "product.question_list";//提问回答列表
	/**
	 * The voice code methods share the sms prefix with the text code pair under the sms header.
	 */
	public static final String	SEND_VOICE_VCODE	=   "sms.send_voice_vcode";//发送语音验证码
	public static final String	CHECK_VOICE_VCODE	=   "sms.check_voice_vcode";//验证语音验证码

	public static final String	COIN_PUBLISH	=   "product.publish_coin_product";//发布游币
	public static final String	COIN_MODIFY	=   "product.modify_coin_product";//修改游币

	/**
	 * The value is the plural upload_product_images, though the constant name is singular.
	 */
	public static final String	UPLOAD_PRODUCT_IMAGE	=   "product.upload_product_images";//图片上传类接口
	/**
	 * The 360 account entries and the 360 vcode check below use the product prefix. Creating or
	 * replacing a 360 account uses order methods instead.
	 */
	public static final String	PRODUCT_PUBLISH_360_ACCOUNT	=   "product.publish_360_account";//发布360号
	public static final String	PRODUCT_MODIFY_360_ACCOUNT	=   "product.modify_360_account";//修改360号
	public static final String	PRODUCT_CHECK_360_ACCOUNT	=   "product.check_360_account";//360账号密码正确性检查

	public static final String	PRODUCT_CHECK_360_VCODE	=   "product.check_360_vcode";//验证360验证码
	public static final String	COIN_FILTER_INFO	=   "product.get_coin_product_filter_info";//游币筛选字段接口

	/**
	 * Pay methods declared here sit outside the pay section. PAY_ALL_PAY is the only entry under
	 * that header.
	 */
	public static final String	PAY_BY_PHONE_CARD	=   "pay.pay_by_phone_card";//点卡充值
	public static final String	PAY_GET_CHARGE_RATIO	=   "pay.get_charge_ratio";
	public static final String	PAY_BY_BALANCE	=   "pay.pay_by_balance";// 余额支付
	/**
	 * Uses the account prefix, although it is declared among product entries.
	 */
	public static final String	GET_MY_ACCOUNT_GAME	=   "account.my_game_list";
	/**
	 * The gift prefix again, outside the gift section.
	 */
	public static final String	GET_MY_SUBSCRIBE_GIFT_LIST	=   "gift.get_my_subscribe_gift_list";//获取我的订阅



	//---------------order开头接口------------------
	public static final String ORDER_GET_ORDER_LIST = "order.get_order_list";//我的RMB交/易订单列表
	/**
	 * The constant says SOLD, but the value asks for the sell order list.
	 */
	public static final String ORDER_GET_ORDER_SOLD_LIST = "order.get_sell_order_list";//卖家订单列表
	public static final String ORDER_GET_ORDER_INFO	=   "order.get_order_info";//充值游戏账号信息查询
	/**
	 * The count and the filters are separate methods from the list, each with the order prefix.
	 */
	public static final String GET_ORDER_COUNT = "order.get_order_count";//获取我的RMB交/易订单数量
	public static final String GET_ORDER_FILTERS = "order.get_order_filters";//获取我的订单筛选条件
	public static final String ORDER_CANCEL = "order.cancel";//订单取消
	public static final String ORDER_REMINDER = "order.reminder";//订单提示发货
	/**
	 * The constant mentions recent attrs, but the value asks for the user's recent order.
	 */
	public static final String ORDER_GET_USER_RECENT_ATTRS	=   "order.get_user_recent_order";//用户绑定的组区
	public static final String ORDER_APPLY_ARBITRATION	=   "order.apply_arbitration";//订单申请仲裁
	public static final String ORDER_GET_USER_RECHARGE_ACCOUNT_HISTORY	=   "order.get_user_recharge_account_history";
	public static final String ORDER_GET_SC_ACCOUNT_LIST	=   "order.get_sc_account_list";//角色列表
	public static final String ORDER_GET_SC_ACCOUNT_INFO	=   "order.get_sc_account_info";//角色信息
	/**
	 * Two order detail method names exist: order_handel_detail here and sell_order_detail a few
	 * lines below.
	 */
	public static final String ORDER_ORDER_HANDEL_DETAIL	=   "order.order_handel_detail";//订单详情
	public static final String ORDER_GET_GAME_ACCOUNT_INFO	=   "order.get_game_account_info";//给用户充值游戏账号信息查询
	/**
	 * Confirming an order uses the value confirm_product, not a name containing finish.
	 */
	public static final String ORDER_FINISH	=   "order.confirm_product";//订单确认
	public static final String ORDER_SELL_ORDER_DETAIL	=   "order.sell_order_detail";//订单详情
	public static final String ORDER_CREATE_NEW_360_ACCOUNT	=   "order.create_new_360_account";//创建新360账号
	public static final String ORDER_REPLACE_360_ACCOUNT	=   "order.replace_360_account";//替换360账号


	//---------------rent开头接口------------------
	public static final String RENT_GET_ORDER_INFO = "rent.get_order_info";//租号订单信息


	//---------------account开头接口----------------
	public static final String ACCOUNT_LOGIN = "account.login";// 帐号登录接口
	public static final String ACCOUNT_GET_USERINFO = "account.get_userinfo";//获取用户信息接口
	public static final String ACCOUNT_LOGIN_WITH_NO_PWD = "account.login_with_no_passwd";//免密登录
	public static final String ACCOUNT_RESET_PASSWORD = "account.reset_passwd";//重设帐号密码
	public static final String ACCOUNT_REGISTER = "account.register";//注册用户
	public static final String ACCOUNT_UPDATE_MOBILE = "account.update_mobile";//修改手机号
	/**
	 * GET_UPDATE_MOBILE_BANNER, CHECK_TOKEN_AND_PROLONG_EXPIRED and MY_SUBSCRIBE_GAMES leave out
	 * the ACCOUNT_ prefix in their names, yet their values still use the account module.
	 */
	public static final String GET_UPDATE_MOBILE_BANNER = "account.get_update_mobile_banner";//换绑手机banner
	public static final String CHECK_TOKEN_AND_PROLONG_EXPIRED="account.check_token_and_prolong_expired";//检查token是否过期,并续期
	public static final String ACCOUNT_GET_USER_SECURITY_QUESTION = "account.get_user_security_question";//获取密保
	public static final String ACCOUNT_UPDATE_PASSWD_BY_USER_SECURITY = "account.update_passwd_by_user_security";//密保方式重设帐号密码
	public static final String ACCOUNT_UPDATE_PAYPASSWD_BY_USER_SECURITY = "account.update_paypasswd_by_user_security";//密保方式重设交易密码
	public static final String ACCOUNT_UPDATE_USERINFO = "account.update_userinfo";//修改用户信息接口
	public static final String ACCOUNT_UPDATE_FORGOT_PASSWORD = "account.update_forgot_passwd";//忘记密码重设密码
	public static final String ACCOUNT_UPDATE_PAY_PASSWORD = "account.update_pay_passwd";
	public static final String ACOUNT_QUERY_USER_SDK_SUPPORT_TRS = "account.query_user_sdk_support_trs";//查询用户sdk服务是否支持交易
	public static final String MY_SUBSCRIBE_GAMES = "account.my_subscribe_games";//我订阅的游戏
	public static final String ACCOUNT_LOGOUT = "account.logout";//退出登录接口


	//---------------seucrity开头接口---------------
	public static final String SECURITY_LOGIN_NAME = "security.login_name";//QQ授权登录
	public static final String SECURITY_CHECK_LOGIN = "security.check_login";//账号验证
	public static final String SECURITY_ADD_SECURITY_QUESTION = "security.add_security_question";//设置安全密保问题
	public static final String SECURITY_GET_SECURITY_QUESTIONS = "security.get_security_questions";//获取安全密保问题列表
	public static final String SECURITY_IS_SET_SECURITY_QUESTION = "security.is_set_security_question";//是否设置过密保问题

	//--------------sms开头接口--------------------
	public static final String	SMS_SEND_VCODE	=   "sms.send_vcode";
	/**
	 * Pairs with SMS_SEND_VCODE: one value ends in send_vcode and this one in check_vcode.
	 */
	public static final String	SMS_CHECK_VCODE	=   "sms.check_vcode";

	//--------------coupon开头接口（优惠券接口)-----------------
	public static final String COUPON_MY_COUPON_LIST = "coupon.my_coupon_list";//我的优惠券列表
	public static final String COUPON_MY_COUPON_COUNT = "coupon.my_coupon_count";//我可用优惠券的数量
	public static final String COUPON_ACTIVE_COUPON = "coupon.active_coupon";//激活优惠券
	public static final String COUPON_NONACTIVITED_COUPON_LIST = "coupon.nonactivated_coupon_list";//未激活优惠券列表
	public static final String COUPON_SELL_COUPON = "coupon.sell_coupon";//优惠券转让
	public static final String COUPON_UNSHELVE_COUPON = "coupon.unshelve_coupon";//下架优惠券
	public static final String COUPON_COUPON_DETAIL = "coupon.coupon_detail";//优惠券详情
	public static final String COUPON_SEND_COUPON = "coupon.send_coupon";//赠送优惠券
	public static final String COUPON_TAKE_ACCOUNT = "coupon.take_account";//提领佣金
	public static final String COUPON_HISTORY_COUPON_LIST = "coupon.history_coupon_list";//历史优惠券列表

	//--------------activities开头接口(活动接口)-----------------
	public static final String OTHER_TEXT_LINK_LIST = "activities.get_activities_links";//获取游戏活动列表
	/**
	 * OTHER_TEXT_LINK_LIST just above is named like the other module, but its value uses the
	 * activities prefix. This section also mixes in envelope methods.
	 */
	public static final String GET_ACTIVITY_BY_GAME_ID = "activities.get_activity_by_game_id";//获取游戏活动列表
	public static final String GET_RED_PACKET_LIST = "envelope.get_redenvelope_list";//获取红包列表
	public static final String RED_PACKET_LIST = "envelope.get_myredenvelope_list";//获取我的红包列表
	public static final String GET_MYREDENVELOPE_DETAIL = "envelope.get_myredenvelope_detail";//获取我的红包列表详情
	public static final String PARSE_CODE = "activities.parse_code";//解析code
	public static final String ACTIVITIES_BANNER_STAT = "activities.banner_stat";
	public static final String GET_ALL_TAGS_FOR_GAME_LIST = "activities.get_all_tags_for_game_list";//获取所有活动tag

	public static final String GET_SHARE_CODE ="activities.gen_code";//获取分享code
	public static final String CHECK_REDENVELOPES ="envelope.check_redenvelopes";
	public static final String INVITE_FRIEND_RELATIONSHIP = "invite_friend_relationship";//邀请好友关系


	//-------------gift开头接口（礼包接口）----------------
	public static final String GAME_GIFT_LIST = "gift.get_game_gift_list";//游戏礼包列表
	public static final String GET_GIFT = "gift.get_gift";//领取礼包
	public static final String GET_USER_GIFT_LIST = "gift.get_user_gift_list";//用户礼包列表
	public static final String GET_GIFT_LIST = "gift.get_gift_list";//获取礼包列表
	public static final String GET_MY_GIFT_DETAIL = "gift.get_my_gift_detail";//获取我的礼包信息
	public static final String GET_GIFT_DETAIL = "gift.get_gift_detail";//获取礼包信息
	public static final String FILTER_GIFT_GAME_LIST = "gift.filter_gift_game_list";//获取礼包游
	/**
	 * The matching subscribe method, gift.subscribe, is declared earlier as GIFT_SUBSCRIBE in the
	 * product section.
	 */
	public static final String GIFT_UNSUBSCRIBE = "gift.unsubscribe";//游戏上的礼包取消订阅


	//-----------authentication开头接口-----------
	public static final String AUTHENTICATION_UNBIND                = "authentication.unbind_bank_card";//解绑银行卡接口
	public static final String AUTHENTICATION_BANK_CODE_LIST        = "authentication.get_bank_code_list";//获取银行卡类型列表
	public static final String AUTHENTICATION_SMS_CODE              = "authentication.get_sms_code";//获取短信验证码
	public static final String AUTHENTICATION_CONFIRM               = "authentication.confirm";//验证短信验证
	public static final String AUTHENTICATION_CONFIRM_MONEY         = "authentication.confirm_money";//验证打款金额
	public static final String AUTHENTICATION_SEND_MONEY            = "authentication.send_money";//发送打款申请
	public static final String AUTHENTICATION_SEARCH_BANK           = "authentication.get_bank";//获模糊获取支行列表
	public static final String AUTHENTICATION_CITY                  = "authentication.get_city";//获取银行卡城市列表
	public static final String AUTHENTICATION_PROVINCE              = "authentication.get_province";//获取银行卡省列表
	public static final String AUTHENTICATION_GET_USER_INFO         = "authentication.get_user_info";//获取用户身份信息
	/**
	 * The only entry in this group whose value uses the auth prefix rather than authentication.
	 */
	public static final String AUTH_IDENTIFY                        = "auth.identify";//身份认证

	//-----------customer开头接口-----------
	public static final String GET_CUSTOMER_LIST = "customer.get_customer_list";//获取客服列表


	//-----------sale_customer开头接口-----------
	public static final String SALE_CUSTOMER_GET_CHAT_LOG = "sale_customer.get_chat_log";//获取聊天记录
	public static final String SALE_CUSTOMER_GET_UNREAD_MSG_LIST = "sale_customer.get_unread_msg_list";//获取未读消息列表
	public static final String SALE_CUSTOMER_MSG_RECEIVE_CONFIRM = "sale_customer.receive_confirm";//消息接收确认
	public static final String SALE_CUSTOMER_SEND_MSG = "sale_customer.send_msg";//发送消息
	public static final String SALE_CUSTOMER_USER_VOTE = "sale_customer.user_vote";//用户评价


	//-----------msg开头接口（消息中心）-----------
	public static final String MESSAGE_CENTER = "msg.get_msg_by_page";//分页获取消息
	/**
	 * The MESSAGE_CENTER_ constants are named after the feature, while their values use the msg
	 * prefix.
	 */
	public static final String MESSAGE_CENTER_DELETE = "msg.del_msg";//删除消息
	public static final String MESSAGE_CENTER_READED = "msg.set_msg_status";//设置消息状态
	public static final String MESSAGE_CENTER_SET_ALL_READ = "msg.set_all_read";//全部设为已读
	public static final String MESSAGE_CENTER_UNREAD_COUNT = "msg.get_msg_count";//消息数量


	//-----------mobile_data开头接口（流量）-----------
	public static final String MOBILE_DATA_CREATE_ORDER = "mobile_data.create_order";//创建订单
	public static final String MOBILE_DATA_GET_COUPON = "mobile_data.get_coupon";//获取优惠券
	public static final String MOBILE_DATA_GET_COUPON_COUNT = "mobile_data.get_coupon_count";//获取优惠券数量
	public static final String MOBILE_DATA_GET_ORDERS = "mobile_data.get_order_list";//订单列表
	public static final String MOBILE_DATA_GET_ORDER_DETAIL = "mobile_data.get_order_detail";//订单详情
	public static final String MOBILE_DATA_GET_PRODUCT_DETAIL = "mobile_data.get_product_detail";//商品详情
	public static final String MOBILE_DATA_GET_PRODUCT_TYPE = "mobile_data.get_product_type";//商品类型
	public static final String MOBILE_DATA_PAY = "mobile_data.pay";//支付


	//----------游戏分区接口----------
	public static final String GET_GAME_SERVER_LIST = "game.get_game_server_list";
	/**
	 * Each of the two server list methods has a _by_subtype twin further down in this section.
	 */
	public static final String GET_GAME_SERVER_GROUP_LIST = "game.get_game_server_group_list";
	/**
	 * The constant says SEARCH_SERVER, but the value is partition_search.
	 */
	public static final String SEARCH_SERVER = "game.partition_search";//搜索服务器
	public static final String GET_GAME_SERVER_LIST_BY_SUBTYPE = "game.get_game_server_list_by_subtype";//游戏间分区选择
	public static final String GET_GAME_SERVER_GROUP_LIST_BY_SUBTYPE = "game.get_game_server_group_list_by_subtype";//游戏间分区选择



	//----------支付宝直接充值----------
	public static final String GET_ALIPAY_BUY_INFO = "pay.pay_by_easy_alipay";//获取支付宝直接充值信息
	//-----------播片接口------------------
	public static final String GET_GAME_CHANNEL_LIST = "game.get_game_channel_list";//加载营销视频
	/**
	 * Sits under the video header but uses the product prefix, as do all entries after it except
	 * GET_GAME_SHOW_BUSI.
	 */
	public static final String GET_PRODUCT_BIND_RESULT_ACTION = "product.get_product_bind_result";//绑定结果监听接口

	public static final String GET_GAME_SHOW_BUSI = "game.get_game_show_busi";
	public static final String GET_MY_PRODUCT_LIST = "product.get_my_product_list";//代充账号管理
	public static final String GET_PRODUCT_SUBTYPE = "product.get_product_subtype";//商品子栏目类型
	public static final String GET_MY_PRODUCT_COUNT = "product.get_my_product_count";//获取代充账号管理数量
	/**
	 * Names the at_sell page, which is a different method from get_my_product_list.
	 */
	public static final String GET_MY_PRODUCT_SELL_INFOS = "product.get_my_product_at_sell_page";
	public static final String GET_MY_PRODUCT_DETAIL = "product.get_my_product_detail";//获取我的代充商品详情
	public static final String GET_HOT_ACCOUNT_PRODUCT_LIST = "product.get_hot_account_product_list";//获取热门账号商品列表
	public static final String GET_ACCOUNT_PRODUCT_FILTER_INFO = "product.get_account_product_filter_info";//获取账号商品过滤条件信息


	//----------代充账号------------------------
	public static final String		PRODUCT_QUERY_SDK_ACCOUNT		=	"product.query_sdk_account";
	/**
	 * The API coin pair follows the plain coin pair's publish and modify naming, with an api_
	 * infix added.
	 */
	public static final String		PRODUCT_PUBLISH_API_COIN_PRODUCT		=	"product.publish_api_coin_product";
	public static final String		PRODUCT_MODIFY_API_COIN_PRODUCT		=	"product.modify_api_coin_product";

}
