/*
 * Drives the app's after-sale screens under Robolectric against a test server, from the hub's
 * three tabs through applying, editing, cancelling, shipping a return, the detail and the message
 * thread. The private static helpers build the state each test needs: they register and log in a
 * fresh user, create and pay orders, and file after-sales through direct JSON posts, so only the
 * step under test goes through the UI. Navigation is traced by taking the next started intent from
 * an activity and building its target with that same intent. Picture steps write a PNG into the
 * Pictures directory first and pass picker and preview results back by hand. List tests hold, fail
 * or delay single server replies to check paging, retries and dropped stale answers.
 */
package top.jaldalin.fmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.common.media.picker.activity.PreviewImageFromCameraActivity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

import top.jaldalin.fmz.App.App;
import top.jaldalin.fmz.UI.activity.AfterSaleActivity;
import top.jaldalin.fmz.UI.activity.AfterSaleDetailActivity;
import top.jaldalin.fmz.UI.activity.AfterSaleOrderNumActivity;
import top.jaldalin.fmz.UI.activity.LoginActivity;
import top.jaldalin.fmz.UI.activity.SaleDetailActivity;
import top.jaldalin.fmz.UI.activity.SaleMessageListActivity;
import top.jaldalin.fmz.UI.activity.SaleRTMessageActivity;
import top.jaldalin.fmz.UI.activity.ShenqingAfterSaleActivity;
import top.jaldalin.fmz.UI.fragment.SaleDialogFragment;
import top.jaldalin.fmz.UI.fragment.SaleOneFragment;
import top.jaldalin.fmz.UI.fragment.SaleThreeFragment;
import top.jaldalin.fmz.UI.fragment.SaleTwoFragment;
import top.jaldalin.fmz.bean.SaleBean;

/** After-sale service: the hub's three tabs, applying, the return shipment, the detail and the messages. */
public class AfterSaleTest extends TestBase {

    /** Posts JSON to the server as the logged-in user (only to set up what a test needs). */
    private static JsonObject api(String path, Object body) {
        // Sends the body as JSON with the token and user id stored by the app's login, so requests
        // act as the logged-in user; before any login the stored defaults are sent.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // The token is read from the app's shared preferences on every call, so a request made
            // right after login() already carries the new session.
            c.setRequestProperty("fmz-token", (String) App.app.getmSp().get("token", ""));
            c.setRequestProperty("fmz-userid", "" + App.app.getmSp().get("userId", 0));
            try (OutputStream out = c.getOutputStream()) {
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                // A Scanner split on the start-of-input pattern yields the whole response body as
                // one token, which is then parsed as one JSON object.
                return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            // Any I/O, HTTP or parse failure becomes an unchecked exception, so tests need no
            // throws clause and fail on the spot.
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a map from alternating keys and values, as in map("page", 1). An odd count of
     * arguments throws at the last key, a non-String key fails its cast, and a repeated key keeps
     * its last value.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A fresh user, registered through the server's URLs and logged in through the app. */
    private static void login() {
        // Builds an eleven-digit phone from "13" and the nanosecond clock modulo a billion, padded
        // to nine digits. For example, a clock of 5000000042 gives "13000000042", so each test
        // gets its own account.
        String phone = "13" + String.format("%09d", System.nanoTime() % 1000000000L);
        api("/api/user/sendMessage", map("phone", phone));
        // The verification code is read back from the server, because registration needs the code
        // sent by the previous request.
        api("/api/user/register", map("phone", phone, "code", server.smsCode(phone), "pwd", "secret1"));
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.acount)).setText(phone);
        ((EditText) a.findViewById(R.id.pwd)).setText("secret1");
        click(a.findViewById(R.id.login));
        // The login screen finishing is the signal that the token and user id are stored, which
        // api() relies on afterwards.
        waitFor(a::isFinishing);
    }

    /** An order of one product, marked paid by the payment service unless unpaid is asked for. */
    private static void order(int shopId, int goodsId, int num, boolean paid) {
        // Each call adds a new address and orders against its returned id, so repeated orders in
        // one test also add repeated addresses.
        int addr = api("/api/addr/addAddr", map("cnname", "张三", "mobile", "13800000000", "province", "浙江省",
                "city_level1", "杭州市", "city_level2", "西湖区", "address", "文三路1号")).getAsJsonObject("data").get("id").getAsInt();
        List<Object> goods = new ArrayList<>();
        // One shop group holding a single product line, in the nested shape createOrder expects.
        goods.add(map("shop_id", shopId, "products", new Object[]{map("goods_id", goodsId, "goods_num", num)}));
        int id = api("/api/order/createOrder", map("address_id", addr, "pay_type", 1, "goods", goods))
                .getAsJsonObject("data").getAsJsonArray("order_ids").get(0).getAsInt();
        // Only the first order id returned is marked paid; a single shop group yields one order
        // here.
        if (paid) server.markOrderPaid(id);
    }

    /** A paid order of two, with an after-sale (return) applied for through the server's URL; its id. */
    private static int afterSale() {
        // Uses product 3 of shop 1, the pair the first test orders through the UI.
        return afterSale(1, 3);
    }

    /** The same, of a product of another shop. */
    private static int afterSale(int shopId, int goodsId) {
        // Orders two units but applies for one, leaving the line with more units than the
        // application covers.
        order(shopId, goodsId, 2, true);
        // Takes the first goods line of the first record on page 1 of the list, so the order just
        // made must appear there first.
        int line = api("/api/afterSale/list", map("page", 1)).getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("goods").get(0).getAsJsonObject().get("order_goods_id").getAsInt();
        // Files the after-sale with service type 1 and apply type 3 and the content "原始说明", which
        // the message tests later look for in the thread.
        return api("/api/afterSale/apply", map("order_goods_id", line, "goods_num", 1, "service_type", 1, "apply_type", 3,
                "content", "原始说明", "name", "张三", "phone", "13912345678")).getAsJsonObject("data").get("id").getAsInt();
    }

    /**
     * Confirms the most recently shown dialog through its yes button.
     */
    private static void yes() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_yes));
    }

    private static void pickReason(int position) {
        // The reason dialog appears asynchronously after the tap, so this waits until the fragment
        // singleton has a dialog before reaching into its list.
        waitFor(() -> SaleDialogFragment.getInstance().getDialog() != null);
        ListView reasons = SaleDialogFragment.getInstance().getDialog().findViewById(R.id.lv_reason);
        // Passes the position as both position and id, with no row view, to fire the list's
        // item-click listener.
        reasons.performItemClick(null, position, position);
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() runs the create, start and resume steps, so the returned activity is already
        // showing and has sent its first requests.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> c) {
        // Fails at once if the last navigation targeted a different screen, then opens the
        // expected one with the exact intent, extras included.
        Intent i = nextStarted(from);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return open(c, i);
    }

    private static View page(FragmentActivity a, Class<? extends Fragment> c) {
        // Returns the view of the first attached fragment of that class. It throws when the hub
        // has not attached that tab.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        throw new AssertionError("no " + c.getSimpleName());
    }

    /** The visible views with an id under a root. */
    private static List<View> all(View v, int id) {
        List<View> out = new ArrayList<>();
        // A view that is not VISIBLE is skipped together with its whole subtree, so buttons on
        // hidden rows or bars are not counted.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), id));
        return out;
    }

    /** The views of a type under a root. */
    private static <T extends View> List<T> of(View v, Class<T> c) {
        List<T> out = new ArrayList<>();
        // Unlike all(), visibility is ignored here, so hidden views of the type are returned too,
        // in depth-first order.
        if (c.isInstance(v)) out.add(c.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(of(((ViewGroup) v).getChildAt(i), c));
        return out;
    }

    /** A small PNG in the device's Pictures directory, where the picker looks. */
    private static void picture(String name) throws Exception {
        // mkdirs() is needed because the public Pictures directory may not exist yet on a fresh
        // test device.
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pics.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pics, name))) {
            // An 8 by 8 bitmap is enough for the picker to list a file; PNG is lossless, so the
            // quality value 100 has no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }


    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Order 1 is paid and order 2 unpaid, so the first tab must list only the paid shop's goods,
     * and its first after-sale button belongs to that line.
     */
    @Test
    public void applyForReturnOfPaidGoodsFromTheHub() throws Exception {
        login();
        order(1, 3, 2, true);
        order(2, 5, 1, false);
        AfterSaleActivity hub = open(AfterSaleActivity.class, new Intent());
        View one = page(hub, SaleOneFragment.class);
        waitFor(() -> texts(one).contains("棉语服饰旗舰店"));
        assertFalse(texts(one).contains("山野食品专营店"));
        all(one, R.id.shouhou_btn).get(0).performClick();

        AfterSaleDetailActivity choose = follow(hub, AfterSaleDetailActivity.class);
        // The quantity stepper must start at 1 and stop at the ordered 2. Minus at 1 keeps 1, two
        // taps of plus give 2 and then a refused third unit with the "exceeds quantity" toast.
        showsWord(choose.findViewById(R.id.jian), "−");
        showsWord(choose.findViewById(R.id.add), "+");
        click(choose.findViewById(R.id.jian));
        assertEquals("1", text(choose, R.id.num_tv));
        click(choose.findViewById(R.id.add));
        click(choose.findViewById(R.id.add));
        assertEquals("2", text(choose, R.id.num_tv));
        assertEquals("超出商品数量", ShadowToast.getTextOfLatestToast());
        click(choose.findViewById(R.id.tuihuo_lay));

        ShenqingAfterSaleActivity apply = follow(choose, ShenqingAfterSaleActivity.class);
        // The unit price 199.0 comes from the goods line passed to the apply screen.
        assertTrue(text(apply, R.id.content).startsWith("单价:¥199.0"));
        click(apply.findViewById(R.id.tvSure));
        // Submitting before a reason is chosen must be refused with a toast and no request.
        assertEquals("请选择申请原因", ShadowToast.getTextOfLatestToast());
        click(apply.findViewById(R.id.rlShowSelect));
        pickReason(2);
        assertEquals("商品破损", text(apply, R.id.tvReson));

        picture("broken.png");
        showsWord(apply.findViewById(R.id.ivImg), "添加图片");
        click(apply.findViewById(R.id.ivImg));
        // Item 1 of the source dialog is the album path; unlike the camera path, no preview step
        // follows.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pickIntent = nextStarted(apply);
        Activity picker = open(PickImageActivity.class, pickIntent);
        of(picker.getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 0, 0);
        // The picker's result is handed to the apply screen by hand, since the two activities are
        // built separately.
        Shadows.shadowOf(apply).receiveResult(pickIntent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        // The thumbnail must turn visible and show a loaded image rather than the loading
        // placeholder, which follows a successful upload.
        waitFor(() -> apply.findViewById(R.id.ivImg1).getVisibility() == View.VISIBLE && loaded(apply.findViewById(R.id.ivImg1), R.mipmap.img_loading_s));
        ((EditText) apply.findViewById(R.id.edReason)).setText("领口开线");
        ((EditText) apply.findViewById(R.id.phoneName)).setText("张三");
        ((EditText) apply.findViewById(R.id.phoneNum)).setText("12345");
        click(apply.findViewById(R.id.tvSure));
        // A five-digit phone must be rejected after the other fields pass, and the screen must
        // stay open.
        waitFor(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());
        ((EditText) apply.findViewById(R.id.phoneNum)).setText("13912345678");
        click(apply.findViewById(R.id.tvSure));
        waitFor(apply::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());

        AfterSaleActivity hub2 = open(AfterSaleActivity.class, new Intent());
        View two = page(hub2, SaleTwoFragment.class);
        waitFor(() -> texts(two).contains("待审核"));
        // The record was a return, so the exchange label must not appear, while "数量：2" shows the
        // ordered quantity on the record.
        assertFalse(texts(two).contains("换货"));
        assertTrue(texts(two).contains("数量：2"));
        waitFor(() -> texts(page(hub2, SaleOneFragment.class)).contains("该商品已经申请过售后"));
        // Once a line has an after-sale, the first tab marks it as already applied and disables
        // its button.
        assertFalse(all(page(hub2, SaleOneFragment.class), R.id.shouhou_btn).get(0).isEnabled());
        click(all(two, R.id.llNext).get(0));
        SaleDetailActivity detail = follow(hub2, SaleDetailActivity.class);
        click(detail.findViewById(R.id.rlShowSelect));
        SaleMessageListActivity msgs = follow(detail, SaleMessageListActivity.class);
        // The message thread must show the description typed above together with the uploaded
        // picture.
        waitFor(() -> texts(msgs.getWindow().getDecorView()).contains("领口开线"));
        assertEquals(View.VISIBLE, msgs.findViewById(R.id.img1).getVisibility());
    }

    /**
     * Starts from a pending record filed by the server call, whose edit button reads "修改服务单", and
     * switches it from return to exchange.
     */
    @Test
    public void editThenCancelInProgressRecord() {
        login();
        afterSale();
        AfterSaleActivity hub = open(AfterSaleActivity.class, new Intent());
        View two = page(hub, SaleTwoFragment.class);
        waitFor(() -> texts(two).contains("修改服务单"));
        click(all(two, R.id.btnEdit).get(0));
        AfterSaleDetailActivity choose = follow(hub, AfterSaleDetailActivity.class);
        click(choose.findViewById(R.id.huanhuo_lay));
        ShenqingAfterSaleActivity edit = follow(choose, ShenqingAfterSaleActivity.class);
        click(edit.findViewById(R.id.rlShowSelect));
        pickReason(4);
        ((EditText) edit.findViewById(R.id.phoneName)).setText("李四");
        ((EditText) edit.findViewById(R.id.phoneNum)).setText("13900000000");
        click(edit.findViewById(R.id.tvSure));
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        AfterSaleActivity hub2 = open(AfterSaleActivity.class, new Intent());
        View two2 = page(hub2, SaleTwoFragment.class);
        // The trailing newline makes the check match the exchange label as a whole text line, not
        // part of a longer string.
        waitFor(() -> texts(two2).contains("换货\n"));
        click(all(two2, R.id.btnCancel).get(0));
        yes();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the confirmed cancel, the processing tab must reload and hold no record with a
        // service number.
        waitFor(() -> !texts(two2).contains("服务单号"));
        View three = page(open(AfterSaleActivity.class, new Intent()), SaleThreeFragment.class);
        waitFor(() -> texts(three).contains("已取消（用户取消）"));
        // A user-cancelled record appears in the record tab with its bottom bar hidden, so all()
        // finds no visible bar.
        assertTrue(all(three, R.id.llBottom).isEmpty());
    }

    /**
     * Status 2 with its review message is the state whose edit button becomes the shipment-note
     * action.
     */
    @Test
    public void returnShipmentMovesRecordOn() {
        login();
        server.setAfterSaleStatus(afterSale(), 2, "同意退货");
        AfterSaleActivity hub = open(AfterSaleActivity.class, new Intent());
        View two = page(hub, SaleTwoFragment.class);
        waitFor(() -> texts(two).contains("填写发货单"));
        click(all(two, R.id.btnEdit).get(0));
        AfterSaleOrderNumActivity ship = follow(hub, AfterSaleOrderNumActivity.class);
        click(ship.findViewById(R.id.btnSave));
        // With every field empty, the first check to fail is the courier company.
        assertEquals("请填写快递公司", ShadowToast.getTextOfLatestToast());
        ((EditText) ship.findViewById(R.id.edExpCompany)).setText("中通快递");
        ((EditText) ship.findViewById(R.id.edExpOrder)).setText("ZT123456");
        click(ship.findViewById(R.id.btnSave));
        // With company and tracking number filled, the next missing field is the shipping fee.
        assertEquals("请填写快递费用", ShadowToast.getTextOfLatestToast());
        ((EditText) ship.findViewById(R.id.edExpMoney)).setText("12");
        click(ship.findViewById(R.id.btnSave));
        waitFor(ship::isFinishing);
        assertEquals("填写成功", ShadowToast.getTextOfLatestToast());
        View two2 = page(open(AfterSaleActivity.class, new Intent()), SaleTwoFragment.class);
        // Saving the note moves the record to the "买家已发货" state in the processing tab.
        waitFor(() -> texts(two2).contains("买家已发货"));
    }

    @Test
    public void detailLabelsStatusAndDeletesFinishedRecord() {
        login();
        int id = afterSale();
        // Status 3 must be labelled "买家已发货" in the detail, with the review message and the return
        // address shown and its edit button hidden.
        server.setAfterSaleStatus(id, 3, "请寄回商品");
        AfterSaleActivity hub = open(AfterSaleActivity.class, new Intent());
        View two = page(hub, SaleTwoFragment.class);
        waitFor(() -> texts(two).contains("服务单号"));
        click(all(two, R.id.llNext).get(0));
        // The intent is kept so the detail can be reopened after the server state changes.
        Intent i = nextStarted(hub);
        SaleDetailActivity d = open(SaleDetailActivity.class, i);
        waitFor(() -> text(d, R.id.tvStatus).length() > 0);
        assertEquals("买家已发货", text(d, R.id.tvStatus));
        assertEquals("审核留言：请寄回商品", text(d, R.id.tvMessage));
        assertEquals("收货地址：浙江省杭州市西湖区文一路100号", text(d, R.id.tvOrderShopAddress));
        assertEquals(View.GONE, d.findViewById(R.id.btnEdit).getVisibility());
        assertEquals("服务单号：" + id, text(d, R.id.tvOrderId));

        // Status 9 closes the record; on a closed record the detail's edit button deletes it after
        // confirmation.
        server.setAfterSaleStatus(id, 9, "不符合售后条件");
        SaleDetailActivity d2 = open(SaleDetailActivity.class, i);
        waitFor(() -> text(d2, R.id.tvStatus).length() > 0);
        assertEquals("已关闭", text(d2, R.id.tvStatus));
        click(d2.findViewById(R.id.btnEdit));
        yes();
        waitFor(d2::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        View three = page(open(AfterSaleActivity.class, new Intent()), SaleThreeFragment.class);
        // The deleted record must be gone from the record tab as well.
        waitFor(() -> !texts(three).contains("服务单号"));
    }

    /**
     * The thread first shows the original description and, while unreviewed, the waiting text in
     * the review field.
     */
    @Test
    public void appendMessageWithCameraPhotoReloadsList() throws Exception {
        login();
        int id = afterSale();
        SaleMessageListActivity msgs = open(SaleMessageListActivity.class, new Intent().putExtra("afterSaleId", id));
        waitFor(() -> texts(msgs.getWindow().getDecorView()).contains("原始说明"));
        assertEquals("暂未审核，请耐心等待噢~", text(msgs, R.id.edReason));
        click(msgs.findViewById(R.id.tvDes));
        Intent rtIntent = nextStarted(msgs);
        SaleRTMessageActivity rt = open(SaleRTMessageActivity.class, rtIntent);
        click(rt.findViewById(R.id.tvSubmit));
        assertEquals("请填写售后描述", ShadowToast.getTextOfLatestToast());

        picture("shot.png");
        showsWord(rt.findViewById(R.id.ivImg), "添加图片");
        click(rt.findViewById(R.id.ivImg));
        // Item 0 chooses the camera path: the picker result is followed by a preview screen before
        // the picture is used.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pickIntent = nextStarted(rt);
        Activity picker = open(PickImageActivity.class, pickIntent);
        of(picker.getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 0, 0);
        Shadows.shadowOf(rt).receiveResult(pickIntent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        Intent previewIntent = nextStarted(rt);
        // A cancelled preview must leave no thumbnail.
        Shadows.shadowOf(rt).receiveResult(previewIntent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, rt.findViewById(R.id.ivImg1).getVisibility());
        Activity preview = open(PreviewImageFromCameraActivity.class, previewIntent);
        // Presses the preview's send button found by its label; the same preview intent then
        // carries the real result back.
        for (Button b : of(preview.getWindow().getDecorView(), Button.class)) if ("发送".contentEquals(b.getText())) b.performClick();
        Shadows.shadowOf(rt).receiveResult(previewIntent, Shadows.shadowOf(preview).getResultCode(), Shadows.shadowOf(preview).getResultIntent());
        waitFor(() -> rt.findViewById(R.id.ivImg1).getVisibility() == View.VISIBLE && loaded(rt.findViewById(R.id.ivImg1), R.mipmap.img_loading_s));

        ((EditText) rt.findViewById(R.id.edReason)).setText("补充：袖口也有破损");
        // A reply with HTTP 200 but code 1 must be treated as failure, its message shown as a
        // toast and the screen kept open for another try.
        server.failNext("/api/afterSale/append", 200, "{\"code\":1,\"message\":\"提交失败\"}");
        click(rt.findViewById(R.id.tvSubmit));
        waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rt.isFinishing());
        click(rt.findViewById(R.id.tvSubmit));
        waitFor(rt::isFinishing);
        // The retried submit succeeds and returns RESULT_OK, which the thread screen treats as the
        // signal to reload.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(rt).getResultCode());
        server.setAfterSaleStatus(id, 1, "同意退货");
        // The status change before forwarding the result must show up in that reload, replacing
        // the waiting text with the review message.
        Shadows.shadowOf(msgs).receiveResult(rtIntent, Activity.RESULT_OK, null);
        waitFor(() -> texts(msgs.getWindow().getDecorView()).contains("补充：袖口也有破损"));
        assertEquals("同意退货", text(msgs, R.id.edReason));
        View row = ((android.support.v7.widget.RecyclerView) msgs.findViewById(R.id.recyclerView)).getChildAt(0);
        // The first row of the reloaded list shows a picture.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img1).getVisibility());
    }

    /** Lets requests already sent reach the server and their answers come back. */
    private static RecyclerView rows(View list) {
        // Returns the RecyclerView inside the pull-to-load wrapper, where the rows and the layout
        // manager live.
        return ((PullLoadMoreRecyclerView) list).getRecyclerView();
    }

    /** Scrolls a list to its end, where it loads the next page, and waits for the answer. */
    private static void more(View list) {
        // Scrolling up first makes the long downward scroll move the list even when it already
        // sits at the end, so its scroll handling runs and asks for the next page.
        rows(list).scrollBy(0, -200);
        rows(list).scrollBy(0, 100000);
        // Waits until the wrapper's second child is hidden before returning.
        waitFor(() -> ((ViewGroup) list).getChildAt(1).getVisibility() == View.GONE);
    }

    /** Resumes the hub while the list's next page is on its way, then lets that page's answer come. */
    private static void resumeWhileLoadingMore(ActivityController<?> hub, View list, String path) {
        // The latch keeps the server from answering the next request on this path until it is
        // counted down.
        CountDownLatch next = server.holdNext(path);
        rows(list).scrollBy(0, -200);
        rows(list).scrollBy(0, 100000);
        settle();
        // Pausing and resuming while the page request is held makes the hub run its resume
        // handling before that page answers.
        hub.pause().resume();
        settle();
        // Releasing the held reply only after the resume lets the test check that a reply from
        // before the resume does not land in the reloaded list.
        next.countDown();
        settle();
    }

    /** Taps the add-picture button and picks the first picture from the album (1) or as a camera shot (0) sent from the preview. */
    private static void addPicture(Activity a, int from) {
        click(a.findViewById(R.id.ivImg));
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(from);
        Intent pick = nextStarted(a);
        Activity picker = open(PickImageActivity.class, pick);
        of(picker.getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 0, 0);
        Shadows.shadowOf(a).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        // The album path ends with the picker; the camera path goes on through the preview.
        if (from == 1) return;
        Intent shown = nextStarted(a);
        Activity preview = open(PreviewImageFromCameraActivity.class, shown);
        for (Button b : of(preview.getWindow().getDecorView(), Button.class)) if ("发送".contentEquals(b.getText())) b.performClick();
        Shadows.shadowOf(a).receiveResult(shown, Shadows.shadowOf(preview).getResultCode(), Shadows.shadowOf(preview).getResultIntent());
    }

    @Test
    public void applyListDropsStaleReplyRetriesFailedPageAndShowsLastRow() {
        login();
        // Nine more paid single-unit orders make the first tab long enough to page.
        for (int i = 0; i < 9; i++) order(3, 8, 1, true);
        ActivityController<AfterSaleActivity> hub = Robolectric.buildActivity(AfterSaleActivity.class).setup();
        View one = page(hub.get(), SaleOneFragment.class);
        RecyclerView rv = rows(one);
        // The test takes 16 rows as the first page's result before any paging.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 16);
        settle();
        resumeWhileLoadingMore(hub, one, "/api/afterSale/list");
        // A page answer arriving after a resume must not be appended, so the count stays 16.
        assertEquals(16, rv.getAdapter().getItemCount());

        // The first load-more hits a 500 reply and the second retries the same page, giving 18
        // rows; the last index, 17, must be visible after the retry.
        server.failNext("/api/afterSale/list", 500, "x");
        more(one);
        more(one);
        assertEquals(18, rv.getAdapter().getItemCount());
        waitFor(() -> ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition() == 17);
    }

    @Test
    public void processingAndRecordListsKeepTheirPlaceRetryFailedPageAndDropStaleReply() {
        login();
        int id = 0;
        // Eleven after-sales exceed one page of ten; only the last one is approved.
        for (int i = 0; i < 11; i++) id = afterSale(3, 8);
        server.setAfterSaleStatus(id, 1, "同意退货");
        ActivityController<AfterSaleActivity> hub = Robolectric.buildActivity(AfterSaleActivity.class).setup();
        for (Class<? extends Fragment> c : new Class[]{SaleTwoFragment.class, SaleThreeFragment.class})
            waitFor(() -> rows(page(hub.get(), c)).getAdapter() != null && rows(page(hub.get(), c)).getAdapter().getItemCount() == 10);
        settle();
        View approved = rows(page(hub.get(), SaleTwoFragment.class)).getLayoutManager().findViewByPosition(0);
        // The approved record shows first, with its waiting-for-refund text and no edit button.
        assertTrue(texts(approved).contains("审核成功,等待退款"));
        assertTrue(all(approved, R.id.btnEdit).isEmpty());
        for (Class<? extends Fragment> c : new Class[]{SaleTwoFragment.class, SaleThreeFragment.class}) {
            View list = page(hub.get(), c);
            server.failNext("/api/afterSale/records", 500, "x");
            more(list);
            more(list);
            assertEquals(11, rows(list).getAdapter().getItemCount());
            // After the failed page and its retry the list must hold 11 rows and keep its scroll
            // place, not jump back to the top.
            assertTrue(((LinearLayoutManager) rows(list).getLayoutManager()).findFirstVisibleItemPosition() > 0);
            resumeWhileLoadingMore(hub, list, "/api/afterSale/records");
            // A resume during a held load-more must leave the first page of 10 rows, without the
            // stale reply's extra row.
            assertEquals(10, rows(list).getAdapter().getItemCount());
        }
    }

    @Test
    public void messageRowRecycledForMessageWithoutPicturesHidesThem() {
        login();
        int id = afterSale(3, 8);
        // Two appended messages, the first with a picture and the second without.
        api("/api/afterSale/append", map("afterSaleId", id, "content", "有图", "picture", new String[]{"/img/a.png"}));
        api("/api/afterSale/append", map("afterSaleId", id, "content", "无图"));
        SaleMessageListActivity msgs = open(SaleMessageListActivity.class, new Intent().putExtra("afterSaleId", id));
        RecyclerView rv = msgs.findViewById(R.id.recyclerView);
        waitFor(() -> texts(rv).contains("无图"));
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.img1).getVisibility());
        // Binding the holder of row 0 to position 1 plays out a recycled row, so the picture view
        // must be hidden for a message without pictures.
        rv.getAdapter().bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.img1).getVisibility());
    }

    @Test
    public void failedPictureUploadIsTold() throws Exception {
        login();
        int id = afterSale(3, 8);
        JsonObject line = api("/api/afterSale/list", map("page", 1)).getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("goods").get(0).getAsJsonObject();
        // Opens the apply screen straight from a list line parsed into the goods bean, with type 1
        // as its extra.
        Activity apply = open(ShenqingAfterSaleActivity.class, new Intent().putExtra("type", 1)
                .putExtra("SaleDate", new Gson().fromJson(line, SaleBean.GoodsBean.class)));
        Activity rt = open(SaleRTMessageActivity.class, new Intent().putExtra("afterSaleId", id));
        picture("p.png");
        // Each of the two screens is tried with the camera path and the album path, four uploads
        // in all, each made to fail.
        for (Activity a : new Activity[]{apply, rt}) {
            for (int from = 0; from < 2; from++) {
                server.failNext("/api/user/upload", 500, "x");
                // Counting toasts, not reading the latest text, catches a failure toast even if
                // its text repeats the previous one.
                int told = ShadowToast.shownToastCount();
                addPicture(a, from);
                waitFor(() -> ShadowToast.shownToastCount() > told);
                // A failed upload must leave no thumbnail.
                assertEquals(View.GONE, a.findViewById(R.id.ivImg1).getVisibility());
            }
        }
    }
}
