// Stand-in for the app's REST server (not the real one), on the JDK's com.sun.net.httpserver.
// The app reaches it through an HTTP proxy (http.proxyHost/http.proxyPort), so requests come with
// an absolute path and a Host of server-a.example or server-b.example; dispatch is on the path only.
// State lives in memory for the run; catalogue content comes from data.json next to this class.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Maps each request path to a handler, or else to the handler registered under the path's folder
 * ending in a slash, and writes that handler's Reply with HTTP 200. The reply goes out as a JSON
 * envelope of status, info and data, or as the bare bytes and content type of a Raw. If a handler
 * throws, the stack trace is printed and a status 0 reply is sent. Users are kept by mobile, and
 * issued tokens map back to those mobiles; the endpoint methods that touch them hold this
 * instance's lock. A client first asks for an SMS code, then registers with it or logs in to get
 * the token that later calls such as sign-in and status changes send. The constructor registers
 * the routes from the area classes, and start binds the loopback address with a pool of four
 * threads.
 */
public class StubServer {

    /** One endpoint: takes the parsed request, returns the reply. */
    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    /** The reply envelope {"status":..,"info":..,"data":..}. */
    static class Reply {
        final int status;
        final String info;
        final Object data;

        Reply(int status, String info, Object data) {
            this.status = status;
            this.info = info;
            this.data = data;
        }
    }

    /** A body served as it is (a web page, a picture), not in the envelope. */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static Reply ok(String info, Object data) { return new Reply(1, info, data); }

    static Reply raw(String type, byte[] body) { return ok("", new Raw(type, body)); }

    /** A web page of the app's WebViews: the title and the content the server holds for it. */
    static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        return raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static Reply fail(String info) { return new Reply(0, info, null); }

    static final Reply NOT_LOGGED_IN = new Reply(-1, "未登录", null);

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String[] INFO_FIELDS = {"uid", "token", "mobile", "nickname", "avatar", "sex", "age",
            "emchat_username", "emchat_password", "invitation_code", "pid", "now_money", "diamond_amount",
            "online_status", "sign_num", "level", "attention_nums", "fan_nums", "friend_nums", "group_nums"};

    final Map<String, Handler> routes = new HashMap<String, Handler>();
    final JsonObject data;
    final Random random = new Random();
    // In-memory state; every access holds the lock of this instance.
    final Map<String, Map<String, Object>> users = new LinkedHashMap<String, Map<String, Object>>(); // by mobile
    final Map<String, String> tokens = new HashMap<String, String>();   // token -> mobile
    final Map<String, String> smsCodes = new HashMap<String, String>(); // mobile -> last code
    private int nextUid = 10001;

    private HttpServer server;
    private ExecutorService executor;

    StubServer() {
        data = loadData();
        routes.put("/api/PublicApi/smsCode", this::smsCode);
        routes.put("/api/PublicApi/register", this::register);
        routes.put("/api/PublicApi/login", this::login);
        routes.put("/api/PublicApi/getConfigList", this::getConfigList);
        routes.put("/api/GiftApi/userSign", this::userSign);
        routes.put("/api/GiftApi/signGiftList", this::signGiftList);
        routes.put("/api/UserApi/setUserStatus", this::setUserStatus);
        // Each area registers its endpoints below its line, from a class of its own in this package.
        // accounts
        AccountApi.register(this);
        // chat and groups
        ChatApi.register(this);
        // friends, notices
        FriendApi.register(this);
        // home's people (translators, profiles, contracts): its demo users first, the boards load their gifts
        PeopleApi.register(this);
        // home
        HomeApi.register(this);
        // find
        FindApi.register(this);
        // mine: profile, settings, wallet, translation orders, my posts
        MineApi.register(this);
        // mine: follows, membership, collections, contracts, tasks, horns, visitors
        MineListsApi.register(this);
    }

    // ---- public API -------------------------------------------------------------------------

    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot bind port " + port, e);
        }
        s.executor = Executors.newFixedThreadPool(4);
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::serve);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized String lastSmsCode(String mobile) { return smsCodes.get(mobile); }

    public synchronized Map<String, Object> user(String mobile) {
        Map<String, Object> u = users.get(mobile);
        return u == null ? null : new LinkedHashMap<String, Object>(u);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer s = start(port);
        System.out.println("stub server on 127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    // ---- plumbing ---------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            Handler h = routes.get(r.path);
            if (h == null) h = routes.get(r.path.substring(0, r.path.lastIndexOf('/') + 1)); // a folder's handler ("/news/")
            reply = h == null ? fail("接口不存在") : h.handle(r);
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail("服务器错误");
        }
        Map<String, Object> env = new LinkedHashMap<String, Object>();
        env.put("status", reply.status);
        env.put("info", reply.info);
        env.put("data", reply.data);
        Raw raw = reply.data instanceof Raw ? (Raw) reply.data : null;
        byte[] body = raw != null ? raw.body : GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw != null ? raw.type : "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static JsonObject loadData() {
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        if (in == null) throw new IllegalStateException("stub server: data.json not on the classpath");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user holding the request's token, or null. Call with the lock held. */
    Map<String, Object> loggedIn(Req r) {
        String mobile = tokens.get(r.get("token"));
        return mobile == null ? null : users.get(mobile);
    }

    String newToken(Map<String, Object> u) {
        String t = randomString(32, "0123456789abcdef");
        tokens.put(t, (String) u.get("mobile"));
        u.put("token", t);
        u.put("last_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))); // the last sign-in
        return t;
    }

    String randomString(int len, String alphabet) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    /** The fields of the app's UserInfoBean; never the password. */
    static Map<String, Object> userInfo(Map<String, Object> u) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        for (String f : INFO_FIELDS) info.put(f, u.get(f));
        info.put("member_benefits", benefits(u));
        return info;
    }

    /** The member benefits the app counts down: today's greetings left (3 a day, as data.json's greet_nums). */
    static Map<String, Object> benefits(Map<String, Object> u) {
        return Collections.singletonMap("greet_nums", u.getOrDefault("greet_nums", 3));
    }

    private static boolean signedToday(Map<String, Object> u) {
        return LocalDate.now().toString().equals(u.get("last_sign_date"));
    }

    // ---- endpoints --------------------------------------------------------------------------

    synchronized Reply smsCode(Req r) {
        String mobile = r.get("mobile");
        if (mobile.isEmpty()) return fail("请输入手机号");
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(mobile, code);
        System.out.println("[stub-server] sms code for " + mobile + ": " + code);
        return ok("验证码已发送", null);
    }

    synchronized Reply register(Req r) {
        String mobile = r.get("mobile");
        if (mobile.isEmpty()) return fail("请输入手机号");
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(r.get("code"))) return fail("验证码错误");
        String password = r.get("password");
        if (password.isEmpty()) return fail("请输入密码");
        if (!password.equals(r.get("password_confirm"))) return fail("两次密码不一致");
        if (users.containsKey(mobile)) return fail("该手机号已注册");
        Map<String, Object> inviter = null;
        String invite = r.get("invitation_code");
        for (Map<String, Object> other : users.values()) {
            if (!invite.isEmpty() && invite.equalsIgnoreCase((String) other.get("invitation_code"))) inviter = other;
        }
        int uid = nextUid++;
        Map<String, Object> u = new LinkedHashMap<String, Object>();
        u.put("uid", uid);
        u.put("mobile", mobile);
        u.put("password", password);
        u.put("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.put("avatar", "");
        u.put("sex", 0);
        u.put("age", 0);
        u.put("emchat_username", "tv" + uid);
        u.put("emchat_password", randomString(12, "abcdefghijkmnpqrstuvwxyz23456789"));
        u.put("invitation_code", randomString(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"));
        u.put("pid", inviter == null ? 0 : inviter.get("uid"));
        u.put("openid", r.get("openid"));
        u.put("now_money", "0.00");
        u.put("diamond_amount", 0);
        u.put("online_status", "1");
        u.put("sign_num", "0");
        u.put("last_sign_date", "");
        u.put("level", 0);
        u.put("attention_nums", 0);
        u.put("fan_nums", 0);
        u.put("friend_nums", 0);
        u.put("group_nums", 0);
        users.put(mobile, u);
        if (inviter != null) MineListsApi.earn(this, inviter, "邀请好友", data.getAsJsonObject("mine_lists_share").get("invite_points").getAsInt());
        newToken(u);
        return ok("注册成功", userInfo(u));
    }

    synchronized Reply login(Req r) {
        Map<String, Object> u = users.get(r.get("mobile"));
        if (u == null) return fail("账号不存在");
        if (!u.get("password").equals(r.get("password"))) return fail("密码错误");
        newToken(u);
        return ok("登录成功", userInfo(u));
    }

    Reply getConfigList(Req r) {
        return ok("获取成功", data.get("config"));
    }

    synchronized Reply userSign(Req r) {
        Map<String, Object> u = loggedIn(r);
        if (u == null) return NOT_LOGGED_IN;
        if (signedToday(u)) return fail("今天已经签到过了");
        u.put("last_sign_date", LocalDate.now().toString());
        u.put("sign_num", String.valueOf(Integer.parseInt((String) u.get("sign_num")) + 1));
        return ok("签到成功", null);
    }

    synchronized Reply signGiftList(Req r) {
        Map<String, Object> u = null;
        for (Map<String, Object> other : users.values()) {
            if (String.valueOf(other.get("uid")).equals(r.get("uid"))) u = other;
        }
        if (r.get("uid").isEmpty()) u = loggedIn(r); // no uid sent: the token's user, if any
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("is_sign", u != null && signedToday(u) ? 1 : 0);
        d.put("sign_num", u == null ? 0 : Integer.parseInt((String) u.get("sign_num")));
        d.put("list", data.get("sign_gifts"));
        return ok("获取成功", d);
    }

    synchronized Reply setUserStatus(Req r) {
        Map<String, Object> u = loggedIn(r);
        if (u == null) return NOT_LOGGED_IN;
        String status = r.get("online_status");
        if (!status.equals("1") && !status.equals("2") && !status.equals("3")) return fail("状态错误");
        u.put("online_status", status);
        return ok("设置成功", null);
    }
}
