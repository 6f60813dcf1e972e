/*
 * Shows the user's saved items under two tabs, products and shops, with one cached list and one
 * page counter per tab, indexed by tab position. init builds the tabs and a single adapter, loads
 * the first product page, and on tab selection swaps the adapter onto that tab's list, fetching
 * page 1 if the list is still empty. Pull-to-refresh and load-more call getdata with the current
 * tab's category string. The callback maps "product" to slot 0 and anything else to slot 1 before
 * clearing or appending. currentPos is read when rows are bound and clicked to decide price
 * display and the target screen.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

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
import top.jaldalin.fmz.bean.MyCollectionData;
import top.jaldalin.fmz.utils.LogUtils;
import top.jaldalin.fmz.utils.ToastUtil;

public class MyCollectionActivity extends AppActivity {
    @BindView(R.id.tablay)
    TabLayout tablay;
    @BindView(R.id.plrv)
    PullLoadMoreRecyclerView plrv;

    /**
     * Slot 0 holds products and slot 1 shops; both lists are added at the start of init, before
     * any request, because getdata indexes them directly.
     */
    private List<List<MyCollectionData>> lists = new ArrayList<>();
    private ComRecycleViewAdapter adpter;
    /**
     * Next page to request for each tab, starting at 1, in the same slot order as lists.
     */
    private int[] pageIndex = {1, 1};
    /**
     * Selected tab index, 0 at start to match the initial product load; rows read it when they are
     * bound, so they are drawn for whichever tab is current.
     */
    private int currentPos;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_collection;
    }

    @Override
    public String getTitleStr() {
        return "我的收藏";
    }

    @Override
    protected void init() {
        lists.add(new ArrayList<MyCollectionData>());
        lists.add(new ArrayList<MyCollectionData>());
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = tablay.newTab();
            tab.setTag(i);
            tab.setText(i == 0 ? "商品" : "店铺");
            tablay.addTab(tab);
        }
        // The adapter starts on the product list; resetData later points it at whichever tab list
        // is selected.
        adpter = new ComRecycleViewAdapter<MyCollectionData>(this, lists.get(0), R.layout.mycollection_item) {
            @Override
            public void convert(MyHolder holder, final int position, final MyCollectionData item) {
                holder.setImageByUrl(R.id.logo, item.getLogo());
                holder.setText(R.id.title, item.getTitle());
                if (currentPos == 0) {
                    holder.setText(R.id.btnBuy, "立即购买");
                    holder.getView(R.id.price).setVisibility(View.VISIBLE);
                    // The price is divided by 100.00 and appended as a double, so 1999 shows as
                    // ¥19.99.
                    holder.setText(R.id.price, "¥" + item.getMarket_price() / 100.00);
                } else {
                    holder.setText(R.id.btnBuy, "进入店铺");
                    holder.getView(R.id.price).setVisibility(View.GONE);
                }
                holder.getView(R.id.btnBuy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (currentPos == 0) {
                            //查看商品详情
                            Intent intent = new Intent(MyCollectionActivity.this, GoodsXiangqingActivity.class);
                            // The same item id is passed as "id" to the goods screen here and as
                            // "shop_id" to the shop screen below.
                            intent.putExtra("id", item.getId());
                            startActivity(intent);
                        } else {
                            //查看店铺
                            Intent intent = new Intent(MyCollectionActivity.this, ShopDetaiActivity.class);
                            intent.putExtra("shop_id", item.getId());
                            startActivity(intent);
                        }

                    }
                });
            }
        };
        // Loads page 1 of products, matching pageIndex[0]'s starting value and the initially shown
        // tab.
        getdata("product", 1);
        tablay.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //切换适配器
                List<MyCollectionData> list = lists.get(tab.getPosition());
                currentPos = tab.getPosition();
                // A tab that already has rows is shown from its cached list without a request, and
                // its page counter keeps its value.
                if (list.size() == 0) {
                    //数据加载等
                    getdata(tab.getPosition() == 0 ? "product" : "shop", 1);
                }
                // resetData runs right after the request is sent, so the adapter already holds
                // this list object when onSuc fills it and calls notifyDataSetChanged.
                adpter.resetData(list);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        plrv.setLinearLayout();
        plrv.setHasMore(true);
        plrv.setAdapter(adpter);
        plrv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                LogUtils.e(TAG, "onRefresh");
                // Resetting to 1 makes the next load-more ask for page 2 again.
                pageIndex[currentPos] = 1;
                getdata(currentPos == 0 ? "product" : "shop", 1);
            }

            @Override
            public void onLoadMore() {
                // The counter is incremented before the request; onFail takes it back if the load
                // fails.
                getdata(currentPos == 0 ? "product" : "shop", ++pageIndex[currentPos]);
            }
        });
    }

    /*获取我的收藏列表*/
    private void getdata(final String leibei, final int page) {
        // Each request asks for 10 items of the given category and page.
        HttpManager.getMyFav(leibei, page, 10, new MyCallback() {
            @Override
            public void onFail(int code, String msg) {
                ToastUtil.shortTips(msg);
                // Page-1 requests never advanced the counter, so only load-more failures roll it
                // back: a failed request for page 3 returns the counter to 2, and the next
                // load-more asks for 3 again.
                if (page > 1) {
                    pageIndex["product".equals(leibei) ? 0 : 1]--;
                }
                plrv.setPullLoadMoreCompleted();
            }

            @Override
            public void onSuc(String str) {
                try {
                    JSONObject object = new JSONObject(str);
                    JSONArray data = object.optJSONArray("data");
                    // Page 1 replaces the tab's rows; higher pages append to them.
                    if (page == 1) {
                        lists.get("product".equals(leibei) ? 0 : 1).clear();
                    }
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            // Each array element is turned back into a JSON string and mapped by
                            // Gson onto MyCollectionData.
                            MyCollectionData myCollectionData = new Gson().fromJson(data.optJSONObject(i).toString(), MyCollectionData.class);
                            lists.get("product".equals(leibei) ? 0 : 1).add(myCollectionData);
                        }
                    }
                    // onFail completes the pull or load-more indicator on failure.
                    plrv.setPullLoadMoreCompleted();
                    adpter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // If the body cannot be parsed as a JSON object, only the stack trace is
                    // printed; the list, adapter and indicator are left as they were.
                    e.printStackTrace();
                }
            }
        });
    }
}
