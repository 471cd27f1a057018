package stubserver;

import static stubserver.StubServer.first;
import static stubserver.StubServer.nowpayRequest;
import static stubserver.StubServer.num;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The order and pay methods the generic store can't answer (stubs/server/README.md): creating an
 * order from a product (with the real-name gate a product may ask for, and auth.identify that
 * lifts it), an order with its product's current status and stock and the server's time, the buyer's and seller's order lists by tab (and the games and types of the buyer's, 交易成功's filters), starting a payment,
 * the account of a delivered order, order chat messages stamped when they arrive (and the replies a user has
 * not read yet), complaints made from an order, the 360 account bound to an order, the caller's latest order of a game and subtype, and a
 * product's notice before buying; an unpaid order whose time to pay ran out is cancelled (timeOut).
 * Money: an order is created unpaid; no payment is ever made here (balances are zero, the balance
 * way refuses, a third-party way gets only a request that its billing stand-in answers unpaid).
 */
final class OrderMethods {
	private OrderMethods() {}

	/** The answer for key, or null when key is not one of these. */
	static JsonObject call(StubServer s, String key, JsonObject p) {
		switch (key) {
			case "order.create_order": return createOrder(s, p);
			case "order.get_order_list": return orderList(s, p, "uid", "status");
			case "order.get_sell_order_list": return orderList(s, p, "seller_uid", "order_status");
			case "order.get_order_filters": return orderFilters(s, p);
			case "order.get_order_info": return orderInfo(s, p);
			case "pay.all_pay": return pay(s, p);
			case "auth.identify": return identify(s, p);
			case "order.get_game_account_info": return accountInfo(s, p);
			case "sale_customer.get_chat_log": return chatMsgs(s, p, false);
			case "sale_customer.get_unread_msg_list": return chatMsgs(s, p, true);
			case "sale_customer.send_msg": return sendMsg(s, p);
			case "order.user_complain": return complain(s, p);
			case "order.user_is_complained": return isComplained(s, p);
			case "order.get_user_recent_order": return recentOrder(s, p);
			case "product.get_product_bind_result": return bindResult(s, p);
			case "order.replace_360_account": return replace360(s, p);
			default: return null;
		}
	}

	private static JsonObject createOrder(StubServer s, JsonObject p) {
		JsonObject product = first(s.collection("products"), "product_id", str(p, "product_id"));
		if (product == null) return reply(1, "商品不存在或已下架", JsonNull.INSTANCE);
		if (num(product, "product_stock") <= 0) return reply(1, "商品已售完", JsonNull.INSTANCE);
		if (num(product, "seller_uid") == num(p, "uid")) return reply(1, "不能购买自己的商品", JsonNull.INSTANCE);
		// Real-name gate: a product may ask for it (600 must, 601 may be skipped) from a user not yet identified.
		int gate = num(product, "identify_code");
		JsonObject user = first(s.collection("users"), "uid", str(p, "uid"));
		boolean identified = user != null && user.has("identified") && user.get("identified").getAsBoolean();
		if (gate != 0 && !identified && (gate == 600 || !(p.has("skip_identify") && p.get("skip_identify").getAsBoolean()))) {
			return reply(gate, "该商品需实名认证后购买", JsonNull.INSTANCE);
		}
		long id = 50000;
		for (JsonElement r : s.collection("orders")) id = Math.max(id, r.getAsJsonObject().get("order_id").getAsLong());
		int count = Math.max(1, num(p, "buy_count"));
		double amount = product.get("product_price").getAsDouble() * count;
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JsonObject order = new JsonObject();
		order.addProperty("order_id", String.valueOf(id + 1));
		order.addProperty("uid", num(p, "uid"));
		order.addProperty("seller_uid", num(product, "seller_uid"));
		order.addProperty("order_status", 0);
		for (String f : Arrays.asList("product_id", "product_type_id", "product_type_name", "product_subtype_id", "product_subtype_name", "product_info", "game_id", "game_name", "game_pic", "channel_id", "channel_name", "trade_mode")) {
			if (product.has(f)) order.add(f, product.get(f));
		}
		// a product that names no type: the type's name as product_types holds it
		JsonObject type = first(s.collection("product_types"), "product_type_id", str(product, "product_type_id"));
		if (!product.has("product_type_name") && type != null) order.add("product_type_name", type.get("product_type_name"));
		// and no subtype: the subtype's name as product_subtypes holds it for the game
		if (!product.has("product_subtype_name")) order.addProperty("product_subtype_name", PublishMethods.subtypeName(s, product, false));
		order.add("product_name", product.get("product_title"));
		order.addProperty("product_count", count);
		order.addProperty("goods_price", amount);
		order.addProperty("order_amount", amount);
		order.addProperty("order_pay_amount", amount);
		order.addProperty("pay_amount", amount);
		order.addProperty("user_balance", 0);
		// the user's red packets that fit the product, counted as envelope.get_redenvelope_list lists them
		int envelopes = 0;
		for (JsonElement r : s.collection("redpackets")) {
			if (WalletMethods.fits(r.getAsJsonObject(), product, p)) envelopes++;
		}
		order.addProperty("envelope_count", envelopes);
		order.addProperty("create_time", now);
		order.addProperty("order_create_time", now);
		for (String f : Arrays.asList("contact_mobile", "contact_qq", "account_trade_type")) {
			if (p.has(f)) order.add(f, p.get(f));
		}
		// the server picked on the buy form, else (no server field there: "-1") the product's own
		JsonObject server = first(s.collection("servers"), "server_id", str(p, "game_server_id"));
		if (server != null) {
			order.add("game_server_id", server.get("server_id"));
			order.add("game_server_name", server.get("server_name"));
		} else {
			if (product.has("server_id")) order.add("game_server_id", product.get("server_id"));
			if (product.has("server_name")) order.add("game_server_name", product.get("server_name"));
		}
		JsonArray attrs = new JsonArray();
		if (p.has("attrs") && p.get("attrs").isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("attrs").entrySet()) {
				JsonObject a = new JsonObject();
				a.addProperty("id", e.getKey());
				a.add("value", e.getValue());
				attrs.add(a);
			}
		}
		order.add("attrs", attrs);
		order.addProperty("can_cancel_order", true);
		order.addProperty("can_kefu_chat", true);
		order.add("pay_strategy", com.google.gson.JsonParser.parseString(
				"[{\"company\": 4, \"pay_way_name\": \"ALIPAY\"}, {\"company\": 1, \"pay_way_name\": \"NOWPAY\"}]"));
		s.collection("orders").add(order);
		JsonObject data = new JsonObject();
		data.add("order_id", order.get("order_id"));
		data.add("order_goods_name", order.get("product_name"));
		data.addProperty("order_status", 0);
		return reply(0, "", data);
	}

	/**
	 * The one time-out rule, run before every answer (StubServer.call), so that lists, counts, an order's info and
	 * pay all see it: an unpaid order whose 30 minutes to pay (from create_time, as the detail counts down) have
	 * run out is cancelled.
	 */
	static void timeOut(StubServer s) {
		String limit = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 30 * 60 * 1000));
		for (JsonElement r : s.collection("orders")) {
			JsonObject o = r.getAsJsonObject();
			if (num(o, "order_status") != 0 || str(o, "create_time").compareTo(limit) > 0) continue;
			o.addProperty("order_status", 8);
			o.addProperty("can_cancel_order", false);
			o.addProperty("cancel_reason", "超时未支付");
		}
	}

	/** The caller's latest order of the game and subtype: its server and attributes, which the buy form fills in again. */
	private static JsonObject recentOrder(StubServer s, JsonObject p) {
		JsonObject last = null;
		for (JsonElement r : s.collection("orders")) {
			JsonObject o = r.getAsJsonObject();
			if (num(o, "uid") != num(p, "uid") || !str(o, "game_id").equals(str(p, "game_id")) || !str(o, "product_subtype_id").equals(str(p, "product_subtype_id"))) continue;
			if (last == null || str(o, "create_time").compareTo(str(last, "create_time")) >= 0) last = o;
		}
		JsonArray orders = new JsonArray();
		if (last != null) {
			JsonObject recent = new JsonObject();
			recent.add("server_id", last.get("game_server_id"));
			recent.add("server_name", last.get("game_server_name"));
			recent.add("order_attrs", last.get("attrs"));
			orders.add(recent);
		}
		JsonObject data = new JsonObject();
		data.add("orders", orders);
		return reply(0, "", data);
	}

	/** The notice a product's record holds (bind_msg) for the buyer to confirm before the order is made. */
	private static JsonObject bindResult(StubServer s, JsonObject p) {
		JsonObject product = first(s.collection("products"), "product_id", str(p, "product_id"));
		JsonObject data = new JsonObject();
		data.addProperty("flag", product != null && !str(product, "bind_msg").isEmpty());
		data.addProperty("msg", product == null ? "" : str(product, "bind_msg"));
		return reply(0, "", data);
	}

	/** The 360 account the buyer gave (its qid and name) is bound to the buyer's 360-channel order and becomes the order's game_account, which 去授权 shows. */
	private static JsonObject replace360(StubServer s, JsonObject p) {
		JsonObject order = first(s.collection("orders"), "order_id", str(p, "order_id"));
		if (order == null || num(order, "uid") != num(p, "uid") || num(order, "trade_mode") != 36) return reply(1, "该订单不是360账号订单", JsonNull.INSTANCE);
		order.addProperty("new_qid", str(p, "new_qid"));
		order.addProperty("new_account", str(p, "new_account"));
		order.addProperty("game_account", str(p, "new_account"));
		order.addProperty("status_of_360_account", 1);
		JsonObject data = new JsonObject();
		data.addProperty("ok", true);
		return reply(0, "", data);
	}

	/**
	 * The orders of uid as buyer ("uid") or seller ("seller_uid"), newest first. Status -9999 is
	 * every order; the buyer's "to receive" tab (2) holds the paid orders not yet done (2, 4, 7).
	 */
	private static JsonObject orderList(StubServer s, JsonObject p, String who, String statusKey) {
		int uid = num(p, "uid");
		int status = p.has(statusKey) ? num(p, statusKey) : -9999;
		List<Integer> want = status == 2 && who.equals("uid") ? Arrays.asList(2, 4, 7) : Arrays.asList(status);
		String game = str(p, "game_id");
		int type = num(p, "product_type_id");
		List<JsonObject> hits = new ArrayList<>();
		for (JsonElement r : s.collection("orders")) {
			JsonObject o = r.getAsJsonObject();
			if (num(o, who) != uid || (status != -9999 && !want.contains(num(o, "order_status")))) continue;
			if (!game.isEmpty() && !game.equals("0") && !game.equals(str(o, "game_id"))) continue;
			if (type > 0 && type != num(o, "product_type_id")) continue;
			hits.add(o);
		}
		hits.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
		int size = num(p, "page_size") > 0 ? num(p, "page_size") : hits.size();
		int from = Math.max(0, num(p, "start_no") - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(hits.size(), from + size); i++) page.add(withProduct(s, hits.get(i)));
		JsonObject data = new JsonObject();
		data.add("order_list", page);
		data.addProperty("total", hits.size());
		return reply(0, "", data);
	}

	/**
	 * 交易成功's filters: the games of the caller's orders in the list that status names (as order.get_order_list reads it), each
	 * once, its name as games holds it (a sneaker brand, which games does not hold: the order's), with the product types of its
	 * orders as product_types names them. The app puts 全部游戏 and 全部商品 first itself.
	 */
	private static JsonObject orderFilters(StubServer s, JsonObject p) {
		Map<String, JsonObject> games = new LinkedHashMap<>();
		for (JsonElement r : orderList(s, p, "uid", "status").getAsJsonObject("data").getAsJsonArray("order_list")) {
			JsonObject o = r.getAsJsonObject();
			JsonObject game = games.get(str(o, "game_id"));
			if (game == null) {
				JsonObject record = first(s.collection("games"), "game_id", str(o, "game_id"));
				game = new JsonObject();
				game.addProperty("game_id", str(o, "game_id"));
				game.addProperty("game_name", str(record != null ? record : o, "game_name"));
				game.add("product_type_list", new JsonArray());
				games.put(str(o, "game_id"), game);
			}
			JsonObject type = new JsonObject();
			type.addProperty("product_type_id", num(o, "product_type_id"));
			type.addProperty("product_type_name", str(first(s.collection("product_types"), "product_type_id", str(o, "product_type_id")), "product_type_name"));
			if (!game.getAsJsonArray("product_type_list").contains(type)) game.getAsJsonArray("product_type_list").add(type);
		}
		JsonArray list = new JsonArray();
		games.values().forEach(list::add);
		JsonObject data = new JsonObject();
		data.add("order_filters", list);
		return reply(0, "", data);
	}

	/** An order with the server's time (current_time), from which the app counts down the 30 minutes an unpaid order has. */
	private static JsonObject orderInfo(StubServer s, JsonObject p) {
		JsonObject order = first(s.collection("orders"), "order_id", str(p, "order_id"));
		if (order == null) return reply(1, "订单不存在", JsonNull.INSTANCE);
		JsonObject data = withProduct(s, order);
		data.addProperty("current_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return reply(0, "", data);
	}

	/** A copy of the order with its product's current status and stock (0 when the product is gone), which 再次购买 reads. */
	private static JsonObject withProduct(StubServer s, JsonObject order) {
		JsonObject product = first(s.collection("products"), "product_id", str(order, "product_id"));
		JsonObject data = order.deepCopy();
		data.addProperty("product_status", product == null ? 0 : num(product, "product_status"));
		data.addProperty("product_stock", product == null ? 0 : num(product, "product_stock"));
		return data;
	}

	/**
	 * Starts paying an unpaid order of uid. The balance (zero for everyone) covers nothing, so the
	 * balance way refuses; Alipay (2) and WeChat (3) get the request their SDK is called with,
	 * pay_status 10: the payment itself is up to the billing stand-ins, which answer unpaid.
	 */
	private static JsonObject pay(StubServer s, JsonObject p) {
		JsonObject order = first(s.collection("orders"), "order_id", str(p, "order_id"));
		if (order == null || num(order, "uid") != num(p, "uid")) return reply(1, "订单不存在", JsonNull.INSTANCE);
		if (num(order, "order_status") != 0) return reply(1, "订单已支付或已关闭", JsonNull.INSTANCE);
		int type = num(p, "pay_type");
		if (type != 2 && type != 3) {
			return reply(1, num(p, "use_balance") == 1 ? "账户余额不足，请选择其他支付方式" : "支付金额不足，请选择其他支付方式", JsonNull.INSTANCE);
		}
		String no = "PAY" + str(order, "order_id");
		String amount = str(order, "order_pay_amount");
		JsonObject data = new JsonObject();
		data.addProperty("pay_status", 10);
		data.addProperty("pay_type", type);
		data.addProperty("alipay_order_no", no);
		data.addProperty("alipay_order_title", str(order, "product_name"));
		data.addProperty("alipay_order_fee", order.get("order_pay_amount").getAsDouble());
		data.addProperty("alipay_pay_request", "out_trade_no=\"" + no + "\"&subject=\"" + str(order, "product_name") + "\"&total_fee=\"" + amount + "\"");
		data.add("nowpay_pay_request", nowpayRequest(no, str(order, "product_name"), order.get("order_pay_amount").getAsDouble()));
		return reply(0, "", data);
	}

	/** Real-name check by ID number (name and an 18-character number) or by phone and the SMS code sent to it; marks the user identified. */
	private static JsonObject identify(StubServer s, JsonObject p) {
		JsonObject user = first(s.collection("users"), "uid", str(p, "uid"));
		boolean byId = !str(p, "id_num").isEmpty();
		boolean ok = user != null && (byId ? !str(p, "name").isEmpty() && str(p, "id_num").matches("\\d{17}[\\dXx]") : sentCode(s, str(p, "phone")).equals(str(p, "vcode")) && !str(p, "vcode").isEmpty());
		if (ok) user.addProperty("identified", true);
		JsonObject data = new JsonObject();
		data.addProperty("ok", ok);
		data.addProperty("msg", ok ? "实名认证成功" : "身份信息有误，请核对后重新提交");
		return reply(0, "", data);
	}

	/** The account bought in an order of uid, once the seller has delivered it: delivered (4), done (6) or handing over (7). */
	private static JsonObject accountInfo(StubServer s, JsonObject p) {
		JsonObject order = first(s.collection("orders"), "order_id", str(p, "order_id"));
		if (order == null || num(order, "uid") != num(p, "uid") || !Arrays.asList(4, 6, 7).contains(num(order, "order_status"))) {
			return reply(1, "卖家发货后才能查看账号信息", JsonNull.INSTANCE);
		}
		return reply(0, "", order);
	}

	/**
	 * An order's chat messages, or (unread) only the replies (msg_type 2) that uid has not read yet.
	 * The replies answered count as read by uid (read_by), so the open chat's poll shows each new reply once.
	 */
	private static JsonObject chatMsgs(StubServer s, JsonObject p, boolean unread) {
		JsonPrimitive uid = new JsonPrimitive(num(p, "uid"));
		JsonArray list = new JsonArray();
		for (JsonElement r : s.collection("chat_msgs")) {
			JsonObject m = r.getAsJsonObject();
			if (!str(m, "order_id").equals(str(p, "order_id"))) continue;
			boolean reply = num(m, "msg_type") == 2;
			JsonArray readBy = m.has("read_by") ? m.getAsJsonArray("read_by") : new JsonArray();
			if (unread && (!reply || readBy.contains(uid))) continue;
			if (reply && !readBy.contains(uid)) {
				readBy.add(uid);
				m.add("read_by", readBy);
			}
			list.add(m);
		}
		JsonObject data = new JsonObject();
		data.add("msg_list", list);
		return reply(0, "", data);
	}

	/** Keeps a message the token's user sends about an order, stamped with the time it arrives. */
	private static JsonObject sendMsg(StubServer s, JsonObject p) {
		JsonObject user = first(s.collection("users"), "token", str(p, "token"));
		if (user == null || first(s.collection("orders"), "order_id", str(p, "order_id")) == null) return reply(1, "发送失败", JsonNull.INSTANCE);
		long id = 0;
		for (JsonElement r : s.collection("chat_msgs")) id = Math.max(id, r.getAsJsonObject().get("msg_id").getAsLong());
		JsonObject msg = new JsonObject();
		msg.addProperty("msg_id", id + 1);
		msg.addProperty("order_id", str(p, "order_id"));
		msg.add("uid", user.get("uid"));
		msg.addProperty("user_nickname", str(user, "nickname"));
		msg.addProperty("msg_type", 1);
		msg.addProperty("msg", str(p, "msg"));
		msg.addProperty("msg_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		s.collection("chat_msgs").add(msg);
		JsonObject data = new JsonObject();
		data.addProperty("ok", true);
		return reply(0, "", data);
	}

	/** The token's user complains about an order they bought: a complaint record (the complaint list's row) made from the order, once. */
	private static JsonObject complain(StubServer s, JsonObject p) {
		JsonObject user = first(s.collection("users"), "token", str(p, "token"));
		JsonObject order = first(s.collection("orders"), "order_id", str(p, "order_id"));
		if (user == null || order == null || num(order, "uid") != num(user, "uid")) return reply(1, "订单不存在", JsonNull.INSTANCE);
		if (!complained(s, order)) {
			JsonObject c = new JsonObject();
			c.add("uid", user.get("uid"));
			c.addProperty("order_id", str(order, "order_id"));
			c.addProperty("product_name", str(order, "product_name"));
			c.addProperty("game_pic", str(order, "game_pic"));
			c.addProperty("price", order.get("order_amount").getAsDouble());
			c.addProperty("num", num(order, "product_count"));
			c.addProperty("server_name", str(order, "game_server_name"));
			c.addProperty("channel_name", str(order, "channel_name"));
			c.addProperty("status", 1);
			c.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			c.addProperty("handle_time", "");
			c.addProperty("result", "");
			s.collection("complaints").add(c);
		}
		return isComplained(s, p);
	}

	private static JsonObject isComplained(StubServer s, JsonObject p) {
		JsonObject order = first(s.collection("orders"), "order_id", str(p, "order_id"));
		JsonObject data = new JsonObject();
		data.addProperty("is_complained", order != null && complained(s, order));
		return reply(0, "", data);
	}

	private static boolean complained(StubServer s, JsonObject order) {
		for (JsonElement r : s.collection("complaints")) {
			JsonObject c = r.getAsJsonObject();
			if (str(c, "order_id").equals(str(order, "order_id")) && num(c, "uid") == num(order, "uid")) return true;
		}
		return false;
	}

	/** The last code the "sms" collection holds for that mobile, or "". */
	private static String sentCode(StubServer s, String mobile) {
		String code = "";
		for (JsonElement r : s.collection("sms")) {
			if (mobile.equals(str(r.getAsJsonObject(), "mobile"))) code = str(r.getAsJsonObject(), "vcode");
		}
		return code;
	}
}
