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
 * the games by their initial (field "alphabet"; "#" and empty: all) and by the product type they
 * have products of, and the letters come from those games; the equipment game list joins each game
 * with its subtypes of the type (product_subtypes); the game list tags are grouped by game; the
 * subscribe lists mark the games the caller subscribed to (subscriptions {uid, game_id}).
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
			case "game.get_game_list_with_product_type_info": return gamesWithSubtypes(s, p);
			case "activities.get_all_tags_for_game_list": return tags(s);
			case "game.subscribe_games": return subscribeGames(s, p, false);
			case "account.my_subscribe_games": return subscribeGames(s, p, true);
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

	private static JsonObject gameList(StubServer s, JsonObject p) {
		String letter = str(p, "alphabet");
		JsonArray list = new JsonArray();
		for (JsonObject game : games(s, p)) {
			if (letter.isEmpty() || letter.equals("#") || letter.equals(str(game, "alphabet"))) list.add(game);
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

	/** The games with products of the requested type ("0" and empty: all games). */
	private static java.util.List<JsonObject> games(StubServer s, JsonObject p) {
		String type = str(p, "product_type_id");
		java.util.List<JsonObject> out = new java.util.ArrayList<>();
		for (JsonElement g : s.collection("games")) {
			JsonObject game = g.getAsJsonObject();
			boolean has = type.isEmpty() || type.equals("0");
			for (JsonElement r : s.collection("products")) {
				has |= str(r.getAsJsonObject(), "game_id").equals(str(game, "game_id")) && str(r.getAsJsonObject(), "product_type_id").equals(type);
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
}
