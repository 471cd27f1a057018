package stubserver;

import static stubserver.StubServer.first;
import static stubserver.StubServer.num;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The float window, push and share methods the generic store can't answer (stubs/server/README.md):
 * the game white list and fuzzy rules answer with their records when the app's hash is not the one of
 * the stored records; a game's quick message is the first one newer than the id the app last showed;
 * a JPush binding keeps the token's user as its alias; a share code is looked up in the stored codes
 * and answered with its product (joined with the products and games) or its activity.
 */
final class PlatformMethods {
	private PlatformMethods() {}

	/** The answer for key, or null when key is not one of these. */
	static JsonObject call(StubServer s, String key, JsonObject p) {
		switch (key) {
			case "game.update_game_white_list": return update(s, p, "game_white_list");
			case "game.update_game_fuzzy_matching_list": return update(s, p, "game_fuzzy_rules");
			case "other.get_txt_link_list_by_packagename": return txtLink(s, p);
			case "app.bind_jpush": return bindJpush(s, p);
			case "activities.parse_code": return parseCode(s, p);
			default: return null;
		}
	}

	/** {need_update, hash, content}: the records when the app's hash differs from theirs. */
	private static JsonObject update(StubServer s, JsonObject p, String coll) {
		JsonArray records = s.collection(coll);
		int hash = records.toString().hashCode();
		JsonObject d = new JsonObject();
		d.addProperty("need_update", num(p, "hash") != hash);
		d.addProperty("hash", hash);
		if (num(p, "hash") != hash) d.add("content", records);
		return reply(d);
	}

	/** {link}: the game's quick message with the smallest id above the request's id, or null. */
	private static JsonObject txtLink(StubServer s, JsonObject p) {
		JsonObject link = null;
		for (JsonElement e : s.collection("fv_links")) {
			JsonObject r = e.getAsJsonObject();
			if (str(r, "package_name").equals(str(p, "package_name")) && num(r, "id") > num(p, "id")
					&& (link == null || num(r, "id") < num(link, "id"))) link = r;
		}
		JsonObject d = new JsonObject();
		d.add("link", link == null ? JsonNull.INSTANCE : link);
		return reply(d);
	}

	/** Stores the registration id with the token's user as its alias (one record per registration id). */
	private static JsonObject bindJpush(StubServer s, JsonObject p) {
		JsonObject user = first(s.collection("users"), "token", str(p, "token"));
		JsonObject bind = first(s.collection("jpush_binds"), "reg_id", str(p, "reg_id"));
		if (bind == null) {
			bind = new JsonObject();
			bind.addProperty("reg_id", str(p, "reg_id"));
			s.collection("jpush_binds").add(bind);
		}
		bind.addProperty("alias", user == null ? "" : str(user, "uid"));
		JsonObject d = new JsonObject();
		d.addProperty("ok", true);
		return reply(d);
	}

	/** {ok, type, product_info | activities_info} for a stored code; {ok: false} for an unknown one. */
	private static JsonObject parseCode(StubServer s, JsonObject p) {
		JsonObject code = first(s.collection("share_codes"), "code", str(p, "code"));
		JsonObject d = new JsonObject();
		JsonObject product = code == null ? null : first(s.collection("products"), "product_id", str(code, "product_id"));
		if (code == null || (num(code, "type") == 1 && product == null)) {
			d.addProperty("ok", false);
			return reply(d);
		}
		d.addProperty("ok", true);
		d.addProperty("type", num(code, "type"));
		JsonObject info = new JsonObject();
		if (num(code, "type") == 1) {
			JsonObject game = first(s.collection("games"), "game_id", str(product, "game_id"));
			info.addProperty("product_id", str(product, "product_id"));
			info.addProperty("product_type_id", num(product, "product_type_id"));
			info.addProperty("title", str(product, "product_title"));
			info.addProperty("icon", game == null ? "" : str(game, "game_pic"));
			info.addProperty("price", str(product, "product_price"));
			d.add("product_info", info);
		} else {
			info.addProperty("title", str(code, "title"));
			info.addProperty("icon", str(code, "icon"));
			info.addProperty("url", str(code, "url"));
			d.add("activities_info", info);
		}
		return reply(d);
	}
}
