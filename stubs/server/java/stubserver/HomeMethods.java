package stubserver;

import static stubserver.StubServer.first;
import static stubserver.StubServer.num;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.TreeSet;

/**
 * The home, game list and subscribe methods the generic store can't answer (stubs/server/README.md):
 * app.update offers the app_updates records newer than the client's version; the game lists filter
 * the games by their initial (field "alphabet"; "#" and empty: all), by the product type they
 * have products of and, for 免费领号 (position take_account_game), by a voucher to take, and the letters come from those games;
 * 免费领号's search (game.search, position take_account_game) keeps only those games; the equipment game list joins each game
 * with its subtypes of the type (product_subtypes); the game list tags are grouped by game; the
 * subscribe lists mark the games the caller subscribed to (subscriptions {uid, game_id}); a game's
 * detail and the game list's games carry the caller's voucher state (take_account_status: 0 none,
 * 1 taken, 2 shared or subscribed), the detail its voucher's words; the seller search finds the
 * products on sale whose seller's nick name holds the key; the user centre (app.page, position 12)
 * counts the caller's orders, products, questions, favourites, gifts and games.
 */
final class HomeMethods {
	private HomeMethods() {}

	/** Product type id → its field in a product_subtypes record. */
	private static final String[][] SUBTYPE_KEYS = {{"1", "coin"}, {"2", "equip"}, {"3", "account"}, {"4", "sch"}, {"6", "dc"}, {"7", "dl"}};

	/** The answer for key, or null when key is not one of these. */
	static JsonObject call(StubServer s, String key, JsonObject p) {
		switch (key) {
			case "app.update": return update(s, p);
			case "game.get_game_list": return gameList(s, p);
			case "game.get_game_alphabet": return alphabet(s, p);
			case "game.search": return "take_account_game".equals(str(p, "position")) ? takeAccountSearch(s, p) : null;
			case "game.get_game_list_with_product_type_info": return gamesWithSubtypes(s, p);
			case "activities.get_all_tags_for_game_list": return tags(s);
			case "game.subscribe_games": return subscribeGames(s, p, false);
			case "account.my_subscribe_games": return subscribeGames(s, p, true);
			case "game.detail": return gameDetail(s, p);
			case "seller.product_search": return sellerSearch(s, p);
			case "app.page": return num(p, "position") == 12 ? userCenter(s, p) : null;
			default: return null;
		}
	}

	/** type "app": newer than the client's ve_code; "app_content": newer than its app_data_version. */
	private static JsonObject update(StubServer s, JsonObject p) {
		JsonArray content = new JsonArray();
		for (JsonElement r : s.collection("app_updates")) {
			JsonObject rec = r.getAsJsonObject();
			int have = "app".equals(str(rec, "type")) ? num(p, "ve_code") : num(p, "app_data_version");
			if (num(rec, "vesion_code") > have) content.add(rec);
		}
		JsonObject data = new JsonObject();
		data.addProperty("need_update", content.size() > 0);
		data.add("content", content);
		return reply(data);
	}

	/** The games of the letter, each with the caller's (the token's user) take_account_status. */
	private static JsonObject gameList(StubServer s, JsonObject p) {
		String letter = str(p, "alphabet");
		JsonObject user = str(p, "token").isEmpty() ? null : first(s.collection("users"), "token", str(p, "token"));
		JsonArray list = new JsonArray();
		for (JsonObject game : games(s, p)) {
			if (!letter.isEmpty() && !letter.equals("#") && !letter.equals(str(game, "alphabet"))) continue;
			game = game.deepCopy();
			game.addProperty("take_account_status", takeStatus(s, user == null ? 0 : num(user, "uid"), str(game, "game_id")));
			list.add(game);
		}
		JsonObject data = new JsonObject();
		data.add("game_list", list);
		return reply(data);
	}

	private static JsonObject alphabet(StubServer s, JsonObject p) {
		TreeSet<String> letters = new TreeSet<>();
		for (JsonObject game : games(s, p)) {
			if (!str(game, "alphabet").isEmpty()) letters.add(str(game, "alphabet"));
		}
		JsonArray list = new JsonArray();
		letters.forEach(list::add);
		JsonObject data = new JsonObject();
		data.add("alphabet", list);
		return reply(data);
	}

	/** The store's search answer (methods.home.json) with its games only those of the position (games): 免费领号 finds the games with a voucher to take. */
	private static JsonObject takeAccountSearch(StubServer s, JsonObject p) {
		JsonObject data = s.spec("game.search", p).getAsJsonObject();
		java.util.List<JsonObject> games = games(s, p);
		JsonArray list = new JsonArray();
		for (JsonElement g : data.getAsJsonArray("list")) {
			if (games.contains(g.getAsJsonObject())) list.add(g);
		}
		data.add("list", list);
		return reply(data);
	}

	/**
	 * The games with products of the requested type ("0" and empty: all games); of the position take_account_game, the games
	 * with a voucher to take: a voucher record (game_coupons) and a detail that lets it be taken (can_take_account).
	 */
	private static java.util.List<JsonObject> games(StubServer s, JsonObject p) {
		String type = str(p, "product_type_id");
		java.util.List<JsonObject> out = new java.util.ArrayList<>();
		for (JsonElement g : s.collection("games")) {
			JsonObject game = g.getAsJsonObject();
			boolean has = type.isEmpty() || type.equals("0");
			for (JsonElement r : s.collection("products")) {
				has |= str(r.getAsJsonObject(), "game_id").equals(str(game, "game_id")) && str(r.getAsJsonObject(), "product_type_id").equals(type);
			}
			if ("take_account_game".equals(str(p, "position"))) {
				JsonObject detail = first(s.collection("game_details"), "game_id", str(game, "game_id"));
				has &= first(s.collection("game_coupons"), "game_id", str(game, "game_id")) != null && detail != null && detail.has("can_take_account") && detail.get("can_take_account").getAsBoolean();
			}
			if (has) out.add(game);
		}
		return out;
	}

	private static JsonObject gamesWithSubtypes(StubServer s, JsonObject p) {
		String field = null;
		for (String[] k : SUBTYPE_KEYS) {
			if (k[0].equals(str(p, "product_type_id"))) field = k[1];
		}
		JsonArray list = new JsonArray();
		for (JsonElement r : s.collection("product_subtypes")) {
			JsonObject subtypes = r.getAsJsonObject();
			JsonObject game = first(s.collection("games"), "game_id", str(subtypes, "game_id"));
			if (field == null || game == null || !subtypes.has(field)) continue;
			JsonObject row = new JsonObject();
			row.add("game_id", game.get("game_id"));
			row.add("game_name", game.get("game_name"));
			row.add("game_pic_url", game.get("game_pic"));
			row.add("subtypes", subtypes.get(field));
			list.add(row);
		}
		JsonObject data = new JsonObject();
		data.add("game_list", list);
		return reply(data);
	}

	/** {tags: {game_id: [{type_name}]}} from the game_tags records. */
	private static JsonObject tags(StubServer s) {
		JsonObject tags = new JsonObject();
		for (JsonElement r : s.collection("game_tags")) {
			JsonObject rec = r.getAsJsonObject();
			if (!tags.has(str(rec, "game_id"))) tags.add(str(rec, "game_id"), new JsonArray());
			JsonObject tag = new JsonObject();
			tag.add("type_name", rec.get("type_name"));
			tags.getAsJsonArray(str(rec, "game_id")).add(tag);
		}
		JsonObject data = new JsonObject();
		data.add("tags", tags);
		return reply(data);
	}

	/** The subscribe games (mine: only those the caller subscribed to), each with is_subscribed for the caller, paged. */
	private static JsonObject subscribeGames(StubServer s, JsonObject p, boolean mine) {
		JsonArray all = new JsonArray();
		for (JsonElement g : s.collection("subscribe_games")) {
			JsonObject game = g.getAsJsonObject().deepCopy();
			boolean subscribed = false;
			for (JsonElement sub : s.collection("subscriptions")) {
				subscribed |= num(sub.getAsJsonObject(), "uid") == num(p, "uid") && str(sub.getAsJsonObject(), "game_id").equals(str(game, "game_id"));
			}
			game.addProperty("is_subscribed", subscribed);
			if (subscribed || !mine) all.add(game);
		}
		int size = num(p, "page_size") > 0 ? num(p, "page_size") : all.size();
		int from = Math.max(0, num(p, "start_no") - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) page.add(all.get(i));
		JsonObject data = new JsonObject();
		data.add("game_list", page);
		data.addProperty("total", all.size());
		return reply(data);
	}

	/** Marks the game subscribed for the caller (once). */
	static void subscribe(StubServer s, JsonObject p) {
		for (JsonElement sub : s.collection("subscriptions")) {
			if (num(sub.getAsJsonObject(), "uid") == num(p, "uid") && str(sub.getAsJsonObject(), "game_id").equals(str(p, "game_id"))) return;
		}
		JsonObject sub = new JsonObject();
		sub.addProperty("uid", num(p, "uid"));
		sub.add("game_id", new JsonPrimitive(str(p, "game_id")));
		s.collection("subscriptions").add(sub);
	}

	/** The game's detail record with the caller's take_account_status and the words of the game's voucher (WalletMethods.voucherText). */
	private static JsonObject gameDetail(StubServer s, JsonObject p) {
		JsonObject detail = first(s.collection("game_details"), "game_id", str(p, "game_id"));
		if (detail == null) return reply(1, "游戏不存在", null);
		detail = detail.deepCopy();
		detail.addProperty("take_account_status", takeStatus(s, num(p, "uid"), str(p, "game_id")));
		WalletMethods.voucherText(s, detail, detail);
		return reply(detail);
	}

	/** The user's take_account_status of the game, from their voucher takes (coupon_takes) and subscriptions; 0 without a user. */
	private static int takeStatus(StubServer s, int uid, String gameId) {
		int status = 0;
		for (JsonElement r : s.collection("coupon_takes")) {
			JsonObject take = r.getAsJsonObject();
			if (num(take, "uid") == uid && str(take, "game_id").equals(gameId)) status = take.get("sent").getAsBoolean() ? 2 : 1;
		}
		for (JsonElement sub : s.collection("subscriptions")) {
			if (num(sub.getAsJsonObject(), "uid") == uid && str(sub.getAsJsonObject(), "game_id").equals(gameId)) status = 2;
		}
		return uid == 0 ? 0 : status;
	}

	private static JsonObject sellerSearch(StubServer s, JsonObject p) {
		JsonArray list = new JsonArray();
		for (JsonElement r : s.collection("products")) {
			JsonObject pro = r.getAsJsonObject();
			if (!str(p, "key").isEmpty() && num(pro, "product_status") == 7 && str(pro, "seller_user_nick_name").contains(str(p, "key"))) list.add(pro);
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		return reply(data);
	}

	/**
	 * 我的: the token's user; the caller's orders as buyer (uid) and seller (seller_uid) by order_status (0 unpaid,
	 * 2/4/7 paid and not done, 4 shipped, 5 arbitration, 6 done, 8 the refund tab), their products by status as the
	 * goods manager's tabs group them, the questions on their products, their favourites, gifts and 8868 games.
	 */
	private static JsonObject userCenter(StubServer s, JsonObject p) {
		int uid = num(p, "uid");
		int[] buy = new int[11], sell = new int[11], goods = new int[16];
		for (JsonElement r : s.collection("orders")) {
			JsonObject o = r.getAsJsonObject();
			int status = Math.max(0, Math.min(10, num(o, "order_status")));
			if (num(o, "uid") == uid) buy[status]++;
			if (num(o, "seller_uid") == uid) sell[status]++;
		}
		java.util.Set<String> mine = new java.util.HashSet<>();
		for (JsonElement r : s.collection("products")) {
			JsonObject pro = r.getAsJsonObject();
			if (num(pro, "seller_uid") != uid) continue;
			mine.add(str(pro, "product_id"));
			goods[Math.max(0, Math.min(15, num(pro, "product_status")))]++;
		}
		int questions = 0, answers = 0;
		for (JsonElement r : s.collection("questions")) {
			if (!mine.contains(str(r.getAsJsonObject(), "product_id"))) continue;
			questions++;
			if (!str(r.getAsJsonObject(), "answer_content").isEmpty()) answers++;
		}
		JsonObject orders = new JsonObject();
		orders.addProperty("wait_for_pay_order_count", buy[0]);
		orders.addProperty("wait_for_delivery_order_count", buy[2] + buy[4] + buy[7]);
		orders.addProperty("wait_confirm_goods_count", buy[4]);
		orders.addProperty("finish_order_count", buy[6]);
		orders.addProperty("refund_order_count", buy[8]);
		orders.addProperty("seller_trade_count", sell[2]);
		orders.addProperty("sell_success_count", sell[6]);
		orders.addProperty("sell_arbitration_count", sell[5]);
		JsonObject products = new JsonObject();
		products.addProperty("onsale_product_count", goods[7] + goods[15]);
		products.addProperty("soldout_product_count", goods[9]);
		products.addProperty("unshelves_product_count", goods[1] + goods[5] + goods[8] + goods[10] + goods[11] + goods[12]);
		products.addProperty("audit_product_count", goods[3] + goods[4]);
		products.addProperty("question_count", questions);
		products.addProperty("answer_count", answers);
		JsonObject service = new JsonObject();
		service.addProperty("my_gift_count", count(s, "user_gifts", uid));
		service.addProperty("my_favorite_count", count(s, "favourites", uid));
		service.addProperty("my_8868_game_count", count(s, "account_games", uid));
		JsonArray middle = new JsonArray();
		for (JsonElement b : s.collection("banners")) {
			if (str(b.getAsJsonObject(), "tag").equals("usercenter_middle")) middle.add(b);
		}
		JsonObject data = new JsonObject();
		data.add("user_info", str(p, "token").isEmpty() ? null : first(s.collection("users"), "token", str(p, "token")));
		data.add("order_count_info", orders);
		data.add("product_count_info", products);
		data.add("my_service_count_info", service);
		data.add("slider_middle_list", middle);
		return reply(data);
	}

	/** The records of coll that belong to uid. */
	private static int count(StubServer s, String coll, int uid) {
		int n = 0;
		for (JsonElement r : s.collection(coll)) n += num(r.getAsJsonObject(), "uid") == uid ? 1 : 0;
		return n;
	}
}
