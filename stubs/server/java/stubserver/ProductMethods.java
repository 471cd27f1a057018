package stubserver;

import static stubserver.StubServer.first;
import static stubserver.StubServer.num;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The gift, comment and recommendation methods the generic store can't answer (stubs/server/README.md):
 * a gift's state is the caller's (taken: 2, subscribed: 5, none left: 6), a claim takes one from the stock
 * and is refused a second time, 淘号 hands out a code others took, my gifts and subscriptions join the
 * stored {uid, gift_id} records with the gifts; a comment adds to its product's tag counts; recommendations
 * are the products on sale of the games asked for; an SDK account's transfer rule comes from its record;
 * a product's detail and the product lists give the caller's red packet draws and the tags as tag objects;
 * the sneaker brands count their pairs on sale.
 */
final class ProductMethods {
	private ProductMethods() {}

	/** The answer for key, or null when key is not one of these. */
	static JsonObject call(StubServer s, String key, JsonObject p) {
		switch (key) {
			case "gift.query_gift_list": return giftList(s, p);
			case "gift.get_gift_detail": return giftDetail(s, p);
			case "gift.get_my_gift_detail": return myGiftDetail(s, p);
			case "gift.get_gift": return takeGift(s, p);
			case "gift.tao_gift": return taoGift(s, p);
			case "gift.get_user_gift_list": return myGifts(s, p, "user_gifts", "content");
			case "gift.get_my_subscribe_gift_list": return myGifts(s, p, "gift_subscribes", "gift_list");
			case "product.submit_comment": return submitComment(s, p);
			case "other.recommend": return recommend(s, p);
			case "product.get_product_detail": return productDetail(s, p);
			case "product.get_product_list":
			case "product.search": return productList(s, key, p, "goods_list");
			case "app.page": return num(p, "position") == 8 ? productList(s, key, p, "recommend_products") : null;
			case "game.shoes":
			case "game.all_info": return shoes(s, key, p);
			case "account.query_user_sdk_support_trs": return sdkSupport(s, p);
			default: return null;
		}
	}

	/** The game's gifts as the caller sees them, grouped by title: [{title, gift_list}] under content. */
	private static JsonObject giftList(StubServer s, JsonObject p) {
		int uid = uid(s, p);
		Map<String, JsonArray> groups = new LinkedHashMap<>();
		for (JsonElement r : s.collection("gifts")) {
			JsonObject gift = r.getAsJsonObject();
			if (!str(p, "game_id").isEmpty() && !str(gift, "game_id").equals(str(p, "game_id"))) continue;
			groups.computeIfAbsent(str(gift, "title"), t -> new JsonArray()).add(state(s, gift, uid));
		}
		JsonArray content = new JsonArray();
		groups.forEach((title, list) -> {
			JsonObject g = new JsonObject();
			g.addProperty("title", title);
			g.add("gift_list", list);
			content.add(g);
		});
		JsonObject data = new JsonObject();
		data.add("content", content);
		return reply(0, "", data);
	}

	private static JsonObject giftDetail(StubServer s, JsonObject p) {
		JsonObject gift = first(s.collection("gifts"), "id", str(p, "gift_id"));
		if (gift == null) return reply(1, "礼包不存在", null);
		return reply(0, "", state(s, gift, uid(s, p)));
	}

	/** A gift the caller took, with its code as cdkey. */
	private static JsonObject myGiftDetail(StubServer s, JsonObject p) {
		JsonObject gift = first(s.collection("gifts"), "id", str(p, "gift_id"));
		JsonObject mine = mine(s, "user_gifts", uid(s, p), str(p, "gift_id"));
		if (gift == null || mine == null) return reply(1, "您还没有领取该礼包", null);
		JsonObject row = state(s, gift, uid(s, p));
		row.add("cdkey", mine.get("key"));
		return reply(0, "", row);
	}

	private static JsonObject takeGift(StubServer s, JsonObject p) {
		int uid = uid(s, p);
		JsonObject gift = first(s.collection("gifts"), "id", str(p, "gift_id"));
		if (gift == null) return reply(1, "礼包不存在", null);
		if (mine(s, "user_gifts", uid, str(gift, "id")) != null) return reply(1, "您已经领取过该礼包", null);
		if (num(gift, "type") != 1 || num(gift, "gift_left_count") <= 0) return reply(1, "礼包已领完", null);
		gift.addProperty("gift_left_count", num(gift, "gift_left_count") - 1);
		return reply(0, "", taken(s, uid, gift, p, "GIFT-" + str(gift, "id") + "-" + uid));
	}

	/** 淘号: a code someone else took of this gift. */
	private static JsonObject taoGift(StubServer s, JsonObject p) {
		int uid = uid(s, p);
		JsonObject gift = first(s.collection("gifts"), "id", str(p, "gift_id"));
		if (gift == null) return reply(1, "礼包不存在", null);
		if (num(gift, "type") != 3) return reply(1, "该礼包不能淘号", null);
		JsonObject code = null;
		for (JsonElement r : s.collection("user_gifts")) {
			JsonObject rec = r.getAsJsonObject();
			if (str(rec, "gift_id").equals(str(gift, "id")) && num(rec, "uid") != uid) code = rec;
		}
		if (code == null) return reply(1, "暂时没有可淘的号，请稍后再试", null);
		JsonObject taken = taken(s, uid, gift, p, str(code, "key"));
		JsonArray content = new JsonArray();
		content.add(taken);
		JsonObject data = new JsonObject();
		data.add("content", content);
		return reply(0, "", data);
	}

	/** Stores {user_gift_id, uid, gift_id, game_roule_id, key, take_time} for the caller. */
	private static JsonObject taken(StubServer s, int uid, JsonObject gift, JsonObject p, String key) {
		JsonArray coll = s.collection("user_gifts");
		int id = 0;
		for (JsonElement r : coll) id = Math.max(id, num(r.getAsJsonObject(), "user_gift_id"));
		JsonObject rec = new JsonObject();
		rec.addProperty("user_gift_id", id + 1);
		rec.addProperty("uid", uid);
		rec.addProperty("gift_id", num(gift, "id"));
		rec.addProperty("game_roule_id", str(p, "game_roule_id"));
		rec.addProperty("key", key);
		rec.addProperty("take_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		coll.add(rec);
		return rec;
	}

	/** The caller's gifts of coll (taken or subscribed), paged by start_no/page_size, under field. */
	private static JsonObject myGifts(StubServer s, JsonObject p, String coll, String field) {
		int uid = uid(s, p);
		JsonArray all = new JsonArray();
		for (JsonElement r : s.collection(coll)) {
			JsonObject rec = r.getAsJsonObject();
			JsonObject gift = first(s.collection("gifts"), "id", str(rec, "gift_id"));
			if (num(rec, "uid") != uid || gift == null) continue;
			JsonObject row = state(s, gift, uid);
			if (rec.has("key")) row.add("cdkey", rec.get("key"));
			all.add(row);
		}
		int size = num(p, "page_size") > 0 ? num(p, "page_size") : all.size();
		int from = Math.max(0, num(p, "start_no") - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) page.add(all.get(i));
		JsonObject data = new JsonObject();
		data.add(field, page);
		return reply(0, "", data);
	}

	/** The gift with the caller's state in type. */
	private static JsonObject state(StubServer s, JsonObject gift, int uid) {
		JsonObject row = gift.deepCopy();
		if (mine(s, "user_gifts", uid, str(gift, "id")) != null) row.addProperty("type", 2);
		else if (num(gift, "type") == 4 && mine(s, "gift_subscribes", uid, str(gift, "id")) != null) row.addProperty("type", 5);
		else if (num(gift, "type") == 1 && num(gift, "gift_left_count") <= 0) row.addProperty("type", 6);
		return row;
	}

	private static JsonObject mine(StubServer s, String coll, int uid, String giftId) {
		for (JsonElement r : s.collection(coll)) {
			JsonObject rec = r.getAsJsonObject();
			if (uid > 0 && num(rec, "uid") == uid && str(rec, "gift_id").equals(giftId)) return rec;
		}
		return null;
	}

	/** Stores the comment and counts its tags on the product (comment_total, comment_tags). */
	private static JsonObject submitComment(StubServer s, JsonObject p) {
		JsonObject product = first(s.collection("products"), "product_id", str(p, "product_id"));
		if (product == null) return reply(1, "商品不存在", null);
		if (!p.has("tags") || !p.get("tags").isJsonArray() || p.getAsJsonArray("tags").size() == 0) return reply(1, "请选择评价标签", null);
		JsonObject comment = new JsonObject();
		comment.addProperty("uid", uid(s, p));
		comment.addProperty("product_id", str(product, "product_id"));
		comment.add("tags", p.get("tags"));
		s.collection("comments").add(comment);
		product.addProperty("comment_total", num(product, "comment_total") + 1);
		JsonArray counts = product.has("comment_tags") ? product.getAsJsonArray("comment_tags") : new JsonArray();
		for (JsonElement t : p.getAsJsonArray("tags")) {
			JsonObject tag = first(s.collection("comment_tags"), "tag_id", t.getAsString());
			if (tag == null) continue;
			JsonObject count = first(counts, "tag_name", str(tag, "tag_name"));
			if (count == null) {
				counts.add(count = new JsonObject());
				count.add("tag_name", tag.get("tag_name"));
			}
			count.addProperty("comment_count", num(count, "comment_count") + 1);
		}
		product.add("comment_tags", counts);
		JsonObject data = new JsonObject();
		data.addProperty("ok", true);
		return reply(0, "", data);
	}

	/** Up to product_quantity products on sale of the games in game_ids (and of product_type_id when sent). */
	private static JsonObject recommend(StubServer s, JsonObject p) {
		JsonArray games = p.has("game_ids") && p.get("game_ids").isJsonArray() ? p.getAsJsonArray("game_ids") : new JsonArray();
		int max = num(p, "product_quantity") > 0 ? num(p, "product_quantity") : 20;
		JsonArray list = new JsonArray();
		for (JsonElement r : s.collection("products")) {
			JsonObject pro = r.getAsJsonObject();
			if (list.size() >= max || num(pro, "product_status") != 7 || num(pro, "product_stock") <= 0) continue;
			if (!games.contains(pro.get("game_id"))) continue;
			if (!str(p, "product_type_id").isEmpty() && !str(pro, "product_type_id").equals(str(p, "product_type_id"))) continue;
			JsonObject row = pro.deepCopy();
			if (!row.has("product_tags")) row.add("product_tags", new JsonArray()); // a recommendation row always lists its tags
			list.add(row);
		}
		JsonObject data = new JsonObject();
		data.add("recommend_products", list);
		return reply(0, "", data);
	}

	/** can_transfer of the caller's SDK account sub_id (sdk_accounts); 0, a new account, when there is none. */
	private static JsonObject sdkSupport(StubServer s, JsonObject p) {
		int can = 0;
		for (JsonElement r : s.collection("sdk_accounts")) {
			JsonObject rec = r.getAsJsonObject();
			if (num(rec, "uid") == uid(s, p) && str(rec, "sub_id").equals(str(p, "sub_id"))) can = num(rec, "can_transfer");
		}
		JsonObject data = new JsonObject();
		data.addProperty("can_transfer", can);
		return reply(0, "", data);
	}

	/** The product's record, with the caller's draws of its red packet (WalletMethods.drawn), its product_tags (words, as the home list reads them) as the tag objects {tag} the detail reads. */
	private static JsonObject productDetail(StubServer s, JsonObject p) {
		JsonObject pro = first(s.collection("products"), "product_id", str(p, "product_id"));
		if (pro == null) return reply(1, "商品不存在", null);
		pro = pro.deepCopy();
		WalletMethods.drawn(s, p, pro);
		tags(pro);
		return reply(pro);
	}

	/**
	 * The store's page of products (methods.products.json; the account home, app.page 8, its recommendations), each row as
	 * the detail gives it: the caller's (uid, else the token's user) draws and the tag objects.
	 */
	private static JsonObject productList(StubServer s, String key, JsonObject p, String field) {
		JsonObject data = s.spec(key, p).getAsJsonObject();
		JsonObject caller = new JsonObject();
		caller.addProperty("uid", uid(s, p));
		JsonArray rows = new JsonArray();
		for (JsonElement r : data.getAsJsonArray(field)) {
			JsonObject row = r.getAsJsonObject().deepCopy();
			WalletMethods.drawn(s, caller, row);
			tags(row);
			rows.add(row);
		}
		data.add(field, rows);
		return reply(data);
	}

	/** The product_tags words of a product as the tag objects {tag}. */
	static void tags(JsonObject pro) {
		if (!pro.has("product_tags")) return;
		JsonArray tags = new JsonArray();
		for (JsonElement t : pro.getAsJsonArray("product_tags")) {
			JsonObject tag = new JsonObject();
			tag.add("tag", t);
			tags.add(tag);
		}
		pro.add("product_tags", tags);
	}

	/** The sneaker brands as the store answers them (methods.publish.json), each with its pairs on sale counted (product_count). */
	private static JsonObject shoes(StubServer s, String key, JsonObject p) {
		JsonObject data = s.spec(key, p).getAsJsonObject();
		if (data.has("game_info") && data.get("game_info").isJsonObject()) data.add("game_info", shoesCount(s, data.getAsJsonObject("game_info")));
		if (data.has("game_list")) {
			JsonArray list = new JsonArray();
			for (JsonElement g : data.getAsJsonArray("game_list")) list.add(shoesCount(s, g.getAsJsonObject()));
			data.add("game_list", list);
		}
		return reply(data);
	}

	/** A copy of the sneaker brand with product_count: its products on sale. */
	static JsonObject shoesCount(StubServer s, JsonObject game) {
		int n = 0;
		for (JsonElement r : s.collection("products")) {
			JsonObject pro = r.getAsJsonObject();
			if (str(pro, "game_id").equals(str(game, "game_id")) && num(pro, "product_status") == 7) n++;
		}
		JsonObject row = game.deepCopy();
		row.addProperty("product_count", n);
		return row;
	}

	/** The caller: uid when sent, else the user whose token it is. */
	private static int uid(StubServer s, JsonObject p) {
		if (num(p, "uid") > 0) return num(p, "uid");
		JsonObject user = str(p, "token").isEmpty() ? null : first(s.collection("users"), "token", str(p, "token"));
		return user == null ? 0 : num(user, "uid");
	}
}
