/*
 * Stand-in for the app server's data: users and their tokens, SMS codes, groups with members and messages, friends and
 * friend requests, posts and likes, invitation codes, orders, red packets, products, doors, ads and settings, all in
 * memory. Records are JSON-ready maps; keys starting with '_' are internal and never sent (see pub). AppServer runs one
 * request at a time against it, so nothing here locks.
 */
package com.dalvadex.sq.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static com.dalvadex.sq.server.AppServer.Json.obj;
import static com.dalvadex.sq.server.AppServer.Json.write;

public class State {

    /** Where this server is reached; object URLs are built on it. */
    public String base = "http://127.0.0.1:" + AppServer.PORT;
    final ObjectStore objects = new ObjectStore();
    private final Random random = new Random();
    private long seq = 100000;
    private long clock;

    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** The last sign-in code issued per phone number (also printed on the console). */
    public final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    public final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> posts = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> friendRequests = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> inviteCodes = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> redpacks = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> plays = new HashMap<>();
    /** Goods that posts and orders refer to, by prodId (ProdsModel fields). */
    public final Map<String, Map<String, Object>> prods = new LinkedHashMap<>();
    /** Door locks by lId: gno, isBluetooth, isNetwork, and _mid, the post shown once opened. */
    public final Map<String, Map<String, Object>> doors = new LinkedHashMap<>();
    final Map<String, List<Map<String, Object>>> addresses = new HashMap<>();
    /** The votes each user cast, by oid, oldest first (vid, gno, title, opt, tm). */
    public final Map<String, List<Map<String, Object>>> votes = new HashMap<>();
    /** Splash ads (img, click, url, area: a country/province/city name or "ALL"). */
    public final List<Map<String, Object>> ads = new ArrayList<>();
    /** Every trace, log and push registration the app reported, with the sender's oid. */
    public final List<Map<String, Object>> logs = new ArrayList<>();
    public final Map<String, Object> config = obj(
            "versionCode", 178, "versionName", "7.5.12", "versionDesc", "", "updateLevel", "0",
            "inviteRequired", false, "wxAppKey", "gh_sq_standin", "kfTips", "客服已收到您的咨询，请稍候",
            "chargeOpts", List.of(obj("optId", "c10", "disp", "10元", "disp2", "1000金币", "amount", 10.0),
                    obj("optId", "c50", "disp", "50元", "disp2", "5000金币", "amount", 50.0)),
            "minAmt", 1.0, "minRpCnt", 1, "maxRpCnt", 100, "minPerRpAmt", 0.01, "maxPerRpAmt", 200.0,
            "maxVideoSec", 60, "maxVideoTips", "视频最长60秒", "redTips", "红包金额由发布者支付",
            "tipsBottom", "",
            // chat-input buttons per set (MsgBtnStateService's tp: "", "Biz", "PublicBiz")
            "msgBtns", obj("", List.of("tw", "video", "link", "location", "redp"), "Biz", List.of("tw", "video", "link", "prod", "bill"),
                    "PublicBiz", List.of("tw", "video", "prod")),
            "notiPrice", 9.9, "twPrice", 1.0, "viewPhonePrice", 1.0, "addFriendPrice", 5.0,
            "protocol", List.of("使用本应用即表示您同意：遵守法律法规，不发布违法、侵权或骚扰他人的内容；",
                    "您对自己发布的内容负责，我们可删除违反本协议的内容并限制相关账号；",
                    "我们仅为提供服务使用您的手机号、头像和昵称，不向第三方出售。"),
            "suggestRule", List.of("发布的图文和视频须为本人拍摄或有权发布的内容；",
                    "不得含有广告链接、联系方式、色情暴力或虚假信息；",
                    "内容审核通过后展示在推荐页，未通过的内容仅自己可见。"));
    /** The customer-service account that answers in every user's service chat. */
    public final Map<String, Object> kf;

    public State() {
        kf = newUser(null);
        kf.put("nm", "客服");
        kf.put("_anony", false);
    }

    long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    String id(String prefix) {
        return prefix + (++seq);
    }

    /** The URL of an object key in a bucket; full URLs and empty keys pass through. */
    String url(String bucket, String key) {
        if (key == null || key.isEmpty() || key.startsWith("http")) {
            return key;
        }
        int q = key.indexOf('?');
        return base + "/" + bucket + "/" + (q < 0 ? key : key.substring(0, q));
    }

    /** A copy of the record without its internal ('_') keys. */
    static Map<String, Object> pub(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        m.forEach((k, v) -> {
            if (!k.startsWith("_")) {
                out.put(k, v);
            }
        });
        return out;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Map<String, Object> m, String key) {
        return m == null ? null : (T) m.get(key);
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? null : v.toString();
    }

    static double num(Object v) {
        try {
            return v == null ? 0 : Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- users and sign-in

    /** A new account; a null phone makes an anonymous (guest) one. */
    public Map<String, Object> newUser(String phone) {
        String oid = id("u");
        String no = String.valueOf(seq);
        Map<String, Object> u = obj("uoid", oid, "nm", phone == null ? "游客" + no : "用户" + phone.substring(phone.length() - 4),
                "img", null, "bkImg", null, "mp", phone, "bno", no, "tips", null, "isUpdatedInfo", "N",
                "_anony", phone == null, "_friends", new LinkedHashSet<String>(), "_tags", new ArrayList<String>(),
                "_likesSeen", 0L, "_isRec", "N");
        users.put(oid, u);
        return u;
    }

    Map<String, Object> userByPhone(String phone) {
        for (Map<String, Object> u : users.values()) {
            if (phone.equals(u.get("mp"))) {
                return u;
            }
        }
        return null;
    }

    Map<String, Object> userByNo(String no) {
        for (Map<String, Object> u : users.values()) {
            if (no.equals(u.get("bno"))) {
                return u;
            }
        }
        return null;
    }

    /** Prints and keeps a six-digit sign-in code for phone. */
    public String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("AppServer: sign-in code for " + phone + " is " + code);
        return code;
    }

    /**
     * A fresh token pair for the user, in the shape of LoginResponse. isBindWxSq comes from the user's record ("N" until
     * set there: binding itself goes through the WeChat app).
     */
    Map<String, Object> issueTokens(Map<String, Object> u) {
        String oid = str(u, "uoid");
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(access, oid);
        refreshTokens.put(refresh, oid);
        return obj("access_token", access, "refresh_token", refresh, "token_type", Boolean.TRUE.equals(u.get("_anony")) ? "anony" : "bearer",
                "expires_in", 7200, "push_id", oid, "isBindWxSq", u.getOrDefault("isBindWxSq", "N"));
    }

    Map<String, Object> userOf(String token) {
        String oid = token == null ? null : tokens.get(token);
        return oid == null ? null : users.get(oid);
    }

    Set<String> friendsOf(String oid) {
        return get(users.get(oid), "_friends");
    }

    boolean areFriends(String a, String b) {
        Set<String> f = friendsOf(a);
        return f != null && f.contains(b);
    }

    void befriend(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    /** LoginUser fields of the user. */
    Map<String, Object> profile(Map<String, Object> u) {
        Map<String, Object> m = pub(u);
        m.put("img", url("sq-headimg", str(u, "img")));
        m.put("bkImg", url("sq-pic", str(u, "bkImg")));
        // MineFmt appends the access token to these two
        m.put("wurl", base + "/god/wallet/myWallet?access_token=");
        m.put("myOrderUrl", base + "/god/order/v2/myOrders?access_token=");
        return m;
    }

    // ---- groups and messages

    /**
     * A new group of type tp ("10" one-to-one chat, "20" group, "22" building with doors, "25" live room) with its
     * owner as first member.
     */
    public Map<String, Object> newGroup(String tp, String nm, String owner, String gno) {
        long t = now();
        Map<String, Object> g = obj("gno", gno != null ? gno : id(""), "nm", nm, "oid", owner, "tp", tp, "ico", null,
                "igsStr", null, "st", "Y", "isOffical", "N", "lt", t, "ltMsg", "", "msgOpenId", null, "ePrice", 0,
                "eTips", null, "eBtn", null, "tips", null, "creatorOnly", "N", "defaultRedDistance", 0, "maxRedCnt", 100,
                "isCheckDL", "N", "banLevel", 0, "isValid", "Y", "ads", new ArrayList<Map<String, Object>>(), "addUserStatus", "Y",
                "isSetOpen", "N", "canSkip", "N", "_memSt", new HashMap<String, Map<String, Object>>(),
                "_mems", new LinkedHashMap<String, Long>(), "_admins", new LinkedHashSet<String>(),
                "_muted", new LinkedHashSet<String>(), "_quiet", new LinkedHashSet<String>(), "_msgs", new ArrayList<Map<String, Object>>(),
                "_contacts", new ArrayList<Map<String, Object>>(), "_func", null, "_refresh", "N", "_barCode", null);
        groups.put(str(g, "gno"), g);
        if (owner != null) {
            join(g, owner);
        }
        return g;
    }

    /** What is kept of member oid in group g alone (isPassYx, isExpr); a field not kept has its default. */
    public Map<String, Object> memSt(Map<String, Object> g, String oid) {
        return State.<Map<String, Map<String, Object>>>get(g, "_memSt").computeIfAbsent(oid, k -> new HashMap<>());
    }

    Map<String, Long> mems(Map<String, Object> g) {
        return get(g, "_mems");
    }

    boolean isMember(Map<String, Object> g, String oid) {
        return g != null && mems(g).containsKey(oid);
    }

    boolean isAdmin(Map<String, Object> g, String oid) {
        return oid != null && (oid.equals(g.get("oid")) || State.<Set<String>>get(g, "_admins").contains(oid));
    }

    void join(Map<String, Object> g, String oid) {
        mems(g).putIfAbsent(oid, now());
    }

    void leave(Map<String, Object> g, String oid) {
        mems(g).remove(oid);
        State.<Set<String>>get(g, "_admins").remove(oid);
    }

    /** The one-to-one chat of two users, made on first use. */
    Map<String, Object> singleChat(String a, String b, String gno) {
        for (Map<String, Object> g : groups.values()) {
            if ("10".equals(g.get("tp")) && mems(g).size() == 2 && isMember(g, a) && isMember(g, b) && (gno == null || gno.equals(g.get("gno")))) {
                return g;
            }
        }
        Map<String, Object> g = newGroup("10", null, a, gno);
        join(g, b);
        return g;
    }

    /** The gno of the one-to-one chat of two users, or null while they have none. */
    String singleChatGno(String a, String b) {
        for (Map<String, Object> g : groups.values()) {
            if ("10".equals(g.get("tp")) && mems(g).size() == 2 && isMember(g, a) && isMember(g, b)) {
                return str(g, "gno");
            }
        }
        return null;
    }

    /** The user's chat with customer service, gno "F_8888_" + oid. */
    Map<String, Object> kfChat(String oid) {
        Map<String, Object> g = groups.get("F_8888_" + oid);
        return g != null ? g : singleChat(oid, str(kf, "uoid"), "F_8888_" + oid);
    }

    /** SyLR fields of the group as seen by member oid. */
    Map<String, Object> groupView(Map<String, Object> g, String oid) {
        Map<String, Object> v = pub(g);
        Set<String> admins = new LinkedHashSet<>();
        if (g.get("oid") != null) {
            admins.add(str(g, "oid"));
        }
        admins.addAll(get(g, "_admins"));
        if ("10".equals(g.get("tp"))) {
            for (String m : mems(g).keySet()) {
                if (!m.equals(oid) && users.containsKey(m)) {
                    v.put("nm", users.get(m).get("nm"));
                    v.put("ico", url("sq-headimg", str(users.get(m), "img")));
                }
            }
        } else {
            v.put("ico", url("sq-headimg", str(g, "ico")));
        }
        Long joined = mems(g).get(oid);
        v.put("lt", Math.max((Long) g.get("lt"), joined == null ? 0 : joined));
        v.put("pc", mems(g).size());
        v.put("pcStr", mems(g).size() + "人");
        v.put("pushSt", State.<Set<String>>get(g, "_quiet").contains(oid) ? "N" : "Y");
        v.put("grpPayAmount", g.get("ePrice"));
        v.put("ep", num(g.get("ePrice")) > 0 && !isAdmin(g, oid) ? "N" : "Y");
        v.put("isPassYx", memSt(g, oid).getOrDefault("isPassYx", "Y"));
        v.put("stOpenIds", String.join(",", admins));
        v.put("isHideNotShow", "N");
        List<Object> a = new ArrayList<>();
        for (String id : admins) {
            Map<String, Object> u = users.get(id);
            a.add(obj("oid", id, "nm", str(u, "nm"), "img", u == null ? null : url("sq-headimg", str(u, "img"))));
        }
        v.put("admins", a);
        return v;
    }

    List<Map<String, Object>> msgs(Map<String, Object> g) {
        return get(g, "_msgs");
    }

    /** Appends a message from oid of type tp (body becomes its msg JSON) and makes it the group's latest. */
    Map<String, Object> addMsg(Map<String, Object> g, String oid, String tp, Map<String, Object> body, String mark) {
        long t = now();
        Map<String, Object> u = users.get(oid);
        Map<String, Object> m = obj("gmid", id("m"), "mid", body.get("mid"), "gno", g.get("gno"), "oid", oid, "nm", str(u, "nm"),
                "img", u == null ? null : url("sq-headimg", str(u, "img")), "tp", tp, "msg", write(body), "lts", t, "glts", t, "ults", t,
                "isShow", "Y", "st", "Y", "tmpid", mark, "rank", 0, "fvr", 0);
        msgs(g).add(m);
        g.put("lt", t);
        g.put("msgOpenId", oid);
        Object tip = body.get("content") != null ? body.get("content") : body.get("notify");
        g.put("ltMsg", tip != null ? tip : "");
        return m;
    }

    Map<String, Object> findMsg(String gmid) {
        for (Map<String, Object> g : groups.values()) {
            for (Map<String, Object> m : msgs(g)) {
                if (m.get("gmid").equals(gmid)) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * A page of a group's messages in ascending time: f "O" gives the latest 20 (at most limit) before ults, or of all
     * without one; otherwise those changed after ults, oldest change first (the latest limit of all without one).
     */
    List<Map<String, Object>> page(Map<String, Object> g, String ults, String f, int limit) {
        long cursor = (long) num(ults);
        List<Map<String, Object>> out = new ArrayList<>();
        if ("O".equals(f) || cursor <= 0) {
            for (Map<String, Object> m : msgs(g)) {
                if (cursor <= 0 || (Long) m.get("lts") < cursor) {
                    out.add(m);
                }
            }
            // Older pages hold at most 20: ChatAct.dealOldData shows the 20 local rows below its cursor, then moves
            // the cursor to the page's first (oldest) row.
            int n = "O".equals(f) ? Math.min(limit, 20) : limit;
            return new ArrayList<>(out.subList(Math.max(0, out.size() - n), out.size()));
        }
        for (Map<String, Object> m : msgs(g)) {
            if ((Long) m.get("ults") > cursor) {
                out.add(m);
            }
        }
        out.sort((a, b) -> Long.compare((Long) a.get("ults"), (Long) b.get("ults")));
        out = new ArrayList<>(out.subList(0, Math.min(limit, out.size())));
        out.sort((a, b) -> Long.compare((Long) a.get("lts"), (Long) b.get("lts")));
        return out;
    }

    // ---- posts

    /** A post (picture/video share) by oid from the form fields of a publish request. */
    Map<String, Object> newPost(String oid, Map<String, String> p, String st) {
        List<Object> imgs = new ArrayList<>();
        if (p.get("igs") != null && !p.get("igs").isEmpty()) {
            for (String k : p.get("igs").split("##")) {
                imgs.add(url("sq-pic", k));
            }
        }
        List<Object> prodList = new ArrayList<>();
        if (p.get("prodIds") != null) {
            for (String id : p.get("prodIds").split("[,#]+")) {
                if (prods.containsKey(id)) {
                    prodList.add(prods.get(id));
                }
            }
        }
        String video = p.get("video");
        Map<String, String> meta = new HashMap<>();
        if (video != null && video.contains("?")) {
            AppServer.parseForm(video.substring(video.indexOf('?') + 1), meta);
        }
        Map<String, Object> ext = obj("tp", p.getOrDefault("tp", ""), "gno", p.get("gno"), "remark", p.get("remark"),
                "locateNm", p.get("locateNm"), "lat", num(p.get("lat") != null ? p.get("lat") : p.get("latr")),
                "lng", num(p.get("lng") != null ? p.get("lng") : p.get("lngr")), "adTips", p.get("adTips"), "adUrl", p.get("adUrl"),
                "totalAmt", num(p.get("amt")) / 100, "openAmt", 0.0, "isOpened", "N");
        Map<String, Object> post = obj("mid", id("t"), "gno", p.get("gno"), "oid", oid, "st", st, "txt", p.get("con"),
                "video", url("sq-audio", video), "imgs", imgs, "vc", null, "sec", (int) Math.round(num(meta.get("tm"))),
                "w", digits(meta.get("w")), "h", digits(meta.get("h")), "countDonwSec", 0, "changeSpeed", 0,
                "promotionMid", null, "prods", prodList, "ext", ext, "showRed", 0, "_likes", new LinkedHashMap<String, Long>(),
                "_tm", now());
        // The goods of a post are fetched by its promotionMid (/god/prodNew/getProds), the post's own mid.
        post.put("promotionMid", prodList.isEmpty() ? null : post.get("mid"));
        posts.put(str(post, "mid"), post);
        return post;
    }

    /** TwContentResp fields of the post as seen by viewer. */
    Map<String, Object> postView(Map<String, Object> post, String viewer) {
        Map<String, Object> v = pub(post);
        Map<String, Object> u = users.get(str(post, "oid"));
        Map<String, Long> likes = get(post, "_likes");
        v.put("uNm", str(u, "nm"));
        v.put("uHead", u == null ? null : url("sq-headimg", str(u, "img")));
        v.put("isLiked", likes.containsKey(viewer) ? "Y" : "N");
        v.put("likeCnt", String.valueOf(likes.size()));
        Map<String, Object> g = groups.get(str(post, "gno"));
        if (g != null) {
            Map<String, Object> ext = new LinkedHashMap<>(get(post, "ext"));
            ext.put("pcStr", mems(g).size() + "人");
            v.put("ext", ext);
        }
        return v;
    }

    static String digits(String s) {
        return s != null && s.matches("\\d+") ? s : null;
    }

    static boolean has(Object v) {
        return v != null && !v.toString().isEmpty();
    }

    /**
     * The FunModel body of a user-action message (tp "250") in which oid shares post: a line with a "查看" link
     * opening the post, and the post's red packet, first product, link or place for the card below it.
     */
    Map<String, Object> shareBody(Map<String, Object> post, String oid) {
        Map<String, Object> ext = get(post, "ext");
        List<Object> prods = get(post, "prods");
        String tp = "red".equals(ext.get("tp")) ? "RED" : !prods.isEmpty() ? "PROD" : has(ext.get("adTips")) ? "LINK"
                : has(ext.get("locateNm")) ? "ADDR" : null;
        String said = str(users.get(oid), "nm") + "分享了动态";
        String txt = (has(post.get("txt")) ? said + "：" + post.get("txt") : said) + " 查看";
        return obj("xwTp", tp, "xwCont", write(obj("txt", txt, "params", List.of(obj("k", "查看", "v", "查看", "url", "openUrl://" + post.get("mid"), "tp", "TW")))),
                "xwMsg", write("PROD".equals(tp) ? prods.get(0) : ext), "mid", post.get("mid"), "notify", said);
    }

    // ---- orders

    /** A new unpaid order; nothing in this server ever marks one paid. */
    public Map<String, Object> newOrder(String oid, String kind, String ref, double amount) {
        Map<String, Object> o = obj("oc", id("o"), "amount", String.format("%.2f", amount), "kind", kind, "ref", ref, "oid", oid,
                "st", "N", "tm", now());
        orders.put(str(o, "oc"), o);
        return o;
    }

    /** The user's delivery addresses (Address fields: addrId, nm, mobile, addr). */
    public List<Map<String, Object>> addrs(String oid) {
        return addresses.computeIfAbsent(oid, k -> new ArrayList<>());
    }
}
