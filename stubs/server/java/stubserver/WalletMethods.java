package stubserver;

import static stubserver.StubServer.first;
import static stubserver.StubServer.nowpayRequest;
import static stubserver.StubServer.num;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite, message and voucher writes the generic store can't answer (stubs/server/README.md):
 * favourites join the stored {uid, product_id} pairs with the products; message deletes and reads
 * and favourite removals take arrays of ids; a voucher's activation replies with a message; a given
 * voucher is worth its game's voucher record; a mobile number's carrier is looked up by its prefix;
 * a mobile data order is made from its product and, like every order here, is never paid (balances
 * are zero, the balance way refuses; Alipay and WeChat get the request their billing stand-ins
 * answer unpaid).
 */
final class WalletMethods {
	private WalletMethods() {}

	/** Product type id per my_favorite_count field. */
	private static final String[][] COUNTS = {{"3", "account_product_count"}, {"1", "coin_product_count"}, {"2", "equip_product_count"},
			{"7", "dl_product_count"}, {"4", "sc_product_count"}, {"8", "coupon_product_count"}};

	/** The answer for key, or null when key is not one of these. */
	static JsonObject call(StubServer s, String key, JsonObject p) {
		switch (key) {
			case "product.collect": return collect(s, p);
			case "product.cancel_collect": return cancelCollect(s, p);
			case "product.my_favorite": return myFavourite(s, p);
			case "product.my_favorite_count": return favouriteCount(s, p);
			case "msg.del_msg": return messages(s, p, "id_list", "del_ok", true);
			case "msg.set_msg_status": return messages(s, p, "readed_list", "set_ok", false);
			case "msg.set_all_read": return messages(s, p, null, "set_ok", false);
			case "coupon.active_coupon": return activeCoupon(s, p);
			case "coupon.take_account": return takeCoupon(s, p);
			case "coupon.send_coupon": return sendCoupon(s, p);
			case "coupon.sell_coupon": return sellCoupon(s, p, true);
			case "coupon.unshelve_coupon": return sellCoupon(s, p, false);
			case "coupon.my_coupon_list": return coupons(s, p, 1);
			case "coupon.nonactivated_coupon_list": return coupons(s, p, 0);
			case "envelope.get_redenvelope_list": return envelopes(s, p);
			case "envelope.check_redenvelopes": return checkEnvelopes(s, p);
			case "mobile_data.get_product_type": return dataTypes(s, p);
			case "mobile_data.create_order": return createDataOrder(s, p);
			case "mobile_data.pay": return payDataOrder(s, p);
			default: return null;
		}
	}

	private static JsonObject collect(StubServer s, JsonObject p) {
		if (product(s, str(p, "product_id")) == null) return reply(1, "商品不存在", null);
		if (favourites(s, p, null).isEmpty()) {
			JsonObject rec = new JsonObject();
			rec.addProperty("uid", num(p, "uid"));
			rec.addProperty("product_id", str(p, "product_id"));
			s.collection("favourites").add(rec);
		}
		return ok("ok", true);
	}

	/** type 0: the ids in product_id_arr; 1: the off-sale ones of product_type_id; 2: all of product_type_id. */
	private static JsonObject cancelCollect(StubServer s, JsonObject p) {
		int type = num(p, "type");
		List<String> ids = new ArrayList<>();
		if (p.has("product_id_arr") && p.get("product_id_arr").isJsonArray()) p.getAsJsonArray("product_id_arr").forEach(e -> ids.add(e.getAsString()));
		for (JsonObject fav : favourites(s, p, null)) {
			JsonObject pro = product(s, str(fav, "product_id"));
			boolean hit = type == 0 ? ids.contains(str(fav, "product_id"))
					: pro != null && str(pro, "product_type_id").equals(str(p, "product_type_id")) && (type == 2 || !onSale(pro));
			if (hit) s.collection("favourites").remove(fav);
		}
		return ok("ok", true);
	}

	private static JsonObject myFavourite(StubServer s, JsonObject p) {
		JsonArray sell = new JsonArray(), off = new JsonArray();
		for (JsonObject pro : favourites(s, p, str(p, "product_type_id"))) {
			JsonObject row = pro.deepCopy();
			row.addProperty("is_favourite", true);
			ProductMethods.tags(row);
			(onSale(pro) ? sell : off).add(row);
		}
		JsonObject list = new JsonObject();
		list.add("sell_list", sell);
		list.add("off_sell_list", off);
		JsonObject red = new JsonObject();
		int n = 0;
		for (JsonElement r : s.collection("redpackets")) {
			JsonObject rec = r.getAsJsonObject();
			if (num(rec, "uid") == num(p, "uid") && num(rec, "status") == 0 && str(rec, "product_type_id").equals(str(p, "product_type_id"))) n++;
		}
		red.addProperty("quantity", n);
		JsonObject data = new JsonObject();
		data.add("product_list", list);
		data.add("redevelop", red);
		return reply(0, "", data);
	}

	private static JsonObject favouriteCount(StubServer s, JsonObject p) {
		JsonObject data = new JsonObject();
		for (String[] c : COUNTS) data.addProperty(c[1], favourites(s, p, c[0]).size());
		return reply(0, "", data);
	}

	/** The caller's messages named in listField (all of them when null): removed, or marked read. */
	private static JsonObject messages(StubServer s, JsonObject p, String listField, String okField, boolean delete) {
		List<Integer> ids = new ArrayList<>();
		if (listField != null) {
			if (!p.has(listField) || !p.get(listField).isJsonArray() || p.getAsJsonArray(listField).size() == 0) return ok(okField, false);
			p.getAsJsonArray(listField).forEach(e -> ids.add(e.getAsInt()));
		}
		JsonArray coll = s.collection("messages");
		List<JsonElement> all = new ArrayList<>();
		coll.forEach(all::add);
		for (JsonElement r : all) {
			JsonObject rec = r.getAsJsonObject();
			if (num(rec, "uid") != num(p, "uid") || (listField != null && !ids.contains(num(rec, "id")))) continue;
			if (delete) coll.remove(rec);
			else {
				rec.addProperty("is_readed", 1);
				rec.addProperty("is_read", 1);
			}
		}
		return ok(okField, true);
	}

	/** The caller's activated (1) or not yet activated (0) vouchers, with both counts. */
	private static JsonObject coupons(StubServer s, JsonObject p, int activated) {
		JsonArray list = new JsonArray();
		int[] count = new int[2];
		for (JsonElement r : s.collection("coupons")) {
			JsonObject rec = r.getAsJsonObject();
			if (num(rec, "uid") != num(p, "uid")) continue;
			count[num(rec, "activated")]++;
			if (num(rec, "activated") == activated) list.add(rec);
		}
		JsonObject data = new JsonObject();
		data.add("coupon_list", list);
		data.addProperty("useable_count", count[1]);
		data.addProperty("nonactivated_count", count[0]);
		data.addProperty("enable_sell", true);
		return reply(0, "", data);
	}

	/**
	 * Takes a game's voucher: held in coupon_takes until the user shares it (send_coupon); taken
	 * with a subscription (is_subscribe) it needs no share and goes to the user's vouchers at once,
	 * and the game counts as subscribed for the user (HomeMethods.subscribe), a game without a voucher too.
	 */
	private static JsonObject takeCoupon(StubServer s, JsonObject p) {
		JsonObject game = game(s, str(p, "game_id"));
		if (game == null) return reply(1, "游戏不存在", null);
		if (p.has("is_subscribe") && p.get("is_subscribe").getAsBoolean()) HomeMethods.subscribe(s, p);
		if (voucher(s, str(p, "game_id")) == null) return p.has("is_subscribe") && p.get("is_subscribe").getAsBoolean() ? takeReply(s, game, true, "预约成功") : reply(1, "该游戏暂无代金券", null);
		for (JsonElement r : s.collection("coupon_takes")) {
			if (num(r.getAsJsonObject(), "uid") == num(p, "uid") && str(r.getAsJsonObject(), "game_id").equals(str(p, "game_id"))) return takeReply(s, game, false, "您已领取过该游戏的代金券");
		}
		JsonObject take = new JsonObject();
		take.addProperty("uid", num(p, "uid"));
		take.addProperty("game_id", str(p, "game_id"));
		take.addProperty("sent", false);
		s.collection("coupon_takes").add(take);
		if (p.has("is_subscribe") && p.get("is_subscribe").getAsBoolean()) return sendCoupon(s, p);
		return takeReply(s, game, true, "领取成功，分享后即可使用");
	}

	/** The taken voucher goes to the user's not yet activated vouchers. */
	private static JsonObject sendCoupon(StubServer s, JsonObject p) {
		JsonObject game = game(s, str(p, "game_id"));
		for (JsonElement r : s.collection("coupon_takes")) {
			JsonObject take = r.getAsJsonObject();
			if (game == null || num(take, "uid") != num(p, "uid") || !str(take, "game_id").equals(str(p, "game_id"))) continue;
			if (take.get("sent").getAsBoolean()) return takeReply(s, game, false, "代金券已发放");
			take.addProperty("sent", true);
			long id = 800;
			for (JsonElement c : s.collection("coupons")) id = Math.max(id, c.getAsJsonObject().get("coupon_id").getAsLong());
			JsonObject coupon = new JsonObject();
			coupon.addProperty("coupon_id", String.valueOf(id + 1));
			coupon.addProperty("uid", num(p, "uid"));
			coupon.addProperty("activated", 0);
			coupon.addProperty("name", couponName(s, game));
			coupon.addProperty("detail_desc", "仅限" + str(game, "game_name") + "使用");
			coupon.add("amount", voucher(s, str(game, "game_id")).get("amount"));
			coupon.add("balance", voucher(s, str(game, "game_id")).get("amount"));
			coupon.addProperty("coupon_status", 0);
			coupon.addProperty("source_type", 2);
			coupon.addProperty("can_sell", false);
			coupon.addProperty("beg_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
			coupon.addProperty("end_time", "2099-12-31");
			JsonArray suit = new JsonArray();
			JsonObject g = new JsonObject();
			for (String f : new String[] {"game_id", "game_name", "game_pic"}) g.add(f, game.get(f));
			JsonObject detail = first(s.collection("game_details"), "game_id", str(game, "game_id"));
			if (detail != null && detail.has("download_url")) g.add("download_url", detail.get("download_url"));
			suit.add(g);
			coupon.add("suit_game", suit);
			s.collection("coupons").add(coupon);
			return takeReply(s, game, true, "代金券已发放到您的账户");
		}
		return takeReply(s, game, false, "请先领取代金券");
	}

	/** The game's voucher record (game_coupons: {game_id, amount}), or null when it has none. */
	private static JsonObject voucher(StubServer s, String gameId) {
		return first(s.collection("game_coupons"), "game_id", gameId);
	}

	private static String couponName(StubServer s, JsonObject game) {
		return str(game, "game_name") + " " + str(voucher(s, str(game, "game_id")), "amount") + "元代金券";
	}

	private static JsonObject takeReply(StubServer s, JsonObject game, boolean ok, String msg) {
		JsonObject data = okMsg(ok, msg).getAsJsonObject("data");
		if (game != null) voucherText(s, game, data);
		return reply(0, "", data);
	}

	/** The words of the game's voucher record (coupon_desc, coupon_share_obj), as the take reply and the game's detail give them; without one, coupon_desc says so. */
	static void voucherText(StubServer s, JsonObject game, JsonObject data) {
		if (voucher(s, str(game, "game_id")) == null) {
			data.addProperty("coupon_desc", "该游戏暂无代金券");
			return;
		}
		data.addProperty("coupon_desc", couponName(s, game));
		JsonObject share = new JsonObject();
		share.addProperty("name", "送你一张" + str(game, "game_name") + "代金券");
		share.addProperty("link", StubServer.BASE + "/share/coupon?game_id=" + str(game, "game_id"));
		share.addProperty("share_desc", "分享后即可领取");
		share.add("share_logo", game.get("game_pic"));
		data.add("coupon_share_obj", share);
	}

	/** Puts a not yet activated voucher of the caller on sale (coupon_status 1), or takes it off sale (0). */
	private static JsonObject sellCoupon(StubServer s, JsonObject p, boolean sell) {
		JsonObject rec = first(s.collection("coupons"), "coupon_id", str(p, "coupon_id"));
		if (rec == null || num(rec, "uid") != num(p, "uid") || num(rec, "activated") != 0) return okMsg(false, "代金券不存在");
		if (sell == (num(rec, "coupon_status") == 1)) return okMsg(false, sell ? "代金券已在出售中" : "代金券未在出售");
		if (sell && !rec.get("can_sell").getAsBoolean()) return okMsg(false, "该代金券不可转让");
		rec.addProperty("coupon_status", sell ? 1 : 0);
		rec.addProperty("product_id", sell ? "c" + str(rec, "coupon_id") : "");
		rec.add("sell_price", sell ? p.get("sell_price") : new com.google.gson.JsonPrimitive(0));
		return okMsg(true, sell ? "代金券已上架出售，售出后货款转入余额" : "代金券已下架");
	}

	private static JsonObject activeCoupon(StubServer s, JsonObject p) {
		for (JsonElement r : s.collection("coupons")) {
			JsonObject rec = r.getAsJsonObject();
			if (num(rec, "uid") != num(p, "uid") || !str(rec, "coupon_id").equals(str(p, "coupon_id"))) continue;
			if (num(rec, "activated") == 1) return okMsg(false, "代金券已激活");
			rec.addProperty("activated", 1);
			rec.addProperty("active_account", str(p, "account"));
			rec.addProperty("active_game", str(p, "game_name"));
			return okMsg(true, "激活成功，已发放到账号 " + str(p, "account"));
		}
		return okMsg(false, "代金券不存在");
	}

	/** The caller's available red packets that fit the product: its type, and a price reaching least_use_money. */
	private static JsonObject envelopes(StubServer s, JsonObject p) {
		JsonObject pro = product(s, str(p, "product_id"));
		JsonArray list = new JsonArray();
		for (JsonElement r : s.collection("redpackets")) {
			if (fits(r.getAsJsonObject(), pro, p)) list.add(r);
		}
		JsonObject data = new JsonObject();
		data.add("envelope_list", list);
		return reply(0, "", data);
	}

	private static JsonObject checkEnvelopes(StubServer s, JsonObject p) {
		JsonObject pro = product(s, str(p, "product_id"));
		List<String> ids = new ArrayList<>();
		if (p.has("envelope_ids") && p.get("envelope_ids").isJsonArray()) p.getAsJsonArray("envelope_ids").forEach(e -> ids.add(e.getAsString()));
		for (String id : ids) {
			JsonObject red = first(s.collection("redpackets"), "id", id);
			if (red == null || !fits(red, pro, p)) return okMsg(false, "红包" + id + "不可用于该商品");
		}
		return okMsg(true, "");
	}

	/**
	 * The red packet claim page's 立即领取 (GET /web/apphongbao/draw?app_uid=&product_id=): the packet the product
	 * offers (its price less its red packet price, as the app shows it), stored for the user among the red packets,
	 * once per user and product. {packets: [{id, denomination, end_time}]}, else {msg}.
	 */
	static byte[] draw(StubServer s, String query) throws Exception {
		java.util.Map<String, String> f = new java.util.HashMap<>();
		for (String pair : (query == null ? "" : query).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) f.put(kv[0], java.net.URLDecoder.decode(kv[1], "UTF-8"));
		}
		JsonObject out = new JsonObject();
		synchronized (s) {
			JsonObject pro = product(s, f.getOrDefault("product_id", ""));
			String uid = f.getOrDefault("app_uid", "");
			if (pro == null || !pro.has("enable_redenvelope") || !pro.get("enable_redenvelope").getAsBoolean() || !uid.matches("[1-9]\\d*")) {
				out.addProperty("msg", "该商品没有可领取的红包");
			} else if (!draws(s, Integer.parseInt(uid), str(pro, "product_id")).isEmpty()) {
				out.addProperty("msg", "您已领取过该红包");
			} else {
				long id = 700;
				for (JsonElement r : s.collection("redpackets")) id = Math.max(id, r.getAsJsonObject().get("id").getAsLong());
				JsonObject red = new JsonObject();
				red.addProperty("id", String.valueOf(id + 1));
				red.addProperty("uid", Integer.parseInt(uid));
				red.addProperty("status", 0);
				red.addProperty("title", "优惠红包");
				red.addProperty("denomination", java.math.BigDecimal.valueOf(pro.get("product_price").getAsDouble() - pro.get("sell_price").getAsDouble()).setScale(2, java.math.RoundingMode.HALF_UP).doubleValue());
				red.addProperty("type", 1);
				red.addProperty("least_use_money", 0);
				red.addProperty("product_type_id", num(pro, "product_type_id"));
				red.addProperty("product_id", str(pro, "product_id"));
				for (String g : new String[] {"game_id", "game_name"}) red.add(g, pro.get(g));
				red.addProperty("range", "1");
				red.addProperty("platform", "all");
				java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				red.addProperty("start_time", format.format(new java.util.Date()));
				red.addProperty("end_time", format.format(new java.util.Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000)));
				s.collection("redpackets").add(red);
				JsonObject packet = new JsonObject();
				for (String g : new String[] {"id", "denomination", "end_time"}) packet.add(g, red.get(g));
				JsonArray packets = new JsonArray();
				packets.add(packet);
				out.add("packets", packets);
			}
		}
		return out.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	/** The red packets uid drew on the claim page for a product. */
	private static List<JsonObject> draws(StubServer s, int uid, String productId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement r : s.collection("redpackets")) {
			if (num(r.getAsJsonObject(), "uid") == uid && str(r.getAsJsonObject(), "product_id").equals(productId)) out.add(r.getAsJsonObject());
		}
		return out;
	}

	/**
	 * A product's detail for the caller: whether the caller drew its red packet (alread_take_envelope), and the
	 * packets drawn (redenvelopes), status 1 while they can be used, as the claim page hands them to the app.
	 */
	static void drawn(StubServer s, JsonObject p, JsonObject detail) {
		JsonArray list = new JsonArray();
		for (JsonObject red : draws(s, num(p, "uid"), str(detail, "product_id"))) {
			JsonObject packet = red.deepCopy();
			packet.addProperty("status", num(red, "status") == 0 ? 1 : 0);
			list.add(packet);
		}
		detail.addProperty("alread_take_envelope", list.size() > 0);
		if (list.size() > 0) detail.add("redenvelopes", list);
	}

	static boolean fits(JsonObject red, JsonObject pro, JsonObject p) {
		return pro != null && num(red, "uid") == num(p, "uid") && num(red, "status") == 0
				&& str(red, "product_type_id").equals(str(pro, "product_type_id"))
				&& pro.get("product_price").getAsDouble() >= red.get("least_use_money").getAsDouble();
	}

	/** The data types, with the number's carrier: the mobile_prefixes record whose prefix the number starts with. */
	private static JsonObject dataTypes(StubServer s, JsonObject p) {
		JsonObject data = new JsonObject();
		for (JsonElement r : s.collection("mobile_prefixes")) {
			if (str(p, "mobile").startsWith(str(r.getAsJsonObject(), "prefix"))) {
				data.add("attribution", r.getAsJsonObject().get("attribution"));
				break;
			}
		}
		data.add("type_list", s.collection("data_types"));
		return reply(0, "", data);
	}

	private static JsonObject createDataOrder(StubServer s, JsonObject p) {
		JsonObject pro = first(s.collection("data_products"), "product_id", str(p, "product_id"));
		if (pro == null) return reply(1, "请选择充值商品", null);
		long id = 60000;
		for (JsonElement r : s.collection("data_orders")) id = Math.max(id, r.getAsJsonObject().get("order_id").getAsLong());
		JsonObject order = new JsonObject();
		order.addProperty("order_id", String.valueOf(id + 1));
		order.addProperty("uid", num(p, "uid"));
		order.addProperty("product_id", str(pro, "product_id"));
		order.addProperty("recharge_mobile", str(p, "recharge_mobile"));
		order.addProperty("coupon_id", str(p, "coupon_id"));
		order.add("order_goods_name", pro.get("title"));
		order.add("amount", pro.get("price"));
		order.addProperty("status", 0);
		order.addProperty("user_balance", 0);
		order.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		JsonArray ways = new JsonArray();
		for (String w : new String[] {"ALIPAY", "NOWPAY"}) {
			JsonObject way = new JsonObject();
			way.addProperty("pay_way_name", w);
			way.addProperty("pay_fee_ratio", 0);
			ways.add(way);
		}
		order.add("pay_strategy", ways);
		s.collection("data_orders").add(order);
		JsonObject data = new JsonObject();
		data.addProperty("order_id", str(order, "order_id"));
		return reply(0, "", data);
	}

	private static JsonObject payDataOrder(StubServer s, JsonObject p) {
		JsonObject order = first(s.collection("data_orders"), "order_id", str(p, "order_id"));
		if (order == null || num(order, "uid") != num(p, "uid")) return reply(1, "订单不存在", null);
		if (num(order, "status") != 0) return reply(1, "订单已支付或已关闭", null);
		int type = num(p, "pay_type");
		if (type != 2 && type != 3) return reply(1, num(p, "use_balance") == 1 ? "账户余额不足，请选择其他支付方式" : "请选择支付方式", null);
		String no = "DATA" + str(order, "order_id");
		JsonObject data = new JsonObject();
		data.addProperty("pay_status", 10);
		data.addProperty("pay_type", type);
		data.addProperty("alipay_order_no", no);
		data.addProperty("alipay_pay_request", "out_trade_no=\"" + no + "\"&subject=\"" + str(order, "order_goods_name") + "\"&total_fee=\"" + str(order, "amount") + "\"");
		data.add("nowpay_pay_request", nowpayRequest(no, str(order, "order_goods_name"), order.get("amount").getAsDouble()));
		return reply(0, "", data);
	}

	/** A game, or a game not yet out that users subscribe to. */
	private static JsonObject game(StubServer s, String gameId) {
		JsonObject game = first(s.collection("games"), "game_id", gameId);
		return game != null ? game : first(s.collection("subscribe_games"), "game_id", gameId);
	}

	/** The caller's favourite records (type null) or the favourite products of that type. */
	private static List<JsonObject> favourites(StubServer s, JsonObject p, String type) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement r : s.collection("favourites")) {
			JsonObject fav = r.getAsJsonObject();
			if (num(fav, "uid") != num(p, "uid")) continue;
			if (type == null) {
				if (!p.has("product_id") || str(fav, "product_id").equals(str(p, "product_id"))) out.add(fav);
				continue;
			}
			JsonObject pro = product(s, str(fav, "product_id"));
			if (pro != null && str(pro, "product_type_id").equals(type)) out.add(pro);
		}
		return out;
	}

	private static boolean onSale(JsonObject pro) {
		return num(pro, "product_status") == 7 && num(pro, "product_stock") > 0;
	}

	private static JsonObject product(StubServer s, String id) {
		return first(s.collection("products"), "product_id", id);
	}

	private static JsonObject ok(String field, boolean value) {
		JsonObject data = new JsonObject();
		data.addProperty(field, value);
		return reply(0, "", data);
	}

	private static JsonObject okMsg(boolean ok, String msg) {
		JsonObject data = new JsonObject();
		data.addProperty("ok", ok);
		data.addProperty("msg", msg);
		return reply(0, "", data);
	}
}
