/*
 * Shows the cart grouped by shop and lets the user select products, see their total, delete one,
 * or go to checkout. getData reloads the cart when the tab is shown, on resume, and when an
 * add-to-cart or login broadcast arrives. updateView then rebuilds one section per shop and clears
 * the selection. The selection lives in the identity set selected. The item, shop and select-all
 * checkboxes all edit it and call refresh, which recomputes the total and the select-all box.
 * cartIds maps each parsed product to the cart_id read from the raw JSON, and remove sends that
 * id.
 */
package top.jaldalin.fmz.UI.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.MySection;
import top.jaldalin.fmz.UI.Adapter.base.ViewHolder;
import top.jaldalin.fmz.UI.Adapter.third_Adapter.SectionedRecyclerViewAdapter;
import top.jaldalin.fmz.UI.activity.CreateOrderActivity;
import top.jaldalin.fmz.UI.activity.MainActivity;
import top.jaldalin.fmz.bean.ShopcarData;
import top.jaldalin.fmz.bean.User;
import top.jaldalin.fmz.utils.CountUtil;
import top.jaldalin.fmz.utils.ToastUtil;

/**
 * 购物车：按店铺分组，可单选、按店铺选、全选，合计所选金额，删除和去结算
 */
public class ShopcarFragment extends BaseFragment {
    LinearLayout emptyLay;
    RecyclerView rv;
    CheckBox allcheck;
    TextView allmoney;
    TextView pay;
    LinearLayout paylayout;
    Button btnGoBuy;

    private List<ShopcarData> list = new ArrayList<>();
    /**
     * Identity-based, so two products with equal fields still count as separate picks, and lookups
     * do not depend on ProductsBean's equals or hashCode.
     */
    private Set<ShopcarData.ProductsBean> selected = Collections.newSetFromMap(new IdentityHashMap<ShopcarData.ProductsBean, Boolean>());
    /**
     * Filled only in getData's success path; its keys are the exact product objects held in list.
     */
    private Map<ShopcarData.ProductsBean, Integer> cartIds = new IdentityHashMap<>();
    private SectionedRecyclerViewAdapter adapter;
    private BroadcastReceiver receiver;

    @Override
    protected int getLayout() {
        return R.layout.fragment_shopcar;
    }

    @Override
    public String getTitle() {
        return "购物车";
    }

    @Override
    protected void initView(View root) {
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SectionedRecyclerViewAdapter();
        rv.setAdapter(adapter);
        allcheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The select-all box rebuilds the selection from scratch: checked selects every
                // product of every shop, unchecked leaves the selection empty.
                selected.clear();
                if (allcheck.isChecked()) {
                    for (ShopcarData shop : list) {
                        selected.addAll(shop.getProducts());
                    }
                }
                refresh();
            }
        });
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPay();
            }
        });
        // The host must be a MainActivity or the cast throws; the button switches it to tab 0.
        btnGoBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).showTab(0);
            }
        });
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getData();
            }
        };
        // Both actions trigger a reload: one after an item is added to the cart, the other after a
        // login has just set the token.
        IntentFilter filter = new IntentFilter("top.jaldalin.fmz.addtocarsuccess");
        filter.addAction("top.jaldalin.fmz.loginsuccess");
        // Registered once per view creation and unregistered in onDestroyView, so each view holds
        // exactly one receiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    /**
     * Loads the cart whenever it is shown: the goods ordered through 去结算 have left it on the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding does nothing; only becoming visible reloads.
        if (!hidden) getData();
    }

    private void getData() {
        // Without a token, no request is made and the empty layout is shown.
        if (TextUtils.isEmpty(User.token)) {
            list.clear();
            updateView();
            return;
        }
        HttpManager.getShoppingCart(new MyCallback() {
            @Override
            public void onSuc(String result) {
                // Both collections are cleared before parsing, so an exception partway through
                // leaves only the shops parsed so far.
                list.clear();
                cartIds.clear();
                try {
                    JSONArray data = new JSONObject(result).optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject shopJson = data.optJSONObject(i);
                        ShopcarData shop = new Gson().fromJson(shopJson.toString(), ShopcarData.class);
                        // The raw products array is kept beside the Gson beans because cart_id is
                        // read from it by index. Index j in both lists is the same product, since
                        // Gson keeps array order.
                        JSONArray products = shopJson.optJSONArray("products");
                        // Shops with no products are skipped, so every section has at least one
                        // row and a shop checkbox never covers an empty list.
                        if (shop.getProducts() == null || shop.getProducts().isEmpty()) continue;
                        for (int j = 0; j < shop.getProducts().size(); j++) {
                            cartIds.put(shop.getProducts().get(j), products.optJSONObject(j).optInt("cart_id"));
                        }
                        list.add(shop);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updateView();
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the cart shows as empty rather than keeping stale rows.
                list.clear();
                updateView();
            }
        });
    }

    private void updateView() {
        // Every rebuild drops the selection, so after a delete or reload the user selects again.
        selected.clear();
        boolean empty = list.isEmpty();
        // An empty list shows the empty layout and hides the pay bar and the list; a non-empty
        // list does the reverse.
        emptyLay.setVisibility(empty ? View.VISIBLE : View.GONE);
        paylayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        rv.setVisibility(empty ? View.GONE : View.VISIBLE);
        adapter.removeAllSections();
        for (final ShopcarData shop : list) {
            adapter.addSection(new MySection<ShopcarData.ProductsBean>(activity, shop.getProducts(), R.layout.scr_shopcar_goods, R.layout.scr_shopcar_shop) {
                @Override
                public void convert(ViewHolder holder, int position, final ShopcarData.ProductsBean item) {
                    // Prices arrive in fen and are shown divided by 100, so 1999 shows as ¥19.99.
                    holder.setImageByUrl(R.id.logo, item.getGoods_image())
                            .setText(R.id.title, item.getGoods_name())
                            .setText(R.id.tvSku, "规格:" + item.getProduct_sku())
                            .setText(R.id.price, "¥" + item.getGoods_price() / 100F)
                            .setText(R.id.num, "×" + item.getGoods_num());
                    final CheckBox check = holder.getView(R.id.item_check);
                    // Rows are rebound on every notify, so each box's state comes from selected
                    // rather than from the recycled view.
                    check.setChecked(selected.contains(item));
                    check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (check.isChecked()) {
                                selected.add(item);
                            } else {
                                selected.remove(item);
                            }
                            refresh();
                        }
                    });
                    holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            remove(item);
                        }
                    });
                }

                @Override
                public void convertHeadFootView(ViewHolder holder) {
                    holder.setImageByUrl(R.id.iv, shop.getShop_logo() + "");
                    holder.setText(R.id.tv, shop.getShop_name());
                    final CheckBox check = holder.getView(R.id.shop_check);
                    // The shop box is checked only when every product of that shop is selected;
                    // toggling it adds or removes all of them.
                    check.setChecked(selected.containsAll(shop.getProducts()));
                    check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (check.isChecked()) {
                                selected.addAll(shop.getProducts());
                            } else {
                                selected.removeAll(shop.getProducts());
                            }
                            refresh();
                        }
                    });
                }
            });
        }
        refresh();
    }

    /**
     * 重绘列表并按所选商品重算合计（分转元）
     */
    private void refresh() {
        // Redraws first so that every row and header rereads its box state from selected.
        adapter.notifyDataSetChanged();
        String total = "0";
        int count = 0;
        for (ShopcarData shop : list) {
            for (ShopcarData.ProductsBean p : shop.getProducts()) {
                count++;
                if (selected.contains(p)) {
                    // Each selected product adds price times quantity. Example: price 1999 and
                    // quantity 3 send "19.99" and "3" to CountUtil.mul with scale 2, and the
                    // result is added to total as a decimal string, never summed as a float.
                    total = CountUtil.add(total, CountUtil.mul(p.getGoods_price() / 100F + "", p.getGoods_num() + "", 2), 2);
                }
            }
        }
        // selected only ever holds products from list, so equal sizes mean everything is selected.
        // Example: shops with 2 and 3 products need all 5 selected; an empty cart leaves the box
        // unchecked.
        allcheck.setChecked(count > 0 && selected.size() == count);
        allmoney.setText("合计：¥" + total);
    }

    private void remove(ShopcarData.ProductsBean item) {
        // Deletes one cart row by its cart_id. Success reloads the whole cart, which also clears
        // the selection.
        HttpManager.removeShoppingCart(Collections.singletonList(cartIds.get(item)), new MyCallback() {
            @Override
            public void onSuc(String result) {
                ToastUtil.shortTips("删除成功");
                getData();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.shortTips(msg);
            }
        });
    }

    private void gotoPay() {
        // Checkout gets, for each shop, a new ShopcarData with that shop's id, name and logo and
        // only its selected products, in cart order; shops with nothing selected are left out.
        List<ShopcarData> buy = new ArrayList<>();
        for (ShopcarData shop : list) {
            List<ShopcarData.ProductsBean> products = new ArrayList<>();
            for (ShopcarData.ProductsBean p : shop.getProducts()) {
                if (selected.contains(p)) products.add(p);
            }
            if (products.isEmpty()) continue;
            ShopcarData data = new ShopcarData();
            data.setShop_id(shop.getShop_id());
            data.setShop_name(shop.getShop_name());
            data.setShop_logo(shop.getShop_logo());
            data.setProducts(products);
            buy.add(data);
        }
        if (buy.isEmpty()) {
            ToastUtil.shortTips("请选择商品");
            return;
        }
        Intent intent = new Intent(activity, CreateOrderActivity.class);
        // The whole list goes to CreateOrderActivity as one Serializable extra.
        intent.putExtra("list", (Serializable) buy);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so later broadcasts no longer call getData for
        // this view.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        super.onDestroyView();
    }
}
