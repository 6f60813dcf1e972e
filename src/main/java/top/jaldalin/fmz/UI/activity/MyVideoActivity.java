package top.jaldalin.fmz.UI.activity;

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
     * Tab labels; these tabs only display, and no selection listener reloads data.
     */
    String[] titles = new String[]{"已发布", "收藏"};
    /**
     * Single list shared by both tabs and fed straight to the adapter, so adding rows here and
     * notifying refreshes the screen.
     */
    private List<MyVideoBean> list = new ArrayList<>();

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
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            TabLayout.Tab tab = tabLay.newTab();
            tab.setText(title);
            tabLay.addTab(tab);
        }
        comRecycleViewAdapter = new ComRecycleViewAdapter<MyVideoBean>(this, list, R.layout.after_item) {

            @Override
            public void convert(MyHolder holder, int position, MyVideoBean item) {
                // Each row only wires its button to open AfterSaleDetailActivity; no item data is
                // bound or passed along.
                holder.getView(R.id.shouhou_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(AfterSaleDetailActivity.class);
                    }
                });
            }
        };
        pullrv.setLinearLayout();
        pullrv.setAdapter(comRecycleViewAdapter);
        // Only the first page of category 1 with 10 items is ever requested, and results are
        // always appended, never cleared.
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
                    // Items are added only when code is 0, but the adapter is notified either way.
                    if (object.optInt("code") == 0) {
                        JSONArray array = object.optJSONArray("data");
                        // A code of 0 with no "data" array makes array null and throws a
                        // NullPointerException, which the JSONException catch does not handle.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object1 = array.optJSONObject(i);
                            MyVideoBean myVideoBean = new Gson().fromJson(object1.toString(), MyVideoBean.class);
                            list.add(myVideoBean);
                        }
                    }
                    comRecycleViewAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


}
