// Stand-in for the shop's server: its data and rules. The catalogue comes from catalogue.json; what users do lives in memory.
package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Store {
    static final int BAD = 1, NO_DATA = 10001, NO_LOGIN = 401;
    static final String APPID = "wx_fmz_appid", PARTNER = "1900000001", PAY_KEY = "shopstub";

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static class Part { String filename, type; byte[] bytes; }

    static class User { int id, sex, score, logo; String phone, pwd, nickname; long bcUntil; List<JsonObject> history = new ArrayList<>(); Map<Integer, Set<Integer>> favs = new HashMap<>(); }

    static class Address { int id, user, isdefault; String cnname, mobile, province, city1, city2, address; }

    static class CartLine { int id, user, shopId, goodsId, num, skuPriceId; }

    static class Line { int id, goodsId, num, price, skuPriceId, commented; String name, image, sku; }

    static class Order { int id, user, status, shopId, couponId, total, couponAmount, pay; long created, paid; String sn, company = "", number = ""; Address addr; List<Line> goods = new ArrayList<>(); List<JsonObject> events = new ArrayList<>(); boolean deleted; }

    static class AfterSale { int id, user, orderId, lineId, shopId, num, serviceType, applyType, status; long created, replied; String content, name, phone, reply; List<String> pictures; List<JsonObject> appends = new ArrayList<>(); JsonObject returnInfo; }

    static class Upload { int id, user; String path, type; byte[] bytes; }

    static class Video { int id, typeid, owner, views; long created; String title, pic, gourl, username, userlogo; List<JsonObject> comments = new ArrayList<>(); }

    static class BcOrder { int id, user, plan, num, days; boolean paid; }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final String base;
    final long boot = now();
    final Random random = new Random();
    final Map<String, Integer> seq = new HashMap<>();
    final Map<String, Function<Req, Object>> api = new HashMap<>();

    final JsonArray banners, categories, brands, videoTypes, bcProducts;
    final Map<Integer, JsonObject> shops = new LinkedHashMap<>(), products = new LinkedHashMap<>(), coupons = new LinkedHashMap<>();
    final Map<Integer, Integer> parentOf = new HashMap<>();
    final Map<Integer, String> catTitle = new HashMap<>();
    final List<Object[]> regions = new ArrayList<>();

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<Address> addresses = new ArrayList<>();
    final List<CartLine> cart = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final Map<Integer, Map<Integer, Boolean>> userCoupons = new HashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<AfterSale> afterSales = new ArrayList<>();
    final Map<Integer, Upload> uploads = new LinkedHashMap<>();
    final Map<Integer, Video> videos = new LinkedHashMap<>();
    final List<BcOrder> bcOrders = new ArrayList<>();

    Store(String base) {
        this.base = base;
        JsonObject c = new JsonParser().parse(new InputStreamReader(Store.class.getResourceAsStream("/shopstub/catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        banners = c.getAsJsonArray("banners");
        categories = c.getAsJsonArray("categories");
        brands = c.getAsJsonArray("brands");
        videoTypes = c.getAsJsonArray("video_types");
        bcProducts = c.getAsJsonArray("bc_products");
        for (JsonElement e : categories) {
            JsonObject top = e.getAsJsonObject();
            catTitle.put(n(top, "id"), s(top, "title"));
            for (JsonElement ch : top.getAsJsonArray("child")) {
                parentOf.put(n(ch.getAsJsonObject(), "id"), n(top, "id"));
                catTitle.put(n(ch.getAsJsonObject(), "id"), s(ch.getAsJsonObject(), "title"));
            }
        }
        for (JsonElement e : c.getAsJsonArray("shops")) shops.put(n(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : c.getAsJsonArray("products")) products.put(n(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : c.getAsJsonArray("coupons")) {
            JsonObject k = e.getAsJsonObject();
            k.addProperty("startdt", boot - 86400);
            k.addProperty("enddt", boot + n(k, "days") * 86400L);
            coupons.put(n(k, "id"), k);
        }
        for (JsonElement e : c.getAsJsonArray("regions")) {
            JsonArray r = e.getAsJsonArray();
            regions.add(new Object[]{r.get(0).getAsInt(), r.get(1).getAsInt(), r.get(2).getAsInt(), r.get(3).getAsString()});
        }
        for (JsonElement e : c.getAsJsonArray("videos")) {
            JsonObject j = e.getAsJsonObject();
            Video v = new Video();
            v.id = n(j, "id"); v.typeid = n(j, "typeid"); v.title = s(j, "title"); v.pic = url(s(j, "pic")); v.gourl = url(s(j, "gourl"));
            v.username = s(j, "username"); v.userlogo = url("/img/avatar.png"); v.views = n(j, "view_num"); v.created = boot - 86400L * v.id;
            for (JsonElement ce : j.getAsJsonArray("comments")) {
                JsonObject cm = ce.getAsJsonObject();
                v.comments.add(o("id", next("vcomment"), "user", 0, "userlogo", v.userlogo, "username", s(cm, "username"), "content", s(cm, "content"), "create_time", boot - n(cm, "ago"), "liked", 0));
            }
            v.comments.sort(Comparator.comparingLong((JsonObject x) -> -x.get("create_time").getAsLong()));
            videos.put(v.id, v);
            seq.put("video", Math.max(v.id, seq.containsKey("video") ? seq.get("video") : 0));
        }
        routes();
    }

    // ---------- request plumbing ----------

    class Req {
        final JsonObject b;
        final User u;
        final Map<String, Part> files;

        Req(JsonObject b, User u, Map<String, Part> files) { this.b = b; this.u = u; this.files = files; }

        int i(String k, int d) {
            JsonElement e = b.get(k);
            if (e == null || e.isJsonNull() || e.isJsonPrimitive() && e.getAsString().isEmpty()) return d;
            try { return e.getAsInt(); } catch (RuntimeException x) { throw new Fail(BAD, "参数格式错误：" + k); }
        }

        String s(String k) {
            JsonElement e = b.get(k);
            return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
        }

        List<String> strings(String k) {
            List<String> out = new ArrayList<>();
            JsonElement e = b.get(k);
            if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
            return out;
        }

        User user() {
            if (u == null) throw new Fail(NO_LOGIN, "请先登录");
            return u;
        }
    }

    synchronized String call(String path, JsonObject body, String token, String userId, Map<String, Part> files) {
        JsonObject out = new JsonObject();
        try {
            Function<Req, Object> f = api.get(path);
            if (f == null) throw new Fail(404, "接口不存在");
            Integer uid = token == null ? null : tokens.get(token);
            User u = uid != null && String.valueOf(uid).equals(userId) ? users.get(uid) : null;
            Object data = f.apply(new Req(body, u, files));
            out.addProperty("code", 0);
            out.addProperty("message", "成功");
            out.add("data", data == null ? new JsonObject() : gson.toJsonTree(data));
        } catch (Fail e) {
            out.addProperty("code", e.code);
            out.addProperty("message", e.getMessage());
        }
        return gson.toJson(out);
    }

    // ---------- helpers ----------

    static long now() { return System.currentTimeMillis() / 1000; }

    static int n(JsonObject j, String k) { return j.has(k) ? j.get(k).getAsInt() : 0; }

    static String s(JsonObject j, String k) { return j.has(k) ? j.get(k).getAsString() : ""; }

    static void check(boolean ok, String msg) { if (!ok) throw new Fail(BAD, msg); }

    int next(String k) {
        int v = (seq.containsKey(k) ? seq.get(k) : 0) + 1;
        seq.put(k, v);
        return v;
    }

    String url(String path) { return path.startsWith("http") || path.isEmpty() ? path : base + path; }

    JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return j;
    }

    <T> List<T> page(List<T> all, Req r, int size, boolean failEmpty) {
        int p = Math.max(1, r.i("page", 1)), num = r.i("page_num", size);
        if (num <= 0) num = size;
        int from = (p - 1) * num;
        List<T> out = from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + num)));
        if (out.isEmpty() && failEmpty) throw new Fail(NO_DATA, "暂无数据");
        return out;
    }

    JsonObject product(int id) {
        JsonObject p = products.get(id);
        if (p == null) throw new Fail(BAD, "商品不存在");
        return p;
    }

    JsonObject shop(int id) {
        JsonObject s = shops.get(id);
        if (s == null) throw new Fail(BAD, "店铺不存在");
        return s;
    }

    boolean hasSku(JsonObject p) { return p.has("sku_price") && p.getAsJsonObject("sku_price").size() > 0; }

    /** The sku_price entry with this id, with its key added as "key"; null when the product has none such. */
    JsonObject skuPrice(JsonObject p, int skuPriceId) {
        if (!hasSku(p)) return null;
        for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("sku_price").entrySet()) {
            JsonObject sp = e.getValue().getAsJsonObject();
            if (n(sp, "id") == skuPriceId) {
                sp.addProperty("key", e.getKey());
                return sp;
            }
        }
        return null;
    }

    String skuName(JsonObject p, JsonObject sp) {
        if (sp == null) return "";
        String[] ids = s(sp, "key").split("-");
        List<String> tags = new ArrayList<>(), items = new ArrayList<>();
        JsonArray tagList = p.getAsJsonArray("sku_tag");
        for (int i = 0; i < tagList.size() && i < ids.length; i++) {
            JsonObject tag = tagList.get(i).getAsJsonObject();
            tags.add(s(tag, "tagname"));
            for (JsonElement it : tag.getAsJsonArray("sku")) if (String.valueOf(n(it.getAsJsonObject(), "id")).equals(ids[i])) items.add(s(it.getAsJsonObject(), "item_name"));
        }
        return String.join("\\", tags) + ":" + String.join("\\", items);
    }

    int stock(JsonObject p, JsonObject sp) { return sp != null ? n(sp, "stocknum") : n(p, "stock"); }

    void addStock(JsonObject p, int skuPriceId, int delta) {
        JsonObject sp = skuPrice(p, skuPriceId);
        if (sp != null) sp.addProperty("stocknum", n(sp, "stocknum") + delta);
        else p.addProperty("stock", n(p, "stock") + delta);
    }

    /** Resolves the sku the buyer chose: required when the product has specs, absent otherwise. */
    JsonObject chosenSku(JsonObject p, int skuPriceId) {
        if (!hasSku(p)) {
            check(skuPriceId == 0, "商品规格有误");
            return null;
        }
        JsonObject sp = skuPrice(p, skuPriceId);
        check(sp != null, "请选择商品规格");
        return sp;
    }

    int price(JsonObject p, JsonObject sp) { return sp != null ? n(sp, "directbuy_price") : n(p, "directbuy_price"); }

    boolean inCat(JsonObject p, int cat) { return cat <= 0 || n(p, "type_id") == cat || Integer.valueOf(cat).equals(parentOf.get(n(p, "type_id"))); }

    int favCount(int type, int id) {
        int c = 0;
        for (User u : users.values()) if (u.favs.containsKey(type) && u.favs.get(type).contains(id)) c++;
        return c;
    }

    boolean faved(Req r, int type, int id) { return r.u != null && r.u.favs.containsKey(type) && r.u.favs.get(type).contains(id); }

    JsonObject listItem(JsonObject p) { return o("id", n(p, "id"), "logo", url(s(p, "logo")), "title", s(p, "title"), "directbuy_price", n(p, "directbuy_price"), "salenum", n(p, "salenum")); }

    List<JsonObject> productsWhere(Predicate<JsonObject> f) { return products.values().stream().filter(f).collect(Collectors.toList()); }

    int shopSales(int shopId) { return productsWhere(p -> n(p, "shop_id") == shopId).stream().mapToInt(p -> n(p, "salenum")).sum(); }

    JsonObject shopJson(JsonObject s) {
        return o("id", n(s, "id"), "type_id", n(s, "type_id"), "title", s(s, "title"), "logo", url(s(s, "logo")), "address", s(s, "address"),
                "sale_num", shopSales(n(s, "id")), "yx_accid", s(s, "yx_accid"), "mobile", s(s, "mobile"));
    }

    String userLogo(User u) { return u.logo > 0 && uploads.containsKey(u.logo) ? url(uploads.get(u.logo).path) : url("/img/avatar.png"); }

    JsonObject loginData(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return o("token", token, "userId", u.id, "phone", u.phone, "nickname", u.nickname, "logo", userLogo(u), "yx_accid", "u" + u.id);
    }

    void history(User u, String remark, int type, int score) {
        u.score += type == 1 ? -score : score;
        u.history.add(0, o("remark", remark, "created_at", now(), "type", type, "score", score));
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The WeChat pay request for an amount; nothing is paid until a test marks it. */
    JsonObject trade() {
        TreeMap<String, String> m = new TreeMap<>();
        m.put("appid", APPID);
        m.put("partnerid", PARTNER);
        // The prepay id is built here from the current second and a local counter, while in WeChat
        // Pay it is issued by WeChat's own order call, so no WeChat service ever sees it.
        m.put("prepayid", "wx" + now() + next("trade"));
        m.put("package", "Sign=WXPay");
        m.put("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        m.put("timestamp", String.valueOf(now()));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        m.put("sign", md5(sb.append("key=").append(PAY_KEY).toString()));
        return gson.toJsonTree(m).getAsJsonObject();
    }

    void checkPhone(String phone) { check(phone.matches("1\\d{10}"), "手机号格式不正确"); }

    Address address(User u, int id) {
        for (Address a : addresses) if (a.id == id && a.user == u.id) return a;
        throw new Fail(BAD, "收货地址不存在");
    }

    List<Address> addressesOf(User u) { return addresses.stream().filter(a -> a.user == u.id).collect(Collectors.toList()); }

    JsonObject addressJson(Address a) {
        return o("id", a.id, "cnname", a.cnname, "mobile", a.mobile, "province", a.province, "city_level1", a.city1, "city_level2", a.city2, "address", a.address, "isdefault", a.isdefault);
    }

    Object[] region(int parent, int type, String name) {
        for (Object[] r : regions) if ((int) r[1] == parent && (int) r[2] == type && r[3].equals(name)) return r;
        throw new Fail(BAD, "所在地区不正确");
    }

    void fillAddress(Address a, Req r) {
        a.cnname = r.s("cnname");
        a.mobile = r.s("mobile");
        a.province = r.s("province");
        a.city1 = r.s("city_level1");
        a.city2 = r.s("city_level2");
        a.address = r.s("address");
        check(!a.cnname.isEmpty(), "请填写收货人");
        checkPhone(a.mobile);
        Object[] prov = region(1, 1, a.province), city = region((int) prov[0], 2, a.city1);
        region((int) city[0], 3, a.city2);
        check(!a.address.isEmpty(), "请填写详细地址");
    }

    void setDefault(User u, Address a) {
        for (Address x : addressesOf(u)) x.isdefault = x == a ? 1 : 0;
    }

    Order order(User u, int id) {
        for (Order x : orders) if (x.id == id && x.user == u.id && !x.deleted) return x;
        throw new Fail(BAD, "订单不存在");
    }

    Order orderById(int id) {
        for (Order x : orders) if (x.id == id) return x;
        throw new IllegalArgumentException("no order " + id);
    }

    JsonObject orderJson(Order x, boolean full) {
        JsonArray goods = new JsonArray();
        for (Line l : x.goods)
            goods.add(o("id", l.id, "order_goods_id", l.id, "goods_id", l.goodsId, "goods_image", l.image, "goods_name", l.name, "goods_num", l.num,
                    "goods_price", l.price, "product_sku", l.sku, "sku_price_id", l.skuPriceId, "comment_status", l.commented));
        JsonObject j = o("id", x.id, "order_sn", x.sn, "status", x.status, "shop_id", x.shopId, "shop_logo", url(s(shop(x.shopId), "logo")),
                "shop_title", s(shop(x.shopId), "title"), "goods", goods, "total_price", x.total, "coupon_amount", x.couponAmount, "pay_price", x.pay, "create_time", x.created);
        if (full) {
            j.add("address", addressJson(x.addr));
            j.addProperty("pay_time", x.paid);
            j.addProperty("company", x.company);
            j.addProperty("number", x.number);
        }
        return j;
    }

    void event(Order x, String content) { x.events.add(0, o("time", now(), "content", content)); }

    Map<Integer, Boolean> couponsOf(User u) {
        if (!userCoupons.containsKey(u.id)) userCoupons.put(u.id, new LinkedHashMap<Integer, Boolean>());
        return userCoupons.get(u.id);
    }

    JsonObject couponData(JsonObject k) {
        return o("id", n(k, "id"), "amount", n(k, "amount"), "title", s(k, "title"), "des", s(k, "des"), "startdt", k.get("startdt").getAsLong(),
                "exper_time", k.get("enddt").getAsLong(), "shop_id", n(k, "shop_id"), "used_minamount", n(k, "used_minamount"));
    }

    boolean expired(JsonObject k) { return k.get("enddt").getAsLong() < now(); }

    /** The user's unused, unexpired coupons of a shop that an amount (fen) reaches. */
    List<JsonObject> usable(User u, int shopId, int money) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> e : couponsOf(u).entrySet()) {
            JsonObject k = coupons.get(e.getKey());
            if (!e.getValue() && !expired(k) && n(k, "shop_id") == shopId && money >= n(k, "used_minamount")) out.add(couponData(k));
        }
        if (out.isEmpty()) throw new Fail(NO_DATA, "暂无可用优惠券");
        return out;
    }

    Line line(User u, int lineId) {
        for (Order x : orders) if (x.user == u.id && !x.deleted && x.status >= 1 && x.status <= 3) for (Line l : x.goods) if (l.id == lineId) return l;
        throw new Fail(BAD, "订单商品不存在");
    }

    Order orderOfLine(int lineId) {
        for (Order x : orders) for (Line l : x.goods) if (l.id == lineId) return x;
        return null;
    }

    AfterSale afterSale(User u, int id) {
        for (AfterSale a : afterSales) if (a.id == id && a.user == u.id) return a;
        throw new Fail(BAD, "服务单不存在");
    }

    boolean applying(int lineId) {
        for (AfterSale a : afterSales) if (a.lineId == lineId && a.status != 8 && a.status != 9) return true;
        return false;
    }

    void fillAfterSale(AfterSale a, Req r, Line l) {
        a.num = r.i("goods_num", 0);
        a.serviceType = r.i("service_type", -1);
        a.applyType = r.i("apply_type", -1);
        a.content = r.s("content");
        a.pictures = r.strings("picture");
        a.name = r.s("name");
        a.phone = r.s("phone");
        check(a.num >= 1 && a.num <= l.num, "申请数量有误");
        check(a.serviceType == 0 || a.serviceType == 1, "请选择服务类型");
        check(a.applyType >= 0, "请选择申请原因");
        check(!a.name.isEmpty(), "请填写联系人");
        checkPhone(a.phone);
    }

    JsonObject videoJson(Video v, Req r) {
        return o("id", v.id, "typeid", v.typeid, "title", v.title, "pic", v.pic, "gourl", v.gourl, "userlogo", v.userlogo, "username", v.username,
                "view_num", v.views, "comment_num", v.comments.size(), "create_time", v.created, "faved", faved(r, 3, v.id) ? 1 : 0);
    }

    Video video(int id) {
        Video v = videos.get(id);
        if (v == null) throw new Fail(BAD, "视频不存在");
        return v;
    }

    Upload saveUpload(Req r, String type) {
        Part p = r.files.get("file");
        check(p != null && p.bytes.length > 0, "请选择要上传的文件");
        Upload up = new Upload();
        up.id = next("upload");
        up.user = r.user().id;
        up.type = p.type == null ? "application/octet-stream" : p.type;
        String name = p.filename == null ? "" : p.filename;
        up.path = "/upload/" + type + "/" + up.id + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        up.bytes = p.bytes;
        uploads.put(up.id, up);
        return up;
    }

    Upload uploadAt(String path) {
        for (Upload u : uploads.values()) if (u.path.equals(path)) return u;
        return null;
    }

    /** Buys goods with points: the order is created paid, the points are taken. */
    Object exchange(Req r) {
        User u = r.user();
        JsonObject p = product(r.i("product_id", 0));
        int cost = n(p, "maodou"), num = r.i("num", 1);
        check(cost > 0, "该商品不支持积分兑换");
        check(num >= 1, "兑换数量有误");
        Address a = address(u, r.i("address_id", 0));
        JsonObject sp = null;
        if (hasSku(p)) {
            sp = skuPrice(p, r.i("sku_price_id", 0));
            if (sp == null) for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("sku_price").entrySet())
                if (sp == null && n(e.getValue().getAsJsonObject(), "stocknum") >= num) sp = skuPrice(p, n(e.getValue().getAsJsonObject(), "id"));
        }
        check(stock(p, sp) >= num, "库存不足");
        check(u.score >= cost * num, "积分不足");
        Order x = newOrder(u, n(p, "shop_id"), a);
        addLine(x, p, sp, num);
        x.status = 1;
        x.paid = now();
        event(x, "积分兑换成功，等待商家发货");
        history(u, "兑换" + s(p, "title"), 1, cost * num);
        p.addProperty("salenum", n(p, "salenum") + num);
        return o("order_id", x.id, "score", u.score);
    }

    Order newOrder(User u, int shopId, Address a) {
        Order x = new Order();
        x.id = next("order");
        x.user = u.id;
        x.shopId = shopId;
        x.created = now();
        x.sn = "FMZ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", x.id);
        x.addr = new Address();
        x.addr.cnname = a.cnname; x.addr.mobile = a.mobile; x.addr.province = a.province; x.addr.city1 = a.city1; x.addr.city2 = a.city2; x.addr.address = a.address; x.addr.id = a.id;
        orders.add(x);
        return x;
    }

    void addLine(Order x, JsonObject p, JsonObject sp, int num) {
        Line l = new Line();
        l.id = next("line");
        l.goodsId = n(p, "id");
        l.num = num;
        l.price = price(p, sp);
        l.skuPriceId = sp == null ? 0 : n(sp, "id");
        l.name = s(p, "title");
        l.image = url(s(p, "logo"));
        l.sku = skuName(p, sp);
        x.goods.add(l);
        x.total += l.price * num;
        addStock(p, l.skuPriceId, -num);
    }

    // ---------- the URLs ----------

    void routes() {
        // account
        api.put("/api/user/sendMessage", r -> {
            String phone = r.s("phone");
            checkPhone(phone);
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("[shopstub] 短信验证码 " + phone + ": " + code);
            return null;
        });
        api.put("/api/user/register", r -> {
            String phone = r.s("phone"), pwd = r.s("pwd");
            checkPhone(phone);
            for (User x : users.values()) check(!x.phone.equals(phone), "该手机号已注册");
            check(!r.s("code").isEmpty() && r.s("code").equals(smsCodes.get(phone)), "验证码错误");
            check(pwd.length() >= 6, "密码至少6位");
            smsCodes.remove(phone);
            User u = new User();
            u.id = next("user");
            u.phone = phone;
            u.pwd = pwd;
            u.nickname = "用户" + phone.substring(7);
            users.put(u.id, u);
            history(u, "注册赠送", 0, 1000);
            return loginData(u);
        });
        api.put("/api/user/login", r -> {
            for (User u : users.values()) if (u.phone.equals(r.s("phone")) && u.pwd.equals(r.s("pwd"))) return loginData(u);
            throw new Fail(BAD, "手机号或密码错误");
        });
        api.put("/api/user/updatePassword", r -> {
            String phone = r.s("phone"), pwd = r.s("pwd");
            checkPhone(phone);
            User u = null;
            for (User x : users.values()) if (x.phone.equals(phone)) u = x;
            check(u != null, "该手机号未注册");
            check(!r.s("code").isEmpty() && r.s("code").equals(smsCodes.get(phone)), "验证码错误");
            check(pwd.length() >= 6, "密码至少6位");
            smsCodes.remove(phone);
            u.pwd = pwd;
            return null;
        });
        api.put("/api/user/getUserInfo", r -> {
            User u = r.user();
            return o("id", u.id, "logo", userLogo(u), "nickname", u.nickname, "phone", u.phone, "sex", u.sex, "score", u.score, "is_member", u.bcUntil > now() ? 1 : 0);
        });
        api.put("/api/user/updateUserInfo", r -> {
            User u = r.user();
            if (r.b.has("nickname")) check(!r.s("nickname").isEmpty(), "昵称不能为空");
            int logo = r.i("logo", 0), sex = r.i("sex", u.sex);
            check(logo == 0 || uploads.containsKey(logo) && uploads.get(logo).user == u.id, "头像不存在");
            check(sex == 0 || sex == 1, "性别有误");
            if (r.b.has("nickname")) u.nickname = r.s("nickname");
            if (logo > 0) u.logo = logo;
            u.sex = sex;
            return null;
        });
        api.put("/api/user/upload", r -> {
            String type = r.s("type");
            check(type.matches("[A-Za-z]+"), "上传类型有误");
            Upload up = saveUpload(r, type);
            JsonArray a = new JsonArray();
            a.add(o("id", up.id, "path", up.path));
            return a;
        });
        api.put("/api/shop/getIdFromYx", r -> {
            String accid = r.s("accid");
            for (JsonObject s : shops.values()) if (!accid.isEmpty() && accid.equals(s(s, "yx_accid"))) return o("id", n(s, "id"), "type", "shop", "title", s(s, "title"), "logo", url(s(s, "logo")));
            for (User u : users.values()) if (accid.equals("u" + u.id)) return o("id", u.id, "type", "user", "title", u.nickname, "logo", userLogo(u));
            throw new Fail(BAD, "未找到该账号");
        });

        // catalogue
        api.put("/api/index", r -> {
            JsonArray banner = new JsonArray(), types = new JsonArray();
            for (JsonElement e : banners) banner.add(o("pic", url(s(e.getAsJsonObject(), "pic")), "url", url(s(e.getAsJsonObject(), "url"))));
            for (JsonElement e : categories) types.add(o("id", n(e.getAsJsonObject(), "id"), "title", s(e.getAsJsonObject(), "title")));
            return o("banner", banner, "types", types);
        });
        api.put("/api/index/classList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : categories) {
                JsonObject top = e.getAsJsonObject();
                JsonArray child = new JsonArray();
                for (JsonElement ch : top.getAsJsonArray("child")) child.add(o("id", n(ch.getAsJsonObject(), "id"), "logo", url(s(ch.getAsJsonObject(), "logo")), "title", s(ch.getAsJsonObject(), "title")));
                out.add(o("id", n(top, "id"), "title", s(top, "title"), "logo", url(s(top, "logo")), "child", child));
            }
            return out;
        });
        api.put("/api/index/getTypeAndBrand", r -> {
            int id = r.i("id", 0), top = parentOf.containsKey(id) ? parentOf.get(id) : id;
            check(catTitle.containsKey(top), "分类不存在");
            JsonArray types = new JsonArray(), brandsOut = new JsonArray();
            for (JsonElement e : categories) if (n(e.getAsJsonObject(), "id") == top)
                for (JsonElement ch : e.getAsJsonObject().getAsJsonArray("child")) types.add(o("id", n(ch.getAsJsonObject(), "id"), "title", s(ch.getAsJsonObject(), "title")));
            for (JsonElement e : brands) {
                int bid = n(e.getAsJsonObject(), "id");
                if (!productsWhere(p -> n(p, "brand_id") == bid && inCat(p, top)).isEmpty()) brandsOut.add(o("id", bid, "title", s(e.getAsJsonObject(), "title")));
            }
            return o("types", types, "brands", brandsOut);
        });
        api.put("/api/index/classProduct", r -> {
            int cat = r.i("type_id", 0) > 0 ? r.i("type_id", 0) : r.i("parent_id", 0), shopId = r.i("shop_id", 0), brand = r.i("brand_id", 0);
            int min = r.i("min_price", -1), max = r.i("max_price", -1), order = r.i("order", 1);
            String title = r.s("title");
            List<JsonObject> list = productsWhere(p -> (shopId <= 0 || n(p, "shop_id") == shopId) && inCat(p, cat) && (brand <= 0 || n(p, "brand_id") == brand)
                    && (min < 0 || n(p, "directbuy_price") >= min * 100) && (max < 0 || n(p, "directbuy_price") <= max * 100)
                    && (title.isEmpty() || s(p, "title").contains(title) || title.equals(catTitle.get(n(p, "type_id"))) || title.equals(catTitle.get(parentOf.get(n(p, "type_id"))))));
            Comparator<JsonObject> by;
            if (order == 2) by = Comparator.comparingInt((JsonObject p) -> -n(p, "salenum"));
            else if (order == 3) by = Comparator.comparingInt((JsonObject p) -> -n(p, "id"));
            else if (order == 4) by = Comparator.comparingInt((JsonObject p) -> n(p, "directbuy_price"));
            else if (order == 5) by = Comparator.comparingInt((JsonObject p) -> -n(p, "directbuy_price"));
            else by = Comparator.comparingInt((JsonObject p) -> -favCount(4, n(p, "id")));
            list.sort(by);
            return page(list, r, 10, true).stream().map(this::listItem).collect(Collectors.toList());
        });
        api.put("/api/index/productByTag", r -> {
            int tag = r.i("tag", 1), type = r.i("type_id", 0);
            List<JsonObject> list = productsWhere(p -> p.has("tags") && p.getAsJsonArray("tags").contains(gson.toJsonTree(tag)) && inCat(p, type));
            return page(list, r, 20, false).stream().map(this::listItem).collect(Collectors.toList());
        });
        api.put("/api/index/seckill", r -> {
            int status = r.i("status", 0);
            long t = now();
            List<JsonObject> list = productsWhere(p -> {
                if (!p.has("seckill")) return false;
                long start = boot + n(p.getAsJsonObject("seckill"), "start") * 3600L, end = start + n(p.getAsJsonObject("seckill"), "hours") * 3600L;
                return status == 0 ? start <= t && t < end : t < start;
            });
            JsonArray goods = new JsonArray();
            for (JsonObject p : page(list, r, 20, false)) {
                JsonObject k = p.getAsJsonObject("seckill");
                long start = boot + n(k, "start") * 3600L;
                goods.add(o("id", n(p, "id"), "logo", url(s(p, "logo")), "title", s(p, "title"), "seckill_price", n(k, "price"), "directbuy_price", n(p, "directbuy_price"),
                        "market_price", n(p, "market_price"), "salenum", n(p, "salenum"), "start_time", start, "end_time", start + n(k, "hours") * 3600L));
            }
            return o("goods", goods, "status", status);
        });
        api.put("/api/product/mDouList", r -> page(productsWhere(p -> n(p, "maodou") > 0), r, 20, false).stream()
                .map(p -> o("id", n(p, "id"), "logo", url(s(p, "logo")), "title", s(p, "title"), "directbuy_price", n(p, "maodou"), "salenum", n(p, "salenum"))).collect(Collectors.toList()));
        api.put("/api/product/scoreproduct", r -> page(productsWhere(p -> n(p, "maodou") > 0), r, 20, true).stream()
                .map(p -> o("id", n(p, "id"), "logo", url(s(p, "logo")), "title", s(p, "title"), "score", n(p, "maodou"), "salenum", n(p, "salenum"))).collect(Collectors.toList()));
        api.put("/api/shop", r -> {
            JsonObject s = shop(r.i("shop_id", 0));
            JsonObject j = shopJson(s);
            List<JsonObject> goods = productsWhere(p -> n(p, "shop_id") == n(s, "id"));
            goods.sort(Comparator.comparingInt((JsonObject p) -> -n(p, "salenum")));
            j.add("goods", gson.toJsonTree(goods.stream().map(p -> o("id", n(p, "id"), "logo", url(s(p, "logo")), "title", s(p, "title"), "directbuy_price", n(p, "directbuy_price"))).collect(Collectors.toList())));
            j.addProperty("faved", faved(r, 5, n(s, "id")) ? 1 : 0);
            return j;
        });
        api.put("/api/product/detail", r -> {
            JsonObject p = product(r.i("id", 0));
            int id = n(p, "id"), shopId = n(p, "shop_id");
            int stock = 0;
            if (hasSku(p)) for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("sku_price").entrySet()) stock += n(e.getValue().getAsJsonObject(), "stocknum");
            else stock = n(p, "stock");
            JsonObject product = o("id", id, "title", s(p, "title"), "logo", url(s(p, "logo")), "directbuy_price", n(p, "directbuy_price"), "market_price", n(p, "market_price"),
                    "faved", faved(r, 4, id) ? 1 : 0, "salenum", n(p, "salenum"), "stock", stock, "maodou", n(p, "maodou"));
            List<String> shopCoupon = coupons.values().stream().filter(k -> n(k, "shop_id") == shopId && !expired(k)).map(k -> s(k, "title")).collect(Collectors.toList());
            List<JsonObject> cm = comments.stream().filter(c -> n(c, "product_id") == id).limit(3).collect(Collectors.toList());
            List<JsonObject> shopGoods = productsWhere(x -> n(x, "shop_id") == shopId && n(x, "id") != id).stream().limit(3)
                    .map(x -> o("id", n(x, "id"), "logo", url(s(x, "logo")), "title", s(x, "title"))).collect(Collectors.toList());
            List<String> face = new ArrayList<>();
            face.add(url(s(p, "logo")));
            face.add(url("/img/detail.png"));
            List<String> content = new ArrayList<>();
            content.add(url("/img/detail.png"));
            return o("face_pic", face, "product", product, "shop_coupon", shopCoupon, "shop", shopJson(shop(shopId)), "commentList", cm, "shopGoods", shopGoods, "content_pic", content);
        });
        api.put("/api/product/sku", r -> {
            JsonObject p = product(r.i("id", 0));
            JsonObject prices = new JsonObject();
            if (hasSku(p)) for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("sku_price").entrySet()) {
                JsonObject sp = e.getValue().getAsJsonObject();
                prices.add(e.getKey(), o("id", n(sp, "id"), "stocknum", n(sp, "stocknum"), "logo", url(s(p, "logo")), "directbuy_price", n(sp, "directbuy_price"), "market_price", n(sp, "market_price")));
            }
            return o("sku_tag", p.has("sku_tag") ? p.get("sku_tag") : new JsonArray(), "sku_price", prices);
        });
        api.put("/api/product/commentList", r -> {
            int id = n(product(r.i("product_id", 0)), "id");
            return page(comments.stream().filter(c -> n(c, "product_id") == id).collect(Collectors.toList()), r, 10, true);
        });
        api.put("/api/product/commentPublish", r -> {
            User u = r.user();
            Order x = order(u, r.i("order_id", 0));
            check(x.status == 3, "订单未完成，不能评价");
            int pid = r.i("product_id", 0), spid = r.i("sku_price_id", 0);
            Line line = null;
            for (Line l : x.goods) if (line == null && l.goodsId == pid && l.commented == 0 && (spid == 0 || l.skuPriceId == spid)) line = l;
            check(line != null, "该商品已评价或不在订单中");
            int[] scores = {r.i("score", 0), r.i("score_product", 0), r.i("score_shop", 0), r.i("score_wuliu", 0)};
            for (int sc : scores) check(sc >= 1 && sc <= 5, "请完成评分");
            check(!r.s("content").isEmpty(), "请填写评价内容");
            boolean hidden = r.i("hidden", 0) == 1;
            line.commented = 1;
            comments.add(0, o("id", next("comment"), "product_id", pid, "order_id", x.id, "logo", hidden ? url("/img/avatar.png") : userLogo(u), "nickname", hidden ? "匿名用户" : u.nickname,
                    "content", r.s("content"), "create_time", now(), "pictures", r.strings("pictures"), "sku_str", line.sku, "score", scores[0],
                    "score_product", scores[1], "score_shop", scores[2], "score_wuliu", scores[3]));
            return null;
        });

        // favourites (type 3 video, 4 product, 5 shop)
        api.put("/api/user/likeThis", r -> {
            User u = r.user();
            int type = r.i("type", 0), id = r.i("id", 0);
            check(type == 3 ? videos.containsKey(id) : type == 4 ? products.containsKey(id) : type == 5 && shops.containsKey(id), "收藏对象不存在");
            if (!u.favs.containsKey(type)) u.favs.put(type, new LinkedHashSet<Integer>());
            u.favs.get(type).add(id);
            return null;
        });
        api.put("/api/user/discardThis", r -> {
            User u = r.user();
            int type = r.i("type", 0), id = r.i("id", 0);
            check(u.favs.containsKey(type) && u.favs.get(type).remove(id), "尚未收藏");
            return null;
        });
        api.put("/api/user/myFav", r -> {
            User u = r.user();
            boolean shop = "shop".equals(r.s("type"));
            List<Integer> ids = new ArrayList<>(u.favs.containsKey(shop ? 5 : 4) ? u.favs.get(shop ? 5 : 4) : new LinkedHashSet<Integer>());
            java.util.Collections.reverse(ids);
            return page(ids, r, 10, false).stream().map(id -> {
                JsonObject x = shop ? shops.get(id) : products.get(id);
                return o("id", id, "logo", url(s(x, "logo")), "title", s(x, "title"), "market_price", n(x, "market_price"), "directbuy_price", n(x, "directbuy_price"));
            }).collect(Collectors.toList());
        });

        // addresses
        api.put("/api/addr/myAddrList", r -> {
            List<Address> list = addressesOf(r.user());
            if (list.isEmpty()) throw new Fail(NO_DATA, "暂无收货地址");
            return list.stream().map(this::addressJson).collect(Collectors.toList());
        });
        api.put("/api/addr/getAddrSet", r -> {
            int parent = r.i("parent_id", 1), type = r.i("region_type", 1);
            return regions.stream().filter(x -> (int) x[1] == parent && (int) x[2] == type).map(x -> o("id", x[0], "region_name", x[3])).collect(Collectors.toList());
        });
        api.put("/api/addr/addAddr", r -> {
            User u = r.user();
            Address a = new Address();
            fillAddress(a, r);
            a.id = next("address");
            a.user = u.id;
            addresses.add(a);
            if (r.i("isdefault", 0) == 1 || addressesOf(u).size() == 1) setDefault(u, a);
            return o("id", a.id);
        });
        api.put("/api/addr/updateAddr", r -> {
            User u = r.user();
            Address a = address(u, r.i("id", 0));
            Address tmp = new Address();
            fillAddress(tmp, r);
            a.cnname = tmp.cnname; a.mobile = tmp.mobile; a.province = tmp.province; a.city1 = tmp.city1; a.city2 = tmp.city2; a.address = tmp.address;
            if (r.i("isdefault", 0) == 1) setDefault(u, a);
            return o("id", a.id);
        });
        api.put("/api/addr/setDefaultAddr", r -> {
            User u = r.user();
            setDefault(u, address(u, r.i("id", 0)));
            return null;
        });
        api.put("/api/addr/removeAddr", r -> {
            User u = r.user();
            Address a = address(u, r.i("id", 0));
            addresses.remove(a);
            List<Address> left = addressesOf(u);
            if (a.isdefault == 1 && !left.isEmpty()) setDefault(u, left.get(0));
            return null;
        });

        // cart and orders
        api.put("/api/order/toShoppingCart", r -> {
            User u = r.user();
            JsonObject p = product(r.i("goods_id", 0));
            check(r.i("shop_id", 0) == n(p, "shop_id"), "店铺信息有误");
            int num = r.i("goods_num", 0);
            check(num >= 1, "购买数量有误");
            JsonObject sp = chosenSku(p, r.i("sku_price_id", 0));
            CartLine c = null;
            for (CartLine x : cart) if (x.user == u.id && x.goodsId == n(p, "id") && x.skuPriceId == (sp == null ? 0 : n(sp, "id"))) c = x;
            check((c == null ? 0 : c.num) + num <= stock(p, sp), "库存不足");
            if (c == null) {
                c = new CartLine();
                c.id = next("cart");
                c.user = u.id;
                c.shopId = n(p, "shop_id");
                c.goodsId = n(p, "id");
                c.skuPriceId = sp == null ? 0 : n(sp, "id");
                cart.add(c);
            }
            c.num += num;
            return o("cart_id", c.id, "goods_num", c.num);
        });
        api.put("/api/order/shoppingCart", r -> {
            User u = r.user();
            Map<Integer, JsonObject> groups = new LinkedHashMap<>();
            for (CartLine c : cart) {
                if (c.user != u.id) continue;
                JsonObject p = products.get(c.goodsId), sp = skuPrice(p, c.skuPriceId), s = shops.get(c.shopId);
                if (!groups.containsKey(c.shopId))
                    groups.put(c.shopId, o("shop_id", c.shopId, "shop_name", s(s, "title"), "shop_logo", url(s(s, "logo")), "products", new JsonArray()));
                groups.get(c.shopId).getAsJsonArray("products").add(o("cart_id", c.id, "goods_id", c.goodsId, "goods_image", url(s(p, "logo")), "goods_name", s(p, "title"),
                        "goods_num", c.num, "goods_price", price(p, sp), "product_sku", skuName(p, sp), "sku_price_id", c.skuPriceId, "stock", stock(p, sp)));
            }
            return new ArrayList<>(groups.values());
        });
        api.put("/api/order/removeShoppingCart", r -> {
            User u = r.user();
            JsonElement ids = r.b.get("ids");
            check(ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0, "请选择要删除的商品");
            List<CartLine> gone = new ArrayList<>();
            for (JsonElement e : ids.getAsJsonArray()) {
                CartLine found = null;
                for (CartLine c : cart) if (c.id == e.getAsInt() && c.user == u.id) found = c;
                check(found != null, "购物车商品不存在");
                gone.add(found);
            }
            cart.removeAll(gone);
            return null;
        });
        api.put("/api/order/createOrder", r -> {
            User u = r.user();
            check(r.i("pay_type", 1) == 1, "不支持的支付方式");
            Address a = address(u, r.i("address_id", 0));
            JsonElement goods = r.b.get("goods");
            check(goods != null && goods.isJsonArray() && goods.getAsJsonArray().size() > 0, "请选择要购买的商品");
            // Check everything first, so a bad entry leaves no half-made order behind.
            Map<String, Integer> want = new HashMap<>();
            Set<Integer> couponsUsed = new java.util.HashSet<>();
            for (JsonElement ge : goods.getAsJsonArray()) {
                JsonObject g = ge.getAsJsonObject();
                int shopId = n(g, "shop_id"), sum = 0;
                shop(shopId);
                JsonArray ps = g.has("products") ? g.getAsJsonArray("products") : new JsonArray();
                check(ps.size() > 0, "请选择要购买的商品");
                for (JsonElement pe : ps) {
                    JsonObject item = pe.getAsJsonObject();
                    JsonObject p = product(n(item, "goods_id"));
                    check(n(p, "shop_id") == shopId, "商品信息有误");
                    int num = n(item, "goods_num");
                    check(num >= 1, "购买数量有误");
                    JsonObject sp = chosenSku(p, n(item, "sku_price_id"));
                    String key = n(p, "id") + "/" + (sp == null ? 0 : n(sp, "id"));
                    want.put(key, (want.containsKey(key) ? want.get(key) : 0) + num);
                    check(want.get(key) <= stock(p, sp), s(p, "title") + " 库存不足");
                    sum += price(p, sp) * num;
                }
                int cid = n(g, "coupon_id");
                if (cid > 0) {
                    JsonObject k = coupons.get(cid);
                    check(k != null && Boolean.FALSE.equals(couponsOf(u).get(cid)) && !expired(k) && n(k, "shop_id") == shopId && sum >= n(k, "used_minamount") && couponsUsed.add(cid), "优惠券不可用");
                }
            }
            List<Integer> ids = new ArrayList<>();
            int pay = 0;
            for (JsonElement ge : goods.getAsJsonArray()) {
                JsonObject g = ge.getAsJsonObject();
                Order x = newOrder(u, n(g, "shop_id"), a);
                for (JsonElement pe : g.getAsJsonArray("products")) {
                    JsonObject item = pe.getAsJsonObject(), p = products.get(n(item, "goods_id"));
                    JsonObject sp = skuPrice(p, n(item, "sku_price_id"));
                    addLine(x, p, sp, n(item, "goods_num"));
                    cart.removeIf(c -> c.user == u.id && c.goodsId == n(p, "id") && c.skuPriceId == (sp == null ? 0 : n(sp, "id")));
                }
                int cid = n(g, "coupon_id");
                if (cid > 0) {
                    x.couponId = cid;
                    x.couponAmount = Math.min(x.total, n(coupons.get(cid), "amount"));
                    couponsOf(u).put(cid, true);
                }
                x.pay = x.total - x.couponAmount;
                pay += x.pay;
                event(x, "订单已提交，等待付款");
                ids.add(x.id);
            }
            return o("trade", trade(), "order_ids", ids, "pay_price", pay);
        });
        api.put("/api/order/keepPaying", r -> {
            Order x = order(r.user(), r.i("order_id", 0));
            check(r.i("pay_type", 1) == 1, "不支持的支付方式");
            check(x.status == 0, "订单状态已改变");
            return o("trade", trade(), "order_id", x.id, "pay_price", x.pay);
        });
        api.put("/api/order/myOrder", r -> {
            User u = r.user();
            int type = r.i("type", 0);
            List<Order> list = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order x = orders.get(i);
                if (x.user != u.id || x.deleted) continue;
                if (type == 0 || type >= 1 && type <= 3 && x.status == type - 1 || type == 4 && x.status == 3 && x.goods.stream().anyMatch(l -> l.commented == 0)) list.add(x);
            }
            return page(list, r, 10, true).stream().map(x -> orderJson(x, false)).collect(Collectors.toList());
        });
        api.put("/api/order/orderDetail", r -> orderJson(order(r.user(), r.i("order_id", 0)), true));
        api.put("/api/order/orderOperation", r -> {
            User u = r.user();
            Order x = order(u, r.i("order_id", 0));
            int action = r.i("action", 0);
            if (action == 1) {
                check(x.status == 0, "只能取消待付款的订单");
                x.status = 6;
                for (Line l : x.goods) addStock(products.get(l.goodsId), l.skuPriceId, l.num);
                if (x.couponId > 0) couponsOf(u).put(x.couponId, false);
                event(x, "订单已取消");
            } else if (action == 2) {
                check(x.status == 3 || x.status == 5 || x.status == 6, "该订单不能删除");
                x.deleted = true;
            } else if (action == 3) {
                check(x.status == 2, "订单尚未发货");
                x.status = 3;
                event(x, "买家已确认收货");
            } else {
                throw new Fail(BAD, "操作类型有误");
            }
            return o("status", x.status);
        });
        api.put("/api/order/logisticsData", r -> {
            Order x = order(r.user(), r.i("order_id", 0));
            return o("order_id", x.id, "status", x.status, "company", x.company, "number", x.number, "events", x.events);
        });
        api.put("/api/order/getOrderCoupon", r -> usable(r.user(), r.i("shop_id", 0), r.i("money", 0)));
        api.put("/api/product/validCoupon", r -> usable(r.user(), n(product(r.i("product_id", 0)), "shop_id"), r.i("money", 0)));

        // coupons
        api.put("/api/coupon/couponCenter", r -> {
            int type = r.i("type_id", 0), shopId = r.i("shop_id", -1);
            List<JsonObject> list = coupons.values().stream().filter(k -> !expired(k) && (shopId > 0 ? n(k, "shop_id") == shopId : type <= 0 || n(k, "type_id") == type)).collect(Collectors.toList());
            return page(list, r, 20, true).stream().map(k -> o("id", n(k, "id"), "title", s(k, "title"), "des", s(k, "des"), "amount", n(k, "amount"), "used_minamount", n(k, "used_minamount"),
                    "stock", n(k, "stock"), "got", r.u != null && couponsOf(r.u).containsKey(n(k, "id")) ? 1 : 0, "shop_id", n(k, "shop_id"),
                    "startdt", k.get("startdt").getAsLong(), "enddt", k.get("enddt").getAsLong())).collect(Collectors.toList());
        });
        api.put("/api/coupon/getCoupon", r -> {
            User u = r.user();
            JsonObject k = coupons.get(r.i("id", 0));
            check(k != null, "优惠券不存在");
            check(!expired(k), "优惠券已过期");
            check(!couponsOf(u).containsKey(n(k, "id")), "您已领取过该优惠券");
            check(n(k, "stock") > 0, "优惠券已抢完");
            k.addProperty("stock", n(k, "stock") - 1);
            couponsOf(u).put(n(k, "id"), false);
            return couponData(k);
        });
        api.put("/api/coupon/myCoupon", r -> {
            User u = r.user();
            int status = r.i("status", 0);
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<Integer, Boolean> e : couponsOf(u).entrySet()) {
                JsonObject k = coupons.get(e.getKey());
                int st = e.getValue() ? 1 : expired(k) ? 2 : 0;
                if (st == status) list.add(couponData(k));
            }
            return page(list, r, 10, true);
        });

        // points
        api.put("/api/product/mDouDetail", r -> o("score", r.user().score, "history", r.user().history));
        api.put("/api/product/mDouExchange", this::exchange);
        api.put("/api/product/exchange", this::exchange);

        // videos
        api.put("/api/video/videoTypeList", r -> videoTypes);
        api.put("/api/video/videoList", r -> {
            int type = r.i("typeid", 0);
            List<Video> list = videos.values().stream().filter(v -> type <= 0 || v.typeid == type).sorted(Comparator.comparingLong((Video v) -> -v.created)).collect(Collectors.toList());
            return page(list, r, 10, true).stream().map(v -> videoJson(v, r)).collect(Collectors.toList());
        });
        api.put("/api/video/videoDetail", r -> {
            Video v = video(r.i("id", 0));
            v.views++;
            List<JsonObject> out = new ArrayList<>();
            out.add(videoJson(v, r));
            return out;
        });
        api.put("/api/video/commentList", r -> page(video(r.i("id", 0)).comments, r, 20, false));
        api.put("/api/video/publishComment", r -> {
            User u = r.user();
            Video v = video(r.i("id", 0));
            check(!r.s("content").isEmpty(), "请填写评论内容");
            v.comments.add(0, o("id", next("vcomment"), "user", u.id, "userlogo", userLogo(u), "username", u.nickname, "content", r.s("content"), "create_time", now(), "liked", 0));
            return null;
        });
        api.put("/api/video/myVideo", r -> {
            User u = r.user();
            int type = r.i("type", 1);
            List<Video> list = new ArrayList<>();
            for (Video v : videos.values()) if (type == 2 ? faved(r, 3, v.id) : v.owner == u.id) list.add(0, v);
            return page(list, r, 10, false).stream().map(v -> videoJson(v, r)).collect(Collectors.toList());
        });
        api.put("/api/video/uploadVideo", r -> {
            User u = r.user();
            int type = r.i("typeid", 0);
            boolean known = false;
            for (JsonElement e : videoTypes) known |= n(e.getAsJsonObject(), "id") == type;
            check(known, "请选择视频分类");
            check(!r.s("title").isEmpty(), "请填写视频标题");
            Upload up = saveUpload(r, "video");
            Video v = new Video();
            v.id = next("video");
            v.typeid = type;
            v.owner = u.id;
            v.title = r.s("title");
            v.pic = url("/img/v" + ((type - 1) % 3 + 1) + ".png");
            v.gourl = url(up.path);
            v.username = u.nickname;
            v.userlogo = userLogo(u);
            v.created = now();
            videos.put(v.id, v);
            return o("id", v.id);
        });

        // after-sale
        api.put("/api/afterSale/list", r -> {
            User u = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order x = orders.get(i);
                if (x.user != u.id || x.deleted || x.status < 1 || x.status > 3) continue;
                JsonArray goods = new JsonArray();
                for (Line l : x.goods)
                    goods.add(o("goods_id", l.goodsId, "goods_image", l.image, "goods_name", l.name, "goods_num", l.num, "goods_price", l.price, "order_goods_id", l.id, "applying", applying(l.id) ? 1 : 0));
                long done = x.events.isEmpty() ? 0 : x.events.get(0).get("time").getAsLong();
                list.add(o("order_id", x.id, "shop_id", x.shopId, "shop_title", s(shop(x.shopId), "title"), "allowing", x.status < 3 || now() - done < 7 * 86400 ? 1 : 0, "goods", goods));
            }
            return page(list, r, 10, true);
        });
        api.put("/api/afterSale/apply", r -> {
            User u = r.user();
            Line l = line(u, r.i("order_goods_id", 0));
            Order x = orderOfLine(l.id);
            check(r.i("shop_id", x.shopId) == x.shopId, "店铺信息有误");
            check(!applying(l.id), "该商品已经申请过售后");
            AfterSale a = new AfterSale();
            fillAfterSale(a, r, l);
            a.id = next("afterSale");
            a.user = u.id;
            a.orderId = x.id;
            a.lineId = l.id;
            a.shopId = x.shopId;
            a.created = now();
            afterSales.add(a);
            return o("id", a.id);
        });
        api.put("/api/afterSale/modify", r -> {
            AfterSale a = afterSale(r.user(), r.i("afterSaleId", 0));
            check(a.status == 0, "服务单已审核，不能修改");
            Line l = null;
            for (Line x : orderOfLine(a.lineId).goods) if (x.id == a.lineId) l = x;
            fillAfterSale(a, r, l);
            return o("id", a.id);
        });
        api.put("/api/afterSale/records", r -> {
            User u = r.user();
            int type = r.i("type", 2);
            List<JsonObject> list = new ArrayList<>();
            for (int i = afterSales.size() - 1; i >= 0; i--) {
                AfterSale a = afterSales.get(i);
                if (a.user != u.id || type == 1 && a.status > 5) continue;
                Order x = orderOfLine(a.lineId);
                for (Line l : x.goods) if (l.id == a.lineId)
                    list.add(o("id", a.id, "order_id", x.id, "order_goods_id", l.id, "goods_id", l.goodsId, "goods_image", l.image, "goods_name", l.name, "goods_num", a.num,
                            "goods_price", l.price, "create_time", a.created, "service_type", a.serviceType, "status", a.status));
            }
            return page(list, r, 10, true);
        });
        api.put("/api/afterSale/detail", r -> {
            AfterSale a = afterSale(r.user(), r.i("afterSaleId", 0));
            Line l = null;
            for (Line x : orderOfLine(a.lineId).goods) if (x.id == a.lineId) l = x;
            JsonObject s = shop(a.shopId);
            return o("id", a.id, "status", a.status, "reply_content", a.reply == null ? "" : a.reply, "goods_image", l.image, "goods_name", l.name, "goods_price", l.price,
                    "goods_num", a.num, "create_time", a.created, "service_type", a.serviceType, "apply_type", a.applyType, "shop_title", s(s, "title"), "address", s(s, "address"),
                    "cnname", a.name, "mobile", a.phone);
        });
        api.put("/api/afterSale/cancel", r -> {
            AfterSale a = afterSale(r.user(), r.i("afterSaleId", 0));
            check(a.status <= 2, "服务单已在处理，不能取消");
            a.status = 8;
            return null;
        });
        api.put("/api/afterSale/delete", r -> {
            AfterSale a = afterSale(r.user(), r.i("afterSaleId", 0));
            check(a.status >= 6, "服务单未完成，不能删除");
            afterSales.remove(a);
            return null;
        });
        api.put("/api/afterSale/append", r -> {
            AfterSale a = afterSale(r.user(), r.i("afterSaleId", 0));
            check(!r.s("content").isEmpty(), "请填写补充描述");
            a.appends.add(o("apply_content", r.s("content"), "create_time", now(), "pictures", r.strings("picture").stream().map(this::url).collect(Collectors.toList())));
            return null;
        });
        api.put("/api/afterSale/appendList", r -> {
            AfterSale a = afterSale(r.user(), r.i("afterSaleId", 0));
            JsonObject j = o("apply", o("apply_content", a.content, "create_time", a.created, "pictures", a.pictures.stream().map(this::url).collect(Collectors.toList())), "append", a.appends);
            if (a.reply != null) j.add("reply", o("reply_content", a.reply, "update_time", a.replied));
            return j;
        });
        api.put("/api/afterSale/submitReturnGoodsInfo", r -> {
            AfterSale a = afterSale(r.user(), r.i("afterSaleId", 0));
            check(a.status == 2, "当前不需要填写发货单");
            check(!r.s("company").isEmpty(), "请填写快递公司");
            check(!r.s("number").isEmpty(), "请填写快递单号");
            check(r.i("price", -1) >= 0, "请填写运费");
            a.returnInfo = o("company", r.s("company"), "number", r.s("number"), "price", r.i("price", 0), "mark", r.s("mark"));
            a.status = 3;
            return null;
        });

        // black card
        api.put("/api/order/bcProduct", r -> bcProducts);
        api.put("/api/order/isBcMember", r -> {
            User u = r.user();
            return o("is_member", u.bcUntil > now() ? 1 : 0, "end_time", u.bcUntil);
        });
        api.put("/api/order/bcBuy", r -> {
            User u = r.user();
            JsonObject plan = null;
            for (JsonElement e : bcProducts) if (n(e.getAsJsonObject(), "id") == r.i("id", 0)) plan = e.getAsJsonObject();
            check(plan != null, "套餐不存在");
            int num = r.i("num", 1);
            check(num >= 1, "购买数量有误");
            BcOrder b = new BcOrder();
            b.id = next("bc");
            b.user = u.id;
            b.plan = n(plan, "id");
            b.num = num;
            b.days = n(plan, "days") * num;
            bcOrders.add(b);
            return o("trade", trade(), "bc_order_id", b.id, "pay_price", n(plan, "price") * num);
        });
    }

    // ---------- what only a test (the payment service, the courier, the merchant) does ----------

    synchronized void markOrderPaid(int orderId) {
        Order x = orderById(orderId);
        if (x.status != 0) throw new IllegalStateException("order " + orderId + " is not unpaid");
        x.status = 1;
        x.paid = now();
        for (Line l : x.goods) products.get(l.goodsId).addProperty("salenum", n(products.get(l.goodsId), "salenum") + l.num);
        event(x, "支付成功，等待商家发货");
    }

    synchronized void shipOrder(int orderId, String event) {
        Order x = orderById(orderId);
        if (x.status != 1 && x.status != 2) throw new IllegalStateException("order " + orderId + " is not paid");
        if (x.status == 1) {
            x.status = 2;
            x.company = "顺丰速运";
            x.number = "SF" + (1000000000L + x.id);
        }
        event(x, event);
    }

    synchronized void markBcPaid(int userId) {
        for (int i = bcOrders.size() - 1; i >= 0; i--) {
            BcOrder b = bcOrders.get(i);
            if (b.user == userId && !b.paid) {
                b.paid = true;
                User u = users.get(userId);
                u.bcUntil = Math.max(now(), u.bcUntil) + b.days * 86400L;
                return;
            }
        }
        throw new IllegalStateException("user " + userId + " has no unpaid black-card order");
    }

    synchronized void setAfterSaleStatus(int afterSaleId, int status, String reply) {
        for (AfterSale a : afterSales)
            if (a.id == afterSaleId) {
                a.status = status;
                if (reply != null) {
                    a.reply = reply;
                    a.replied = now();
                }
                return;
            }
        throw new IllegalArgumentException("no after-sale " + afterSaleId);
    }

    synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    synchronized Upload uploadFile(String path) { return uploadAt(path); }
}
