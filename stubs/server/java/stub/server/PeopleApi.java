// Stand-in for the app's REST server (not the real one): the home tab's endpoints about people, that is
// translators and their bookings, the phone top-up catalogue, user profiles, follows and greetings,
// contracts and their sign-ins, random matching, nearby users and the city list. The demo users of
// data.json "people" (translators among them) are added to the server's users at start. Per-user
// state lives in the user's map, as the mine tab's endpoints keep it: "follows" (uids), "gifts"
// (rows with from_uid/to_uid), "contract_applies" (to the user), "contracts" (with the other's uid,
// here also the sign-in dates), "tasks", "trans_orders" (bookings made).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class PeopleApi {

    private static final Gson GSON = new Gson();
    private static final int PAGE = 10;

    private final StubServer s;
    private final JsonObject d;
    private int nextId = 90001;

    private PeopleApi(StubServer s) {
        this.s = s;
        this.d = s.data.getAsJsonObject("people");
    }

    static void register(StubServer s) {
        PeopleApi a = new PeopleApi(s);
        a.seedUsers();
        s.routes.put("/api/PublicApi/getCityList", r -> ok(a.d.get("cities")));
        s.routes.put("/api/TranslatorApplyApi/getTranslatorType", r -> ok(a.d.get("trans_types")));
        s.routes.put("/api/TranslatorApplyApi/getlist", r -> { synchronized (s) { return a.translators(r); } });
        s.routes.put("/api/TranslatorApplyApi/getinfo", r -> { synchronized (s) { return a.translator(r); } });
        s.routes.put("/api/TranslatorApplyApi/translationEvaluatelist", r -> { synchronized (s) { return a.evaluations(r); } });
        s.routes.put("/api/TranslatorOrderApi/add", r -> { synchronized (s) { return a.book(r); } });
        s.routes.put("/api/RechargeOnline/getRechargeOnline", r -> ok(a.d.get("recharge_online")));
        s.routes.put("/api/RechargeOnline/rechargeOperator", a::operators);
        s.routes.put("/api/RechargeOnline/getRechargeCard", a::cards);
        s.routes.put("/api/UserApi/userInfoData", r -> { synchronized (s) { return a.profile(r); } });
        s.routes.put("/api/TaskApi/other_task_list", r -> { synchronized (s) { return a.tasks(r); } });
        s.routes.put("/api/UserApi/userInfoVideo", r -> { synchronized (s) { return a.posts(r, "videos", "video_nums", "video_list"); } });
        s.routes.put("/api/UserApi/userInfoDynamic", r -> { synchronized (s) { return a.posts(r, "dynamics", "dynamic_nums", "dynamic_list"); } });
        s.routes.put("/api/UserApi/setGreetNums", r -> { synchronized (s) { return a.greet(r); } });
        s.routes.put("/api/GiftApi/userGiftList", r -> { synchronized (s) { return a.receivedGifts(r); } });
        s.routes.put("/api/ContractApi/contractRelationship", r -> { synchronized (s) { return a.contractKinds(r); } });
        s.routes.put("/api/ContractApi/buyContractGift", r -> { synchronized (s) { return a.contractGift(r, false); } });
        s.routes.put("/api/ContractApi/confirmPurchase", r -> { synchronized (s) { return a.contractGift(r, true); } });
        s.routes.put("/api/ContractApi/contractSignList", r -> { synchronized (s) { return a.signList(r); } });
        s.routes.put("/api/ContractApi/userContractSign", r -> { synchronized (s) { return a.sign(r); } });
        s.routes.put("/api/ContractApi/releaseContract", r -> { synchronized (s) { return a.release(r); } });
        s.routes.put("/api/SearchFriendsApi/matchingFriends", r -> { synchronized (s) { return a.match(r); } });
        s.routes.put("/api/SearchFriendsApi/nearbyUserList", r -> { synchronized (s) { return a.nearby(r); } });
    }

    // ---- plumbing ---------------------------------------------------------------------------

    private static StubServer.Reply ok(Object data) { return StubServer.ok("获取成功", data); }

    private static int num(String v, int dflt) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int from = (Math.max(1, num(r.get("p"), 1)) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** Whole numbers read from JSON as Integer, as the app's beans and the other endpoints hold them. */
    @SuppressWarnings("unchecked")
    private static <T> T whole(T o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return (T) Integer.valueOf(((Double) o).intValue());
        if (o instanceof Map) for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) e.setValue(whole(e.getValue()));
        if (o instanceof List) ((List<Object>) o).replaceAll(PeopleApi::whole);
        return o;
    }

    private static Map<String, Object> map(JsonElement e) {
        return whole(GSON.<Map<String, Object>>fromJson(e, new TypeToken<LinkedHashMap<String, Object>>() { }.getType()));
    }

    private static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<Map<String, Object>>()
                : whole(GSON.<List<Map<String, Object>>>fromJson(GSON.toJsonTree(o), new TypeToken<List<Map<String, Object>>>() { }.getType()));
    }

    /** A user's posts, each carrying its author. */
    private static List<Map<String, Object>> own(Map<String, Object> u, String key) {
        List<Map<String, Object>> l = list(u.get(key));
        for (Map<String, Object> row : l) row.putAll(pick(u, "uid", "avatar", "nickname", "sex", "age", "level", "emchat_username"));
        return l;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(Map<String, Object> u, String key) {
        return (List<Map<String, Object>>) u.computeIfAbsent(key, k -> new ArrayList<Map<String, Object>>());
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : keys) m.put(k, from.get(k));
        return m;
    }

    private static int intOf(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : num(String.valueOf(o), 0);
    }

    /** Adds the demo users with a fixed uid and the defaults of a registered user. */
    private void seedUsers() {
        for (JsonElement e : d.getAsJsonArray("users")) {
            Map<String, Object> u = map(e);
            int uid = (Integer) u.get("uid");
            for (String k : new String[]{"sex", "age", "level", "level_num", "diamond_amount", "attention_nums", "fan_nums", "friend_nums", "group_nums"}) {
                u.putIfAbsent(k, 0);
            }
            u.putIfAbsent("emchat_username", "tv" + uid);
            u.putIfAbsent("emchat_password", "demo" + uid);
            u.putIfAbsent("invitation_code", "D" + uid);
            u.putIfAbsent("avatar", "");
            u.putIfAbsent("pid", 0);
            u.putIfAbsent("now_money", "0.00");
            u.putIfAbsent("online_status", "1");
            u.putIfAbsent("sign_num", "0");
            u.putIfAbsent("last_sign_date", "");
            for (Map<String, Object> g : rows(u, "gifts")) g.put("id", nextId++);
            s.users.put((String) u.get("mobile"), u);
        }
    }

    private Map<String, Object> byUid(String uid) {
        for (Map<String, Object> u : s.users.values()) {
            if (String.valueOf(u.get("uid")).equals(uid)) return u;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> trans(Map<String, Object> u) {
        return (Map<String, Object>) u.get("translator");
    }

    /** A filter value of "" or "0" means any. */
    private static boolean fits(String want, Object have) {
        return want.isEmpty() || want.equals("0") || (have != null && want.equals(String.valueOf(intOf(have))));
    }

    private static double dist(Map<String, Object> u, Req r) {
        double lat1 = Math.toRadians(Double.parseDouble(r.get("lat").isEmpty() ? "0" : r.get("lat")));
        double lng1 = Math.toRadians(Double.parseDouble(r.get("lng").isEmpty() ? "0" : r.get("lng")));
        double lat2 = Math.toRadians(((Number) u.get("lat")).doubleValue());
        double lng2 = Math.toRadians(((Number) u.get("lng")).doubleValue());
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private static String km(Map<String, Object> u, Req r) {
        return u.get("lat") == null ? "" : String.format(Locale.ROOT, "%.1fkm", dist(u, r));
    }

    // ---- catalogue --------------------------------------------------------------------------

    StubServer.Reply operators(Req r) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : list(d.get("operators"))) {
            if (((List<?>) o.get("types")).contains(num(r.get("type"), 0))) out.add(pick(o, "id", "name"));
        }
        return ok(out);
    }

    StubServer.Reply cards(Req r) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : list(d.get("cards"))) {
            if (intOf(c.get("type")) == num(r.get("type"), 0) && intOf(c.get("operator_id")) == num(r.get("operator_id"), 0)) {
                out.add(pick(c, "id", "price", "nums", "day_nums"));
            }
        }
        JsonElement desc = d.getAsJsonObject("card_desc").get(r.get("type"));
        if (desc == null) return StubServer.fail("参数错误");
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("desc", desc.getAsString());
        reply.put("list", out);
        return ok(reply);
    }

    // ---- translators ------------------------------------------------------------------------

    StubServer.Reply translators(Req r) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : s.users.values()) {
            Map<String, Object> t = trans(u);
            if (t == null || !fits(r.get("sex"), u.get("sex")) || !fits(r.get("translation"), t.get("translation"))) continue;
            if (!r.get("type").isEmpty() && !((List<?>) t.get("types")).contains(num(r.get("type"), 0))) continue;
            if (!r.get("familiar_places").isEmpty() && !r.get("familiar_places").equals(t.get("city"))) continue;
            if (!((String) u.get("nickname")).contains(r.get("keyword"))) continue;
            Map<String, Object> row = pick(u, "uid", "nickname", "avatar", "sex", "age", "online_status", "level", "level_num");
            row.put("translation", t.get("translation"));
            row.put("distance", km(u, r));
            out.add(row);
        }
        return ok(page(out, r));
    }

    private String average(int uid) {
        List<Map<String, Object>> l = list(byUid(String.valueOf(uid)).get("evaluations"));
        int sum = 0;
        for (Map<String, Object> e : l) sum += intOf(e.get("num"));
        return l.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", (double) sum / l.size());
    }

    StubServer.Reply translator(Req r) {
        Map<String, Object> u = byUid(r.get("uid"));
        if (u == null || trans(u) == null) return StubServer.fail("该用户还不是翻译");
        Map<String, Object> t = new LinkedHashMap<String, Object>(trans(u));
        t.remove("types");
        t.remove("city");
        t.putAll(pick(u, "uid", "sex", "age", "nickname", "avatar", "mobile"));
        t.put("id", u.get("uid"));
        int n = 0;
        for (Map<String, Object> o : s.users.values()) for (Map<String, Object> b : rows(o, "trans_orders")) if (b.get("tuid").equals(u.get("uid"))) n++;
        t.put("order_num", n);
        t.put("pvnum", average((Integer) u.get("uid")));
        return ok(t);
    }

    StubServer.Reply evaluations(Req r) {
        Map<String, Object> u = byUid(r.get("uid"));
        if (u == null || trans(u) == null) return StubServer.fail("该用户还不是翻译");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        int id = 0;
        for (Map<String, Object> e : list(u.get("evaluations"))) {
            Map<String, Object> by = byUid(String.valueOf(intOf(e.get("suid"))));
            Map<String, Object> row = by == null ? new LinkedHashMap<String, Object>() : pick(by, "nickname", "avatar", "sex", "age");
            row.put("id", ++id);
            row.put("uid", u.get("uid"));
            row.put("suid", intOf(e.get("suid")));
            row.put("info", e.get("info"));
            row.put("num", intOf(e.get("num")));
            row.put("time", e.get("time"));
            rows.add(row);
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("pvnum", Float.parseFloat(average((Integer) u.get("uid"))));
        reply.put("list", page(rows, r));
        return ok(reply);
    }

    private static boolean isDate(String v) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy/M/d");
        f.setLenient(false);
        try {
            return f.format(f.parse(v)).equals(v);
        } catch (ParseException e) {
            return false;
        }
    }

    StubServer.Reply book(Req r) throws ParseException {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        Map<String, Object> u = byUid(r.get("uid"));
        if (u == null || trans(u) == null) return StubServer.fail("该用户还不是翻译");
        if (u == me) return StubServer.fail("不能预约自己");
        if (intOf(trans(u).get("status")) != 1) return StubServer.fail("该翻译暂不可预约");
        for (String k : new String[]{"username", "mobile", "address", "industry", "type"}) {
            if (r.get(k).isEmpty()) return StubServer.fail("请填写完整的预约信息");
        }
        if (!isDate(r.get("w_time")) || !isDate(r.get("e_time"))
                || new SimpleDateFormat("yyyy/M/d").parse(r.get("w_time")).after(new SimpleDateFormat("yyyy/M/d").parse(r.get("e_time")))) {
            return StubServer.fail("预约时间有误");
        }
        double price = ((Number) trans(u).get("price")).doubleValue();
        double balance = Double.parseDouble((String) me.get("now_money"));
        if (balance < price) return StubServer.fail("余额不足");
        me.put("now_money", String.format(Locale.ROOT, "%.2f", balance - price));
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("id", nextId++);
        o.put("uid", me.get("uid"));
        o.put("tuid", u.get("uid"));
        for (String k : new String[]{"username", "mobile", "w_time", "e_time", "address", "industry", "type", "translation"}) o.put(k, r.get(k));
        o.put("money", String.format(Locale.ROOT, "%.2f", price));
        o.put("status", 1);
        o.put("add_time", now());
        rows(me, "trans_orders").add(o);
        return StubServer.ok("预约成功", null);
    }

    // ---- profiles ---------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private static Set<Integer> follows(Map<String, Object> u) {
        return (Set<Integer>) u.computeIfAbsent("follows", k -> new LinkedHashSet<Integer>());
    }

    StubServer.Reply profile(Req r) {
        Map<String, Object> u = byUid(r.get("uid"));
        if (u == null) return StubServer.fail("用户不存在");
        Map<String, Object> me = s.loggedIn(r);
        Map<String, Object> p = pick(u, "uid", "nickname", "avatar", "emchat_username", "fan_nums", "attention_nums");
        p.put("y_id", u.get("uid"));
        p.put("signature", u.get("signature") == null ? "" : u.get("signature"));
        p.put("status", 1);
        p.put("is_attention", me != null && follows(me).contains(u.get("uid")) ? 1 : 0);
        p.put("dynamic", own(u, "dynamics"));
        p.put("video", own(u, "videos"));
        p.put("dynamic_nums", list(u.get("dynamics")).size());
        p.put("video_nums", list(u.get("videos")).size());
        return ok(p);
    }

    StubServer.Reply tasks(Req r) {
        Map<String, Object> u = byUid(r.get("uid"));
        if (u == null) return StubServer.fail("用户不存在");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : own(u, "tasks")) {
            if (intOf(t.get("status")) == -9) continue; // deleted by its poster
            if (num(r.get("status"), -1) == -1 || intOf(t.get("status")) == num(r.get("status"), -1)) out.add(t);
        }
        return ok(page(out, r));
    }

    StubServer.Reply posts(Req r, String key, String count, String rows) {
        Map<String, Object> u = byUid(r.get("uid"));
        if (u == null) return StubServer.fail("用户不存在");
        List<Map<String, Object>> all = own(u, key);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put(count, all.size());
        reply.put(rows, page(all, r));
        return ok(reply);
    }

    StubServer.Reply greet(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        int left = intOf(me.getOrDefault("greet_nums", d.get("greet_nums").getAsInt()));
        if (left <= 0) return StubServer.fail("今天的招呼次数已用完");
        me.put("greet_nums", left - 1);
        return StubServer.ok("打招呼成功", left - 1);
    }

    StubServer.Reply receivedGifts(Req r) {
        Map<String, Object> u = byUid(r.get("uid"));
        if (u == null) return StubServer.fail("用户不存在");
        List<Map<String, Object>> got = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : s.users.values()) for (Map<String, Object> g : rows(o, "gifts")) if (u.get("uid").equals(g.get("to_uid"))) got.add(g);
        Map<String, Map<String, Object>> byName = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> g : got) {
            Map<String, Object> row = byName.computeIfAbsent((String) g.get("gift_name"), k -> {
                Map<String, Object> m = pick(g, "gift_name", "gift_img");
                m.put("gift_num", 0);
                m.put("diamond_amount", 0);
                return m;
            });
            row.put("gift_num", intOf(row.get("gift_num")) + intOf(g.get("gift_num")));
            row.put("diamond_amount", intOf(row.get("diamond_amount")) + intOf(g.get("diamond_amount")));
        }
        return ok(new ArrayList<Map<String, Object>>(byName.values()));
    }

    // ---- contracts --------------------------------------------------------------------------

    StubServer.Reply contractKinds(Req r) {
        if (s.loggedIn(r) == null) return StubServer.NOT_LOGGED_IN;
        return ok(d.get("contracts"));
    }

    /** My contract row with the user uid, or null. */
    private static Map<String, Object> contractOf(Map<String, Object> me, Object uid) {
        for (Map<String, Object> c : rows(me, "contracts")) if (uid.equals(c.get("uid"))) return c;
        return null;
    }

    StubServer.Reply contractGift(Req r, boolean buy) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        Map<String, Object> u = byUid(r.get("uid"));
        if (u == null) return StubServer.fail("用户不存在");
        if (u == me) return StubServer.fail("不能和自己绑定契约");
        JsonObject kinds = d.getAsJsonObject("contracts");
        int id = num(r.get("contract_id"), 0);
        String name = null;
        for (JsonElement k : kinds.getAsJsonArray("list")) {
            if (k.getAsJsonObject().get("contract_id").getAsInt() == id) name = k.getAsJsonObject().get("contract_name").getAsString();
        }
        if (id == kinds.get("customize_id").getAsInt() && !r.get("contract_name").isEmpty()) name = r.get("contract_name");
        if (name == null) return StubServer.fail("请选择或填写一种契约关系");
        Map<String, Object> gift = map(d.get("contract_gift"));
        gift.put("contract_name", name);
        gift.put("contract_id", id);
        if (!buy) return ok(gift);
        if (contractOf(me, u.get("uid")) != null) return StubServer.fail("你们已经绑定了契约");
        for (Map<String, Object> a : rows(u, "contract_applies")) {
            if (me.get("uid").equals(a.get("uid")) && a.get("status").equals(0)) return StubServer.fail("已申请过，请等待对方同意");
        }
        int price = intOf(gift.get("diamond_price"));
        if (intOf(me.get("diamond_amount")) < price) return StubServer.fail("钻石不足");
        me.put("diamond_amount", intOf(me.get("diamond_amount")) - price);
        Map<String, Object> apply = pick(me, "uid", "avatar", "nickname", "level", "invitation_code", "emchat_username");
        apply.put("id", nextId++);
        apply.put("contract_name", name);
        apply.put("status", 0);
        apply.put("add_time", now());
        rows(u, "contract_applies").add(apply);
        Map<String, Object> sent = pick(gift, "gift_name", "gift_img");
        sent.put("id", nextId++);
        sent.put("from_uid", me.get("uid"));
        sent.put("to_uid", u.get("uid"));
        sent.put("type", 1);
        sent.put("gift_num", 1);
        sent.put("diamond_amount", price);
        sent.put("status", 0);
        sent.put("add_time", now());
        rows(me, "gifts").add(sent);
        return StubServer.ok("购买成功，已向TA发出契约申请", null);
    }

    @SuppressWarnings("unchecked")
    private static List<String> signs(Map<String, Object> c) {
        return (List<String>) c.computeIfAbsent("signs", k -> new ArrayList<String>());
    }

    StubServer.Reply signList(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        Map<String, Object> u = byUid(r.get("uid"));
        Map<String, Object> c = u == null ? null : contractOf(me, u.get("uid"));
        if (c == null) return StubServer.fail("你们还没有契约关系");
        if (c.get("contract_id") == null) { // both sides' rows share one id
            int id = nextId++;
            c.put("contract_id", id);
            Map<String, Object> theirs = contractOf(u, me.get("uid"));
            if (theirs != null) theirs.put("contract_id", id);
        }
        List<String> mine = signs(c);
        LocalDate day = LocalDate.now();
        if (!mine.contains(day.toString())) day = day.minusDays(1);
        int run = 0;
        while (mine.contains(day.toString())) {
            run++;
            day = day.minusDays(1);
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (String date : mine) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", rows.size() + 1);
            row.put("add_time", date);
            rows.add(row);
        }
        Map<String, Object> reply = pick(c, "contract_name", "add_time");
        reply.put("id", c.get("contract_id"));
        reply.put("is_sign", mine.contains(LocalDate.now().toString()) ? 1 : 0);
        reply.put("sign_num", run);
        reply.put("total_sign", mine.size());
        reply.put("days", String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(((String) c.get("add_time")).substring(0, 10)), LocalDate.now()) + 1));
        reply.put("list", rows);
        return ok(reply);
    }

    private static Map<String, Object> myContract(Req r, Map<String, Object> me) {
        for (Map<String, Object> c : rows(me, "contracts")) if (String.valueOf(c.get("contract_id")).equals(r.get("user_contract_id"))) return c;
        return null;
    }

    StubServer.Reply sign(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        Map<String, Object> c = myContract(r, me);
        if (c == null) return StubServer.fail("契约不存在");
        if (signs(c).contains(LocalDate.now().toString())) return StubServer.fail("今天已经签到过了");
        signs(c).add(LocalDate.now().toString());
        return StubServer.ok("签到成功", null);
    }

    StubServer.Reply release(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        Map<String, Object> c = myContract(r, me);
        if (c == null) return StubServer.fail("契约不存在");
        rows(me, "contracts").remove(c);
        Map<String, Object> u = byUid(String.valueOf(c.get("uid")));
        if (u != null) rows(u, "contracts").remove(contractOf(u, me.get("uid")));
        return StubServer.ok("已解除契约关系", null);
    }

    // ---- matching, nearby -------------------------------------------------------------------

    private List<Map<String, Object>> people(Req r, Object self) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : s.users.values()) {
            if (u.get("uid").equals(self) || !fits(r.get("sex"), u.get("sex"))) continue;
            if (!fits(r.get("attributes"), u.get("attributes")) || !fits(r.get("orientation"), u.get("orientation"))) continue;
            if (!fits(r.get("hobby"), u.get("hobby")) || !fits(r.get("income"), u.get("income"))) continue;
            if (!fits(r.get("online_status"), u.get("online_status"))) continue;
            if (!r.get("min_age").isEmpty() && intOf(u.get("age")) < num(r.get("min_age"), 0)) continue;
            if (!r.get("max_age").isEmpty() && intOf(u.get("age")) > num(r.get("max_age"), 200)) continue;
            out.add(u);
        }
        return out;
    }

    StubServer.Reply match(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        List<Map<String, Object>> found = people(r, me.get("uid"));
        if (found.isEmpty()) return StubServer.fail("没有找到合适的人，换个条件试试");
        return StubServer.ok("匹配成功", pick(found.get(s.random.nextInt(found.size())), "uid", "nickname", "avatar", "emchat_username"));
    }

    StubServer.Reply nearby(Req r) {
        List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : people(r, num(r.get("uid"), 0))) if (u.get("lat") != null) near.add(u);
        near.sort((a, b) -> Double.compare(dist(a, r), dist(b, r)));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : page(near, r)) {
            Map<String, Object> row = pick(u, "uid", "avatar", "nickname", "level");
            row.put("distance", km(u, r));
            row.put("signature", u.get("signature") == null ? "" : u.get("signature"));
            row.put("is_contract", rows(u, "contracts").isEmpty() ? 0 : 1);
            row.put("is_credit", 0);
            row.put("recharge_amount", 0);
            row.put("charm_amount", 0);
            out.add(row);
        }
        return ok(out);
    }
}
