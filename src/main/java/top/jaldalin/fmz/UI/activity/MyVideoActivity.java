/*
 * Lists the user's videos under two tabs, published and favorited, backed by one shared list.
 * Selecting a tab empties the list, refreshes the adapter and fetches page 1 with leibie set to
 * tab position + 1. init fetches leibie 1 for the first tab directly. Each response with code 0
 * has its "data" array mapped by Gson and appended, then the adapter is notified. Tapping a row
 * opens the video detail screen with the item's id and typeid.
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
import top.jaldalin.fmz.bean.MyVideoBean;

/*我的视频*/
public class MyVideoActivity extends AppActivity {

    @BindView(R.id.tab_lay)
    TabLayout tabLay;
    @BindView(R.id.pullrv)
    PullLoadMoreRecyclerView pullrv;

    /**
     * Tab labels; tab position + 1 is the leibie sent to the server (1 已发布, 2 收藏).
     */
    String[] titles = new String[]{"已发布", "收藏"};
    /**
     * Single list shared by both tabs and fed straight to the adapter; a tab change clears it.
     */
    private List<MyVideoBean> list = new ArrayList<>();

    /**
     * The adapter wraps the same list object, so clearing or appending to list is what it shows
     * after a notify.
     */
    private ComRecycleViewAdapter<MyVideoBean> comRecycleViewAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_video;
    }

    @Override
    public String getTitleStr() {
        return "我的视频";
    }

    @Override
    protected void init() {
        // The tabs are added before the listener is registered, so selecting the first tab here
        // starts no request; the getdata call at the end of init loads it instead.
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            TabLayout.Tab tab = tabLay.newTab();
            tab.setText(title);
            tabLay.addTab(tab);
        }
        comRecycleViewAdapter = new ComRecycleViewAdapter<MyVideoBean>(this, list, R.layout.myvideo_item) {

            @Override
            public void convert(MyHolder holder, int position, MyVideoBean item) {
                holder.setImageByUrl(R.id.pic_iv, item.getPic());
                holder.setText(R.id.title, item.getTitle());
                // A fresh listener is set on every bind, replacing the one a recycled row view had
                // for an earlier item.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(MyVideoActivity.this, VideoDetailActivity.class)
                                .putExtra("id", item.getId()).putExtra("typeid", item.getTypeid()));
                    }
                });
            }
        };
        pullrv.setLinearLayout();
        pullrv.setAdapter(comRecycleViewAdapter);
        tabLay.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clearing and notifying before the request makes the previous tab's rows
                // disappear at once instead of staying until the response arrives.
                list.clear();
                comRecycleViewAdapter.notifyDataSetChanged();
                getdata(tab.getPosition() + 1, 1, 10);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Only the first page (10 items) of a tab is requested; results are appended.
        getdata(1, 1, 10);
    }

    /*获取视频列表*/
    private void getdata(int leibie, int page, int page_num) {
        HttpManager.GetMyVideo(leibie, page, page_num, new MyCallback() {
            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onSuc(String str) {
                try {
                    JSONObject object = new JSONObject(str);
                    // A non-zero code adds nothing to the list, but the adapter is still notified
                    // below.
                    if (object.optInt("code") == 0) {
                        JSONArray array = object.optJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object1 = array.optJSONObject(i);
                            MyVideoBean myVideoBean = new Gson().fromJson(object1.toString(), MyVideoBean.class);
                            list.add(myVideoBean);
                        }
                    }
                    // This runs for every body that parses as JSON, whatever its code.
                    comRecycleViewAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


}
