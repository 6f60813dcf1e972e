/*
 * Fetches tracking data for the order id in the intent and shows the carrier and waybill number
 * above a list of tracking events. The events list is the adapter's own backing list, so each
 * response clears and refills it in place and then notifies the adapter. An empty-state text
 * appears when no events remain or the request fails.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import top.jaldalin.fmz.utils.DateUtil;
import top.jaldalin.fmz.utils.ToastUtil;

/**
 * 查看物流：快递公司、单号和物流动态（int 参数 "orderId"）
 */
public class LogisticsActivity extends AppActivity {
    private TextView tvCompany;
    private TextView tvEmpty;
    private List<JSONObject> events = new ArrayList<>();
    private ComRecycleViewAdapter<JSONObject> adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_logistics;
    }

    @Override
    public String getTitleStr() {
        return "物流信息";
    }

    @Override
    protected void init() {
        tvCompany = findViewById(R.id.tv_company);
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView rv = findViewById(R.id.rv_logistics);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ComRecycleViewAdapter<JSONObject>(this, events, R.layout.scr_logistics_item) {
            @Override
            public void convert(MyHolder holder, int position, JSONObject item) {
                // The event time is multiplied by 1000 before formatting, so it is read as
                // seconds; for example, 90 becomes 90000 ms.
                holder.setText(R.id.tv_context, item.optString("content"))
                        .setText(R.id.tv_time, DateUtil.getCommentTime(item.optLong("time") * 1000L));
            }
        };
        rv.setAdapter(adapter);
        // A missing "orderId" extra becomes 0, and that value is still sent to the server.
        getLogistics(getIntent().getIntExtra("orderId", 0));
    }

    private void getLogistics(int orderId) {
        HttpManager.getLogistics(orderId, new MyCallback() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    // The list is cleared before the null check, so a response without "data"
                    // empties the list and shows the empty text.
                    events.clear();
                    if (data != null) {
                        String number = data.optString("number");
                        // The header is hidden when the waybill number is empty, but its text is
                        // still set.
                        tvCompany.setVisibility(number.isEmpty() ? View.GONE : View.VISIBLE);
                        tvCompany.setText(data.optString("company") + "  运单号：" + number);
                        JSONArray list = data.optJSONArray("events");
                        // The null check on list sits in the loop condition, so a missing "events"
                        // array adds nothing and does not throw.
                        for (int i = 0; list != null && i < list.length(); i++) {
                            events.add(list.optJSONObject(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    tvEmpty.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                tvEmpty.setVisibility(View.VISIBLE);
                ToastUtil.shortTips(msg);
            }
        });
    }
}
