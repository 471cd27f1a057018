package stubserver;

import static stubserver.StubServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * The account methods of the stub server that the generic store can't answer: codes it "sends"
 * (kept in collection "sms", never a fixed code), logins checked against the stored users,
 * registration and password or mobile changes checked against a sent code; and a plain stand-in
 * for the WeChat sign-in service's code exchange (api.weixin.qq.com).
 */
class AccountStub {
	private static final Random RANDOM = new Random();

	/** The reply for an account key, or null when the key is not one of these. */
	static JsonObject call(StubServer s, String key, JsonObject p) {
		JsonArray users = s.collection("users");
		JsonObject user;
		switch (key) {
			case "sms.send_vcode":
			case "sms.send_voice_vcode":
			case "authentication.get_sms_code":
				JsonObject sms = new JsonObject();
				sms.addProperty("mobile", str(p, "mobile"));
				sms.addProperty("reason", str(p, "reason"));
				sms.addProperty("vcode", String.format("%06d", RANDOM.nextInt(1000000)));
				s.collection("sms").add(sms);
				JsonObject sent = new JsonObject();
				sent.addProperty("is_send", true);
				sent.addProperty("ok", true);
				sent.addProperty("msg", "验证码已发送");
				return ok(sent);
			case "sms.check_vcode":
			case "sms.check_voice_vcode":
				return ok(flag("ok", vcodeOk(s, str(p, "mobile"), str(p, "vcode"))));
			case "account.login":
				if (p.has("qq") || p.has("wechat")) {
					// Third-party login: the user bound to that openid, made on first login.
					String field = p.has("qq") ? "qq_openid" : "wx_openid";
					String openid = str(p.getAsJsonObject(p.has("qq") ? "qq" : "wechat"), "openid");
					if (openid.isEmpty()) return fail("登录失败");
					user = find(users, field, openid);
					if (user != null) return login(user, false);
					user = newUser(s, users);
					user.addProperty(field, openid);
					user.addProperty("nickname", p.has("qq") ? "QQ用户" : "微信用户");
					return login(user, true);
				}
				user = find(users, "login_name", str(p, "mobile"));
				if (user == null) user = find(users, "mobile", str(p, "mobile"));
				if (user == null || !str(user, "password").equals(str(p, "passwd"))) return fail("账号或密码错误");
				return login(user, false);
			case "account.login_with_no_passwd":
				if (!vcodeOk(s, str(p, "mobile"), str(p, "vcode"))) return fail("验证码错误");
				user = find(users, "mobile", str(p, "mobile"));
				if (user != null) return login(user, false);
				user = newUser(s, users);
				user.addProperty("mobile", str(p, "mobile"));
				user.addProperty("login_name", str(p, "mobile"));
				return login(user, true);
			case "account.register":
				if (!vcodeOk(s, str(p, "mobile"), str(p, "vcode"))) return fail("验证码错误");
				if (find(users, "mobile", str(p, "mobile")) != null || find(users, "login_name", str(p, "mobile")) != null) return fail("该手机号已注册");
				user = newUser(s, users);
				user.addProperty("mobile", str(p, "mobile"));
				user.addProperty("login_name", str(p, "mobile"));
				user.addProperty("password", str(p, "passwd"));
				user.addProperty("invite_code", str(p, "invite_code"));
				return login(user, true);
			case "security.login_name":
				user = find(users, "login_name", str(p, "mobile"));
				if (user == null) user = find(users, "mobile", str(p, "mobile"));
				JsonObject check = flag("ok", user != null);
				if (user != null) {
					check.add("uid", user.get("uid"));
					check.addProperty("mobile", str(user, "mobile"));
				}
				return ok(check);
			case "account.logout":
				// The session's token stops working; the next login hands out a new one.
				user = find(users, "token", str(p, "token"));
				if (user != null) user.addProperty("token", "stub-token-" + str(user, "uid") + "-" + Integer.toHexString(RANDOM.nextInt()));
				return ok(flag("is_logout", true));
			case "account.update_forgot_passwd":
				if (!vcodeOk(s, str(p, "mobile"), str(p, "vcode"))) return fail("验证码错误");
				user = find(users, "mobile", str(p, "mobile"));
				if (user == null) return fail("该手机号未注册");
				user.addProperty("password", str(p, "new_passwd"));
				return ok(flag("ok", true));
			case "account.reset_passwd":
				user = find(users, "uid", str(p, "uid"));
				if (user == null || !str(user, "password").equals(str(p, "old_passwd"))) return ok(flagMsg("原密码错误"));
				user.addProperty("password", str(p, "new_passwd"));
				return ok(flag("ok", true));
			case "security.check_login":
				user = find(users, "uid", str(p, "uid"));
				return ok(flag("ok", user != null && str(user, "password").equals(str(p, "passwd"))));
			case "account.update_pay_passwd":
				user = find(users, "uid", str(p, "uid"));
				if (user == null) return fail("用户不存在");
				if (!str(p, "vcode").isEmpty() && !vcodeOk(s, str(p, "mobile").isEmpty() ? str(user, "mobile") : str(p, "mobile"), str(p, "vcode"))) return ok(flagMsg("验证码错误"));
				if (!str(p, "old_pay_passwd").isEmpty() && !str(user, "pay_passwd").equals(str(p, "old_pay_passwd"))) return ok(flagMsg("原支付密码错误"));
				user.addProperty("pay_passwd", str(p, "new_pay_passwd"));
				user.addProperty("is_set_pay_passwd", true);
				user.addProperty("setPayPassword", true);
				return ok(flag("ok", true));
			case "account.update_mobile":
				user = find(users, "uid", str(p, "uid"));
				if (user == null) return fail("用户不存在");
				if (!vcodeOk(s, str(p, "mobile"), str(p, "vcode"))) return ok(flagMsg("验证码错误"));
				if (!str(p, "old_vcode").isEmpty() && !vcodeOk(s, str(user, "mobile"), str(p, "old_vcode"))) return ok(flagMsg("原手机验证码错误"));
				user.addProperty("mobile", str(p, "mobile"));
				return ok(flag("ok", true));
			case "security.add_security_question":
				user = find(users, "uid", str(p, "uid"));
				if (user == null) return fail("用户不存在");
				user.add("security_answers", p.get("answers"));
				user.addProperty("is_set_pwd_question", true);
				return ok(flag("ok", true));
			case "account.get_user_security_question":
				user = find(users, "uid", str(p, "uid"));
				JsonArray asked = new JsonArray();
				if (user != null && user.has("security_answers")) {
					for (JsonElement a : user.getAsJsonArray("security_answers")) {
						JsonObject q = find(s.collection("security_questions"), "id", str(a.getAsJsonObject(), "id"));
						if (q != null) asked.add(q);
					}
				}
				JsonObject questions = new JsonObject();
				questions.add("questions", asked);
				return ok(questions);
			case "account.update_passwd_by_user_security":
			case "account.update_paypasswd_by_user_security":
				user = find(users, "uid", str(p, "uid"));
				boolean right = user != null && user.has("security_answers") && p.has("security") && p.getAsJsonArray("security").size() > 0;
				for (JsonElement a : right ? p.getAsJsonArray("security") : new JsonArray()) {
					JsonObject stored = find(user.getAsJsonArray("security_answers"), "id", str(a.getAsJsonObject(), "id"));
					right &= stored != null && str(stored, "answer").equals(str(a.getAsJsonObject(), "answer"));
				}
				if (!right) return fail("密保答案错误");
				user.addProperty(key.contains("paypasswd") ? "pay_passwd" : "password", str(p, "new_password"));
				return ok(flag("ok", true));
			case "authentication.get_user_info":
				JsonObject auth = find(s.collection("auth"), "uid", str(p, "uid"));
				return ok(auth != null ? auth : new JsonObject());
			case "authentication.confirm":
			case "authentication.confirm_money":
				boolean bySms = key.equals("authentication.confirm");
				if (bySms ? !vcodeOk(s, str(p, "mobile"), str(p, "sms_code")) : !vcodeOk(s, "card:" + str(p, "acct_id"), str(p, "message_code"))) {
					return ok(flagMsg(bySms ? "验证码错误" : "金额不正确"));
				}
				JsonObject bank = find(s.collection("banks"), "code", str(p, bySms ? "sbank_code" : "bank_code"));
				auth = new JsonObject();
				auth.add("uid", p.get("uid"));
				auth.addProperty("status", 1); // 1: name and card verified; 2: name verified, card unbound
				auth.addProperty("real_name", str(p, "cust_name"));
				auth.addProperty("id_num", str(p, bySms ? "identity_num" : "id_code"));
				auth.addProperty("acct_id", str(p, "acct_id"));
				auth.addProperty("bank_name", bank != null ? str(bank, "name") : str(p, "bank_name"));
				s.collection("auth").remove(find(s.collection("auth"), "uid", str(p, "uid")));
				s.collection("auth").add(auth);
				user = find(users, "uid", str(p, "uid"));
				if (user != null) user.addProperty("had_auth", true);
				return ok(flag("ok", true));
			case "authentication.unbind_bank_card":
				auth = find(s.collection("auth"), "uid", str(p, "uid"));
				if (auth == null) return ok(flagMsg("未绑定银行卡"));
				auth.addProperty("status", 2);
				auth.remove("acct_id");
				auth.remove("bank_name");
				return ok(flag("ok", true));
			case "authentication.send_money":
				// A small amount "sent" to the card: its amount is the code to give back.
				JsonObject amount = new JsonObject();
				amount.addProperty("mobile", "card:" + str(p, "acct_id"));
				amount.addProperty("vcode", String.format("0.%02d", 1 + RANDOM.nextInt(99)));
				s.collection("sms").add(amount);
				return ok(flag("ok", true));
		}
		return null;
	}

	/**
	 * The WeChat sign-in service's answer to /sns/oauth2/access_token?...&code=...: access_token, openid and
	 * expires_in derived from the code (the same code gives the same openid, so the same user); no code: its error.
	 */
	static byte[] wechatToken(String query) {
		String code = "";
		for (String kv : query == null ? new String[0] : query.split("&")) {
			if (kv.startsWith("code=")) code = kv.substring(5);
		}
		JsonObject token = new JsonObject();
		if (code.isEmpty()) {
			token.addProperty("errcode", 40029);
			token.addProperty("errmsg", "invalid code");
		} else {
			String id = java.util.UUID.nameUUIDFromBytes(code.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString().replace("-", "");
			token.addProperty("access_token", "wx-token-" + id);
			token.addProperty("expires_in", 7200);
			token.addProperty("openid", "wx-openid-" + id);
			token.addProperty("scope", "snsapi_userinfo");
		}
		return token.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	/** The last code sent to that mobile. */
	static boolean vcodeOk(StubServer s, String mobile, String vcode) {
		String last = null;
		for (JsonElement e : s.collection("sms")) {
			if (str(e.getAsJsonObject(), "mobile").equals(mobile)) last = str(e.getAsJsonObject(), "vcode");
		}
		return last != null && last.equals(vcode);
	}

	/** A new user, numbered past every user id the stored records hold (uid, seller_uid, buyer_uid, ...), so it takes over no one's goods or questions. */
	private static JsonObject newUser(StubServer s, JsonArray users) {
		long max = 0;
		for (JsonArray coll : s.collections()) {
			for (JsonElement e : coll) {
				for (java.util.Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
					if ((f.getKey().equals("uid") || f.getKey().endsWith("_uid")) && f.getValue().isJsonPrimitive() && f.getValue().getAsString().matches("\\d+")) max = Math.max(max, f.getValue().getAsLong());
				}
			}
		}
		JsonObject user = new JsonObject();
		user.addProperty("uid", max + 1);
		user.addProperty("token", "stub-token-" + (max + 1));
		user.addProperty("nickname", "用户" + (max + 1));
		user.addProperty("balance", 0);
		// The profile fields the profile page reads and account.update_userinfo sets.
		for (String f : new String[] {"head_img", "qq", "birthday", "city", "avocation", "profession"}) user.addProperty(f, "");
		user.addProperty("gender", -1);
		user.addProperty("reg_platform", "app");
		user.addProperty("reg_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		users.add(user);
		return user;
	}

	/** A login answer: the user as MemberInfo reads it, without the passwords; is_exist: this login made the account. */
	private static JsonObject login(JsonObject user, boolean created) {
		JsonObject member = user.deepCopy();
		member.remove("password");
		member.remove("pay_passwd");
		member.addProperty("is_exist", created);
		return ok(member);
	}

	private static JsonObject find(JsonArray coll, String field, String value) {
		for (JsonElement e : coll) {
			if (!value.isEmpty() && str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
		}
		return null;
	}

	private static String str(JsonObject o, String field) {
		return o != null && o.has(field) && o.get(field).isJsonPrimitive() ? o.get(field).getAsString() : "";
	}

	private static JsonObject flag(String name, boolean value) {
		JsonObject o = new JsonObject();
		o.addProperty(name, value);
		return o;
	}

	/** {ok: false, msg}: the form these calls read a refusal in. */
	private static JsonObject flagMsg(String msg) {
		JsonObject o = flag("ok", false);
		o.addProperty("msg", msg);
		return o;
	}

	private static JsonObject ok(JsonObject data) {
		return reply(0, "", data);
	}

	private static JsonObject fail(String msg) {
		return reply(1, msg, null);
	}
}
