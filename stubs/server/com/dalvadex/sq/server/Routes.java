/*
 * Stand-in for the app server's endpoints: every path the app posts to, each answered from State in the JSON shape the
 * app's reply models parse. Success is error "0"; a missing access_token answers error "1000", an unknown one HTTP 401
 * (which the app treats as an ended session). Sign-in codes are printed on the console; payments stay unpaid.
 * Add an endpoint with one more put in the area method it belongs to.
 */
package com.dalvadex.sq.server;

import com.dalvadex.sq.server.AppServer.Endpoint;
import com.dalvadex.sq.server.AppServer.Status;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import javax.imageio.ImageIO;

import static com.dalvadex.sq.server.AppServer.Json.fail;
import static com.dalvadex.sq.server.AppServer.Json.obj;
import static com.dalvadex.sq.server.AppServer.Json.ok;
import static com.dalvadex.sq.server.State.get;
import static com.dalvadex.sq.server.State.num;
import static com.dalvadex.sq.server.State.pub;
import static com.dalvadex.sq.server.State.str;

final class Routes {

    private final State st;
    private final Map<String, Endpoint> r;

    private Routes(AppServer s) {
        st = s.state;
        r = s.routes;
    }

    static void register(AppServer s) {
        Routes x = new Routes(s);
        x.account();
        x.groups();
        x.liveRoom();
        x.messages();
        x.friends();
        x.posts();
        x.redPackets();
        x.orders();
        x.misc();
    }

    // ---- helpers

    /** The caller, from access_token. */
    private Map<String, Object> me(Map<String, String> p) {
        String token = p.get("access_token");
        if (token == null || token.isEmpty()) {
            throw new Status(200, fail("1000", "请先登录"));
        }
        Map<String, Object> u = st.userOf(token);
        if (u == null) {
            throw new Status(401, fail("1000", "登录已失效，请重新登录"));
        }
        return u;
    }

    private String oid(Map<String, String> p) {
        return str(me(p), "uoid");
    }

    /** The caller, who must have signed in with a phone number (not a guest). */
    private String member(Map<String, String> p) {
        Map<String, Object> u = me(p);
        if (Boolean.TRUE.equals(u.get("_anony"))) {
            throw new Status(200, fail("-2", "请先登录"));
        }
        return str(u, "uoid");
    }

    /** The group named by gno, of which oid must be a member. */
    private Map<String, Object> myGroup(Map<String, String> p, String oid) {
        Map<String, Object> g = st.groups.get(p.get("gno"));
        if (g == null || !st.isMember(g, oid)) {
            throw new Status(200, fail("-1", "您不在该群"));
        }
        return g;
    }

    private static Map<String, Object> with(Map<String, Object> reply, Map<String, Object> fields) {
        reply.putAll(fields);
        return reply;
    }

    private static String[] split(String s) {
        return s == null || s.isEmpty() ? new String[0] : s.split("##|,");
    }

    private static String date(String pattern, long ms) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    /** A small HTML page with a title and one paragraph per line. */
    private static AppServer.Page page(String title, String... lines) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(esc(title)).append("</title></head><body><h3>").append(esc(title)).append("</h3>");
        for (String l : lines) {
            b.append("<p>").append(esc(l)).append("</p>");
        }
        return new AppServer.Page(b.append("</body></html>").toString());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Map<String, Object> payment(Map<String, Object> order) {
        return ok("oc", order.get("oc"), "amount", order.get("amount"));
    }

    // ---- account: sign-in, tokens, profile

    private void account() {
        r.put("/passport/sms/code", p -> {
            String tel = p.get("tel");
            if (tel == null || !tel.matches("1\\d{10}")) {
                return fail("-2", "手机号码格式不正确");
            }
            String code = p.get("inviteCode");
            if (st.userByPhone(tel) == null && (code != null || Boolean.TRUE.equals(st.config.get("inviteRequired")))) {
                Map<String, Object> c = code == null ? null : st.inviteCodes.get(code.trim().toUpperCase());
                if (c == null || c.get("mob") != null) {
                    return fail("-99", code == null ? "请输入邀请码" : "邀请码无效");
                }
                c.put("_pending", tel);
            }
            st.issueSmsCode(tel);
            return ok();
        });
        r.put("/passport/sms/token", p -> {
            String tel = p.get("tel");
            if (tel == null || p.get("code") == null || !p.get("code").equals(st.smsCodes.get(tel))) {
                return fail("-1", "验证码错误");
            }
            st.smsCodes.remove(tel);
            Map<String, Object> u = st.userByPhone(tel);
            if (u == null) {
                u = st.newUser(tel);
                for (Map<String, Object> c : st.inviteCodes.values()) {
                    if (tel.equals(c.get("_pending")) && c.get("mob") == null) {
                        c.put("mob", tel.substring(0, 3) + "****" + tel.substring(7));
                        c.put("regTm", date("yyyy-MM-dd HH:mm", st.now()));
                        break;
                    }
                }
            }
            return with(ok(), st.issueTokens(u));
        });
        r.put("/passport/refresh/token", p -> {
            String oid = p.get("refresh_token") == null ? null : st.refreshTokens.remove(p.get("refresh_token"));
            return oid == null ? fail("-1", "登录已失效，请重新登录") : with(ok(), st.issueTokens(st.users.get(oid)));
        });
        r.put("/passport/anony/token", p -> with(ok(), st.issueTokens(st.newUser(null))));
        r.put("/base/profile/v2/gUp", p -> with(ok(), st.profile(me(p))));
        r.put("/base/profile/v2/eUp", p -> {
            Map<String, Object> u = me(p);
            if (p.get("img") == null || p.get("img").isEmpty()) {
                return fail("-1", "缺少头像");
            }
            u.put("img", p.get("img"));
            return with(ok(), st.profile(u));
        });
        r.put("/god/usr/bindPhone", p -> {
            Map<String, Object> u = me(p);
            String tel = p.get("tel");
            if (tel == null || p.get("code") == null || !p.get("code").equals(st.smsCodes.get(tel))) {
                return fail("-1", "验证码错误");
            }
            Map<String, Object> other = st.userByPhone(tel);
            if (other != null && other != u) {
                return fail("-2", "该手机号已绑定其他账号");
            }
            st.smsCodes.remove(tel);
            u.put("mp", tel);
            u.put("_anony", false);
            return ok();
        });
        r.put("/god/usr/752879", p -> {
            Map<String, Object> u = me(p);
            String nm = p.get("nm") == null ? "" : p.get("nm").trim();
            if (nm.isEmpty() || nm.length() > 16) {
                return fail("-2", nm.isEmpty() ? "昵称不能为空" : "昵称不能超过16个字");
            }
            u.put("nm", nm);
            u.put("isUpdatedInfo", "Y");
            return with(ok(), st.profile(u));
        });
        r.put("/base/profile/v2/gVer", p -> ok("code", st.config.get("versionCode"), "ver", st.config.get("versionName"),
                "desc", st.config.get("versionDesc"), "updateLevel", st.config.get("updateLevel")));
        r.put("/download/sq.apk", p -> {
            // The update gVer offers: an archive naming its version, signed by no one, so the app's signer check refuses it
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(b)) {
                z.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
                z.write((st.config.get("versionName") + " (" + st.config.get("versionCode") + ")").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return b.toByteArray();
        });
        r.put("/god/friend/612231", p -> ok("userLabels", me(p).get("_tags")));
        r.put("/god/oss/sts", p -> {
            me(p);
            return ok("AccessKeyId", "STS.standin", "AccessKeySecret", java.util.UUID.randomUUID().toString(),
                    "SecurityToken", java.util.UUID.randomUUID().toString(),
                    "Expiration", date("yyyy-MM-dd'T'HH:mm:ss'Z'", System.currentTimeMillis() + 3600_000L), "endpoint", "http://" + ObjectStore.OSS_HOST);
        });
        r.put("/god/inviteCode/genInviteCode", p -> {
            String oid = member(p);
            int unused = 0;
            for (Map<String, Object> c : st.inviteCodes.values()) {
                if (oid.equals(c.get("_oid")) && c.get("mob") == null) {
                    unused++;
                }
            }
            if (unused >= 5) {
                return fail("-2", "您还有" + unused + "个邀请码未使用");
            }
            String code = Long.toString(st.now() * 31 + unused, 36).toUpperCase();
            code = code.substring(code.length() - 8);
            st.inviteCodes.put(code, obj("code", code, "mob", null, "regTm", null, "_oid", oid));
            return ok("code", code);
        });
        r.put("/god/inviteCode/getInviteHistory", p -> {
            String oid = oid(p);
            List<Object> datas = new ArrayList<>();
            for (Map<String, Object> c : st.inviteCodes.values()) {
                if (oid.equals(c.get("_oid"))) {
                    datas.add(0, pub(c));
                }
            }
            return ok("datas", datas);
        });
    }

    // ---- groups: list, join, leave, members, payment state

    private Map<String, Object> leave(Map<String, String> p) {
        String oid = oid(p);
        Map<String, Object> g = myGroup(p, oid);
        if (oid.equals(g.get("oid")) && !"10".equals(g.get("tp"))) {
            g.put("st", "N");
            st.mems(g).clear();
        } else {
            st.leave(g, oid);
        }
        return ok();
    }

    private void groups() {
        r.put("/god/group/552995", p -> {
            String oid = oid(p);
            long lts = (long) num(p.get("lts"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> g : st.groups.values()) {
                Map<String, Object> v = "Y".equals(g.get("st")) && st.isMember(g, oid) ? st.groupView(g, oid) : null;
                if (v != null && (Long) v.get("lt") > lts) {
                    list.add(v);
                }
            }
            return ok("groups", list);
        });
        r.put("/god/group/gGpb", p -> {
            String oid = oid(p);
            return with(ok(), st.groupView(myGroup(p, oid), oid));
        });
        r.put("/god/intercom/doorsGrpGet", p -> {
            String oid = oid(p);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> g : st.groups.values()) {
                if ("22".equals(g.get("tp")) && "Y".equals(g.get("st")) && st.isMember(g, oid)) {
                    list.add(st.groupView(g, oid));
                }
            }
            return ok("groups", list);
        });
        r.put("/god/group/973538", p -> {
            String me = oid(p);
            Map<String, Object> g = st.groups.get(p.get("gno"));
            if (g == null) {
                return fail("-1", "群不存在");
            }
            if (!"Y".equals(g.get("st"))) {
                return fail("-2", "该群已解散");
            }
            String[] oids = split(p.get("oids"));
            for (String o : oids.length == 0 ? new String[]{me} : oids) {
                if (st.users.containsKey(o) && !("10".equals(g.get("tp")) && !st.isMember(g, o))) {
                    st.join(g, o);
                }
            }
            return st.isMember(g, me) ? with(ok(), st.groupView(g, me)) : fail("-1", "不能加入该群");
        });
        r.put("/god/group/331521", this::leave);
        r.put("/god/group/175288", this::leave);
        r.put("/god/group/136329", p -> {
            String me = member(p);
            Set<String> others = new java.util.LinkedHashSet<>();
            for (String o : split(p.get("oids"))) {
                if (!o.equals(me) && st.users.containsKey(o)) {
                    others.add(o);
                }
            }
            if (others.size() < 2) {
                return others.isEmpty() ? fail("-1", "用户不存在") : with(ok(), st.groupView(st.singleChat(me, others.iterator().next(), null), me));
            }
            // More than one other member: one group chat of them all, named after its members.
            List<String> names = new ArrayList<>(List.of(str(st.users.get(me), "nm")));
            for (String o : others) {
                names.add(str(st.users.get(o), "nm"));
            }
            Map<String, Object> g = st.newGroup("20", String.join("、", names), me, null);
            for (String o : others) {
                st.join(g, o);
            }
            return with(ok(), st.groupView(g, me));
        });
        r.put("/god/friend/getCtGp", p -> {
            String me = oid(p);
            return with(ok(), st.groupView(st.kfChat(me), me));
        });
        r.put("/god/friend/769175", p -> {
            String me = oid(p);
            st.logs.add(obj("tp", "device", "oid", me, "ver", p.get("ver"), "ip", p.get("ip")));
            return ok("topGnos", List.of(st.kfChat(me).get("gno")), "isRec", st.users.get(me).get("_isRec"));
        });
        r.put("/god/group/269899", p -> {
            oid(p);
            for (Map<String, Object> g : st.groups.values()) {
                if ("Y".equals(g.get("st")) && !"10".equals(g.get("tp")) && p.get("bc") != null
                        && (p.get("bc").equals(g.get("_barCode")) || p.get("bc").equals(g.get("gno")))) {
                    return ok("success", "0", "gno", g.get("gno"));
                }
            }
            return fail("-1", "无效的二维码");
        });
        r.put("/god/group/725652", p -> {
            String me = oid(p);
            Map<String, Object> g = myGroup(p, me);
            Map<String, Object> v = st.groupView(g, me);
            String feePage = st.base + "/god/group/feePage?gno=" + g.get("gno");
            return ok("nm", v.get("nm"), "adminIds", List.of(split(str(v, "stOpenIds"))), "stOpenIds", v.get("stOpenIds"),
                    "isSetOpen", g.get("isSetOpen"), "ep", v.get("ep"), "ePrice", v.get("grpPayAmount"), "eTips", g.get("eTips"), "eBtn", g.get("eBtn"),
                    "tips", g.get("tips"), "isPassYx", v.get("isPassYx"), "pcStr", v.get("pcStr"),
                    "isExpr", st.memSt(g, me).getOrDefault("isExpr", "N"), "canSkip", g.get("canSkip"), "feeUrl", feePage, "joinGroupPayUrl", feePage,
                    "reportUrl", g.get("reportUrl"), "toPayTips", g.get("toPayTips"), "toPayId", g.get("toPayId"));
        });
        r.put("/god/group/feePage", p -> {
            Map<String, Object> g = st.groups.get(p.get("gno"));
            if (g == null) {
                return page("进群费用", "群不存在");
            }
            String tips = str(g, "eTips");
            return page("进群费用", str(g, "nm"), String.format("进群费用：%.2f元", num(g.get("ePrice"))), tips == null ? "" : tips);
        });
        r.put("/god/group/956987", p -> {
            String me = oid(p);
            Map<String, Object> g = myGroup(p, me);
            if (!st.isAdmin(g, me)) {
                return fail("-1", "没有权限");
            }
            for (String o : split(p.get("oids"))) {
                if (!o.equals(g.get("oid"))) {
                    st.leave(g, o);
                }
            }
            return ok("gno", g.get("gno"), "igs", List.of(split(str(g, "igsStr"))));
        });
        r.put("/god/group/325168", p -> {
            Map<String, Object> g = myGroup(p, oid(p));
            int pn = Math.max(1, (int) num(p.get("pn")));
            List<Object> mems = new ArrayList<>();
            List<String> all = new ArrayList<>(st.mems(g).keySet());
            for (String o : all.subList(Math.min(all.size(), (pn - 1) * 20), Math.min(all.size(), pn * 20))) {
                Map<String, Object> u = st.users.get(o);
                mems.add(obj("oid", o, "nm", str(u, "nm"), "img", st.url("sq-headimg", str(u, "img")), "isAdmin", st.isAdmin(g, o) ? "Y" : "N"));
            }
            return ok("pn", pn, "total", all.size(), "mems", mems);
        });
    }

    // ---- live rooms

    private void liveRoom() {
        r.put("/god/groupLiveRoom/saveDefaultRoom", p -> {
            String me = member(p);
            String nm = p.get("nm") == null ? "" : p.get("nm").trim();
            if (nm.isEmpty()) {
                return fail("-2", "请填写群名称");
            }
            Map<String, Object> g = st.newGroup("25", nm, me, null);
            g.put("ico", p.get("ico"));
            List<String> igs = new ArrayList<>();
            for (String k : split(p.get("igs"))) {
                igs.add(st.url("sq-pic", k));
            }
            g.put("igsStr", igs.isEmpty() ? null : String.join(",", igs));
            g.put("enable", p.getOrDefault("enable", "N"));
            return with(ok(), st.groupView(g, me));
        });
        r.put("/god/groupLiveRoom/118338", p -> {
            String me = oid(p);
            Map<String, Object> g = myGroup(p, me);
            boolean muted = set(g, "_muted").contains(me);
            // A sealed room (banLevel 1 or 2) answers "-2" to everyone; admins are never sent to contact an admin.
            int ban = (int) num(g.get("banLevel"));
            Map<String, Object> v = st.groupView(g, me);
            List<String> adminIds = List.of(split(str(v, "stOpenIds")));
            return ok("error", muted || ban > 0 ? "-2" : "0", "error_description", ban > 0 ? "该群已被封" : muted ? "您已被禁言" : "", "oid", g.get("oid"),
                    "tips", g.get("tips"), "banLevel", ban, "isValid", g.get("isValid"), "defaultShareImg", v.get("ico"),
                    "isCheckDL", st.isAdmin(g, me) ? "N" : g.get("isCheckDL"),
                    "creatorOnly", g.get("creatorOnly"), "addUserStatus", g.get("addUserStatus"), "isYinLiu", "N",
                    "defaultRedDistance", g.get("defaultRedDistance"), "maxRedCnt", g.get("maxRedCnt"), "adminIds", adminIds,
                    "banUserIds", new ArrayList<>(set(g, "_muted")), "admins", v.get("admins"),
                    "adminMsgsTitle", "通知", "igsStr", g.get("igsStr"), "refreshMsg", g.get("_refresh"), "ads", "Y".equals(p.get("advert")) ? g.get("ads") : List.of(),
                    "isShowProdAd", g.getOrDefault("isShowProdAd", "N"), "prodAdStartSec", g.get("prodAdStartSec"), "prodAdSec", g.get("prodAdSec"),
                    "gpbs", g.getOrDefault("gpbs", List.of()), "gpbAdStartSec", g.get("gpbAdStartSec"), "gpbAdSec", g.get("gpbAdSec"));
        });
        r.put("/god/groupLiveRoom/msgRefreshed", p -> {
            myGroup(p, oid(p)).put("_refresh", "N");
            return ok();
        });
        r.put("/god/groupLiveRoom/noDisturb", p -> {
            String me = oid(p);
            Set<String> quiet = set(myGroup(p, me), "_quiet");
            if (!quiet.remove(me)) {
                quiet.add(me);
            }
            return ok("pushSt", quiet.contains(me) ? "N" : "Y");
        });
        r.put("/god/groupLiveRoom/getIsolationSt", p -> {
            Map<String, Object> g = myGroup(p, oid(p));
            return ok("st", set(g, "_muted").contains(p.get("oid")) ? "Y" : "N");
        });
        r.put("/god/groupLiveRoom/usrIsolation", p -> {
            String me = oid(p);
            Map<String, Object> g = myGroup(p, me);
            if (!st.isAdmin(g, me) || st.isAdmin(g, p.get("oid")) || !st.isMember(g, p.get("oid"))) {
                return fail("-1", "没有权限");
            }
            Set<String> muted = set(g, "_muted");
            if ("Y".equals(p.get("st"))) {
                muted.add(p.get("oid"));
            } else {
                muted.remove(p.get("oid"));
            }
            return ok();
        });
        r.put("/god/groupLiveRoom/getRecentUsrs", p -> {
            Map<String, Object> g = myGroup(p, oid(p));
            List<Map.Entry<String, Long>> joins = new ArrayList<>(st.mems(g).entrySet());
            joins.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<Object> names = new ArrayList<>();
            for (Map.Entry<String, Long> e : joins.subList(0, Math.min(10, joins.size()))) {
                names.add(URLEncoder.encode(String.valueOf(st.users.get(e.getKey()).get("nm")), StandardCharsets.UTF_8));
            }
            return ok("uNms", names);
        });
        r.put("/god/groupLiveRoom/256733", p -> {
            oid(p);
            List<Object> datas = new ArrayList<>();
            for (String gno : split(p.get("gnos"))) {
                Map<String, Object> g = st.groups.get(gno);
                if (g != null && "25".equals(g.get("tp")) && "Y".equals(g.get("st"))) {
                    datas.add(obj("gno", gno, "isService", "N"));
                }
            }
            return datas.isEmpty() ? fail("-1", "直播间不存在") : ok("datas", datas);
        });
        r.put("/god/groupMsg/msgBtnState", p -> {
            oid(p);
            String tp = p.getOrDefault("tp", "");
            List<String> set = State.<Map<String, List<String>>>get(st.config, "msgBtns").get(tp);
            if (set == null) {
                return fail("-1", "按钮组不存在");
            }
            List<Object> btns = new ArrayList<>();
            for (String b : set) {
                btns.add(obj("btn", b, "st", "Y"));
            }
            return ok("tp", tp, "btns", btns);
        });
        r.put("/god/groupLiveRoom/getWxAppKey", p -> ok("wxAppKey", st.config.get("wxAppKey")));
        r.put("/god/groupLiveRoom/getDianshang", p -> {
            List<Object> datas = new ArrayList<>();
            for (Map<String, Object> m : st.msgs(myGroup(p, oid(p)))) {
                if (List.of("205", "210", "211").contains(m.get("tp")) && "Y".equals(m.get("st"))) {
                    datas.add(m);
                }
            }
            return ok("datas", datas);
        });
        for (String path : new String[]{"/god/groupLiveRoom/605262", "/god/groupLiveRoom/662365", "/god/groupLiveRoom/861935",
                "/god/calc/sendLogData", "/god/calc/sendClickLog", "/god/calc/sendActLog", "/god/notifyContent/logShare",
                "/god/usr/appOn", "/god/usr/appOff", "/god/regPush/reg", "/god/rcm/logAct"}) {
            r.put(path, p -> {
                Map<String, Object> u = me(p);
                Map<String, Object> entry = obj("path", path, "oid", u.get("uoid"), "tm", st.now());
                p.forEach((k, v) -> {
                    if (!k.equals("access_token")) {
                        entry.put(k, v);
                    }
                });
                st.logs.add(entry);
                if (path.endsWith("605262")) {
                    u.put("_loc", entry);
                }
                return ok();
            });
        }
    }

    private static Set<String> set(Map<String, Object> g, String key) {
        return get(g, key);
    }

    // ---- messages

    /** Posts a message of type tp from the caller into the group named by gno. */
    private Map<String, Object> send(Map<String, String> p, String tp, Map<String, Object> body) {
        String me = member(p);
        return with(ok(), st.addMsg(speakable(p, me), me, tp, body, p.get("mark")));
    }

    /** The group named by gno, where oid may post. */
    private Map<String, Object> speakable(Map<String, String> p, String oid) {
        Map<String, Object> g = myGroup(p, oid);
        if (!"Y".equals(g.get("st"))) {
            throw new Status(200, fail("-1", "该群已解散"));
        }
        if (!st.isAdmin(g, oid) && (set(g, "_muted").contains(oid) || "Y".equals(g.get("creatorOnly")))) {
            throw new Status(200, fail("-2", "您已被禁言"));
        }
        return g;
    }

    private void messages() {
        Endpoint page = p -> {
            Map<String, Object> g = myGroup(p, oid(p));
            return ok("msgs", st.page(g, p.get("ults"), p.get("f"), Math.max(1, (int) num(p.getOrDefault("limit", "100")))));
        };
        for (String path : new String[]{"/god/groupMsg/263213", "/god/groupMsg/ggmd", "/god/groupMsg/ggmsq", "/god/groupMsg/getGroupMsgKm"}) {
            r.put(path, page);
        }
        r.put("/god/groupMsg/gNmsg", p -> {
            String me = oid(p);
            List<Object> msgs = new ArrayList<>();
            for (Map<String, Object> g : st.groups.values()) {
                List<Map<String, Object>> all = st.msgs(g);
                if (st.isMember(g, me) && !all.isEmpty()) {
                    msgs.add(all.get(all.size() - 1));
                }
            }
            return ok("msgs", msgs);
        });
        r.put("/god/groupMsg/adminGroupMsgGet", p -> {
            Map<String, Object> g = myGroup(p, oid(p));
            List<Object> msgs = new ArrayList<>();
            for (Map<String, Object> m : st.msgs(g)) {
                if ("Y".equals(m.get("st")) && st.isAdmin(g, str(m, "oid"))) {
                    msgs.add(m);
                }
            }
            return ok("msgs", msgs);
        });
        r.put("/god/groupMsg/133865", p -> p.get("text") == null || p.get("text").isEmpty() ? fail("-1", "消息不能为空")
                : send(p, "80", obj("content", p.get("text"), "aoid", p.get("aoid"))));
        r.put("/god/groupMsg/933913", p -> send(p, "190", obj("audio", st.url("sq-audio", p.get("audio")), "sec", (int) num(p.get("sec")))));
        r.put("/god/groupMsg/977177", p -> send(p, "110", obj("img", st.url("sq-pic", p.get("img")), "isEmoji", "N")));
        r.put("/god/groupMsg/691126", p -> send(p, "230", obj("video", st.url("sq-audio", p.get("video")), "pic", st.url("sq-pic", p.get("pic")))));
        r.put("/god/groupMsg/756656", p -> {
            String me = member(p);
            if (p.get("gno") != null) {
                speakable(p, me);
            }
            Map<String, Object> post = st.newPost(me, p, "Y");
            return p.get("gno") == null ? ok("mid", post.get("mid")) : send(p, "250", st.shareBody(post, me));
        });
        r.put("/god/groupMsg/526091", p -> {
            Map<String, Object> post = st.posts.get(p.get("mid"));
            return post == null || !("Y".equals(post.get("st")) || oid(p).equals(post.get("oid"))) ? fail("-1", "内容不存在")
                    : send(p, "250", st.shareBody(post, oid(p)));
        });
        r.put("/god/groupMsg/796931", p -> {
            String me = member(p);
            Map<String, Object> from = st.groups.get(p.get("fGno"));
            if (from == null || !"Y".equals(from.get("st"))) {
                return fail("-1", "群不存在");
            }
            Map<String, String> to = new LinkedHashMap<>(p);
            to.put("gno", p.get("tGno"));
            Map<String, Object> v = st.groupView(from, me);
            return send(to, "70", obj("gno", from.get("gno"), "nm", v.get("nm"), "ico", v.get("ico"), "img", v.get("ico"), "isPublic", "N"));
        });
        r.put("/god/groupMsg/779563", p -> {
            String me = oid(p);
            Map<String, Object> m = st.findMsg(p.get("gmid"));
            if (m == null || !(me.equals(m.get("oid")) || st.isAdmin(st.groups.get(str(m, "gno")), me))) {
                return fail("-1", "没有权限");
            }
            m.put("st", "N");
            m.put("ults", st.now());
            return ok();
        });
        r.put("/god/groupMsg/saveFunc", p -> {
            Map<String, Object> post = st.posts.get(p.get("relId"));
            return post == null || !"Y".equals(post.get("st")) ? fail("-1", "活动不存在") : send(p, "250", st.shareBody(post, oid(p)));
        });
        r.put("/god/groupMsg/saveServRec", p -> {
            double yuan = num(p.get("amt")) / 100;
            return yuan < 0.01 ? fail("-1", "请输入收款金额")
                    : send(p, "240", obj("recId", st.id("rec"), "amt", String.format("%.2f", yuan), "st", "N", "rmk", p.get("rmk"), "notify", "[付款单]"));
        });
        r.put("/god/groupMsg/toMs", p -> {
            oid(p);
            return fail("-1", "活动已结束");
        });
        r.put("/god/groupMsg/sendKfTips", p -> {
            Map<String, Object> g = st.kfChat(oid(p));
            st.addMsg(g, str(st.kf, "uoid"), "80", obj("content", st.config.get("kfTips")), null);
            return ok("gno", g.get("gno"));
        });
        r.put("/god/groupMsg/sendKfOrder", p -> {
            String me = oid(p);
            Map<String, Object> about = st.groups.get(p.get("gno"));
            Map<String, Object> g = st.kfChat(me);
            String nm = about == null ? p.get("gno") : String.valueOf(st.groupView(about, me).get("nm"));
            st.addMsg(g, me, "80", obj("content", "咨询群：" + nm), null);
            return ok("gno", g.get("gno"));
        });
        r.put("/god/groupMsg/092631", p -> {
            Map<String, Object> u = me(p);
            long seen = (Long) u.get("_likesSeen");
            long latest = seen;
            int cnt = 0;
            String head = null;
            for (Map<String, Object> post : st.posts.values()) {
                if (!post.get("oid").equals(u.get("uoid"))) {
                    continue;
                }
                for (Map.Entry<String, Long> like : State.<Map<String, Long>>get(post, "_likes").entrySet()) {
                    if (like.getValue() > seen && !like.getKey().equals(u.get("uoid"))) {
                        cnt++;
                        if (like.getValue() > latest) {
                            latest = like.getValue();
                            head = st.url("sq-headimg", str(st.users.get(like.getKey()), "img"));
                        }
                    }
                }
            }
            return ok("cnt", String.valueOf(cnt), "head", head == null ? "" : head);
        });
        // The replies (others' likes) to the caller's posts, newest first; TripShareCommentFmt reads them, which marks
        // them seen, so the count above leaves them out from then on.
        r.put("/god/groupMsg/getReplyMsgs", p -> {
            Map<String, Object> u = me(p);
            long seen = (Long) u.get("_likesSeen");
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Map<String, Object> post : st.posts.values()) {
                for (Map.Entry<String, Long> like : State.<Map<String, Long>>get(post, "_likes").entrySet()) {
                    Map<String, Object> by = st.users.get(like.getKey());
                    if (u.get("uoid").equals(post.get("oid")) && by != u) {
                        replies.add(obj("oid", like.getKey(), "nm", str(by, "nm"), "head", st.url("sq-headimg", str(by, "img")),
                                "mid", post.get("mid"), "con", post.get("txt"), "txt", "赞了你的动态", "lts", like.getValue(),
                                "isNew", like.getValue() > seen ? "Y" : "N"));
                        u.put("_likesSeen", Math.max((Long) u.get("_likesSeen"), like.getValue()));
                    }
                }
            }
            replies.sort((a, b) -> Long.compare((Long) b.get("lts"), (Long) a.get("lts")));
            return ok("replies", replies);
        });
    }

    // ---- friends

    /** MyFriend fields of user u as seen by me. */
    private Map<String, Object> friendView(Map<String, Object> u, String me) {
        String oid = str(u, "uoid");
        boolean friend = st.areFriends(me, oid) || oid.equals(me);
        List<Object> imgs = new ArrayList<>();
        for (Map<String, Object> post : st.posts.values()) {
            if (oid.equals(post.get("oid")) && imgs.size() < 4) {
                imgs.addAll(State.<List<Object>>get(post, "imgs").subList(0, Math.min(4 - imgs.size(), State.<List<Object>>get(post, "imgs").size())));
            }
        }
        boolean owner = false;
        for (Map<String, Object> g : st.groups.values()) {
            owner |= oid.equals(g.get("oid")) && "25".equals(g.get("tp")) && "Y".equals(g.get("st"));
        }
        return ok("oid", oid, "nm", u.get("nm"), "img", st.url("sq-headimg", str(u, "img")), "tel", friend ? u.get("mp") : null,
                "no", u.get("bno"), "intr", u.get("tips"), "isf", friend ? "Y" : "N", "isAdmin", owner ? "Y" : "N",
                "isViewAll", "Y", "canForceAddFriend", "N", "imgs", imgs, "note", notes(me).get(oid));
    }

    /** The remarks user oid gave friends, by friend oid. */
    @SuppressWarnings("unchecked")
    private Map<String, String> notes(String oid) {
        return (Map<String, String>) st.users.get(oid).computeIfAbsent("_notes", k -> new LinkedHashMap<String, String>());
    }

    /** PhoneContact fields of a recommended user. */
    private Map<String, Object> recommend(Map<String, Object> u, String ds, int isDel) {
        return obj("oid", u.get("uoid"), "nm", u.get("nm"), "img", st.url("sq-headimg", str(u, "img")), "tel", u.get("mp"), "no", u.get("bno"),
                "ds", ds, "isDel", isDel, "dType", 0);
    }

    private Map<String, Object> request(Map<String, String> p, String to) {
        String me = oid(p);
        Map<String, Object> q = st.friendRequests.get(p.get("reqid"));
        if (q == null || !me.equals(q.get("_to"))) {
            throw new Status(200, fail("-1", "请求不存在"));
        }
        q.put("st", to);
        if ("Y".equals(to)) {
            st.befriend(me, str(q, "oid"));
        }
        return ok();
    }

    private void friends() {
        r.put("/god/friend/806971", p -> {
            String me = oid(p);
            Map<String, Object> u = p.get("oid") != null ? st.users.get(p.get("oid"))
                    : p.get("tel") != null ? st.userByPhone(p.get("tel")) : p.get("no") != null ? st.userByNo(p.get("no")) : null;
            // "-1" is the app's server-error code for this lookup; it has no not-found message of its own
            return u == null || u == st.kf ? fail("-2", "用户不存在") : friendView(u, me);
        });
        r.put("/god/friend/761208", p -> {
            String me = oid(p);
            List<Object> friends = new ArrayList<>();
            for (String f : st.friendsOf(me)) {
                Map<String, Object> u = st.users.get(f);
                friends.add(obj("oid", f, "gno", st.singleChatGno(me, f), "nm", u.get("nm"), "note", notes(me).get(f), "img", st.url("sq-headimg", str(u, "img")),
                        "tel", u.get("mp"), "no", u.get("bno")));
            }
            List<Object> reqs = new ArrayList<>();
            for (Map<String, Object> q : st.friendRequests.values()) {
                if (me.equals(q.get("_to")) && "W".equals(q.get("st"))) {
                    reqs.add(obj("rid", q.get("rid"), "oid", q.get("oid"), "nm", q.get("nm"), "img", q.get("img"), "tel", q.get("tel"), "no", q.get("no"),
                            "ds", q.get("ds"), "st", q.get("st")));
                }
            }
            return ok("friends", friends, "reqs", reqs);
        });
        r.put("/god/friend/addFriend", p -> {
            String me = member(p);
            String to = p.get("fid");
            if (to == null || to.equals(me) || !st.users.containsKey(to)) {
                return fail("-1", "用户不存在");
            }
            if (st.areFriends(me, to)) {
                return fail("-1", "你们已经是好友");
            }
            Map<String, Object> u = st.users.get(me);
            String rid = st.id("r");
            // st: "W" waiting, then "Y" accepted or "N" rejected, the values NewFriendAct gives a request
            st.friendRequests.put(rid, obj("rid", rid, "oid", me, "nm", u.get("nm"), "name", u.get("nm"),
                    "img", st.url("sq-headimg", str(u, "img")), "tel", null, "no", u.get("bno"), "ds", p.get("remark"), "st", "W",
                    "isDel", 0, "dType", 0, "_to", to));
            return ok("rid", rid);
        });
        r.put("/god/friend/a/658911", p -> {
            // Recommends phone users who share a group with the caller and are not yet friends; one recommended before who no
            // longer fits comes once more with isDel 1, so the app drops it (the app keys them by tel).
            String me = oid(p);
            @SuppressWarnings("unchecked")
            Set<String> before = (Set<String>) st.users.get(me).computeIfAbsent("_recommended", k -> new java.util.LinkedHashSet<String>());
            Map<String, String> now = new LinkedHashMap<>();
            for (Map<String, Object> g : st.groups.values()) {
                for (String o : !"10".equals(g.get("tp")) && "Y".equals(g.get("st")) && st.isMember(g, me) ? st.mems(g).keySet() : Set.<String>of()) {
                    if (!o.equals(me) && st.users.get(o).get("mp") != null && !st.areFriends(me, o)) {
                        now.putIfAbsent(o, "同在群：" + st.groupView(g, me).get("nm"));
                    }
                }
            }
            List<Object> list = new ArrayList<>();
            before.removeAll(now.keySet());
            for (String o : before) {
                list.add(recommend(st.users.get(o), null, 1));
            }
            now.forEach((o, ds) -> list.add(recommend(st.users.get(o), ds, 0)));
            before.clear();
            before.addAll(now.keySet());
            return ok("matchFriends", list);
        });
        r.put("/god/friend/saveNote", p -> {
            String me = oid(p);
            if (!st.areFriends(me, p.get("oid"))) {
                return fail("-1", "不是好友");
            }
            String note = p.getOrDefault("note", "").trim();
            if (note.isEmpty()) {
                notes(me).remove(p.get("oid"));
            } else {
                notes(me).put(p.get("oid"), note);
            }
            return ok();
        });
        r.put("/god/friend/967258", p -> request(p, "Y"));
        r.put("/god/friend/732339", p -> request(p, "N"));
        r.put("/god/friend/652266", p -> {
            String me = oid(p);
            if (!st.areFriends(me, p.get("oid"))) {
                return fail("-1", "不是好友");
            }
            st.friendsOf(me).remove(p.get("oid"));
            st.friendsOf(p.get("oid")).remove(me);
            return ok();
        });
        Endpoint force = p -> {
            String me = member(p);
            String to = p.get("fid") != null ? p.get("fid") : p.get("addOpenId");
            if (to == null || to.equals(me) || !st.users.containsKey(to)) {
                return fail("-1", "用户不存在");
            }
            st.befriend(me, to);
            return ok();
        };
        r.put("/god/friend/forceAddFriend", force);
        r.put("/god/friend/gpbAddDKUser", force);
        r.put("/god/usr/scanUsrQrCode", p -> {
            String me = oid(p);
            String to = p.get("targetOid");
            if (to == null || !st.users.containsKey(to)) {
                return fail("-1", "用户不存在");
            }
            return ok("vGno", to.equals(me) ? null : st.singleChatGno(me, to));
        });
    }

    // ---- posts, products, activities, doors

    private Map<String, Object> post(Map<String, String> p, String oid) {
        Map<String, Object> post = st.posts.get(p.get("mid"));
        if (post == null || !("Y".equals(post.get("st")) || oid.equals(post.get("oid")))) {
            throw new Status(200, fail("-1", "内容不存在"));
        }
        return post;
    }

    private void posts() {
        r.put("/god/notifyContent/getTwContent", p -> {
            String me = oid(p);
            return with(ok(), st.postView(post(p, me), me));
        });
        r.put("/god/notifyContent/getExt", p -> with(ok(), get(post(p, oid(p)), "ext")));
        r.put("/god/rcm/getRcmList", p -> {
            String me = oid(p);
            List<Object> datas = new ArrayList<>();
            for (Map<String, Object> post : st.posts.values()) {
                if ("Y".equals(post.get("st")) || "R".equals(post.get("st")) && me.equals(post.get("oid"))) {
                    datas.add(0, st.postView(post, me));
                }
            }
            return ok("datas", datas);
        });
        r.put("/god/notifyContent/updateFv", p -> {
            String me = member(p);
            Map<String, Long> likes = get(post(p, me), "_likes");
            likes.putIfAbsent(me, st.now());
            return ok("likeCnt", String.valueOf(likes.size()));
        });
        r.put("/god/notifyContent/checkUrl", p -> {
            try {
                URI u = new URI(p.getOrDefault("url", "").trim());
                if (("http".equals(u.getScheme()) || "https".equals(u.getScheme())) && u.getHost() != null) {
                    return ok();
                }
            } catch (Exception ignored) {
                // answered below
            }
            return fail("-1", "链接无效");
        });
        r.put("/god/suggest/pubSuggest", p -> {
            String me = member(p);
            Map<String, Object> post = st.newPost(me, p, "R");
            if (p.get("amt") != null && p.get("pc") != null) {
                Map<String, Object> rp = draft(me, p);
                if (!"0".equals(rp.get("error"))) {
                    st.posts.remove(post.get("mid"));
                    return rp;
                }
                Map<String, Object> ext = get(post, "ext");
                ext.put("tp", "red");
                ext.put("rpId", rp.get("rpId"));
            }
            return ok("mid", post.get("mid"));
        });
        r.put("/god/prodNew/getAviableProdsByOid", p -> {
            oid(p);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> prod : st.prods.values()) {
                if (!"N".equals(prod.get("st"))) {
                    list.add(prod);
                }
            }
            return ok("prods", list);
        });
        r.put("/god/prodNew/getProds", p -> {
            Map<String, Object> post = st.posts.get(p.get("mid"));
            return ok("prods", post == null ? List.of() : post.get("prods"));
        });
        r.put("/god/prodNew/599813", p -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> prod : st.prods.values()) {
                if (p.get("gno") != null && p.get("gno").equals(prod.get("gno"))) {
                    list.add(prod);
                }
            }
            return ok("prods", list);
        });
        r.put("/god/prodNew/689825", p -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> prod : st.prods.values()) {
                if (String.valueOf(prod.get("nm")).contains(p.getOrDefault("keyword", ""))) {
                    list.add(prod);
                }
            }
            return ok("prods", list);
        });
        Endpoint func = p -> {
            Map<String, Object> g = myGroup(p, oid(p));
            return ok("func", g.get("_func"));
        };
        r.put("/god/intercom/getFunc", func);
        r.put("/god/func/redeem/getFunc", func);
        r.put("/god/intercom/getBuildingInfo", p -> {
            Map<String, Object> g = myGroup(p, oid(p));
            List<Object> keys = new ArrayList<>();
            for (Map<String, Object> d : st.doors.values()) {
                if (g.get("gno").equals(d.get("gno"))) {
                    keys.add(pub(d));
                }
            }
            List<Object> admins = new ArrayList<>();
            for (String a : split(str(st.groupView(g, null), "stOpenIds"))) {
                admins.add(obj("gno", g.get("gno"), "oid", a));
            }
            return ok("keys", keys, "contact", g.get("_contacts"), "admins", admins, "preloadVideo", null);
        });
        r.put("/god/intercom/openDoor", p -> {
            String me = oid(p);
            Map<String, Object> d = st.doors.get(p.get("lId"));
            if (d == null || !st.isMember(st.groups.get(str(d, "gno")), me)) {
                return fail("-1", "没有开门权限");
            }
            st.logs.add(obj("path", "/god/intercom/openDoor", "oid", me, "lId", p.get("lId"), "isBt", p.get("isBt"), "lts", p.get("lts")));
            return ok("msgId", d.get("_mid"));
        });
        r.put("/god/vote/199597", p -> {
            // the caller's votes, newest first, 20 a page; pt is the number of pages
            List<Map<String, Object>> mine = st.votes.getOrDefault(oid(p), List.of());
            int pn = (int) Math.max(1, num(p.get("pn")));
            List<Object> msgs = new ArrayList<>();
            for (int i = mine.size() - 1 - (pn - 1) * 20; i >= 0 && msgs.size() < 20; i--) {
                msgs.add(mine.get(i));
            }
            return ok("pn", pn, "pt", Math.max(1, (mine.size() + 19) / 20), "msgs", msgs, "obj", null);
        });
    }

    // ---- red packets

    /** A red packet of amt cents in pc shares, checked against the send options; unfunded until paid. */
    private Map<String, Object> redpack(String me, Map<String, String> p) {
        double yuan = num(p.get("amt")) / 100;
        int pc = (int) num(p.get("pc"));
        Map<String, Object> c = st.config;
        if (yuan < num(c.get("minAmt")) || pc < num(c.get("minRpCnt")) || pc > num(c.get("maxRpCnt"))
                || yuan / pc < num(c.get("minPerRpAmt")) || yuan / pc > num(c.get("maxPerRpAmt"))) {
            return fail("-1", "红包金额或个数不符合要求");
        }
        String rpId = st.id("rp");
        Map<String, Object> rp = obj("rpId", rpId, "oid", me, "gno", p.get("gno"), "amt", yuan, "pc", pc, "remark", p.get("remark"),
                "locateNm", p.get("locateNm"), "lat", num(p.get("lat")), "lng", num(p.get("lng")), "distance", p.get("distance"),
                "adTips", p.get("adTips"), "adUrl", p.get("adUrl"), "st", "N", "openCnt", 0, "totalCnt", pc);
        st.redpacks.put(rpId, rp);
        return ok("rpId", rpId);
    }

    /**
     * The caller's red packet for the post being published: the draft NewCreateTwAct saved just before (same amount
     * and count), used up here, or a new one when there is none.
     */
    private Map<String, Object> draft(String me, Map<String, String> p) {
        Map<String, Object> found = null;
        for (Map<String, Object> rp : st.redpacks.values()) {
            if (rp.containsKey("_draft") && me.equals(rp.get("oid")) && num(rp.get("amt")) == num(p.get("amt")) / 100
                    && num(rp.get("pc")) == num(p.get("pc"))) {
                found = rp;
            }
        }
        if (found == null) {
            return redpack(me, p);
        }
        found.remove("_draft");
        return ok("rpId", found.get("rpId"));
    }

    private Map<String, Object> myRedpack(Map<String, String> p, String me) {
        Map<String, Object> rp = st.redpacks.get(p.get("rpId"));
        if (rp == null || (me != null && !me.equals(rp.get("oid")))) {
            throw new Status(200, fail("-1", "红包不存在"));
        }
        return rp;
    }

    private void redPackets() {
        r.put("/god/wxRp/getSendOptions", p -> {
            String me = oid(p);
            String gno = null; // NewCreateTwAct offers to create a room when there is none (null)
            for (Map<String, Object> g : st.groups.values()) {
                if (gno == null && "25".equals(g.get("tp")) && me.equals(g.get("oid")) && "Y".equals(g.get("st"))) {
                    gno = str(g, "gno");
                }
            }
            Map<String, Object> c = st.config;
            return ok("minAmt", c.get("minAmt"), "minRpCnt", c.get("minRpCnt"), "maxRpCnt", c.get("maxRpCnt"), "minPerRpAmt", c.get("minPerRpAmt"),
                    "maxPerRpAmt", c.get("maxPerRpAmt"), "maxVideoSec", c.get("maxVideoSec"), "maxVideoTips", c.get("maxVideoTips"),
                    "redTips", c.get("redTips"), "tipsBottom", c.get("tipsBottom"), "selectProd", st.prods.isEmpty() ? "N" : "Y",
                    "selectUserProd", "N", "defaultGno", gno);
        });
        r.put("/god/wxRp/saveRedpackTmpNew", p -> {
            Map<String, Object> rp = redpack(member(p), p);
            if ("0".equals(rp.get("error"))) {
                st.redpacks.get(str(rp, "rpId")).put("_draft", true);
            }
            return rp;
        });
        r.put("/god/groupMsg/saveWxRedpack", p -> {
            String me = member(p);
            speakable(p, me);
            Map<String, Object> rp = redpack(me, p);
            if (!"0".equals(rp.get("error"))) {
                return rp;
            }
            rp = st.redpacks.get(str(rp, "rpId"));
            String remark = p.getOrDefault("remark", "");
            Map<String, Object> ext = obj("tp", "red", "gno", p.get("gno"), "rpId", rp.get("rpId"), "isOpened", "N", "totalAmt", rp.get("amt"),
                    "openAmt", 0.0, "remark", remark, "locateNm", p.get("locateNm"), "lat", rp.get("lat"), "lng", rp.get("lng"));
            // The packet's post (the red-packet cover and the packet), which the row's tap opens by mid. The cover is a
            // plain red picture that the object store holds.
            Map<String, String> tw = new LinkedHashMap<>(p);
            tw.put("igs", "redpack_cover.png");
            try {
                BufferedImage cover = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
                Graphics g = cover.getGraphics();
                g.setColor(new Color(0xD8, 0x3A, 0x2E));
                g.fillRect(0, 0, 90, 160);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(cover, "png", png);
                st.objects.handle("PUT", URI.create("/sq-pic/redpack_cover.png"), null, png.toByteArray());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Map<String, Object> post = st.newPost(me, tw, "Y");
            State.<Map<String, Object>>get(post, "ext").putAll(ext);
            return send(p, "250", obj("xwTp", "RED", "xwCont", AppServer.Json.write(obj("txt", str(st.users.get(me), "nm") + "发了一个红包：" + remark)),
                    "xwMsg", AppServer.Json.write(ext), "mid", post.get("mid"), "notify", "[红包]" + remark));
        });
        r.put("/god/wxRp/saveRedpackTmpReSendNew", p -> {
            String me = member(p);
            Map<String, Object> old = myRedpack(p, me);
            Map<String, String> again = new LinkedHashMap<>();
            old.forEach((k, v) -> again.put(k, v == null ? null : String.valueOf(v)));
            again.put("amt", String.valueOf(Math.round(num(old.get("amt")) * 100)));
            return redpack(me, again);
        });
        r.put("/god/wxRp/get", p -> {
            oid(p);
            return with(ok(), pub(myRedpack(p, null)));
        });
        r.put("/god/wxRp/detail", p -> {
            Map<String, Object> rp = st.redpacks.get(p.get("rpId"));
            if (st.userOf(p.get("access_token")) == null || rp == null) {
                return page("红包详情", rp == null ? "红包不存在" : "请先登录");
            }
            return page("红包详情", "发红包的人：" + str(st.users.get(str(rp, "oid")), "nm"), "留言：" + (rp.get("remark") == null ? "" : rp.get("remark")),
                    String.format("金额：%.2f元，共%s个", num(rp.get("amt")), rp.get("totalCnt")), "已领取：" + rp.get("openCnt") + "/" + rp.get("totalCnt") + "个",
                    "Y".equals(rp.get("st")) ? "红包已支付" : "红包尚未支付，暂不能领取");
        });
        r.put("/god/wxRp/open", p -> {
            oid(p);
            Map<String, Object> rp = myRedpack(p, null);
            return "Y".equals(rp.get("st")) ? fail("-2", "红包已领完") : fail("-2", "红包尚未支付，暂不能领取");
        });
    }

    // ---- orders: created unpaid, and never found paid

    private void orders() {
        r.put("/god/order/v2/payFinish", p -> {
            String me = oid(p);
            Map<String, Object> o = st.orders.get(p.get("oc"));
            return o == null || !me.equals(o.get("oid")) ? fail("-1", "订单不存在") : fail("-1", "订单未支付");
        });
        r.put("/god/order/v2/pego", p -> {
            String me = oid(p);
            Map<String, Object> g = st.groups.get(p.get("gno"));
            if (g == null || num(g.get("ePrice")) <= 0 || st.isAdmin(g, me)) {
                return fail("-1", "无需付费");
            }
            return payment(st.newOrder(me, "group", str(g, "gno"), num(g.get("ePrice"))));
        });
        Endpoint goods = p -> {
            String me = oid(p);
            Map<String, Object> o = st.orders.get(p.get("poid"));
            return o == null || !me.equals(o.get("oid")) ? fail("-1", "订单不存在") : payment(o);
        };
        r.put("/god/order/v2/ppdo", goods);
        r.put("/god/order/v2/pspo", goods);
        r.put("/god/order/v2/pnco", p -> {
            String me = oid(p);
            myGroup(p, me);
            return payment(st.newOrder(me, "noti", p.get("gno"), num(st.config.get("notiPrice"))));
        });
        r.put("/god/order/v2/pmo", p -> {
            String me = oid(p);
            myGroup(p, me);
            return payment(st.newOrder(me, "msgs:" + p.get("msgTp"), p.get("mark"), num(st.config.get("twPrice"))));
        });
        r.put("/god/groupLiveRoom/checkTransPay", p -> {
            myGroup(p, oid(p));
            return fail("-3", "尚未支付");
        });
        r.put("/god/order/v2/saveServRecOrder", p -> {
            String me = oid(p);
            for (Map<String, Object> g : st.groups.values()) {
                for (Map<String, Object> m : st.msgs(g)) {
                    if (p.get("recId") != null && String.valueOf(m.get("msg")).contains("\"recId\":\"" + p.get("recId") + "\"") && st.isMember(g, me)) {
                        String amt = String.valueOf(m.get("msg")).replaceAll(".*\"amt\":\"?([0-9.]+).*", "$1");
                        return payment(st.newOrder(me, "bill", p.get("recId"), num(amt)));
                    }
                }
            }
            return fail("-1", "账单不存在");
        });
        r.put("/god/order/v2/saveToPayOrder", p -> {
            String me = oid(p);
            for (Map<String, Object> g : st.groups.values()) {
                if (p.get("toPayId") != null && p.get("toPayId").equals(g.get("toPayId")) && st.isMember(g, me) && num(g.get("toPayAmt")) > 0) {
                    return payment(st.newOrder(me, "toPay", p.get("toPayId"), num(g.get("toPayAmt"))));
                }
            }
            return fail("-1", "待支付项不存在");
        });
        r.put("/god/order/v2/calcTwAmt", p -> {
            oid(p);
            return ok("amt", String.format("%.2f", num(st.config.get("twPrice")) * ("Y".equals(p.get("isWakeup")) ? 2 : 1)));
        });
        r.put("/god/order/v2/saveTwOrder", p -> {
            String me = member(p);
            Map<String, Object> post = st.newPost(me, p, "P");
            double amt = num(st.config.get("twPrice")) * ("Y".equals(p.get("isWakeup")) ? 2 : 1);
            return payment(st.newOrder(me, "tw", str(post, "mid"), amt));
        });
        r.put("/god/order/v2/saveAddDKFriendOrder", p -> {
            String me = member(p);
            return st.users.containsKey(p.get("addOpenId")) ? payment(st.newOrder(me, "friend", p.get("addOpenId"), num(st.config.get("addFriendPrice"))))
                    : fail("-1", "用户不存在");
        });
        r.put("/god/order/v2/saveViewPhoneOrder", p -> {
            String me = member(p);
            return st.users.containsKey(p.get("fid")) ? payment(st.newOrder(me, "phone", p.get("fid"), num(st.config.get("viewPhonePrice"))))
                    : fail("-1", "用户不存在");
        });
        r.put("/god/order/v2/grchgOpt", p -> {
            List<Object> opts = new ArrayList<>();
            for (Map<String, Object> o : State.<List<Map<String, Object>>>get(st.config, "chargeOpts")) {
                opts.add(obj("optId", o.get("optId"), "disp", o.get("disp"), "disp2", o.get("disp2")));
            }
            return ok("opts", opts);
        });
        r.put("/god/order/v2/rchg", p -> {
            String me = member(p);
            for (Map<String, Object> o : State.<List<Map<String, Object>>>get(st.config, "chargeOpts")) {
                if (o.get("optId").equals(p.get("optId"))) {
                    return payment(st.newOrder(me, "charge", p.get("optId"), num(o.get("amount"))));
                }
            }
            return fail("-1", "充值选项不存在");
        });
        r.put("/god/order/v2/cashRed", p -> {
            String me = member(p);
            Map<String, Object> rp = myRedpack(p, me);
            return payment(st.newOrder(me, "red", p.get("rpId"), num(rp.get("amt"))));
        });
        r.put("/god/order/v2/saveProdOrder", p -> {
            String me = member(p);
            Map<String, Object> prod = st.prods.get(p.get("prodId"));
            int n = (int) num(p.get("num"));
            if (prod == null || "N".equals(prod.get("canBuy")) || "N".equals(prod.get("st"))) {
                return fail("-1", prod == null ? "商品不存在" : String.valueOf(prod.getOrDefault("cantBuyTips", "商品暂不能购买")));
            }
            if (n < 1 || (prod.get("maxLimit") != null && n > num(prod.get("maxLimit")))) {
                return fail("-1", "购买数量不正确");
            }
            boolean addrOk = false;
            for (Map<String, Object> a : st.addrs(me)) {
                addrOk |= a.get("addrId").equals(p.get("addrId"));
            }
            if ("S".equals(prod.get("tp")) && !addrOk) {
                return fail("-1", "请选择收货地址");
            }
            Map<String, Object> o = st.newOrder(me, "prod", str(prod, "prodId"), num(prod.get("price")) * n);
            o.putAll(obj("num", n, "types", p.get("types"), "addrId", p.get("addrId"), "remark", p.get("remark"), "gno", p.get("gno"),
                    "originGno", p.get("originGno")));
            return payment(o);
        });
        r.put("/god/wallet/myWallet", p -> {
            Map<String, Object> u = st.userOf(p.get("access_token"));
            if (u == null) {
                return page("我的钱包", "请先登录");
            }
            // the balance is what paid top-ups brought in
            double balance = 0, unpaid = 0;
            int n = 0;
            for (Map<String, Object> o : st.orders.values()) {
                if (u.get("uoid").equals(o.get("oid")) && "Y".equals(o.get("st"))) {
                    balance += "charge".equals(o.get("kind")) ? num(o.get("amount")) : 0;
                } else if (u.get("uoid").equals(o.get("oid"))) {
                    unpaid += num(o.get("amount"));
                    n++;
                }
            }
            return page("我的钱包", String.format("余额：%.2f元", balance), String.format("待支付订单：%d笔，共%.2f元", n, unpaid));
        });
        r.put("/god/order/v2/myOrders", p -> {
            Map<String, Object> u = st.userOf(p.get("access_token"));
            if (u == null) {
                return page("我的订单", "请先登录");
            }
            List<String> lines = new ArrayList<>();
            for (Map<String, Object> o : st.orders.values()) {
                if (u.get("uoid").equals(o.get("oid"))) {
                    lines.add(0, "订单" + o.get("oc") + "：" + o.get("amount") + "元，" + ("Y".equals(o.get("st")) ? "已支付" : "未支付")
                            + "，" + date("yyyy-MM-dd HH:mm", (Long) o.get("tm")));
                }
            }
            return page("我的订单", lines.isEmpty() ? new String[]{"暂无订单"} : lines.toArray(new String[0]));
        });
        r.put("/god/addr/getAddr", p -> ok("addrs", st.addrs(oid(p))));
        r.put("/god/addr/saveAddr", p -> {
            List<Map<String, Object>> addrs = st.addrs(member(p));
            String nm = p.getOrDefault("nm", "").trim(), mobile = p.getOrDefault("mobile", "").trim(), addr = p.getOrDefault("addr", "").trim();
            if (nm.isEmpty() || mobile.isEmpty() || addr.isEmpty()) {
                return fail("-1", "请填写完整的收货信息");
            }
            Map<String, Object> a = null;
            for (Map<String, Object> x : addrs) {
                a = x.get("addrId").equals(p.get("addrId")) ? x : a;
            }
            if (a == null && State.has(p.get("addrId"))) {
                return fail("-1", "地址不存在");
            }
            if (a == null) {
                a = obj("addrId", st.id("a"));
            }
            addrs.remove(a);
            a.putAll(obj("nm", nm, "mobile", mobile, "addr", addr));
            addrs.add(0, a);
            return ok("addrs", addrs);
        });
    }

    // ---- ads and the goal game

    private void misc() {
        r.put("/protocol.html", p -> page("用户协议", State.<List<String>>get(st.config, "protocol").toArray(new String[0])));
        r.put("/suggestRule.html", p -> page("发布规则", State.<List<String>>get(st.config, "suggestRule").toArray(new String[0])));
        r.put("/god/report/usr", p -> {
            Map<String, Object> u = st.users.get(p.get("uid"));
            if (st.userOf(p.get("access_token")) == null || u == null) {
                return page("举报用户", u == null ? "用户不存在" : "请先登录");
            }
            return page("举报用户", "被举报的用户：" + u.get("nm") + "（" + u.get("bno") + "）", "请在客服会话中说明举报原因，我们核实后会处理。");
        });
        r.put("/god/ads/007226", p -> {
            String loc = p.getOrDefault("loc", "");
            List<Object> datas = new ArrayList<>();
            for (Map<String, Object> ad : st.ads) {
                String area = str(ad, "area");
                if (area == null || "ALL".equals(area) || loc.contains(area)) {
                    datas.add(ad);
                }
            }
            return ok("datas", datas);
        });
        r.put("/god/game/goal/shake", p -> {
            String me = oid(p);
            myGroup(p, me);
            String playId = st.id("play");
            st.plays.put(playId, obj("oid", me, "gno", p.get("gno"), "keeper", String.valueOf(1 + (int) (st.now() % 3))));
            return ok("playId", playId);
        });
        Endpoint shot = p -> {
            Map<String, Object> play = st.plays.remove(p.get("playId"));
            if (play == null || !play.get("oid").equals(oid(p))) {
                return fail("-1", "游戏不存在");
            }
            boolean keeperThere = play.get("keeper").equals(p.get("pos"));
            return ok("playId", p.get("playId"), "keeper", play.get("keeper"), "result", keeperThere ? "N" : "Y");
        };
        r.put("/god/game/goal/shoot", shot);
        r.put("/god/game/goal/catchBall", p -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> reply = (Map<String, Object>) shot.answer(p);
            if ("0".equals(reply.get("error"))) {
                reply.put("result", "Y".equals(reply.get("result")) ? "N" : "Y");
            }
            return reply;
        });
    }
}
