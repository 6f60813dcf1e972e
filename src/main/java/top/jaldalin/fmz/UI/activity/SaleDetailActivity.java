/*
 * Shows one after-sales service order. init reads the order id from the launching intent, labels a
 * five-stage progress bar, and requests the order details through HttpManager.detail. A response
 * with code 0 is parsed by Gson into mOrderData, and updateView then fills the status, step,
 * product, order and contact views and wires the delete and copy actions. Deleting asks for
 * confirmation in a dialog, then calls HttpManager.delete and closes the page on success. mOrderId
 * must hold a decimal integer, because click, getData and delOrder all parse it with
 * Integer.parseInt.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.bean.SaleDetailBean;
import top.jaldalin.fmz.utils.DateUtil;
import top.jaldalin.fmz.utils.ToastUtil;
import top.jaldalin.fmz.widget.MyDialog;
import top.jaldalin.fmz.widget.StepView;

/**
 * Description:售后服务详情页
 */

public class SaleDetailActivity extends AppActivity {
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.phoneName)
    TextView phoneName;
    @BindView(R.id.phoneNum)
    TextView phoneNum;
    @BindView(R.id.step_view)
    StepView stepView;
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.tvOrderId)
    TextView tvOrderId;
    @BindView(R.id.tvCopy)
    TextView tvCopy;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.tvOrderType)
    TextView tvOrderType;
    @BindView(R.id.tvPos1)
    TextView tvPos1;
    @BindView(R.id.tvOrderShopName)
    TextView tvOrderShopName;
    @BindView(R.id.tvOrderShopAddress)
    TextView tvOrderShopAddress;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.rlShowSelect)
    RelativeLayout rlShowSelect;
    @BindView(R.id.btnEdit)
    TextView btnEdit;

    /**
     * Order id text from the intent extra orderId; it is displayed, copied to the clipboard, and
     * parsed to an int for each request.
     */
    private String mOrderId;
    /**
     * Parsed order details; this stays null until a successful response carries a data object.
     */
    private SaleDetailBean mOrderData;
    /**
     * Delete confirmation dialog, created on the first delete tap and reused after that.
     */
    private MyDialog myDialog;


    /**
     * Opens the message list for this order, passing the id as the int extra afterSaleId; a null
     * or non-numeric id throws NumberFormatException here.
     */
    @OnClick(2131296815)
    public void click(View view) {
        startActivity(new Intent(this, SaleMessageListActivity.class).putExtra("afterSaleId", Integer.parseInt(mOrderId)));
    }


    @Override
    protected void init() {
        // No default is given, so a missing extra leaves mOrderId null and the parse in getData
        // throws.
        mOrderId = getIntent().getStringExtra("orderId");

        initView();

        getData(mOrderId);
    }

    private void initView() {
        // These titles are in stage order, the order that updateView advances through.
        List<String> list = new ArrayList<>();
        list.add("提交申请");
        list.add("商家审核");
        list.add("商家收货");
        list.add("商家处理");
        list.add("完成");

        stepView.setStepTitles(list);

        // Html.fromHtml renders the font tag, so the word inside it appears in red.
        tvTip.setText(Html.fromHtml("本次售后服务将由<font color='#FF0000'>供应商</font>为您提供"));

    }

    /**
     * 获取数据
     *
     * @param s id
     */
    public void getData(String s) {

        // Only the success path is handled; the JSON code field then decides between filling the
        // page and showing the server's message.
        HttpManager.detail(Integer.parseInt(s), new MyCallback() {
            @Override
            public void onSuc(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optInt returns 0 when code is absent, so a body without a code field is
                    // treated as success.
                    if (jsonObject.optInt("code") == 0) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        // If data is missing, mOrderData keeps any earlier value and updateView
                        // still runs; with no earlier value it returns at once.
                        if (jsonObject1 != null) {
                            mOrderData = new Gson().fromJson(jsonObject1.toString(), SaleDetailBean.class);
                        }

                        updateView();

                    } else {
                        ToastUtil.shortTips(jsonObject.optString("message"));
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
     * 更新界面
     */
    private void updateView() {
        if (mOrderData == null) {
            return;
        }
        // Each status from 0 to 9 sets the label and step; any other value leaves both as they
        // were, while the fields below are still filled.
        if (mOrderData.getStatus() == 0) {//待审核
            tvStatus.setText("待审核");
            // The completed step runs from 1 to 5 across the five titles; statuses that share a
            // stage, such as 1, 2 and 3, share a step.
            stepView.setCompleteStep(1);
        } else if (mOrderData.getStatus() == 1) {//审核成功
            tvStatus.setText("审核成功");
            stepView.setCompleteStep(2);
        } else if (mOrderData.getStatus() == 2) {//等待填写单号
            tvStatus.setText("等待填写单号");
            stepView.setCompleteStep(2);
        } else if (mOrderData.getStatus() == 3) {
            tvStatus.setText("买家已发货");
            stepView.setCompleteStep(2);
        } else if (mOrderData.getStatus() == 4) {
            tvStatus.setText("卖家已收货");
            stepView.setCompleteStep(3);
        } else if (mOrderData.getStatus() == 5) {
            tvStatus.setText("卖家已发货");
            stepView.setCompleteStep(4);
        } else if (mOrderData.getStatus() == 6) {
            tvStatus.setText("已退款");
            stepView.setCompleteStep(5);
            // The delete button is only shown for the final states 6 to 9, and is never hidden
            // again, so it stays visible if a later refresh reports another state.
            btnEdit.setVisibility(View.VISIBLE);
        } else if (mOrderData.getStatus() == 7) {
            tvStatus.setText("已完成");
            stepView.setCompleteStep(5);
            btnEdit.setVisibility(View.VISIBLE);
        } else if (mOrderData.getStatus() == 8) {
            tvStatus.setText("已取消");
            stepView.setCompleteStep(5);
            btnEdit.setVisibility(View.VISIBLE);
        } else if (mOrderData.getStatus() == 9) {//关闭
            tvStatus.setText("已关闭");
            stepView.setCompleteStep(5);
            btnEdit.setVisibility(View.VISIBLE);
        }

        tvMessage.setText("审核留言：" + mOrderData.getReply_content());
        // Picasso loads the image asynchronously and shows the loading placeholder until it
        // arrives.
        Picasso.with(this).load(mOrderData.getGoods_image()).placeholder(R.mipmap.img_loading_s).into(logo);
        title.setText(mOrderData.getGoods_name());
        // The float cast happens before dividing by 100, so a price of 1999 shows as 19.99 rather
        // than 19.
        content.setText("单价:¥" + (float) mOrderData.getGoods_price() / 100 + "  申请数量：" + mOrderData.getGoods_num());
        tvOrderId.setText("服务单号：" + mOrderId);
        // create_time is in seconds, so it is multiplied by 1000 for milliseconds.
        tvOrderTime.setText("申请时间：" + DateUtil.getCommentTime(mOrderData.getCreate_time() * 1000));
        // Type 0 is shown as exchange, and every other value, not just 1, is shown as return.
        if (mOrderData.getService_type() == 0) {//类型
            tvOrderType.setText("服务类型：换货");
        } else {
            tvOrderType.setText("服务类型：退货");
        }
        tvOrderShopName.setText("商品退回：" + mOrderData.getShop_title());

        tvOrderShopAddress.setText("收货地址：" + mOrderData.getAddress());

        phoneName.setText(mOrderData.getCnname());
        phoneNum.setText(mOrderData.getMobile());
        // Each updateView call sets this listener again, replacing the earlier one.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and its two buttons are set up only once; later taps show the same
                // dialog.
                if (myDialog == null) {
                    myDialog = new MyDialog(SaleDetailActivity.this);
                    myDialog.setMessage("您确定要永久删除该服务单吗? 永久删除后，您将无法再查看该服务单，请谨慎操作。");
                    myDialog.setNoOnclickListener("关闭", new MyDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            myDialog.dismiss();
                        }
                    });
                    myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The dialog is dismissed before the request starts, so it does not
                            // stay open while deleting.
                            myDialog.dismiss();
                            delOrder();
                        }
                    });
                }
                myDialog.show();
            }
        });

        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putTextIntoClip();
                ToastUtil.shortTips("复制成功");
            }
        });
    }

    /**
     * 复制
     */
    public void putTextIntoClip() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies the bare id, without the prefix that tvOrderId displays.
        ClipData clip = ClipData.newPlainText("simple text copy", mOrderId);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 删除
     */
    private void delOrder() {
        HttpManager.delete(Integer.parseInt(mOrderId), new MyCallback() {
            @Override
            public void onSuc(String data) {
                ToastUtil.shortTips("删除成功");
                // On success the page closes, so the deleted order no longer stays on screen.
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the server's message is shown and the page stays open.
                ToastUtil.shortTips(msg);
            }
        });
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_sale_detail_layout;
    }

    @Override
    public String getTitleStr() {
        return "服务单详情";
    }
}
