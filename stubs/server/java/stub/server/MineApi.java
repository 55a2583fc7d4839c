// Stand-in for the app's REST server (not the real one): the endpoints of the mine tab
// (profile, settings, album, QR card, address, wallet, withdrawal accounts, translator applications,
// translation orders, complaints and ratings, my posts).
// Per-user state lives in the user's map: "album", "address", "banks", "blacklist", "bills" (rows
// with title, pm, number, add_time), "feedbacks", "dynamics" and "videos" (the user's posts, with
// the uids that liked and collected them), "translator_apply" (an application under review) and, once approved,
// "translator" (translation grade, price, order-taking status, types, city and the application's
// fields) and "evaluations" (rows with suid, num, info, time). Translation orders are booked through
// TranslatorOrderApi/add (the booking of the home tab, when it is registered) and kept here; an order
// is ordered before its start date, in service until its end date, then finished.
package stub.server;

import com.google.gson.JsonElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MineApi {

    private static final int PAGE = 10;
    private static final String[] APPLY_FIELDS = {"realname", "sex", "native", "study_time", "industry", "residence",
            "familiar_places", "good_industry", "refuse_type", "mobile", "zalo", "wx", "qq", "idcard", "idimgzm",
            "idimgfm", "scidimg", "certificateimg"};
    private static final String[] EDIT_FIELDS = {"study_time", "industry", "residence", "familiar_places",
            "good_industry", "refuse_type", "mobile", "zalo", "wx", "qq"};
    // kept out of the user info: secrets, the server's own bookkeeping, and fields the app reads as objects
    private static final List<String> HIDDEN = Arrays.asList("password", "openid", "last_sign_date", "last_bank_name",
            "attributes", "orientation", "education", "income", "hobby");
    private static int nextId = 500001;

    private final StubServer s;
    private final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();

    private MineApi(StubServer s) {
        this.s = s;
    }

    /** Adds a row to a user's list, as another area's flow or an operator would; returns the row. */
    public static Map<String, Object> addRow(StubServer s, String mobile, String list, Map<String, Object> row) {
        synchronized (s) {
            Map<String, Object> r = new LinkedHashMap<String, Object>(row);
            r.putIfAbsent("id", nextId++);
            r.putIfAbsent("add_time", now());
            rows(s.users.get(mobile), list).add(r);
            return r;
        }
    }

    /** A paid top-up, as the payment service's notice makes it: the balance grows and a bill says so. */
    public static void credit(StubServer s, String mobile, double amount) {
        synchronized (s) {
            Map<String, Object> u = s.users.get(mobile);
            u.put("now_money", String.format(Locale.ROOT, "%.2f", money(u) + amount));
            bill(s, u, "余额充值", 1, amount);
        }
    }

    /**
     * The operator's review of a translator application: 1 approves it (the user becomes a translator
     * of grade C taking orders at price), 2 rejects it.
     */
    public static void review(StubServer s, String mobile, int status, int price) {
        synchronized (s) {
            Map<String, Object> u = s.users.get(mobile);
            Map<String, Object> apply = map(u, "translator_apply");
            u.put("translatorapplystatus", status);
            u.put("apply_status", status);
            if (status == 1) {
                Map<String, Object> t = new LinkedHashMap<String, Object>(apply);
                t.put("translation", 1);
                t.put("price", price);
                t.put("status", 1);
                t.put("types", new ArrayList<Object>(Collections.singletonList(intOf(apply.get("refuse_type")))));
                t.put("city", "");
                u.put("translator", t);
            }
        }
    }

    static void register(StubServer s) {
        MineApi a = new MineApi(s);
        // ---- profile and settings
        a.user("/api/UserApi/getUserInfo", (r, u) -> StubServer.ok("获取成功", info(u)));
        a.user("/api/UserApi/saveUserInfo", a::saveUserInfo);
        a.user("/api/UserApi/signOut", (r, u) -> {
            s.tokens.values().removeIf(m -> m.equals(u.get("mobile")));
            return StubServer.ok("退出成功", null);
        });
        a.user("/api/UserApi/close_task", (r, u) -> {
            u.put("is_task", 0);
            return StubServer.ok("关闭成功", null);
        });
        a.user("/api/UserApi/feedBack", (r, u) -> {
            if (r.get("content").trim().isEmpty()) return StubServer.fail("请输入反馈内容");
            rows(u, "feedbacks").add(new LinkedHashMap<String, Object>(Collections.singletonMap("content", r.get("content"))));
            return StubServer.ok("感谢您的反馈", null);
        });
        StubServer.Handler onlineStatus = s.routes.get("/api/UserApi/setUserStatus");
        a.user("/api/UserApi/setUserStatus", (r, u) -> {
            if (r.params.containsKey("online_status")) return onlineStatus.handle(r);
            for (String k : new String[]{"message_push", "system_notice", "is_position", "view_purview", "is_verify"}) {
                if (r.params.containsKey(k)) u.put(k, intOf(r.get(k)));
            }
            return StubServer.ok("设置成功", null);
        });
        a.user("/api/UserBlacklistApi/userBlacklist", (r, u) -> StubServer.ok("获取成功", page(rows(u, "blacklist"), r)));
        a.user("/api/UserBlacklistApi/releaseBlacklist", (r, u) -> {
            boolean removed = rows(u, "blacklist").removeIf(b -> String.valueOf(b.get("black_id")).equals(r.get("black_id")));
            return removed ? StubServer.ok("已移出黑名单", null) : StubServer.fail("该用户不在黑名单中");
        });
        s.routes.put("/api/AboutApi/getAboutUs", r -> StubServer.html("关于我们", "<p>" + s.data.get("mine12_about").getAsString() + "</p>"));
        // ---- album, QR card, address
        a.user("/api/UserApi/getUserAlbum", (r, u) -> StubServer.ok("获取成功", rows(u, "album")));
        a.user("/api/UserApi/addUserAlbum", (r, u) -> {
            List<String> pictures = split(r.get("picture"));
            if (pictures.isEmpty()) return StubServer.fail("请选择图片");
            if (rows(u, "album").size() + pictures.size() > 9) return StubServer.fail("最多上传9张图片");
            for (String p : pictures) addRow(s, (String) u.get("mobile"), "album", Collections.singletonMap("pic_url", p));
            return StubServer.ok("上传成功", null);
        });
        a.user("/api/UserApi/delUserAlbum", (r, u) -> {
            List<String> ids = split(r.get("ids"));
            if (ids.isEmpty()) return StubServer.fail("请选择要删除的照片");
            rows(u, "album").removeIf(p -> ids.contains(String.valueOf(p.get("id"))));
            return StubServer.ok("删除成功", null);
        });
        a.user("/api/UserApi/getUserQrcode", (r, u) -> {
            Map<String, Object> card = pick(u, "nickname", "avatar");
            card.put("sex", String.valueOf(u.get("sex")));
            card.put("region", map(u, "address").getOrDefault("address", ""));
            card.put("qr", "http://server-a.example/qrcode/" + u.get("uid") + ".png");
            return StubServer.ok("获取成功", card);
        });
        a.user("/api/UserApi/getUserAddress", (r, u) -> {
            Map<String, Object> address = new LinkedHashMap<String, Object>();
            for (String k : new String[]{"id", "real_name", "phone", "province", "provinceid", "city", "cityid",
                    "district", "districtid", "address", "detail", "post_code"}) address.put(k, "");
            address.putAll(map(u, "address"));
            return StubServer.ok("获取成功", address);
        });
        a.user("/api/UserApi/saveUserAddress", a::saveAddress);
        // ---- wallet and withdrawal accounts
        a.user("/api/UserApi/realTimeFunding", (r, u) -> {
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            d.put("now_money", money(u));
            d.put("total_money", money(u));
            d.put("integral", intOf(u.get("integral")));
            d.put("diamond_amount", String.valueOf(u.get("diamond_amount")));
            d.put("diamond_list", new ArrayList<Object>());
            return StubServer.ok("获取成功", d);
        });
        a.user("/api/UserApi/getUserBill", (r, u) -> {
            List<Map<String, Object>> bills = new ArrayList<Map<String, Object>>(rows(u, "bills"));
            Collections.reverse(bills);
            return StubServer.ok("获取成功", page(bills, r));
        });
        a.user("/api/UserApi/userRecharge", (r, u) -> {
            if (!(amount(r.get("money")) > 0)) return StubServer.fail("请输入充值金额");
            String trade = "R" + u.get("uid") + System.currentTimeMillis();
            if (r.get("pay_type").equals("2")) {
                // Unlike a real Alipay order string, which the Alipay SDK only accepts with the
                // merchant's app_id and a signature, this string carries just the trade number,
                // amount and subject, so a payment started from it cannot go through.
                return StubServer.ok("下单成功", "out_trade_no=" + trade + "&total_amount=" + r.get("money") + "&subject=余额充值");
            }
            // Unlike a WeChat Pay prepay order, whose sign the WeChat client checks against the
            // merchant key, this one has a fixed appid and partnerid and a random nonce and sign,
            // so only the shape of the parameters that the app hands to the WeChat SDK matches.
            Map<String, Object> wx = new LinkedHashMap<String, Object>();
            wx.put("appid", "YOUR_WECHAT_APP_ID");
            wx.put("partnerid", "1900000000");
            wx.put("package", "Sign=WXPay");
            wx.put("prepayid", "wx" + trade);
            wx.put("noncestr", s.randomString(16, "abcdef0123456789"));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("sign", s.randomString(32, "ABCDEF0123456789"));
            return StubServer.ok("下单成功", wx);
        });
        a.user("/api/UserApi/extractInfo", (r, u) -> {
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            d.put("now_money", money(u));
            d.put("bank_name", u.getOrDefault("last_bank_name", ""));
            return StubServer.ok("获取成功", d);
        });
        a.user("/api/UserApi/userExtract", (r, u) -> {
            double m = amount(r.get("extract_price"));
            if (!(m > 0)) return StubServer.fail("请输入提现金额");
            if (r.get("bank_name").isEmpty() || r.get("bank_number").isEmpty()) return StubServer.fail("请填写收款账户");
            if (m > money(u)) return StubServer.fail("余额不足");
            u.put("now_money", String.format(Locale.ROOT, "%.2f", money(u) - m));
            u.put("last_bank_name", r.get("bank_name"));
            bill(s, u, "提现", 0, m);
            return StubServer.ok("提现申请已提交", null);
        });
        a.user("/api/UserApi/getUserBankList", (r, u) -> StubServer.ok("获取成功", page(rows(u, "banks"), r)));
        a.user("/api/UserApi/addUserBank", (r, u) -> {
            int type = intOf(r.get("type"));
            if (type != 1 && type != 2) return StubServer.fail("账户类型错误");
            if (r.get("account_number").isEmpty() || r.get("real_name").isEmpty()) return StubServer.fail("请填写完整的账户信息");
            if (type == 1 && r.get("bank").isEmpty()) return StubServer.fail("请选择开户银行");
            Map<String, Object> bank = new LinkedHashMap<String, Object>();
            bank.put("type", type);
            bank.put("account_number", r.get("account_number"));
            bank.put("real_name", r.get("real_name"));
            bank.put("bank", type == 1 ? r.get("bank") : "");
            addRow(s, (String) u.get("mobile"), "banks", bank);
            return StubServer.ok("添加成功", null);
        });
        a.user("/api/UserApi/delUserBank", (r, u) -> rows(u, "banks").removeIf(b -> String.valueOf(b.get("id")).equals(r.get("id")))
                ? StubServer.ok("删除成功", null) : StubServer.fail("账户不存在"));
        s.routes.put("/api/PublicApi/getBankList", r -> StubServer.ok("获取成功", s.data.get("mine12_banks")));
        // ---- translator applications
        s.routes.putIfAbsent("/api/TranslatorApplyApi/getTranslatorType", r -> StubServer.ok("获取成功", s.data.get("mine12_trans_types")));
        a.user("/api/TranslatorApplyApi/add", a::apply);
        a.user("/api/TranslatorApplyApi/getmyinfo", (r, u) -> {
            Map<String, Object> t = new LinkedHashMap<String, Object>(u.containsKey("translator") ? map(u, "translator") : map(u, "translator_apply"));
            if (t.isEmpty()) return StubServer.fail("还没有提交申请");
            t.keySet().removeAll(Arrays.asList("types", "city", "price"));
            t.putAll(pick(u, "uid", "nickname", "avatar"));
            t.put("id", u.get("uid"));
            t.put("refuse_type_name", a.typeName(t.get("refuse_type")));
            return StubServer.ok("获取成功", t);
        });
        a.user("/api/TranslatorApplyApi/edit", (r, u) -> {
            Map<String, Object> t = map(u, "translator");
            if (t.isEmpty()) return StubServer.fail("您还不是翻译官");
            for (String k : EDIT_FIELDS) if (r.get(k).trim().isEmpty()) return StubServer.fail("请填写完整资料");
            for (String k : EDIT_FIELDS) t.put(k, k.equals("refuse_type") ? (Object) intOf(r.get(k)) : r.get(k));
            t.put("types", new ArrayList<Object>(Collections.singletonList(intOf(r.get("refuse_type")))));
            return StubServer.ok("保存成功", null);
        });
        a.user("/api/TranslatorApplyApi/editstatus", (r, u) -> {
            Map<String, Object> t = map(u, "translator");
            if (t.isEmpty()) return StubServer.fail("您还不是翻译官");
            int status = intOf(r.get("status"));
            t.put("status", status == 1 ? 1 : 0);
            return StubServer.ok(status == 1 ? "已开启接单" : "已关闭接单", null);
        });
        a.user("/api/TranslatorApplyApi/tEvaluateAdd", a::evaluate);
        // ---- translation orders
        StubServer.Handler booking = s.routes.get("/api/TranslatorOrderApi/add");
        a.user("/api/TranslatorOrderApi/add", (r, u) -> a.book(r, u, booking));
        a.user("/api/TranslatorOrderApi/getmyorderlist", (r, u) -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : a.newestFirst()) {
                if (o.get("uid").equals(u.get("uid")) && (intOf(r.get("order_status")) == 0 || status(o) == intOf(r.get("order_status")))) {
                    out.add(a.content(o, false));
                }
            }
            return StubServer.ok("获取成功", page(out, r));
        });
        a.user("/api/TranslatorOrderApi/getTranslatorOrderList", (r, u) -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : a.newestFirst()) if (o.get("tuid").equals(u.get("uid"))) out.add(a.content(o, true));
            return StubServer.ok("获取成功", page(out, r));
        });
        a.user("/api/TranslatorOrderApi/appealList", (r, u) -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : a.newestFirst()) if (o.get("uid").equals(u.get("uid")) && intOf(o.get("ss_status")) > 0) out.add(a.content(o, false));
            return StubServer.ok("获取成功", page(out, r));
        });
        a.user("/api/TranslatorOrderApi/getorderinfo", (r, u) -> {
            Map<String, Object> o = a.order(r.get("id"));
            return o == null || !o.get("uid").equals(u.get("uid")) ? StubServer.fail("订单不存在") : StubServer.ok("获取成功", a.content(o, false));
        });
        a.user("/api/TranslatorOrderApi/getTranslatorOrderInfo", (r, u) -> {
            Map<String, Object> o = a.order(r.get("id"));
            return o == null || !o.get("tuid").equals(u.get("uid")) ? StubServer.fail("订单不存在") : StubServer.ok("获取成功", a.content(o, true));
        });
        a.user("/api/TranslatorOrderApi/cancelorder", (r, u) -> {
            Map<String, Object> o = a.order(r.get("id"));
            if (o == null || !o.get("uid").equals(u.get("uid"))) return StubServer.fail("订单不存在");
            if (!r.get("order_status").equals("4")) return StubServer.fail("参数错误");
            if (status(o) != 1) return StubServer.fail("订单已开始服务，无法取消");
            o.put("cancelled", true);
            u.put("now_money", String.format(Locale.ROOT, "%.2f", money(u) + amount((String) o.get("money"))));
            bill(s, u, "翻译订单退款", 1, amount((String) o.get("money")));
            return StubServer.ok("订单已取消", null);
        });
        a.user("/api/TranslatorOrderApi/appealorder", (r, u) -> {
            Map<String, Object> o = a.order(r.get("id"));
            if (o == null || !o.get("uid").equals(u.get("uid"))) return StubServer.fail("订单不存在");
            if (status(o) != 2 || intOf(o.get("ss_status")) != 0) return StubServer.fail("该订单不能申诉");
            if (r.get("info").trim().isEmpty()) return StubServer.fail("请输入投诉内容");
            o.put("ss_status", 1);
            for (String k : new String[]{"img", "info", "mobile"}) o.put("appeal_" + k, r.get(k));
            return StubServer.ok("申诉已提交，请等待处理", null);
        });
        // ---- my posts: the find tab's views and likes of posts when it is registered, else kept here
        StubServer.Handler findPost = s.routes.get("/api/DynamicApi/getDynamicInfo");
        StubServer.Handler findLikes = s.routes.get("/api/DynamicApi/getLikeList");
        a.user("/api/UserApi/getMyDynamic", (r, u) -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            List<Map<String, Object>> mine = posts(u);
            mine.sort((x, y) -> intOf(y.get("id")) - intOf(x.get("id")));
            for (Map<String, Object> d : page(mine, r)) {
                r.params.put("id", String.valueOf(d.get("id")));
                out.add(a.view(findPost, r, d, u));
            }
            return StubServer.ok("获取成功", out);
        });
        a.user("/api/UserApi/myDynamicInfo", (r, u) -> {
            Map<String, Object> d = a.post(r.get("id"));
            return d == null ? StubServer.fail("动态不存在") : StubServer.ok("获取成功", a.view(findPost, r, d, u));
        });
        a.user("/api/DynamicApi/getDynamicLikeList", (r, u) -> findLikes != null ? findLikes.handle(r) : a.people(r, "like_uids", "like_num", "like_list"));
        a.user("/api/DynamicApi/getDynamicCollectionList", (r, u) -> a.people(r, "collect_uids", "collection_num", "collection_list"));
        a.userIfAbsent("/api/DynamicApi/dynamicLike", (r, u) -> a.mark(r, u, "like_uids", "点赞成功", "已取消点赞"));
        a.userIfAbsent("/api/DynamicApi/dynamicCollection", (r, u) -> a.mark(r, u, "collect_uids", "收藏成功", "已取消收藏"));
        a.userIfAbsent("/api/DynamicApi/delDynamic", (r, u) -> rows(u, "dynamics").removeIf(d -> String.valueOf(d.get("id")).equals(r.get("id")))
                ? StubServer.ok("删除成功", null) : StubServer.fail("动态不存在"));
    }

    // ---- plumbing (handlers run with the lock held) --------------------------------------------

    interface UserHandler {
        StubServer.Reply handle(Req r, Map<String, Object> u) throws Exception;
    }

    /** An endpoint for the logged-in user. */
    private void user(String path, UserHandler h) {
        s.routes.put(path, r -> {
            synchronized (s) {
                Map<String, Object> u = s.loggedIn(r);
                return u == null ? StubServer.NOT_LOGGED_IN : h.handle(r, u);
            }
        });
    }

    /** An endpoint for the logged-in user, unless another area registered the path. */
    private void userIfAbsent(String path, UserHandler h) {
        if (!s.routes.containsKey(path)) user(path, h);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(Map<String, Object> u, String key) {
        return (List<Map<String, Object>>) u.computeIfAbsent(key, k -> new ArrayList<Map<String, Object>>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> u, String key) {
        Object m = u.get(key);
        return m instanceof Map ? (Map<String, Object>) m : new LinkedHashMap<String, Object>();
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int from = (Math.max(1, intOf(r.get("p"))) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : keys) m.put(k, from.get(k));
        return m;
    }

    private static int intOf(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double amount(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double money(Map<String, Object> u) {
        return amount(String.valueOf(u.getOrDefault("now_money", "0")));
    }

    private static List<String> split(String csv) {
        List<String> out = new ArrayList<String>();
        for (String p : csv.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    private static void bill(StubServer s, Map<String, Object> u, String title, int pm, double number) {
        Map<String, Object> b = new LinkedHashMap<String, Object>();
        b.put("title", title);
        b.put("title_cn", title);
        b.put("pm", pm);
        b.put("number", String.format(Locale.ROOT, "%.2f", number));
        addRow(s, (String) u.get("mobile"), "bills", b);
    }

    private Map<String, Object> byUid(Object uid) {
        for (Map<String, Object> u : s.users.values()) if (String.valueOf(u.get("uid")).equals(String.valueOf(uid))) return u;
        return null;
    }

    private String catalogueName(String key, String idField, Object id) {
        JsonElement list = s.data.get(key);
        if (list == null) return "";
        for (JsonElement e : list.getAsJsonArray()) {
            if (e.getAsJsonObject().get(idField).getAsString().equals(String.valueOf(id))) {
                JsonElement name = e.getAsJsonObject().has("name") ? e.getAsJsonObject().get("name") : e.getAsJsonObject().get("title");
                return name.getAsString();
            }
        }
        return "";
    }

    private String typeName(Object id) {
        return catalogueName("mine12_trans_types", "id", intOf(id));
    }

    // ---- profile ------------------------------------------------------------------------------

    /** The fields of the app's UserInfoBean: the user's own values and their defaults. */
    static Map<String, Object> info(Map<String, Object> u) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("y_id", String.valueOf(u.get("uid")));
        info.put("signature", "");
        info.put("birth", "0");
        info.put("emotion", 1);
        info.put("constellation", 0);
        info.put("constellation_name", "");
        info.put("profession", "");
        info.put("apply_status", 3);
        info.put("translatorapplystatus", 3);
        info.put("is_task", 0);
        info.put("message_push", 1);
        info.put("system_notice", 1);
        for (Map.Entry<String, Object> e : u.entrySet()) {
            Object v = e.getValue();
            boolean own = v instanceof String || v instanceof Number || v instanceof Boolean;
            if (own && !HIDDEN.contains(e.getKey())) info.put(e.getKey(), v);
        }
        info.put("member_benefits", StubServer.benefits(u));
        return info;
    }

    private StubServer.Reply saveUserInfo(Req r, Map<String, Object> u) {
        if (r.params.containsKey("invite_code")) {
            if (intOf(u.get("pid")) != 0) return StubServer.fail("您已填写过邀请码");
            for (Map<String, Object> other : s.users.values()) {
                if (other != u && r.get("invite_code").equalsIgnoreCase(String.valueOf(other.get("invitation_code")))) {
                    u.put("pid", other.get("uid"));
                    return StubServer.ok("邀请码填写成功", null);
                }
            }
            return StubServer.fail("邀请码不存在");
        }
        if (r.params.containsKey("nickname") && r.get("nickname").trim().isEmpty()) return StubServer.fail("请填写昵称");
        for (String k : new String[]{"avatar", "nickname", "signature", "profession"}) {
            if (r.params.containsKey(k)) u.put(k, r.get(k));
        }
        for (String k : new String[]{"sex", "emotion", "constellation"}) {
            if (r.params.containsKey(k)) u.put(k, intOf(r.get(k)));
        }
        if (r.params.containsKey("constellation")) u.put("constellation_name", catalogueName("constellations", "id", u.get("constellation")));
        if (r.params.containsKey("birth")) {
            LocalDate birth;
            try {
                birth = LocalDate.parse(r.get("birth"));
            } catch (RuntimeException e) {
                return StubServer.fail("生日格式错误");
            }
            if (birth.isAfter(LocalDate.now())) return StubServer.fail("生日不能晚于今天");
            u.put("birth", r.get("birth"));
            u.put("age", Period.between(birth, LocalDate.now()).getYears());
        }
        return StubServer.ok("保存成功", null);
    }

    private String regionName(String id) {
        return catalogueName("regions", "id", id);
    }

    private StubServer.Reply saveAddress(Req r, Map<String, Object> u) {
        for (String k : new String[]{"real_name", "phone", "province", "city", "detail", "post_code"}) {
            if (r.get(k).trim().isEmpty()) return StubServer.fail("请填写完整的收货地址");
        }
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("id", String.valueOf(u.get("uid")));
        for (String k : new String[]{"real_name", "phone", "detail", "post_code"}) a.put(k, r.get(k));
        StringBuilder area = new StringBuilder();
        for (String k : new String[]{"province", "city", "district"}) {
            a.put(k + "id", r.get(k));
            a.put(k, regionName(r.get(k)));
            if (!r.get(k).isEmpty()) area.append(area.length() == 0 ? "" : "  ").append(regionName(r.get(k)));
        }
        a.put("address", area.toString());
        u.put("address", a);
        return StubServer.ok("保存成功", null);
    }

    // ---- translators --------------------------------------------------------------------------

    /**
     * A real-name verification (name, ID number and pictures) or, with a type of orders to take, a
     * translator application, which is verified alike.
     */
    private StubServer.Reply apply(Req r, Map<String, Object> u) {
        boolean translator = r.params.containsKey("refuse_type");
        if (translator && intOf(u.getOrDefault("translatorapplystatus", 3)) == 0) return StubServer.fail("您的申请正在审核中");
        if (translator && u.containsKey("translator")) return StubServer.fail("您已是翻译官");
        String[] required = translator ? new String[]{"realname", "idcard", "idimgzm", "idimgfm", "scidimg", "refuse_type", "mobile"}
                : new String[]{"realname", "idcard", "idimgzm"};
        for (String k : required) {
            if (r.get(k).trim().isEmpty()) return StubServer.fail("请填写完整资料");
        }
        if (translator) {
            Map<String, Object> apply = new LinkedHashMap<String, Object>();
            for (String k : APPLY_FIELDS) apply.put(k, k.equals("sex") || k.equals("refuse_type") ? (Object) intOf(r.get(k)) : r.get(k));
            u.put("translator_apply", apply);
            u.put("translatorapplystatus", 0);
        }
        for (String k : new String[]{"realname", "idcard", "idimgzm", "idimgfm"}) u.put(k, r.get(k));
        u.put("apply_status", 0);
        return StubServer.ok("提交成功，请等待审核", null);
    }

    private StubServer.Reply evaluate(Req r, Map<String, Object> u) {
        Map<String, Object> o = order(r.get("oid"));
        if (o == null || !o.get("uid").equals(u.get("uid"))) return StubServer.fail("订单不存在");
        if (status(o) != 3 || intOf(o.get("pl_status")) != 0) return StubServer.fail("该订单不能评价");
        int num = intOf(r.get("num"));
        if (num < 1 || num > 5) return StubServer.fail("请选择评分");
        if (r.get("info").trim().isEmpty()) return StubServer.fail("请输入评价内容");
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        e.put("suid", u.get("uid"));
        e.put("num", num);
        e.put("info", r.get("info"));
        e.put("time", LocalDate.now().toString());
        rows(byUid(o.get("tuid")), "evaluations").add(e);
        o.put("pl_status", 1);
        return StubServer.ok("评价成功", null);
    }

    // ---- orders -------------------------------------------------------------------------------

    private static Date day(Object v) throws ParseException {
        return new SimpleDateFormat("yyyy/M/d").parse(String.valueOf(v));
    }

    /** 1 ordered (before the start date), 2 in service, 3 finished (after the end date), 4 cancelled, 5 refunded. */
    static int status(Map<String, Object> o) {
        if (Boolean.TRUE.equals(o.get("cancelled"))) return 4;
        if (intOf(o.get("ss_status")) == 4) return 5;
        try {
            Date today = new SimpleDateFormat("yyyy/M/d").parse(new SimpleDateFormat("yyyy/M/d").format(new Date()));
            return today.before(day(o.get("w_time"))) ? 1 : today.after(day(o.get("e_time"))) ? 3 : 2;
        } catch (ParseException e) {
            return 1;
        }
    }

    private List<Map<String, Object>> newestFirst() {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(orders);
        Collections.reverse(l);
        return l;
    }

    private Map<String, Object> order(String id) {
        for (Map<String, Object> o : orders) if (String.valueOf(o.get("id")).equals(id)) return o;
        return null;
    }

    /**
     * Books a translator: through the home tab's booking when it is registered (it checks and
     * charges), else here; the order is then kept here.
     */
    private StubServer.Reply book(Req r, Map<String, Object> u, StubServer.Handler booking) throws Exception {
        Map<String, Object> t = byUid(r.get("uid"));
        Map<String, Object> trans = t == null ? new LinkedHashMap<String, Object>() : map(t, "translator");
        StubServer.Reply reply;
        if (booking != null) {
            reply = booking.handle(r);
        } else if (trans.isEmpty() || intOf(trans.get("status")) != 1) {
            reply = StubServer.fail("该翻译暂不可预约");
        } else if (t == u) {
            reply = StubServer.fail("不能预约自己");
        } else if (money(u) < amount(String.valueOf(trans.get("price")))) {
            reply = StubServer.fail("余额不足");
        } else {
            for (String k : new String[]{"username", "mobile", "w_time", "e_time", "address", "type"}) {
                if (r.get(k).isEmpty()) return StubServer.fail("请填写完整的预约信息");
            }
            if (day(r.get("w_time")).after(day(r.get("e_time")))) return StubServer.fail("预约时间有误");
            u.put("now_money", String.format(Locale.ROOT, "%.2f", money(u) - amount(String.valueOf(trans.get("price")))));
            reply = StubServer.ok("预约成功", null);
        }
        if (reply.status != 1) return reply;
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("id", nextId++);
        o.put("uid", u.get("uid"));
        o.put("tuid", t.get("uid"));
        for (String k : new String[]{"username", "mobile", "w_time", "e_time", "address", "industry", "type"}) o.put(k, r.get(k));
        o.put("money", String.format(Locale.ROOT, "%.2f", amount(String.valueOf(trans.get("price")))));
        o.put("add_time", now());
        o.put("ss_status", 0);
        o.put("pl_status", 0);
        orders.add(o);
        bill(s, u, "预约翻译", 0, amount((String) o.get("money")));
        return reply;
    }

    /**
     * An order as the app's ContentBean reads it. uid is the translator and suid the customer;
     * nickname and avatar are the other party's (the translator's for the customer).
     */
    private Map<String, Object> content(Map<String, Object> o, boolean forTranslator) {
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        Map<String, Object> translator = byUid(o.get("tuid"));
        Map<String, Object> other = forTranslator ? byUid(o.get("uid")) : translator;
        c.put("id", o.get("id"));
        c.put("uid", o.get("tuid"));
        c.put("suid", o.get("uid"));
        c.put("nickname", other.get("nickname"));
        c.put("avatar", other.get("avatar"));
        c.put("level", intOf(map(translator, "translator").get("translation")));
        for (String k : new String[]{"username", "mobile", "address", "industry", "w_time", "e_time", "money", "add_time"}) c.put(k, o.get(k));
        c.put("type", typeName(o.get("type")));
        try {
            c.put("day_nums", (int) ((day(o.get("e_time")).getTime() - day(o.get("w_time")).getTime()) / 86400000L) + 1);
        } catch (ParseException e) {
            c.put("day_nums", 0);
        }
        int status = status(o);
        c.put("order_status", status);
        c.put("cancel", status == 1 ? 1 : 0);
        c.put("ss_status", o.get("ss_status"));
        c.put("pl_status", o.get("pl_status"));
        return c;
    }

    // ---- posts --------------------------------------------------------------------------------

    /** The user's posts: dynamics and videos (which the find tab's views show as dynamic_type 3). */
    private static List<Map<String, Object>> posts(Map<String, Object> u) {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(rows(u, "dynamics"));
        all.addAll(rows(u, "videos"));
        return all;
    }

    private Map<String, Object> post(String id) {
        for (Map<String, Object> u : s.users.values()) {
            for (Map<String, Object> d : posts(u)) if (String.valueOf(d.get("id")).equals(id)) return d;
        }
        return null;
    }

    private Map<String, Object> author(Map<String, Object> post) {
        for (Map<String, Object> u : s.users.values()) if (posts(u).contains(post)) return u;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> uids(Map<String, Object> d, String key) {
        return (List<Object>) d.computeIfAbsent(key, k -> new ArrayList<Object>());
    }

    /** A post as the app's DynamicItemBean and DynamicDetailsBean read it, seen by viewer. */
    private static Map<String, Object> dynamic(Map<String, Object> author, Map<String, Object> d, Map<String, Object> viewer) {
        Map<String, Object> out = pick(author, "uid", "nickname", "avatar", "sex", "age", "level", "emchat_username");
        out.put("translation", intOf(map(author, "translator").get("translation")));
        for (Map.Entry<String, Object> e : d.entrySet()) {
            if (!e.getKey().endsWith("_uids")) out.put(e.getKey(), e.getValue());
        }
        out.putIfAbsent("dynamic_type", 1);
        out.putIfAbsent("dynamic_img", new ArrayList<Object>());
        out.putIfAbsent("dynamic_video_url", "");
        out.put("like_num", uids(d, "like_uids").size());
        out.put("is_like", uids(d, "like_uids").contains(viewer.get("uid")) ? 1 : 0);
        out.put("collection_num", uids(d, "collect_uids").size());
        out.put("is_collection", uids(d, "collect_uids").contains(viewer.get("uid")) ? 1 : 0);
        out.put("comments_num", intOf(d.get("comments_num")));
        out.put("time", d.get("add_time"));
        return out;
    }

    /** A post seen by viewer: the find tab's view of it (r names it) when there is one, else this one. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> view(StubServer.Handler findPost, Req r, Map<String, Object> d, Map<String, Object> viewer) throws Exception {
        return findPost == null ? dynamic(author(d), d, viewer) : (Map<String, Object>) findPost.handle(r).data;
    }

    /** The users who liked or collected a post, with their count. */
    private StubServer.Reply people(Req r, String key, String numKey, String listKey) {
        Map<String, Object> d = post(r.get("id"));
        if (d == null) return StubServer.fail("动态不存在");
        List<Map<String, Object>> people = new ArrayList<Map<String, Object>>();
        for (Object uid : uids(d, key)) {
            Map<String, Object> p = pick(byUid(uid), "uid", "nickname", "avatar", "level");
            for (String k : new String[]{"is_credit", "is_contract", "recharge_amount", "charm_amount", "is_attention"}) p.put(k, 0);
            p.put("add_time", d.get("add_time"));
            people.add(p);
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put(numKey, people.size());
        out.put(listKey, page(people, r));
        return StubServer.ok("获取成功", out);
    }

    /** Likes or collects a post for the user, or takes that back. */
    private StubServer.Reply mark(Req r, Map<String, Object> u, String key, String done, String undone) {
        Map<String, Object> d = post(r.get("id"));
        if (d == null) return StubServer.fail("动态不存在");
        List<Object> l = uids(d, key);
        if (l.remove(u.get("uid"))) return StubServer.ok(undone, null);
        l.add(u.get("uid"));
        return StubServer.ok(done, null);
    }
}
