/*
 * Shows one shop: a header with logo, title, sold count and favourite state, a horizontal strip of
 * featured goods, and a two-column grid of the shop's goods that can be re-sorted and paged. init
 * reads shop_id from the intent, requests the shop, and wires the sort buttons and the grid's
 * scroll listener. The shop response fills the header and builds both adapters in updateView,
 * while getdata fills the shared list that the grid adapter shows, so goods that arrive before the
 * shop wait in list until the adapter is built on it. The favourite button toggles through like
 * and unLike, whose success callbacks keep the button's selected state in step with the server.
 */
package top.jaldalin.fmz.UI.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.ComRecycleViewAdapter;
import top.jaldalin.fmz.UI.Adapter.CommonAdapter;
import top.jaldalin.fmz.UI.Adapter.ViewHolder;
import top.jaldalin.fmz.UI.extras.SpaceItemDecoration;
import top.jaldalin.fmz.bean.SecondFengleiData;
import top.jaldalin.fmz.bean.Shopbean;
import top.jaldalin.fmz.utils.ToastUtil;

public class ShopDetaiActivity extends AppActivity {

    @BindView(R.id.shop_logo)
    ImageView shopLogo;
    @BindView(R.id.shoptile)
    TextView shoptile;
    @BindView(R.id.yishou)
    TextView yishou;
    @BindView(R.id.kefu)
    TextView kefu;
    @BindView(R.id.collect)
    TextView collect;
    @BindView(R.id.tuijian)
    RecyclerView tuijian;
    @BindView(R.id.moren)
    RadioButton moren;
    @BindView(R.id.news)
    RadioButton news;
    @BindView(R.id.xiaoliang)
    RadioButton xiaoliang;
    @BindView(R.id.price)
    RadioButton price;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.recyclerV)
    RecyclerView recyclerV;
    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;
    @BindView(R.id.actionbar_back)
    ImageView actionbarBack;
    /**
     * Sort code sent with each goods request: 1 for moren, 2 for xiaoliang, 3 for news, and 4 or 5
     * for price.
     */
    private int order = 1;
    /**
     * Adapter for the featured strip, built from the goods list inside the shop response.
     */
    private ComRecycleViewAdapter<Shopbean.GoodsBean> comRecycleViewAdapter;
    private int shop_id;
    private Shopbean shopbean;
    /**
     * Extra parameters for every goods request; it holds only shop_id, which is put in once in
     * init.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Goods shown in the grid; getdata writes it and the grid adapter reads this same instance, so
     * it is cleared and refilled, never replaced.
     */
    private List<SecondFengleiData> list = new ArrayList<>();
    private ComRecycleViewAdapter<SecondFengleiData> adapter;
    /**
     * One-based page of the latest goods request; every change of sort resets it to 1.
     */
    private int page = 1;

    @Override
    protected void init() {
        actionbarTitle.setText("店铺主页");
        // Without the extra, shop_id is 0, and that value is still sent in both requests.
        shop_id = getIntent().getIntExtra("shop_id", 0);
        map.put("shop_id", shop_id);
        HttpManager.getShop(shop_id, new MyCallback() {
            @Override
            public void onSuc(String s) {
                try {
                    // The shop fields sit under "data"; a missing "data" throws and is told below.
                    JSONObject object = new JSONObject(s).getJSONObject("data");
                    shopbean = new Gson().fromJson(object.toString(), Shopbean.class);
                    updateView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.shortTips("数据解析失败");
                }

            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.shortTips(msg);
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.moren:
                        order = 1;
                        break;
                    case R.id.news:
                        order = 3;
                        break;
                    case R.id.price:
                        // Handled by the click listener below, which also sees a tap on the
                        // already checked price button.
                        return;
                    case R.id.xiaoliang:
                        order = 2;
                        break;
                }
                page = 1;
                getdata();
            }
        });
        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on price flips the order between 4 and 5, e.g. 1 -> 4, then 4 -> 5,
                // then 5 -> 4.
                order = order == 4 ? 5 : 4;
                page = 1;
                getdata();
            }
        });
        // Set after the listeners are attached, so that if the button was unchecked the change
        // listener runs, sets order 1 and loads page 1.
        moren.setChecked(true);
        recyclerV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // At the grid's end, after a full page (the server pages goods in tens), asks for
                // the next page, which getdata appends.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && list.size() == page * 10) {
                    page++;
                    getdata();
                }
            }
        });
    }

    /**
     * Requests the current page of the shop's goods in the current order; page 1 replaces list and
     * later pages append, e.g. page 2 with 10 items grows list from 10 to 20, which lets the
     * scroll listener ask for page 3.
     */
    private void getdata() {
        HttpManager.getClassProduct(0, 0, order, page, map, new MyCallback() {
            @Override
            public void onSuc(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // Any code other than 0 leaves list and the grid as they were.
                    if (object.optInt("code") == 0) {
                        JSONArray array = object.optJSONArray("data");
                        if (page == 1) {
                            list.clear();
                        }
                        // A missing "data" array adds no goods.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject object1 = array.optJSONObject(i);
                            SecondFengleiData data = new Gson().fromJson(object1.toString(), SecondFengleiData.class);
                            list.add(data);
                        }
                        // the adapter is only created once the shop details have arrived
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int code, String msg) {
                // A failed next page is given back, so the grid's end asks for it again.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public String getTitleStr() {
        return "店铺主页";
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_shop_detai;
    }

    /**
     * Fills the header from shopbean and builds both adapters; it runs once for each successful
     * shop response.
     */
    private void updateView() {
        Picasso.with(this).load(shopbean.getLogo()).placeholder(R.mipmap.img_loading_s).into(shopLogo);
        shoptile.setText(shopbean.getTitle());
        yishou.setText("已售" + shopbean.getSale_num() + "件");
        // A faved value of 1 marks the shop as collected; the selected flag set here is what click
        // reads to choose between like and unLike.
        collect.setSelected(shopbean.getFaved() == 1);
        collect.setText(shopbean.getFaved() == 1 ? "已收藏" : "收藏");
        List<Shopbean.GoodsBean> goods = shopbean.getGoods();
        comRecycleViewAdapter = new ComRecycleViewAdapter<Shopbean.GoodsBean>(this, goods, R.layout.shopgooods_item) {
            @Override
            public void convert(MyHolder holder, int position, final Shopbean.GoodsBean goodsBean) {
                holder.setImageByUrl(R.id.shop_iv, goodsBean.getLogo());
                // Prices come in hundredths, e.g. 1999 is shown as ¥ 19.99.
                holder.setText(R.id.shop_tv, "¥ " + (float) goodsBean.getDirectbuy_price() / 100);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ShopDetaiActivity.this, GoodsXiangqingActivity.class);
                        intent.putExtra("id", goodsBean.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        tuijian.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tuijian.setAdapter(comRecycleViewAdapter);
        // Built on the same list that getdata fills, so goods loaded before this point appear at
        // once.
        adapter = new ComRecycleViewAdapter<SecondFengleiData>(this, list, R.layout.goods_item) {
            @Override
            public void convert(MyHolder holder, int position, final SecondFengleiData o) {
                holder.setImageByUrl(R.id.iv, o.getLogo());
                holder.setText(R.id.title, o.getTitle());
                holder.setText(R.id.tv_price, o.getDirectbuy_price() / 100.0F + "");
                holder.setText(R.id.tv_seleNum, "已售" + o.getSalenum() + "件");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ShopDetaiActivity.this, GoodsXiangqingActivity.class);
                        intent.putExtra("id", o.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerV.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerV.addItemDecoration(new SpaceItemDecoration(20, 20));
        recyclerV.setAdapter(adapter);

    }

    /**
     * Bound to three views; each tap arrives here and is told apart by its view id.
     */
    @OnClick({R.id.kefu, R.id.collect, R.id.actionbar_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.kefu:
                showDialog();
                break;
            case R.id.collect:
                // Before the shop has loaded, collect is unselected, so a tap asks to like.
                if (collect.isSelected()) {
                    unLike();
                } else {
                    like();
                }
                break;
            case R.id.actionbar_back:
                finish();
                break;
        }
    }

    /**
     * Removes the shop from favourites; only a success response flips the button back to
     * unselected, so a failure leaves the shown state unchanged.
     */
    private void unLike() {
        HttpManager.discardthis(shop_id, 5, new MyCallback() {
            @Override
            public void onSuc(String s) {
                ToastUtil.shortTips("取消成功");
                collect.setText("收藏");
                collect.setSelected(false);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.shortTips("取消失败");
            }
        });
    }

    /**
     * Adds the shop to favourites; as in unLike, the label and selected flag change only after the
     * server answers with success.
     */
    private void like() {
        HttpManager.likeThis(shop_id, 5, new MyCallback() {
            @Override
            public void onSuc(String s) {
                ToastUtil.shortTips("收藏成功");
                collect.setText("已收藏");
                collect.setSelected(true);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.shortTips("收藏失败");

            }
        });
    }

    /**
     * Builds a list dialog from a one-entry string list through CommonAdapter; tapping an entry
     * passes its position to the listener below.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        List<String> list = new ArrayList<>();
        list.add("呼叫");
        builder.setAdapter(new CommonAdapter<String>(this, list, R.layout.contact_layout) {
            @Override
            public void convert(ViewHolder holder, int position, String o) {
                holder.setText(R.id.tv, o);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // i is the position of the tapped entry in the local list.
                switch (i) {
                    case 0:
                        // Uses the shop loaded in init; shopbean is null until that response
                        // arrives, and until then there is no number to call.
                        if (shopbean != null) {
                            startCallActivity(shopbean.getMobile());
                        }
                        break;
                    case 1:
                        copy(shopbean.getMobile());
                        break;
                    case 2:
                        addtoTongxin(shopbean.getMobile());
                        break;
                }
            }
        });
        builder.show();
    }
}
