// Stand-in for the app's REST server (not the real one): accounts. Third-party sign-in, WeChat
// login and binding, registration with a profile, passwords, the bound phone, and the catalogues
// the profile pickers read (dictionary lists, regions, star signs). A WeChat auth code stands for
// the WeChat user here: its openid is "wx-" + the code (there is no WeChat server to ask). The user
// agreement is served as the web page the app's WebView shows.
package stub.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountApi {

    static void register(StubServer s) {
        s.routes.put("/api/PublicApi/threePartyLogin", r -> { synchronized (s) {
            return StubServer.ok("获取成功", thirdParty(s, r.get("unique_id")));
        } });
        s.routes.put("/api/PublicApi/wxlogin", r -> { synchronized (s) {
            if (r.get("wxCode").isEmpty()) return StubServer.fail("授权失败");
            return StubServer.ok("获取成功", thirdParty(s, "wx-" + r.get("wxCode")));
        } });
        s.routes.put("/api/UserApi/wxbinding", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            String openid = "wx-" + r.get("wxCode");
            Map<String, Object> other = byOpenid(s, openid);
            if (other != null && other != u) return StubServer.fail("该微信已绑定其他账号");
            u.put("openid", openid);
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            d.put("openid", openid);
            return StubServer.ok("绑定成功", d);
        } });
        // A third-party user's first sign-up: a new account holding the third-party id ("uid").
        s.routes.put("/api/PublicApi/threePartyPerfect", r -> { synchronized (s) {
            if (r.get("uid").isEmpty()) return StubServer.fail("参数错误");
            if (byOpenid(s, r.get("uid")) != null) return StubServer.fail("该账号已注册");
            r.params.put("openid", r.get("uid"));
            return withProfile(s, r, "nickname", "avatar", "sex", "area", "country_code");
        } });
        // Registration together with the profile filled in on the sign-up screens.
        s.routes.put("/api/PublicApi/perfectRegister", r -> { synchronized (s) {
            return withProfile(s, r, "avatar", "nickname", "sex", "country", "province", "city", "age", "hobby",
                    "orientation", "attributes", "profession", "profession_name", "education", "signature",
                    "real_name", "phone", "add_country", "add_province", "add_city", "district", "detail", "post_code");
        } });
        s.routes.put("/api/PublicApi/forgotPassword", r -> { synchronized (s) {
            Map<String, Object> u = s.users.get(r.get("mobile"));
            if (u == null) return StubServer.fail("账号不存在");
            if (!codeOk(s, r)) return StubServer.fail("验证码错误");
            if (r.get("password").isEmpty()) return StubServer.fail("请输入密码");
            u.put("password", r.get("password"));
            return StubServer.ok("密码重置成功", null);
        } });
        // With an SMS code to the account's phone, or with the old password and a confirmation.
        s.routes.put("/api/UserApi/updateUserPassword", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            if (r.params.containsKey("old_password")) {
                if (!u.get("password").equals(r.get("old_password"))) return StubServer.fail("原密码错误");
                if (!r.get("password").equals(r.get("password_confirm"))) return StubServer.fail("两次密码不一致");
            } else if (!u.get("mobile").equals(r.get("mobile"))) {
                return StubServer.fail("请输入绑定的手机号");
            } else if (!codeOk(s, r)) {
                return StubServer.fail("验证码错误");
            }
            if (r.get("password").isEmpty()) return StubServer.fail("请输入密码");
            u.put("password", r.get("password"));
            return StubServer.ok("密码修改成功", null);
        } });
        s.routes.put("/api/UserApi/verifyOldMobile", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            if (!u.get("mobile").equals(r.get("mobile"))) return StubServer.fail("请输入绑定的手机号");
            if (!codeOk(s, r)) return StubServer.fail("验证码错误");
            return StubServer.ok("验证成功", null);
        } });
        s.routes.put("/api/UserApi/bindNewMobile", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            String mobile = r.get("mobile");
            if (s.users.containsKey(mobile)) return StubServer.fail("该手机号已注册");
            if (!codeOk(s, r)) return StubServer.fail("验证码错误");
            String old = (String) s.users.remove((String) u.get("mobile")).get("mobile");
            u.put("mobile", mobile);
            s.users.put(mobile, u);
            for (Map.Entry<String, String> t : s.tokens.entrySet()) {
                if (t.getValue().equals(old)) t.setValue(mobile);
            }
            return StubServer.ok("绑定成功", null);
        } });
        s.routes.put("/api/PublicApi/getDictionaryList", r ->
                StubServer.ok("获取成功", s.data.getAsJsonObject("dictionary").get(r.get("type_key"))));
        s.routes.put("/api/PublicApi/getConstellationList", r -> StubServer.ok("获取成功", s.data.get("constellations")));
        s.routes.put("/api/PublicApi/getRegionList", r -> {
            List<JsonElement> list = new ArrayList<JsonElement>();
            for (JsonElement e : s.data.getAsJsonArray("regions")) {
                if (e.getAsJsonObject().get("pid").getAsString().equals(r.get("pid"))) list.add(e);
            }
            return StubServer.ok("获取成功", list);
        });
        s.routes.put("/api/AboutApi/getUserAgreement", r -> StubServer.html("用户注册协议", s.data.get("user_agreement").getAsString()));
    }

    /** The reply the app reads as a whole WxLoginBean: data.status 1 logs in, 0 asks for a phone; both carry the openid. */
    private static Map<String, Object> thirdParty(StubServer s, String openid) {
        Map<String, Object> u = openid.isEmpty() ? null : byOpenid(s, openid);
        Map<String, Object> inner = new LinkedHashMap<String, Object>();
        inner.put("status", u == null ? 0 : 1);
        inner.put("openid", openid);
        if (u != null) {
            s.newToken(u);
            inner.put("userinfo", StubServer.userInfo(u));
        }
        Map<String, Object> bean = new LinkedHashMap<String, Object>();
        bean.put("status", 1);
        bean.put("info", u == null ? "请绑定手机号" : "登录成功");
        bean.put("data", inner);
        return bean;
    }

    private static Map<String, Object> byOpenid(StubServer s, String openid) {
        for (Map<String, Object> u : s.users.values()) {
            if (openid.equals(u.get("openid"))) return u;
        }
        return null;
    }

    /** The SMS code last sent to the request's mobile. */
    private static boolean codeOk(StubServer s, Req r) {
        String code = s.smsCodes.get(r.get("mobile"));
        return code != null && code.equals(r.get("code"));
    }

    /** Registers as register does (one password, no confirmation asked), then keeps the profile. */
    private static StubServer.Reply withProfile(StubServer s, Req r, String... fields) {
        r.params.put("password_confirm", r.get("password"));
        StubServer.Reply reply = s.register(r);
        if (reply.status != 1) return reply;
        Map<String, Object> u = s.users.get(r.get("mobile"));
        for (String f : fields) {
            if (r.get(f).isEmpty()) continue;
            u.put(f, f.equals("sex") || f.equals("age") ? (Object) Integer.valueOf(r.get(f)) : r.get(f));
        }
        return StubServer.ok(reply.info, StubServer.userInfo(u));
    }
}
