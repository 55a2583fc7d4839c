// Stand-in for the app's REST server (not the real one): friends and notices. Searching
// users and asking them to be friends (the request waits in the other user's "friend_applies";
// friends are those who follow each other, as ChatApi reads them), and reviewing the
// requests to join a group (the group's applicants, kept by ChatApi; each request gets an id here
// and keeps its outcome). Notices: the rows of a user's "notices" (MineListsApi's notificationList reads
// them by type) that likes, comments, new posts, follows and task sign-ups add through notice().
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FriendApi {

    private static final int PAGE = 10;

    final StubServer s;
    final ChatApi chat;
    /** Join requests by "group id:uid"; status 0 waiting, 1 approved, 2 refused. */
    final Map<String, Map<String, Object>> joinRequests = new LinkedHashMap<String, Map<String, Object>>();
    private int nextId = 1;

    private FriendApi(StubServer s) {
        this.s = s;
        this.chat = ChatApi.of(s);
    }

    static void register(StubServer s) {
        FriendApi api = new FriendApi(s);
        Object[][] routes = {
                {"/api/FriendApi/searchFriendList", (StubServer.Handler) api::searchFriendList},
                {"/api/FriendApi/applyAddFriend", (StubServer.Handler) api::applyAddFriend},
                {"/api/GroupApi/groupApplyList", (StubServer.Handler) api::groupApplyList},
                {"/api/GroupApi/handleApply", (StubServer.Handler) api::handleApply},
                {"/api/UserApi/task_notice", (StubServer.Handler) api::taskNotice},
        };
        for (Object[] route : routes) {
            StubServer.Handler h = (StubServer.Handler) route[1];
            s.routes.put((String) route[0], r -> {
                synchronized (s) {
                    return h.handle(r);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> u, String key) {
        return (List<Object>) u.computeIfAbsent(key, k -> new ArrayList<Object>());
    }

    static <T> List<T> page(List<T> all, Req r) {
        int p = r.get("p").isEmpty() ? 1 : Integer.parseInt(r.get("p"));
        return new ArrayList<T>(all.subList(Math.min(all.size(), (p - 1) * PAGE), Math.min(all.size(), p * PAGE)));
    }

    // ---- friends -------------------------------------------------------------------------------

    /** Users whose nickname holds the keywords, or whose phone or uid is them; never oneself. */
    StubServer.Reply searchFriendList(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        String k = r.get("keywords");
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : s.users.values()) {
            if (o == u || k.isEmpty()) continue;
            if (!String.valueOf(o.get("nickname")).contains(k) && !k.equals(o.get("mobile")) && !k.equals(String.valueOf(o.get("uid")))) continue;
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (String f : new String[]{"uid", "avatar", "nickname", "level", "emchat_username"}) row.put(f, o.get(f));
            row.put("is_credit", 0);
            row.put("is_contract", 0);
            row.put("recharge_amount", o.get("now_money"));
            row.put("charm_amount", o.get("diamond_amount"));
            row.put("friend_state", chat.friends(u).contains(o.get("uid")) ? 1
                    : list(o, "friend_applies").contains(u.get("uid")) ? 2 : 3);
            found.add(row);
        }
        return StubServer.ok("获取成功", page(found, r));
    }

    StubServer.Reply applyAddFriend(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        Map<String, Object> o = chat.byUid(r.get("uid"));
        if (o == null || o == u) return StubServer.fail("用户不存在");
        if (chat.friends(u).contains(o.get("uid"))) return StubServer.fail("你们已经是好友了");
        if (list(o, "friend_applies").contains(u.get("uid"))) return StubServer.fail("已申请，请等待对方同意");
        list(o, "friend_applies").add(u.get("uid"));
        return StubServer.ok("好友申请已发送", null);
    }

    // ---- requests to join a group --------------------------------------------------------------

    /** The group with this id when the user owns it; else null. */
    ChatApi.Group owned(Map<String, Object> u, String groupId) {
        for (ChatApi.Group g : chat.groups.values()) {
            if (String.valueOf(g.id).equals(groupId) && g.ownerUid.equals(u.get("uid"))) return g;
        }
        return null;
    }

    /** The group's requests, the newest first: those still waiting (applicants) and those handled. */
    StubServer.Reply groupApplyList(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        ChatApi.Group g = owned(u, r.get("group_id"));
        if (g == null) return StubServer.fail("只有群主可以审核");
        for (Object uid : g.applicants.keySet()) {
            Map<String, Object> req = joinRequests.get(g.id + ":" + uid);
            if (req == null || !req.get("status").equals(0)) {
                req = new LinkedHashMap<String, Object>();
                req.put("id", nextId++);
                req.put("group_id", g.id);
                req.put("uid", uid);
                req.put("status", 0);
                req.put("add_time", g.applicants.get(uid));
                joinRequests.put(g.id + ":" + uid, req);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> req : joinRequests.values()) {
            Map<String, Object> o = chat.byUid(req.get("uid"));
            if (!req.get("group_id").equals(g.id) || o == null) continue;
            Map<String, Object> row = new LinkedHashMap<String, Object>(req);
            for (String f : new String[]{"avatar", "nickname", "level", "sex", "age", "emchat_username"}) row.put(f, o.get(f));
            row.put("level_num", o.get("level"));
            rows.add(0, row);
        }
        return StubServer.ok("获取成功", page(rows, r));
    }

    StubServer.Reply handleApply(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        for (Map<String, Object> req : joinRequests.values()) {
            if (!String.valueOf(req.get("id")).equals(r.get("apply_id"))) continue;
            ChatApi.Group g = owned(u, String.valueOf(req.get("group_id")));
            if (g == null) return StubServer.fail("只有群主可以审核");
            if (!req.get("status").equals(0)) return StubServer.fail("该申请已处理");
            boolean approve = "1".equals(r.get("status"));
            g.applicants.remove(req.get("uid"));
            if (approve && !g.members.contains(req.get("uid"))) g.members.add(req.get("uid"));
            req.put("status", approve ? 1 : 2);
            return StubServer.ok(approve ? "已同意入群申请" : "已拒绝入群申请", null);
        }
        return StubServer.fail("申请不存在");
    }

    // ---- notices ---------------------------------------------------------------------------------

    /**
     * Adds a notice from [from] to [to]'s "notices": type 1 a followed user's new post, 2 a like, 3 a
     * comment, 4 a new fan, 5 a task; [post] (may be null) gives its content and pictures.
     */
    @SuppressWarnings("unchecked")
    static void notice(StubServer s, Map<String, Object> to, int type, int notiType, Map<String, Object> from,
                       Object linkId, String text, String content, Map<String, Object> post) {
        if (to == null || to == from) return;
        Map<String, Object> n = new LinkedHashMap<String, Object>();
        for (String f : new String[]{"uid", "avatar", "nickname", "level"}) n.put(f, from.get(f));
        Object img = post == null ? null : post.get("dynamic_img");
        List<Object> imgs = img instanceof List ? (List<Object>) img : new ArrayList<Object>();
        n.put("type", type);
        n.put("noti_type", notiType);
        n.put("link_id", linkId);
        n.put("noti_conent", text);
        n.put("dynamic_content", content);
        n.put("dynamic_img_array", imgs);
        n.put("dynamic_img", img instanceof String ? img : imgs.isEmpty() ? "" : imgs.get(0));
        MineListsApi.add(s, (String) to.get("mobile"), "notices", n);
    }

    /** The task assistant's notices (type 5), the newest first. */
    StubServer.Reply taskNotice(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        List<Object> rows = new ArrayList<Object>();
        for (Object n : list(u, "notices")) if (Integer.valueOf(5).equals(((Map<?, ?>) n).get("type"))) rows.add(0, n);
        return StubServer.ok("获取成功", page(rows, r));
    }
}
