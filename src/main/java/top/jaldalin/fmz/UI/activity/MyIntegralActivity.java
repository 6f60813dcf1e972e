/*
 * Shows the user's points balance and the history of point changes. init sets up a list with a
 * centered "暂无记录" empty view and then sends one request. On success, the "data" object is parsed
 * into a ScoreBean: its history fills the adapter and its score fills tvIntegral. On failure, the
 * server message is shown as a toast.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.bean.ScoreBean;
import top.jaldalin.fmz.utils.DateUtil;
import top.jaldalin.fmz.utils.ToastUtil;

/**
 * 我的积分
 */
public class MyIntegralActivity extends AppActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tvIntegral)
    TextView tvIntegral;
    private IntegralAdapter mIntegralAdapter;
    /**
     * Holds the last parsed response; it is assigned and read only inside the success callback.
     */
    private ScoreBean mScore;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_myintegral;
    }

    @Override
    public String getTitleStr() {
        return "我的积分";
    }

    @Override
    protected void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mIntegralAdapter = new IntegralAdapter();
        recyclerView.setAdapter(mIntegralAdapter);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("暂无记录");
        // The empty view appears while the adapter has no rows, including before the response
        // arrives.
        mIntegralAdapter.setEmptyView(textView);

        HttpManager.getMyDouDetail(new MyCallback() {
            @Override
            public void onFail(int code, String msg) {
                ToastUtil.shortTips(msg);
            }

            @Override
            public void onSuc(String str) {
                try {
                    JSONObject object = new JSONObject(str);
                    JSONObject data = object.optJSONObject("data");
                    mScore = new Gson().fromJson(data.toString(), ScoreBean.class);
                    // setNewData replaces the adapter's whole list with the response's history.
                    mIntegralAdapter.setNewData(mScore.getHistory());
                    // Appending "" makes a String, so setText treats the score as text rather than
                    // as a resource id if the score is an int.
                    tvIntegral.setText(mScore.getScore() + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Binds one history row: the remark, a formatted time and the points with a sign.
     */
    public class IntegralAdapter extends BaseQuickAdapter<ScoreBean.HistoryBean, BaseViewHolder> {

        public IntegralAdapter() {
            super(R.layout.item_integral);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScoreBean.HistoryBean item) {
            helper.setText(R.id.tvName, item.getRemark());
            // created_at is in seconds; multiplying by 1000L works in long arithmetic, so
            // 1500000000 becomes 1500000000000 ms without int overflow.
            helper.setText(R.id.tvTime, DateUtil.getCommentTime(item.getCreated_at() * 1000L));
            // Type 1 is shown as a deduction and every other type as a gain, so a score of 20
            // shows as "-20" or "+20".
            if (item.getType() == 1) {
                helper.setText(R.id.tvNum, "-" + item.getScore());
            } else {
                helper.setText(R.id.tvNum, "+" + item.getScore());
            }
        }
    }
}
