package stubserver;

import static stubserver.StubServer.num;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The seller's methods the generic store can't answer (stubs/server/README.md): publishing a
 * product of any type (the seller is the caller, review passes at once: product_status 7, on
 * sale) and modifying it, the seller's list by tab (the tab's status stands for a group of product statuses), and
 * shelving/unshelving; the sneaker home page (one position of app.page). Product statuses as GoodsManagerAdapter shows them: 1 draft, 3/4 in review,
 * 5 review failed, 7 on sale, 8 taken down by the seller, 9 sold out, 10-12 taken down, 15 paid.
 * A product record keeps the publish param's fields as sent, plus the fields the seller's screens read
 * (MyProductDetailModel, CoinPublishEditModel, MyProductInfoModel) under their names, made again on every write;
 * product.get_my_product_detail adds the attributes in the edit screens' form.
 * Codes "sent" to a game role's mailbox (game.send_vcode) and to a 360 account's mobile (product.check_360_account)
 * are kept in collections game_vcodes and vcodes_360; a publish or check takes only the last one sent.
 */
final class PublishMethods {
	private PublishMethods() {}

	private static final Random RANDOM = new Random();
	private static final List<String> CLIENT = Arrays.asList("os", "si", "ex", "pkg_name", "ve_name", "ve_code", "ai", "device_id", "token", "uid");

	/** The tabs of GoodsSoldFragment: status sent → product statuses shown (-99: all). */
	private static final int[][] TABS = {{0, 7, 15}, {1, 9}, {2, 3, 4}, {-1, 1, 5, 8, 10, 11, 12}};

	/** The answer for key, or null when key is not one of these. */
	static JsonObject call(StubServer s, String key, JsonObject p) {
		switch (key) {
			case "product.publish_product": return smsOk(s, p) ? publish(s, p, "3", 0) : reply(1, "短信验证码错误", JsonNull.INSTANCE);
			case "product.publish_check": return publishCheck(s, p);
			case "product.check_delay_payment": return tip(s, p, "delay_msg");
			case "product.check_trade_sub_account": return tip(s, p, "sub_account_msg");
			case "product.check_verify": return checkVerify(s, p);
			case "product.publish_360_account": return publish(s, p, "3", 36);
			case "product.publish_coin_product": return publish(s, p, "1", 0);
			case "product.publish_api_coin_product": return publish(s, p, "1", 1);
			case "product.publish_equip_product": return publish(s, p, "2", 0);
			case "product.publish_shoes": return publish(s, p, "10", 0);
			case "product.get_my_product_detail": return detail(s, p);
			case "product.modify_product":
			case "product.modify_coin_product":
			case "product.modify_api_coin_product":
			case "product.modify_equip_product":
			case "product.modify_360_account": return modify(s, p);
			case "product.answer_question": return answer(s, p);
			case "game.send_vcode": return sendGameVcode(s, p);
			case "product.check_360_account": return check360(s, p);
			case "product.check_360_vcode": return check360Vcode(s, p);
			case "product.get_my_product_at_sell_page": return sellPage(s, p);
			case "product.get_my_sc_account_list": return scAccounts(s, p);
			case "product.my_ask_question_list": return askedProducts(s, p);
			case "app.page": return num(p, "position") == 13 ? shoesHome(s) : null;
			case "product.get_my_product_list": return myList(s, p);
			case "product.shelve_product": return setStatus(s, p, Arrays.asList(1, 5, 8, 11), 7);
			case "product.unshelve_product": return setStatus(s, p, Arrays.asList(3, 4, 7), 0);
			default: return null;
		}
	}

	/**
	 * An API coin publish (trade mode 1) must bring the code last sent to the role's mailbox. An account of a game whose
	 * record asks for real-name authentication (need_auth), by a seller without it, is kept as a draft (1) with need_auth.
	 */
	private static JsonObject publish(StubServer s, JsonObject p, String type, int tradeMode) {
		if (tradeMode == 1 && !roleVcodeOk(s, p, p)) return reply(1, "游戏邮箱验证码错误", JsonNull.INSTANCE);
		JsonArray products = s.collection("products");
		long id = 90000;
		for (JsonElement r : products) id = Math.max(id, r.getAsJsonObject().get("product_id").getAsLong());
		JsonObject rec = new JsonObject();
		p.entrySet().forEach(e -> rec.add(e.getKey(), e.getValue()));
		for (String f : CLIENT) rec.remove(f);
		rec.addProperty("product_id", String.valueOf(id + 1));
		rec.addProperty("seller_uid", num(p, "uid"));
		if (!rec.has("product_type_id")) rec.addProperty("product_type_id", type);
		if (tradeMode != 0) rec.addProperty("trade_mode", tradeMode);
		boolean needAuth = type.equals("3") && "true".equals(str(game(s, p), "need_auth")) && !hadAuth(s, p);
		rec.addProperty("product_status", needAuth ? 1 : 7);
		if (needAuth) rec.addProperty("need_auth", true);
		fill(s, rec, p);
		products.add(rec);
		JsonObject data = new JsonObject();
		data.addProperty("ok", true);
		data.addProperty("need_auth", needAuth);
		data.addProperty("product_id", String.valueOf(id + 1));
		data.addProperty("msg", "发布成功");
		return reply(0, "", data);
	}

	/** The seller's product takes the sent fields; an API coin product's change needs the role's last code. */
	private static JsonObject modify(StubServer s, JsonObject p) {
		JsonObject rec = mine(s, p);
		if (rec == null) return reply(1, "商品不存在", JsonNull.INSTANCE);
		if (apiCoin(rec) && !roleVcodeOk(s, rec, p)) return okMsg(false, "游戏邮箱验证码错误");
		p.entrySet().forEach(e -> {
			if (!CLIENT.contains(e.getKey()) && !e.getValue().isJsonNull()) rec.add(e.getKey(), e.getValue());
		});
		fill(s, rec, p);
		return okMsg(true, "");
	}

	/**
	 * The fields the seller's screens read, from the sent ones: names of the game, server, subtype (the
	 * sneaker market's brands, sizes and series for type 10) and channel (the sent one's, else the subtype's),
	 * stock from product_count, the API coin's price and title (as the coin screens write a title: count, unit =
	 * price 元), and the edit screens' names for the fields p (this write's param) sent under other names.
	 */
	private static void fill(StubServer s, JsonObject rec, JsonObject p) {
		boolean shoes = "10".equals(str(rec, "product_type_id"));
		JsonObject game = find(s.collection(shoes ? "shoes_games" : "games"), "game_id", str(rec, "game_id"));
		if (game != null) {
			rec.add("game_name", game.get("game_name"));
			rec.add("game_pic", game.get("game_pic"));
		}
		JsonObject server = null;
		for (JsonElement e : s.collection(shoes ? "shoes_sizes" : "servers")) {
			JsonObject r = e.getAsJsonObject();
			if (str(r, "game_id").equals(str(rec, "game_id")) && str(r, "server_id").equals(str(rec, "server_id"))) server = r;
		}
		if (server != null) rec.add("server_name", server.get("server_name"));
		if (str(rec, "product_subtype_name").isEmpty()) rec.addProperty("product_subtype_name", subtypeName(s, rec, shoes));
		JsonObject channel = null;
		for (JsonElement e : s.collection("game_channels")) {
			JsonObject r = e.getAsJsonObject();
			if (str(r, "game_id").equals(str(rec, "game_id")) && str(r, "channel_id").equals(str(rec, "channel_id"))) channel = r;
		}
		rec.addProperty("channel_name", channel != null ? str(channel, "channel_name") : str(rec, "product_subtype_name"));
		int stock = Math.max(1, num(rec, "product_count"));
		rec.addProperty("stock", String.valueOf(stock));
		rec.addProperty("product_stock", stock);
		if (apiCoin(rec)) {
			double price = rec.get("price").getAsDouble();
			rec.addProperty("product_price", price);
			rec.addProperty("product_title", str(rec, "coin_count") + str(rec, "product_subtype_name") + "=" + (price == (long) price ? String.valueOf((long) price) : String.valueOf(price)) + "元");
		}
		rename(p, rec, "game_acount_name", "game_account_name");
		rename(p, rec, "game_account", "game_account_name");
		rename(p, rec, "info", "product_info");
		rename(p, rec, "role_id", "game_role_id");
		rec.add("img", rec.has("image_list") && rec.get("image_list").isJsonArray() ? rec.get("image_list") : new JsonArray());
	}

	/**
	 * The seller's own product as the edit screens read it: attrs holds the product and seller attributes (the
	 * buyer's product model reads attrs as a list of its own, so the record keeps them as sent).
	 */
	private static JsonObject detail(StubServer s, JsonObject p) {
		JsonObject rec = mine(s, p);
		if (rec == null) return reply(1, "商品不存在", JsonNull.INSTANCE);
		JsonObject data = rec.deepCopy();
		JsonObject attrs = new JsonObject();
		attrs.add("product_attrs", rec.has("product_attrs") && rec.get("product_attrs").isJsonArray() ? rec.get("product_attrs") : new JsonArray());
		attrs.add("sell_attrs", rec.has("seller_attrs") && rec.get("seller_attrs").isJsonArray() ? rec.get("seller_attrs") : new JsonArray());
		data.add("attrs", attrs);
		return reply(0, "", data);
	}

	/** The subtype's name in the game's lists (account, coin, equip, ...), or the sneaker series. */
	static String subtypeName(StubServer s, JsonObject rec, boolean shoes) {
		String id = str(rec, "product_subtype_id");
		if (shoes) {
			JsonObject series = find(s.collection("shoes_series"), "product_subtype_id", id);
			return series == null ? "" : str(series, "product_subtype_name");
		}
		JsonObject lists = find(s.collection("product_subtypes"), "game_id", str(rec, "game_id"));
		if (lists == null) return "";
		for (java.util.Map.Entry<String, JsonElement> e : lists.entrySet()) {
			if (!e.getValue().isJsonArray()) continue;
			JsonObject subtype = find(e.getValue().getAsJsonArray(), "id", id);
			if (subtype != null) return str(subtype, "name");
		}
		return "";
	}

	/** A field p sent under another name goes to rec under the name the screens read. */
	private static void rename(JsonObject p, JsonObject rec, String from, String to) {
		if (p.has(from) && !p.get(from).isJsonNull()) rec.add(to, p.get(from));
	}

	/** Coins traded through the game's API (trade mode 1): role, mailbox code, price and title of their own. */
	private static boolean apiCoin(JsonObject rec) {
		return "1".equals(str(rec, "product_type_id")) && num(rec, "trade_mode") == 1;
	}

	/** The caller's own product named by product_id, or null. */
	private static JsonObject mine(StubServer s, JsonObject p) {
		for (JsonElement r : s.collection("products")) {
			JsonObject rec = r.getAsJsonObject();
			if (str(rec, "product_id").equals(str(p, "product_id")) && num(rec, "seller_uid") == num(p, "uid")) return rec;
		}
		return null;
	}

	/** A code to the role's in-game mailbox: the role is game_id, area_id (its server) and role_id. */
	private static JsonObject sendGameVcode(StubServer s, JsonObject p) {
		if (str(p, "role_id").isEmpty()) return okMsg(false, "请输入游戏角色id");
		JsonObject sent = new JsonObject();
		sent.addProperty("role", str(p, "game_id") + "/" + str(p, "area_id") + "/" + str(p, "role_id"));
		sent.addProperty("vcode", String.format("%06d", RANDOM.nextInt(1000000)));
		s.collection("game_vcodes").add(sent);
		return okMsg(true, "验证码已发送至游戏邮箱");
	}

	/** The code sent (vcode) is the last one sent to the role that rec names (game_id, server_id, role_id). */
	private static boolean roleVcodeOk(StubServer s, JsonObject rec, JsonObject p) {
		String role = str(rec, "game_id") + "/" + str(rec, "server_id") + "/" + str(rec, "role_id");
		return !str(p, "vcode").isEmpty() && last(s.collection("game_vcodes"), "role", role).equals(str(p, "vcode"));
	}

	/**
	 * The 360 account the seller authorized (accounts_360: the 360 side's accounts) can be sold when its
	 * mobile is bound: a code goes to that mobile. Unknown: ok false; no mobile: bind_mobile false, so the
	 * app offers the binding page.
	 */
	private static JsonObject check360(StubServer s, JsonObject p) {
		JsonObject account = find(s.collection("accounts_360"), "qid", str(p, "qid"));
		JsonObject data = new JsonObject();
		data.addProperty("ok", false);
		data.addProperty("bind_mobile", true);
		if (account == null || !str(account, "account").equals(str(p, "account"))) {
			data.addProperty("msg", "360账号授权失败，请重新授权");
		} else if (str(account, "mobile").isEmpty()) {
			data.addProperty("bind_mobile", false);
			data.addProperty("msg", "该360账号未绑定手机，请先绑定手机");
		} else {
			JsonObject sent = new JsonObject();
			sent.addProperty("qid", str(p, "qid"));
			sent.addProperty("vcode", String.format("%06d", RANDOM.nextInt(1000000)));
			s.collection("vcodes_360").add(sent);
			String mobile = str(account, "mobile");
			data.addProperty("ok", true);
			data.addProperty("msg", "验证码已发送至手机" + mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
		}
		return reply(0, "", data);
	}

	/** The code is the last one check360 sent for that 360 account. */
	private static JsonObject check360Vcode(StubServer s, JsonObject p) {
		boolean ok = !str(p, "code").isEmpty() && last(s.collection("vcodes_360"), "qid", str(p, "qid")).equals(str(p, "code"));
		return okMsg(ok, ok ? "" : "验证码错误");
	}

	/**
	 * 360's side as its pages under web/ ask it (path /web/account360): GET ?account= signs in, answering that
	 * account's {qid, account} from accounts_360; POST account=&mobile= signs up a new account (the next qid), with
	 * bind=1 binds the mobile of an existing one. Else {msg}.
	 */
	static byte[] account360(StubServer s, String method, String form) throws Exception {
		java.util.Map<String, String> f = new java.util.HashMap<>();
		for (String pair : (form == null ? "" : form).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) f.put(kv[0], java.net.URLDecoder.decode(kv[1], "UTF-8"));
		}
		String name = f.getOrDefault("account", ""), mobile = f.getOrDefault("mobile", "");
		JsonObject out = new JsonObject();
		synchronized (s) {
			JsonArray all = s.collection("accounts_360");
			JsonObject account = find(all, "account", name);
			String msg = account == null ? "账号不存在" : "";
			if (method.equals("POST")) {
				boolean bind = "1".equals(f.get("bind"));
				if (name.isEmpty() || !mobile.matches("1\\d{10}")) {
					msg = "请输入账号和正确的手机号";
				} else if (bind && account != null) {
					account.addProperty("mobile", mobile);
				} else if (!bind && account != null) {
					msg = "该账号已注册";
				} else if (!bind) {
					long max = 0;
					for (JsonElement e : all) max = Math.max(max, e.getAsJsonObject().get("qid").getAsLong());
					account = new JsonObject();
					account.addProperty("qid", String.valueOf(max + 1));
					account.addProperty("account", name);
					account.addProperty("mobile", mobile);
					all.add(account);
					msg = "";
				}
			}
			if (!msg.isEmpty()) {
				out.addProperty("msg", msg);
			} else {
				out.add("qid", account.get("qid"));
				out.add("account", account.get("account"));
			}
		}
		return out.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	/**
	 * What the game's record asks of an account publish: an SMS code (verify_msg; the code is "sent" to the mobile
	 * given, kept in "sms"), and the notices of delayed payment, sub-accounts and review (delay_msg,
	 * sub_account_msg, verify_notice).
	 */
	private static JsonObject publishCheck(StubServer s, JsonObject p) {
		JsonObject game = game(s, p);
		JsonObject data = new JsonObject();
		data.addProperty("send_sms_code", !str(game, "verify_msg").isEmpty());
		if (!str(game, "verify_msg").isEmpty()) {
			JsonObject sms = new JsonObject();
			sms.addProperty("mobile", str(p, "mobile"));
			sms.addProperty("reason", "publish");
			sms.addProperty("vcode", String.format("%06d", RANDOM.nextInt(1000000)));
			s.collection("sms").add(sms);
		}
		data.addProperty("sub_account_alert", !str(game, "sub_account_msg").isEmpty());
		data.addProperty("delay_payment", !str(game, "delay_msg").isEmpty());
		for (String f : new String[] {"verify_msg", "official_msg", "sub_account_msg", "delay_msg", "verify_notice"}) data.addProperty(f, str(game, f));
		return reply(0, "", data);
	}

	/** An account publish of a game that asks for an SMS code brings the code last sent to the mobile. */
	private static boolean smsOk(StubServer s, JsonObject p) {
		return str(game(s, p), "verify_msg").isEmpty() || AccountStub.vcodeOk(s, str(p, "mobile"), str(p, "verify_code"));
	}

	/** A publish tip: the game record's notice in that field, when it has one. */
	private static JsonObject tip(StubServer s, JsonObject p, String field) {
		JsonObject game = game(s, p);
		return okMsg(!str(game, field).isEmpty(), str(game, field));
	}

	/** The game's record (an empty one for a game not stored). */
	private static JsonObject game(StubServer s, JsonObject p) {
		JsonObject game = find(s.collection("games"), "game_id", str(p, "game_id"));
		return game != null ? game : new JsonObject();
	}

	/** Whether the caller's user record has real-name authentication (had_auth). */
	private static boolean hadAuth(StubServer s, JsonObject p) {
		JsonObject user = find(s.collection("users"), "uid", str(p, "uid"));
		return user != null && "true".equals(str(user, "had_auth"));
	}

	/** Whether shelving the product needs a review first, and the fee its record names (need_verify, verify_fee). */
	private static JsonObject checkVerify(StubServer s, JsonObject p) {
		JsonObject rec = find(s.collection("products"), "product_id", str(p, "product_id"));
		JsonObject data = new JsonObject();
		data.addProperty("need_verify", rec != null && rec.has("need_verify") && rec.get("need_verify").getAsBoolean());
		data.addProperty("fee", rec != null && rec.has("verify_fee") ? rec.get("verify_fee").getAsDouble() : 0);
		return reply(0, "", data);
	}

	/** The seller answers a question on the seller's own product; the asker stays the asker. */
	private static JsonObject answer(StubServer s, JsonObject p) {
		JsonObject q = find(s.collection("questions"), "question_id", str(p, "question_id"));
		if (q == null || !str(q, "product_id").equals(str(p, "product_id")) || mine(s, p) == null) return okMsg(false, "问题不存在");
		q.add("answer_content", p.get("answer_content"));
		return okMsg(true, "");
	}
	/** The sneaker market's home page (app.page, position 13): its brands, as game.shoes lists them. */
	private static JsonObject shoesHome(StubServer s) {
		JsonObject data = new JsonObject();
		JsonArray list = new JsonArray();
		for (JsonElement g : s.collection("shoes_games")) list.add(ProductMethods.shoesCount(s, g.getAsJsonObject()));
		data.add("game_list", list);
		return reply(0, "", data);
	}

	private static JsonObject myList(StubServer s, JsonObject p) {
		int tab = num(p, "status");
		JsonArray all = new JsonArray();
		for (JsonElement r : s.collection("products")) {
			JsonObject rec = r.getAsJsonObject();
			if (num(rec, "seller_uid") != num(p, "uid")) continue;
			boolean shown = tab == -99;
			for (int[] t : TABS) {
				for (int i = 1; i < t.length && t[0] == tab; i++) shown |= num(rec, "product_status") == t[i];
			}
			if (!shown) continue;
			// The buyers' questions on it (product.ask_question), and how many wait for an answer.
			int asked = 0;
			int open = 0;
			for (JsonElement q : s.collection("questions")) {
				if (!str(q.getAsJsonObject(), "product_id").equals(str(rec, "product_id"))) continue;
				asked++;
				if (str(q.getAsJsonObject(), "answer_content").isEmpty()) open++;
			}
			rec.addProperty("has_question", asked > 0);
			rec.addProperty("un_answer_count", open);
			all.add(rec);
		}
		int size = num(p, "page_size") > 0 ? num(p, "page_size") : all.size();
		int from = Math.max(0, num(p, "start_no") - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) page.add(all.get(i));
		JsonObject data = new JsonObject();
		data.add("data", page);
		return reply(0, "", data);
	}

	/**
	 * Shelving puts the seller's product on sale, or under review (4, 审核中) when its record asks for one (need_verify,
	 * as product.check_verify answers); one that needs the seller's real-name authentication (need_auth) only once the
	 * seller has it (had_auth, set by authentication.confirm), and then no longer needs it. Unshelving takes it down (a
	 * product in review goes back to draft).
	 */
	private static JsonObject setStatus(StubServer s, JsonObject p, List<Integer> from, int to) {
		for (JsonElement r : s.collection("products")) {
			JsonObject rec = r.getAsJsonObject();
			if (!str(rec, "product_id").equals(str(p, "product_id")) || num(rec, "seller_uid") != num(p, "uid")) continue;
			int status = num(rec, "product_status");
			if (!from.contains(status)) return reply(1, "商品当前状态不能操作", JsonNull.INSTANCE);
			if (to == 7 && "true".equals(str(rec, "need_auth")) && !hadAuth(s, p)) return reply(1, "请先完成实名认证", JsonNull.INSTANCE);
			if (to == 7) rec.remove("need_auth");
			boolean verify = to == 7 && rec.has("need_verify") && rec.get("need_verify").getAsBoolean();
			rec.addProperty("product_status", verify ? 4 : to != 0 ? to : status == 7 ? 8 : 1);
			JsonObject data = new JsonObject();
			data.addProperty("ok", true);
			data.addProperty("need_verify", verify);
			return reply(0, "", data);
		}
		return reply(1, "商品不存在", JsonNull.INSTANCE);
	}

	/**
	 * The sell page's games (HomePageSellFragment): per game and state (4 in review, 7 on sale), how many
	 * accounts, coins and equipment the caller has there.
	 */
	private static JsonObject sellPage(StubServer s, JsonObject p) {
		JsonArray infos = new JsonArray();
		for (JsonElement r : s.collection("products")) {
			JsonObject rec = r.getAsJsonObject();
			int status = num(rec, "product_status") == 3 ? 4 : num(rec, "product_status");
			if (num(rec, "seller_uid") != num(p, "uid") || status != 4 && status != 7) continue;
			JsonObject info = null;
			for (JsonElement e : infos) {
				JsonObject i = e.getAsJsonObject();
				if (str(i, "game_id").equals(str(rec, "game_id")) && num(i, "status") == status) info = i;
			}
			if (info == null) {
				infos.add(info = new JsonObject());
				info.add("game_id", rec.get("game_id"));
				info.add("game_name", rec.get("game_name"));
				info.add("game_icon", rec.get("game_pic"));
				info.addProperty("status", status);
			}
			String field = "3".equals(str(rec, "product_type_id")) ? "account_num" : "1".equals(str(rec, "product_type_id")) ? "coin_num" : "equip_num";
			info.addProperty(field, num(info, field) + 1);
		}
		JsonObject data = new JsonObject();
		data.add("sell_infos", infos);
		return reply(0, "", data);
	}

	/** The caller's first-charge (首充, type 4) accounts: the game accounts its orders delivered. */
	private static JsonObject scAccounts(StubServer s, JsonObject p) {
		JsonArray list = new JsonArray();
		for (JsonElement r : s.collection("orders")) {
			JsonObject order = r.getAsJsonObject();
			if (num(order, "uid") != num(p, "uid") || !"4".equals(str(order, "product_type_id")) || str(order, "game_account").isEmpty()) continue;
			JsonObject account = new JsonObject();
			account.add("account", order.get("game_account"));
			account.add("game_id", order.get("game_id"));
			account.add("game_name", order.get("game_name"));
			account.add("channel_name", order.get("channel_name"));
			account.add("server_name", order.get("game_server_name"));
			JsonObject game = find(s.collection("games"), "game_id", str(order, "game_id"));
			if (game != null) account.add("game_icon", game.get("game_pic"));
			list.add(account);
		}
		JsonObject data = new JsonObject();
		data.add("account_list", list);
		return reply(0, "", data);
	}

	/** The products the caller asked about (product.ask_question), those on sale apart from the others. */
	private static JsonObject askedProducts(StubServer s, JsonObject p) {
		JsonArray onSale = new JsonArray();
		JsonArray off = new JsonArray();
		for (JsonElement r : s.collection("products")) {
			JsonObject rec = r.getAsJsonObject();
			boolean asked = false;
			for (JsonElement q : s.collection("questions")) {
				asked |= str(q.getAsJsonObject(), "product_id").equals(str(rec, "product_id")) && num(q.getAsJsonObject(), "uid") == num(p, "uid");
			}
			if (!asked) continue;
			JsonObject row = rec.deepCopy();
			ProductMethods.tags(row); // as the detail reads them
			(num(rec, "product_status") == 7 ? onSale : off).add(row);
		}
		JsonObject data = new JsonObject();
		data.add("onsale_product_list", onSale);
		data.add("off_sell_product_list", off);
		return reply(0, "", data);
	}

	private static JsonObject find(JsonArray coll, String f, String value) {
		for (JsonElement e : coll) {
			if (str(e.getAsJsonObject(), f).equals(value)) return e.getAsJsonObject();
		}
		return null;
	}

	/** The vcode of the last record whose field f is value ("" when none). */
	private static String last(JsonArray coll, String f, String value) {
		String code = "";
		for (JsonElement e : coll) {
			if (str(e.getAsJsonObject(), f).equals(value)) code = str(e.getAsJsonObject(), "vcode");
		}
		return code;
	}

	/** {ok, msg}: the form OkMsgModel and ProductPublishModel read. */
	private static JsonObject okMsg(boolean ok, String msg) {
		JsonObject data = new JsonObject();
		data.addProperty("ok", ok);
		data.addProperty("msg", msg);
		return reply(0, "", data);
	}
}
