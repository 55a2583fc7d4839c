// Stand-in for the app's REST server (not the real one): the find tab's endpoints: the
// square of dynamics with their likes, comments and replies, reports, the real-gift shop and its
// orders, the task fee and paid tasks, nearby people, the swipe cards, news (their list) with
// rewards and comments (their bodies served as pages), the world broadcast and the gift notices,
// the video feed and the video details.
// Posts live in their author's user map: "dynamics" and "videos" (as the profile endpoints read
// them), tasks in "tasks", gifts given in "gifts" (from_uid/to_uid), broadcasts in "broadcasts".
// The demo posts, broadcasts and news of data.json "find" belong to PeopleApi's demo users (their
// "posts" are added to those users' lists at start).
// Likes, comments, hidden posts, reports, orders, news and card choices live here, in memory.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class FindApi {

    /** The instance the last started server registered, for tests to read its state. */
    public static volatile FindApi last;

    private static final Gson GSON = new Gson();
    private static final int PAGE = 10;

    private final StubServer s;
    private final Map<String, Object> d;
    private final Map<Integer, Map<Integer, String>> likes = new HashMap<Integer, Map<Integer, String>>();   // post -> uid -> time
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<String, List<Map<String, Object>>>(); // "d<id>"/"n<id>"
    private final Map<Integer, Set<Integer>> hidden = new HashMap<Integer, Set<Integer>>();  // uid -> posts not wanted
    private final Map<Integer, Set<Integer>> liked = new HashMap<Integer, Set<Integer>>();   // uid -> cards liked
    private final Map<String, Map<String, Object>> previews = new HashMap<String, Map<String, Object>>(); // orderKey -> preview
    public final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
    private int nextId = 70001;

    private FindApi(StubServer s) {
        this.s = s;
        this.d = map(s.data.get("find"));
    }

    static void register(StubServer s) {
        FindApi a = new FindApi(s);
        a.seed();
        last = a;
        String[][] paths = {
            {"DynamicApi/dynamicList", "feed"}, {"DynamicApi/getDynamicInfo", "info"}, {"DynamicApi/getVideoInfo", "videoInfo"},
            {"DynamicApi/getCommentList", "comments"}, {"DynamicApi/getLikeList", "likeList"}, {"DynamicApi/dynamicLike", "like"},
            {"DynamicApi/addCommentDynamic", "comment"}, {"DynamicApi/replyComment", "reply"}, {"DynamicApi/commentLike", "commentLike"},
            {"DynamicApi/getReplyList", "replies"}, {"DynamicApi/notInterested", "notInterested"}, {"DynamicApi/delDynamic", "delete"},
            {"DynamicApi/addDynamic", "publish"}, {"UserApi/userReport", "report"}, {"UserApi/open_task", "openTask"},
            {"RealGiftApi/giftCategoryList", "categories"}, {"RealGiftApi/giftProductList", "products"},
            {"OrderApi/confirmOrder", "confirmOrder"}, {"OrderApi/createOrder", "createOrder"}, {"OrderApi/payOrder", "payOrder"},
            {"TaskApi/task_type", "taskTypes"}, {"TaskApi/add_task", "addTask"}, {"TaskApi/task_edit", "editTask"},
            {"NearbyApi/nearbyList", "nearby"}, {"PointApi/pointUserList", "cards"}, {"PointApi/likeUser", "likeUser"},
            {"PointApi/dislikeUser", "dislikeUser"}, {"NewsApi/getNewsList", "newsList"}, {"NewsApi/getNewsInfo", "newsInfo"}, {"NewsApi/getNewsRewardList", "rewards"},
            {"NewsApi/getNewsCommentList", "newsComments"}, {"NewsApi/addCommentNews", "newsComment"},
            {"NewsApi/replyComment", "newsReply"}, {"NewsApi/newsRewardGift", "reward"}, {"NewsApi/addNews", "addNews"},
            {"GiftApi/getRewardGiftList", "rewardGifts"}, {"GiftApi/getMYGiftList", "backpack"},
            {"BulletinApi/worldBroadcastList", "broadcasts"}, {"BulletinApi/carouselBroadcastList", "broadcasts"},
            {"BulletinApi/rewardNoticeList", "notices"}, {"UserApi/myCricle", "circle"}, {"UserApi/userLikeVideo", "likedVideos"},
            {"DynamicApi/dynamicDislike", "unlike"}, {"DynamicApi/getVideoList", "videoFeed"}, {"DynamicApi/getVideoList_att", "followedVideos"}};
        for (String[] p : paths) {
            java.lang.reflect.Method m;
            try {
                m = FindApi.class.getDeclaredMethod(p[1], Req.class);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
            s.routes.put("/api/" + p[0], r -> { synchronized (s) { return (StubServer.Reply) m.invoke(a, r); } });
        }
        s.routes.put("/news/", r -> { synchronized (s) { return a.newsPage(r); } });
    }

    // ---- plumbing ---------------------------------------------------------------------------

    private static StubServer.Reply ok(Object data) { return StubServer.ok("获取成功", data); }

    private static int num(Object v) {
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return (int) Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int from = (Math.max(1, num(r.get("p"))) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static Map<String, Object> map(JsonElement e) {
        return whole(GSON.<Map<String, Object>>fromJson(e, new TypeToken<LinkedHashMap<String, Object>>() { }.getType()));
    }

    /** Whole numbers of data.json as Integer, as the app's beans read them. */
    @SuppressWarnings("unchecked")
    private static <T> T whole(T o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return (T) Integer.valueOf(((Double) o).intValue());
        if (o instanceof Map) for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) e.setValue(whole(e.getValue()));
        if (o instanceof List) ((List<Object>) o).replaceAll(FindApi::whole);
        return o;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Map<String, Object> owner, String key) {
        Object l = owner.get(key);
        if (!(l instanceof List)) owner.put(key, l = new ArrayList<Map<String, Object>>());
        return (List<Map<String, Object>>) l;
    }

    private List<Map<String, Object>> catalogue(String key) {
        return rows(d, key);
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : keys) m.put(k, from.get(k));
        return m;
    }

    private static Map<String, Object> find(List<Map<String, Object>> l, String key, Object v) {
        for (Map<String, Object> m : l) if (num(m.get(key)) == num(v) && !String.valueOf(v).isEmpty()) return m;
        return null;
    }

    private Map<String, Object> byUid(Object uid) {
        for (Map<String, Object> u : s.users.values()) if (num(u.get("uid")) == num(uid)) return u;
        return null;
    }

    private static int uid(Map<String, Object> u) {
        return u == null ? 0 : num(u.get("uid"));
    }

    private static Map<String, Object> person(Map<String, Object> u) {
        return pick(u, "uid", "avatar", "nickname", "sex", "age", "level", "emchat_username");
    }

    /** The distance from the requesting device (lat, lng) to the user, "" when either is unknown. */
    private static String distance(Map<String, Object> u, Req r) {
        if (u.get("lat") == null || r.get("lat").isEmpty()) return "";
        double lat1 = Math.toRadians(num100(r.get("lat"))), lat2 = Math.toRadians(num100(u.get("lat")));
        double dLng = Math.toRadians(num100(u.get("lng")) - num100(r.get("lng")));
        double km = 6371 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        return String.format(Locale.ROOT, "%.1fkm", km);
    }

    /** A row's distance in km; an unknown one sorts last. */
    private static double km(Map<String, Object> row) {
        String d = String.valueOf(row.get("distance"));
        return d.isEmpty() ? Double.MAX_VALUE : num100(d.replace("km", ""));
    }

    private static double num100(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private int newId() {
        return nextId++;
    }

    /** The demo posts and broadcasts, added to their (demo) authors' lists. */
    private void seed() {
        for (Map<String, Object> p : catalogue("posts")) {
            Map<String, Object> u = byUid(p.get("uid"));
            if (u == null) continue;
            for (String list : new String[]{"dynamics", "videos", "broadcasts"}) rows(u, list).addAll(rows(p, list));
        }
        for (Map<String, Object> n : catalogue("news")) news.add(new LinkedHashMap<String, Object>(n));
        // The home tab's catalogue videos (data "home_videos") join their authors' videos too.
        if (s.data.has("home_videos")) for (JsonElement e : s.data.getAsJsonArray("home_videos")) {
            Map<String, Object> v = map(e);
            Map<String, Object> u = byUid(v.get("uid"));
            if (u != null) rows(u, "videos").add(v);
        }
    }

    // ---- posts ------------------------------------------------------------------------------

    /** A dynamic or a video, with its author. */
    private static final class Post {
        final Map<String, Object> author;
        final Map<String, Object> row;
        final boolean video;

        Post(Map<String, Object> author, Map<String, Object> row, boolean video) {
            this.author = author;
            this.row = row;
            this.video = video;
        }

        int id() { return num(row.get("id")); }
    }

    /** Every post, newest first. */
    private List<Post> posts() {
        List<Post> all = new ArrayList<Post>();
        for (Map<String, Object> u : s.users.values()) {
            for (Map<String, Object> p : rows(u, "dynamics")) all.add(new Post(u, p, false));
            for (Map<String, Object> p : rows(u, "videos")) all.add(new Post(u, p, true));
        }
        all.sort((a, b) -> Integer.compare(b.id(), a.id()));
        return all;
    }

    private Post post(Object id) {
        for (Post p : posts()) if (p.id() == num(id)) return p;
        return null;
    }

    private Map<Integer, String> likesOf(int post) {
        return likes.computeIfAbsent(post, k -> new LinkedHashMap<Integer, String>());
    }

    private List<Map<String, Object>> commentsOf(String key) {
        return comments.computeIfAbsent(key, k -> new ArrayList<Map<String, Object>>());
    }

    @SuppressWarnings("unchecked")
    private static List<String> images(Object img) {
        if (img instanceof List) return (List<String>) img;
        return img == null || String.valueOf(img).isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Collections.singletonList(String.valueOf(img)));
    }

    /** A post as the app's beans read it; dynamic_img is a list for the square, a cover for a video. */
    private Map<String, Object> view(Post p, Map<String, Object> me, Req r, boolean asVideo) {
        Map<String, Object> m = new LinkedHashMap<String, Object>(p.row);
        m.putAll(person(p.author));
        List<String> img = images(p.row.get("dynamic_img"));
        m.put("dynamic_type", p.video ? 3 : img.isEmpty() ? 1 : 2);
        m.put("dynamic_img", asVideo ? (img.isEmpty() ? "" : img.get(0)) : img);
        m.put("like_num", num(p.row.get("like_num")) + likesOf(p.id()).size());
        m.put("comments_num", num(p.row.get("comments_num")) + commentsOf("d" + p.id()).size());
        m.put("view_num", num(p.row.get("view_num")));
        m.put("is_like", likesOf(p.id()).containsKey(uid(me)) ? 1 : 0);
        List<Object> savers = MineListsApi.savers(p.row);
        m.put("collection_num", savers.size());
        m.put("is_collection", me != null && savers.contains(me.get("uid")) ? 1 : 0);
        m.put("is_attention", me != null && follows(me).contains(uid(p.author)) ? 1 : 0);
        m.put("time", p.row.get("add_time") == null ? "" : p.row.get("add_time"));
        m.put("distance", distance(p.author, r));
        m.put("online_status", num(p.author.get("online_status")));
        return m;
    }

    /** The uids the user follows, whichever area's follow list holds them. */
    private static Set<Integer> follows(Map<String, Object> me) {
        Set<Integer> out = new HashSet<Integer>();
        for (String k : new String[]{"follows", "following"}) {
            Object l = me.get(k);
            if (l instanceof Iterable) for (Object o : (Iterable<?>) l) out.add(num(o));
        }
        return out;
    }

    /** Sex "" any, else 1/2; ages within min_age..max_age when sent; city when sent. */
    private static boolean matches(Map<String, Object> u, Req r) {
        if (!r.get("sex").isEmpty() && num(u.get("sex")) != num(r.get("sex"))) return false;
        if (!r.get("min_age").isEmpty() && num(u.get("age")) < num(r.get("min_age"))) return false;
        if (!r.get("max_age").isEmpty() && num(u.get("age")) > num(r.get("max_age"))) return false;
        return r.get("city").isEmpty() || r.get("city").equals(String.valueOf(u.get("city")));
    }

    // ---- the square -------------------------------------------------------------------------

    StubServer.Reply feed(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        boolean followed = r.get("type").equals("2");
        if (followed && me == null) return StubServer.NOT_LOGGED_IN;
        Set<Integer> no = hidden.getOrDefault(uid(me), new HashSet<Integer>());
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Post p : posts()) {
            if (p.video || no.contains(p.id()) || !matches(p.author, r)) continue;
            if (followed && !follows(me).contains(uid(p.author))) continue;
            out.add(view(p, me, r, false));
        }
        return ok(page(out, r));
    }

    /** The video feed (the home tab's and the find tab's grid): every video, newest first. */
    StubServer.Reply videoFeed(Req r) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Post p : posts()) if (p.video) out.add(view(p, s.loggedIn(r), r, true));
        return ok(page(out, r));
    }

    /** The follow tab's videos: those of whom the user follows, newest first. */
    StubServer.Reply followedVideos(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Post p : posts()) if (p.video && follows(me).contains(uid(p.author))) out.add(view(p, me, r, true));
        return ok(page(out, r));
    }

    StubServer.Reply info(Req r) {
        Post p = post(r.get("id"));
        if (p == null) return StubServer.fail("动态不存在");
        return ok(view(p, s.loggedIn(r), r, false));
    }

    StubServer.Reply videoInfo(Req r) {
        Post p = post(r.get("id"));
        if (p == null) return StubServer.fail("视频不存在");
        p.row.put("view_num", num(p.row.get("view_num")) + 1);
        return ok(view(p, s.loggedIn(r), r, true));
    }

    StubServer.Reply like(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        Post p = post(r.get("id"));
        if (p == null) return StubServer.fail("动态不存在");
        boolean undo = likesOf(p.id()).remove(uid(me)) != null;
        if (!undo) likesOf(p.id()).put(uid(me), now());
        if (!undo) FriendApi.notice(s, p.author, 2, p.video ? 104 : 103, me, p.id(), me.get("nickname") + "赞了你的" + (p.video ? "视频" : "动态"), (String) p.row.get("dynamic_content"), p.row);
        return StubServer.ok(undo ? "已取消点赞" : "点赞成功", null);
    }

    StubServer.Reply likeList(Req r) {
        Post p = post(r.get("id"));
        if (p == null) return StubServer.fail("动态不存在");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map.Entry<Integer, String> e : likesOf(p.id()).entrySet()) {
            Map<String, Object> row = person(byUid(e.getKey()));
            row.put("add_time", e.getValue());
            rows.add(0, row);
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("like_num", rows.size());
        out.put("like_list", page(rows, r));
        return ok(out);
    }

    StubServer.Reply notInterested(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        if (post(r.get("id")) == null) return StubServer.fail("动态不存在");
        hidden.computeIfAbsent(uid(me), k -> new HashSet<Integer>()).add(num(r.get("id")));
        return StubServer.ok("将减少此类动态推荐", null);
    }

    StubServer.Reply delete(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        for (String id : r.get("id").split(",")) {   // one id, or several ("4,9")
            Post p = post(id);
            if (p == null || p.author != me) return StubServer.fail("只能删除自己的动态");
            rows(me, p.video ? "videos" : "dynamics").remove(p.row);
        }
        return StubServer.ok("删除成功", null);
    }

    /** My circle: the posts of my friends (who follow me back) and mine. */
    StubServer.Reply circle(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Post p : posts()) {
            if (!p.video && (p.author == me || follows(me).contains(uid(p.author)) && follows(p.author).contains(uid(me)))) out.add(view(p, me, r, false));
        }
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("dynamic_nums", String.valueOf(out.size()));
        d.put("dynamic_list", page(out, r));
        return ok(d);
    }

    /** The videos I liked (my collected videos). */
    StubServer.Reply likedVideos(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Post p : posts()) if (p.video && likesOf(p.id()).containsKey(uid(me))) out.add(view(p, me, r, true));
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("video_nums", String.valueOf(out.size()));
        d.put("video_list", page(out, r));
        return ok(d);
    }

    /** Takes my likes off the videos "ids" ("5,9"). */
    StubServer.Reply unlike(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        for (String id : r.get("ids").split(",")) likesOf(num(id)).remove(uid(me));
        return StubServer.ok("取消成功", null);
    }

    /** dynamic_type 1 text, 2 pictures ('|'-joined urls), 3 a video (its url, and a cover url). */
    StubServer.Reply publish(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        int type = num(r.get("dynamic_type"));
        if (type < 1 || type > 3) return StubServer.fail("动态类型错误");
        if (r.get("dynamic_content").isEmpty()) return StubServer.fail("请输入内容");
        if (type == 2 && r.get("dynamic_img").isEmpty()) return StubServer.fail("请选择图片");
        if (type == 3 && r.get("dynamic_video_url").isEmpty()) return StubServer.fail("请选择视频");
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("id", newId());
        p.put("dynamic_content", r.get("dynamic_content"));
        p.put("dynamic_img", type == 1 ? new ArrayList<String>() : type == 3 ? (Object) r.get("dynamic_img")   // a video's cover, as the catalogue's
                : new ArrayList<String>(Arrays.asList(r.get("dynamic_img").split("\\|"))));
        p.put("dynamic_video_url", r.get("dynamic_video_url"));
        p.put("add_time", now());
        p.put("like_num", 0);
        p.put("comments_num", 0);
        p.put("view_num", 0);
        rows(me, type == 3 ? "videos" : "dynamics").add(p);
        for (Map<String, Object> u : s.users.values()) if (follows(u).contains(uid(me))) FriendApi.notice(s, u, 1, type == 3 ? 102 : 101, me, p.get("id"), "", r.get("dynamic_content"), p);
        return StubServer.ok("发布成功", null);
    }

    // ---- comments (of dynamics "d<id>" and of news "n<id>") ----------------------------------

    private Map<String, Object> commentView(Map<String, Object> c, Map<String, Object> me, Req r) {
        Map<String, Object> author = byUid(c.get("uid"));
        Map<String, Object> m = person(author);
        m.putAll(pick(c, "comment_id", "content", "add_time"));
        m.put("distance", distance(author, r));
        @SuppressWarnings("unchecked") Set<Integer> by = (Set<Integer>) c.get("likes");
        m.put("is_like", by.contains(uid(me)) ? 1 : 0);
        m.put("like_num", by.size());
        m.put("reply", replyBlock(c, null));
        return m;
    }

    private Map<String, Object> replyBlock(Map<String, Object> c, Req pageOf) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> rep : rows(c, "replies")) {
            Map<String, Object> v = new LinkedHashMap<String, Object>(rep);
            Map<String, Object> from = byUid(rep.get("from_uid")), to = byUid(rep.get("to_uid"));
            v.put("from_name", from.get("nickname"));
            v.put("from_avatar", from.get("avatar"));
            v.put("to_name", to == null ? "" : to.get("nickname"));
            out.add(v);
        }
        Map<String, Object> block = new LinkedHashMap<String, Object>();
        block.put("reply_num", out.size());
        block.put("reply_list", pageOf == null ? out : page(out, pageOf));
        return block;
    }

    private StubServer.Reply commentList(String key, Req r) {
        Map<String, Object> me = s.loggedIn(r);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : commentsOf(key)) rows.add(0, commentView(c, me, r));
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("comments_num", rows.size());
        out.put("comment_list", page(rows, r));
        return ok(out);
    }

    private StubServer.Reply addComment(String key, Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        if (r.get("content").isEmpty()) return StubServer.fail("请输入评论内容");
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("comment_id", newId());
        c.put("uid", uid(me));
        c.put("content", r.get("content"));
        c.put("add_time", now());
        c.put("likes", new HashSet<Integer>());
        c.put("replies", new ArrayList<Map<String, Object>>());
        commentsOf(key).add(c);
        Post p = key.startsWith("d") ? post(key.substring(1)) : null;
        if (p != null) FriendApi.notice(s, p.author, 3, p.video ? 106 : 105, me, p.id(), "评论了你的" + (p.video ? "视频" : "动态"), r.get("content"), p.row);
        return StubServer.ok("评论成功", null);
    }

    private Map<String, Object> comment(Object id) {
        for (List<Map<String, Object>> l : comments.values()) {
            Map<String, Object> c = find(l, "comment_id", id);
            if (c != null) return c;
        }
        return null;
    }

    /** A reply to the comment; to_uid names the user answered, none (or the comment's author) a plain reply. */
    private StubServer.Reply addReply(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        Map<String, Object> c = comment(r.get("comment_id"));
        if (c == null) return StubServer.fail("评论不存在");
        if (r.get("content").isEmpty()) return StubServer.fail("请输入回复内容");
        int to = r.get("to_uid").isEmpty() ? num(c.get("uid")) : num(r.get("to_uid"));
        if (byUid(to) == null) return StubServer.fail("用户不存在");
        Map<String, Object> rep = new LinkedHashMap<String, Object>();
        rep.put("reply_id", newId());
        rep.put("r_id", c.get("comment_id"));
        rep.put("from_uid", uid(me));
        rep.put("to_uid", to);
        rep.put("reply_type", to == num(c.get("uid")) ? 1 : 2);
        rep.put("content", r.get("content"));
        rep.put("reply_time", now());
        rows(c, "replies").add(rep);
        return StubServer.ok("回复成功", null);
    }

    StubServer.Reply comments(Req r) {
        return post(r.get("id")) == null ? StubServer.fail("动态不存在") : commentList("d" + num(r.get("id")), r);
    }

    StubServer.Reply comment(Req r) {
        return post(r.get("id")) == null ? StubServer.fail("动态不存在") : addComment("d" + num(r.get("id")), r);
    }

    StubServer.Reply reply(Req r) {
        return addReply(r);
    }

    StubServer.Reply replies(Req r) {
        Map<String, Object> c = comment(r.get("id"));
        return c == null ? StubServer.fail("评论不存在") : ok(replyBlock(c, r));
    }

    StubServer.Reply commentLike(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        Map<String, Object> c = comment(r.get("comment_id"));
        if (c == null) return StubServer.fail("评论不存在");
        @SuppressWarnings("unchecked") Set<Integer> by = (Set<Integer>) c.get("likes");
        boolean undo = by.remove(uid(me));
        if (!undo) by.add(uid(me));
        return StubServer.ok(undo ? "已取消点赞" : "点赞成功", null);
    }

    // ---- reports ----------------------------------------------------------------------------

    /** type 1 a chat, 2 a user, 3 a dynamic; reason 1..5. */
    StubServer.Reply report(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        int type = num(r.get("type")), reason = num(r.get("reason"));
        if (type < 1 || type > 3 || reason < 1 || reason > 5) return StubServer.fail("请选择举报原因");
        if (type == 3 ? post(r.get("related_id")) == null : byUid(r.get("related_id")) == null) return StubServer.fail("举报对象不存在");
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("uid", uid(me));
        row.put("type", type);
        row.put("reason", reason);
        row.put("related_id", num(r.get("related_id")));
        row.put("add_time", now());
        reports.add(row);
        return StubServer.ok("举报成功", "举报已受理，我们会在24小时内核实处理");
    }

    // ---- the real-gift shop and its orders ---------------------------------------------------

    StubServer.Reply categories(Req r) {
        return ok(catalogue("gift_categories"));
    }

    StubServer.Reply products(Req r) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : catalogue("products")) {
            if (!r.get("cate_id").isEmpty() && num(p.get("cate_id")) != num(r.get("cate_id"))) continue;
            if (!String.valueOf(p.get("pro_name")).contains(r.get("keywords"))) continue;
            out.add(p);
        }
        return ok(page(out, r));
    }

    /** The preview of one product sent to a user: the spec's price when spce_key names one. */
    StubServer.Reply confirmOrder(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        Map<String, Object> p = find(catalogue("products"), "pro_id", r.get("pro_id"));
        if (p == null) return StubServer.fail("商品不存在");
        Map<String, Object> to = byUid(r.get("uid"));
        if (to == null) return StubServer.fail("收礼用户不存在");
        Object price = p.get("price");
        if (!r.get("spce_key").isEmpty()) {
            Map<String, Object> spec = null;
            for (Map<String, Object> v : rows(p, "productValue")) if (r.get("spce_key").equals(v.get("unique"))) spec = v;
            if (spec == null) return StubServer.fail("规格不存在");
            price = spec.get("price");
        }
        Map<String, Object> user = pick(to, "uid", "nickname", "level", "avatar");
        user.put("recharge_amount", 0);
        user.put("charm_amount", 0);
        user.put("is_credit", 0);
        user.put("is_contract", 0);
        Map<String, Object> cart = pick(p, "pro_id", "pro_name", "pro_img");
        cart.put("cart_num", 1);
        cart.put("price", price);
        Map<String, Object> total = new LinkedHashMap<String, Object>();
        total.put("totalPrice", price);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("user_info", user);
        out.put("cart_info", Collections.singletonList(cart));
        out.put("priceGroup", total);
        out.put("orderKey", "K" + newId());
        Map<String, Object> preview = new LinkedHashMap<String, Object>(out);
        preview.put("from_uid", uid(me));
        preview.put("product", p);
        previews.put((String) out.get("orderKey"), preview);
        return ok(out);
    }

    StubServer.Reply createOrder(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        Map<String, Object> preview = previews.remove(r.get("orderKey"));
        if (preview == null || num(preview.get("from_uid")) != uid(me)) return StubServer.fail("订单已失效，请重新下单");
        @SuppressWarnings("unchecked") Map<String, Object> p = (Map<String, Object>) preview.get("product");
        @SuppressWarnings("unchecked") Map<String, Object> user = (Map<String, Object>) preview.get("user_info");
        @SuppressWarnings("unchecked") Map<String, Object> total = (Map<String, Object>) preview.get("priceGroup");
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("order_id", newId());
        o.put("from_uid", uid(me));
        o.put("to_uid", user.get("uid"));
        o.put("dynamic_id", r.get("dynamic_id"));
        o.put("is_anonymous", num(r.get("is_anonymous")));
        o.put("pro_id", p.get("pro_id"));
        o.put("pro_name", p.get("pro_name"));
        o.put("pay_price", String.valueOf(total.get("totalPrice")));
        o.put("paid", false);
        orders.add(o);
        return ok(pick(o, "order_id", "pay_price"));
    }

    /** A payment order for the pay SDKs: WeChat's request fields for pay_type 1, Alipay's order string for 2. */
    private static Object payment(int payType, String tradeNo, Object amount) {
        // Unlike a real payment backend, this places no order with WeChat Pay or Alipay: the app
        // id, partner id and signature are fixed placeholders, and the signature is the literal
        // "stub", so neither pay SDK can complete a real payment with what this returns.
        if (payType == 1) {
            Map<String, Object> w = new LinkedHashMap<String, Object>();
            w.put("appid", "YOUR_WECHAT_APP_ID");
            w.put("partnerid", "1900000109");
            w.put("prepayid", "wx" + tradeNo);
            w.put("packages", "Sign=WXPay");
            w.put("noncestr", tradeNo);
            w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.put("sign", "stub");
            return w;
        }
        return "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + tradeNo + "&total_amount=" + amount + "&sign=stub";
    }

    StubServer.Reply payOrder(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        Map<String, Object> o = find(orders, "order_id", r.get("order_id"));
        if (o == null || num(o.get("from_uid")) != uid(me)) return StubServer.fail("订单不存在");
        int type = num(r.get("pay_type"));
        if (type != 1 && type != 2) return StubServer.fail("请选择支付方式");
        return StubServer.ok("获取成功", payment(type, "O" + o.get("order_id"), o.get("pay_price")));
    }

    // ---- tasks ------------------------------------------------------------------------------

    StubServer.Reply openTask(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        int type = num(r.get("pay_type"));
        if (type != 1 && type != 2) return StubServer.fail("请选择支付方式");
        return StubServer.ok("获取成功", payment(type, "T" + newId(), s.data.getAsJsonObject("config").get("open_task_fee").getAsString()));
    }

    StubServer.Reply taskTypes(Req r) {
        return ok(catalogue("task_types"));
    }

    /** pay_type 3 pays from the wallet and posts the task; 1 and 2 answer the pay SDK's order. */
    StubServer.Reply addTask(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        Map<String, Object> type = find(catalogue("task_types"), "id", r.get("type"));
        if (type == null) return StubServer.fail("请选择任务类型");
        if (r.get("content").isEmpty() || r.get("task_time").isEmpty()) return StubServer.fail("请填写任务内容和时间");
        double money = num100(r.get("money"));
        if (money <= 0) return StubServer.fail("请输入任务金额");
        int pay = num(r.get("pay_type"));
        if (pay == 1 || pay == 2) return StubServer.ok("获取成功", payment(pay, "T" + newId(), r.get("money")));
        if (pay != 3) return StubServer.fail("请选择支付方式");
        double balance = num100(me.get("now_money"));
        if (balance < money) return StubServer.fail("余额不足");
        me.put("now_money", String.format(Locale.ROOT, "%.2f", balance - money));
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        t.put("id", newId());
        t.put("uid", uid(me));
        t.put("type", num(type.get("id")));
        t.put("type_name", type.get("name"));
        t.put("status", 1);
        t.put("pay_status", 1);
        t.put("pay_type", 3);
        t.put("content", r.get("content"));
        t.put("task_time", r.get("task_time"));
        t.put("money", r.get("money"));
        t.put("images", r.get("images").isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(r.get("images").split("\\|"))));
        t.put("add_time", now());
        rows(me, "tasks").add(t);
        return StubServer.ok("任务发布成功", null);
    }

    StubServer.Reply editTask(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        Map<String, Object> t = find(rows(me, "tasks"), "id", r.get("task_id"));
        if (t == null) return StubServer.fail("只能编辑自己的任务");
        Map<String, Object> type = find(catalogue("task_types"), "id", r.get("type"));
        if (type == null) return StubServer.fail("请选择任务类型");
        if (r.get("content").isEmpty() || r.get("task_time").isEmpty()) return StubServer.fail("请填写任务内容和时间");
        t.put("type", num(type.get("id")));
        t.put("type_name", type.get("name"));
        t.put("content", r.get("content"));
        t.put("task_time", r.get("task_time"));
        t.put("images", r.get("images").isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(r.get("images").split("\\|"))));
        return StubServer.ok("修改成功", null);
    }

    // ---- people -----------------------------------------------------------------------------

    /** Other users matching the filters, nearest first when the device sent a place. */
    StubServer.Reply nearby(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : s.users.values()) {
            if (u == me || !matches(u, r)) continue;
            if (r.get("is_translation").equals("1") && u.get("translator") == null) continue;
            Map<String, Object> row = person(u);
            row.put("online_status", num(u.get("online_status")) == 3 ? 0 : 1);
            row.put("distance", distance(u, r));
            out.add(row);
        }
        out.sort((a, b) -> Double.compare(km(a), km(b)));
        return ok(page(out, r));
    }

    /** Cards of the other users, page by page (the app asks for the next page at the last card). */
    StubServer.Reply cards(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : s.users.values()) {
            if (u == me) continue;
            Map<String, Object> row = person(u);
            row.put("distance", distance(u, r));
            row.put("last_time", "刚刚活跃");
            out.add(row);
        }
        return ok(page(out, r));
    }

    private StubServer.Reply choose(Req r, boolean like) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        Map<String, Object> u = byUid(r.get("uid"));
        if (u == null || u == me) return StubServer.fail("用户不存在");
        if (like) liked.computeIfAbsent(uid(me), k -> new HashSet<Integer>()).add(uid(u));
        else liked.getOrDefault(uid(me), new HashSet<Integer>()).remove(uid(u));
        boolean mutual = like && liked.getOrDefault(uid(u), new HashSet<Integer>()).contains(uid(me));
        return StubServer.ok(!like ? "已跳过" : mutual ? "你们互相喜欢啦" : "已喜欢", null);
    }

    StubServer.Reply likeUser(Req r) {
        return choose(r, true);
    }

    StubServer.Reply dislikeUser(Req r) {
        return choose(r, false);
    }

    /** Whether the user liked the card of other. */
    public boolean likes(int user, int other) {
        synchronized (s) {
            return liked.getOrDefault(user, new HashSet<Integer>()).contains(other);
        }
    }

    // ---- news -------------------------------------------------------------------------------

    /** Every author's news, newest first, as the list's rows read them. */
    StubServer.Reply newsList(Req r) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (int i = news.size() - 1; i >= 0; i--) {
            Map<String, Object> row = pick(byUid(news.get(i).get("uid")), "uid", "avatar", "nickname");
            row.putAll(pick(news.get(i), "id", "title", "add_time"));
            out.add(row);
        }
        return ok(page(out, r));
    }

    StubServer.Reply newsInfo(Req r) {
        Map<String, Object> n = find(news, "id", r.get("id"));
        if (n == null) return StubServer.fail("资讯不存在");
        Map<String, Object> out = person(byUid(n.get("uid")));
        out.putAll(pick(n, "id", "title", "add_time"));
        out.put("infoUrl", "http://server-a.example/news/" + n.get("id") + ".html");
        return ok(out);
    }

    /** The page an article's infoUrl names (/news/<id>.html): its title and body. */
    StubServer.Reply newsPage(Req r) {
        Map<String, Object> n = find(news, "id", r.path.replaceAll("\\D", ""));
        if (n == null) return StubServer.html("资讯不存在", "<p>资讯不存在</p>");
        return StubServer.html(String.valueOf(n.get("title")), "<h3>" + n.get("title") + "</h3>" + n.get("content"));
    }

    StubServer.Reply addNews(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        if (r.get("title").isEmpty()) return StubServer.fail("请输入标题");
        if (r.get("content").isEmpty()) return StubServer.fail("请填写内容");
        Map<String, Object> n = new LinkedHashMap<String, Object>();
        n.put("id", newId());
        n.put("uid", uid(me));
        n.put("title", r.get("title"));
        n.put("content", r.get("content"));
        List<String> img = new ArrayList<String>();
        for (int i = 1; i <= 3; i++) if (!r.get("img_" + i).isEmpty()) img.add(r.get("img_" + i));
        n.put("images", img);
        n.put("add_time", now());
        news.add(n);
        return StubServer.ok("发布成功", n.get("id"));
    }

    StubServer.Reply newsComments(Req r) {
        return find(news, "id", r.get("id")) == null ? StubServer.fail("资讯不存在") : commentList("n" + num(r.get("id")), r);
    }

    StubServer.Reply newsComment(Req r) {
        return find(news, "id", r.get("id")) == null ? StubServer.fail("资讯不存在") : addComment("n" + num(r.get("id")), r);
    }

    StubServer.Reply newsReply(Req r) {
        return addReply(r);
    }

    StubServer.Reply rewardGifts(Req r) {
        return ok(page(catalogue("reward_gifts"), r));
    }

    StubServer.Reply backpack(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        return ok(page(rows(me, "backpack"), r));
    }

    /** gift_type 1 buys the gift with diamonds, 2 gives it from the backpack. */
    StubServer.Reply reward(Req r) {
        Map<String, Object> me = s.loggedIn(r);
        if (me == null) return StubServer.NOT_LOGGED_IN;
        Map<String, Object> n = find(news, "id", r.get("id"));
        if (n == null) return StubServer.fail("资讯不存在");
        if (num(n.get("uid")) == uid(me)) return StubServer.fail("不能打赏自己");
        int count = num(r.get("gift_num"));
        if (count < 1) return StubServer.fail("请选择数量");
        boolean fromBackpack = r.get("gift_type").equals("2");
        Map<String, Object> g = find(fromBackpack ? rows(me, "backpack") : catalogue("reward_gifts"), "gift_id", r.get("gift_id"));
        if (g == null) return StubServer.fail("请选择礼物");
        if (fromBackpack) {
            if (num(g.get("num")) < count) return StubServer.fail("礼物数量不足");
            g.put("num", num(g.get("num")) - count);
        } else {
            int cost = num(g.get("diamond_price")) * count;
            if (num(me.get("diamond_amount")) < cost) return StubServer.fail("钻石不足，请先充值");
            me.put("diamond_amount", num(me.get("diamond_amount")) - cost);
        }
        Map<String, Object> row = pick(g, "gift_name", "gift_img");
        row.put("id", newId());
        row.put("type", 1);
        row.put("from_uid", uid(me));
        row.put("to_uid", num(n.get("uid")));
        row.put("gift_num", count);
        row.put("diamond_amount", num(g.get("diamond_price")) * count);
        row.put("news_id", n.get("id"));
        row.put("is_anonymous", num(r.get("is_anonymous")));
        row.put("add_time", now());
        rows(me, "gifts").add(row);
        return StubServer.ok("打赏成功", null);
    }

    /** Every gift given, newest first. */
    private List<Map<String, Object>> giftsGiven() {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : s.users.values()) all.addAll(rows(u, "gifts"));
        all.sort((a, b) -> String.valueOf(b.get("add_time")).compareTo(String.valueOf(a.get("add_time"))));
        return all;
    }

    StubServer.Reply rewards(Req r) {
        Map<String, Object> n = find(news, "id", r.get("id"));
        if (n == null) return StubServer.fail("资讯不存在");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : giftsGiven()) {
            if (num(g.get("news_id")) != num(n.get("id"))) continue;
            boolean anonymous = num(g.get("is_anonymous")) == 1;
            Map<String, Object> row = anonymous ? new LinkedHashMap<String, Object>() : person(byUid(g.get("from_uid")));
            if (anonymous) row.put("nickname", "匿名用户");
            row.putAll(pick(g, "gift_num", "gift_img", "is_anonymous", "add_time"));
            rows.add(row);
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("reward_num", rows.size());
        out.put("reward_list", page(rows, r));
        return ok(out);
    }

    // ---- the broadcast and the gift notices ------------------------------------------------

    StubServer.Reply broadcasts(Req r) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : s.users.values()) for (Map<String, Object> b : rows(u, "broadcasts")) {
            Map<String, Object> row = pick(u, "uid", "nickname");
            row.putAll(pick(b, "content", "type", "add_time"));
            row.put("bro_id", b.get("id"));
            out.add(row);
        }
        out.sort((a, b) -> String.valueOf(b.get("add_time")).compareTo(String.valueOf(a.get("add_time"))));
        return ok(page(out, r));
    }

    StubServer.Reply notices(Req r) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : giftsGiven()) {
            Map<String, Object> from = byUid(g.get("from_uid")), to = byUid(g.get("to_uid"));
            if (from == null || to == null) continue;
            Map<String, Object> row = pick(g, "gift_name", "gift_img", "gift_num");
            row.put("form_uid", from.get("uid"));
            row.put("form_name", num(g.get("is_anonymous")) == 1 ? "匿名用户" : from.get("nickname"));
            row.put("form_avatar", from.get("avatar"));
            row.put("to_uid", to.get("uid"));
            row.put("to_name", to.get("nickname"));
            row.put("to_avatar", to.get("avatar"));
            out.add(row);
        }
        return ok(page(out, r));
    }
}
