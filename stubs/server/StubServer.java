/*
 * Stand-in replacement of the portal backend (api.example, weather.example, reader.example, search.portal.example and
 * the page hosts the app opens). Plain JDK com.sun.net.httpserver; the app reaches it through Java's proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so it routes on the request path and ignores the host.
 * Its data come from stubs/server/seed.json (or the file named by -Dstub.seed=...) and from what the app posts
 * (comments, praise, feedback, users and passwords, codes, subscriptions, avatars), kept in memory while it runs.
 * tokenuuid is not checked. Start: java -cp target/classes:<gson jar> server.StubServer 8080
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<String> CHANNEL_KEYS = Arrays.asList("id", "name", "type", "channeltype", "coltype",
            "commontype", "inventtype", "issearch", "bannerid", "lightappurl", "firstpic");
    private static final List<String> COLUMN_KEYS = Arrays.asList("resourceid", "resourcename", "resourcetype",
            "commontype", "inventtype", "bannerid", "issearch", "lightapptype", "lightappurl", "isshowtopview",
            "cateimgurl", "parid", "orderid", "showtype", "hudongtype", "hudongurl", "islogin", "weibotype", "isshow");
    private static final List<String> INFO_KEYS = Arrays.asList("titleid", "titletext", "titlesubtext", "time",
            "source", "orderid", "imageurl", "url", "topid", "poilocation", "poitype", "address", "infotype", "listtype",
            "ztid", "zname", "iscomment", "audiotime", "audiourl", "tagname", "tagcolor");
    private static final List<String> INT_KEYS = Arrays.asList("orderid", "topid", "iscomment", "issearch");

    private final HttpServer http;
    private final JsonObject seed;
    private final List<JsonObject> columns = new ArrayList<>();
    private final List<JsonObject> infos = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();      // loginid -> user, password as md5
    private final Map<String, String> codes = new HashMap<>();                // phone or loginid -> code sent
    private final Map<String, Map<String, String>> subscriptions = new HashMap<>(); // loginid -> resourceid -> oprtime
    private final Set<String> praised = new HashSet<>();                      // 3:commentid:uuid
    private final Map<String, Integer> searches = new HashMap<>();            // keyword -> times searched
    private final Map<String, byte[]> avatars = new HashMap<>();              // path -> uploaded picture
    private final Random random = new Random();
    private int nextId = 1;
    private boolean log;

    private StubServer(int port) throws IOException {
        File file = new File(System.getProperty("stub.seed", "stubs/server/seed.json"));
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("columns")) columns.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("infos")) infos.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("comments")) addComment(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("feedback")) addFeedback(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("password", md5(str(u, "password")));
            users.put(str(u, "loginid"), u);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The verification code last sent to this phone or account (what the SMS or mail would carry). */
    public synchronized String sentCode(String account) {
        return codes.get(account);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.log = true;
        System.out.println("Portal stub backend on 127.0.0.1:" + s.port()
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
    }

    // ---------------------------------------------------------------- request handling

    /** A binary reply. */
    private static class Bytes {
        final String type;
        final byte[] data;

        Bytes(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String query = uri.getRawQuery();
        if (query != null) {
            // A query sent without percent-encoding arrives as UTF-8 bytes read one per char.
            parseForm(new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), p);
        }
        readBody(ex, p, files);
        Object reply;
        synchronized (this) {
            reply = route(uri.getPath(), p, files);
        }
        if (log) System.out.println(ex.getRequestMethod() + " " + uri + (reply == null ? " -> 404" : ""));
        if (reply instanceof JsonElement) {
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8));
        } else if (reply instanceof String) {
            send(ex, 200, "text/html;charset=UTF-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
        } else if (reply instanceof Bytes) {
            send(ex, 200, ((Bytes) reply).type, ((Bytes) reply).data);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(String path, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        int i = path.indexOf("/interfaces/");
        if (i >= 0) {
            switch (path.substring(i + "/interfaces/".length())) {
                case "splash.do": return seed.get("splash");
                case "first.do": return obj("channels", channels());
                case "chancates.do": return columnsReply(children(p.get("channelid")));
                case "cates.do": return columnsReply(descendants(p.get("cateid")));
                case "infolist.do": return infoList(p);
                case "infocontent.do": return content(p);
                case "infodetail.do": return detail(p);
                case "pic.do": return pics(p);
                case "infocount.do": return obj("commentnum", String.valueOf(commentsOf(p.get("titleid")).size()));
                case "goodadd.do": return praise(p);
                case "commentadd.do": return postComment(p);
                case "commentlist.do": return commentList(p);
                case "pushinfolist.do": return pushList(p);
                case "searchinfolist.do": return search(p);
                case "weather_new.do": return weather(p);
                case "area_new.do": return cities();
                case "login.do": return login(p);
                case "regist.do": return register(p);
                case "updatepass.do": return updatePassword(p);
                case "sendcode.do": return sendCode(p);
                case "uploadheadpic.do": return uploadAvatar(p, files.get("headpic"));
                case "bookcatesdimension.do": return subscribeClasses();
                case "bookcateslist.do": return subscribeResources();
                case "mybookcateslist.do": return mySubscriptions(p.get("loginid"));
                case "mybookcates.do": return subscribe(p);
                case "version.do": return version(p.get("version"));
                case "feedback/uploadfeed.do": return postFeedback(p);
                case "feedback/list.do": return feedbackList(p);
                case "offlinelist.do": return offlineList();
                case "offlinedownload.do": return offlinePackage(p.get("resourceid"));
                default: return null;
            }
        }
        if (path.endsWith("/wordranklist.do")) return hotWords(num(p.get("size"), 10));
        if (path.equals("/stub/splash.png") || path.startsWith("/stub/img/")) return new Bytes("image/png", png(path));
        if (avatars.containsKey(path)) return new Bytes("image/jpeg", avatars.get(path));
        if (path.endsWith(".apk")) return new Bytes("application/vnd.android.package-archive", apk());
        if (path.startsWith("/stub/article/")) return articlePage(path.substring(14).replace(".html", ""));
        if (path.endsWith("/jsweather/index.html")) return weatherPage();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
            if (path.endsWith("/" + e.getKey())) {
                JsonObject page = e.getValue().getAsJsonObject();
                return html(str(page, "title"), str(page, "body"));
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- channels and columns

    private JsonArray channels() {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            JsonObject o = new JsonObject();
            for (String k : CHANNEL_KEYS) o.addProperty(k, str(e.getAsJsonObject(), k));
            out.add(o);
        }
        return out;
    }

    private JsonObject column(String id) {
        for (JsonObject c : columns) if (str(c, "resourceid").equals(id)) return c;
        return null;
    }

    private List<JsonObject> children(String parid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : columns) if (str(c, "parid").equals(parid)) out.add(c);
        out.sort(Comparator.comparingLong(c -> lng(str(c, "orderid"))));
        return out;
    }

    /** Children first, then their children, each row carrying its parid. */
    private List<JsonObject> descendants(String id) {
        List<JsonObject> out = children(id);
        for (int i = 0; i < out.size(); i++) out.addAll(children(str(out.get(i), "resourceid")));
        return out;
    }

    private JsonObject columnOut(JsonObject c) {
        JsonObject o = fields(c, COLUMN_KEYS);
        if (!c.has("isshow")) o.addProperty("isshow", "1");
        o.addProperty("time", newestTime(str(c, "resourceid")));
        return o;
    }

    private JsonObject columnsReply(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject c : list) out.add(columnOut(c));
        return obj("flag", str(seed, "columnflag"), "resource", out);
    }

    // ---------------------------------------------------------------- infos

    private static List<String> split(String ids) {
        List<String> out = new ArrayList<>();
        if (ids != null) for (String s : ids.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private JsonObject info(String titleid) {
        for (JsonObject o : infos) if (str(o, "titleid").equals(titleid)) return o;
        return null;
    }

    /** The infos of one or more resources, pinned (topid) first, then newest first. */
    private List<JsonObject> infosOf(String resourceIds) {
        List<String> ids = split(resourceIds);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : infos) {
            for (String r : split(str(o, "res"))) {
                if (ids.contains(r)) {
                    out.add(o);
                    break;
                }
            }
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> -lng(str(o, "topid"))).thenComparingLong(o -> -lng(str(o, "time"))));
        return out;
    }

    private String newestTime(String resourceId) {
        long t = 0;
        for (JsonObject o : infosOf(resourceId)) t = Math.max(t, lng(str(o, "time")));
        return t == 0 ? "" : String.valueOf(t);
    }

    /** The items after the cursor: after the item with that orderid, else older than that time. */
    private static List<JsonObject> after(List<JsonObject> all, String orderid, String time) {
        for (int i = 0; i < all.size(); i++) {
            if (orderid != null && !orderid.isEmpty() && orderid.equals(str(all.get(i), "orderid"))) return all.subList(i + 1, all.size());
        }
        if (lng(time) <= 0) return all;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all) if (lng(str(o, "time")) < lng(time)) out.add(o);
        return out;
    }

    private static <T> List<T> first(List<T> list, int n) {
        return list.subList(0, Math.max(0, Math.min(n, list.size())));
    }

    private static <T> List<T> pageOf(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? Collections.<T>emptyList() : list.subList(from, Math.min(list.size(), from + size));
    }

    private JsonObject item(JsonObject o) {
        JsonObject out = fields(o, INFO_KEYS);
        if (!o.has("iscomment")) out.addProperty("iscomment", 1);
        out.addProperty("commentcount", commentsOf(str(o, "titleid")).size());
        return out;
    }

    private JsonObject resourceOut(String id, List<JsonObject> items) {
        JsonObject col = column(id);
        JsonArray titles = new JsonArray();
        for (JsonObject o : items) titles.add(item(o));
        return obj("resourceid", id, "resname", col == null ? "" : str(col, "resourcename"),
                "createtime", newestTime(id), "resourcetitle", titles);
    }

    /** infolist.do: each resource asked for, paged by the cursor sent; flag is the newest time, infonum the items newer than the flag sent. */
    private JsonObject infoList(Map<String, String> p) {
        JsonArray res = new JsonArray();
        long newest = 0;
        for (String id : split(p.get("resourceid"))) {
            if (column(id) == null) continue;
            List<JsonObject> all = infosOf(id);
            int fresh = 0;
            for (JsonObject o : all) if (lng(p.get("flag")) > 0 && lng(str(o, "time")) > lng(p.get("flag"))) fresh++;
            JsonObject r = resourceOut(id, first(after(all, p.get("orderid"), p.get("time")), num(p.get("page"), 10)));
            r.addProperty("infonum", String.valueOf(fresh));
            res.add(r);
            newest = Math.max(newest, lng(newestTime(id)));
        }
        return obj("flag", String.valueOf(newest), "resource", res);
    }

    /** Infos from several resources as runs of the same resource (each info's first one). */
    private JsonObject grouped(List<JsonObject> items) {
        JsonArray res = new JsonArray();
        List<JsonObject> run = new ArrayList<>();
        String runId = null;
        for (JsonObject o : items) {
            String id = split(str(o, "res")).get(0);
            if (runId != null && !runId.equals(id)) {
                res.add(resourceOut(runId, run));
                run = new ArrayList<>();
            }
            runId = id;
            run.add(o);
        }
        if (runId != null) res.add(resourceOut(runId, run));
        return obj("flag", "", "resource", res);
    }

    /** The info asked for by titleid, else the newest of the resource (a single-article column). */
    private JsonObject findInfo(Map<String, String> p) {
        String titleid = p.get("titleid");
        if (titleid != null && !titleid.isEmpty()) return info(titleid);
        List<JsonObject> list = infosOf(p.get("resourceid"));
        return list.isEmpty() ? null : list.get(0);
    }

    private JsonObject content(Map<String, String> p) {
        JsonObject o = findInfo(p);
        if (o == null) return error("404", "该信息不存在");
        return obj("titleid", str(o, "titleid"), "title", str(o, "titletext"), "titlesubtext", str(o, "titlesubtext"),
                "source", str(o, "source"), "time", str(o, "time"), "content", str(o, "content"),
                "downurl", "http://api.example/stub/article/" + str(o, "titleid") + ".html", "message", "");
    }

    private JsonObject detail(Map<String, String> p) {
        JsonObject o = findInfo(p);
        if (o == null) return error("404", "该信息不存在");
        JsonObject out = item(o);
        String res = split(str(o, "res")).get(0);
        out.addProperty("resourceid", res);
        out.addProperty("resname", column(res) == null ? "" : str(column(res), "resourcename"));
        out.addProperty("subtitle", str(o, "titlesubtext"));
        return out;
    }

    private JsonObject pics(Map<String, String> p) {
        JsonObject o = info(p.get("titleid"));
        if (o == null) return error("404", "该信息不存在");
        return obj("titleid", str(o, "titleid"), "title", str(o, "titletext"),
                "downurl", "http://api.example/stub/article/" + str(o, "titleid") + ".html",
                "pics", o.has("pics") ? o.get("pics") : new JsonArray());
    }

    private JsonObject pushList(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("pushes")) list.add(info(e.getAsString()));
        list.sort(Comparator.comparingLong(o -> -lng(str(o, "time"))));
        if ("2".equals(p.get("type"))) list = after(list, null, p.get("sendtime"));
        return grouped(first(list, num(p.get("page"), 10)));
    }

    private JsonObject search(Map<String, String> p) {
        String keyword = p.get("keyword").trim();
        List<String> only = split(p.get("resourceid"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : only.isEmpty() ? infos : infosOf(p.get("resourceid"))) {
            if (str(o, "titletext").toLowerCase().contains(keyword.toLowerCase())) found.add(o);
        }
        found.sort(Comparator.comparingLong(o -> -lng(str(o, "time"))));
        int page = num(p.get("page"), 1);
        if (page <= 1) searches.merge(keyword, 1, Integer::sum);
        return grouped(pageOf(found, page, num(p.get("num"), 10)));
    }

    /** Seed hot words and searched keywords, most searched first. */
    private JsonObject hotWords(int size) {
        List<String> words = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("hotwords")) words.add(e.getAsString());
        for (String k : searches.keySet()) if (!words.contains(k)) words.add(k);
        words.sort(Comparator.comparingInt(w -> -searches.getOrDefault(w, 0)));
        JsonArray data = new JsonArray();
        for (String w : first(words, size)) data.add(obj("name", w));
        return obj("data", data);
    }

    // ---------------------------------------------------------------- comments and praise

    private void addComment(JsonObject c) {
        c.addProperty("commentid", String.valueOf(nextId++));
        comments.add(c);
    }

    private List<JsonObject> commentsOf(String titleid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) if (str(c, "titleid").equals(titleid)) out.add(c);
        return out;
    }

    private JsonObject postComment(Map<String, String> p) {
        String text = p.get("context").trim();
        JsonObject user = users.get(p.get("lgname"));
        // a comment that awaits review is not listed
        if ("true".equals(str(seed, "commentautoaudit"))) addComment(obj("titleid", p.get("titleid"), "clienttype", p.get("clienttype"), "context", text,
                "infotime", String.valueOf(System.currentTimeMillis()), "address", p.get("address"),
                "nameimage", user == null ? "" : str(user, "headurl"), "name", user == null ? "网友" : str(user, "name"),
                "goodnum", "0"));
        return obj("result", "true", "autoaudit", str(seed, "commentautoaudit"), "message", "评论成功");
    }

    /** Newest first; type 1 (more) gives those older than the commentid sent. */
    private JsonObject commentList(Map<String, String> p) {
        List<JsonObject> list = commentsOf(p.get("titleid"));
        Collections.reverse(list);
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            if ("1".equals(p.get("type")) && lng(str(c, "commentid")) >= lng(p.get("commentid"))) continue;
            if (out.size() >= num(p.get("page"), 10)) break;
            JsonObject o = c.deepCopy();
            o.addProperty("isgood", praised.contains("3:" + str(c, "commentid") + ":" + p.get("uuid")) ? "true" : "false");
            out.add(o);
        }
        return obj("infolist", out);
    }

    /** goodadd.do with type 3 likes a comment (titleid holds its commentid), once per device. */
    private JsonObject praise(Map<String, String> p) {
        String id = p.get("titleid");
        JsonObject comment = null;
        for (JsonObject c : comments) if (str(c, "commentid").equals(id)) comment = c;
        if (comment == null) return fail("该评论不存在");
        if (!praised.add("3:" + id + ":" + p.get("uuid"))) return obj("result", "false", "message", "您已经点过赞了");
        comment.addProperty("goodnum", String.valueOf(lng(str(comment, "goodnum")) + 1));
        return obj("result", "true", "message", "点赞成功");
    }

    // ---------------------------------------------------------------- users

    private static JsonObject fail(String message) {
        return obj("result", "false", "message", message);
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject u = users.get(p.get("loginid"));
        if (u == null) return fail("账号不存在");
        if (!str(u, "password").equalsIgnoreCase(p.getOrDefault("password", ""))) return fail("密码错误");
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.addProperty("result", "true");
        o.addProperty("message", "登录成功");
        return o;
    }

    /** Null when the code fits: one that was sent must be given back; a phone account needs one. */
    private String checkCode(String account, String code, boolean required) {
        String sent = codes.get(account);
        if (sent == null && !required && (code == null || code.isEmpty())) return null;
        if (sent == null) return "请先获取验证码";
        if (!sent.equals(code)) return "验证码错误";
        codes.remove(account);
        return null;
    }

    private JsonObject register(Map<String, String> p) {
        String id = p.getOrDefault("loginid", ""), type = p.getOrDefault("type", "");
        if (id.isEmpty()) return fail("账号不能为空");
        boolean social = Arrays.asList("2", "3", "5").contains(type);
        if (!social) {
            if (users.containsKey(id)) return fail("该账号已注册");
            if (p.getOrDefault("password", "").isEmpty()) return fail("密码不能为空");
            String err = checkCode(id, p.get("phonecode"), "1".equals(type));
            if (err != null) return fail(err);
        }
        String name = p.getOrDefault("name", "");
        users.put(id, obj("loginid", id, "name", name.isEmpty() ? id : name, "headurl", p.get("headurl"), "type", type,
                "phone", "1".equals(type) ? id : p.get("phone"), "email", p.get("email"),
                "password", social ? "" : md5(p.get("password"))));
        return obj("result", "true", "message", "注册成功");
    }

    private JsonObject updatePassword(Map<String, String> p) {
        JsonObject u = users.get(p.get("loginid"));
        if (u == null) return fail("账号不存在");
        if (p.getOrDefault("password", "").isEmpty()) return fail("密码不能为空");
        String err = checkCode(p.get("loginid"), p.get("phonecode"), true);
        if (err != null) return fail(err);
        u.addProperty("password", md5(p.get("password")));
        return obj("result", "true", "message", "密码修改成功");
    }

    private JsonObject sendCode(Map<String, String> p) {
        String account = p.getOrDefault("phone", "").isEmpty() ? p.getOrDefault("loginid", "") : p.get("phone");
        if (account.isEmpty()) return fail("请输入手机号或邮箱");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        // The code goes only to standard output and the codes map; no SMS or mail is sent, as a
        // real verification service would.
        System.out.println("[stub server] verification code for " + account + ": " + code);
        return obj("result", "true", "message", "验证码已发送");
    }

    private JsonObject uploadAvatar(Map<String, String> p, byte[] picture) {
        JsonObject u = users.get(p.get("loginid"));
        if (u == null) return obj("result", false, "message", "用户不存在");
        String path = "/stub/avatar/" + (nextId++) + ".jpg";
        avatars.put(path, picture);
        u.addProperty("headurl", "http://api.example" + path);
        return obj("result", true, "headurl", str(u, "headurl"), "message", "上传成功");
    }

    // ---------------------------------------------------------------- subscriptions

    private JsonObject subscribeClasses() {
        JsonObject sub = seed.getAsJsonObject("subscribe");
        JsonArray out = new JsonArray();
        for (JsonElement e : sub.getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject();
            out.add(obj("classid", str(c, "classid"), "classname", str(c, "classname"), "orderid", c.get("orderid")));
        }
        return obj("flag", str(sub, "flag"), "classes", out);
    }

    private JsonObject subscribeResources() {
        JsonObject sub = seed.getAsJsonObject("subscribe");
        JsonArray out = new JsonArray();
        for (JsonElement e : sub.getAsJsonArray("classes")) {
            JsonArray ids = e.getAsJsonObject().getAsJsonArray("resources");
            for (int i = 0; i < ids.size(); i++) {
                JsonObject r = columnOut(column(ids.get(i).getAsString()));
                r.addProperty("classid", str(e.getAsJsonObject(), "classid"));
                r.addProperty("orderid", ids.size() - i);
                out.add(r);
            }
        }
        return obj("flag", str(sub, "flag"), "resource", out);
    }

    private JsonObject mySubscriptions(String loginid) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> e : subscriptions.getOrDefault(loginid, Collections.<String, String>emptyMap()).entrySet()) {
            out.add(obj("resourceid", e.getKey(), "oprtime", e.getValue(), "topid", 0));
        }
        return obj("result", "success", "message", "", "resource", out);
    }

    private JsonObject subscribe(Map<String, String> p) {
        Map<String, String> mine = subscriptions.computeIfAbsent(p.getOrDefault("loginid", ""), k -> new LinkedHashMap<>());
        if ("1".equals(p.get("type"))) {
            mine.put(p.get("resourceid"), String.valueOf(System.currentTimeMillis()));
            return obj("result", "success", "message", "订阅成功");
        }
        mine.remove(p.get("resourceid"));
        return obj("result", "success", "message", "已取消订阅");
    }

    // ---------------------------------------------------------------- weather, version, feedback

    private JsonObject city(String code, String name) {
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "cityid").equals(code) || str(c, "cityname").equals(name)) return c;
        }
        return null;
    }

    private JsonObject weather(Map<String, String> p) {
        JsonObject c = city(p.get("citycode"), p.get("cityname"));
        if (c == null) return error("404", "暂无该城市天气");
        return obj("resultcode", "200", "result", obj("airindex", c.get("airindex"), "future", c.get("future")));
    }

    private JsonObject cities() {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            out.add(obj("cityname", str(e.getAsJsonObject(), "cityname"), "cityid", str(e.getAsJsonObject(), "cityid")));
        }
        return obj("citys", out);
    }

    private static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = (i < x.length ? lng(x[i]) : 0) - (i < y.length ? lng(y[i]) : 0);
            if (d != 0) return d < 0 ? -1 : 1;
        }
        return 0;
    }

    /** hasnew 2 below the lowest supported version, 1 below the newest; the download is on this server's own port. */
    private JsonObject version(String sent) {
        JsonObject v = seed.getAsJsonObject("version");
        String hasnew = compareVersions(sent, str(v, "minversion")) < 0 ? "2"
                : compareVersions(sent, str(v, "newversion")) < 0 ? "1" : "0";
        return obj("hasnew", hasnew, "updatemsg", obj("newversion", str(v, "newversion"), "prompt", str(v, "prompt")),
                "downloadurl", "http://127.0.0.1:" + port() + "/stub/app/" + str(v, "file"), "html", "");
    }

    private void addFeedback(JsonObject f) {
        f.addProperty("iid", String.valueOf(nextId++));
        f.addProperty("siteid", "21");
        feedback.add(f);
    }

    private JsonObject postFeedback(Map<String, String> p) {
        addFeedback(obj("content", p.get("content"), "contact", p.get("contact"),
                "createtime", String.valueOf(System.currentTimeMillis()), "loginname", p.get("loginname")));
        return obj("result", "true", "message", "提交成功，感谢您的反馈");
    }

    /** The feedback of the login name sent, newest first; type 2 gives those older than sendtime. */
    private JsonObject feedbackList(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : feedback) if (str(f, "loginname").equals(p.getOrDefault("loginname", ""))) list.add(f);
        list.sort(Comparator.comparingLong(f -> -lng(str(f, "createtime"))));
        JsonArray out = new JsonArray();
        for (JsonObject f : list) {
            if ("2".equals(p.get("type")) && lng(str(f, "createtime")) >= lng(p.get("sendtime"))) continue;
            if (out.size() < num(p.get("page"), 10)) out.add(f);
        }
        return obj("infolist", out);
    }

    // ---------------------------------------------------------------- pages and files

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private String articlePage(String titleid) {
        JsonObject o = info(titleid);
        if (o == null) return null;
        return html(str(o, "titletext"), "<p>" + str(o, "source") + "</p>" + str(o, "content"));
    }

    /** The app opens the page without a city, so it shows the first city (the app's default). */
    private String weatherPage() {
        JsonObject c = seed.getAsJsonArray("cities").get(0).getAsJsonObject();
        StringBuilder body = new StringBuilder("<p>PM2.5：" + str(c.getAsJsonObject("airindex"), "PM2.5") + "</p>");
        for (JsonElement e : c.getAsJsonArray("future")) {
            JsonObject d = e.getAsJsonObject();
            body.append("<p>").append(str(d, "weather")).append(" ").append(str(d, "temperature")).append(" ").append(str(d, "wind")).append("</p>");
        }
        return html("天气预报 - " + str(c, "cityname"), body.toString());
    }

    /** A small solid PNG whose colour follows the picture's name (its _source/_middle/_big forms look alike). */
    private static byte[] png(String path) throws IOException {
        String name = path.replaceAll("\\.[a-z]+$", "").replaceAll("_(source|middle|big)$", "");
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040, w = 96, h = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                deflater.write(0);
                for (int x = 0; x < w; x++) {
                    deflater.write(rgb >> 16);
                    deflater.write(rgb >> 8);
                    deflater.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        writeInt(out, crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, long v) {
        out.write((int) (v >> 24));
        out.write((int) (v >> 16));
        out.write((int) (v >> 8));
        out.write((int) v);
    }

    /** offlinelist.do: one package per column that has infos, with its newest info time. */
    private JsonObject offlineList() {
        JsonArray out = new JsonArray();
        for (JsonObject c : columns) {
            String id = str(c, "resourceid");
            if (!infosOf(id).isEmpty()) out.add(obj("resourceid", id, "resourcename", str(c, "resourcename"), "time", newestTime(id)));
        }
        return obj("flag", str(seed, "columnflag"), "resource", out);
    }

    /** offlinedownload.do: a column's infos as a zip, index.html linking one page per info. */
    private Object offlinePackage(String id) throws IOException {
        List<JsonObject> list = infosOf(id);
        if (column(id) == null || list.isEmpty()) return error("404", "该离线包不存在");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StringBuilder index = new StringBuilder();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (JsonObject o : list) {
                index.append("<p><a href=\"").append(str(o, "titleid")).append(".html\">").append(str(o, "titletext")).append("</a></p>");
                zip.putNextEntry(new ZipEntry(str(o, "titleid") + ".html"));
                zip.write(articlePage(str(o, "titleid")).getBytes(StandardCharsets.UTF_8));
            }
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(html(str(column(id), "resourcename"), index.toString()).getBytes(StandardCharsets.UTF_8));
        }
        return new Bytes("application/zip", bytes.toByteArray());
    }

    /** The "newer version" package: an archive that says what it is (not a signed app). */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Stub server package for version " + str(seed.getAsJsonObject("version"), "newversion") + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/filler.bin"));
            byte[] filler = new byte[256 * 1024];
            random.nextBytes(filler);
            zip.write(filler);
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- HTTP helpers

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static void parseForm(String form, Map<String, String> p) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Form fields (url-encoded or multipart) go into p, uploaded files into files. */
    private static void readBody(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        if (buf.size() == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!type.startsWith("multipart/") || !boundary.find()) {
            parseForm(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
            return;
        }
        String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (!name.find()) continue;
            String value = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] data = value.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, end).contains("filename=")) files.put(name.group(1), data);
            else p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return o;
    }

    private static JsonObject error(String modecode, String message) {
        return obj("modecode", modecode, "message", message);
    }

    /** The given keys of a seed row, missing ones as "" (or 0 for the numeric keys; issearch 0, never ""). */
    private static JsonObject fields(JsonObject row, List<String> keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (INT_KEYS.contains(k)) o.addProperty(k, lng(str(row, k)));
            else o.addProperty(k, str(row, k));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long lng(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static int num(String s, int def) {
        long v = lng(s);
        return v > 0 ? (int) v : def;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
