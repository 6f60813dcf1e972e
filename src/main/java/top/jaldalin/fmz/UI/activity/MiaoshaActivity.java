/*
 * Shows seckill goods in a pull-to-refresh list. init sends the request and sets up a
 * ComRecycleViewAdapter over list. The request's success callback parses the reply into
 * MiaoshaGood rows, appends them to list and notifies the adapter.
 */
package top.jaldalin.fmz.UI.activity;

import android.widget.RadioGroup;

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
import top.jaldalin.fmz.bean.MiaoshaGood;

public class MiaoshaActivity extends AppActivity {

    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.pullrv)
    PullLoadMoreRecyclerView pullrv;

    /**
     * Shared with the adapter; the success callback only ever appends to it, so nothing here
     * clears earlier rows.
     */
    List<MiaoshaGood> list = new ArrayList<>();
    private ComRecycleViewAdapter<MiaoshaGood> adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_miaosha;
    }

    @Override
    public String getTitleStr() {
        return "限时秒杀";
    }

    @Override
    protected void init() {
        getAndupdateview(0, 1);
        pullrv.setLinearLayout();
        adapter = new ComRecycleViewAdapter<MiaoshaGood>(this, list, R.layout.goods_item) {
            @Override
            public void convert(MyHolder holder, int position, MiaoshaGood item) {
                holder.setImageByUrl(R.id.iv, item.getLogo());
                holder.setText(R.id.title, item.getTitle());
                // seckill_price is divided by 100f for display: a value of 1990 shows as ¥19.9.
                holder.setText(R.id.tv_price, "¥" + item.getSeckill_price() / 100f);
                holder.setText(R.id.tv_seleNum, "已售" + item.getSalenum() + "件");
            }
        };
        pullrv.setAdapter(adapter);
    }

    /**
     * Calls HttpManager.getSecKill with the fixed values 0, 1 and 20 and appends what comes back.
     */
    private void getAndupdateview(int status, int page) {
        HttpManager.getSecKill(0, 1, 20, new MyCallback() {


            @Override
            public void onSuc(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.optInt("code") == 0) {

                        // Goods sit under data.goods here, one level deeper than the flat data
                        // array other lists read.
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        JSONArray jsonArray = jsonObject1.optJSONArray("goods");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                            MiaoshaGood miaoshaGood = new Gson().fromJson(jsonObject2.toString(), MiaoshaGood.class);
                            list.add(miaoshaGood);
                        }
                        // The adapter is notified only when code is 0; other codes and failures
                        // leave the list as it was.
                        adapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });

    }
}
