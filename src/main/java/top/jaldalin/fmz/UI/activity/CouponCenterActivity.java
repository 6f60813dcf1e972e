/*
 * Shows coupons the user can claim, with one tab per type passed in the intent extra "types", and
 * loads them page by page from HttpManager.getCouponCenter. Selecting a tab, pulling to refresh
 * and loading more set typeid and currentpage and then call getdata, whose callback replaces or
 * extends couponlist and refreshes the adapter. Each row's button either claims the coupon through
 * HttpManager.getCoupon, marking the item as got on success, or closes the activity when it is
 * already claimed. A request counter lets only the newest list reply take effect.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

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
import top.jaldalin.fmz.bean.CouponCenterBean;
import top.jaldalin.fmz.bean.IndexData;
import top.jaldalin.fmz.utils.DateUtil;
import top.jaldalin.fmz.utils.ToastUtil;
import top.jaldalin.fmz.widget.MyTabLayout;

public class CouponCenterActivity extends AppActivity {


    @BindView(R.id.myTablay)
    MyTabLayout myTablay;
    @BindView(R.id.rv)
    PullLoadMoreRecyclerView rv;
    private ComRecycleViewAdapter<CouponCenterBean> comRecycleViewAdapter;
    /**
     * Shared with the adapter and changed in place: cleared for page 1, appended to for later
     * pages.
     */
    List<CouponCenterBean> couponlist = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_coupon_center;
    }

    @Override
    public String getTitleStr() {
        return "领劵中心";
    }

    /**
     * Page of the current tab; set back to 1 on tab change and refresh, raised by one on load
     * more.
     */
    private int currentpage;
    private int typeid;
    /**
     * Counts the requests sent, so that only the reply to the latest one is shown.
     */
    private int requests;

    @Override
    protected void init() {
        // Tab titles come from the types extra in list order; if the extra is absent, the tab bar
        // gets an empty list.
        List<IndexData.TypesBean> types = (List<IndexData.TypesBean>) getIntent().getSerializableExtra("types");
        List<String> list = new ArrayList<>();
        if (types != null) {
            for (int i = 0; i < types.size(); i++) {
                IndexData.TypesBean typesBean = types.get(i);
                list.add(typesBean.getTitle());
            }
        }
        myTablay.setData(list);
        myTablay.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The tab position indexes types directly, which lines up because the titles were
                // added in that same order.
                IndexData.TypesBean typesBean = types.get(position);
                // remember the selected type so refresh and load-more stay on this tab
                typeid = typesBean.getId();
                currentpage = 1;
                getdata(typeid, 1);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        comRecycleViewAdapter = new ComRecycleViewAdapter<CouponCenterBean>(this, couponlist, R.layout.couponcenter_item) {
            @Override
            public void convert(MyHolder holder, int position, CouponCenterBean item) {
                // Amounts are divided by 100 as floats, so an amount of 500 shows as 5.0.
                holder.setText(R.id.price_tv, "" + (item.getAmount() / 100f));
                // The minimum spend uses the same scaling, so 10000 is shown as 100.0 inside the
                // condition text.
                holder.setText(R.id.tiaojian, "满" + (item.getUsed_minamount() / 100f) + "元使用");
                // The end time is multiplied by the long literal 1000, so the product is computed
                // in long arithmetic.
                holder.setText(R.id.period, DateUtil.getCommentTime(item.getEnddt() * 1000L) + "过期");
                holder.setText(R.id.pinglei, "全品类可用");
                TextView view = holder.getView(R.id.lingqu);
                // A getGot of 0 picks the claim label and an unselected button; any other value
                // shows the use label with the button selected.
                view.setText(item.getGot() == 0 ? "立即领取" : "立即使用");
                View view1 = holder.getView(R.id.get_coupon);
                if (item.getGot() == 0)
                    view1.setSelected(false);
                else
                    view1.setSelected(true);
                // The listener reads getGot at click time, not bind time, so a coupon claimed
                // since the row was drawn takes the close branch.
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getGot() == 0) {
                            // Claims the coupon by its id; only a reply whose code field is 0
                            // counts as success.
                            HttpManager.getCoupon(item.getId(), new MyCallback() {
                                @Override
                                public void onSuc(String data) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        int code = jsonObject.optInt("code");
                                        if (code == 0) {
                                            // Marking the item locally and redrawing switches the
                                            // row to its claimed look without reloading the page.
                                            item.setGot(1);
                                            ToastUtil.longTips("优惠券领取成功！");
                                            notifyDataSetChanged();
                                        } else {
                                            ToastUtil.shortTips("优惠券领取失败！");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    // A failed request shows the message passed to the callback.
                                    ToastUtil.shortTips(msg);
                                }
                            });
                        } else {
                            // Pressing the button of an already claimed coupon just closes this
                            // screen.
                            finish();
                        }
                    }
                });
            }
        };


        rv.setLinearLayout();
        rv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                currentpage = 1;
                getdata(typeid, currentpage);
            }

            @Override
            public void onLoadMore() {
                currentpage++;
                getdata(typeid, currentpage);
            }
        });


        rv.setAdapter(comRecycleViewAdapter);
        // setData selects no tab, so the first type is loaded here directly.
        IndexData.TypesBean typesBean = types.get(0);
        typeid = typesBean.getId();
        currentpage = 1;
        getdata(typeid, 1);
    }

    private void getdata(int id, int page) {
        final int request = ++requests;
        // The callback uses the page parameter, not currentpage, so each reply is handled by the
        // page it asked for.
        HttpManager.getCouponCenter(id, 1, page, 20, -1, new MyCallback() {
            @Override
            public void onSuc(String data) {
                if (request != requests) return;

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    // The list is cleared on page 1 before the code is checked, so a first-page
                    // reply with a non-zero code leaves the list empty and keeps the previous
                    // load-more state.
                    if (page == 1)
                        couponlist.clear();
                    if (code == 0) {
                        JSONArray array = jsonObject.optJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject itemObj = array.optJSONObject(i);
                            CouponCenterBean couponCenterBean =
                                    new Gson().fromJson(itemObj.toString(), CouponCenterBean.class);
                            couponlist.add(couponCenterBean);
                        }
                        // Load-more stays on after any reply with code 0, even one with no items;
                        // only onFail disables it.
                        rv.setHasMore(true);
                    }
                    // The adapter is refreshed and the pull indicator stopped whether or not the
                    // code was 0.
                    comRecycleViewAdapter.notifyDataSetChanged();
                    rv.setPullLoadMoreCompleted();
                } catch (JSONException e) {
                    // Malformed JSON is only logged, leaving the list and the indicator unchanged.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int code, String msg) {
                if (request != requests) return;
                // A failed first page empties the list; a failed later page keeps the rows already
                // shown.
                if (page == 1) {
                    couponlist.clear();
                    comRecycleViewAdapter.notifyDataSetChanged();
                }
                rv.setHasMore(false);
                rv.setPullLoadMoreCompleted();
            }
        });
    }
}
