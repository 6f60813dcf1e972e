/*
 * Shows one tab of the user's orders as a paged, pull-to-refresh list in which each order is a
 * section: a shop header followed by one row per goods item. initView reads the tab type from the
 * arguments and requests page 1. onRefresh, onLoadMore, a successful order action and an OK
 * activity result each set page and call getOrderDate, whose callback fills orderDataList and
 * calls updateView to rebuild every section. Page 1 replaces the list and attaches the adapter;
 * later pages append, notify the adapter and scroll to the first new row. Row buttons take their
 * labels from the order status, and clicks dispatch on that label text to cancel, rebuy, confirm
 * receipt, review, pay, refund or track.
 */
package top.jaldalin.fmz.UI.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.MySection;
import top.jaldalin.fmz.UI.Adapter.base.ViewHolder;
import top.jaldalin.fmz.UI.Adapter.third_Adapter.SectionedRecyclerViewAdapter;
import top.jaldalin.fmz.UI.activity.AfterSaleDetailActivity;
import top.jaldalin.fmz.UI.activity.CreateOrderActivity;
import top.jaldalin.fmz.UI.activity.GoodsCommentActivity;
import top.jaldalin.fmz.UI.activity.LogisticsActivity;
import top.jaldalin.fmz.UI.activity.OrderActivity;
import top.jaldalin.fmz.UI.activity.OrderDetailsActivity;
import top.jaldalin.fmz.bean.OrderData;
import top.jaldalin.fmz.bean.SaleBean;
import top.jaldalin.fmz.bean.ShopcarData;
import top.jaldalin.fmz.bean.WXreq;
import top.jaldalin.fmz.utils.CountUtil;
import top.jaldalin.fmz.utils.ToastUtil;
import top.jaldalin.fmz.utils.Utils;
import top.jaldalin.fmz.utils.WxUtils;
import top.jaldalin.fmz.widget.MyDialog;

/**
 * Implements the pull-to-refresh and load-more callbacks itself, so initView registers this same
 * instance as the widget's listener.
 */
public class ItemFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_TYPE = "type";
    /**
     * Running total for one order, reset to "0" and summed again in convert each time a row is
     * bound; it is shared by all sections, so it holds the value of whichever order was bound
     * last.
     */
    private String totalmoney="0";
    private PullLoadMoreRecyclerView mRecyclerView;
    /**
     * Every order loaded so far across pages, in reply order; updateView builds one section per
     * entry, so it is cleared only when a page-1 reply arrives.
     */
    private List<OrderData> orderDataList = new ArrayList<>();
    /**
     * Tab selector sent with each request; value 4 also switches rows to review mode, with a
     * review button and the bottom bar on every goods row.
     */
    private int type;
    /**
     * 1-based page of the next request; the callback reads it after the reply arrives, so it
     * decides whether the list is replaced or appended to.
     */
    private int page = 1;
    /**
     * Number of rows (section headers and goods) shown before the latest load; used as the
     * scroll target after a load-more.
     */
    private int allNum = 0;
    /**
     * Created on the first updateView and reused afterwards; later loads empty its sections and
     * refill them.
     */
    private SectionedRecyclerViewAdapter adapter;

    /**
     * Both dialogs are created lazily on first use and kept for the fragment's life.
     */
    private MyDialog cancelDialog;
    private MyDialog receiptDialog;

    /**
     * Packs the column count and the order type into the arguments bundle so they survive fragment
     * re-creation.
     */
    public static ItemFragment newInstance(int columnCount, int type) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
        }
        // The layout root itself is the PullLoadMoreRecyclerView, so the inflated view is cast
        // directly.
        mRecyclerView = (PullLoadMoreRecyclerView) view;
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setOnPullLoadMoreListener(this);
        // A new view (the pager makes the tab's view again) starts over at page 1, which sets the adapter.
        page = 1;
        getOrderDate();
    }

    /**
     * 获取订单数据
     */
    private void getOrderDate() {
        // Requests 10 orders of the current type for the current page; the reply is handled
        // asynchronously in the callback below.
        HttpManager.getMyorder(type, page, 10, new MyCallback() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A code other than 0 leaves the list and view untouched and only ends the
                    // spinner.
                    if (jsonObject.optInt("code") == 0) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null) {
                            // Any data array keeps load-more enabled; the shown code turns it off
                            // only in onFail.
                            mRecyclerView.setHasMore(true);
                            if (page == 1) orderDataList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is turned back into text and parsed on its
                                // own into an OrderData with Gson.
                                OrderData orderData = new Gson().fromJson(jsonArray.get(i).toString(), OrderData.class);
                                orderDataList.add(orderData);
                            }
                        }
                        updateView(mRecyclerView);
                    }
                    // Ends the refresh or load-more spinner on every success path, including a
                    // non-zero code.
                    mRecyclerView.setPullLoadMoreCompleted();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply still stops the spinner, so the widget can accept another
                    // pull.
                    mRecyclerView.setPullLoadMoreCompleted();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // An empty page 1 (the tab's last order just left it) empties the list.
                if (page == 1) {
                    orderDataList.clear();
                    updateView(mRecyclerView);
                }
                // Any failure, on any page, stops further load-more until a later reply with data
                // sets it again.
                mRecyclerView.setHasMore(false);
                mRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Rebuilds every section from the whole orderDataList on each load, so rows from earlier pages
     * are created again too.
     */
    private void updateView(View view) {
        // The cast to LinearLayoutManager further down relies on this linear layout being set.
        mRecyclerView.setLinearLayout();
        if (adapter == null) {
            adapter = new SectionedRecyclerViewAdapter();
        } else {
            // Rows shown before this load (headers and goods), so a load-more scrolls to the first new one.
            allNum = adapter.getItemCount();
            adapter.removeAllSections();
        }
        for (int i = 0; i < orderDataList.size(); i++) {
            final OrderData currentData = orderDataList.get(i);
            // One section per order; currentData is captured per loop pass, so each section's
            // binding and click callbacks refer to their own order.
            MySection mySection = new MySection<OrderData.GoodsBean>(activity, currentData.getGoods(), R.layout.order_item, R.layout.fragment_item) {
                @Override
                public void convert(ViewHolder viewHolder, int positon, final OrderData.GoodsBean item) {
                    // Only the last goods row of an order shows the total and the action bar;
                    // earlier rows hide them, except in tab 4, where every row keeps its bar so
                    // each item can be reviewed. Example: an order with 3 goods shows the total
                    // only at position 2.
                    if (positon != currentData.getGoods().size() - 1) {
                        viewHolder.getView(R.id.money_tv).setVisibility(View.GONE);
                        if (type != 4) {
                            viewHolder.getView(R.id.llBottom).setVisibility(View.GONE);
                        }
                    } else {
                        int status = currentData.getStatus();
                        TextView moneyTv = viewHolder.getView(R.id.money_tv);
                        viewHolder.getView(R.id.llBottom).setVisibility(View.VISIBLE);
                        if (status == 0) {
                            moneyTv.setVisibility(View.VISIBLE);
                            moneyTv.setText("待支付");
                        } else {
                            moneyTv.setVisibility(View.VISIBLE);
                        }
                    }
                    // The total is recomputed for every row bound: each price divided by 100 is
                    // multiplied by its quantity and summed through CountUtil at scale 2. Example:
                    // 1250 x2 and 300 x1 give 12.5*2 = 25 plus 3.0*1 = 3, so 28 is shown.
                    totalmoney="0";
                    for (OrderData.GoodsBean goodsBean:currentData.getGoods()){
                        String s=CountUtil.mul(""+goodsBean.getGoods_price()/100.0f,""+goodsBean.getGoods_num(),2);
                        totalmoney=CountUtil.add(totalmoney,s,2);
                    }
                    // Unpaid orders keep the "待支付" text set above.
                    if (currentData.getStatus() != 0) {
                        viewHolder.setText(R.id.money_tv, "实付：¥ "+totalmoney+"(免运费)");
                    }
                    viewHolder.setImageByUrl(R.id.logo_iv, item.getGoods_image());
                    viewHolder.setText(R.id.title_tv, item.getGoods_name());
                    // Prices are integers divided by 100 for display; 1250 shows as "¥ 12.5".
                    viewHolder.setText(R.id.price_tv1, "¥ " + item.getGoods_price()/100.0f);
                    viewHolder.setText(R.id.num_tv, "x" + item.getGoods_num());
                    int status = currentData.getStatus();
                    final Button cancle_order = viewHolder.getView(R.id.cancle_order);
                    final Button pay_order = viewHolder.getView(R.id.pay_order);
                    // Status codes drive both button labels; recycled rows start from the plain state.
                    cancle_order.setEnabled(true);
                    pay_order.setVisibility(View.VISIBLE);
                    if (status == 0) {
                        cancle_order.setText("取消订单");
                        pay_order.setText("去支付");
                    } else if (status == 1) {
                        cancle_order.setText("再次购买");
                        pay_order.setText("申请退款");
                    } else if (status == 2) {
                        cancle_order.setText("确认收货");
                        pay_order.setText("查看物流");
                    } else if (status == 3) {
                        cancle_order.setText("已完成");
                        pay_order.setVisibility(View.GONE);
                    } else {
                        // Statuses 4, 6 and any other value not handled above (5 included) get a
                        // disabled label only: 6 reads closed, 4 refund in progress, any other
                        // value refunded.
                        cancle_order.setText(status == 6 ? "已关闭" : status == 4 ? "退款中" : "已退款");
                        cancle_order.setEnabled(false);
                        pay_order.setVisibility(View.GONE);
                    }
                    // Tab 4 overrides the status buttons per goods item: an unreviewed item
                    // (comment_status 0) gets an enabled review button, a reviewed one a disabled
                    // label, and the second button is hidden either way.
                    if (type == 4) {
                        if (item.getComment_status() == 0) {
                            cancle_order.setText("评价");
                            cancle_order.setEnabled(true);
                            pay_order.setVisibility(View.GONE);
                        } else {
                            cancle_order.setText("已评价");
                            cancle_order.setEnabled(false);
                            pay_order.setVisibility(View.GONE);
                        }
                    }
                    // Clicks dispatch on the button's current text rather than on the status, so
                    // the labels set above and these strings must stay identical; disabled labels
                    // match no branch.
                    viewHolder.getView(R.id.cancle_order).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String content = cancle_order.getText().toString();
                            if ("取消订单".equals(content)) {
                                cancleOrder(currentData.getId());
                            } else if ("再次购买".equals(content)) {
                                gotoBuy(currentData);
                            } else if ("确认收货".equals(content)) {
                                sureShouhuo(currentData.getId());
                            } else if ("评价".equals(content)) {
                                // Any RESULT_OK comes back through onActivityResult, which reloads
                                // page 1, so the item's review state updates.
                                startActivityForResult(new Intent(activity, GoodsCommentActivity.class)
                                        .putExtra("item", item)
                                        .putExtra("shopId", currentData.getShop_id())
                                        .putExtra("orderId", currentData.getId()), 10000);
                            }
                        }
                    });
                    viewHolder.getView(R.id.pay_order).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String content = pay_order.getText().toString();
                            if ("去支付".equals(content)) {
                                keeppaying(currentData.getId());
                            } else if ("申请退款".equals(content)) {
                                // Copies only this row's item into a SaleBean.GoodsBean for the
                                // after-sale screen, not the whole order.
                                SaleBean.GoodsBean goodsBean = new SaleBean.GoodsBean();
                                goodsBean.setGoods_price(item.getGoods_price());
                                goodsBean.setGoods_num(item.getGoods_num());
                                goodsBean.setGoods_name(item.getGoods_name());
                                goodsBean.setGoods_image(item.getGoods_image());
                                goodsBean.setGoods_id(item.getGoods_id());
                                goodsBean.setOrder_goods_id(item.getOrder_goods_id());
                                startActivity(new Intent(activity, AfterSaleDetailActivity.class).putExtra("SaleDate", goodsBean)
                                        .putExtra("shopId", currentData.getShop_id()));
                            } else if ("查看物流".equals(content)) {
                                startActivity(new Intent(activity, LogisticsActivity.class).putExtra("orderId", currentData.getId()));
                            }
                        }
                    });
                    // Tapping the row outside the buttons opens the order details by order id.
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(activity, OrderDetailsActivity.class)
                                    .putExtra("orderId", currentData.getId()));
                        }
                    });
                }

                @Override
                public void convertHeadFootView(ViewHolder viewHolder) {
                    // The header shows the shop logo, the title and a status description; a status
                    // outside 0–6 sets no text.
                    viewHolder.setImageByUrl(R.id.iv, "" + currentData.getShop_logo());
                    viewHolder.setText(R.id.tv, currentData.getShop_title());
                    int status = currentData.getStatus();
                    TextView tvOrder = viewHolder.getView(R.id.order_des);
                    if (status == 0) {
                        tvOrder.setText("待支付");
                    } else if (status == 1) {
                        tvOrder.setText("等待卖家发货");
                    } else if (status == 2) {
                        tvOrder.setText("待签收");
                    } else if (status == 3) {
                        tvOrder.setText("已完成");
                    } else if (status == 4) {
                        tvOrder.setText("退款中");
                    } else if (status == 5) {
                        tvOrder.setText("已退款");
                    } else if (status == 6) {
                        tvOrder.setText("已关闭");
                    }

                }
            };
            adapter.addSection(mySection);
        }
        // Page 1 attaches the adapter; later pages keep it, notify the change and scroll to
        // allNum. Example: 2 orders of 3 goods each give 2 headers plus 6 rows = 8, so after page
        // 2 arrives the list scrolls to position 8.
        if (page == 1) {
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            RecyclerView recyclerView = mRecyclerView.getRecyclerView();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            Utils.MoveToPosition(linearLayoutManager, recyclerView, allNum);
        }
    }

    /**
     * 再次购买
     */
    private void gotoBuy(OrderData currentData) {
        // Rebuilds the whole order as a one-shop cart list, copying every goods line with its SKU,
        // price and quantity, and hands it to the order-creation screen.
        List<ShopcarData> list = new ArrayList<>();
        ShopcarData shopcarData = new ShopcarData();
        shopcarData.setShop_id(currentData.getShop_id());
        shopcarData.setShop_logo(currentData.getShop_logo());
        shopcarData.setShop_name(currentData.getShop_title());
        List<ShopcarData.ProductsBean> products = new ArrayList<>();
        for (OrderData.GoodsBean goodsBean : currentData.getGoods()) {
            ShopcarData.ProductsBean productsBean = new ShopcarData.ProductsBean();
            productsBean.setGoods_id(goodsBean.getGoods_id());
            productsBean.setGoods_image(goodsBean.getGoods_image());
            productsBean.setGoods_name(goodsBean.getGoods_name());
            productsBean.setGoods_num(goodsBean.getGoods_num());
            productsBean.setGoods_price(goodsBean.getGoods_price());
            productsBean.setProduct_sku(goodsBean.getProduct_sku());
            productsBean.setSku_price_id(goodsBean.getSku_price_id());
            products.add(productsBean);
        }
        shopcarData.setProducts(products);
        list.add(shopcarData);
        Intent intent = new Intent(activity, CreateOrderActivity.class);
        // ArrayList is Serializable, and the cast selects the Serializable overload of putExtra.
        intent.putExtra("list", (Serializable) list);
        startActivity(intent);
    }

    /**
     * 确认收货
     */
    private void sureShouhuo(final int id) {
        // The dialog is made once; its yes listener is bound to this order on every call.
        if (receiptDialog == null) {
            receiptDialog = new MyDialog(activity);
            receiptDialog.setMessage("是否确定收货？");
            receiptDialog.setNoOnclickListener("关闭", new MyDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    receiptDialog.dismiss();
                }
            });
        }
        receiptDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Action 3 confirms receipt; operation reloads the list on success.
                operation(id, 3);
                receiptDialog.dismiss();
            }
        });
        receiptDialog.show();
    }

    /**
     * 去支付
     */
    private void keeppaying(int orderId) {
        // With code 0, the trade object inside data is parsed into a WXreq and passed to
        // WxUtils.pay; a non-zero code shows nothing, and onFail shows the server message.
        HttpManager.keeppaying(1, orderId, new MyCallback() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 0) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        JSONObject trade = data.optJSONObject("trade");
                        WXreq wXreq = new Gson().fromJson(trade.toString(), WXreq.class);
                        if (wXreq != null) {
                            WxUtils.pay(wXreq);
                        }
                    }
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

    /**
     * 取消订单
     */
    private void cancleOrder(final int id) {
        // Same as the receipt dialog: made once, yes listener bound on every call.
        if (cancelDialog == null) {
            cancelDialog = new MyDialog(activity);
            cancelDialog.setMessage("确定取消该笔订单？");
            cancelDialog.setNoOnclickListener("关闭", new MyDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    cancelDialog.dismiss();
                }
            });
        }
        cancelDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Action 1 cancels the order; on success operation reloads page 1.
                operation(id, 1);
                cancelDialog.dismiss();
            }
        });
        cancelDialog.show();
    }

    /**
     * Sends an order action, shows the toast matching action code 1, 2 or 3, and after any success
     * reloads page 1, so the order changes or leaves this tab.
     */
    private void operation(final int id, final int action) {
        HttpManager.operation(id, action, new MyCallback() {
            @Override
            public void onSuc(String result) {
                if (action == 1) {
                    ToastUtil.shortTips("取消成功");
                } else if (action == 2) {
                    ToastUtil.shortTips("删除成功");
                } else if (action == 3) {
                    ToastUtil.shortTips("收货成功");
                    ((OrderActivity) getActivity()).setOrderCurrentItem(4);
                }
                page = 1;
                getOrderDate();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.shortTips(msg);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets to page 1, so the reply replaces the list and attaches the adapter again.
        page = 1;
        getOrderDate();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent; the callback reads it to know that it
        // must append.
        page++;
        getOrderDate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever the request code, reloads page 1.
        if (resultCode == Activity.RESULT_OK) {
            page = 1;
            getOrderDate();
        }
    }

    @Override
    protected int getLayout() {
        // initView casts the root of this layout, so it must be a PullLoadMoreRecyclerView.
        return R.layout.fragment_item_list;
    }
}
