/*
 * Covers the cart tab and the order confirmation screen it opens, against the same test server as
 * the other app tests. Cart lines are added through the app's own HttpManager before any screen
 * opens, and the cart is read back from the server to check what actually changed. Totals and
 * payloads are checked at each selection change, including a deleted line, a relogin, paging away
 * and back and a short screen that reuses rows. The confirmation tests check the default address,
 * per-shop coupons, a changed address and the orders that paying creates. Helpers are
 * package-level and static so other tests can reuse them.
 */
package top.jaldalin.fmz;

import static org.junit.Assert.*;
import static top.jaldalin.fmz.CouponPointsTest.*;
import static top.jaldalin.fmz.OrderTest.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;

import org.json.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.UI.activity.*;
import top.jaldalin.fmz.UI.fragment.CounpSelectDialogFragment;
import top.jaldalin.fmz.bean.*;

/** The cart tab and the order confirmation it leads to. */
@Config(qualifiers = "h1280dp")
public class CartTest extends TestBase {

    /**
     * Adds one cart line through HttpManager.AddtoShopCar, with sku 0 for a product without a
     * chosen sku; data() wraps the callback.
     */
    static void add(int shop, int goods, int num, int sku) throws Exception {
        data(c -> HttpManager.AddtoShopCar(shop, "", "", goods, "", 0, num, "", "", sku, c));
    }

    static MainActivity cartTab(String shows) {
        // showTab(2) selects the cart tab, and the wait ends once the list text contains the given
        // string; with "" it ends at once, since every string contains it.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.showTab(2);
        waitFor(() -> texts(m.findViewById(R.id.lv)).contains(shows));
        return m;
    }

    static String total(Activity a) {
        // Reads the selection total line, whose text is compared with its prefix and two decimals.
        return ((TextView) a.findViewById(R.id.allmoney)).getText().toString();
    }

    static CreateOrderActivity checkout(String shows) throws Exception {
        MainActivity m = cartTab(shows);
        click(m.findViewById(R.id.allcheck));
        // Selects every line and pays, then follows the started intent to the confirmation screen.
        click(m.findViewById(R.id.pay));
        return follow(m);
    }

    static void loginAs(String phone) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.acount)).setText(phone);
        ((EditText) a.findViewById(R.id.pwd)).setText("123456");
        // Logs in with a fixed password, the one this expects the test accounts to have.
        a.findViewById(R.id.login).performClick();
        waitFor(a::isFinishing);
    }

    @Test
    public void cartGroupsByShopTotalsTheSelectionAndPaysForIt() throws Exception {
        login();
        add(1, 3, 1, 0);
        add(2, 5, 2, 0);
        add(1, 1, 2, 1);
        MainActivity m = cartTab("风干牛肉干");
        RecyclerView rv = m.findViewById(R.id.lv);
        // The regex, with dot matching newlines, requires shop 1's header with its two goods (the
        // T-shirt line showing ×2) before shop 2's header and its jerky.
        assertTrue(texts(rv), texts(rv).matches("(?s)棉语服饰旗舰店\n牛仔外套.*纯棉圆领T恤.*×2.*山野食品专营店\n风干牛肉干.*"));
        click(rowOf(rv, "棉语服饰旗舰店").findViewById(R.id.shop_check));
        // Checking shop 1 selects both its lines: 199.00 for the jacket plus 2 × 59.00 for the
        // T-shirt gives 317.00.
        assertEquals("合计：¥317.00", total(m));
        click(rowOf(rv, "风干牛肉干").findViewById(R.id.item_check));
        // Adding the jerky line, 2 × 35.00, gives 387.00, and with every line selected the
        // select-all box turns on by itself.
        assertEquals("合计：¥387.00", total(m));
        assertTrue(((CheckBox) m.findViewById(R.id.allcheck)).isChecked());
        click(rowOf(rv, "牛仔外套").findViewById(R.id.item_check));
        // Unchecking the jacket takes off 199.00, leaving 188.00, and clears select-all.
        assertEquals("合计：¥188.00", total(m));
        assertFalse(((CheckBox) m.findViewById(R.id.allcheck)).isChecked());
        click(m.findViewById(R.id.pay));
        @SuppressWarnings("unchecked")
        List<ShopcarData> list = (List<ShopcarData>) nextStarted(m).getSerializableExtra("list");
        assertEquals(2, list.size());
        assertEquals(1, list.get(0).getProducts().size());
        assertEquals(1, list.get(0).getProducts().get(0).getSku_price_id());
        assertEquals("风干牛肉干", list.get(1).getProducts().get(0).getGoods_name());
    }

    @Test
    public void cartReloadsAfterLoginAndRemovingTheLastLineLeadsBackHome() throws Exception {
        login();
        String phone = (String) top.jaldalin.fmz.App.App.app.getmSp().get("phone", "");
        add(2, 5, 1, 0);
        // Clearing the in-memory token makes the cart tab behave as logged out and show its empty
        // layout.
        User.token = null;
        MainActivity m = cartTab("");
        assertEquals(View.VISIBLE, m.findViewById(R.id.emptyLay).getVisibility());
        // Logging in while the main screen is alive must make the cart load again on its own.
        loginAs(phone);
        RecyclerView rv = m.findViewById(R.id.lv);
        waitFor(() -> texts(rv).contains("风干牛肉干"));
        assertEquals(View.GONE, m.findViewById(R.id.emptyLay).getVisibility());
        click(withText(rowOf(rv, "风干牛肉干"), "删除"));
        waitFor(() -> m.findViewById(R.id.emptyLay).getVisibility() == View.VISIBLE);
        // The server's cart must be empty too, not only the screen.
        assertEquals("[]", new JSONObject(call(c -> HttpManager.getShoppingCart(c))[0]).getJSONArray("data").toString());
        click(m.findViewById(R.id.btnGoBuy));
        // The empty cart's go-shopping button switches to the home tab.
        assertTrue(((RadioButton) m.findViewById(R.id.rb_home)).isChecked());
    }

    @Test
    public void orderedGoodsLeaveTheCartWhenItIsShownAgain() throws Exception {
        login();
        address("张三");
        add(2, 5, 1, 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = main.get();
        m.showTab(2);
        waitFor(() -> texts(m.findViewById(R.id.lv)).contains("风干牛肉干"));
        click(m.findViewById(R.id.allcheck));
        click(m.findViewById(R.id.pay));
        CreateOrderActivity a = follow(m);
        waitFor(() -> shown(a).contains("张三"));
        // Paying goes out as a WeChat request, recorded here in place of the WeChat app.
        List<BaseReq> sent = recordWx();
        click(a.findViewById(R.id.tvPay));
        waitFor(() -> sent.size() == 1);
        // A pause and resume brings the cart back without the ordered line.
        main.pause().resume();
        waitFor(() -> m.findViewById(R.id.emptyLay).getVisibility() == View.VISIBLE);
        add(1, 3, 1, 0);
        // Switching away and back must load the cart again and show the line added after the
        // order.
        m.showTab(0);
        m.showTab(2);
        waitFor(() -> texts(m.findViewById(R.id.lv)).contains("牛仔外套"));
    }

    /** Taps the opener until the coupon dialog shows: the screen's coupons come apart from its address. */
    static View dialog(View opener) {
        // Each poll either finds the singleton's view and stops or taps the opener again, so a tap
        // made before the screen is ready is simply repeated.
        waitFor(() -> {
            if (CounpSelectDialogFragment.instance != null && CounpSelectDialogFragment.instance.getView() != null) return true;
            click(opener);
            return false;
        });
        return CounpSelectDialogFragment.instance.getView();
    }

    @Test
    public void confirmShowsTheDefaultAddressTakesEachShopsOwnCouponAndLeavesTheOrdersUnpaid() throws Exception {
        login();
        address("张三");
        address("李四");
        // Claims coupons 1 and 3; each applies to only one shop, as the dialog checks below show.
        data(c -> HttpManager.getCoupon(1, c));
        data(c -> HttpManager.getCoupon(3, c));
        add(1, 3, 1, 0);
        add(2, 5, 2, 0);
        CreateOrderActivity a = checkout("风干牛肉干");
        RecyclerView rv = a.findViewById(R.id.rcvGoods);
        // The first address added, not the last, is shown as the default.
        waitFor(() -> shown(a).contains("收货人： 张三 13800000000"));
        assertTrue(texts(rowOf(rv, "牛仔外套")).contains("共1件,合计:199.00元"));
        assertTrue(texts(rowOf(rv, "风干牛肉干")).contains("共2件,合计:70.00元"));
        TextView pay = ((View) a.findViewById(R.id.tvPay).getParent()).findViewById(R.id.tvAllPic);
        // Before any coupon, the amount paid is 199.00 + 70.00 = 269.00.
        assertEquals("实付：￥269.00", pay.getText().toString());

        View d = dialog(rowOf(rv, "风干牛肉干").findViewById(R.id.llcoupon));
        assertTrue(texts(d).contains("满50减5") && !texts(d).contains("满100减10"));
        click(rowOf(d.findViewById(R.id.recyclerView), "满50减5"));
        click(d.findViewById(R.id.tvSure));
        // The 50-minus-5 coupon on the jerky subtotal of 70.00 lowers the amount to 264.00.
        assertEquals("实付：￥264.00", pay.getText().toString());
        View d2 = dialog(rowOf(rv, "牛仔外套").findViewById(R.id.llcoupon));
        assertTrue(texts(d2).contains("满100减10") && !texts(d2).contains("满50减5"));
        // Confirming without picking a coupon leaves the amount unchanged and the row still
        // prompting for one.
        click(d2.findViewById(R.id.tvSure));
        assertEquals("实付：￥264.00", pay.getText().toString());
        assertTrue(texts(rowOf(rv, "牛仔外套")).contains("选择优惠券"));
        click(d2.findViewById(R.id.ivClose));

        click(a.findViewById(R.id.address_layout));
        Intent i = nextStarted(a);
        AddressActivity pick = Robolectric.buildActivity(AddressActivity.class, i).setup().get();
        waitFor(() -> shown(pick).contains("李四"));
        click(rowOf(pick.findViewById(R.id.rv), "李四").findViewById(R.id.llAddress));
        // The address screen's result is passed back by hand, as the two activities are built
        // separately.
        Shadows.shadowOf(a).receiveResult(i, Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        assertTrue(shown(a).contains("收货人： 李四 13800000000"));

        List<BaseReq> sent = recordWx();
        click(a.findViewById(R.id.tvPay));
        waitFor(() -> sent.size() == 1);
        JSONArray orders = new JSONObject(call(c -> HttpManager.getMyorder(1, 1, 10, c))[0]).getJSONArray("data");
        assertEquals(2, orders.length());
        // The two orders can come back in either order, so the jerky order is chosen by shop id 2.
        JSONObject food = orders.getJSONObject(orders.getJSONObject(0).getInt("shop_id") == 2 ? 0 : 1);
        // Prices are in cents: 7000 for the jerky less the 500 coupon gives 6500.
        assertEquals(6500, food.getInt("pay_price"));
        assertEquals("李四", detail(food.getInt("id")).getJSONObject("address").getString("cnname"));
    }

    @Test
    public void withoutAnAddressPayAsksForOne() throws Exception {
        login();
        add(2, 5, 1, 0);
        CreateOrderActivity a = checkout("风干牛肉干");
        click(a.findViewById(R.id.tvPay));
        // Paying without an address is refused before any order is made, with a prompt to add one.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(a).contains("添加收货地址"));
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void eachShopsSubtotalStaysUnderItsLastGoodWhenRowsAreReused() throws Exception {
        login();
        address("张三");
        // Each row is shop, goods, sku. Shop 1 has six lines ending with the jacket (goods 3) and
        // shop 2 has one, the jerky.
        int[][] lines = {{1, 1, 1}, {1, 1, 2}, {1, 1, 3}, {1, 2, 5}, {1, 2, 6}, {1, 3, 0}, {2, 5, 0}};
        for (int[] l : lines) add(l[0], l[1], 1, l[2]);
        CreateOrderActivity a = checkout("纯棉圆领T恤");
        RecyclerView rv = a.findViewById(R.id.rcvGoods);
        // Scrolls down 80 pixels a step fifteen times, then back up fifteen times, checking every
        // shown row at each step.
        for (int step = 0; step < 30; step++) {
            rv.scrollBy(0, step < 15 ? 80 : -80);
            for (int i = 0; i < rv.getChildCount(); i++) {
                String t = texts(rv.getChildAt(i));
                // Any row showing a subtotal must be the last good of its shop, so a reused row
                // must not keep a subtotal from its earlier position.
                if (t.contains("合计")) assertTrue(t, t.contains("牛仔外套") || t.contains("风干牛肉干"));
            }
        }
    }

    @Test
    public void confirmTellsOfFailuresAndOffersACouponAtExactlyItsMinimum() throws Exception {
        login();
        // Builds the confirmation input by hand: two units at 2500 cents give a subtotal of
        // exactly 50.00.
        ShopcarData shop = new Gson().fromJson("{shop_id:2,shop_name:'山野食品专营店',products:[{goods_id:5,goods_name:'风干牛肉干',goods_num:2,goods_price:2500}]}", ShopcarData.class);
        Intent i = new Intent().putExtra("list", new ArrayList<>(Collections.singletonList(shop)));
        server.failNext("/api/addr/myAddrList", 500, "x");
        Robolectric.buildActivity(CreateOrderActivity.class, i).setup();
        waitFor(() -> "获取收货地址失败".equals(ShadowToast.getTextOfLatestToast()));
        // A reply with code 0 and no address data must show "收货人： 无" instead of an error.
        server.failNext("/api/addr/myAddrList", 200, "{\"code\":0}");
        CreateOrderActivity none = Robolectric.buildActivity(CreateOrderActivity.class, i).setup().get();
        waitFor(() -> shown(none).contains("收货人： 无"));

        address("张三");
        data(c -> HttpManager.getCoupon(3, c));
        CreateOrderActivity a = Robolectric.buildActivity(CreateOrderActivity.class, i).setup().get();
        waitFor(() -> shown(a).contains("收货人： 张三"));
        // A coupon whose minimum is 50 must be offered for a subtotal of exactly 50.00.
        View d = dialog(rowOf(a.findViewById(R.id.rcvGoods), "共2件,合计:50.00元").findViewById(R.id.llcoupon));
        assertTrue(texts(d).contains("满50减5"));
        click(d.findViewById(R.id.ivClose));
        // Closing the dialog clears the singleton, so a later dialog() call has to open a new one.
        assertNull(CounpSelectDialogFragment.instance);
        // A failing order request must be reported with a toast.
        server.failNext("/api/order/createOrder", 500, "x");
        click(a.findViewById(R.id.tvPay));
        waitFor(() -> "创建订单失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
