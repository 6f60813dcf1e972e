/*
 * Shows the user's coupons in three tabs, loading them page by page from HttpManager.getMyCoupon
 * into a shared list that one adapter renders. The selected tab position becomes status. Tab
 * changes, pull-to-refresh and load-more each adjust status or page and then call getCoupon, so
 * every request reads those two fields when it is sent. Replies arrive through MyCallback and
 * either replace or extend lists before the adapter is told to redraw, and a request counter lets
 * only the newest reply touch the list.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.design.widget.TabLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.ComRecycleViewAdapter;
import top.jaldalin.fmz.bean.CouponData;
import top.jaldalin.fmz.utils.DateUtil;
import top.jaldalin.fmz.widget.MyTabLayout;

public class CouponActivity extends AppActivity {


    @BindView(R.id.myTablay)
    MyTabLayout myTablay;
    @BindView(R.id.prv)
    PullLoadMoreRecyclerView rv;
    /**
     * Backing list handed to the adapter; the shown code only clears and appends to it, so the
     * adapter always sees the same instance.
     */
    List<CouponData> lists = new ArrayList<>();
    private ComRecycleViewAdapter<CouponData> adapter;
    List<String> list = new ArrayList<>();
    /**
     * Tab position sent as the status filter: 0, 1 or 2 for the three labels added in init, in
     * that order.
     */
    private int status = 0;
    /**
     * Page number starting at 1; when it is 1, the next reply replaces the list rather than
     * appending to it.
     */
    private int page = 1;
    /**
     * Counts the requests sent, so that only the reply to the latest one is shown.
     */
    private int requests = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void init() {
        list.add("未使用");
        list.add("已使用");
        list.add("已过期");
        myTablay.setData(list);
        myTablay.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moving to another tab resets to page 1, so its reply replaces the previous tab's
                // coupons.
                status = tab.getPosition();
                page=1;
                getCoupon();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        rv.setLinearLayout();
        adapter = new ComRecycleViewAdapter<CouponData>(this, lists, R.layout.coupon_item) {
            @Override
            public void convert(MyHolder holder, int position, CouponData item) {
                // The amount is divided by 100 as a float, so 1250 shows as 12.5.
                holder.setText(R.id.money,   item.getAmount() / 100f + "");
                holder.setText(R.id.manjian,   item.getTitle() + "");
                holder.setText(R.id.range,   item.getDes() + "");
                // Both timestamps are multiplied by the long literal 1000, so the product is
                // computed in long arithmetic rather than int.
                holder.setText(R.id.number, "使用日期：" +
                         DateUtil.getCommentTime(item.getStartdt() * 1000l) + "-" +
                        DateUtil.getCommentTime(item.getExper_time() * 1000l));
            }
        };

        rv.setAdapter(adapter);
        rv.setIsLoadMore(true);
        rv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getCoupon();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the call, so the reply, being for a page above 1, is
                // appended.
                page++;
                getCoupon();
            }
        });
        // The tab listener is attached after setData, so any selection made while adding tabs
        // never reaches it; this call does the first load for status 0, page 1.
        getCoupon();



    }

    /**
     * Page 1 replaces the list and later pages append; a reply to an older request (another tab,
     * or a page since refreshed) is dropped, so the shared page field is that of the request.
     */
    private void getCoupon() {
        final int request = ++requests;
        HttpManager.getMyCoupon(status, page, 10, new MyCallback() {
            @Override
            public void onSuc(String data) {
                if (request != requests) return;
                try {
                    // With no "data" array the reply is handled as a failure.
                    JSONArray array = new JSONObject(data).optJSONArray("data");
                    if(array!=null){
                        if(page==1){
                            lists.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            CouponData data1 = new Gson().fromJson(array.optJSONObject(i).toString(),
                                    CouponData.class);
                            lists.add(data1);
                        }
                        // Any array that parses, even an empty one, leaves load-more enabled; only
                        // onFail turns it off.
                        rv.setHasMore(true);
                        adapter.notifyDataSetChanged();
                        rv.setPullLoadMoreCompleted();
                    } else {
                        // Enters the failure path directly; its stale check still passes because
                        // requests is unchanged, so page 1 is emptied and load-more stops.
                        onFail(-1, "数据解析失败");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the list and the refresh indicator are left
                    // as they were.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int code, String msg) {
                if (request != requests) return;
                // Only a failed first page clears the list; a failed later page keeps the rows
                // already shown.
                if(page==1){
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                rv.setHasMore(false);
                rv.setPullLoadMoreCompleted();

            }
        });
    }

    @Override
    public String getTitleStr() {
        return "我的优惠券";
    }
}
