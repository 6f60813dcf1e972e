/*
 * Loads a paged list of service records, ten per request, and shows one row per record with its
 * number, goods, exchange-or-return type and a status message. Tapping a row opens
 * SaleDetailActivity for that record. Page 1, requested from initView, onResume and onRefresh,
 * replaces mBeanList, and onLoadMore appends the next page. Replies sent for an older page value
 * are ignored. updateView creates a new adapter for page 1 and only notifies the existing one for
 * later pages, and every adapter shares the one mBeanList.
 */
package top.jaldalin.fmz.UI.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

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
import top.jaldalin.fmz.UI.activity.SaleDetailActivity;
import top.jaldalin.fmz.bean.SaleingBean;

public class SaleThreeFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    private PullLoadMoreRecyclerView mRecyclerView;
    private ComRecycleViewAdapter adapter;
    private int page = 1;
    /**
     * The same list object is handed to each new adapter, so appending to it or clearing it here
     * shows up after a notifyDataSetChanged.
     */
    private List<SaleingBean> mBeanList = new ArrayList<>();
    //1,规则,2,九宫格
    private int mColumnCount = 1;

    @Override
    protected int getLayout() {
        return R.layout.fragment_item_list;
    }

    @Override
    protected void initView(View view) {
        // The layout's root must be a PullLoadMoreRecyclerView, or this cast throws
        // ClassCastException.
        mRecyclerView = (PullLoadMoreRecyclerView) view;
        mRecyclerView.setIsLoadMore(true);
        mRecyclerView.setOnPullLoadMoreListener(this);
        getListDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting page makes a pending load-more reply stale, so returning to the fragment
        // reloads from the first page.
        page = 1;
        getListDate();
    }

    private void getListDate() {
        // The first argument 2 selects the record category for this tab. A reply is dropped when
        // page has changed since the request was sent (a refresh while a load-more is pending).
        final int requestPage = page;
        HttpManager.records(2, page, 10, new MyCallback() {
            @Override
            public void onSuc(String s) {
                if (requestPage != page) {
                    return;
                }
                try {
                    JSONObject js = new JSONObject(s);
                    // optInt yields 0 when "code" is absent or not a number, so such a reply is
                    // treated as success.
                    int code = js.optInt("code");
                    if (code == 0) {
                        JSONArray array = js.optJSONArray("data");
                        // An empty array on page 1 clears the list and still leaves load-more
                        // enabled; only a non-zero code turns it off.
                        if (array != null) {
                            mRecyclerView.setHasMore(true);
                            if (page == 1) {
                                mBeanList.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                // Each element is turned back into JSON text and mapped onto a
                                // SaleingBean by Gson.
                                SaleingBean mSaleBean = new Gson().fromJson(array.get(i).toString(), SaleingBean.class);
                                mBeanList.add(mSaleBean);
                            }
                        }
                    } else {
                        // An error code on page 1 empties the list; on later pages the rows
                        // already loaded stay, and in both cases load-more is switched off.
                        if (page == 1) {
                            mBeanList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        mRecyclerView.setHasMore(false);
                    }
                    // The adapter is rebuilt for page 1, including error codes; appended pages keep
                    // it, and with it the scroll position.
                    updateView();
                    mRecyclerView.setPullLoadMoreCompleted();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // After a parse failure no view update runs; only the loading indicator is
                    // stopped.
                    mRecyclerView.setPullLoadMoreCompleted();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (requestPage != page) {
                    return;
                }
                // The adapter is rebuilt from mBeanList before a page-1 failure clears that list,
                // then notified. On page 1 the rows vanish, while later pages keep what was
                // already loaded and ask for the failed page again on the next load-more.
                updateView();
                // For example, a failed page-1 refresh while ten rows are shown first installs a
                // new adapter over those ten rows, then clears the list and notifies that adapter,
                // which ends with an empty list.
                if (page == 1 && adapter != null) {
                    mBeanList.clear();
                    adapter.notifyDataSetChanged();
                }
                if (page > 1) {
                    // A failed page 3 leaves page at 2, so the next onLoadMore requests 3 again;
                    // page 1 is not lowered.
                    page--;
                }
                mRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void updateView() {
        // Later pages keep the adapter over the same list, so the list stays where it was.
        if (page > 1 && adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // Reached for page 1, or for a later page when no adapter exists yet; installing a new
        // adapter returns the list to its top.
        mRecyclerView.setLinearLayout();
        // A new adapter is created for page 1 over the same list instance, so clears made
        // afterwards are visible through the notify call.
        adapter = new ComRecycleViewAdapter<SaleingBean>(activity, mBeanList, R.layout.after_item_two) {

            @Override
            public void convert(MyHolder holder, int position, final SaleingBean item) {
                holder.setText(R.id.tvOrderNum, "服务单号：" + item.getId());
                // These default texts describe a closed service order, and the status branches
                // below overwrite them, so a status outside 0 to 9 keeps the closed message.
                holder.setImageByUrl(R.id.ivGoodImg, item.getGoods_image())
                        .setText(R.id.tvGoodsName, item.getGoods_name())
                        .setText(R.id.tvGoodsNum, "数量：" + item.getGoods_num())
                        .setText(R.id.tvDesName, "服务单关闭")
                        .setText(R.id.tvDesMsg, "服务已关闭，感谢您的支持");
                holder.getView(R.id.llBottom).setVisibility(View.GONE);
                ImageView leixing = holder.getView(R.id.ivType);
                // A service_type of 0 shows the exchange text and icon; every other value shows
                // the return text and icon.
                if (item.getService_type() == 0) {
                    holder.setText(R.id.tvType, "换货");
                    leixing.setImageResource(R.mipmap.huanhuo);
                } else {
                    holder.setText(R.id.tvType, "退货");
                    leixing.setImageResource(R.mipmap.tuikuan);
                }
                if (item.getStatus() == 0) {
                    // Statuses 0 and 2 also relabel btnEdit, to editing the service order and to
                    // entering the shipping note respectively.
                    holder.setText(R.id.tvDesName, "待审核")
                            .setText(R.id.btnEdit, "修改服务单")
                            .setText(R.id.tvDesMsg, "你的服务单已经申请成功，待售后审核预计10小时处理完成");
                } else if (item.getStatus() == 1) {
                    // Status 1 wording depends on the type: an exchange waits for shipment, and a
                    // return waits for a refund.
                    if (item.getService_type() == 0) {
                        holder.setText(R.id.tvDesName, "审核成功,等待发货");
                    } else {
                        holder.setText(R.id.tvDesName, "审核成功,等待退款");
                    }
                    holder.setText(R.id.tvDesMsg, "你的服务单已经审核成功");
                } else if (item.getStatus() == 2) {
                    holder.setText(R.id.tvDesName, "等待填写单号")
                            .setText(R.id.btnEdit, "填写发货单")
                            .setText(R.id.tvDesMsg, "请填写您的发货物流信息");
                } else if (item.getStatus() == 3) {
                    holder.setText(R.id.tvDesName, "买家已发货")
                            .setText(R.id.tvDesMsg, "等待商家收货");
                } else if (item.getStatus() == 4) {
                    holder.setText(R.id.tvDesName, "卖家已收货")
                            .setText(R.id.tvDesMsg, "等待商家处理");
                } else if (item.getStatus() == 5) {
                    holder.setText(R.id.tvDesName, "卖家已发货")
                            .setText(R.id.tvDesMsg, "等待商家处理");
                } else if (item.getStatus() == 6) {
                    holder.setText(R.id.tvDesName, "已退款/已返积分")
                            .setText(R.id.tvDesMsg, "商家已售后处理");
                } else if (item.getStatus() == 7) {
                    holder.setText(R.id.tvDesName, "已完成（平台关闭）")
                            .setText(R.id.tvDesMsg, "售后处理完成");
                } else if (item.getStatus() == 8) {
                    holder.setText(R.id.tvDesName, "已取消（用户取消）")
                            .setText(R.id.tvDesMsg, "您已经取消申请");
                } else if (item.getStatus() == 9) {
                    holder.setText(R.id.tvDesName, "已关闭（审核未通过）")
                            .setText(R.id.tvDesMsg, "您的审核不通过");
                }
                // The record id is passed to SaleDetailActivity as a String extra named "orderId".
                holder.getView(R.id.llNext).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(activity, SaleDetailActivity.class).putExtra("orderId", "" + item.getId()));
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getListDate();
    }

    @Override
    public void onLoadMore() {
        // page moves ahead before the request so its reply is appended; a failure moves it back
        // for a retry.
        page++;
        getListDate();
    }
}
