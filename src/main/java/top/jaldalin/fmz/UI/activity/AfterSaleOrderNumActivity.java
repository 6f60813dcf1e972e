/*
 * Shows an existing after-sale request and collects return-shipment details for it. init fills the
 * header from the "EditItem" SaleingBean and installs a save handler. That handler stops at the
 * first empty field with a toast. Only when all three fields are filled does submit send them
 * through HttpManager.submit_return_goodsinfo, keyed by the request id. Success shows a toast and
 * closes the screen; failure shows the server's message and leaves the form open to try again.
 */
package top.jaldalin.fmz.UI.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.bean.SaleingBean;
import top.jaldalin.fmz.utils.DateUtil;
import top.jaldalin.fmz.utils.ToastUtil;

public class AfterSaleOrderNumActivity extends AppActivity {
    @BindView(R.id.edExpCompany)
    EditText edExpCompany;
    @BindView(R.id.edExpOrder)
    EditText edExpOrder;
    @BindView(R.id.edExpMoney)
    EditText edExpMoney;
    @BindView(R.id.tvOrderId)
    TextView tvOrderId;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.btnSave)
    Button btnSave;
    private SaleingBean mSaleingBean;
    @Override
    protected void init() {
        mSaleingBean = (SaleingBean) getIntent().getSerializableExtra("EditItem");
        Picasso.with(this).load(mSaleingBean.getGoods_image()).placeholder(R.mipmap.img_loading_s).into(logo);
        title.setText(mSaleingBean.getGoods_name());
        // goods_price is in hundredths: 2500 is displayed as 25.0.
        content.setText("单价：￥" + mSaleingBean.getGoods_price() / 100f + "   申请数量：" + mSaleingBean.getGoods_num());
        tvOrderId.setText("服务单号：" + mSaleingBean.getId());
        // create_time is in seconds. Multiplying by 1000L gives milliseconds and keeps the product
        // in long arithmetic.
        tvOrderTime.setText("申请时间：" + DateUtil.getCommentTime(mSaleingBean.getCreate_time() * 1000L));
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order company, number, fee, and only the first missing one is
                // reported.
                if (TextUtils.isEmpty(edExpCompany.getText().toString())) {
                    ToastUtil.shortTips("请填写快递公司");
                    return;
                }
                if (TextUtils.isEmpty(edExpOrder.getText().toString())) {
                    ToastUtil.shortTips("请填写快递单号");
                    return;
                }
                if (TextUtils.isEmpty(edExpMoney.getText().toString())) {
                    ToastUtil.shortTips("请填写快递费用");
                    return;
                }
                submit();
            }
        });
    }

    private void submit() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("afterSaleId", mSaleingBean.getId());
        map.put("number", edExpOrder.getText().toString());
        map.put("company", edExpCompany.getText().toString());
        // The fee is sent as an integer parsed from the text, and "mark" is always sent as an
        // empty string.
        map.put("price", Integer.parseInt(edExpMoney.getText().toString()));
        map.put("mark", "");
        HttpManager.submit_return_goodsinfo(map, new MyCallback() {
            @Override
            public void onSuc(String result) {
                ToastUtil.shortTips("填写成功");
                // The screen closes only on success; on failure the entered text stays in place.
                finish();
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtil.shortTips(message);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_after_sale_ordernum;
    }

    @Override
    public String getTitleStr() {
        return "填写发货单";
    }
}
