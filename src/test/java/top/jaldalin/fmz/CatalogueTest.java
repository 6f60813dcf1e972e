/*
 * Robolectric tests that drive the app's catalogue screens (home, categories, goods and tag
 * listings, seckill, maodou, shop page and favourites) by their shown texts, against the inherited
 * test server. Tests find views by exact text in the window's view tree, tap them through the
 * nearest clickable ancestor, read the intent the tap started and build the target activity from
 * that intent, so each step runs like a user's path through the screens. Waits poll the joined
 * text of a view tree, so list order is checked by where texts first appear in that string.
 * Failures and dataless answers are queued per API path with server.failNext before the step that
 * sends that request.
 */
package top.jaldalin.fmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.UI.activity.CategoryActivity;
import top.jaldalin.fmz.UI.activity.CouponCenterActivity;
import top.jaldalin.fmz.UI.activity.GoodsDetailActivity;
import top.jaldalin.fmz.UI.activity.GoodsXiangqingActivity;
import top.jaldalin.fmz.UI.activity.MainActivity;
import top.jaldalin.fmz.UI.activity.MaodouActivity;
import top.jaldalin.fmz.UI.activity.MiaoshaActivity;
import top.jaldalin.fmz.UI.activity.MyCollectionActivity;
import top.jaldalin.fmz.UI.activity.ShopDetaiActivity;
import top.jaldalin.fmz.UI.activity.TagProductActivity;
import top.jaldalin.fmz.UI.activity.WebActivity;

/** Home, categories, listings, seckill, maodou, shop page and favourites, through the app's screens. */
public class CatalogueTest extends TestBase {

    // ---------- helpers ----------

    private static View root(Activity a) {
        // The decor view is the window's top view, so text searches cover the toolbar as well as
        // the content.
        return a.getWindow().getDecorView();
    }

    /** The window shown last (a popup or dialog). */
    private static View top() {
        // WindowManagerGlobal is a hidden platform class, so it is reached by reflection; its
        // mViews list holds the root view of each added window in the order the windows were
        // added.
        Object wmg = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(CatalogueTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = ReflectionHelpers.getField(wmg, "mViews");
        // The last root is the newest window; an empty list would make the index -1 and throw.
        return views.get(views.size() - 1);
    }

    /**
     * Depth-first search returning the first visible TextView whose whole text equals the given
     * text, so "收藏" does not match "已收藏"; a view that is GONE or INVISIBLE hides its whole
     * subtree, and null means no match.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the shown text, through its nearest clickable view. */
    private static void click(View root, String text) {
        // A missing text fails here with the text as the message, before any parent walk.
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        // The loop above needs a clickable ancestor; labels inside list rows usually reach the row
        // or button that owns the listener.
        v.performClick();
        // The condition holds at once, so the wait ends at its first check.
        waitFor(() -> true);
    }

    private static void shows(View root, String... texts) {
        // Polls until each given text is a substring of the joined tree text; a text with embedded
        // newlines therefore also checks that the lines appear in that order.
        waitFor(() -> {
            String t = texts(root);
            for (String s : texts) if (!t.contains(s)) return false;
            return true;
        });
    }

    /** a is shown above b (or b is not shown). */
    private static boolean above(View root, String a, String b) {
        String t = texts(root);
        // Order comes from the first index of each text in the joined tree text, so for a vertical
        // list a smaller index means higher on screen; e.g. "不粘炒锅\n陶瓷汤锅\n" puts 不粘炒锅 above. A
        // match inside a longer text counts too.
        return t.contains(a) && (!t.contains(b) || t.indexOf(a) < t.indexOf(b));
    }

    /** Runs the looper a moment, for answers whose effect is that nothing shows. */
    private static <T extends Activity> T open(Intent i, Class<T> c) {
        // Checking the target class first makes a wrong destination fail with both class names
        // instead of starting the wrong screen.
        assertEquals(c.getName(), i.getComponent().getClassName());
        // setup() runs create, start, resume and makes the window visible, so layout and the first
        // requests happen before the activity is returned.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static Intent to(Class<?> c) {
        // An explicit intent on the application context, for opening a screen directly with chosen
        // extras.
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    private static Intent tapped(Activity a, View root, String text) {
        click(root, text);
        // The intent the tap started is read from the given activity; a tap that started nothing
        // fails with the tapped text.
        Intent i = nextStarted(a);
        assertNotNull(text, i);
        return i;
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 家居 is one of the home entries, so the home screen's data has loaded once it shows.
        shows(root(main), "家居");
        return main;
    }

    /** Scrolls from the top down, page by page, until the text shows. */
    private static void scrollToShow(RecyclerView rv, String text) {
        // Jumping far up first means every search starts at the top; scrollBy stops at the list's
        // ends.
        rv.scrollBy(0, -100000);
        waitFor(() -> {
            // Each poll scrolls one more step, so the end of the list is reached and further pages
            // that the scroll asks for get a chance to arrive.
            rv.scrollBy(0, 3000);
            return texts(rv).contains(text);
        });
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Registers a new user and logs in through the app's screens. */

    // ---------- home ----------

    @Test
    public void homeEntriesOpenTheirListingsAndBannerOpensItsPage() {
        MainActivity main = home();
        View r = root(main);
        Intent i = tapped(main, r, "特卖");
        // Missing int extras read as 0 here, so a tag or count left out fails the assertion.
        assertEquals(1, i.getIntExtra("tag", 0));
        assertEquals(4, ((List<?>) i.getSerializableExtra("types")).size());
        assertEquals(2, open(tapped(main, r, "推荐"), TagProductActivity.class).getIntent().getIntExtra("tag", 0));
        open(tapped(main, r, "秒杀"), MiaoshaActivity.class);
        open(tapped(main, r, "毛豆兑换"), MaodouActivity.class);
        assertEquals(4, ((List<?>) open(tapped(main, r, "领券中心"), CouponCenterActivity.class).getIntent().getSerializableExtra("types")).size());
        i = tapped(main, r, "食品");
        assertEquals(GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("parent_id", 0));
        assertEquals(2, i.getIntExtra("type_id", 0));
        assertEquals("食品", i.getStringExtra("title"));

        // The banner's first child is its ViewPager; a tap on the first page starts the web
        // screen.
        ViewPager pager = (ViewPager) ((ViewGroup) r.findViewById(R.id.banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        WebActivity web = open(nextStarted(main), WebActivity.class);
        WebView wv = (WebView) web.findViewById(R.id.wv);
        // The web view must have loaded the server's page path, so the banner link is resolved
        // against the test server.
        assertEquals(server.baseUrl() + "/web/spring.html", Shadows.shadowOf(wv).getLastLoadedUrl());
    }

    // ---------- categories ----------

    @Test
    public void categoryTabShowsSectionsAndAChildOpensItsListing() {
        MainActivity main = home();
        // Tab 1 is the category tab; the parents and their children show in the order the string
        // lists them.
        main.showTab(1);
        View r = root(main);
        shows(r, "服装\n上衣\n裤装\n食品\n零食\n");
        CategoryActivity c = open(tapped(main, r, "裤装"), CategoryActivity.class);
        // The child 裤装 under parent 1 carries type 102, and its listing shows only that type's
        // goods.
        assertEquals(1, c.getIntent().getIntExtra("parent_id", 0));
        assertEquals(102, c.getIntent().getIntExtra("type_id", 0));
        shows(root(c), "休闲直筒裤", "¥129.0", "56人付款");
        assertFalse(texts(root(c)).contains("纯棉圆领T恤"));
    }

    private static CategoryActivity kitchen() {
        // Kitchen listing: parent 4, type 401; settle lets the remaining first-load requests
        // finish before a test acts.
        CategoryActivity c = open(to(CategoryActivity.class).putExtra("parent_id", 4).putExtra("type_id", 401), CategoryActivity.class);
        shows(root(c), "不粘炒锅");
        settle();
        return c;
    }

    @Test
    public void categoryListingSortsByPopularityOrSalesAndPagesOn() {
        CategoryActivity c = kitchen();
        View r = root(c);
        RecyclerView rv = r.findViewById(R.id.recyclerView);
        // The default order is by popularity, which puts 不粘炒锅 above 陶瓷汤锅.
        assertTrue(above(r, "不粘炒锅", "陶瓷汤锅"));
        scrollToShow(rv, "量杯量勺");
        settle(); // the end of the list asked for page 3, which has no goods
        // a sort after paging pages on from page 1 again: the last of 12 by sales shows
        r.findViewById(R.id.tvSale).performClick();
        // Scrolling to the top inside the poll keeps the check on the first rows, whatever
        // position the list had after the sort.
        waitFor(() -> {
            rv.scrollBy(0, -100000);
            return above(r, "陶瓷汤锅", "不粘炒锅");
        });
        scrollToShow(rv, "量杯量勺");
        settle();
        r.findViewById(R.id.tvPeople).performClick();
        waitFor(() -> {
            rv.scrollBy(0, -100000);
            return above(r, "不粘炒锅", "陶瓷汤锅");
        });

        scrollToShow(rv, "量杯量勺");
        // The shown row opens the product with its id, here 21.
        assertEquals(21, tapped(c, r, "量杯量勺").getIntExtra("id", 0));
    }

    @Test
    public void categoryListingFiltersAndPicksATypeAndShowsEmpty() {
        CategoryActivity c = kitchen();
        View r = root(c);
        RecyclerView rv = r.findViewById(R.id.recyclerView);
        // from ¥20 up, by sales: 10 goods, and the next page keeps the filter
        r.findViewById(R.id.tvSale).performClick();
        waitFor(() -> above(r, "陶瓷汤锅", "硅胶锅铲"));
        r.findViewById(R.id.tvSelect).performClick();
        // The filter dialog is the newest window; brand names in it show once it has loaded.
        waitFor(() -> find(top(), "居然好") != null);
        // the dialog fills the screen: both price fields and whole brand names show
        assertEquals(r.getWidth(), top().getWidth());
        assertTrue(fits(find(top(), "居然好"), "居然好"));
        assertTrue(fits(top().findViewById(R.id.edit1), "最低价") && fits(top().findViewById(R.id.edit2), "最高价"));
        // Lowest price 20 and an empty highest price leave the top end open.
        type(top(), R.id.edit1, "20");
        type(top(), R.id.edit2, "");
        click(top(), "确定");
        waitFor(() -> above(r, "陶瓷汤锅", "保鲜盒套装") && !texts(r).contains("硅胶锅铲"));
        // The scroll reaches the end and asks for the next page; the count staying at 10 and 量杯量勺
        // staying absent show the next page kept the filter.
        rv.scrollBy(0, 3000);
        settle();
        assertEquals(10, rv.getAdapter().getItemCount());
        assertFalse(texts(r).contains("量杯量勺"));

        r.findViewById(R.id.tvSelect).performClick();
        waitFor(() -> find(top(), "居然好") != null);
        // Picks a brand, clears the lowest price and caps the highest at 50.
        click(top(), "居然好");
        type(top(), R.id.edit1, "");
        type(top(), R.id.edit2, "50");
        click(top(), "确定");
        waitFor(() -> texts(r).contains("硅胶锅铲") && !texts(r).contains("不粘炒锅"));

        // The type picker swaps the listing to the chosen type, 床品, on 确定.
        r.findViewById(R.id.tvCategory).performClick();
        waitFor(() -> find(top(), "床品") != null);
        click(top(), "床品");
        click(top(), "确定");
        waitFor(() -> texts(r).contains("纯棉四件套") && !texts(r).contains("硅胶锅铲"));

        r.findViewById(R.id.tvSelect).performClick();
        waitFor(() -> find(top(), "确定") != null);
        // A highest price of 50 now leaves no goods, so the empty text shows instead of rows.
        type(top(), R.id.edit2, "50");
        click(top(), "确定");
        shows(r, "暂无数据");
    }

    // ---------- goods listing ----------

    @Test
    public void goodsListingHasAllTabThenTypesSortsPagesAndFilters() {
        MainActivity main = home();
        GoodsDetailActivity g = open(tapped(main, root(main), "家居"), GoodsDetailActivity.class);
        View r = root(g);
        // The pull-to-load widget wraps the list; scrolling must go to the inner RecyclerView.
        RecyclerView rv = ((com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView) r.findViewById(R.id.rv)).getRecyclerView();
        shows(r, "不粘炒锅");
        // The tab strip starts with 全部, then one tab per type in the given order.
        assertEquals("全部\n厨具\n床品\n", texts(r.findViewById(R.id.tablayout)));
        scrollToShow(rv, "量杯量勺");
        click(r, "床品");
        waitFor(() -> texts(r).contains("纯棉四件套") && !texts(r).contains("不粘炒锅"));
        click(r, "全部");
        shows(r, "不粘炒锅");
        // back on 全部, paging starts over: the 13th good shows again
        scrollToShow(rv, "量杯量勺");

        // 最新 puts the newest good, 量杯量勺, above 不粘炒锅.
        click(r, "最新");
        waitFor(() -> above(r, "量杯量勺", "不粘炒锅"));
        click(r, "销量");
        waitFor(() -> above(r, "陶瓷汤锅", "不粘炒锅"));
        scrollToShow(rv, "量杯量勺");

        click(r, "筛选");
        waitFor(() -> find(top(), "居然好") != null);
        // Brand 居然好 with highest price 20 keeps 硅胶锅铲 and drops 陶瓷汤锅.
        click(top(), "居然好");
        type(top(), R.id.edit1, "");
        type(top(), R.id.edit2, "20");
        click(top(), "确定");
        waitFor(() -> above(r, "硅胶锅铲", "量杯量勺") && !texts(r).contains("陶瓷汤锅"));
        assertEquals(17, tapped(g, r, "硅胶锅铲").getIntExtra("id", 0));

        // a filter that finds nothing empties the list
        click(r, "人气");
        // Switching to 人气 first checks that the empty result also follows a sort change.
        click(r, "筛选");
        waitFor(() -> find(top(), "确定") != null);
        type(top(), R.id.edit2, "10");
        click(top(), "确定");
        // Checking the adapter count rather than texts proves the list was emptied, not just
        // scrolled.
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
    }

    // ---------- tag listing ----------

    @Test
    public void saleListingHasATabPerTypeAndRecommendedHasNone() {
        MainActivity main = home();
        TagProductActivity t = open(tapped(main, root(main), "特卖"), TagProductActivity.class);
        View r = root(t);
        // The sale listing's tabs are one per type, and without a chosen tab goods of all types
        // show together.
        shows(r, "特卖", "服装\n食品\n数码\n家居\n", "纯棉圆领T恤", "坚果礼盒");
        // all goods show, and no tab is marked, until a tab is tapped
        assertEquals(-1, ((android.support.design.widget.TabLayout) r.findViewById(R.id.myTablay)).getSelectedTabPosition());
        // Each tab narrows the list to its type: 服装 hides 坚果礼盒, then 食品 hides the T-shirt.
        click(r, "服装");
        waitFor(() -> texts(r).contains("牛仔外套") && !texts(r).contains("坚果礼盒"));
        click(r, "食品");
        waitFor(() -> texts(r).contains("坚果礼盒") && !texts(r).contains("纯棉圆领T恤"));
        assertEquals(4, tapped(t, r, "坚果礼盒").getIntExtra("id", 0));

        TagProductActivity rec = open(tapped(main, root(main), "推荐"), TagProductActivity.class);
        shows(root(rec), "推荐", "休闲直筒裤");
        // The recommended listing has no types, so its tab strip is hidden.
        assertEquals(View.GONE, rec.findViewById(R.id.myTablay).getVisibility());
    }

    @Test
    public void tagListingStopsAskingAfterAShortPage() {
        // Tag 2 is the recommended listing, opened directly.
        TagProductActivity t = open(to(TagProductActivity.class).putExtra("tag", 2), TagProductActivity.class);
        View r = root(t);
        shows(r, "休闲直筒裤");
        RecyclerView rv = ((com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView) r.findViewById(R.id.pullrv)).getRecyclerView();
        // More content below the first screen, so the scroll that follows reaches the list's end.
        assertTrue(rv.canScrollVertically(1));
        rv.scrollBy(0, 3000);
        // After that scroll the no-more footer must not be shown.
        assertNull("asks for another page", find(r, "-没有更多了-"));
    }

    // ---------- seckill, maodou ----------

    @Test
    public void seckillShowsTheRunningSales() {
        MiaoshaActivity m = open(to(MiaoshaActivity.class), MiaoshaActivity.class);
        // Only goods in a running sale show, with their sale prices; 风干牛肉干 is absent.
        shows(root(m), "纯棉圆领T恤", "¥39.0", "蓝牙耳机", "¥149.0");
        assertFalse(texts(root(m)).contains("风干牛肉干"));
    }

    @Test
    public void maodouListOpensTheProductInMaodouMode() {
        MaodouActivity m = open(to(MaodouActivity.class), MaodouActivity.class);
        shows(root(m), "坚果礼盒", "所需积分：800", "明前绿茶", "所需积分：500");
        // Each maodou row carries its point price into the detail screen: id 4, from 1 and maodou
        // 800 for 坚果礼盒.
        Intent i = tapped(m, root(m), "兑换");
        assertEquals(GoodsXiangqingActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(4, i.getIntExtra("id", 0));
        assertEquals(1, i.getIntExtra("from", 0));
        assertEquals(800, i.getIntExtra("maodou", 0));
    }

    // ---------- shop page, favourites ----------

    @Test
    public void shopPageAsksForTheNextPageAtTheGridsEnd() {
        // Shop 5's grid has goods enough for more than one page.
        ShopDetaiActivity s = open(to(ShopDetaiActivity.class).putExtra("shop_id", 5), ShopDetaiActivity.class);
        View r = root(s);
        RecyclerView grid = r.findViewById(R.id.recyclerV);
        shows(r, "陶瓷汤锅");
        scrollToShow(grid, "量杯量勺");
        click(r, "新品");
        // 新品 puts 量杯量勺 above 厨房置物架; scrolling on to 陶瓷汤锅 must load the next page, giving 11 rows.
        waitFor(() -> above(r, "量杯量勺", "厨房置物架"));
        scrollToShow(grid, "陶瓷汤锅");
        assertEquals(11, grid.getAdapter().getItemCount());
    }

    private static ShopDetaiActivity shop() {
        ShopDetaiActivity s = open(to(ShopDetaiActivity.class).putExtra("shop_id", 1), ShopDetaiActivity.class);
        // Waits for both the shop's name and one of its goods, so both requests have answered.
        shows(root(s), "棉语服饰旗舰店", "纯棉圆领T恤");
        return s;
    }

    @Test
    public void shopPageShowsTheShopSortsByPriceBothWaysAndCalls() {
        ShopDetaiActivity s = shop();
        View r = root(s);
        // Sales count and price use the shop page's own formats, with a space after ¥.
        shows(r, "已售184件", "¥ 59.0");
        // the shop's goods strip shows them side by side
        assertTrue(((RecyclerView) r.findViewById(R.id.tuijian)).getChildCount() > 1);
        click(r, "新品");
        waitFor(() -> above(r, "牛仔外套", "纯棉圆领T恤"));
        // The first 价格 tap sorts one way; the second reverses it, so the three goods appear in the
        // opposite order.
        click(r, "价格");
        waitFor(() -> above(r, "纯棉圆领T恤", "牛仔外套"));
        click(r, "价格");
        waitFor(() -> above(r, "牛仔外套", "休闲直筒裤") && above(r, "休闲直筒裤", "纯棉圆领T恤"));
        assertEquals(3, tapped(s, r, "牛仔外套").getIntExtra("id", 0));

        click(r, "客服");
        // 客服 opens a list dialog; its first item dials the shop's phone number as a tel: URI.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(d).clickOnItem(0);
        Intent call = nextStarted(s);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0571-88000001", call.getDataString());
    }

    @Test
    public void favouritesShowWhatWasFavouritedAndNotWhatWasDropped() {
        registerAndLogin();
        // A one-element array lets the callback set a flag that the lambda below can read, since
        // captured locals must be effectively final.
        boolean[] liked = {false};
        // Favourites product 6 directly through the HTTP layer; onFail is empty, so a failure
        // leaves the flag false and the wait does not end.
        HttpManager.likeThis(6, 4, new MyCallback() {
            @Override
            public void onSuc(String result) {
                liked[0] = true;
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        waitFor(() -> liked[0]);
        ShopDetaiActivity s = shop();
        // Tapping 收藏 turns the button into 已收藏 and shows a success toast.
        click(root(s), "收藏");
        shows(root(s), "已收藏");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        MyCollectionActivity m = open(to(MyCollectionActivity.class), MyCollectionActivity.class);
        View r = root(m);
        // The goods tab lists product 6, and 立即购买 opens it by id.
        shows(r, "明前绿茶", "¥88.0");
        assertEquals(6, tapped(m, r, "立即购买").getIntExtra("id", 0));
        // The shop tab lists the shop favourited above, and 进入店铺 opens it with shop_id 1.
        click(r, "店铺");
        shows(r, "棉语服饰旗舰店");
        Intent i = tapped(m, r, "进入店铺");
        assertEquals(ShopDetaiActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("shop_id", 0));

        s = shop();
        shows(root(s), "已收藏");
        // Tapping 已收藏 removes the favourite; find matches whole texts, so the wait ends only when
        // the button reads 收藏 again.
        click(root(s), "已收藏");
        View sr = root(s);
        waitFor(() -> find(sr, "收藏") != null);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        m = open(to(MyCollectionActivity.class), MyCollectionActivity.class);
        View r2 = root(m);
        shows(r2, "明前绿茶");
        click(r2, "店铺");
        // Settling before the absence check lets the shop tab's request answer, so absence means
        // the shop was dropped and not that it has not loaded yet.
        settle();
        assertFalse(texts(r2).contains("棉语服饰旗舰店"));
    }

    // ---------- listings when an answer fails ----------

    @Test
    public void listingsSortAndFilterWhenTheirTypesDidNotCome() {
        // The next types-and-brands request answers 500, so the listing has no types or brands.
        server.failNext("/api/index/getTypeAndBrand", 500, "x");
        GoodsDetailActivity g = open(to(GoodsDetailActivity.class).putExtra("parent_id", 4).putExtra("type_id", 4).putExtra("title", "家居"), GoodsDetailActivity.class);
        View r = root(g);
        settle();
        click(r, "销量");
        waitFor(() -> above(r, "陶瓷汤锅", "不粘炒锅"));
        click(r, "筛选");
        waitFor(() -> find(top(), "确定") != null);
        // a price too big for a number is refused and the dialog stays
        type(top(), R.id.edit2, "99999999999");
        click(top(), "确定");
        // The refused price leaves the dialog open, so the same dialog takes the next price.
        assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
        type(top(), R.id.edit2, "20");
        click(top(), "确定");
        waitFor(() -> texts(r).contains("硅胶锅铲") && !texts(r).contains("陶瓷汤锅"));

        // The same failure for the category listing, opened through kitchen().
        server.failNext("/api/index/getTypeAndBrand", 500, "x");
        View rc = root(kitchen());
        rc.findViewById(R.id.tvSelect).performClick();
        waitFor(() -> find(top(), "确定") != null);
        type(top(), R.id.edit2, "20");
        click(top(), "确定");
        waitFor(() -> texts(rc).contains("硅胶锅铲") && !texts(rc).contains("不粘炒锅"));
    }

    @Test
    public void listingsPageOnAfterAPageFailsOrComesBroken() {
        RecyclerView rv = root(kitchen()).findViewById(R.id.recyclerView);
        // A failed page at the list's end, then a page answered with code 0 and no data; reaching
        // 量杯量勺 afterwards shows paging goes on after both.
        server.failNext("/api/index/classProduct", 500, "x");
        rv.scrollBy(0, 3000);
        settle();
        server.failNext("/api/index/classProduct", 200, "{\"code\":0}");
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 3000);
        settle();
        scrollToShow(rv, "量杯量勺");

        // The goods listing gets the same check: a failed next page is asked for again.
        View r = root(open(to(GoodsDetailActivity.class).putExtra("parent_id", 4).putExtra("type_id", 4).putExtra("title", "家居"), GoodsDetailActivity.class));
        RecyclerView grid = ((com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView) r.findViewById(R.id.rv)).getRecyclerView();
        shows(r, "不粘炒锅");
        settle();
        server.failNext("/api/index/classProduct", 500, "x");
        grid.scrollBy(0, 3000);
        settle();
        scrollToShow(grid, "量杯量勺");
    }

    @Test
    public void filterDialogLetsGoOfTheScreenThatOpenedIt() {
        // The controller is kept so the test can drive pause, stop and destroy itself.
        org.robolectric.android.controller.ActivityController<CategoryActivity> c = Robolectric.buildActivity(CategoryActivity.class, to(CategoryActivity.class).putExtra("parent_id", 4).putExtra("type_id", 401)).setup();
        shows(root(c.get()), "不粘炒锅");
        c.get().findViewById(R.id.tvSelect).performClick();
        waitFor(() -> find(top(), "确定") != null);
        click(top(), "确定");
        settle();
        org.robolectric.shadows.ShadowDialog.reset(); // the test runner keeps the last dialog shown
        // A weak reference does not keep the activity alive, so it clears once nothing else holds
        // it.
        java.lang.ref.WeakReference<CategoryActivity> screen = new java.lang.ref.WeakReference<>(c.get());
        c.pause().stop().destroy();
        // Drops the local strong reference, which would otherwise keep the activity reachable.
        c = null;
        // Collection is forced on each poll; the wait ends once the activity has been collected.
        waitFor(() -> {
            System.gc();
            return screen.get() == null;
        });
    }


    // ---------- answers that fail or lack data ----------

    /** Pulls the list down as a finger does: the spinner shows and the list's refresh runs. */
    private static android.support.v4.widget.SwipeRefreshLayout pull(View list) {
        // The list widget's first child is its SwipeRefreshLayout.
        android.support.v4.widget.SwipeRefreshLayout swipe = (android.support.v4.widget.SwipeRefreshLayout) ((ViewGroup) list).getChildAt(0);
        swipe.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        return swipe;
    }

    @Test
    public void shopPageBearsAnswersThatFailOrLackDataAndCallsOnlyOnceItHasTheShop() {
        // Holds the shop request until the latch is counted down, so the page starts without its
        // shop data.
        java.util.concurrent.CountDownLatch held = server.holdNext("/api/shop");
        ShopDetaiActivity s = open(to(ShopDetaiActivity.class).putExtra("shop_id", 1), ShopDetaiActivity.class);
        View r = root(s);
        settle();
        // Choosing the dial item before the shop has arrived starts nothing.
        click(r, "客服");
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertNull(nextStarted(s));
        held.countDown();
        shows(r, "棉语服饰旗舰店");

        // An answer with code 0 and no data and one that is not JSON each give one parse-failure
        // toast, so the count goes to 1 and then 2.
        server.failNext("/api/shop", 200, "{\"code\":0}");
        open(to(ShopDetaiActivity.class).putExtra("shop_id", 1), ShopDetaiActivity.class);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast());
        server.failNext("/api/shop", 200, "x");
        open(to(ShopDetaiActivity.class).putExtra("shop_id", 1), ShopDetaiActivity.class);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast());

        // a failed next page is asked for again at the grid's end
        s = open(to(ShopDetaiActivity.class).putExtra("shop_id", 5), ShopDetaiActivity.class);
        View r5 = root(s);
        RecyclerView grid = r5.findViewById(R.id.recyclerV);
        shows(r5, "陶瓷汤锅");
        server.failNext("/api/index/classProduct", 500, "x");
        grid.scrollBy(0, 3000);
        settle();
        scrollToShow(grid, "量杯量勺");
        // goods answered without data: the grid empties
        server.failNext("/api/index/classProduct", 200, "{\"code\":0}");
        click(r5, "新品");
        waitFor(() -> texts(grid).isEmpty());
    }

    @Test
    public void maodouAndTagListsStopTheSpinnerWhenAnAnswerFailsOrLacksData() {
        MaodouActivity m = open(to(MaodouActivity.class), MaodouActivity.class);
        // The maodou list, then the recommended tag list, each with its own request path and a
        // good that shows once loaded.
        pullsFailedAndDatalessAnswers(m, m.findViewById(R.id.pllrv), "/api/product/mDouList", "坚果礼盒");
        TagProductActivity t = open(to(TagProductActivity.class).putExtra("tag", 2), TagProductActivity.class);
        pullsFailedAndDatalessAnswers(t, t.findViewById(R.id.pullrv), "/api/index/productByTag", "休闲直筒裤");
    }

    /** A failed refresh stops the spinner; one answered without data empties the list. */
    private static void pullsFailedAndDatalessAnswers(Activity a, View list, String path, String good) {
        shows(root(a), good);
        // A failed refresh must still turn the spinner off.
        server.failNext(path, 500, "x");
        android.support.v4.widget.SwipeRefreshLayout swipe = pull(list);
        waitFor(() -> !swipe.isRefreshing());
        // A refresh answered without data must clear the goods already shown.
        server.failNext(path, 200, "{\"code\":0}");
        pull(list);
        waitFor(() -> !texts(root(a)).contains(good));
    }

    @Test
    public void favouritesTellAFailedPageAndAskForItAgain() {
        registerAndLogin();
        // Eleven favourites give the list more than its first screen; each is answered before the
        // next is sent.
        for (int id = 1; id <= 11; id++) {
            // A fresh local per round gives the lambda an effectively final copy of the loop
            // counter.
            int product = id;
            answer(c -> HttpManager.likeThis(product, 4, c));
        }
        MyCollectionActivity m = open(to(MyCollectionActivity.class), MyCollectionActivity.class);
        View r = root(m);
        shows(r, "陶瓷汤锅");
        RecyclerView rv = ((com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView) r.findViewById(R.id.plrv)).getRecyclerView();
        // Toasts are counted before the failing page, so the wait below looks for exactly one new
        // toast.
        int toasts = ShadowToast.shownToastCount();
        server.failNext("/api/user/myFav", 500, "x");
        rv.scrollBy(0, 3000);
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        // After the failed page the loading footer is gone, and a further scroll asks again and
        // reaches 纯棉圆领T恤.
        assertNull(find(r, "加载中..."));
        scrollToShow(rv, "纯棉圆领T恤");
    }
}
