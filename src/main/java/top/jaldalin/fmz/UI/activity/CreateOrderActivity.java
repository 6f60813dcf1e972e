/*
 * Shows an order-confirmation screen for cart items passed in the intent as a list of per-shop
 * groups. Each shop becomes a section whose last row shows that shop's subtotal and a coupon
 * picker. A default address and the user's coupons load asynchronously after the list is drawn.
 * Choosing a coupon writes it onto the shop's object and recomputes the grand total. Tapping pay
 * (only once an address exists) builds the order request from the same shop objects and hands the
 * returned trade data to WeChat pay.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.MySection;
import top.jaldalin.fmz.UI.Adapter.base.ViewHolder;
import top.jaldalin.fmz.UI.Adapter.third_Adapter.SectionedRecyclerViewAdapter;
import top.jaldalin.fmz.UI.fragment.CounpSelectDialogFragment;
import top.jaldalin.fmz.bean.Addressbean;
import top.jaldalin.fmz.bean.CouponData;
import top.jaldalin.fmz.bean.ShopcarData;
import top.jaldalin.fmz.bean.WXreq;
import top.jaldalin.fmz.utils.CountUtil;
import top.jaldalin.fmz.utils.ToastUtil;
import top.jaldalin.fmz.utils.WxUtils;

public class CreateOrderActivity extends AppActivity {
    @BindView(R.id.tvNoAddress)
    TextView tvNoAddress;
    @BindView(R.id.people)
    TextView people;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.address_layout)
    LinearLayout addressLayout;
    @BindView(R.id.rcvGoods)
    RecyclerView rcvGoods;
    @BindView(R.id.tvAllPic)
    TextView tvAllPic;
    @BindView(R.id.tvPay)
    TextView tvPay;
    /**
     * Shops with their products, from the "list" extra; this activity also writes each shop's
     * subtotal, chosen coupon id and coupon amount onto these objects, which upDatePic and pay
     * read back.
     */
    private List<ShopcarData> list;
    private SectionedRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Filled by getCoupon's callback and empty until that response arrives, so the picker reports
     * no coupons before then.
     */
    private List<CouponData> mCouponData ;
    /**
     * Grand total after coupons, rebuilt from "0" by each upDatePic call.
     */
    private String allmoney;
    /**
     * Scratch running subtotal shared by the section rows and upDatePic; every user resets it to
     * "0" before summing.
     */
    private String totalmoney;
    private int num;
    /**
     * Stays null until a default address loads or one is picked; the pay click checks it because
     * pay() reads its id.
     */
    private Addressbean myAddress;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_order;
    }

    @Override
    public String getTitleStr() {
        return "确认订单";
    }

    @OnClick({R.id.tvPay, R.id.address_layout})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tvPay:

                // pay() dereferences myAddress, so the address check has to come first.
                if(myAddress==null){
                    ToastUtil.shortTips("请选择收货地址");
                }else{
                    pay();
                }


                break;
                case R.id.address_layout:
                // onActivityResult matches request code 10000 to take the picked address back.
                startActivityForResult(new Intent(CreateOrderActivity.this, AddressActivity.class).putExtra("from", 1), 10000);
                break;
        }
    }

    @Override
    protected void init() {
        mCouponData = new ArrayList<>();

        // The caller must put a Serializable List of ShopcarData under "list"; updateSection and
        // upDatePic iterate it directly.
        list = ((List<ShopcarData>) this.getIntent().getSerializableExtra("list"));
        recyclerViewAdapter = new SectionedRecyclerViewAdapter();
        rcvGoods.setLayoutManager(new LinearLayoutManager(this));
        rcvGoods.setAdapter(recyclerViewAdapter);
        // Address and coupon requests return later; sections and the total are drawn immediately
        // from intent data.
        getAddress();
        getCoupon();
        updateSection();
        upDatePic();

    }

    private void updateSection() {

        // One section per shop: the header shows the shop logo and name, and the rows show its
        // products.
        for (int i = 0; i < list.size(); i++) {
            final ShopcarData shopcarData = list.get(i);
            MySection section = new MySection<ShopcarData.ProductsBean>
                    (CreateOrderActivity.this, shopcarData.getProducts(), R.layout.goods_sure_item, R.layout.shopcar_item) {

                @Override
                public void convert(final ViewHolder helper,final int position, ShopcarData.ProductsBean itemData) {
                    // Reset on every bind because the subtotal and count are rebuilt from scratch
                    // for the shop's last row.
                    totalmoney="0";
                    num = 0;
                    helper.setImageByUrl(R.id.logo, itemData.getGoods_image() + "")
                            .setText(R.id.title, itemData.getGoods_name())
                            .setText(R.id.tvSku, "规格:" + itemData.getProduct_sku())
                            .setText(R.id.price, "¥" + itemData.getGoods_price() / 100F)
                            .setText(R.id.num, "×" + itemData.getGoods_num());
                    // Rows are recycled, so the subtotal and coupon views are hidden first and
                    // shown again only on the last row.
                    helper.getView(R.id.tvAllPic).setVisibility(View.GONE);
                    helper.getView(R.id.llcoupon).setVisibility(View.GONE);
                    // On the shop's last product, the subtotal sums price in cents divided by 100
                    // times quantity, e.g. goods_price 1250 and goods_num 2 give 12.5 × 2 = 25.00.
                    if (position == shopcarData.getProducts().size()-1){
                        helper.getView(R.id.tvAllPic).setVisibility(View.VISIBLE);
                        helper.getView(R.id.llcoupon).setVisibility(View.VISIBLE);
                        for (ShopcarData.ProductsBean productsBean : shopcarData.getProducts()) {
                            String itemMoney = CountUtil.mul(productsBean.getGoods_price() / 100F + "", productsBean.getGoods_num() + "", 2);
                            totalmoney = CountUtil.add(totalmoney, itemMoney, 2);
                            num += productsBean.getGoods_num();
                        }
                        // The pre-coupon subtotal is kept on the shop so showCouponPop can pass it
                        // to the dialog as "totalmoney".
                        shopcarData.setAllPic(totalmoney);
                      helper.setText(R.id.tvAllPic,"共"+num+"件,合计:"+totalmoney+"元");
                        helper.getView(R.id.llcoupon).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TextView tvCoupon = helper.getView(R.id.tvCoupon);
                                // The row's coupon label is passed along so a pick can update that
                                // same row.
                                showCouponPop(shopcarData,tvCoupon);
                            }
                        });
                    }
                }

                @Override
                public void convertHeadFootView(ViewHolder headerHolder) {
                    headerHolder.setImageByUrl(R.id.iv, shopcarData.getShop_logo() + "");
                    headerHolder.setText(R.id.tv, shopcarData.getShop_name());
                }
            };
            recyclerViewAdapter.addSection(section);
        }
    }


    /**
     * Passes every loaded coupon, the shop's pre-coupon subtotal and its id to the shared dialog;
     * on a pick it stores the coupon id and amount (cents to yuan) on the shop and recomputes the
     * total.
     */
    private void showCouponPop(final ShopcarData shopcarData, final TextView tvCoupon) {
        if (mCouponData.size() == 0) {
            ToastUtil.shortTips("暂无可用优惠券");
            return;
        }
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("list", (Serializable) mCouponData);
        mBundle.putString("totalmoney", shopcarData.getAllPic());
        mBundle.putInt("shopId", shopcarData.getShop_id());
        CounpSelectDialogFragment.getInstance().show(this,mBundle,"CounpSelectDialogFragment");
        // The listener is set on the single instance after show; opening the picker for another
        // shop replaces it, so a pick goes to the shop that opened the picker last.
        CounpSelectDialogFragment.getInstance().setSelectCounpListener(new CounpSelectDialogFragment.SelectCounpListener() {
            @Override
            public void selectCounp(CouponData data) {
                shopcarData.setCounpId(data.getId());
                shopcarData.setAmount(data.getAmount()/100F);
                tvCoupon.setText(data.getTitle());
                upDatePic();
            }
        });
    }

    /**
     * Recomputes every shop from its products, subtracts a positive coupon amount and sums the
     * shops; e.g. 25.00 − 5.0 = 20.00 plus another shop's 10.00 shows 实付：￥30.00.
     */
    private void upDatePic() {

        allmoney="0";

        for (int i = 0; i < list.size(); i++) {
            totalmoney="0";
            ShopcarData shopcarData = list.get(i);
            for (ShopcarData.ProductsBean productsBean : shopcarData.getProducts()) {
                String itemMoney = CountUtil.mul(productsBean.getGoods_price() / 100F + "", productsBean.getGoods_num() + "", 2);
                totalmoney = CountUtil.add(totalmoney, itemMoney, 2);
            }
            if (shopcarData.getAmount()>0){

                totalmoney = CountUtil.sub(totalmoney, shopcarData.getAmount()+"", 2);
            }

            allmoney= CountUtil.add(allmoney,totalmoney,2);

        }
        tvAllPic.setText("实付："+"￥"+allmoney);
    }

    /**
     * Takes the first entry with isdefault == 1 and stops; without one, myAddress stays unchanged.
     */
    public void getAddress() {

        HttpManager.GetMyAddrList(new MyCallback() {
            @Override
            public void onSuc(String data) {

                try {
                    JSONObject stateObj = new JSONObject(data);
                    if (stateObj.optInt("code") == 0) {
                        JSONArray array = stateObj.optJSONArray("data");
                        for (int i = 0; array != null && i < array.length(); i++) {
                            // The no-address hint hides as soon as the list has any entry, even if
                            // none is the default.
                            tvNoAddress.setVisibility(View.GONE);
                            JSONObject object = array.optJSONObject(i);
                            Addressbean bean = new Gson().fromJson(object.toString(), Addressbean.class);
                            if (bean.getIsdefault() == 1) {
                                myAddress=bean;
                                break;
                            }
                        }
                        // Runs even when no default was found, so the placeholder text appears in
                        // that case.
                        updateAddressView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // 10001 only says the user has no address yet, which tvNoAddress already shows.
                if (errCode != 10001) {
                    ToastUtil.shortTips("获取收货地址失败");
                }
            }
        });
    }

    private void updateAddressView() {
        if (myAddress!=null){
            people.setText("收货人： " + myAddress.getCnname() + " " + myAddress.getMobile());
            address.setText("收货地址： " + myAddress.getProvince() + " " + myAddress.getCity_level1() + " " + myAddress.getCity_level2() + " " + myAddress.getAddress());
        }else{
            people.setText("收货人： " + "无");
            address.setText("收货地址：" + "请选择默认收货地址");
        }
    }

    /**
     * Builds one map per shop (id, title, logo, products with sku details) into "goods", and
     * starts payment from the "trade" object of a successful response.
     */
    private void pay() {

        List<HashMap<String,Object>> builds = new ArrayList<>();

        for (int i = 0; i <list.size() ; i++) {
            HashMap<String,Object> map = new HashMap<>();
            ShopcarData shopcarData = list.get(i);
            map.put("shop_id",shopcarData.getShop_id());
            map.put("shop_title",shopcarData.getShop_name());
            map.put("shop_logo",shopcarData.getShop_logo());
            // coupon_id is sent only when the stored id is neither -1 nor 0.
            if(shopcarData.getCounpId()!=-1&&shopcarData.getCounpId()!=0){

                map.put("coupon_id",shopcarData.getCounpId());
            }
            List<ShopcarData.ProductsBean> products = shopcarData.getProducts();

            List<HashMap<String,Object>> goodslist= new ArrayList<>();
            for (ShopcarData.ProductsBean productsBean : products) {
                HashMap<String,Object> good = new HashMap<>();
                good.put("goods_id",productsBean.getGoods_id());
                good.put("goods_num", productsBean.getGoods_num());
                good.put("sku_price_id",productsBean.getSku_price_id());
                good.put("product_sku", productsBean.getProduct_sku());
                goodslist.add(good);
            }
            map.put("products",goodslist);
            builds.add(map);
        }

        HashMap<String,Object> param= new HashMap<>();
        param.put("pay_type",1);
        // Safe to read here only because the click handler checked myAddress first.
        param.put("address_id",myAddress.getId());
        param.put("goods",builds);
        LogUtil.e(param.toString());
        HttpManager.creatOrder(param, new MyCallback() {
            @Override
            public void onSuc(String data) {
                try {
                    JSONObject stateObj = new JSONObject(data);
                    if (stateObj.optInt("code") == 0) {
                        JSONObject dataObj = stateObj.optJSONObject("data");
                        JSONObject trade = dataObj.optJSONObject("trade");
                        // The trade object is mapped onto WXreq and given to WxUtils.pay.
                        WXreq wXreq = new Gson().fromJson(trade.toString(), WXreq.class);
                        if(wXreq!=null){
                            WxUtils.pay(wXreq);
                        }

                    }else{
                        ToastUtil.shortTips("创建订单失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtil.shortTips("创建订单失败");
            }
        });
    }


    /**
     * Appends each element of the response's "data" array to mCouponData without checking "code";
     * on failure nothing is added, so the picker keeps saying none are available.
     */
    private void getCoupon() {
        HttpManager.getMyCoupon(0, 1, 20, new MyCallback() {
            @Override
            public void onSuc(String data) {
                try {
                    JSONObject stateObj = new JSONObject(data);

                    JSONArray reData = stateObj.optJSONArray("data");
                    if (reData!=null){
                        for (int i = 0; i < reData.length(); i++) {
                            JSONObject jsonObject = reData.optJSONObject(i);
                            CouponData couponData = new Gson().fromJson(jsonObject.toString(), CouponData.class);
                            mCouponData.add(couponData);
                        }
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
     * Only RESULT_OK on request 10000 replaces myAddress with the "address" extra and refreshes
     * the header.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            if(requestCode==10000){
                myAddress = (Addressbean) data.getSerializableExtra("address");
                updateAddressView();
            }

        }
    }
}
