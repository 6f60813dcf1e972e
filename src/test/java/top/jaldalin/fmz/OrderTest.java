/*
 * Exercises the my-orders screens on a tall screen: the tabbed order lists, the buttons on each
 * order, the order detail, logistics, and commenting with photos. Orders are created through
 * HttpManager and moved on through server hooks (paid, shipped), and helpers from CouponPointsTest
 * log in and build the activities that taps start. Rows are found by their text inside each tab's
 * RecyclerView, and buttons by their exact visible text within that row. Judging by the texts the
 * tests expect, tab 0 lists all orders, 1 unpaid, 2 paid, 3 shipped and awaiting receipt, and 4
 * awaiting a comment.
 */
package top.jaldalin.fmz;

import static org.junit.Assert.*;
import static top.jaldalin.fmz.CouponPointsTest.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.netease.nim.uikit.common.media.picker.activity.*;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.UI.activity.*;
import top.jaldalin.fmz.UI.fragment.ItemFragment;
import top.jaldalin.fmz.bean.SaleBean;

/** My orders: the tabs, their actions, the detail, the logistics and commenting on a bought good. */
@Config(qualifiers = "h1280dp")
public class OrderTest extends TestBase {

    /**
     * Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException at the
     * missing value.
     */
    static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Adds an address with flag 0 under the given name and returns its id.
     */
    static int address(String name) throws Exception {
        return data(c -> HttpManager.AddAddr(name, "13800000000", "浙江省", "杭州市", "西湖区", "文三路1号", 0, c)).getInt("id");
    }

    /** An unpaid order at one shop; goods come as (goods_id, num, sku_price_id). */
    static int order(int addr, int shop, int... g) throws Exception {
        // Every three ints form one product line. For example, order(addr, 2, 5, 1, 0) is one unit
        // of goods 5 at sku 0 in shop 2. A trailing partial triple throws.
        List<Object> ps = new ArrayList<>();
        for (int i = 0; i < g.length; i += 3) ps.add(map("goods_id", g[i], "goods_num", g[i + 1], "sku_price_id", g[i + 2]));
        HashMap<String, Object> p = map("pay_type", 1, "address_id", addr, "goods", Collections.singletonList(map("shop_id", shop, "products", ps)));
        // Only the first id in order_ids is returned, which is enough because every order here is
        // for one shop.
        return data(c -> HttpManager.creatOrder(p, c)).getJSONArray("order_ids").getInt(0);
    }

    static int shipped(int addr, int shop, int... g) throws Exception {
        // Paying comes before shipping, with one tracking entry carrying the given text, so the
        // order reaches the awaiting-receipt tab.
        int id = order(addr, shop, g);
        server.markOrderPaid(id);
        server.shipOrder(id, "快递已揽收");
        return id;
    }

    static JSONObject detail(int id) throws Exception {
        return data(c -> HttpManager.getOrderDetail(id, c));
    }


    static void yes() {
        // Confirms whichever dialog was shown last, through its yes button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_yes));
    }

    static View rowOf(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        throw new AssertionError(text + " not in\n" + texts(rv));
    }

    /** The visible view under v that shows exactly this text. */
    static View withText(View v, String text) {
        // Hidden or gone subtrees are skipped whole, so a hidden button with the same text never
        // matches. The first match in depth-first order wins, and the method returns null if none
        // matches.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = withText(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    static void tap(RecyclerView rv, String row, String text) {
        click(withText(rowOf(rv, row), text));
    }

    static ItemFragment tab(OrderActivity a, int type) {
        ((TabLayout) a.findViewById(R.id.order_tab)).getTabAt(type).select();
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof ItemFragment && f.getArguments().getInt("type") == type) return (ItemFragment) f;
        throw new AssertionError("no tab " + type);
    }

    static RecyclerView list(OrderActivity a, int type, String shows) {
        // Returns the tab's list only after it shows the given text, so callers work on a loaded
        // list.
        RecyclerView rv = ((PullLoadMoreRecyclerView) tab(a, type).getView()).getRecyclerView();
        waitFor(() -> texts(rv).contains(shows));
        return rv;
    }

    static int status(int id) throws Exception {
        return detail(id).getInt("status");
    }

    /** A picture in the Pictures directory, for the image picker to list. */
    static void jacketPicture() throws Exception {
        // The directory is created first so the 8x8 PNG can be written there even on a fresh
        // device.
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pics.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pics, "jacket.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static OrderActivity orders() {
        return Robolectric.buildActivity(OrderActivity.class).setup().get();
    }

    @Test
    public void eachTabListsItsOrdersAndPagesOn() throws Exception {
        login();
        int addr = address("张三");
        // Eleven unpaid orders at shop 3 plus one paid order at shop 2 make 12 orders. The counts
        // below, 20 on the first page and 24 after paging, fit ten orders per page at two adapter
        // items each.
        for (int i = 0; i < 11; i++) order(addr, 3, 8, 1, 0);
        server.markOrderPaid(order(addr, 2, 5, 1, 0));
        OrderActivity a = fromMain(4, R.id.my_order);
        RecyclerView all = list(a, 0, "风干牛肉干");
        assertEquals(20, all.getAdapter().getItemCount());
        // Scrolling far past the end makes the list load its next page.
        all.scrollBy(0, 100000);
        waitFor(() -> all.getAdapter().getItemCount() == 24);
        // The paid tab holds only the shop-2 order of 风干牛肉干, so the unpaid 快充数据线 orders must stay
        // out.
        RecyclerView paid = list(a, 2, "风干牛肉干");
        assertTrue(texts(paid).contains("等待卖家发货\n风干牛肉干"));
        assertFalse(texts(paid).contains("快充数据线"));
        // swiped to 待评价, the pager lets 全部's view go; made again, it shows page 1
        ((ViewPager) a.findViewById(R.id.order_vp)).setCurrentItem(4, false);
        assertEquals(20, list(a, 0, "风干牛肉干").getAdapter().getItemCount());
    }

    @Test
    public void cancelAndConfirmReceiptActOnTheOrderTappedEachTime() throws Exception {
        login();
        int addr = address("张三");
        // a and b are unpaid at shop 2 (goods 5 and 6). c and d are shipped at shops 3 and 4
        // (goods 8 and 9).
        int a = order(addr, 2, 5, 1, 0), b = order(addr, 2, 6, 1, 0), c = shipped(addr, 3, 8, 1, 0), d = shipped(addr, 4, 9, 1, 0);
        OrderActivity o = orders();
        RecyclerView unpaid = list(o, 1, "风干牛肉干");
        // Each cancel targets the row found by its text. The second tap must act on its own order
        // even after the first row has been removed from the list.
        tap(unpaid, "明前绿茶", "取消订单");
        yes();
        waitFor(() -> !texts(unpaid).contains("明前绿茶"));
        tap(unpaid, "风干牛肉干", "取消订单");
        yes();
        // The wait accepts either the row vanishing or the server's refusal toast. The status 6
        // asserted for both orders then shows that both really were cancelled.
        waitFor(() -> !texts(unpaid).contains("风干牛肉干") || "只能取消待付款的订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, status(a));
        assertEquals(6, status(b));
        // The all tab is refreshed by hand so it reloads and shows the closed order as 已关闭.
        tab(o, 0).onRefresh();
        list(o, 0, "已关闭\n明前绿茶");

        RecyclerView receive = list(o, 3, "快充数据线");
        // Confirming receipt switches the pager to tab 4, where the received order now offers 评价.
        tap(receive, "不粘炒锅", "确认收货");
        yes();
        waitFor(() -> ((ViewPager) o.findViewById(R.id.order_vp)).getCurrentItem() == 4);
        assertTrue(texts(rowOf(list(o, 4, "不粘炒锅"), "不粘炒锅")).contains("评价"));
        RecyclerView again = list(o, 3, "快充数据线");
        tap(again, "快充数据线", "确认收货");
        yes();
        waitFor(() -> !texts(again).contains("快充数据线") || "订单尚未发货".equals(ShadowToast.getTextOfLatestToast()));
        // Both received orders end at status 3, so each confirm acted on the order it was tapped
        // on.
        assertEquals(3, status(c));
        assertEquals(3, status(d));
    }

    @Test
    @Config(qualifiers = "h320dp")
    public void aBigOrdersLastRowKeepsItsButtonsWhenScrolled() throws Exception {
        login();
        // One unpaid shop-1 order with six lines: goods 1 in skus 1, 2 and 3, goods 2 in skus 5
        // and 6, and goods 3 (牛仔外套) last. At 320dp tall, the order is longer than the screen.
        order(address("张三"), 1, 1, 1, 1, 1, 1, 2, 1, 1, 3, 2, 1, 5, 2, 1, 6, 3, 1, 0);
        RecyclerView rv = list(orders(), 1, "纯棉圆领T恤");
        // Scrolls down 15 steps and back up 15. After each step, any laid-out view showing 牛仔外套
        // must also show the order's 取消订单 and 去支付 buttons, in that order.
        for (int step = 0; step < 30; step++) {
            rv.scrollBy(0, step < 15 ? 100 : -100);
            for (int i = 0; i < rv.getChildCount(); i++) {
                String t = texts(rv.getChildAt(i));
                if (t.contains("牛仔外套")) assertTrue(t, t.contains("取消订单\n去支付"));
            }
        }
    }

    @Test
    public void payBuyAgainAndRefundStartFromTheirOrder() throws Exception {
        login();
        int addr = address("张三");
        order(addr, 2, 5, 1, 0);
        // The paid order is goods 1 at sku 2, and the buy-again screen must carry that spec.
        int paid = order(addr, 1, 1, 1, 2);
        server.markOrderPaid(paid);
        List<BaseReq> sent = recordWx();
        OrderActivity o = orders();
        // Paying an unpaid order from the list sends exactly one request to the recording WeChat
        // proxy.
        tap(list(o, 1, "风干牛肉干"), "风干牛肉干", "去支付");
        waitFor(() -> sent.size() == 1);

        RecyclerView rv = list(o, 2, "纯棉圆领T恤");
        tap(rv, "纯棉圆领T恤", "申请退款");
        Intent refund = nextStarted(o);
        assertEquals(AfterSaleDetailActivity.class.getName(), refund.getComponent().getClassName());
        // The refund Intent carries the order's first goods line as SaleDate, with the same id as
        // in the detail, and shop 1 under shopId.
        assertEquals(detail(paid).getJSONArray("goods").getJSONObject(0).getInt("id"), ((SaleBean.GoodsBean) refund.getSerializableExtra("SaleDate")).getOrder_goods_id());
        assertEquals(1, refund.getIntExtra("shopId", 0));

        // Buy again opens order creation already filled with the address and the bought spec.
        // Paying there sends a second WeChat request.
        tap(rv, "纯棉圆领T恤", "再次购买");
        CreateOrderActivity again = follow(o);
        waitFor(() -> shown(again).contains("收货人： 张三"));
        assertTrue(shown(again).contains("规格:颜色\\尺码:白色\\L"));
        click(again.findViewById(R.id.tvPay));
        waitFor(() -> sent.size() == 2);
    }

    @Test
    public void shippedOrderShowsItsLogisticsAndItsDetail() throws Exception {
        login();
        int addr = address("张三");
        // Two units of goods 5 are shipped with the tracking text 快递已揽收, and the detail must show
        // them as ×2 with 实付 ¥70.0.
        shipped(addr, 2, 5, 2, 0);
        OrderActivity o = orders();
        RecyclerView rv = list(o, 3, "风干牛肉干");
        tap(rv, "风干牛肉干", "查看物流");
        LogisticsActivity l = follow(o);
        waitFor(() -> shown(l).contains("快递已揽收"));
        assertTrue(shown(l).contains("顺丰速运  运单号：SF"));
        // Tapping the row itself, rather than one of its buttons, opens the order detail.
        click(rowOf(rv, "风干牛肉干"));
        OrderDetailsActivity d = follow(o);
        waitFor(() -> shown(d).contains("待签收"));
        for (String s : new String[]{"张三 13800000000", "浙江省 杭州市 西湖区 文三路1号", "风干牛肉干", "×2", "实付：¥70.0"})
            assertTrue(shown(d), shown(d).contains(s));

        // Opened with order id 0, the logistics screen finds no entries and shows its empty text.
        LogisticsActivity none = Robolectric.buildActivity(LogisticsActivity.class, new Intent().putExtra("orderId", 0)).setup().get();
        waitFor(() -> shown(none).contains("暂无物流信息"));
    }

    /** Picks the one picture of the device through the picker, from the album or as a camera shot. */
    static void pickPhoto(Activity a, boolean camera) {
        showsWord(a.findViewById(R.id.ivImg), "添加图片");
        click(a.findViewById(R.id.ivImg));
        // Item 0 of the source dialog takes the camera path and item 1 the album, as the preview
        // step below shows.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 0 : 1);
        Intent i = nextStarted(a);
        // The picker is built from the Intent the screen started. Its first entry is tapped, and
        // its result is handed back as if it had returned OK.
        Activity picker = Robolectric.buildActivity(PickImageActivity.class, i).setup().get();
        // The picker's list is the first child of the content view's first child.
        ListView lv = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        lv.performItemClick(null, 0, 0);
        Shadows.shadowOf(a).receiveResult(i, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        // A camera pick goes on to a preview screen, whose 发送 button confirms the shot; its result
        // is fed back the same way.
        if (!camera) return;
        i = nextStarted(a);
        Activity preview = Robolectric.buildActivity(PreviewImageFromCameraActivity.class, i).setup().get();
        click(withText(preview.getWindow().getDecorView(), "发送"));
        Shadows.shadowOf(a).receiveResult(i, Activity.RESULT_OK, Shadows.shadowOf(preview).getResultIntent());
    }

    @Test
    public void commentWithPhotosShowsOnTheProductAndMarksTheGoodCommented() throws Exception {
        login();
        // Shop 1 order with 牛仔外套 (goods 3) and 休闲直筒裤 (goods 2, sku 5). It is shipped, and
        // operation 3 then brings it to tab 4, where 评价 is offered.
        int x = shipped(address("张三"), 1, 3, 1, 0, 2, 1, 5);
        call(c -> HttpManager.operation(x, 3, c));
        jacketPicture();
        OrderActivity o = orders();
        RecyclerView rv = list(o, 4, "牛仔外套");
        tap(rv, "牛仔外套", "评价");
        Intent i = nextStarted(o);
        GoodsCommentActivity g = Robolectric.buildActivity(GoodsCommentActivity.class, i).setup().get();
        // 发布 reads clearly on its own ground
        TextView post = g.findViewById(R.id.right);
        GradientDrawable ground = (GradientDrawable) ((InsetDrawable) post.getBackground()).getDrawable();
        // 4.5 is the WCAG minimum contrast ratio for normal-size text.
        assertTrue(ColorUtils.calculateContrast(post.getCurrentTextColor(), ground.getColor().getDefaultColor()) >= 4.5);
        // Publishing checks the text first and then all three ratings, and each refusal is told by
        // a toast.
        click(g.findViewById(R.id.right));
        assertEquals("请填写文字评论哦", ShadowToast.getTextOfLatestToast());
        ((EditText) g.findViewById(R.id.edit)).setText("版型很正");
        click(g.findViewById(R.id.right));
        assertEquals("请完成所有评分哦", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.starBar1, R.id.starBar2, R.id.starBar3}) {
            View bar = g.findViewById(id);
            long t = SystemClock.uptimeMillis();
            // Each bar gets one press at 70% of its width. The end of the test finds it stored as
            // score_product 4.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.7f, 5, 0));
        }
        int[] slots = {R.id.ivImg1, R.id.ivImg2, R.id.ivImg3};
        // Three picks fill slots 1 to 3, the second through the camera. A fourth tap is then
        // refused by a toast.
        for (int n = 0; n < 3; n++) {
            pickPhoto(g, n == 1);
            int slot = slots[n];
            waitFor(() -> g.findViewById(slot).getVisibility() == View.VISIBLE && loaded(g.findViewById(slot), R.mipmap.img_loading_s));
        }
        click(g.findViewById(R.id.ivImg));
        assertEquals("最多选择3张图片", ShadowToast.getTextOfLatestToast());
        click(g.findViewById(R.id.right));
        waitFor(g::isFinishing);
        // The comment screen's result is fed back to the orders screen. That marks 牛仔外套 commented,
        // while 休闲直筒裤 still ends with 评价.
        Shadows.shadowOf(o).receiveResult(i, Activity.RESULT_OK, Shadows.shadowOf(g).getResultIntent());
        waitFor(() -> texts(rv).contains("已评价"));
        assertTrue(texts(rowOf(rv, "牛仔外套")).contains("已评价"));
        assertTrue(texts(rowOf(rv, "休闲直筒裤")).endsWith("\n评价\n"));

        // The new comment must then appear, with its third picture, both in product 3's comment
        // list and on its product page.
        PinglunActivity p = Robolectric.buildActivity(PinglunActivity.class, new Intent().putExtra("product_id", 3)).setup().get();
        waitFor(() -> shown(p).contains("版型很正"));
        assertEquals(View.VISIBLE, p.findViewById(R.id.ivImg3).getVisibility());
        waitFor(() -> loaded(p.findViewById(R.id.ivImg3), R.mipmap.img_loading_s));
        GoodsXiangqingActivity page = Robolectric.buildActivity(GoodsXiangqingActivity.class, new Intent().putExtra("id", 3)).setup().get();
        waitFor(() -> shown(page).contains("版型很正"));
        View row = null;
        ListView lv = page.findViewById(R.id.lv);
        // Keeps the last laid-out row containing the text; row stays null if none is laid out.
        for (int k = 0; k < lv.getChildCount(); k++) if (texts(lv.getChildAt(k)).contains("版型很正")) row = lv.getChildAt(k);
        View pic = row.findViewById(R.id.ivImg3);
        waitFor(() -> loaded(pic, R.mipmap.img_loading_s));
        assertTrue(call(c -> HttpManager.getCommentList(3, 1, 10, c))[0].contains("\"score_product\":4"));
    }

    @Test
    @Config(qualifiers = "h320dp")
    public void unpaidOrdersReadUnpaidAndMoreOrdersShowWhereTheyBegin() throws Exception {
        login();
        int addr = address("张三");
        // One order at shop 2 and ten at shop 3 make 11 orders. That gives 22 adapter items once
        // the second page has come.
        order(addr, 2, 5, 1, 0);
        for (int i = 0; i < 10; i++) order(addr, 3, 8, 1, 0);
        RecyclerView rv = list(orders(), 1, "快充数据线");
        String row = texts(rowOf(rv, "快充数据线"));
        // An unpaid row reads 待支付 and shows no 实付 amount.
        assertTrue(row, row.contains("待支付") && !row.contains("实付"));
        rv.scrollBy(0, 100000);
        waitFor(() -> rv.getAdapter().getItemCount() == 22);
        // Beyond the item count, the order brought in by paging must actually be laid out with its
        // shop name.
        waitFor(() -> texts(rv).contains("山野食品专营店"));
    }

    @Test
    public void aFailedUploadOrPublishIsTold() throws Exception {
        login();
        int x = shipped(address("张三"), 1, 3, 1, 0);
        call(c -> HttpManager.operation(x, 3, c));
        jacketPicture();
        OrderActivity o = orders();
        tap(list(o, 4, "牛仔外套"), "牛仔外套", "评价");
        GoodsCommentActivity g = Robolectric.buildActivity(GoodsCommentActivity.class, nextStarted(o)).setup().get();
        // The next upload gets a 500. The pick must then produce some toast, and slot 1 stays
        // hidden.
        server.failNext("/api/user/upload", 500, "x");
        int shown = ShadowToast.shownToastCount();
        pickPhoto(g, false);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertNotEquals(View.VISIBLE, g.findViewById(R.id.ivImg1).getVisibility());
        ((EditText) g.findViewById(R.id.edit)).setText("版型很正");
        for (int id : new int[]{R.id.starBar1, R.id.starBar2, R.id.starBar3}) {
            View bar = g.findViewById(id);
            long t = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.7f, 5, 0));
        }
        // Publishing gets code 1 with a message. That message is toasted and the screen stays
        // open.
        server.failNext("/api/product/commentPublish", 200, "{\"code\":1,\"message\":\"评论失败\"}");
        click(g.findViewById(R.id.right));
        waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(g.isFinishing());
    }
}
