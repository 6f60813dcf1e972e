/*
 * Shows the message history for one after-sale case. init reads the case id from the intent,
 * attaches a list adapter and starts an asynchronous fetch. On success the response is parsed into
 * MessageListBean, and updateView fills in the reply, the original request with up to three
 * pictures, and the appended messages that the adapter shows. Tapping tvDes opens
 * SaleRTMessageActivity for the same case, and a RESULT_OK result from it starts another fetch, so
 * the new message appears.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.bean.MessageListBean;
import top.jaldalin.fmz.utils.DateUtil;

public class SaleMessageListActivity extends AppActivity {
    @BindView(R.id.edReason)
    TextView edReason;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.icon)
    TextView icon;
    @BindView(R.id.tvdes)
    TextView tvdes;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.tvTime1)
    TextView tvTime1;


    /**
     * Case id from the intent extra afterSaleId, or -1 when the extra is absent; it is passed both
     * to the fetch and to the reply screen.
     */
    private int mAfterSaleId;
    /**
     * Replaced on each successful fetch; updateView reads only this field, never the raw response.
     */
    private MessageListBean mMessageListBean;
    private SaleMessageListAdapter mSaleMessageListAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_messagelist;
    }

    @Override
    public String getTitleStr() {
        return "沟通记录";
    }

    @Override
    protected void init() {
        mAfterSaleId = getIntent().getIntExtra("afterSaleId", -1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSaleMessageListAdapter = new SaleMessageListAdapter();
        recyclerView.setAdapter(mSaleMessageListAdapter);
        recyclerView.setNestedScrollingEnabled(false);//禁止滑动
        // The fetch is asynchronous and updateView runs later from its callback, so the adapter
        // must already be attached before this call.
        getData();
        tvDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10000 is not checked in onActivityResult; there only the result
                // code decides whether to reload.
                startActivityForResult(new Intent(SaleMessageListActivity.this, SaleRTMessageActivity.class).putExtra("afterSaleId", mAfterSaleId), 10000);
            }
        });

    }

    /**
     * 获取数据
     */
    private void getData() {
        HttpManager.appendlist(mAfterSaleId, new MyCallback() {
            @Override
            public void onSuc(String content) {
                try {
                    JSONObject object = new JSONObject(content);
                    int code = object.optInt("code");
                    JSONObject data = object.optJSONObject("data");
                    // Only code 0 counts as success; any other code, a parse error or onFail
                    // leaves the screen as it was.
                    if (0 == code) {
                        // The data object is re-serialized and mapped onto MessageListBean by
                        // Gson's field-name matching.
                        mMessageListBean = new Gson().fromJson(data.toString(), MessageListBean.class);
                        updateView();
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

    /**
     * 更新数据
     */
    private void updateView() {
        MessageListBean.ReplyBean reply = mMessageListBean.getReply();
        // A null reply means the case has no answer yet, so a waiting message is shown and the
        // reply time is left blank.
        edReason.setText(reply == null ? "暂未审核，请耐心等待噢~" : reply.getReply_content());
        // Server times are in seconds; multiplying by 1000L converts them to milliseconds in long
        // arithmetic, e.g. 1500000000 becomes 1500000000000.
        tvTime.setText(reply == null ? "" : DateUtil.getCommentTime(reply.getUpdate_time() * 1000L));

        MessageListBean.ApplyBean apply = mMessageListBean.getApply();
        tvdes.setText(apply.getApply_content());
        tvTime1.setText(DateUtil.getCommentTime(apply.getCreate_time() * 1000L));
        List<String> pictures = apply.getPictures();
        // Each of the first three pictures goes to its own fixed slot, and any beyond that are
        // skipped; e.g. five pictures fill img1 to img3 and ignore indexes 3 and 4.
        for (int i = 0; i < pictures.size(); i++) {
            if (i == 0) {
                img1.setVisibility(View.VISIBLE);
                Picasso.with(this).load(pictures.get(0)).placeholder(R.mipmap.img_loading_s).into(img1);
            } else if (i == 1) {
                img2.setVisibility(View.VISIBLE);
                Picasso.with(this).load(pictures.get(1)).placeholder(R.mipmap.img_loading_s).into(img2);
            } else if (i == 2) {
                img3.setVisibility(View.VISIBLE);
                Picasso.with(this).load(pictures.get(2)).placeholder(R.mipmap.img_loading_s).into(img3);
            }
        }

        List<MessageListBean.AppendBean> append = mMessageListBean.getAppend();
        // A null append list leaves the adapter's previous rows in place rather than clearing
        // them.
        if (append != null) {
            mSaleMessageListAdapter.setNewData(append);
        }


    }


    /**
     * An inner class, so it can use the activity as Picasso's context; it binds one row per
     * appended message.
     */
    public class SaleMessageListAdapter extends BaseQuickAdapter<MessageListBean.AppendBean, BaseViewHolder> {


        public SaleMessageListAdapter() {
            super(R.layout.item_sale_message);

        }

        @Override
        protected void convert(BaseViewHolder helper, MessageListBean.AppendBean item) {
            // Uses the same seconds-to-milliseconds conversion as the header time.
            helper.setText(R.id.tvdes, item.getApply_content()).setText(R.id.tvTime1, DateUtil.getCommentTime(item.getCreate_time() * 1000L));
            List<String> pictures = item.getPictures();
            // A recycled row may still show an earlier message's pictures, so every slot starts hidden.
            helper.getView(R.id.img1).setVisibility(View.GONE);
            helper.getView(R.id.img2).setVisibility(View.GONE);
            helper.getView(R.id.img3).setVisibility(View.GONE);
            // At most three pictures are shown here too; e.g. two pictures show img1 and img2 and
            // leave img3 hidden by the reset above.
            for (int i = 0; i < pictures.size(); i++) {
                if (i == 0) {
                    ImageView img = helper.getView(R.id.img1);
                    img.setVisibility(View.VISIBLE);
                    Picasso.with(SaleMessageListActivity.this).load(pictures.get(0)).placeholder(R.mipmap.img_loading_s).into(img);
                } else if (i == 1) {
                    ImageView img = helper.getView(R.id.img2);
                    img.setVisibility(View.VISIBLE);
                    Picasso.with(SaleMessageListActivity.this).load(pictures.get(1)).placeholder(R.mipmap.img_loading_s).into(img);
                } else if (i == 2) {
                    ImageView img = helper.getView(R.id.img3);
                    img.setVisibility(View.VISIBLE);
                    Picasso.with(SaleMessageListActivity.this).load(pictures.get(2)).placeholder(R.mipmap.img_loading_s).into(img);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that returns RESULT_OK reloads; SaleRTMessageActivity returns that code only
        // after a successful submit.
        if (resultCode == RESULT_OK) {
            getData();
        }
    }
}
