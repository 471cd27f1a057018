package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * The seller's methods the generic store can't answer (stubs/server/README.md): publishing a
 * product of any type (the seller is the caller, review passes at once: product_status 7, on
 * sale), the seller's list by tab (the tab's status stands for a group of product statuses), and
 * shelving/unshelving; the sneaker home page (one position of app.page). Product statuses as GoodsManagerAdapter shows them: 1 draft, 3/4 in review,
 * 5 review failed, 7 on sale, 8 taken down by the seller, 9 sold out, 10-12 taken down, 15 paid.
 */
final class PublishMethods {
	private PublishMethods() {}

	/** The tabs of GoodsSoldFragment: status sent → product statuses shown (-99: all). */
	private static final int[][] TABS = {{0, 7, 15}, {1, 9}, {2, 3, 4}, {-1, 1, 5, 8, 10, 11, 12}};

	/** The answer for key, or null when key is not one of these. */
	static JsonObject call(StubServer s, String key, JsonObject p) {
		switch (key) {
			case "product.publish_product":
			case "product.publish_360_account": return publish(s, p, "3");
			case "product.publish_coin_product":
			case "product.publish_api_coin_product": return publish(s, p, "1");
			case "product.publish_equip_product": return publish(s, p, "2");
			case "product.publish_shoes": return publish(s, p, "10");
			case "app.page": return num(p, "position") == 13 ? shoesHome(s) : null;
			case "product.get_my_product_list": return myList(s, p);
			case "product.shelve_product": return setStatus(s, p, Arrays.asList(1, 5, 8, 11), 7);
			case "product.unshelve_product": return setStatus(s, p, Arrays.asList(3, 4, 7), 0);
			default: return null;
		}
	}

	private static JsonObject publish(StubServer s, JsonObject p, String type) {
		JsonArray products = s.collection("products");
		long id = 90000;
		for (JsonElement r : products) id = Math.max(id, r.getAsJsonObject().get("product_id").getAsLong());
		JsonObject rec = new JsonObject();
		p.entrySet().forEach(e -> rec.add(e.getKey(), e.getValue()));
		for (String f : Arrays.asList("os", "si", "ex", "pkg_name", "ve_name", "ve_code", "ai", "device_id", "token", "uid")) rec.remove(f);
		rec.addProperty("product_id", String.valueOf(id + 1));
		rec.addProperty("seller_uid", num(p, "uid"));
		if (!rec.has("product_type_id")) rec.addProperty("product_type_id", type);
		rec.addProperty("product_status", 7);
		int stock = Math.max(1, num(p, "stock"));
		rec.addProperty("stock", String.valueOf(stock));
		rec.addProperty("product_stock", stock);
		for (JsonElement g : s.collection("games")) {
			JsonObject game = g.getAsJsonObject();
			if (game.get("game_id").getAsString().equals(str(p, "game_id"))) {
				rec.add("game_name", game.get("game_name"));
				rec.add("game_pic", game.get("game_pic"));
			}
		}
		products.add(rec);
		JsonObject data = new JsonObject();
		data.addProperty("ok", true);
		data.addProperty("product_id", String.valueOf(id + 1));
		data.addProperty("msg", "发布成功");
		return reply(0, "", data);
	}

	/** The sneaker market's home page (app.page, position 13): its brands, as game.shoes lists them. */
	private static JsonObject shoesHome(StubServer s) {
		JsonObject data = new JsonObject();
		data.add("game_list", s.collection("shoes_games"));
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
			if (shown) all.add(rec);
		}
		int size = num(p, "page_size") > 0 ? num(p, "page_size") : all.size();
		int from = Math.max(0, num(p, "start_no") - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) page.add(all.get(i));
		JsonObject data = new JsonObject();
		data.add("data", page);
		return reply(0, "", data);
	}

	/** Shelving puts the seller's product on sale; unshelving takes it down (a product in review goes back to draft). */
	private static JsonObject setStatus(StubServer s, JsonObject p, List<Integer> from, int to) {
		for (JsonElement r : s.collection("products")) {
			JsonObject rec = r.getAsJsonObject();
			if (!str(rec, "product_id").equals(str(p, "product_id")) || num(rec, "seller_uid") != num(p, "uid")) continue;
			int status = num(rec, "product_status");
			if (!from.contains(status)) return reply(1, "商品当前状态不能操作", JsonNull.INSTANCE);
			rec.addProperty("product_status", to != 0 ? to : status == 7 ? 8 : 1);
			JsonObject data = new JsonObject();
			data.addProperty("ok", true);
			return reply(0, "", data);
		}
		return reply(1, "商品不存在", JsonNull.INSTANCE);
	}

	private static int num(JsonObject o, String f) {
		try {
			return o.has(f) ? o.get(f).getAsInt() : 0;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String str(JsonObject o, String f) {
		return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
	}

	private static JsonObject reply(int code, String msg, JsonElement data) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.addProperty("msg", msg);
		r.add("data", data);
		return r;
	}
}
