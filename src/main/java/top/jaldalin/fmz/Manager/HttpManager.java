/*
 * Builds and sends JSON POST requests to a mall API, with one static method per endpoint. Most
 * methods pack their arguments into a key-value map with body(), and post() turns that map into a
 * JSON body, attaches headers and hands it to the xUtils HTTP client, which answers later through
 * the supplied MyCallback. There are two header sets: device headers on every request, plus the
 * token and user id read from the "Fmz" preferences file when withToken is true. The account calls
 * (login, register, SMS code, password reset) skip the token, while upload and getidfromyx
 * assemble their requests by hand instead of going through post().
 */
package top.jaldalin.fmz.Manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.google.gson.Gson;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.jaldalin.fmz.App.App;
import top.jaldalin.fmz.utils.SpUtils;

public class HttpManager {
    private static final String TAG = "Httpmanager";

    /**
     * The server root can be overridden with the fmz.host system property, which is read once at
     * class load. Every URL below is concatenated from it at that moment, so setting the property
     * later does not change them.
     */
    public static final String HOST = System.getProperty("fmz.host", "http://api.mall.example");
    public static final String INDEX = HOST + "/api/index";
    public static final String SHOP = HOST + "/api/shop";
    public static final String REGISTERURL = HOST + "/api/user/register";
    public static final String SENDEMSG = HOST + "/api/user/sendMessage";
    public static final String LOGINURL = HOST + "/api/user/login";
    public static final String UPLOAD = HOST + "/api/user/upload";
    public static final String MYFAV = HOST + "/api/user/myFav";
    public static final String MDOU_CHANGE = HOST + "/api/product/mDouExchange";
    public static final String SCORE_CHANGE = HOST + "/api/product/exchange";
    public static final String VALID_COUPON = HOST + "/api/product/validCoupon";
    public static final String GET_COUPON = HOST + "/api/coupon/getCoupon";
    public static final String COUPONCENTER = HOST + "/api/coupon/couponCenter";
    public static final String MYCOUPON = HOST + "/api/coupon/myCoupon";
    public static final String SCORE_PRODUCT = HOST + "/api/product/scoreproduct";
    public static final String GET_USERINFO = HOST + "/api/user/getUserInfo";
    public static final String UPDATE_USERINFO = HOST + "/api/user/updateUserInfo";
    public static final String UPDATE_PWD = HOST + "/api/user/updatePassword";
    public static final String MDOU_DETAI = HOST + "/api/product/mDouDetail";
    public static final String MDOULIST= HOST + "/api/product/mDouList";
    public static final String COMMENTLIST= HOST + "/api/product/commentList";
    public static final String COMMENT_PUBLISH= HOST + "/api/product/commentPublish";
    public static final String VIDEO_COMMENTLIST= HOST + "/api/video/commentList";
    public static final String VIDEO_COMMENT_PUBLISH= HOST + "/api/video/publishComment";
    public static final String LIKE= HOST + "/api/user/likeThis";
    public static final String DISCARDTHIS= HOST + "/api/user/discardThis";
    public static final String MY_ORDER= HOST + "/api/order/myOrder";
    public static final String ORDER_DETAIL= HOST + "/api/order/orderDetail";
    public static final String ORDER_COUPON= HOST + "/api/order/getOrderCoupon";
    public static final String MY_ADDRLIST= HOST + "/api/addr/myAddrList";
    public static final String GET_ADDRSET= HOST + "/api/addr/getAddrSet";
    public static final String ADD_ADDR= HOST + "/api/addr/addAddr";
    public static final String UPDATE_ADDR= HOST + "/api/addr/updateAddr";
    public static final String SET_DEFAULT_ADDR= HOST + "/api/addr/setDefaultAddr";
    public static final String REMOVE_ADDR= HOST + "/api/addr/removeAddr";
    public static final String TYPE_AND_BRAND= HOST + "/api/index/getTypeAndBrand";
    public static final String CLASS_PRODUCT= HOST + "/api/index/classProduct";
    public static final String CLASS_LIST= HOST + "/api/index/classList";
    public static final String PRODUCT_BYTAG= HOST + "/api/index/productByTag";
    public static final String ADD_TO_SHOPCAR= HOST + "/api/order/toShoppingCart";
    public static final String SHOPPING_CART= HOST + "/api/order/shoppingCart";
    public static final String REMOVE_SHOPPING_CART= HOST + "/api/order/removeShoppingCart";
    public static final String CREAT_ORDER= HOST + "/api/order/createOrder";
    public static final String KEEPPAYING= HOST + "/api/order/keepPaying";
    public static final String ORDERDETAIL= HOST + "/api/order/orderDetail";
    public static final String ORDER_OPERATION= HOST + "/api/order/orderOperation";
    public static final String LOGISTICSDATA= HOST + "/api/order/logisticsData";
    public static final String AFTER_SALE= HOST + "/api/afterSale/list";
    public static final String GETIDFROMYX= HOST + "/api/shop/getIdFromYx";
    public static final String UPLOAD_VIDEO= HOST + "/api/video/uploadVideo";
    public static final String VIDEO_TYPELIST= HOST + "/api/video/videoTypeList";
    public static final String VIDEO_LIST= HOST + "/api/video/videoList";
    public static final String VIDEO_DETAIL= HOST + "/api/video/videoDetail";
    public static final String MY_VIDEO= HOST + "/api/video/myVideo";
    public static final String SEC_KILL= HOST + "/api/index/seckill";
    public static final String PRODUCT_DETAIL= HOST + "/api/product/detail";
    public static final String PRODUCT_SKU= HOST + "/api/product/sku";
    public static final String APPLY= HOST + "/api/afterSale/apply";
    public static final String RECORDS= HOST + "/api/afterSale/records";
    public static final String DETAIL= HOST + "/api/afterSale/detail";
    public static final String CANCEL= HOST + "/api/afterSale/cancel";
    public static final String MODIFY= HOST + "/api/afterSale/modify";
    public static final String APPEND= HOST + "/api/afterSale/append";
    public static final String DELETE= HOST + "/api/afterSale/delete";
    public static final String APPENDLIST= HOST + "/api/afterSale/appendList";
    public static final String SUBMIT_RETURN_GOODSINFO= HOST + "/api/afterSale/submitReturnGoodsInfo";
    public static final String IS_BCNUMBER= HOST + "/api/order/isBcMember";
    public static final String BC_PRODUCT= HOST + "/api/order/bcProduct";
    public static final String BC_BUY= HOST + "/api/order/bcBuy";
    public static final String TESTHOST = "";

    /**
     * Shared base for the JSON posts: POST method plus setAsJsonContent, so xUtils sends the body
     * as JSON. post() then sets that body from its own Gson string.
     */
    @NonNull
    private static RequestParams getPostRequestParams(String url) {
        RequestParams params = new RequestParams(url);
        params.setMethod(HttpMethod.POST);
        params.setAsJsonContent(true);
        return params;
    }

    /**
     * Adds the signed-in user's headers. Token and userId are read from the "Fmz" preferences on
     * every call, so values stored by a later login apply to the next request. A missing userId
     * falls back to 0 and is sent as the text "0"; a missing token uses the empty default given to
     * get.
     */
    private static void setHeader(RequestParams params, Context context) {
        SpUtils spUtils = new SpUtils(context, "Fmz");
        // With the Integer default 0, SpUtils picks getInt and returns an Integer, so this cast
        // unboxes a non-null value. The userId therefore has to have been stored as an Integer, or
        // the preferences read throws ClassCastException.
        int id = (int) spUtils.get("userId", 0);
        params.setHeader("fmz-token", (String) spUtils.get("token", ""));
        params.setHeader("fmz-userid", id + "");
        // The device headers are added after the user headers, so a signed-in request carries five
        // headers: fmz-token, fmz-userid, fmz-app-version, fmz-system-version and fmz-phone-info.
        setNotokenHeader(params, context);
    }

    private static void setNotokenHeader(RequestParams params, Context context) {
        params.setHeader("fmz-app-version", getSystemPackageInfo(context).versionName);
        params.setHeader("fmz-system-version", "android:" + android.os.Build.VERSION.RELEASE);
        params.setHeader("fmz-phone-info", android.os.Build.MODEL);
    }

    /**
     * Looks up this app's own package with flags 0, which is enough for versionName. If the lookup
     * throws NameNotFoundException, it prints the stack trace and returns null.
     */
    public static PackageInfo getSystemPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }
    /**
     * Unlike the other endpoints, this one takes an Activity as the context for preferences and
     * package info. It also passes accid through addParameter instead of a Gson-built map, leaving
     * the encoding of that value to xUtils.
     */
    public static void getidfromyx(Activity activity, String accId, MyCallback callback) {
        RequestParams params = getPostRequestParams(GETIDFROMYX);
        setHeader(params, activity);
        params.addParameter("accid",accId);
        x.http().post(params, callback);
    }

    /**
     * Turns alternating key/value arguments into a map, e.g. body("id", 5, "type", 3) yields
     * {id=5, type=3}. Keys must be Strings and the argument count even: an odd count throws
     * ArrayIndexOutOfBoundsException at kv[i + 1], and a repeated key keeps its last value. With
     * no arguments the map is empty, and Gson sends it as {}.
     */
    private static Map<String, Object> body(Object... kv) {
        // HashMap keeps no order, so the order of keys in the JSON body is unspecified; the server
        // has to match keys by name.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    // 以 JSON 提交；withToken 为 false 时只带设备信息（登录、注册、短信、找回密码）
    private static void post(String url, Map<String, Object> body, boolean withToken, MyCallback callback) {
        // App.app supplies the context for both header paths, so these calls need no Activity, but
        // App.app has to be non-null before the first request because it is used to read
        // preferences and the package manager.
        RequestParams params = getPostRequestParams(url);
        if (withToken) {
            setHeader(params, App.app);
        } else {
            setNotokenHeader(params, App.app);
        }
        // Gson writes the map as a JSON object: Integer values become numbers, Strings become
        // strings, and Lists become arrays. A null map is written as the literal null.
        params.setBodyContent(new Gson().toJson(body));
        // This call returns at once; success or failure arrives later on the callback, so callers
        // must not read results right after calling an endpoint method.
        x.http().post(params, callback);
    }

    /**
     * Default overload for signed-in endpoints, always sending the token and user id headers.
     */
    private static void post(String url, Map<String, Object> body, MyCallback callback) {
        post(url, body, true, callback);
    }

    public static void login(String phone, String pwd, MyCallback callback) {
        post(LOGINURL, body("phone", phone, "pwd", pwd), false, callback);
    }

    public static void register(String phone, String code, String pwd, MyCallback callback) {
        // Same three body keys as updatePwd (phone, code, pwd), also sent without token headers;
        // only the endpoint differs.
        post(REGISTERURL, body("phone", phone, "code", code, "pwd", pwd), false, callback);
    }

    public static void sendMessage(String phone, MyCallback callback) {
        post(SENDEMSG, body("phone", phone), false, callback);
    }

    public static void updatePwd(String phone, String code, String pwd, MyCallback callback) {
        post(UPDATE_PWD, body("phone", phone, "code", code, "pwd", pwd), false, callback);
    }

    /**
     * Multipart instead of JSON: it builds its own RequestParams without setAsJsonContent, so type
     * and the file go as separate form parts. It still sends the token headers, taken from
     * App.app.
     */
    public static void upload(String type, File file, MyCallback callback) {
        RequestParams params = new RequestParams(UPLOAD);
        params.setMethod(HttpMethod.POST);
        setHeader(params, App.app);
        params.setMultipart(true);
        params.addBodyParameter("type", type);
        params.addBodyParameter("file", file);
        x.http().post(params, callback);
    }

    public static void GetUserinfo(MyCallback callback) {
        post(GET_USERINFO, body(), callback);
    }

    /**
     * The caller's map is passed straight to post(): its keys become the JSON field names, and no
     * keys are added.
     */
    public static void UpdateUserinfo(Map<String, Object> map, MyCallback callback) {
        post(UPDATE_USERINFO, map, callback);
    }

    public static void getIndex(MyCallback callback) {
        post(INDEX, body(), callback);
    }

    public static void getClassList(MyCallback callback) {
        post(CLASS_LIST, body(), callback);
    }

    public static void getTypeAndBrand(int id, MyCallback callback) {
        post(TYPE_AND_BRAND, body("id", id), callback);
    }

    // map 可为空：其中的 brand_id、min_price、max_price（元）、title、shop_id 一并提交
    public static void getClassProduct(int parent_id, int type_id, int order, int page, Map<String, Object> map, MyCallback callback) {
        // The fixed keys go in first and putAll runs after them, so a map entry with the same name
        // wins: page 1 with map {page=2} sends page 2.
        Map<String, Object> body = body("parent_id", parent_id, "type_id", type_id, "order", order, "page", page);
        if (map != null) {
            body.putAll(map);
        }
        post(CLASS_PRODUCT, body, callback);
    }

    public static void getProductByTag(int tag, int type_id, int page, int page_num, MyCallback callback) {
        post(PRODUCT_BYTAG, body("tag", tag, "type_id", type_id, "page", page, "page_num", page_num), callback);
    }

    public static void getSecKill(int status, int page, int page_num, MyCallback callback) {
        post(SEC_KILL, body("status", status, "page", page, "page_num", page_num), callback);
    }

    public static void getShop(int shop_id, MyCallback callback) {
        post(SHOP, body("shop_id", shop_id), callback);
    }

    public static void getProduct_detail(int id, MyCallback callback) {
        post(PRODUCT_DETAIL, body("id", id), callback);
    }

    public static void getProductSku(int id, MyCallback callback) {
        post(PRODUCT_SKU, body("id", id), callback);
    }

    public static void getCommentList(int productId, int page, int page_num, MyCallback callback) {
        post(COMMENTLIST, body("product_id", productId, "page", page, "page_num", page_num), callback);
    }

    /**
     * The whole body comes from the caller's map, so the comment fields must already use the
     * server's key names.
     */
    public static void PublishComment(Map<String, Object> params, MyCallback callback) {
        post(COMMENT_PUBLISH, params, callback);
    }

    // type：3 视频，4 商品，5 店铺
    public static void likeThis(int id, int type, MyCallback callback) {
        post(LIKE, body("id", id, "type", type), callback);
    }

    /**
     * Takes the same id and type pair as likeThis, posted to DISCARDTHIS.
     */
    public static void discardthis(int id, int type, MyCallback callback) {
        post(DISCARDTHIS, body("id", id, "type", type), callback);
    }

    /**
     * Here type is a String, while likeThis takes an int, so Gson sends it quoted, e.g. "3" rather
     * than 3.
     */
    public static void getMyFav(String type, int page, int page_num, MyCallback callback) {
        post(MYFAV, body("type", type, "page", page, "page_num", page_num), callback);
    }

    public static void GetMyAddrList(MyCallback callback) {
        post(MY_ADDRLIST, body(), callback);
    }

    public static void getAddrSet(int parent_id, int region_type, MyCallback callback) {
        post(GET_ADDRSET, body("parent_id", parent_id, "region_type", region_type), callback);
    }

    public static void AddAddr(String cnname, String mobile, String province, String city_level1, String city_level2, String address, int isdefault, MyCallback callback) {
        post(ADD_ADDR, body("cnname", cnname, "mobile", mobile, "province", province, "city_level1", city_level1,
                "city_level2", city_level2, "address", address, "isdefault", isdefault), callback);
    }

    /**
     * Same keys as AddAddr plus the address id. The region fields are strings and isdefault is an
     * int, sent as a JSON number.
     */
    public static void UpdateAddr(int id, String cnname, String mobile, String province, String city_level1, String city_level2, String address, int isdefault, MyCallback callback) {
        post(UPDATE_ADDR, body("id", id, "cnname", cnname, "mobile", mobile, "province", province, "city_level1", city_level1,
                "city_level2", city_level2, "address", address, "isdefault", isdefault), callback);
    }

    public static void setDefaultAddr(int id, MyCallback callback) {
        post(SET_DEFAULT_ADDR, body("id", id), callback);
    }

    public static void RemoveAddr(int id, MyCallback callback) {
        post(REMOVE_ADDR, body("id", id), callback);
    }

    /**
     * The client describes the whole cart row: ten keys, with shop and goods names, logo, image
     * and SKU text sent alongside the ids. goods_price is an int, so a price must already be an
     * integer value in the server's unit.
     */
    public static void AddtoShopCar(int shop_id, String shop_title, String shop_logo, int goods_id, String goods_name, int goods_price, int goods_num,
                                    String goods_image, String product_sku, int sku_price_id, MyCallback callback) {
        post(ADD_TO_SHOPCAR, body("shop_id", shop_id, "shop_title", shop_title, "shop_logo", shop_logo, "goods_id", goods_id, "goods_name", goods_name,
                "goods_price", goods_price, "goods_num", goods_num, "goods_image", goods_image, "product_sku", product_sku, "sku_price_id", sku_price_id), callback);
    }

    public static void getShoppingCart(MyCallback callback) {
        post(SHOPPING_CART, body(), callback);
    }

    // ids 为购物车行的 cart_id
    public static void removeShoppingCart(List<Integer> ids, MyCallback callback) {
        // The list becomes a JSON array, e.g. ids [3, 7] sends {"ids":[3,7]}; an empty list sends
        // an empty array.
        post(REMOVE_SHOPPING_CART, body("ids", ids), callback);
    }

    /**
     * The order map is sent as is, so every field the endpoint needs must already be in it under
     * its server key name.
     */
    public static void creatOrder(Map<String, Object> param, MyCallback callback) {
        post(CREAT_ORDER, param, callback);
    }

    public static void keeppaying(int pay_type, int order_id, MyCallback callback) {
        post(KEEPPAYING, body("pay_type", pay_type, "order_id", order_id), callback);
    }

    // type：0 全部，1 待付款，2 待发货，3 待收货，4 待评价
    public static void getMyorder(int type, int page, int page_num, MyCallback callback) {
        post(MY_ORDER, body("type", type, "page", page, "page_num", page_num), callback);
    }

    public static void getOrderDetail(int orderId, MyCallback callback) {
        post(ORDER_DETAIL, body("order_id", orderId), callback);
    }

    // action：1 取消，2 删除，3 确认收货
    public static void operation(int order_id, int action, MyCallback callback) {
        post(ORDER_OPERATION, body("order_id", order_id, "action", action), callback);
    }

    public static void getLogistics(int orderId, MyCallback callback) {
        post(LOGISTICSDATA, body("order_id", orderId), callback);
    }

    // 该店铺下金额（分）可用的我的优惠券
    public static void getOrderCoupon(int shop_id, int money, MyCallback callback) {
        post(ORDER_COUPON, body("shop_id", shop_id, "money", money), callback);
    }

    /**
     * Takes the same integer money argument as getOrderCoupon, but scoped to one product_id
     * instead of a shop.
     */
    public static void getValidCoupon(int product_id, int money, MyCallback callback) {
        post(VALID_COUPON, body("product_id", product_id, "money", money), callback);
    }

    // shop_id 为 -1 时不限店铺
    public static void getCouponCenter(int type_id, int status, int page, int page_num, int shop_id, MyCallback callback) {
        // shop_id comes last here, after the paging arguments, unlike most calls where the id
        // leads. Mixing up its position with page_num still compiles, because both are int.
        post(COUPONCENTER, body("type_id", type_id, "status", status, "page", page, "page_num", page_num, "shop_id", shop_id), callback);
    }

    public static void getCoupon(int id, MyCallback callback) {
        post(GET_COUPON, body("id", id), callback);
    }

    // status：0 未使用，1 已使用，2 已过期
    public static void getMyCoupon(int status, int page, int page_num, MyCallback callback) {
        post(MYCOUPON, body("status", status, "page", page, "page_num", page_num), callback);
    }

    public static void getMyDouDetail(MyCallback callback) {
        post(MDOU_DETAI, body(), callback);
    }

    public static void getMdouList(int page, int page_num, MyCallback callback) {
        post(MDOULIST, body("page", page, "page_num", page_num), callback);
    }

    /**
     * Sends the same three keys as scoreExchange; only the URL separates the two exchanges.
     */
    public static void mDouExchange(int product_id, int num, int address_id, MyCallback callback) {
        post(MDOU_CHANGE, body("product_id", product_id, "num", num, "address_id", address_id), callback);
    }

    public static void getScoreProduct(int page, int page_num, MyCallback callback) {
        post(SCORE_PRODUCT, body("page", page, "page_num", page_num), callback);
    }

    public static void scoreExchange(int product_id, int num, int address_id, MyCallback callback) {
        post(SCORE_CHANGE, body("product_id", product_id, "num", num, "address_id", address_id), callback);
    }

    public static void getVideoTypeList(MyCallback callback) {
        post(VIDEO_TYPELIST, body(), callback);
    }

    public static void getVideoList(int typeid, int page, int page_num, MyCallback callback) {
        post(VIDEO_LIST, body("typeid", typeid, "page", page, "page_num", page_num), callback);
    }

    /**
     * Sends a page but no page_num, unlike the video list calls.
     */
    public static void getMyVideoDetail(int id, int typeid, int page, MyCallback callback) {
        post(VIDEO_DETAIL, body("id", id, "typeid", typeid, "page", page), callback);
    }

    public static void getVideoComment(int id, int page, int page_num, MyCallback callback) {
        post(VIDEO_COMMENTLIST, body("id", id, "page", page, "page_num", page_num), callback);
    }

    // type：1 我发布的，2 我收藏的
    public static void GetMyVideo(int type, int page, int page_num, MyCallback callback) {
        post(MY_VIDEO, body("type", type, "page", page, "page_num", page_num), callback);
    }

    public static void afterSale(int page, int page_num, MyCallback callback) {
        post(AFTER_SALE, body("page", page, "page_num", page_num), callback);
    }

    /**
     * apply and modify take the whole after-sale form as a caller-built map with no added keys.
     */
    public static void apply(Map<String, Object> map, MyCallback callback) {
        post(APPLY, map, callback);
    }

    public static void modify(Map<String, Object> map, MyCallback callback) {
        post(MODIFY, map, callback);
    }

    // type：1 处理中，2 全部申请记录
    public static void records(int type, int page, int page_num, MyCallback callback) {
        post(RECORDS, body("type", type, "page", page, "page_num", page_num), callback);
    }

    public static void detail(int afterSaleId, MyCallback callback) {
        // The after-sale calls use the camel-case key "afterSaleId", while the order calls use
        // "order_id"; the key names have to match what each endpoint expects.
        post(DETAIL, body("afterSaleId", afterSaleId), callback);
    }

    public static void cancel(int afterSaleId, MyCallback callback) {
        post(CANCEL, body("afterSaleId", afterSaleId), callback);
    }

    public static void delete(int afterSaleId, MyCallback callback) {
        post(DELETE, body("afterSaleId", afterSaleId), callback);
    }

    /**
     * picture is sent as a JSON array of strings, e.g. ["a.jpg","b.jpg"], next to the afterSaleId
     * and content text.
     */
    public static void append(int afterSaleId, String content, List<String> picture, MyCallback callback) {
        post(APPEND, body("afterSaleId", afterSaleId, "content", content, "picture", picture), callback);
    }

    public static void appendlist(int afterSaleId, MyCallback callback) {
        post(APPENDLIST, body("afterSaleId", afterSaleId), callback);
    }

    /**
     * The caller's map forms the whole body of the return-goods submission.
     */
    public static void submit_return_goodsinfo(Map<String, Object> map, MyCallback callback) {
        post(SUBMIT_RETURN_GOODSINFO, map, callback);
    }

    public static void isBcMember(MyCallback callback) {
        post(IS_BCNUMBER, body(), callback);
    }

    public static void getBcProduct(MyCallback callback) {
        post(BC_PRODUCT, body(), callback);
    }

    public static void buyBcProduct(int id, int num, MyCallback callback) {
        post(BC_BUY, body("id", id, "num", num), callback);
    }
}
