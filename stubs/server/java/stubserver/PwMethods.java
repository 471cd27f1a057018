package stubserver;

import static stubserver.StubServer.first;
import static stubserver.StubServer.num;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The peiwan (/pw) methods the generic store can't answer (stubs/server/README.md). Peiwan params
 * carry only the token, so every peiwan call gets "login_uid" (the token's user; a client field, so
 * it is never stored nor matched unless a spec renames it with "match"). Orders: created unpaid
 * (WAIT_PAY); nothing here marks one paid, paid states come only from the seed data.
 */
final class PwMethods {
	private PwMethods() {}

	/** The answer for key, or null when the generic specs answer it. */
	static JsonObject call(StubServer s, String key, JsonObject p) {
		if (!key.matches("(peiwanuser|peiwanorder|skills|index|message|comment)\\..*|coupon\\.get_.*")) return null;
		JsonObject me = first(s.collection("users"), "token", str(p, "token"));
		int uid = me == null ? 0 : num(me, "uid");
		p.addProperty("login_uid", uid);
		switch (key) {
			case "peiwanuser.get_rongcloud_token": {
				if (uid == 0) return fail("请先登录");
				JsonObject d = ok();
				// The IM stand-in takes its token as the connected user's id.
				d.addProperty("token", String.valueOf(uid));
				return reply(d);
			}
			case "peiwanuser.get_user_detail": {
				JsonObject user = first(s.collection("pw_users"), "uid", str(p, "uid"));
				if (user == null) return error("用户不存在");
				JsonObject d = user.deepCopy();
				d.add("user_skills", matching(s, "pw_user_skills", "uid", num(p, "uid"), "user_skill_status", "1"));
				return reply(d);
			}
			case "peiwanuser.get_mine_detail": {
				JsonObject user = first(s.collection("pw_users"), "uid", String.valueOf(uid));
				if (user == null) return error("请先登录");
				JsonObject d = user.deepCopy();
				d.addProperty("coupon_count", matching(s, "pw_coupons", "uid", uid, "is_available", "true").size());
				return reply(d);
			}
			case "index.all_data": {
				JsonObject d = new JsonObject(), tags = new JsonObject();
				tags.add("peiwan_index_slider", matching(s, "pw_banners", "tag", 0, "tag", "slider"));
				tags.add("peiwan_index_navi", matching(s, "pw_banners", "tag", 0, "tag", "navi"));
				d.add("activity_tags", tags);
				d.add("recom_list", s.collection("pw_skills"));
				d.addProperty("coupon_num", matching(s, "pw_coupons", "uid", uid, "is_available", "true").size());
				return reply(d);
			}
			case "coupon.get_available_coupons_for_user_skill": {
				JsonObject skill = first(s.collection("pw_user_skills"), "user_skill_id", str(p, "user_skill_id"));
				JsonArray coupons = new JsonArray();
				for (JsonElement c : matching(s, "pw_coupons", "uid", uid, "is_available", "true")) {
					if (skill != null && (num(c.getAsJsonObject(), "skill_id") == 0 || num(c.getAsJsonObject(), "skill_id") == num(skill, "skill_id"))) coupons.add(c);
				}
				JsonObject d = new JsonObject();
				d.add("user_skill_id", p.get("user_skill_id"));
				d.add("coupons", coupons);
				return reply(d);
			}
			case "coupon.get_suitable_user_skills": {
				JsonObject coupon = first(s.collection("pw_coupons"), "coupon_id", str(p, "coupon_id"));
				if (coupon == null) return error("优惠券不存在");
				JsonArray skills = new JsonArray();
				for (JsonElement e : matching(s, "pw_user_skills", "uid", 0, "user_skill_status", "1")) {
					JsonObject k = e.getAsJsonObject();
					if (num(k, "uid") != uid && (num(coupon, "skill_id") == 0 || num(coupon, "skill_id") == num(k, "skill_id"))) skills.add(k);
				}
				JsonObject d = new JsonObject();
				d.addProperty("limit", num(p, "limit"));
				d.add("user_skills", page(skills, p));
				return reply(d);
			}
			case "skills.get_apply_skills": {
				JsonArray skills = new JsonArray();
				for (JsonElement e : s.collection("pw_skills")) {
					JsonObject k = e.getAsJsonObject().deepCopy();
					// here user_skill_status is the audit: 1 passed, 0 refused, 10 in review, -1 never applied
					k.addProperty("user_skill_status", -1);
					for (JsonElement u : matching(s, "pw_user_skills", "uid", uid, "skill_id", str(k, "skill_id"))) {
						k.add("user_skill_id", u.getAsJsonObject().get("user_skill_id"));
						k.add("user_skill_status", u.getAsJsonObject().get("user_skill_audit_status"));
						if (u.getAsJsonObject().has("audit_remark")) k.add("audit_remark", u.getAsJsonObject().get("audit_remark"));
					}
					skills.add(k);
				}
				JsonObject d = new JsonObject();
				d.add("skills", skills);
				return reply(d);
			}
			case "skills.get_user_skill_list": {
				JsonObject user = first(s.collection("pw_users"), "uid", String.valueOf(uid));
				JsonArray skills = matching(s, "pw_user_skills", "uid", uid, "uid", String.valueOf(uid));
				JsonObject d = new JsonObject();
				for (JsonElement e : skills) {
					if (user != null && str(e.getAsJsonObject(), "user_skill_id").equals(str(user, "main_user_skill_id"))) d.add("main_skill", e);
				}
				d.add("skills", skills);
				return reply(d);
			}
			case "skills.open_user_skill": {
				JsonObject skill = first(s.collection("pw_skills"), "skill_id", str(p, "skill_id"));
				JsonObject user = first(s.collection("pw_users"), "uid", String.valueOf(uid));
				if (skill == null || user == null) return fail("技能不存在");
				if (matching(s, "pw_user_skills", "uid", uid, "skill_id", str(p, "skill_id")).size() > 0) return fail("该技能已申请");
				long id = 200;
				for (JsonElement r : s.collection("pw_user_skills")) id = Math.max(id, r.getAsJsonObject().get("user_skill_id").getAsLong());
				JsonObject k = skill.deepCopy();
				k.addProperty("user_skill_id", id + 1);
				k.addProperty("uid", uid);
				k.add("username", user.get("username"));
				k.add("user_headimg", user.get("user_headimg"));
				for (String f : new String[] {"user_skill_img", "user_skill_desc", "unit_price", "user_skill_voice"}) k.add(f, p.get(f));
				// 审核中 (10): not taking orders until an audit passes it
				k.addProperty("user_skill_status", 0);
				k.addProperty("user_skill_audit_status", 10);
				k.addProperty("succ_order_count", 0);
				s.collection("pw_user_skills").add(k);
				return reply(ok());
			}
			case "skills.get_user_skill_unit_price_list": {
				// the skill's prices (pw_prices); a price needs the user's level in that skill, 0 before applying
				int level = 0;
				for (JsonElement e : matching(s, "pw_user_skills", "uid", uid, "skill_id", str(p, "skill_id"))) {
					if (uid > 0) level = num(e.getAsJsonObject(), "skill_level");
				}
				JsonObject d = new JsonObject();
				d.addProperty("skill_level", level);
				d.add("unit_price_list", matching(s, "pw_prices", "skill_id", 0, "skill_id", str(p, "skill_id")));
				return reply(d);
			}
			case "peiwanorder.apply_pay_order": return applyPay(own(s, "pw_orders", "order_no", str(p, "order_no"), "buyer_uid", uid), str(p, "pay_way"));
			case "skills.change_user_skill_status": {
				JsonObject k = own(s, "pw_user_skills", "user_skill_id", str(p, "user_skill_id"), "uid", uid);
				if (k == null) return error("技能不存在");
				k.add("user_skill_status", p.get("status"));
				return reply(ok());
			}
			case "skills.set_main_skill": {
				JsonObject user = first(s.collection("pw_users"), "uid", String.valueOf(uid));
				if (user == null || own(s, "pw_user_skills", "user_skill_id", str(p, "user_skill_id"), "uid", uid) == null) return error("技能不存在");
				user.add("main_user_skill_id", p.get("user_skill_id"));
				return reply(ok());
			}
			case "peiwanorder.create_order": return createOrder(s, p, uid);
			case "peiwanorder.get_buy_order_list": return orderList(s, p, "buyer_uid", uid);
			case "peiwanorder.get_sell_order_list": return orderList(s, p, "seller_uid", uid);
			case "peiwanorder.get_buy_order_detail": return detail(own(s, "pw_orders", "order_no", str(p, "order_no"), "buyer_uid", uid));
			case "peiwanorder.get_sell_order_detail": return detail(own(s, "pw_orders", "order_no", str(p, "order_no"), "seller_uid", uid));
			case "peiwanorder.affirm_order":
				return step(own(s, "pw_orders", "order_no", str(p, "order_no"), "buyer_uid", uid), "WAIT_DONE", "WAIT_COMMENT");
			case "peiwanorder.handle_order":
				return step(own(s, "pw_orders", "order_no", str(p, "order_no"), "seller_uid", uid), "WAIT_HANDLE", p.has("is_handle") && p.get("is_handle").getAsBoolean() ? "WAIT_DONE" : "REFUND");
			case "comment.add_comment": {
				JsonObject o = own(s, "pw_orders", "order_no", str(p, "order_no"), "buyer_uid", uid);
				JsonObject r = step(o, "WAIT_COMMENT", "FINISH");
				if (r.get("code").getAsInt() != 0) return r;
				JsonObject c = new JsonObject();
				c.addProperty("comment_id", s.collection("pw_comments").size() + 1);
				c.add("user_skill_id", o.get("user_skill_id"));
				c.add("order_no", o.get("order_no"));
				c.add("username", o.get("buyer_username"));
				c.add("user_headimg", o.get("buyer_headimg"));
				c.add("comment", p.get("comment"));
				c.add("star", p.get("star"));
				c.addProperty("create_time", now());
				s.collection("pw_comments").add(c);
				return r;
			}
			case "peiwanorder.has_order_for_chat": {
				JsonObject d = new JsonObject();
				for (JsonElement e : sorted(s.collection("pw_orders"))) {
					JsonObject o = e.getAsJsonObject();
					boolean between = (num(o, "buyer_uid") == uid && num(o, "seller_uid") == num(p, "chat_uid")) || (num(o, "seller_uid") == uid && num(o, "buyer_uid") == num(p, "chat_uid"));
					if (between && (str(p, "order_no").isEmpty() || str(o, "order_no").equals(str(p, "order_no")))) {
						d.add("data", o);
						break;
					}
				}
				d.addProperty("ok", d.has("data"));
				d.addProperty("msg", d.has("data") ? "" : "暂无订单");
				return reply(d);
			}
			default: return null;
		}
	}

	private static JsonObject createOrder(StubServer s, JsonObject p, int uid) {
		JsonObject skill = first(s.collection("pw_user_skills"), "user_skill_id", str(p, "user_skill_id"));
		JsonObject buyer = first(s.collection("pw_users"), "uid", String.valueOf(uid));
		if (buyer == null) return fail("请先登录");
		if (skill == null || num(skill, "user_skill_status") != 1) return fail("该技能暂不接单");
		if (num(skill, "uid") == uid) return fail("不能给自己下单");
		int count = Math.max(1, num(p, "item_num"));
		int total = num(skill, "unit_price") * count;
		int off = 0;
		JsonObject coupon = null;
		if (num(p, "coupon_id") > 0) {
			coupon = own(s, "pw_coupons", "coupon_id", str(p, "coupon_id"), "uid", uid);
			if (coupon == null || !coupon.get("is_available").getAsBoolean() || total < num(coupon, "coupon_price_limit")
					|| (num(coupon, "skill_id") != 0 && num(coupon, "skill_id") != num(skill, "skill_id"))) return fail("优惠券不可用");
			off = Math.min(total, num(coupon, "coupon_money"));
		}
		long id = 1000;
		for (JsonElement r : s.collection("pw_orders")) id = Math.max(id, Long.parseLong(str(r.getAsJsonObject(), "order_no").substring(2)));
		JsonObject o = new JsonObject();
		o.addProperty("order_no", "PW" + (id + 1));
		o.addProperty("buyer_uid", uid);
		o.add("buyer_username", buyer.get("username"));
		o.add("buyer_headimg", buyer.get("user_headimg"));
		o.add("seller_uid", skill.get("uid"));
		o.add("seller_username", skill.get("username"));
		o.add("seller_headimg", skill.get("user_headimg"));
		for (String f : new String[] {"user_skill_id", "skill_id", "skill_name", "skill_unit", "unit_price"}) o.add(f, skill.get(f));
		o.addProperty("item_num", count);
		o.addProperty("order_total_money", total);
		o.addProperty("user_need_pay_money", total - off);
		o.addProperty("order_fee_ratio", 10);
		o.addProperty("order_fee", total / 10);
		o.addProperty("seller_income_money", total - total / 10);
		o.addProperty("coupon_id", coupon == null ? -1 : num(coupon, "coupon_id"));
		o.addProperty("coupon_money", off);
		o.addProperty("order_status_desc", "WAIT_PAY");
		o.addProperty("create_time", now());
		o.addProperty("pay_expire_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 15 * 60000)));
		o.add("buyer_requirement", p.get("buyer_requirement"));
		s.collection("pw_orders").add(o);
		if (coupon != null) {
			coupon.addProperty("is_available", false);
			coupon.addProperty("status_desc", "已使用");
		}
		JsonObject d = ok();
		d.add("order_no", o.get("order_no"));
		// The order is unpaid until the billing side says otherwise, which it never does here.
		d.addProperty("need_pay", true);
		return reply(d);
	}

	/**
	 * The billing request for an unpaid order, built from the order: Alipay's order string, or the
	 * ipaynow request (NowPayRequestData) as JSON. The billing stand-ins answer unpaid, so the order stays WAIT_PAY.
	 */
	private static JsonObject applyPay(JsonObject o, String way) {
		if (o == null) return fail("订单不存在");
		if (!"WAIT_PAY".equals(str(o, "order_status_desc"))) return fail("订单已支付或已关闭");
		String amount = String.valueOf(num(o, "user_need_pay_money"));
		String yuan = new java.math.BigDecimal(amount).movePointLeft(2).stripTrailingZeros().toPlainString();
		JsonObject d = ok();
		d.addProperty("pay_way", way);
		if (way.equals("ALIPAY")) {
			d.addProperty("pay_data", "out_trade_no=\"" + str(o, "order_no") + "\"&subject=\"" + str(o, "skill_name") + "\"&total_fee=\"" + yuan + "\"");
		} else if (way.equals("NOWPAY")) {
			JsonObject now = new JsonObject();
			now.addProperty("app_id", "stub");
			now.addProperty("mht_order_no", str(o, "order_no"));
			now.addProperty("mht_order_name", str(o, "skill_name"));
			now.addProperty("mht_order_detail", str(o, "seller_username") + " " + str(o, "skill_name") + " x" + num(o, "item_num"));
			now.addProperty("mht_order_amt", amount);
			now.addProperty("mht_order_type", "01");
			now.addProperty("mht_currency_type", "156");
			now.addProperty("mht_order_start_time", str(o, "create_time").replaceAll("[^0-9]", ""));
			now.addProperty("mht_order_time_out", "900");
			now.addProperty("mht_charset", "UTF-8");
			now.addProperty("pay_channel_type", "13");
			now.addProperty("consumer_id", num(o, "buyer_uid"));
			now.addProperty("consumer_name", str(o, "buyer_username"));
			now.addProperty("notify_url", StubServer.BASE + "/pw/nowpay_notify");
			now.addProperty("mht_sign_type", "MD5");
			now.addProperty("mht_signature", StubServer.nowpaySign(now));
			d.addProperty("pay_data", now.toString());
		} else {
			return fail("暂不支持该支付方式");
		}
		return reply(d);
	}

	/** uid's orders as buyer or seller, newest first; "ALL" (or none) is every status. */
	private static JsonObject orderList(StubServer s, JsonObject p, String who, int uid) {
		String status = str(p, "order_status_desc");
		JsonArray hits = new JsonArray();
		for (JsonElement e : sorted(s.collection("pw_orders"))) {
			JsonObject o = e.getAsJsonObject();
			if (num(o, who) == uid && (status.isEmpty() || status.equals("ALL") || status.equals(str(o, "order_status_desc")))) hits.add(o);
		}
		JsonObject d = new JsonObject();
		d.add("order_list", page(hits, p));
		return reply(d);
	}

	private static JsonObject detail(JsonObject o) {
		if (o == null) return fail("订单不存在");
		JsonObject d = ok();
		d.add("data", o);
		return reply(d);
	}

	/** Moves order o from status from to status to. */
	private static JsonObject step(JsonObject o, String from, String to) {
		if (o == null) return error("订单不存在");
		if (!from.equals(str(o, "order_status_desc"))) return error("订单状态已变化");
		o.addProperty("order_status_desc", to);
		return reply(ok());
	}

	private static List<JsonElement> sorted(JsonArray coll) {
		List<JsonElement> l = new ArrayList<>();
		coll.forEach(l::add);
		l.sort((a, b) -> str(b.getAsJsonObject(), "create_time").compareTo(str(a.getAsJsonObject(), "create_time")));
		return l;
	}

	private static JsonArray page(JsonArray all, JsonObject p) {
		int from = num(p, "offset"), size = num(p, "limit") > 0 ? num(p, "limit") : all.size();
		JsonArray out = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
		return out;
	}

	/** The records whose field is the value (0: any) and whose field2 reads value2. */
	private static JsonArray matching(StubServer s, String coll, String field, int value, String field2, String value2) {
		JsonArray out = new JsonArray();
		for (JsonElement e : s.collection(coll)) {
			JsonObject r = e.getAsJsonObject();
			if ((value == 0 || num(r, field) == value) && str(r, field2).equals(value2)) out.add(r);
		}
		return out;
	}

	/** The record with field = value that belongs to uid (ownerField). */
	private static JsonObject own(StubServer s, String coll, String field, String value, String ownerField, int uid) {
		JsonObject r = first(s.collection(coll), field, value);
		return r != null && num(r, ownerField) == uid ? r : null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JsonObject ok() {
		JsonObject d = new JsonObject();
		d.addProperty("ok", true);
		d.addProperty("msg", "成功");
		d.addProperty("ok_msg", "设置成功");
		return d;
	}

	/** A refusal the screen reads from the model: code 0, ok false and the reason. */
	private static JsonObject fail(String msg) {
		JsonObject d = new JsonObject();
		d.addProperty("ok", false);
		d.addProperty("msg", msg);
		return reply(d);
	}

	/** A refusal for screens that read no ok flag: code 1 with the reason. */
	private static JsonObject error(String msg) {
		JsonObject r = reply(null);
		r.addProperty("code", 1);
		r.addProperty("msg", msg);
		return r;
	}
}
