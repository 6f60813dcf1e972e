/*
 * Shows a paged, pull-to-refresh list of after-sale service orders and lets the user cancel one,
 * edit it, enter a shipping number or open its details. initView and onResume load page 1,
 * onRefresh resets to page 1 and onLoadMore moves to the next page, and each of them goes through
 * getListDate with the shared page counter. The success callback parses the JSON reply, clears
 * mBeanList on page 1, appends the new rows, and then updateView either notifies the existing
 * adapter or builds a new one over the same list. The page counter, mBeanList, adapter, myDialog
 * and cancelId are shared by the network callbacks and the row click handlers. A successful cancel
 * calls onRefresh, which reloads from page 1.
 */
package top.jaldalin.fmz.UI.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.Adapter.ComRecycleViewAdapter;
import top.jaldalin.fmz.UI.activity.AfterSaleDetailActivity;
import top.jaldalin.fmz.UI.activity.AfterSaleOrderNumActivity;
import top.jaldalin.fmz.UI.activity.SaleDetailActivity;
import top.jaldalin.fmz.bean.SaleingBean;
import top.jaldalin.fmz.utils.ToastUtil;
import top.jaldalin.fmz.widget.MyDialog;

/**
 * The list widget calls onRefresh on a pull-down and onLoadMore on reaching the bottom, and both
 * run through getListDate.
 */
public class SaleTwoFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    /**
     * The page counter starts at 1. It is read when a request is sent and read again when the
     * reply arrives, so it must change only on the main thread.
     */
    private int page = 1;
    private PullLoadMoreRecyclerView mRecyclerView;
    /**
     * The adapter is built over this same list object, so rows are cleared and appended in place
     * rather than replaced with a new list.
     */
    private List<SaleingBean> mBeanList = new ArrayList<>();
    /**
     * 列表列数
     */
    private int mColumnCount = 1;

    @Override
    protected int getLayout() {
        return R.layout.fragment_item_list;
    }

    @Override
    protected void initView(View view) {
        // The inflated root view is cast directly, so the root of fragment_item_list must be a
        // PullLoadMoreRecyclerView, or this line throws ClassCastException.
        mRecyclerView = (PullLoadMoreRecyclerView) view;
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setOnPullLoadMoreListener(this);
        getListDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to page 1 here means that coming back from the edit, shipping or detail
        // screens reloads the list with fresh statuses.
        page = 1;
        getListDate();
    }

    /**
     * 获取列表数据
     */
    private void getListDate() {
        // Requests page `page` of size 10, so page 3 asks for rows 21 to 30. A reply is dropped when
        // `page` has changed since the request was sent (a refresh while a load-more is pending).
        final int requestPage = page;
        HttpManager.records(1,page, 10,new MyCallback() {
            @Override
            public void onSuc(String data) {
                if (requestPage != page) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optInt returns 0 when "code" is missing, so a reply without a code is
                    // treated as a success.
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        // 售后服务单列表
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null) {
                            // Load-more stays enabled for any reply that has a data array, even an
                            // empty one. For example, if page 3 returns [], the list is unchanged
                            // and the user can still pull for page 4.
                            mRecyclerView.setHasMore(true);
                            // The list is cleared only after a page-1 array has arrived, so a
                            // refresh keeps the old rows until the new ones are ready.
                            if (page == 1) {
                                mBeanList.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is turned back into text and parsed by Gson. If get
                                // throws, the loop stops with some rows already appended, and the
                                // catch below only ends the spinner.
                                SaleingBean entity = new Gson().fromJson(jsonArray.get(i).toString(), SaleingBean.class);
                                mBeanList.add(entity);
                            }
                        }
                        // Runs even when data is absent, redrawing the rows from the current
                        // list.
                        updateView();
                    } else {
                        // On a non-zero code, page 1 empties the list, while a later page keeps
                        // its rows. In both cases load-more is turned off, and page keeps its
                        // incremented value.
                        if (page == 1) {
                            mBeanList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        mRecyclerView.setHasMore(false);
                    }
                    // Ends the refresh or load-more spinner in both the success and error-code
                    // branches.
                    mRecyclerView.setPullLoadMoreCompleted();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error the spinner is stopped, but hasMore is left as it was.
                    mRecyclerView.setPullLoadMoreCompleted();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (requestPage != page) {
                    return;
                }
                // On failure only page 1 is cleared, and only if an adapter already exists;
                // otherwise the list stays unchanged, and the failed page is asked for again by
                // the next load-more.
                if (page == 1) {
                    if (adapter != null) {
                        mBeanList.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    page--;
                }
                mRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Null until the first page-1 reply reaches updateView. This is why the failure branches check
     * it before notifying.
     */
    private ComRecycleViewAdapter adapter;
    /**
     * Built on the first cancel click and then reused for every row. Its Yes button reads cancelId
     * rather than a captured item.
     */
    private MyDialog myDialog;
    // 待取消的服务单号，每次点击取消时更新
    private int cancelId;

    /**
     * 更新售后列表信息
     */
    private void updateView() {
        // Later pages keep the adapter over the same list, so the list stays where it was.
        if (page > 1 && adapter != null) {
            // Returns early so that a load-more reply only redraws the rows and never rebuilds the
            // adapter.
            adapter.notifyDataSetChanged();
            return;
        }
        // mColumnCount is only ever 1 here, so this branch always sets a linear layout.
        if (mColumnCount <= 1) {
            mRecyclerView.setLinearLayout();
        } else {
            mRecyclerView.setGridLayout(mColumnCount);
        }
        // A new adapter is built for page 1, which also resets scroll position.
        adapter = new ComRecycleViewAdapter<SaleingBean>(activity, mBeanList, R.layout.after_item_two) {
            @Override
            public void convert(MyHolder holder, int position, SaleingBean item) {
                // The same id appears as the service order number, is used as the cancel id, and
                // is passed as orderId to the detail screen.
                holder.setText(R.id.tvOrderNum, "服务单号：" + item.getId());
                holder.setImageByUrl(R.id.ivGoodImg, item.getGoods_image())
                        .setText(R.id.tvGoodsName, item.getGoods_name())
                        .setText(R.id.tvGoodsNum, "数量：" + item.getGoods_num());
                ImageView ivType = holder.getView(R.id.ivType);
                // A service_type of 0 is shown as an exchange. Every other value is shown as a
                // refund.
                if (item.getService_type() == 0) {
                    holder.setText(R.id.tvType, "换货");
                    ivType.setImageResource(R.mipmap.huanhuo);
                } else {
                    holder.setText(R.id.tvType, "退款");
                    ivType.setImageResource(R.mipmap.tuikuan);
                }
                // Status 0 to 9 map to texts; btnEdit shows only for 0 and 2. An unknown status
                // leaves the recycled row's previous text and visibility.
                if (item.getStatus() == 0) {
                    //待审核
                    holder.setText(R.id.tvDesName, "待审核")
                            .setText(R.id.btnEdit, "修改服务单")
                            .setText(R.id.tvDesMsg, "你的服务单已经申请成功，待售后审核预计10小时处理完成");
                    holder.getView(R.id.btnEdit).setVisibility(View.VISIBLE);
                } else if (item.getStatus() == 1) {
                    // Status 1 has nothing to edit or ship, so it shows no btnEdit.
                    if (item.getService_type() == 0)
                        holder.setText(R.id.tvDesName, "审核成功,等待发货");
                    else
                        holder.setText(R.id.tvDesName, "审核成功,等待退款");
                    holder.setText(R.id.tvDesMsg, "你的服务单已经审核成功");
                    holder.getView(R.id.btnEdit).setVisibility(View.GONE);
                } else if (item.getStatus() == 2) {
                    //待填写单号
                    holder.setText(R.id.tvDesName, "等待填写单号")
                            .setText(R.id.btnEdit, "填写发货单")
                            .setText(R.id.tvDesMsg, "请填写您的发货物流信息");
                    holder.getView(R.id.btnEdit).setVisibility(View.VISIBLE);
                } else if (item.getStatus() == 3) {
                    //买家已发货
                    holder.setText(R.id.tvDesName, "买家已发货")
                            .setText(R.id.tvDesMsg, "等待商家收货");
                    holder.getView(R.id.btnEdit).setVisibility(View.GONE);
                } else if (item.getStatus() == 4) {
                    //卖家已收货
                    holder.setText(R.id.tvDesName, "卖家已收货")
                            .setText(R.id.tvDesMsg, "等待商家处理");
                    holder.getView(R.id.btnEdit).setVisibility(View.GONE);
                } else if (item.getStatus() == 5) {
                    //卖家已发货
                    holder.setText(R.id.tvDesName, "卖家已发货")
                            .setText(R.id.tvDesMsg, "等待商家处理");
                    holder.getView(R.id.btnEdit).setVisibility(View.GONE);
                } else if (item.getStatus() == 6) {
                    // 已完成（退款/积分）
                    holder.setText(R.id.tvDesName, "已退款/已返积分")
                            .setText(R.id.tvDesMsg, "商家已售后处理");
                    holder.getView(R.id.btnEdit).setVisibility(View.GONE);
                } else if (item.getStatus() == 7) {
                    // 已完成（平台关闭）
                    holder.setText(R.id.tvDesName, "已完成（平台关闭）")
                            .setText(R.id.tvDesMsg, "售后处理完成");
                    holder.getView(R.id.btnEdit).setVisibility(View.GONE);
                } else if (item.getStatus() == 8) {
                    // 已取消（用户取消）
                    holder.setText(R.id.tvDesName, "已取消（用户取消）")
                            .setText(R.id.tvDesMsg, "您已经取消申请");
                    holder.getView(R.id.btnEdit).setVisibility(View.GONE);
                } else if (item.getStatus() == 9) {
                    // 已关闭（审核未通过）
                    holder.setText(R.id.tvDesName, "已关闭（审核未通过）")
                            .setText(R.id.tvDesMsg, "您的审核不通过");
                    holder.getView(R.id.btnEdit).setVisibility(View.GONE);
                }

                // 取消申请
                holder.getView(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog's Yes listener is created only once, so the row to cancel
                        // must come through this field. If the listener captured item instead, it
                        // would always cancel the first row that was clicked.
                        cancelId = item.getId();
                        if (myDialog == null) {
                            myDialog = new MyDialog(activity);
                            myDialog.setMessage("是否取消售后申请");
                            myDialog.setNoOnclickListener("关闭", new MyDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    myDialog.dismiss();
                                }
                            });
                            myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    myDialog.dismiss();
                                    // The dialog is dismissed first, then the cancel request is
                                    // sent. The request's reply decides whether the list reloads.
                                    cancel(cancelId);
                                }
                            });
                        }
                        myDialog.show();
                    }
                });
                holder.getView(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The target screen is chosen by the button's current text. These strings
                        // must match the ones set for status 0 and status 2 above, or the click
                        // does nothing.
                        TextView s = (TextView) v;
                        String text = s.getText().toString();
                        if ("修改服务单".equals(text)) {
                            startActivity(new Intent(activity, AfterSaleDetailActivity.class).putExtra("EditItem", item).putExtra("from", 1));
                        } else if ("填写发货单".equals(text)) {
                            //填写发货单的点击事件
                            startActivity(new Intent(activity, AfterSaleOrderNumActivity.class).putExtra("EditItem", item));
                        }
                    }
                });
                holder.getView(R.id.llNext).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(activity, SaleDetailActivity.class);
                        // The id is passed as a String extra, not as an int.
                        intent.putExtra("orderId", item.getId() + "");
                        startActivity(intent);

                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 取消申请
     *
     * @param id 服务单号
     */
    private void cancel(int id) {
        // On success this shows a tip and reloads from page 1. On failure it shows the server's
        // message and leaves the list untouched.
        HttpManager.cancel(id, new MyCallback() {
            @Override
            public void onSuc(String data) {
                ToastUtil.shortTips("取消成功");
                onRefresh();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.shortTips(msg);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Setting page to 1 makes the next success clear mBeanList and rebuild the adapter in
        // updateView.
        page = 1;
        getListDate();
    }

    @Override
    public void onLoadMore() {
        // Page is incremented before the request and rolled back on failure, so a failed
        // load-more asks for that page again next time.
        page++;
        getListDate();
    }

}
