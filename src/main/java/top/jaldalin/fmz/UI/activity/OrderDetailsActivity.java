/*
 * Loads one order by the "orderId" intent extra and fills in the status and order number, the
 * consignee and address, the shop title, the goods list and the price totals. Gson maps the "data"
 * object into OrderData and Addressbean for typed fields, and the other fields are read straight
 * from the JSON. Amounts arrive as integer cents and are divided by 100 for display.
 */
package top.jaldalin.fmz.UI.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.ComRecycleViewAdapter;
import top.jaldalin.fmz.bean.Addressbean;
import top.jaldalin.fmz.bean.OrderData;
import top.jaldalin.fmz.utils.ToastUtil;

/**
 * 订单详情：状态、订单号、收货地址、商品和金额（int 参数 "orderId"）
 */
public class OrderDetailsActivity extends AppActivity {
    /**
     * Indexed by the numeric order status: 0 maps to the first entry and 6 to the last.
     */
    private static final String[] STATUS = {"待支付", "等待卖家发货", "待签收", "已完成", "退款中", "已退款", "已关闭"};
    private TextView tvStatus;
    private TextView tvPeople;
    private TextView tvAddress;
    private TextView tvShop;
    private TextView tvTotal;
    private List<OrderData.GoodsBean> goods = new ArrayList<>();
    private ComRecycleViewAdapter<OrderData.GoodsBean> adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_details;
    }

    @Override
    public String getTitleStr() {
        return "订单详情";
    }

    @Override
    protected void init() {
        tvStatus = findViewById(R.id.tv_status);
        tvPeople = findViewById(R.id.tv_people);
        tvAddress = findViewById(R.id.tv_address);
        tvShop = findViewById(R.id.tv_shop);
        tvTotal = findViewById(R.id.tv_total);
        RecyclerView rv = findViewById(R.id.rv_goods);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ComRecycleViewAdapter<OrderData.GoodsBean>(this, goods, R.layout.scr_order_goods) {
            @Override
            public void convert(MyHolder holder, int position, OrderData.GoodsBean item) {
                holder.setImageByUrl(R.id.logo, item.getGoods_image())
                        .setText(R.id.title, item.getGoods_name())
                        .setText(R.id.tvSku, "规格:" + item.getProduct_sku())
                        .setText(R.id.price, "¥" + item.getGoods_price() / 100F)
                        .setText(R.id.num, "×" + item.getGoods_num());
            }
        };
        rv.setAdapter(adapter);
        // A missing extra requests order 0.
        getDetail(getIntent().getIntExtra("orderId", 0));
    }

    private void getDetail(int orderId) {
        HttpManager.getOrderDetail(orderId, new MyCallback() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    OrderData order = new Gson().fromJson(data.toString(), OrderData.class);
                    int status = order.getStatus();
                    // A status outside 0..6 shows an empty label instead of throwing.
                    tvStatus.setText("订单状态：" + (status >= 0 && status < STATUS.length ? STATUS[status] : "") + "\n订单编号：" + data.optString("order_sn"));
                    JSONObject addr = data.optJSONObject("address");
                    // Without an "address" object, the consignee and address views keep their
                    // layout text.
                    if (addr != null) {
                        Addressbean a = new Gson().fromJson(addr.toString(), Addressbean.class);
                        tvPeople.setText("收货人： " + a.getCnname() + " " + a.getMobile());
                        tvAddress.setText("收货地址： " + a.getProvince() + " " + a.getCity_level1() + " " + a.getCity_level2() + " " + a.getAddress());
                    }
                    tvShop.setText(order.getShop_title());
                    // goods is the adapter's own list, so it is cleared and refilled in place
                    // rather than replaced.
                    goods.clear();
                    if (order.getGoods() != null) {
                        goods.addAll(order.getGoods());
                    }
                    adapter.notifyDataSetChanged();
                    // Each total is read with optInt, so a missing field shows 0.0; for example,
                    // totals of 5000, 500 and 4500 show as 50.0, 5.0 and 45.0.
                    tvTotal.setText("商品合计：¥" + data.optInt("total_price") / 100F + "  优惠：¥" + data.optInt("coupon_amount") / 100F
                            + "  实付：¥" + data.optInt("pay_price") / 100F);
                } catch (JSONException e) {
                    // On a parse error, the views already filled before the failure keep their new
                    // text and no message is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.shortTips(msg);
            }
        });
    }
}
