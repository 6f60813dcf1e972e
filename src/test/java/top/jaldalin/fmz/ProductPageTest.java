/*
 * Tests the product page, GoodsXiangqingActivity, and the screens it leads to: details and links,
 * the spec popup, cart and buy-now through the order screen, coupon dialogs, the comments preview
 * and list, favourite, share, customer chat, points exchange, and taps before the product has
 * loaded. Helpers open the page and wait until it is filled, find views by id and text inside
 * popups and dialogs, and read the latest popup window the app showed. Server state is seeded
 * through HttpManager calls wrapped in answer and through server hooks. Share and chat are checked
 * through the last values recorded on JShareInterface and NimUIKit.
 */
package top.jaldalin.fmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.youth.banner.Banner;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;


import cn.jiguang.share.android.api.JShareInterface;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.UI.activity.AddressActivity;
import top.jaldalin.fmz.UI.activity.DingdanActivity;
import top.jaldalin.fmz.UI.activity.GoodsXiangqingActivity;
import top.jaldalin.fmz.UI.activity.LoginActivity;
import top.jaldalin.fmz.UI.activity.MainActivity;
import top.jaldalin.fmz.UI.activity.PinglunActivity;
import top.jaldalin.fmz.UI.activity.ShopDetaiActivity;
import top.jaldalin.fmz.UI.fragment.CounpDialogFragment;
import top.jaldalin.fmz.UI.fragment.CounpSelectDialogFragment;
import top.jaldalin.fmz.bean.User;
import top.jaldalin.fmz.widget.star.StarBar;

/** The product page and the screens it opens: details, specs, cart, buy now, coupons, comments, favourite, share, chat, maodou. */
public class ProductPageTest extends TestBase {




    private static void addAddress(String name, int isDefault) {
        // The flag is the address's default marker, and the reply is ignored.
        answer(cb -> HttpManager.AddAddr(name, "13900000000", "北京市", "北京市", "朝阳区", "建国路1号", isDefault, cb));
    }

    private static GoodsXiangqingActivity open(Intent intent) {
        GoodsXiangqingActivity a = Robolectric.buildActivity(GoodsXiangqingActivity.class, intent).setup().get();
        ViewGroup choose = a.findViewById(R.id.choose);
        // The page counts as shown when the title has text and the spec row is either gone or
        // holds its three children.
        waitFor(() -> ((TextView) a.findViewById(R.id.product_title)).length() > 0
                && (choose.getVisibility() == View.GONE || choose.getChildCount() == 3));
        return a;
    }

    private static GoodsXiangqingActivity open(int id) {
        return open(new Intent().putExtra("id", id));
    }

    /** The deepest view with this id whose texts contain text. */
    private static View find(View v, int id, String text) {
        // Children are searched before the view itself, so the deepest match is returned. Passing
        // View.NO_ID matches views that have no id.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id, text);
                if (f != null) return f;
            }
        }
        return v.getId() == id && texts(v).contains(text) ? v : null;
    }


    private static void tap(View root, String text) {
        // Clicks the deepest id-less view that contains the text, such as an option label inside
        // the spec popup.
        click(find(root, View.NO_ID, text));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        // The latest popup the app has shown, which the before-load test expects to be null when
        // none was shown.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void assertShows(View v, String... parts) {
        String t = texts(v);
        for (String p : parts) assertTrue(p + " not in:\n" + t, t.contains(p));
    }

    private static void assertOpens(Activity from, Class<?> to, String key, int value) {
        Intent next = nextStarted(from);
        assertEquals(to.getName(), next.getComponent().getClassName());
        // -1 is the value read when the extra is missing, so a missing key fails against any
        // expected value.
        assertEquals(value, next.getIntExtra(key, -1));
    }

    @Test
    public void detailsShowProductShopGoodsAndPicturesAndOpenShopAndGoods() {
        GoodsXiangqingActivity a = open(1);
        // Product 1 of shop 1, at 59.0 against a market price of ¥99.0. The shop strip shows two
        // other goods, so the third slot stays gone.
        assertShows(a.getContentView(), "纯棉圆领T恤", "59.0", "¥99.0", "点击领取", "棉语服饰旗舰店", "已售184", "休闲直筒裤", "牛仔外套", "全场包邮");
        assertEquals(View.GONE, a.findViewById(R.id.goods3).getVisibility());
        for (int id : new int[]{R.id.shopcar, R.id.buy_btn}) {
            TextView b = a.findViewById(id);
            assertTrue(b.getText() + " is cut", fits(b, b.getText()));
        }
        Banner banner = a.findViewById(R.id.banner);
        // The banner holds two pictures, and the detail area holds one child.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.content)).getChildCount());
        // Each of the three shop links opens shop 1.
        for (int id : new int[]{R.id.home, R.id.shop, R.id.dianpu}) {
            click(a.findViewById(id));
            assertOpens(a, ShopDetaiActivity.class, "shop_id", 1);
        }
        click(a.findViewById(R.id.goods2));
        // Opening another product finishes this page.
        assertOpens(a, GoodsXiangqingActivity.class, "id", 3);
        assertTrue(a.isFinishing());
    }

    @Test
    public void specChoiceShowsItsPriceAndStockAndQuantityNeverGoesBelowOne() {
        GoodsXiangqingActivity a = open(1);
        click(a.findViewById(R.id.choose));
        View pop = popup().getContentView();
        // Stock reads 20 before a choice. Black in L has none, at 63.0, and the page's own price
        // follows the popup while the market price stays.
        assertEquals("20", text(pop, R.id.kucun));
        tap(pop, "黑色");
        tap(pop, "L");
        assertEquals("0", text(pop, R.id.kucun));
        assertEquals("63.0", text(pop, R.id.price));
        assertEquals("已选：\"黑色\"\"L\"", text(pop, R.id.yixuan));
        assertEquals("63.0", text(a.getContentView(), R.id.price));
        assertEquals("¥99.0", text(a.getContentView(), R.id.maket_price));
        // Two add taps take the quantity from 1 to 3. Three minus taps then stop at 1 and leave
        // minus disabled.
        click(pop.findViewById(R.id.add));
        click(pop.findViewById(R.id.add));
        assertShows(a.findViewById(R.id.choose), "\"数量:3\"", "\"黑色\"\"L\"");
        for (int i = 0; i < 3; i++) click(pop.findViewById(R.id.minus));
        assertEquals("1", text(pop, R.id.num));
        assertFalse(pop.findViewById(R.id.minus).isEnabled());
        assertShows(a.findViewById(R.id.choose), "\"数量:1\"");
    }

    @Test
    public void eachPageBuysItsOwnQuantity() {
        // Two pages are open at once. Raising the quantity on b must not change the quantity a
        // sends to the order screen.
        GoodsXiangqingActivity a = open(2), b = open(1);
        click(b.findViewById(R.id.choose));
        click(popup().getContentView().findViewById(R.id.add));
        click(a.findViewById(R.id.buy_btn));
        click(popup().getContentView().findViewById(R.id.BtnSure));
        assertOpens(a, DingdanActivity.class, "num", 1);
    }

    @Test
    public void addToCartSendsTheSpecAndTheCartTabShowsTheLine() {
        registerAndLogin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cart tab is shown first so the line added later appears there.
        main.showTab(2);
        GoodsXiangqingActivity a = open(1);
        click(a.findViewById(R.id.shopcar));
        PopupWindow pw = popup();
        View pop = pw.getContentView();
        // Black in L has no stock, so adding fails and the popup stays open. White in L with
        // quantity 2 then succeeds and closes it.
        tap(pop, "黑色");
        tap(pop, "L");
        click(pop.findViewById(R.id.BtnSure));
        waitFor(() -> "添加失败库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pw.isShowing());
        tap(pop, "白色");
        click(pop.findViewById(R.id.add));
        click(pop.findViewById(R.id.BtnSure));
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("纯棉圆领T恤"));
        assertShows(main.getWindow().getDecorView(), "规格:颜色\\尺码:白色\\L", "¥63.0", "×2");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertFalse(pw.isShowing());
    }

    @Test
    public void buyNowOrdersTheSpecForThePickedAddressWithTheCouponAndStaysUnpaid() {
        registerAndLogin();
        // 张三 is the default address and 李四 is not. Coupon 1 is claimed so the order screen can
        // offer it.
        addAddress("张三", 1);
        addAddress("李四", 0);
        answer(cb -> HttpManager.getCoupon(1, cb));
        GoodsXiangqingActivity a = open(1);
        click(a.findViewById(R.id.buy_btn));
        View pop = popup().getContentView();
        // Black keeps the size M, and the quantity becomes 2. The Intent carries skuPrice 5900,
        // matching ¥59.0 at 100 units per yuan, and sku id 3.
        tap(pop, "黑色");
        click(pop.findViewById(R.id.add));
        click(pop.findViewById(R.id.BtnSure));
        Intent buy = nextStarted(a);
        assertEquals(5900, buy.getIntExtra("skuPrice", 0));
        assertEquals(3, buy.getIntExtra("sku_price_id", 0));
        assertEquals("颜色\\尺码:黑色\\M", buy.getStringExtra("product_sku"));

        DingdanActivity d = Robolectric.buildActivity(DingdanActivity.class, buy).setup().get();
        View v = d.getContentView();
        waitFor(() -> texts(v).contains("张三") && texts(v).contains("纯棉圆领T恤"));
        // Before any coupon the total is 2 × 59.00 = 118.00.
        assertShows(v, "棉语服饰旗舰店", "规格:\"黑色\"\"M\"", "¥59.0", "×2", "实付：￥118.00");
        click(d.findViewById(R.id.address_layout));
        Intent pick = nextStarted(d);
        // from 1 opens the address list as a picker whose chosen row comes back as its result.
        assertEquals(1, pick.getIntExtra("from", 0));
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        waitFor(() -> find(list.getWindow().getDecorView(), R.id.llAddress, "李四") != null);
        click(find(list.getWindow().getDecorView(), R.id.llAddress, "李四"));
        // The picker's result is fed back to the order screen by hand.
        Shadows.shadowOf(d).receiveResult(pick, Shadows.shadowOf(list).getResultCode(), Shadows.shadowOf(list).getResultIntent());
        assertShows(v, "李四");

        click(d.findViewById(R.id.llcoupon));
        // 满100减10 applies to the 118.00 total: 118.00 − 10 = 108.00. It is later sent as pay_price
        // 10800.
        View dialog = CounpSelectDialogFragment.getInstance().getView();
        click(find(dialog, R.id.llcoupon, "满100减10"));
        click(dialog.findViewById(R.id.tvSure));
        assertShows(v, "满100减10", "实付：￥108.00");
        click(d.findViewById(R.id.tvPay));
        // Paying leaves the order unpaid, status 0, with goods_num 2.
        waitFor(() -> answer(cb -> HttpManager.getMyorder(1, 1, 10, cb)).contains("纯棉圆领T恤"));
        String order = answer(cb -> HttpManager.getMyorder(1, 1, 10, cb));
        assertTrue(order, order.contains("\"pay_price\":10800") && order.contains("\"status\":0") && order.contains("\"goods_num\":2"));
    }

    private static View claimButton(View dialog, String title) {
        // The claim button is found two levels above the coupon's title view.
        return ((View) find(dialog, R.id.pinglei, title).getParent().getParent()).findViewById(R.id.get_coupon);
    }

    @Test
    public void shopCouponsCanBeClaimedOnceAndNotWhenSoldOut() {
        registerAndLogin();
        GoodsXiangqingActivity a = open(1);
        click(a.findViewById(R.id.coupon));
        waitFor(() -> CounpDialogFragment.getInstance().getView() != null);
        View dialog = CounpDialogFragment.getInstance().getView();
        // 无门槛5元 is sold out and disabled. Claiming 满100减10 turns its button to 已领取 and disables
        // it.
        View soldOut = claimButton(dialog, "无门槛5元"), coupon = claimButton(dialog, "满100减10");
        assertShows(soldOut, "已抢完");
        assertFalse(soldOut.isEnabled());
        click(coupon);
        waitFor(() -> texts(coupon).contains("已领取"));
        assertFalse(coupon.isEnabled());
        click(dialog.findViewById(R.id.ivClose));

        // Product 2's page shows the same coupon already claimed, so the claim is kept per user,
        // not per page.
        GoodsXiangqingActivity b = open(2);
        click(b.findViewById(R.id.coupon));
        waitFor(() -> CounpDialogFragment.getInstance().getView() != null);
        View again = claimButton(CounpDialogFragment.getInstance().getView(), "满100减10");
        assertShows(again, "已领取");
        assertFalse(again.isEnabled());
        click(CounpDialogFragment.getInstance().getView().findViewById(R.id.ivClose));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Buys the data cable (product 8) n times in one order, has it delivered, and comments each line, scores 1..5 in turn. */
    private static void commentOnDataCable(String tag, int n) throws JSONException {
        addAddress("张三", 1);
        // Uses the first address in the list, the one just added.
        int addr = new JSONObject(answer(HttpManager::GetMyAddrList)).getJSONArray("data").getJSONObject(0).getInt("id");
        List<Map<String, Object>> lines = new ArrayList<>();
        // n identical lines of product 8 go into a single shop-3 order, so each line can carry one
        // comment.
        for (int i = 0; i < n; i++) lines.add(map("goods_id", 8, "goods_num", 1, "sku_price_id", 0));
        Map<String, Object> order = map("pay_type", 1, "address_id", addr, "goods", Collections.singletonList(map("shop_id", 3, "products", lines)));
        int id = new JSONObject(answer(cb -> HttpManager.creatOrder(order, cb))).getJSONObject("data").getJSONArray("order_ids").getInt(0);
        server.markOrderPaid(id);
        server.shipOrder(id, "已发货");
        answer(cb -> HttpManager.operation(id, 3, cb));
        for (int i = 1; i <= n; i++) {
            // Scores cycle from 1 to 5: comment i gets (i − 1) % 5 + 1. For example, i = 11 gives
            // 1, i = 10 gives 5 and i = 9 gives 4.
            Map<String, Object> c = map("order_id", id, "product_id", 8, "content", tag + i + "条", "score", (i - 1) % 5 + 1, "score_product", 5, "score_shop", 5, "score_wuliu", 5);
            assertTrue(answer(cb -> HttpManager.PublishComment(c, cb)).contains("\"code\":0"));
        }
    }

    @Test
    public void commentsPreviewShowsTheLatestWithTheirScoresAndTheListPagesThroughAll() throws JSONException {
        registerAndLogin();
        // The tag is taken from the clock, so this run's comments can be told apart from comments
        // left by earlier runs.
        String tag = "评价" + System.nanoTime() % 100000 + "第";
        commentOnDataCable(tag, 11);
        GoodsXiangqingActivity a = open(8);
        ListView lv = a.findViewById(R.id.lv);
        // The preview shows the three newest, 11, 10 and 9. Row 0 scores 1 and row 2 scores 4,
        // following the cycle above.
        assertShows(lv, tag + "11条", tag + "10条", tag + "9条");
        assertFalse(texts(lv).contains(tag + "8条"));
        assertEquals(1f, ((StarBar) lv.getChildAt(0).findViewById(R.id.starBar)).getStarMark(), 0);
        assertEquals(4f, ((StarBar) lv.getChildAt(2).findViewById(R.id.starBar)).getStarMark(), 0);
        // Both the comments header and the more link open the list for product 8.
        click(a.findViewById(R.id.pinglun_lay));
        assertOpens(a, PinglunActivity.class, "product_id", 8);
        click(a.findViewById(R.id.tvMore));
        PinglunActivity list = Robolectric.buildActivity(PinglunActivity.class, nextStarted(a)).setup().get();
        RecyclerView rv = ((PullLoadMoreRecyclerView) list.findViewById(R.id.prv)).getRecyclerView();
        // The first page holds 10 comments; row 1, comment 10, scores 5. Paging then brings the
        // 11th, which is comment 1.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertShows(rv, tag + "11条");
        assertEquals(5f, ((StarBar) rv.getChildAt(1).findViewById(R.id.starBar)).getStarMark(), 0);
        rv.scrollBy(0, 100000);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        rv.scrollBy(0, 100000);
        assertShows(rv, tag + "1条");
    }

    @Test
    public void favouriteTogglesAndSurvivesAReopen() {
        GoodsXiangqingActivity a = open(3);
        click(a.findViewById(R.id.collect));
        // While logged out, favouriting fails with a toast and the label stays 收藏.
        waitFor(() -> "收藏失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", text(a.getContentView(), R.id.collect));
        registerAndLogin();
        GoodsXiangqingActivity b = open(3);
        click(b.findViewById(R.id.collect));
        waitFor(() -> b.findViewById(R.id.collect).isSelected());
        // A newly opened page reads the state from the server, so each toggle must have been
        // stored there.
        assertEquals("已收藏", text(open(3).getContentView(), R.id.collect));
        click(b.findViewById(R.id.collect));
        waitFor(() -> !b.findViewById(R.id.collect).isSelected());
        assertEquals("收藏", text(open(3).getContentView(), R.id.collect));
    }

    @Test
    public void shareSendsTheProductToTheChosenPlatformAndShowsTheAnswer() {
        GoodsXiangqingActivity a = open(1);
        click(a.findViewById(R.id.right));
        View board = popup().getContentView();
        assertShows(board, "微信", "朋友圈", "新浪微博", "QQ空间");
        // The clickable cell for a platform is the label's parent.
        View moments = (View) find(board, View.NO_ID, "朋友圈").getParent();
        JShareInterface.lastImage = null;
        // the logo (the picture) loads on a worker thread: share again until it has come
        waitFor(() -> {
            click(moments);
            return JShareInterface.lastImage != null;
        });
        assertEquals("WechatMoments", JShareInterface.lastPlatform);
        assertEquals("纯棉圆领T恤", JShareInterface.lastTitle);
        assertTrue(JShareInterface.lastText.length() > 0);
        // The shared link carries the product id.
        assertTrue(JShareInterface.lastUrl.contains("uri=_goods_1&"));
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chatNeedsLoginThenOpensTheShopSessionOrSaysThereIsNone() {
        GoodsXiangqingActivity a = open(1);
        click(a.findViewById(R.id.kefu));
        // While logged out, chat opens login. Once logged in, product 1 opens the session with
        // account shop1.
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        registerAndLogin();
        NimUIKit.lastSessionAccount = null;
        click(open(1).findViewById(R.id.kefu));
        assertEquals("shop1", NimUIKit.lastSessionAccount);
        GoodsXiangqingActivity c = open(7);
        click(c.findViewById(R.id.kefu));
        // Product 7's shop has no chat account, so a toast is shown and no activity starts.
        assertEquals("该店家还没客服", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(c));
    }

    @Test
    public void maodouExchangeTakesThePointsUntilTheBalanceIsShort() {
        registerAndLogin();
        addAddress("张三", 1);
        // Opened as an exchange (from 1) of product 4 for 800 points. The cart button is hidden,
        // and the exchange button is enabled.
        GoodsXiangqingActivity a = open(new Intent().putExtra("id", 4).putExtra("from", 1).putExtra("maodou", 800));
        View btn = a.findViewById(R.id.btnJifen);
        assertEquals(View.GONE, a.findViewById(R.id.shopcar).getVisibility());
        assertTrue(btn.isEnabled());
        click(btn);
        Intent pick = nextStarted(a);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        waitFor(() -> find(list.getWindow().getDecorView(), R.id.llAddress, "张三") != null);
        click(find(list.getWindow().getDecorView(), R.id.llAddress, "张三"));
        // Once the address is chosen the exchange goes through, taking 1000 − 800 = 200. That is
        // too few for another, so the button disables and reads 积分不足.
        Shadows.shadowOf(a).receiveResult(pick, Shadows.shadowOf(list).getResultCode(), Shadows.shadowOf(list).getResultIntent());
        waitFor(() -> !btn.isEnabled());
        assertEquals("积分不足", ((TextView) btn).getText().toString());
        assertTrue(answer(cb -> HttpManager.getMyDouDetail(cb)).contains("\"score\":200"));
    }

    /** Lets the answers still on their way come in. */
    @Test
    public void untilItsProductComesThePageIgnoresTaps() {
        // The detail reply is held, so the page stays empty. Every tap on its buttons must then
        // start nothing and show no popup.
        CountDownLatch held = server.holdNext("/api/product/detail");
        GoodsXiangqingActivity a = Robolectric.buildActivity(GoodsXiangqingActivity.class, new Intent().putExtra("id", 8)).setup().get();
        waitFor(() -> a.findViewById(R.id.choose).getVisibility() == View.GONE);
        for (int id : new int[]{R.id.shopcar, R.id.buy_btn, R.id.coupon, R.id.collect, R.id.right}) click(a.findViewById(id));
        assertNull(nextStarted(a));
        assertNull(popup());
        held.countDown();
        waitFor(() -> ((TextView) a.findViewById(R.id.product_title)).length() > 0);
        // Once the product has been shown, buy now works and opens the order screen with quantity
        // 1.
        click(a.findViewById(R.id.buy_btn));
        assertOpens(a, DingdanActivity.class, "num", 1);
    }

    @Test
    public void commentRowsShowJustTheirOwnPictures() throws JSONException {
        registerAndLogin();
        addAddress("张三", 1);
        int addr = new JSONObject(answer(HttpManager::GetMyAddrList)).getJSONArray("data").getJSONObject(0).getInt("id");
        Map<String, Object> line = map("goods_id", 12, "goods_num", 1, "sku_price_id", 0);
        // Three lines of product 12 in one order allow one comment each.
        Map<String, Object> order = map("pay_type", 1, "address_id", addr, "goods", Collections.singletonList(map("shop_id", 5, "products", Arrays.asList(line, line, line))));
        int id = new JSONObject(answer(cb -> HttpManager.creatOrder(order, cb))).getJSONObject("data").getJSONArray("order_ids").getInt(0);
        server.markOrderPaid(id);
        server.shipOrder(id, "已发货");
        answer(cb -> HttpManager.operation(id, 3, cb));
        String pic = "/img/detail.png";
        // The comments carry three, zero and one pictures, in publish order.
        for (List<String> pictures : Arrays.asList(Arrays.asList(pic, pic, pic), new ArrayList<String>(), Collections.singletonList(pic))) {
            Map<String, Object> c = map("order_id", id, "product_id", 12, "content", "好", "score", 5, "score_product", 5, "score_shop", 5, "score_wuliu", 5, "pictures", pictures);
            answer(cb -> HttpManager.PublishComment(c, cb));
        }
        ListView lv = open(12).findViewById(R.id.lv);
        // Expected picture visibility per row, newest first: row 0 is the one-picture comment, row
        // 1 has none and hides ping_lay, and row 2 has all three.
        int[][] shown = {{1, 0, 0}, {}, {1, 1, 1}};
        for (int row = 0; row < 3; row++) {
            View r = lv.getChildAt(row);
            assertEquals(shown[row].length > 0, r.findViewById(R.id.ping_lay).isShown());
            for (int i = 0; i < shown[row].length; i++) assertEquals(shown[row][i] == 1, r.findViewById(new int[]{R.id.ivImg1, R.id.ivImg2, R.id.ivImg3}[i]).isShown());
        }
    }

    @Test
    public void couponsAskedForTwiceWhileOnTheirWayShowOnceAndAClosedDialogIsNotKept() {
        ActivityController<GoodsXiangqingActivity> c = Robolectric.buildActivity(GoodsXiangqingActivity.class, new Intent().putExtra("id", 1)).setup();
        waitFor(() -> ((TextView) c.get().findViewById(R.id.product_title)).length() > 0);
        // The coupon reply is held while the button is tapped twice. After release the dialog must
        // list the 2 coupons once, not twice.
        CountDownLatch held = server.holdNext("/api/coupon/couponCenter");
        click(c.get().findViewById(R.id.coupon));
        click(c.get().findViewById(R.id.coupon));
        held.countDown();
        settle();
        // A weak reference shows whether the closed dialog can be collected once the page is
        // destroyed.
        WeakReference<CounpDialogFragment> shown = new WeakReference<>(CounpDialogFragment.getInstance());
        assertEquals(2, ((RecyclerView) shown.get().getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        click(shown.get().getView().findViewById(R.id.ivClose));
        c.pause().stop().destroy();
        ShadowDialog.reset(); // Robolectric keeps each dialog shown
        // Up to five collection rounds are run, each followed by an empty wait, before the
        // reference must be clear.
        for (int i = 0; i < 5 && shown.get() != null; i++) {
            System.gc();
            waitFor(() -> true);
        }
        assertNull(shown.get());
    }
}
