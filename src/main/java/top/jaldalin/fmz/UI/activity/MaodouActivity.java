/*
 * Shows a paged list of Doubean items in a pull-to-refresh list. Items are fetched 20 at a time
 * through HttpManager.getMdouList. init builds a ComRecycleViewAdapter over the shared list and
 * requests page 1. After that, the refresh and load-more listeners drive getdata, whose callback
 * changes list in place and notifies the adapter. currentpage is the state these callbacks share:
 * it tracks the last page asked for. Each row's button opens GoodsXiangqingActivity with the
 * item's id, a from value of 1 and its directbuy price.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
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
import top.jaldalin.fmz.bean.Doubean;

public class MaodouActivity extends AppActivity {

    @BindView(R.id.pllrv)
    PullLoadMoreRecyclerView prv;

    /**
     * Passed to the adapter in init; getdata clears it or appends to it in place and then notifies
     * the adapter.
     */
    List<Doubean> list = new ArrayList<>();
    /**
     * Last page requested: reset to 1 by refresh, raised by load-more and lowered again by onFail.
     */
    private int currentpage = 1;
    private ComRecycleViewAdapter<Doubean> comRecycleViewAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_maodou;
    }

    @Override
    public String getTitleStr() {
        return "毛豆兑换";
    }

    @Override
    protected void init() {
        prv.setLinearLayout();

        // convert fills one row; item is final so the click listener can still read it when the
        // button is tapped later.
        comRecycleViewAdapter = new ComRecycleViewAdapter<Doubean>(this, list, R.layout.dou_item) {
            @Override
            public void convert(MyHolder holder, int position, final Doubean item) {
                holder.setImageByUrl(R.id.logo, item.getLogo());
                holder.setText(R.id.title, item.getTitle());
                holder.setText(R.id.jiage, "所需积分：" + item
                        .getDirectbuy_price());
                holder.setText(R.id.num_yushou, "已售：" + item.getSalenum());
                holder.getView(R.id.duihuan_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MaodouActivity.this, GoodsXiangqingActivity.class);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("from", 1);
                        intent.putExtra("maodou", item
                                .getDirectbuy_price());
                        startActivity(intent);

                    }
                });
            }
        };
        prv.setAdapter(comRecycleViewAdapter);
        prv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 30 pixels of space below every row.
                outRect.bottom = 30;
            }
        });
        // The first request is sent only after the adapter exists, because the success callback
        // calls notifyDataSetChanged on it.
        getdata(1);
        prv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, which also makes getdata clear the old rows before
                // adding new ones.
                currentpage = 1;
                getdata(currentpage);
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request; onFail rolls it back if the request
                // fails, but not if it returns nothing.
                currentpage++;
                getdata(currentpage);
            }
        });
    }

    /**
     * Requests one page of 20 items. Page 1 replaces the list and later pages append to it.
     * Example: after a refresh and two load-mores, list holds up to 60 rows from pages 1 to 3.
     */
    private void getdata(final int page) {
        HttpManager.getMdouList(page, 20, new MyCallback() {
            @Override
            public void onSuc(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    // Clearing comes before the code check, so a page-1 reply with a nonzero code
                    // leaves the list empty.
                    if (page == 1) {
                        list.clear();
                    }
                    if (code == 0) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // A missing "data" adds no rows.
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            // Each element is turned back into a string and parsed by Gson into a
                            // Doubean.
                            Doubean doubean = new Gson().fromJson(jsonObject1.toString(), Doubean.class);
                            list.add(doubean);
                        }
                    }
                    comRecycleViewAdapter.notifyDataSetChanged();
                    // Stops the refresh or load-more indicator once the reply has been parsed,
                    // whatever its code.
                    prv.setPullLoadMoreCompleted();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Only load-more pages are rolled back. Example: if page 3 fails, currentpage goes
                // back to 2, so the next load-more asks for page 3 again.
                if (page > 1) {
                    currentpage--;
                }
                prv.setPullLoadMoreCompleted();
            }
        });
    }
}
