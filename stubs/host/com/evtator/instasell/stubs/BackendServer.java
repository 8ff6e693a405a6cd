// Stand-in for the app's PHP backend (../shared/server-contract.md), plus the reverse-geocoding and PayPal-checkout pages it needs: an in-memory HTTP server on 127.0.0.1 (JDK httpserver + org.json).
package com.evtator.instasell.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Answers POST /version2/android/&lt;script&gt;.php (form field jsonData), GET
 * /maps/api/geocode/json, GET /images/&lt;name&gt; and the PayPal checkout page.
 * All state lives in memory; {@link #reset()} returns to the seed (seed.json next to this class).
 */
public final class BackendServer {

    private static final String LOGIN_OK = "You have successfully logged in";
    private static final String NO_LOGIN = "Please login first";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static BackendServer instance;

    /** Starts the server once per JVM on 127.0.0.1 with an ephemeral port. */
    public static synchronized BackendServer get() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the backend stand-in", e);
            }
        }
        return instance;
    }

    // ---- model ---------------------------------------------------------------------------------

    private static final class User {
        String id, username, password, email = "", address = "", phone = "", lat = "0", lng = "0";
        String languageId = "1", currency = "1", pic = "", fbId = "", userPackage = "Free";
    }

    private static final class Ad {
        String id, uid, name, category, model = "", year = "", condition = "", pic = "", price = "";
        String currency = "1", text = "";
        double lat, lng;
        long created;
    }

    private static final class Comment {
        String id, adId, uid, message;
    }

    private static final class Alert {
        String id, uid, product, categoryId, price, radius;
        double lat, lng;
    }

    private static final class Note {
        String id, uid, adId;
        double lat, lng; // the matched alert's place, for the distance
    }

    private final HttpServer server;
    private final String base;
    private final List<JSONObject> categories = new ArrayList<>();
    private final List<JSONObject> currencies = new ArrayList<>();
    private final List<JSONObject> places = new ArrayList<>();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Ad> ads = new LinkedHashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>(); // ad id -> uids
    private final List<String[]> spam = new ArrayList<>();          // {ad id, uid}
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final Map<String, Alert> alerts = new LinkedHashMap<>();
    private final Map<String, Note> notes = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Set<String> paidAds = new LinkedHashSet<>();
    private final List<String> mails = new ArrayList<>();
    private volatile boolean offline;
    private int nextId = 1; // ids keep increasing across reset(), so stale ids never match new rows

    private BackendServer() throws IOException {
        loadSeed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        // The dispatcher thread inherits daemon status from the thread that starts it, so the
        // server never keeps a JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void loadSeed() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not found next to BackendServer");
            JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            addAll(categories, seed.getJSONArray("categories"));
            addAll(currencies, seed.getJSONArray("currencies"));
            addAll(places, seed.getJSONArray("places"));
        } catch (org.json.JSONException e) {
            throw new IOException("bad seed.json", e);
        }
    }

    private static void addAll(List<JSONObject> to, JSONArray a) throws org.json.JSONException {
        for (int i = 0; i < a.length(); i++) to.add(a.getJSONObject(i));
    }

    // ---- public API ----------------------------------------------------------------------------

    public String serverUrl() {
        return base + "/version2/android/";
    }

    public String geocoderUrl() {
        return base + "/maps/api/geocode/json";
    }

    public synchronized void reset() {
        users.clear(); ads.clear(); likes.clear(); spam.clear(); comments.clear(); alerts.clear();
        notes.clear(); images.clear(); paidAds.clear(); mails.clear();
        offline = false;
    }

    /** While offline, every request is dropped unanswered, as when the network is gone. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public synchronized void setUserPackage(String uid, String userPackage) {
        User u = users.get(uid);
        if (u == null) throw new IllegalArgumentException("no user " + uid);
        u.userPackage = userPackage;
    }

    public synchronized void markAdPaid(String adId) {
        paidAds.add(adId);
    }

    public synchronized List<String> sentMails() {
        return new ArrayList<>(mails);
    }

    public synchronized String createUser(String username, String password, String email, double lat, double lng) {
        Map<String, Object> r = register(req("username", username, "password", password, "email", email,
                "address", "", "phonenumber", "", "language_id", "1", "currency", "1", "image", "",
                "latitude", lat, "longitude", lng));
        if (!"User registered successfully".equals(r.get("message"))) throw new IllegalStateException(String.valueOf(r.get("message")));
        for (User u : users.values()) if (u.username.equals(username.trim()) && u.password.equals(password.trim())) return u.id;
        throw new IllegalStateException("user not stored");
    }

    public synchronized String createAd(String uid, String name, String categoryId, String price, double lat, double lng) {
        User u = users.get(uid);
        Map<String, Object> r = addPost(req("uid", uid, "name", name, "currency", u == null ? "1" : u.currency,
                "language_id", 1, "image", "", "model", "", "year", "", "condition", "New",
                "category", categoryId, "price", price, "text", "", "latitude", lat, "longitude", lng));
        if (!"Ad registered successfully".equals(r.get("message"))) throw new IllegalStateException(String.valueOf(r.get("message")));
        return String.valueOf(((Map<?, ?>) r.get("data")).get("pk_id"));
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private static final class Reply {
        final int status; final String type; final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private static Reply json(int status, Map<String, Object> top) {
        return new Reply(status, "application/json; charset=UTF-8", toJson(top).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String title, String bodyHtml) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + bodyHtml + "</body></html>";
        return new Reply(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        // Here the connection is closed with no status line, so the client sees the stream end at
        // once, unlike a real loss of network, where the connection fails or times out.
        if (offline) {
            ex.close();
            return;
        }
        Reply reply;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            reply = route(path, query, new String(raw, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            reply = json(500, obj("message", "Server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private synchronized Reply route(String path, Map<String, String> query, String body) {
        String api = "/version2/android/";
        if (path.startsWith(api) && path.endsWith(".php")) {
            String script = path.substring(api.length(), path.length() - 4);
            Map<String, Object> r = api(script, new Req(parseForm(body).get("jsonData")));
            return r == null ? json(404, obj("message", "error")) : json(200, r);
        }
        // Only latlng is read, unlike the Google Geocoding API, which requires a key and answers
        // REQUEST_DENIED without one; here no key is checked.
        if (path.equals("/maps/api/geocode/json")) return json(200, geocode(query.get("latlng")));
        if (path.startsWith("/images/")) {
            byte[] img = images.get(path.substring(8));
            if (img != null) return new Reply(200, isPng(img) ? "image/png" : "image/jpeg", img);
        }
        String adId = query.getOrDefault("ad_id", "");
        switch (path) {
            // Unlike a real PayPal checkout, this plain page records no payment when either link
            // is followed, and this router has no route for their targets; an ad counts as paid
            // only after markAdPaid.
            case "/paypal/checkout":
                return html("PayPal checkout", "<h1>Checkout</h1><p>Ad " + esc(adId) + "</p>"
                        + "<p><a id=\"pay\" href=\"" + base + "/paypal/payment_return?ad_id=" + esc(adId) + "\">Pay</a></p>"
                        + "<p><a id=\"cancel\" href=\"" + base + "/paypal/payment_cancel?ad_id=" + esc(adId) + "\">Cancel</a></p>");
            default:
                return json(404, obj("message", "error"));
        }
    }

    /** One backend script; null for an unknown one. */
    private Map<String, Object> api(String script, Req q) {
        switch (script) {
            case "webservice_register": return register(q);
            case "webservice_login": return login(q);
            case "webservice_fbregister": return fbRegister(q);
            case "webservice_update_user": return updateUser(q);
            case "webservice_forgotinfo": return lostPassword(q);
            case "webservice_categories": return obj("message", LOGIN_OK, "data", categoryList());
            case "webservice_getall_currency": {
                List<Object> l = new ArrayList<>();
                for (JSONObject c : currencies) l.add(obj("id", c.optString("id"), "currency_name", c.optString("currency_name")));
                return obj("data", l);
            }
            case "webservice_ad": return addPost(q);
            case "webservice_featured_ad": return nearby(q, false);
            case "webservice_search_ad": return nearby(q, true);
            case "webservice_user_ad": return myAds(q);
            case "webservice_delete_ad": return deletePost(q);
            case "webservice_ad_like": return like(q);
            case "webservice_report_spam": return reportSpam(q);
            case "webservice_getall_comments": return allComments(q.id("ad_id"));
            case "webservice_add_comments": return addComment(q);
            case "webservice_delete_comments": return deleteComment(q);
            case "webservice_setPreference": return addAlert(q);
            case "webservice_allPreference": return allAlerts(q);
            case "webservice_delete_preference": return deleteAlert(q);
            case "webservice_notifications": return notifications(q);
            case "webservice_delete_notification": return deleteNote(q);
            case "webservice_confirm_ad": return confirmPayment(q);
            case "webservice_latest_confirmation": {
                Ad a = ads.get(q.id("ad_id"));
                return obj("message", a != null && paidAds.contains(a.id) ? "Completed" : "Payment not completed");
            }
            default: return null;
        }
    }

    // ---- users ---------------------------------------------------------------------------------

    private Map<String, Object> register(Req q) {
        String username = q.s("username").trim(), password = q.s("password").trim();
        if (username.isEmpty() || password.isEmpty()) return obj("message", "Username/Password should be required");
        if (byUsername(username, null) != null) return obj("message", "Username already available in the database");
        User u = new User();
        u.id = newId();
        u.username = username;
        u.password = password;
        fill(u, q);
        users.put(u.id, u);
        return obj("message", "User registered successfully");
    }

    private Map<String, Object> login(Req q) {
        String username = q.s("username").trim(), password = q.s("password").trim();
        for (User u : users.values())
            if (!username.isEmpty() && u.username.equals(username) && u.password.equals(password))
                return obj("message", LOGIN_OK, "data", list(userRecord(u)));
        return obj("message", "Username/Password doesn't exist");
    }

    private Map<String, Object> fbRegister(Req q) {
        String fbId = q.id("fb_id"), username = q.s("username").trim();
        if (username.isEmpty() || fbId.isEmpty()) return obj("message", "Username/Password should be required");
        for (User u : users.values())
            if (u.fbId.equals(fbId)) return obj("message", "Username already available in the database", "data", list(userRecord(u)));
        User u = new User();
        u.id = newId();
        u.username = username;
        u.password = q.s("password").trim().isEmpty() ? fbId : q.s("password").trim();
        u.fbId = fbId;
        fill(u, q);
        users.put(u.id, u);
        return obj("message", "FB User registered successfully", "data", list(userRecord(u)));
    }

    private Map<String, Object> updateUser(Req q) {
        User u = users.get(q.id("uid"));
        if (u == null) return obj("message", NO_LOGIN);
        String username = q.s("username").trim(), password = q.s("password").trim();
        if (username.isEmpty() || password.isEmpty()) return obj("message", "Username/Password should be required");
        if (byUsername(username, u) != null) return obj("message", "Username already available in the database");
        u.username = username;
        u.password = password;
        boolean noFix = num(q.s("latitude")) == 0 && num(q.s("longitude")) == 0;
        String lat = u.lat, lng = u.lng;
        fill(u, q);
        if (noFix) { u.lat = lat; u.lng = lng; } // 0.0/0.0 means "no GPS fix yet": keep the stored place
        return obj("message", "User registered successfully", "data", list(userRecord(u)));
    }

    /** Copies the optional profile fields present in the request onto the user. */
    private void fill(User u, Req q) {
        if (q.has("email")) u.email = q.s("email").trim();
        if (q.has("address")) u.address = q.s("address").trim();
        if (q.has("phonenumber")) u.phone = q.s("phonenumber").trim();
        if (q.has("language_id") && !q.id("language_id").isEmpty()) u.languageId = q.id("language_id");
        if (q.has("currency") && !q.id("currency").isEmpty()) u.currency = q.id("currency");
        if (q.has("latitude")) u.lat = numText(q.s("latitude"));
        if (q.has("longitude")) u.lng = numText(q.s("longitude"));
        if (q.has("fb_id") && !q.id("fb_id").isEmpty()) u.fbId = q.id("fb_id");
        String pic = storeImage(q.s("image"));
        if (!pic.isEmpty()) u.pic = pic;
    }

    private User byUsername(String username, User except) {
        for (User u : users.values()) if (u != except && u.username.equals(username)) return u;
        return null;
    }

    private Map<String, Object> userRecord(User u) {
        return obj("password", u.password, "PK", u.id, "username", u.username, "email", u.email,
                "latitude", u.lat, "longitude", u.lng, "address", u.address, "phonenumber", u.phone,
                "profilePic", u.pic, "currency", u.currency, "language", langCode(u.languageId),
                "language_id", u.languageId, "fb_id", u.fbId);
    }

    private Map<String, Object> lostPassword(Req q) {
        String email = q.s("email").trim();
        boolean sent = false;
        for (User u : users.values()) {
            if (!email.isEmpty() && u.email.equalsIgnoreCase(email)) {
                mails.add(u.email + "\nYour InstaSell login details.\nUsername: " + u.username + "\nPassword: " + u.password);
                sent = true;
            }
        }
        return obj("message", sent ? "Email sent to the email address" : "Email address not found");
    }

    // ---- categories / currencies ---------------------------------------------------------------

    private List<Object> categoryList() {
        List<Object> l = new ArrayList<>();
        for (JSONObject c : categories)
            l.add(obj("EN", c.optString("EN"), "SV", c.optString("SV"), "AR", c.optString("AR"),
                    "image", c.optString("image").replace('/', '@'), "PK", c.optString("PK")));
        return l;
    }

    private JSONObject category(String id) {
        for (JSONObject c : categories) if (c.optString("PK").equals(id)) return c;
        return null;
    }

    private String catName(String id, String lang) {
        JSONObject c = category(id);
        return c == null ? id : c.optString(lang); // an alert may carry a category name instead of an id
    }

    private String currencyName(String id) {
        for (JSONObject c : currencies) if (c.optString("id").equals(id)) return c.optString("currency_name");
        return id;
    }

    // ---- ads -----------------------------------------------------------------------------------

    private Map<String, Object> addPost(Req q) {
        User u = users.get(q.id("uid"));
        if (u == null) return obj("message", NO_LOGIN);
        String name = q.s("name"), price = q.s("price").trim(), categoryId = q.id("category");
        if (name.trim().isEmpty()) return obj("message", "Name should be required");
        if (price.isEmpty()) return obj("message", "Price should be required");
        if (category(categoryId) == null) return obj("message", "Category not found");
        if (q.s("latitude").trim().isEmpty() || q.s("longitude").trim().isEmpty()) return obj("message", "Location should be required");
        Ad a = new Ad();
        a.id = newId();
        a.uid = u.id;
        a.name = name;
        a.category = categoryId;
        a.model = q.s("model");
        a.year = q.s("year");
        a.condition = q.s("condition");
        a.price = price;
        String cur = q.id("currency");
        a.currency = cur.isEmpty() || currencyName(cur).equals(cur) ? u.currency : cur;
        a.text = q.s("text");
        a.lat = num(q.s("latitude"));
        a.lng = num(q.s("longitude"));
        a.created = System.currentTimeMillis();
        a.pic = storeImage(q.s("image"));
        ads.put(a.id, a);
        matchAlerts(a);
        return obj("message", "Ad registered successfully", "data", obj("pk_id", a.id, "name", a.name,
                "category", a.category, "condition", a.condition, "image", a.pic, "text", a.text, "price", a.price,
                "currency", currencyName(a.currency), "user_package", "Paid".equals(u.userPackage) ? "Paid" : "Free",
                "link", base + "/ads/" + a.id));
    }

    /** Notifies every other user whose wanted-item alert the new ad matches (once per user). */
    private void matchAlerts(Ad a) {
        Set<String> notified = new LinkedHashSet<>();
        for (Alert al : alerts.values()) {
            if (al.uid.equals(a.uid) || notified.contains(al.uid)) continue;
            boolean sameCategory = al.categoryId.equals(a.category)
                    || (category(a.category) != null && (al.categoryId.equalsIgnoreCase(catName(a.category, "EN"))
                    || al.categoryId.equalsIgnoreCase(catName(a.category, "SV")) || al.categoryId.equals(catName(a.category, "AR"))));
            boolean nameHit = !al.product.trim().isEmpty()
                    && a.name.toLowerCase(Locale.ROOT).contains(al.product.trim().toLowerCase(Locale.ROOT));
            Double limit = numOrNull(al.price), adPrice = numOrNull(a.price);
            boolean priceOk = limit == null || (adPrice != null && adPrice <= limit);
            Double radius = numOrNull(al.radius);
            boolean near = radius == null || km(al.lat, al.lng, a.lat, a.lng) <= radius;
            if (sameCategory && nameHit && priceOk && near) {
                Note n = new Note();
                n.id = newId();
                n.uid = al.uid;
                n.adId = a.id;
                n.lat = al.lat;
                n.lng = al.lng;
                notes.put(n.id, n);
                notified.add(al.uid);
            }
        }
    }

    private Map<String, Object> nearby(Req q, boolean search) {
        double lat = num(q.s("latitude")), lng = num(q.s("longitude"));
        Double r = numOrNull(q.s("radius"));
        double radius = r == null ? 20 : r;
        String cat = q.id("categoryID"), term = q.s("name").trim().toLowerCase(Locale.ROOT);
        List<Ad> hits = new ArrayList<>();
        for (Ad a : ads.values()) {
            if (!cat.isEmpty() && !a.category.equals(cat)) continue;
            if (search && !a.name.toLowerCase(Locale.ROOT).contains(term)) continue;
            if (km(lat, lng, a.lat, a.lng) <= radius) hits.add(a);
        }
        hits.sort(Comparator.comparingDouble((Ad a) -> km(lat, lng, a.lat, a.lng)).thenComparing(a -> -Long.parseLong(a.id)));
        if (hits.isEmpty()) return obj("message", "No records found in this location radie");
        List<Object> l = new ArrayList<>();
        for (Ad a : hits) l.add(adRecord(a, q.id("uid"), km(lat, lng, a.lat, a.lng)));
        return obj("message", "You have found records", "data", l);
    }

    private Map<String, Object> myAds(Req q) {
        List<Object> l = new ArrayList<>();
        List<Ad> mine = new ArrayList<>();
        for (Ad a : ads.values()) if (a.uid.equals(q.id("uid"))) mine.add(0, a); // newest first
        for (Ad a : mine) l.add(adRecord(a, q.id("uid"), 0));
        return l.isEmpty() ? obj("message", "No records found") : obj("message", "Ad posts records found", "data", l);
    }

    private Map<String, Object> deletePost(Req q) {
        String id = q.id("ad_id");
        if (ads.remove(id) == null) return obj("message", "Ad not found");
        likes.remove(id);
        spam.removeIf(s -> s[0].equals(id));
        comments.values().removeIf(c -> c.adId.equals(id));
        notes.values().removeIf(n -> n.adId.equals(id));
        paidAds.remove(id);
        return obj("message", "Ad deleted successfully");
    }

    private Map<String, Object> adRecord(Ad a, String askingUid, double distance) {
        Map<String, Object> m = obj("pk_id", a.id);
        m.putAll(adFields(a, askingUid, distance));
        m.put("category_name_en", catName(a.category, "EN"));
        m.put("category_name_sv", catName(a.category, "SV"));
        m.put("category_name_ar", catName(a.category, "AR"));
        m.putAll(posterFields(a));
        return m;
    }

    private Map<String, Object> adFields(Ad a, String askingUid, double distance) {
        int commentCount = 0;
        for (Comment c : comments.values()) if (c.adId.equals(a.id)) commentCount++;
        Set<String> likers = likes.getOrDefault(a.id, Set.of());
        User poster = users.get(a.uid);
        String payment = poster != null && "Paid".equals(poster.userPackage) ? (paidAds.contains(a.id) ? "Completed" : "Pending") : "Free";
        return obj("islike", likers.contains(askingUid) ? 1 : 0, "commnet_count", String.valueOf(commentCount),
                "name", a.name, "uid", a.uid, "category", a.category, "model", a.model, "year", a.year,
                "condition", a.condition, "pic", a.pic, "price", a.price, "currency", currencyName(a.currency),
                "text", a.text, "latitude", String.valueOf(a.lat), "longitude", String.valueOf(a.lng),
                "likes", String.valueOf(likers.size()),
                "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(a.created)),
                "status", "1", "payment", payment, "distance", String.format(Locale.US, "%.1f", distance));
    }

    private Map<String, Object> posterFields(Ad a) {
        User p = users.get(a.uid);
        if (p == null) p = new User();
        return obj("user_pic", p.pic, "user_language", langCode(p.languageId), "user_phone", p.phone,
                "username", p.username == null ? "" : p.username, "password", p.password == null ? "" : p.password,
                "days", String.valueOf(Math.max(0, (System.currentTimeMillis() - a.created) / DAY_MS)));
    }

    // ---- likes, spam ---------------------------------------------------------------------------

    private Map<String, Object> like(Req q) {
        User u = users.get(q.id("uid"));
        if (u == null) return obj("message", NO_LOGIN);
        Ad a = ads.get(q.id("ad_id"));
        if (a == null) return obj("message", "Ad not found");
        Set<String> s = likes.computeIfAbsent(a.id, k -> new LinkedHashSet<>());
        boolean on = !q.id("like").equals("0");
        if (on) s.add(u.id); else s.remove(u.id);
        return obj("message", on ? "Ad liked successfully" : "Ad unliked successfully",
                "data", list(obj("likes", String.valueOf(s.size()))));
    }

    private Map<String, Object> reportSpam(Req q) {
        User u = users.get(q.id("uid"));
        if (u == null) return obj("message", NO_LOGIN);
        Ad a = ads.get(q.id("ad_id"));
        if (a == null) return obj("message", "Ad not found");
        spam.add(new String[] {a.id, u.id});
        return obj("message", "Spam requested successfully");
    }

    // ---- comments ------------------------------------------------------------------------------

    private List<Object> commentList(String adId) {
        List<Object> l = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (!c.adId.equals(adId)) continue;
            User u = users.get(c.uid);
            l.add(obj("message", c.message, "id", c.id, "uid", c.uid, "profilepic", u == null ? "" : u.pic,
                    "username", u == null ? "" : u.username));
        }
        return l;
    }

    private Map<String, Object> allComments(String adId) {
        List<Object> l = commentList(adId);
        return l.isEmpty() ? obj("message", "No comments found", "error", "true") : obj("message", "success", "data", l);
    }

    private Map<String, Object> addComment(Req q) {
        User u = users.get(q.id("uid"));
        if (u == null) return obj("message", NO_LOGIN);
        Ad a = ads.get(q.id("ad_id"));
        if (a == null) return obj("message", "Ad not found");
        if (q.s("message").trim().isEmpty()) return obj("message", "Comment should be required");
        Comment c = new Comment();
        c.id = newId();
        c.adId = a.id;
        c.uid = u.id;
        c.message = q.s("message");
        comments.put(c.id, c);
        return obj("message", "Comments added successfully", "data", commentList(a.id));
    }

    private Map<String, Object> deleteComment(Req q) {
        Comment c = comments.get(q.id("comment_id"));
        String adId = q.id("ad_id");
        if (c == null || (!adId.isEmpty() && !c.adId.equals(adId))) return obj("message", "Comment not deleted");
        if (!c.uid.equals(q.id("uid"))) return obj("message", "You are not able to delete this comment");
        comments.remove(c.id);
        return obj("message", "Comments deleted successfully");
    }

    // ---- alerts, notifications ----------------------------------------------------------------

    private List<Object> alertList(String uid) {
        List<Object> l = new ArrayList<>();
        for (Alert a : alerts.values())
            if (a.uid.equals(uid))
                l.add(obj("product", a.product, "EN", catName(a.categoryId, "EN"), "SV", catName(a.categoryId, "SV"),
                        "AR", catName(a.categoryId, "AR"), "id", a.id));
        return l;
    }

    private Map<String, Object> addAlert(Req q) {
        User u = users.get(q.id("uid"));
        if (u == null) return obj("message", NO_LOGIN);
        if (q.s("product").trim().isEmpty()) return obj("message", "Product should be required");
        if (q.id("categoryID").isEmpty()) return obj("message", "Category should be required");
        Alert a = new Alert();
        a.id = newId();
        a.uid = u.id;
        a.product = q.s("product");
        a.categoryId = q.id("categoryID");
        a.price = q.s("price").trim();
        a.radius = q.s("radius").trim().isEmpty() ? "40" : q.s("radius").trim();
        a.lat = num(q.s("latitude"));
        a.lng = num(q.s("longitude"));
        alerts.put(a.id, a);
        return obj("message", "Preferences added successfully", "data", alertList(u.id));
    }

    private Map<String, Object> allAlerts(Req q) {
        if (!users.containsKey(q.id("uid"))) return obj("message", NO_LOGIN, "error", "true");
        List<Object> l = alertList(q.id("uid"));
        return l.isEmpty() ? obj("message", "No Notification available", "error", "true")
                : obj("message", "Preferences found", "data", l);
    }

    private Map<String, Object> deleteAlert(Req q) {
        Alert a = alerts.get(q.id("pr_id"));
        if (a == null || !a.uid.equals(q.id("uid"))) return obj("message", "Preference not found", "error", "true");
        alerts.remove(a.id);
        return obj("message", "Preference deleted successfully");
    }

    private Map<String, Object> notifications(Req q) {
        String uid = q.id("uid");
        if (!users.containsKey(uid)) return obj("message", NO_LOGIN);
        List<Object> l = new ArrayList<>();
        List<Note> mine = new ArrayList<>();
        for (Note n : notes.values()) if (n.uid.equals(uid) && ads.containsKey(n.adId)) mine.add(0, n); // newest first
        for (Note n : mine) {
            Ad a = ads.get(n.adId);
            Map<String, Object> m = obj("aid", a.id, "id", n.id, "product", a.name);
            m.putAll(adFields(a, uid, km(n.lat, n.lng, a.lat, a.lng)));
            m.remove("name");
            m.put("category_EN", catName(a.category, "EN"));
            m.put("category_SV", catName(a.category, "SV"));
            m.put("category_AR", catName(a.category, "AR"));
            m.putAll(posterFields(a));
            l.add(m);
        }
        return l.isEmpty() ? obj("message", "No Notification available") : obj("message", LOGIN_OK, "data", l);
    }

    private Map<String, Object> deleteNote(Req q) {
        Note n = notes.get(q.id("id"));
        if (n == null || !n.uid.equals(q.id("uid"))) return obj("message", "Notification not found");
        notes.remove(n.id);
        return obj("message", "Notification deleted successfully!");
    }

    // ---- payment -------------------------------------------------------------------------------

    private Map<String, Object> confirmPayment(Req q) {
        if (!users.containsKey(q.id("uid"))) return obj("message", NO_LOGIN);
        Ad a = ads.get(q.id("ad_id"));
        if (a == null) return obj("message", "Ad not found");
        return obj("message", "success", "token", base + "/paypal/checkout?ad_id=" + a.id);
    }

    // ---- reverse geocoding ---------------------------------------------------------------------

    private Map<String, Object> geocode(String latlng) {
        String[] p = latlng == null ? new String[0] : latlng.split(",");
        Double lat = p.length == 2 ? numOrNull(p[0]) : null, lng = p.length == 2 ? numOrNull(p[1]) : null;
        if (lat == null || lng == null) return obj("status", "INVALID_REQUEST", "results", new ArrayList<>());
        JSONObject best = null;
        // Unlike the Google service, which geocodes any place, this one reports only the single
        // nearest seed place within 50 km, with ties going to the later one. For example, seed
        // places 30 km and 10 km away give the 10 km one, and a point more than 50 km from every
        // seed place gets ZERO_RESULTS.
        double bestKm = 50;
        for (JSONObject pl : places) {
            double d = km(lat, lng, pl.optDouble("lat"), pl.optDouble("lng"));
            if (d <= bestKm) { bestKm = d; best = pl; }
        }
        if (best == null) return obj("status", "ZERO_RESULTS", "results", new ArrayList<>());
        // Only these five component types are reported, each only when the seed place has it, and
        // long_name always equals short_name. The Google service also reports country and other
        // types and often gives a shorter short_name, such as a state abbreviation.
        List<Object> parts = new ArrayList<>();
        for (String type : new String[] {"street_number", "route", "locality", "administrative_area_level_1", "postal_code"}) {
            String v = best.optString(type);
            if (!v.isEmpty()) parts.add(obj("long_name", v, "short_name", v, "types", list(type)));
        }
        // The single result has no geometry or place_id, which every Google result carries, and
        // its types is always street_address whatever the seed place is.
        return obj("status", "OK", "results", list(obj("formatted_address", best.optString("formatted_address"),
                "address_components", parts, "types", list("street_address"))));
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The decoded jsonData object; missing keys and JSON null read as "". */
    private static final class Req {
        final JSONObject o;
        Req(String jsonData) {
            JSONObject parsed;
            try {
                parsed = new JSONObject(jsonData == null || jsonData.isEmpty() ? "{}" : jsonData);
            } catch (org.json.JSONException e) {
                parsed = new JSONObject();
            }
            o = parsed;
        }
        boolean has(String k) { return o.has(k) && !o.isNull(k); }
        String s(String k) { return has(k) ? String.valueOf(o.opt(k)) : ""; }
        String id(String k) { return s(k).trim(); }
    }

    private static Req req(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return new Req(o.toString());
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    /** Keeps Base64 image bytes and returns their address with '@' for '/', or "" for none. */
    private String storeImage(String b64) {
        if (b64 == null || b64.trim().isEmpty()) return "";
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b64.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return "";
        }
        if (bytes.length == 0) return "";
        String name = "img" + newId() + (isPng(bytes) ? ".png" : ".jpg");
        images.put(name, bytes);
        return (base + "/images/" + name).replace('/', '@');
    }

    private static boolean isPng(byte[] b) {
        return b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    }

    private static String langCode(String languageId) {
        return "2".equals(languageId) ? "SV" : "3".equals(languageId) ? "AR" : "EN";
    }

    private static Double numOrNull(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double num(String s) {
        Double d = numOrNull(s);
        return d == null ? 0 : d;
    }

    private static String numText(String s) {
        return numOrNull(s) == null ? "0" : s.trim();
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                m.put(k, v);
            }
        }
        return m;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static List<Object> list(Object... items) {
        return new ArrayList<>(List.of(items));
    }

    /** Writes JSON. */
    private static String toJson(Object v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                sb.append(quote(String.valueOf(e.getKey()))).append(':');
                sb.append(toJson(e.getValue()));
            }
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object o : (Collection<?>) v) {
                if (!first) sb.append(',');
                first = false;
                sb.append(toJson(o));
            }
            sb.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v == null) {
            sb.append("null");
        } else {
            sb.append(quote(String.valueOf(v)));
        }
        return sb.toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
