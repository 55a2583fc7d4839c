// Stand-in for the app's REST server (not the real one): the endpoints of the mine tab's lists
// (follows and fans, help, medals, membership, notices, collections, contracts, gifts, invitations,
// customer service, wallet bills, tasks, horns, verification, visitors).
// Per-user state lives in the user's map: "follows" (uids), "notices", "contract_applies", "gifts"
// (rows with from_uid/to_uid), "bills", "integral_bills" (points), "tasks" (posted by the user),
// "visitors". Rows another area creates (contract applies, gifts, tasks, visits) are added there
// through add(). Saved posts are the posts' "collect_uids"; the groups tab lists ChatApi's groups.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MineListsApi {

    private static final Gson GSON = new Gson();
    private static int nextId = 600001;

    private MineListsApi() {
    }

    /** Adds a row to a user's list, as the area that makes such rows would; returns its id. */
    public static int add(StubServer s, String mobile, String list, Map<String, Object> row) {
        synchronized (s) {
            Map<String, Object> r = new LinkedHashMap<String, Object>(row);
            r.putIfAbsent("id", nextId++);
            r.putIfAbsent("add_time", now());
            rows(s.users.get(mobile), list).add(r);
            return (Integer) r.get("id");
        }
    }

    /** Sets a field of a user, as another area's flow (a paid top-up, a review) would. */
    public static void set(StubServer s, String mobile, String key, Object value) {
        synchronized (s) {
            s.users.get(mobile).put(key, value);
        }
    }

    static void register(StubServer s) {
        // ---- follows, fans, friends, groups
        s.routes.put("/api/UserApi/myAttentionList", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : s.users.values()) {
                boolean iFollow = follows(u).contains(o.get("uid")), followsMe = follows(o).contains(u.get("uid"));
                if ("1".equals(r.get("type")) ? iFollow : followsMe) out.add(person(o, "1".equals(r.get("type")) ? followsMe : iFollow));
            }
            return StubServer.ok("获取成功", page(out, r));
        }});
        s.routes.put("/api/UserApi/myFriendsList", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : s.users.values()) {
                if (follows(u).contains(o.get("uid")) && follows(o).contains(u.get("uid"))) out.add(person(o, true));
            }
            return StubServer.ok("获取成功", page(out, r));
        }});
        // The chat groups (ChatApi's) the user owns or is a member of.
        s.routes.put("/api/UserApi/myGroupList", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (ChatApi.Group g : ChatApi.of(s).groups.values()) if (g.isIn(u.get("uid"))) out.add(ChatApi.of(s).row(g, u));
            return StubServer.ok("获取成功", page(out, r));
        }});
        s.routes.put("/api/UserApi/attentionUser", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            Map<String, Object> o = byUid(s, r.get("uid"));
            if (o == null || o == u) return StubServer.fail("用户不存在");
            boolean now = !follows(u).remove(o.get("uid"));
            if (now) follows(u).add((Integer) o.get("uid"));
            u.put("attention_nums", (Integer) u.get("attention_nums") + (now ? 1 : -1));
            o.put("fan_nums", (Integer) o.get("fan_nums") + (now ? 1 : -1));
            if (now) {
                Map<String, Object> n = person(u, false);
                n.put("noti_conent", u.get("nickname") + "关注了你");
                n.put("noti_type", 101);
                n.put("type", 4);
                add(s, (String) o.get("mobile"), "notices", n);
            }
            return StubServer.ok(now ? "关注成功" : "已取消关注", null);
        }});
        s.routes.put("/api/UserApi/notificationList", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            // Those of one type when it is sent (a fan's row tells whether I follow back: 1 mutual, 2 not).
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> n : newestFirst(rows(u, "notices"))) if (r.get("type").isEmpty() || r.get("type").equals(String.valueOf(n.get("type")))) out.add(n);
            for (Map<String, Object> n : out) if (Integer.valueOf(4).equals(n.get("type"))) n.put("is_friends", follows(u).contains(n.get("uid")) ? 1 : 2);
            return StubServer.ok("获取成功", page(out, r));
        }});
        s.routes.put("/api/UserApi/userVisitorList", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            Map<String, Map<String, Object>> days = new LinkedHashMap<String, Map<String, Object>>();
            for (Map<String, Object> v : newestFirst(rows(u, "visitors"))) {
                String date = ((String) v.get("add_time")).substring(0, 10);
                days.computeIfAbsent(date, d -> day(d)).get("list");
                ((List<Object>) days.get(date).get("list")).add(v);
            }
            return StubServer.ok("获取成功", page(new ArrayList<Map<String, Object>>(days.values()), r));
        }});
        // A signed-in user's look at another's profile (PeopleApi's handler) is kept as a visit.
        StubServer.Handler profile = s.routes.get("/api/UserApi/userInfoData");
        s.routes.put("/api/UserApi/userInfoData", r -> { synchronized (s) {
            Map<String, Object> me = s.loggedIn(r), o = byUid(s, r.get("uid"));
            if (me != null && o != null && me != o) add(s, (String) o.get("mobile"), "visitors", person(me, false));
            return profile.handle(r);
        }});
        // ---- help centre and medals
        s.routes.put("/api/HelpCenterApi/helpCenterList", r -> StubServer.ok("获取成功", page(catalogue(s, "mine_lists_help"), r)));
        s.routes.put("/api/HelpCenterApi/helpCenterInfo", r -> {
            for (Map<String, Object> h : catalogue(s, "mine_lists_help")) if (h.get("id").toString().equals(r.get("id"))) return StubServer.ok("获取成功", h);
            return StubServer.fail("问题不存在");
        });
        s.routes.put("/api/MedalApi/medalList", r -> { synchronized (s) {
            Map<String, Object> u = r.get("uid").isEmpty() ? s.loggedIn(r) : byUid(s, r.get("uid"));
            if (u == null) return StubServer.NOT_LOGGED_IN;
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            int n = 0;
            for (Map<String, Object> m : catalogue(s, "mine_lists_medals")) {
                list.add(medal(u, m));
                n += (Integer) list.get(list.size() - 1).get("is_obtain");
            }
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            d.put("medal_num", n);
            d.put("list", list);
            return StubServer.ok("获取成功", d);
        }});
        s.routes.put("/api/MedalApi/medalInfo", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            for (Map<String, Object> m : catalogue(s, "mine_lists_medals")) if (m.get("medal_id").toString().equals(r.get("medal_id"))) return StubServer.ok("获取成功", medal(u, m));
            return StubServer.fail("勋章不存在");
        }});
        // ---- membership
        s.routes.put("/api/UserApi/memberCentre", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            Map<String, Object> d = GSON.fromJson(s.data.get("mine_lists_vip_benefits"), Map.class);
            int level = (Integer) u.get("level"), total = level == 0 ? 0 : (Integer) u.getOrDefault("vip_days", 0);
            int used = level == 0 ? 0 : total - (int) (LocalDate.parse((String) u.get("vip_time_end")).toEpochDay() - LocalDate.now().toEpochDay());
            d.put("level", level);
            d.put("level_num", level == 0 ? 0 : 1);
            d.put("vip_time_end", u.getOrDefault("vip_time_end", ""));
            d.put("now_vipkefu", level == 0 ? 0 : ((Map<?, ?>) d.get(level == 1 ? "vip_benefits" : "svip_benefits")).get("vipkefu"));
            d.put("total_days", total);
            d.put("completed_days", used);
            d.put("upgrade_days", total - used);
            return StubServer.ok("获取成功", d);
        }});
        s.routes.put("/api/UserApi/getMemberParameter", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> p : catalogue(s, "mine_lists_vip_plans")) if (p.get("type").toString().equals(r.get("type"))) out.add(p);
            return StubServer.ok("获取成功", out);
        });
        s.routes.put("/api/UserApi/joinMembership", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            Map<String, Object> plan = null;
            for (Map<String, Object> p : catalogue(s, "mine_lists_vip_plans")) if (p.get("id").toString().equals(r.get("id"))) plan = p;
            if (plan == null) return StubServer.fail("请选择开通套餐");
            int type = (Integer) plan.get("type"), price = (Integer) plan.get("price");
            if (r.get("pay_type").equals("2")) return StubServer.ok("下单成功", wechatOrder(s, "package"));
            if (r.get("pay_type").equals("1")) return StubServer.ok("下单成功", alipayOrder(s, price));
            if (type == 3) {
                if ((Integer) u.getOrDefault("integral", 0) < price) return StubServer.fail("积分不足");
                u.put("integral", (Integer) u.getOrDefault("integral", 0) - price);
                bill(s, u, "integral_bills", "兑换会员", 0, price);
            } else {
                if (money(u) < price) return StubServer.fail("余额不足");
                u.put("now_money", String.format("%.2f", money(u) - price));
                bill(s, u, "bills", "开通会员", 0, price);
            }
            int level = Math.max(type == 2 ? 2 : 1, (Integer) u.get("level"));
            LocalDate from = u.get("vip_time_end") == null ? LocalDate.now() : LocalDate.parse((String) u.get("vip_time_end"));
            u.put("level", level);
            u.put("vip_days", (Integer) u.getOrDefault("vip_days", 0) + (Integer) plan.get("days"));
            u.put("vip_time_end", from.plusDays((Integer) plan.get("days")).toString());
            return StubServer.ok("开通成功", null);
        }});
        // ---- collections, contracts, gifts
        // Saved posts: those whose "collect_uids" (dynamicCollection's marks) hold the user; a row's id is the post's.
        s.routes.put("/api/UserCollectionApi/userCollectionList", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : s.users.values()) for (Map<String, Object> d : posts(o)) {
                if (!savers(d).contains(u.get("uid"))) continue;
                Map<String, Object> c = person(o, false);
                Object img = d.get("dynamic_img");
                c.put("id", d.get("id"));
                c.put("dynamic_id", d.get("id"));
                c.put("dynamic_content", d.get("dynamic_content"));
                c.put("dynamic_img", img instanceof List ? (((List<?>) img).isEmpty() ? "" : ((List<?>) img).get(0)) : img);
                c.put("add_time", d.get("add_time"));
                out.add(c);
            }
            return StubServer.ok("获取成功", page(newestFirst(out), r));
        }});
        s.routes.put("/api/UserCollectionApi/cancelCollection", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            boolean removed = false;
            for (Map<String, Object> o : s.users.values()) for (Map<String, Object> d : posts(o)) {
                if (d.get("id").toString().equals(r.get("id"))) removed |= savers(d).remove(u.get("uid"));
            }
            return removed ? StubServer.ok("已取消收藏", null) : StubServer.fail("收藏不存在");
        }});
        s.routes.put("/api/UserCollectionApi/emptyCollection", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            for (Map<String, Object> o : s.users.values()) for (Map<String, Object> d : posts(o)) savers(d).remove(u.get("uid"));
            return StubServer.ok("已清空", null);
        }});
        s.routes.put("/api/ContractApi/contractApplyList", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            return u == null ? StubServer.NOT_LOGGED_IN : StubServer.ok("获取成功", page(newestFirst(rows(u, "contract_applies")), r));
        }});
        s.routes.put("/api/ContractApi/doHandleApply", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            for (Map<String, Object> a : rows(u, "contract_applies")) {
                if (!a.get("id").toString().equals(r.get("apply_id"))) continue;
                if (!a.get("status").equals(0)) return StubServer.fail("该申请已处理");
                if (!r.get("status").equals("1") && !r.get("status").equals("2")) return StubServer.fail("状态错误");
                a.put("status", Integer.parseInt(r.get("status")));
                if (a.get("status").equals(1)) {
                    Map<String, Object> o = byUid(s, a.get("uid").toString());
                    rows(u, "contracts").add(contract(o, a));
                    if (o != null) rows(o, "contracts").add(contract(u, a));
                }
                return StubServer.ok(a.get("status").equals(1) ? "已同意" : "已拒绝", null);
            }
            return StubServer.fail("申请不存在");
        }});
        s.routes.put("/api/ContractApi/contractList", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            return u == null ? StubServer.NOT_LOGGED_IN : StubServer.ok("获取成功", rows(u, "contracts"));
        }});
        s.routes.put("/api/UserApi/userVirtualGiftList", r -> gifts(s, r, 1));
        s.routes.put("/api/UserApi/userRealGiftList", r -> gifts(s, r, 2));
        s.routes.put("/api/OrderApi/express", r -> { synchronized (s) {
            Map<String, Object> g = order(s, r);
            if (g == null) return StubServer.fail("订单不存在");
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            for (String k : new String[]{"status", "delivery_name", "delivery_id"}) d.put(k, g.getOrDefault(k, ""));
            d.put("order_id", g.get("id"));
            return StubServer.ok("获取成功", d);
        }});
        s.routes.put("/api/OrderApi/takeOrder", r -> { synchronized (s) {
            Map<String, Object> g = order(s, r);
            if (g == null) return StubServer.fail("订单不存在");
            if (!g.get("status").equals(1)) return StubServer.fail("该订单不能确认收货");
            g.put("status", 2);
            return StubServer.ok("已确认收货", null);
        }});
        // ---- invitations, points, customer service
        s.routes.put("/api/UserApi/myShareCode", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            Map<String, Object> d = GSON.fromJson(s.data.get("mine_lists_share"), Map.class);
            d.put("invitation_code", u.get("invitation_code"));
            d.put("share_url", d.get("share_url") + (String) u.get("invitation_code"));
            d.put("qr", "http://server-b.example/qrcode?text=" + URLEncoder.encode((String) d.get("share_url"), "UTF-8"));
            d.put("share_img", d.get("qr"));
            d.put("integral", u.getOrDefault("integral", 0));
            d.put("invitation_nums", invited(s, u.get("uid")).size());
            return StubServer.ok("获取成功", d);
        }});
        // A QR picture (PNG) of "text": the share code's, named by myShareCode.
        s.routes.put("/qrcode", r -> {
            BitMatrix m = new QRCodeWriter().encode(r.get("text"), BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return StubServer.raw("image/png", png.toByteArray());
        });
        s.routes.put("/api/UserApi/inviteList", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            return u == null ? StubServer.NOT_LOGGED_IN : StubServer.ok("获取成功", page(invited(s, u.get("uid")), r));
        }});
        s.routes.put("/api/UserApi/second_level", r -> { synchronized (s) {
            return StubServer.ok("获取成功", page(invited(s, Integer.valueOf(r.get("uid"))), r));
        }});
        s.routes.put("/api/UserApi/integralDetails", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            return u == null ? StubServer.NOT_LOGGED_IN : StubServer.ok("获取成功", page(newestFirst(rows(u, "integral_bills")), r));
        }});
        s.routes.put("/api/UserApi/customerService", r -> StubServer.ok("获取成功", s.data.get("mine_lists_service")));
        // The site's contacts are the settings' too (MineApi): a handler registered first stays.
        s.routes.putIfAbsent("/api/PublicApi/getServiceInfo", r -> StubServer.ok("获取成功", s.data.get("mine_lists_service")));
        s.routes.put("/api/PublicApi/getServiceEmchatInfo", r -> StubServer.ok("获取成功", s.data.get("mine_lists_service_account")));
        // ---- wallet
        s.routes.put("/api/UserApi/user_bill", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            d.put("money", money(u));
            d.put("list", page(newestFirst(rows(u, "bills")), r));
            return StubServer.ok("获取成功", d);
        }});
        // Top-up and withdrawal are the wallet's too (MineApi): a handler registered first stays.
        s.routes.putIfAbsent("/api/UserApi/userRecharge", r -> { synchronized (s) {
            if (s.loggedIn(r) == null) return StubServer.NOT_LOGGED_IN;
            if (!(amount(r.get("money")) > 0)) return StubServer.fail("请输入充值金额");
            return StubServer.ok("下单成功", r.get("pay_type").equals("1") ? wechatOrder(s, "packages") : alipayOrder(s, amount(r.get("money"))));
        }});
        s.routes.putIfAbsent("/api/UserApi/userExtract", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            double m = amount(r.get("extract_price"));
            if (!(m > 0)) return StubServer.fail("请输入提现金额");
            if (r.get("bank_name").isEmpty() || r.get("bank_number").isEmpty()) return StubServer.fail("请填写收款账户");
            if (m > money(u)) return StubServer.fail("余额不足");
            u.put("now_money", String.format("%.2f", money(u) - m));
            bill(s, u, "bills", "提现", 0, m);
            return StubServer.ok("提现申请已提交", null);
        }});
        // ---- tasks I posted (in the poster's "tasks") and accepted (sign_uid)
        // Without a uid the list is the open tasks (home), served by the handler registered before.
        StubServer.Handler open = s.routes.get("/api/TaskApi/task_list");
        s.routes.put("/api/TaskApi/task_list", r -> { synchronized (s) {
            if (open != null && r.get("uid").isEmpty()) return open.handle(r);
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> t : newestFirst(rows(u, "tasks"))) if (statusMatches(t.get("status"), r.get("status"))) out.add(t);
            return StubServer.ok("获取成功", page(out, r));
        }});
        s.routes.put("/api/TaskApi/my_sign_list", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : s.users.values()) for (Map<String, Object> t : rows(o, "tasks")) {
                if (u.get("uid").equals(t.get("sign_uid")) && statusMatches(t.get("sign_status"), r.get("status"))) out.add(t);
            }
            return StubServer.ok("获取成功", page(out, r));
        }});
        task(s, "task_cancel", false, new int[]{0, 1, 5}, "status", 6, "已取消");
        task(s, "task_del", false, new int[]{4, 6, 7, 8}, "status", -9, "已删除");
        task(s, "task_confirm", false, new int[]{3}, "status", 4, "已确认完成");
        task(s, "task_back", false, new int[]{2}, "status", 1, "已退回");
        task(s, "task_reject", false, new int[]{3}, "status", 2, "已驳回");
        task(s, "signup_confirm", true, new int[]{2}, "status", 3, "已提交完成");
        task(s, "sign_back", true, new int[]{2}, "status", 1, "已退回");
        task(s, "signup_del", true, new int[]{3, 4, 8}, "sign_status", -9, "已删除");
        s.routes.put("/api/TaskApi/task_complaint", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            Map<String, Object> t = findTask(s, r.get("task_id"));
            if (t == null || !(t.get("status").equals(8) || t.get("sign_status").equals(8))) return StubServer.fail("该任务不能申诉");
            if (r.get("reason").isEmpty() || r.get("mobile").isEmpty()) return StubServer.fail("请填写申诉原因和电话");
            t.put("complaint_status", 1);
            t.put("complaint_reason", r.get("reason"));
            return StubServer.ok("申诉已提交", null);
        }});
        // ---- horns and world broadcasts
        s.routes.put("/api/BulletinApi/hornList", r -> {
            Map<String, Object> d = GSON.fromJson(s.data.get("mine_lists_horn_times").getAsJsonObject().get(r.get("horn_type")), Map.class);
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> h : catalogue(s, "mine_lists_horns")) if (h.get("horn_type").toString().equals(r.get("horn_type"))) list.add(h);
            d.put("list", list);
            return StubServer.ok("获取成功", d);
        });
        s.routes.put("/api/BulletinApi/buyHorn", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            for (Map<String, Object> h : catalogue(s, "mine_lists_horns")) {
                if (!h.get("horn_id").toString().equals(r.get("horn_id"))) continue;
                int price = (Integer) h.get("diamond_price");
                if ((Integer) u.get("diamond_amount") < price) return StubServer.fail("钻石不足");
                u.put("diamond_amount", (Integer) u.get("diamond_amount") - price);
                String key = h.get("horn_type").equals(1) ? "golden_horn" : "silver_horn";
                u.put(key, (Integer) u.getOrDefault(key, 0) + (Integer) h.get("horn_num"));
                return StubServer.ok("购买成功", null);
            }
            return StubServer.fail("请选择喇叭");
        }});
        s.routes.put("/api/BulletinApi/addBroadcast", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            String key = r.get("type").equals("1") ? "golden_horn" : "silver_horn";
            if (r.get("content").isEmpty()) return StubServer.fail("请输入广播内容");
            if ((Integer) u.getOrDefault(key, 0) <= 0) return StubServer.fail("喇叭数量不足");
            u.put(key, (Integer) u.get(key) - 1);
            Map<String, Object> b = person(u, false);
            b.put("content", r.get("content"));
            b.put("type", Integer.parseInt(r.get("type")));
            add(s, (String) u.get("mobile"), "broadcasts", b);
            return StubServer.ok("发布成功", null);
        }});
        // ---- real-name verification
        // The same endpoint takes translator applications (MineApi): its handler, registered first, stays.
        s.routes.putIfAbsent("/api/TranslatorApplyApi/add", r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            if (r.get("realname").isEmpty() || r.get("idcard").isEmpty() || r.get("idimgzm").isEmpty()) return StubServer.fail("请填写完整资料");
            for (String k : new String[]{"realname", "idcard", "idimgzm", "idimgfm"}) u.put(k, r.get(k));
            u.put("apply_status", 0);
            return StubServer.ok("提交成功，请等待审核", null);
        }});
    }

    // ---- helpers (call with the lock held)

    /** Points earned (an invitation): the user's points grow and a points bill says so. */
    static void earn(StubServer s, Map<String, Object> u, String title, int points) {
        u.put("integral", (Integer) u.getOrDefault("integral", 0) + points);
        bill(s, u, "integral_bills", title, 1, points);
    }

    /** The user's posts: dynamics and videos. */
    private static List<Map<String, Object>> posts(Map<String, Object> u) {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(rows(u, "dynamics"));
        all.addAll(rows(u, "videos"));
        return all;
    }

    /** The uids that saved a post. */
    @SuppressWarnings("unchecked")
    static List<Object> savers(Map<String, Object> post) {
        return (List<Object>) post.computeIfAbsent("collect_uids", k -> new ArrayList<Object>());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(Map<String, Object> u, String key) {
        return (List<Map<String, Object>>) u.computeIfAbsent(key, k -> new ArrayList<Map<String, Object>>());
    }

    @SuppressWarnings("unchecked")
    static Set<Integer> follows(Map<String, Object> u) {
        return (Set<Integer>) u.computeIfAbsent("follows", k -> new LinkedHashSet<Integer>());
    }

    private static Map<String, Object> byUid(StubServer s, String uid) {
        for (Map<String, Object> o : s.users.values()) if (o.get("uid").toString().equals(uid)) return o;
        return null;
    }

    private static Map<String, Object> person(Map<String, Object> o, boolean mutual) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"uid", "avatar", "nickname", "sex", "age", "level", "emchat_username"}) p.put(k, o.get(k));
        p.put("signature", o.getOrDefault("signature", ""));
        p.put("level_num", 1);
        p.put("is_friends", mutual ? 1 : 0);
        p.put("is_attention", 1);
        p.put("add_time", now());
        return p;
    }

    private static List<Map<String, Object>> invited(StubServer s, Object uid) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : s.users.values()) if (uid.equals(o.get("pid"))) out.add(person(o, false));
        return out;
    }

    private static Map<String, Object> medal(Map<String, Object> u, Map<String, Object> m) {
        Map<String, Object> d = new LinkedHashMap<String, Object>(m);
        boolean got = Double.parseDouble(u.get(m.get("field")).toString()) >= (Integer) m.get("min");
        d.put("is_obtain", got ? 1 : 0);
        d.put("obtain_date", got ? LocalDate.now().toString() : "");
        return d;
    }

    private static Map<String, Object> contract(Map<String, Object> other, Map<String, Object> apply) {
        Map<String, Object> c = person(other, false);
        c.put("contract_name", apply.get("contract_name"));
        c.put("is_contract", 1);
        c.put("recharge_amount", "0");
        c.put("charm_amount", "0");
        return c;
    }

    private static StubServer.Reply gifts(StubServer s, Req r, int type) {
        synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            String mine = r.get("type").equals("2") ? "from_uid" : "to_uid", other = mine.equals("to_uid") ? "from_uid" : "to_uid";
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : s.users.values()) for (Map<String, Object> g : rows(o, "gifts")) {
                if (!g.get("type").equals(type) || !u.get("uid").equals(g.get(mine))) continue;
                Map<String, Object> row = new LinkedHashMap<String, Object>(g);
                row.put("order_id", g.get("id"));
                row.put("nickname", byUid(s, g.get(other).toString()).get("nickname"));
                out.add(row);
            }
            return StubServer.ok("获取成功", page(newestFirst(out), r));
        }
    }

    private static Map<String, Object> order(StubServer s, Req r) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return null;
        for (Map<String, Object> o : s.users.values()) for (Map<String, Object> g : rows(o, "gifts")) {
            if (g.get("id").toString().equals(r.get("order_id")) && (u.get("uid").equals(g.get("to_uid")) || u.get("uid").equals(g.get("from_uid")))) return g;
        }
        return null;
    }

    private static Map<String, Object> findTask(StubServer s, String id) {
        for (Map<String, Object> o : s.users.values()) for (Map<String, Object> t : rows(o, "tasks")) if (t.get("id").toString().equals(id)) return t;
        return null;
    }

    /** A task action: allowed from the given states, by the poster (or the taker when byTaker). */
    private static void task(StubServer s, String name, boolean byTaker, int[] from, String field, int to, String info) {
        s.routes.put("/api/TaskApi/" + name, r -> { synchronized (s) {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            Map<String, Object> t = findTask(s, r.get("task_id"));
            if (t == null || !u.get("uid").equals(byTaker ? t.get("sign_uid") : t.get("uid"))) return StubServer.fail("任务不存在");
            boolean allowed = false;
            for (int f : from) allowed |= t.get(field).equals(f);
            if (!allowed) return StubServer.fail("当前状态不能操作");
            String reason = r.get(name.equals("task_reject") ? "reject_reason" : "reason");
            if ((name.endsWith("back") || name.equals("task_reject")) && reason.isEmpty()) return StubServer.fail("请输入原因");
            if (name.equals("task_reject")) t.put("reject_reason", reason);
            if (name.endsWith("back")) t.put("sign_reason", reason);
            t.put(field, to);
            if (field.equals("status") && to != -9) t.put("sign_status", to == 1 ? 0 : to);
            if (to == 1) t.put("sign_uid", 0);
            return StubServer.ok(info, null);
        }});
    }

    private static boolean statusMatches(Object status, String wanted) {
        return !status.equals(-9) && (wanted.equals("-1") || wanted.isEmpty() || status.toString().equals(wanted));
    }

    private static void bill(StubServer s, Map<String, Object> u, String list, String title, int pm, double number) {
        Map<String, Object> b = new LinkedHashMap<String, Object>();
        b.put("title_cn", title);
        b.put("title", title);
        b.put("pm", pm);
        b.put("type", pm);
        b.put("number", list.equals("bills") ? (Object) number : (Object) String.valueOf((int) number));
        add(s, (String) u.get("mobile"), list, b);
    }

    /**
     * The prepayid, noncestr and sign here are random strings, not a prepay order made with WeChat
     * Pay or a signature over these fields, so the WeChat SDK on a device cannot complete a
     * payment with this reply as it could with one from a real server.
     */
    private static Map<String, Object> wechatOrder(StubServer s, String packageKey) {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("appid", "YOUR_WECHAT_APP_ID");
        d.put("partnerid", "1900000000");
        d.put("prepayid", "wx" + s.randomString(24, "0123456789abcdef"));
        d.put(packageKey, "Sign=WXPay");
        d.put("noncestr", s.randomString(16, "abcdefghijklmnopqrstuvwxyz0123456789"));
        d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        d.put("sign", s.randomString(32, "0123456789ABCDEF"));
        return d;
    }

    /**
     * The sign in this order string is random and the app_id is 0, unlike a real Alipay order
     * string, which carries the merchant's app id and a signature over its fields that Alipay
     * checks before it takes a payment.
     */
    private static String alipayOrder(StubServer s, double amount) {
        return "app_id=0&biz_content={\"out_trade_no\":\"" + s.randomString(16, "0123456789") + "\",\"total_amount\":\"" + String.format("%.2f", amount) + "\"}&sign=" + s.randomString(16, "abcdef0123456789");
    }

    private static Map<String, Object> day(String date) {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("date", date);
        d.put("list", new ArrayList<Object>());
        return d;
    }

    private static double money(Map<String, Object> u) {
        return Double.parseDouble(u.get("now_money").toString());
    }

    private static double amount(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Map<String, Object>> catalogue(StubServer s, String key) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (JsonElement e : s.data.getAsJsonArray(key)) {
            Map<String, Object> m = GSON.fromJson(e, LinkedHashMap.class);
            m.replaceAll((k, v) -> v instanceof Double && (Double) v == Math.rint((Double) v) ? (Object) ((Double) v).intValue() : v);
            out.add(m);
        }
        return out;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(list);
        java.util.Collections.reverse(out);
        return out;
    }

    /** Page p (from 1) of ten rows. */
    private static <T> List<T> page(List<T> list, Req r) {
        int p = Math.max(1, (int) amount(r.get("p").isEmpty() ? "1" : r.get("p")));
        return new ArrayList<T>(list.subList(Math.min(list.size(), (p - 1) * 10), Math.min(list.size(), p * 10)));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
