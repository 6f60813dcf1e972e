/*
 * Robolectric tests for the address screens, run on a 1280dp-tall screen. They create addresses on
 * the test server, open the list and edit screens, and drive the popup region picker level by
 * level. They then compare what the RecyclerView shows with the server's list. Results from the
 * edit screen are passed back to the list by hand through receiveResult so the list reloads.
 */
package top.jaldalin.fmz;

import static org.junit.Assert.*;
import static top.jaldalin.fmz.CouponPointsTest.*;
import static top.jaldalin.fmz.OrderTest.*;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.UI.activity.*;

/** My addresses: the list, default, delete, and adding or editing through the region picker. */
@Config(qualifiers = "h1280dp")
public class AddressTest extends TestBase {

    static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Runs inside waitFor because regions load asynchronously. Each pass builds fresh rows with
     * getView and clicks the first row whose label equals name.
     */
    static void pickRegion(ListView lv, String name) {
        waitFor(() -> {
            for (int p = 0; p < lv.getAdapter().getCount(); p++)
                if (name.equals(((TextView) lv.getAdapter().getView(p, null, lv).findViewById(R.id.tv)).getText().toString())) {
                    lv.performItemClick(null, p, p);
                    return true;
                }
            return false;
        });
    }

    /** Saves the edit screen and hands its result back to the list. */
    static void save(AddressActivity list, Intent i, AddressAddActivity e, String toast) {
        // Waits for the edit screen to finish and checks its toast. It then hands only the result
        // code to the list, with no data, so the list must reload from the code alone.
        click(e.findViewById(R.id.save));
        waitFor(e::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(list).receiveResult(i, Shadows.shadowOf(e).getResultCode(), null);
    }

    @Test
    public void addThroughTheRegionPickerThenEditSetDefaultAndDelete() throws Exception {
        login();
        address("李四");
        AddressActivity list = fromMain(4, R.id.my_address);
        RecyclerView rv = list.findViewById(R.id.rv);
        waitFor(() -> texts(rv).contains("李四"));
        click(list.findViewById(R.id.add_addr));
        Intent i = nextStarted(list);
        // The edit screen is built from the intent the list started.
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class, i).setup().get();
        fill(add, R.id.people_ev, "张三");
        fill(add, R.id.phone_ev, "13912345678");
        fill(add, R.id.address_ev, "文二路8号");
        click(add.findViewById(R.id.chose_lay));
        PopupWindow pw = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = pw.getContentView().findViewById(R.id.lv);
        pickRegion(lv, "浙江省");
        pickRegion(lv, "杭州市");
        pickRegion(lv, "西湖区");
        assertFalse(pw.isShowing());
        // The three picks are joined with spaces, and picking the district also closes the popup.
        assertEquals("浙江省 杭州市 西湖区", ((TextView) add.findViewById(R.id.chose_tv)).getText().toString().trim());
        save(list, i, add, "添加成功");
        waitFor(() -> texts(rv).contains("浙江省 杭州市 西湖区 文二路8号"));
        // A newly added address is not the default.
        assertFalse(((CheckBox) rowOf(rv, "张三").findViewById(R.id.is_default)).isChecked());

        click(withText(rowOf(rv, "张三"), "编辑"));
        i = nextStarted(list);
        AddressAddActivity edit = Robolectric.buildActivity(AddressAddActivity.class, i).setup().get();
        // The edit screen opens filled with the row's saved values.
        assertEquals("13912345678", ((EditText) edit.findViewById(R.id.phone_ev)).getText().toString());
        fill(edit, R.id.people_ev, "王五");
        save(list, i, edit, "更新成功");
        waitFor(() -> texts(rv).contains("王五"));

        rowOf(rv, "王五").findViewById(R.id.is_default).performClick();
        waitFor(() -> "设置默认地址成功".equals(ShadowToast.getTextOfLatestToast()));
        // Setting 王五 as default clears the check on 李四.
        assertFalse(((CheckBox) rowOf(rv, "李四").findViewById(R.id.is_default)).isChecked());
        click(withText(rowOf(rv, "李四"), "删除"));
        yes();
        waitFor(() -> !texts(rv).contains("李四"));
        String left = call(c -> HttpManager.GetMyAddrList(c))[0];
        // [^}]* cannot cross a closing brace, so the list must hold exactly one object: 王五 in 西湖区
        // with isdefault 1.
        assertTrue(left, left.matches(".*\\[\\{[^}]*\"cnname\":\"王五\"[^}]*\"city_level2\":\"西湖区\"[^}]*\"isdefault\":1}].*"));
    }

    @Test
    public void saveRefusesABadMobileAndAMissingField() {
        AddressAddActivity a = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
        // The name field is given focus before typing, and its clear button is then expected to be
        // visible.
        Shadows.shadowOf(a).setCurrentFocus(a.findViewById(R.id.people_ev));
        fill(a, R.id.people_ev, "李");
        ImageView clear = a.findViewById(R.id.dele1);
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(android.R.drawable.ic_menu_close_clear_cancel, Shadows.shadowOf(clear.getDrawable()).getCreatedFromResId());
        click(clear);
        assertEquals("", ((EditText) a.findViewById(R.id.people_ev)).getText().toString());
        fill(a, R.id.people_ev, "张三");
        // Seven digits are refused as a mobile number.
        fill(a, R.id.phone_ev, "1391234");
        fill(a, R.id.address_ev, "文三路1号");
        click(a.findViewById(R.id.save));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        fill(a, R.id.phone_ev, "13912345678");
        click(a.findViewById(R.id.save));
        // With a valid number the save still fails, because no region has been picked.
        assertEquals("请填写正确的信息", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedSetDefaultLeavesTheEarlierDefault() throws Exception {
        login();
        address("李四");
        int gone = address("张三");
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        waitFor(() -> texts(rv).contains("张三"));
        // The 张三 address is deleted on the server while the list still shows it.
        call(c -> HttpManager.RemoveAddr(gone, c));
        rowOf(rv, "张三").findViewById(R.id.is_default).performClick();
        // The failed request makes the list reload, which drops 张三 and leaves 李四 as the default.
        waitFor(() -> !texts(rv).contains("张三"));
        assertEquals("设置默认地址失败", ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) rowOf(rv, "李四").findViewById(R.id.is_default)).isChecked());
    }

    /**
     * Joins the row labels, each followed by a space, giving "杭州市 " for one row and "" for none.
     */
    private static String names(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int p = 0; p < lv.getAdapter().getCount(); p++)
            sb.append(((TextView) lv.getAdapter().getView(p, null, lv).findViewById(R.id.tv)).getText()).append(' ');
        return sb.toString();
    }

    @Test
    public void regionPickerOffersOnlyTheLevelItIsAt() {
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
        click(add.findViewById(R.id.chose_lay));
        View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView lv = pop.findViewById(R.id.lv);
        waitFor(() -> names(lv).contains("浙江省"));
        // while the cities are on their way, no province is offered as a city
        CountDownLatch cities = server.holdNext("/api/addr/getAddrSet");
        pickRegion(lv, "浙江省");
        // Until the reply arrives the list is empty, not still showing the provinces.
        assertEquals("", names(lv));
        cities.countDown();
        waitFor(() -> names(lv).equals("杭州市 "));
        // closed and opened again, the picker still offers the cities
        click(pop.findViewById(R.id.close));
        boolean[] reloaded = {false};
        // The observer records the reload on reopening, so the later check sees fresh data rather
        // than the old rows.
        lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        click(add.findViewById(R.id.chose_lay));
        waitFor(() -> reloaded[0]);
        assertEquals("杭州市 ", names(lv));
        // a city without districts does not offer those of the city before
        pickRegion(lv, "杭州市");
        // Picking 杭州市 loads its districts, which the later city must not reuse.
        waitFor(() -> names(lv).contains("西湖区"));
        click(pop.findViewById(R.id.province_lay));
        pickRegion(lv, "广东省");
        waitFor(() -> names(lv).contains("深圳市"));
        // A reply with code 0 and empty data makes 深圳市 a city without districts, and the list must
        // then empty rather than keep 西湖区.
        server.failNext("/api/addr/getAddrSet", 200, "{\"code\":0,\"data\":[]}");
        pickRegion(lv, "深圳市");
        waitFor(() -> names(lv).isEmpty());
    }

    @Test
    public void aListAnsweredWithoutDataShowsNoAddress() throws Exception {
        login();
        address("李四");
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        waitFor(() -> texts(rv).contains("李四"));
        click(list.findViewById(R.id.add_addr));
        Intent i = nextStarted(list);
        // The reload triggered by RESULT_OK gets code 0 with no data field and must show an empty
        // list.
        server.failNext("/api/addr/myAddrList", 200, "{\"code\":0}");
        Shadows.shadowOf(list).receiveResult(i, Activity.RESULT_OK, null);
        waitFor(() -> !texts(rv).contains("李四"));
    }
}
