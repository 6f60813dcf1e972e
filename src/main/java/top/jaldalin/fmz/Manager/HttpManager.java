package top.jaldalin.fmz.Manager;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpManager {
    private static final String TAG = "Httpmanager";

    public static final String HOST = "http://api.mall.example";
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

    @NonNull
    private static RequestParams getPostRequestParams(String url) {
        RequestParams params = new RequestParams(url);
        params.setMethod(HttpMethod.POST);
        params.setAsJsonContent(true);
        return params;
    }

    private static void setHeader(RequestParams params, Activity context) {
        SpUtils spUtils = new SpUtils(context, "Fmz");
        int id = (int) spUtils.get("userId", 0);
        params.setHeader("fmz-token", (String) spUtils.get("token", ""));
        params.setHeader("fmz-userid", id + "");
        setNotokenHeader(params, context);
    }

    private static void setNotokenHeader(RequestParams params, Activity context) {
        params.setHeader("fmz-app-version", getSystemPackageInfo(context).versionName);
        params.setHeader("fmz-system-version", "android:" + android.os.Build.VERSION.RELEASE);
        params.setHeader("fmz-phone-info", android.os.Build.MODEL);
    }

    public static PackageInfo getSystemPackageInfo(Activity context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }
    public static void getidfromyx(Activity activity, String accId, MyCallback callback) {
        RequestParams params = getPostRequestParams(GETIDFROMYX);
        setHeader(params, activity);
        params.addParameter("accid",accId);
        x.http().post(params, callback);
    }


}
