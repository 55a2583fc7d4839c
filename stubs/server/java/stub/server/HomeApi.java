// Stand-in for the app's REST server (not the real one): the home tab's endpoints (topics,
// articles, tasks, goods and their pages, cooperation posts, rankings and the gift feed from the
// gifts users gave, user search and follows, the video feed's notices; its videos are FindApi's).
// Catalogue content comes from data.json (keys home_*); what the app changes lives in memory.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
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

        // The boards read the gifts users gave (each giver's "gifts" rows); the catalogue's records
        // join them at start, dated days_ago days back.
        for (JsonObject g : rows(s, "home_gift_records")) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (String f : new String[]{"from_uid", "to_uid", "gift_num", "diamond_amount", "is_anonymous"}) row.put(f, g.get(f).getAsInt());
            row.put("gift_name", g.get("gift_name").getAsString());
            row.put("gift_img", g.get("gift_img").getAsString());
            row.put("type", 1);
            row.put("status", 0);
            row.put("add_time", LocalDateTime.now().minusDays(g.get("days_ago").getAsInt()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            MineListsApi.add(s, (String) user(s, row.get("from_uid")).get("mobile"), "gifts", row);
        }
        // type 1 today, 2 the last 30 days, 3 all time; the wealth board ranks what was given,
        // the charm board what was received (in diamonds).
        route(s, "/api/RankingApi/getFortuneList", r -> ranking(s, "from_uid", r));
        route(s, "/api/RankingApi/getCharmList", r -> ranking(s, "to_uid", r));
        // The gifts given, newest first; an anonymous gift without its sender's name.
        route(s, "/api/RankingApi/getGiftList", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> g : gifts(s)) {
                Map<String, Object> from = user(s, g.get("from_uid")), to = user(s, g.get("to_uid"));
                if (from == null || to == null) continue;
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("form_uid", from.get("uid"));
                row.put("form_avatar", from.get("avatar"));
                row.put("form_name", is(g, "is_anonymous", "1") ? "匿名用户" : from.get("nickname"));
                row.put("form_level", from.get("level"));
                row.put("to_uid", to.get("uid"));
                row.put("to_avatar", to.get("avatar"));
                row.put("to_name", to.get("nickname"));
                row.put("to_level", to.get("level"));
                for (String f : new String[]{"gift_name", "gift_img", "gift_num", "is_anonymous"}) row.put(f, g.get(f));
                out.add(row);
            }
            return StubServer.ok("获取成功", page(new Gson().toJsonTree(out).getAsJsonArray(), r));
        });

        route(s, "/api/ChatApi/findSomeoneList", r -> {
            String k = r.get("keywords");
            Map<String, Object> me = s.loggedIn(r);
            JsonArray list = new JsonArray();
            for (Map<String, Object> u : s.users.values()) {
                if (k.isEmpty() || !(String.valueOf(u.get("uid")).equals(k) || ((String) u.get("nickname")).contains(k))) continue;
                JsonObject f = new JsonObject();
                for (String n : new String[]{"uid", "sex", "age", "level"}) f.addProperty(n, (Number) u.get(n));
                for (String n : new String[]{"avatar", "nickname", "emchat_username"}) f.addProperty(n, (String) u.get(n));
                f.addProperty("signature", String.valueOf(u.getOrDefault("signature", "")));
                f.addProperty("distance", u.get("lat") == null || r.get("lat").isEmpty() ? "" : String.format(Locale.ROOT, "%.1fkm",
                        km(number(r.get("lat")), number(r.get("lng")), ((Number) u.get("lat")).doubleValue(), ((Number) u.get("lng")).doubleValue())));
                f.addProperty("last_time", String.valueOf(u.getOrDefault("last_time", "")));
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

    /** The users who gave ("from_uid") or received ("to_uid") gifts in the period, by their diamonds. */
    private static StubServer.Reply ranking(StubServer s, String side, Req r) {
        int type = (int) number(r.get("type"));
        long maxDays = type == 1 ? 0 : type == 2 ? 29 : Long.MAX_VALUE;
        Map<Object, Integer> period = new LinkedHashMap<Object, Integer>(), given = new HashMap<Object, Integer>(), received = new HashMap<Object, Integer>();
        for (Map<String, Object> g : gifts(s)) {
            int diamonds = ((Number) g.getOrDefault("diamond_amount", 0)).intValue();
            long days = ChronoUnit.DAYS.between(LocalDate.parse(String.valueOf(g.get("add_time")).substring(0, 10)), LocalDate.now());
            if (days <= maxDays) period.merge(g.get(side), diamonds, Integer::sum);
            given.merge(g.get("from_uid"), diamonds, Integer::sum);
            received.merge(g.get("to_uid"), diamonds, Integer::sum);
        }
        List<Map.Entry<Object, Integer>> ranked = new ArrayList<Map.Entry<Object, Integer>>(period.entrySet());
        ranked.removeIf(e -> e.getValue() <= 0 || user(s, e.getKey()) == null);
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map.Entry<Object, Integer> e : ranked) {
            Map<String, Object> u = user(s, e.getKey()), row = new LinkedHashMap<String, Object>();
            for (String f : new String[]{"uid", "nickname", "avatar", "level"}) row.put(f, u.get(f));
            row.put("num", list.size() + 1);
            row.put("recharge_amount", given.getOrDefault(e.getKey(), 0));
            row.put("charm_amount", received.getOrDefault(e.getKey(), 0));
            row.put("diamond_num", side.equals("from_uid") ? e.getValue() : 0);
            row.put("charm_num", side.equals("to_uid") ? e.getValue() : 0);
            row.put("is_contract", 0);
            row.put("is_credit", 0);
            list.add(row);
        }
        return StubServer.ok("获取成功", page(new Gson().toJsonTree(list).getAsJsonArray(), r));
    }

    /** Every gift given (the givers' "gifts" rows), newest first (of one second, the last given first). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> gifts(StubServer s) {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : s.users.values()) {
            for (Map<String, Object> g : (List<Map<String, Object>>) u.getOrDefault("gifts", new ArrayList<Map<String, Object>>())) all.add(0, g);
        }
        all.sort((a, b) -> String.valueOf(b.get("add_time")).compareTo(String.valueOf(a.get("add_time"))));
        return all;
    }

    private static Map<String, Object> user(StubServer s, Object uid) {
        return ChatApi.of(s).byUid(uid);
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
