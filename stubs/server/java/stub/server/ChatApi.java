// The server stand-in's chat and group endpoints: groups (made by the app after the chat
// SDK made them; public ones free, private ones paid for with a group card in diamonds), members,
// join requests, inviting friends, owner handover, and red packets paid from the balance and taken
// by others. Friends are the users who follow each other.
package stub.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;

/**
 * Holds one server's chat groups and red packets: register builds a ChatApi, files it where of()
 * finds it, and wraps every handler to run synchronized on the server. Groups are keyed by chat
 * id, and isIn checks the owner as well as the members. A group card adds its hours to the later
 * of now and the current expiry: a 24-hour card on a group with 2 hours left leaves 26. Search and
 * friend lists come 10 a page. Both packet types share one id sequence, and a packet's whole money
 * moves from the sender's now_money to the taker's.
 */
final class ChatApi {

    private static final int PAGE = 10;

    /** A group as the server keeps it; members are everyone but the owner. */
    static final class Group {
        int id;
        String emchatId;
        String name;
        String logo = "";
        String about = "";
        String announcement = "";
        Object ownerUid;
        final List<Object> members = new ArrayList<Object>();
        final Map<Object, String> applicants = new LinkedHashMap<Object, String>(); // an applicant's uid: when it applied
        List<String> album = new ArrayList<String>();
        long expireAt; // 0: a public group, never runs out

        boolean isIn(Object uid) {
            return ownerUid.equals(uid) || members.contains(uid);
        }
    }

    /** A red packet: one sender, num takers at most. */
    static final class Gift {
        int id;
        int type; // 0 normal, 1 video
        Object senderUid;
        String title;
        BigDecimal money;
        int num = 1;
        String addTime;
        final List<Map<String, Object>> takers = new ArrayList<Map<String, Object>>();
    }

    final StubServer s;
    final Map<String, Group> groups = new LinkedHashMap<String, Group>(); // by chat id
    final List<Gift> gifts = new ArrayList<Gift>();
    private int nextGroupId = 1;

    private static final Map<StubServer, ChatApi> BY_SERVER = new java.util.WeakHashMap<StubServer, ChatApi>();

    private ChatApi(StubServer s) {
        this.s = s;
    }

    /** The groups' keeper of this server, for the areas that read its groups. */
    static ChatApi of(StubServer s) {
        return BY_SERVER.get(s);
    }

    static void register(StubServer s) {
        ChatApi api = new ChatApi(s);
        BY_SERVER.put(s, api);
        Object[][] routes = {
                {"/api/GroupApi/groupList", (StubServer.Handler) api::groupList},
                {"/api/GroupApi/addGroup", (StubServer.Handler) api::addGroup},
                {"/api/GroupApi/groupCardList", (StubServer.Handler) r -> StubServer.ok("获取成功", s.data.get("group_cards"))},
                {"/api/GroupApi/renewalFee", (StubServer.Handler) api::renewalFee},
                {"/api/GroupApi/groupInfo", (StubServer.Handler) api::groupInfo},
                {"/api/GroupApi/groupMembersList", (StubServer.Handler) api::groupMembersList},
                {"/api/GroupApi/getGroupInfo", (StubServer.Handler) api::getGroupInfo},
                {"/api/ChatApi/applyJoinGroup", (StubServer.Handler) api::applyJoinGroup},
                {"/api/ChatApi/findGroupList", (StubServer.Handler) api::findGroupList},
                {"/api/GroupApi/exitGroup", (StubServer.Handler) api::exitGroup},
                {"/api/GroupApi/dissolutionGroup", (StubServer.Handler) api::dissolutionGroup},
                {"/api/GroupApi/saveGroupInfo", (StubServer.Handler) api::saveGroupInfo},
                {"/api/GroupApi/getFriendsList", (StubServer.Handler) api::getFriendsList},
                {"/api/GroupApi/inviteFriends", (StubServer.Handler) api::inviteFriends},
                {"/api/GroupApi/kickGroupMembers", (StubServer.Handler) api::kickGroupMembers},
                {"/api/GroupApi/replaceGroupUid", (StubServer.Handler) api::replaceGroupUid},
                {"/api/ChatApi/userInfoByEmchat", (StubServer.Handler) api::userInfoByEmchat},
                {"/api/ChatApi/getGiftParameter", (StubServer.Handler) r -> StubServer.ok("获取成功", s.data.get("video_gift_presets"))},
                {"/api/ChatApi/addOrdinaryGift", (StubServer.Handler) r -> api.addGift(r, 0)},
                {"/api/ChatApi/addVideoGift", (StubServer.Handler) r -> api.addGift(r, 1)},
                {"/api/ChatApi/giftChildList", (StubServer.Handler) r -> api.giftDetail(r, 0)},
                {"/api/ChatApi/videoGiftChildList", (StubServer.Handler) r -> api.giftDetail(r, 1)},
                {"/api/ChatApi/clickGift", (StubServer.Handler) r -> api.takeGift(r, 0)},
                {"/api/ChatApi/clickVideoGift", (StubServer.Handler) r -> api.takeGift(r, 1)},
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

    // ---- helpers (called with the server's lock held) ----------------------------------------

    Map<String, Object> byUid(Object uid) {
        for (Map<String, Object> u : s.users.values()) {
            if (String.valueOf(u.get("uid")).equals(String.valueOf(uid))) return u;
        }
        return null;
    }

    Map<String, Object> byEmchat(String name) {
        for (Map<String, Object> u : s.users.values()) {
            if (name.equals(u.get("emchat_username"))) return u;
        }
        return null;
    }

    /** A user as the member lists show one. */
    Map<String, Object> member(Object uid) {
        Map<String, Object> u = byUid(uid);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("uid", u.get("uid"));
        m.put("avatar", u.get("avatar"));
        m.put("nickname", u.get("nickname"));
        m.put("sex", u.get("sex"));
        m.put("age", u.get("age"));
        m.put("online_status", Integer.parseInt(String.valueOf(u.get("online_status"))));
        m.put("signature", u.get("signature") == null ? "" : u.get("signature"));
        m.put("emchat_username", u.get("emchat_username"));
        return m;
    }

    /** The user's friends: those who follow the user and whom the user follows (the follows of UserApi/attentionUser). */
    List<Object> friends(Map<String, Object> u) {
        List<Object> friends = new ArrayList<Object>();
        for (Map<String, Object> o : s.users.values()) {
            if (MineListsApi.follows(u).contains(o.get("uid")) && MineListsApi.follows(o).contains(u.get("uid"))) friends.add(o.get("uid"));
        }
        return friends;
    }

    static List<Object> uids(String commaList) {
        List<Object> uids = new ArrayList<Object>();
        for (String id : commaList.split(",")) {
            if (!id.trim().isEmpty()) uids.add(Integer.parseInt(id.trim()));
        }
        return uids;
    }

    JsonElement card(String cardId) {
        for (JsonElement card : s.data.getAsJsonArray("group_cards")) {
            if (card.getAsJsonObject().get("card_id").getAsString().equals(cardId)) return card;
        }
        return null;
    }

    /** Pays a group card from the user's diamonds; null when paid, else the refusal. */
    StubServer.Reply payCard(Map<String, Object> u, JsonElement card, Group g) {
        int price = card.getAsJsonObject().get("diamond_price").getAsInt();
        int diamonds = ((Number) u.get("diamond_amount")).intValue();
        if (diamonds < price) return StubServer.fail("剩余可用钻石数量不足,请充值");
        u.put("diamond_amount", diamonds - price);
        long hours = card.getAsJsonObject().get("time").getAsLong();
        g.expireAt = Math.max(System.currentTimeMillis(), g.expireAt) + hours * 3600000L;
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // ---- groups --------------------------------------------------------------------------------

    StubServer.Reply groupList(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Group g : groups.values()) {
            if (!g.isIn(u.get("uid"))) continue;
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("group_id", g.id);
            row.put("is_invalid", g.expireAt != 0 && g.expireAt < System.currentTimeMillis() ? 1 : 0);
            row.put("group_name", g.name);
            row.put("group_logo", g.logo);
            row.put("group_emchat_id", g.emchatId);
            list.add(row);
        }
        return StubServer.ok("获取成功", list);
    }

    StubServer.Reply addGroup(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        if (r.get("group_name").isEmpty() || r.get("group_emchat_id").isEmpty()) return StubServer.fail("请填写群名称");
        if (groups.containsKey(r.get("group_emchat_id"))) return StubServer.fail("群聊已存在");
        Group g = new Group();
        g.emchatId = r.get("group_emchat_id");
        g.name = r.get("group_name");
        g.logo = r.get("group_logo");
        g.about = r.get("group_about");
        g.ownerUid = u.get("uid");
        if (!r.get("card_id").isEmpty()) {
            JsonElement card = card(r.get("card_id"));
            if (card == null) return StubServer.fail("请选择群卡");
            StubServer.Reply refused = payCard(u, card, g);
            if (refused != null) return refused;
        }
        for (Object uid : uids(r.get("group_members"))) {
            if (!g.isIn(uid) && byUid(uid) != null) g.members.add(uid);
        }
        g.id = nextGroupId++;
        groups.put(g.emchatId, g);
        return StubServer.ok("创建成功", null);
    }

    StubServer.Reply renewalFee(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        Group g = groups.get(r.get("group_emchat_id"));
        if (g == null) return StubServer.fail("群聊不存在");
        JsonElement card = card(r.get("card_id"));
        if (card == null) return StubServer.fail("请选择群卡");
        StubServer.Reply refused = payCard(u, card, g);
        return refused != null ? refused : StubServer.ok("续费成功", null);
    }

    StubServer.Reply groupInfo(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        Group g = groups.get(r.get("group_emchat_id"));
        if (g == null) return StubServer.fail("群聊不存在");
        List<Object> everyone = new ArrayList<Object>(g.members);
        everyone.add(g.ownerUid);
        int online = 0;
        for (Object uid : everyone) {
            if ("1".equals(String.valueOf(byUid(uid).get("online_status")))) online++;
        }
        Object me = u == null ? null : u.get("uid");
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("group_id", g.id);
        d.put("group_emchat_id", g.emchatId);
        d.put("group_logo", g.logo);
        d.put("group_name", g.name);
        d.put("group_about", g.about);
        d.put("group_announcement", g.announcement);
        d.put("online_members", online);
        d.put("total_members", everyone.size());
        d.put("is_member", g.ownerUid.equals(me) ? 2 : g.members.contains(me) ? 1 : 0);
        d.put("have_newapply", g.applicants.isEmpty() ? 0 : 1);
        d.put("group_album", g.album);
        return StubServer.ok("获取成功", d);
    }

    StubServer.Reply groupMembersList(Req r) {
        Group g = groups.get(r.get("group_emchat_id"));
        if (g == null) return StubServer.fail("群聊不存在");
        List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
        for (Object uid : g.members) members.add(member(uid));
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("group_create_user", member(g.ownerUid));
        d.put("group_members", members);
        return StubServer.ok("获取成功", d);
    }

    /** The group's members, owner included, with uids as text, and the owner's uid. */
    StubServer.Reply getGroupInfo(Req r) {
        if (s.loggedIn(r) == null) return StubServer.NOT_LOGGED_IN;
        Group g = groups.get(r.get("group_emchat_id"));
        if (g == null) return StubServer.fail("群聊不存在");
        List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
        List<Object> everyone = new ArrayList<Object>(g.members);
        everyone.add(0, g.ownerUid);
        for (Object uid : everyone) {
            Map<String, Object> m = member(uid);
            m.put("uid", String.valueOf(uid));
            members.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("group_members", members);
        d.put("group_create_user_id", g.ownerUid);
        return StubServer.ok("获取成功", d);
    }

    /** Groups whose name holds the keywords, or whose id they are (the home tab's search). */
    StubServer.Reply findGroupList(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        String k = r.get("keywords");
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Group g : groups.values()) {
            if (!k.isEmpty() && (g.name.contains(k) || String.valueOf(g.id).equals(k))) found.add(row(g, u));
        }
        int p = r.get("p").isEmpty() ? 1 : Integer.parseInt(r.get("p"));
        int from = Math.min((p - 1) * PAGE, found.size());
        return StubServer.ok("获取成功", found.subList(from, Math.min(from + PAGE, found.size())));
    }

    /** A group as the search and the groups tab list it, seen by u (may be null). */
    Map<String, Object> row(Group g, Map<String, Object> u) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("group_id", g.id);
        row.put("group_name", g.name);
        row.put("is_member", u != null && g.isIn(u.get("uid")) ? 1 : 0);
        row.put("group_logo", g.logo);
        row.put("member_nums", g.members.size() + 1);
        row.put("group_about", g.about);
        row.put("group_emchat_id", g.emchatId);
        return row;
    }

    StubServer.Reply applyJoinGroup(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        for (Group g : groups.values()) {
            if (!String.valueOf(g.id).equals(r.get("group_id"))) continue;
            if (g.isIn(u.get("uid"))) return StubServer.fail("你已是群成员");
            g.applicants.putIfAbsent(u.get("uid"), now());
            return StubServer.ok("申请已提交，请等待群主审核", null);
        }
        return StubServer.fail("群聊不存在");
    }

    StubServer.Reply exitGroup(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        Group g = groups.get(r.get("group_emchat_id"));
        if (g == null || !g.members.contains(u.get("uid"))) {
            return StubServer.fail(g != null && g.ownerUid.equals(u.get("uid")) ? "群主不能退出群聊" : "你不是群成员");
        }
        g.members.remove(u.get("uid"));
        return StubServer.ok("已退出群聊", null);
    }

    /** The group named by the request when the user owns it; else null. */
    Group owned(Req r, Map<String, Object> u) {
        Group g = groups.get(r.get("group_emchat_id"));
        return g != null && g.ownerUid.equals(u.get("uid")) ? g : null;
    }

    StubServer.Reply dissolutionGroup(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        Group g = owned(r, u);
        if (g == null) return StubServer.fail("只有群主可以解散群聊");
        groups.remove(g.emchatId);
        return StubServer.ok("群聊已解散", null);
    }

    StubServer.Reply saveGroupInfo(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        Group g = owned(r, u);
        if (g == null) return StubServer.fail("只有群主可以修改群资料");
        if (!r.get("group_name").isEmpty()) g.name = r.get("group_name");
        if (!r.get("group_about").isEmpty()) g.about = r.get("group_about");
        if (!r.get("group_announcement").isEmpty()) g.announcement = r.get("group_announcement");
        if (!r.get("group_logo").isEmpty()) g.logo = r.get("group_logo");
        if (!r.get("group_album").isEmpty()) g.album = new ArrayList<String>(Arrays.asList(r.get("group_album").split("\\|")));
        return StubServer.ok("保存成功", null);
    }

    /** My friends not yet in the group, 10 a page. */
    StubServer.Reply getFriendsList(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        Group g = groups.get(r.get("group_emchat_id"));
        List<Map<String, Object>> candidates = new ArrayList<Map<String, Object>>();
        for (Object uid : friends(u)) {
            if (g == null || !g.isIn(uid)) {
                Map<String, Object> m = member(uid);
                m.put("ischecked", false);
                candidates.add(m);
            }
        }
        int p = r.get("p").isEmpty() ? 1 : Integer.parseInt(r.get("p"));
        int from = Math.min((p - 1) * PAGE, candidates.size());
        return StubServer.ok("获取成功", candidates.subList(from, Math.min(from + PAGE, candidates.size())));
    }

    StubServer.Reply inviteFriends(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        Group g = groups.get(r.get("group_emchat_id"));
        if (g == null || !g.isIn(u.get("uid"))) return StubServer.fail("你不是群成员");
        for (Object uid : uids(r.get("friend_ids"))) {
            if (!friends(u).contains(uid)) return StubServer.fail("只能邀请好友");
        }
        for (Object uid : uids(r.get("friend_ids"))) {
            if (!g.isIn(uid)) g.members.add(uid);
        }
        return StubServer.ok("邀请成功", null);
    }

    StubServer.Reply kickGroupMembers(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        Group g = owned(r, u);
        if (g == null) return StubServer.fail("只有群主可以移除成员");
        g.members.removeAll(uids(r.get("member_ids")));
        return StubServer.ok("移除成功", null);
    }

    StubServer.Reply replaceGroupUid(Req r) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        Group g = owned(r, u);
        Map<String, Object> next = byEmchat(r.get("emchat_username"));
        if (g == null) return StubServer.fail("只有群主可以转让群");
        if (next == null || !g.members.contains(next.get("uid"))) return StubServer.fail("新群主必须是群成员");
        g.members.remove(next.get("uid"));
        g.members.add(0, g.ownerUid);
        g.ownerUid = next.get("uid");
        return StubServer.ok("转让成功", null);
    }

    StubServer.Reply userInfoByEmchat(Req r) {
        Map<String, Object> u = byEmchat(r.get("emchat_username"));
        if (u == null) return StubServer.fail("用户不存在");
        Map<String, Object> info = StubServer.userInfo(u);
        info.put("signature", u.get("signature") == null ? "" : u.get("signature"));
        info.put("level_num", u.get("level_num") == null ? 0 : u.get("level_num"));
        return StubServer.ok("获取成功", info);
    }

    // ---- red packets ---------------------------------------------------------------------------

    StubServer.Reply addGift(Req r, int type) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        String money = r.get("money");
        if (type == 1 && !r.get("id").isEmpty()) {
            for (JsonElement preset : s.data.getAsJsonArray("video_gift_presets")) {
                if (preset.getAsJsonObject().get("id").getAsString().equals(r.get("id"))) {
                    money = preset.getAsJsonObject().get("price").getAsString();
                }
            }
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(money);
        } catch (NumberFormatException e) {
            return StubServer.fail("请输入金额");
        }
        if (amount.signum() <= 0) return StubServer.fail("金额必须大于0");
        BigDecimal balance = new BigDecimal(String.valueOf(u.get("now_money")));
        if (balance.compareTo(amount) < 0) return StubServer.fail("余额不足");
        u.put("now_money", balance.subtract(amount).setScale(2).toPlainString());
        Gift gift = new Gift();
        gift.id = gifts.size() + 1;
        gift.type = type;
        gift.senderUid = u.get("uid");
        gift.title = r.get("title");
        gift.money = amount;
        gift.addTime = now();
        gifts.add(gift);
        return StubServer.ok("发送成功", String.valueOf(gift.id));
    }

    Gift gift(Req r, int type) {
        for (Gift gift : gifts) {
            if (String.valueOf(gift.id).equals(r.get("gift_id")) && gift.type == type) return gift;
        }
        return null;
    }

    StubServer.Reply giftDetail(Req r, int type) {
        Gift gift = gift(r, type);
        if (gift == null) return StubServer.fail("红包不存在");
        Map<String, Object> sender = byUid(gift.senderUid);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("id", gift.id);
        d.put("uid", gift.senderUid);
        d.put("type", gift.type);
        d.put("avatar", sender.get("avatar"));
        d.put("nickname", sender.get("nickname"));
        d.put("gift_title", gift.title);
        d.put("gift_money", gift.money.toPlainString());
        d.put("gift_num", String.valueOf(gift.num));
        d.put("yes_get_gift", gift.takers.size());
        d.put("no_get_gift", gift.num - gift.takers.size());
        d.put("is_over", gift.takers.size() >= gift.num ? 1 : 0);
        d.put("add_time", gift.addTime);
        d.put("child", gift.takers);
        return StubServer.ok("获取成功", d);
    }

    /** The taker gets the packet's money (one taker a packet). */
    StubServer.Reply takeGift(Req r, int type) {
        Map<String, Object> u = s.loggedIn(r);
        if (u == null) return StubServer.NOT_LOGGED_IN;
        Gift gift = gift(r, type);
        if (gift == null) return StubServer.fail("红包不存在");
        if (gift.senderUid.equals(u.get("uid"))) return StubServer.fail("不能领取自己的红包");
        for (Map<String, Object> taker : gift.takers) {
            if (taker.get("uid").equals(u.get("uid"))) return StubServer.fail("你已领取过该红包");
        }
        if (gift.takers.size() >= gift.num) return StubServer.fail("红包已被领完");
        BigDecimal share = gift.money;
        u.put("now_money", new BigDecimal(String.valueOf(u.get("now_money"))).add(share).setScale(2).toPlainString());
        Map<String, Object> taker = new LinkedHashMap<String, Object>();
        taker.put("id", gift.takers.size() + 1);
        taker.put("uid", u.get("uid"));
        taker.put("gift_money", share.toPlainString());
        taker.put("add_time", now());
        taker.put("avatar", u.get("avatar"));
        taker.put("nickname", u.get("nickname"));
        gift.takers.add(taker);
        return StubServer.ok("领取成功", share.toPlainString());
    }
}
