/*
 * Drives the coupon, points and black-card screens under Robolectric against a test server,
 * creating a fresh user and its data through HttpManager before opening each screen. Helpers turn
 * HttpManager's callbacks into blocking results (call, data), register and log in a new user
 * through the real login screen, and build whatever activity another one started from its Intent.
 * Most tests log in first, then seed state such as claimed coupons, paid orders or a paid card
 * through server hooks, open the screen from the main tabs and assert on the texts shown. WeChat
 * payment is checked by swapping App.app.wxapi for a proxy that records each request the app
 * sends.
 */
package top.jaldalin.fmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import top.jaldalin.fmz.App.App;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.UI.activity.BlackCardActivity;
import top.jaldalin.fmz.UI.activity.BlackCardBuyActivity;
import top.jaldalin.fmz.UI.activity.CouponActivity;
import top.jaldalin.fmz.UI.activity.CouponCenterActivity;
import top.jaldalin.fmz.UI.activity.LoginActivity;
import top.jaldalin.fmz.UI.activity.MainActivity;
import top.jaldalin.fmz.UI.activity.MyIntegralActivity;
import top.jaldalin.fmz.bean.User;

/** Coupons (mine and the centre), points, and the black card. */
public class CouponPointsTest extends TestBase {

    /** Runs one HttpManager call and waits: {body, null} on success, {null, message} on failure. */
    static String[] call(Consumer<MyCallback> request) {
        // Slot 0 takes the success body and slot 1 the failure message; an array is used so the
        // anonymous callback can write results that this method reads after the wait.
        String[] r = new String[2];
        request.accept(new MyCallback() {
            @Override
            public void onSuc(String result) { r[0] = result; }

            // String.valueOf turns a null message into the text "null", so every failure leaves
            // slot 1 non-null and the wait below can end.
            @Override
            public void onFail(int code, String msg) { r[1] = String.valueOf(msg); }
        });
        // The condition holds only once either callback has run.
        waitFor(() -> r[0] != null || r[1] != null);
        return r;
    }

    /**
     * Fails the test, with the server's message as the assertion text, when the request failed;
     * otherwise it parses the body and returns its "data" object, or null when the body has no
     * object under that key.
     */
    static JSONObject data(Consumer<MyCallback> request) throws Exception {
        String[] r = call(request);
        assertNull(r[1], r[1]);
        return new JSONObject(r[0]).optJSONObject("data");
    }

    /** A new user (registered through the server's URLs) logs in through LoginActivity. */
    static int login() {
        // The result has 11 digits: "13" followed by 100000000 plus 0..899999998, so nine digits
        // from 100000000 to 999999998. Each run therefore almost surely registers a number not
        // used before.
        String phone = "13" + (100000000 + new Random().nextInt(899999999));
        // The SMS request comes first so the server has a code for this phone that smsCode can
        // hand to the registration step.
        call(c -> HttpManager.sendMessage(phone, c));
        call(c -> HttpManager.register(phone, server.smsCode(phone), "123456", c));
        // Login goes through the real screen rather than the API. The id returned is then read
        // from User.userId after the screen finishes.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.acount)).setText(phone);
        ((EditText) a.findViewById(R.id.pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        // The login screen finishing is taken as the sign that login succeeded.
        waitFor(a::isFinishing);
        return User.userId;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws Exception {
        // Builds the activity named by the Intent that `from` started last, passing it that Intent
        // and running it through setup. If T does not match that class, the unchecked cast fails
        // at the caller's assignment.
        Intent i = nextStarted(from);
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /** Opens the main screen on a tab (0 home, 4 my), taps a view there and opens what it starts. */
    static <T extends Activity> T fromMain(int tab, int id) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab(tab);
        // On the home tab (0) the wait also requires the category list to show "服装", meaning the
        // home data has arrived. Other tabs only wait for the view to exist.
        waitFor(() -> main.findViewById(id) != null && (tab != 0 || texts(main.findViewById(R.id.rv_types)).contains("服装")));
        main.findViewById(id).performClick();
        return follow(main);
    }

    /**
     * Joins every text in the activity's whole window so tests can check for a label with
     * contains.
     */
    static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static void selectTab(Activity a, int id, int pos) {
        ((TabLayout) a.findViewById(id)).getTabAt(pos).select();
    }

    /**
     * Adds an address with flag 1, the same position ProductPageTest passes as isDefault, and
     * returns the id from the reply's data.
     */
    static int addAddress() throws Exception {
        return data(c -> HttpManager.AddAddr("张三", "13800000000", "北京市", "北京市", "朝阳区", "建国路1号", 1, c)).getInt("id");
    }

    /** The row of a RecyclerView (inside a list view id) that shows a text. */
    static View row(Activity a, int listId, String text) {
        // Accepts a plain RecyclerView or a PullLoadMoreRecyclerView wrapper, whose inner list
        // holds the rows.
        View v = a.findViewById(listId);
        RecyclerView rv = v instanceof RecyclerView ? (RecyclerView) v
                : ((PullLoadMoreRecyclerView) v).getRecyclerView();
        // Only rows currently laid out are children, so a row scrolled off screen is not found and
        // the method throws.
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        throw new AssertionError("no row with " + text + " in\n" + texts(rv));
    }

    @Test
    public void myCouponsShowClaimedUnderUnusedAndUsedOnesUnderUsed() throws Exception {
        login();
        // Claims coupons 1 and 3 directly, so the unused tab starts with both of them.
        data(c -> HttpManager.getCoupon(1, c));
        data(c -> HttpManager.getCoupon(3, c));
        CouponActivity a = fromMain(4, R.id.my_coupon);
        waitFor(() -> shown(a).contains("满100减10") && shown(a).contains("满50减5"));
        // Tab 1 is the used tab. Neither coupon has been used yet, so both must vanish there.
        selectTab(a, R.id.myTablay, 1);
        waitFor(() -> !shown(a).contains("满50减5"));
        assertFalse(shown(a).contains("满100减10"));

        // The order at shop 1 for product 3 applies coupon 1. Marking it paid makes the server
        // count coupon 1 as used, while coupon 3 stays unused.
        int addr = addAddress();
        Map<String, Object> product = new HashMap<>();
        product.put("goods_id", 3);
        product.put("goods_num", 1);
        product.put("sku_price_id", 0);
        product.put("product_sku", "");
        Map<String, Object> shop = new HashMap<>();
        shop.put("shop_id", 1);
        shop.put("coupon_id", 1);
        shop.put("products", Arrays.asList(product));
        Map<String, Object> param = new HashMap<>();
        param.put("pay_type", 1);
        param.put("address_id", addr);
        param.put("goods", Arrays.asList(shop));
        JSONObject order = data(c -> HttpManager.creatOrder(param, c));
        server.markOrderPaid(order.getJSONArray("order_ids").getInt(0));

        // A new screen is opened rather than refreshing the old one, so both tabs load again from
        // the server.
        CouponActivity b = fromMain(4, R.id.my_coupon);
        waitFor(() -> shown(b).contains("满50减5"));
        assertFalse(shown(b).contains("满100减10"));
        selectTab(b, R.id.myTablay, 1);
        waitFor(() -> shown(b).contains("满100减10") && !shown(b).contains("满50减5"));
    }

    @Test
    public void couponCentreListsPerTypeAndClaims() throws Exception {
        login();
        CouponCenterActivity a = fromMain(0, R.id.tv_lingquan);
        // Tab 0 of the centre lists only the 100-threshold coupon. The 50-threshold one belongs to
        // tab 1, which is checked below.
        waitFor(() -> shown(a).contains("满100.0元使用"));
        assertFalse(shown(a).contains("满50.0元使用"));
        // Claiming switches the row's button to selected with the text 立即使用. It also puts the
        // coupon into the user's coupons, which the getMyCoupon(0, 1, 10) reply must contain.
        row(a, R.id.rv, "满100.0元使用").findViewById(R.id.get_coupon).performClick();
        waitFor(() -> "优惠券领取成功！".equals(ShadowToast.getTextOfLatestToast()));
        View claimed = row(a, R.id.rv, "满100.0元使用");
        assertTrue(texts(claimed).contains("立即使用"));
        assertTrue(claimed.findViewById(R.id.get_coupon).isSelected());
        assertTrue(new JSONObject(call(c -> HttpManager.getMyCoupon(0, 1, 10, c))[0]).toString().contains("满100减10"));

        selectTab(a, R.id.myTablay, 1);
        // Switching tabs replaces the rows rather than adding to them.
        waitFor(() -> shown(a).contains("满50.0元使用") && !shown(a).contains("满100.0元使用"));
        selectTab(a, R.id.myTablay, 0);
        waitFor(() -> shown(a).contains("立即使用"));
        // Tapping the button of an already claimed coupon finishes the centre. This is checked
        // right after the click, without a wait.
        row(a, R.id.rv, "立即使用").findViewById(R.id.get_coupon).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void secondClaimAndSoldOutAreRefusedWithServerMessage() throws Exception {
        login();
        CouponCenterActivity a = fromMain(0, R.id.tv_lingquan);
        waitFor(() -> shown(a).contains("满100.0元使用"));
        // The coupon is claimed through the API after the centre has loaded, so the row still
        // offers to claim while the server refuses a second claim.
        data(c -> HttpManager.getCoupon(1, c));
        row(a, R.id.rv, "满100.0元使用").findViewById(R.id.get_coupon).performClick();
        waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        // The no-threshold coupon is sold out on the server. The toast carries the server's
        // message, the row keeps its claim text, and the coupon does not reach my coupons.
        row(a, R.id.rv, "满0.0元使用").findViewById(R.id.get_coupon).performClick();
        waitFor(() -> "优惠券已抢完".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(row(a, R.id.rv, "满0.0元使用")).contains("立即领取"));
        assertFalse(call(c -> HttpManager.getMyCoupon(0, 1, 10, c))[0].contains("无门槛5元"));
    }

    @Test
    public void pointsShowBalanceAndHistoryThatGrowsAfterExchange() throws Exception {
        login();
        MyIntegralActivity a = fromMain(4, R.id.my_integral);
        waitFor(() -> shown(a).contains("注册赠送"));
        // A new user starts with a balance of 1000 from a single registration entry.
        assertEquals("1000", ((TextView) a.findViewById(R.id.tvIntegral)).getText().toString());
        assertTrue(shown(a).contains("+1000"));

        int addr = addAddress();
        // The exchange call with 6 and 1 for the new address takes the balance from 1000 to 500. A
        // new screen then lists the −500 entry alongside the registration one.
        data(c -> HttpManager.mDouExchange(6, 1, addr, c));
        MyIntegralActivity b = fromMain(4, R.id.my_integral);
        waitFor(() -> shown(b).contains("兑换明前绿茶"));
        assertEquals("500", ((TextView) b.findViewById(R.id.tvIntegral)).getText().toString());
        assertTrue(shown(b).contains("-500") && shown(b).contains("注册赠送"));
    }

    @Test
    public void blackCardShowsPerksInBothListsAndBecomeOpensPurchase() throws Exception {
        login();
        BlackCardActivity a = fromMain(4, R.id.my_blackcard);
        // rv_teqian is the full perks list. rv is a strip in which scrolling to position 5 must
        // bring 优先发货 into its laid-out rows.
        waitFor(() -> texts(a.findViewById(R.id.rv_teqian)).contains("优先发货"));
        assertTrue(texts(a.findViewById(R.id.rv_teqian)).contains("专属折扣"));
        RecyclerView strip = a.findViewById(R.id.rv);
        assertTrue(texts(strip).contains("专属折扣"));
        strip.scrollToPosition(5);
        waitFor(() -> texts(strip).contains("优先发货"));
        a.findViewById(R.id.become).performClick();
        waitFor(() -> true); // lets ButterKnife's debounce re-enable clicks for the next test
        assertEquals(BlackCardBuyActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /** Replaces the WeChat API with one that records what the app sends. */
    static List<BaseReq> recordWx() {
        List<BaseReq> sent = new ArrayList<>();
        // A dynamic proxy stands in for every IWXAPI method. sendReq calls are recorded, methods
        // returning boolean report true, and all others return null.
        App.app.wxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (p, m, args) -> {
            if (m.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
            return m.getReturnType() == boolean.class ? true : null;
        });
        return sent;
    }

    @Test
    public void buyingTheCheckedPlanPaysThroughWechatAndStaysUnpaidUntilMarked() throws Exception {
        int user = login();
        BlackCardActivity card = fromMain(4, R.id.my_blackcard);
        card.findViewById(R.id.become).performClick();
        BlackCardBuyActivity a = follow(card);
        RadioGroup rg = a.findViewById(R.id.rg);
        // The plans arrive as three radio buttons, and the first is checked before the user
        // chooses.
        waitFor(() -> rg.getChildCount() == 3);
        assertTrue(((RadioButton) rg.getChildAt(0)).isChecked());
        assertTrue(((RadioButton) rg.getChildAt(1)).getText().toString().startsWith("季卡\n ¥49.0"));
        // Recording starts before pay is tapped, so the single sendReq call is captured.
        List<BaseReq> sent = recordWx();
        ((RadioButton) rg.getChildAt(1)).setChecked(true);
        a.findViewById(R.id.pay).performClick();
        waitFor(() -> sent.size() == 1);
        PayReq pay = (PayReq) sent.get(0);
        assertEquals("wx_fmz_appid", pay.appId);
        assertTrue(pay.prepayId.startsWith("wx") && pay.sign.length() == 32);

        // Sending the WeChat request alone leaves the user a non-member. Only the server hook
        // markBcPaid changes that.
        assertEquals(0, data(c -> HttpManager.isBcMember(c)).getInt("is_member"));
        server.markBcPaid(user);
        JSONObject member = data(c -> HttpManager.isBcMember(c));
        assertEquals(1, member.getInt("is_member"));
        // The hour added before dividing by 86400 absorbs the seconds spent since purchase. For an
        // end 90 days minus 2 s away: (7776000 − 2 + 3600) / 86400 = 90.
        long days = (member.getLong("end_time") - System.currentTimeMillis() / 1000 + 3600) / 86400;
        assertEquals(90, days);
    }

    @Test
    public void failedPurchaseSaysSoAndOpensNoPayment() throws Exception {
        // This test logs no user in and expects order creation to fail: the toast appears and
        // WeChat receives nothing.
        BlackCardBuyActivity a = Robolectric.buildActivity(BlackCardBuyActivity.class).setup().get();
        RadioGroup rg = a.findViewById(R.id.rg);
        waitFor(() -> rg.getChildCount() == 3);
        List<BaseReq> sent = recordWx();
        a.findViewById(R.id.pay).performClick();
        waitFor(() -> "创建订单失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sent.isEmpty());
    }

    /** Lets the answers still on their way come in. */
    @Test
    public void myCouponsShowOnlyTheTabChosenLastEvenWhenItsReplyLacksData() throws Exception {
        login();
        data(c -> HttpManager.getCoupon(1, c));
        // The screen opens on tab 0, the unused coupons.
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        waitFor(() -> shown(a).contains("满100减10"));
        // The latch from holdNext is released only at countDown below, after tab 0 has been chosen
        // again and has shown its fresh rows.
        CountDownLatch held = server.holdNext("/api/coupon/myCoupon");
        selectTab(a, R.id.myTablay, 1);
        // Coupon 3 is claimed while tab 1's reply is held. Tab 0's new load therefore shows 满50减5,
        // and that is what the late tab-1 reply must not replace.
        data(c -> HttpManager.getCoupon(3, c));
        selectTab(a, R.id.myTablay, 0);
        waitFor(() -> shown(a).contains("满50减5"));
        // After release, settle gives the stale reply time to arrive; tab 0's rows must still be
        // on screen.
        held.countDown();
        settle();
        assertTrue(shown(a).contains("满50减5"));
        // The next reply has code 0 and no data. Switching to tab 2 must still clear tab 0's rows.
        server.failNext("/api/coupon/myCoupon", 200, "{\"code\":0}");
        selectTab(a, R.id.myTablay, 2);
        waitFor(() -> !shown(a).contains("满50减5"));
    }

    @Test
    public void couponCentreShowsOnlyTheTabChosenLast() throws Exception {
        // The centre's first load, for tab 0, is held. The user moves to tab 1 before it returns,
        // and its late arrival must not bring tab 0's coupon back.
        CountDownLatch held = server.holdNext("/api/coupon/couponCenter");
        CouponCenterActivity a = fromMain(0, R.id.tv_lingquan);
        selectTab(a, R.id.myTablay, 1);
        waitFor(() -> shown(a).contains("满50.0元使用"));
        held.countDown();
        settle();
        assertFalse(shown(a).contains("满100.0元使用"));
    }
}
