// Stand-in for the app's REST server (not the real one): the home tab's endpoints (topics,
// articles, tasks, goods, cooperation posts, rankings, user search and follows, the video feed).
// Catalogue content comes from data.json (keys home_*); what the app changes lives in memory.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class HomeApi {

    private static final int PAGE = 10;
    private static final Gson NUMBERS = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final java.lang.reflect.Type TASK = new TypeToken<LinkedHashMap<String, Object>>() {
    }.getType();

    private HomeApi() {
    }

    static void register(StubServer s) {
        List<JsonObject> topics = rows(s, "home_topics");
        List<JsonObject> posts = rows(s, "home_topic_posts");
        List<JsonObject> articles = rows(s, "home_articles");
        List<JsonObject> tasks = rows(s, "home_tasks");
        List<JsonObject> goods = rows(s, "home_goods");
        List<JsonObject> gifts = rows(s, "home_gift_records");
        List<JsonObject> demands = new ArrayList<JsonObject>();

        route(s, "/api/ThematicApi/indexThematicCategory", r -> StubServer.ok("获取成功",
                select(topics, t -> t.get("on_index").getAsInt() == 1, "cate_id", "title", "bg_img")));
        route(s, "/api/ThematicApi/thematicCategoryList", r -> StubServer.ok("获取成功",
                select(topics, t -> true, "cate_id", "title", "cover_img")));
        route(s, "/api/ThematicApi/thematicList", r -> {
            JsonObject topic = find(topics, "cate_id", r.get("cate_id"));
            if (topic == null) return StubServer.fail("话题不存在");
            JsonObject d = new JsonObject();
            d.add("category", fields(topic, "cate_id", "title", "cover_img"));
            d.add("list", page(select(posts, p -> same(p, "cate_id", r.get("cate_id")),
                    "thematic_id", "title", "image", "content", "read_num", "add_time"), r));
            return StubServer.ok("获取成功", d);
        });
        route(s, "/api/ThematicApi/thematicInfo", r -> read(posts, "thematic_id", r));
        route(s, "/api/ArticleApi/articleList", r -> StubServer.ok("获取成功", page(select(articles,
                a -> same(a, "cate_id", r.get("cate_id")), "article_id", "title", "image", "source", "content",
                "read_num", "add_time", "comments_num"), r)));
        route(s, "/api/ArticleApi/articleInfo", r -> read(articles, "article_id", r));

        // Tasks are the rows users posted (each user's "tasks") and the catalogue's tasks of people
        // elsewhere. Status 1 is open; a sign-up takes the task (sign_uid, status 2).
        List<Map<String, Object>> seedTasks = new ArrayList<Map<String, Object>>();
        for (JsonObject t : rows(s, "home_tasks")) seedTasks.add(NUMBERS.fromJson(t, TASK));
        // Someone's own tasks when "uid" is sent, else the open tasks, within 50 km when is_nearby is 1.
        route(s, "/api/TaskApi/task_list", r -> {
            double lat = number(r.get("lat")), lng = number(r.get("lng"));
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> t : tasks(s, seedTasks)) {
                boolean shown = r.get("uid").isEmpty()
                        ? is(t, "status", "1") && (!"1".equals(r.get("is_nearby"))
                        || km(lat, lng, number(String.valueOf(t.get("lat"))), number(String.valueOf(t.get("lng")))) <= 50)
                        : is(t, "uid", r.get("uid")) && !is(t, "status", "-9")
                        && (r.get("status").isEmpty() || r.get("status").equals("-1") || is(t, "status", r.get("status")));
                if (shown) out.add(t);
            }
            return StubServer.ok("获取成功", page(new Gson().toJsonTree(out).getAsJsonArray(), r));
        });
        route(s, "/api/TaskApi/task_signup", r -> {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            Map<String, Object> task = null;
            for (Map<String, Object> t : tasks(s, seedTasks)) if (is(t, "id", r.get("task_id"))) task = t;
            if (task == null) return StubServer.fail("任务不存在");
            if (is(task, "uid", String.valueOf(u.get("uid")))) return StubServer.fail("不能报名自己发布的任务");
            if (is(task, "sign_uid", String.valueOf(u.get("uid")))) return StubServer.fail("您已报名该任务");
            if (!is(task, "status", "1")) return StubServer.fail("该任务已有人接单");
            task.put("sign_uid", u.get("uid"));
            task.put("status", 2);
            task.put("sign_status", 2);
            FriendApi.notice(s, ChatApi.of(s).byUid(task.get("uid")), 5, 0, u, task.get("id"), u.get("nickname") + "报名了你的任务：" + task.get("content"), "", null);
            return StubServer.ok("报名成功", null);
        });

        route(s, "/api/StoreProductApi/productList", r -> StubServer.ok("获取成功",
                page(select(goods, g -> true, "pro_id", "pro_name", "pro_img", "price", "ot_price", "label"), r)));
        route(s, "/api/StoreProductApi/productInfo", r -> {
            JsonObject g = find(goods, "pro_id", r.get("pro_id"));
            return g == null ? StubServer.fail("商品不存在") : StubServer.ok("获取成功", g);
        });
        // The product page's lower half (a WebView): the product's name, price, label and pictures.
        route(s, "/api/StoreProductApi/productInfoWeb", r -> {
            JsonObject g = find(goods, "pro_id", r.get("pro_id"));
            if (g == null) return StubServer.html("商品不存在", "<p>商品不存在</p>");
            StringBuilder page = new StringBuilder("<h3>" + g.get("pro_name").getAsString() + "</h3><p>¥"
                    + g.get("price").getAsString() + " " + g.get("label").getAsString() + "</p>");
            for (JsonElement img : g.getAsJsonArray("slider_image")) page.append("<img src=\"").append(img.getAsString()).append("\" width=\"100%\">");
            return StubServer.html(g.get("pro_name").getAsString(), page.toString());
        });

        route(s, "/api/DemandApi/addDemand", r -> {
            Map<String, Object> u = s.loggedIn(r);
            if (u == null) return StubServer.NOT_LOGGED_IN;
            if (r.get("title").isEmpty() || r.get("content").isEmpty()) return StubServer.fail("请填写标题和内容");
            JsonObject d = new JsonObject();
            d.addProperty("demand_id", 601 + demands.size());
            d.addProperty("uid", (Integer) u.get("uid"));
            d.addProperty("avatar", (String) u.get("avatar"));
            d.addProperty("nickname", (String) u.get("nickname"));
            for (String f : new String[]{"title", "content", "video_url", "wx", "qq", "zalo"}) d.addProperty(f, r.get(f));
            JsonArray images = new JsonArray();
            for (String url : r.get("images").split("\\|")) if (!url.isEmpty()) images.add(url);
            d.add("images", images);
            d.addProperty("read_num", "0");
            d.addProperty("add_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            demands.add(0, d);
            return StubServer.ok("发布成功", null);
        });
        route(s, "/api/DemandApi/demandList", r -> {
            JsonArray list = page(select(demands, d -> true,
                    "demand_id", "uid", "avatar", "nickname", "title", "content", "read_num"), r);
            for (JsonElement e : list) {   // the list shows the first picture as the cover
                JsonArray images = find(demands, "demand_id", e.getAsJsonObject().get("demand_id").getAsString())
                        .getAsJsonArray("images");
                e.getAsJsonObject().addProperty("images", images.size() == 0 ? "" : images.get(0).getAsString());
            }
            return StubServer.ok("获取成功", list);
        });
        route(s, "/api/DemandApi/demandInfo", r -> read(demands, "demand_id", r));

        // type 1 today, 2 the last 30 days, 3 all time; the wealth board ranks what was given,
        // the charm board what was received (in diamonds).
        route(s, "/api/RankingApi/getFortuneList", r -> ranking(gifts, "form", "to", r));
        route(s, "/api/RankingApi/getCharmList", r -> ranking(gifts, "to", "form", r));
        route(s, "/api/RankingApi/getGiftList", r -> StubServer.ok("获取成功", page(select(gifts, g -> true,
                "form_uid", "form_avatar", "form_name", "form_level", "to_uid", "to_avatar", "to_name", "to_level",
                "gift_name", "gift_img", "gift_num", "is_anonymous"), r)));

        route(s, "/api/ChatApi/findSomeoneList", r -> {
            String k = r.get("keywords");
            Map<String, Object> me = s.loggedIn(r);
            JsonArray list = new JsonArray();
            for (Map<String, Object> u : s.users.values()) {
                if (k.isEmpty() || !(String.valueOf(u.get("uid")).equals(k) || ((String) u.get("nickname")).contains(k))) continue;
                JsonObject f = new JsonObject();
                for (String n : new String[]{"uid", "sex", "age", "level"}) f.addProperty(n, (Number) u.get(n));
                for (String n : new String[]{"avatar", "nickname", "emchat_username"}) f.addProperty(n, (String) u.get(n));
                f.addProperty("is_attention", me != null && follows(me).contains(u.get("uid")) ? 1 : 0);
                list.add(f);
            }
            return StubServer.ok("获取成功", page(list, r));
        });
        // Follows when not yet following, else unfollows; the counters of both users follow.
        route(s, "/api/UserApi/attentionUser", r -> {
            Map<String, Object> me = s.loggedIn(r);
            if (me == null) return StubServer.NOT_LOGGED_IN;
            Map<String, Object> other = null;
            for (Map<String, Object> u : s.users.values()) if (String.valueOf(u.get("uid")).equals(r.get("uid"))) other = u;
            if (other == null) return StubServer.fail("用户不存在");
            if (other == me) return StubServer.fail("不能关注自己");
            boolean follow = follows(me).add((Integer) other.get("uid"));
            if (!follow) follows(me).remove(other.get("uid"));
            me.put("attention_nums", (Integer) me.get("attention_nums") + (follow ? 1 : -1));
            other.put("fan_nums", (Integer) other.get("fan_nums") + (follow ? 1 : -1));
            return StubServer.ok(follow ? "关注成功" : "已取消关注", null);
        });

        route(s, "/api/PublicApi/system_message", r -> StubServer.ok("获取成功", s.data.get("home_video_notices")));
    }

    /** Every endpoint runs under the server's lock. */
    private static void route(StubServer s, String path, StubServer.Handler h) {
        s.routes.put(path, r -> {
            synchronized (s) {
                return h.handle(r);
            }
        });
    }

    /** The catalogue's tasks, then every task users posted. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> tasks(StubServer s, List<Map<String, Object>> seedTasks) {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(seedTasks);
        for (Map<String, Object> u : s.users.values()) {
            all.addAll((List<Map<String, Object>>) u.getOrDefault("tasks", new ArrayList<Map<String, Object>>()));
        }
        return all;
    }

    private static boolean is(Map<String, Object> row, String field, String value) {
        return String.valueOf(row.get(field)).equals(value);
    }

    /** The uids [u] follows, kept on its user record. */
    @SuppressWarnings("unchecked")
    private static Set<Integer> follows(Map<String, Object> u) {
        return (Set<Integer>) u.computeIfAbsent("follows", k -> new HashSet<Integer>());
    }

    /** One article, topic post or cooperation post; each read counts. */
    private static StubServer.Reply read(List<JsonObject> items, String key, Req r) {
        JsonObject item = find(items, key, r.get(key));
        if (item == null) return StubServer.fail("内容不存在");
        item.addProperty("read_num", String.valueOf(Integer.parseInt(item.get("read_num").getAsString()) + 1));
        return StubServer.ok("获取成功", item);
    }

    private static StubServer.Reply ranking(List<JsonObject> gifts, String side, String other, Req r) {
        int type = (int) number(r.get("type"));
        int maxDays = type == 1 ? 0 : type == 2 ? 29 : Integer.MAX_VALUE;
        Map<Integer, JsonObject> byUser = new LinkedHashMap<Integer, JsonObject>();
        for (JsonObject g : gifts) {
            int diamonds = g.get("diamond").getAsInt();
            boolean inPeriod = g.get("days_ago").getAsInt() <= maxDays;
            add(byUser, g, side, inPeriod ? diamonds : 0, diamonds, side.equals("form"));
            add(byUser, g, other, 0, diamonds, other.equals("form"));
        }
        List<JsonObject> ranked = new ArrayList<JsonObject>();
        for (JsonObject u : byUser.values()) if (u.get("period").getAsInt() > 0) ranked.add(u);
        ranked.sort(Comparator.comparingInt((JsonObject u) -> u.get("period").getAsInt()).reversed());
        String periodField = side.equals("form") ? "diamond_num" : "charm_num";
        JsonArray list = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject u = ranked.get(i);
            u.addProperty("num", i + 1);
            u.add(periodField, u.remove("period"));
            list.add(u);
        }
        return StubServer.ok("获取成功", page(list, r));
    }

    private static void add(Map<Integer, JsonObject> byUser, JsonObject g, String side, int period, int total, boolean giver) {
        JsonObject u = byUser.computeIfAbsent(g.get(side + "_uid").getAsInt(), uid -> {
            JsonObject n = new JsonObject();
            n.addProperty("uid", uid);
            n.add("nickname", g.get(side + "_name"));
            n.add("avatar", g.get(side + "_avatar"));
            n.add("level", g.get(side + "_level"));
            for (String f : new String[]{"period", "recharge_amount", "charm_amount", "diamond_num", "charm_num", "is_contract", "is_credit"}) n.addProperty(f, 0);
            return n;
        });
        u.addProperty("period", u.get("period").getAsInt() + period);
        String total_field = giver ? "recharge_amount" : "charm_amount";
        u.addProperty(total_field, u.get(total_field).getAsInt() + total);
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static List<JsonObject> rows(StubServer s, String key) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : s.data.getAsJsonArray(key)) list.add(e.getAsJsonObject().deepCopy());
        return list;
    }

    private static boolean same(JsonObject o, String field, String value) {
        return o.has(field) && o.get(field).getAsString().equals(value);
    }

    private static JsonObject find(List<JsonObject> items, String field, String value) {
        for (JsonObject o : items) if (same(o, field, value)) return o;
        return null;
    }

    private static JsonObject fields(JsonObject o, String... names) {
        JsonObject out = new JsonObject();
        for (String n : names) out.add(n, o.get(n));
        return out;
    }

    private static JsonArray select(List<JsonObject> items, Predicate<JsonObject> which, String... names) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) if (which.test(o)) out.add(fields(o, names));
        return out;
    }

    /** Page "p" (from 1) of 10. */
    private static JsonArray page(JsonArray all, Req r) {
        int p = Math.max(1, (int) number(r.get("p")));
        JsonArray out = new JsonArray();
        for (int i = (p - 1) * PAGE; i < Math.min(all.size(), p * PAGE); i++) out.add(all.get(i));
        return out;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
