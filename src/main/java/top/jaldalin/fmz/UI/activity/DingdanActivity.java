/*
 * Confirm-order screen for buying one SKU. init reads the product id, unit price in hundredths,
 * quantity and SKU ids from the Intent, shows them, and computes the total. It then starts three
 * separate requests whose replies can arrive in any order: product detail (sets shop), address
 * list (picks the default address) and the user's coupons (fill mCouponData). Choosing a coupon in
 * the dialog sets counpId and amount and recomputes the amount due; AddressActivity can replace
 * the address through onActivityResult. Paying requires an address and a loaded shop, sends a
 * nested order request, and passes the returned trade to WxUtils.pay.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.fragment.CounpSelectDialogFragment;
import top.jaldalin.fmz.bean.Addressbean;
import top.jaldalin.fmz.bean.CouponData;
import top.jaldalin.fmz.bean.Product;
import top.jaldalin.fmz.bean.WXreq;
import top.jaldalin.fmz.utils.CountUtil;
import top.jaldalin.fmz.utils.ToastUtil;
import top.jaldalin.fmz.utils.WxUtils;

/**
 * 立即购买的确认订单：一件商品、收货地址、店铺优惠券，下单后微信支付
 */
public class DingdanActivity extends AppActivity {
    private TextView tvNoAddress;
    private TextView people;
    private TextView address;
    private TextView tvShop;
    private TextView tvCoupon;
    private TextView tvAllPic;
    private int id;
    /**
     * Unit price in hundredths; it is shown and totalled divided by 100.
     */
    private int skuPrice;
    private int num;
    private int skuPriceId;
    private String productSku;
    private Product.ShopBean shop;
    private Addressbean myAddress;
    private List<CouponData> mCouponData = new ArrayList<>();
    /**
     * 0 means no coupon chosen; pay then leaves out coupon_id.
     */
    private int counpId;
    /**
     * Coupon discount in whole units, 0 until a coupon is chosen.
     */
    private float amount;
    /**
     * price × quantity as a decimal string. Computed once, and coupons are subtracted from it.
     */
    private String totalmoney;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dingdan;
    }

    @Override
    public String getTitleStr() {
        return "确认订单";
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        skuPrice = intent.getIntExtra("skuPrice", 0);
        // num defaults to 1, the other ids to 0.
        num = intent.getIntExtra("num", 1);
        skuPriceId = intent.getIntExtra("sku_price_id", 0);
        productSku = intent.getStringExtra("product_sku");
        String skuName = intent.getStringExtra("skuName");
        tvNoAddress = findViewById(R.id.tvNoAddress);
        people = findViewById(R.id.people);
        address = findViewById(R.id.address);
        tvShop = findViewById(R.id.tv_shop);
        tvCoupon = findViewById(R.id.tvCoupon);
        tvAllPic = findViewById(R.id.tvAllPic);
        findViewById(R.id.address_layout).setOnClickListener(this);
        findViewById(R.id.llcoupon).setOnClickListener(this);
        findViewById(R.id.tvPay).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvSku)).setText("规格:" + (skuName == null ? "" : skuName));
        ((TextView) findViewById(R.id.price)).setText("¥" + skuPrice / 100F);
        ((TextView) findViewById(R.id.num)).setText("×" + num);
        // Example: skuPrice 1990 and num 3 pass "19.9" and "3" to CountUtil.mul, with 2 as its
        // last argument.
        totalmoney = CountUtil.mul(skuPrice / 100F + "", num + "", 2);
        upDatePic();
        // The three requests run side by side. That is why pay checks shop, and showCouponPop
        // checks both shop and the coupon list, before using them.
        getProduct();
        getAddress();
        getCoupon();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_layout:
                // Request code 10000 is matched in onActivityResult; "from" = 1 is passed to
                // AddressActivity.
                startActivityForResult(new Intent(this, AddressActivity.class).putExtra("from", 1), 10000);
                break;
            case R.id.llcoupon:
                showCouponPop();
                break;
            case R.id.tvPay:
                // The address is checked first, so without an address the user sees that prompt
                // even while the product is still loading.
                if (myAddress == null) {
                    ToastUtil.shortTips("请选择收货地址");
                } else if (shop == null) {
                    ToastUtil.shortTips("商品信息加载中");
                } else {
                    pay();
                }
                break;
            default:
                super.onClick(v);
        }
    }

    private void getProduct() {
        HttpManager.getProduct_detail(id, new MyCallback() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    Product product = new Gson().fromJson(data.toString(), Product.class);
                    // Once shop is set, both paying and the coupon dialog become possible.
                    shop = product.getShop();
                    tvShop.setText(shop.getTitle());
                    ((TextView) findViewById(R.id.title)).setText(product.getProduct().getTitle());
                    Picasso.with(DingdanActivity.this).load(product.getProduct().getLogo())
                            .placeholder(R.mipmap.img_loading_s).into((ImageView) findViewById(R.id.logo));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.shortTips(msg);
            }
        });
    }

    private void upDatePic() {
        String allmoney = totalmoney;
        // Always starts from the untouched totalmoney, so choosing another coupon replaces the
        // discount instead of adding to it.
        if (amount > 0) {
            allmoney = CountUtil.sub(totalmoney, amount + "", 2);
        }
        tvAllPic.setText("实付：" + "￥" + allmoney);
    }

    private void showCouponPop() {
        // shop is needed because its id goes to the dialog as shopId.
        if (mCouponData.size() == 0 || shop == null) {
            ToastUtil.shortTips("暂无可用优惠券");
            return;
        }
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("list", (Serializable) mCouponData);
        mBundle.putString("totalmoney", totalmoney);
        mBundle.putInt("shopId", shop.getId());
        CounpSelectDialogFragment.getInstance().show(this, mBundle, "CounpSelectDialogFragment");
        // The listener is set on the shared instance each time the dialog opens, replacing any
        // earlier listener.
        CounpSelectDialogFragment.getInstance().setSelectCounpListener(new CounpSelectDialogFragment.SelectCounpListener() {
            @Override
            public void selectCounp(CouponData data) {
                counpId = data.getId();
                // Converts hundredths to whole units: 500 becomes 5.0, which upDatePic subtracts
                // from the total.
                amount = data.getAmount() / 100F;
                tvCoupon.setText(data.getTitle());
                upDatePic();
            }
        });
    }

    private void getAddress() {
        HttpManager.GetMyAddrList(new MyCallback() {
            @Override
            public void onSuc(String data) {
                try {
                    JSONArray array = new JSONObject(data).optJSONArray("data");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        // Any entry hides the no-address hint, even when none is marked default;
                        // updateAddressView then shows the placeholder text.
                        tvNoAddress.setVisibility(View.GONE);
                        Addressbean bean = new Gson().fromJson(array.optJSONObject(i).toString(), Addressbean.class);
                        if (bean.getIsdefault() == 1) {
                            myAddress = bean;
                            // The first entry with isdefault == 1 is used.
                            break;
                        }
                    }
                    // Runs even for an empty or missing array, so the placeholder text appears.
                    updateAddressView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored; myAddress stays null, so pressing pay asks for an address.
            @Override
            public void onFail(int errCode, String errMsg) {
            }
        });
    }

    private void updateAddressView() {
        if (myAddress != null) {
            tvNoAddress.setVisibility(View.GONE);
            people.setText("收货人： " + myAddress.getCnname() + " " + myAddress.getMobile());
            address.setText("收货地址： " + myAddress.getProvince() + " " + myAddress.getCity_level1() + " " + myAddress.getCity_level2() + " " + myAddress.getAddress());
        } else {
            people.setText("收货人： " + "无");
            address.setText("收货地址：" + "请选择默认收货地址");
        }
    }

    private void getCoupon() {
        HttpManager.getMyCoupon(0, 1, 20, new MyCallback() {
            @Override
            public void onSuc(String data) {
                try {
                    JSONArray reData = new JSONObject(data).optJSONArray("data");
                    for (int i = 0; reData != null && i < reData.length(); i++) {
                        // Appends to the list that showCouponPop hands to the dialog.
                        mCouponData.add(new Gson().fromJson(reData.optJSONObject(i).toString(), CouponData.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        });
    }

    /**
     * Sends {pay_type, address_id, goods:[{shop_id, shop_title, shop_logo, coupon_id?,
     * products:[{goods_id, goods_num, sku_price_id, product_sku}]}]}, with one shop and one
     * product.
     */
    private void pay() {
        HashMap<String, Object> good = new HashMap<>();
        good.put("goods_id", id);
        good.put("goods_num", num);
        good.put("sku_price_id", skuPriceId);
        good.put("product_sku", productSku);
        List<HashMap<String, Object>> goodslist = new ArrayList<>();
        goodslist.add(good);
        HashMap<String, Object> map = new HashMap<>();
        map.put("shop_id", shop.getId());
        map.put("shop_title", shop.getTitle());
        map.put("shop_logo", shop.getLogo());
        if (counpId != 0) {
            map.put("coupon_id", counpId);
        }
        map.put("products", goodslist);
        List<HashMap<String, Object>> builds = new ArrayList<>();
        builds.add(map);
        HashMap<String, Object> param = new HashMap<>();
        param.put("pay_type", 1);
        param.put("address_id", myAddress.getId());
        param.put("goods", builds);
        HttpManager.creatOrder(param, new MyCallback() {
            @Override
            public void onSuc(String data) {
                try {
                    // Expects the reply's data object to contain a trade object, which is mapped
                    // to WXreq for WeChat payment.
                    JSONObject trade = new JSONObject(data).optJSONObject("data").optJSONObject("trade");
                    WXreq wXreq = new Gson().fromJson(trade.toString(), WXreq.class);
                    if (wXreq != null) {
                        WxUtils.pay(wXreq);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtil.shortTips("创建订单失败" + errMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 10000 replaces the address; cancelling keeps the
        // current one. data is expected to carry an "address" extra.
        if (resultCode == RESULT_OK && requestCode == 10000) {
            myAddress = (Addressbean) data.getSerializableExtra("address");
            updateAddressView();
        }
    }
}
