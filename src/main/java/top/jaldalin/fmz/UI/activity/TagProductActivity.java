/*
 * Lists goods for a tag in a two-column pull-to-refresh grid, loading 20 items per page.
 * getTitleStr reads tag from the intent; when it is 1 a tab bar built from the passed types
 * filters by type id, otherwise the tab bar is hidden and the type stays 0. init builds the
 * adapter over list and loads the first page, then tab selection, pull-to-refresh and load-more
 * all go through getdata, which replaces list for page 1 and appends otherwise. The type and page
 * fields carry the current filter and position between these calls.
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
import top.jaldalin.fmz.UI.extras.SpaceItemDecoration;
import top.jaldalin.fmz.bean.IndexData;
import top.jaldalin.fmz.bean.SecondFengleiData;
import top.jaldalin.fmz.widget.MyTabLayout;

public class TagProductActivity extends AppActivity {
    @BindView(R.id.myTablay)
    MyTabLayout myTablay;
    @BindView(R.id.pullrv)
    PullLoadMoreRecyclerView pullrv;
    /**
     * Assigned only in getTitleStr; init and getdata read it and see 0 until that method has run.
     */
    private int tag;
    /**
     * Type id of the selected tab; 0 before any tab is chosen.
     */
    int type = 0;
    int page = 1;
    private List<SecondFengleiData> list = new ArrayList<>();
    private ComRecycleViewAdapter<SecondFengleiData> comRecycleViewAdapter;

    @Override
    public String getTitleStr() {
        // Without the extra, tag is 1 and the screen shows tabs.
        tag = getIntent().getIntExtra("tag", 1);
        if (tag == 1) {
            return "特卖";
        } else {
            return "推荐";
        }
    }

    @Override
    protected void init() {
        if (tag == 1) {
            // May be null when the intent has no types; the tab bar then gets an empty title list.
            List<IndexData.TypesBean> types = (List<IndexData.TypesBean>) getIntent().getSerializableExtra("types");
            List<String> list = new ArrayList<>();
            if (types != null) {
                for (int i = 0; i < types.size(); i++) {
                    list.add(types.get(i).getTitle());
                }
            }
            myTablay.setData(list);
            myTablay.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The tab position indexes types directly because the titles were added in the
                    // same order.
                    IndexData.TypesBean bean = types.get(tab.getPosition());
                    // remember the selected type so refresh and load-more stay on it
                    type = bean.getId();
                    page = 1;
                    getdata(bean.getId(), 1);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            myTablay.setVisibility(View.GONE);
        }
        comRecycleViewAdapter = new ComRecycleViewAdapter<SecondFengleiData>(this, list, R.layout.goods_item) {
            @Override
            public void convert(MyHolder holder, int position, final SecondFengleiData o) {
                holder.setImageByUrl(R.id.iv, o.getLogo());
                holder.setText(R.id.title, o.getTitle());
                holder.setText(R.id.tv_price, o.getDirectbuy_price() / 100.0F + "");
                holder.setText(R.id.tv_seleNum, "已售" + o.getSalenum() + "件");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TagProductActivity.this, GoodsXiangqingActivity.class);
                        intent.putExtra("id", o.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        pullrv.setGridLayout(2);
        pullrv.setAdapter(comRecycleViewAdapter);
        pullrv.addItemDecoration(new SpaceItemDecoration(20, 20));
        // The first load uses type 0 and page 1, before any tab is chosen.
        getdata(0, 1);
        pullrv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getdata(type, page);
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request; onFail rolls it back if the request fails.
                page++;
                getdata(type, page);
            }
        });
    }

    /**
     * The page parameter hides the field, so the response is judged by the page that was
     * requested, not by the current field value.
     */
    private void getdata(int typeId, final int page) {
        HttpManager.getProductByTag(tag, typeId, page, 20, new MyCallback() {
            @Override
            public void onSuc(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.optInt("code") == 0) {
                        if (page == 1) {
                            list.clear();
                        }
                        JSONArray array = object.optJSONArray("data");
                        // A full page keeps load-more on; e.g. 13 items or no array shows the end
                        // footer and turns it off.
                        if(array != null && array.length()>=20){
                            pullrv.setHasMore(true);
                        }else {
                            pullrv.setFooterViewText("-没有更多了-");
                            pullrv.setHasMore(false);
                        }
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject object1 = array.optJSONObject(i);
                            SecondFengleiData data = new Gson().fromJson(object1.toString(), SecondFengleiData.class);
                            list.add(data);
                        }
                    }
                    // Reached for any code, so the refresh or load-more indicator also stops when
                    // the body reports an error.
                    comRecycleViewAdapter.notifyDataSetChanged();
                    pullrv.setPullLoadMoreCompleted();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int code, String msg) {
                // The field, not the page asked for: a tab picked meanwhile has already reset it to 1.
                if (TagProductActivity.this.page > 1) {
                    TagProductActivity.this.page--;
                }
                pullrv.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tag_product;
    }
}
